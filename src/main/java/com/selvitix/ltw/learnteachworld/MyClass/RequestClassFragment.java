/*
 * Builds a form for requesting a class from a tutor and sends it to the server with Retrofit.
 * onCreateView binds the views, shows the tutor's profile from the JSON string in data, prefills
 * grade, board and subject labels from their ids and fills the time-zone spinner from an asset.
 * Each picker dialog writes both the visible text and a numeric id field, and
 * requestTeacherRequest later sends those ids. The date picker and both time pickers share
 * myCalendar, so onClick requires a date before either time can be picked. Submit runs validate,
 * which calls requestTeacherRequest only when every check passes and a network is available.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvitix.ltw.R;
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
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves as the click listener for the date, time, grade, board, subject and subtopic fields and
 * the submit button; onClick picks the action by view id.
 */
public class RequestClassFragment extends Fragment implements View.OnClickListener{
    LinearLayout mainLayout;
    TextView firstName,lastName;
    Typeface font;
    TextView usertype,school;
    /**
     * gradesId, boardsId and subjectId are 1-based positions in grades_array, boards_array and
     * subjects_array, so "3rd" at index 2 gives gradesId 3. subTopicId is taken from
     * sub_subjectIds instead. A subjectId of 0 makes onClick refuse to open the subtopic dialog.
     */
    private int gradesId,boardsId,subTopicId,subjectId;
    TextView grades,subjects,boards,subtopic;
    Button submit;
    EditText title;
    Spinner timeZone;
    EditText description;
    CheckBox isFlexible;
    LinearLayout timeDurationLayout;
    //date picker
    EditText date,endtime,starttime;
    DatePickerDialog.OnDateSetListener datecal ;
    /**
     * updateDate fills utcstartDate as yyyy-MM-dd, and requestTeacherRequest joins it with the
     * picked times to build utc_ClassStartDatetime and utc_ClassEndtime.
     */
    private String utcstartDate, utc_ClassStartDatetime, utc_ClassEndtime;
    private String selectedfromTime,selectedToTime;
    static String utcFormat ="yyyy-MM-dd";
    static String dateFormat ="MM/dd/yyyy";
    /**
     * Static formatters shared by every instance: sdfutc produces the yyyy-MM-dd date kept for the
     * request, and sdf produces the MM/dd/yyyy text shown in the date field. Locale.US keeps the
     * digits ASCII.
     */
    static SimpleDateFormat sdfutc = new SimpleDateFormat(utcFormat, Locale.US);
    static SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
    /**
     * Position in the timeZone spinner. Position 0 is the hint row, so the entries from
     * timezone.json start at 1. This number, not the abbreviation, is sent as "timezone".
     */
    private int zoneId;
    String data;
    ProgressDialog progressBar;
    /**
     * Tutor profile parsed from data. It supplies the shown names and the TutorUserID in the
     * request body.
     */
    JsonObject obj;
    private String utcFromDate,utcToDate;
    /**
     * Each selection list holds at most one label, because every single-choice dialog clears its
     * list before adding the tapped item. The OK button joins the list with commas into the field
     * text.
     */
    final ArrayList gradesSelected = new ArrayList();
    final ArrayList subjectsSelected = new ArrayList();
    final ArrayList subtopicSelected = new ArrayList();
    final ArrayList boardsSelected = new ArrayList();

    final ArrayList gradesSelectedIds = new ArrayList();
    final ArrayList subjectsSelectedIds = new ArrayList();
    final ArrayList boardsSelectedIds = new ArrayList();

    /**
     * The order of these arrays defines the ids: position + 1 is the id sent to the server and the
     * index onCreateView uses to look up a label. Reordering an array changes which id each label
     * stands for.
     */
    final String[] grades_array= new String [] {"1st", "2nd", "3rd" ,"4th" ,"5th","6th", "7th", "8th", "9th","10th","11th","12th", "UnderGraduates", "Graduates"};
    final String[] subjects_array= new String [] {"Science","Technology","English","Maths"};
    final String[] boards_array= new String [] {"CBSE","ICSE","IGCSE","IB","Other","US Common Core"};
    /**
     * Runs parallel to list: the sub-subject name at index i of list has its id at index i here.
     * showSubSubjectListInSpinner keeps the two lists aligned.
     */
    List<Integer> sub_subjectIds=new ArrayList<>();
     List<String> list = new ArrayList<String>();
    /**
     * Sized while list is still empty, so this array has length zero. list.toArray(subTopic_array)
     * therefore returns a new array of the right size on each call.
     */
    String subTopic_array[] = new String[list.size()];
    ArrayList<SubCategoryList> subSubjectLists = new ArrayList<>();

