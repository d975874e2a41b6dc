/*
 * Collects a card from a form, checks it field by field, turns it into a token with the Stripe SDK
 * and posts that token to the payment service, then writes the returned customer id into the saved
 * user data and reopens the account screen. Control runs from onClick to readCard to createToken,
 * whose success callback calls registerAccount, whose Retrofit callback ends the flow. The
 * progress dialog and the disabled register button span both asynchronous steps: every failure
 * path dismisses the dialog and re-enables the button, while createToken's success path leaves
 * that to registerAccount.
 */
package com.selvitix.ltw.learnteachworld.payments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AccountActivity;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the card a tutor is paid out to. Opened from the account screen while the user has no
 * AccountID. The card is turned into a payment token on the device, sent with no amount and the
 * keep-card flag through Payment/AcceptPayment, and the customer id that comes back is stored as
 * the user's AccountID, which the encash screen sends as the tutor's account.
 */
public class TutorRegistration extends AppCompatActivity implements View.OnClickListener {

    /**
     * Parent view for the no-internet snackbar.
     */
    LinearLayout mainLayout;
    ImageView back;
    EditText nameOnCard, cardNumber, cvv;
    Spinner expiryMonth, expiryYear;
    Button register;
    /**
     * Set in createToken and dismissed by whichever callback ends the attempt, so it is only
     * touched after a register click.
     */
    Dialog progressDialog;
    /**
     * Read once in init. registerAccount sends userId and emailId, sends customerId as "" when it
     * is null, and uses locale, which holds only the device's country code, to pick the currency.
     */
    String userId, emailId, customerId, locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_registration);
        init();
    }

    private void init() {
        mainLayout = findViewById(R.id.tutor_registration_layout);
        back = findViewById(R.id.back_tutor_registration);
        nameOnCard = findViewById(R.id.name_on_card_tutor_registration);
        cardNumber = findViewById(R.id.card_number_tutor_registration);
        cvv = findViewById(R.id.cvv_tutor_registration);
        expiryMonth = findViewById(R.id.month_tutor_registration);
        expiryYear = findViewById(R.id.year_tutor_registration);
        register = findViewById(R.id.register_tutor_account);

        // The saved user data is read only here, so a later change to it is not seen by this
        // screen until it is created again.
        SharedPrefUserData.UserData userData = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails();
        userId = userData.getUserID();
        emailId = userData.getEmailID();
        customerId = userData.getAccountID();
        locale = getResources().getConfiguration().locale.getCountry();

        // Index 0 is the prompt, so each month's spinner position equals its number: "03" sits at
        // position 3, and readCard passes the position straight on as the expiry month.
        List<String> months = new ArrayList<>();
        months.add("MM");
        for (int i = 1; i <= 12; i++) {
            months.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        expiryMonth.setAdapter(promptAdapter(months));

        List<String> years = new ArrayList<>();
        years.add("YYYY");
        // Years run from the current year Y to Y+20, which is 21 entries after the prompt;
        // readCard parses the chosen text rather than using the position.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear; i <= thisYear + 20; i++) {
            years.add(String.valueOf(i));
        }
        expiryYear.setAdapter(promptAdapter(years));

        back.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    /**
     * Adapter whose first item is a disabled prompt.
     */
    private ArrayAdapter<String> promptAdapter(List<String> items) {
        // An anonymous subclass, so the prompt row can be made unselectable and coloured apart
        // from the real items while the spinner still starts on it.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, items) {
            @Override
            public boolean isEnabled(int position) {
                // The prompt can't be picked from the drop-down, but the spinner shows it until
                // the user chooses, so readCard sees position 0 for an untouched spinner.
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
                // Only the drop-down rows are recoloured here; the prompt row gets a different
                // colour from the items, and the closed spinner keeps the layout's colour.
                textView.setTextColor(position == 0 ? 0xFF9E9E9E : 0xFF212121);
                return textView;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        return adapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tutor_registration:
                finish();
                break;
            case R.id.register_tutor_account:
                // The network check comes first, so an offline device gets a snackbar and no
                // validation or token request runs.
                if (!MyUtility.isNetworkAvailable(this)) {
                    MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
                } else {
                    // readCard shows its own toast when it returns null, so nothing more is shown
                    // here.
                    Card card = readCard();
                    if (card != null) {
                        createToken(card);
                    }
                }
                break;
        }
    }

    /**
     * The card from the form, or null after a toast naming the first problem found.
     */
    private Card readCard() {
        // Position 0, the prompt, yields month 0, which validateExpMonth rejects, so an unchosen
        // month is reported as an invalid expiry month.
        int month = expiryMonth.getSelectedItemPosition();
        // An unchosen year gives 0 instead of parsing "YYYY", which would throw
        // NumberFormatException; year 0 then fails validateExpiryDate.
        int year = expiryYear.getSelectedItemPosition() > 0
                ? Integer.parseInt(expiryYear.getSelectedItem().toString()) : 0;
        // Spaces are stripped from the card number, so a number typed in groups of four is checked
        // as one run of digits.
        Card card = new Card(cardNumber.getText().toString().replace(" ", ""), month, year,
                cvv.getText().toString().trim(), nameOnCard.getText().toString().trim(),
                "", "", "", "", "", "", "");

        // The checks run in this order and only the first failure is reported; for example, a
        // wrong card number together with an empty CVC shows only the card-number toast.
        if (nameOnCard.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.provide_name_on_card, Toast.LENGTH_SHORT).show();
        } else if (!card.validateNumber()) {
            Toast.makeText(this, R.string.invalid_card_number, Toast.LENGTH_SHORT).show();
        } else if (!card.validateExpMonth()) {
            Toast.makeText(this, R.string.invalid_card_expiry_month, Toast.LENGTH_SHORT).show();
        } else if (!card.validateExpiryDate()) {
            Toast.makeText(this, R.string.invalid_expiry_date, Toast.LENGTH_SHORT).show();
        } else if (!card.validateCVC()) {
            Toast.makeText(this, R.string.invalid_cvc, Toast.LENGTH_SHORT).show();
        } else if (card.validateCard()) {
            return card;
        } else {
            Toast.makeText(this, R.string.invalid_card_details, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    private void createToken(Card card) {
        progressDialog = MyUtility.showLoader(this);
        // The button stays disabled until a callback ends the attempt, so a second tap can't start
        // a second token request.
        register.setEnabled(false);
        try {
            Stripe stripe = new Stripe(this, "YOUR_STRIPE_PUBLISHABLE_KEY");
            stripe.createToken(card, "YOUR_STRIPE_PUBLISHABLE_KEY", new TokenCallback() {
                public void onSuccess(Token token) {
                    // The loader stays up and the button stays disabled; registerAccount's
                    // callbacks release them once the server replies.
                    registerAccount(token.getId());
                }

                public void onError(Exception error) {
                    progressDialog.dismiss();
                    register.setEnabled(true);
                    Toast.makeText(TutorRegistration.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // This covers exceptions thrown while the request is being set up, before any callback
            // runs; the attempt is undone without a message to the user.
            e.printStackTrace();
            progressDialog.dismiss();
            register.setEnabled(true);
        }
    }

    /**
     * Sends the card token with no amount and no points, asking the server to keep the card. The
     * returned customer id becomes the user's AccountID.
     */
    private void registerAccount(String token) {
        PaymentInfoToServer registration = new PaymentInfoToServer();
        registration.setUserID(userId);
        registration.setEmailID(emailId);
        registration.setDescription("Tutor account registration");
        registration.setToken(token);
        registration.setShouldCardBeSaved(true);
        // A null AccountID is sent as an empty string rather than being left out.
        registration.setCustomerId(customerId != null ? customerId : "");
        registration.setStripeCardID("");
        // The currency follows the locale's country: "IN" in any letter case gives "INR", and any
        // other country gives "USD".
        registration.setCurrencyCode(locale.equalsIgnoreCase("IN") ? "INR" : "USD");
        registration.setAmount(0);
        registration.setPoints(0);

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<CustomerIdModel> call = service.acceptPaymentByUser("application/json", registration);
        call.enqueue(new Callback<CustomerIdModel>() {
            @Override
            public void onResponse(@NonNull Call<CustomerIdModel> call, @NonNull Response<CustomerIdModel> response) {
                // The loader and button are released before the body is looked at, so every reply,
                // good or bad, ends the attempt.
                progressDialog.dismiss();
                register.setEnabled(true);
                // Success needs the body, its ControlsData and the CustomerID all to be non-null;
                // a body without a customer id falls to the next branch and is shown as an error.
                if (response.body() != null && response.body().getControlsData() != null
                        && response.body().getControlsData().getCustomerID() != null) {
                    MyUtility.gimmeToastMessage(TutorRegistration.this, response.body().getMessage());
                    // The user data is read again from shared preferences instead of reusing the
                    // copy from init, and only the AccountID is changed before it is saved back.
                    SharedPrefUserData userData = MyUtility.gimmeUserDataFromSharedPref(TutorRegistration.this);
                    userData.getControlsData().getLsv_userdetails().setAccountID(response.body().getControlsData().getCustomerID());
                    MyUtility.saveUserDataInSharedPref(TutorRegistration.this, userData);
                    // The account screen reads the AccountID when it is created, so it is opened
                    // afresh to show encashing instead of registration.
                    Intent intent = new Intent(TutorRegistration.this, AccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finish removes this screen, so pressing back does not return to the
                    // registration form.
                    finish();
                } else if (response.body() != null) {
                    MyUtility.gimmeToastMessage(TutorRegistration.this, MyUtility.giveErrorMessage(response.body().getMessage()));
                } else if (response.errorBody() != null) {
                    try {
                        // This branch is reached for non-2xx replies; if reading the error body
                        // throws, the exception is only printed and the user sees no message.
                        MyUtility.gimmeToastMessage(TutorRegistration.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerIdModel> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                register.setEnabled(true);
                // Called for network or conversion failures; the throwable's text is shown as it
                // is.
                Toast.makeText(TutorRegistration.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
