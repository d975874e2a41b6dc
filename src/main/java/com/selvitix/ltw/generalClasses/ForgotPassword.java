/*
 * Requests a password-reset link for an email address. Submit validates the email, checks the
 * network, shows a loader and calls makeRequest, which passes the email to the ForgotPassword
 * call. A success reply shows instructions as a toast and closes the screen. A 401 repeats the
 * request, and other error replies are toasted. A socket timeout opens a retry dialog whose Yes
 * button calls makeRequest again.
 */
package com.selvitix.ltw.generalClasses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.ForgotPasswordModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassword extends AppCompatActivity implements View.OnClickListener {

    EditText email;
    Button submit;
    ImageView back;
    /**
     * Set only in onClick before the first request. Retries from a 401 or the timeout dialog reuse
     * this already-dismissed reference.
     */
    Dialog progressDialog;
    ConstraintLayout constraintLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        init();

    }

    private void init(){
        email = findViewById(R.id.emailid_forgotpassword);
        submit = findViewById(R.id.submit);
        back = findViewById(R.id.back_image_forgotpassword);
        constraintLayout = findViewById(R.id.constraintLayout_for_forgotpwd);

        submit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_image_forgotpassword:
                finish();
                break;
            case R.id.submit:
                if(validate()){
                    if(MyUtility.isNetworkAvailable(ForgotPassword.this)) {
                        // The loader is shown here rather than inside makeRequest, so retries do
                        // not show a new one.
                        progressDialog = MyUtility.showLoader(ForgotPassword.this);
                        makeRequest();
                    } else {
                        MyUtility.gimmeSnackBarWithAction(constraintLayout, getString(R.string.no_internet));

                    }
                }
                break;
        }
    }

    /**
     * Both checks run, so the invalid-email message can replace the empty-email message for the
     * same field.
     */
    private boolean validate() {
        boolean isValid = true;
        if (email.getText().toString().trim().isEmpty()) {
            email.setError(getString(R.string.empty_emailid));
            email.requestFocus();
            isValid = false;
        }
        if (!MyUtility.isValidEmail(email.getText().toString().trim())) {
            email.setError(getString(R.string.valid_emailid));
            email.requestFocus();
            isValid = false;
        }
        return isValid;
    }

    private void makeRequest(){
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        final ForgotPasswordModel forgotPasswordModel = new ForgotPasswordModel();
        forgotPasswordModel.setEmailid(email.getText().toString().trim());
        // The trimmed email goes straight into the call as its first argument, along with the
        // content-type string.
        Call<ResponseBody> call = service.ForgotPassword(email.getText().toString().trim(),"application/json");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-null body means a successful response, so the screen closes after the
                // instructions toast.
                if(response.body() != null){
                    MyUtility.gimmeToastMessage(ForgotPassword.this,"We have sent a link to reset password to your email. Please click on the link to reset the password. Check in your junk folder if you dont see the reset password email.");
                    progressDialog.dismiss();
                    finish();
                }else if (response.errorBody() != null) {
                    progressDialog.dismiss();
                    try {
                        // Retries with the same email. No new loader is shown, and each callback
                        // dismisses the old dialog again.
                        if(response.code() == 401){
                            makeRequest();
                        }
                        else {
                            MyUtility.gimmeToastMessage(ForgotPassword.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // Throwable.toString starts with the class's full name, so this substring match
                // picks out socket timeouts. Any other failure goes to the long toast.
                if(t.toString().contains("java.net.SocketTimeoutException")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPassword.this);
                    builder.setTitle("retry");
                    builder.setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit)
                            .show();
                }else {
                    Toast.makeText(ForgotPassword.this,t.toString(),Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * One listener serves both dialog buttons and tells them apart by the which code: positive
     * re-sends the request, negative only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeRequest();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