    /**
     * Shared by the date listener, updateDate and both time pickers. It starts at the current
     * moment, and onCreateView then adds five minutes.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Mirrors the checkbox state. The request body decides flexibility from timeDurationLayout's
     * visibility, which the same listener toggles.
     */
    private boolean IsFlexibleDateTime = false;

    public RequestClassFragment() {
        // The fragment manager re-creates the screen through this one; onCreate then takes the
        // profile data and ids back from the saved state.
    }

    /**
     * data is the tutor's profile JSON, and the other three strings are 1-based ids.
     * Integer.parseInt throws NumberFormatException on non-numeric text. onCreateView indexes the
     * label arrays with these ids, so each must lie between 1 and its array's length.
     */
    public RequestClassFragment(String data, String board, String grade, String subject) {
        this.data = data;
        gradesId = Integer.parseInt(grade);
        boardsId = Integer.parseInt(board);
        subjectId = Integer.parseInt(subject);

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After re-creation the fields come back from the bundle written by onSaveInstanceState.
        // The keys in both methods must match.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            data = savedInstanceState.getString("data");
            gradesId = savedInstanceState.getInt("gradesId");
            boardsId = savedInstanceState.getInt("boardsId");
            subjectId = savedInstanceState.getInt("subjectId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the profile string and the three preset ids are saved. Subtopic, time zone, date
        // and times are not written to the bundle.
        super.onSaveInstanceState(outState);
        outState.putString("data", data);
        outState.putInt("gradesId", gradesId);
        outState.putInt("boardsId", boardsId);
        outState.putInt("subjectId", subjectId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.fragment_request_class, container, false);
        // Root layout used to anchor the no-internet snackbar in validate.
        mainLayout = (LinearLayout)view.findViewById(R.id.mainLayout);

        // The spinner rows in loadJSONFromAsset apply this font, so it must be loaded before that
        // call further down.
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NotoSans-Regular.ttf");
        firstName = (TextView) view.findViewById(R.id.user_first_name);
        lastName = (TextView) view.findViewById(R.id.user_last_name);
        usertype = (TextView) view.findViewById(R.id.user_type);
        school = (TextView) view.findViewById(R.id.user_school);
        grades = (TextView) view.findViewById(R.id.grades_offering_req_class);
        boards = (TextView) view.findViewById(R.id.reqclass_board);
        subjects = (TextView) view.findViewById(R.id.req_class_subject);
        subtopic = (TextView) view.findViewById(R.id.req_class_subtopic);
        submit = (Button) view.findViewById(R.id.req_class_submit);

        title = (EditText) view.findViewById(R.id.req_class_title);
        description = (EditText) view.findViewById(R.id.req_class_description);
        date = (EditText) view.findViewById(R.id.req_classDate);
        starttime = (EditText) view.findViewById(R.id.req_class_fromDate);
        endtime = (EditText) view.findViewById(R.id.req_class_toDate);
        isFlexible = (CheckBox) view.findViewById(R.id.checkbox_privacy);
        timeDurationLayout = (LinearLayout) view.findViewById(R.id.timedurationLayout);
        timeZone = (Spinner) view.findViewById(R.id.req_class_timeZone);

        subSubjectLists = new ArrayList<>();
        // Sub-subject catalogue taken from the cached user data. showSubSubjectListInSpinner
        // filters it by subject each time the subtopic field is tapped.
        subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getSubSubjectList();
        date.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        grades.setOnClickListener(this);
        boards.setOnClickListener(this);
        subjects.setOnClickListener(this);
        subtopic.setOnClickListener(this);
        submit.setOnClickListener(this);

        // When data is null or the literal text "null", the profile fields and preset labels stay
        // blank and obj stays null.
        if( data!=null && !data.equalsIgnoreCase("null")) {
            new JsonParser().parse(data);
            obj = new JsonParser().parse(data).getAsJsonObject();
            firstName.setText(obj.get("FirstName").getAsString());
            lastName.setText(obj.get("LastName").getAsString());
            school.setText(obj.get("School").getAsString());
            // PersonType 3 shows "Teacher" and 1 shows "Student". Any other value leaves the text
            // as inflated.
            int userType = obj.get("PersonType").getAsInt();
            switch(userType){
                case 3:
                    usertype.setText("Teacher");
                    break;
                case 1:
                    usertype.setText("Student");
                    break;
            }
            
            // Copies of the label arrays, indexed with id - 1. For example, gradesId 1 shows "1st"
            // and boardsId 6 shows "US Common Core". Filling these labels lets validate treat the
            // fields as chosen. An id of 0 or one past the array length throws
            // IndexOutOfBoundsException.
            List<String> gradesList= new ArrayList<String>(Arrays.asList(grades_array));
            List<String> subjectsList= new ArrayList<String>(Arrays.asList(subjects_array));
            List<String> boardsList= new ArrayList<String>(Arrays.asList(boards_array));
            grades.setText( gradesList.get(gradesId-1));
            subjects.setText(subjectsList.get(subjectId - 1));
            boards.setText(boardsList.get(boardsId-1));

        }

        // Needs getActivity() and font, and both are ready at this point.
        loadJSONFromAsset();
        // Writes the picked day into myCalendar and keeps its time of day. updateDate then reads
        // the calendar to fill the date field and the date strings.
        datecal = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateDate(year,monthOfYear,dayOfMonth);
            }
        };
        // Moves the shared calendar five minutes ahead, so the start-time picker opens a little
        // after the moment the screen was built. This holds until a time is picked.
        myCalendar.add(Calendar.MINUTE,5);
        // Each watcher below clears the error mark that validate set, as soon as that field's text
        // changes. Because the pickers and dialogs set text, a selection clears the error as well.
        grades.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               grades.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        boards.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boards.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        subjects.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                subjects.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        subtopic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                subtopic.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                title.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                date.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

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

