/*
 * Loads an existing class from the server, fills a form with its values, and lets the user change
 * them and submit the result as a class request. onCreate wires the views and builds the time zone
 * and subject spinners from cached user data and the timezone.json asset. When the launching
 * intent asks for "edit", it fetches the class and bindInfo fills the form. The date and time
 * pickers share myCalendar and write the local and UTC date and time strings. The invitee search
 * debounces typing with a timer before querying the server, and its results feed a dropdown whose
 * checkboxes edit emailIds. validate checks every field and then calls
 * makeCreateClassRequestToServer. That method reads classList, so bindInfo must have run first
 * when no date was picked on this screen.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.GradesAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.lsv_GradeList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One onClick handler serves the back, date, start, end, grades, submit and add-email views and
 * routes each tap by view id.
 */
public class CreateCopyClass extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout mainLayout;
    Spinner subject, subCategory, timeZone;
    Button createTest;
    EditText classtitle, classDate, starttime, endtime, pointsPerAttendance, attendeesCount;
    /**
     * Holds the ids for the sub-category spinner in the spinner's order, offset by its
     * placeholder: spinner position p+1 belongs to sub_subjectIds.get(p).
     * showSubSubjectListInSpinner rebuilds it, and bindInfo and the sub-category listener read it.
     */
    List<Integer> sub_subjectIds = new ArrayList<Integer>();

    SwitchCompat createclassSwitch;
    LinearLayout searchemail;

    /**
     * The sub-category id sent as Sub_SubjectID. Set by bindInfo from the server, or by the
     * sub-category listener from sub_subjectIds.
     */
    int subSubjectId;

    String searcheddisease;
    AutoCompleteTextView InviteesEmail;

    private String userId;
    /**
     * Read from the "classId" extra, defaulting to 0. It is passed to get_class_info and
     * edit_class.
     */
    private int classId;
    private String clssId;
    private String classCreated;
    private String createdclassdate;

    /**
     * "HH:mm" strings set by the start and end time pickers. When still null,
     * makeCreateClassRequestToServer fills them from the text fields.
     */
    private String selectedfromTime;
    private String selectedToTime;
    /**
     * Semicolon-joined copy of emailIds. Every change to that list rebuilds it, and it is sent as
     * EmailIDs for private classes.
     */
    private String emailsToSendServer;
    private String timeZoneid;
    /**
     * Full UTC timestamp "yyyy-MM-dd'T'HH:mm:ss" from updateDate, or the server's "date" value. It
     * stays null until one of those runs, and null selects the reuse-server-values branch on
     * submit.
     */
    private String utcFromDate;
    private String utcToDate;
    /**
     * Picked date as "yyyy-MM-dd" in the device zone. It is joined with the start and end times to
     * build the UTC class times.
     */
    private String utcstartDate;
    /**
     * UTC start and end "yyyy-MM-dd'T'HH:mm" strings sent with the request. They are either
     * computed from the picked date and times or copied from the server's stored values.
     */
    private String utc_ClassStartDatetime;
    private String utc_ClassEndtime;
    /**
     * The "ClassInfo" object from the fetched class. bindInfo sets it, and
     * makeCreateClassRequestToServer reads date and UTC fields from it.
     */
    private JsonObject classList;

    private ImageView emailSubmit;
    /**
     * Set to true only in bindInfo and cleared by the next subject selection. While true, picking a subject does not
     * rebuild the sub-category spinner.
     */
    boolean subjectSetInCode = false;
    boolean fromDateClick = false;
    boolean toDateClick = false;


    HashMap<String, String> m_li;
    String diseaseId;
    /**
     * Shared by the date picker and both time pickers. The date listener writes year, month and
     * day, the start picker writes hour and minute, and the end picker opens relative to its time.
     */
    Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date;
    SingleDateAndTimePickerDialog.Builder singleBuilder;

    ArrayList<HashMap<String, String>> formList = new ArrayList<HashMap<String, String>>();
    RadioButton yes, no;
    /**
     * 1 when the "yes" radio is chosen and 0 for "no". Sent as "isrecord".
     */
    private int isRecord = 1;
    /**
     * 1 means public and 2 means private. The switch listener and bindInfo set it, and it decides
     * the EmailIDs value and the SharedType field.
     */
    int sharedType = 1;
    ImageView backImg;

    private ProgressDialog mProgressDialog;
    boolean isTabOneselected = true;
    String searchUrl = "";
    private String items;
    boolean isDropDownItemClick = false;
    /**
     * Debounce for the invitee search. It is started by the email text watcher and runs the search
     * in onFinish.
     */
    CountDownTimer timer;
    /**
     * Passed unchanged to getSearched_EmailId, since nothing in this class reassigns it.
     */
    int searchType = 1;
    EmailIdAdapter emailAdapter;
    GradesAdapter gradesadapter;

    ProgressBar progressBar;

    TextView acTextView;
    RecyclerView addEmails;
    ArrayList<lsv_GradeList> gradesList;
    ArrayList<CategoryList> subjectLists;
    ArrayList<SubCategoryList> subSubjectLists;
     /**
      * Sent as SubjectID. bindInfo sets it to the server's SubjectID, while the subject spinner
      * listener sets it to the selected position.
      */
     int subjectId;
     /**
      * Position in the time zone spinner and the value sent as "timezone". Position 0 is the
      * placeholder, so validate rejects 0.
      */
     int zoneId;

    /**
     * Shared formatters built in the static block. sdf renders the date field as "MM/dd/yyyy" and
     * sdfutc renders utcstartDate as "yyyy-MM-dd", both with US locale in the device time zone.
     */
    static SimpleDateFormat sdfutc;
    static SimpleDateFormat sdf;
    static String dateFormat = "MM/dd/yyyy";
    static String utcFormat = "yyyy-MM-dd";
    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        // A one-second countdown whose ticks are ignored. Only onFinish matters: it searches if
        // the text has still changed by then.
        timer = new CountDownTimer(1000, 500) {

            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // A list item click clears isTextChanged, and afterTextChanged clears it for text
                // under three characters. A timer started before either of those finishes without
                // searching.
                if (isTextChanged) {
                    isTextChanged = false;
                    checkInternetAndStartService();
                }
            }

        };
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_create_copy_class);
        init();
    }
    int noOfAttendees;
    Typeface font;
    @SuppressLint("WrongConstant")
    private void init() {
        // Grade list and user id come from the user data cached in shared preferences. The user id
        // goes into every server call here.
        gradesList= MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_GradeList();
        userId=MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        // Typeface applied to every spinner row by the custom adapters below.
        font = Typeface.createFromAsset(getAssets(), "fonts/"+"NotoSans-Regular.ttf" );

        mainLayout = findViewById(R.id.main_layout);

        subject = findViewById(R.id.mcselectSubject);
        subCategory = findViewById(R.id.mcselectsubCategory);
        classtitle = findViewById(R.id.mctitle);
        timeZone = findViewById(R.id.mctimeZone);
        classDate = findViewById(R.id.mcDate);
        starttime = findViewById(R.id.mcfromDate);
        endtime = findViewById(R.id.mctoDate);
        pointsPerAttendance = findViewById(R.id.mcpoints);
        attendeesCount = findViewById(R.id.mcNoofAttendees);
        createTest = findViewById(R.id.submit_create_class);
        createclassSwitch = findViewById(R.id.shared_type_create_groups);
        searchemail = findViewById(R.id.autolayout);
        InviteesEmail = findViewById(R.id.add_emails_group);
        emailSubmit = findViewById(R.id.submit_search);
        progressBar = findViewById(R.id.progressBar);
        // Hidden until the email search has at least three characters to send.
        progressBar.setVisibility(View.INVISIBLE);
        addEmails = findViewById(R.id.email_tag_recycler_view);
        // The invitee emails list scrolls vertically, while the grades list below is laid out
        // horizontally.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        addEmails.setLayoutManager(mLayoutManager);
        acTextView = findViewById(R.id.grades);
        recyclerView =findViewById(R.id.grades_tag_recycler_view);
        LinearLayoutManager gradeLayout=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(gradeLayout);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        backImg = findViewById(R.id.imgBack);
        backImg.setOnClickListener(this);
        createTest.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        classDate.setOnClickListener(this);
        emailSubmit.setOnClickListener(this);
        acTextView.setOnClickListener(this);
        subjectLists = new ArrayList<>();
        subSubjectLists = new ArrayList<>();

        // Replaces the empty lists created just above with the cached subject and sub-subject
        // lists. Both spinners are built from these.
        subjectLists= MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubjectList();
        subSubjectLists= MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubSubjectList();
        // The time zone and subject spinners must exist before getIntentFromActivity runs.
        // bindInfo later sets their positions.
        loadJSONFromAsset();
        showSubjectListInSpinner();
        // Writes only year, month and day into myCalendar. The time of day already in it stays and
        // feeds the UTC timestamp in updateDate.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(year,monthOfYear,dayOfMonth);
            }

        };

        // Runs after the listener is defined, on the calendar taken at creation. The pickers
        // therefore first open five minutes ahead of now.
        myCalendar.add(Calendar.MINUTE, 5);


        // Picking a start time sets the field's text, and this listener then clears any error
        // validate left on it.
        starttime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                starttime.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Checked means private (2): it shows the email search and attaches the invitee list bound
        // to emailIds. Unchecked means public (1): it hides both and detaches the adapter.
        createclassSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    sharedType = 2;
                    createclassSwitch.setText("Private");
                    searchemail.setVisibility(View.VISIBLE);
                    createTest.setText("Send Invitation");
                    GradesAdapter adapter = new GradesAdapter(CreateCopyClass.this, emailIds);
                    addEmails.setAdapter(adapter);
                    addEmails.setVisibility(View.VISIBLE);
                } else {
                    sharedType = 1;
                    createclassSwitch.setText("Public");
                    searchemail.setVisibility(View.GONE);
                    createTest.setText("Submit");
                    addEmails.setVisibility(View.GONE);
                    addEmails.setAdapter(null);

                }
            }
        });
        // Email search input: clearing the text hides the spinner, while three or more characters
        // arm the debounce timer.
        InviteesEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                System.out.println("called beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                System.out.println("called onTextChanged count="+count);
                list.clear();
                if(!list.contains(s.toString())){

                    if (TextUtils.isEmpty(s)) {
                        list.clear();
                        list2.clear();
                        progressBar.setVisibility(View.INVISIBLE);
                    } else {
                        System.out.println("called String size "+s.length());
                        // Searches start at three characters: "ab" does nothing, while "abc"
                        // stores searchedText, sets the flag and starts the timer.
                        if (s.length() >= 3) {
                            progressBar.setVisibility(View.VISIBLE);
                            searchedText = s.toString();
                            isTextChanged = true;
                            timer.start();
                        }
                    }

                }else{
                    System.out.print("list contains");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("calledpp afterTextChanged");
                // Keeps isTextChanged in step with the final text length, so shortening below
                // three characters stops the pending search.
                if (s.length() >= 3) {
                    isTextChanged = true;

                } else {
                    isTextChanged = false;
                }
            }
        });
        // Choosing an item replaces the text, which fires the text watcher and restarts the timer.
        // Clearing the flag here stops that timer's onFinish from searching again, and
        // performClick then runs the add-email path.
        InviteesEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("calledpp onitemclicklistener");
                isTextChanged = false;
                emailSubmit.performClick();
            }
        });


        // Runs last so the spinners and listeners exist before bindInfo sets their positions.
        getIntentFromActivity();
    }

    /**
     * Only a "fromWhere" value equal to "edit" (ignoring case) fetches the class. A missing or
     * different value leaves the blank form, and noOfAttendees only feeds the copy dialog message.
     */
    private void getIntentFromActivity() {
        Intent intent = getIntent();
        String screen = intent.getStringExtra("fromWhere");
        classId = intent.getIntExtra("classId", 0);
       noOfAttendees= getIntent().getIntExtra("noOfAttendees",0);
        createclassSwitch.setClickable(true);
        if(screen!=null){
            if (screen.equalsIgnoreCase("edit")) {

                GetDetailsOfClass();
            }
        }

    }

    /**
     * Not cancelable, so the user must choose: Yes fetches the class details, and No closes the
     * screen.
     */
    private void showCopyDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(noOfAttendees+" students have subscribed for this class, would you like to create a copy of this class ?");
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        GetDetailsOfClass();
                        dialog.dismiss();
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Fetches the class by userId and classId and passes its ControlsData to bindInfo. Without a
     * connection it offers a retry dialog that calls this method again.
     */
    private void GetDetailsOfClass() {

        if (getApplicationContext() == null) {
            return;
        }
        ConnectivityManager connManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo mWifi = connManager.getActiveNetworkInfo();
            if (mWifi != null && mWifi.isConnected()) {
                // The progress dialog is created and shown only while the field is still null.
                // Later calls dismiss the same instance.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setMessage("Please Wait");
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                Call<JsonObject> repos
                        = service.get_class_info("application/json", userId, classId);
                repos.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Dismissed before the body is read, so a parse failure in bindInfo does
                        // not leave the dialog up.
                        mProgressDialog.dismiss();
                        if (response.body() != null) {
                            // bindInfo expects the "ClassInfo" object inside ControlsData. A body
                            // without it throws here.
                            JsonObject responceObj = response.body().get("ControlsData").getAsJsonObject();
                            bindInfo(responceObj);


                        } else if (response.errorBody() != null) {
                            try {
                                Toast.makeText(CreateCopyClass.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, final Throwable t) {
                        mProgressDialog.dismiss();
                        // A timeout is detected from the throwable's text and gets a Yes/No dialog
                        // handled by mdialog_Retry. Any other failure shows its text in a toast.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateCopyClass.this);
                            alertDialog.setTitle("oops,somethimg went wrong!! please retry");
                            alertDialog.setPositiveButton("Yes", mdialog_Retry)
                                    .setNegativeButton("No", mdialog_Retry).show();
                        } else {
                            Toast.makeText(CreateCopyClass.this, t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                // Handled by mdialog_Retry_class, so Yes checks the connection again before
                // fetching.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("No Internet!!");
                alertDialog.setMessage("No Internet Connection Available.Do you want to try again?")
                        .setPositiveButton("Yes", mdialog_Retry_class).setNegativeButton("No", mdialog_Retry_class).show();

            }
        }

    }

    /**
     * Yes calls GetDetailsOfClass again, which repeats the connection check. No only dismisses.
     */
    DialogInterface.OnClickListener mdialog_Retry_class = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            switch (i) {
                case DialogInterface.BUTTON_POSITIVE:
                    GetDetailsOfClass();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialogInterface.dismiss();
                    break;
            }
        }
    };
    /**
     * Copies the server's class into the form: title, time zone, subject and sub-category, sharing
     * mode, grades, invitees and the record flag. It also sets the fields that the submit path
     * reads later.
     */
    private void bindInfo(JsonObject object) {
        classList = object.get("ClassInfo").getAsJsonObject();
        classtitle.setText(classList.get("title").getAsString());
        sharedType= classList.get("SharedType").getAsInt();
        SimpleDateFormat parser1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        // The server's timezone value is used directly as the spinner position. Entry N of
        // timezone.json sits at position N because of the placeholder at 0. A timezone of 0 means
        // none was saved, so the device zone chosen in loadJSONFromAsset stays.
        if (classList.get("timezone").getAsInt() != 0) {
            zoneId = classList.get("timezone").getAsInt();
            timeZone.setSelection(zoneId);
        }
        // The spinner is set to the id value itself, not the loop index. This matches only when
        // ids follow list order behind the placeholder, for example ids 1, 2, 3 at positions 1, 2,
        // 3.
        int subId= classList.get("SubjectID").getAsInt();
        for (int i = 0; i < subjectLists.size(); i++) {

            if(subId == subjectLists.get(i).getSubjectID()){
                subject.setSelection(subId);
                // The selection listener runs on a later layout pass, so the flag is already true
                // when it checks. The list built on the next line is therefore not rebuilt.
                subjectSetInCode = true;
                showSubSubjectListInSpinner(subId);
                subjectId = subId;
                break;
            }
        }
        // sub_subjectIds was rebuilt just above for this subject. For example, with ids [7, 9] and
        // Sub_SubjectID 9, i is 1 and the spinner moves to position 2. The false argument turns
        // off the selection animation.
        int subSubUd = classList.get("Sub_SubjectID").getAsInt();
        for (int i = 0; i < sub_subjectIds.size(); i++) {

            if(subSubUd == sub_subjectIds.get(i)){
                subSubjectId = subSubUd;
                subCategory.setSelection((i + 1), false);
                break;
            }
        }
        // Sets visibility and the switch label directly without changing the switch's checked
        // state. Only private classes change the submit text, to "Update".
        if(sharedType == 1){
            searchemail.setVisibility(View.GONE);
            addEmails.setVisibility(View.GONE);
            createclassSwitch.setText("public");
        }else if(sharedType== 2){
            searchemail.setVisibility(View.VISIBLE);
            addEmails.setVisibility(View.VISIBLE);
            createclassSwitch.setText("private");
            createTest.setText("Update");
        }

        // itemList is the grade names in grades_array order, used to turn grade numbers back into
        // names.
        ArrayList<String> itemList = new ArrayList<>(Arrays.asList(grades_array));
        ArrayList<String> finalList = new ArrayList<>();
        ArrayList<String> gradesSelectedListIds = new ArrayList<>();
        // Skips decoding when "Grades" is empty or the literal text "null".
        if(classList.get("Grades").getAsString()!=null&&!classList.get("Grades").getAsString().isEmpty()&&!classList.get("Grades").getAsString().equals("null")) {
            ArrayList<String> gradesArraylistIds = new ArrayList<>();

            // Arrays.asList is backed by numbers, so the set calls below also change numbers. That
            // is allowed because set keeps the size fixed.
            String[] numbers = classList.get("Grades").getAsString().split(",");
            final List<String> categoryList = Arrays.asList(numbers);
            gradesArraylistIds.addAll(categoryList);
            // Each pass replaces the first name in the if-chain still present with its number. For
            // "3rd,1st", pass one gives ["3rd","1"] and pass two gives ["3","1"]. The pass count
            // equals the token count, so every name gets replaced.
            for (int p = 0; p < numbers.length; p++) {
                if(categoryList.contains("1st")) {
                    categoryList.set(categoryList.indexOf("1st"), "1");
                }else if (categoryList.contains("2nd")) {
                    categoryList.set(categoryList.indexOf("2nd"), "2");
                }else if(categoryList.contains("3rd")){
                    categoryList.set(categoryList.indexOf("3rd"), "3");
                }else if(categoryList.contains("4th")){
                    categoryList.set(categoryList.indexOf("4th"), "4");
                }else if(categoryList.contains("5th")){
                    categoryList.set(categoryList.indexOf("5th"), "5");
                }else if(categoryList.contains("6th")){
                    categoryList.set(categoryList.indexOf("6th"), "6");
                }else if(categoryList.contains("7th")){
                    categoryList.set(categoryList.indexOf("7th"), "7");
                }else if(categoryList.contains("8th")){
                    categoryList.set(categoryList.indexOf("8th"), "8");
                }else if(categoryList.contains("9th")){
                    categoryList.set(categoryList.indexOf("9th"), "9");
                }else if(categoryList.contains("10th")){
                    categoryList.set(categoryList.indexOf("10th"), "10");
                }else if(categoryList.contains("11th")){
                    categoryList.set(categoryList.indexOf("11th"), "11");
                }else if(categoryList.contains("12th")){
                    categoryList.set(categoryList.indexOf("12th"), "12");
                }else if(categoryList.contains("UnderGraduates")){
                    categoryList.set(categoryList.indexOf("UnderGraduates"), "13");
                }else if(categoryList.contains("Graduates")){
                    categoryList.set(categoryList.indexOf("Graduates"), "14");
                }
            }
            // These are the original tokens, copied before the replacement above. The loop below
            // adds the grade names, so numeric tokens still match on save.
            gradesSelectedIds.addAll(gradesArraylistIds);
            // False makes the submit path match gradesSelectedIds against grade names rather than
            // grade ids.
            isGradeSelected = false;
            for(int i=0;i<categoryList.size();i++){


                // Number n maps to itemList[n-1], so "3" becomes "3rd". Every token must be a
                // grades_array name or a number from 1 to 14, or parseInt or get throws.
                gradesSelected.add(itemList.get(Integer.parseInt(categoryList.get(i))-1));
                gradesSelectedIds.add(itemList.get(Integer.parseInt(categoryList.get(i))-1));
            }

            // Marks the grades already chosen so the multi-choice dialog opens with them checked.
            gradesbooleanArray = new boolean[grades_array.length];
            for (int i = 0; i < grades_array.length; i++) {
                if(gradesSelected.contains(grades_array[i]))
                    gradesbooleanArray[i] = true;
            }
            // Joined with "," here, while the dialog's Done button joins with ", ".
            String mString = TextUtils.join(",", gradesSelected);
            acTextView.setText(mString);


        }
        if(InviteesEmail.getVisibility() == View.VISIBLE) {

            String emailIds= classList.get("UserEmailIds").getAsString();

             this.emailIds = new ArrayList<>(Arrays.asList(emailIds.split("\\s*;\\s*")));
            GradesAdapter adapter = new GradesAdapter(CreateCopyClass.this, this.emailIds);
            addEmails.setAdapter(adapter);
            emailsToSendServer =TextUtils.join(";",this.emailIds);

        }
        // Any value other than 1 selects the "no" radio, but isRecord keeps the raw server value.
        isRecord = classList.get("isrecord").getAsInt();
        if(isRecord==1){
            yes.setChecked(true);
            no.setChecked(false);
        }else{
            yes.setChecked(false);
            no.setChecked(true);
        }

    }




    /**
     * Sends searchedText to the email search and shows the results in the autocomplete dropdown.
     * Without a connection it returns without a call or a message.
     */
    private void checkInternetAndStartService() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

       NetworkInfo  activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> repos
                    = service.getSearched_EmailId("application/json", userId, searchType, searchedText);
            repos.enqueue(new retrofit2.Callback<JsonObject>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.body() != null) {
                        JsonObject responceObj = response.body().get("ControlsData").getAsJsonObject();
                        // Every response replaces emailTagList with the EmailID of each object in
                        // lsv_emailid. Other fields in those objects are ignored.
                        JsonArray dataArray = responceObj.get("lsv_emailid").getAsJsonArray();
                        list.clear();
                        list2.clear();
                        emailTagList.clear();
                        for (int i = 0; i <dataArray.size() ; i++) {
                            String emailId= dataArray.get(i).getAsJsonObject().get("EmailID").getAsString();
                            emailTagList.add(emailId);;

                        }
                        // A new adapter is built on a copy of emailTagList for every response, so
                        // the dropdown always reflects the latest search.
                        emailAdapter=new EmailIdAdapter(new ArrayList<>(emailTagList),CreateCopyClass.this);
                        InviteesEmail.setAdapter(emailAdapter);
                        // Android raises a threshold of 0 or less to 1, so the filter works from
                        // one typed character.
                        InviteesEmail.setThreshold(0);
                        InviteesEmail.showDropDown();
                        progressBar.setVisibility(View.INVISIBLE);
                        // The focus and touch listeners are set again on each response. Each one
                        // reopens the dropdown whenever the field gains focus or is touched.
                        InviteesEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus)
                                    InviteesEmail.showDropDown();
                            }
                        });
                        InviteesEmail.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                InviteesEmail.showDropDown();
                                // Returning false lets the touch continue to the text field, so
                                // cursor placement and the keyboard still work.
                                return false;
                            }
                        });

                    } else if (response.errorBody() != null) {
                        try {
                            Toast.makeText(CreateCopyClass.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull final Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CreateCopyClass.this, t.toString(), Toast.LENGTH_SHORT);
                    // Timeouts are ignored here, and other failures show their text in a long
                    // toast.
                    if (!t.toString().contains("java.net.SocketTimeoutException")) {

                        Toast.makeText(CreateCopyClass.this, t.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                }
            }
        };
    }

    /**
     * Builds the time zone spinner from the asset's array of objects with "text" and "abbr". The
     * names list starts with a placeholder, so name position equals abbr index plus one.
     */
    public void loadJSONFromAsset() {
        String json = null;
        ArrayList<String> eventtimeZoneNameList = new ArrayList<>();
        ArrayList<String> eventtimeZoneabbrList = new ArrayList<>();
        eventtimeZoneNameList.add("Select timeZone");
        try {
            InputStream is = getApplicationContext().getAssets().open("timezone.json");
            // available() gives the full length for an asset stream, so one read fills the buffer
            // with the whole file.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            JSONArray m_jArry = new JSONArray(json);
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                eventtimeZoneNameList.add(jo_inside.getString("text"));
                eventtimeZoneabbrList.add(jo_inside.getString("abbr"));

            }
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(this,
                            R.layout.spinner_disable_text, eventtimeZoneNameList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            tv.setTypeface(font);
                            tv.setTextSize(14);
                            return view;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            tv.setTypeface(font);
                            // Both branches set black, so the placeholder looks like the other
                            // rows. isEnabled below keeps it from being picked.
                            if (position == 0) {
                                tv.setTextColor(CreateCopyClass.this.getResources().getColor(R.color.black));
                            } else {
                                tv.setTextColor(CreateCopyClass.this.getResources().getColor(R.color.black));
                            }
                            return view;
                        }

                        @Override
                        public boolean isEnabled(int position) {
                            // Position 0 is the "Select timeZone" placeholder, so disabling it
                            // keeps the user from choosing it in the dropdown.
                            if (position == 0) {

                                return false;
                            } else {

                                return true;
                            }

                        }
                    };

            adapter.setDropDownViewResource(R.layout.spinner_disable_text);

            timeZone.setAdapter(adapter);
            // Preselects the device zone: a matching abbr at index 4 selects position 5 and sets
            // zoneId to 5. With no match, zoneId stays 0 until the user or bindInfo picks a zone.
            String tzShortName = MyUtility.getTimeZoneShortName();
            if(eventtimeZoneabbrList.contains(tzShortName)){
                int index = eventtimeZoneabbrList.indexOf(tzShortName);
                timeZone.setSelection(index + 1);
                zoneId = index + 1;
            }
            timeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    timeZone.setSelection(i);
                    // Every selection, including the first automatic one, writes the position into
                    // zoneId.
                    zoneId = i;


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    Toast.makeText(CreateCopyClass.this, "Select TimeZone", Toast.LENGTH_LONG).show();
                }
            });


        } catch (IOException ex) {
            ex.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the subject spinner from subjectLists behind a placeholder at position 0. A user pick
     * rebuilds the sub-category spinner, while a pick set by bindInfo does not.
     */
    public void showSubjectListInSpinner() {

        List<String> subSubjectListone = new ArrayList<>();

        subSubjectListone.add("Select Subject");
        for (int i = 0; i < subjectLists.size(); i++) {
            subSubjectListone.add(subjectLists.get(i).getSubjectName());

        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this,
                        R.layout.spinner_disable_text, subSubjectListone) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTypeface(font);
                        tv.setTextSize(14);
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTypeface(font);
                        if (position == 0) {
                            tv.setTextColor(CreateCopyClass.this.getResources().getColor(R.color.black));
                        } else {
                            tv.setTextColor(CreateCopyClass.this.getResources().getColor(R.color.black));
                        }
                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {

                            return false;
                        } else {

                            return true;
                        }

                    }
                };

        adapter.setDropDownViewResource(R.layout.spinner_disable_text);

        subject.setAdapter(adapter);

        subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the spinner position and passes it on as the subject id. That works when
                // ids match positions, as with ids 1, 2, 3 at positions 1, 2, 3.
                subjectId = i;
                if (!subjectSetInCode) {


                    // The first automatic selection of the placeholder also lands here with 0,
                    // building a sub-category list for subject id 0.
                    showSubSubjectListInSpinner(subjectId);
                } else {
                    subjectSetInCode = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(CreateCopyClass.this, "Select Subjects", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Builds the sub-category spinner from the entries whose SubjectID equals subId, and fills
     * sub_subjectIds in the same order so the listener can map positions to ids.
     */
    public void showSubSubjectListInSpinner(int subId) {
        List<String> subSubjectListone = new ArrayList<>();
        subSubjectListone.add("Select Sub Category");
        sub_subjectIds.clear();
        for (int i = 0; i < subSubjectLists.size(); i++) {
            if (subId == subSubjectLists.get(i).getSubjectID()) {
                subSubjectListone.add(subSubjectLists.get(i).getSubjectName());
                sub_subjectIds.add(subSubjectLists.get(i).getSub_SubjectID());
            }

        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this,
                        R.layout.spinner_disable_text, subSubjectListone) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTypeface(font);
                        tv.setTextSize(14);
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTypeface(font);
                        if (position == 0) {
                            tv.setTextColor(CreateCopyClass.this.getResources().getColor(R.color.black));
                        } else {
                            tv.setTextColor(CreateCopyClass.this.getResources().getColor(R.color.black));
                        }
                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {

                            return false;
                        } else {

                            return true;
                        }

                    }
                };

        adapter.setDropDownViewResource(R.layout.spinner_disable_text);
        subCategory.setAdapter(adapter);

        subCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (subSubjectListone.size() == 1) {
                    subSubjectListone.clear();
                    subSubjectListone.add("Select  Category");
                }
                // Converts a position to an id through the placeholder offset. With ids [7, 9],
                // position 2 gives 9, and the placeholder at position 0 gives the first id, 7.
                if (sub_subjectIds.size() > 0) {
                    if (i != 0) {
                        subSubjectId = sub_subjectIds.get(i - 1);
                    } else if (i == 0) {
                        subSubjectId = sub_subjectIds.get(i);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(CreateCopyClass.this, "Select sub Subjects", Toast.LENGTH_LONG).show();
                // Reads the id at the raw selected position, without the placeholder offset used
                // above.
                if (sub_subjectIds.size() > 0)
                    subSubjectId = sub_subjectIds.get(adapterView.getSelectedItemPosition());

            }
        });

    }

    /**
     * Checks every field rather than stopping at the first problem, so all errors and toasts
     * appear together. The last failed field to call requestFocus keeps the focus.
     */
    private void validate() {
        boolean isValidate = true;
        if (classDate.getText().toString().isEmpty()) {
            isValidate = false;
            classDate.setError("please select date");
            classDate.requestFocus();
        }
        // The 5-to-60-minute rule in checkmaxTime applies only once both times are filled.
        if (starttime.getText().toString().isEmpty()) {
            isValidate = false;
            starttime.setError("please select start time");
            starttime.requestFocus();
        } else if (endtime.getText().toString().isEmpty()) {
            isValidate = false;
            endtime.setError("please select end time");
            endtime.requestFocus();
        } else {
            if (!checkmaxTime()) {
                isValidate = false;
            }
        }
        // The spinners are checked by their placeholder text, not by position.
        if (subject.getSelectedItem().toString().equalsIgnoreCase("Select Subject")) {
            isValidate = false;
            Toast.makeText(this, "select Category", Toast.LENGTH_SHORT).show();
        }
        if (zoneId == 0) {
            isValidate = false;
            Toast.makeText(this, "Select TimeZone", Toast.LENGTH_SHORT).show();
        }
        if (subCategory.getSelectedItem().toString().equalsIgnoreCase("Select Sub Category")) {
            isValidate = false;
            Toast.makeText(this, "select sub Category", Toast.LENGTH_SHORT).show();
        }

        if (classtitle.getText().toString().trim().isEmpty()) {
            classtitle.setError("please select title");
            classtitle.requestFocus();
            isValidate = false;
        }
        if(acTextView.getText().toString().isEmpty()){
            acTextView.setError(getResources().getString(R.string.select_grades_validation));
            acTextView.requestFocus();
            isValidate = false;
        }
        if (pointsPerAttendance.getText().toString().isEmpty()) {
            pointsPerAttendance.setError("please select points");
            pointsPerAttendance.requestFocus();
            isValidate = false;
        }
        // Accepts 1 to 100 attendees: "0" shows the zero error, "150" the over-100 error, and "25"
        // passes.
        if (attendeesCount.getText().toString().isEmpty()) {

            attendeesCount.setError("please select number of attendees");
            attendeesCount.requestFocus();
            isValidate = false;
        } else if (Integer.parseInt(attendeesCount.getText().toString()) == 0) {

            attendeesCount.setError("Number of attendees cannot be zero");
            attendeesCount.requestFocus();
            isValidate = false;
        } else if (Integer.parseInt(attendeesCount.getText().toString()) > 100) {

            attendeesCount.setError("Number of attendees should not be more than 100");
            attendeesCount.requestFocus();
            isValidate = false;
        }
        // A private class, with its search row visible, needs at least one invitee in emailIds.
        if (searchemail.getVisibility() == View.VISIBLE) {
            if (emailIds.size() == 0) {
                InviteesEmail.setError("Please Enter emailIds to invite class");
                InviteesEmail.requestFocus();
                isValidate = false;
            }
        }
        if (isValidate) {

            if (MyUtility.isNetworkAvailable(this)) {

                // Sends only when the screen was opened with a "fromWhere" extra, and then sends
                // as a create request.
                if(getIntent().getStringExtra("fromWhere")!=null){
                    isEditRequest = false;
                    makeCreateClassRequestToServer(isEditRequest);

                }
            } else{
                MyUtility.gimmeSnackBarWithAction(mainLayout,getString(R.string.no_internet));

            }
        }

    }

    /**
     * Read by mdialog_Retry so a retry repeats the same kind of request. validate sets it before
     * each send.
     */
    private boolean isEditRequest = false;
    /**
     * Builds the class JSON from the form and posts it to create_class, or to edit_class when
     * isEdit is true. On success it returns to MyClasses. Timeouts offer a retry through
     * mdialog_Retry.
     */
    private void makeCreateClassRequestToServer(boolean isEdit) {

        if (getApplicationContext() == null) {
            return;
        }
        ConnectivityManager connManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo mWifi = connManager.getActiveNetworkInfo();
            if (mWifi != null && mWifi.isConnected()) {
                // As in GetDetailsOfClass, the progress dialog is created and shown only when the
                // field is null.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setMessage("Please Wait");
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                // No date was picked on this screen, so the server's stored date and UTC times are
                // reused. This needs classList from bindInfo.
                if(utcFromDate== null && utc_ClassStartDatetime == null && utc_ClassEndtime == null){
                    utcFromDate = classList.get("date").getAsString();
                    utc_ClassStartDatetime = classList.get("UTC_ClassDatetime").getAsString();
                    utc_ClassEndtime = classList.get("UTC_ClassEndtime").getAsString();

                    // Times left unpicked come from the text fields, which bindInfo may not have
                    // filled.
                    if (selectedfromTime == null || selectedToTime == null) {
                        selectedfromTime = starttime.getText().toString();
                        selectedToTime = endtime.getText().toString();
                    }

                }else{
                    if (selectedfromTime == null || selectedToTime == null) {
                        selectedfromTime = starttime.getText().toString();
                        selectedToTime = endtime.getText().toString();
                    }
                    // Joins the picked local date and times, parses them in the device zone, and
                    // formats them in UTC. At UTC+05:30, "10:00" becomes "04:30" on the same day,
                    // while "03:00" becomes "21:30" of the previous day.
                    String utcClassStartDate = utcstartDate +"T"+ selectedfromTime;
                    String utcClassEndDate = utcstartDate +"T"+ selectedToTime;
                    String inputPattern = "yyyy-MM-dd'T'HH:mm";
                    SimpleDateFormat parser1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
                    SimpleDateFormat inputFormate = new SimpleDateFormat(inputPattern);
                    parser1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        Date utcStart = inputFormate.parse(utcClassStartDate);
                        Date utcEnd = inputFormate.parse(utcClassEndDate);
                        utc_ClassStartDatetime = parser1.format(utcStart);
                        utc_ClassEndtime = parser1.format(utcEnd);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                JsonObject createClassRequest = new JsonObject();
                createClassRequest.addProperty("title", classtitle.getText().toString());
                createClassRequest.addProperty("timezone",zoneId);
                createClassRequest.addProperty("date", utcFromDate);
                // start_time and end_time are sent as the local "HH:mm" text, alongside the UTC
                // versions below.
                createClassRequest.addProperty("start_time", starttime.getText().toString());
                createClassRequest.addProperty("end_time",endtime.getText().toString());
                createClassRequest.addProperty("isrecord",isRecord);
                createClassRequest.addProperty("num_Subscribed", Integer.parseInt(attendeesCount.getText().toString().trim()));
                createClassRequest.addProperty("Pay_points", Integer.parseInt(pointsPerAttendance.getText().toString().trim()));
                createClassRequest.addProperty("SubjectID", subjectId);
                createClassRequest.addProperty("Sub_SubjectID", subSubjectId);
                createClassRequest.addProperty("userid", userId);
                createClassRequest.addProperty("UTC_ClassStartDatetime", utc_ClassStartDatetime);
                createClassRequest.addProperty("UTC_ClassEndtime", utc_ClassEndtime);
                // Public classes send an empty EmailIDs. Private classes send the joined list only
                // while the email field is visible, and otherwise omit the property.
                if (sharedType == 1)
                createClassRequest.addProperty("EmailIDs", "");
                else if (sharedType == 2 && InviteesEmail.getVisibility() == View.VISIBLE)
                        createClassRequest.addProperty("EmailIDs", emailsToSendServer);

                List<String> gradeNames =new ArrayList<>();
                // After the grade dialog was used, gradesSelectedIds holds grade numbers and is
                // matched against GradeID. After bindInfo only, it holds names and is matched
                // against grade names. Either way the names are sent in gradesList order.
                if(isGradeSelected){
                    for (int i = 0; i <gradesList.size() ; i++) {

                        if (gradesSelectedIds.contains(gradesList.get(i).getGradeID())) {
                            gradeNames.add(gradesList.get(i).getGrades());

                        }
                    }
                }else{
                    for (int i = 0; i <gradesList.size() ; i++) {
                        if (gradesSelectedIds.contains(gradesList.get(i).getGrades())) {
                            gradeNames.add(gradesList.get(i).getGrades());

                        }
                    }
                }
                String mString = TextUtils.join(",", gradeNames);
                createClassRequest.addProperty("Grades", mString);
                createClassRequest.addProperty("SharedType", sharedType);

                Call<JsonObject> repos;
                if (isEdit)
                    repos = service.edit_class("application/json",classId, userId,createClassRequest);
                else
                    repos = service.create_class("application/json", createClassRequest);
                repos.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // The server's "message" is shown as a toast. CLEAR_TOP then returns to an
                        // existing MyClasses instead of stacking a new one, and this screen
                        // finishes.
                        if (response.body() != null) {
                            mProgressDialog.dismiss();
                                    MyUtility.gimmeToastMessage(CreateCopyClass.this, response.body().get("message").getAsString());

                                    Intent intent = new Intent(CreateCopyClass.this, MyClasses.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                        } else if (response.errorBody() != null) {
                            mProgressDialog.dismiss();
                            try {
                                // The raw error body goes through MyUtility.giveErrorMessage
                                // before it is shown.
                                MyUtility.gimmeToastMessage(CreateCopyClass.this,MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, final Throwable t) {
                        mProgressDialog.dismiss();
                        // As in the fetch path, only a timeout offers a retry, and other failures
                        // show their text.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateCopyClass.this);
                            alertDialog.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                            alertDialog.setPositiveButton("Yes", mdialog_Retry)
                                    .setNegativeButton("No", mdialog_Retry).show();
                        } else {
                            Toast.makeText(CreateCopyClass.this, t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("No Internet!!");
                alertDialog.setMessage("No Internet Connection Available.Do you want to try again?")
                        .setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();

            }
        }

    }

    @VisibleForTesting
    void showDate(int year, int month, int day, int hourOfDay) {
        Calendar cal = Calendar.getInstance();
        int r_year = cal.get(Calendar.YEAR);
        int r_month = cal.get(Calendar.MONTH);
        int r_day = cal.get(Calendar.DATE);
        int hh = cal.get(Calendar.HOUR_OF_DAY);
        int mm = cal.get(Calendar.MINUTE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.grades:
                gradesSelectDialog(grades_array);
                break;
            case R.id.imgBack:
            finish();
            break;
            case R.id.mcDate:
                dateDisplay();
                break;
            case R.id.mcfromDate:
                showstartTimeforClass();
                break;
            case R.id.mctoDate:
                showEndTimeforClass();
                break;
            case R.id.submit_create_class:
                validate();
                break;
            case R.id.submit_search:
                // A valid address is added unless it is among the latest search results. A HashSet
                // then removes duplicates, and since its order is unspecified, the list order may
                // change. The invitee list and server string are rebuilt afterwards.
                if(MyUtility.isValidEmail(InviteesEmail.getText().toString())){
                    if(!emailTagList.contains(InviteesEmail.getText().toString())){
                        Set<String> uniqueItems = new HashSet<>();
                        emailIds.add(InviteesEmail.getText().toString());
                        uniqueItems.addAll(emailIds);
                        emailIds.clear();
                        emailIds.addAll(uniqueItems);
                        GradesAdapter adapter = new GradesAdapter(this,emailIds);
                        addEmails.setAdapter(adapter);
                        emailsToSendServer =TextUtils.join(";",emailIds);
                    }
                }else{
                    // An invalid address only sets an error on the field, and the list is left as
                    // it was.
                    InviteesEmail.setError("please enter valid email Id");
                }




                break;
        }
    }

    /**
     * Shows the grade names as a multi-choice list, with gradesbooleanArray as the checked state.
     * A null array starts with nothing checked.
     */
    private void gradesSelectDialog(final String[] occupation_array) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMultiChoiceItems(occupation_array, gradesbooleanArray, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        if (isChecked) {
                            // If the user checked the item, add it to the selected items
                            Set<String> set = new HashSet<String>();
                            Set<String> set1 = new HashSet<String>();

                            // Adds the name and its 1-based number as a string, for example "3rd"
                            // and "3", removing duplicates from both lists through HashSets.
                            gradesSelected.add(occupation_array[which]);
                            set.addAll(gradesSelected);
                            gradesSelected.clear();
                            gradesSelected.addAll(set);
                            gradesSelectedIds.add(String.valueOf(which + 1));
                            set1.addAll(gradesSelectedIds);
                            gradesSelectedIds.clear();
                            gradesSelectedIds.addAll(set1);
                            isGradeSelected = true;


                        } else {
                            // Unchecking removes only the name. The Done button rebuilds the ids
                            // from the names, so a stale number here is dropped then.
                            isGradeSelected = true;

                            gradesSelected.remove(occupation_array[which]);
                        }
                    }
                })

                // Set the action buttons
                .setPositiveButton("Done!", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Rebuilds the checked flags and the numeric ids from gradesSelected in
                        // grades_array order. For example, "2nd" and "UnderGraduates" give
                        // listOfGradeIds [2, 13].
                        listOfGradeIds.clear();;
                        gradesbooleanArray = new boolean[occupation_array.length];
                        for (int i = 0; i < grades_array.length; i++) {
                            if(gradesSelected.contains(grades_array[i]))
                                gradesbooleanArray[i] = true;
                        }
                        for (int i = 0; i < grades_array.length; i++) {
                            if(gradesSelected.contains(grades_array[i]))
                                listOfGradeIds.add((i + 1));
                        }
                        gradesSelectedIds.clear();
                        // From here on gradesSelectedIds holds Integer grade numbers, which the
                        // submit path compares with GradeID.
                        gradesSelectedIds.addAll(listOfGradeIds);
                        String mString = TextUtils.join(", ", gradesSelected);
                        acTextView.setText(mString);

                    }

                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens a 24-hour picker at myCalendar's time. On a time set for today it rejects anything
     * earlier than now, and on any other day it accepts every time.
     */
    private void showstartTimeforClass() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = this.myCalendar.get(Calendar.MINUTE);
        TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {

                // The chosen time is written into myCalendar before the check, so the end picker
                // opens relative to it.
                myCalendar.set(Calendar.HOUR_OF_DAY, h);
                myCalendar.set(Calendar.MINUTE, m);
                Calendar now = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date date2 = null;
                try {
                    // Formatting and reparsing with "dd/MM/yyyy" drops the time, leaving midnight
                    // of the chosen day for the today check.
                    date2 = sdf.parse(sdf.format(myCalendar.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                boolean todayornot = DateUtils.isToday(date2);
                if(todayornot){
                    // For example, with the clock at 14:00, 13:30 today shows "Wrong hour", while
                    // the same time on a later day is accepted.
                    if (myCalendar.getTimeInMillis() >= now.getTimeInMillis()) // Check Dates
                    {
                        String sHour = "";
                        // Pads to two digits, so 9 and 5 give "09:05", matching the "HH:mm"
                        // pattern parsed later.
                        if(h < 10)
                            sHour = "0" + h;
                        else
                            sHour = "" + h;

                        String sMinute = "";
                        if(m < 10)
                            sMinute = "0" + m;
                        else
                            sMinute = "" + m;

                        selectedfromTime = sHour + ":" + sMinute;
                        starttime.setText(sHour + ":" + sMinute);
                    } else {
                        Toast.makeText(CreateCopyClass.this, "Wrong hour", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    String sHour = "";
                    if(h < 10)
                        sHour = "0" + h;
                    else
                        sHour = "" + h;

                    String sMinute = "";
                    if(m < 10)
                        sMinute = "0" + m;
                    else
                        sMinute = "" + m;

                    selectedfromTime = sHour + ":" + sMinute;
                    starttime.setText(sHour + ":" + sMinute);
                }
            }
        };
        TimePickerDialog tpd = new TimePickerDialog(this,
                android.R.style.Theme_Holo_Light_Dialog, myTimeListener, hour, minute, true);
        tpd.setTitle("Choose hour:");

        tpd.getWindow().setBackgroundDrawableResource(android.R.color.transparent );
        tpd.show();
    }

    /**
     * Opens the end picker 45 minutes after myCalendar's time. Start 10:30 opens at (10 + 75/60) %
     * 24 = 11 and 75 % 60 = 15, that is 11:15, and 23:30 wraps to 00:15.
     */
    private void showEndTimeforClass() {
        Calendar caltime = Calendar.getInstance();

        int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = myCalendar.get(Calendar.MINUTE);
        TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {


                // Resets myCalendar to the time captured when the dialog opened, so the check
                // below compares against the start time.
                myCalendar.set(Calendar.HOUR_OF_DAY, hour);
                myCalendar.set(Calendar.MINUTE, minute);

                // Rejects only when both the hour and the minute are below the start: after 10:30,
                // 9:15 is rejected here, while 9:45 passes and is left for checkmaxTime.
                if (h < myCalendar.get(Calendar.HOUR_OF_DAY) && m < myCalendar.get(Calendar.MINUTE)) // Check Dates
                {
                    Toast.makeText(CreateCopyClass.this, "Wrong hour", Toast.LENGTH_SHORT).show();
                } else {
                    String sHour = "";
                    if(h < 10)
                        sHour = "0" + h;
                    else
                        sHour = h + "";

                    String sMinute = "";
                    if(m < 10)
                        sMinute = "0" + m;
                    else
                        sMinute = m + "";

                    selectedToTime = sHour + ":"+sMinute;
                    String endt = sHour + ":" + sMinute;
                    endtime.setText(endt);
                }
            }
        };
        TimePickerDialog tpd = new TimePickerDialog(this,
                android.R.style.Theme_Holo_Light_Dialog, myTimeListener, (hour + (minute + 45) / 60) % 24, (minute + 45) % 60, true);
        tpd.setTitle("Choose hour:");
        tpd.getWindow().setBackgroundDrawableResource(android.R.color.transparent );
        tpd.show();

    }

    /**
     * Returns true only when the end is not before the start and the class lasts 5 to 60 minutes
     * inclusive (300000 to 3600000 ms). 10:00 to 10:45 passes, 10:00 to 11:05 and 10:00 to 10:03
     * fail, and 23:30 to 00:15 fails as end before start.
     */
    private boolean checkmaxTime() {
        boolean timebol = false;
        try {

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

            String startDate = "" + starttime.getText().toString();
            String endDate = "" + endtime.getText().toString();
            // Both times parse onto the same base day, so their difference is the class length in
            // milliseconds. A parse failure leaves the result false.
            Date sd = formatter.parse(startDate);
            Date ed = formatter.parse(endDate);
            long timeDiffMills = ed.getTime() - sd.getTime();
            if (isTimeAfter(sd, ed)) {
                if (timeDiffMills > 3600000) {
                    Toast.makeText(getApplicationContext(),"maximum time for a class is 60 mins", Toast.LENGTH_LONG).show();
                } else if (timeDiffMills < 300000) {
                    Toast.makeText(getApplicationContext(),"Class time Should be between 5-60 minutes", Toast.LENGTH_LONG).show();
                } else {
                    timebol = true;
                }
            } else {
                Toast.makeText(this, "end time must be greater then start time", Toast.LENGTH_LONG).show();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timebol;
    }

    /**
     * Zero-pads a value below 10 to two characters: 7 gives "07", and 12 gives "12".
     */
    public String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    @VisibleForTesting
    void showDate1(int year, int month, int i2, int hourOfDay) {
        Calendar cal = Calendar.getInstance();
        int r_year = cal.get(Calendar.YEAR);
        int r_month = cal.get(Calendar.MONTH);
        int r_day = cal.get(Calendar.DATE);
        cal.add(Calendar.YEAR, -16);
    }

    /**
     * Opens on myCalendar's date, and the minimum date of now keeps past days out of the picker.
     */
    private void dateDisplay() {
        DatePickerDialog dload = new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        dload.getDatePicker().setMinDate(System.currentTimeMillis());
        dload.show();
    }

    /**
     * True when the end equals or follows the start, so equal times reach the duration check and
     * fail its 5-minute minimum.
     */
    boolean isTimeAfter(Date startTime, Date endTime) {
        return !endTime.before(startTime);

    }

    ArrayList<HashMap<String, String>> offlineDropdownMap = new ArrayList<>();
    /**
     * Cleared by the text watcher and by each search response.
     */
    ArrayList<String> list = new ArrayList<>();
    boolean isTextChanged = false;
    String searchedText = "";

    ArrayList<String> list2 = new ArrayList<String>();
    /**
     * The email addresses from the latest search response. The add button skips any address in it.
     */
    List<String> emailTagList = new ArrayList<>();
    private String Url_Search_Disease = "http://service.example/api/FetchEmailID?EmailID=";


    /**
     * Fills the date field and both date strings from myCalendar, which the date listener has just
     * updated. The first line uses the static display format, and the local formatter below
     * shadows that name only after its declaration.
     */
    private void updateDate(int year, int month, int day) {

        classDate.setText(sdf.format(myCalendar.getTime()));
        // Local calendar date, for example "2030-01-15"-style "yyyy-MM-dd", later joined with the
        // picked times.
        utcstartDate = sdfutc.format(myCalendar.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Converts myCalendar's whole instant, including its current time of day, to UTC. Near
        // midnight this can land on a different day than the field shows.
        String date = sdf.format(myCalendar.getTime());
        utcFromDate = date;

    }

    static {
        // Both formatters need fixed patterns and US locale, so digits and separators do not
        // depend on the device language.
        sdf = new SimpleDateFormat(dateFormat, Locale.US);
        sdfutc = new SimpleDateFormat(utcFormat, Locale.US);
    }
    /**
     * Has the signature of an XML onClick handler. The "yes" view sets 1 and any other view sets
     * 0, keeping the two radios exclusive.
     */
    public void isrecord(View view) {
        if (view.getId() == R.id.yes) {
            isRecord = 1;
            yes.setChecked(true);
            no.setChecked(false);
        } else {
            isRecord = 0;
            yes.setChecked(false);
            no.setChecked(true);
        }

    }

    /**
     * Dropdown adapter for search results: each row is a checkbox whose toggling adds or removes
     * that address in emailIds. It filters its list by a case-insensitive substring match.
     */
    public class EmailIdAdapter extends BaseAdapter implements Filterable {
        int chekboxids;
        List<String> addToCheckBox = new ArrayList<>();
        List<String> emailLIst = new ArrayList<>();

        private ItemFilter mFilter = new ItemFilter();
        private List<String> originalData = new ArrayList<>();
        private List<String> filteredData = new ArrayList<>();
        private Context context;

        public EmailIdAdapter(List<String> elementList, Context context) {
            // Both references start as the same list, the copy made for each response. Filtering
            // later swaps only filteredData.
            this.filteredData = elementList;
            this.originalData = elementList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return filteredData.size();

        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return filteredData.get(position);
        }

        /**
         * Each position gets its own view type, so a row view is only reused for the same
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            if (getCount() > 0) {
                return getCount();
            }
            return super.getViewTypeCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater mInflator = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflator.inflate(R.layout.singlerow_autoedittextview, null);
            }
            final CheckBox cb = (CheckBox) view.findViewById(R.id.text1);
            cb.setText(filteredData.get(position));
            // Clears the old listener before the new one is set on a reused row, so a leftover
            // listener cannot act on another position.
            cb.setOnCheckedChangeListener(null);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    // Checking adds the address and removes duplicates through a HashSet.
                    // Unchecking removes it and reopens the dropdown, because the change can close
                    // it. Both paths rebuild the invitee list and emailsToSendServer.
                    if (isChecked) {
                        emailIds.add(cb.getText().toString());
                        Set<String> uniqueItems = new HashSet<>();
                        uniqueItems.addAll(emailIds);
                        emailIds.clear();
                        emailIds.addAll(uniqueItems);
                        GradesAdapter adapter = new GradesAdapter(CreateCopyClass.this, emailIds);
                        addEmails.setAdapter(adapter);
                        emailsToSendServer =TextUtils.join(";",emailIds);
                    }   else{
                        emailIds.remove(filteredData.get(position));
                        GradesAdapter adapter = new GradesAdapter(CreateCopyClass.this, emailIds);
                        addEmails.setAdapter(adapter);
                        emailsToSendServer =TextUtils.join(";",emailIds);
                        InviteesEmail.showDropDown();

                    }
                }
            });


            return view;
        }

        public List<String> getArrayList() {
            return addToCheckBox;

        }


        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Matches against originalData on a background thread. With no connection, every item
         * passes unfiltered.
         */
        private class ItemFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final List<String> list = originalData;

                int count = list.size();
                final ArrayList<String> nlist = new ArrayList<>(count);

                String filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    ConnectivityManager connManager = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mWifi = connManager.getActiveNetworkInfo();
                    if (mWifi != null && mWifi.isConnected()) {
                        if (filterableString.toLowerCase().contains(filterString.toLowerCase())) {
                            nlist.add(filterableString);
                        }
                    } else {
                        nlist.add(filterableString);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A filter with no matches keeps the previous filteredData, so the dropdown goes
                // on showing the last matching rows.
                if (results.count > 0) {
                    filteredData = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }

        }
    }
    /**
     * True once the grade dialog has been used. It decides whether submit matches
     * gradesSelectedIds against ids or against names.
     */
    boolean isGradeSelected = false;
    /**
     * Raw lists: gradesSelected holds grade names. gradesSelectedIds holds tokens and names from
     * bindInfo, string numbers from dialog checks, or Integers after Done.
     */
    final ArrayList gradesSelected= new ArrayList();
    final ArrayList gradesSelectedIds= new ArrayList();
    ArrayList listOfGradeIds = new ArrayList();
    /**
     * Checked state for the grade dialog, null until bindInfo or the Done button builds it.
     */
    boolean[] gradesbooleanArray;
    RecyclerView recyclerView;
    /**
     * Invitee addresses shared by the switch, bindInfo, the add button, the dropdown checkboxes
     * and validate. Each change also rebuilds emailsToSendServer.
     */
    List<String> emailIds = new ArrayList<>();
    List<String> grades = new ArrayList<>();
    List<String> gradesArraylistIds = new ArrayList<>();

    /**
     * Gson holder that maps the JSON key "ListItem" to the event field.
     */
    public class EventResponseList {
        @SerializedName(value = "ListItem")
        public List<Event> event;
    }

    /**
     * The order fixes the grade numbers: position p is grade p+1, so "1st" is 1 and "Graduates" is
     * 14. bindInfo and the grade dialog both rely on this.
     */
    final String[] grades_array = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th","11th", "12th", "UnderGraduates", "Graduates"};

    /**
     * Yes resends the class request with the current isEditRequest, going through the connection
     * check again. No only dismisses.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            switch (i) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeCreateClassRequestToServer(isEditRequest);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialogInterface.dismiss();
                    break;

            }
        }
    };
}
