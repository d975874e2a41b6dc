/*
 * Runs a screen where a user buys points, paying with either a newly typed card or one of their
 * saved cards. Setup binds the views, fills the expiry and points spinners, and formats the card
 * number as it is typed. If the device is online, it fetches the user's saved cards and the
 * per-unit prices, and those prices drive the live total shown as points are entered. Purchase
 * validates the chosen path: a new card is turned into a Stripe token and sent by
 * sendTokenToServer, while a saved card is charged by savedCards using its Stripe card id. Both
 * paths fill the shared payment object, post it through acceptPaymentByUser, store the returned
 * customer id in shared preferences and open AccountActivity.
 */
package com.selvitix.ltw.learnteachworld.payments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.icu.math.BigDecimal;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyPointsPayment extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Retrofit service used to post payments; makeRequest builds its own instance for the
     * saved-cards call.
     */
    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
    LinearLayout paymentView;
    /**
     * Single request object reused by both payment paths; savedCards or sendTokenToServer fills it
     * just before each post.
     */
    PaymentInfoToServer payment;
    RelativeLayout rlayoutCreditCards;
    SwitchCompat switchCompat;

    Button purchase;
    EditText editTxtCardNumber, nameoncard, cvvnum;
    Dialog progressDialog;
    Card card;
    private String expiryMonthStr;
    private String expiryYearStr;
    Spinner expirYearSpn, expiryMonthSpn;
    String emailId;
    String userID, customerId;
    /**
     * saveCardsBoolen mirrors the save-card switch through onCheckedChanged. savedcardPayments
     * becomes true when a saved card's CVV field is visible, gates the saved-card branch of
     * onClick, and is reset to false after a token is created.
     */
    boolean saveCardsBoolen = true, creditcardPyment = false, savedcardPayments = false;

    /**
     * View holder of the currently selected saved card, looked up by adapter position; it can be
     * null when that row is not laid out.
     */
    SaveCardsAdapter.SaveCardViewHolder holder;
    /**
     * Holder of the first saved card, assigned from outside this class and used in place of holder
     * when defaultValue is true.
     */
    public SaveCardsAdapter.SaveCardViewHolder defaultHolder;
    RadioButton creditCrdRbtn;
    LocationListener locationListener;
    LocationManager locationManager;
    double latitude, longitude;
    String CurrencySymbol;
    String strCurrencyCode = "", strCurrencySymbol = "";
    boolean codeSelected = false;
    int amount;
    /**
     * After points are typed, ltwPoints holds the total in hundredths of the currency unit, which
     * is later rounded and sent as the amount; finalValue is the same total in whole units, used
     * for display.
     */
    double totalAmount, bidAmount, tipAmount, otherAmount, finalValue,ltwPoints;
    public int defaultPos;
    public boolean defaultposRadioBtn;
    Calendar cal;
    int orderID, points,currencyPoint;
    /**
     * Adapter position of the selected saved card, set by setPosition; the new-card listener uses
     * it to find that row and deselect it.
     */
    public int position;
    /**
     * Country code of the device configuration; "IN" selects INR pricing and currency, and any
     * other value selects USD and "$".
     */
    String locale;
    /**
     * When true, purchase always uses the first saved card together with defaultHolder.
     */
    public boolean defaultValue = false;
    Spinner amountSpinner, currencySpinner;
    EditText amountEditext, pointsEditext, enterPoints;
    int selectedPoints;
    TextView currency_display, selected_points;
    /**
     * Last non-empty text of the points field; it is set only once the price model has arrived,
     * and both payment paths parse it as an int.
     */
    String enteredPoints;



    /**
     * Radio listener for the new-card option. Checking it shows the card form, deselects the
     * chosen saved card and hides that card's CVV row; unchecking it hides the form. Calling
     * setChecked(true) while the button is already checked does not notify the listener again, so
     * no loop occurs.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                rlayoutCreditCards.setVisibility(View.VISIBLE);
                creditCrdRbtn.setChecked(true);
                // findViewHolderForAdapterPosition returns null for rows that are not laid out,
                // hence the list-visibility test and the null check.
                if (recyclerView_saveCards.getVisibility() == View.VISIBLE) {
                    holder = (SaveCardsAdapter.SaveCardViewHolder) recyclerView_saveCards.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        holder.bankNameTxv.setChecked(false);
                        holder.rlayoutcvv.setVisibility(View.GONE);
                    }
                }
            } else {
                rlayoutCreditCards.setVisibility(View.GONE);
                creditCrdRbtn.setChecked(false);
            }


        }

    };
    ImageView backPayment;
    RecyclerView recyclerView_saveCards;
    /**
     * Created only when makeRequest succeeds, so it is null until then; setPosition,
     * setDefaultCard and onClick index into it.
     */
    ArrayList<SavedCardsDetails.UserCards> savedCardsDetails;
    SavedCardsDetails.UserCards savedCardsDetailsadpater;
    /**
     * Whole saved-cards response, which also carries the INR and USD price strings used to compute
     * the total; it stays null until makeRequest succeeds.
     */
    SavedCardsDetails savedCardsDetailsModel;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_points_payment);
        init();




    }

    /**
     * Reads the user id, email and account id from shared preferences, then binds the views. It
     * attaches the listeners before calling setChecked on the switch so that saveCardsBoolen
     * follows the switch's starting state. It finishes by calling initilaizationMethod, which
     * needs all of these views bound first.
     */
    public void init() {

        String currentDate = MyUtility.gimmeCurrentDatePayment();
        String convetUtcTime = MyUtility.convertDateToUTCToSendServer(currentDate);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        payment = new PaymentInfoToServer();
        userID = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        emailId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getEmailID();
        // The account id can be null for a user with no stored customer; both payment paths then
        // send an empty customer id.
        customerId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getAccountID();
        selected_points=findViewById(R.id.selected_points);
        cal = Calendar.getInstance();

        purchase = (Button) findViewById(R.id.purchase);
        editTxtCardNumber = (EditText) findViewById(R.id.cardnum);
        cvvnum = (EditText) findViewById(R.id.cvvnum);
        nameoncard = (EditText) findViewById(R.id.nameoncard);
        expirYearSpn = (Spinner) findViewById(R.id.yearspinner);
        expiryMonthSpn = (Spinner) findViewById(R.id.monthspinner);
        amountSpinner=(Spinner)findViewById(R.id.amount_spinner);
        switchCompat = (SwitchCompat) findViewById(R.id.boolensavecards);
        paymentView = (LinearLayout) findViewById(R.id.paymentview);
        recyclerView_saveCards = (RecyclerView) findViewById(R.id.recyclerview_savedcards);
        rlayoutCreditCards = (RelativeLayout) findViewById(R.id.rlayoutcreditcards);
        backPayment = (ImageView) findViewById(R.id.paymentback);
        creditCrdRbtn = (RadioButton) findViewById(R.id.radiobtncredit);
        amountEditext=(EditText)findViewById(R.id.amount_edtxt);
        pointsEditext=(EditText)findViewById(R.id.points_edtxt);
        currencySpinner=(Spinner)findViewById(R.id.currency_spinner);
        currency_display=(TextView)findViewById(R.id.currency_display);
        enterPoints=(EditText)findViewById(R.id.enter_points_text);

        recyclerView_saveCards.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView_saveCards.getContext(),
                DividerItemDecoration.VERTICAL);
        // requireNonNull throws at startup if the divider drawable cannot be resolved.
        mDividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.horizantal_line)));
        recyclerView_saveCards.addItemDecoration(mDividerItemDecoration);
        switchCompat.setOnCheckedChangeListener(this);
        switchCompat.setChecked(true);
        purchase.setOnClickListener(this);
        backPayment.setOnClickListener(this);

        creditCrdRbtn.setOnCheckedChangeListener(listener);
        initilaizationMethod();
    }

    /**
     * Records which saved card was chosen. Only when that card's CVV field is showing does it
     * switch to a saved-card payment and hide the new-card form.
     */
    public void setPosition(int position) {
        this.position = position;

        holder = (SaveCardsAdapter.SaveCardViewHolder) recyclerView_saveCards.findViewHolderForAdapterPosition(position);
        savedCardsDetailsadpater = savedCardsDetails.get(position);
        if (holder.cvvPinEdtx.getVisibility() == View.VISIBLE) {
            savedcardPayments = true;
            rlayoutCreditCards.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores its argument and always takes entry 0 of the list together with defaultHolder,
     * matching what onClick does when defaultValue is set.
     */
    public void setDefaultCard(int position) {

        savedCardsDetailsadpater = savedCardsDetails.get(0);
        if (defaultHolder.cvvPinEdtx.getVisibility() == View.VISIBLE) {
            savedcardPayments = true;
            rlayoutCreditCards.setVisibility(View.GONE);

        }
    }
    /**
     * Builds the month, year and points spinners with a disabled grey placeholder at index 0,
     * installs the card-number formatter, shows the currency symbol, and, when online, loads the
     * saved cards and starts the live points-to-price calculation.
     */
    @SuppressLint("NewApi")
    private void initilaizationMethod() {
        Typeface typeface = ResourcesCompat.getFont(this, R.font.noto_sans);

        // Index 0 is a placeholder that cannot be picked from the drop-down; isCardValid maps it
        // to "00" before parsing.
        String[] month = {"MM", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        List<String> monthsList = new ArrayList<>(Arrays.asList(month));
        ArrayAdapter<String> monthsListAdapter = new ArrayAdapter<String>(BuyPointsPayment.this, R.layout.spinner_item, monthsList) {
            @Override
            public boolean isEnabled(int position) {
                // Returning false for position 0 stops the placeholder from being selected again
                // once the user opens the list.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }

            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView v = (TextView) super.getDropDownView(position, convertView, parent);

                if (position == 0) {
                    // Set the disable item text color
                    v.setTextColor(getResources().getColor(R.color.grey_dark));
                    v.setTypeface(typeface);
                } else {
                    v.setTextColor(getResources().getColor(R.color.black));
                    v.setTypeface(typeface);
                }
                return v;

            }
        };

        monthsListAdapter.setDropDownViewResource(R.layout.spinner_item);
        expiryMonthSpn.setAdapter(monthsListAdapter);

        // Builds the year list as a placeholder followed by the current year through twenty years
        // ahead, inclusive. For a current year Y, that gives Y, Y+1 … Y+20, which is 21 selectable
        // years.
        ArrayList<String> year = new ArrayList<>();
        year.add("YYYY");
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int thisYear1 = cal.get(Calendar.YEAR) + 20;
        for (int i = thisYear; i <= thisYear1; i++) {
            year.add(Integer.toString(i));
        }


        ArrayAdapter<String> yearlist = new ArrayAdapter<String>(BuyPointsPayment.this, R.layout.spinner_item, year) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }

            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView v = (TextView) super.getDropDownView(position, convertView, parent);


                if (position == 0) {
                    // Set the disable item text color
                    v.setTextColor(getResources().getColor(R.color.grey_dark));
                    v.setTypeface(typeface);
                } else {
                    v.setTextColor(getResources().getColor(R.color.black));
                    v.setTypeface(typeface);
                }
                return v;

            }
        };
        yearlist.setDropDownViewResource(R.layout.spinner_item);
        expirYearSpn.setAdapter(yearlist);


        expiryMonthSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Stores the text of the selected item. Because the spinner starts at index 0,
                // this can be "MM" until the user picks a month.
                expiryMonthStr = parent.getSelectedItem().toString();

            }

            public void onNothingSelected(AdapterView<?> arg0) {

                expiryMonthStr = "00";
            }
        });
        expirYearSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                expiryYearStr = parent.getSelectedItem().toString();

            }

            public void onNothingSelected(AdapterView<?> arg0) {

                expiryYearStr = "0000";
            }
        });


        // Reformats the card number on every edit. It strips any non-digits, regroups the digits
        // with spaces by card prefix, and keeps the cursor where the user was typing.
        editTxtCardNumber.addTextChangedListener(new TextWatcher() {
            private boolean spaceDeleted;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // check if a space was deleted
                CharSequence charDeleted = charSequence.subSequence(i, i + i1);
                spaceDeleted = " ".equals(charDeleted.toString());

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Don't do anything
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Amex numbers (starting with 3) are grouped 4-6-5, all others in groups of 4
                if (editTxtCardNumber.getText().length() > 0 && editTxtCardNumber.getText().
                        charAt(0) == '3') {
                    // A limit of 23 characters leaves room for up to 19 digits plus their
                    // separating spaces.
                    editTxtCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
                    // The watcher removes itself before setText, because setText would otherwise
                    // call it again recursively; it is re-added at the end of the branch.
                    editTxtCardNumber.removeTextChangedListener(this);
                    int cursorPosition = editTxtCardNumber.getSelectionStart();
                    String withSpaces = formatTextAmEx(editable);
                    editTxtCardNumber.setText(withSpaces);
                    // Shifts the cursor by the number of spaces that were added. For example,
                    // typing "41111" with the cursor at 5 becomes "4111 1", which is one character
                    // longer, so the cursor moves to 6.
                    editTxtCardNumber.setSelection(cursorPosition + (withSpaces.length() - editable.length()));
                    // When the user backspaces over a space, for example "4111 1" to "41111" with
                    // the cursor at 4, reformatting restores "4111 1" and moves the cursor to 5.
                    // Subtracting one puts the cursor back at 4, just before the space.
                    if (spaceDeleted) {
                        editTxtCardNumber.setSelection(editTxtCardNumber.getSelectionStart() - 1);
                        spaceDeleted = false;
                    }
                    editTxtCardNumber.addTextChangedListener(this);
                } else if (editTxtCardNumber.getText().length() > 0 && (editTxtCardNumber.getText().charAt(0) == '4' || editTxtCardNumber.getText().charAt(0) == '5')) {
                    editTxtCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
                    editTxtCardNumber.removeTextChangedListener(this);
                    int cursorPosition = editTxtCardNumber.getSelectionStart();
                    String withSpaces = formatTextVisaMasterCard(editable);
                    editTxtCardNumber.setText(withSpaces);
                    editTxtCardNumber.setSelection(cursorPosition + (withSpaces.length() - editable.length()));
                    if (spaceDeleted) {
                        editTxtCardNumber.setSelection(editTxtCardNumber.getSelectionStart() - 1);
                        spaceDeleted = false;
                    }
                    editTxtCardNumber.addTextChangedListener(this);
                } else {
                    editTxtCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
                    editTxtCardNumber.removeTextChangedListener(this);
                    int cursorPosition = editTxtCardNumber.getSelectionStart();
                    String withSpaces = formatTextVisaMasterCard(editable);
                    editTxtCardNumber.setText(withSpaces);
                    editTxtCardNumber.setSelection(cursorPosition + (withSpaces.length() - editable.length()));
                    if (spaceDeleted) {
                        editTxtCardNumber.setSelection(editTxtCardNumber.getSelectionStart() - 1);
                        spaceDeleted = false;
                    }
                    editTxtCardNumber.addTextChangedListener(this);
                }
            }
        });

        // Read once here; both payment paths and the price calculation reuse this value.
        locale = getResources().getConfiguration().locale.getCountry();
        String[] amount_prices ={"Select Points","100 points","200 points","300 points","400 points",
            "500 points","600 points","700 points","800 points","900 points","1000 points"};
        List<String> amount_list = new ArrayList<>(Arrays.asList(amount_prices));
        ArrayAdapter<String> amount_priceAdapter = new ArrayAdapter<String>(BuyPointsPayment.this, R.layout.spinner_item, amount_list) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }

            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView v = (TextView) super.getDropDownView(position, convertView, parent);

                if (position == 0) {
                    // Set the disable item text color
                    v.setTextColor(getResources().getColor(R.color.grey_dark));
                    v.setTypeface(typeface);
                } else {
                    v.setTextColor(getResources().getColor(R.color.black));
                    v.setTypeface(typeface);
                }
                return v;

            }
        };

        amount_priceAdapter.setDropDownViewResource(R.layout.spinner_item);
        amountSpinner.setAdapter(amount_priceAdapter);


        // The currency symbol shown next to the total follows the same "IN" rule as the pricing.
        if (locale.equalsIgnoreCase("IN")) {
            currency_display.setText("INR");
        } else {
            currency_display.setText("$");
        }

        // When offline, neither the saved-cards request nor the points watcher is set up, so no
        // total is ever computed on this screen.
        if (!MyUtility.isNetworkAvailable(BuyPointsPayment.this)) {
            MyUtility.gimmeSnackBarWithAction(paymentView, getString(R.string.no_internet));
        }else{
            makeRequest();
            enterPoints.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Clearing the points field clears the displayed total, because
                    // afterTextChanged does nothing for empty text.
                    if(charSequence.length()==0){
                        selected_points.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (editable.length() > 0) {

                        // Prices are not loaded yet; when makeRequest succeeds, it re-sets the
                        // field text so that this watcher runs again with the prices available.
                        if (savedCardsDetailsModel == null) {
                            return;
                        }
                        enteredPoints=editable.toString();
                        // The total is points ÷ 100 × unit price. For example, with 250 points and
                        // a USD price of "5", points becomes 2.5, total is 2.5 × 5 × 100 = 1250,
                        // ltwPoints is 1250 and finalValue is 12.5.
                        double enteredPnts = new BigDecimal(enteredPoints).doubleValue();
                        double points=enteredPnts/100;
                        int perDollarPrice;
                        if (locale.equals("IN")) {
                            perDollarPrice = Integer.parseInt(savedCardsDetailsModel.getINR());
                        } else {
                            perDollarPrice = Integer.parseInt(savedCardsDetailsModel.getUSD());
                        }
                        // Multiplying by 100 expresses the total in hundredths of the currency
                        // unit, which is the amount the payment request carries.
                        double total = ((points)*perDollarPrice)*100;
                        ltwPoints=total;
                        finalValue=total/100;

                        double valueInDouble=finalValue;
                        // Formatting with Locale.US guarantees a '.' decimal separator so that
                        // parseDouble accepts the string. parseDouble then drops trailing zeros,
                        // so "12.50" is shown as 12.5.
                        String finalPoints = String.format(Locale.US, "%.2f",valueInDouble);
                        selected_points.setText(""+Double.parseDouble(finalPoints));


                    }

                }
            });

        }


    }


    /**
     * Deselects the new-card option and hides its form. The radio listener also runs and hides the
     * form again, which has no further effect.
     */
    public void unCheckNewCardRadioButton() {
        creditCrdRbtn.setChecked(false);
        rlayoutCreditCards.setVisibility(View.GONE);
    }


    /**
     * Keeps only the digits and puts a space before the 5th, 9th, 13th and later digits in groups
     * of four. For example, "4111111111111111" becomes "4111 1111 1111 1111".
     */
    private String formatTextVisaMasterCard(CharSequence charSequence) {
        StringBuilder stringBuilder = new StringBuilder();
        int count = 0;
        for (int i = 0; i < charSequence.length(); ++i) {
            if (Character.isDigit(charSequence.charAt(i))) {
                if (count % 4 == 0 && count > 0) stringBuilder.append(" ");
                stringBuilder.append(charSequence.charAt(i));
                ++count;
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Keeps only the digits and puts spaces before the 5th and 11th digits, giving groups of 4, 6
     * and the rest. For example, "378282246310005" becomes "3782 822463 10005".
     */
    private String formatTextAmEx(CharSequence charSequence) {
        StringBuilder stringBuilder = new StringBuilder();
        int count = 0;
        for (int i = 0; i < charSequence.length(); ++i) {
            if (Character.isDigit(charSequence.charAt(i))) {
                if (count > 0 && (count == 4 || count == 10)) stringBuilder.append(" ");
                stringBuilder.append(charSequence.charAt(i));
                ++count;
            }
        }

        return stringBuilder.toString();
    }

    /**
     * This activity is registered only on the save-card switch, so the stored flag decides whether
     * a new card is saved in sendTokenToServer.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        saveCardsBoolen = isChecked;
    }

    /**
     * Handles the purchase and back buttons. For a purchase, the new-card radio button chooses
     * between tokenizing the typed card and charging the selected saved card.
     */
    @Override
    public void onClick(View v)
    {
        if(v==purchase) {
            boolean avalue = true;

            // In default mode, the first saved card and defaultHolder replace any earlier
            // selection.
            if (defaultValue) {
                holder = defaultHolder;
                savedCardsDetailsadpater = savedCardsDetails.get(0);
                if (holder.cvvPinEdtx.getVisibility() == View.VISIBLE) {
                    savedcardPayments = true;
                }

            } else {

                // This check only shows a toast and does not stop the flow; with nothing selected,
                // neither branch below goes on to make a payment.
                if (savedCardsDetailsadpater == null && !creditCrdRbtn.isChecked()) {
                    MyUtility.gimmeToastMessage(BuyPointsPayment.this, "Select Credit/Debit/ATM Card");

                }

            }

            // Runs every check so that each bad field shows its own error. An empty CVV fails both
            // the empty and the length checks, and the second message replaces the first.
            if (creditCrdRbtn.isChecked()) {
                if (enterPoints.getText().toString().isEmpty()) {
                    enterPoints.setError("Please enter points");
                    avalue = false;
                }
                if (cvvnum.getText().toString().isEmpty()) {
                    cvvnum.setError("Please enter Cvv of the card");
                    avalue = false;
                }

                if (cvvnum.getText().toString().trim().length() < 3) {
                    cvvnum.setError("Cvv number should be 3 digits");
                    avalue = false;
                }

                if (cvvnum.getText().toString().trim().length() > 4) {
                    cvvnum.setError("Cvv number should be 3 or 4 digits");
                    avalue = false;
                }

                if (nameoncard.getText().toString().isEmpty()) {
                    nameoncard.setError("Please enter name provided on the card");
                    avalue = false;
                }
                if ((editTxtCardNumber.getText().toString().isEmpty())) {
                    editTxtCardNumber.setError("Please enter card number");
                    avalue = false;
                }

                // The loader is shown only when all checks pass; submitCard is responsible for
                // dismissing it on any failure.
                if (avalue) {
                    progressDialog=showLoader(BuyPointsPayment.this);
                    progressDialog.show();
                    submitCard(v);
                }

            } else {

                // A saved-card payment needs a chosen card, its holder and the savedcardPayments
                // flag; without all three, the click does nothing. The checks stop at the first
                // failure.
                if (savedCardsDetailsadpater != null && holder != null && savedcardPayments) {

                    if (holder.cvvPinEdtx.getText().toString().isEmpty()) {
                        holder.cvvPinEdtx.setError("Please enter Cvv of the card");
                    } else if (holder.cvvPinEdtx.getText().toString().trim().length() < 3) {
                        holder.cvvPinEdtx.setError("Cvv number should be 3 digits");
                    } else if (holder.cvvPinEdtx.getText().toString().trim().length() > 4) {
                        holder.cvvPinEdtx.setError("Cvv number should be 3 or 4 digits");
                    }else if (enterPoints.getText().toString().isEmpty()) {
                        enterPoints.setError("Please enter points");
                    }else {
                        savedCards();
                    }

                }

            }


        }

        if(v==backPayment){
            finish();
        }

    }
    /**
     * Shows a loader that the user cannot cancel, so it stays up until code dismisses it. The
     * dialog is already showing when returned, so the callers' extra show() changes nothing.
     */
    public static Dialog showLoader(Context context){

        final Dialog progressDialog = new Dialog(context);
        progressDialog.setContentView(R.layout.progress_bar_layout);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Same as showLoader, except the user can cancel the dialog.
     */
    public static Dialog showLoaderForWebPage(Context context){

        final Dialog progressDialog = new Dialog(context);
        progressDialog.setContentView(R.layout.progress_bar_layout);
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }


    /**
     * Charges a saved card. It rechecks that card's CVV, then fills the payment with the card's
     * Stripe id, never saves the card, sets the currency by locale, the rounded amount and the
     * typed points, and posts it asynchronously.
     */
    private void savedCards() {
        progressDialog = showLoader(this);
        progressDialog.show();
        if (holder.cvvPinEdtx.getVisibility() == View.VISIBLE) {

            if (holder.cvvPinEdtx.getText().toString().isEmpty()) {
                holder.cvvPinEdtx.requestFocus();
                holder.cvvPinEdtx.setError("Please enter Cvv of the card");
                progressDialog.dismiss();
            } else if (holder.cvvPinEdtx.getText().toString().length() > 4) {
                holder.cvvPinEdtx.setError("Cvv number should be maximum 4 digits.");
                progressDialog.dismiss();
            } else {
                payment.setUserID(userID);
                payment.setEmailID(emailId);
                payment.setDescription("");
                payment.setShouldCardBeSaved(false);
                if (customerId != null){
                    payment.setCustomerId(customerId);
                }else {
                    payment.setCustomerId("");
                }

                payment.setStripeCardID(savedCardsDetailsadpater.getStripeCardID());

                if (locale.equals("IN")) {
                    payment.setCurrencyCode("INR");
                } else {
                    payment.setCurrencyCode("USD");
                }
                // The amount is sent as a rounded whole number of hundredths; for example, an
                // ltwPoints value of 1250.0 is sent as 1250.
                int finalPoints=(int)Math.round(ltwPoints);
                payment.setAmount(finalPoints);
                int points=Integer.parseInt(enteredPoints);
                payment.setPoints(points);

                Call<CustomerIdModel> call = getDataService.acceptPaymentByUser("application/json", payment);
                call.enqueue(new Callback<CustomerIdModel>() {
                    @Override
                    public void onResponse(@NonNull Call<CustomerIdModel> call, @NonNull Response<CustomerIdModel> response) {
                        progressDialog.dismiss();
                        // On success, shows the server message and stores the returned customer id
                        // as the account id; init reads that id back into customerId on the next
                        // visit.
                        if (response.body() != null) {
                            progressDialog.dismiss();

                            String message = response.body().getMessage();
                            MyUtility.gimmeToastMessage(BuyPointsPayment.this, message);
                            SharedPrefUserData userData = MyUtility.gimmeUserDataFromSharedPref(BuyPointsPayment.this);
                            userData.getControlsData().getLsv_userdetails().setAccountID(response.body().getControlsData().getCustomerID());
                            MyUtility.saveUserDataInSharedPref(BuyPointsPayment.this, userData);
                            Intent intent = new Intent(BuyPointsPayment.this, AccountActivity.class);
                            // With CLEAR_TOP, any activities above an existing AccountActivity in
                            // the task are closed; finish() also removes this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else if (response.errorBody() != null) {
                            progressDialog.dismiss();
                            try {
                                String errorStr = response.errorBody().string();
                                MyUtility.gimmeToastMessage(BuyPointsPayment.this, MyUtility.giveErrorMessage(Objects.requireNonNull(errorStr)));
                                progressDialog.dismiss();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                        }

                    }


                    // Network or conversion failures show the throwable's text and close the
                    // loader.
                    @Override
                    public void onFailure(@NonNull Call<CustomerIdModel> call, @NonNull Throwable t) {
                        Toast.makeText(BuyPointsPayment.this, t.toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });


            }
        }
    }


    /**
     * Tokenizes the typed card asynchronously with Stripe. On success it hands the token id to
     * sendTokenToServer; if validation fails, Stripe reports an error or an exception is thrown,
     * it dismisses the loader that onClick opened.
     */
    public void submitCard(View v) {

        if (isCardValid()) {

            try {

                Stripe stripe = new Stripe(this, "YOUR_STRIPE_PUBLISHABLE_KEY");
                stripe.createToken(card, "YOUR_STRIPE_PUBLISHABLE_KEY", new TokenCallback()


                {

                    public void onSuccess(Token token) {

                        // Marks the payment as a new-card payment before the token is sent.
                        savedcardPayments = false;
                        sendTokenToServer(token.getId());
                    }

                    public void onError(Exception error) {
                        progressDialog.dismiss();
                        Toast.makeText(BuyPointsPayment.this, error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
                progressDialog.dismiss();
            }


        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends a new-card token payment. A null enteredPoints means the prices never loaded or the
     * points watcher never stored a value, and this is reported with the no-internet snackbar.
     */
    private void sendTokenToServer(String token) {

        if (enteredPoints == null) {
            progressDialog.dismiss();
            MyUtility.gimmeSnackBarWithAction(paymentView, getString(R.string.no_internet));
            return;
        }
        payment.setUserID(userID);
        payment.setDescription("");
        payment.setToken(token);
        payment.setEmailID(emailId);
        // Whether to save the card follows the switch, which starts checked.
        payment.setShouldCardBeSaved(saveCardsBoolen);
        if (customerId != null) {
            payment.setCustomerId(customerId);
        } else {
            payment.setCustomerId("");
        }
        // The saved-card id is left empty on this path, because the new card is carried by the
        // token instead.
        payment.setStripeCardID("");
        if (locale.equals("IN")) {
            payment.setCurrencyCode("INR");
        } else {
            payment.setCurrencyCode("USD");
        }
        int finalPoints=(int)Math.round(ltwPoints);
        payment.setAmount(finalPoints);
        int points=Integer.parseInt(enteredPoints);
        payment.setPoints(points);

        Call<CustomerIdModel> call = getDataService.acceptPaymentByUser("application/json", payment);
        call.enqueue(new Callback<CustomerIdModel>() {
            @Override
            public void onResponse(@NonNull Call<CustomerIdModel> call, @NonNull Response<CustomerIdModel> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    progressDialog.dismiss();

                    String message = response.body().getMessage();
                    String status = response.body().toString();
                    MyUtility.gimmeToastMessage(BuyPointsPayment.this, message);
                    SharedPrefUserData userData = MyUtility.gimmeUserDataFromSharedPref(BuyPointsPayment.this);
                    // As in savedCards, the returned customer id is stored as the account id in
                    // shared preferences.
                    userData.getControlsData().getLsv_userdetails().setAccountID(response.body().getControlsData().getCustomerID());
                    MyUtility.saveUserDataInSharedPref(BuyPointsPayment.this, userData);
                    Intent intent = new Intent(BuyPointsPayment.this, AccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (response.errorBody() != null) {
                    progressDialog.dismiss();

                    try {
                        String errorStr = response.errorBody().string();
                        MyUtility.gimmeToastMessage(BuyPointsPayment.this, MyUtility.giveErrorMessage(Objects.requireNonNull(errorStr)));
                        progressDialog.dismiss();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }


            @Override
            public void onFailure(@NonNull Call<CustomerIdModel> call, @NonNull Throwable t) {
                Toast.makeText(BuyPointsPayment.this, t.toString(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });


    }

    /**
     * Builds a Stripe Card from the form and validates it. When the card fails, it tests number,
     * expiry month, CVC, name and expiry date in that order and shows a toast for the first
     * failure only.
     */
    private boolean isCardValid() {

        // The placeholders are mapped to zero strings so that parseInt succeeds; Stripe's
        // validation then rejects month 00 and year 0000.
        if (expiryMonthStr.equalsIgnoreCase("mm")) {
            expiryMonthStr = "00";
        }

        if (expiryYearStr.equalsIgnoreCase("yyyy")) {
            expiryYearStr = "0000";
        }

        // The number is passed with its display spaces, and the remaining address fields are given
        // as empty strings.
        card = new Card(editTxtCardNumber.getText().toString(), Integer.valueOf(Integer.parseInt(expiryMonthStr)), Integer.valueOf(Integer.parseInt(expiryYearStr)), cvvnum.getText().toString(), nameoncard.getText().toString(),"","","","","","","");

        if (card.validateCard()) {
            return true;

        } else if (!card.validateNumber()) {
            Toast.makeText(BuyPointsPayment.this, R.string.invalid_card_number, Toast.LENGTH_SHORT).show();
        } else if (!card.validateExpMonth()) {
            Toast.makeText(BuyPointsPayment.this, R.string.invalid_card_expiry_month, Toast.LENGTH_SHORT).show();
        } else if (!card.validateCVC()) {
            Toast.makeText(BuyPointsPayment.this, R.string.invalid_cvc, Toast.LENGTH_SHORT).show();
        } else if (nameoncard.getText().toString().isEmpty()) {
            Toast.makeText(BuyPointsPayment.this, R.string.provide_name_on_card, Toast.LENGTH_SHORT).show();
        } else if (!card.validateExpiryDate()) {
            Toast.makeText(BuyPointsPayment.this, R.string.invalid_expiry_date, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(BuyPointsPayment.this, R.string.invalid_card_details, Toast.LENGTH_SHORT).show();
        }


        return false;
    }

    /**
     * Fetches the user's saved cards and prices. On success it creates the card list, stores the
     * model and re-sets the points text so the watcher recomputes the total, then fills the list
     * through onSuccess.
     */
    private void makeRequest() {
        Call<SavedCardsDetails> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                .getUserCards("application/json", userID);
        call.enqueue(new Callback<SavedCardsDetails>() {
            @Override
            public void onResponse(@NonNull Call<SavedCardsDetails> call, @NonNull Response<SavedCardsDetails> response) {

                if (response.body() != null) {
                    savedCardsDetails = new ArrayList<SavedCardsDetails.UserCards>();
                    savedCardsDetailsModel=response.body();
                    // Assigning the same text fires the points watcher, which now finds the price
                    // model set and computes the total for points typed before the response
                    // arrived.
                    enterPoints.setText(enterPoints.getText().toString());
                    onSuccess(response);
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(BuyPointsPayment.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<SavedCardsDetails> call, @NonNull Throwable t) {
                // Any failure of this request is reported as no internet.
                MyUtility.gimmeSnackBarWithAction(paymentView, getString(R.string.no_internet));
            }
        });
    }

    /**
     * Fills and shows the saved-card list only when the response contains at least one card. The
     * else branch runs only for a null body, which makeRequest never passes; an empty card array
     * leaves the list's visibility as the layout set it.
     */
    private void onSuccess(Response<SavedCardsDetails> response) {
        if (response.body() != null) {
            if (response.body().getUserCards() != null && response.body().getUserCards().length > 0) {
                savedCardsDetails.addAll(Arrays.asList(response.body().getUserCards()));
                SaveCardsAdapter adapter = new SaveCardsAdapter(this, savedCardsDetails);

                recyclerView_saveCards.setAdapter(adapter);
                recyclerView_saveCards.setVisibility(View.VISIBLE);
            }
        } else {
            position = 0;
            recyclerView_saveCards.setVisibility(View.GONE);
        }

    }

}
