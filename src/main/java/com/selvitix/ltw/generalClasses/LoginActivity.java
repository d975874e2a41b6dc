/*
 * Signs a user in from an email and password form. validation() checks the fields, then
 * callLoginApi() sends a LoginModel through the Retrofit GetDataService. When a response body
 * arrives, it wipes the stored filter preference files, resets the static flags on the filter
 * activities, saves the returned user data with a "Bearer " prefix on the token, registers for
 * push notifications, sets several preference counters and opens DashboardActivity. The No
 * Internet dialog and the timeout dialog share mdialog_Retry_submit, whose Yes button calls
 * callLoginApi() again. The progressBar field is replaced on each attempt, and the callbacks
 * dismiss it.
 */
package com.selvitix.ltw.generalClasses;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.selvitix.ltw.R;
import com.selvitix.ltw.azureNotification.MyHandler;
import com.selvitix.ltw.azureNotification.NotificationSettings;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.CourseFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.MyClassFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.SubscribedFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.TutorClassesFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.UpcomingFilterActivity;
import com.selvitix.ltw.retrofitService.modelClasses.LoginModel;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    ImageView backLogin;
    Button signInBtn;
    EditText emailidEdtx,passwordEdtx;
    ConstraintLayout constraintLayout;
    TextView signUpFromLogin,forgotPassword,appBarTitle;
    /**
     * A new dialog is created on each login attempt, and the callbacks dismiss whichever dialog
     * this field holds when they run.
     */
    ProgressDialog progressBar;
    SharedPreferences sharedpreferences;
    /**
     * Public and static, so other classes can read it. This class only sets it to true, after a
     * successful login has emptied the filter preference files, and never resets it.
     */
    public static boolean isFilterDataCleared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init() must follow setContentView, because its findViewById calls need the inflated
        // layout.
        init();
    }

    private void init()
    {
        // The bold font is loaded from the app's assets and applied only to the app bar title.
        Typeface mBold = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Bold.ttf");
        sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        appBarTitle = findViewById(R.id.textView2);
        appBarTitle.setTypeface(mBold);
        emailidEdtx = findViewById(R.id.emailid_login);
        passwordEdtx = findViewById(R.id.password_login);
        signInBtn = findViewById(R.id.signin_btn);
        constraintLayout  = findViewById(R.id.main_layout_login);
        signUpFromLogin = findViewById(R.id.createAccount1);
        forgotPassword = findViewById(R.id.forgot_password);
        backLogin = findViewById(R.id.back_login);
        backLogin.setVisibility(View.VISIBLE);
        // The back arrow finishes this activity, which returns to whatever screen started it.
        backLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sign-in goes through validation(), which calls the API only when every check passes and
        // a network is available.
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });
        signUpFromLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this,SignUp.class));
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this,ForgotPassword.class));
            }
        });
        // Removes spaces from the email field while the user types.
        emailidEdtx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Calling setText re-runs this callback. The equality check stops the loop,
                // because the second pass finds no spaces. For example, typing "a b" is rewritten
                // to "ab" once, and the next pass leaves it alone.
                String str = editable.toString().replaceAll(" ","");
                if (!editable.toString().equals(str)) {
                    emailidEdtx.setText(str);
                    // setText moves the cursor, so it is put back at the end of the cleaned text,
                    // at position 2 for "ab".
                    emailidEdtx.setSelection(str.length());
                }
            }
        });

    }

    /**
     * Every check runs even after one has failed, so each bad field shows its error. Checks run in
     * the order empty email, empty password, email format. Focus ends on the last field that
     * failed.
     */
    private void validation()
    {
        boolean success = true;
        if(emailidEdtx.getText().toString().trim().isEmpty())
        {
            emailidEdtx.setError(getString(R.string.email_id));
            emailidEdtx.requestFocus();
            success = false;
        }

        if(passwordEdtx.getText().toString().trim().isEmpty())
        {
            passwordEdtx.setError(getString(R.string.empty_password));
            passwordEdtx.requestFocus();
            success = false;
        }

        // The format check uses the untrimmed text, while the empty check above trims it.
        if (!MyUtility.isValidEmail(emailidEdtx.getText().toString()))
        {
            emailidEdtx.setError(getString(R.string.valid_emailid));
            emailidEdtx.requestFocus();
            success = false;
        }

        if(success)
        {
            // Offline, a snackbar is shown instead and no request is made.
            if(MyUtility.isNetworkAvailable(LoginActivity.this))
            {
                callLoginApi();
            }
            else
            {
                MyUtility.gimmeSnackBarWithAction(constraintLayout, getString(R.string.no_internet));
            }
        }
    }

    /**
     * Also called straight from the retry dialogs, which skip validation(). That is why
     * connectivity is checked again here before any request is sent.
     */
    private void callLoginApi() {
        LoginModel loginModel = new LoginModel();
        // Spaces are removed from the email. The password is trimmed and passed through
        // MyUtility.encryptPassword, so the raw text is not what is sent.
        loginModel.setEmailID(emailidEdtx.getText().toString().replace(" ",""));
        // The device token field is always sent as the fixed value "android".
        loginModel.setDevicetoken("android");
        loginModel.setPassword(MyUtility.encryptPassword(passwordEdtx.getText().toString().trim()));
        if (getApplicationContext() != null) {
            ConnectivityManager connMgr = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no active network. With no
                // network, the else branch offers a retry.
                if (networkInfo != null && networkInfo.isConnected()) {
                    progressBar = new ProgressDialog(LoginActivity.this);
                    progressBar.setMessage("Please Wait");
                    progressBar.setIndeterminate(true);
                    // The dialog cannot be cancelled, so the user waits until a callback dismisses
                    // it.
                    progressBar.setCancelable(false);
                    progressBar.show();
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<SharedPrefUserData> login = getDataService.UserSignIn("application/json", loginModel);
                    // enqueue runs the request off the main thread. On Android, Retrofit delivers
                    // these callbacks on the main thread, so they can touch views and start
                    // activities.
                    login.enqueue(new Callback<SharedPrefUserData>() {
                        @Override
                        public void onResponse(Call<SharedPrefUserData> call, Response<SharedPrefUserData> response) {
                            // Retrofit leaves body() null for a non-2xx reply, so success here
                            // means a parsed body and failure means the errorBody branch.
                            if(response.body() != null)
                            {
                                progressBar.dismiss();
                                // Empties the five groups of per-screen filter preference files,
                                // so the signed-in user starts with no saved filter selections.
                                clearCourseFilterData();
                                clearSubscribedCourseFilterData();
                                clearMyClassscribedCourseFilterData();
                                clearUpcomingClassFilterData();
                                clearMyClassTutorFilterData();
                                isFilterDataCleared = true;
                                // These static flags on the filter activities are reset together
                                // with the preference files cleared above, so the flags and the
                                // stored values agree.
                                CourseFilterActivity.isServerInteracted = false;
                                SubscribedFilterActivity.isSubServerInteracted = false;
                                CourseFilterActivity.isCourseFilterApplied = false;
                                SubscribedFilterActivity.isSubCourseFilterApplied = false;
                                MyClassFilterActivity.isMyClassServerInteracted = false;
                                MyClassFilterActivity.isMyClassCourseFilterApplied = false;
                                UpcomingFilterActivity.isUpcomingClassFilterApplied = false;
                                UpcomingFilterActivity.isUpcomingClassServerInteracted = false;
                                TutorClassesFilterActivity.isTutorMyClassServerInteracted = false;
                                TutorClassesFilterActivity.isTutorMyClassFilterApplied = false;

                                // The body is saved first and then read back to change the token.
                                // Saving again stores the changed copy.
                                MyUtility.saveUserDataInSharedPref(LoginActivity.this,response.body());

                                SharedPrefUserData sharedPrefUserData = MyUtility.gimmeUserDataFromSharedPref(LoginActivity.this);
                                // The prefix is built from the token in response.body(), not from
                                // the stored copy, so only one "Bearer " is ever added. For
                                // example, a server token abc123 is stored as "Bearer abc123".
                                sharedPrefUserData.getControlsData().getLsv_userdetails().setToken("Bearer "+response.body().getControlsData().getLsv_userdetails().getToken());
                                MyUtility.saveUserDataInSharedPref(LoginActivity.this,sharedPrefUserData);

                                // Registers MyHandler to receive incoming notifications for
                                // NotificationSettings.SenderId. MyUtility then registers this
                                // device with the notification hub.
                                NotificationsManager.handleNotifications(LoginActivity.this, NotificationSettings.SenderId, MyHandler.class);
                                MyUtility.registerWithNotificationHubs(LoginActivity.this);
                                // Empties a second set of preference files used by the category,
                                // grade and subject lists.
                                clearFilterData();
                                // These four keys are set to 1 on every successful login, whatever
                                // the user type.
                                MyUtility.savePreferences("TutorSignUp",1,LoginActivity.this);
                                MyUtility.savePreferences("AvailableGroups",1,LoginActivity.this);
                                MyUtility.savePreferences("FollowCategories",1,LoginActivity.this);
                                MyUtility.savePreferences("LOGINPARENT",1,LoginActivity.this);
                                // personType is read from the freshly stored user details.
                                // Integer.parseInt throws NumberFormatException if the stored
                                // value is not a plain integer.
                                int personType = Integer.parseInt(MyUtility.gimmeUserDataFromSharedPref(LoginActivity.this).getControlsData().getLsv_userdetails().getPersonType());
                                // Only person type 1 also gets FreeOnlineClasses set.
                                if(personType == 1)
                                {
                                    MyUtility.savePreferences("FreeOnlineClasses",1,LoginActivity.this);
                                }
                                Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                                startActivity(intent);
                                // Finishing removes the login screen from the back stack, so Back
                                // from the dashboard does not return here.
                                finish();
                            }
                            else if(response.errorBody() != null)
                            {
                                progressBar.dismiss();
                                try {
                                    // string() reads the raw error text, and
                                    // MyUtility.giveErrorMessage turns it into the toast text. An
                                    // IOException while reading is only logged, and no toast is
                                    // shown.
                                    MyUtility.gimmeToastMessage(LoginActivity.this,MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SharedPrefUserData> call, Throwable t) {
                            progressBar.dismiss();
                            // A timeout is recognised by finding the exception class name in
                            // t.toString(). Only timeouts offer a retry; any other failure shows
                            // the raw exception text in a long toast.
                            if(t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
                                alert.setTitle("retry");
                                alert.setPositiveButton("Yes", mdialog_Retry_submit)
                                        .setNegativeButton("No", mdialog_Retry_submit);
                                // Showing a dialog on a finishing activity raises a window token
                                // error, so the dialog is shown only while the activity is alive.
                                if(!LoginActivity.this.isFinishing()) {
                                    alert.show();
                                }
                            }
                            else
                            {
                                Toast.makeText(LoginActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                else
                {
                    // Inside callLoginApi itself, this refers to the activity, so it can build the
                    // dialog directly.
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("No Internet!!");
                    alert.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit)
                            .show();
                }
            }
        }

    }
    /**
     * Shared by the No Internet dialog and the timeout dialog. Yes calls callLoginApi() again
     * without re-running validation(); No only dismisses the dialog.
     */
    android.content.DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            switch (arg1) {
                case DialogInterface.BUTTON_POSITIVE:

                    callLoginApi();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    arg0.dismiss();

                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Empties whole preference files, not single keys, one after another. commit() writes each
     * file to disk synchronously before moving on, and its boolean result is ignored.
     */
    public void clearFilterData()
    {
        SharedPreferences prefs = getSharedPreferences("HashMapSubCategory",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("HashMap",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("StemMap",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("GradeMap",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("HashMapGrade",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("scienceList",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("techList",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("englishList",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("englishList",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

    }

    /**
     * Clears six preference files, one per course filter value: from date, to date, grade,
     * country, syllabus and subject. The four methods below repeat the same six names with a
     * screen suffix.
     */
    private void clearCourseFilterData() {
        SharedPreferences prefs = getSharedPreferences("FromDate",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("ToDate",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("CourseGrade",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("CountryId",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("SyllabusId",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("SubjectId",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Same six filter files as clearCourseFilterData, with the "MyClass" suffix.
     */
    private void clearMyClassscribedCourseFilterData() {
        SharedPreferences prefs = getSharedPreferences("FromDateMyClass",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("ToDateMyClass",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("CourseGradeMyClass",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("CountryIdMyClass",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("SyllabusIdMyClass",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("SubjectIdMyClass",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Same six filter files, with the "Sub" suffix, used alongside SubscribedFilterActivity.
     */
    private void clearSubscribedCourseFilterData() {
        SharedPreferences prefs = getSharedPreferences("FromDateSub",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("ToDateSub",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("CourseGradeSub",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("CountryIdSub",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("SyllabusIdSub",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("SubjectIdSub",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Same six filter files, with the "Upcoming" suffix, used alongside UpcomingFilterActivity.
     */
    private void clearUpcomingClassFilterData() {
        SharedPreferences prefs = getSharedPreferences("FromDateUpcoming",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("ToDateUpcoming",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("CourseGradeUpcoming",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("CountryIdUpcoming",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("SyllabusIdUpcoming",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("SubjectIdUpcoming",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Same six filter files, with the "MyClassTutor" suffix, used alongside
     * TutorClassesFilterActivity.
     */
    private void clearMyClassTutorFilterData() {
        SharedPreferences prefs = getSharedPreferences("FromDateMyClassTutor",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("ToDateMyClassTutor",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("CourseGradeMyClassTutor",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("CountryIdMyClassTutor",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("SyllabusIdMyClassTutor",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();

        prefs = getSharedPreferences("SubjectIdMyClassTutor",Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
}
