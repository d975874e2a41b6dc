/*
 * Creates, edits or re-schedules a class through one form screen and submits it to the class
 * service. onCreate calls init, which wires the views, fills the subject spinner from the user
 * data kept in shared preferences, fills the time-zone spinner from an asset, and last reads the
 * intent. For the "edit" and "expired" modes it then fetches the stored class, and bindInfo copies
 * it into the form. Invitee search is debounced by timer, which calls
 * checkInternetAndStartService, and EmailIdAdapter shows the results as checkboxes that feed
 * emailIds. Submit runs onClick, then validate, then makeCreateClassRequestToServer, which
 * rebuilds the times in UTC and posts JSON. The shared myCalendar carries the picked day and time
 * between the date picker, both time pickers and the expiry checks.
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateClass extends AppCompatActivity implements View.OnClickListener {
 
    /**
     * starttime and endtime hold 24-hour HH:mm text, which checkmaxTime, checkExpiredTime and the
     * UTC conversion all parse. classDate shows the picked day as MM/dd/yyyy.
     */
    EditText classtitle,classDate, starttime, endtime, pointsPerAttendance,attendeesCount;
    RecyclerView addEmails,recyclerView;
    Button createTest;
    ImageView backImg;
    RelativeLayout mainLayout;
    LinearLayout searchemail;
 
    /**
     * Each of these spinners keeps a prompt at position 0. sub_subjectIds lists the sub-category
     * ids in the same order as the sub-category entries after that prompt, so spinner position p
     * maps to index p-1. showSubSubjectListInSpinner rebuilds it on every call.
     */
    Spinner subject,subCategory,timeZone;
    List<Integer> sub_subjectIds = new ArrayList<>();
 
 
    AutoCompleteTextView InviteesEmail;
    String diseaseId;
    String searcheddisease;
    boolean subjectSetInCode = false;
    SwitchCompat createclassSwitch;
    SingleDateAndTimePickerDialog.Builder singleBuilder;
    /**
     * Passed unchanged as the search type on every e-mail lookup in checkInternetAndStartService.
     */
    int searchType = 1;
    boolean fromDateClick = false;
    boolean toDateClick = false;
    /**
     * Shared by the date and time pickers. onCreate moves it five minutes ahead, so the start
     * picker first opens at now plus five minutes. The date listener sets its day, the start
     * picker its hour and minute, and checkExpiredTime overwrites the hour and minute during
     * validation.
     */
    Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date;
    ArrayList<HashMap<String, String>> formList = new ArrayList<HashMap<String, String>>();
    /**
     * dateFormat is the shown MM/dd/yyyy form. utcFormat is the yyyy-MM-dd day form, but sdfutc
     * sets no time zone, so it prints the device-local day.
     */
    static String dateFormat = "MM/dd/yyyy";
    static String utcFormat = "yyyy-MM-dd";
    private int classId;
    private String classCreated;
    /**
     * 1 means record and 0 means do not. It is set by isrecord or by bindInfo and sent as
     * "isrecord".
     */
    private int isRecord = 1;
    ProgressBar progressBar;
    private JsonObject classList;
    int subjectId;
    int subSubjectId;
    /**
     * Sent as "date". updateDate sets it to myCalendar's instant printed in UTC as
     * yyyy-MM-dd'T'HH:mm:ss. When no date was picked, makeCreateClassRequestToServer copies the
     * server's "date" value unchanged.
     */
    private String utcFromDate;
    private String utcToDate;
    RadioButton yes, no;
    List<String> grades = new ArrayList<>();
    List<String> gradesArraylistIds = new ArrayList<>();
    String fromWhere;
    Typeface font;
    int noOfSubscribers;
    GradesAdapter gradesadapter;
    /**
     * 1 is public and 2 is private. It is set by the switch or by bindInfo, and it decides whether
     * EmailIDs carries the invitee list.
     */
    int sharedType = 1;
    boolean isTabOneselected = true;
    TextView acTextView;
    /**
     * The emailIds joined with ';'. Each add, remove or load rebuilds it, and it is posted as
     * "EmailIDs" for private classes.
     */
    private String emailsToSendServer;

    /**
     * HH:mm texts set by the time pickers. When either is still null at submit, both are taken
     * from the field texts, for example after bindInfo filled the fields.
     */
    private String selectedfromTime;
    private String selectedToTime;
    private String userId;
    /**
     * Set by the invitee watcher when the text has three or more characters. The timer searches
     * only while it is still true, and a dropdown item click clears it so that the pending search
     * is dropped.
     */
    boolean isTextChanged = false;
    String searchedText = "";
    String searchUrl = "";
    boolean isDropDownItemClick = false;
    ArrayList<HashMap<String, String>> offlineDropdownMap = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> list2 = new ArrayList<>();
 
    /**
     * Addresses from the latest search. The add button adds only an address that is not in this
     * list, so addresses in the results are added through the dropdown checkboxes instead.
     */
    List<String> emailTagList = new ArrayList<>();
    private String Url_Search_Disease = "http://classes-api.example/api/FetchEmailID?EmailID=";
    /**
     * The invitees shown in addEmails. Each add goes through a HashSet to drop duplicates, which
     * also gives up insertion order.
     */
    List<String> emailIds = new ArrayList<>();
    private String createdclassdate;
    private ProgressDialog mProgressDialog;
    /**
     * Grade entries from shared preferences. On save they map the selected ids or names back to
     * grade names for the "Grades" field.
     */
    ArrayList<lsv_GradeList> gradesList;
    private ImageView emailSubmit;
    ArrayList<CategoryList> subjectLists;
    ArrayList<SubCategoryList> subSubjectLists;
    EmailIdAdapter emailAdapter;
    private boolean isEditMode = false;
    private String clssId;
    /**
     * gradesSelected holds grade names from grades_array. gradesSelectedIds holds either ids or
     * names, depending on the path that last filled it, and isGradeSelected tells the save code
     * which of the two to match.
     */
    final ArrayList gradesSelected = new ArrayList();
    final ArrayList gradesSelectedIds = new ArrayList();
    boolean isGradeSelected = false;
    ArrayList listOfGradeIds = new ArrayList();
 
    /**
     * The checked state passed to the grades dialog, one slot per grades_array entry. It stays
     * null until bindInfo or a Done press creates it.
     */
    boolean[] gradesbooleanArray;
    private String items;
 
 
    /**
     * The grade id used across this screen is the array position plus one: "1st" is 1 and
     * "Graduates" is 14.
     */
    final String[] grades_array = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "UnderGraduates", "Graduates"};
    private String utc_ClassStartDatetime;
    private String utc_ClassEndtime;
    private String utcstartDate;
    /**
     * Set back to true, together with re-enabling the submit button, on every path that hands the
     * button back to the user.
     */
    boolean processClick = true;
    HashMap<String, String> m_li;
    private String timeZoneid;
    /**
     * The time-zone spinner position, where 0 is the prompt. It is sent as "timezone", and
     * validate rejects 0.
     */
    int zoneId;
 
    public CreateClass() {
 
    }
 
 

 
    // Debounces the e-mail search: runs the lookup once typing has settled
    CountDownTimer timer = new CountDownTimer(100 * 10, 500) {
 
        public void onTick(long millisUntilFinished) {
        }
 
        // Fires about a second after start(). The search runs only if isTextChanged is still true,
        // because an item click or text shorter than three characters clears the flag before this
        // point.
        public void onFinish() {
 
            if (isTextChanged) {
                isTextChanged = false;
 
                checkInternetAndStartService();
            }
        }
    };
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class);
        init();
        // Runs after init, so a class loaded by bindInfo does not move this offset. Only the
        // pickers that read myCalendar see the extra five minutes.
        myCalendar.add(Calendar.MINUTE, 5);
    }
 
    @SuppressLint("WrongConstant")
    private void init() {
        // Grades and the user id come from the cached user data in shared preferences. userId goes
        // into every request this screen makes.
        gradesList = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_GradeList();
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
 
        font = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf");
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        subject = (Spinner) findViewById(R.id.mcselectSubject);
        subCategory = (Spinner) findViewById(R.id.mcselectsubCategory);
        classtitle = (EditText) findViewById(R.id.mctitle);
        timeZone = (Spinner) findViewById(R.id.mctimeZone);
        classDate = (EditText) findViewById(R.id.mcDate);
        starttime = (EditText) findViewById(R.id.mcfromDate);
        endtime = (EditText) findViewById(R.id.mctoDate);
        pointsPerAttendance = (EditText) findViewById(R.id.mcpoints);
        attendeesCount = (EditText) findViewById(R.id.mcNoofAttendees);
        createTest = (Button) findViewById(R.id.submit_create_class);
        createclassSwitch = (SwitchCompat) findViewById(R.id.shared_type_create_groups);
        searchemail = (LinearLayout) findViewById(R.id.autolayout);
        InviteesEmail = (AutoCompleteTextView) findViewById(R.id.add_emails_group);
        emailSubmit = (ImageView) findViewById(R.id.submit_search);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        addEmails = findViewById(R.id.email_tag_recycler_view);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(CreateClass.this, LinearLayoutManager.VERTICAL, false);
        addEmails.setLayoutManager(linearLayoutManager2);
        acTextView = (TextView) findViewById(R.id.grades);
        recyclerView = (RecyclerView) findViewById(R.id.grades_tag_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CreateClass.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        yes = (RadioButton) findViewById(R.id.yes);
        no = (RadioButton) findViewById(R.id.no);
        backImg = (ImageView) findViewById(R.id.imgBack);
        backImg.setOnClickListener(this);
        createTest.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        classDate.setOnClickListener(this);
        emailSubmit.setOnClickListener(this);
        acTextView.setOnClickListener(this);
 
 
 
        subjectLists = new ArrayList<CategoryList>();
        subSubjectLists = new ArrayList<SubCategoryList>();
 
        subjectLists = MyUtility.gimmeUserDataFromSharedPref(CreateClass.this).getControlsData().getSubjectList();
        subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(CreateClass.this).getControlsData().getSubSubjectList();
        // subjectLists and subSubjectLists must be assigned before this call, because the subject
        // listener builds the sub-category list from subSubjectLists.
        showSubjectListInSpinner();
 
        loadJSONFromAsset();//TimeZone
 
 
        // Keeps myCalendar's hour and minute and replaces only its day. updateDate then writes the
        // display text and both day strings derived from it.
        date = new DatePickerDialog.OnDateSetListener() {
 
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
 
                updateDate(year, monthOfYear, dayOfMonth);
            }
 
        };
 
 
        // Clears an earlier validation error as soon as a start time is written into the field.
        starttime.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,    int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before,    int count) {
                starttime.setError(null);
            }
        });
 
 
        // Checked means private: it sets sharedType 2, shows the invitee search and binds emailIds
        // to the tag list. Unchecking hides both and detaches the adapter, but keeps emailIds in
        // memory. A public class still posts an empty EmailIDs.
        createclassSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
 
                if (b == true) {
                    sharedType = 2;
 
                    createclassSwitch.setText("Private");
                    searchemail.setVisibility(View.VISIBLE);
                    createTest.setText("Send Invitation");
                    GradesAdapter gdadapter = new GradesAdapter(CreateClass.this, emailIds);
                    addEmails.setAdapter(gdadapter);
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
 
 
        InviteesEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                System.out.println("calledpp afterTextChanged");
                // Set again after the edit settles, so a deletion back below three characters
                // cancels the pending timer search.
                if (s.length() >= 3) {
                    isTextChanged = true;
                } else {
                    isTextChanged = false;
                }
            }
 
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("called beforeTextChanged");
            }
 
            // Empty text hides the progress bar. Three or more characters store the text as
            // searchedText, show the progress bar and restart the debounce timer.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("called onTextChanged count=" + count);
                list.clear();
                if (list.contains(s.toString())) {
                    System.out.print("list contains");
                } else {
                    if (TextUtils.isEmpty(s)) {
                        list.clear();
                        list2.clear();
                        progressBar.setVisibility(View.INVISIBLE);
                    } else {
                        System.out.println("called String size " + s.length());
 
                        if (s.length() >= 3) {
                            progressBar.setVisibility(View.VISIBLE);
                            searchedText = s.toString();
                              isTextChanged = true;
                            timer.start();
                        }
                    }
                }
            }
        });
 
        // Clearing isTextChanged stops the debounce timer from searching again with the picked
        // text. The simulated press then runs the add-address branch of onClick.
        InviteesEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("calledpp onitemclicklistener");
                isTextChanged = false;
                emailSubmit.performClick();
            }
        });
 
 
        // Called last, because bindInfo selects positions in the subject, sub-category and
        // time-zone spinners, which must already have adapters.
        getIntentFromActivity();
    }

    /**
     * "edit" loads the class and labels the button Update. "expired" loads it and keeps the label.
     * Any other value, or none, leaves a blank form. classId defaults to 0, and NoOfSubscribers
     * later decides whether the public/private switch stays clickable.
     */
    private void getIntentFromActivity() {
        Intent intent = getIntent();
        fromWhere = intent.getStringExtra("fromWhere");
        classId = intent.getIntExtra("classId", 0);
        noOfSubscribers = intent.getIntExtra("NoOfSubscribers", 0);
 
        if (fromWhere!=null){
        if (fromWhere.equalsIgnoreCase("edit")) {
            GetDetailsOfClass();
            createTest.setText("Update");
        } else if (fromWhere.equalsIgnoreCase("expired")) {
            GetDetailsOfClass();
        }}
    }
 
    /**
     * Yes reloads the class details and No only closes the dialog. It serves both the timeout and
     * the no-network prompts of GetDetailsOfClass.
     */
    DialogInterface.OnClickListener mdialog_Retry_class = new DialogInterface.OnClickListener() {
 
        public void onClick(DialogInterface dialog, int which) {
 
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
 
                    GetDetailsOfClass();
                    break;
 
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads the stored class for edit or expired mode. A body passes its ControlsData to bindInfo,
     * an error body is shown as a toast, and a timeout offers the retry dialog. Any other failure
     * is toasted. With no connection, the same retry dialog opens.
     */
    private void GetDetailsOfClass() {
        if (getApplicationContext() != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
 
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(this);
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    service.get_class_info("application/json",userId, classId).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            mProgressDialog.dismiss();
 
                            if (response.body() != null) {
                                bindInfo(response.body().get("ControlsData").getAsJsonObject());
                            } else if (response.errorBody() != null) {
                                try {
                                    Toast.makeText(CreateClass.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
 
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mProgressDialog.dismiss();
                            // The failure is classified by the throwable's text: only a socket
                            // timeout offers a retry. The dialog is skipped while the activity is
                            // finishing.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CreateClass.this);
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_class).setNegativeButton("No", mdialog_Retry_class);
 
                                if (!isFinishing()){
                                    builder.show();
                                }                       } else {
                                Toast.makeText(CreateClass.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
 
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_class).setNegativeButton("No", mdialog_Retry_class).show();
 
                }
 
            }
        }
    }
 
    /**
     * Copies ClassInfo into the form. Start and end times are converted from stored UTC to local
     * 24-hour text, and the class day is converted to a local "dd MMMM yyyy" text and then
     * reformatted to MM/dd/yyyy. A ParseException leaves classDate empty.
     */
    private void bindInfo(JsonObject controlsData) {
        classList = controlsData.get("ClassInfo").getAsJsonObject();
 
        classtitle.setText(classList.get("title").getAsString());
        starttime.setText(MyUtility.convertUtcToLocaltime24hour(classList.get("UTC_ClassDatetime").getAsString()));
        endtime.setText(MyUtility.convertUtcToLocaltime24hour(classList.get("UTC_ClassEndtime").getAsString()));
        pointsPerAttendance.setText(String.valueOf(classList.get("Pay_points").getAsInt()));
        attendeesCount.setText(String.valueOf(classList.get("num_Subscribed").getAsInt()));
        sharedType=classList.get("SharedType").getAsInt();
 
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
        createdclassdate=classList.get("date").getAsString();
        Date startDate;
        try {
            startDate = dateFormat.parse(createdclassdate);
            classCreated=sdf.format(startDate);
 
            String formattedDate = MyUtility.convertUtcToLocalDate(classList.get("UTC_ClassDatetime").getAsString());
            Date myDate1 = new SimpleDateFormat("dd MMMM yyyy").parse(formattedDate);
            classDate.setText(sdf.format(myDate1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
 
 
 
        //sub category
        int subjectIdFromServer=classList.get("SubjectID").getAsInt();
        // The matched SubjectID is used directly as the spinner position, so this holds only when
        // ids run from 1 in list order, matching the subject listener.
        for (int i = 0; i < subjectLists.size(); i++) {
            if (subjectIdFromServer == subjectLists.get(i).getSubjectID()) {
                subject.setSelection(subjectIdFromServer);
                // With subjectSetInCode set, the subject spinner's listener skips rebuilding the
                // sub-category list, so the list built on the next line and the selection made
                // below are kept. The listener sets subjectSetInCode back to false once it has
                // skipped that rebuild.
                subjectSetInCode=true;
                showSubSubjectListInSpinner(subjectIdFromServer);
                subjectId=subjectIdFromServer;
                break;
            }
        }
 
        // Looks up the stored sub-category id in sub_subjectIds and selects index+1 to step over
        // the prompt. For example, an id found at index 2 selects position 3. An id that is not
        // found leaves the spinner at the prompt.
        int subSubjectIdFromServer=classList.get("Sub_SubjectID").getAsInt();
        for (int i = 0; i <sub_subjectIds.size(); i++) {
            if (subSubjectIdFromServer == sub_subjectIds.get(i)) {
                subSubjectId=subSubjectIdFromServer;
                subCategory.setSelection(i+1,false);
                break;
            }
        }
 
        // The stored time zone is a spinner position, the same value that zoneId sends on save,
        // where 0 is the prompt. A stored 0 means none was saved, so the device zone stays.
        if (classList.get("timezone").getAsInt() != 0) {
            zoneId=classList.get("timezone").getAsInt();
            timeZone.setSelection(zoneId);
        }
     
 
 
        // A public class hides the invitee views and a private one shows them. Either way the
        // switch is locked here, and the subscriber check at the end can unlock it again.
        if (sharedType==1){
            searchemail.setVisibility(View.GONE);
            addEmails.setVisibility(View.GONE);
            createclassSwitch.setText("Public");
            createclassSwitch.setChecked(false);
            createclassSwitch.setClickable(false);
 
        }else if (sharedType==2){
            searchemail.setVisibility(View.VISIBLE);
            addEmails.setVisibility(View.VISIBLE);
            createclassSwitch.setText("Private");
            createclassSwitch.setChecked(true);
            createTest.setText("Update");
            createclassSwitch.setClickable(false);
 
        }
 
        ArrayList occupations_arraylist= new ArrayList(Arrays.asList(grades_array));
        ArrayList grades_Arraylist = new ArrayList();
        ArrayList gradesId_Arraylist;
        // Runs only for a non-empty value other than the text "null". The comma-separated grade
        // names are then converted to numeric id strings in place.
        if (classList.get("Grades").getAsString() != null && !classList.get("Grades").getAsString().isEmpty() && !classList.get("Grades").getAsString().equals("null")) {
 
            gradesId_Arraylist = new ArrayList();
            String[] subItems = classList.get("Grades").getAsString().split(",");
            List<String> gradesIdStrings = Arrays.asList(subItems);
            gradesId_Arraylist.addAll(gradesIdStrings);
 
 
            // Replace grade names with their numeric ids
            for (int i = 0; i < subItems.length; i++) {
                // Each pass converts only the first matching name in this chain, so n passes
                // convert up to n names. For example, "3rd,UnderGraduates" becomes
                // "3,UnderGraduates" on the first pass and "3,13" on the second. Tokens that are
                // already numbers are left as they are.
                if (gradesIdStrings.contains("1st")) {
                    int index= gradesIdStrings.indexOf("1st");
                    gradesIdStrings.set(index,"1"); }else if(gradesIdStrings.contains("2nd")) {
                    int index=gradesIdStrings.indexOf("2nd");
                    gradesIdStrings.set(index,"2");
                }else if (gradesIdStrings.contains("3rd")) {
                    int index=gradesIdStrings.indexOf("3rd");
                    gradesIdStrings.set(index,"3");
                }else if (gradesIdStrings.contains("4th")) {
                    int index=  gradesIdStrings.indexOf("4th");
                    gradesIdStrings.set(index,"4");
                } else if (gradesIdStrings.contains("5th")){
                    int index=   gradesIdStrings.indexOf("5th");
                    gradesIdStrings.set(index,"5");
                }else if (gradesIdStrings.contains("6th")) {
                    int index=  gradesIdStrings.indexOf("6th");
                    gradesIdStrings.set(index,"6");
                } else if (gradesIdStrings.contains("7th")){
                    int index=    gradesIdStrings.indexOf("7th");
                    gradesIdStrings.set(index,"7");
                }else if (gradesIdStrings.contains("8th")) {
                    int index=  gradesIdStrings.indexOf("8th");
                    gradesIdStrings.set(index,"8");
                }else if (gradesIdStrings.contains("9th")){
                    int index=   gradesIdStrings.indexOf("9th");
                    gradesIdStrings.set(index,"9");
                } else if (gradesIdStrings.contains("10th")) {
                    int index=  gradesIdStrings.indexOf("10th");
                    gradesIdStrings.set(index,"10");
                } else if (gradesIdStrings.contains("11th")) {
                    int index= gradesIdStrings.indexOf("11th");
                    gradesIdStrings.set(index,"11");
                } else if (gradesIdStrings.contains("12th")) {
                    int index= gradesIdStrings.indexOf("12th");
                    gradesIdStrings.set(index,"12");
                } else if (gradesIdStrings.contains("UnderGraduates")) {
                    int index=gradesIdStrings.indexOf("UnderGraduates");
                    gradesIdStrings.set(index,"13");
                } else if (gradesIdStrings.contains("Graduates")) {
                    int index=  gradesIdStrings.indexOf("Graduates");
                    gradesIdStrings.set(index,"14");
                }else if (gradesIdStrings.contains("Under Graduates")) {
                    int index=  gradesIdStrings.indexOf("Under Graduates");
                    gradesIdStrings.set(index,"13");
                }
            }
 
            isGradeSelected = false;
            // This keeps the raw server tokens, not the converted ids, because gradesId_Arraylist
            // was copied before the loop above. While isGradeSelected stays false, the save path
            // matches these tokens, and the grade names added in the loop below, against grade names.
            gradesSelectedIds.addAll(gradesId_Arraylist);
            // Each id k selects grades_array[k-1]. Ids "2" and "5" give "2nd" and "5th". A token
            // that is neither a known name nor a number makes parseInt throw.
            for (int i = 0; i < gradesIdStrings.size(); i++) {
                int k = Integer.parseInt(gradesIdStrings.get(i));
                gradesSelected.add(occupations_arraylist.get(k - 1));
                gradesSelectedIds.add(occupations_arraylist.get(k - 1));
            }
 
            // Built so that the grades dialog opens with the loaded grades already checked.
            gradesbooleanArray = new boolean[grades_array.length];
            for (int i = 0; i < grades_array.length; i++) {
                if (gradesSelected.contains(grades_array[i])) {
                    gradesbooleanArray[i] = true;
                }
            }
 
            acTextView.setText(TextUtils.join(",", gradesSelected));
        }
        if (InviteesEmail.getVisibility() == View.VISIBLE) {
            String emalis_sort = classList.get("UserEmailIds").getAsString();
            if (emalis_sort!=null&&emalis_sort.isEmpty()){
 
                emailIds=new ArrayList<>();
            }else{
                // Splits on ';' and trims the surrounding spaces. Then it rebinds the tag list and
                // rebuilds emailsToSendServer, so the loaded invitees are posted unchanged unless
                // the user edits them.
                String[] subItems = emalis_sort.split("\\s*;\\s*");
 
                emailIds =new ArrayList<>(Arrays.asList(subItems));
            }
 
 
 
            GradesAdapter gdadapter = new GradesAdapter(CreateClass.this, emailIds);
            addEmails.setAdapter(gdadapter);
            emailsToSendServer =TextUtils.join(";",emailIds);
        }
 
  // radio button
        isRecord=classList.get("isrecord").getAsInt();
        if (isRecord == 1) {
                yes.setChecked(true);
                no.setChecked(false);
        } else {
                yes.setChecked(false);
                no.setChecked(true);
        }
 
        // The switch can change only while nobody has subscribed. Once there are subscribers, the
        // class keeps its public or private type.
        if (noOfSubscribers<1){
            createclassSwitch.setClickable(true);
        }
        else {
            createclassSwitch.setClickable(false);
 
        }
    }
 
 
    /**
     * Searches e-mail ids matching searchedText. The ControlsData.lsv_emailid array gives one
     * EmailID per entry, and these fill emailTagList and a new dropdown adapter.
     */
    private void checkInternetAndStartService() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> call = service.getSearched_EmailId("application/json",userId,searchType,searchedText);
            call.enqueue(new Callback<JsonObject>() {
                @RequiresApi(api = 19)
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.body() != null) {
                        JsonArray jsonArray = response.body().get("ControlsData").getAsJsonObject().get("lsv_emailid").getAsJsonArray();
 
                        list.clear();
                        list2.clear();
                        emailTagList.clear();
                        List<String> emailStringMsg = new ArrayList<>();
                        emailStringMsg.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String email = jsonArray.get(i).getAsJsonObject().get("EmailID").getAsString();
                        emailTagList.add(email);
                        }
 
                        // The adapter holds its own copy of emailTagList, which is cleared and
                        // refilled on the next search.
                        emailAdapter= new EmailIdAdapter(new ArrayList<>(emailTagList),CreateClass.this);
 
                        InviteesEmail.setAdapter(emailAdapter);// dropdown adapter
                        // A threshold of 0 plus showDropDown opens the list at once, whatever the
                        // typed length. The focus and touch listeners reopen it each time the
                        // field is touched or focused again.
                        InviteesEmail.setThreshold(0);
                        InviteesEmail.showDropDown();
                        progressBar.setVisibility(View.INVISIBLE);
                        InviteesEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    InviteesEmail.showDropDown();
                                }
                            }
                        });
 
                        InviteesEmail.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                InviteesEmail.showDropDown();
 
                                return false;
                            }
                        });
 
                    }
                    else if (response.errorBody() != null) {

                        try {
                            Toast.makeText(CreateClass.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
 
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
 
                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
 
                    Toast.makeText(CreateClass.this, t.toString(), Toast.LENGTH_SHORT);
                    // Socket timeouts are silent here, because the next debounced keystroke
                    // searches again. Other failures show the throwable text.
                    if (!t.toString().contains("java.net.SocketTimeoutException")) {
                        Toast.makeText(CreateClass.this, t.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
 
        DialogInterface.OnClickListener mdialog = new DialogInterface.OnClickListener() {
 
            public void onClick(DialogInterface dialog, int which) {
 
                switch (which) {
 
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
 
    }

 
    /**
     * Fills the time-zone spinner from the timezone.json asset, an array of objects with "text"
     * and "abbr". Because the prompt is at 0, abbrlist index i matches spinner position i+1. An IO
     * or JSON error leaves the spinner without an adapter and zoneId at 0, which validate rejects.
     */
    public void loadJSONFromAsset() {
 
        List<String> list = new ArrayList<String>();
        List<String> abbrlist = new ArrayList<String>();
 
        list.add("Select timeZone");
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("timezone.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getJSONObject(i).getString("text"));
                abbrlist.add(jsonArray.getJSONObject(i).getString("abbr"));
            }
 
            ArrayAdapter<String> dataadapter = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
 
                    TextView mTextView = (TextView) super.getView(position, convertView, parent);
                    mTextView.setTypeface(font);
                    mTextView.setTextSize(14);
                    return mTextView;
 
                }
 
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
 
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    mTextView.setTypeface(font);
                    if (position == 0) {
                        mTextView.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        mTextView.setTextColor(getResources().getColor(R.color.black));
                    }
                    return mView;
                }
 
                // Disables the prompt row in the dropdown, so the user cannot pick position 0. For
                // the same reason, each of the three spinner adapters disables its position 0.
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
 
 
            dataadapter.setDropDownViewResource(R.layout.spinner_disable_text);
            timeZone.setAdapter(dataadapter);
 
//auto select the device's time zone
            final String thisTZ = MyUtility.getTimeZoneShortName();
            // The device's short zone name is looked up among the abbreviations. A match at
            // abbrlist index 4 selects position 5 and sets zoneId to 5. With no match, zoneId
            // stays 0 until the user picks.
            if (abbrlist.contains(thisTZ)) {
                int pos = abbrlist.indexOf(thisTZ);
                timeZone.setSelection(pos+1);
                zoneId=pos+1;
            }
 
            // Keeps zoneId equal to the current position. The position is what gets posted, so the
            // order of the asset array is part of the stored value.
            timeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    timeZone.setSelection(position);
                    zoneId=position;
                }
 
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(CreateClass.this, "Select TimeZone", Toast.LENGTH_LONG).show();
 
                }
            });
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
 
    }
 
    /**
     * Builds the subject spinner: position 0 is the prompt and position i+1 is
     * subjectLists.get(i).
     */
    public void showSubjectListInSpinner() {
 
        List<String> list = new ArrayList<String>();
        list.add("Select Subject");
        for (int i = 0; i < subjectLists.size(); i++) {
            list.add(subjectLists.get(i).getSubjectName());
        }
 
        ArrayAdapter<String> dataadapter = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView mTextView = (TextView) super.getView(position, convertView, parent);
                mTextView.setTypeface(font);
                mTextView.setTextSize(14);
                return mTextView;
            }
 
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTypeface(font);
                if (position == 0) {
                    mTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.black));
                }
                return mView;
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
        dataadapter.setDropDownViewResource(R.layout.spinner_disable_text);
        subject.setAdapter(dataadapter);
        subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position itself is stored and passed on as the subject id. This matches only
                // when SubjectIDs run from 1 in list order, the same rule bindInfo depends on.
                subjectId = position;
                if (subjectSetInCode !=true) {
                        showSubSubjectListInSpinner(subjectId);
                } else {
                    subjectSetInCode = false;
                }
 
 
            }
 
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(CreateClass.this, "Select Subjects", Toast.LENGTH_LONG).show();
 
            }
        });
    }
 
    /**
     * Lists the sub-categories whose SubjectID equals id, keeping names and ids in parallel.
     * Setting a new adapter each time resets the selection to the prompt.
     */
    public void showSubSubjectListInSpinner(final int id) {
 
        final List<String> list = new ArrayList<String>();
        list.add("Select Sub Category");
        sub_subjectIds.clear();
        for (int i = 0; i < subSubjectLists.size(); i++) {
            if (id == subSubjectLists.get(i).getSubjectID()) {
                list.add(subSubjectLists.get(i).getSubjectName());
                sub_subjectIds.add(subSubjectLists.get(i).getSub_SubjectID());
            }
        }
 
        ArrayAdapter<String> dataadapter = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView mTextView = (TextView) super.getView(position, convertView, parent);
                mTextView.setTypeface(font);
                mTextView.setTextSize(14);
                return mTextView;
            }
 
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTypeface(font);
                if (position == 0) {
                    mTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.black));
                }
                return mView;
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
        dataadapter.setDropDownViewResource(R.layout.spinner_disable_text);
        subCategory.setAdapter(dataadapter);
        subCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
 
                // When the subject has no sub-categories, the prompt text is replaced and
                // subSubjectId is set to 0. The adapter wraps this same list, so validate's
                // "Select Sub Category" check no longer matches and 0 is posted.
                if (list.size() == 1) {
                    list.clear();
                    list.add("Select  Category");
                    subSubjectId = 0;
                }
                // The spinner position is offset by one against sub_subjectIds. Position 2 selects
                // sub_subjectIds.get(1). When the subject has no sub-categories, subSubjectId
                // is 0.
                if (sub_subjectIds.size() > 0) {
                    if (position != 0) {
                        subSubjectId = sub_subjectIds.get(position-1);
                    } else if (position == 0) {
                        subSubjectId = sub_subjectIds.get(position);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(CreateClass.this, "Select sub Subjects", Toast.LENGTH_LONG).show();
 
                if (sub_subjectIds.size() > 0) {
                        subSubjectId = sub_subjectIds.get(parent.getSelectedItemPosition());
                }
 
            }
        });
    }
 
    /**
     * Runs every check instead of stopping at the first failure, so all invalid fields are marked
     * at once, and only a fully valid form is sent. Time order and length are checked by
     * checkmaxTime only when both times are present. A failed check re-enables the submit button
     * that onClick disabled.
     */
    private void validate() {
        boolean valid = true;
 
 
        if (classDate.getText().toString().isEmpty()) {
            classDate.setError(getResources().getString(R.string.select_class_date));
            classDate.requestFocus();
        }
 
        if (starttime.getText().toString().isEmpty()) {
            starttime.setError(getResources().getString(R.string.select_class_start_time));
            starttime.requestFocus();
            valid = false;
        } else if (endtime.getText().toString().isEmpty()) {
            endtime.setError(getResources().getString(R.string.select_class_end_time));
            endtime.requestFocus();
            valid = false;
        } else if (!checkmaxTime()) {
            valid = false;
        }
 
 
        if (subject.getSelectedItem().toString().equalsIgnoreCase("Select Subject")) {
            Toast.makeText(this, R.string.select_class_subject, Toast.LENGTH_SHORT).show();
            valid = false; }
      
        if (subCategory.getSelectedItem().toString().equalsIgnoreCase("Select Sub Category")) {
            Toast.makeText(this, R.string.select_class_sub_subject, Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (zoneId == 0) {
            Toast.makeText(this, "Select TimeZone", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (classtitle.getText().toString().trim().isEmpty()) {
            classtitle.setError(getResources().getString(R.string.enter_class_title));
            classtitle.requestFocus();
            valid = false;
        }

 
        if (acTextView.getText().toString().isEmpty()) {
            acTextView.setError(getResources().getString(R.string.select_grades_validation));
            acTextView.requestFocus();
            valid = false;
        }
        if (pointsPerAttendance.getText().toString().isEmpty()) {
 
            pointsPerAttendance.setError(getResources().getString(R.string.select_class_points_valid));
            pointsPerAttendance.requestFocus();
            valid = false;
        }
        // The attendee count must lie between 1 and 100 inclusive. For example, 0 and 101 are
        // rejected, and 100 passes.
        if (attendeesCount.getText().toString().isEmpty()){
            attendeesCount.setError("please select number of attendees");
            attendeesCount.requestFocus();
            valid = false;
        }else if (Integer.parseInt(attendeesCount.getText().toString())==0){
            attendeesCount.setError("Number of attendees cannot be zero");
            attendeesCount.requestFocus();
            valid = false;
        } else if (Integer.parseInt(attendeesCount.getText().toString())>100){
            attendeesCount.setError("Number of attendees should not be more than 100");
            attendeesCount.requestFocus();
            valid = false;
        }
 
        // A private class needs at least one invitee. The check uses the search row's visibility,
        // which the switch and bindInfo set.
        if (searchemail.getVisibility()==View.VISIBLE){
            if (emailIds.size()==0){
                InviteesEmail.setError(getResources().getString(R.string.select_class_emails_valid));
                InviteesEmail.requestFocus();
                valid = false;
            }
        }
 
        // Re-scheduling an expired class additionally needs a day that is not in the past and
        // start and end times later than nowCalendar. Once these pass, checkmaxTime runs again.
        if (fromWhere != null && fromWhere.equalsIgnoreCase("expired")) {
            Date date = new Date();

            String cuurrentdate = classDate.getText().toString();
            SimpleDateFormat curFormater = new SimpleDateFormat("MM/dd/yyyy");
            Date dateObj = null;
            try {
                dateObj = curFormater.parse(cuurrentdate);
 
                Date currentDate = new Date();
                String currentDateinString = sdf.format(currentDate);
 
                Calendar c = Calendar.getInstance();
                c.setTime(dateObj);
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);
                int monthday = c.get(Calendar.DAY_OF_MONTH);
 
                // isAfterToday returns true for a day before the current day, so a past day is
                // rejected here. Today itself passes.
                if (isAfterToday(year, month, monthday) == true) {
 
                    classDate.setError(getResources().getString(R.string.select_class_date));
                    classDate.requestFocus();
                    valid = false;
                }
 
                // checkExpiredTime writes each time into myCalendar, on the picked day, and
                // returns that instant. Any time at or before nowCalendar fails, for example 09:00
                // on today's date when the screen was opened at 10:00.
                long selectedFrom = checkExpiredTime(starttime.getText().toString());
                if (selectedFrom <= nowCalendar.getTimeInMillis()) {
                    starttime.setError("wrong hour");
                    starttime.requestFocus();
                    valid = false;
                }
                long selectedto = checkExpiredTime(endtime.getText().toString());
                if (selectedto <= nowCalendar.getTimeInMillis()) {
                    endtime.setError("wrong hour");
                    endtime.requestFocus();
                    valid = false;
                }
 
 
                if (valid) {
                    if (!checkmaxTime()) {
                        valid = false;
 
                    }
                }
 
            } catch (ParseException e) {
                e.printStackTrace();
            }
 
 
        }
 
        // Only "edit" sends an update. "expired" and "createclass" both create a new class.
        // Without a network, the button is re-enabled and a snackbar is shown.
        if (valid) {
 
            if (MyUtility.isNetworkAvailable(CreateClass.this)) {
                    String fromWhere = getIntent().getStringExtra("fromWhere");
                if (fromWhere!=null){
                    if (fromWhere.equalsIgnoreCase("edit")) {
                        isEditMode = true;
                        makeCreateClassRequestToServer(isEditMode);
                    } else if (fromWhere.equalsIgnoreCase("expired")) {
                        isEditMode = false;
                        makeCreateClassRequestToServer(isEditMode);
                    } else if (fromWhere.equalsIgnoreCase("createclass")) {
                        isEditMode = false;
                        makeCreateClassRequestToServer(isEditMode);
                    }
                }
            } else {
                processClick = true;
                createTest.setEnabled(true);
                createTest.setClickable(true);
                MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            }
 
        }else {
            processClick = true;
            createTest.setEnabled(true);
            createTest.setClickable(true);
        }
    }

    /**
     * Builds the class JSON and posts it as an edit or a create. The progress dialog is created
     * only when the field is still null.
     */
    private void makeCreateClassRequestToServer(boolean isEditMode) {
        if (getApplicationContext() != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
 
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(this);
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                    // The start and end times are rebuilt here as UTC values. The picked day
                    // (utcstartDate, local yyyy-MM-dd) is joined with the local HH:mm text.
                    // format1 parses that in the device time zone, and format prints it in UTC. At
                    // UTC+05:30, 10:00 local becomes 04:30, and a start just after local midnight
                    // moves to the previous UTC day. This branch runs once a date was picked in
                    // this session.
                    if (utcstartDate!=null){
                        if (selectedfromTime==null||selectedToTime==null){
                            selectedfromTime = starttime.getText().toString();
                            selectedToTime=endtime.getText().toString();
                        }
                        String dateStart =utcstartDate +"T"+selectedfromTime;
                        String dateStop = utcstartDate+"T"+selectedToTime;

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm",Locale.ENGLISH);

                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date d1 = null;
                        Date d2 = null;

                        try {
                            d1 = format1.parse(dateStart);
                            d2 = format1.parse(dateStop);

                            utc_ClassStartDatetime =format.format(d1);
                            utc_ClassEndtime=format.format(d2);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }else{
                        // No day was picked in this session, so the stored date and UTC times are
                        // the starting point. Each stored UTC time is turned back into its local
                        // day, joined with the field's local time, and converted to UTC again. At
                        // UTC+05:30, a stored 22:30 UTC start reads locally as 04:00 on the next
                        // day and converts back to 22:30 UTC.
                        utcFromDate=classList.get("date").getAsString();
                        utc_ClassStartDatetime=classList.get("UTC_ClassDatetime").getAsString();
                        utc_ClassEndtime=classList.get("UTC_ClassEndtime").getAsString();
                        if (selectedfromTime==null||selectedToTime==null){
                            selectedfromTime = starttime.getText().toString();
                            selectedToTime=endtime.getText().toString();
                        }
                    String dateStart =utcToLocalDay(utc_ClassStartDatetime)+"T"+selectedfromTime;
                    String dateStop = utcToLocalDay(utc_ClassEndtime)+"T"+selectedToTime;

                   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm",Locale.ENGLISH);

                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date d1 = null;
                Date d2 = null;

                        try {
                            d1 = format1.parse(dateStart);
                            d2 = format1.parse(dateStop);

                            utc_ClassStartDatetime =format.format(d1);
                            utc_ClassEndtime=format.format(d2);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // start_time and end_time stay in local HH:mm form next to the UTC values.
                    // timezone is the spinner position, and the counts are parsed from the trimmed
                    // field text.
                    JsonObject jsonl = new JsonObject();

                    jsonl.addProperty("title", classtitle.getText().toString());
                    jsonl.addProperty("timezone", zoneId);
                    jsonl.addProperty("date", utcFromDate);
                    jsonl.addProperty("start_time", starttime.getText().toString());
                    jsonl.addProperty("end_time", endtime.getText().toString());
                    jsonl.addProperty("isrecord",isRecord);
                    jsonl.addProperty("num_Subscribed",Integer.parseInt(attendeesCount.getText().toString().trim()));
                    jsonl.addProperty("Pay_points",Integer.parseInt(pointsPerAttendance.getText().toString().trim()));
                    jsonl.addProperty("SubjectID", subjectId);
                    jsonl.addProperty("Sub_SubjectID",subSubjectId);
                    jsonl.addProperty("userid", userId);
                    jsonl.addProperty("UTC_ClassStartDatetime",utc_ClassStartDatetime);
                    jsonl.addProperty("UTC_ClassEndtime",utc_ClassEndtime);

                    // A private class whose invitee field is not visible posts no EmailIDs key at
                    // all.
                    if (sharedType == 1) {// 1 public
                        jsonl.addProperty("EmailIDs","");
                    } else if (sharedType == 2) { //2 Private
                       if (InviteesEmail.getVisibility()==View.VISIBLE){
                            jsonl.addProperty("EmailIDs", emailsToSendServer);

                       }
                    }
                    ArrayList grades_codes_arraylist = new ArrayList();
                    // After any dialog use, gradesSelectedIds is matched against each grade's
                    // GradeID. Otherwise it holds the names loaded by bindInfo and is matched
                    // against each grade's name. Either way the posted value is the matched grade
                    // names joined with ",", in gradesList order.
                    if (isGradeSelected) {

                        for (int i = 0; i < gradesList.size(); i++) {
                            if (gradesSelectedIds.contains(gradesList.get(i).getGradeID())) {
                                grades_codes_arraylist.add(gradesList.get(i).getGrades());
                            }

                        }
                    } else {

                        for (int i = 0; i < gradesList.size(); i++) {
                            if (gradesSelectedIds.contains(gradesList.get(i).getGrades())) {
                                grades_codes_arraylist.add(gradesList.get(i).getGrades());
                            }

                        }
                    }

                  jsonl.addProperty("Grades", TextUtils.join(",", grades_codes_arraylist));
                    jsonl.addProperty("SharedType", sharedType);

                    Call<JsonObject> call;

                    // An edit identifies the class by classId and userId, and a create sends only
                    // the body.
                    if (isEditMode) {
                        call = service.edit_class("application/json",classId, userId, jsonl);
                    } else {
                        call = service.create_class("application/json",jsonl);

                    }
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            // On success the user is told and returned to MyClasses, with
                            // CLEAR_TOP dropping the screens above it, and this screen finishes.
                            // An edit shows a fixed message, and a create shows the server's
                            // "message".
                            if (response.body() != null) {
                                mProgressDialog.dismiss();
                                if (isEditMode) {
                                    MyUtility.gimmeToastMessage(CreateClass.this, "Your class is created");
                                } else {
                                    MyUtility.gimmeToastMessage(CreateClass.this, response.body().get("message").getAsString());
                                }
                                Intent intent = new Intent(CreateClass.this, MyClasses.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else if (response.errorBody() != null) {
                                mProgressDialog.dismiss();
                                try {
                                    processClick = true;
                                    createTest.setEnabled(true);
                                    createTest.setClickable(true);
                                    MyUtility.gimmeToastMessage(CreateClass.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mProgressDialog.dismiss();
                            // A timeout keeps the button disabled and offers mdialog_Retry. Yes
                            // resubmits with the current isEditMode, and No re-enables the button.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CreateClass.this);
                                builder.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                builder.setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry);
 
                                if (!isFinishing()) {
                                    builder.show();
                                }
                            } else {
                                Toast.makeText(CreateClass.this, t.toString(), Toast.LENGTH_LONG).show();
                                processClick = true;
                                createTest.setEnabled(true);
                                createTest.setClickable(true);
                            }
                        }
                    });

                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();

                }


            }
        }

    }
 
    /**
     * Handles both the timeout and the no-network prompts for submitting. Only No hands the submit
     * button back to the user.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeCreateClassRequestToServer(isEditMode);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    processClick = true;
                    createTest.setEnabled(true);
                    createTest.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gives the local yyyy-MM-dd day of a stored UTC timestamp.
     */
    private String utcToLocalDay(String utcDateTime) {
        // parse reads only the leading yyyy-MM-dd'T'HH:mm part, so stored values with seconds also
        // parse. The result is printed as the device-local day. On failure, the text before 'T' is
        // returned.
        SimpleDateFormat utcParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
        utcParser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sdfutc.format(utcParser.parse(utcDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return utcDateTime.split("T")[0];
        }
    }

    /**
     * Gson fills event from the JSON key "ListItem".
     */
    public class EventResponseList {
        @SerializedName("ListItem")
        public List<Event> event;
 
    }

 
    /**
     * Parses an HH:mm text, writes its hour and minute into the shared myCalendar, and returns
     * myCalendar's instant on the picked day. "14:30" sets 14 and 30. On a parse failure,
     * myCalendar's current instant is returned unchanged.
     */
    private long checkExpiredTime(String starttime) {
        long timeInMilliseconds = 0;
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");

        try {
            Date d = df.parse(starttime);
            Date d1 = df.parse(starttime);
            String sdfcob = new SimpleDateFormat("HH").format(d);
            int sdfcob1 = Integer.parseInt(sdfcob);

            String sdf1cob = new SimpleDateFormat("mm").format(d1);
            int sdf1cob2 = Integer.parseInt(sdf1cob);

            myCalendar.set(Calendar.HOUR_OF_DAY, sdfcob1);
            myCalendar.set(Calendar.MINUTE, sdf1cob2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeInMilliseconds = myCalendar.getTimeInMillis();

        return timeInMilliseconds;
    }
 
 
    /**
     * Captured once, when the activity is constructed. The expiry checks and the start picker
     * compare against this moment, not the current clock.
     */
    Calendar nowCalendar = Calendar.getInstance();
 
    /**
     * Sets the given day on a calendar holding the current time of day, then tests it against now.
     * Yesterday gives true, and today gives false, because validateDate is created after today.
     */
    public static boolean isAfterToday(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        Calendar validateDate = Calendar.getInstance();
        validateDate.set(year, month, day);
 
        if (validateDate.before(today)) {
            return true;
        }
        return false;
    }
 
    @VisibleForTesting
    void showDate(int year, int month, int day, int hourOfDay) {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentminute = c.get(Calendar.MINUTE);
    }
 
 
    /**
     * Dispatches the clicks of the grades text, back, date, both times, submit and the add-address
     * icon. Both time pickers require a date first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                if (!classDate.getText().toString().isEmpty()) {
                    showstartTimeforClass();
                } else {
                    Toast.makeText(CreateClass.this, "Select date first", Toast.LENGTH_SHORT).show();
                }
                break;
 
            case R.id.mctoDate:
                if (!classDate.getText().toString().isEmpty()) {
                    showEndTimeforClass();
                } else {
                    Toast.makeText(CreateClass.this, "Select date first", Toast.LENGTH_SHORT).show();
                }
                break;
 
            // Disabling the button before validate blocks repeat taps while a request is pending.
            // Each failure path in validate and in the request callbacks turns it back on.
            case R.id.submit_create_class:
                if (processClick==true) {
                    createTest.setEnabled(false);
                    createTest.setClickable(false);
                    validate();
                }else {
                    processClick = false;
                }
                break;
 
            // A valid address that is not in the latest search results is added once. The HashSet
            // drops a repeat, the tag list is rebound and emailsToSendServer is rejoined. An
            // invalid address only sets an error.
            case R.id.submit_search: //emailSubmit
                if (MyUtility.isValidEmail(InviteesEmail.getText().toString())){
                    if (!emailTagList.contains(InviteesEmail.getText().toString())){
                        HashSet hstRemoveDuplicates = new HashSet();       //removing duplicates from list
                        emailIds.add(InviteesEmail.getText().toString());
                        hstRemoveDuplicates.addAll(emailIds);
                        emailIds.clear();
                        emailIds.addAll(hstRemoveDuplicates);
                        GradesAdapter gdadapter = new GradesAdapter(CreateClass.this, emailIds);
                        addEmails.setAdapter(gdadapter);
                        emailsToSendServer = TextUtils.join(";", emailIds);
                    }
 
                }else {
                    InviteesEmail.setError("please enter valid email Id");
                }
 
                break;
 
 
        }
    }
 
    /**
     * Multi-choice dialog over grades_array. Ticking and unticking change gradesSelected, and Done
     * then rebuilds the ids, the checked array and the display text from it.
     */
    private void gradesSelectDialog(final String[] occupation_array) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
 
        builder.setMultiChoiceItems(occupation_array, gradesbooleanArray, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
 
                // Ticking adds the name and the id string i+1, each passed through a HashSet so
                // that a repeat is dropped. isGradeSelected switches the save code to id matching.
                if (b) {
 
                    HashSet hstRemoveDuplicates = new HashSet();       //removing duplicates from list
                    HashSet hstRemoveDuplicates1 = new HashSet();
 
 
                    gradesSelected.add(occupation_array[i]);
                    hstRemoveDuplicates.addAll(gradesSelected);
                    gradesSelected.clear();
                    gradesSelected.addAll(hstRemoveDuplicates);
 
                    gradesSelectedIds.add(String.valueOf(i + 1));
                    hstRemoveDuplicates1.addAll(gradesSelectedIds);
                    gradesSelectedIds.clear();
                    gradesSelectedIds.addAll(hstRemoveDuplicates1);
                    isGradeSelected = true;
                } else {
 
                    // Unticking removes only the name. Done recomputes all ids from the names, so
                    // the stale id is dropped there.
                    gradesSelected.remove(occupation_array[i]);
                    isGradeSelected = true;
                }
            }
        }).setPositiveButton("Done!", new DialogInterface.OnClickListener() {
            @RequiresApi(api = 26)
            public void onClick(DialogInterface dialog, int i) {
 
                // For example, with "1st" and "3rd" ticked, Done gives the ids 1 and 3 as Integers
                // in grades_array order, checks slots 0 and 2, and shows "1st, 3rd".
                listOfGradeIds.clear();
                gradesbooleanArray = new boolean[occupation_array.length];
 
                for (int k = 0; k < grades_array.length; k++) {
                    if (gradesSelected.contains(grades_array[k])) {
                        gradesbooleanArray[k] = true;
                    }
                }
 
                for (int j = 0; j < grades_array.length; j++) {
                    if (gradesSelected.contains(grades_array[j])) {
                        listOfGradeIds.add(j + 1);
                    }
                }
                gradesSelectedIds.clear();
                gradesSelectedIds.addAll(listOfGradeIds);
 
                acTextView.setText (TextUtils.join(", ",gradesSelected));
 
 
            }
        });
 
        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
 
 
    /**
     * Opens at myCalendar's hour and minute. The picked time is written into myCalendar even when
     * it is then rejected.
     */
    private void showstartTimeforClass() {
        Calendar mcurrentTime = Calendar.getInstance();
        final int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        final int minute = myCalendar.get(Calendar.MINUTE);
 
 
        TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
 
                myCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                myCalendar.set(Calendar.MINUTE, selectedMinute);

                // Formatting to dd/MM/yyyy and parsing back drops the time, leaving midnight of
                // the picked day in the device zone.
                Date date =null;
                SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
 
                try {
                    String convertedDate = curFormater.format(myCalendar.getTime());
                    date = curFormater.parse(convertedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                boolean isToday = DateUtils.isToday(date);
 
                // On the picked day that DateUtils.isToday accepts, the time must not be earlier
                // than nowCalendar. On any other day, every time is accepted.
                if (isToday){
 
                    if (myCalendar.getTimeInMillis()>=nowCalendar.getTimeInMillis()){
                        // Zero-pads both parts, so 9 and 5 become "09:05".
                        String hourText = selectedHour < 10 ? "0" + selectedHour : "" + selectedHour;
                        String minutetext = selectedMinute < 10 ? "0" + selectedMinute : "" + selectedMinute;
                        selectedfromTime = hourText + ":" + minutetext;
                        starttime.setText(hourText + ":" + minutetext);
                    }else {
                        Toast.makeText(CreateClass.this, "Wrong hour", Toast.LENGTH_SHORT).show();

                    }
                }
                else{
                    String hourText = selectedHour < 10 ? "0" + selectedHour : "" + selectedHour;
                    String minutetext = selectedMinute < 10 ? "0" + selectedMinute : "" + selectedMinute;
                    selectedfromTime = hourText + ":" + minutetext;
                    starttime.setText(hourText + ":" + minutetext);
                }
            }
        };
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, t, hour, minute, true);
        mTimePicker.setTitle("Choose hour:");
        mTimePicker.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mTimePicker.show();
    }
 
    /**
     * The end picker opens 45 minutes after myCalendar's time, which is captured when the dialog
     * opens. The start time itself is not read.
     */
    private void showEndTimeforClass() {
        Calendar mcurrentTime = Calendar.getInstance();
        final int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        final int minute = myCalendar.get(Calendar.MINUTE);
 
 
        TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Puts myCalendar back to the time captured when the dialog opened, so choosing an
                // end time never moves the start stored there.
                myCalendar.set(Calendar.HOUR_OF_DAY, hour);
                myCalendar.set(Calendar.MINUTE, minute);
                        // Rejects only when both the hour and the minute are below the opening
                        // values. An opening time of 10:30 rejects 09:15 but accepts 09:45, and
                        // checkmaxTime then enforces the full order.
                        if (selectedHour < myCalendar.get(Calendar.HOUR_OF_DAY) && selectedMinute < myCalendar.get(Calendar.MINUTE)) {
                        Toast.makeText(CreateClass.this, "Wrong hour", Toast.LENGTH_SHORT).show();
                    } else {
 
                        String hourText = selectedHour < 10 ? "0" + selectedHour : "" + selectedHour;
                        String minutetext = selectedMinute < 10 ? "0" + selectedMinute : "" + selectedMinute;
                        selectedToTime = hourText + ":" + minutetext;
                        String time = hourText + ":" + minutetext;
                        endtime.setText(time);
                    }

 
 
            }
        };
        TimePickerDialog mTimePicker;
        // The minutes carry into the hour and the hour wraps at 24. From 23:30, (23 + 75/60) % 24
        // gives 0 and 75 % 60 gives 15, so the picker opens at 00:15.
        mTimePicker = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, t, (hour + (minute + 45) / 60) % 24, (minute + 45) % 60, true);
        mTimePicker.setTitle("Choose hour:");
        mTimePicker.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mTimePicker.show();
    }
 

    /**
     * Both times are parsed on the same base day. The end must not be before the start, and the
     * gap must lie between 5 and 60 minutes inclusive. 10:00 to 11:00 passes, and 10:00 to 11:01
     * fails. An end past midnight, such as 23:30 to 00:15, counts as before the start. A parse
     * failure returns false with no message.
     */
    private boolean checkmaxTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        boolean bReturn = false;
        try {
            Date startDate = format.parse(starttime.getText().toString());
            Date stopDate = format.parse(endtime.getText().toString());
            long difference = (stopDate.getTime() - startDate.getTime());
 
            if (isTimeAfter(startDate, stopDate) == true) {
                // 3600000 ms is one hour. Equal times reach the lower bound and fail, because
                // their difference of 0 is below 5 minutes.
                if (difference > 3600000) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_class_time_limit), Toast.LENGTH_LONG).show();
                } else if (difference < 5 * 60 * 1000) {
                    Toast.makeText(getApplicationContext(), "Class time Should be between 5-60 minutes", Toast.LENGTH_LONG).show();
                } else {
                    bReturn = true;
                }
            } else {
                Toast.makeText(this, "end time must be greater then start time", Toast.LENGTH_LONG).show();
            }
 

        } catch (ParseException e) {
            e.printStackTrace();
        }
 
        return bReturn;
    }
 
 
    /**
     * Zero-pads to two digits: 7 gives "07" and 12 gives "12".
     */
    public String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }
 
 
    @VisibleForTesting
    void showDate1(int year, int month, int day, int hourOfDay) {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.YEAR, -16);
 
    }
 
 
    /**
     * Opens on myCalendar's day, and the earliest day that can be picked is the current one.
     */
    private void dateDisplay() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, date,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
 
    /**
     * Equal times count as after, so only an end strictly before the start returns false.
     */
    boolean isTimeAfter(Date startTime, Date endTime) {
        if (endTime.before(startTime)) {
            return false;
        } else {
            return true;
        }
    }
 
    /**
     * Static formatters shared by every instance of this activity. Neither sets a time zone, so
     * both print the device-local day.
     */
    static SimpleDateFormat sdfutc = new SimpleDateFormat(utcFormat, Locale.US);
    static SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
 
    /**
     * Writes three values from myCalendar: the shown MM/dd/yyyy, the local yyyy-MM-dd day used
     * when rebuilding the UTC times, and utcFromDate, which is the full instant printed in UTC
     * with its hour and minute.
     */
    private void updateDate(int year, int month, int day) {
        classDate.setText(sdf.format(myCalendar.getTime()));
 
       utcstartDate=sdfutc.format(myCalendar.getTime());
 
 
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        utcFromDate=simpleDateFormat.format(myCalendar.getTime());
    }

    /**
     * The yes view sets 1. Any other view sets 0. Both radio buttons are set explicitly, so they
     * always show the opposite states.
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
     * The invitee dropdown adapter. Each row is a checkbox, and ticking or unticking it edits the
     * activity's emailIds, the tag list and emailsToSendServer. originalData and filteredData
     * start as the same list.
     */
    public class EmailIdAdapter extends BaseAdapter  implements Filterable{
        int chekboxids;
        private Context context;
        List<String> addToCheckBox=new ArrayList<String>();
        List<String> emailLIst=new ArrayList<String>();
 
        private ItemFilter mFilter = new ItemFilter();
        private List<String> originalData = new ArrayList<String>();
        private List<String> filteredData = new ArrayList<String>();
 
        public EmailIdAdapter(List<String> mconnectList, Context context) {
            this.filteredData = mconnectList;
            this.originalData = mconnectList;
            this.context = context;

        }
 
        @Override
        public int getCount() {
            return filteredData.size();
        }
        @Override
        public Object getItem(int position) {
            return filteredData.get(position);
        }
        @Override
        public int getViewTypeCount() {
 
            // Each position has its own view type, because getItemViewType returns the position. A
            // row view is therefore only reused for the same position.
            int mCount = getCount();
            if(mCount > 0)
                return mCount;
            else
                return super.getViewTypeCount();
        }

        public int getItemViewType(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.singlerow_autoedittextview, null);
            }
 
            final CheckBox text = (CheckBox)view.findViewById(R.id.text1);
            text.setText(filteredData.get(position));
            // Drops the listener of the reused view before the new one is attached, so the earlier
            // row's handler does not react to this row.
            text.setOnCheckedChangeListener(null);
            text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                    if (isChecked == true) {
                        emailIds.add(text.getText().toString());
                        HashSet hstRemoveDuplicates = new HashSet();
                        hstRemoveDuplicates.addAll(emailIds);
                        emailIds.clear();
                        emailIds.addAll(hstRemoveDuplicates);
                        GradesAdapter gdadapter = new GradesAdapter(CreateClass.this, emailIds);
                        addEmails.setAdapter(gdadapter);
                       emailsToSendServer =TextUtils.join(";",emailIds );
                    } else {

                        // Unticking removes the row's address and reopens the dropdown, which
                        // would otherwise close after the click.
                        emailIds.remove(filteredData.get(position));
                        GradesAdapter gdadapter = new GradesAdapter(CreateClass.this, emailIds);
                        addEmails.setAdapter(gdadapter);
                        emailsToSendServer =TextUtils.join(";",emailIds );
                        InviteesEmail.showDropDown();//  Prevent the dropDown disappear
                    }
                }
            });
            return view;
        }
 
        public List<String> getArrayList() {
            return this.addToCheckBox;
        }

 
        public Filter getFilter() {
            return mFilter;
        }
 
        private class ItemFilter extends Filter {

            /**
             * The connectivity test runs for each item. While connected, only the items containing
             * the typed text, ignoring case, are kept. Offline, every item is kept.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
 
                String filterString = constraint.toString().toLowerCase();
 
                FilterResults results = new FilterResults();
 
                final List<String> list = originalData;
 
                int count = list.size();
                final ArrayList<String> nlist = new ArrayList<String>(count);
 
                String filterableString;
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);

                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo netInfo = cm.getActiveNetworkInfo();
                        if (netInfo != null && netInfo.isConnected()) { // filter data from list else normal filteration
                            if (filterableString.toLowerCase().contains(filterString.toString().toLowerCase())) {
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
            protected void publishResults(CharSequence constraint,FilterResults results) {
                // An empty result keeps the previous filteredData, so the dropdown goes on showing
                // the last non-empty match set.
                if (results.count > 0) {
                    filteredData = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
                }
 
        }
 
    }
}
