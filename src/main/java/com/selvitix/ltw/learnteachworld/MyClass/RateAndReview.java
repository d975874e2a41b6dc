/*
 * Lets the signed-in user rate and review a class and that class's tutor, as two separate
 * submissions on one screen. On creation it reads the class id from the launching intent and the
 * user id from stored user data, then fetches class and tutor details to fill the header and the
 * tutor photo. The fetch also stores the tutor's user id, which the tutor submission needs. Each
 * submit button checks its own rating, posts it, and on success greys out and disables its
 * section. The activity closes once both submissions have succeeded, in either order; all three
 * requests share one progress dialog.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.GetClassTutorModel;
import com.selvitix.ltw.retrofitService.modelClasses.RateClassModel;
import com.selvitix.ltw.retrofitService.modelClasses.RateTutorModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RateAndReview extends AppCompatActivity {
    EditText teacher_edtx, class_edtx;
    TextView f_name, subNameTxt,subSubNameTxt,title,titleCLasstxt,titleClass,titleTutor,subName,subSubName;
    RatingBar teacher_rating, class_rating;
    View t_view,c_view;
    /**
     * Class id from the launching intent, or 0 when the extra is absent; it goes into the info
     * fetch and both rating requests.
     */
    int classId;
    String userId;
    ImageView profileImg,back;
    private ProgressDialog progressDialog;
    /**
     * Latest star values, written only by the rating-bar listeners; 0 means the user has picked
     * nothing yet, which blocks that section's submit.
     */
    float ratingValueTutor,ratingValueClass;
    /**
     * Tutor's user id from the info response; it stays null until a fetch returns a body with at
     * least one entry, and the tutor submit refuses to send while it is null.
     */
    String classUserId;
    int responseClassId;
    /**
     * Each flag is set only after its request returns a body; the activity finishes when both are
     * true.
     */
    boolean isTutorRated = false,isClassRated = false;

    Button teacher_submit, class_submit;
    /**
     * Rebuilt from scratch on every successful info response; only the first entry is read.
     */
    ArrayList<GetClassTutorModel.Lsv_classtutorinfo> classtutorinfosList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_and_review);
        init();
    }

    private void init() {
        classId = getIntent().getIntExtra("class_id", 0);
        // Walks the stored user data down to the user id, which is sent as the reviewer in both
        // rating requests.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        teacher_edtx = findViewById(R.id.review_teacher);
        class_edtx = findViewById(R.id.review_class);
        f_name = findViewById(R.id.user_first_name);
        teacher_rating = findViewById(R.id.rate_teacher);
        class_rating = findViewById(R.id.rate_class);
        teacher_submit = findViewById(R.id.submit_rr_teacher);
        class_submit = findViewById(R.id.submit_rr_class);
        title = findViewById(R.id.title_class);
        subName = findViewById(R.id.sub_name);
        subSubName = findViewById(R.id.sub_sub_name);
        titleTutor = findViewById(R.id.rate_rvw_textview);
        titleClass = findViewById(R.id.rate_class_txv);
        titleCLasstxt = findViewById(R.id.class_title);
        subNameTxt = findViewById(R.id.sub_title);
        subSubNameTxt = findViewById(R.id.sub_sub_title);
        t_view = findViewById(R.id.view_teacher);
        c_view = findViewById(R.id.view_class);
        profileImg = findViewById(R.id.student_profile_pic);
        back = findViewById(R.id.back_rate_review);
        // Keeps the soft keyboard closed when the screen opens, even though the review fields can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The request is asynchronous, so the listeners below are always attached before its
        // response is handled.
        getClassAndTutorInfo();

        // Keeps the class rating in a field so the submit handler can read it later; programmatic
        // changes are stored the same way, because fromUser is ignored.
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

        teacher_submit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // RatingBar reports 0 when no star is chosen; the float compares equal to 0.0, so
               // an untouched bar shows the prompt instead of sending.
               if (ratingValueTutor == 0.0)
                   MyUtility.gimmeToastMessage(getApplicationContext(),"Please select rating");
               else if (classUserId == null) {
                   MyUtility.gimmeToastMessage(getApplicationContext(),"Please try again");
                   getClassAndTutorInfo();
               }
               else {
                   makeRequestToRateTutor();
               }
           }
        });

        class_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class submission depends only on the intent's class id, so unlike the tutor
                // submit it does not wait for the info fetch.
                if (ratingValueClass == 0.0)
                    MyUtility.gimmeToastMessage(getApplicationContext(),"Please select rating");
                else {
                    makeRequestToRateClass();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Fetches the class and tutor details for classId and copies the first entry into the header
     * views, the tutor id field and the profile image. When there is no active connection it
     * returns without a request or a message.
     */
    private void getClassAndTutorInfo() {
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    // The dialog is built and shown only when none exists yet. A retry after the
                    // first call therefore runs without a visible dialog.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // Sends the content-type value as its own argument, with the class id as the
                    // lookup key.
                    Call<GetClassTutorModel> call = getDataService.getClassAndTutorInfo("application/json", classId );
                    call.enqueue(new Callback<GetClassTutorModel>() {
                        @Override
                        public void onResponse(Call<GetClassTutorModel> call, Response<GetClassTutorModel> response) {
                            // The dialog is dismissed on every response, including error statuses,
                            // before the body is checked.
                            progressDialog.dismiss();
                            // Retrofit gives a null body for non-success status codes; in that
                            // case nothing is filled in and classUserId keeps its previous value.
                            if(response.body()!=null){
                                classtutorinfosList = new ArrayList<>();
                                classtutorinfosList.addAll(Arrays.asList(response.body().getControlsData().getLsv_classtutorinfo()));
                                // An empty list leaves the views and classUserId unchanged, so the
                                // tutor submit keeps asking the user to try again.
                                if (classtutorinfosList.size()>0){
                                    String tutor_name = classtutorinfosList.get(0).getTutorName();
                                    f_name.setText(tutor_name);
                                    String classTitle = classtutorinfosList.get(0).getClassTitle();
                                    title.setText(classTitle);
                                    String subName1 = classtutorinfosList.get(0).getSubject();
                                    subName.setText(subName1);
                                    String subSubName1 = classtutorinfosList.get(0).getSubTopic();
                                    subSubName.setText(subSubName1);
                                    responseClassId = classtutorinfosList.get(0).getClassID();
                                    classUserId = classtutorinfosList.get(0).getClassUserID();
                                    String profileUrl = classtutorinfosList.get(0).getProfile();

                                    // Points the URL at the small thumbnail instead of the full
                                    // image, e.g. ".../actualimages/a.jpg" becomes
                                    // ".../thumbnails/sm-a.jpg"; URLs without that segment are
                                    // used unchanged.
                                    profileUrl = profileUrl.replace("/actualimages/","/thumbnails/sm-");

                                    // Loads the image as a bitmap scaled and center-cropped to
                                    // 200x200, with a half-size thumbnail pass first. The avatar
                                    // drawable is shown until it arrives, and both source and
                                    // resized results are cached on disk.
                                    Glide.with(RateAndReview.this).asBitmap().load(profileUrl).thumbnail(0.5f)
                                        .apply(new RequestOptions().override(200, 200)
                                        .centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        ).into(new BitmapImageViewTarget(profileImg) {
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
                            progressDialog.dismiss();
                        }
                    });

                }
            }
        }
    }

    /**
     * Posts the tutor rating with the reviewer id, the tutor id, the star value, the class id and
     * the review text. The caller must have checked that classUserId is set and the rating is
     * non-zero.
     */
    private void makeRequestToRateTutor() {
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    // Unlike the info fetch, the dialog is shown on every call, including after it
                    // was first created elsewhere.
                    progressDialog.show();
                    RateTutorModel rateTutorModel = new RateTutorModel();
                    rateTutorModel.setUserID(userId);
                    rateTutorModel.setTutorUserID(classUserId);
                    rateTutorModel.setRating(ratingValueTutor);
                    rateTutorModel.setClass_id(classId);
                    // The review text is sent as typed; an empty field goes out as an empty
                    // string.
                    rateTutorModel.setReview(teacher_edtx.getText().toString());
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<RateTutorModel> call = getDataService.RateTutor( rateTutorModel);
                    call.enqueue(new Callback<RateTutorModel>() {
                        @Override
                        public void onResponse(Call<RateTutorModel> call, Response<RateTutorModel> response) {
                            progressDialog.dismiss();
                            if(response.body()!=null){
                                // Any non-null body counts as success; its contents are not
                                // inspected.
                                isTutorRated = true;
                                makeTutorInfoDisable();
                                // Whichever of the two submissions succeeds second closes the
                                // screen.
                                if (isClassRated && isTutorRated)
                                    finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<RateTutorModel> call, Throwable t) {
                            // On a network failure the tutor section stays enabled, so the user
                            // can press submit again.
                            progressDialog.dismiss();
                        }
                    });

                }
            }
        }
    }

    /**
     * Posts the class rating with the class id, reviewer id, star value and review text. It
     * follows the same dialog and success flow as the tutor request but sets the class flag.
     */
    private void makeRequestToRateClass() {
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    // Shown on every call, like the tutor request, so the shared dialog can
                    // reappear after the info fetch dismissed it.
                    progressDialog.show();
                    RateClassModel rateClassModel = new RateClassModel();
                    rateClassModel.setClass_id(classId);
                    rateClassModel.setUserID(userId);
                    rateClassModel.setRating(ratingValueClass);
                    rateClassModel.setReview(class_edtx.getText().toString());
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<RateClassModel> call = getDataService.RateClass( rateClassModel);
                    call.enqueue(new Callback<RateClassModel>() {
                        @Override
                        public void onResponse(Call<RateClassModel> call, Response<RateClassModel> response) {
                            progressDialog.dismiss();
                            if(response.body()!=null){
                                // Marks the class as rated before the combined check, so the check
                                // sees this result even when the tutor rating already succeeded.
                                isClassRated = true;
                                makeClassInfoDisable();
                                if (isClassRated && isTutorRated)
                                    finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<RateClassModel> call, Throwable t) {
                            // Failure only hides the dialog; the flag stays false and the section
                            // remains usable for another attempt.
                            progressDialog.dismiss();
                        }
                    });

                }
            }
        }
    }

    /**
     * Locks the tutor section after a successful submission so it cannot be sent twice. It
     * disables the rating bar, review field and button, and turns the texts, button and divider
     * grey.
     */
    private void makeTutorInfoDisable(){
        titleTutor.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.light_grey));
        teacher_edtx.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.light_grey));
        this.titleTutor.setEnabled(false);
        this.f_name.setEnabled(false);
        this.teacher_rating.setEnabled(false);
        this.teacher_edtx.setEnabled(false);
        this.teacher_submit.setEnabled(false);
        this.profileImg.setEnabled(false);
        // Clickable is cleared as well as enabled, so the listener cannot fire even if the button
        // is later re-enabled without this being reset.
        this.teacher_submit.setClickable(false);
        this.teacher_submit.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.grey));
        this.teacher_submit.setBackgroundColor(ContextCompat.getColor(RateAndReview.this,R.color.light_grey));
        this.t_view.setBackgroundColor(ContextCompat.getColor(RateAndReview.this,R.color.light_grey));
    }

    /**
     * Locks the class section after a successful submission. It disables every label, value,
     * rating and review view there and greys the button, divider and labels. The class title,
     * subject and sub-topic values are recolored light blue rather than grey.
     */
    private void makeClassInfoDisable(){
        this.titleClass.setEnabled(false);
        this.title.setEnabled(false);
        this.subName.setEnabled(false);
        this.subSubName.setEnabled(false);
        this.class_submit.setEnabled(false);
        this.class_rating.setEnabled(false);
        this.titleCLasstxt.setEnabled(false);
        this.subNameTxt.setEnabled(false);
        this.subSubNameTxt.setEnabled(false);
        this.class_edtx.setEnabled(false);
        this.class_submit.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.grey));
        this.class_submit.setBackgroundColor(ContextCompat.getColor(RateAndReview.this,R.color.light_grey));
        this.c_view.setBackgroundColor(ContextCompat.getColor(RateAndReview.this,R.color.light_grey));
        this.titleClass.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.light_grey));
        this.titleCLasstxt.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.light_grey));
        this.subSubNameTxt.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.light_grey));
        this.subName.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.lightblue));
        this.subSubName.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.lightblue));
        this.title.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.lightblue));

        this.subNameTxt.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.light_grey));
        this.class_edtx.setTextColor(ContextCompat.getColor(RateAndReview.this,R.color.light_grey));
    }
}
