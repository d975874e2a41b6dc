/*
 * Lets a signed-in user change their password. The change button checks the three fields and
 * network access, then makeRequest sends the encrypted current and new passwords with the stored
 * email through Retrofit. The request runs asynchronously, and its callbacks finish the flow. A
 * successful reply shows the server's message, opens the login screen, logs the user out and
 * closes this screen. A 401 sends the request again, and any other error reply is shown as a
 * toast. The back image closes the screen, and the forgot-password link opens ForgotPassword.
 */
package com.selvitix.ltw.generalClasses;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.ChangePasswordModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener {

    EditText currentPassword,newPassword,confirmNewPassword;
    Button changePassword;
    ImageView back;
    TextView forgotPassword;
    ConstraintLayout constraintLayout;
    /**
     * Reassigned on every makeRequest call, so each callback dismisses the loader shown for its
     * own attempt.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     */
    private void init(){
        currentPassword = findViewById(R.id.current_password);
        newPassword = findViewById(R.id.new_password);
        confirmNewPassword = findViewById(R.id.confirm_new_password);
        changePassword = findViewById(R.id.change_password);
        back = findViewById(R.id.back_image_changepassword);
        constraintLayout = findViewById(R.id.main_layout_change_pwd);

        changePassword.setOnClickListener(this);
        back.setOnClickListener(this);

        forgotPassword = findViewById(R.id.forgot_pswd);
        forgotPassword.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_image_changepassword:
                finish();
                break;
            case R.id.change_password:
                // Validation runs before the network check, so field errors appear even when
                // offline.
                if(validate()){
                    if (MyUtility.isNetworkAvailable(ChangePassword.this)) {
                        makeRequest();
                    } else {
                        MyUtility.gimmeSnackBarWithAction(constraintLayout, getString(R.string.no_internet));
                    }
                }
                break;
            case R.id.forgot_pswd:
                startActivity(new Intent(ChangePassword.this,ForgotPassword.class));
                break;
        }
    }

    private void makeRequest(){
        // The loader is shown here rather than in onClick, so the 401 retries each show a new
        // loader after dismissing the old one.
        progressDialog = MyUtility.showLoader(this);
        // A service proxy is built on each call, including each 401 retry.
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        final ChangePasswordModel changePasswordModel = new ChangePasswordModel();
        changePasswordModel.setCurrentPassword(MyUtility.encryptPassword(currentPassword.getText().toString().trim()));
        // The new password is read from the confirm field; validate has already required it to
        // equal newPassword.
        changePasswordModel.setNewPassword(MyUtility.encryptPassword(confirmNewPassword.getText().toString().trim()));
        // Relies on user data saved in shared preferences at login; the whole chain must resolve
        // to reach the email.
        changePasswordModel.setEmailID(MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getEmailID());
        Call<ResponseBody> call = service.ChangePassword("application/json",changePasswordModel);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit gives a non-null body only for a successful response, so this branch is
                // the success path.
                if(response.body() != null){
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(ChangePassword.this,MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                        Intent intent = new Intent(ChangePassword.this, LoginActivity.class);
                        startActivity(intent);
                        // Logging out after starting LoginActivity clears the stored session.
                        // finish then removes this screen from the back stack.
                        MyUtility.logoutUser(ChangePassword.this);
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else if (response.errorBody() != null) {
                    progressDialog.dismiss();
                    try {
                        // A 401 re-sends the same field values through a fresh makeRequest call.
                        if(response.code() == 401){
                            makeRequest();
                        }
                        else {
                            MyUtility.gimmeToastMessage(ChangePassword.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures, such as no connection or a timeout, land here and are shown
                // as the throwable's text.
                progressDialog.dismiss();
                MyUtility.gimmeToastMessage(ChangePassword.this,t.toString());

            }
        });

    }

    /**
     * Every rule runs without returning early, so a later rule can replace an earlier error and
     * take focus. Example: new password "abc" with confirm "abcd" gives the minimum-length error
     * on newPassword, then the mismatch error on confirm, and focus ends on confirm. An empty new
     * password first gets the empty error, which the length-below-6 rule then overwrites.
     */
    private boolean validate(){
        boolean valid = true;
        if(currentPassword.getText().toString().isEmpty()){
            currentPassword.setError(getString(R.string.empty_cureent_password));
            currentPassword.requestFocus();
            valid = false;
        }

        if(newPassword.getText().toString().isEmpty()){
            newPassword.setError(getString(R.string.empty_new_password));
            newPassword.requestFocus();
            valid = false;
        }
        if(confirmNewPassword.getText().toString().isEmpty()){
            confirmNewPassword.setError(getString(R.string.empty_confirm_password));
            confirmNewPassword.requestFocus();
            valid = false;
        }
        // The length is counted on untrimmed text, so 6 to 18 characters inclusive pass, spaces
        // included.
        if (newPassword.getText().toString().length() < 6) {
            newPassword.setError(getString(R.string.minimum_characters_password));
            newPassword.requestFocus();
            valid = false;
        }
        if (newPassword.getText().toString().length() > 18) {
            newPassword.setError(getString(R.string.password_max_length));
            newPassword.requestFocus();
            valid = false;
        }
        // The comparison is exact and case-sensitive on untrimmed text, although makeRequest sends
        // trimmed values.
        if(!newPassword.getText().toString().equals(confirmNewPassword.getText().toString())){
            confirmNewPassword.setError(getString(R.string.password_not_matching));
            confirmNewPassword.requestFocus();
            valid = false;
        }
        return valid;
    }
}
