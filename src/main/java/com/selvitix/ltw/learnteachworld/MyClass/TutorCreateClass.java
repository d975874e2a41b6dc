/*
 * Lets a tutor turn a stored class request into a class: the request named by the UniqueID intent
 * extra is fetched, shown in a form, checked and posted back. onCreate runs init, which binds
 * views, reads the user data kept in shared preferences and fills the time-zone spinner from an
 * asset, and then getClassInfo, whose response reaches bindInfo. Submit passes through validate to
 * makeRequest, which converts the local date and times to UTC and returns RESULT_OK on success. In
 * private mode a timed email search fills EmailIdAdapter, whose checkboxes and the search button
 * both write to emailIds. The date and time pickers share myCalendar.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.GradesAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TutorCreateClass extends AppCompatActivity implements View.OnClickListener  {


    /**
     * Id of the signed-in user, read from shared preferences in init; sent as userid with the
     * class and passed to the email search call.
     */
    private String userId;
    /**
     * Label fields filled only through the selection dialogs or bindInfo; validate rejects any of
     * grades, boards, subjects and subtopic left empty.
     */
    TextView firstName, lastName, usertype, grades, boards, subjects, subtopic;
    /**
     * Form inputs. Picker dialogs opened from onClick fill date, starttime and endtime. validate
     * parses noofattendees as an integer, and makeRequest parses both it and points.
     */
    EditText title, description, date, starttime, endtime, points, noofattendees;
    /**
     * Zero-padded HH:mm strings written by the time pickers; makeRequest copies the field texts
     * into both when either is still null, as it is when the times came from bindInfo.
     */
    private String selectedfromTime, selectedToTime;

    Button submit, cancel;
    ImageView backImg;
    static String utcFormat="yyyy-MM-dd";
    static String dateFormat = "MM/dd/yyyy";
    /**
     * sdf gives the displayed date as MM/dd/yyyy and sdfutc the yyyy-MM-dd day that makeRequest
     * joins with a time; both work in the device's default time zone.
     */
    static SimpleDateFormat sdfutc = new SimpleDateFormat(utcFormat, Locale.US);
    static SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
    static   SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

    /**
     * Public/private toggle; its listener sets sharedType and shows or hides the invitee search
     * block.
     */
    SwitchCompat createclassSwitch;
    LinearLayout searchemail;
    /**
     * EmailID values from the latest search response; the search button adds a typed address only
     * when it is not in this list, so listed results are added through the dropdown checkboxes.
     */
    List<String> emailTagList = new ArrayList<>();
    /**
     * The lsv_reqclass object from getClassInfo. It stays null until that call succeeds, and
     * validate calls makeRequest only once it is set, because makeRequest reads startdate and
     * RequestID from it.
     */
    private JsonObject classList;
    AutoCompleteTextView InviteesEmail;
    private ImageView emailSubmit;
    RecyclerView addEmails;
    /**
     * Text captured while the invitee box holds at least three characters; the search call sends
     * it when the timer finishes.
     */
    String searchedText="";
    /**
     * gradesId, subjectId and bordsId are 1-based positions in the matching arrays below,
     * subTopicId is a Sub_SubjectID taken from sub_subjectIds, and zoneId is a spinner position in
     * which 0 is the placeholder row.
     */
    private int gradesId,subjectId, subTopicId,zoneId,bordsId;
    /**
     * Shared by getClassInfo and makeRequest. Each builds and shows a new dialog only while this
     * is null, and only getClassInfo's failure path sets it back to null, so a retry of that call
     * can pass its check.
     */
    private ProgressDialog mProgressDialog;
    EmailIdAdapter emailAdapter;
    ProgressBar progressBar;
    /**
     * Sent as the search type to the email lookup. sharedType is 1 for public and 2 for private
     * and decides how EmailIDs is sent.
     */
    int searchType=1;
    int sharedType = 1;
    /**
     * The invitee list joined with semicolons and rebuilt whenever emailIds changes; for two
     * addresses A and B it reads A;B in whatever order the HashSet step leaves them.
     */
    private String emailsToSendServer;
    Typeface font;
    /**
     * utcstartDate stays null until a date is picked and selects the branch in makeRequest.
     * utcFromDate becomes the picked moment printed in UTC or the stored startdate. The last two
     * hold the UTC start and end sent with the class.
     */
    private String utcstartDate,utcFromDate,utc_ClassStartDatetime,utc_ClassEndtime;
    /**
     * Gate for the search timer: it is set while the invitee text has at least three characters,
     * and it is cleared when the text gets shorter, when a dropdown item is picked or when the
     * timer fires.
     */
    boolean isTextChanged = false;
    LinearLayout timeDurationLayout;
    Spinner timeZone;

    /**
     * Addresses to invite. Every add goes through a HashSet, so entries stay unique but their
     * order follows the set rather than the order they were added in.
     */
    List<String> emailIds = new ArrayList<>();

    /**
     * list holds the sub-topic names of the current subject, index-aligned with sub_subjectIds;
     * the email search handlers also clear list and list2.
     */
    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> list2 = new ArrayList<>();
    List<Integer> sub_subjectIds = new ArrayList<>();
    DatePickerDialog.OnDateSetListener datecal;
    /**
     * One calendar for the whole form: the date picker sets its day and the time pickers set its
     * hour and minute, so until then it holds the moment the screen was created.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Every sub-subject from the stored user data; showSubSubjectListInSpinner filters it by
     * subject.
     */
    ArrayList<SubCategoryList> subSubjectLists;
    /**
     * Position plus one is the id: the third entry, 3rd, is grade id 3, and bindInfo maps ids back
     * with get(id - 1).
     */
    final String[] grades_array = new String[]{"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "UnderGraduates", "Graduates"};
    final String[] subjects_array = new String[]{"Science", "Technology", "English", "Maths"};
    final String[] boards_array = new String[]{"CBSE", "ICSE", "IGCSE", "IB", "Other","Common Core"};
    /**
     * Each list holds at most one label, since every single-choice handler clears it before
     * adding. OK joins it with commas into the field, and gradesSelected is also sent as Grades.
     */
    final ArrayList gradesSelected = new ArrayList<>();
    final ArrayList subjectsSelected = new ArrayList<>();
    final ArrayList subtopicSelected = new ArrayList<>();
    final ArrayList boardsSelected = new ArrayList<>();

    /**
     * Sized from list when the activity is built, so it has length 0; List.toArray then allocates
     * a new array of the right size each time this is passed in.
     */
    String[] subTopic_array = new String[list.size()];

    /**
     * Key of the class request to load, taken from the UniqueID intent extra in init.
     */
    private String uniqueID;
    /**
     * The stored startdate string and its MM/dd/yyyy form as shown in the date field.
     */
    private String createdclassdate,classCreated;
    private String items;
    private boolean IsFlexibleDateTime=false;

    /**
     * Abbreviation of each timezone.json entry; entry i sits at spinner position i + 1 because
     * position 0 is the placeholder.
     */
    ArrayList<String> abbrList=new ArrayList<>();

    /**
     * onClick runs validate only while this is true; validate's failure path and the request
     * callbacks set it back to true when they re-enable submit.
     */
    private boolean processClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_create_class);
        // init must run first, because getClassInfo's response fills the views that init binds and
        // reads the sub-subject list that init loads.
        init();
        getClassInfo();

    }

    /**
     * Fetches the class request named by uniqueID and hands its ControlsData object to bindInfo.
     * Nothing happens without a connected network or while a dialog is already set, and the
     * non-cancelable dialog blocks the form until an answer arrives.
     */
    private void getClassInfo() {
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(TutorCreateClass.this);
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();

                        GetDataService apiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        Call<JsonObject> call = apiService.getClassInfo("application/json",uniqueID);
                        call.enqueue(new Callback<JsonObject>() {
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            @Override
                            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                                mProgressDialog.dismiss();
                                if (response.body() != null) {
                                    JsonObject object=response.body().get("ControlsData").getAsJsonObject();
                                    bindInfo(object);



                                } else {
                                    response.errorBody();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                                // A timeout is recognised from the throwable's text and offers a
                                // retry through mdialog_Retry_getclass; any other failure shows
                                // that text in a toast.
                                if(t.toString().contains("java.net.SocketTimeoutException")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(TutorCreateClass.this);
                                    builder.setTitle("retry");
                                    builder.setPositiveButton("Yes", mdialog_Retry_getclass).setNegativeButton("No", mdialog_Retry_getclass).show();
                                }else
                                    Toast.makeText(TutorCreateClass.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }
            }
        }
    }
    /**
     * Yes calls getClassInfo again, which can start because onFailure has already set the dialog
     * to null; No just closes the prompt.
     */
    DialogInterface.OnClickListener mdialog_Retry_getclass = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface di, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    getClassInfo();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    di.dismiss();
                    break;
            }
        }
    };
    /**
     * Fills the form from lsv_reqclass. GradeID, SubjectID and BoardID must be 1..array length,
     * because id 0 or a larger id throws IndexOutOfBoundsException in the get(id - 1) lookups.
     */
    @TargetApi(android.os.Build.VERSION_CODES.O)
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void bindInfo(JsonObject object) {
        // Lists over the fixed arrays so the 1-based ids from the server can index them with
        // get(id - 1); a BoardID of 6, for example, shows the sixth board.
        ArrayList gradeNames=new ArrayList(Arrays.asList(grades_array));
        ArrayList subjectNames=new ArrayList(Arrays.asList(subjects_array));
        ArrayList boardNames=new ArrayList(Arrays.asList(boards_array));
        classList=object.get("lsv_reqclass").getAsJsonObject();
        subjectId=classList.get("SubjectID").getAsInt();
        gradesId=classList.get("GradeID").getAsInt();
        bordsId=classList.get("BoardID").getAsInt();
        // Only the grade goes into its selected list here, since makeRequest sends gradesSelected
        // as Grades; the other selected lists stay empty until their dialogs are used.
        gradesSelected.add(gradeNames.get(gradesId-1));
        grades.setText((String)gradeNames.get(gradesId-1));
        subjects.setText((String)subjectNames.get(subjectId-1));
        boards.setText((String)boardNames.get(bordsId-1));
        // A JSON null Sub_SubjectID prints as null, so this skips the sub-topic when the request
        // has none.
        if(!classList.get("Sub_SubjectID").toString().equalsIgnoreCase("null")) {
            // The names and ids for this subject are built first, so the loop below can find the
            // position of the stored id.
            showSubSubjectListInSpinner(subjectId);
            subTopicId = classList.get("Sub_SubjectID").getAsInt();
            // Linear search of the parallel lists: with sub_subjectIds 7 and 12 and a stored id of
            // 12, the label becomes list.get(1). When nothing matches, subTopicId is still set,
            // the label stays empty and validate asks for a sub-topic.
            for (int i = 0; i < sub_subjectIds.size(); i++) {
                if (subTopicId == sub_subjectIds.get(i)) {
                    // the sub-topic names loaded by showSubSubjectListInSpinner
                    subtopic.setText(this.list.get(i));
                    break;
                }
            }
        }

        title.setText(classList.get("ClassTitle").getAsString());
        description.setText(classList.get("Description").getAsString());
        gradesId=classList.get("GradeID").getAsInt();
        // A non-zero timezone is used directly as the spinner position. A value of 0 falls back to
        // the device zone's short name, so an abbreviation at abbrList index 4 selects position 5.
        zoneId=classList.get("timezone").getAsInt();
        if(zoneId!=0){
            timeZone.setSelection(zoneId);
        }else{
            String timezone=MyUtility.getTimeZoneShortName();
            if(abbrList.contains(timezone)) {
                int id = abbrList.indexOf(timezone) + 1;
                timeZone.setSelection(id);
                zoneId = id;
            }
        }
        // inputFormat reads the stored timestamp in the device zone. DateFormat.parse(String)
        // stops at the end of the pattern, so trailing text such as fractional seconds is ignored.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm",Locale.ENGLISH);
        SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");

        try {
            // Shows only the day part of the stored start, as MM/dd/yyyy; a value ending in
            // T09:30:00 loses its time here.
            if (!classList.get("startdate").toString().equalsIgnoreCase("null")) {
                createdclassdate=classList.get("startdate").getAsString();
                Date date1 = inputFormat.parse(createdclassdate);
                 classCreated= sdf.format(date1);
                date.setText(classCreated);
            }
            outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Start and end fields show the text that MyUtility.getRequestedTimein24Hour returns
            // for each stored timestamp; each block is skipped when its value is JSON null.
            if(!classList.get("startdate").isJsonNull()) {
                String utc_fromdatetime = classList.get("startdate").getAsString();
                String time = MyUtility.getRequestedTimein24Hour(utc_fromdatetime);
                starttime.setText(time);
            }
            if(!classList.get("EndDate").isJsonNull()) {
                String endtime1=classList.get("EndDate").getAsString();
                String time = MyUtility.getRequestedTimein24Hour(endtime1);
                endtime.setText(time);
            }


        } catch (ParseException e) {
            // Reached only when the start date fails to parse; the time blocks follow it in the
            // same try, so both time fields then stay empty.
            e.printStackTrace();
        }
    }

    /**
     * Binds views, reads the user id, the request key and the sub-subject list, then builds the
     * time-zone spinner and the listeners. The font is loaded first because the spinner adapter
     * applies it to every row, and the views must be bound before loadJSONFromAsset and
     * addlisterners use them.
     */
    @SuppressLint("WrongConstant")
    private void init() {
        font = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf");
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        uniqueID=getIntent().getStringExtra("UniqueID");
        grades = findViewById(R.id.tc_class_grades_offering);
        boards = findViewById(R.id.tc_class_board);
        subjects = findViewById(R.id.tc_class_subject);
        subtopic = findViewById(R.id.tc_class_subtopic);
        title = findViewById(R.id.tc_class_title);
        description = findViewById(R.id.tc_class_description);
        date = findViewById(R.id.tc_classDate);
        starttime = findViewById(R.id.tc_class_fromDate);
        endtime = findViewById(R.id.tc_class_toDate);
        points=findViewById(R.id.tcpoints);
        noofattendees=findViewById(R.id.tcNoofAttendees);
        submit = findViewById(R.id.tc_class_submit);
        cancel = findViewById(R.id.tc_class_cancel);
        createclassSwitch = findViewById(R.id.shared_type_create_groups);
        searchemail=findViewById(R.id.autolayout);
        InviteesEmail=findViewById(R.id.add_emails_group);
        emailSubmit=findViewById(R.id.submit_search);
        progressBar=findViewById(R.id.progressBar);
        // Hidden until an email search runs.
        progressBar.setVisibility(View.INVISIBLE);
        addEmails=findViewById(R.id.email_tag_recycler_view);
        timeDurationLayout=findViewById(R.id.timedurationLayout);
        timeZone=findViewById(R.id.tc_class_timeZone);
        addEmails.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        backImg = findViewById(R.id.imgBack);

        // Every click goes to this activity's onClick, which tells the views apart by id.
        backImg.setOnClickListener(this);
        date.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        grades.setOnClickListener(this);
        boards.setOnClickListener(this);
        subjects.setOnClickListener(this);
        subtopic.setOnClickListener(this);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        subSubjectLists = new ArrayList<>();
        // Read once here; every later sub-topic lookup filters this list.
        subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubSubjectList();
        loadJSONFromAsset();
        addlisterners();
    }
    /**
     * Fills the time-zone spinner from the asset timezone.json, an array of objects whose text is
     * shown and whose abbr is matched against the device zone. The list starts with a placeholder,
     * so spinner positions run one ahead of abbrList indexes. On an IOException or JSONException
     * the error is printed and this adapter is not set, while abbrList keeps any entries read
     * before the failure.
     */
    public void loadJSONFromAsset() {
        List<String> timezoneList = new ArrayList<>();
        timezoneList.add("Select timeZone");
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("timezone.json");
            // The buffer is sized from available() and filled with a single read before being
            // decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                timezoneList.add(jsonArray.getJSONObject(i).getString("text"));
                abbrList.add(jsonArray.getJSONObject(i).getString("abbr"));
            }
            // Rows use the asset font; the collapsed view also gets text size 14.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_disable_text, timezoneList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    v.setTypeface(font);
                    v.setTextSize(14);
                    return v;
                }
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;

                    tv.setTypeface(font);
                    if (position == 0) {
                        tv.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.black));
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
            dataAdapter.setDropDownViewResource(R.layout.spinner_disable_text);

            timeZone.setAdapter(dataAdapter);
            // Preselects the device zone when its short name is in abbrList; index 2 gives
            // position 3. Otherwise the placeholder stays and zoneId stays 0.
            String timezone=MyUtility.getTimeZoneShortName();

            if(abbrList.contains(timezone)) {
                int id = abbrList.indexOf(timezone) + 1;
                timeZone.setSelection(id);
                zoneId = id;
            }
            // zoneId tracks the selected position, so the value sent is the row index with the
            // placeholder counted as 0.
            timeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    timeZone.setSelection(i);
                    zoneId = i;
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    Toast.makeText(TutorCreateClass.this, "Select TimeZone", Toast.LENGTH_LONG).show();
                }
            });

        } catch (IOException | JSONException ex) {
            ex.printStackTrace();

        }
    }
    /**
     * Registers the input listeners: the date picker callback, the public/private switch, the
     * invitee search watchers and one watcher per form field that clears its error. It needs the
     * views bound by init.
     */
    private void addlisterners() {
        // Keeps myCalendar's time of day and replaces only its date, then updateDate derives the
        // displayed and UTC date strings from it.
        datecal = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                updateDate(year,monthOfYear,dayOfMonth);
            }
        };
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

        // Checked means private: sharedType 2, the invitee search shown and submit labelled Send
        // Invitation. Unchecked returns to public with sharedType 1 and the search hidden, which
        // also turns off validate's invitee check.
        createclassSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sharedType = 2;
                    createclassSwitch.setText("Private");
                    searchemail.setVisibility(View.VISIBLE);
                    submit.setText("Send Invitation");

                } else {
                    sharedType = 1;
                    createclassSwitch.setText("Public");
                    searchemail.setVisibility(View.GONE);
                    submit.setText("Submit");
                }
            }
        });



        InviteesEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("called beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                System.out.println("called onTextChanged count="+i2);
                list.clear();
                if (list.contains(charSequence.toString())) {
                    System.out.print("list contains");
                } else if (TextUtils.isEmpty(charSequence)) {
                    // Emptying the box clears both lists and hides the progress bar.
                    list.clear();
                    list2.clear();
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    System.out.println("called String size "+charSequence.length());
                    // Searches start at three characters. Each change at that length stores the
                    // text, raises isTextChanged and starts the timer, and onFinish searches only
                    // if the flag is still set when the timer ends.
                    if (charSequence.length() >= 3 ) {
                        progressBar.setVisibility(View.VISIBLE);
                     searchedText=charSequence.toString();
                     isTextChanged=true;
                        timer.start();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                System.out.println("calledpp afterTextChanged");
                // Keeps the flag in step with the final text, so typing abc and deleting back to
                // ab before the timer ends cancels that search.
                if(editable.length()>=3){
                    isTextChanged=true;
                }else{
                    isTextChanged=false;
                }
            }

        });
        // Picking a suggestion clears the flag so the running timer does not search again, then
        // clicks the search button to add the picked address.
        InviteesEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("calledpp onitemclicklistener");
                isTextChanged=false;
                emailSubmit.performClick();

            }
        });

        // This watcher and the ones below only clear their field's error once its text changes, so
        // a message from validate goes away when the user edits the field or a dialog fills it.
        grades.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                grades.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        boards.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boards.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        subjects.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                subjects.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        subtopic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                subtopic.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                title.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                date.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        starttime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                starttime.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        endtime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                endtime.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                description.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Reads the date from myCalendar rather than from its arguments. utcstartDate is the local day
     * as yyyy-MM-dd, while utcFromDate is the full moment in UTC, so a local 00:30 in a UTC+05:30
     * zone prints as 19:00:00 on the day before.
     */
    private void updateDate(int year, int month, int dayOfMonth) {
        date.setText(sdf.format(myCalendar.getTime()));
        utcstartDate=sdfutc.format(myCalendar.getTime());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        utcFromDate = outputFormat.format(myCalendar.getTime());
    }

    /**
     * Routes clicks by view id to the pickers, the selection dialogs, submit and the invitee
     * search button; the back image and cancel both close the screen without setting a result.
     */
    @Override
    @TargetApi(android.os.Build.VERSION_CODES.O)
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tc_classDate:
                dateDisplay();
                break;
            case R.id.tc_class_fromDate:
               showstartTimeforClass();
                break;

            case R.id.tc_class_toDate:
               showEndTimeforClass();
                break;
            case R.id.tc_class_grades_offering:
                gradesSelectDialog(grades_array);
                break;
            case R.id.tc_class_board:
                boardsSelectDialog(boards_array);
                break;
            case R.id.tc_class_subject:
                subjectsSelectDialog(subjects_array);
                break;
            case R.id.tc_class_subtopic:
                // A sub-topic needs a subject. The names are rebuilt for subjectId on every open,
                // so the dialog rows and sub_subjectIds line up.
                if(subjectId!=0) {
                    showSubSubjectListInSpinner(subjectId);
                    showSubTopicDialog(list.toArray(subTopic_array));
                }
                else
                    Toast.makeText(this, "Please select Subject", Toast.LENGTH_LONG).show();
                break;
            case R.id.tc_class_submit:
                // Submit is disabled before validation so repeated taps cannot send twice;
                // validate or the request callbacks enable it again when the submit does not go
                // through.
                if(processClick) {
                    submit.setEnabled(false);
                    submit.setClickable(false);
                    validate();
                }else
                {
                    processClick=false;
                }break;
            case R.id.tc_class_cancel:
                finish();
                break;
            case R.id.submit_search:
                // A valid address that is not among the current search results is added, repeats
                // are removed through a HashSet, and the chosen-address list and the semicolon
                // string are rebuilt. An invalid address only sets an error on the box.
                if (MyUtility.isValidEmail(InviteesEmail.getText().toString())) {
                    if (!emailTagList.contains(InviteesEmail.getText().toString())) {
                        Set<String> removeDuplicate = new HashSet<String>();
                        emailIds.add(InviteesEmail.getText().toString());
                        removeDuplicate.addAll(emailIds);
                        emailIds.clear();
                        emailIds.addAll(removeDuplicate);
                        GradesAdapter gradesAdapter = new GradesAdapter(this, emailIds);
                        addEmails.setAdapter(gradesAdapter);

                        emailsToSendServer = TextUtils.join(";", emailIds);
                    }
                } else {
                    InviteesEmail.setError("please enter valid email Id");
                }
                break;

        }
    }

    /**
     * Checks every field and marks each failing one with an error, so several messages can show at
     * once and the last failing field takes focus. makeRequest is called only when all checks
     * pass; otherwise submit is enabled again.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void validate() {
        boolean validate = true;
        if (date.getText().toString().isEmpty()) {
            date.setError("please select date");
            date.requestFocus();
            validate = false;
        }
        // checkmaxTime runs only when both times are present. It comes before validate in the &&,
        // so its toast shows even when an earlier field has already failed.
        if (starttime.getText().toString().isEmpty()) {
            starttime.setError("please select start time");
            starttime.requestFocus();
            validate = false;
        } else if (endtime.getText().toString().isEmpty()) {
            endtime.setError("please select end time");
            endtime.requestFocus();
            validate = false;
        } else {
            validate = checkmaxTime() && validate;
        }

        if (grades.getText().toString().isEmpty()) {
            grades.setError("please select grades");
            grades.requestFocus();
            validate = false;
        }
        if (boards.getText().toString().isEmpty()) {
            boards.setError("please select boards");
            boards.requestFocus();
            validate = false;
        }
        if (subjects.getText().toString().isEmpty()) {
            subjects.setError("please selectsubjects");
            subjects.requestFocus();
            validate = false;
        }

        if (subtopic.getText().toString().isEmpty()) {
            subtopic.setError("please subtopic");
            subtopic.requestFocus();
            validate = false;
        }

        if (description.getText().toString().isEmpty()) {
            description.setError("please add description");
            description.requestFocus();
            validate = false;
        }
        if (points.getText().toString().isEmpty()) {
            points.setError("please select points");
            points.requestFocus();
            validate = false;
        }
        // Attendees must be from 1 to 100: 0 and 101 are refused, 100 passes.
        if(noofattendees.getText().toString().isEmpty()) {
            noofattendees.setError("please select number of attendees");
            noofattendees.requestFocus();
            validate = false;
        } else if (Integer.parseInt(noofattendees.getText().toString()) == 0) {
            noofattendees.setError("Number of attendees cannot be zero");
            noofattendees.requestFocus();
            validate = false;
        } else if (Integer.parseInt(noofattendees.getText().toString()) > 100) {
            noofattendees.setError("Number of attendees should not be more than 100");
            noofattendees.requestFocus();
            validate = false;
        }
        // zoneId 0 is the placeholder row, so a time zone must be chosen.
        if (zoneId == 0) {
            Toast.makeText(this, "Select TimeZone", Toast.LENGTH_SHORT).show();
            validate = false;
        }



        // While the invitee block is visible, at least one address must be in emailIds.
        if (searchemail.getVisibility() == View.VISIBLE) {
            if (emailIds.size() == 0) {
                InviteesEmail.setError("Please Enter emailIds to invite groups");
                InviteesEmail.requestFocus();
                validate = false;
            }
        }



        if (validate) {
            // Without a network or a loaded request, submit is turned back on so the user can try again.
            if(MyUtility.isNetworkAvailable(this) && classList != null)
                makeRequest();
            else
            {
                submit.setEnabled(true);
                submit.setClickable(true);
            }


        }else {
            processClick=true;
            submit.setEnabled(true);
            submit.setClickable(true);

        }
    }

    /**
     * Turns the date and times into UTC strings, builds the class JSON and posts it with
     * create_class. Without a newly picked date it uses the day of the stored startdate; otherwise
     * it uses utcstartDate. Times are read in the device zone and printed in UTC, so the result
     * depends on the device zone at submit time. On success it returns RESULT_OK with frgToLoad 0
     * and closes the screen.
     */
    private void makeRequest() {

        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(this);
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                    // Without a newly picked date, the class keeps the date loaded from the server
                    if(utcstartDate==null){
                        // The first ten characters of the stored start are its yyyy-MM-dd day,
                        // which is joined with the HH:mm fields and read in the device zone, so a
                        // 09:30 start in a UTC+05:30 zone is sent as 04:00 UTC. utcFromDate keeps
                        // the full stored value and is sent as date.
                        utcFromDate = classList.get("startdate").getAsString();
                        String dateonly=utcFromDate.substring(0,10).trim();
                        String start_time=starttime.getText().toString();
                        String endtime1=endtime.getText().toString();
                        String from= dateonly+"T"+start_time;
                        String to=dateonly+"T"+endtime1;

                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm",Locale.ENGLISH);
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        try {
                            Date start = inputFormat.parse(from);
                            Date end = inputFormat.parse(to);
                            utc_ClassStartDatetime = outputFormat.format(start);
                            utc_ClassEndtime = outputFormat.format(end);
                            // Times filled by bindInfo never set these fields, so they fall back
                            // to the field texts.
                            if(selectedfromTime==null||selectedToTime==null) {
                                selectedfromTime=starttime.getText().toString();
                                selectedToTime=endtime.getText().toString();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }else{
                        // With a picked date, the chosen day is joined with the picked times; a
                        // 23:30 start in a UTC-05:00 zone becomes 04:30 UTC on the next day.
                        if(selectedfromTime==null||selectedToTime==null) {
                            selectedfromTime=starttime.getText().toString();
                            selectedToTime=endtime.getText().toString();
                        }
                            String outputFrom=utcstartDate+"T"+selectedfromTime;
                            String outputEnd=utcstartDate+"T"+selectedToTime;
                            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm",Locale.ENGLISH);
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                            outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            try {
                                Date start = inputFormat.parse(outputFrom);
                                Date end = inputFormat.parse(outputEnd);
                                utc_ClassStartDatetime = outputFormat.format(start);
                                utc_ClassEndtime = outputFormat.format(end);
                            }catch (ParseException e) {
                            e.printStackTrace();
                            }
                    }

                    // start_time and end_time go as the local HH:mm texts alongside their UTC
                    // forms; num_Subscribed and Pay_points are trimmed and parsed as integers.
                    JsonObject object = new JsonObject();
                    object.addProperty("title", title.getText().toString());
                    object.addProperty("timezone", zoneId);
                    object.addProperty("isrecord", 0);
                    object.addProperty("num_Subscribed", Integer.parseInt(noofattendees.getText().toString().trim()));
                    object.addProperty("Pay_points", Integer.parseInt(points.getText().toString().trim()));
                    object.addProperty("SubjectID", subjectId);
                    object.addProperty("Sub_SubjectID", subTopicId);
                    object.addProperty("userid", userId);
                    object.addProperty("date", utcFromDate);
                    object.addProperty("start_time", starttime.getText().toString());
                    object.addProperty("end_time", endtime.getText().toString());
                    object.addProperty("UTC_ClassStartDatetime", utc_ClassStartDatetime);
                    object.addProperty("UTC_ClassEndtime", utc_ClassEndtime);
                    // Public classes send an empty EmailIDs. Private ones send the semicolon list
                    // only while the invitee box is visible and otherwise leave the key out.
                    if (sharedType == 1) {
                        object.addProperty("EmailIDs","");
                    } else if (sharedType == 2) {
                        if(InviteesEmail.getVisibility()==View.VISIBLE)
                        object.addProperty("EmailIDs", emailsToSendServer);
                    }
                    // Grades carries the chosen grade label, such as 3rd, rather than its id;
                    // RequestID ties the new class to the loaded request.
                    object.addProperty("Grades", TextUtils.join(",",gradesSelected));
                    object.addProperty("SharedType", sharedType);
                    object.addProperty("RequestID",classList.get("RequestID").getAsString());

                    GetDataService apiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<JsonObject> call = apiService.create_class("application/json", object);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                            // On success the server message is shown, and the starting intent,
                            // with frgToLoad set to 0, is returned as RESULT_OK.
                            if (response.body() != null) {
                                mProgressDialog.dismiss();
                                String responseStr = response.body().get("message").getAsString();
                                MyUtility.gimmeToastMessage(TutorCreateClass.this, responseStr);

                                Intent intent = getIntent();
                                intent.putExtra("frgToLoad", 0);
                                setResult(RESULT_OK,intent);
                                finish();
                            } else if (response.errorBody() != null) {
                                mProgressDialog.dismiss();
                                try {
                                    processClick=true;
                                    submit.setEnabled(true);
                                    submit.setClickable(true);
                                    String message = MyUtility.giveErrorMessage(response.errorBody().string());
                                    MyUtility.gimmeToastMessage(TutorCreateClass.this, message);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mProgressDialog.dismiss();


                            // On a timeout submit stays disabled while the retry prompt is open,
                            // and mdialog_Retry either sends again or enables it.
                            if(t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorCreateClass.this);
                                builder.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                builder.setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();
                            }else {
                                processClick=true;
                                submit.setEnabled(true);
                                submit.setClickable(true);
                                Toast.makeText(TutorCreateClass.this, t.toString(), Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * Yes runs makeRequest again, which recomputes the UTC values from the current form; No closes
     * the prompt and enables submit.
     */
    DialogInterface.OnClickListener mdialog_Retry=new DialogInterface.OnClickListener() {
        @TargetApi(android.os.Build.VERSION_CODES.O)
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void onClick(DialogInterface di, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    makeRequest();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    di.dismiss();
                    processClick=true;
                    submit.setEnabled(true);
                    submit.setClickable(true);
                    break;
            }
        }
    };

    /**
     * Sends searchedText to getSearched_EmailId and shows the EmailID values of lsv_emailid in the
     * invitee dropdown. Each response replaces emailTagList and builds a new EmailIdAdapter; with
     * no connected network nothing is sent.
     */
    private void checkInternetAndStartService() {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                progressBar.setVisibility(View.VISIBLE);

                GetDataService apiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                Call<JsonObject> call = apiService.getSearched_EmailId("application/json", userId,searchType,searchedText);
                call.enqueue(new Callback<JsonObject>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.body() != null) {

                            JsonArray emailArray = response.body().get("ControlsData").getAsJsonObject().get("lsv_emailid").getAsJsonArray();
                            list.clear();
                            list2.clear();
                            emailTagList.clear();
                            List<CreateClass> emailIdmodelClassList = new ArrayList<>();
                            emailIdmodelClassList.clear();
                            for (int i = 0; i < emailArray.size(); i++) {
                                String emailId=emailArray.get(i).getAsJsonObject().get("EmailID").getAsString();
                                emailTagList.add(emailId);
                            }
                                CreateClass createClass=new CreateClass();
                                 // The adapter gets a copy, so its filtering never changes
                                 // emailTagList.
                                 emailAdapter = new EmailIdAdapter(new ArrayList<>(emailTagList),TutorCreateClass.this);
                                InviteesEmail.setAdapter(emailAdapter);
                                // AutoCompleteTextView raises a threshold below 1 to 1, so a
                                // single typed character is enough for the dropdown to filter.
                                InviteesEmail.setThreshold(0);
                                InviteesEmail.showDropDown();
                                progressBar.setVisibility(View.INVISIBLE);

                                    // These listeners are set again on every response. They reopen
                                    // the dropdown on focus and on each touch, and onTouch returns
                                    // false so the touch still reaches the text box.
                                    InviteesEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        if(hasFocus)
                                        InviteesEmail.showDropDown();
                                    }
                                });
                                InviteesEmail.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        InviteesEmail.showDropDown();
                                        return false;
                                }
                            });

                        } else if (response.errorBody() != null) {
                            try {

                                Toast.makeText(TutorCreateClass.this, MyUtility.giveErrorMessage(response.errorBody().string()), Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(TutorCreateClass.this, t.toString(), Toast.LENGTH_SHORT);
                        // Timeouts end without a message; any other failure shows the throwable's
                        // text.
                        if (!t.toString().contains("java.net.SocketTimeoutException")) {
                            Toast.makeText(TutorCreateClass.this, t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
         }

        DialogInterface.OnClickListener mdialog_Retry=new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface di, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        di.dismiss();
                        break;
                }
            }
        };
    }

    // Waits briefly after typing before searching email ids on the server
    CountDownTimer timer = new CountDownTimer(1000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        // Runs once the second has passed. The flag is cleared first, so each pause in typing
        // leads to at most one search, for the latest searchedText.
        @Override
        public void onFinish() {
            if (isTextChanged) {
                isTextChanged = false;
                searchedText=searchedText;
                checkInternetAndStartService();
            }
        }
    };

    /**
     * Opens on myCalendar's day. The minimum date is the current time, so earlier days are
     * disabled while today stays selectable.
     */
    private void dateDisplay() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, datecal, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

        datePickerDialog.show();
    }
    /**
     * Opens the start-time picker in 24-hour mode, five minutes after myCalendar's time: 10:58
     * gives (10 + 63 / 60) % 24 = 11 and 63 % 60 = 3, so 11:03, and 23:57 wraps to 00:02. The
     * picked hour and minute go into myCalendar before any check, so later pickers open from them
     * even when the pick is refused.
     */
    private void showstartTimeforClass() {

        final Calendar c = Calendar.getInstance();
        int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = myCalendar.get(Calendar.MINUTE);
        TimePickerDialog.OnTimeSetListener t =new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);
            Calendar minTime = Calendar.getInstance();
            // Formatting to dd/MM/yyyy and parsing back drops the time of day, leaving midnight of
            // myCalendar's day for the DateUtils.isToday check.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String dateStr = simpleDateFormat.format(myCalendar.getTime());
            Date date = null;
            try {
                date = simpleDateFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // When DateUtils.isToday returns true, the picked moment must not be earlier than now,
            // or Wrong hour is shown and the field keeps its text; on other days any time is
            // accepted.
            if (DateUtils.isToday(date)) {
                if (myCalendar.getTimeInMillis() >= minTime.getTimeInMillis()) {
                    String hourgiven,minutegiven;
                    // Zero-pads each part, so 9 and 5 become 09:05, the HH:mm text that
                    // checkmaxTime parses.
                    if(hourOfDay<10)
                        hourgiven="0"+hourOfDay;
                    else
                        hourgiven=""+hourOfDay;
                    if(minute<10)
                        minutegiven="0"+minute;
                    else
                        minutegiven=""+minute;
                    selectedfromTime = hourgiven + ":" + minutegiven ;

                    starttime.setText( hourgiven + ":" + minutegiven );
                } else {
                    Toast.makeText(TutorCreateClass.this, "Wrong hour", Toast.LENGTH_SHORT).show();

                }
            } else {
                String hourgiven,minutegiven;
                if(hourOfDay<10)
                    hourgiven="0"+hourOfDay;
                else
                    hourgiven=""+hourOfDay;
                if(minute<10)
                    minutegiven="0"+minute;
                else
                    minutegiven=""+minute;
                selectedfromTime = hourgiven + ":" + minutegiven ;

                starttime.setText( hourgiven + ":" + minutegiven );
            }
            }
        };

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, t, (mHour + (mMinute + 5) / 60) % 24, (mMinute + 5) % 60,true);
        timePickerDialog.setTitle("Choose hour:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Opens the end-time picker 31 minutes after myCalendar's time: 10:45 gives (10 + 76 / 60) %
     * 24 = 11 and 76 % 60 = 16, so 11:16. mHour and mMinute are read when the picker opens, and
     * onTimeSet writes them back into myCalendar before comparing.
     */
    private void showEndTimeforClass() {

        final Calendar c = Calendar.getInstance();
        int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = myCalendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener(){

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                myCalendar.set(Calendar.HOUR_OF_DAY, mHour);
                myCalendar.set(Calendar.MINUTE, mMinute);

                // Refuses a time only when both its hour and its minute are below the captured
                // ones. With 10:30 captured, 09:15 is refused while 09:45 passes here; validate's
                // checkmaxTime later compares the full times.
                if (hourOfDay < myCalendar.get(Calendar.HOUR_OF_DAY) && minute < myCalendar.get(Calendar.MINUTE)) {
                    Toast.makeText(TutorCreateClass.this, "Wrong hour", Toast.LENGTH_SHORT).show();
                } else {
                    String hourgiven,minutegiven;
                    if(hourOfDay<10)
                        hourgiven="0"+hourOfDay;
                    else
                        hourgiven=""+hourOfDay;
                    if(minute<10)
                        minutegiven="0"+minute;
                    else
                        minutegiven=""+minute;
                    // selectedToTime and the field receive the same zero-padded HH:mm.
                    selectedToTime = hourgiven + ":" + minutegiven ;
                    String time= hourgiven + ":" + minutegiven;
                    endtime.setText( time);
                }
            }
        };
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, t, (mHour + (mMinute + 31) / 60) % 24, (mMinute + 31) % 60,true);
        timePickerDialog.setTitle("Choose hour:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Parses both fields as HH:mm on the same base day. It accepts an end that is not before the
     * start and at most 3600000 ms, one hour, after it. 10:00 to 11:00 passes, and equal times
     * pass. 10:00 to 11:01 and 23:30 to 00:15 are refused with a toast. A parse failure returns
     * false without a toast.
     */
    private boolean checkmaxTime(){
        boolean validate=false;
        try {
            SimpleDateFormat fromTime = new SimpleDateFormat("HH:mm");
            Date enddate = fromTime.parse(starttime.getText().toString());
            Date temp = fromTime.parse(endtime.getText().toString());
            long diff = temp.getTime() - enddate.getTime();
            if (isTimeAfter(enddate, temp)) {
                if (diff > 3600000) {
                    validate=false;
                    Toast.makeText(getApplicationContext(), "maximum time for a class is 60 mins", Toast.LENGTH_LONG).show();
                }else
                    validate=true;
            }
            else {
                validate=false;
                Toast.makeText(TutorCreateClass.this,"end time must be greater then start time", Toast.LENGTH_LONG).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return validate;
    }

    private void showStartTime() {
        final Calendar c = Calendar.getInstance();
        int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = myCalendar.get(Calendar.MINUTE);
        TimePickerDialog.OnTimeSetListener t =new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                if (timePicker.isShown()) {
                    myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    myCalendar.set(Calendar.MINUTE, minute);
                    Calendar minTime = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = simpleDateFormat.format(myCalendar.getTime());
                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(dateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (DateUtils.isToday(date)) {
                        if (myCalendar.getTimeInMillis() >= minTime.getTimeInMillis()) {
                            String hourgiven,minutegiven;
                            if(hourOfDay<10)
                                hourgiven="0"+hourOfDay;
                            else
                                hourgiven=""+hourOfDay;
                            if(minute<10)
                                minutegiven="0"+minute;
                            else
                                minutegiven=""+minute;
                            selectedfromTime = hourgiven + ":" + minutegiven ;
                            if (endtime.getText().toString().isEmpty()) {
                                starttime.setText( hourgiven + ":" + minutegiven );
                            }else {
                                String temp_time = hourgiven + ":" + minutegiven;
                                try {

                                    SimpleDateFormat fromTime = new SimpleDateFormat("hh:mm");
                                    Date enddate = fromTime.parse(endtime.getText().toString());
                                    Date temp = fromTime.parse(temp_time);
                                    long diff = temp.getTime() - enddate.getTime();
                                    if (isTimeAfter(temp, enddate)) {
                                        if(diff>3600000) {
                                            Toast.makeText(TutorCreateClass.this,"maximum time for a class is 60 mins", Toast.LENGTH_LONG).show();
                                        }else {
                                            starttime.setText(temp_time);
                                        }
                                    }
                                    else {
                                        Toast.makeText(TutorCreateClass.this,"end time must be greater then start time", Toast.LENGTH_LONG).show();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(TutorCreateClass.this, "Wrong hour", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String hourgiven,minutegiven;
                        if(hourOfDay<10)
                            hourgiven="0"+hourOfDay;
                        else
                            hourgiven=""+hourOfDay;
                        if(minute<10)
                            minutegiven="0"+minute;
                        else
                            minutegiven=""+minute;
                        selectedfromTime = hourgiven + ":" + minutegiven ;
                        if (endtime.getText().toString().isEmpty()) {
                            starttime.setText( hourgiven + ":" + minutegiven );
                        } else {
                            String temp_time = hourgiven + ":" + minutegiven;
                            try {

                                SimpleDateFormat fromTime = new SimpleDateFormat("hh:mm");
                                Date enddate = fromTime.parse(endtime.getText().toString());
                                Date temp = fromTime.parse(temp_time);
                                long diff = temp.getTime() - enddate.getTime();
                                if (isTimeAfter(temp, enddate)) {
                                    if(diff>3600000) {
                                        Toast.makeText(TutorCreateClass.this,"maximum time for a class is 60 mins", Toast.LENGTH_LONG).show();
                                    }else {
                                        starttime.setText(temp_time);    }
                                }
                                else {
                                    Toast.makeText(TutorCreateClass.this,"end time must be greater then start time", Toast.LENGTH_LONG).show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,android.R.style.Theme_Holo_Light_Dialog, t, mHour, mMinute, true);
        timePickerDialog.setTitle("Choose hour:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        timePickerDialog.show();
    }

    private void showendTime() {
        final Calendar c = Calendar.getInstance();
        int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = myCalendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener(){

            @Override
            public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
                if (tp.isShown()) {
                    myCalendar.set(Calendar.HOUR_OF_DAY, mHour);
                    myCalendar.set(Calendar.MINUTE, mMinute);
                    if (hourOfDay < myCalendar.get(Calendar.HOUR_OF_DAY) && minute < myCalendar.get(Calendar.MINUTE)) {
                        Toast.makeText(TutorCreateClass.this, "Wrong hour", Toast.LENGTH_SHORT).show();
                    } else {
                        String hourgiven,minutegiven;
                        if(hourOfDay<10)
                            hourgiven="0"+hourOfDay;
                        else
                            hourgiven=""+hourOfDay;
                        if(minute<10)
                            minutegiven="0"+minute;
                        else
                            minutegiven=""+minute;
                        selectedToTime = hourgiven + ":" + minutegiven ;
                            String time= hourgiven + ":" + minutegiven;
                            try {

                                SimpleDateFormat fromTime = new SimpleDateFormat("HH:mm");
                                Date enddate = fromTime.parse(starttime.getText().toString());
                                Date temp = fromTime.parse(time);
                                long diff = temp.getTime() - enddate.getTime();
                                long diffMinutes = diff / (60 * 1000) % 60;
                                if (isTimeAfter(enddate, temp)) {
                                    if(diff>3600000) {
                                        Toast.makeText(TutorCreateClass.this,"maximum time for a class is 60 mins", Toast.LENGTH_LONG).show();
                                    }else {
                                        endtime.setText(time);    }                        }
                                else {
                                    Toast.makeText(TutorCreateClass.this,"end time must be greater then start time", Toast.LENGTH_LONG).show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                    }
                }
            }
        };
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,t, (mHour + (mMinute + 31) / 60) % 24, (mMinute + 31) % 60,true);
        timePickerDialog.setTitle("Choose hour:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        timePickerDialog.show();
    }
    /**
     * True when endDate equals or follows startDate, so a zero-length span counts as valid.
     */
    boolean isTimeAfter(Date startDate, Date endDate) {
        return !endDate.before(startDate);
    }

    /**
     * Single-choice sub-topic dialog. subTopicId becomes the sub_subjectIds entry for the tapped row.
     * It changes as soon as an item is tapped, even if the dialog is then closed without OK, while
     * the label changes only on OK.
     */
    private void showSubTopicDialog(String[] store_array) {
        AlertDialog.Builder listClasses = new AlertDialog.Builder(this);
        listClasses.setSingleChoiceItems(store_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                subtopicSelected.clear();
                AlertDialog alertDialog = (AlertDialog) dialog;
                ListView listView = alertDialog.getListView();
                Object object = listView.getAdapter().getItem(listView.getCheckedItemPosition());
                // Relies on sub_subjectIds having just been rebuilt from the names shown: with ids
                // 7 and 12, the second row gives subTopicId 12.
                subTopicId=sub_subjectIds.get(listView.getCheckedItemPosition());
                subtopicSelected.add(String.valueOf(object));
            }
        });
        listClasses.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {
               subtopic.setText(String.join(",", subtopicSelected));
            }
        });
        AlertDialog alertDialog = listClasses.create();
        alertDialog.show();
    }
    /**
     * Rebuilds list and sub_subjectIds together from subSubjectLists, keeping only entries whose
     * SubjectID matches, so index i of both describes the same sub-topic. For subject 2, entries
     * with subject ids 1, 2, 2 give two names and two ids in source order; a subject with no
     * entries leaves both empty.
     */
    public void showSubSubjectListInSpinner(int subjectId) {
        int length = subSubjectLists.size();
        list.clear();
        sub_subjectIds.clear();
        for (int i = 0; i < length; i++) {
            if (subjectId == subSubjectLists.get(i).getSubjectID()) {
                list.add(subSubjectLists.get(i).getSubjectName());
                sub_subjectIds.add(subSubjectLists.get(i).getSub_SubjectID());
            }
        }
    }

    /**
     * Adapter for the invitee dropdown, in which each row is a CheckBox labelled with an address.
     * Checking a row adds the address to emailIds and unchecking removes it, and each change
     * rebuilds the chosen-address list and the semicolon string. Its filter narrows originalData
     * to the rows containing the typed text.
     */
    public class EmailIdAdapter extends BaseAdapter implements Filterable {

        List<String> addToCheckBox=new ArrayList<>();
        int chekboxids;
        List<String> emailLIst = new ArrayList<>();
        private Context context;
        private ItemFilter mFilter = new ItemFilter();
        private List<String> originalData = new ArrayList<>();
        private List<String> filteredData = new ArrayList<>();

        /**
         * Both fields start as the same list; publishResults later points filteredData at a new
         * list while originalData keeps the full results.
         */
        public EmailIdAdapter(List<String> filteredData,Context context) {
            this.filteredData = filteredData;
            this.originalData = filteredData;
            this.context=context;
        }


        public int getCount() {
            return filteredData.size();
        }

        public Object getItem(int position) {
            return filteredData.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }


        /**
         * With one view type per row and getItemViewType returning the position, a recycled row
         * view only comes back for its own position; with no rows the base count is used.
         */
        @Override
        public int getViewTypeCount() {
            if (getCount() > 0)
                return getCount();
            return super.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.singlerow_autoedittextview, null);
            }
            CheckBox text = view.findViewById(R.id.text1);
            text.setText(filteredData.get(position));
            // The previous listener is dropped before the one for this position is attached.
            text.setOnCheckedChangeListener(null);
            text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checking uses the same HashSet step as the search button. Unchecking removes
                    // this row's address and reopens the dropdown so more rows can be changed.
                    if(b) {
                        emailIds.add(text.getText().toString());
                        Set<String> removeDuplicate = new HashSet<String>();
                        removeDuplicate.addAll(emailIds);
                        emailIds.clear();
                        emailIds.addAll(removeDuplicate);
                        GradesAdapter gradesAdapter = new GradesAdapter(TutorCreateClass.this, emailIds);
                        addEmails.setAdapter(gradesAdapter);
                        emailsToSendServer=TextUtils.join(";",emailIds);
                    }else{
                      emailIds.remove(filteredData.get(position));
                        GradesAdapter gradesAdapter = new GradesAdapter(TutorCreateClass.this, emailIds);
                        addEmails.setAdapter(gradesAdapter);
                        emailsToSendServer=TextUtils.join(";",emailIds);
                        InviteesEmail.showDropDown();

                    }
                }
            });
            return view;
        }



        public Filter getFilter() {
            return this.mFilter;
        }

        private class ItemFilter extends Filter {
            /**
             * Runs on Filter's worker thread. With a connected network it keeps the entries that
             * contain the typed text, ignoring case, so ab keeps xAbc; without one every entry is
             * kept. Connectivity is read again for each entry.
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
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                         if (filterableString.toLowerCase().contains(filterString.toString().toLowerCase())) {
                            nlist.add(filterableString);
                        }
                    }else
                    {
                        nlist.add(filterableString);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // An empty result leaves filteredData as it was, so the dropdown keeps the last
                // non-empty matches.
                if (results.count > 0) {

                    filteredData = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }

            }

        }

        public List<String> getArrayList() {
            return addToCheckBox;
        }
    }
    /**
     * Single-choice list with nothing pre-checked. A tap sets gradesId to position + 1 at once, so
     * UnderGraduates at index 12 gives 13, while the field text changes only on OK.
     */
    private void gradesSelectDialog(String[] store_array) {
        AlertDialog.Builder listClasses = new AlertDialog.Builder(this);
        listClasses.setSingleChoiceItems(store_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gradesSelected.clear();
                AlertDialog alertDialog = (AlertDialog) dialog;
                ListView listView = alertDialog.getListView();
                Object object = listView.getAdapter().getItem(listView.getCheckedItemPosition());
                gradesId=listView.getCheckedItemPosition()+1;
                gradesSelected.add(String.valueOf(object));
            }
        });
        listClasses.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // String.join needs API 26, which is why these OK handlers carry RequiresApi O.
                grades.setText(String.join(",", gradesSelected));
            }
        });
        AlertDialog alertDialog = listClasses.create();
        alertDialog.show();
    }


    /**
     * Works like the grade dialog, except that choosing a different subject clears the sub-topic
     * id, selection and label at once. From subject 2, tapping Maths gives 4 and clears them,
     * while tapping Technology again keeps them.
     */
    private void subjectsSelectDialog(String[] store_array) {
        AlertDialog.Builder listClasses = new AlertDialog.Builder(this);
        listClasses.setSingleChoiceItems(store_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                subjectsSelected.clear();
                AlertDialog alertDialog = (AlertDialog) dialog;
                ListView listView = alertDialog.getListView();
                Object object = listView.getAdapter().getItem(listView.getCheckedItemPosition());
                // Compared before subjectId is overwritten; sub-topics are filtered by subject, so
                // the old sub-topic cannot carry over to a new subject.
                if (subjectId != listView.getCheckedItemPosition() + 1) {
                    subTopicId = 0;
                    subtopicSelected.clear();
                    subtopic.setText("");
                }
                subjectId=listView.getCheckedItemPosition()+1;
                subjectsSelected.add(String.valueOf(object));
            }
        });
        listClasses.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                subjects.setText(String.join(",", subjectsSelected));
            }
        });
        AlertDialog alertDialog = listClasses.create();
        alertDialog.show();
    }


    /**
     * Sets bordsId to position + 1 on each tap, so the last board at index 5 gives 6. OK writes
     * the label, and the board id is not part of the submitted JSON.
     */
    private void boardsSelectDialog(String[] store_array) {
        AlertDialog.Builder listBoards = new AlertDialog.Builder(this);
        listBoards.setSingleChoiceItems(store_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boardsSelected.clear();
                AlertDialog alertDialog = (AlertDialog) dialog;
                ListView listView = alertDialog.getListView();
                Object object = listView.getAdapter().getItem(listView.getCheckedItemPosition());
                bordsId =listView.getCheckedItemPosition()+1;
                boardsSelected.add(String.valueOf(object));
            }
        });
        listBoards.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {
               boards.setText(String.join(",", boardsSelected));
            }
        });
        AlertDialog alertDialog = listBoards.create();
        alertDialog.show();
    }
}
