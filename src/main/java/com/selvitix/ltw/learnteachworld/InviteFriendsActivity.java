/*
 * Shows a screen for inviting friends by email to one item (a group, test, class, question or
 * course), described by intent extras, and sends the invite to the server. The typed text drives a
 * server search for matching addresses: three or more characters set a flag and start a one-second
 * timer, and when the timer finishes a Retrofit call fills an autocomplete dropdown of checkbox
 * rows. Addresses come in through the add button, a suggestion click or a checked row, and all of
 * them go into one shared, de-duplicated list. Each change to that list rebuilds the recycler view
 * and the semicolon-joined string that the invite request posts.
 */
package com.selvitix.ltw.learnteachworld;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.GradesAdapter;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as the click listener for its own back, add and invite views. It also acts as the image
 * getter for Html.fromHtml, which it calls with itself when rendering question text.
 */
@SuppressWarnings("deprecation")
public class InviteFriendsActivity extends AppCompatActivity implements View.OnClickListener, Html.ImageGetter {

    Button inviteBtn;
    AutoCompleteTextView emailidsEdittext;
    RecyclerView emailidrecyclerview;
    TextView inviteText, firstTextview, secondTextview, thirdTextview, fourthtextview, addEmailids, titleTextview;
    ProgressBar progressBar;
    ImageView backBtn;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    /**
     * The chosen addresses, shared by the add button and the dropdown checkboxes. After every
     * insertion it is passed through a HashSet, so it never holds duplicates but its order is not
     * kept.
     */
    List<String> emailIds = new ArrayList<>();
    String uniqueId, title;
    String userId = "", diseaseId;
    String emailsToSendServer = "";
    String firstTxt, secondTxt, thirdTxt, fourthTxt;
    /**
     * Marks that the text changed since the last search. The timer only runs a search while it is
     * true, and the timer clears it when a search starts.
     */
    boolean isTextChanged = false;
    String  searchedText = "", searchUrl = "", searcheddisease;
    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> list2 = new ArrayList<>();
    EmailIdAdapter emailAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the addresses from the latest search response. The dropdown adapter uses this same
     * list instance, so clearing it on the next response also changes the adapter's data.
     */
    List<String> emailTagList = new ArrayList<>();
    /**
     * Passed unchanged as the search type in every email search request.
     */
    int searchType = 0;
    /**
     * Read from the "inviteType" extra with a default of 0. It chooses the labels in init and is
     * sent to the server as InviteType.
     */
    private int inviteType;

    /**
     * Handles both buttons of the no-internet dialog. "Yes" calls sendInviteRequest again, which
     * re-checks connectivity and may show this dialog once more; "No" only dismisses it.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    sendInviteRequest();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        init();
    }

    /**
     * Binds the views, reads the signed-in user and the intent extras, and fills the four detail
     * lines by invite type. It then installs the text watcher and the suggestion click handler
     * that together drive the search.
     */
    private void init() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        emailidrecyclerview = findViewById(R.id.email_tag_recycler_view);
        emailidsEdittext = findViewById(R.id.add_emails_invite);
        addEmailids = findViewById(R.id.submit_emailids_invite);
        inviteBtn = findViewById(R.id.invite_btn);
        backBtn = findViewById(R.id.back_invite);
        firstTextview = findViewById(R.id.date_time_invite);
        secondTextview = findViewById(R.id.tutor_name_invite);
        thirdTextview = findViewById(R.id.course_invite);
        fourthtextview = findViewById(R.id.curriculam_invite);
        inviteText = findViewById(R.id.invite_text);
        titleTextview = findViewById(R.id.title_invite);
        emailidrecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adjust-pan keeps the email field visible above the keyboard by panning the window rather
        // than resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        addEmailids.setOnClickListener(this);
        inviteBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // The user ID comes from stored user data and is sent with both the search and the invite
        // requests.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        uniqueId = getIntent().getStringExtra("uniqueId");
        inviteType = getIntent().getIntExtra("inviteType", 0);
        title = getIntent().getStringExtra("title");
        firstTxt = getIntent().getStringExtra("first");
        secondTxt = getIntent().getStringExtra("second");
        thirdTxt = getIntent().getStringExtra("third");
        fourthTxt = getIntent().getStringExtra("fourth");

