/*
 * Drives a filter screen for subscribed courses, with country, syllabus and subject spinners, a
 * multi-choice grade dialog and from/to date pickers. init restores the last submitted filter from
 * six small SharedPreferences files, or takes grades from the user profile on a first open. The id
 * lists come from a server call, or from Gson JSON cached in the default preferences by an earlier
 * call. Choosing a country rebuilds the syllabus spinner, and choosing a syllabus rebuilds the
 * subject spinner. validate either wipes the saved filter or saves the chosen values, then
 * restarts MyClasses with frgToLoad 2. Two static flags carry state between launches of this
 * activity.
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
import retrofit2.Retrofit;

public class SubscribedFilterActivity extends AppCompatActivity implements View.OnClickListener {

    static String dateFormat = "dd-MMM-yyyy";
    /**
     * One shared formatter for both date fields. updateDate writes text in this pattern and
     * validate parses it back, so the two must keep the same pattern. The ENGLISH locale keeps the
     * month abbreviation stable whatever the device language.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    /**
     * Static, so it outlives this activity. It is set true when a filter is submitted and false
     * when one is reset, and validate reads it to choose between those paths.
     */
    public static boolean isSubCourseFilterApplied = false;
    /**
     * Set true only after the id fetch succeeds. The back button, onBackPressed and the reset
     * button set it false again. Together with a saved country of 0, a false value makes init
     * fetch from the server instead of reading the cached lists.
     */
    public static boolean isSubServerInteracted = false;
    Spinner Country, Syllabus, Subject;
    int USAsyllabusId, IndiasyllabusId;

    /**
     * countryId holds a spinner position, which is also used as the country id. syllabusId and
     * subjectId hold server ids once a name match is found. spCountryId keeps the restored
     * country, so the country listener can tell whether the user moved away from it.
     */
    int countryId, syllabusId, subjectId, spCountryId;
    ImageView back;
    RelativeLayout rel_lyt;
    /**
     * Holds grade labels as they appear in grades_array. It is the source for the Grade text and
     * for rebuilding the checkbox and id arrays.
     */
    final ArrayList gradesSelected = new ArrayList();
    String locale;
    /**
     * Its contents depend on the last step that filled it. init and the reset add grade names, a
     * checked box adds the string of which + 1, and Done replaces everything with Integer ids.
     */
    final ArrayList gradesSelectedIds = new ArrayList();
    SharedPrefUserData.UserData data;
    /**
     * Rebuilt on every Done as 1-based ids taken in grades_array order.
     */
    ArrayList listOfGradeIds = new ArrayList();
    String[] occupation_arrays;
    TextView Grade, reset;
    /**
     * The position decides the id: index i stands for grade id i + 1. That gives 1st = 1, 12th =
     * 12, UnderGraduates = 13 and Graduates = 14, and the parsing in init relies on this.
     */
    final String[] grades_array = {"1st",
            "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th",
            "10th", "11th", "12th", "UnderGraduates", "Graduates"};
    boolean isGradeSelected = false;
    /**
     * Only one of these two flags is true at a time. updateDate uses them to decide which text
     * field receives the picked date.
     */
    boolean IsFromDate = false;
    boolean IsToDate = false;
    RelativeLayout fromDateLyt, toDateLyt;
    TextView fromDate, toDate;
    String from_date, to_date;
    /**
     * Each calendar keeps the last date picked for its field, so reopening the picker starts there
     * and not at today.
     */
    Calendar myCalendarFromDate = Calendar.getInstance();
    Calendar myCalendarToDate = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener DatePickFromDate, DatePickToDate;
    Button submit;
    ArrayList<CountryIds> countryList;
    ArrayList<SyllabusIds> syllabusList;
    ArrayList<SubjectIds> subjectList;
    ArrayList<Integer> subjectIdsList, syllabusIdsList;
    SharedPrefUserData userData;
    private boolean value = false;
    /**
     * Used by validate to pop the whole back stack before MyClasses is restarted.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    final AvailableClassesFragment myFragment = new AvailableClassesFragment();
    /**
     * True when the restored country is still selected and a saved syllabus and subject exist.
     * While true, the placeholder position in the syllabus and subject spinners jumps to the saved
     * item instead of clearing it.
     */
    boolean isItemClicked = false;
    String CountryName = "";
    /**
     * Checked state for the grade dialog, parallel to grades_array. It stays null until some
     * grades have been restored or Done has been pressed.
     */
    boolean[] gradesbooleanArray;
    /**
     * Comma-joined grade names, taken from the saved filter or the user profile. validate compares
     * it with the Grade text to tell whether the grades are unchanged.
     */
    String grades = "";
    List<String> gradesarr = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Set by the reset button and read by validate. Picking a country or pressing Done in the
     * grade dialog clears it again.
     */
    boolean isResetButtonClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_filter);

        // All view lookup, state restore and listener setup happens in init, and the order of its
        // steps matters.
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
        subjectIdsList = new ArrayList<>();
        syllabusIdsList = new ArrayList<>();
        reset = findViewById(R.id.reset_filtet);
        reset.setOnClickListener(this);
        fromDateLyt.setOnClickListener(this);
        toDateLyt.setOnClickListener(this);
        submit.setOnClickListener(this);
        Grade.setOnClickListener(this);
        back.setOnClickListener(this);
        occupation_arrays = grades_array;
        recyclerView = findViewById(R.id.grades_tag_recycler_view);
        // Grade tags scroll horizontally. This screen only sets the layout manager and no adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(SubscribedFilterActivity.this, LinearLayoutManager.HORIZONTAL, false));

        /*On launching the course filter activity */
        SharedPreferences prefs = getSharedPreferences("CountryIdSub", MODE_PRIVATE);
        // A value of 0 means no filter has been submitted, or the last one was reset.
        countryId = prefs.getInt("Countrysub", 0);
        // First open: nothing is saved, so only the grades are prefilled, taken from the user's
        // profile.
        if (countryId == 0 && !isSubServerInteracted) {
            userData = MyUtility.gimmeUserDataFromSharedPref(SubscribedFilterActivity.this);
            if (userData != null) {
                data = userData.getControlsData().getLsv_userdetails();
                gradesarr = data.getGrade();
                grades = TextUtils.join(",", gradesarr);
            }
        } else {
            // Remembered so the country listener can compare the current position with the
            // restored one.
            spCountryId = countryId;
            SharedPreferences prefsyllabus = getSharedPreferences("SyllabusIdSub", MODE_PRIVATE);
            syllabusId = prefsyllabus.getInt("Syllabussub", 0);
            SharedPreferences prefsubject = getSharedPreferences("SubjectIdSub", MODE_PRIVATE);
            subjectId = prefsubject.getInt("Subjectsub", 0);
            SharedPreferences prefFromDate = getSharedPreferences("FromDateSub", MODE_PRIVATE);
            from_date = prefFromDate.getString("fromdatesub", "");
            SharedPreferences prefToDate = getSharedPreferences("ToDateSub", MODE_PRIVATE);
            to_date = prefToDate.getString("todatesub", "");
            SharedPreferences prefGrade = getSharedPreferences("CourseGradeSub", MODE_PRIVATE);
            // An empty saved grade string falls back to the profile grades below, as on a first
            // open.
            grades = prefGrade.getString("gradesub", "");
            if (grades.isEmpty()) {
                userData = MyUtility.gimmeUserDataFromSharedPref(SubscribedFilterActivity.this);
                if (userData != null) {
                    data = userData.getControlsData().getLsv_userdetails();
                    gradesarr = data.getGrade();
                    grades = TextUtils.join(",", gradesarr);
                }
            }

        }
        final ArrayList<String> gradeOptions = new ArrayList<String>(Arrays.asList(grades_array));
        final ArrayList<String> gradeName = new ArrayList<String>();
        ArrayList<String> gradeId = new ArrayList<>();
        // Skips parsing when the grade string is blank or is the literal text "null".
        if (grades.trim() != null && !grades.trim().isEmpty() && !grades.trim().equals("null")) {
            String[] splits = grades.split(",");
            gradeName.addAll(Arrays.asList(splits));
            gradeId = new ArrayList<String>(Arrays.asList(splits));
            // Each pass of this chain replaces the first label it finds with its 1-based id, so
            // splits.length passes convert every entry. For example, "3rd,1st" becomes "3rd,1" and
            // then "3,1". The spaced form "Under Graduates" also maps to 13. A label that matches
            // no branch stays as text, and the parseInt below then throws NumberFormatException.
            for (int j = 0; j < splits.length; j++) {
                if (gradeId.contains("1st")) {
                    String re = "1";
                    gradeId.set(gradeId.indexOf("1st"), re);
                } else if (gradeId.contains("2nd")) {
                    String re = "2";
                    gradeId.set(gradeId.indexOf("2nd"), re);
                } else if (gradeId.contains("3rd")) {
                    String re = "3";
                    gradeId.set(gradeId.indexOf("3rd"), re);
                } else if (gradeId.contains("4th")) {
                    String re = "4";
                    gradeId.set(gradeId.indexOf("4th"), re);
                } else if (gradeId.contains("5th")) {
                    String re = "5";
                    gradeId.set(gradeId.indexOf("5th"), re);
                } else if (gradeId.contains("6th")) {
                    String re = "6";
                    gradeId.set(gradeId.indexOf("6th"), re);
                } else if (gradeId.contains("7th")) {
                    String re = "7";
                    gradeId.set(gradeId.indexOf("7th"), re);
                } else if (gradeId.contains("8th")) {
                    String re = "8";
                    gradeId.set(gradeId.indexOf("8th"), re);
                } else if (gradeId.contains("9th")) {
                    String re = "9";
                    gradeId.set(gradeId.indexOf("9th"), re);
                } else if (gradeId.contains("10th")) {
                    String re = "10";
                    gradeId.set(gradeId.indexOf("10th"), re);
                } else if (gradeId.contains("11th")) {
                    String re = "11";
                    gradeId.set(gradeId.indexOf("11th"), re);
                } else if (gradeId.contains("12th")) {
                    String re = "12";
                    gradeId.set(gradeId.indexOf("12th"), re);
                } else if (gradeId.contains("UnderGraduates")) {
                    String re = "13";
                    gradeId.set(gradeId.indexOf("UnderGraduates"), re);
                } else if (gradeId.contains("Graduates")) {
                    String re = "14";
                    gradeId.set(gradeId.indexOf("Graduates"), re);
                } else if (gradeId.contains("Under Graduates")) {
                    String re = "13";
                    gradeId.set(gradeId.indexOf("Under Graduates"), re);
                }
            }
            isGradeSelected = false;
            // Stores the original names, not the numeric ids.
            gradesSelectedIds.addAll(gradeName);
            for (int i = 0; i < gradeId.size(); i++) {
                // Id n is turned back into grades_array[n - 1], so "Under Graduates" comes out as
                // "UnderGraduates" and every label ends in the canonical spelling.
                gradesSelected.add(gradeOptions.get(Integer.parseInt(gradeId.get(i)) - 1));
            }

            // Ticks each box whose label was restored, so the dialog opens with the current
            // selection checked.
            gradesbooleanArray = new boolean[grades_array.length];
            for (int i = 0; i < grades_array.length; i++) {
                if (gradesSelected.contains(grades_array[i])) {
                    gradesbooleanArray[i] = true;
                }
            }
            Grade.setText(TextUtils.join(",", gradesSelected));
        }
        // The saved syllabus and subject are reselected automatically only when all three ids are
        // nonzero.
        if (countryId != 0 && syllabusId != 0 && subjectId != 0) {

            isItemClicked = true;
        }
        // Both pickers copy the chosen day into their own calendar. updateDate then formats from
        // that calendar and ignores its own arguments.
        DatePickFromDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendarFromDate.set(Calendar.YEAR, year);
                myCalendarFromDate.set(Calendar.MONTH, monthOfYear);
                myCalendarFromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(year, monthOfYear, dayOfMonth);
            }
        };
        DatePickToDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendarToDate.set(Calendar.YEAR, year);
                myCalendarToDate.set(Calendar.MONTH, monthOfYear);
                myCalendarToDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate(year, monthOfYear, dayOfMonth);

            }
        };

        // Same test as above. With no saved country and no fetch yet, the lists come from the
        // server, and otherwise from the Gson cache.
        if (countryId == 0 && !isSubServerInteracted) {
            CallApiToGetIds();
        } else {
            if (countryList == null) {
                // These keys must match the ones CallApiToGetIds uses when it saves the lists.
                countryList = getCountryList("country_list");
                syllabusList = getSyllabusList("syllabus_list");
                subjectList = getSubjectList("subject_list");
                selectCountry();
                // Positions 1 and 2 are selected directly because the id is the spinner position.
                // Any other id falls back to the placeholder at 0.
                if (countryId == 1) {
                    Country.setSelection(countryId);
                } else if (countryId == 2) {
                    Country.setSelection(countryId);
                } else {
                    Country.setSelection(0);
                }
                // The dependent spinners are filled for the restored ids before their listeners
                // are attached below.
                selectSyllabus(countryId);
                selectSubjects(syllabusId);
                // Both values default to "" rather than null, so the fields are always made
                // visible. The saved UTC dates are shown again in the picker's form.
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position itself is the country id that selectSyllabus compares with
                // getCountryID(). For example, position 2 lists only syllabi whose country id is
                // 2.
                Country.setSelection(i);
                countryId = Country.getSelectedItemPosition();
                // The automatic reselection stays on only while the spinner shows the restored
                // country. Any other choice turns it off, and the syllabus and subject spinners
                // then start at their placeholders.
                isItemClicked = spCountryId == countryId;
                selectSyllabus(countryId);
                if (isResetButtonClicked) {
                    isResetButtonClicked = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Syllabus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder. When data was restored, the saved syllabus is
                // looked up among the ids for this country and selected at j + 1, allowing for the
                // placeholder. For example, ids [7, 9] with syllabusId 9 select position 2. That
                // selection calls this listener again and takes the else branch.
                if (i == 0 && isItemClicked) {
                    for (int j = 0; j < syllabusIdsList.size(); j++) {
                        if (syllabusId == syllabusIdsList.get(j)) {
                            Syllabus.setSelection(j + 1, true);
                        }
                    }

                } else {
                    // The position is only a fallback. It is replaced by the id of the syllabus
                    // whose name matches, searched within the selected country, and the last match
                    // in syllabusList wins.
                    Syllabus.setSelection(i);
                    syllabusId = Syllabus.getSelectedItemPosition();
                    String selectedSyllabusName = Syllabus.getSelectedItem().toString();
                    for (int j = 0; j < syllabusList.size(); j++) {
                        if (countryId == syllabusList.get(j).getCountryID()
                                && syllabusList.get(j).getSyllabusName().equals(selectedSyllabusName)) {
                            syllabusId = syllabusList.get(j).getSyllabusID();
                        }
                    }

                    // Must run after syllabusId has its server id, because selectSubjects filters
                    // by that id.
                    selectSubjects(syllabusId);
                    SharedPreferences preferences = getSharedPreferences("SyllabusIdSub", MODE_PRIVATE);
                    int id = preferences.getInt("Syllabussub", 0);
                    // A syllabus other than the saved one clears the subject. Keeping the saved
                    // syllabus brings back the saved subject id, which the subject listener then
                    // reselects.
                    if (!(syllabusId == id)) {
                        subjectId = 0;
                    } else {
                        preferences = getSharedPreferences("SubjectIdSub", MODE_PRIVATE);
                        subjectId = preferences.getInt("Subjectsub", 0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pattern as the syllabus spinner, with j + 1 skipping the "Subject"
                // placeholder.
                if (i == 0 && isItemClicked) {
                    for (int j = 0; j < subjectIdsList.size(); j++) {
                        if (subjectId == subjectIdsList.get(j)) {
                            Subject.setSelection(j + 1, true);
                        }
                    }

                } else {
                    Subject.setSelection(i);
                    // The position is only a fallback. It is replaced by the id of the subject
                    // whose name matches within the current syllabus, and the last match in
                    // subjectList wins.
                    subjectId = Subject.getSelectedItemPosition();
                    String selectedSubjectname = Subject.getSelectedItem().toString();
                    for (int j = 0; j < subjectList.size(); j++) {
                        if (syllabusId == (subjectList.get(j).getSyllabusID())) {
                            if (subjectList.get(j).getSubjectName().equals(selectedSubjectname)) {
                                subjectId = subjectList.get(j).getSubjectID();
                            }
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void selectCountry() {
        // Index 0 is the "Country" placeholder, so spinner position n shows countryList.get(n -
        // 1).
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Country");
        for (int i = 0; i < countryList.size(); i++) {
            spinnerArray.add(countryList.get(i).getCountry1());
        }

        ArrayAdapter<String> arrayAdapterCountry = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, spinnerArray) {

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                // Drop-down rows are drawn in black.
                tv.setTextColor(getResources().getColor(R.color.black));

                return v;
            }

            @Override
            public boolean isEnabled(int position) {

                boolean enable = true;
                // Adapter positions are never negative, so this returns true and every row, the
                // placeholder included, can be selected.
                if (position < 0) {
                    enable = false;
                } else {
                    enable = true;
                }
                return enable;
            }
        };
        arrayAdapterCountry
                .setDropDownViewResource(R.layout.spinner_disable_text);
        Country.setAdapter(arrayAdapterCountry);
    }

    private void selectSyllabus(int countryId) {
        List<String> syllabusSpinnerArray = new ArrayList<String>();
        syllabusSpinnerArray.add("Syllabus");
        // Cleared before refilling so ids from a previously selected country do not stay behind.
        // Index j here matches spinner position j + 1.
        syllabusIdsList.clear();
        for (int i = 0; i < syllabusList.size(); i++) {
            if (countryId == syllabusList.get(i).getCountryID()) {
                syllabusSpinnerArray.add(syllabusList.get(i).getSyllabusName());
                syllabusIdsList.add(syllabusList.get(i).getSyllabusID());
            }
        }

        ArrayAdapter<String> arrayAdapterISyllabus = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, syllabusSpinnerArray) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextColor(getResources().getColor(R.color.black));

                return v;
            }

            @Override
            public boolean isEnabled(int position) {

                boolean enable = true;
                if (position < 0) {
                    enable = false;
                } else {
                    enable = true;
                }
                return enable;
            }
        };
        arrayAdapterISyllabus
                .setDropDownViewResource(R.layout.spinner_disable_text);
        Syllabus.setAdapter(arrayAdapterISyllabus);
    }

    private void selectSubjects(int SyllabusId) {
        List<String> subjectSpinnerArray = new ArrayList<String>();
        // Rebuilt for every syllabus change. Index j matches spinner position j + 1, which the
        // subject listener relies on.
        subjectIdsList.clear();
        subjectSpinnerArray.add("Subject");
        for (int i = 0; i < subjectList.size(); i++) {
            // An id of 0, as passed after a fresh fetch, matches no subject unless the server
            // sends one under syllabus 0, so only the placeholder is shown.
            if (SyllabusId == subjectList.get(i).getSyllabusID()) {
                subjectSpinnerArray.add(subjectList.get(i).getSubjectName());
                subjectIdsList.add(subjectList.get(i).getSubjectID());
            }
        }
        ArrayAdapter<String> arrayAdapterISyllabus = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, subjectSpinnerArray) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextColor(getResources().getColor(R.color.black));

                return v;
            }

            @Override
            public boolean isEnabled(int position) {

                boolean enable = true;
                if (position < 0) {
                    enable = false;
                } else {
                    enable = true;
                }
                return enable;
            }
        };
        arrayAdapterISyllabus
                .setDropDownViewResource(R.layout.spinner_disable_text);
        Subject.setAdapter(arrayAdapterISyllabus);
    }

    private void updateDate(int year, int monthOfYear, int dayOfMonth) {

        // Only the field whose picker was opened is updated. Its text is made visible because the
        // restore in init may not have shown it.
        if (IsFromDate)

        {
            fromDate.setVisibility(View.VISIBLE);
            fromDate.setText(sdf.format(myCalendarFromDate.getTime()));

        }
        if (IsToDate) {

            toDate.setVisibility(View.VISIBLE);
            toDate.setText(sdf.format(myCalendarToDate.getTime()));

        }

    }

    private void gradesSelectDialog(String[] occupation_array) {
        // The dialog shares gradesbooleanArray for its checked state. If that array is still null,
        // every box starts unchecked.
        occupation_arrays = occupation_array;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMultiChoiceItems(occupation_arrays, gradesbooleanArray,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            // Sending the list through a HashSet removes the duplicate, but the
                            // list is left in the set's iteration order. The Grade text later
                            // joins it in that order, not in grade order.
                            HashSet hs = new HashSet();
                            HashSet hsIds = new HashSet();
                            gradesSelected.add(occupation_arrays[which]);
                            hs.addAll(gradesSelected);
                            gradesSelected.clear();
                            gradesSelected.addAll(hs);
                            // The id is which + 1, matching the grades_array position rule.
                            gradesSelectedIds.add(String.valueOf(which + 1));
                            hsIds.addAll(gradesSelectedIds);
                            gradesSelectedIds.clear();
                            gradesSelectedIds.addAll(hsIds);
                            isGradeSelected = true;
                        } else {
                            // Unchecking removes only the label. gradesSelectedIds keeps the old
                            // id until Done rebuilds it.
                            gradesSelected.remove(occupation_arrays[which]);
                            isGradeSelected = true;
                        }

                    }
                }).setPositiveButton("Done!", new DialogInterface.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void onClick(DialogInterface dialog, int which) {
                // Done rebuilds the checkbox array and the id list from gradesSelected in
                // grades_array order. For example, a selection of {"2nd", "UnderGraduates"} gives
                // ids [2, 13].
                listOfGradeIds.clear();
                gradesbooleanArray = new boolean[occupation_arrays.length];
                for (int i = 0; i < grades_array.length; i++) {
                    if (gradesSelected.contains(grades_array[i])) {
                        gradesbooleanArray[i] = true;
                    }
                }
                for (int i = 0; i < grades_array.length; i++) {
                    if (gradesSelected.contains(grades_array[i])) {
                        listOfGradeIds.add(i + 1);
                    }
                }
                gradesSelectedIds.clear();
                gradesSelectedIds.addAll(listOfGradeIds);
                Grade.setText(TextUtils.join(",", gradesSelected));
                // A grade change made after pressing reset means the reset is no longer wanted.
                if (isResetButtonClicked) {
                    isResetButtonClicked = false;
                }
            }
        });
        builder.create().show();
    }

    private void validate() {
        // The reset flag can arrive here already set by the reset button. When a filter is active
        // and nothing is chosen, with the grades equal to the original grade string, the flag is
        // forced on. Any date, or a nonzero syllabus or subject, forces it off. countryId alone
        // does not force it off.
        if (isSubCourseFilterApplied) {
            if (fromDate.getText().toString().trim().isEmpty() && toDate.getText().toString().trim().isEmpty() && countryId == 0 && syllabusId == 0 && subjectId == 0
                    && grades.equals(Grade.getText().toString().trim())) {
                isResetButtonClicked = true;
            } else {
                if (!fromDate.getText().toString().trim().isEmpty() || !toDate.getText().toString().trim().isEmpty() ||
                        syllabusId != 0 || subjectId != 0) {
                    isResetButtonClicked = false;
                }
            }
        } else if (!fromDate.getText().toString().trim().isEmpty() || !toDate.getText().toString().trim().isEmpty() ||
                syllabusId != 0 || subjectId != 0) {
            isResetButtonClicked = false;
        }
        // Reset path: all six saved values are wiped, so the next init behaves like a first open.
        // MyClasses is then reopened with an empty title.
        if (isResetButtonClicked) {
            Country.setSelection(0);
            Syllabus.setSelection(0);
            Subject.setSelection(0);
            fromDate.setText("");
            toDate.setText("");
            SharedPreferences prefFromDate = getSharedPreferences("FromDateSub", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefFromDate.edit();
            editor.clear();
            editor.commit();
            SharedPreferences prefToDate = getSharedPreferences("ToDateSub", MODE_PRIVATE);
            editor = prefToDate.edit();
            editor.clear();
            editor.commit();
            SharedPreferences prefGrade = getSharedPreferences("CourseGradeSub", MODE_PRIVATE);
            editor = prefGrade.edit();
            editor.clear();
            editor.commit();
            SharedPreferences preferences = getSharedPreferences("CountryIdSub", MODE_PRIVATE);
            editor = preferences.edit();
            editor.clear();
            editor.commit();
            preferences = getSharedPreferences("SyllabusIdSub", MODE_PRIVATE);
            editor = preferences.edit();
            editor.clear();
            editor.commit();
            preferences = getSharedPreferences("SubjectIdSub", MODE_PRIVATE);
            editor = preferences.edit();
            editor.clear();
            editor.commit();
            Intent intent = new Intent(SubscribedFilterActivity.this, MyClasses.class);
            // Removes every back stack entry, including the bottom one, before MyClasses is
            // started again.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            intent.putExtra("title", "");
            intent.putExtra("frgToLoad", 2);
            isSubCourseFilterApplied = false;
            startActivity(intent);
            SubscribedFilterActivity.this.finish();
        } else {

            Date strDate = null;
            Date endDate = null;
            boolean isToDateGreaterThanFromDate = true;
            try {
                // An empty field throws ParseException and leaves its Date null. The range check
                // below therefore runs only when both dates are set.
                strDate = sdf.parse(fromDate.getText().toString());
                endDate = sdf.parse(toDate.getText().toString());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (!(strDate == null || endDate == null)) {
                // Equal dates pass. Only a To date earlier than the From date is rejected, and
                // that happens before anything is saved.
                if (endDate.before(strDate)) {
                    isToDateGreaterThanFromDate = false;
                    MyUtility.gimmeToastMessage(SubscribedFilterActivity.this, "To date should be greater than From date ");
                    return;
                }

            }

            if (!fromDate.getText().toString().trim().isEmpty()) {
                // Saved in the UTC form the server uses. init turns it back into the picker's form
                // with convertUtcToFilterDate.
                String fromDate2 = MyUtility.convertDateToUTCToSendServer(fromDate.getText().toString());
                SharedPreferences prefs = getSharedPreferences("FromDateSub", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("fromdatesub", fromDate2);
                editor.commit();
            }
            if (!toDate.getText().toString().trim().isEmpty()) {
                String toDate2 = MyUtility.convertDateToUTCToSendServer(toDate.getText().toString());
                SharedPreferences prefs = getSharedPreferences("ToDateSub", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("todatesub", toDate2);
                editor.commit();
            }

            if (!Grade.getText().toString().trim().isEmpty()) {
                SharedPreferences prefGrade = getSharedPreferences("CourseGradeSub", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefGrade.edit();
                // Saved exactly as displayed, as comma-joined names, and parsed again by init on
                // the next open.
                editor.putString("gradesub", Grade.getText().toString());
                editor.commit();
            }

            // An empty field removes its saved value, so the next open does not bring back a date
            // or grades the user cleared.
            if (fromDate.getText().toString().trim().isEmpty()) {
                //clearSharedFromDate
                SharedPreferences prefFromDate = getSharedPreferences("FromDateSub", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefFromDate.edit();
                editor.clear();
                editor.commit();
            }
            if (toDate.getText().toString().trim().isEmpty()) {
                //clearSharedToDate
                SharedPreferences prefToDate = getSharedPreferences("ToDateSub", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefToDate.edit();
                editor.clear();
                editor.commit();
            }
            if (Grade.getText().toString().trim().isEmpty()) {
                //clearSharedGrade
                SharedPreferences prefGrade = getSharedPreferences("CourseGradeSub", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefGrade.edit();
                editor.clear();
                editor.commit();
            }
            //set CountryId
            SharedPreferences prefs = getSharedPreferences("CountryIdSub", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The ids are written even when 0. A saved country of 0 sends the next init down the
            // first-open path unless a fetch already happened in this process.
            editor.putInt("Countrysub", countryId);
            editor.commit();
            //set SyllabusId
            prefs = getSharedPreferences("SyllabusIdSub", MODE_PRIVATE);
            editor = prefs.edit();
            editor.putInt("Syllabussub", syllabusId);
            editor.commit();
            //set SubjectId
            prefs = getSharedPreferences("SubjectIdSub", MODE_PRIVATE);
            editor = prefs.edit();
            editor.putInt("Subjectsub", subjectId);
            editor.commit();

            // A bad range returned above, keeping the user on this screen with the toast.
            if (isToDateGreaterThanFromDate) {
                // frgToLoad 2 tells MyClasses which fragment to show. The static applied flag lets
                // a later visit to this screen offer the reset path.
                Intent intent = new Intent(SubscribedFilterActivity.this, MyClasses.class);
                intent.putExtra("frgToLoad", 2);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                isSubCourseFilterApplied = true;
                startActivity(intent);
                SubscribedFilterActivity.this.finish();
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_filter:
                // Clearing the flag means the next open fetches again when no country is saved.
                isSubServerInteracted = false;
                finish();
                break;
            case R.id.search_filter:
                validate();
                break;
            case R.id.grades:
                gradesSelectDialog(grades_array);
                break;
            case R.id.fromDate_course:
                setFromDate();
                break;
            case R.id.toDate_course:
                setToDate();
                break;
            // The reset button only clears the form and marks a reset. The saved preferences are
            // wiped later, when validate runs on submit.
            case R.id.reset_filtet:
                isResetButtonClicked = true;
                clearSubscribedCourseFilterData();
                break;
        }
    }

    private void setFromDate() {
        // Past dates cannot be chosen for either field, because the minimum is the current moment.
        IsFromDate = true;
        IsToDate = false;
        DatePickerDialog dialog = new DatePickerDialog(
                SubscribedFilterActivity.this, DatePickFromDate,
                myCalendarFromDate.get(Calendar.YEAR),
                myCalendarFromDate.get(Calendar.MONTH),
                myCalendarFromDate.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();
    }

    private void setToDate() {
        IsFromDate = false;
        IsToDate = true;
        DatePickerDialog dialog1 = new DatePickerDialog(SubscribedFilterActivity.this, DatePickToDate,
                myCalendarToDate.get(Calendar.YEAR),
                myCalendarToDate.get(Calendar.MONTH),
                myCalendarToDate.get(Calendar.DAY_OF_MONTH));
        dialog1.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog1.show();
    }

    public void saveCountryList(ArrayList<CountryIds> users, String key) {
        // The list is stored as Gson JSON in the default preferences under the given key. apply
        // writes to disk in the background.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();
        final Gson gson = new Gson();
        final String json = gson.toJson(users);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<CountryIds> getCountryList(String key) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final Gson gson = new Gson();
        // A missing key gives null here, and Gson returns null for null input.
        final String json = prefs.getString(key, null);
        final Type type = new TypeToken<ArrayList<CountryIds>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void saveSyllabusList(ArrayList<SyllabusIds> users, String key) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();
        final Gson gson = new Gson();
        final String json = gson.toJson(users);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<SyllabusIds> getSyllabusList(String key) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final Gson gson = new Gson();
        final String json = prefs.getString(key, null);
        final Type type = new TypeToken<ArrayList<SyllabusIds>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void saveSubjectList(ArrayList<SubjectIds> users, String key) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();
        final Gson gson = new Gson();
        final String json = gson.toJson(users);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<SubjectIds> getSubjectList(String key) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final Gson gson = new Gson();
        final String json = prefs.getString(key, null);
        final Type type = new TypeToken<ArrayList<SubjectIds>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * This does nothing without an active connection. On success it marks the process as fetched,
     * caches the three lists and rebuilds the spinners. A 401 response re-issues the request, and
     * failures show a message.
     */
    private void CallApiToGetIds() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = (cm != null) ? cm.getActiveNetworkInfo() : null;
        if (activeNetwork != null && activeNetwork.isConnected()) {
            Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
            GetDataService service = retrofit.create(GetDataService.class);
            // The header value is passed to GetFilterIds as its argument.
            Call<CourseFilterModel> get_ids = service.GetFilterIds("application/json");
            get_ids.enqueue(new Callback<CourseFilterModel>() {
                @Override
                public void onResponse(Call<CourseFilterModel> call, Response<CourseFilterModel> response) {
                    if (response.body() != null) {
                        // Marks the lists as fetched for this process, so a reopen reads the cache
                        // instead of calling again.
                        isSubServerInteracted = true;
                        countryList = response.body().getControlsData().getCountries();
                        syllabusList = response.body().getControlsData().getSyllabus();
                        subjectList = response.body().getControlsData().getSubject();
                        saveCountryList(countryList, "country_list");
                        saveSyllabusList(syllabusList, "syllabus_list");
                        saveSubjectList(subjectList, "subject_list");
                        selectCountry();
                        // countryId is 0 on this path, so the syllabus spinner usually shows only
                        // its placeholder until a country is chosen.
                        selectSyllabus(countryId);
                        selectSubjects(0);
                    } else if (response.errorBody() != null) {
                        try {
                            // A 401 re-enqueues the identical request straight away, and this
                            // method does not count the attempts.
                            if (response.code() == 401) {
                                CallApiToGetIds();
                            } else {
                                // Any other error shows the raw error body. Reading it can throw
                                // an IOException, which the catch below handles.
                                Toast.makeText(SubscribedFilterActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseFilterModel> call, Throwable t) {
                    Toast.makeText(SubscribedFilterActivity.this, "Unable to load filters, please try again", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving this screen means the next open fetches fresh lists when no filter is saved.
        isSubServerInteracted = false;
    }

    private void clearSubscribedCourseFilterData() {
        // Only the form and the in-memory values are reset here. The saved preferences stay until
        // validate takes the reset path.
        isSubServerInteracted = false;
        Country.setSelection(0);
        Syllabus.setSelection(0);
        Subject.setSelection(0);
        countryId = 0;
        syllabusId = 0;
        subjectId = 0;
        fromDate.setText("");
        toDate.setText("");
        Grade.setText("");
        // A fresh boolean array starts all false, so every box is unchecked before the profile
        // grades are applied again below.
        gradesbooleanArray = new boolean[occupation_arrays.length];
        for (int i = 0; i < grades_array.length; i++) {
            if (gradesSelected.contains(grades_array[i])) {
                gradesbooleanArray[i] = false;
            }
        }
        // Emptied so that only the profile grades remain after the rebuild.
        gradesSelected.clear();
        // The default grades always come from the user profile, even when a different grade set
        // had been saved.
        userData = MyUtility.gimmeUserDataFromSharedPref(SubscribedFilterActivity.this);
        if (userData != null) {
            data = userData.getControlsData().getLsv_userdetails();
            gradesarr = data.getGrade();
            grades = TextUtils.join(",", gradesarr);
        }
        final ArrayList<String> gradeOptions = new ArrayList<String>(Arrays.asList(grades_array));
        final ArrayList<String> gradeName = new ArrayList<String>();
        ArrayList<String> gradeId = new ArrayList<>();
        // The same label-to-id conversion as in init, run on the profile grade string.
        if (grades.trim() != null && !grades.trim().isEmpty() && !grades.trim().equals("null")) {
            String[] splits = grades.split(",");
            gradeName.addAll(Arrays.asList(splits));
            gradeId = new ArrayList<String>(Arrays.asList(splits));
            for (int j = 0; j < splits.length; j++) {
                if (gradeId.contains("1st")) {
                    String re = "1";
                    gradeId.set(gradeId.indexOf("1st"), re);
                } else if (gradeId.contains("2nd")) {
                    String re = "2";
                    gradeId.set(gradeId.indexOf("2nd"), re);
                } else if (gradeId.contains("3rd")) {
                    String re = "3";
                    gradeId.set(gradeId.indexOf("3rd"), re);
                } else if (gradeId.contains("4th")) {
                    String re = "4";
                    gradeId.set(gradeId.indexOf("4th"), re);
                } else if (gradeId.contains("5th")) {
                    String re = "5";
                    gradeId.set(gradeId.indexOf("5th"), re);
                } else if (gradeId.contains("6th")) {
                    String re = "6";
                    gradeId.set(gradeId.indexOf("6th"), re);
                } else if (gradeId.contains("7th")) {
                    String re = "7";
                    gradeId.set(gradeId.indexOf("7th"), re);
                } else if (gradeId.contains("8th")) {
                    String re = "8";
                    gradeId.set(gradeId.indexOf("8th"), re);
                } else if (gradeId.contains("9th")) {
                    String re = "9";
                    gradeId.set(gradeId.indexOf("9th"), re);
                } else if (gradeId.contains("10th")) {
                    String re = "10";
                    gradeId.set(gradeId.indexOf("10th"), re);
                } else if (gradeId.contains("11th")) {
                    String re = "11";
                    gradeId.set(gradeId.indexOf("11th"), re);
                } else if (gradeId.contains("12th")) {
                    String re = "12";
                    gradeId.set(gradeId.indexOf("12th"), re);
                } else if (gradeId.contains("UnderGraduates")) {
                    String re = "13";
                    gradeId.set(gradeId.indexOf("UnderGraduates"), re);
                } else if (gradeId.contains("Graduates")) {
                    String re = "14";
                    gradeId.set(gradeId.indexOf("Graduates"), re);
                } else if (gradeId.contains("Under Graduates")) {
                    String re = "13";
                    gradeId.set(gradeId.indexOf("Under Graduates"), re);
                }
            }
            isGradeSelected = false;
            // The names are appended to whatever gradesSelectedIds already holds, because the list
            // is not cleared first.
            gradesSelectedIds.addAll(gradeName);
            for (int k = 0; k < gradeId.size(); k++) {
                // Id n maps back to grades_array[n - 1]. A label matching no branch stays as text
                // and makes parseInt throw.
                gradesSelected.add(gradeOptions.get(Integer.parseInt(gradeId.get(k)) - 1));
            }
            gradesbooleanArray = new boolean[grades_array.length];
            for (int l = 0; l < grades_array.length; l++) {
                if (gradesSelected.contains(grades_array[l])) {
                    gradesbooleanArray[l] = true;
                }
            }
            // The form shows the profile grades again, so validate's check against grades treats
            // them as unchanged.
            Grade.setText(TextUtils.join(",", gradesSelected));
        }
    }

}
