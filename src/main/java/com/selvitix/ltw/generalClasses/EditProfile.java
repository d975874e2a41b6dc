/*
 * Activity that fills a profile form from the user record kept in shared preferences, lets the
 * user change names, place, grades, teaching grades, parent contact and avatar, and sends the
 * edits to the server as an EditProfileModel through Retrofit. onCreate calls init, which wires
 * the views and the two grade spinners and then calls loadDataFromSharePref, so the spinner
 * listeners exist before stored grades replace gradesarr. A submit click runs validate, then
 * setEditData, then makeRequestToUpdateProfileData. A response with a body writes the form values
 * back into the stored user data and into two grade preference files, sets isUpdated and opens
 * AccountActivity. A new avatar comes back from CropActivity and is recorded by addFileToBlobName
 * in the static image lists, which setEditData reads when it builds the request.
 */
package com.selvitix.ltw.generalClasses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AccountActivity;
import com.selvitix.ltw.learnteachworld.StemFilterActivity;
import com.selvitix.ltw.learnteachworld.adapter.GradesAdapter;
import com.selvitix.ltw.learnteachworld.adapter.TagsAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.EditProfileModel;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.Bid2BringBlobUploads;
import com.selvitix.ltw.utility.CountryCodes;
import com.selvitix.ltw.utility.CropActivity;
import com.selvitix.ltw.utility.MyUtility;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Back, avatar, submit and save-and-continue clicks are all routed through this activity's
 * onClick, which picks the action by view id.
 */