        // Values 1 to 5 set the screen's texts; any other value leaves the layout's own texts in
        // place. The meaning of the first to fourth extras depends on the case.
        switch (inviteType) {
            case 1: {
                fourthtextview.setVisibility(View.GONE);
                inviteText.setText("Invite your friends to join Group");
                titleTextview.setText(title);
                firstTextview.setText("Category: " + firstTxt);
                secondTextview.setText("Sub Category: " + secondTxt);
                thirdTextview.setText("Description: " + thirdTxt);
                break;
            }

            case 2: {
                // Expects the fourth extra as "hours:minutes" and needs at least one colon, or the
                // index 1 lookup throws. For "0:45" it shows "Time: 45 minutes", and for "1:30" it
                // shows "Time: 1 hours:30 minutes".
                String[] splitTime = fourthTxt.split(":");
                String hour = splitTime[0];
                String min = splitTime[1];
                if (hour.equals("0")) {
                    fourthtextview.setText("Time: " + min + " minutes");
                } else {
                    fourthtextview.setText("Time: " + hour + " hours" + ":" + min + " minutes");
                }
                inviteText.setText("Invite your friends to join Test");
                titleTextview.setText(title);
                firstTextview.setText("Tutor: " + firstTxt);
                secondTextview.setText("Subject: " + secondTxt);
                thirdTextview.setText("Sub Subject: " + thirdTxt);
                break;
            }

            case 3: {
                inviteText.setText("Invite your friends to join Class");
                // The first extra is treated as a UTC timestamp and shown as local date and time
                // joined by a space.
                String time = MyUtility.convertUtcToLocalDate(firstTxt) + " " + MyUtility.convertUtcToLocaltime(firstTxt);
                titleTextview.setText(title);
                firstTextview.setText(time);
                secondTextview.setText("Tutor: " + secondTxt);
                thirdTextview.setText("subject: " + thirdTxt);
                fourthtextview.setText("Syllabus: " + fourthTxt);
                break;
            }

            case 4:
                inviteText.setText("Invite your friends to answer Question");
                titleTextview.setVisibility(View.GONE);
                firstTextview.setText("Name: " + firstTxt);
                secondTextview.setText("Grades: " + secondTxt);
                thirdTextview.setText("Subject: " + thirdTxt);
                // Question bodies that start like a full HTML document or a styled paragraph go
                // straight to the HTML helper.
                if (fourthTxt.startsWith("<!DOCTYPE ") || fourthTxt.startsWith("<head>")
                        || fourthTxt.startsWith("<p ")) {
                    fourthtextview.setText(MyUtility.adjestHTMLContain(fourthTxt));
                } else {

                    // Splits the body on closing paragraph tags and renders each segment that has
                    // no image tag. Images are left out here; the text view's final content is the
                    // helper's result, set on the following line.
                    String[] bodyStringArray = fourthTxt.split("</p>");
                    List<String> stringList = Arrays.asList(bodyStringArray);
                    for (int i = 0; i < stringList.size(); i++) {
                        String ab = bodyStringArray[i];
                        if (!ab.contains("<img src")) {
                            Spanned abc = Html.fromHtml(bodyStringArray[i] + "\n", InviteFriendsActivity.this, null);
                            fourthtextview.append("\n" + abc);
                        }
                    }
                    fourthtextview.setText(MyUtility.adjestHTMLContain(fourthTxt));
                }
                break;

            case 5: {
                inviteText.setText("Invite your friends to join Course");
                String time = MyUtility.convertUtcToLocalDate(firstTxt) + " " + MyUtility.convertUtcToLocaltime(firstTxt);
                titleTextview.setText(title);
                firstTextview.setText(time);
                secondTextview.setText("Tutor: " + secondTxt);
                thirdTextview.setText("Course: " + thirdTxt);
                fourthtextview.setText("Curriculum: " + fourthTxt);
                break;
            }
        }


