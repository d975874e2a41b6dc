/*
 * Lets the user narrow the My Class course list by country, syllabus, subject, grades and a date
 * range, then reopens MyClasses with the choice stored. init restores the last saved filter from
 * six small SharedPreferences files. When no country is saved and isMyClassServerInteracted is
 * false, it instead takes grades from the user profile and fetches the option lists with Retrofit;
 * otherwise the lists come from the Gson JSON cached in the default preferences. The three
 * spinners cascade: a country choice rebuilds the syllabus adapter, and a syllabus choice rebuilds
 * the subject adapter. The rebuilt flags let the first callback after each rebuild reselect the
 * saved entry, and validate either clears every stored value or writes the new ones.
 */
package com.selvitix.ltw.learnteachworld.MyClass.courses;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.AvailableClassesFragment;
import com.selvitix.ltw.learnteachworld.MyClass.MyClasses;
import com.selvitix.ltw.retrofitService.modelClasses.CountryIds;
import com.selvitix.ltw.retrofitService.modelClasses.CourseFilterModel;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.SubjectIds;
import com.selvitix.ltw.retrofitService.modelClasses.SyllabusIds;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//This activity called to filter courses
public class MyClassFilterActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout fromDateLyt, toDateLyt;
    Spinner Country, Syllabus, Subject;
    TextView Grade;
    Button submit;
    TextView fromDate, toDate;
    ImageView back;
    int IndiasyllabusId;
    int USAsyllabusId;
    /**
     * Country ID read from preferences when the screen opens. The Country listener compares each
     * new selection with it to decide whether the saved syllabus and subject may still be
     * restored.
     */
    int spCountryId;
    /**
     * countryId is set from the Country spinner position and then compared with each syllabus
     * country ID, so the country at spinner position n is taken to have ID n, with position 0 as
     * the placeholder. syllabusId and subjectId hold real IDs once the listeners look them up by
     * name, and 0 means nothing chosen.
     */
    int  countryId, syllabusId, subjectId;
    RecyclerView recyclerView;
    RelativeLayout rel_lyt;
    TextView reset;
    String locale;
    /**
     * Filter dates as read back from preferences, in the form written by
     * convertDateToUTCToSendServer; init passes them through convertUtcToFilterDate before showing
     * them.
     */
    String from_date;
    String to_date;

    /**
     * Display and parse pattern for the date fields: two-digit day, abbreviated month name,
     * four-digit year. The formatter is fixed to Locale.ENGLISH, so month abbreviations written by
     * updateDate parse again in validate whatever the device language.
     */
    static String dateFormat = "dd-MMM-yyyy";
    static SimpleDateFormat sdf;

    ArrayList<CountryIds> countryList;
    ArrayList<SyllabusIds> syllabusList;
    ArrayList<SubjectIds> subjectList;
    ArrayList<Integer> syllabusIdsList;
    ArrayList<Integer> subjectIdsList;

    public static boolean isMyClassCourseFilterApplied = false; //Flag which checks, is Filter applied for MyClassed Course
    public static boolean isMyClassServerInteracted = false; //Flag to check, server interaction for Class availability
    SharedPrefUserData userData;
    SharedPrefUserData.UserData data;

    /**
     * Labels of the checked grades, taken from gradesArray. This list, not the dialog's check
     * array, is what Done turns into the Grade text and the grade IDs.
     */
    final ArrayList gradesSelected = new ArrayList();
    /**
     * Grade IDs for the selection; the Done button replaces its contents with the 1-based
     * positions collected in listOfGradeIds.
     */
    final ArrayList gradesSelectedIds = new ArrayList();
    ArrayList listOfGradeIds = new ArrayList();
    String[] grade_array;
    String[] occupationArrays;
    /**
     * One flag per gradesArray entry, handed to the multi-choice dialog as its checked items. It
     * stays null until grades are loaded or Done runs, and the dialog treats null as nothing
     * checked.
     */
    boolean[] gradesbooleanArray;
    /**
     * Grade labels in ID order: the label at index i has grade ID i+1, so 1st is 1, UnderGraduates
     * is 13 and Graduates is 14. These are the same numbers the label-to-number conversion in init
     * and resetData produces.
     */
    final String[] gradesArray = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th",
            "10th", "11th", "12th", "UnderGraduates", "Graduates"};

    boolean isGradeSelected = false;

    /**
     * Tell updateDate which text field the last opened picker belongs to; setFromDate and
     * setToDate each set exactly one of them.
     */
    DatePickerDialog.OnDateSetListener DatePickFromDate, DatePickToDate;
    boolean IsFromDate = false, IsToDate = false;
    /**
     * Each picker reopens on its own calendar, which keeps the last date picked for that field, or
     * today if none was picked.
     */
    Calendar myCalendarFromDate = Calendar.getInstance();
    Calendar myCalendarToDate = Calendar.getInstance();
    private boolean value = false;
    FragmentManager fragmentManager;
    final FragmentTransaction fragmentTransaction;
    final AvailableClassesFragment myFragment = new AvailableClassesFragment();
    /**
     * True when all three saved IDs are non-zero at start, or later while the chosen country
     * equals spCountryId. Only then do the Syllabus and Subject listeners reselect saved entries
     * after a rebuild.
     */
    boolean isItemClicked = false;
    /**
     * Set just before setAdapter in selectSyllabus and selectSubjects. The next onItemSelected of
     * that spinner reads and clears it, so only the first callback after a rebuild tries to
     * restore the saved ID.
     */
    boolean isSyllabusRebuilt = false, isSubjectRebuilt = false;
    String CountryName = "";
    /**
     * Comma-joined grade labels used as the starting selection, either the saved filter text or
     * the profile's grades. validate compares the Grade text with it to see whether grades
     * changed.
     */
    String grades = "";
    List<String> gradesarr = new ArrayList<>();
    /**
     * Decides which branch validate takes: true clears all stored filter values, false saves the
     * current ones. The reset button sets it, the Country listener clears it, and validate may
     * change it from the field values.
     */
    boolean isResetButtonClicked = false;

    static {
        sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    }

    public MyClassFilterActivity() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_filter);
        init();
    }

    @SuppressLint("WrongConstant")
    public void init() {
        fromDateLyt = findViewById(R.id.fromDate_course);
        toDateLyt = findViewById(R.id.toDate_course);
        Country = findViewById(R.id.country_spinner);
        Syllabus = findViewById(R.id.syllabus_spinner);
        Subject = findViewById(R.id.subject_spinner);
        Grade = findViewById(R.id.grades);
        submit = findViewById(R.id.search_filter);
        fromDate = findViewById(R.id.from_Date);
        toDate = findViewById(R.id.to_Date);
        back = findViewById(R.id.back_filter);
        rel_lyt = findViewById(R.id.rel_lyt);
        // Both ID lists run parallel to their spinner entries shifted by one, because position 0
        // holds a placeholder; selectSyllabus and selectSubjects refill them on each rebuild.
        subjectIdsList = new ArrayList<>();
        syllabusIdsList = new ArrayList<>();

        reset = findViewById(R.id.reset_filtet);
        reset.setOnClickListener(this);
        fromDateLyt.setOnClickListener(this);
        toDateLyt.setOnClickListener(this);
        submit.setOnClickListener(this);
        Grade.setOnClickListener(this);
        back.setOnClickListener(this);
        occupationArrays = gradesArray;

        recyclerView = findViewById(R.id.grades_tag_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(MyClassFilterActivity.this, LinearLayoutManager.HORIZONTAL, false));

        //Get Selected filter values from SharedPreferences
        countryId = getSharedPreferences("CountryIdMyClass", Context.MODE_PRIVATE).getInt("CountryMyClass",0);
        // No saved country and no earlier server fetch means a first-time view: start from the
        // profile's grades only. Otherwise restore the saved IDs, dates and grade text, falling
        // back to the profile's grades when no grade text was stored.
        if (countryId == 0 && !isMyClassServerInteracted) {
            userData = MyUtility.gimmeUserDataFromSharedPref(MyClassFilterActivity.this);
            if (userData != null) {
                data = userData.getControlsData().getLsv_userdetails();
                gradesarr = data.getGrade();
                // Profile grades are labels joined with commas; the parsing below maps them to
                // grade IDs and back to labels.
                grades = TextUtils.join(",", gradesarr);
            }
        }
        else {
            // Remember the saved country so the Country listener can tell whether the user has
            // moved away from it.
            spCountryId = countryId;
            syllabusId = getSharedPreferences("SyllabusIdMyClass",Context.MODE_PRIVATE).getInt("SyllabusMyClass",0);
            subjectId = getSharedPreferences("SubjectIdMyClass",Context.MODE_PRIVATE).getInt("SubjectMyClass",0);

            from_date = getSharedPreferences("FromDateMyClass",Context.MODE_PRIVATE).getString("fromdateMyClass","");
            to_date = getSharedPreferences("ToDateMyClass",Context.MODE_PRIVATE).getString("todateMyClass","");

            // Grade text is stored exactly as shown in the Grade field, labels joined with commas.
            grades = getSharedPreferences("CourseGradeMyClass",Context.MODE_PRIVATE).getString("gradeMyClass", "");

            if (grades.isEmpty()) {
                userData = MyUtility.gimmeUserDataFromSharedPref(MyClassFilterActivity.this);
                if (userData != null) {
                    data = userData.getControlsData().getLsv_userdetails();
                    gradesarr = data.getGrade();
                    grades = TextUtils.join(",", gradesarr);
                }
            }
        }

        // Indexed by grade ID minus one to turn numeric IDs back into labels.
        ArrayList Array_list = new ArrayList<>(Arrays.asList(gradesArray));
        ArrayList gradeid_list = new ArrayList<>();
        ArrayList Selectedgradeid_list = new ArrayList<>();
        // Skip an empty value and the literal text null.
        if (grades.trim() != null && !grades.trim().isEmpty() && !grades.trim().equals("null")) {
            List<String> grades1 = new ArrayList<>();
            // Arrays.asList gives a fixed-size list backed by grades_array. set() works on it, so
            // labels are replaced by numbers in place, while grades1 keeps a copy of the labels
            // taken before any replacement.
            String[] grades_array = grades.split(",");
            List<String> gradesarr = Arrays.asList(grades_array);
            grades1.addAll(gradesarr);
            // Each pass replaces only the first label found in the if-chain order, and the loop
            // runs once per entry, so every known label is converted by the end. Example: 3rd,1st
            // becomes 3rd,1 on the first pass and 3,1 on the second. contains matches whole
            // entries, so Graduates does not match UnderGraduates, and a spaced Under Graduates
            // also maps to 13.
            for (int m=0;m<grades_array.length;m++) {
                if (gradesarr.contains ("1st")) {
                    gradesarr.set(gradesarr.indexOf("1st"), "1");
                } else if (gradesarr.contains ("2nd")) {
                    gradesarr.set(gradesarr.indexOf("2nd"), "2");
                } else if (gradesarr.contains ("3rd")) {
                    gradesarr.set(gradesarr.indexOf("3rd"), "3");
                } else if (gradesarr.contains ("4th")) {
                    gradesarr.set(gradesarr.indexOf("4th"), "4");
                } else if (gradesarr.contains ("5th")) {
                    gradesarr.set(gradesarr.indexOf("5th"), "5");
                } else if (gradesarr.contains ("6th")) {
                    gradesarr.set(gradesarr.indexOf("6th"), "6");
                } else if (gradesarr.contains ("7th")) {
                    gradesarr.set(gradesarr.indexOf("7th"), "7");
                } else if (gradesarr.contains ("8th")) {
                    gradesarr.set(gradesarr.indexOf("8th"), "8");
                } else if (gradesarr.contains ("9th")) {
                    gradesarr.set(gradesarr.indexOf("9th"), "9");
                } else if (gradesarr.contains ("10th")) {
                    gradesarr.set(gradesarr.indexOf("10th"), "10");
                } else if (gradesarr.contains ("11th")) {
                    gradesarr.set(gradesarr.indexOf("11th"), "11");
                } else if (gradesarr.contains ("12th")) {
                    gradesarr.set(gradesarr.indexOf("12th"), "12");
                } else if (gradesarr.contains ("UnderGraduates")) {
                    gradesarr.set(gradesarr.indexOf("UnderGraduates"), "13");
                } else if (gradesarr.contains ("Graduates")) {
                    gradesarr.set(gradesarr.indexOf("Graduates"), "14");
                } else if (gradesarr.contains ("Under Graduates")) {
                    gradesarr.set(gradesarr.indexOf("Under Graduates"), "13");
                }
            }
            isGradeSelected = false;
            gradesSelectedIds.addAll(grades1);
            // Every entry must by now be a number from 1 to 14, since the number minus one indexes
            // Array_list. Example: 3,1 gives the labels 3rd and 1st in that order.
            for (int n=0;n<gradesarr.size();n++) {
                gradesSelected.add(Array_list.get(Integer.parseInt(gradesarr.get(n))-1));
            }
            // Mark each gradesArray entry that is in the selection so the dialog opens with those
            // boxes checked.
            gradesbooleanArray = new boolean[gradesArray.length];
            for (int j = 0; j < gradesArray.length; j++) {
                boolean checked = gradesSelected.contains(gradesArray[j]);
                if (checked) {
                    gradesbooleanArray[j] = true;
                }
            }
            // The field shows labels in the stored order, which need not be gradesArray order.
            Grade.setText(TextUtils.join(",", gradesSelected));
        }

        // With a complete saved filter the listeners may restore the saved syllabus and subject on
        // their first rebuild callback.
        if (countryId != 0 && syllabusId != 0 && subjectId != 0 ) {
            isItemClicked = true;
        }

        // Both listeners copy the picked date into their own calendar before updateDate formats
        // it, because updateDate reads the calendar, not its arguments.
        DatePickFromDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                myCalendarFromDate.set(Calendar.YEAR, year);
                myCalendarFromDate.set(Calendar.MONTH, monthOfYear);
                myCalendarFromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(year, monthOfYear, dayOfMonth);
            }
        };
        DatePickToDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                myCalendarToDate.set(Calendar.YEAR, year);
                myCalendarToDate.set(Calendar.MONTH, monthOfYear);
                myCalendarToDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(year, monthOfYear, dayOfMonth);
            }
        };

        // Same test as above: a first-time view fetches the option lists, otherwise they come from
        // the cache that a successful fetch wrote.
        if (countryId == 0 && !isMyClassServerInteracted) {
            makeRequestTogetIds();
        }
        else {
            if (countryList == null) {
                // countryList is null on a new instance, so the cache is read once per opening;
                // the keys must match those used by the save calls in makeRequestTogetIds.
                countryList = getCountryList("country_list");
                syllabusList = getSyllabusList("syllabus_list");
                subjectList = getSubjectList("subject_list");

                // Only saved IDs 1 and 2 are selected, which relies on the position-equals-ID
                // rule; any other value leaves the placeholder at position 0.
                selectCountry();
                if (countryId == 1) {
                    Country.setSelection(countryId);
                }
                else if (countryId == 2) {
                    Country.setSelection(countryId);
                }
                else {
                    Country.setSelection(0);
                }
                // Build the syllabus list for the saved country and the subject list for the saved
                // syllabus ID. Both set the rebuilt flags, so the listeners' first callbacks
                // reselect the saved entries.
                selectSyllabus(countryId);
                selectSubjects(syllabusId);
                if (from_date != null) {
                    fromDate.setVisibility(View.VISIBLE);
                    fromDate.setText(MyUtility.convertUtcToFilterDate(from_date));
                }
                if (to_date != null) {
                    toDate.setVisibility(View.VISIBLE);
                    toDate.setText(MyUtility.convertUtcToFilterDate(to_date));
                }
            }
        }

        Country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Country.setSelection(position);
                // The spinner position becomes countryId directly. isItemClicked turns false once
                // it differs from the country the screen opened with, which stops the saved
                // syllabus and subject being restored under another country.
                countryId = Country.getSelectedItemPosition();
                isItemClicked = spCountryId == countryId;
                // Rebuilding the syllabus adapter also sets isSyllabusRebuilt, so the Syllabus
                // listener's next call is treated as a rebuild.
                selectSyllabus(countryId);
                // Any country callback clears a pending reset, so validate then decides from the
                // field values.
                if (isResetButtonClicked) {
                    isResetButtonClicked = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Syllabus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Read and clear the rebuild flag first, so later callbacks take the normal
                // branch, including the one caused by the reselection below.
                boolean rebuilt = isSyllabusRebuilt;
                isSyllabusRebuilt = false;
                // A freshly rebuilt list starts at the placeholder; if restoring is allowed, find
                // the saved syllabus ID and select it. The +1 skips the placeholder: with
                // syllabusIdsList 7,9 and saved ID 9, position 2 is selected.
                if (position == 0 && isItemClicked && rebuilt) {
                    for (int i=0;i<syllabusIdsList.size();i++) {
                        if (syllabusId == syllabusIdsList.get(i)) {
                            Syllabus.setSelection(i+1, true);
                        }
                    }
                }
                else {
                    Syllabus.setSelection(position);
                    // Start from the position, then replace it with the real ID of the syllabus
                    // whose name and country match the selection. At position 0 the placeholder
                    // name matches no syllabus unless one is named Syllabus, so syllabusId stays
                    // 0.
                    syllabusId = Syllabus.getSelectedItemPosition();
                    String syll = Syllabus.getSelectedItem().toString();
                    for (int i = 0; i < syllabusList.size(); i++) {
                        if (countryId == syllabusList.get(i).getCountryID()
                                && syllabusList.get(i).getSyllabusName().equals(syll)) {
                            syllabusId = syllabusList.get(i).getSyllabusID();
                        }
                    }
                    // Subjects are rebuilt for the new ID. The saved subject is kept only while
                    // the syllabus is still the saved one; otherwise subjectId starts again at 0.
                    selectSubjects(syllabusId);
                    int spSyllabusId = getSharedPreferences("SyllabusIdMyClass",Context.MODE_PRIVATE).getInt("SyllabusMyClass",0);
                    if (syllabusId != spSyllabusId) {
                        subjectId = 0;
                    }
                    else {
                        SharedPreferences subjectpref = getSharedPreferences("SubjectIdMyClass",
                                Context.MODE_PRIVATE);
                        subjectId = subjectpref.getInt("SubjectMyClass", 0);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean rebuilt = isSubjectRebuilt;
                isSubjectRebuilt = false;
                // Same restore-once pattern as the Syllabus listener, using subjectIdsList and the
                // placeholder at position 0.
                if (position == 0 && isItemClicked && rebuilt) {
                    for (int i=0;i<subjectIdsList.size();i++) {
                        if (subjectId == subjectIdsList.get(i)) {
                            Subject.setSelection(i+1, true);
                        }
                    }
                }
                else {
                    Subject.setSelection(position);
                    // The position is replaced by the ID of the subject with the selected name
                    // under the current syllabus; position 0 keeps subjectId at 0.
                    subjectId = Subject.getSelectedItemPosition();
                    String subject = Subject.getSelectedItem().toString();
                    for (int i = 0; i < subjectList.size(); i++) {
                        if (syllabusId == subjectList.get(i).getSyllabusID()) {
                            if (subjectList.get(i).getSubjectName().equals(subject))
                                subjectId = subjectList.get(i).getSubjectID();
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills the Country spinner with a placeholder at position 0 followed by country names in list
     * order; that order is what ties a spinner position to a country ID.
     */
    private void selectCountry() {
        List countryNames = new ArrayList<String>();
        countryNames.add("Country");
        for (int i = 0; i < countryList.size(); i ++){
            countryNames.add(countryList.get(i).getCountry1());
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_disable_text, countryNames) {
            @Override
            public boolean isEnabled(int position) {
                // position is never negative, so every row, placeholder included, is selectable.
                if(position >=0) {
                    return true;
                } else {
                    return false;
                }
            }
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_disable_text);
        Country.setAdapter(adapter);
    }

    /**
     * Lists only syllabuses of the given country, keeping names and IDs at matching indices, so an
     * ID's index equals its spinner position minus one. The rebuilt flag must be set before
     * setAdapter so the listener's next call sees it.
     */
    private void selectSyllabus(int countryId) {
        List syllabusNames = new ArrayList<String>();
        syllabusNames.add("Syllabus");
        syllabusIdsList.clear();
        for (int i = 0; i < syllabusList.size(); i++) {
            if (countryId == syllabusList.get(i).getCountryID()) {
                syllabusNames.add(syllabusList.get(i).getSyllabusName());
                syllabusIdsList.add(syllabusList.get(i).getSyllabusID());
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_disable_text, syllabusNames) {
            @Override
            public boolean isEnabled(int position) {
                if(position >=0) {
                    return true;
                } else {
                    return false;
                }
            }
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_disable_text);
        isSyllabusRebuilt = true;
        Syllabus.setAdapter(adapter);
    }

    /**
     * Same as selectSyllabus for the subjects of one syllabus ID. An ID of 0 gives only the
     * placeholder unless some subject carries syllabus ID 0.
     */
    private void selectSubjects(int Syllabusid) {
        List<String> listValuesSpinner = new ArrayList<String>();
        subjectIdsList.clear();
        listValuesSpinner.add("Subject");
        for (int i = 0; i < subjectList.size(); i++) {
            if (Syllabusid == subjectList.get(i).getSyllabusID()) {
                listValuesSpinner.add(subjectList.get(i).getSubjectName());
                subjectIdsList.add(subjectList.get(i).getSubjectID());
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_disable_text, listValuesSpinner) {
            @Override
            public boolean isEnabled(int position) {
                if(position >=0) {
                    return true;
                } else {
                    return false;
                }
            }
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_disable_text);
        isSubjectRebuilt = true;
        Subject.setAdapter(adapter);
    }

    /**
     * The parameters are not used; the text comes from the calendar of whichever picker was opened
     * last, as marked by IsFromDate and IsToDate.
     */
    private void updateDate(int year, int month, int dayOfMonth) {
        if(IsFromDate) {
            fromDate.setVisibility(View.VISIBLE);
            fromDate.setText(sdf.format(myCalendarFromDate.getTime()));
        }
        if(IsToDate) {
            toDate.setVisibility(View.VISIBLE);
            toDate.setText(sdf.format(myCalendarToDate.getTime()));
        }
    }

    /**
     * Shows the grades as a multi-choice list checked from gradesbooleanArray. Ticks edit
     * gradesSelected at once, and Done rebuilds the check array, the ID list and the Grade text
     * from gradesSelected.
     */
    private void gradesSelectDialog(String[] strings) {
        occupationArrays = strings;
        AlertDialog.Builder builder = new AlertDialog.Builder(MyClassFilterActivity.this);
        builder.setMultiChoiceItems(occupationArrays, gradesbooleanArray, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                // A tick adds the label and its 1-based ID, and each list goes through a HashSet
                // to drop duplicates, which also discards the list's order.
                if (isChecked) {
                    HashSet hashSet = new HashSet();
                    HashSet hashSetIds = new HashSet();
                    gradesSelected.add(occupationArrays[which]);
                    hashSet.addAll(gradesSelected);
                    gradesSelected.clear();
                    gradesSelected.addAll(hashSet);
                    gradesSelectedIds.add(String.valueOf(which + 1));
                    hashSetIds.addAll(gradesSelectedIds);
                    gradesSelectedIds.clear();
                    gradesSelectedIds.addAll(hashSetIds);
                    isGradeSelected = true;
                }
                else {
                    // Unticking removes the label only; gradesSelectedIds is rebuilt from the
                    // labels when Done is pressed.
                    gradesSelected.remove(occupationArrays[which]);
                    isGradeSelected = true;
                }
            }
        })

                .setPositiveButton("Done!", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listOfGradeIds.clear();
                        // Recompute the flags and IDs in gradesArray order. Example: with 2nd and
                        // UnderGraduates selected, flags at indices 1 and 12 become true and
                        // listOfGradeIds becomes 2, 13.
                        gradesbooleanArray = new boolean[occupationArrays.length];
                        for (int m = 0; m < gradesArray.length; m++) {
                            boolean checked = gradesSelected.contains(gradesArray[m]);
                            if (checked) {
                                gradesbooleanArray[m] = true;
                            }
                        }
                        for(int l = 0; l<gradesArray.length;l++) {
                            if (gradesSelected.contains(gradesArray[l])){
                                listOfGradeIds.add(l+1);
                            }
                        }

                        gradesSelectedIds.clear();
                        gradesSelectedIds.addAll(listOfGradeIds);
                        // The Grade text follows gradesSelected's order, which after the HashSet
                        // pass may differ from gradesArray order.
                        Grade.setText(TextUtils.join(",",gradesSelected));
                    }

                });
        AlertDialog mDialog = builder.create();
        mDialog.show();
    }

    //Validates the filter values before search
    private void validate() {
        // First decide whether this submit means reset. With a filter already applied, empty
        // dates, all IDs 0 and unchanged grade text count as a reset, while any date, syllabus or
        // subject counts as a search. Without an applied filter, any date, ID or grade change
        // cancels a pending reset; otherwise isResetButtonClicked keeps the value it already had.
        if (isMyClassCourseFilterApplied) {
            if ( fromDate.getText().toString().trim().isEmpty() && toDate.getText().toString().trim().isEmpty()
                    && countryId == 0 && syllabusId == 0
                    && subjectId == 0 && grades.equals(Grade.getText().toString().trim()) ) {
                isResetButtonClicked = true;
            }
            else if ( !fromDate.getText().toString().trim().isEmpty() || !toDate.getText().toString().trim().isEmpty()
                    || syllabusId != 0 || subjectId != 0 ) {
                isResetButtonClicked = false;
            }
        }
        else if ( !fromDate.getText().toString().trim().isEmpty() || !toDate.getText().toString().trim().isEmpty()
                || syllabusId != 0 || subjectId != 0 || !grades.equals(Grade.getText().toString().trim()) ) {
            isResetButtonClicked = false;
        }
        // Reset path: empty the screen and every stored filter file, then reopen MyClasses with no
        // filter. commit() writes synchronously, so the cleared values are on disk before
        // startActivity runs.
        if(isResetButtonClicked){
            Country.setSelection(0);
            Syllabus.setSelection(0);
            Subject.setSelection(0);
            syllabusId =0;subjectId = 0; countryId = 0;
            fromDate.setText("");
            toDate.setText("");

           SharedPreferences preferences = getSharedPreferences("FromDateMyClass", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
            SharedPreferences preferences1 = getSharedPreferences("ToDateMyClass", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = preferences1.edit();
            editor1.clear();
            editor1.commit();
            SharedPreferences preferencesGrade = getSharedPreferences("CourseGradeMyClass", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorGrade = preferencesGrade.edit();
            editorGrade.clear();
            editorGrade.commit();

            SharedPreferences preferences_country = getSharedPreferences("CountryIdMyClass", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_country = preferences_country.edit();
            editor_country.clear();
            editor_country.commit();
            SharedPreferences preferences_syllabus = getSharedPreferences("SyllabusIdMyClass", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_syllabus = preferences_syllabus.edit();
            editor_syllabus.clear();
            editor_syllabus.commit();
            SharedPreferences preferences_subject = getSharedPreferences("SubjectIdMyClass", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_subject = preferences_subject.edit();
            editor_subject.clear();
            editor_subject.commit();

            // Both paths open MyClasses with an empty title and frgToLoad 1, after popping the
            // whole fragment back stack.
            Intent intent = new Intent(MyClassFilterActivity.this, MyClasses.class);
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            intent.putExtra("title", "");
            intent.putExtra("frgToLoad", 1);

            // Cleared before starting MyClasses so the next opening of this screen sees no applied
            // filter.
            isMyClassCourseFilterApplied = false;
            startActivity(intent);
            finish();

        }
        else {
            // Search path. A ParseException on the from text leaves both dates null, and one on
            // the to text leaves only date2 null. Either way the order check below is skipped, so
            // one date or none passes.
            int flag = 1;
            Date date1 = null, date2 = null;
            try {
                date1 = sdf.parse(fromDate.getText().toString());
                date2 = sdf.parse(toDate.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only a to-date strictly before the from-date is refused; equal dates pass. The
            // method returns before anything is stored.
            if (date1 != null && date2 != null && date2.before(date1)) {
                MyUtility.gimmeToastMessage(MyClassFilterActivity.this, "To date should be greater than From date ");
                flag = 0;
                return;
            } else {
                flag = 1;
            }

            // Dates are stored after conversion by convertDateToUTCToSendServer, not as the
            // dd-MMM-yyyy display text. When the date check fails nothing is written and the
            // screen stays open.
            if (!fromDate.getText().toString().trim().isEmpty()) {
                String fromDateTemp = MyUtility.convertDateToUTCToSendServer(fromDate.getText().toString());

                SharedPreferences preferences = getSharedPreferences("FromDateMyClass", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("fromdateMyClass", fromDateTemp);
                editor.commit();
            }

            if (!toDate.getText().toString().trim().isEmpty()) {
                String toDateTemp = MyUtility.convertDateToUTCToSendServer(toDate.getText().toString());

                SharedPreferences preferences = getSharedPreferences("ToDateMyClass", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("todateMyClass", toDateTemp);
                editor.commit();
            }

            // Non-empty fields are stored and empty ones cleared, so each stored value mirrors
            // what the screen shows.
            if (!Grade.getText().toString().trim().isEmpty()) {
                SharedPreferences preferencesGrade = getSharedPreferences("CourseGradeMyClass", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorGrade = preferencesGrade.edit();
                editorGrade.putString("gradeMyClass", Grade.getText().toString());
                editorGrade.commit();
            }
            if (fromDate.getText().toString().trim().isEmpty()) {
                SharedPreferences preferences = getSharedPreferences("FromDateMyClass", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();
            }
            if (toDate.getText().toString().trim().isEmpty()) {
                SharedPreferences preferences = getSharedPreferences("ToDateMyClass", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();
            }
            if (Grade.getText().toString().trim().isEmpty()) {
                SharedPreferences preferencesGrade = getSharedPreferences("CourseGradeMyClass", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorGrade = preferencesGrade.edit();
                editorGrade.clear();
                editorGrade.commit();
            }


            // IDs are stored even when 0; on the next opening a country of 0 sends init down the
            // first-time path unless the fetch flag is set.
            SharedPreferences preferences_country = getSharedPreferences("CountryIdMyClass", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_country = preferences_country.edit();
            editor_country.putInt("CountryMyClass", countryId);
            editor_country.commit();

            SharedPreferences preferences_syllabus = getSharedPreferences("SyllabusIdMyClass", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_syllabus = preferences_syllabus.edit();
            editor_syllabus.putInt("SyllabusMyClass", syllabusId);
            editor_syllabus.commit();
            SharedPreferences preferences_subject = getSharedPreferences("SubjectIdMyClass", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_subject = preferences_subject.edit();
            editor_subject.putInt("SubjectMyClass", subjectId);
            editor_subject.commit();



            // Reopen MyClasses and mark the filter as applied, so the next opening of this screen
            // restores it.
            if (flag != 0) {
                Intent intent = new Intent(MyClassFilterActivity.this, MyClasses.class);
                intent.putExtra("title", "");
                intent.putExtra("frgToLoad", 1);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                isMyClassCourseFilterApplied = true;
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view ID. The reset button only prepares the screen; stored values
        // are cleared when validate runs.
        switch (v.getId()) {
            case R.id.fromDate_course:
                setFromDate();
                break;
            case R.id.toDate_course:
                setToDate();
                break;
            case R.id.search_filter:
                validate();
                break;
            case R.id.grades:
                gradesSelectDialog(gradesArray);
                break;
            case R.id.back_filter:
                // Clearing the fetch flag makes the next opening fetch the lists again when no
                // country is saved.
                isMyClassServerInteracted = false;
                finish();
                break;
            case R.id.reset_filtet:
                // Mark a pending reset for validate, then return the fields to the profile
                // defaults.
                isResetButtonClicked = true;
                resetData();
                break;
        }
    }

    private void setFromDate() {
        IsFromDate = true;
        IsToDate = false;
        DatePickerDialog fromDate = new DatePickerDialog(this, DatePickFromDate, myCalendarFromDate.get(Calendar.YEAR),
                myCalendarFromDate.get(Calendar.MONTH), myCalendarFromDate.get(Calendar.DAY_OF_MONTH));
        // Days before now cannot be picked.
        fromDate.getDatePicker().setMinDate(System.currentTimeMillis()); // To set min date as current date
        fromDate.show();
    }

    private void setToDate() {
        IsFromDate = false;
        IsToDate = true;
        DatePickerDialog toDate = new DatePickerDialog(this, DatePickToDate, myCalendarToDate.get(Calendar.YEAR),
                myCalendarToDate.get(Calendar.MONTH), myCalendarToDate.get(Calendar.DAY_OF_MONTH));
        toDate.getDatePicker().setMinDate(System.currentTimeMillis()); // To set min date as current date
        toDate.show();
    }

    /**
     * The three list pairs store and read the option lists as Gson JSON under a key in the default
     * preferences; apply() writes in the background.
     */
    public void saveCountryList(ArrayList<CountryIds> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Returns null when nothing is stored under the key, since Gson turns null input into null.
     */
    public ArrayList<CountryIds> getCountryList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<CountryIds>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public void saveSyllabusList(ArrayList<SyllabusIds> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<SyllabusIds> getSyllabusList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<SyllabusIds>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public void saveSubjectList(ArrayList<SubjectIds> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<SubjectIds> getSubjectList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<SubjectIds>>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Does nothing without an active connection, so in that case the spinners are left unbuilt.
     * A network failure shows a message.
     */
    private void makeRequestTogetIds() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            final Call<CourseFilterModel> call = service.GetFilterIds("application/json");
            call.enqueue(new Callback<CourseFilterModel>() {
                @Override
                public void onResponse(Call<CourseFilterModel> call, Response<CourseFilterModel> response) {
                    // A body marks the fetch as done, caches all three lists and builds the
                    // spinners. The subject spinner is built for syllabus 0, so it starts with
                    // only its placeholder unless a subject has that syllabus ID.
                    if (response.body() != null) {
                        isMyClassServerInteracted = true;

                        countryList = response.body().getControlsData().getCountries();
                        syllabusList = response.body().getControlsData().getSyllabus();
                        subjectList = response.body().getControlsData().getSubject();

                        saveCountryList(countryList, "country_list");
                        saveSyllabusList(syllabusList, "syllabus_list");
                        saveSubjectList(subjectList, "subject_list");

                        selectCountry();
                        selectSyllabus(countryId);
                        selectSubjects(0);
                    }
                    else if (response.errorBody() != null) {
                        try {
                            // A 401 response sends the same request again; any other error shows
                            // the error body text as a toast.
                            if (response.code() == 401) {
                                makeRequestTogetIds();
                            } else {
                                Toast.makeText(MyClassFilterActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseFilterModel> call, Throwable t) {
                    Toast.makeText(MyClassFilterActivity.this, "Unable to load filter options. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same as the back button: the next opening fetches the lists again when no country is
        // saved.
        isMyClassServerInteracted = false;
    }

    /**
     * Clears all six filter files and both static flags and returns the spinners and dates to
     * empty. gradesbooleanArray is replaced by a new all-false array, while gradesSelected and the
     * Grade text are left as they were.
     */
    private void clearMyClassscribedCourseFilterData(){
        SharedPreferences preferences = getSharedPreferences("FromDateMyClass", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        SharedPreferences preferences1 = getSharedPreferences("ToDateMyClass", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = preferences1.edit();
        editor1.clear();
        editor1.commit();

        SharedPreferences preferencesGrade = getSharedPreferences("CourseGradeMyClass", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorGrade = preferencesGrade.edit();
        editorGrade.clear();
        editorGrade.commit();

        SharedPreferences preferences_country = getSharedPreferences("CountryIdMyClass", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_country = preferences_country.edit();
        editor_country.clear();
        editor_country.commit();
        SharedPreferences preferences_syllabus = getSharedPreferences("SyllabusIdMyClass", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_syllabus = preferences_syllabus.edit();
        editor_syllabus.clear();
        editor_syllabus.commit();
        SharedPreferences preferences_subject = getSharedPreferences("SubjectIdMyClass", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_subject = preferences_subject.edit();
        editor_subject.clear();
        editor_subject.commit();

        isMyClassServerInteracted = false;
        isMyClassCourseFilterApplied = false;

        Country.setSelection(0);
        Syllabus.setSelection(0);
        Subject.setSelection(0);
        fromDate.setText("");
        toDate.setText("");
        gradesbooleanArray = new boolean[occupationArrays.length];
        for (int j = 0; j < gradesArray.length; j++) {
            boolean checked = gradesSelected.contains(gradesArray[j]);
            if (checked) {
                gradesbooleanArray[j] = false;
            }
        }
    }

    /**
     * Returns the screen to its starting defaults without touching stored values: spinners to
     * placeholders, IDs to 0, dates and grades emptied, then the profile's grades reloaded and
     * marked. When no profile is found, grades keeps its earlier value and that text is applied
     * again.
     */
    private void resetData(){
        isMyClassServerInteracted = false;
        Country.setSelection(0);
        Syllabus.setSelection(0);
        Subject.setSelection(0);
        countryId = 0;
        syllabusId =0;subjectId = 0;
        fromDate.setText("");
        toDate.setText("");
        Grade.setText("");

        gradesbooleanArray = new boolean[occupationArrays.length];
        for (int j = 0; j < gradesArray.length; j++) {
            boolean checked = gradesSelected.contains(gradesArray[j]);
            if (checked) {
                gradesbooleanArray[j] = false;
            }
        }
        // Emptied before the profile grades are added back, so old ticks do not carry over.
        gradesSelected.clear();

        userData = MyUtility.gimmeUserDataFromSharedPref(MyClassFilterActivity.this);
        if (userData != null) {
            data = userData.getControlsData().getLsv_userdetails();
            gradesarr = data.getGrade();
            grades = TextUtils.join(",", gradesarr);
        }

        // Same label-to-number conversion as in init, with each pass converting the first label
        // found in the if-chain order.
        ArrayList gradeArrayList = new ArrayList<>(Arrays.asList(gradesArray));
        ArrayList gradeids = new ArrayList<>();
        ArrayList Selectedgradeids = new ArrayList<>();
        if (grades.trim() != null && !grades.trim().isEmpty() && !grades.trim().equals("null")) {
            List<String> grades1 = new ArrayList<>();
            String[] grades_array = grades.split(",");
            List<String> gradesarr = Arrays.asList(grades_array);
            grades1.addAll(gradesarr);
            for (int m = 0; m < grades_array.length; m++) {
                if (gradesarr.contains("1st")) {
                    gradesarr.set(gradesarr.indexOf("1st"), "1");
                } else if (gradesarr.contains("2nd")) {
                    gradesarr.set(gradesarr.indexOf("2nd"), "2");
                } else if (gradesarr.contains("3rd")) {
                    gradesarr.set(gradesarr.indexOf("3rd"), "3");
                } else if (gradesarr.contains("4th")) {
                    gradesarr.set(gradesarr.indexOf("4th"), "4");
                } else if (gradesarr.contains("5th")) {
                    gradesarr.set(gradesarr.indexOf("5th"), "5");
                } else if (gradesarr.contains("6th")) {
                    gradesarr.set(gradesarr.indexOf("6th"), "6");
                } else if (gradesarr.contains("7th")) {
                    gradesarr.set(gradesarr.indexOf("7th"), "7");
                } else if (gradesarr.contains("8th")) {
                    gradesarr.set(gradesarr.indexOf("8th"), "8");
                } else if (gradesarr.contains("9th")) {
                    gradesarr.set(gradesarr.indexOf("9th"), "9");
                } else if (gradesarr.contains("10th")) {
                    gradesarr.set(gradesarr.indexOf("10th"), "10");
                } else if (gradesarr.contains("11th")) {
                    gradesarr.set(gradesarr.indexOf("11th"), "11");
                } else if (gradesarr.contains("12th")) {
                    gradesarr.set(gradesarr.indexOf("12th"), "12");
                } else if (gradesarr.contains("UnderGraduates")) {
                    gradesarr.set(gradesarr.indexOf("UnderGraduates"), "13");
                } else if (gradesarr.contains("Graduates")) {
                    gradesarr.set(gradesarr.indexOf("Graduates"), "14");
                } else if (gradesarr.contains("Under Graduates")) {
                    gradesarr.set(gradesarr.indexOf("Under Graduates"), "13");
                }
            }
            isGradeSelected = false;
            // The loop below must again see only numbers from 1 to 14, each minus one indexing
            // gradeArrayList to recover its label.
            gradesSelectedIds.addAll(grades1);
            for (int n = 0; n < gradesarr.size(); n++) {
                gradesSelected.add(gradeArrayList.get(Integer.parseInt(gradesarr.get(n)) - 1));
            }
            gradesbooleanArray = new boolean[gradesArray.length];
            for (int j = 0; j < gradesArray.length; j++) {
                boolean checked = gradesSelected.contains(gradesArray[j]);
                if (checked) {
                    gradesbooleanArray[j] = true;
                }

            }
            Grade.setText(TextUtils.join(",", gradesSelected));
        }
    }
}
