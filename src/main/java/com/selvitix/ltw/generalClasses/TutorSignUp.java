package com.selvitix.ltw.generalClasses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AccountActivity;
import com.selvitix.ltw.learnteachworld.postsignup.AvailableGroups;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.TutorSignUpModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;


import retrofit2.Call;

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
                    form.uploadAndSend(signUp);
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

    /**
     * Sends tutorSignUpModel; the cache keeps what was entered, with the TutorID the server gave it.
     */
    private final TutorInfoForm.ProfileRequest signUp = new TutorInfoForm.ProfileRequest(this) {
        @Override
        Call<TutorSignUpModel> call() {
            return RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                    .TutorSignUp("application/json", tutorSignUpModel);
        }

        @Override
        void saved(TutorSignUpModel body) {
            if (body.getTutorID() != null) {
                tutorSignUpModel.setTutorID(body.getTutorID());
            }
            SharedPrefUserData pref = MyUtility.gimmeUserDataFromSharedPref(TutorSignUp.this);
            pref.getControlsData().setTutorInfo(tutorSignUpModel);
            MyUtility.saveUserDataInSharedPref(TutorSignUp.this, pref);
            MyUtility.gimmeToastMessage(TutorSignUp.this, "Your tutor profile is saved");
            goNext();
        }
    };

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
}
