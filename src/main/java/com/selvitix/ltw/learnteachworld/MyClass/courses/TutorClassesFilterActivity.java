/*
 * Shows a filter screen for a tutor's class list, with country, syllabus and subject spinners, a
 * multi-choice grade dialog and a from/to date range. init restores the last applied filter from
 * six single-key SharedPreferences files. When no country is saved and the static flag
 * isTutorMyClassServerInteracted is false, it instead takes grades from the stored user profile
 * and fetches the country, syllabus and subject lists from the server, caching them as JSON in the
 * default preferences. The spinner listeners chain downward: a country choice rebuilds the
 * syllabus list, a syllabus choice rebuilds the subject list, and each choice is turned from a
 * displayed name back into an id. Submitting runs validate, which either wipes the saved filter or
 * writes the current one, then opens MyClasses and finishes.
 */
package com.selvitix.ltw.learnteachworld.MyClass.courses;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import retrofit2.Retrofit;

/**
 * All clicks go through the single onClick switch; spinner and dialog callbacks are anonymous
 * listeners that read and write the same instance fields, so the order in which init sets those
 * fields matters.
 */
public class TutorClassesFilterActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back;
    RelativeLayout fromDateLyt, toDateLyt, rel_lyt;
    Spinner Country, Syllabus, Subject;
    TextView Grade, fromDate, toDate, reset;
    Button submit;
    String[] grade_array, occupation_arrays;
    /**
     * Grade labels from grades_array that are currently chosen; their comma-joined text is what
     * the Grade view shows and what validate saves.
     */
    final ArrayList gradesSelected = new ArrayList();
    /**
     * Grade ids, where an id is a label's position in grades_array plus one; after Done in the
     * dialog they are rebuilt in grade order.
     */
    final ArrayList gradesSelectedIds = new ArrayList();
    ArrayList listOfGradeIds = new ArrayList();
    /**
     * The position in this array plus one is a grade's id, so "1st" is id 1, "UnderGraduates" is
     * id 13 and "Graduates" is id 14; the parsing in init and resetData and the dialog's Done
     * handler all rely on this order.
     */
    final String[] grades_array = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "UnderGraduates", "Graduates"};
    /**
     * Checked state handed to the grade dialog, index-aligned with grades_array; it stays null
     * until grades are parsed or Done is pressed.
     */
    boolean[] gradesbooleanArray;
    boolean isGradeSelected = false;
    /**
     * Set by setFromDate and setToDate so that updateDate writes only the text field whose picker
     * was opened.
     */
    boolean IsFromDate = false;
    boolean IsToDate = false;
    DatePickerDialog.OnDateSetListener DatePickFromDate;
    DatePickerDialog.OnDateSetListener DatePickToDate;
    Calendar myCalendarFromDate = Calendar.getInstance();
    Calendar myCalendarToDate = Calendar.getInstance();
    static String dateFormat = "dd-MMM-yyyy";
    /**
     * Static and shared by every instance; dates shown on screen are written in this pattern with
     * English month names, and validate parses them back with the same formatter.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    private boolean value = false;
    FragmentManager fragmentManager = getSupportFragmentManager();
    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    final AvailableClassesFragment myFragment = new AvailableClassesFragment();
    RecyclerView recyclerView;
    /**
     * countryId is also the Country spinner position, because row 0 is a placeholder and rows
     * follow countryList order; spCountryId keeps the country loaded at start so the country
     * listener can tell whether the user switched.
     */
    int countryId, syllabusId, subjectId, spCountryId, IndiasyllabusId, USAsyllabusId;
    /**
     * While true, a placeholder selection (position 0) in the syllabus or subject spinner is
     * replaced by the row of the saved id instead of being taken as the user's choice.
     */
    boolean isItemClicked = false;
    String CountryName = "", from_date, to_date, locale;
    SharedPrefUserData userData;
    String  grades = "";
    List<String> gradesarr = new ArrayList<>();
    SharedPrefUserData.UserData data;
    ArrayList<CountryIds> countryList;
    ArrayList<SyllabusIds> syllabusList;
    ArrayList<SubjectIds> subjectList;
    ArrayList<Integer> subjectIdsList, syllabusIdsList;
    /**
     * Static, so both outlive this activity: the first records that a filter was submitted, the
     * second that the lists were fetched and cached, which makes init read the cache instead of
     * calling the server.
     */
    public static boolean isTutorMyClassFilterApplied = false;
    public static boolean isTutorMyClassServerInteracted = false;
    /**
     * Set by the reset button and cleared by any country selection; while it stays true, validate
     * wipes every saved filter value instead of saving new ones.
     */
    boolean isResetButtonClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_filter);

        init();
    }

    /**
     * Views and click listeners are bound first, then the saved or profile grades are parsed, then
     * the spinner adapters are built, and only after that are the item listeners attached, because
     * they read the id lists the adapters fill.
     */
    @SuppressLint("WrongConstant")
    public void init(){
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
        rel_lyt=findViewById(R.id.rel_lyt);
        subjectIdsList = new ArrayList<>();
        syllabusIdsList = new ArrayList<>();
        reset =  findViewById(R.id.reset_filtet);

        reset.setOnClickListener(this);
        fromDateLyt.setOnClickListener(this);
        toDateLyt.setOnClickListener(this);
        submit.setOnClickListener(this);
        Grade.setOnClickListener(this);
        back.setOnClickListener(this);
        occupation_arrays = grades_array;

        recyclerView = findViewById(R.id.grades_tag_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                TutorClassesFilterActivity.this, LinearLayoutManager.HORIZONTAL, false));

        // getting data from shared pref
        countryId = getSharedPreferences("CountryIdMyClassTutor", 0).getInt("CountryMyClassTutor", 0);

        // get data from shared page if filter have not applied by user

        if(countryId == 0 && !isTutorMyClassServerInteracted) {

            // First opening, or after the saved country was cleared: grades come from the user
            // profile as a list and are joined, e.g. ["3rd","5th"] becomes "3rd,5th".
            userData = MyUtility.gimmeUserDataFromSharedPref(this);
            if (userData != null) {
                data = userData.getControlsData().getLsv_userdetails();

                gradesarr = data.getGrade();
                grades = TextUtils.join(",",gradesarr);

            }
        }
        else { // get data from local if filter applied
            // Keeping the loaded country lets the country listener set isItemClicked only while
            // the spinner still shows this country.
            spCountryId = countryId ;
            syllabusId =  getSharedPreferences("SyllabusIdMyClassTutor", 0).getInt("SyllabusMyClassTutor", 0);
            subjectId = getSharedPreferences("SubjectIdMyClassTutor", 0).getInt("SubjectMyClassTutor", 0);
            // Dates are read in the server form that validate writes; a missing key yields an
            // empty string.
            from_date = getSharedPreferences("FromDateMyClassTutor", 0).getString("fromdateMyClassTutor", "");
            to_date = getSharedPreferences("ToDateMyClassTutor", 0).getString("todateMyClassTutor", "");
            grades = getSharedPreferences("CourseGradeMyClassTutor", 0).getString("gradeMyClassTutor", "");
            if(grades.isEmpty()) {      // no grades saved by the filter, fall back to the user's own grades
                userData = MyUtility.gimmeUserDataFromSharedPref(this);
                if (userData != null) {
                    data = userData.getControlsData().getLsv_userdetails();
                    gradesarr = data.getGrade();
                    grades = TextUtils.join(",", gradesarr);
                }
            }
        }


        // List view of the labels so that an id can be mapped back to its label by index (id minus
        // one).
        ArrayList<String > gradeArray = new ArrayList<String>(Arrays.asList(grades_array));
        ArrayList<String >gradeIds = new ArrayList<>();
        ArrayList<String>gradeClasses = new ArrayList<>();

        // Empty text and the literal text "null" mean there are no grades, so the grade view and
        // checked state are left unset.
        if(grades.trim() != null && !grades.trim().isEmpty() && !grades.trim().equals("null")) {
            ArrayList<String>listOfGrades = new ArrayList<>();
            // Arrays.asList writes through to data, and listOfGrades is copied before conversion,
            // so it keeps the labels as read while item is converted to ids.
            String[] data = grades.split(",");
            List<String> item = Arrays.asList(data);
            listOfGrades.addAll(item);

            // Each pass replaces at most one entry, the first label found in this check order, and
            // there are as many passes as entries; for "5th,1st" the first pass turns "1st" into
            // "1" and the second turns "5th" into "5", giving ["5","1"].
            for (int i = 0; i < data.length; i++) {

                if (item.contains("1st")) {
                    item.set(item.indexOf("1st"), "1");
                } else if (item.contains("2nd")) {
                    item.set(item.indexOf("2nd"), "2");
                } else if (item.contains("3rd")) {
                    item.set(item.indexOf("3rd"), "3");
                } else if (item.contains("4th")) {
                    item.set(item.indexOf("4th"), "4");
                } else if (item.contains("5th")) {
                    item.set(item.indexOf("5th"), "5");
                } else if (item.contains("6th")) {
                    item.set(item.indexOf("6th"), "6");
                } else if (item.contains("7th")) {
                    item.set(item.indexOf("7th"), "7");
                } else if (item.contains("8th")) {
                    item.set(item.indexOf("8th"), "8");
                } else if (item.contains("9th")) {
                    item.set(item.indexOf("9th"), "9");
                } else if (item.contains("10th")) {
                    item.set(item.indexOf("10th"), "10");
                } else if (item.contains("11th")) {
                    item.set(item.indexOf("11th"), "11");
                } else if (item.contains("12th")) {
                    item.set(item.indexOf("12th"), "12");
                } else if (item.contains("UnderGraduates")) {
                    item.set(item.indexOf("UnderGraduates"), "13");
                } else if (item.contains("Graduates")) {
                    item.set(item.indexOf("Graduates"), "14");
                } else if (item.contains("Under Graduates")) {
                    // The spaced spelling is accepted too and maps to the same id 13 as
                    // "UnderGraduates".
                    item.set(item.indexOf("Under Graduates"), "13");
                }
            }

            isGradeSelected = false;
            // These are the labels, not the numeric ids produced above.
            gradesSelectedIds.addAll(listOfGrades);

            //setting gradesbooleanArray
            for (int i =0; i< item.size(); i++) {
                // Each entry must now be a numeric id from 1 to 14; for ["5","1"] this adds "5th"
                // then "1st".
                gradesSelected.add(gradeArray.get(Integer.parseInt(item.get(i)) - 1));
            }
            // Marks each grade that appears in gradesSelected so the dialog opens with those boxes
            // checked.
            gradesbooleanArray = new boolean[grades_array.length];
            for (int i = 0; i < grades_array.length; i++) {
                if( gradesSelected.contains(grades_array[i])){
                    gradesbooleanArray[i]=true;
                }
            }
            // The Grade view shows the labels in the order they were read.
            Grade.setText(TextUtils.join(",",gradesSelected));
        }

        // is item clicked is true if country, board and subject are all selected
        if(countryId != 0 && syllabusId != 0 && subjectId != 0)
            isItemClicked = true;

        // Both listeners copy the picked day into their own calendar, so each picker reopens on
        // the last date chosen for it.
        DatePickFromDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendarFromDate.set(Calendar.YEAR, year);
                myCalendarFromDate.set(Calendar.MONTH, monthOfYear);
                myCalendarFromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // updateDate ignores its arguments and formats whichever calendar IsFromDate or
                // IsToDate selects.
                updateDate(year, monthOfYear, dayOfMonth);
            }
        };
        DatePickToDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendarToDate.set(Calendar.YEAR, year);
                myCalendarToDate.set(Calendar.MONTH, monthOfYear);
                myCalendarToDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(year, monthOfYear, dayOfMonth);
            }
        };

        // select spinner values. if not selected from front end get data from shared page else from local
        if(countryId == 0 && !isTutorMyClassServerInteracted) {

            // The call is asynchronous; the spinners have no adapters until the response arrives,
            // and nothing is loaded when the device is offline.
            CallApiToGetIds();
        }
        else {      // set spinner values if same filter is applied
            // The lists are read from the cache written by CallApiToGetIds during an earlier
            // opening; each getter returns null when nothing was saved under its key.
            if(countryList == null) {
                countryList = getCountryList("country_list");
                syllabusList = getSyllabusList("syllabus_list");
                subjectList = getSubjectList("subject_list");
                selectCountry();

                // Only saved country ids 1 and 2 are shown as selected; any other id leaves the
                // placeholder row.
                if (countryId == 1)
                    Country.setSelection(countryId);
                else if (countryId == 2)
                    Country.setSelection(countryId);
                else
                    Country.setSelection(0);
                // Syllabus rows are filtered by the saved country and subject rows by the saved
                // syllabus; the listeners then move each spinner from its placeholder to the saved
                // row because isItemClicked is set.
                selectSyllabus(countryId);
                selectSubjects(syllabusId);

                // from_date and to_date default to an empty string rather than null, so these
                // blocks run whenever this branch runs; MyUtility converts the stored form to
                // display text.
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
        // Setting an adapter fires this listener with position 0, so the initial selection also
        // passes through here.
        Country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Country.setSelection(position);
                // The position is used directly as the country id, e.g. the second country row
                // (position 2) becomes id 2.
                countryId = Country.getSelectedItemPosition();
                // Switching to a different country turns off restoring the saved syllabus and
                // subject, since those belong to the loaded country.
                isItemClicked = spCountryId == countryId;

                // Rebuilding the syllabus adapter makes the Syllabus spinner fire its own
                // listener, which in turn rebuilds the subjects.
                selectSyllabus(countryId);
                // Any country selection, including the programmatic one after reset, cancels a
                // pending reset in validate.
                if(isResetButtonClicked)
                    isResetButtonClicked = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Syllabus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Selection of the spinner
                // This will get the selected Items from the Spinner
                if(position == 0 && isItemClicked) {
                    // The +1 skips the placeholder row; with syllabusIdsList [4,7] and saved
                    // syllabusId 7 the spinner moves to position 2, and that selection comes back
                    // through this listener as a normal choice.
                    for(int i=0; i< syllabusIdsList.size(); i++){
                        if(syllabusId == syllabusIdsList.get(i))
                            Syllabus.setSelection(i+1, true);
                    }

                }else {
                    Syllabus.setSelection(position);
                    // The position is only a fallback; it is overwritten below when the selected
                    // name matches a syllabus of the current country, and choosing the placeholder
                    // normally ends with id 0.
                    syllabusId = Syllabus.getSelectedItemPosition();
                    String syllabusName = Syllabus.getSelectedItem().toString();
                    // Names are matched within the current country because the same syllabus name
                    // may exist under several countries.
                    for(int i = 0; i < syllabusList.size(); i++){
                        if(countryId == syllabusList.get(i).getCountryID()
                                && syllabusList.get(i).getSyllabusName().equals(syllabusName)){
                            syllabusId = syllabusList.get(i).getSyllabusID();
                        }
                    }

                    // The subject list is rebuilt for the resolved syllabus id, so a change here
                    // empties or replaces the subject choices.
                    selectSubjects(syllabusId);

                    // verify saved syllabus and selecting syllabus is same
                    // if the user picked a different syllabus, the subject is reset
                    int board = getSharedPreferences("SyllabusIdMyClassTutor", 0)
                            .getInt("SyllabusMyClassTutor", 0);
                    // The saved syllabus is read again from preferences, so the saved subject is
                    // kept only when the user returns to the syllabus that was saved.
                    if(syllabusId != board){
                        subjectId = 0;
                    }
                    else {
                        // same syllabus as saved, restore the saved subject
                        SharedPreferences subjectPref = getSharedPreferences("SubjectIdMyClassTutor", 0);
                        subjectId = subjectPref.getInt("SubjectMyClassTutor", 0);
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
                // Selection of the spinner
                // This will get the selected Items from the Spinner
                if(position == 0 && isItemClicked){
                    // Same restore as for the syllabus: with subjectIdsList [10,12] and saved
                    // subjectId 12 the spinner moves to position 2.
                    for(int i =0; i < subjectIdsList.size(); i++){
                        if(subjectId == subjectIdsList.get(i))
                            Subject.setSelection(i+1, true);
                    }

                }else {
                    Subject.setSelection(position);
                    // Overwritten below when the selected name matches a subject of the current
                    // syllabus.
                    subjectId = Subject.getSelectedItemPosition();
                    String subjectName = Subject.getSelectedItem().toString();
                    // Subject names are matched only among subjects of the current syllabus id.
                    for (int i = 0; i < subjectList.size(); i++) {
                        if (syllabusId == subjectList.get(i).getSyllabusID())
                            if (subjectList.get(i).getSubjectName().equals(subjectName)) {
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
     * Row 0 is the "Country" placeholder, so row n is the nth entry of countryList; countryList
     * must be loaded before this is called.
     */
    private void selectCountry(){
        ArrayList<String> countries = new ArrayList<>();
        countries.add("Country");
        for (int i = 0; i < countryList.size(); i++) {
            countries.add(countryList.get(i).getCountry1());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_disable_text, countries) {

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // Every row, the placeholder included, can be picked.
                return position >= 0;
            }
        };

        dataAdapter.setDropDownViewResource(R.layout.spinner_disable_text);

        // attaching data adapter to spinner
        Country.setAdapter(dataAdapter);
    }

    /**
     * syllabusIdsList is filled in step with the names after the placeholder, so row i+1 of the
     * spinner holds the id at index i; the listener's restore step relies on this.
     */
    private void selectSyllabus(int countryId){
        ArrayList<String> syllabusNames = new ArrayList<>();
        syllabusNames.add("Syllabus");
        // Cleared first so that ids from a previously chosen country do not stay in the list and
        // break the row-to-id alignment.
        syllabusIdsList.clear();
        for (int i = 0; i < syllabusList.size(); i++) {
            if (countryId == syllabusList.get(i).getCountryID()) {
                syllabusNames.add(syllabusList.get(i).getSyllabusName());
                syllabusIdsList.add(syllabusList.get(i).getSyllabusID());
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_disable_text, syllabusNames) {

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position >= 0;
            }
        };

        dataAdapter.setDropDownViewResource(R.layout.spinner_disable_text);

        // attaching data adapter to spinner
        Syllabus.setAdapter(dataAdapter);
    }

    /**
     * Builds the subject rows for one syllabus id, keeping subjectIdsList aligned with rows after
     * the placeholder; an id with no subjects leaves only the placeholder row.
     */
    private void selectSubjects(int syllabusId){
        ArrayList<String> subjectNames = new ArrayList<>();
        subjectIdsList.clear();
        subjectNames.add("Subject");
        for (int i = 0; i < subjectList.size(); i++) {
            if (syllabusId == subjectList.get(i).getSyllabusID()) {
                subjectNames.add(subjectList.get(i).getSubjectName());
                subjectIdsList.add(subjectList.get(i).getSubjectID());
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_disable_text, subjectNames) {

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position >= 0;
            }
        };

        dataAdapter.setDropDownViewResource(R.layout.spinner_disable_text);

        // attaching data adapter to spinner
        Subject.setAdapter(dataAdapter);
    }



    /**
     * Only the field whose picker was opened last is updated, and it is made visible, since it may
     * have been hidden before any date was chosen.
     */
    private void updateDate(int year, int monthOfYear, int dayOfMonth) {
        if (IsFromDate) {
            fromDate.setVisibility(View.VISIBLE);
            fromDate.setText(sdf.format(myCalendarFromDate.getTime()));
        }
        if (IsToDate) {
            toDate.setVisibility(View.VISIBLE);
            toDate.setText(sdf.format(myCalendarToDate.getTime()));
        }
    }


    /**
     * The dialog shows the given labels with checked state from gradesbooleanArray; ticks update
     * gradesSelected at once, while Done rebuilds the ids, the checked array and the displayed
     * text.
     */
    private void gradesSelectDialog(final String[] occupations) {
        occupation_arrays = occupations;
        AlertDialog.Builder gradeBuilder = new AlertDialog.Builder(this);
        gradeBuilder.setMultiChoiceItems(occupation_arrays, gradesbooleanArray, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    // Passing the list through a HashSet drops duplicates, but the set does not
                    // keep insertion order, so the joined grade text may not be in grade order.
                    HashSet hashSetCarAvailble = new HashSet();
                    HashSet hashSetItemId = new HashSet();
                    gradesSelected.add(occupation_arrays[which]);
                    hashSetCarAvailble.addAll(gradesSelected);
                    gradesSelected.clear();
                    gradesSelected.addAll(hashSetCarAvailble);
                    // The id is the clicked row plus one, e.g. row 12 ("UnderGraduates") gives id
                    // "13".
                    gradesSelectedIds.add(String.valueOf(which + 1));
                    hashSetItemId.addAll(gradesSelectedIds);
                    gradesSelectedIds.clear();
                    gradesSelectedIds.addAll(hashSetItemId);
                    isGradeSelected = true;

                } else {
                    // Only the label is removed here; the ids are rebuilt from the labels when
                    // Done is pressed.
                    gradesSelected.remove(occupation_arrays[which]);
                    isGradeSelected = true;

                }
            }
        })

                // Set the action buttons
                .setPositiveButton("Done!", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        //To create list of grade IDs when done button is clicked
                        listOfGradeIds.clear();

                        // The checked state is rebuilt from gradesSelected so that the next
                        // opening of the dialog shows the same choices.
                        gradesbooleanArray = new boolean[occupation_arrays.length];
                        for (int i = 0; i < grades_array.length; i++) {
                            if (gradesSelected.contains(grades_array[i])) {
                                gradesbooleanArray[i] = true;
                            }
                        }

                        // Ids are collected in grade order as integers, e.g. "2nd" and
                        // "UnderGraduates" chosen give [2, 13].
                        for (int i = 0; i < grades_array.length; i++) {
                            if (gradesSelected.contains(grades_array[i])) {
                                listOfGradeIds.add(i + 1);
                            }
                        }


                        gradesSelectedIds.clear();
                        gradesSelectedIds.addAll(listOfGradeIds);

                        // This text is what validate saves, and init parses it back into labels on
                        // the next opening.
                        Grade.setText(TextUtils.join(",",gradesSelected));
                    }

                });
        AlertDialog gradedialog = gradeBuilder.create();
        gradedialog.show();
    }

    /**
     * Decides between wiping the saved filter and saving the current one; both paths open
     * MyClasses with frgToLoad 0 and finish this activity, except when the date range check fails.
     */
    private void validate() {
        // filter value set and clear filter is fetched, then clear the shared pref data
        if(isTutorMyClassFilterApplied){
            // With a filter applied, empty dates, all ids zero and grade text unchanged from what
            // was loaded count as a request to clear the filter.
            if (fromDate.getText().toString().trim().isEmpty() && toDate.getText().toString().trim().isEmpty()
                    && countryId == 0 && syllabusId == 0 && subjectId == 0 && grades.equals(Grade.getText().toString().trim())) {
                isResetButtonClicked = true;
            }
            else if (!fromDate.getText().toString().trim().isEmpty() || !toDate.getText().toString().trim().isEmpty()
                    || syllabusId != 0 || subjectId != 0) {
                // Any date, syllabus or subject left in place cancels a reset that was pressed
                // earlier.
                isResetButtonClicked = false;
            }
        }
        else if (!fromDate.getText().toString().trim().isEmpty() || !toDate.getText().toString().trim().isEmpty()
                || syllabusId != 0 || subjectId != 0 || !grades.equals(Grade.getText().toString().trim())) {
            // Without an applied filter, any entered value or changed grade text also cancels the
            // reset.
            isResetButtonClicked = false;
        }

        // Reset path: the screen is cleared and each of the six filter preference files is
        // emptied, so the next init falls back to the user profile.
        if (isResetButtonClicked) {
            Country.setSelection(0);
            Syllabus.setSelection(0);
            Subject.setSelection(0);
            countryId = 0;
            syllabusId = 0;
            subjectId = 0;
            fromDate.setText("");
            toDate.setText("");

            // commit writes synchronously, so the cleared values are on disk before MyClasses
            // starts and reads them.
            SharedPreferences fromDatePref = getSharedPreferences("FromDateMyClassTutor", 0);
            SharedPreferences.Editor editor = fromDatePref.edit();
            editor.clear();
            editor.commit();

            SharedPreferences toDatePref = getSharedPreferences("ToDateMyClassTutor", 0);
            editor = toDatePref.edit();
            editor.clear();
            editor.commit();

            SharedPreferences gradePrefClear = getSharedPreferences("CourseGradeMyClassTutor", 0);
            editor = gradePrefClear.edit();
            editor.clear();
            editor.commit();

            SharedPreferences countryIdPref = getSharedPreferences("CountryIdMyClassTutor", 0);
            editor = countryIdPref.edit();
            editor.clear();
            editor.commit();

            SharedPreferences syllabusIdPref = getSharedPreferences("SyllabusIdMyClassTutor", 0);
            editor = syllabusIdPref.edit();
            editor.clear();
            editor.commit();

            SharedPreferences subjectIdPref = getSharedPreferences("SubjectIdMyClassTutor", 0);
            editor = subjectIdPref.edit();
            editor.clear();
            editor.commit();

            Intent intent = new Intent(this, MyClasses.class);
            // The back stack is popped so the class list opens without the earlier fragments.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            intent.putExtra("title", "");
            intent.putExtra("frgToLoad", 0);
            isTutorMyClassFilterApplied = false;
            startActivity(intent);
            finish();

        } else {
            boolean flag = true;
            //To check from date should not be less than to date
            Date fDate = null;
            Date tDate = null;

            // Parsing an empty field throws, which leaves that date null and skips the range
            // check; if the from date fails, the to date is not parsed at all.
            try {
                fDate = sdf.parse(fromDate.getText().toString());
                tDate = sdf.parse(toDate.getText().toString());
            } catch (ParseException ignored) {
                ignored.printStackTrace();
            }
            // Both dates must be present for the order check; an equal pair passes because only a
            // strictly earlier to date is refused.
            if (fDate != null && tDate != null) {
                if (tDate.before(fDate)) {
                    flag = false;
                    MyUtility.gimmeToastMessage(this, "To date should be greater than From date ");
                    return;
                }
            }

            // Dates are stored after conversion by MyUtility, not in the dd-MMM-yyyy display form.
            // When the range check fails nothing is saved and the activity stays open.
            if (!fromDate.getText().toString().trim().isEmpty()) {
                // Dates are saved after conversion by MyUtility, and init converts them back for
                // display.
                String fromDateValue = MyUtility.convertDateToUTCToSendServer(fromDate.getText().toString());
                // saving from date in shared pref
                SharedPreferences fromDatePref = getSharedPreferences("FromDateMyClassTutor", 0);
                SharedPreferences.Editor editor = fromDatePref.edit();
                editor.putString("fromdateMyClassTutor", fromDateValue);
                editor.commit();
            }
            if (!toDate.getText().toString().trim().isEmpty()) {
                String toDateValue = MyUtility.convertDateToUTCToSendServer(toDate.getText().toString());
                // saving to date in shared pref
                SharedPreferences toDatePref = getSharedPreferences("ToDateMyClassTutor", 0);
                SharedPreferences.Editor editor = toDatePref.edit();
                editor.putString("todateMyClassTutor", toDateValue);
                editor.commit();
            }
            // The grade text is saved as shown, as comma-joined labels, which is the form init
            // parses.
            if (!Grade.getText().toString().trim().isEmpty()) {
                SharedPreferences gradePref = getSharedPreferences("CourseGradeMyClassTutor", 0);
                SharedPreferences.Editor editor = gradePref.edit();
                editor.putString("gradeMyClassTutor", Grade.getText().toString());
                editor.commit();
            }
            // An emptied field removes its stored value so init does not restore an old date.
            if (fromDate.getText().toString().trim().isEmpty()) {
                SharedPreferences fromDatePref = getSharedPreferences("FromDateMyClassTutor", 0);
                SharedPreferences.Editor editor = fromDatePref.edit();
                editor.clear();
                editor.commit();
            }
            if (toDate.getText().toString().trim().isEmpty()) {
                SharedPreferences toDatePref = getSharedPreferences("ToDateMyClassTutor", 0);
                SharedPreferences.Editor editor = toDatePref.edit();
                editor.clear();
                editor.commit();
            }

            if (Grade.getText().toString().trim().isEmpty()) {
                SharedPreferences gradePref = getSharedPreferences("CourseGradeMyClassTutor", 0);
                SharedPreferences.Editor editor = gradePref.edit();
                editor.clear();
                editor.commit();
            }

            // The ids are always written, even when zero; a saved country of 0 makes the next init
            // behave like a first opening unless the server was already contacted.
            SharedPreferences countryIdPref = getSharedPreferences("CountryIdMyClassTutor", 0);
            SharedPreferences.Editor editor = countryIdPref.edit();
            editor.putInt("CountryMyClassTutor", countryId);
            editor.commit();

            SharedPreferences syllabusIdPref = getSharedPreferences("SyllabusIdMyClassTutor", 0);
            editor = syllabusIdPref.edit();
            editor.putInt("SyllabusMyClassTutor", syllabusId);
            editor.commit();

            SharedPreferences subjectIdPref = getSharedPreferences("SubjectIdMyClassTutor", 0);
            editor = subjectIdPref.edit();
            editor.putInt("SubjectMyClassTutor", subjectId);
            editor.commit();


            // Reached only after the range check passes, so the applied flag is set and the class
            // list is opened.
            if (flag) {
                Intent intent = new Intent(this, MyClasses.class);
                intent.putExtra("title", "");
                intent.putExtra("frgToLoad", 0);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                isTutorMyClassFilterApplied = true;
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * One handler serves all clickable views, dispatching by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fromDate_course:
                setFromDate();
                break;

            case R.id.toDate_course:
                setToDate();
                break;

            case R.id.grades:
                gradesSelectDialog(grades_array);
                break;

            case R.id.search_filter:
                validate();
                break;

            case R.id.reset_filtet:
                // Reset only clears the screen here; the saved preferences are wiped when Submit
                // later runs validate with this flag still set.
                isResetButtonClicked = true;
                resetData();
                break;
            case R.id.back_filter:
                // Clearing the flag makes the next opening fetch the lists again when no country
                // is saved.
                isTutorMyClassServerInteracted = false;
                finish();
        }
    }

    /**
     * The picker opens on the last from date chosen, or today, and days before the current moment
     * cannot be picked.
     */
    private void setFromDate() {
        IsFromDate = true;
        IsToDate = false;
        DatePickerDialog dateFrom = new DatePickerDialog(TutorClassesFilterActivity.this, DatePickFromDate,
                myCalendarFromDate.get(Calendar.YEAR), myCalendarFromDate.get(Calendar.MONTH),
                myCalendarFromDate.get(Calendar.DAY_OF_MONTH));

        // setMinDate limits only this dialog; the to date has its own limit and is checked against
        // the from date in validate.
        dateFrom.getDatePicker().setMinDate(System.currentTimeMillis());
        dateFrom.show();
    }

    private void setToDate() {
        IsFromDate = false;
        IsToDate = true;
        DatePickerDialog dateTo = new DatePickerDialog(TutorClassesFilterActivity.this, DatePickToDate,
                myCalendarToDate.get(Calendar.YEAR), myCalendarToDate.get(Calendar.MONTH),
                myCalendarToDate.get(Calendar.DAY_OF_MONTH));

        dateTo.getDatePicker().setMinDate(System.currentTimeMillis());
        dateTo.show();
    }

    // Method to save initiatory values list
    public void saveCountryList(ArrayList<CountryIds> initVal, String key) {
        // The list is stored as JSON under the given key; apply writes in the background, unlike
        // the filter values that are saved with commit.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(initVal);
        editor.putString(key, json);
        editor.apply();
    }

    // Method to get countryList from shared preferences
    public ArrayList<CountryIds> getCountryList(String key) {
        // Gson returns null when no JSON is stored under the key.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        // The TypeToken keeps the element type so Gson builds CountryIds objects instead of
        // generic maps.
        Type type = new TypeToken<ArrayList<CountryIds>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    // saving syllabus list
    public void saveSyllabusList(ArrayList<SyllabusIds> initVal, String key) {
        // Same JSON storage as saveCountryList, for the syllabus list.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(initVal);
        editor.putString(key, json);
        editor.apply();
    }

    // Get syllabus list from shared pref
    public ArrayList<SyllabusIds> getSyllabusList(String key) {
        // Returns null when nothing is cached under the key, like getCountryList.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<SyllabusIds>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    // Method to save subject list
    public void saveSubjectList(ArrayList<SubjectIds> initVal, String key) {
        // Same JSON storage as saveCountryList, for the subject list.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(initVal);
        editor.putString(key, json);
        editor.apply();
    }

    // Method to get subject list from shared pref
    public ArrayList<SubjectIds> getSubjectList(String key) {
        // Returns null when nothing is cached under the key.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<SubjectIds>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    // calling controls API to get controls(countries, syllabus, subjects) data
    private void CallApiToGetIds(){


        // The request is sent only when an active network is connected; otherwise the method
        // returns without filling the spinners.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }

        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {

            Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
            GetDataService service = retrofit.create(GetDataService.class);
            String usertoken = "application/json";
            // The request takes a single header value, passed here as "application/json".
            Call<CourseFilterModel> call = service.GetFilterIds(usertoken);
            call.enqueue(new Callback<CourseFilterModel>() {
                @Override
                public void onResponse(Call<CourseFilterModel> call, Response<CourseFilterModel> response) {

                    if(response.body() != null) {
                        // Marking the server as contacted makes later openings read the cached
                        // lists instead of calling again.
                        isTutorMyClassServerInteracted = true;

                        // saving initiatory lists to Shared Preferences...
                        countryList = response.body().getControlsData().getCountries();
                        syllabusList = response.body().getControlsData().getSyllabus();
                        subjectList = response.body().getControlsData().getSubject();

                        // Caching the lists lets init rebuild the spinners without a network call
                        // once a filter is saved.
                        saveCountryList(countryList, "country_list");
                        saveSyllabusList(syllabusList, "syllabus_list");
                        saveSubjectList(subjectList, "subject_list");

                        selectCountry();
                        // countryId is 0 on this path, so the syllabus list is built for id 0 and
                        // the subject list for syllabus 0.
                        selectSyllabus(countryId);
                        selectSubjects(0);
                    }
                    else if(response.errorBody() != null){

                        try {
                            // A 401 response repeats the same request straight away; any other
                            // error body is shown as a toast.
                            if(response.code()==401){
                                CallApiToGetIds();
                            }
                            else {
                                Toast.makeText(TutorClassesFilterActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseFilterModel> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isTutorMyClassServerInteracted = false;
    }


    // resets the control values to 0 index and clears grade, from and to dates
    private void clearMyClassTutorFilterData(){

        // Empties the same six filter preference files as the reset path of validate, then clears
        // both static flags and the on-screen values.
        SharedPreferences fromDatePref = getSharedPreferences("FromDateMyClassTutor", 0);
        SharedPreferences.Editor editor = fromDatePref.edit();
        editor.clear();
        editor.commit();

        SharedPreferences toDatePref = getSharedPreferences("ToDateMyClassTutor", 0);
        editor = toDatePref.edit();
        editor.clear();
        editor.commit();

        SharedPreferences gradePref = getSharedPreferences("CourseGradeMyClassTutor", 0);
        editor = gradePref.edit();
        editor.clear();
        editor.commit();

        SharedPreferences countryIdPref = getSharedPreferences("CountryIdMyClassTutor", 0);
        editor = countryIdPref.edit();
        editor.clear();
        editor.commit();

        SharedPreferences syllabusIdPref = getSharedPreferences("SyllabusIdMyClassTutor", 0);
        editor = syllabusIdPref.edit();
        editor.clear();
        editor.commit();

        SharedPreferences subjectIdPref = getSharedPreferences("SubjectIdMyClassTutor", 0);
        editor = subjectIdPref.edit();
        editor.clear();
        editor.commit();

        // Both static flags are cleared so the next opening fetches the lists and treats the
        // filter as not applied.
        isTutorMyClassServerInteracted = false;
        isTutorMyClassFilterApplied = false;



        // These selections fire the spinner listeners, which rebuild the syllabus and subject
        // lists for the placeholder rows.
        Country.setSelection(0);
        Syllabus.setSelection(0);
        Subject.setSelection(0);

        fromDate.setText("");
        toDate.setText("");
    }


    // reset button to clear all the values and set the above values to its index
    private void resetData(){
        // Clears the screen values and grade selection, then reloads the grades from the user
        // profile and parses them the same way init does; no preference is touched here.
        isTutorMyClassServerInteracted = false;
        Country.setSelection(0);
        Syllabus.setSelection(0);
        Subject.setSelection(0);

        // Set after the spinner selections because the listeners run later and may write their own
        // values.
        countryId = 0;
        syllabusId = 0;
        subjectId = 0;
        fromDate.setText("");
        toDate.setText("");
        Grade.setText("");

        // The fresh array starts all false, so the dialog opens with nothing checked until the
        // profile grades below mark theirs.
        gradesbooleanArray = new boolean[occupation_arrays.length];
        for (int i = 0; i < grades_array.length; i++) {
            if( gradesSelected.contains(grades_array[i])){
                gradesbooleanArray[i]=false;
            }
        }

        // Emptied so that only the profile grades parsed below end up selected.
        gradesSelected.clear();

        // With no stored profile, grades keeps its previous value and that text is parsed below.
        userData = MyUtility.gimmeUserDataFromSharedPref(this);
        if (userData != null) {
            data = userData.getControlsData().getLsv_userdetails();
            gradesarr = data.getGrade();
            grades = TextUtils.join(",",gradesarr);
        }
        ArrayList<String > gradeArray = new ArrayList<String>(Arrays.asList(grades_array));
        ArrayList<String >gradeIds = new ArrayList<>();
        ArrayList<String>gradeClasses = new ArrayList<>();

        // Same parsing as in init: labels become ids, then ids are mapped back to labels for the
        // checked array and the Grade text.
        if(grades.trim() != null && !grades.trim().isEmpty() && !grades.trim().equals("null")) {
            ArrayList<String>listOfGrades = new ArrayList<>();
            String[] data = grades.split(",");
            List<String> item = Arrays.asList(data);
            listOfGrades.addAll(item);

            for (int i = 0; i < data.length; i++) {
                if (item.contains("1st")) {
                    item.set(item.indexOf("1st"), "1");
                } else if (item.contains("2nd")) {
                    item.set(item.indexOf("2nd"), "2");
                } else if (item.contains("3rd")) {
                    item.set(item.indexOf("3rd"), "3");
                } else if (item.contains("4th")) {
                    item.set(item.indexOf("4th"), "4");
                } else if (item.contains("5th")) {
                    item.set(item.indexOf("5th"), "5");
                } else if (item.contains("6th")) {
                    item.set(item.indexOf("6th"), "6");
                } else if (item.contains("7th")) {
                    item.set(item.indexOf("7th"), "7");
                } else if (item.contains("8th")) {
                    item.set(item.indexOf("8th"), "8");
                } else if (item.contains("9th")) {
                    item.set(item.indexOf("9th"), "9");
                } else if (item.contains("10th")) {
                    item.set(item.indexOf("10th"), "10");
                } else if (item.contains("11th")) {
                    item.set(item.indexOf("11th"), "11");
                } else if (item.contains("12th")) {
                    item.set(item.indexOf("12th"), "12");
                } else if (item.contains("UnderGraduates")) {
                    item.set(item.indexOf("UnderGraduates"), "13");
                } else if (item.contains("Graduates")) {
                    item.set(item.indexOf("Graduates"), "14");
                } else if (item.contains("Under Graduates")) {
                    item.set(item.indexOf("Under Graduates"), "13");
                }
            }

            isGradeSelected = false;
            // These are the labels as read, since listOfGrades is copied before conversion.
            gradesSelectedIds.addAll(listOfGrades);

            //setting gradesbooleanArray
            for (int i =0; i< item.size(); i++) {
                gradesSelected.add(gradeArray.get(Integer.parseInt(item.get(i)) - 1));
            }
                gradesbooleanArray = new boolean[grades_array.length];
                for (int i = 0; i < grades_array.length; i++) {
                if( gradesSelected.contains(grades_array[i])){
                    gradesbooleanArray[i]=true;
                }
            }
                // The Grade view now shows the profile grades, which validate compares against
                // grades when deciding whether a reset was requested.
                Grade.setText(TextUtils.join(",",gradesSelected));

        }
    }

}