        // Watches typing in the email field to start searches and to keep the search flag current.
        emailidsEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("called beforeTextChanged");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("called onTextChanged count=" + count);

                // The result list is emptied on each change before the empty-text check, so stale
                // entries never carry over.
                list.clear();
                if (list.contains(s.toString())) {
                    System.out.print("list contains");
                } else if (TextUtils.isEmpty(s)) {
                    list.clear();
                    list2.clear();
                    progressBar.setVisibility(View.INVISIBLE);
                } else {

                    System.out.println("called String size " + s.length());

                    // Fewer than three characters never start a search. At three or more the text
                    // is saved as the search term, the flag is set and the countdown is started.
                    if (s.length() >= 3) {
                        progressBar.setVisibility(View.VISIBLE);
                        searchedText = s.toString();
                        isTextChanged = true;

                        timer.start();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                System.out.println("calledpp afterTextChanged");
                // Recomputes the flag after every edit, so text cut below three characters before
                // the timer ends cancels the pending search.
                if (s.length() >= 3) {
                    isTextChanged = true;
                } else {
                    isTextChanged = false;
                }

            }
        });


        //search
        emailidsEdittext.setOnItemClickListener(new AdapterView.OnItemClickListener()

        {
            // Choosing a suggestion clears the flag so the inserted text does not start a new
            // search. It then clicks the add button to validate and add the address.
            @Override
            public void onItemClick(AdapterView<?> adView, View v, int position, long id) {
                System.out.println("calledpp onitemclicklistener");
                isTextChanged = false;
                addEmailids.performClick();
            }


        });


    }

    /**
     * Counts down one second with a tick every half second; the ticks do nothing. On finish it
     * only searches if the flag is still set, and it clears the flag first so one countdown gives
     * at most one request.
     */
    CountDownTimer timer = new CountDownTimer(1000, 500) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (isTextChanged) {
                isTextChanged = false;
                checkInternetAndStartService();
            }
        }
    };

    /**
     * Dispatches by view ID: back closes the screen, add validates the typed address, and invite
     * checks that the list is not empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_invite:
                finish();
                break;
            case R.id.submit_emailids_invite:
                if (emailidsEdittext.getText().toString().isEmpty()) {
                    emailidsEdittext.setError("enter email address");
                } else if (emailidsEdittext.getText().toString().trim().matches(emailPattern)) {
                    // Adds the address, then rebuilds the list through a set so that adding the
                    // same address twice keeps one entry. The recycler adapter is replaced each
                    // time rather than notified.
                    Set<String> set = new HashSet<>();
                    emailIds.add(emailidsEdittext.getText().toString().trim());
                    set.addAll(emailIds);
                    emailIds.clear();
                    emailIds.addAll(set);
                    GradesAdapter adapter = new GradesAdapter(this, emailIds);
                    emailidrecyclerview.setAdapter(adapter);
                    emailsToSendServer = TextUtils.join(";", emailIds);
                } else {
                    emailidsEdittext.setError("Invalid email address");
                }
                break;
            case R.id.invite_btn:
                validate();
                break;
        }
    }

    /**
     * Blocks the request and focuses the field when no address has been added. With at least one
     * address it sends the invite.
     */
    private void validate() {
        boolean valid = true;
        if (emailIds.size() == 0) {
            emailidsEdittext.setError("Please Enter emailIds to invite friends");
            emailidsEdittext.requestFocus();
            valid = false;
        }
        if (valid) {
            sendInviteRequest();
        }
    }

    /**
     * Builds the JSON body from the joined addresses, user ID, invite type and item ID. It posts
     * the body only when a connected network exists; otherwise it offers a retry dialog.
     */
    private void sendInviteRequest() {
        JsonObject object = new JsonObject();
        object.addProperty("separatedEmailIDs",emailsToSendServer);
        object.addProperty("UserID",userId);
        object.addProperty("InviteType", inviteType);
        object.addProperty("UniqueID", uniqueId);

        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();

                // With no active network, or one that is not connected, control goes to the retry
                // dialog instead of the request.
                if (netInfo != null && netInfo.isConnected()) {
                    // The progress dialog is created only when no dialog instance exists yet, and
                    // is shown for every request.
                    if (mProgressDialog == null) {
                        // The dialog is built once and reused across retries. It cannot be
                        // cancelled, so the user waits until the callback dismisses it.
                        mProgressDialog = new ProgressDialog(this);
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                    }
                    mProgressDialog.show();

                    Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
                    GetDataService service = retrofit.create(GetDataService.class);
                    Call<JsonObject> call = service.inviteFriends("application/json", object);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            mProgressDialog.dismiss();

                            // A parsed body is expected to hold a "message" string, which is shown
                            // before the screen closes. An error body is shown as raw text, and
                            // the screen stays open so the user can try again.
                            if (response.body() != null) {
                                Toast.makeText(InviteFriendsActivity.this, response.body().get("message").getAsString(),
                                        Toast.LENGTH_LONG).show();
                                finish();
                            } else if (response.errorBody() != null) {
                                try {
                                    Toast.makeText(InviteFriendsActivity.this, response.errorBody().string(), Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A network-level failure keeps the screen open and shows a fixed
                            // message.
                            mProgressDialog.dismiss();
                            Toast.makeText(InviteFriendsActivity.this, "Invites could not be sent. Please try again.",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available." + "Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();
                }
            }
        }
    }

    /**
     * Method to Get the emailid to add to list of emails
     */
    private void checkInternetAndStartService() {
        // Asks the server for addresses matching searchedText and turns the reply into dropdown
        // suggestions. Nothing is requested when no connected network exists.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
            GetDataService service = retrofit.create(GetDataService.class);
            Call<JsonObject> responseCall = service.getSearched_EmailId("application/json", userId,
                    searchType, searchedText);
            responseCall.enqueue(new Callback<JsonObject>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.body() != null) {

                        // Expects the body to contain ControlsData.lsv_emailid, an array of
                        // objects that each carry an EmailID string. A missing key here would
                        // throw inside the callback.
                        JsonArray jsonArray = response.body().get("ControlsData").
                                getAsJsonObject().get("lsv_emailid").getAsJsonArray();

                        // Empties the shared suggestion list before refilling it, so each response
                        // replaces the earlier suggestions rather than adding to them.
                        list.clear();
                        list2.clear();
                        emailTagList.clear();
                        List<String> diseaseNamesList = new ArrayList<>();
                        diseaseNamesList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {

                            String emailId = "";
                            emailId = jsonArray.get(i).getAsJsonObject().get("EmailID").getAsString();
                            emailTagList.add(emailId);

                        }

                        // A new adapter is made for each response, backed directly by
                        // emailTagList.
                        emailAdapter = new EmailIdAdapter(emailTagList, InviteFriendsActivity.this);
                        emailidsEdittext.setAdapter(emailAdapter);

                        // show suggestions without requiring any typed characters
                        emailidsEdittext.setThreshold(0);
                        // Opens the dropdown at once with the new results, without waiting for
                        // further typing.
                        emailidsEdittext.showDropDown();
                        progressBar.setVisibility(View.INVISIBLE);
                        // These listeners are installed again on every response, replacing the
                        // previous ones. Focusing or touching the field reopens the dropdown, and
                        // returning false lets the touch still move the cursor.
                        emailidsEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    emailidsEdittext.showDropDown();
                                }
                            }
                        });
                        emailidsEdittext.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                emailidsEdittext.showDropDown();
                                return false;
                            }
                        });

                    } else if (response.errorBody() != null) {
                        try {
                            Toast.makeText(InviteFriendsActivity.this, response.errorBody().string(),
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // Socket timeouts are not shown to the user; any other failure is shown as the
                    // throwable's text.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(InviteFriendsActivity.this, t.toString(), Toast.LENGTH_SHORT);
                    if (!t.toString().contains("java.net.SocketTimeoutException")) {
                        Toast.makeText(InviteFriendsActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }

    /**
     * Search Adapter
     */

    public class EmailIdAdapter extends BaseAdapter implements Filterable {
        /**
         * Lists suggestions as checkbox rows. Checking or unchecking a row edits the activity's
         * shared emailIds and rebuilds the recycler view. Filtering works on originalData and
         * shows its result through filteredData.
         */
        int chekboxids;
        List<String> addToCheckBox = new ArrayList<>();
        List<String> emailLIst = new ArrayList<>();
        private InviteFriendsActivity.EmailIdAdapter.ItemFilter mFilter = new InviteFriendsActivity.EmailIdAdapter.ItemFilter();
        private List<String> originalData = new ArrayList<String>();
        private List<String> filteredData = new ArrayList<String>();

        private Context context;

        /**
         * Both data fields point to the passed list itself, not to copies of it.
         */
        public EmailIdAdapter(List<String> inputValues, Context context) {
            this.filteredData = inputValues;
            this.originalData = inputValues;
            this.context = context;

        }

        /**
         * Together with getItemViewType, this gives every position its own view type. A row view
         * is therefore only reused for the same position.
         */
        @Override
        public int getViewTypeCount() {
            if (getCount() > 0) {
                return getCount();
            } else {
                return super.getViewTypeCount();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return filteredData.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredData.get(position);
        }

        /**
         * Every row reports ID 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        public List<String> getArrayList() {
            return addToCheckBox;
        }

        /**
         * Inflates a row only when no reused view is given. It then binds the checkbox text and a
         * fresh listener for this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.singlerow_autoedittextview, null);
            }
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.text1);
            checkBox.setText(filteredData.get(position));
            // Detaching the old listener first keeps a reused row from reporting changes under an
            // earlier position's listener.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking adds the row's text and removes duplicates through a set, the same
                    // way the add button does, then re-joins the server string.
                    if (isChecked) {
                        emailIds.add(checkBox.getText().toString());

                        Set<String> set = new HashSet<>();
                        set.addAll(emailIds);
                        emailIds.clear();
                        emailIds.addAll(set);
                        GradesAdapter adapter = new GradesAdapter(InviteFriendsActivity.this, emailIds);
                        emailidrecyclerview.setAdapter(adapter);
                        emailsToSendServer = TextUtils.join(";", emailIds);


                    } else {

                        // Unchecking removes this position's address, rebuilds the list view and
                        // the joined string, and reopens the dropdown so more rows can be changed.
                        emailIds.remove(filteredData.get(position));
                        GradesAdapter adapter = new GradesAdapter(InviteFriendsActivity.this, emailIds);
                        emailidrecyclerview.setAdapter(adapter);
                        emailsToSendServer = TextUtils.join(";", emailIds);

                        emailidsEdittext.showDropDown();
                    }
                }
            });

            return convertView;
        }

        @Override
        public android.widget.Filter getFilter() {
            return mFilter;
        }

        /**
         * Runs performFiltering off the main thread and publishResults on it, as
         * android.widget.Filter does.
         */
        private class ItemFilter extends android.widget.Filter {
            @Override
            protected FilterResults performFiltering(CharSequence filterString) {

                String filterableString = filterString.toString().toLowerCase();
                FilterResults results = new FilterResults();
                final List<String> list = originalData;

                int count = list.size();
                final ArrayList<String> newArrayList;
                newArrayList = new ArrayList<>(count);
                String filterableEmailLis;

                for (int i = 0; i < count; i++) {
                    filterableEmailLis = list.get(i);
                    // Connectivity is checked again for each entry. When no connected network is
                    // found, the entry is kept whatever the typed text is.
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isConnected()) {
                        if (filterableEmailLis.toLowerCase().contains(filterString.toString().toLowerCase())) {
                            newArrayList.add(filterableEmailLis);
                        }
                    } else {
                        newArrayList.add(filterableEmailLis);
                    }
                }
                results.values = newArrayList;
                results.count = newArrayList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // An empty result leaves the previous filteredData in place, so the dropdown keeps
                // its last rows rather than emptying.
                if (results.count > 0) {
                    filteredData = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns no drawable for any image source found by Html.fromHtml while rendering question
     * text.
     */
    @Override
    public Drawable getDrawable(String source) {
        return null;
    }

}