public class EditProfile extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout mainLyt;
    Spinner gradeTextView;

    EditText firstname, lastName, email, city, zipcode, state, education,
            school, linkedIn, parentEmailId, parentPhoneNum, country, workExperience;
    Button submit, saveAndContinue;
    ImageView studentImg, teacherImg, parentImg, back, avatar;
    TextView uploadProfile;
    /**
     * Sent to CropActivity under the extra "image_picker_option" to choose the image source;
     * CHOICE_AVATAR_FROM_GALLERY plays the same role for the gallery button.
     */
    public static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    TextView fromCamera, fromGallery;
    Button cancel;
    LinearLayout studentLayout, parentlayout, teacherLayout;
    RadioButton studentRadio, parentsRadio, teacherRadio;

    String userId;
    /**
     * Role code checked across the screen: 2 is parent and 3 is teacher in the branches of
     * loadDataFromSharePref. It is replaced by the stored person type on load and by the role
     * cases in onClick, and is sent as the person type.
     */
    int UserType = 1;                                          //Student as default
    /**
     * CountryName is only assigned by the country picker's change listener. If the user never
     * changes the country it stays "", and that is the value setEditData sends and the success
     * handler stores.
     */
    String personType, CountryName = "";
    ProgressDialog progressBar;
    RecyclerView recyclerView, tagsRecyclerView;
    GradesAdapter gradesadapter;
    Set<String> gradeSet;
    /**
     * Comma-joined copy of gradesarr, rebuilt on every grade pick; tagitems holds the same for the
     * teaching grades and is the value sent as teaching.
     */
    String items;
    String tagitems;
    TagsAdapter tagsAdapter;
    /**
     * Static, so one pair of lists is shared by every instance of this activity for the life of
     * the process. addFileToBlobName leaves at most one entry in each, and imageFileUrl.get(0)
     * becomes the profile URL.
     */
    public static ArrayList<String> imageFileUrl = new ArrayList<>();
    public static ArrayList<String> imageFilePath = new ArrayList<>();
    List<String> gradesList, tagsList;
    String separator = "", lastString;
    /**
     * Filled next to imageFileUrl with the same URL and handed, with imageFilePath, to
     * Bid2BringBlobUploads.
     */
    public ArrayList<String> azureUrl = new ArrayList<>();
    TextInputLayout linkedInLyt;
    private Uri captureUri;
    private static final int CAMERA_AND_STORAGE_PERMISSION = 66;
    private String[] cameraAndStoragePermission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set to false only when a permission result contains a denial, and set back to true by
     * checkCameraAndStoragePermission whenever it has to ask.
     */
    private boolean isFirstTime = true;
    /**
     * Set to true only after a successful update response. Being static, it can be read without an
     * instance of this activity.
     */
    public static boolean isUpdated;
    String mCurrentPhotoPath;
    CountryCodePicker ccp;

    /**
     * gradesArraylistIds is only cleared in init. tagsarrayList holds the teaching grades picked
     * in the tags spinner or loaded from the stored teaching string.
     */
    List<String> gradesArraylistIds = new ArrayList<>();
    List<String> tagsarrayList = new ArrayList<>();
    List<String> tagsarrayList1 = new ArrayList<>();
    View tagsView;
    Spinner tags;
    SharedPrefUserData userData;
    SharedPrefUserData.UserData data;
    /**
     * Kept as a field so that the retry dialog listener can resend the same request object after a
     * timeout or a missing connection.
     */
    EditProfileModel editProfileModel = new EditProfileModel();
    /**
     * Selected grades. The grade spinner listener, validate, setEditData and the success handler
     * all read this list, and loadDataFromSharePref replaces it with the stored list.
     */
    List<String> gradesarr = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        //fonts
        Typeface typefaceb = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Bold.ttf");
        // The bold typeface above is created but only this regular one is applied, to the upload
        // label and the basic text fields.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf");

        firstname = findViewById(R.id.first_name_edit);
        lastName = findViewById(R.id.last_name_edit);
        email = findViewById(R.id.email_edit);
        city = findViewById(R.id.city_edit);
        zipcode = findViewById(R.id.zipcode_edit);
        state = findViewById(R.id.state_edit);
        linkedIn = findViewById(R.id.linked_in_edit);
        school = findViewById(R.id.school_edit);
        gradeTextView = findViewById(R.id.grades_edit);
        education = findViewById(R.id.education_edit);
        workExperience = findViewById(R.id.work_experience_edit);
        tagsRecyclerView = findViewById(R.id.tag_recycler_view);
        tags = findViewById(R.id.tags_edit);
        tagsView = findViewById(R.id.view_tags);

        parentEmailId = findViewById(R.id.parent_id_edit);
        parentPhoneNum = findViewById(R.id.parent_num_edit);

        submit = findViewById(R.id.edit_btn);
        saveAndContinue = findViewById(R.id.save_continue_btn);

        studentImg = findViewById(R.id.student_edit);
        parentImg = findViewById(R.id.parent_edit);
        teacherImg = findViewById(R.id.teacher_edit);
        uploadProfile = findViewById(R.id.tv_upload_profile);
        parentlayout = findViewById(R.id.parentLayout);

        //type face
        uploadProfile.setTypeface(typeface);
        firstname.setTypeface(typeface);
        lastName.setTypeface(typeface);
        email.setTypeface(typeface);
        city.setTypeface(typeface);
        zipcode.setTypeface(typeface);
        state.setTypeface(typeface);
        linkedIn.setTypeface(typeface);

        //layouts

        linkedInLyt = findViewById(R.id.linked_inputLyt);

        mainLyt = findViewById(R.id.main_layout_edit);
        avatar = findViewById(R.id.edit_profilePicture);
        back = findViewById(R.id.back_edit);
        ccp = findViewById(R.id.country_code_picker);
        // The only place CountryName changes; it copies the picker's country name each time the
        // user selects a country.
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                CountryName = ccp.getSelectedCountryName();
            }
        });
        gradesList = new ArrayList<>();
        gradeSet = new HashSet<>();

        recyclerView = findViewById(R.id.grades_tag_recycler_view);
        // Both selected-grade rows scroll horizontally, one for the grades and one for the
        // teaching grades.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        tagsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));


        // Index 0 is a prompt rather than a grade. isEnabled below makes it unselectable in the
        // dropdown, and the listener strips it out. The labels must match the stored ones exactly
        // for de-duplication, which is why load rewrites "Under Graduates" to "UnderGraduates".
        final String[] grade =
                new String[]{"Select grades", "1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "UnderGraduates", "Graduates"};
        List<String> gradeOptions = new ArrayList<>(Arrays.asList(grade));
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(EditProfile.this, R.layout.spinner_disable_text, gradeOptions) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.black));
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        gradesArraylistIds.clear();
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_disable_text);
        gradeTextView.setAdapter(spinnerArrayAdapter);
        // Reapplies the current position, which is the prompt at 0, without animation before the
        // listener is attached.
        int gradeposition = gradeTextView.getSelectedItemPosition();
        gradeTextView.setSelection(gradeposition, false);
        gradeTextView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Resetting to the prompt lets the same grade be picked again later. Changing the
                // selection fires this listener again with position 0, which adds "Select grades"
                // and is why the prompt is removed below.
                gradeTextView.setSelection(0);
                // The HashSet removes duplicates. For example, gradesarr ["3rd"] plus a pick of
                // "3rd" stays one entry. The rebuilt list follows the set's iteration order, not
                // the order of the picks.
                Set<String> as = new HashSet<>();
                as.clear();
                gradesarr.add(String.valueOf(arg0.getItemAtPosition(position)));
                as.addAll(gradesarr);

                if (as.contains("Select grades")) {
                    as.remove("Select grades");
                }

                gradesarr.clear();
                gradesarr.addAll(as);

                // A new adapter is created on every pick so the row shows the de-duplicated list.
                // The same happens for the teaching row below.
                gradesadapter = new GradesAdapter(EditProfile.this, gradesarr);
                recyclerView.setAdapter(gradesadapter);

                // items ends up as, for example, "3rd,5th", with the order taken from the set.
                items = TextUtils.join(",", gradesarr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // user didn't selected a item
            }
        });


        // Same prompt-then-grades layout as the grade spinner. The prompt text is compared
        // literally in the listener below, so both must stay identical.
        final String[] teachng =
                new String[]{"Select grades that you can teach", "1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "UnderGraduates", "Graduates"};
        List<String> teachingList = new ArrayList<>(Arrays.asList(teachng));
        final ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(EditProfile.this, R.layout.spinner_disable_text, teachingList) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.black));
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        spinnerArrayAdapter1.setDropDownViewResource(R.layout.spinner_disable_text);
        tags.setAdapter(spinnerArrayAdapter1);
        int postiontags = tags.getSelectedItemPosition();
        tags.setSelection(postiontags, false);
        tags.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Same reset, re-entry and prompt-removal logic as the grade spinner, applied to
                // tagsarrayList. The result is shown in tagsRecyclerView through a GradesAdapter.
                tags.setSelection(0);
                Set<String> as = new HashSet<>();
                as.clear();
                tagsarrayList.add(String.valueOf(arg0.getItemAtPosition(position)));
                as.addAll(tagsarrayList);
                if (as.contains("Select grades that you can teach")) {
                    as.remove("Select grades that you can teach");
                }
                tagsarrayList.clear();
                tagsarrayList.addAll(as);
                gradesadapter = new GradesAdapter(EditProfile.this, tagsarrayList);
                tagsRecyclerView.setAdapter(gradesadapter);
                // tagitems is what setEditData sends as teaching, for example "1st,2nd".
                tagitems = TextUtils.join(",", tagsarrayList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // user didn't selected a item
            }
        });

        // Stored person type "1" hides the save-and-continue button and shows the parent contact
        // section. Any other type shows the button and hides that section.
        if (MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1")){
            saveAndContinue.setVisibility(View.GONE);
            parentlayout.setVisibility(View.VISIBLE);
        }else {
            saveAndContinue.setVisibility(View.VISIBLE);
            parentlayout.setVisibility(View.GONE);
        }

        // Keeps the soft keyboard closed when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        clickListeners();
        // Must run after the spinner adapters and the recycler layout managers are set, because it
        // replaces gradesarr and tagsarrayList and attaches new adapters.
        loadDataFromSharePref();
    }

    private void clickListeners() {
        back.setOnClickListener(this);
        avatar.setOnClickListener(this);
        submit.setOnClickListener(this);
        saveAndContinue.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void loadDataFromSharePref() {

        userData = MyUtility.gimmeUserDataFromSharedPref(EditProfile.this);

        // Nothing is filled in when no user record is stored, and userId and data then stay null.
        if (userData != null) {
            data = userData.getControlsData().getLsv_userdetails();
            // A stored null grade list becomes an empty list, so validate's size check and the
            // HashSet logic always have a list to work on.
            gradesarr = data.getGrade() != null ? data.getGrade() : new ArrayList<String>();


            userId = MyUtility.gimmeUserDataFromSharedPref(EditProfile.this).getControlsData().getLsv_userdetails().getUserID();
            // Integer.parseInt throws NumberFormatException if the stored person type is not a
            // plain integer string.
            UserType = Integer.parseInt(MyUtility.gimmeUserDataFromSharedPref(EditProfile.this).getControlsData().getLsv_userdetails().getPersonType());
            String avatarImg = MyUtility.gimmeUserDataFromSharedPref(EditProfile.this).getControlsData().getLsv_userdetails().getProfileURL();
            // Thumbnail URL derived from the full image URL. For example, ".../actualimages/a.jpg"
            // becomes ".../thumbnails/sm-a.jpg", which matches the path that addFileToBlobName
            // builds for uploads. A null or empty URL skips loading, so the avatar view keeps what
            // the layout shows.
            String avatarImgThumbnail = avatarImg != null ? avatarImg.replace("/actualimages/", "/thumbnails/sm-") : null;
            if (avatarImgThumbnail != null && !avatarImgThumbnail.equalsIgnoreCase("")) {
                // Loads a 200x200 center-cropped bitmap, with a half-size thumbnail pass and the
                // profileavatar placeholder, and caches both source and result on disk.
                Glide.with(this)
                        .asBitmap()
                        .load(avatarImgThumbnail).thumbnail(0.5f).apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .centerCrop()
                        .into(new BitmapImageViewTarget(avatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Wraps the loaded bitmap with rounded corners of radius 12 in
                                // pixels instead of letting the target set the plain bitmap.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(12);
                                avatar.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }

            // Each role sets which of the three role icons is highlighted and hides the fields
            // that do not apply. Only the teacher branch below reads the stored teaching string.
            if (UserType == 1) {
                studentImg.setImageDrawable(getDrawable(R.drawable.student_blue));
                teacherImg.setImageDrawable(getDrawable(R.drawable.teacher_grey));
                parentImg.setImageDrawable(getDrawable(R.drawable.parent_grey));
                linkedIn.setVisibility(View.GONE);
                workExperience.setVisibility(View.GONE);
                tags.setVisibility(View.GONE);
                tagsView.setVisibility(View.GONE);
            } else if (UserType == 2) {//Parents
                studentImg.setImageDrawable(getDrawable(R.drawable.student_grey));
                teacherImg.setImageDrawable(getDrawable(R.drawable.teacher_grey));
                parentImg.setImageDrawable(getDrawable(R.drawable.parent_blue));
                workExperience.setVisibility(View.VISIBLE);
                workExperience.setText(data.getWorkExperience());

            } else if (UserType == 3) {//teacher
                studentImg.setImageDrawable(getDrawable(R.drawable.student_grey));
                teacherImg.setImageDrawable(getDrawable(R.drawable.teacher_blue));
                parentImg.setImageDrawable(getDrawable(R.drawable.parent_grey));
                workExperience.setVisibility(View.GONE);
                tags.setVisibility(View.GONE);
                tagsRecyclerView.setVisibility(View.GONE);
                tagsView.setVisibility(View.GONE);
                linkedIn.setVisibility(View.GONE);

                ArrayList<String> teachingList;
                List<String> teachingListUpdated = new ArrayList<>();
                // The stored teaching string is split on commas, ignoring the spaces around them.
                // For example, "1st , 2nd,3rd" gives ["1st","2nd","3rd"].
                if (data.getTeaching() != null) {
                    String teaching = data.getTeaching();
                    teachingList = new ArrayList<String>(Arrays.asList(teaching.split("\\s*,\\s*")));
                    StringBuilder sb = new StringBuilder();
                    for (String str : teachingList) {
                        sb.append(str).append(" ");
                        teachingListUpdated.add(str);
                    }

                    // Replaces the spinner's list, so later teaching picks are added on top of the
                    // stored ones.
                    tagsarrayList = teachingListUpdated;

                    if (tagsarrayList != null) {
                        gradesadapter = new GradesAdapter(this, tagsarrayList);
                        tagsRecyclerView.setAdapter(gradesadapter);
                    }

                    // Re-joined without spaces, so saving without changes sends "1st,2nd,3rd".
                    tagitems = TextUtils.join(",", tagsarrayList);
                }
            }
            firstname.setText(data.getFirstName());
            lastName.setText(data.getLastName());
            email.setText(data.getEmailID());
            state.setText(data.getState());
            CountryCodes countryCodes = new CountryCodes();
            // The stored country name is mapped through CountryCodes to the name code the picker
            // expects.
            ccp.setCountryForNameCode(countryCodes.getCode(data.getCountry()));

            if (gradesarr != null) {
                // Stored grades may use "Under Graduates" while the spinner uses "UnderGraduates".
                // Renaming it lets a new pick of that grade collapse into the same set entry
                // instead of adding a second one.
                int idx = gradesarr.indexOf("Under Graduates");
                if (idx != -1) {
                    gradesarr.set(idx, "UnderGraduates");
                }
                gradesadapter = new GradesAdapter(EditProfile.this, gradesarr);
                recyclerView.setAdapter(gradesadapter);
            }


            // Null checks leave the fields with their layout text when no parent contact is
            // stored.
            if (data.getParentEmailId() != null) {
                parentEmailId.setText(data.getParentEmailId());
            }

            if (data.getParentPhoneNumber() != null) {
                parentPhoneNum.setText(data.getParentPhoneNumber());
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back_edit:
                finish();
                break;

            case R.id.edit_profilePicture:
                askForPermissionAndGetImage();
                break;

            // Role selection highlights the chosen icon and sets UserType. Parent shows work
            // experience, and teacher also shows the LinkedIn input and the teaching-grade picker
            // and row.
            case R.id.student_edit:
                studentImg.setImageDrawable(getResources().getDrawable(R.drawable.student_blue));
                teacherImg.setImageDrawable(getResources().getDrawable(R.drawable.teacher_grey));
                parentImg.setImageDrawable(getResources().getDrawable(R.drawable.parent_grey));
                UserType = 1;
                workExperience.setVisibility(View.GONE);
                tags.setVisibility(View.GONE);
                tagsView.setVisibility(View.GONE);
                tagsRecyclerView.setVisibility(View.GONE);
                break;

            case R.id.parent_edit:
                studentImg.setImageDrawable(getResources().getDrawable(R.drawable.student_grey));
                teacherImg.setImageDrawable(getResources().getDrawable(R.drawable.teacher_grey));
                parentImg.setImageDrawable(getResources().getDrawable(R.drawable.parent_blue));
                UserType = 2;


                workExperience.setVisibility(View.VISIBLE);
                break;

            case R.id.teacher_edit:
                studentImg.setImageDrawable(getResources().getDrawable(R.drawable.student_grey));
                teacherImg.setImageDrawable(getResources().getDrawable(R.drawable.teacher_blue));
                parentImg.setImageDrawable(getResources().getDrawable(R.drawable.parent_grey));
                linkedInLyt.setVisibility(View.VISIBLE);
                UserType = 3;
                workExperience.setVisibility(View.VISIBLE);

                tags.setVisibility(View.VISIBLE);

                tagsView.setVisibility(View.VISIBLE);
                tagsRecyclerView.setVisibility(View.VISIBLE);
                break;

            case R.id.edit_btn:
                validate();
                break;

            // Goes to EditTutorProfile when tutor info is stored, otherwise to TutorSignUp with an
            // empty "fromWhere" extra. The intent also carries FLAG_ACTIVITY_NEW_TASK.
            case R.id.save_continue_btn:
                Intent intent;
                if (MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getTutorInfo() != null) {
                    intent = new Intent(this, EditTutorProfile.class);
                } else {
                    intent = new Intent(this, TutorSignUp.class);
                    intent.putExtra("fromWhere","");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    private void validate() {

        // Every check runs even after one fails, so each invalid field gets its error. Because
        // each failure calls requestFocus, focus ends on the last failing field.
        boolean validated = true;

        if (firstname.getText().toString().isEmpty()) {
            firstname.setError(getString(R.string.first_name_empty));
            firstname.requestFocus();
            validated = false;
        }
        // A later setError on the same field replaces the message set by the empty check above.
        if (!MyUtility.isValidName(firstname.getText().toString())) {
            firstname.setError(getString(R.string.enter_valid_name));
            firstname.requestFocus();
            validated = false;
        }
        if (lastName.getText().toString().isEmpty()) {
            lastName.setError(getString(R.string.last_name_empty));
            lastName.requestFocus();
            validated = false;
        }
        if (!MyUtility.isValidName(lastName.getText().toString())) {
            lastName.setError(getString(R.string.valid_last_name));
            lastName.requestFocus();
            validated = false;
        }
        if (state.getText().toString().isEmpty()) {
            state.setError(getString(R.string.empty_state));
            state.requestFocus();
            validated = false;
        }

        // At least one grade is required for every role. The message is a toast because the grades
        // have no text field to carry an error.
        if (gradesarr.size() == 0) {
            Toast.makeText(this, R.string.select_grades_validation, Toast.LENGTH_LONG).show();
            validated = false;
        }

        // Parent contact is required only for role 1. The email format is checked only when the
        // field is not blank, and blank gets its own message.
        if (UserType == 1) {
            if (!parentEmailId.getText().toString().trim().isEmpty()) {
                if (!MyUtility.isValidEmail(parentEmailId.getText().toString().trim())) {
                    parentEmailId.setError(getString(R.string.valid_emailid));
                    parentEmailId.requestFocus();
                    validated = false;
                }
            } else {
                parentEmailId.setError("Please Enter Parent Email ID");
                parentEmailId.requestFocus();
                validated = false;
            }
            if (parentPhoneNum.getText().toString().trim().isEmpty()) {
                parentPhoneNum.setError("Please Enter Parent Phone Number");
                parentPhoneNum.requestFocus();
                validated = false;
            }
        }
        // The request is built only when every check passed and MyUtility reports a network
        // connection.
        if (validated && MyUtility.isNetworkAvailable(EditProfile.this)) {
            setEditData();
        }
    }

    private void setEditData() {
        editProfileModel.setUserID(userId);
        editProfileModel.setFirstName(firstname.getText().toString());
        editProfileModel.setLastName(lastName.getText().toString());
        editProfileModel.setCity(city.getText().toString());
        editProfileModel.setZipCode(zipcode.getText().toString());
        editProfileModel.setState(state.getText().toString());
        editProfileModel.setCountry(CountryName);
        editProfileModel.setLinkedinUrl(linkedIn.getText().toString());
        editProfileModel.setEmailID(editProfileModel.getEmailID());
        editProfileModel.setPersonType(UserType);

        // The email sent is the one already stored, not the text in the email field.
        editProfileModel.setEmailID(data.getEmailID());

        editProfileModel.setGrade(gradesarr);
        // When an image was picked, the upload is started on AsyncTask's thread pool and not
        // waited for. The request then carries the image's target URL, while without a pick it
        // resends the stored profile URL.
        if (imageFileUrl != null && imageFileUrl.size() > 0) {
            new Bid2BringBlobUploads(imageFilePath, azureUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (imageFileUrl != null && imageFileUrl.size() > 0) {
            editProfileModel.setProfileURL(imageFileUrl.get(0));
        } else {
            editProfileModel.setProfileURL(MyUtility.gimmeUserDataFromSharedPref(EditProfile.this).getControlsData().getLsv_userdetails().getProfileURL());
        }

        editProfileModel.setWorkExperience(workExperience.getText().toString());
        // tagitems stays null when no teaching grades were loaded or picked.
        editProfileModel.setTeaching(tagitems);
        editProfileModel.setParentEmailID(parentEmailId.getText().toString().trim());
        editProfileModel.setParentPhoneNum(parentPhoneNum.getText().toString().trim());
        makeRequestToUpdateProfileData(editProfileModel);
    }

    private void makeRequestToUpdateProfileData(EditProfileModel editProfileModel) {
        // Checks the active network again here, because the retry dialog calls this method
        // directly without going through validate.
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // The progress dialog is created once and reused on retries. It is not
                    // cancelable, so the screen stays blocked until a callback dismisses it.
                    if (progressBar == null) {
                        progressBar = new ProgressDialog(this);
                        progressBar.setMessage("Please Wait");
                        progressBar.setIndeterminate(true);
                        progressBar.setCancelable(false);
                    }
                    progressBar.show();
                    GetDataService apiService =
                            RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<ResponseBody> call = apiService.userUpdateData("application/json", editProfileModel);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            // Retrofit gives a non-null body only for successful HTTP responses,
                            // so this branch is the success path. Failed status codes go to the
                            // errorBody branch.
                            if (response.body() != null) {
                                progressBar.dismiss();
                                try {
                                    // The server's message is passed through
                                    // MyUtility.giveErrorMessage and shown as a toast even on
                                    // success. Any failure to read or parse it is only printed.
                                    MyUtility.gimmeToastMessage(EditProfile.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body().string())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Copies the submitted form values into the stored user record so
                                // that other screens see the edit without a reload. Unlike the
                                // request, the email saved here is the email field's text.
                                SharedPrefUserData userdata = MyUtility.gimmeUserDataFromSharedPref(EditProfile.this);
                                userdata.getControlsData().getLsv_userdetails().setFirstName(firstname.getText().toString().trim());
                                userdata.getControlsData().getLsv_userdetails().setPersonType(String.valueOf(UserType));
                                userdata.getControlsData().getLsv_userdetails().setLastName(lastName.getText().toString().trim());
                                userdata.getControlsData().getLsv_userdetails().setCity(city.getText().toString().trim());
                                userdata.getControlsData().getLsv_userdetails().setCountry(CountryName);
                                userdata.getControlsData().getLsv_userdetails().setState(state.getText().toString().trim());
                                userdata.getControlsData().getLsv_userdetails().setZipCode(zipcode.getText().toString());
                                userdata.getControlsData().getLsv_userdetails().setLinkedinUrl(linkedIn.getText().toString().trim());
                                userdata.getControlsData().getLsv_userdetails().setZipCode(zipcode.getText().toString());
                                userdata.getControlsData().getLsv_userdetails().setGrade(gradesarr);
                                userdata.getControlsData().getLsv_userdetails().setWorkExperience(workExperience.getText().toString());
                                userdata.getControlsData().getLsv_userdetails().setTeaching(tagitems);
                                userdata.getControlsData().getLsv_userdetails().setParentEmailId(parentEmailId.getText().toString().trim());
                                userdata.getControlsData().getLsv_userdetails().setParentPhoneNumber(parentPhoneNum.getText().toString().trim());
                                if (imageFileUrl != null && imageFileUrl.size() > 0) {
                                    new Bid2BringBlobUploads(imageFilePath, azureUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                                // The stored profile URL becomes the new image's URL when one was
                                // picked, otherwise it keeps its previous value.
                                if (imageFileUrl != null && imageFileUrl.size() > 0) {
                                    userdata.getControlsData().getLsv_userdetails().setProfileURL(imageFileUrl.get(0));
                                } else {
                                    userdata.getControlsData().getLsv_userdetails().setProfileURL(MyUtility.gimmeUserDataFromSharedPref(EditProfile.this).getControlsData().getLsv_userdetails().getProfileURL());
                                }

                                userdata.getControlsData().getLsv_userdetails().setEmailID(email.getText().toString().trim());
                                // Saving here, before the grade sets and navigation, means
                                // AccountActivity reads the updated record.
                                MyUtility.saveUserDataInSharedPref(EditProfile.this, userdata);
                                // The grades are written as a string set under key "grade" in two
                                // preference files. Each file gets a fresh HashSet, and commit
                                // writes synchronously before the activity changes.
                                gradeSet = new HashSet<>(gradesarr);
                                SharedPreferences sharedPreferenceshmpostS = getSharedPreferences("HashMapGradePostS", MODE_PRIVATE);
                                SharedPreferences.Editor sharedPreferenceseditorhmpostS = sharedPreferenceshmpostS.edit();
                                gradeSet.addAll(gradesarr);
                                sharedPreferenceseditorhmpostS.putStringSet("grade", gradeSet);
                                sharedPreferenceseditorhmpostS.commit();


                                gradeSet = new HashSet<>(gradesarr);
                                SharedPreferences sharedPreferenceshmgrade = getSharedPreferences("HashMapGrade", MODE_PRIVATE);
                                SharedPreferences.Editor sharedPreferenceseditorhmgrade = sharedPreferenceshmgrade.edit();
                                gradeSet.addAll(gradesarr);
                                sharedPreferenceseditorhmgrade.putStringSet("grade", gradeSet);
                                sharedPreferenceseditorhmgrade.commit();
                                // isUpdated marks that a save happened. Clearing
                                // StemFilterActivity.isFilterApplied drops any filter applied
                                // before the grades changed.
                                isUpdated = true;
                                StemFilterActivity.isFilterApplied = false;
                                startActivity(new Intent(EditProfile.this, AccountActivity.class));
                                EditProfile.this.finish();
                            } else if (response.errorBody() != null) {
                                progressBar.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(EditProfile.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressBar.dismiss();
                            // A timeout is recognised by matching the throwable's text and offers
                            // a retry. Any other failure shows the throwable's text in a toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {

                                AlertDialog.Builder retrySubmit = new AlertDialog.Builder(EditProfile.this);
                                retrySubmit.setTitle("retry");
                                retrySubmit.setPositiveButton("Yes", mdialog_Retry_submit)
                                        .setNegativeButton("No", mdialog_Retry_submit)
                                        .show();
                            } else {
                                Toast.makeText(EditProfile.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {

                    // With no active connected network, the same retry listener is offered, and
                    // nothing is sent until the user taps Yes.
                    AlertDialog.Builder retry = new AlertDialog.Builder(EditProfile.this);
                    retry.setTitle("No Internet!!");
                    retry.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit)
                            .show();
                }
            }
        }
    }

    /**
     * Yes resends the editProfileModel field built by the last setEditData, so retries use the
     * form as it was at submit time. No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeRequestToUpdateProfileData(editProfileModel);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };


    private void askForPermissionAndGetImage() {
        // Runtime permissions exist only from Marshmallow on. Older versions grant them at
        // install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraAndStoragePermission()) {
                proceedToTakeImage();
            } else if (!isFirstTime) {
                MyUtility.gimmeSnackBarForPermission(EditProfile.this, mainLyt, getString(R.string.permission_denied));
            }
        } else {
            proceedToTakeImage();
        }
    }

    /**
     * Returns true only when camera, write and read storage are all granted. Otherwise it requests
     * all three and returns false, and the picker then opens from onRequestPermissionsResult.
     */
    public boolean checkCameraAndStoragePermission() {
        int cameraPermission = ActivityCompat.checkSelfPermission(EditProfile.this, cameraAndStoragePermission[0]);
        int writeStoragePermission = ActivityCompat.checkSelfPermission(EditProfile.this, cameraAndStoragePermission[1]);
        int readStoragePermission = ActivityCompat.checkSelfPermission(EditProfile.this, cameraAndStoragePermission[2]);

        if (cameraPermission == PackageManager.PERMISSION_GRANTED
                && writeStoragePermission == PackageManager.PERMISSION_GRANTED
                && readStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(EditProfile.this, cameraAndStoragePermission[0]) ||
                ActivityCompat.shouldShowRequestPermissionRationale(EditProfile.this, cameraAndStoragePermission[1]) ||
                ActivityCompat.shouldShowRequestPermissionRationale(EditProfile.this, cameraAndStoragePermission[2])) {
            ActivityCompat.requestPermissions(EditProfile.this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(EditProfile.this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        }
        isFirstTime = true;
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry clears isFirstTime and shows the denied snackbar instead of opening the
        // picker.
        if (requestCode == CAMERA_AND_STORAGE_PERMISSION) {
            // an empty result (cancelled request) counts as not granted
            boolean permissionGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    isFirstTime = false;
                    break;
                }
            }
            if (permissionGranted) {
                proceedToTakeImage();
            } else {
                MyUtility.gimmeSnackBarForPermission(EditProfile.this, mainLyt, getString(R.string.permission_denied));
            }
        }
    }

    /**
     * A non-cancelable dialog offers camera, gallery or cancel. Both sources start CropActivity
     * with request code 100 and a locked 1:1 aspect, which onActivityResult handles.
     */
    private void proceedToTakeImage() {
        final Dialog dialog = new Dialog(EditProfile.this);
        dialog.setContentView(R.layout.camera_gallery_action_layout);
        dialog.setCancelable(false);
        fromCamera = dialog.findViewById(R.id.custom_dialog_layout_camera);
        fromGallery = dialog.findViewById(R.id.custom_dialog_layout_gallery);
        cancel = dialog.findViewById(R.id.custom_dialog_layout_cancel_button);

        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditProfile.this, CropActivity.class);
                intent.putExtra("image_picker_option", CHOICE_AVATAR_FROM_CAMERA);
                intent.putExtra("lock_aspect_ratio", true);
                intent.putExtra("aspect_ratio_x", 1);
                intent.putExtra("aspect_ratio_Y", 1);
                // Only the camera path asks CropActivity to cap the bitmap at 1000 by 1000.
                intent.putExtra("set_bitmap_max_width_height", true);
                intent.putExtra("max_width", 1000);
                intent.putExtra("max_height", 1000);

                startActivityForResult(intent, 100);

                dialog.dismiss();
            }
        });


        fromGallery.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditProfile.this, CropActivity.class);
                intent.putExtra("image_picker_option", CHOICE_AVATAR_FROM_GALLERY);
                intent.putExtra("lock_aspect_ratio", true);
                intent.putExtra("aspect_ratio_x", 1);
                intent.putExtra("aspect_ratio_Y", 1);
                startActivityForResult(intent, 100);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //creates a temporary image file and remembers its path
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the crop result. CropActivity returns the cropped image's Uri in the
        // "path" extra, and any result other than OK, including a cancel, shows the failed-to-load
        // toast.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Uri cropUri = data.getParcelableExtra("path");
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), cropUri);
                    if (bitmap != null) {
                        // The bitmap is saved through MyUtility.saveImageLocally, and that saved
                        // file's path is what gets recorded for upload. A null path throws
                        // NullPointerException from requireNonNull before anything is recorded.
                        String imgPath = MyUtility.saveImageLocally(bitmap);
                        avatar.setImageBitmap(bitmap);
                        addFileToBlobName(Objects.requireNonNull(imgPath));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                MyUtility.gimmeToastMessage(EditProfile.this, getString(R.string.failed_to_load));
            }
        }
    }

    private void successFromCamera() {
        Uri tempAvatarUri = captureUri;
        getContentResolver().notifyChange(tempAvatarUri, null);
        ContentResolver cr = getContentResolver();
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, tempAvatarUri);
            String imgPath = MyUtility.saveImageLocally(bitmap);
            ExifInterface exif = new ExifInterface(imgPath);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;
            }
            avatar.setImageBitmap(bitmap);
            addFileToBlobName(imgPath);
        } catch (Exception e) {
            MyUtility.gimmeToastMessage(EditProfile.this, "Failed to load");
        }
    }

    /**
     * Returns a new bitmap rotated by the given degrees, with filtering on. For 90 or 270 degrees
     * the width and height swap, so a 400x300 source gives 300x400.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    private void successFromGallery(Intent data) {
        Uri selectedImageUri = data.getData();
        avatar.setImageURI(selectedImageUri);
        String imgPath = null;
        if (Objects.requireNonNull(selectedImageUri).toString().contains("com.google.android.apps.photos.contentprovider")) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImageUri, "r");
                FileDescriptor fileDescriptor = Objects.requireNonNull(parcelFileDescriptor).getFileDescriptor();
                Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                parcelFileDescriptor.close();
                imgPath = MyUtility.saveImageLocally(image);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(Objects.requireNonNull(selectedImageUri), filePathColumn, null, null, null);
            if (Objects.requireNonNull(cursor).moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                imgPath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        addFileToBlobName(Objects.requireNonNull(imgPath));
    }

    private void addFileToBlobName(String imgPath) {
        // Clearing all three lists first means only the latest picked image is kept and uploaded.
        imageFileUrl.clear();
        azureUrl.clear();
        imageFilePath.clear();
        // The file name is the text after the last "/". For example, ".../Pictures/IMG_1.jpg"
        // gives "IMG_1.jpg" and the URL BLOB_URL + "/actualimages/IMG_1.jpg", the form that
        // loadDataFromSharePref turns into a "/thumbnails/sm-" address. A path with no "/" is used
        // whole.
        String[] name = imgPath.split("/");
        String imgName = name[name.length - 1];
        imageFilePath.add(imgPath);
        imageFileUrl.add(MyUtility.BLOB_URL + "/actualimages/" + imgName);
        azureUrl.add(MyUtility.BLOB_URL + "/actualimages/" + imgName);
    }
}
