/*
 * Runs the account-creation screen, where the user picks a role, fills in name, email, password,
 * state and country, chooses grades from a spinner, optionally attaches a cropped profile picture,
 * and submits. init wires every view in onCreate, and avatar taps go through the runtime
 * permission check to a camera/gallery dialog that launches CropActivity; the cropped result is
 * saved locally and recorded in the static path and URL lists. The submit button runs
 * validationUserData, which only when every check passes and a network is reported builds the JSON
 * in requestSignupApi and posts it through callSignupApi. A successful reply is stored in shared
 * preferences and merged with the form values, then notification registration runs, cached filter
 * preferences are cleared and the next sign-up screen opens.
 */
package com.selvitix.ltw.generalClasses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.selvitix.ltw.R;
import com.selvitix.ltw.azureNotification.MyHandler;
import com.selvitix.ltw.azureNotification.NotificationSettings;
import com.selvitix.ltw.learnteachworld.SideMenu.Terms;
import com.selvitix.ltw.learnteachworld.adapter.GradesAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.SignUpModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.Bid2BringBlobUploads;
import com.selvitix.ltw.utility.CropActivity;
import com.selvitix.ltw.utility.MyUtility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for the role icons, navigation links and submit button,
 * dispatching by view id in onClick.
 */
public class SignUp extends AppCompatActivity implements View.OnClickListener {
    /**
     * Sent to CropActivity under "image_picker_option" so it knows which source to open; both
     * sources come back under request code 100, not under these values.
     */
    public static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * route the grant result back to the image picker.
     */
    private static final int CAMERA_AND_STORAGE_PERMISSION = 66;
    /**
     * These static lists outlive the activity instance, which is why init clears them on every
     * creation. addFileToBlobName keeps at most one entry in each, and entry 0 of this list
     * becomes ProfileURL in the request and the saved profile.
     */
    public static ArrayList<String> imageFileUrl = new ArrayList<>();
    /**
     * Holds the local file path of the saved cropped image and is handed, together with azureUrl,
     * to the upload task started in requestSignupApi.
     */
    public static ArrayList<String> imageFilePath = new ArrayList<>();
    Spinner acTextView;
    TextView agreeTerms;
    ImageView avatar;
    ImageView backSignup;
    Button cancel;
    CountryCodePicker ccp;

    EditText cityEdtx;
    EditText confirmEmailEdtx;
    EditText confirmPasswordEdtx;