        endtime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                endtime.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                description.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Hiding timeDurationLayout does two things: validate skips the date and time checks, and
        // requestTeacherRequest sends IsFlexibleDateTime true with empty start, end and duration
        // fields.
        isFlexible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    timeDurationLayout.setVisibility(View.GONE);
                    IsFlexibleDateTime = true;

                } else {
                    timeDurationLayout.setVisibility(View.VISIBLE);
                    IsFlexibleDateTime = false;
                }
            }
        });

        return  view;
    }

    /**
     * Reads timezone.json, an array of objects with "text" and "abbr". list gets a hint at index 0
     * followed by each "text", while listAbbrName has no hint, so abbreviation index i matches
     * spinner position i + 1. An IOException or JSONException is only printed, and in that case
     * the spinner gets no adapter.
     */
    public void loadJSONFromAsset() {
        String json = null;
        List<String> list = new ArrayList<String>();
        List<String> listAbbrName = new ArrayList<String>();
        list.add("Select timeZone");
        try {
            InputStream is = getActivity().getAssets().open("timezone.json");

            // Treats available() as the full asset length, and a single read fills the buffer.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


            JSONArray m_jArry = new JSONArray(json);

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
               list.add(jo_inside.getString("text"));
               listAbbrName.add(jo_inside.getString("abbr"));
             }

            // Uses the same row layout for the closed spinner and the drop-down, with the loaded
            // font and 14sp text on the closed row.
            ArrayAdapter adapter = new ArrayAdapter<String >(getActivity(), R.layout.spinner_disable_text, list) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTypeface(font);
                    ((TextView) v).setTextSize(14);
                    return v;
                }


                @Override
                public View getDropDownView(int position, View convertView,
                                            @NonNull ViewGroup parent) {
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

                // Returning false for position 0 keeps the hint row from being picked in the
                // drop-down.
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        // Disable the first item from Spinner
                        // First item will be use for hint
                        return false;
                    } else {
                        return true;
                    }
                }

            };

            adapter.setDropDownViewResource(R.layout.spinner_disable_text);
            timeZone.setAdapter(adapter);
            // Preselects the device's zone by its abbreviation. For example, an abbreviation at
            // index 4 selects spinner position 5 and sets zoneId to 5. When the abbreviation is
            // not in the file, zoneId stays 0, the hint position.
            String  timeZoneShort = MyUtility.getTimeZoneShortName();
            if(listAbbrName.contains(timeZoneShort)) {
                int pos = listAbbrName.indexOf(timeZoneShort);
                timeZone.setSelection(pos+1);
                zoneId = pos+1;
            }
            // Keeps zoneId equal to the selected spinner position, so a later manual choice
            // replaces the preset one.
            timeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                              timeZone.setSelection(position);
                                                             zoneId = position;

                                                         }
                                                         public void onNothingSelected(AdapterView<?> parent) {
                                                             Toast.makeText(getActivity(), "Select TimeZone", Toast.LENGTH_LONG).show();
                                                         }
                                                     });

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Ignores its parameters and reads myCalendar, which datecal has just set. It fills the
     * visible MM/dd/yyyy date, utcstartDate as yyyy-MM-dd for requestTeacherRequest, and
     * utcFromDate with the full time of day. The local sdf shadows the static field of the same
     * name.
     */
    private void updateDate(int year, int monthOfYear, int dayOfMonth) {
        date.setText(sdf.format(myCalendar.getTime()));
        utcstartDate = sdfutc.format(myCalendar.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        utcFromDate = sdf.format(myCalendar.getTime());
    }




    /**
     * The two time fields open their pickers only after a date is chosen, because both pickers
     * work on myCalendar's day. The subtopic field needs a non-zero subjectId to know which
     * sub-subjects to list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reqclass_board:
                boardsSelectDialog(boards_array);
                break;

            case R.id.grades_offering_req_class:
                gradesSelectDialog(grades_array);

                break;
            case R.id.req_classDate:
                dateDisplay();
                break;
            case R.id.req_class_fromDate:
                if(!date.getText().toString().isEmpty()) {
                    showstartTimeforClass();
                } else {
                    Toast.makeText(getContext(), "Select date first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.req_class_subject:
                subjectsSelectDialog(subjects_array);
                break;
            case R.id.req_class_subtopic:
                if(subjectId == 0)
                {
                    Toast.makeText(getActivity(), "Please select Subject", Toast.LENGTH_LONG).show();
                }
                else {
                    // Rebuilds list and sub_subjectIds for the current subject just before the
                    // dialog opens, so the dialog's positions index sub_subjectIds correctly.
                    showSubSubjectListInSpinner(subjectId);
                    showSubTopicDialog(list.toArray(subTopic_array));
                }
                break;
            case R.id.req_class_submit:
                validate();
                break;
            case R.id.req_class_toDate:
                if(!date.getText().toString().isEmpty()) {
                    showEndTimeforClass();
                } else {
                    Toast.makeText(getContext(), "Select date first", Toast.LENGTH_SHORT).show();
                }
        }
    }
    /**
     * Marks each empty field with setError and moves focus to it. The checks run in order, so
     * focus ends on the last failing field. When the time section is visible, start, end and
     * duration are checked as one else-if chain, so only the first problem there is reported. The
     * request is sent only if isvalid is still true and MyUtility reports a network.
     */
    private void validate() {
        boolean isvalid = true;

        if (timeDurationLayout.getVisibility() == View.VISIBLE) {

            if (date.getText().toString().isEmpty()) {
                date.setError("please select date");
                date.requestFocus();
            }
            if (starttime.getText().toString().isEmpty()) {
                starttime.setError("please select start time");
                isvalid = false;
                starttime.requestFocus();

            } else if (endtime.getText().toString().isEmpty()) {
                endtime.setError("please select end time");
                isvalid = false;
                endtime.requestFocus();

            }  else if (!checkmaxTime()) {
                isvalid = false;
            }

        }
        if (title.getText().toString().isEmpty()) {
            title.setError("please select title for class");
            isvalid = false;
            title.requestFocus();

        }

        if (grades.getText().toString().isEmpty()) {
            grades.setError("please select grades");
            isvalid = false;
            grades.requestFocus();

        }
        if (boards.getText().toString().isEmpty()) {
            boards.setError("please select boards");
            isvalid = false;
            boards.requestFocus();

        }
        if (subjects.getText().toString().isEmpty()) {
            subjects.setError("please selectsubjects");
            isvalid = false;
            subjects.requestFocus();

        }
        if (subtopic.getText().toString().isEmpty()) {
            subtopic.setError("please subtopic");
            isvalid = false;
            subtopic.requestFocus();

        }
        if (description.getText().toString().isEmpty()) {
            description.setError("please add description");
            isvalid = false;
            description.requestFocus();

        }

        if (isvalid) {
            if (MyUtility.isNetworkAvailable(getActivity())) {
                requestTeacherRequest();
            } else {
                MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            }

        }

    }

    /**
     * Created and shown only while this field is null. The callbacks dismiss the dialog but do not
     * clear the field.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Checks the active network again through ConnectivityManager. With no activity, no manager or
     * no connected network, the method returns without sending anything or showing a message.
     */
    private void requestTeacherRequest() {

        if (getActivity() != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

                if (activeInfo != null && activeInfo.isConnected()) {
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                    try {
                        if (timeDurationLayout.getVisibility() == View.VISIBLE) {
                            selectedfromTime = starttime.getText().toString();
                            selectedToTime = endtime.getText().toString();
                            // Produces text such as the yyyy-MM-dd date, then "T", then "09:30".
                            // Parsing and formatting with the same HH:mm pattern gives the same
                            // shape back. Text that doesn't match the pattern throws
                            // ParseException, and the request is then not sent.
                            String inputDateStr = utcstartDate + "T" + selectedfromTime;
                            String inputDateStr2 = utcstartDate + "T" + selectedToTime;

                            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                            Date date = inputFormat.parse(inputDateStr);
                            Date date2 = inputFormat.parse(inputDateStr2);

                            utc_ClassStartDatetime = outputFormat.format(date);
                            utc_ClassEndtime = outputFormat.format(date2);
                        }
                        // Request body: the student id comes from cached user data, the tutor id
                        // from the profile, and the four ids from the dialogs or the constructor.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("StudentUserID", MyUtility.gimmeUserDataFromSharedPref(getActivity())
                                .getControlsData().getLsv_userdetails().getUserID());
                        // Relies on obj, which onCreateView sets only when data was present;
                        // the one caller, RequestTeacher, always passes the tutor's data.
                        jsonObject.addProperty("TutorUserID", obj.get("UserID").getAsString() );
                        jsonObject.addProperty("GradeID", gradesId);
                        jsonObject.addProperty("BoardID", boardsId);
                        jsonObject.addProperty("SubjectID", subjectId);
                        jsonObject.addProperty("Sub_SubjectID", subTopicId);
                        jsonObject.addProperty("ClassTitle", title.getText().toString());
                        jsonObject.addProperty("timezone", zoneId);
                        // Decides flexibility from the layout's visibility, which the checkbox
                        // listener toggles. A flexible request sends empty strings for all four
                        // time fields.
                        if (timeDurationLayout.getVisibility() == View.VISIBLE) {
                            jsonObject.addProperty("IsFlexibleDateTime", false);
                            jsonObject.addProperty("StartDate", utc_ClassStartDatetime );
                            jsonObject.addProperty("EndDate", utc_ClassEndtime);
                            jsonObject.addProperty("FromTimeDuration", starttime.getText().toString());
                            jsonObject.addProperty("ToTimeDuration", endtime.getText().toString());
                        } else {
                            jsonObject.addProperty("IsFlexibleDateTime", true);
                            jsonObject.addProperty("StartDate", "");
                            jsonObject.addProperty("EndDate", "");
                            jsonObject.addProperty("FromTimeDuration", "");
                            jsonObject.addProperty("ToTimeDuration", "");
                        }
                        jsonObject.addProperty("Description", description.getText().toString().trim());

                        Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
                        GetDataService service = retrofit.create(GetDataService.class);

                        // The content type is passed explicitly along with the JSON body.
                        Call<JsonObject> resultObject = service.request_class("application/json", jsonObject);

                        // Retrofit on Android delivers these callbacks on the main thread, so the
                        // dialog and views can be used directly. Any non-null body counts as
                        // success and closes the host activity. An error body is turned into text
                        // by MyUtility.giveErrorMessage and shown as a toast.
                        resultObject.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                mProgressDialog.dismiss();
                                if (response.body() != null) {
                                    getActivity().finish();
                                } else {
                                    if (response.errorBody() != null) {
                                        try {
                                            MyUtility.gimmeToastMessage(getActivity(),
                                                    MyUtility.giveErrorMessage(
                                                            Objects.requireNonNull(response.errorBody()).string()));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // A network failure only closes the progress dialog; no message is
                                // shown.
                                mProgressDialog.dismiss();
                            }
                        });

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }


    }


    //date picker
    private void dateDisplay(){
        // Opens at myCalendar's day. setMinDate with the current time blocks days before today.
        DatePickerDialog datePicker = new DatePickerDialog(getContext(), datecal, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis());
        datePicker.show();
    }


    /**
     * Opens a 24-hour picker at myCalendar's hour and minute, and writes the picked time into
     * myCalendar. If the chosen day is today and the result is earlier than now, it shows "Wrong
     * hour" and leaves the field as it was, but myCalendar keeps the picked time. Otherwise it
     * shows zero-padded HH:mm, so hour 9 and minute 5 give "09:05".
     */
    private void showstartTimeforClass() {

        final Calendar c = Calendar.getInstance();
        final int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        final int min = myCalendar.get(Calendar.MINUTE);
        final TimePickerDialog.OnTimeSetListener timetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);
                Calendar calendar = Calendar.getInstance();
                // Formatting and then parsing with a date-only pattern drops the time of day, so
                // selectedDate is midnight of the chosen day for the isToday check.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date selectedDate= null;
                try {
                    selectedDate = sdf.parse(sdf.format(myCalendar.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Boolean todayflag = DateUtils.isToday(selectedDate);
                String strMinute;
                String strHour;
                if (todayflag) {
                    // Compares the chosen date plus the picked time against the current moment in
                    // milliseconds.
                    if (myCalendar.getTimeInMillis() < calendar.getTimeInMillis()) {
                        Toast.makeText(getActivity(), "Wrong hour", Toast.LENGTH_SHORT).show();
                    } else {
                        if (hourOfDay < 10) {
                            strHour = "0" + hourOfDay;
                        } else {
                            strHour = hourOfDay + "";
                        }

                        if (minute < 10) {
                            strMinute = "0" + minute;
                        } else {
                            strMinute = minute + "";
                        }

                        selectedfromTime = strHour + ":" + strMinute;
                        starttime.setText(strHour + ":" + strMinute);

                    }

                } else {
                    if (hourOfDay < 10) {
                        strHour = "0" + hourOfDay;
                    } else {
                        strHour = hourOfDay + "";
                    }

                    if (minute < 10) {
                        strMinute = "0" + minute;
                    } else {
                        strMinute = minute + "";
                    }

                    selectedfromTime = strHour + ":" + strMinute;

                    starttime.setText(strHour + ":" + strMinute);
                }

            }
        };

        // Uses a Holo light dialog theme with a transparent window background. The final true
        // selects 24-hour mode.
        TimePickerDialog tpDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog,timetListener,hour,min, true);
        tpDialog.setTitle("Choose hour:") ;
        tpDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tpDialog.show();
    }



    /**
     * hour and min are read from myCalendar when the dialog opens, which is the start time if one
     * was picked. The listener first resets myCalendar to those values, so the start time stays in
     * the calendar. It rejects the end time only when both its hour and its minute are below the
     * start's. Other orderings are left for checkmaxTime on submit, which compares whole times.
     */
    private void showEndTimeforClass() {
        final Calendar c = Calendar.getInstance();
        final int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        final int min = myCalendar.get(Calendar.MINUTE);

        final TimePickerDialog.OnTimeSetListener timetListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                myCalendar.set(Calendar.HOUR_OF_DAY,hour);
                myCalendar.set(Calendar.MINUTE, min);
                String strMinute;
                String strHour;
                if (hourOfDay < myCalendar.get(Calendar.HOUR_OF_DAY) && minute < myCalendar.get(Calendar.MINUTE)) {
                    Toast.makeText(getActivity(), "Wrong hour", Toast.LENGTH_SHORT).show();
                } else {
                    if (hourOfDay < 10) {
                        strHour = "0" + hourOfDay;
                    } else {
                        strHour = hourOfDay + "";
                    }

                    if (minute < 10) {
                        strMinute = "0" + minute;
                    } else {
                        strMinute = minute + "";
                    }

                    selectedToTime = strHour + ":" + strMinute;
                    String time = strHour + ":" + strMinute;
                     endtime.setText(time);
                }

            }
        };

        // The picker's initial minute is the start minute plus 45.
        TimePickerDialog tpDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog,timetListener,hour,min + 45, true); tpDialog.setTitle("Choose hour:") ;
        tpDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tpDialog.show();
    }

    /**
     * Parses both fields as HH:mm on the same base day, so their difference is in milliseconds.
     * The accepted length is 300000 to 3600000 ms, which is 5 to 60 minutes. For example, 10:00 to
     * 10:45 gives 2700000 and passes, while 10:00 to 11:05 gives 3900000 and shows the 60-minute
     * toast. Equal times pass isTimeAfter but fail the 5-minute minimum. A parse failure returns
     * false.
     */
    private boolean checkmaxTime() {

        boolean flag = false;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date date1 = simpleDateFormat.parse(starttime.getText().toString());
            Date date2 = simpleDateFormat.parse(endtime.getText().toString());

            long difference = date2.getTime() - date1.getTime();

            if (isTimeAfter(date1, date2)) {
                if (difference > 3600000) {
                    Toast.makeText(getActivity(), "maximum time for a class is 60 mins", Toast.LENGTH_LONG).show();
                } else if (difference < 300000) {
                    Toast.makeText(getActivity(), "Class time Should be between 5-60 minutes", Toast.LENGTH_LONG).show();
                } else {
                    flag = true;
                }

            } else {
                Toast.makeText(getActivity(), "end time must be greater then start time", Toast.LENGTH_LONG).show();


            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * Returns true when the end time is equal to or later than the start time.
     */
    boolean isTimeAfter(Date startDate, Date endDate) {
        if(endDate.before(startDate))
        {
            return false;
        }
        return true;
    }

    /**
     * Tapping an item records the label and takes subTopicId from the same position in
     * sub_subjectIds. OK copies the label into the field. The id is updated on the tap itself,
     * even if the dialog is then dismissed without OK.
     */
    private void showSubTopicDialog(final String[] subTopic_array) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(subTopic_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                subtopicSelected.clear();
                AlertDialog alert = (AlertDialog) dialog;
                ListView lw = alert.getListView();
                Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
                // Valid because showSubSubjectListInSpinner filled list and sub_subjectIds in the
                // same order just before this dialog was built.
                subTopicId = sub_subjectIds.get(lw.getCheckedItemPosition());
                subtopicSelected.add(String.valueOf(checkedItem));
            }

        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {

                subtopic.setText(TextUtils.join(",", subtopicSelected));

            }
        });
        builder.create().show();
    }

    /**
     * Clears and refills list and sub_subjectIds together with the entries whose SubjectID
     * matches. A subject with no entries leaves both lists empty, and the dialog then has no
     * items.
     */
    public void showSubSubjectListInSpinner(int subjectId) {
        list.clear();
        sub_subjectIds.clear();
        for (int i = 0; i <subSubjectLists.size() ; i++) {
            if(subjectId == subSubjectLists.get(i).getSubjectID()) {
            list.add(subSubjectLists.get(i).getSubjectName());
            sub_subjectIds.add(subSubjectLists.get(i).getSub_SubjectID());
        }
        }
    }

    /**
     * The tapped position + 1 becomes gradesId, so "UnderGraduates" at index 12 gives 13. As with
     * the other dialogs, the id changes on the tap, and the field text changes only on OK.
     */
    private void gradesSelectDialog(final String[] grades_array) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(grades_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gradesSelected.clear();
                AlertDialog alert = (AlertDialog) dialog;
                ListView lw = alert.getListView();
                Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
                gradesId = lw.getCheckedItemPosition()+1;
                gradesSelected.add(String.valueOf(checkedItem));
            }

        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {

                grades.setText(TextUtils.join(",", gradesSelected));

            }
        });

        builder.create().show();
    }

    /**
     * The tapped position + 1 becomes subjectId, so "Maths" at index 3 gives 4. onClick uses this
     * id to filter the subtopic list.
     */
    private void subjectsSelectDialog(final String[] subjects_array) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(subjects_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                subjectsSelected.clear();
                AlertDialog alert = (AlertDialog) dialog;
                ListView lw = alert.getListView();
                Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
                subjectId = lw.getCheckedItemPosition() + 1;
                // A subtopic picked under the earlier subject is picked again under this one.
                subtopic.setText("");
                subtopicSelected.clear();
                subjectsSelected.add(String.valueOf(checkedItem));
            }

        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {

                subjects.setText(TextUtils.join(",", subjectsSelected));

            }
        });

        builder.create().show();
    }

    /**
     * The tapped position + 1 becomes boardsId, so "IB" at index 3 gives 4. OK writes the label
     * into the boards field, and that change also clears any error on it.
     */
    private void boardsSelectDialog(final String[] boards_array) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(boards_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boardsSelected.clear();
                AlertDialog alert = (AlertDialog) dialog;
                ListView lw = alert.getListView();
                Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
                boardsId = lw.getCheckedItemPosition() + 1;
                boardsSelected.add(String.valueOf(checkedItem));
            }

        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {

                boards.setText(TextUtils.join(",", boardsSelected));

            }
        });

        builder.create().show();
    }
}
