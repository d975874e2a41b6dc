/*
 * Collects a parent's email and phone number during sign-up, checks them, and sends them to the
 * server for the signed-in user. onCreate clears the LOGINPARENT flag to 0, and init reads the
 * stored user data to preselect the country picker. A tap on next runs validate, which calls
 * sendrequestToServer only when every check passes and a network is available. A successful
 * response copies the entered values into the stored user data, sets LOGINPARENT to 1 and opens
 * FreeOnlineClassesActivity. Skip sets the same flag without contacting the server. Timeouts and a
 * lost connection offer a retry dialog that reruns the request.
 */
package com.selvitix.ltw.generalClasses;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.postsignup.FreeOnlineClassesActivity;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.CountryCodes;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentSignUpActivity extends AppCompatActivity implements View.OnClickListener {
    EditText parentPhoneNumber, parentMailId;
    Button nextButton;
    ImageView backImg;
    RelativeLayout mainLayout;
    CountryCodePicker ccp;
    TextView skip;
    /**
     * Read from the stored user details in init and passed with every parentSignUp call.
     */
    private String userId = null;
    SharedPrefUserData userData;
    SharedPrefUserData.UserData data;
    /**
     * A new dialog is created for each request, and this field holds the latest one so the
     * callbacks can dismiss it.
     */
    ProgressDialog progressBar;
    String CountryName = "";
    int cn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_sign_up);
        init();
        // Starts every visit with the flag at 0; only skip or a successful submit sets it to 1.
        MyUtility.savePreferences("LOGINPARENT", 0, ParentSignUpActivity.this);
    }

    private void init() {
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        parentPhoneNumber = findViewById(R.id.parent_num_signup);
        parentMailId = findViewById(R.id.parent_id_signup);
        nextButton = findViewById(R.id.parent_signup_btn);
        mainLayout = findViewById(R.id.parent_layout);
        backImg = findViewById(R.id.back_signup);
        skip = findViewById(R.id.skip_from_signup);
        ccp = findViewById(R.id.country_code_picker);
        nextButton.setOnClickListener(this);
        backImg.setOnClickListener(this);
        skip.setOnClickListener(this);
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                // Stores the picked dial code with a leading plus, for example "+91" for India.
                CountryName = ccp.getSelectedCountryCodeWithPlus();

            }
        });

        getUserData();
    }

    public void getUserData() {
        // Unlike the lookup in init, this result is null-checked before it is used.
        userData = MyUtility.gimmeUserDataFromSharedPref(ParentSignUpActivity.this);
        if (userData != null) {
            data = userData.getControlsData().getLsv_userdetails();
            CountryCodes cb = new CountryCodes();
            // Converts the stored country into the name code the picker expects. A successful
            // submit saves ccp.getSelectedCountryName() as the country, so the next visit
            // preselects that same country.
            ccp.setCountryForNameCode(cb.getCode(data.getCountry()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parent_signup_btn:
                validate();
                break;
            case R.id.back_signup:
                finish();
                break;
            case R.id.skip_from_signup:
                // Skipping marks the step as handled with the same flag value as a successful
                // submit, so both paths leave LOGINPARENT at 1.
                MyUtility.savePreferences("LOGINPARENT", 1, ParentSignUpActivity.this);
                startActivity(new Intent(ParentSignUpActivity.this, FreeOnlineClassesActivity.class));
                finish();
                break;
        }
    }

    /**
     * valid stays true only when every check passes. The checks run in order and each failure
     * overwrites the error and focus, so when both fields fail, focus ends on the phone field.
     */
    private void validate() {
        boolean valid = true;

        if (parentMailId.getText().toString().trim().isEmpty()) {
            valid = false;
            parentMailId.setError("Please Enter Email Id");
            parentMailId.requestFocus();
        }
        if (!MyUtility.isValidEmail(parentMailId.getText().toString().trim())) {
            valid = false;
            parentMailId.setError(getString(R.string.valid_emailid));
            parentMailId.requestFocus();
        }

        if (parentPhoneNumber.getText().toString().trim().isEmpty()) {
            valid = false;
            parentPhoneNumber.setError("Please Enter Phone Number");
            parentPhoneNumber.requestFocus();
        }

        if (!MyUtility.isValidMobile(parentPhoneNumber.getText().toString())) {
            valid = false;
            parentPhoneNumber.setError("Please Enter Valid Phone Number");
            parentPhoneNumber.requestFocus();
        }
        if (valid) {
            // This gate covers only the first attempt; retries from the dialogs call
            // sendrequestToServer directly and rely on its own connectivity check.
            if (MyUtility.isNetworkAvailable(ParentSignUpActivity.this)) {
                sendrequestToServer();
            } else {
                MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            }
        }
    }

    private void sendrequestToServer() {
        JsonObject json = new JsonObject();
        json.addProperty("ParentEmailID", parentMailId.getText().toString().trim());
        // The number is sent with its dial code. For example, code 91 and the entry 9876543210
        // give "+91 9876543210".
        json.addProperty("ParentPhoneNum", "+" + ccp.getSelectedCountryCodeAsInt() + " " + parentPhoneNumber.getText().toString());
        if (getApplicationContext() != null) {

            // The connectivity check is repeated here because the retry listener calls this method
            // without going through validate. When there is no connection, the else branch shows
            // the retry dialog instead of sending.
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    progressBar = new ProgressDialog(ParentSignUpActivity.this);
                    progressBar.setMessage("Please Wait");
                    progressBar.setIndeterminate(true);
                    progressBar.setCancelable(false);
                    // Not cancelable, so the user cannot interact with the form until a callback
                    // dismisses the dialog.
                    progressBar.show();

                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The request is built from the field values at call time, so a retry sends
                    // whatever the fields hold then.
                    Call<JsonObject> call = service.parentSignUp("application/json", userId, json);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // A non-null body counts as success; its content is not read.
                            if (response.body() != null) {
                                progressBar.dismiss();
                                SharedPrefUserData pref = MyUtility.gimmeUserDataFromSharedPref(ParentSignUpActivity.this);
                                // The stored user data is updated in memory and then written back
                                // in one call to saveUserDataInSharedPref.
                                pref.getControlsData().getLsv_userdetails().setParentEmailId(parentMailId.getText().toString().trim());
                                pref.getControlsData().getLsv_userdetails().setParentPhoneNumber("+"+ccp.getSelectedCountryCodeAsInt()+" "+parentPhoneNumber.getText().toString().trim());
                                pref.getControlsData().getLsv_userdetails().setCountry(ccp.getSelectedCountryName());
                                MyUtility.saveUserDataInSharedPref(ParentSignUpActivity.this,pref);
                                MyUtility.savePreferences("LOGINPARENT", 1, ParentSignUpActivity.this);

                                Intent intent = new Intent(ParentSignUpActivity.this, FreeOnlineClassesActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so back from the next screen does
                                // not return to the form.
                                finish();
                            } else if (response.errorBody() != null) {
                                progressBar.dismiss();

                                try {
                                    // The error body can be read only once; its text is passed to
                                    // giveErrorMessage to get the message shown in the toast.
                                    String error = Objects.requireNonNull(response.errorBody()).string();
                                    MyUtility.gimmeToastMessage(ParentSignUpActivity.this, MyUtility.giveErrorMessage(error));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            progressBar.dismiss();
                            // Timeouts are detected by matching the exception's text rather than
                            // its type; any other failure is shown as a toast with the raw
                            // exception text.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder mDialog_Build = new AlertDialog.Builder(ParentSignUpActivity.this);
                                mDialog_Build.setTitle("retry");
                                mDialog_Build.setPositiveButton("Yes", mdialog_Retry_submit)
                                        .setNegativeButton("No", mdialog_Retry_submit);
                                // check if activity is running
                                if (!isFinishing()) {
                                    mDialog_Build.show();
                                }
                            } else {
                                Toast.makeText(ParentSignUpActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder mDialog_Build = new AlertDialog.Builder(ParentSignUpActivity.this);
                    mDialog_Build.setTitle("No Internet!!");
                    mDialog_Build.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit).show();
                }
            }

        }
    }

    /**
     * Both retry dialogs share this listener. Yes reruns the whole request, including the
     * connectivity check and a new progress dialog; No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int button) {
            switch (button) {
                case DialogInterface.BUTTON_POSITIVE:
                    sendrequestToServer();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
    public void savePreferences(String key, int value) {
        // Writes the integer under key into the "LTW" preferences file, applied asynchronously.
        SharedPreferences sp = getSharedPreferences("LTW", MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putInt(key, value);
        Ed.apply();
    }
}