    EditText educationEdttx;
    EditText emailIdEdtx;
    EditText firstNameEdtx;
    TextView fromCamera;
    TextView fromGallery;
    GradesAdapter gradesadapter;
    EditText lastNameEdtx;
    EditText linkedinEdtx;
    RelativeLayout mainLayout;
    ImageView parentImg;
    LinearLayout parentslayout;
    EditText passwordEdtx;
    ProgressDialog progressBar;
    RecyclerView recyclerView;
    EditText schoolEdtx;
    SharedPreferences sharedpreferences;
    TextView signInTxv;
    Button signUpBtn;
    TextView signinBtn;
    EditText stateEdtx;
    ImageView studentImg;
    LinearLayout studentLayout;
    Spinner tagsEdtx;
    RecyclerView tagsRecyclerView;
    View tagsView;
    ImageView teacherImg;
    LinearLayout teacherLayout;
    CheckBox termsChbx;
    TextView tvUploadProfile;
    TextView tv_signUp;
    EditText workexpEdtx;
    EditText zipcodeEdtx;
    /**
     * Role code chosen by the icon handlers in onClick, with 1 for the student icon, 2 for the
     * parent icon and 3 for the teacher icon. It starts at 1 to match the student icon, which init
     * highlights by default, and it is sent as PersonType.
     */
    int UserType = 1;
    List<String> gradesArraylistIds = new ArrayList<>();
    /**
     * The order matters because checkCameraAndStoragePermission reads index 0 as camera, 1 as
     * write storage and 2 as read storage.
     */
    private String[] cameraAndStoragePermission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Cleared by onRequestPermissionsResult when any permission is denied;
     * askForPermissionAndGetImage shows the permission snackbar only while this is false.
     */
    private boolean isFirstTime = true;
    /**
     * Always holds the same URL as imageFileUrl, and is passed to the upload task alongside
     * imageFilePath.
     */
    public ArrayList<String> azureUrl = new ArrayList<>();
    SignUpModel signUpModel = new SignUpModel();
    /**
     * Grades the user has picked, kept free of duplicates and of the spinner hint by the selection
     * listener. Validation requires at least one entry, and the list is sent as the Grade array
     * and stored in the profile.
     */
    List<String> grades = new ArrayList<>();
    List<String> tags = new ArrayList<>();
    List<String> langList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init runs, because every findViewById call in init depends
        // on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        init();
    }

    /**
     * Binds all views, sets fonts, resets the shared static image lists, registers this activity
     * as click listener and builds the grade spinner with a disabled hint row. The avatar gets its
     * own listener here rather than going through onClick.
     */
    private void init() {
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Bold.ttf");
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf");
        sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        tv_signUp = findViewById(R.id.textView_signup);
        tv_signUp.setTypeface(typefaceBold);
        tvUploadProfile = findViewById(R.id.tv_upload_profile);
        tvUploadProfile.setTypeface(typefaceRegular);
        // The static lists may still hold an image from an earlier visit to this screen, so they
        // are emptied before anything can read them.
        imageFilePath.clear();
        azureUrl.clear();
        imageFileUrl.clear();

        firstNameEdtx = findViewById(R.id.first_name_signup);
        lastNameEdtx = findViewById(R.id.last_name_signup);
        emailIdEdtx = findViewById(R.id.email_id);
        confirmEmailEdtx = findViewById(R.id.confirm_email_id);
        passwordEdtx = findViewById(R.id.password);
        confirmPasswordEdtx = findViewById(R.id.confirm_password);

        cityEdtx = findViewById(R.id.city_signup);
        stateEdtx = findViewById(R.id.state_signup);
        zipcodeEdtx = findViewById(R.id.zipcode_signup);
        ccp = findViewById(R.id.country_code_picker);
        linkedinEdtx = findViewById(R.id.linked_in_signup);
        schoolEdtx = findViewById(R.id.school_name_signup);
        termsChbx = findViewById(R.id.checkbox_privacy);
        signUpBtn = findViewById(R.id.signup_btn);

        mainLayout = findViewById(R.id.main_layout);
        studentLayout = findViewById(R.id.student_layout);
        teacherLayout = findViewById(R.id.teacher_layout);
        parentslayout = findViewById(R.id.parents_layout);
        studentImg = findViewById(R.id.student_img);
        parentImg = findViewById(R.id.parent_img);
        teacherImg = findViewById(R.id.teacher_img);
        signInTxv = findViewById(R.id.sign_in_from_signup);
        acTextView = findViewById(R.id.grades);
        avatar = findViewById(R.id.signup_profilePicture);
        backSignup = findViewById(R.id.back_signup);
        agreeTerms = findViewById(R.id.agree_terms);
        educationEdttx = findViewById(R.id.education_signup);
        workexpEdtx = findViewById(R.id.work_experience_signup);
        tagsEdtx = findViewById(R.id.tags_signup);
        tagsView = findViewById(R.id.view_tags);
        tagsRecyclerView = findViewById(R.id.tag_recycler_view);
        tagsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        signinBtn = findViewById(R.id.createAccount1);
        // Shows student as the initial role, matching the starting UserType of 1.
        studentImg.setImageDrawable(getResources().getDrawable(R.drawable.student_blue));
        teacherImg.setImageDrawable(getResources().getDrawable(R.drawable.teacher_grey));
        parentImg.setImageDrawable(getResources().getDrawable(R.drawable.parent_grey));
        recyclerView = findViewById(R.id.grades_tag_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        backSignup.setOnClickListener(this);
        signUpBtn.setOnClickListener(this);
        signInTxv.setOnClickListener(this);
        studentLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
        parentslayout.setOnClickListener(this);
        studentImg.setOnClickListener(this);
        teacherImg.setOnClickListener(this);
        parentImg.setOnClickListener(this);
        agreeTerms.setOnClickListener(this);
        signinBtn.setOnClickListener(this);

        // Index 0 is a hint text, not a grade; the adapter disables it and the selection listener
        // strips it from the grade list.
        String[] gradeItems = new String[]{"Select grades that interest you",
                "1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "UnderGraduates", "Graduates"};
        final List<String> spinnerList = new ArrayList<>(Arrays.asList(gradeItems));
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, spinnerList) {
            @Override
            public boolean isEnabled(int position) {
                // Returning false for the hint row keeps it from being picked from the dropdown,
                // so only positions 1 to 14 are real grade choices.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                // Both branches apply black, so the hint row and the real grades look alike in the
                // dropdown; only isEnabled sets them apart.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
                return view;
            }
        };
        gradesArraylistIds.clear();

        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_disable_text);
        acTextView.setAdapter(spinnerArrayAdapter);
        int spinnerPosition = acTextView.getSelectedItemPosition();

        // Passing false disables the selection animation; on a new spinner the position read above
        // is 0, so the hint stays showing.
        acTextView.setSelection(spinnerPosition, false);
        acTextView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Snapping back to the hint lets the same grade, or any other, be picked again,
                // since a spinner only reports a change of selection. The reset itself fires this
                // listener again with position 0, which adds the hint to the list and is then
                // removed by the check below.
                acTextView.setSelection(0);
                // Every pick is added to the list and then funnelled through a HashSet to drop
                // repeats. As an example, picking "3rd", "1st" and "3rd" again leaves two entries,
                // though in HashSet iteration order rather than in the order they were chosen.
                Set<String> uniqueGrades = new HashSet<>();
                String spinnerText = parent.getItemAtPosition(position).toString();
                grades.add(parent.getItemAtPosition(position).toString());
                uniqueGrades.addAll(grades);
                // The hint enters the set both from the spinner's first selection event and from
                // the reset above, so it has to be removed before the list is rebuilt.
                if (uniqueGrades.contains("Select grades that interest you")) {
                    uniqueGrades.remove("Select grades that interest you");
                }
                grades.clear();
                grades.addAll(uniqueGrades);
                // A new adapter is created on each pick so that the horizontal chip list always
                // reflects the rebuilt grade list.
                gradesadapter = new GradesAdapter(SignUp.this, grades);
                recyclerView.setAdapter(gradesadapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForPermissionAndGetImage();
            }
        });
    }

    /**
     * Before API 23 permissions are granted at install time, so the picker opens at once. On newer
     * versions it opens only when all three permissions are already held; otherwise the check has
     * already issued a request and the picker opens later from onRequestPermissionsResult.
     */
    private void askForPermissionAndGetImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraAndStoragePermission()) {

                proceedToTakeImage();

            } else {

                if (!isFirstTime) {
                    MyUtility.gimmeSnackBarForPermission(this, mainLayout, getString(R.string.permission_denied));
                }
            }

        } else
            proceedToTakeImage();
    }

    /**
     * Returns true only when camera, write-storage and read-storage are all granted. Any missing
     * permission causes all three to be requested again and false to be returned, and the answer
     * arrives asynchronously in onRequestPermissionsResult. Both request branches make the same
     * call, so the rationale check does not change what happens.
     */
    public boolean checkCameraAndStoragePermission() {
        boolean valid = false;

        int cameraPermission = ActivityCompat.checkSelfPermission(SignUp.this, cameraAndStoragePermission[0]);
        int writeStoragePermission = ActivityCompat.checkSelfPermission(SignUp.this, cameraAndStoragePermission[1]);
        int readStoragePermission = ActivityCompat.checkSelfPermission(SignUp.this, cameraAndStoragePermission[2]);

        if ((cameraPermission == PackageManager.PERMISSION_GRANTED) && (writeStoragePermission == PackageManager.PERMISSION_GRANTED) && (readStoragePermission == PackageManager.PERMISSION_GRANTED)) {
            valid = true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(SignUp.this, cameraAndStoragePermission[0]) || ActivityCompat.shouldShowRequestPermissionRationale(SignUp.this, cameraAndStoragePermission[1]) || ActivityCompat.shouldShowRequestPermissionRationale(SignUp.this, cameraAndStoragePermission[2])) {
            ActivityCompat.requestPermissions(SignUp.this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(SignUp.this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        }
        // Reset on every call; only a denial reported in onRequestPermissionsResult sets it back
        // to false.
        isFirstTime = true;
        return valid;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_AND_STORAGE_PERMISSION:
                // Starts as false, so an empty grantResults array, which can arrive when the
                // request is interrupted, counts as denied and leads to the snackbar.
                boolean granted = false;

                // Every result must be granted. The loop stops at the first denial and marks
                // isFirstTime false, so a single refused permission out of three blocks the
                // picker.
                for (int grant : grantResults) {
                    if (grant == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    } else {
                        granted = false;
                        isFirstTime = false;
                        break;
                    }
                }
                if (granted) {
                    proceedToTakeImage();
                } else {

                    MyUtility.gimmeSnackBarForPermission(this, mainLayout, getString(R.string.permission_denied));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Passes the current role to the terms screen, so the terms shown follow whichever
            // icon was last tapped.
            case R.id.agree_terms:
                Intent intent = new Intent(this, Terms.class);
                intent.putExtra("userType", UserType);
                startActivity(intent);
                break;
            // This link opens login but keeps the sign-up screen on the back stack, while
            // sign_in_from_signup below also finishes this screen.
            case R.id.createAccount1:
                startActivity(new Intent(SignUp.this, LoginActivity.class));
                break;
            case R.id.sign_in_from_signup:
                startActivity(new Intent(SignUp.this, LoginActivity.class));
                finish();
                break;
            case R.id.back_signup:
                finish();
                break;
            // Each role handler highlights its own icon in blue, greys the other two and sets
            // UserType. The parent role shows the work-experience field; the teacher and student
            // roles hide LinkedIn, work experience and the tag controls.
            case R.id.parent_img:
                studentImg.setImageDrawable(getResources().getDrawable(R.drawable.student_grey));
                teacherImg.setImageDrawable(getResources().getDrawable(R.drawable.teacher_grey));
                parentImg.setImageDrawable(getResources().getDrawable(R.drawable.parent_blue));
                UserType = 2;
                workexpEdtx.setVisibility(View.VISIBLE);

                break;
            case R.id.teacher_img:
                studentImg.setImageDrawable(getResources().getDrawable(R.drawable.student_grey));
                teacherImg.setImageDrawable(getResources().getDrawable(R.drawable.teacher_blue));
                parentImg.setImageDrawable(getResources().getDrawable(R.drawable.parent_grey));
                linkedinEdtx.setVisibility(View.GONE);
                UserType = 3;
                workexpEdtx.setVisibility(View.GONE);
                tagsEdtx.setVisibility(View.GONE);
                tagsView.setVisibility(View.GONE);
                tagsRecyclerView.setVisibility(View.GONE);

                break;
            case R.id.student_img:
                studentImg.setImageDrawable(getResources().getDrawable(R.drawable.student_blue));
                teacherImg.setImageDrawable(getResources().getDrawable(R.drawable.teacher_grey));
                parentImg.setImageDrawable(getResources().getDrawable(R.drawable.parent_grey));
                linkedinEdtx.setVisibility(View.GONE);
                UserType = 1;
                workexpEdtx.setVisibility(View.GONE);
                tagsEdtx.setVisibility(View.GONE);
                tagsView.setVisibility(View.GONE);
                tagsRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.signup_btn:
                validationUserData();
                break;
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so several fields can show errors
     * at once; each failing field takes focus, so focus ends on the last one that failed. The
     * request is only made when valid stays true and MyUtility reports a network.
     */
    private void validationUserData() {
        boolean valid = true;
        // An empty first name also fails the isValidName check below, as far as that check rejects
        // an empty string; in that case its message replaces this one because setError on the same
        // field overwrites.
        if (firstNameEdtx.getText().toString().trim().isEmpty()) {
            firstNameEdtx.setError(getString(R.string.first_name_empty));
            firstNameEdtx.requestFocus();
            valid = false;
        }
        if (!MyUtility.isValidName(firstNameEdtx.getText().toString().trim())) {
            firstNameEdtx.setError(getString(R.string.enter_valid_name));
            firstNameEdtx.requestFocus();
            valid = false;
        }
        if (lastNameEdtx.getText().toString().trim().isEmpty()) {
            lastNameEdtx.setError(getString(R.string.last_name_empty));
            lastNameEdtx.requestFocus();
            valid = false;
        }
        if (!MyUtility.isValidName(lastNameEdtx.getText().toString().trim())) {
            lastNameEdtx.setError(getString(R.string.valid_last_name));
            lastNameEdtx.requestFocus();
            valid = false;

        }
        if (emailIdEdtx.getText().toString().trim().isEmpty()) {
            emailIdEdtx.setError(getString(R.string.empty_emailid));
            emailIdEdtx.requestFocus();
            valid = false;
        }
        if (!MyUtility.isValidEmail(emailIdEdtx.getText().toString().trim())) {
            emailIdEdtx.setError(getString(R.string.valid_emailid));
            emailIdEdtx.requestFocus();
            valid = false;
        }
        // The accepted password length is 6 to 18 characters inclusive. For example, an empty
        // password first gets the empty message, which the length-below-6 check then replaces with
        // its own.
        if (passwordEdtx.getText().toString().isEmpty()) {
            passwordEdtx.setError(getString(R.string.empty_password));
            passwordEdtx.requestFocus();
            valid = false;
        }
        if (passwordEdtx.getText().toString().length() < 6) {
            passwordEdtx.setError(getString(R.string.password_length));
            passwordEdtx.requestFocus();
            valid = false;
        }
        if (passwordEdtx.getText().toString().length() > 18) {
            passwordEdtx.setError(getString(R.string.password_max_length));
            passwordEdtx.requestFocus();
            valid = false;
        }
        if (confirmPasswordEdtx.getText().toString().isEmpty()) {
            confirmPasswordEdtx.setError(getString(R.string.empty_password));
            confirmPasswordEdtx.requestFocus();
            valid = false;
        }
        if (confirmPasswordEdtx.getText().toString().length() < 6) {
            confirmPasswordEdtx.setError(getString(R.string.password_length));
            confirmPasswordEdtx.requestFocus();
            valid = false;
        }
        if (confirmPasswordEdtx.getText().toString().length() > 18) {
            confirmPasswordEdtx.setError(getString(R.string.password_max_length));
            confirmPasswordEdtx.requestFocus();
            valid = false;
        }
        if (confirmPasswordEdtx.getText().toString().isEmpty()) {
            confirmPasswordEdtx.setError(getString(R.string.empty_password));
            confirmPasswordEdtx.requestFocus();
            valid = false;
        }
        // The comparison is exact and case-sensitive, so "abc123" and "ABC123" are treated as
        // different.
        if (!passwordEdtx.getText().toString().equals(confirmPasswordEdtx.getText().toString())) {
            confirmPasswordEdtx.setError(getString(R.string.valid_confirm_password));
            confirmPasswordEdtx.requestFocus();
            valid = false;
        }
        // State is the only location field that is required; city and zip code are never checked
        // and may be empty.
        if (stateEdtx.getText().toString().isEmpty()) {
            stateEdtx.setError(getString(R.string.empty_state));
            stateEdtx.requestFocus();
            valid = false;
        }
        // An unticked box gives a toast rather than a field error, because the checkbox has no
        // error text of its own.
        if (!termsChbx.isChecked()) {
            MyUtility.gimmeToastMessage(SignUp.this, "Please Accept Terms & Conditions");
            valid = false;
        }
        // Requires at least one grade. The listener already removes the hint, so this catches the
        // case where the user has picked nothing.
        if (grades.size() == 0 || grades.get(0).equalsIgnoreCase("")) {
            Toast.makeText(this, R.string.select_grades_validation, Toast.LENGTH_LONG).show();
            valid = false;
        }
        if (UserType == 0) {
            Toast.makeText(this, "Please Select any one category", Toast.LENGTH_LONG).show();
            valid = false;
        }

        if (valid) {
            if (MyUtility.isNetworkAvailable(SignUp.this)) {
                requestSignupApi();
            } else {
                MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            }
        }
    }

    /**
     * Collects the form into the JSON body the sign-up endpoint receives. The password goes
     * through MyUtility.encryptPassword and is not sent as typed; city, zip code, LinkedIn and
     * work experience are not included here and are only written to the stored profile after
     * success.
     */
    private void requestSignupApi() {
        JsonObject signupObject = new JsonObject();
        signupObject.addProperty("FirstName", firstNameEdtx.getText().toString().trim());
        signupObject.addProperty("LastName", lastNameEdtx.getText().toString().trim());
        signupObject.addProperty("EmailID", emailIdEdtx.getText().toString().trim());
        signupObject.addProperty("Password", MyUtility.encryptPassword(passwordEdtx.getText().toString().trim()));
        // The upload task is started on the AsyncTask thread pool and runs in parallel, so the
        // request below is sent without waiting for it to finish. ProfileURL is the URL built from
        // the file name in addFileToBlobName.
        if (imageFileUrl != null && imageFileUrl.size() > 0) {
            new Bid2BringBlobUploads(imageFilePath, azureUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (imageFileUrl != null && imageFileUrl.size() > 0) {
            signupObject.addProperty("ProfileURL", imageFileUrl.get(0));
        } else {
            signupObject.addProperty("ProfileURL", "");
        }
        // The literal "android" is sent in the DeviceToken field here; notification registration
        // happens separately after a successful sign-up.
        signupObject.addProperty("DeviceToken", "android");
        signupObject.addProperty("PersonType", UserType);
        signupObject.addProperty("Description", "");
        signupObject.addProperty("Timezone", MyUtility.getTimeZoneShortName());
        signupObject.addProperty("Points", 0);
        signupObject.addProperty("State", stateEdtx.getText().toString().trim());
        signupObject.addProperty("Country", ccp.getSelectedCountryName());

        // Copies the deduplicated grade list in its current order, which is HashSet iteration
        // order.
        JsonArray gradeArray = new JsonArray();
        for (int i = 0; i < grades.size(); i++) {
            gradeArray.add(grades.get(i));
        }

        signupObject.add("Grade", gradeArray);
        callSignupApi(signupObject);
    }

    /**
     * Repeats the connectivity check through ConnectivityManager, so a network lost after
     * validation leads to the retry dialog instead of a failed call. The progress dialog cannot be
     * cancelled and stays up until one of the callbacks dismisses it.
     */
    private void callSignupApi(JsonObject jsonObject) {
        if (getApplicationContext() != null) {
            final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (conMgr != null) {
                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

                if ((activeNetwork != null) && (activeNetwork.isConnected())) {

                    progressBar = new ProgressDialog(this);
                    progressBar.setMessage("Please Wait");
                    progressBar.setIndeterminate(true);
                    progressBar.setCancelable(false);
                    progressBar.show();
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The call is queued and runs off the main thread; Retrofit on Android
                    // delivers both callbacks on the main thread, so they can touch views
                    // directly.
                    Call<SharedPrefUserData> call = service.userSignUp("application/json", jsonObject);
                    call.enqueue(new Callback<SharedPrefUserData>() {
                        @Override
                        public void onResponse(Call<SharedPrefUserData> call, Response<SharedPrefUserData> response) {
                            if (response.body() != null) {
                                progressBar.dismiss();
                                // The server reply is saved first and read back, then the profile
                                // is overwritten with the values typed in the form, and the whole
                                // object is saved again. The final save therefore holds the form's
                                // names, role, location, grades and profile URL together with the
                                // server's other data.
                                MyUtility.saveUserDataInSharedPref(SignUp.this, response.body());
                                SharedPrefUserData sharedPrefUserData = MyUtility.gimmeUserDataFromSharedPref(SignUp.this);
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setFirstName(firstNameEdtx.getText().toString().trim());
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setPersonType(String.valueOf(UserType));
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setLastName(lastNameEdtx.getText().toString().trim());
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setCity(cityEdtx.getText().toString().trim());
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setCountry(ccp.getSelectedCountryName());
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setState(stateEdtx.getText().toString().trim());
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setZipCode(zipcodeEdtx.getText().toString());
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setLinkedinUrl(linkedinEdtx.getText().toString().trim());
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setZipCode(zipcodeEdtx.getText().toString());
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setGrade(grades);
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setWorkExperience(workexpEdtx.getText().toString());
                                if (imageFileUrl.size() > 0) {
                                    sharedPrefUserData.getControlsData().getLsv_userdetails().setProfileURL(imageFileUrl.get(0));
                                } else {
                                    sharedPrefUserData.getControlsData().getLsv_userdetails().setProfileURL("");
                                }
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setEmailID(emailIdEdtx.getText().toString().trim());
                                // The raw token from the reply is stored with a "Bearer " prefix.
                                // For example, a returned token "abc" is saved as "Bearer abc",
                                // ready for use as an authorization header value.
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setToken("Bearer " + response.body().getControlsData().getLsv_userdetails().getToken());
                                MyUtility.saveUserDataInSharedPref(SignUp.this, sharedPrefUserData);
                                // Notification handling and hub registration run only after the
                                // profile and token have been saved, so registration can read the
                                // new user data.
                                NotificationsManager.handleNotifications(SignUp.this, NotificationSettings.SenderId, MyHandler.class);
                                MyUtility.registerWithNotificationHubs(SignUp.this);
                                // Cached filter choices are cleared so that the new account does
                                // not start with selections left over in these preference files.
                                clearFilterData();
                                // PersonType is read back from storage, where it was just set to
                                // String.valueOf(UserType), so it always parses. A student (1)
                                // goes on to ParentSignUpActivity; a parent (2) or teacher (3)
                                // goes to TutorSignUp with fromWhere set to "signup".
                                int PersonType = Integer.parseInt(MyUtility.gimmeUserDataFromSharedPref(SignUp.this).getControlsData().getLsv_userdetails().getPersonType());
                                if (PersonType == 1) {
                                    Intent intent = new Intent(SignUp.this, ParentSignUpActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SignUp.this, TutorSignUp.class);
                                    intent.putExtra("fromWhere", "signup");
                                    startActivity(intent);
                                }
                                // Finishing removes the sign-up screen, so back from the next step
                                // does not return to the filled-in form.
                                finish();
                            } else if (response.errorBody() != null) {

                                progressBar.dismiss();
                                try {
                                    // The error body can only be read once; its text goes through
                                    // MyUtility.giveErrorMessage and the result is shown as a
                                    // toast.
                                    MyUtility.gimmeToastMessage(SignUp.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<SharedPrefUserData> call, Throwable t) {
                            progressBar.dismiss();
                            // A timeout is recognised by the exception's text containing the class
                            // name. It shows a Yes/No dialog, while any other failure shows the
                            // exception text in a long toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {

                                final android.app.AlertDialog.Builder mAlert_Retry_submit = new android.app.AlertDialog.Builder(SignUp.this);

                                mAlert_Retry_submit.setTitle("retry");


                                mAlert_Retry_submit.setPositiveButton("Yes", mdialog_Retry_submit).setNegativeButton("No", mdialog_Retry_submit).show();
                            } else {
                                Toast.makeText(SignUp.this, t.toString(), Toast.LENGTH_LONG).show();

                            }
                        }
                    });


                } else {
                    // This dialog appears when no active connected network is reported, and it
                    // shares its button listener with the timeout dialog.
                    final android.app.AlertDialog.Builder mAlert_No_Internet = new android.app.AlertDialog.Builder(
                            this);

                    mAlert_No_Internet.setTitle("No Internet!!");

                    mAlert_No_Internet
                            .setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit).show();
                }
            }

        }

    }



    /**
     * Builds a non-cancellable chooser dialog, so it can only be closed by one of its three
     * buttons. Each of camera and gallery launches CropActivity with a locked 1:1 aspect ratio
     * under request code 100, and the dialog is dismissed after launch.
     */
    private void proceedToTakeImage() {
        final Dialog alertOptionDialog = new Dialog(this);
        alertOptionDialog.setContentView(R.layout.camera_gallery_action_layout);
        alertOptionDialog.setCancelable(false);

        fromCamera = alertOptionDialog.findViewById(R.id.custom_dialog_layout_camera);
        fromGallery = alertOptionDialog.findViewById(R.id.custom_dialog_layout_gallery);
        cancel = alertOptionDialog.findViewById(R.id.custom_dialog_layout_cancel_button);

        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUp.this, CropActivity.class);
                intent.putExtra("image_picker_option", CHOICE_AVATAR_FROM_CAMERA);
                intent.putExtra("lock_aspect_ratio", true);
                intent.putExtra("aspect_ratio_x", 1);
                intent.putExtra("aspect_ratio_Y", 1);
                // Only the camera path asks for a size cap of 1000 by 1000; the gallery path sends
                // no size extras.
                intent.putExtra("set_bitmap_max_width_height", true);
                intent.putExtra("max_width", 1000);
                intent.putExtra("max_height", 1000);
                startActivityForResult(intent, 100);

                alertOptionDialog.dismiss();
            }
        });
        fromGallery.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUp.this, CropActivity.class);
                intent.putExtra("image_picker_option", CHOICE_AVATAR_FROM_GALLERY);
                intent.putExtra("lock_aspect_ratio", true);
                intent.putExtra("aspect_ratio_x", 1);
                intent.putExtra("aspect_ratio_Y", 1);
                startActivityForResult(intent, 100);

                alertOptionDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertOptionDialog.dismiss();
            }
        });
        alertOptionDialog.show();
    }



    /**
     * Handles the CropActivity result. On RESULT_OK it reads the Uri from the "path" extra, loads
     * the bitmap, saves a local copy, shows it in the avatar view and records it for upload. Any
     * other result code, including the user backing out, shows the failed-to-load toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getParcelableExtra("path");

                    try {
                        // Errors while opening the Uri are caught and only printed, which leaves
                        // the avatar and the image lists as they were.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(SignUp.this.getContentResolver(), uri);
                        if (bitmap != null) {
                            String path = MyUtility.saveImageLocally(bitmap);
                            avatar.setImageBitmap(bitmap);
                            // A null path from saveImageLocally makes requireNonNull throw a
                            // NullPointerException here; it is not caught by the IOException
                            // handlers.
                            addFileToBlobName(Objects.requireNonNull(path));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyUtility.gimmeToastMessage(this, getString(R.string.failed_to_load));
                }
        }
    }
    /**
     * Rotates around the origin and lets createBitmap fit the output to the rotated bounds, so for
     * a 90-degree angle a 400x300 source becomes 300x400; the final true applies filtering while
     * resampling.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Replaces any earlier image, so each of the three lists holds exactly one entry afterwards.
     * The file name is the text after the last "/", so "/storage/pics/a1.jpg" gives "a1.jpg" and
     * the URL MyUtility.BLOB_URL + "/actualimages/a1.jpg", which is stored in both URL lists.
     */
    private void addFileToBlobName(String path) {
        imageFileUrl.clear();
        azureUrl.clear();
        imageFilePath.clear();

        String ary[] = path.split("/");
        String fileName = ary[ary.length - 1];

        imageFilePath.add(path);
        imageFileUrl.add(MyUtility.BLOB_URL + "/actualimages/" + fileName);
        azureUrl.add(MyUtility.BLOB_URL + "/actualimages/" + fileName);

    }



    /**
     * Shared by the timeout dialog and the no-internet dialog. Yes only closes the dialog, which
     * AlertDialog does by itself, and No dismisses it explicitly; neither button sends the request
     * again.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:

                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Empties each named preference file used for cached filters. commit writes synchronously, so
     * the files are already empty when the next screen starts, and clearing a file that does not
     * exist just leaves an empty one.
     */
    public void clearFilterData() {
        SharedPreferences shared = getSharedPreferences("HashMapSubCategory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.clear();
        editor.commit();
        SharedPreferences shared1 = getSharedPreferences("HashMap", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = shared1.edit();
        editor1.clear();
        editor1.commit();
        SharedPreferences shared2 = getSharedPreferences("StemMap", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = shared2.edit();
        editor2.clear();
        editor2.commit();
        SharedPreferences shared3 = getSharedPreferences("GradeMap", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = shared3.edit();
        editor3.clear();
        editor3.commit();
        SharedPreferences shared4 = getSharedPreferences("HashMapGrade", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor4 = shared4.edit();
        editor4.clear();
        editor4.commit();

        SharedPreferences shared5 = getSharedPreferences("scienceList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor5 = shared5.edit();
        editor5.clear();
        editor5.commit();
        SharedPreferences shared6 = getSharedPreferences("techList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor6 = shared6.edit();
        editor6.clear();
        editor6.commit();
        SharedPreferences shared7 = getSharedPreferences("englishList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor7 = shared7.edit();
        editor7.clear();
        editor7.commit();
        SharedPreferences shared8 = getSharedPreferences("englishList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor8 = shared8.edit();
        editor8.clear();
        editor8.commit();

    }
}
