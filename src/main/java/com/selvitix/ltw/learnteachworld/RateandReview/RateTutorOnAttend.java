/*
 * Lets a user who attended a class rate its tutor and the class separately, each with a star
 * rating and an optional review. On start it reads the user id from stored user data and the class
 * id from the intent, binds the views, then fetches the class and tutor details to fill the
 * header. Each submit button posts its own rating. A successful reply greys out that half of the
 * screen, and the screen closes once both halves are done. Skip closes it straight away, and both
 * paths do the same bookkeeping: add the pending class id to a JSON list in default preferences,
 * clear the pending-review preference files and reset NumberOfClasses.isClassAttended.
 */
package com.selvitix.ltw.learnteachworld.RateandReview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.courses.NumberOfClasses;
import com.selvitix.ltw.retrofitService.modelClasses.GetClassTutorModel;
import com.selvitix.ltw.retrofitService.modelClasses.RateClassModel;
import com.selvitix.ltw.retrofitService.modelClasses.RateTutorModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RateTutorOnAttend extends AppCompatActivity implements View.OnClickListener {
    EditText teacher_edtx, class_edtx;
    TextView skip, f_name, title, subName, subSubName, titleTutor, titleClass, subNameTxt;
    RatingBar teacher_rating, class_rating;
    Button teacher_submit, class_submit;
    ImageView back, profileImg;
    /**
     * Last values from the rating bar listeners. They stay 0 until the user picks a rating, and
     * onClick refuses to submit while a value is 0.
     */
    float ratingValueTutor, ratingValueClass;
    /**
     * Created and shown only when a request finds it null, so only the first request shows it.
     * Every response and failure callback dismisses it.
     */
    ProgressDialog dialog;
    /**
     * Filled from the class/tutor info response. Only its first entry is ever read.
     */
    ArrayList<GetClassTutorModel.Lsv_classtutorinfo> classtutorinfosList;
    /**
     * The tutor's user id taken from the info response. It is sent as TutorUserID, so it stays
     * null if the tutor is rated before that response arrives.
     */
    String classUserId;
    /**
     * Class id from the launching intent. It is used for the info request and for both rating
     * requests.
     */
    int classId;
    private String userId;
    int responseClassId;
    /**
     * Set only after a non-null reply from the matching rating request. The screen closes only
     * when both flags are true.
     */
    boolean isTutorRated = false;
    boolean isClassRated = false;
    /**
     * Static and shared, but reloaded from preferences before each append, so the stored JSON list
     * is what counts.
     */
    public static ArrayList<String> classSkipArray = new ArrayList<>();
    public static ArrayList<String> classIdArray = new ArrayList<>();
    /**
     * String id read from the "ClassIdToReview" preferences. It is distinct from the int classId
     * that came with the intent.
     */
    String classID;
    boolean classAttended = false;
    View c_view, t_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_and_review);
        init();
    }

    private void init() {
        // Assumes stored user data with user details exists, since the chain is dereferenced with
        // no null check.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        Intent intent = getIntent();
        // Defaults to 0 when the intent carries no "classId" extra.
        classId = intent.getIntExtra("classId", 0);

        teacher_edtx = (EditText) findViewById(R.id.review_teacher);
        class_edtx = (EditText) findViewById(R.id.review_class);
        f_name = (TextView) findViewById(R.id.user_first_name);
        teacher_rating = (RatingBar) findViewById(R.id.rate_teacher);
        class_rating = (RatingBar) findViewById(R.id.rate_class);
        teacher_submit = (Button) findViewById(R.id.submit_rr_teacher);
        class_submit = (Button) findViewById(R.id.submit_rr_class);
        title = (TextView) findViewById(R.id.title_class);
        subName = (TextView) findViewById(R.id.sub_name);
        subSubName = (TextView) findViewById(R.id.sub_sub_name);
        titleTutor = (TextView) findViewById(R.id.rate_rvw_textview);
        titleClass = (TextView) findViewById(R.id.rate_class_txv);
        subNameTxt = (TextView) findViewById(R.id.sub_title);
        t_view = findViewById(R.id.view_teacher);
        c_view = findViewById(R.id.view_class);

        profileImg = (ImageView) findViewById(R.id.student_profile_pic);
        back = (ImageView) findViewById(R.id.back_rate_review);
        skip = (TextView) findViewById(R.id.skip_rate);
        skip.setOnClickListener(this);
        back.setOnClickListener(this);
        teacher_submit.setOnClickListener(this);
        class_submit.setOnClickListener(this);

        // Both listeners keep the latest value whether the user or code changed it. The submit
        // handlers read these fields, not the bars.
        class_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingValueClass = rating;
            }
        });
        teacher_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingValueTutor = rating;
            }
        });
        // Runs after all views are bound because its callback writes into f_name, title, subName,
        // subSubName and profileImg.
        getClassAndTutorInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_rate:
                // The id to record comes from the "ClassIdToReview" file. It is "" if that key is
                // missing.
                SharedPreferences sharedPreferences = Objects.requireNonNull(getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE));
                classID = sharedPreferences.getString("classidreview", "");
                NumberOfClasses.isClassAttended = false;
                // May return null when nothing is stored yet, hence the check below.
                classSkipArray = MyUtility.getClassIdList(this, "ClassIdList");
                if (classSkipArray == null) {
                    classSkipArray = new ArrayList<>(); // <= Create the array to add.
                }
                classSkipArray.add(classID);
                // LinkedHashSet drops repeats but keeps first-seen order. For example,
                // ["12","7","12"] becomes ["12","7"].
                LinkedHashSet<String> stringSet1 = new LinkedHashSet<>(classSkipArray);
                ArrayList<String> listWithoutDuplicates1 = new ArrayList<>(stringSet1);
                // Stored as JSON under "ClassIdList" in the default preferences, before
                // clearClassId wipes the source file.
                saveClassIdList(listWithoutDuplicates1, "ClassIdList");
                clearClassId();
                finish();
                break;
            case R.id.submit_rr_teacher:
                // A zero rating means no star was chosen, so only a toast is shown and nothing is
                // sent.
                if (ratingValueTutor == 0.0) {
                    MyUtility.gimmeToastMessage(RateTutorOnAttend.this, "Please select rating");
                } else {
                    makeRequestToRateTutor();
                }
                break;
            case R.id.submit_rr_class:
                // Same check as for the tutor, applied to the class rating.
                if (ratingValueClass == 0.0) {
                    MyUtility.gimmeToastMessage(RateTutorOnAttend.this, "Please select rating");
                } else {
                    makeRequestToRateClass();
                }
                break;
        }
    }

    /**
     * Wipes every key in both named preference files. commit() writes synchronously, so the clear
     * is on disk before the callers call finish().
     */
    private void clearClassId() {
        SharedPreferences.Editor editor = Objects.requireNonNull(this).getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        SharedPreferences.Editor editor1 = getSharedPreferences("IsClassAttended", Context.MODE_PRIVATE).edit();
        editor1.clear();
        editor1.commit();
    }

    /**
     * Overriding without calling super keeps the system back button from closing the screen.
     */
    @Override
    public void onBackPressed() {
        //Nothing to do
    }

    private void getClassAndTutorInfo() {
        // The request is made only when a network is connected. Offline, nothing is fetched and no
        // message is shown, so the header stays empty.
        if (getApplicationContext() != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnected();
                if (isConnected) {
                    if (dialog == null) {
                        dialog = new ProgressDialog(this);
                        dialog.setMessage("Please Wait");
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    // Retrofit runs enqueue off the main thread and delivers the callbacks on the
                    // main thread, so the views can be updated directly in them.
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<GetClassTutorModel> call = getDataService.getClassAndTutorInfo("application/json", classId);
                    call.enqueue(new Callback<GetClassTutorModel>() {
                        @Override
                        public void onResponse(Call<GetClassTutorModel> call, Response<GetClassTutorModel> response) {
                            // The body is null for an error response, in which case only the
                            // dialog is dismissed.
                            GetClassTutorModel getClassTutorListWrapper = response.body();
                            dialog.dismiss();
                            if (getClassTutorListWrapper != null) {
                                classtutorinfosList = new ArrayList<>();
                                // The array is copied into a new list on each response. An empty
                                // array leaves the header untouched.
                                classtutorinfosList.addAll(Arrays.asList(getClassTutorListWrapper.getControlsData().getLsv_classtutorinfo()));
                                if (classtutorinfosList.size() > 0) {
                                    String grades = classtutorinfosList.get(0).getGrades();
                                    String firstName = classtutorinfosList.get(0).getTutorName();
                                    f_name.setText(firstName);
                                    String classTitle = classtutorinfosList.get(0).getClassTitle();
                                    title.setText(classTitle);
                                    String subjectName = classtutorinfosList.get(0).getSubject();
                                    subName.setText(subjectName);
                                    String subTopic = classtutorinfosList.get(0).getSubTopic();
                                    // Shown as "subTopic / grades", for example "Algebra / 8".
                                    subSubName.setText(subTopic + " / " + grades);
                                    responseClassId = classtutorinfosList.get(0).getClassID();
                                    classUserId = classtutorinfosList.get(0).getClassUserID();
                                    // Points at the small thumbnail instead of the full image, so
                                    // ".../actualimages/a.jpg" becomes ".../thumbnails/sm-a.jpg".
                                    String image = classtutorinfosList.get(0).getProfile().replace("/actualimages/", "/thumbnails/sm-");
                                    // Loads a 200x200 centre-cropped bitmap and shows the avatar
                                    // placeholder until it arrives. thumbnail(0.5f) first shows a
                                    // half-size version, and ALL caches both the source and the
                                    // resized result.
                                    Glide.with(Objects.requireNonNull(RateTutorOnAttend.this))
                                            .asBitmap()
                                            .load(image)
                                            .thumbnail(0.5f)
                                            .apply(new RequestOptions()
                                                    .override(200, 200)
                                                    .centerCrop()
                                                    .placeholder(R.drawable.profileavatar)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .centerCrop())
                                            .into(new BitmapImageViewTarget(profileImg) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                            RoundedBitmapDrawableFactory.create(getResources(), resource);

                                                    circularBitmapDrawable.setCornerRadius(12);
                                                    profileImg.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GetClassTutorModel> call, Throwable t) {
                            // A failed request only hides the dialog. The header stays blank and
                            // no retry is made.
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Posts the tutor rating with the user id, the tutor id from the info response, the star
     * value, the intent class id and the review text, which may be empty. Nothing is sent when
     * there is no connection.
     */
    private void makeRequestToRateTutor() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            if (isConnected) {
                if (dialog == null) {
                    dialog = new ProgressDialog(this);
                    dialog.setMessage("Please Wait");
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                RateTutorModel rateTutorModel = new RateTutorModel();
                rateTutorModel.setUserID(userId);
                rateTutorModel.setTutorUserID(classUserId);
                rateTutorModel.setRating(ratingValueTutor);
                rateTutorModel.setClass_id(classId);
                rateTutorModel.setReview(teacher_edtx.getText().toString());
                GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                Call<RateTutorModel> call = getDataService.RateTutor(rateTutorModel);
                call.enqueue(new Callback<RateTutorModel>() {
                    @Override
                    public void onResponse(Call<RateTutorModel> call, Response<RateTutorModel> response) {
                        // A non-null body is treated as success. Any other reply leaves the tutor
                        // section enabled so it can be submitted again.
                        RateTutorModel rateTutorModel = response.body();
                        dialog.dismiss();
                        if (rateTutorModel != null) {
                            isTutorRated = true;
                            // Disabling the section after success stops a second submission of the
                            // same tutor rating.
                            makeTutorInfoDisable();
                            // If the class is not rated yet, the screen stays open for it.
                            // Otherwise it runs the same record-and-close steps as skip.
                            if (isClassRated && isTutorRated) {
                                MyUtility.gimmeToastMessage(RateTutorOnAttend.this, "tutor");
                                SharedPreferences sharedPreferences = Objects.requireNonNull(getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE));
                                classID = sharedPreferences.getString("classidreview", "");
                                NumberOfClasses.isClassAttended = false;
                                classSkipArray = MyUtility.getClassIdList(RateTutorOnAttend.this, "ClassIdList");
                                if (classSkipArray == null) {
                                    classSkipArray = new ArrayList<>(); // <= Create the array to add.
                                }
                                classSkipArray.add(classID);
                                LinkedHashSet<String> stringSet1 = new LinkedHashSet<>(classSkipArray);
                                ArrayList<String> listWithoutDuplicates1 = new ArrayList<>(stringSet1);
                                saveClassIdList(listWithoutDuplicates1, "ClassIdList");
                                clearClassId();
                                finish();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<RateTutorModel> call, Throwable t) {
                        dialog.dismiss();

                    }
                });
            }
        }
    }

    /**
     * Posts the class rating with the intent class id, user id, star value and review text. No
     * tutor id is needed here, and nothing is sent while offline.
     */
    private void makeRequestToRateClass() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            if (isConnected) {
                if (dialog == null) {
                    dialog = new ProgressDialog(this);
                    dialog.setMessage("Please Wait");
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                RateClassModel rateClassModel = new RateClassModel();
                rateClassModel.setClass_id(classId);
                rateClassModel.setUserID(userId);
                rateClassModel.setRating(ratingValueClass);
                rateClassModel.setReview(class_edtx.getText().toString());
                GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                Call<RateClassModel> call = getDataService.RateClass(rateClassModel);
                call.enqueue(new Callback<RateClassModel>() {
                    @Override
                    public void onResponse(Call<RateClassModel> call, Response<RateClassModel> response) {
                        RateClassModel rateClassModel = response.body();
                        dialog.dismiss();
                        // The class section is locked only after a non-null reply, so a failed
                        // submit can be retried.
                        if (rateClassModel != null) {
                            isClassRated = true;
                            makeClassInfoDisable();
                            // Closes only when the tutor rating has also succeeded, using the same
                            // bookkeeping as skip and the tutor path.
                            if (isClassRated && isTutorRated) {
                                MyUtility.gimmeToastMessage(RateTutorOnAttend.this, "class");
                                SharedPreferences sharedPreferences = Objects.requireNonNull(getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE));
                                classID = sharedPreferences.getString("classidreview", "");
                                NumberOfClasses.isClassAttended = false;
                                classSkipArray = MyUtility.getClassIdList(RateTutorOnAttend.this, "ClassIdList");
                                if (classSkipArray == null) {
                                    classSkipArray = new ArrayList<>(); // <= Create the array to add.
                                }
                                classSkipArray.add(classID);
                                LinkedHashSet<String> stringSet1 = new LinkedHashSet<>(classSkipArray);
                                ArrayList<String> listWithoutDuplicates1 = new ArrayList<>(stringSet1);
                                saveClassIdList(listWithoutDuplicates1, "ClassIdList");
                                clearClassId();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RateClassModel> call, Throwable t) {
                        dialog.dismiss();

                    }
                });
            }
        }
    }

    /**
     * Serialises the list as a JSON array string under the given key in the default preferences.
     * apply() saves asynchronously. For example, ["12","7"] is stored as the text ["12","7"].
     */
    public void saveClassIdList(ArrayList<String> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Writes in exactly the same JSON-in-default-preferences format as saveClassIdList.
     */
    public void saveClassList(ArrayList<String> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Greys out and disables every tutor-section widget, including the avatar and the divider
     * view. The submit button is also made non-clickable so it ignores further taps.
     */
    private void makeTutorInfoDisable() {
        titleTutor.setTextColor(ContextCompat.getColor(Objects.requireNonNull(this), R.color.light_grey));
        teacher_edtx.setTextColor(ContextCompat.getColor(this, R.color.light_grey));
        titleTutor.setEnabled(false);
        f_name.setEnabled(false);
        teacher_rating.setEnabled(false);
        teacher_edtx.setEnabled(false);
        teacher_submit.setEnabled(false);
        profileImg.setEnabled(false);
        teacher_submit.setClickable(false);
        teacher_submit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
        teacher_submit.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        t_view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
    }

    /**
     * Locks the class section the same way. The class title, subject and subtopic texts turn light
     * blue while their labels and the review box turn light grey.
     */
    private void makeClassInfoDisable() {
        titleClass.setEnabled(false);
        title.setEnabled(false);
        subName.setEnabled(false);
        subSubName.setEnabled(false);
        class_submit.setEnabled(false);
        class_rating.setEnabled(false);
        subNameTxt.setEnabled(false);
        class_edtx.setEnabled(false);
        class_submit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
        class_submit.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        c_view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        titleClass.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        subName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.lightblue));
        subSubName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.lightblue));
        title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.lightblue));
        subNameTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        class_edtx.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
    }
}
