/*
 * Screen where a tutor turns earned points into money. init reads the available points from the
 * "totalPoints" extra and the user and account ids from stored user data, then wires the controls:
 * the arrow icon checks the entered points and calls makeRequestToGetCurerncy, whose successful
 * reply shows the converted amount and commission and enables the encash button. The encash button
 * calls encashYourAmount, which posts an EncashAmountModel and on success opens paymentSuccess,
 * whose OK button closes the screen. The edit icon opens EditEncashAmount, onActivityResult copies
 * its chosen value into the points field, and clearing the field hides the results and disables
 * the button again. Both network methods share one ProgressDialog and run their Retrofit calls
 * asynchronously.
 */
package com.selvitix.ltw.learnteachworld.payments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class EncashTutorAmount extends AppCompatActivity {
 TextView tutorPoints,currency,commission;
    /**
     * finalPointsLtw holds the same string as totalPointsFromLTW and serves as the upper bound in
     * every points check.
     */
    String totalPointsFromLTW,finalPointsLtw;
    Button encashAmount;
    ImageView back,clickToAmount,edit_encash;
    double points,finalPoints;
    TextView totalPoints;
    String userId,accontId;
    EditText entered_points;
    ProgressDialog progressDialog;
    String totalPointsLTW;
    /**
     * Filled from the encash reply just before paymentSuccess puts it into the dialog.
     */
    String successMesg=null;
    /**
     * Country code of the current locale; "US" selects the USD amount, anything else INR.
     */
    String locale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encash_tutor_amount);
        init();

    }
    /**
     * Context.getDrawable(int) needs API 21, and this annotation keeps lint from flagging it.
     */
    @SuppressLint("NewApi")
    public void init() {
        totalPointsFromLTW = getIntent().getStringExtra("totalPoints");
        finalPointsLtw = totalPointsFromLTW ;
        // Both ids come from user data kept in shared preferences and go into the encash request.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        accontId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getAccountID();
        totalPoints = (TextView) findViewById(R.id.total_points);
        encashAmount = (Button) findViewById(R.id.encash_submit);
        back = (ImageView) findViewById(R.id.back_encash);
        currency =(TextView) findViewById(R.id.currency_amount);
        commission = (TextView)findViewById(R.id.commission);
        entered_points = (EditText) findViewById(R.id.entered_points);
        clickToAmount = (ImageView) findViewById(R.id.click_to_show_amount);
        edit_encash = (ImageView) findViewById(R.id.edit_encash);
        totalPoints.setText(finalPointsLtw);
        // The button starts grey and disabled; only a successful conversion reply turns it on.
        encashAmount.setBackground(getDrawable(R.drawable.rounded_corner_btn_grey));
        locale = getResources().getConfiguration().locale.getCountry();
        encashAmount.setClickable(false);
        encashAmount.setEnabled(false);

        clickToAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Order of checks with 300 available: empty shows "Enter points.", 0 shows the
                // insufficient message, 1 to 300 requests the conversion, and 301 or more shows
                // the "less than" toast.
                if (entered_points.getText().toString().isEmpty()) {
                    MyUtility.gimmeToastMessage(EncashTutorAmount.this, "Enter points.");
                }else if(Integer.parseInt(entered_points.getText().toString())==0)
                {
                    MyUtility.gimmeToastMessage(EncashTutorAmount.this, "Your points are insufficient.");

                } else if (Integer.parseInt(entered_points.getText().toString()) <=Integer.parseInt(finalPointsLtw) && Integer.parseInt(entered_points.getText().toString()) !=0) {

                    makeRequestToGetCurerncy();
                } else {
                    MyUtility.gimmeToastMessage(EncashTutorAmount.this, "Points should be less than the tutoring points.");
                }

            }
        });
        encashAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checked again because editing the field to another non-empty value keeps the
                // button enabled, so the text may differ from what was converted.
                if(Integer.parseInt(entered_points.getText().toString())<=Integer.parseInt(finalPointsLtw))
                {
                    encashYourAmount();
                }
                else
                {
                    MyUtility.gimmeToastMessage(EncashTutorAmount.this,"Points should be less than the tutoring points");
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edit_encash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit goes as "LTWpoints"; request code 1 is what onActivityResult matches.
                Intent intent = new Intent(EncashTutorAmount.this, EditEncashAmount.class);
                intent.putExtra("LTWpoints", finalPointsLtw);
                intent.putExtra("totalPoints", totalPointsFromLTW);
                startActivityForResult(intent, 1);
            }
        });
        entered_points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an empty field resets the screen; any other edit leaves the last conversion
                // shown and the button state unchanged.
                if (editable.length() == 0) {
                       currency.setVisibility(View.GONE);
                    commission.setVisibility(View.GONE);
                    encashAmount.setBackground(getDrawable(R.drawable.rounded_corner_btn_grey));
                    encashAmount.setClickable(false);
                    encashAmount.setEnabled(false);

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EditEncashAmount hands the points back through its static TotalPoints
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Setting the text fires afterTextChanged, which changes nothing unless the new text
            // is empty.
            entered_points.setText(EditEncashAmount.TotalPoints);
        }
    }

    /**
     * Posts the entered points, or all available points when the field is empty, for this user and
     * account; with no active network it shows a retry dialog instead.
     */
    private void encashYourAmount() {
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, which also leads to
                // the retry dialog.
                if (activeNetInfo != null && activeNetInfo.isConnected()) { //connected

                    //make and configure the progress bar if none exists, then show it
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    // The dialog is shared with makeRequestToGetCurerncy; the success, error-body
                    // and failure callbacks below each dismiss it.
                    progressDialog.show();


                    EncashAmountModel encashAmountModel = new EncashAmountModel();

                    encashAmountModel.setUserID(userId);
                    // Example: an empty field with 300 available sends 300 points.
                    if(!entered_points.getText().toString().isEmpty())
                    {
                        encashAmountModel.setTotalPoints(Integer.parseInt(entered_points.getText().toString()));
                    }
                    else
                    {
                        encashAmountModel.setTotalPoints(Integer.parseInt(finalPointsLtw));
                    }
                    encashAmountModel.setTutorAcountID(accontId);
                    GetDataService service = RetrofitClientInstance
                            .getRetrofitInstance()
                            .create(GetDataService.class);

                    Call<PaymentSuccessModel> request = service
                            .EncashAmount("application/json", encashAmountModel);

                    // enqueue runs the call in the background, and Retrofit on Android delivers
                    // these callbacks on the main thread, so views and dialogs can be touched
                    // here.
                    request.enqueue(new retrofit2.Callback<PaymentSuccessModel>() {
                        @Override
                        public void onResponse(Call<PaymentSuccessModel> call, Response<PaymentSuccessModel> response) {

                            // Retrofit gives a body only for a successful response; otherwise
                            // errorBody holds the raw server reply.
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                successMesg = response.body().getMessage();
                                paymentSuccess();

                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    // The raw error text is shown as it is; reading it can throw
                                    // IOException, which is only printed.
                                    MyUtility.gimmeToastMessage(EncashTutorAmount.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                        @Override
                        public void onFailure(Call<PaymentSuccessModel> call, Throwable t) {
                            // A network failure only closes the progress dialog, without any
                            // message to the user.
                            progressDialog.dismiss();
                        }
                    });
                } else { //not connected
                    // Yes and No both go to mdialog_Retry_submit, which tells them apart by the
                    // button id.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder
                            .setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes",mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit)
                            .show();
                }
            }
        }

    }


    // Use retry and cancel  dialog when no internet available
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Retries the whole request, connectivity check included, so this dialog can
                    // appear again.
                    encashYourAmount();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Shows a non-cancelable dialog with successMesg; its OK button dismisses it and finishes this
     * activity.
     */
    public  void paymentSuccess()
    {
        final Dialog dialog = new Dialog(EncashTutorAmount.this);
        dialog.setContentView(R.layout.payment_success_dialog);
        dialog.setCancelable(false);
        Button button  = (Button) dialog.findViewById(R.id.payment_success_ok);
        TextView xml = dialog.findViewById(R.id.payment_success_msg_response);
        xml.setText(successMesg);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
              finish();
            }
        });
        dialog.show();
    }
    /**
     * Asks the server to convert the entered points, or all available points when the field is
     * empty, into currency; with no active network it returns without showing anything.
     */
    public void makeRequestToGetCurerncy()
    {
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) { //connected

                    //make and configure the progress bar if none exists, then show it
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.show();
                    GetDataService service = RetrofitClientInstance
                            .getRetrofitInstance()
                            .create(GetDataService.class);
                    // The points are sent as the same string the user typed.
                    Call<ConvertPointsToCurrencyModel> request ;
                    if(!entered_points.getText().toString().isEmpty()) {
                        request = service
                                .ConvertPointsToCurrency(entered_points.getText().toString(), "application/json");
                    }
                    else
                    {
                        request = service
                                .ConvertPointsToCurrency(finalPointsLtw, "application/json");
                    }
                    request.enqueue(new retrofit2.Callback<ConvertPointsToCurrencyModel>() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onResponse(Call<ConvertPointsToCurrencyModel> call, Response<ConvertPointsToCurrencyModel> response) {

                            // Only this branch enables the encash button and shows the amount and
                            // commission.
                            if (response.body() != null) {
                                encashAmount.setBackground(getDrawable(R.drawable.rounded_corner_btn));
                                encashAmount.setEnabled(true);
                                encashAmount.setClickable(true);
                                currency.setVisibility(View.VISIBLE);
                                commission.setVisibility(View.VISIBLE);
                                progressDialog.dismiss();
                                // amounts arrive in the smallest currency unit
                                if(locale.equals("US"))
                                {
                                    // Example: USD 1250 shows "$ 12.5" and INR 50000 shows "INR
                                    // 500.0", since dividing by 100.0 gives a double.
                                    currency.setText("$ "+(response.body().getControlsData().getUSD())/100.0);
                                }
                                else
                                {
                                    currency.setText("INR "+(response.body().getControlsData().getINR())/100.0);
                                }
                                // The commission is given in points, not in currency.
                                commission.setText("LTW Commission " + response.body().getControlsData().getLTWPoints() + " points");

                            } else if (response.errorBody() != null) {
                                // An error reply leaves the button and any earlier results as they
                                // were.
                                try {
                                    Toast.makeText(EncashTutorAmount.this,response.errorBody().string(),Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                progressDialog.dismiss();
                            }

                        }
                        @Override
                        public void onFailure(Call<ConvertPointsToCurrencyModel> call, Throwable t) {
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        }

    }

}
