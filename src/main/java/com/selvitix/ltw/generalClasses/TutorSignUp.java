package com.selvitix.ltw.generalClasses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AccountActivity;
import com.selvitix.ltw.learnteachworld.postsignup.AvailableGroups;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.TutorSignUpModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Collects a new tutor's details (about, occupation, experience, grades, subjects and boards they
 * can teach, availability, connection) and posts them with the current user id. On success the
 * entered details are cached as the user's tutor info, which is what the class and test screens
 * check before letting the user create one.
 *
 * The "fromWhere" extra says where the user came from and where they go next:
 * "signup" (right after sign-up, as a parent or teacher): on to AvailableGroups, the next
 * post-signup step; this case also offers Skip, and keeps the "TutorSignUp" flag at 0 until a
 * skip or a successful submit sets it to 1.
 * "class" (the create-class or create-test button): back to that screen, whose button now opens
 * the creator.
 * "" (save and continue on EditProfile): on to the account screen.
 */
public class TutorSignUp extends AppCompatActivity implements View.OnClickListener {

    ImageView back;
    TextView skip;
    Button submit;
    RelativeLayout mainLayout;
    Dialog progressDialog;
    TutorInfoForm form;
    String fromWhere = "";
    String userId;
    /**
     * Built at submit and sent again as it is by the retry dialog.
     */
    TutorSignUpModel tutorSignUpModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_sign_up_form);
        if (getIntent().getStringExtra("fromWhere") != null) {
            fromWhere = getIntent().getStringExtra("fromWhere");
        }
        init();
        if (fromWhere.equalsIgnoreCase("signup")) {
            MyUtility.savePreferences("TutorSignUp", 0, TutorSignUp.this);
        }
    }

    private void init() {
        back = findViewById(R.id.back_tutor_signup);
        skip = findViewById(R.id.skip_tutor_signup);
        submit = findViewById(R.id.tutor_signup_btn);
        mainLayout = findViewById(R.id.tutor_signup_layout);
        back.setOnClickListener(this);
        skip.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Only a user coming straight from sign-up may leave tutor details for later.
        skip.setVisibility(fromWhere.equalsIgnoreCase("signup") ? View.VISIBLE : View.GONE);

        SharedPrefUserData userData = MyUtility.gimmeUserDataFromSharedPref(this);
        SharedPrefUserData.UserData details = userData.getControlsData().getLsv_userdetails();
        userId = details.getUserID();
        form = new TutorInfoForm(this, userData);

        // Starts from what the profile already knows: its LinkedIn address and, for parents, the
        // work experience given at sign-up when it is a number.
        TutorSignUpModel start = new TutorSignUpModel();
        try {
            if (details.getWorkExperience() != null) {
                start.setWorkExperience(Double.parseDouble(details.getWorkExperience().trim()));
            }
        } catch (NumberFormatException e) {
            start.setWorkExperience(0);
        }
        form.fill(start, details.getLinkedinUrl());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_tutor_signup) {
            finish();
        } else if (id == R.id.skip_tutor_signup) {
            MyUtility.savePreferences("TutorSignUp", 1, TutorSignUp.this);
            startActivity(new Intent(TutorSignUp.this, AvailableGroups.class));
            finish();
        } else if (id == R.id.tutor_signup_btn) {
            if (form.validate()) {
                if (MyUtility.isNetworkAvailable(TutorSignUp.this)) {
                    tutorSignUpModel = new TutorSignUpModel();
                    tutorSignUpModel.setUserID(userId);
                    form.writeTo(tutorSignUpModel);
                    // Uploaded demo videos only; links are added later, from the tutor profile editor.
                    tutorSignUpModel.setTutorDemoVideos(form.videos);
                    progressDialog = MyUtility.showLoader(TutorSignUp.this);
                    form.uploadThen(new Runnable() {
                        @Override
                        public void run() {
                            sendRequestToServer();
                        }
                    });
                } else {
                    MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        form.onPicked(requestCode, resultCode, data);
    }

    private void sendRequestToServer() {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<TutorSignUpModel> call = service.TutorSignUp("application/json", tutorSignUpModel);
        call.enqueue(new Callback<TutorSignUpModel>() {
            @Override
            public void onResponse(Call<TutorSignUpModel> call, Response<TutorSignUpModel> response) {
                if (response.body() != null) {
                    progressDialog.dismiss();
                    // The cache keeps what was entered, with the TutorID the server gave it.
                    if (response.body().getTutorID() != null) {
                        tutorSignUpModel.setTutorID(response.body().getTutorID());
                    }
                    SharedPrefUserData pref = MyUtility.gimmeUserDataFromSharedPref(TutorSignUp.this);
                    pref.getControlsData().setTutorInfo(tutorSignUpModel);
                    MyUtility.saveUserDataInSharedPref(TutorSignUp.this, pref);
                    MyUtility.gimmeToastMessage(TutorSignUp.this, "Your tutor profile is saved");
                    goNext();
                } else if (response.errorBody() != null) {
                    // A 401 sends the same request again, with the loader still showing.
                    if (response.code() == 401) {
                        sendRequestToServer();
                        return;
                    }
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(TutorSignUp.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<TutorSignUpModel> call, Throwable t) {
                progressDialog.dismiss();
                // Timeouts are recognised by the exception's class name in toString() and offer a
                // retry; any other failure text is shown raw in a toast.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TutorSignUp.this);
                    builder.setTitle("retry");
                    builder.setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit);
                    if (!isFinishing()) {
                        builder.show();
                    }
                } else {
                    Toast.makeText(TutorSignUp.this, t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void goNext() {
        if (fromWhere.equalsIgnoreCase("signup")) {
            MyUtility.savePreferences("TutorSignUp", 1, TutorSignUp.this);
            startActivity(new Intent(TutorSignUp.this, AvailableGroups.class));
        } else if (fromWhere.equalsIgnoreCase("")) {
            // CLEAR_TOP recreates an account screen already on the stack, so it reloads the profile.
            startActivity(new Intent(TutorSignUp.this, AccountActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }

    /**
     * "Yes" sends tutorSignUpModel again as it was built at the last submit; "No" only closes the
     * dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    progressDialog = MyUtility.showLoader(TutorSignUp.this);
                    sendRequestToServer();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
}
