/*
 * Builds the filter screen for upcoming classes, where the user picks a country, a syllabus, a
 * subject, a set of grades and an optional From/To date range. init either seeds the form from the
 * profile in shared user data and fetches the country, syllabus and subject lists from the server,
 * or restores the last saved filter and reads those lists from a JSON cache in default
 * preferences. The three spinners are chained: a country change rebuilds the syllabus spinner, and
 * a syllabus change rebuilds the subject spinner, each with a placeholder row at position 0.
 * Submit runs validate, which either wipes every saved filter value or checks the dates and stores
 * the form in six private preference files, then starts MyClasses and finishes this screen. Static
 * flags carry reset, submit and fetch state between instances of the screen.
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
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every clickable view registers this activity as its listener, so all button handling goes
 * through the single onClick switch on view IDs.
 */
public class UpcomingFilterActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout fromDateLyt, toDateLyt, rel_lyt;
    Spinner Country, Syllabus, Subject;
    TextView Grade, fromDate, toDate;
    Button submit;
    ImageView back;
    RecyclerView recyclerView;
    String[] occupation_arrays;
    /**
     * Position i holds the label for grade ID i + 1, so "1st" is ID 1 and "Graduates" is ID 14;
     * both the label-to-ID and ID-to-label conversions below depend on this order.
     */
    final String grades_array[] = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "UnderGraduates", "Graduates"};
    /**
     * Holds grade labels, not IDs; the Grade text view always shows these joined with commas, and
     * that text is what validate stores.
     */
    final ArrayList gradesSelected = new ArrayList();  //selected items
    /**
     * Filled with the raw labels when grades are parsed from text, and replaced by integer IDs
     * when the grade dialog's Done button runs.
     */
    final ArrayList gradesSelectedIds = new ArrayList();
    ArrayList<CountryIds> countryList;
    ArrayList<SyllabusIds> syllabusList;
    ArrayList<SubjectIds> subjectList;
    /**
     * Static, so it outlives this activity; validate sets it on submit and clears it on a reset,
     * and it makes validate test whether the form is back at its defaults.
     */
    public static boolean isUpcomingClassFilterApplied = false;
    /**
     * Set after a successful list fetch and cleared by Back, back press and resetData; while set,
     * init takes the restore path even when no country is saved.
     */
    public static boolean isUpcomingClassServerInteracted = false;
    String from_date, to_date, locale;
    /**
     * Checked state for the grade dialog, parallel to grades_array; stays null until some grade
     * string has been parsed.
     */
    boolean gradesbooleanArray[];
    ArrayList listOfGradeIds = new ArrayList();
    boolean isGradeSelected = false;
    /**
     * Tell updateDate which of the two date labels the current picker is filling; the setters make
     * them mutually exclusive.
     */
    boolean IsFromDate = false, IsToDate = false;
    static String dateFormat = "dd-MMM-yyyy";
    /**
     * Renders and parses the on-screen dates as day, three-letter English month and four-digit
     * year; the same pattern must be used in both directions for the date comparison in validate
     * to work.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    Calendar myCalendarFromDate = Calendar.getInstance();
    Calendar myCalendarToDate = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener DatePickFromDate, DatePickToDate;
    private boolean value = false;
    FragmentManager fragmentManager = getSupportFragmentManager();
    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    final AvailableClassesFragment myFragment = new AvailableClassesFragment();
    /**
     * countryId is the country spinner position, with the placeholder at 0, and is also compared
     * with server country IDs; syllabusId and subjectId become server IDs once a row is matched by
     * name; spCountryId keeps the country read from preferences.
     */
    int countryId, syllabusId, subjectId, spCountryId;
    int IndiasyllabusId, USAsyllabusId;
    /**
     * True when a saved country, syllabus and subject all exist; while it is true, a spinner
     * landing on its placeholder jumps back to the saved row.
     */
    boolean isItemClicked = false;
    /**
     * Parallel to the syllabus and subject spinner rows but shifted by one, because row 0 is the
     * placeholder, so list index i is spinner row i + 1.
     */
    ArrayList<Integer> subjectIdsList, syllabusIdsList;
    String CountryName = "";
    /**
     * Comma-separated grade labels, taken from saved preferences or from the profile; validate
     * compares it with the Grade text to detect an unchanged form.
     */
    String grades = "";
    SharedPrefUserData userData;
    SharedPrefUserData.UserData data;
    List<String> gradesarr = new ArrayList<String>();
    boolean isResetButtonClicked = false;
    TextView reset;
    /**
     * Static so they survive the finish/restart cycle; Reset sets the two selection flags, and
     * after any earlier submit the next selection event on each spinner is forced back to its
     * placeholder.
     */
    static boolean isSyllabusSelecteds = false, isSubjectSelecteds = false, isChangesSubmiteds = false;
    boolean isSylSelected = false;
    boolean isSubSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_filter);
        // All view lookup, state restore and listener wiring happen in init, so nothing can be
        // touched before setContentView has inflated the layout.
        init();
    }

    @SuppressLint("WrongConstant")
    public void init() {
        fromDateLyt = (RelativeLayout) findViewById(R.id.fromDate_course);
        toDateLyt = (RelativeLayout) findViewById(R.id.toDate_course);
        Country = (Spinner) findViewById(R.id.country_spinner);
        Syllabus = (Spinner) findViewById(R.id.syllabus_spinner);
        Subject = (Spinner) findViewById(R.id.subject_spinner);
        Grade = (TextView) findViewById(R.id.grades);
        submit = (Button) findViewById(R.id.search_filter);
        fromDate = (TextView) findViewById(R.id.from_Date);
        toDate = (TextView) findViewById(R.id.to_Date);
        back = (ImageView) findViewById(R.id.back_filter);
        rel_lyt = (RelativeLayout) findViewById(R.id.rel_lyt);
        subjectIdsList = new ArrayList<>();
        syllabusIdsList = new ArrayList<>();
        reset = (TextView) findViewById(R.id.reset_filtet);
        reset.setOnClickListener(this);
        fromDateLyt.setOnClickListener(this);
        toDateLyt.setOnClickListener(this);
        submit.setOnClickListener(this);
        Grade.setOnClickListener(this);
        back.setOnClickListener(this);
        occupation_arrays = grades_array;
        recyclerView = (RecyclerView) findViewById(R.id.grades_tag_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Reads 0 when no filter has been saved, or after a reset cleared this file.
        countryId = getSharedPreferences("CountryIdUpcoming", Context.MODE_PRIVATE).getInt("Countryupcoming", 0);
        // With no saved country, and no successful fetch this session, the form is seeded from the
        // profile: its country name and its grade list.
        if (countryId == 0 && !isUpcomingClassServerInteracted) {
            // A non-empty CountryName later routes init to the server fetch rather than the cached
            // lists.
            CountryName = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getCountry();
            userData = MyUtility.gimmeUserDataFromSharedPref(this);
            if (userData != null) {
                data = userData.getControlsData().getLsv_userdetails();
                gradesarr = data.getGrade();
                grades = TextUtils.join(",", gradesarr);
            }
        } else {
            // Restore path: every value comes from its own private preference file, and a missing
            // entry reads as 0 or an empty string.
            spCountryId = countryId;
            syllabusId = getSharedPreferences("SyllabusIdUpcoming", Context.MODE_PRIVATE).getInt("Syllabusupcoming", 0);
            subjectId = getSharedPreferences("SubjectIdUpcoming", Context.MODE_PRIVATE).getInt("Subjectupcoming", 0);
            from_date = getSharedPreferences("FromDateUpcoming", Context.MODE_PRIVATE).getString("fromdateupcoming", "");
            to_date = getSharedPreferences("ToDateUpcoming", Context.MODE_PRIVATE).getString("todateupcoming", "");
            grades = getSharedPreferences("CourseGradeUpcoming", Context.MODE_PRIVATE).getString("gradeupcoming", "");
            // A saved filter with no grades falls back to the profile grades, the same as on first
            // open.
            if (grades.isEmpty()) {
                userData = MyUtility.gimmeUserDataFromSharedPref(this);
                if (userData != null) {
                    data = userData.getControlsData().getLsv_userdetails();
                    gradesarr = data.getGrade();
                    grades = TextUtils.join(",", gradesarr);
                }
            }
        }
        // Mutable copy of the labels, used only to turn a parsed grade number back into its label.
        ArrayList<String> gradeList = new ArrayList<>(Arrays.asList(grades_array));
        // trim() never returns null, so the real checks are for an empty string and for the
        // literal text "null".
        if (grades.trim() != null && !grades.trim().isEmpty() && !grades.trim().equals("null")) {
            ArrayList gradeIds = new ArrayList();
            String[] mylist = grades.split(",");
            List gradeStringList = Arrays.asList(mylist);
            // gradeIds receives the labels before the loop below rewrites gradeStringList, so it
            // keeps the original text.
            gradeIds.addAll(gradeStringList);
            // Each pass rewrites one entry, the first label in this chain that is still present,
            // so n passes convert n entries; for "3rd,1st", pass one gives ["3rd","1"] and pass
            // two gives ["3","1"]. gradeStringList is backed by mylist, so set() works but the
            // size cannot change.
            for (int i = 0; i < mylist.length; i++) {
                if (gradeStringList.contains("1st")) {
                    gradeStringList.set(gradeStringList.indexOf("1st"), "1");
                } else if (gradeStringList.contains("2nd")) {
                    gradeStringList.set(gradeStringList.indexOf("2nd"), "2");
                } else if (gradeStringList.contains("3rd")) {
                    gradeStringList.set(gradeStringList.indexOf("3rd"), "3");
                } else if (gradeStringList.contains("4th")) {
                    gradeStringList.set(gradeStringList.indexOf("4th"), "4");
                } else if (gradeStringList.contains("5th")) {
                    gradeStringList.set(gradeStringList.indexOf("5th"), "5");
                } else if (gradeStringList.contains("6th")) {
                    gradeStringList.set(gradeStringList.indexOf("6th"), "6");
                } else if (gradeStringList.contains("7th")) {
                    gradeStringList.set(gradeStringList.indexOf("7th"), "7");
                } else if (gradeStringList.contains("8th")) {
                    gradeStringList.set(gradeStringList.indexOf("8th"), "8");
                } else if (gradeStringList.contains("9th")) {
                    gradeStringList.set(gradeStringList.indexOf("9th"), "9");
                } else if (gradeStringList.contains("10th")) {
                    gradeStringList.set(gradeStringList.indexOf("10th"), "10");
                } else if (gradeStringList.contains("11th")) {
                    gradeStringList.set(gradeStringList.indexOf("11th"), "11");
                } else if (gradeStringList.contains("12th")) {
                    gradeStringList.set(gradeStringList.indexOf("12th"), "12");
                } else if (gradeStringList.contains("UnderGraduates")) {
                    gradeStringList.set(gradeStringList.indexOf("UnderGraduates"), "13");
                } else if (gradeStringList.contains("Graduates")) {
                    gradeStringList.set(gradeStringList.indexOf("Graduates"), "14");
                } else if (gradeStringList.contains("Under Graduates")) {
                    gradeStringList.set(gradeStringList.indexOf("Under Graduates"), "13");
                }
            }
            isGradeSelected = false;
            gradesSelectedIds.addAll(gradeIds);
            for (int i = 0; i < gradeStringList.size(); i++) {
                // Turns each number back into its grade_array label, for example "3" to index 2 to
                // "3rd"; every entry must be a handled label or a number from 1 to 14, because
                // anything else reaches parseInt unmapped and throws NumberFormatException.
                gradesSelected.add(gradeList.get(Integer.parseInt((String) gradeStringList.get(i)) - 1));
            }
            // Rebuilt from the labels so the dialog opens with exactly the parsed grades checked.
            gradesbooleanArray = new boolean[grades_array.length];
            for (int i = 0; i < 14; i++) {
                // Set the positive value in array.
                if (gradesSelected.contains(grades_array[i])) {
                    gradesbooleanArray[i] = true;
                }
            }
            // Joined in the order of the parsed string, which can differ from grades_array order.
            Grade.setText(TextUtils.join(",", gradesSelected));
        }
        // A saved syllabus and subject are restored only when all three IDs were saved as
        // non-zero.
        if (countryId != 0 && syllabusId != 0 && subjectId != 0) {
            isItemClicked = true;
        }
        // The two listeners write into separate calendars, so each picker reopens on the date it
        // last produced; updateDate ignores its arguments and formats from these calendars.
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
        // A profile country means this is the first open, so fresh ID lists are requested and the
        // spinners are built in the response callback; otherwise the lists come from the JSON
        // cache.
        if (!CountryName.equalsIgnoreCase("")) {
            CallApiToGetIds();
        } else {
            // countryList is always null on a fresh init, so this path needs lists cached by an
            // earlier successful fetch; getCountryList returns null when that cache key is absent.
            if (countryList == null) {
                countryList = getCountryList("country_list");
                syllabusList = getSyllabusList("syllabus_list");
                subjectList = getSubjectList("subject_list");
                selectCountry();
                // CountryName is empty on this path, so the saved countryId chooses the country
                // row.
                if (!CountryName.equalsIgnoreCase("")) {
                    if (CountryName.equals("India")) {
                        countryId = 1;
                    } else {
                        countryId = 2;
                    }
                    Country.setSelection(countryId);
                } else {
                    Country.setSelection(countryId);
                }

                // Rebuilding with the saved IDs lists only the saved country's syllabi and the
                // saved syllabus's subjects.
                selectSyllabus(countryId);
                selectSubjects(syllabusId);
                // from_date is null only on the profile path; the restore path reads "" for a
                // missing date, which is still passed to the converter.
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
        // countryId is the row position, so row 1 stands for the first entry of countryList.
        Country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Country.setSelection(position);
                countryId = Country.getSelectedItemPosition();
                // Restoring the saved syllabus and subject is allowed only while the chosen
                // country is the saved one; picking any other country turns it off.
                isItemClicked = spCountryId == countryId;
                // The new syllabus adapter starts at row 0, the placeholder, which feeds the
                // position-0 branch of the syllabus listener below.
                selectSyllabus(countryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Syllabus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // After Reset, and once any filter has been submitted, the first syllabus event is
                // forced to the placeholder and the subject spinner is rebuilt for syllabus ID 0;
                // the flag is then cleared, so this happens once per Reset.
                if (isSyllabusSelecteds && isChangesSubmiteds) {
                    Syllabus.setSelection(0);
                    isSyllabusSelecteds = false;
                    selectSubjects(0);
                } else if (position == 0 && isItemClicked) {
                    for (int i = 0; i < syllabusIdsList.size(); i++) {
                        if (syllabusId == syllabusIdsList.get(i)) {
                            Syllabus.setSelection(i + 1, true);
                        }
                    }
                } else {
                    Syllabus.setSelection(position);
                    // The position is only a fallback; the loop below replaces it with the server
                    // ID of the row whose name matches within the current country.
                    syllabusId = Syllabus.getSelectedItemPosition();
                    String syllabusItemSelected = Syllabus.getSelectedItem().toString();
                    for (int i = 0; i < syllabusList.size(); i++) {
                        if (countryId == syllabusList.get(i).getCountryID()
                                && syllabusList.get(i).getSyllabusName().equals(syllabusItemSelected)) {
                            syllabusId = syllabusList.get(i).getSyllabusID();
                            // isSylSelected is set here but never read in this class.
                            isSylSelected = true;
                        }
                    }
                    // Rebuilds the subject spinner for the syllabus just chosen, which resets it
                    // to its placeholder.
                    selectSubjects(syllabusId);
                    int syllabusIdValue = getSharedPreferences("SyllabusIdUpcoming", Context.MODE_PRIVATE).getInt("Syllabusupcoming", 0);
                    // A syllabus other than the saved one clears the subject; coming back to the
                    // saved syllabus restores the saved subject ID, so the subject listener can
                    // reselect it.
                    if (syllabusId != syllabusIdValue) {
                        subjectId = 0;
                    } else {
                        SharedPreferences prefs = getSharedPreferences("SubjectIdUpcoming", Context.MODE_PRIVATE);
                        subjectId = prefs.getInt("Subjectupcoming", 0);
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
                // Same one-time forced placeholder as the syllabus spinner after a Reset that
                // follows an earlier submit.
                if (isSubjectSelecteds && isChangesSubmiteds) {
                    Subject.setSelection(0);
                    isSubjectSelecteds = false;
                } else if (position == 0 && isItemClicked) {
                    // Finds the saved subject ID among the current syllabus's subjects and selects
                    // its row, shifted past the placeholder.
                    for (int i = 0; i < subjectIdsList.size(); i++) {
                        if (subjectId == subjectIdsList.get(i)) {
                            Subject.setSelection(i + 1, true);
                        }
                    }
                } else {
                    Subject.setSelection(position);
                    // Replaced by the real subject ID when a subject with the same name exists
                    // under the current syllabusId; if no name matches, the row position stays as
                    // the ID.
                    subjectId = Subject.getSelectedItemPosition();
                    String subjectItemSelected = Subject.getSelectedItem().toString();
                    for (int i = 0; i < subjectList.size(); i++) {
                        if (syllabusId == subjectList.get(i).getSyllabusID() && subjectList.get(i).getSubjectName().equals(subjectItemSelected)) {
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
     * Row 0 is the "Country" placeholder and rows 1 onward follow countryList order, which is why
     * countryId can double as a row position.
     */
    private void selectCountry() {
        ArrayList<String> listCountry = new ArrayList<>();
        listCountry.add("Country");
        for (int i = 0; i < countryList.size(); i++) {
            listCountry.add(countryList.get(i).getCountry1());
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_disable_text, listCountry) {
            @Override
            public boolean isEnabled(int position) {
                // Adapter positions are never negative, so every row, the placeholder included, is
                // selectable.
                if (position >= 0) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Forces black text on the open drop-down rows, whatever the spinner_disable_text
                // layout sets.
                tv.setTextColor(getResources().getColor(R.color.black));
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_disable_text);
        Country.setAdapter(spinnerArrayAdapter);
        // Ends any pending reset state once the country adapter has been rebuilt.
        if (isResetButtonClicked) {
            isResetButtonClicked = false;
        }
    }

    /**
     * Fills both the visible names and syllabusIdsList from the same loop, keeping them
     * index-aligned; the countryId given is matched against each syllabus's country ID.
     */
    private void selectSyllabus(int countryId) {
        ArrayList<String> syllabusNames = new ArrayList<>();
        syllabusNames.add("Syllabus");
        // Clearing first is required because the listeners look up saved IDs in this list by
        // index.
        syllabusIdsList.clear();
        for (int i = 0; i < syllabusList.size(); i++) {
            if (countryId == syllabusList.get(i).getCountryID()) {
                syllabusNames.add(syllabusList.get(i).getSyllabusName());
                syllabusIdsList.add(syllabusList.get(i).getSyllabusID());
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_disable_text, syllabusNames) {
            @Override
            public boolean isEnabled(int position) {
                if (position >= 0) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_disable_text);
        Syllabus.setAdapter(spinnerArrayAdapter);
    }


    /**
     * Same structure as selectSyllabus, filtered by syllabus ID; an ID that no subject has, such
     * as 0, leaves only the "Subject" placeholder.
     */
    private void selectSubjects(int syllabus_id) {

        ArrayList<String> subjectNames = new ArrayList<>();
        subjectIdsList.clear();
        subjectNames.add("Subject");
        for (int i = 0; i < subjectList.size(); i++) {
            if (syllabus_id == subjectList.get(i).getSyllabusID()) {
                subjectNames.add(subjectList.get(i).getSubjectName());
                subjectIdsList.add(subjectList.get(i).getSubjectID());
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_disable_text, subjectNames) {
            @Override
            public boolean isEnabled(int position) {

                if (position >= 0) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_disable_text);
        Subject.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Only the label whose flag was set by setFromDate or setToDate is updated; the text is
     * formatted with sdf so validate can parse it back.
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
     * Uses gradesbooleanArray as both the initial and the live checked state; a null array opens
     * the dialog with nothing checked.
     */
    private void gradesSelectDialog(String occupation_arrayes[]) {
        occupation_arrays = occupation_arrayes;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMultiChoiceItems(occupation_arrays, gradesbooleanArray, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                // Passing gradesSelected and gradesSelectedIds through a HashSet removes
                // duplicates but loses their order, so the Grade text order can differ from
                // grades_array.
                if (isChecked) {
                    Set<String> strSet = new HashSet<String>();
                    Set<String> strSets = new HashSet<String>();
                    gradesSelected.add(occupation_arrays[which]);
                    strSet.addAll(gradesSelected);
                    gradesSelected.clear();
                    gradesSelected.addAll(strSet);
                    // The ID is the 1-based grade number, for example which = 2 gives "3".
                    gradesSelectedIds.add(String.valueOf(which + 1));
                    strSets.addAll(gradesSelectedIds);
                    gradesSelectedIds.clear();
                    gradesSelectedIds.addAll(strSets);
                    isGradeSelected = true;
                } else {
                    // Unchecking removes only the label; the IDs are rebuilt from the labels when
                    // Done is pressed.
                    gradesSelected.remove(occupation_arrays[which]);
                    isGradeSelected = true;
                }
            }
        })
                .setPositiveButton("Done!", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void onClick(DialogInterface dialog, int which) {
                        // Done recomputes the checked array and the IDs from the labels in
                        // grades_array order, for example "1st" and "3rd" give IDs [1, 3].
                        listOfGradeIds.clear();
                        gradesbooleanArray = new boolean[occupation_arrays.length];
                        for (int i = 0; i < grades_array.length; i++) {
                            // Set the positive value in array.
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
                        // The Grade text changes only on Done; closing the dialog any other way
                        // leaves the old text while gradesSelected keeps the changes.
                        Grade.setText(TextUtils.join(",", gradesSelected));
                        if (isResetButtonClicked) {
                            isResetButtonClicked = false;
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Called for Submit; either wipes every saved filter and reopens MyClasses, or rejects a To
     * date earlier than the From date, or saves the form and reopens MyClasses.
     */
    private void validate() {
        Date fromdate = null, todate = null;
        // The profile country gives the default country row: India is 1, any other non-empty name
        // is 2, and an empty name is 0.
        CountryName = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getCountry();
        int countyId;
        if (!CountryName.equalsIgnoreCase("")) {
            if (CountryName.equals("India")) {
                countyId = 1;
            } else {
                countyId = 2;
            }
        } else {
            countyId = 0;
        }
        // After a filter has been applied, or after Reset, a form equal to the profile defaults
        // counts as a reset.
        // That means no dates, the profile country, no syllabus or subject, and grades unchanged
        // since the screen opened. Any other value counts as a change.
        if (isUpcomingClassFilterApplied || isResetButtonClicked) {
            if (fromDate.getText().toString().trim().isEmpty() && toDate.getText().toString().trim().isEmpty() && countyId == countryId && syllabusId == 0 && subjectId == 0 && grades.equals(Grade.getText().toString().trim())) { //All data Reset
                isResetButtonClicked = true;
            } else if (!fromDate.getText().toString().trim().isEmpty() || !toDate.getText().toString().trim().isEmpty() || countryId != 0 || syllabusId != 0 || subjectId != 0) {
                isResetButtonClicked = false;
            }
        }
        // Reset path: the form is set back to defaults and all six filter preference files are
        // emptied, so the next init finds country 0 and takes the profile path.
        if (isResetButtonClicked) {
            CountryName = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getCountry();
            if (!CountryName.equalsIgnoreCase("")) {
                if (CountryName.equals("India")) {
                    countryId = 1;
                } else {
                    countryId = 2;
                }
                // Setting the spinner fires its listener, which rebuilds the syllabus list for the
                // profile country.
                Country.setSelection(countryId);
            }
            Syllabus.setSelection(0);
            Subject.setSelection(0);
            subjectId = 0;
            syllabusId = 0;
            fromDate.setText("");
            toDate.setText("");
            SharedPreferences.Editor from_editor = getSharedPreferences("FromDateUpcoming", Context.MODE_PRIVATE).edit();
            from_editor.clear();
            from_editor.commit();
            SharedPreferences.Editor to_editor = getSharedPreferences("ToDateUpcoming", Context.MODE_PRIVATE).edit();
            to_editor.clear();
            to_editor.commit();
            SharedPreferences.Editor course_grades = getSharedPreferences("CourseGradeUpcoming", Context.MODE_PRIVATE).edit();
            course_grades.clear();
            course_grades.commit();

            SharedPreferences.Editor country_id = getSharedPreferences("CountryIdUpcoming", Context.MODE_PRIVATE).edit();
            country_id.clear();
            country_id.commit();
            SharedPreferences.Editor syll_id = getSharedPreferences("SyllabusIdUpcoming", Context.MODE_PRIVATE).edit();
            syll_id.clear();
            syll_id.commit();
            SharedPreferences.Editor sub_id = getSharedPreferences("SubjectIdUpcoming", Context.MODE_PRIVATE).edit();
            sub_id.clear();
            sub_id.commit();
            // Starts MyClasses with fragment index 0 and an empty title, and marks no filter as
            // applied.
            Intent intent = new Intent(this, MyClasses.class);
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so with a null name every
            // back-stack entry is popped.
            fragmentManager.popBackStack(null, 1);
            intent.putExtra("title", "");
            intent.putExtra("frgToLoad", 0);
            isUpcomingClassFilterApplied = false;
            startActivity(intent);
            finish();
        } else {
            boolean validation = true;
            try {
                // Either text being empty or unparsable throws ParseException; if the From text
                // fails, the To text is never parsed, and the order check below is skipped
                // whenever either date is null.
                fromdate = sdf.parse(fromDate.getText().toString());
                todate = sdf.parse(toDate.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (fromdate != null && todate != null) {
                // before() is strict, so equal From and To dates pass; an earlier To date shows a
                // message and returns before anything is saved.
                if (todate.before(fromdate)) {
                    validation = false;
                    MyUtility.gimmeToastMessage(this, "To date should be greater than From date ");
                    return;
                }
            }
            if (!fromDate.getText().toString().trim().isEmpty()) {
                // The stored value is the MyUtility conversion of the on-screen text, and init
                // turns it back with convertUtcToFilterDate.
                String date_to_send = MyUtility.convertDateToUTCToSendServer(fromDate.getText().toString());
                SharedPreferences.Editor fromdate_editor = getSharedPreferences("FromDateUpcoming", Context.MODE_PRIVATE).edit();
                fromdate_editor.putString("fromdateupcoming", date_to_send);
                fromdate_editor.commit();
            }
            if (!toDate.getText().toString().trim().isEmpty()) {
                String date_to_send = MyUtility.convertDateToUTCToSendServer(toDate.getText().toString());
                SharedPreferences.Editor todate_editor = getSharedPreferences("ToDateUpcoming", Context.MODE_PRIVATE).edit();
                todate_editor.putString("todateupcoming", date_to_send);
                todate_editor.commit();
            }

            if (!Grade.getText().toString().trim().isEmpty()) {
                SharedPreferences.Editor course_grades = getSharedPreferences("CourseGradeUpcoming", Context.MODE_PRIVATE).edit();
                // Stores the joined labels exactly as shown; init splits this text on commas when
                // it restores the filter.
                course_grades.putString("gradeupcoming", Grade.getText().toString());
                course_grades.commit();
            }
            // Empty fields clear their files, so an earlier saved date or grade set does not
            // survive a submit without it.
            if (fromDate.getText().toString().trim().isEmpty()) {
                SharedPreferences.Editor from_editor = getSharedPreferences("FromDateUpcoming", Context.MODE_PRIVATE).edit();
                from_editor.clear();
                from_editor.commit();
            }
            if (toDate.getText().toString().trim().isEmpty()) {
                SharedPreferences.Editor to_editor = getSharedPreferences("ToDateUpcoming", Context.MODE_PRIVATE).edit();
                to_editor.clear();
                to_editor.commit();
            }
            if (Grade.getText().toString().trim().isEmpty()) {
                SharedPreferences.Editor course_grades = getSharedPreferences("CourseGradeUpcoming", Context.MODE_PRIVATE).edit();
                course_grades.clear();
                course_grades.commit();
            }

            // These IDs are written only when the date check passes.
            SharedPreferences.Editor country_id = getSharedPreferences("CountryIdUpcoming", Context.MODE_PRIVATE).edit();
            // The country is stored as its spinner position, which init puts straight back into
            // Country.setSelection.
            country_id.putInt("Countryupcoming", countryId);
            country_id.commit();
            SharedPreferences.Editor syll_id = getSharedPreferences("SyllabusIdUpcoming", Context.MODE_PRIVATE).edit();
            syll_id.putInt("Syllabusupcoming", syllabusId);
            syll_id.commit();
            SharedPreferences.Editor sub_id = getSharedPreferences("SubjectIdUpcoming", Context.MODE_PRIVATE).edit();
            sub_id.putInt("Subjectupcoming", subjectId);
            sub_id.commit();

            // Reaching this point means the date check passed, so validation is still true.
            if (validation) {
                Intent intent = new Intent(this, MyClasses.class);
                intent.putExtra("frgToLoad", 0);
                getSupportFragmentManager().popBackStack(null, 1);
                isUpcomingClassFilterApplied = true;
                // Arms the one-time placeholder reset that the spinner listeners apply after a
                // later Reset.
                isChangesSubmiteds = true;
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                // Reset only changes the form and arms the flags; the saved filter is cleared
                // later, when Submit runs validate with isResetButtonClicked set.
                isResetButtonClicked = true;
                isSyllabusSelecteds = true;
                isSubjectSelecteds = true;
                resetData();
                break;
            case R.id.back_filter:
                // Leaving without submitting keeps the saved preferences, but the next open with
                // no saved country goes back to the profile path.
                isUpcomingClassServerInteracted = false;
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the flags before the dialog opens so the shared updateDate writes the From label; the
     * picker opens on the last From date chosen, or today at first.
     */
    private void setFromDate() {
        IsFromDate = true;
        IsToDate = false;
        DatePickerDialog dialog = new DatePickerDialog(this, DatePickFromDate, myCalendarFromDate
                .get(Calendar.YEAR), myCalendarFromDate.get(Calendar.MONTH),
                myCalendarFromDate.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current time, so the earliest date that can be picked is today.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();
    }

    private void setToDate() {
        IsFromDate = false;
        IsToDate = true;
        DatePickerDialog dialog = new DatePickerDialog(this, DatePickToDate, myCalendarToDate
                .get(Calendar.YEAR), myCalendarToDate.get(Calendar.MONTH),
                myCalendarToDate.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Requests the country, syllabus and subject lists only when a connected network is found;
     * with no connection nothing is requested, and the spinners get no adapters.
     */
    private void CallApiToGetIds() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        if (activeNetwork != null && activeNetwork.isConnected()) {
            GetDataService client = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<CourseFilterModel> call = client.GetFilterIds("application/json");
            call.enqueue(new retrofit2.Callback<CourseFilterModel>() {
                @Override
                public void onResponse(Call<CourseFilterModel> call, Response<CourseFilterModel> response) {
                    // A body means success: the lists replace the fields, are cached as JSON for
                    // later restore-path opens, and the spinners are built with the profile
                    // country selected.
                    if (response.body() != null) {
                        isUpcomingClassServerInteracted = true;
                        countryList = response.body().getControlsData().getCountries();
                        syllabusList = response.body().getControlsData().getSyllabus();
                        subjectList = response.body().getControlsData().getSubject();
                        saveCountryList(countryList, "country_list");
                        saveSyllabusList(syllabusList, "syllabus_list");
                        saveSubjectList(subjectList, "subject_list");
                        selectCountry();

                        /*Default select */
                        if (!CountryName.equalsIgnoreCase("")) {
                            if (CountryName.equals("India")) {
                                countryId = 1;
                            } else {
                                countryId = 2;
                            }
                            Country.setSelection(countryId);
                        } else {
                            Country.setSelection(countryId);
                        }
                        selectSyllabus(countryId);
                        // Subject list for syllabus ID 0, which leaves the placeholder until a
                        // syllabus is picked.
                        selectSubjects(0);
                    } else if (response.errorBody() != null) {
                        try {
                            // A 401 issues the same request again from inside the callback; any
                            // other error shows the raw error body text in a toast.
                            if (response.code() == 401) {
                                CallApiToGetIds();
                            } else {
                                String jsonresponse = response.errorBody().string();
                                Toast.makeText(UpcomingFilterActivity.this, jsonresponse, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Network or conversion failures are ignored, which leaves the spinners without
                // adapters.
                @Override
                public void onFailure(Call<CourseFilterModel> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Serialises the list with Gson into default shared preferences under the given key; apply()
     * writes asynchronously, unlike the commit() calls used for the filter values.
     */
    public void saveCountryList(ArrayList<CountryIds> countryList, String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(countryList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Gson returns null when the key is missing, so callers get null rather than an empty list
     * before the first successful fetch.
     */
    public ArrayList<CountryIds> getCountryList(String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = mPrefs.getString(key, null);
        Type type = new TypeToken<ArrayList<CountryIds>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void saveSyllabusList(ArrayList<SyllabusIds> syllabusList, String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(syllabusList);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<SyllabusIds> getSyllabusList(String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = mPrefs.getString(key, null);
        Type type = new TypeToken<ArrayList<SyllabusIds>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void saveSubjectList(ArrayList<SubjectIds> subjectList, String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(subjectList);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<SubjectIds> getSubjectList(String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = mPrefs.getString(key, null);
        Type type = new TypeToken<ArrayList<SubjectIds>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the flag makes the next open with no saved country take the profile-default
        // path again.
        isUpcomingClassServerInteracted = false;
    }

    /**
     * Puts the form back to the profile defaults without touching saved preferences: the profile
     * country (India is 1, anything else 2), placeholder syllabus and subject, no dates, and the
     * profile grades.
     */
    private void resetData() {
        isUpcomingClassServerInteracted = false;
        CountryName = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getCountry();
        if (CountryName.equals("India")) {
            countryId = 1;
        } else {
            countryId = 2;
        }
        Country.setSelection(countryId);
        Syllabus.setSelection(0);
        Subject.setSelection(0);
        syllabusId = 0;
        subjectId = 0;
        fromDate.setText("");
        toDate.setText("");
        Grade.setText("");
        // A fresh boolean array already starts all false, so the loop below changes nothing.
        gradesbooleanArray = new boolean[occupation_arrays.length];
        for (int i = 0; i < grades_array.length; i++) {
            // Clear the checked state of previously selected grades.
            if (gradesSelected.contains(grades_array[i])) {
                gradesbooleanArray[i] = false;
            }
        }
        // gradesSelected is emptied before the profile grades are parsed, so the result matches
        // only the profile.
        gradesSelected.clear();
        userData = MyUtility.gimmeUserDataFromSharedPref(this);
        if (userData != null) {
            data = userData.getControlsData().getLsv_userdetails();
            gradesarr = data.getGrade();
            grades = TextUtils.join(",", gradesarr);
        }

        ArrayList<String> gradeList = new ArrayList<>(Arrays.asList(grades_array));
        // Same label-to-number mapping as in init; every profile grade must be a handled label or
        // a number from 1 to 14, or parseInt throws.
        if (grades.trim() != null && !grades.trim().isEmpty() && !grades.trim().equals("null")) {
            ArrayList gradeIds = new ArrayList();
            String[] mylist = grades.split(",");
            List gradeStringList = Arrays.asList(mylist);
            gradeIds.addAll(gradeStringList);
            for (int i = 0; i < mylist.length; i++) {
                if (gradeStringList.contains("1st")) {
                    gradeStringList.set(gradeStringList.indexOf("1st"), "1");
                } else if (gradeStringList.contains("2nd")) {
                    gradeStringList.set(gradeStringList.indexOf("2nd"), "2");
                } else if (gradeStringList.contains("3rd")) {
                    gradeStringList.set(gradeStringList.indexOf("3rd"), "3");
                } else if (gradeStringList.contains("4th")) {
                    gradeStringList.set(gradeStringList.indexOf("4th"), "4");
                } else if (gradeStringList.contains("5th")) {
                    gradeStringList.set(gradeStringList.indexOf("5th"), "5");
                } else if (gradeStringList.contains("6th")) {
                    gradeStringList.set(gradeStringList.indexOf("6th"), "6");
                } else if (gradeStringList.contains("7th")) {
                    gradeStringList.set(gradeStringList.indexOf("7th"), "7");
                } else if (gradeStringList.contains("8th")) {
                    gradeStringList.set(gradeStringList.indexOf("8th"), "8");
                } else if (gradeStringList.contains("9th")) {
                    gradeStringList.set(gradeStringList.indexOf("9th"), "9");
                } else if (gradeStringList.contains("10th")) {
                    gradeStringList.set(gradeStringList.indexOf("10th"), "10");
                } else if (gradeStringList.contains("11th")) {
                    gradeStringList.set(gradeStringList.indexOf("11th"), "11");
                } else if (gradeStringList.contains("12th")) {
                    gradeStringList.set(gradeStringList.indexOf("12th"), "12");
                } else if (gradeStringList.contains("UnderGraduates")) {
                    gradeStringList.set(gradeStringList.indexOf("UnderGraduates"), "13");
                } else if (gradeStringList.contains("Graduates")) {
                    gradeStringList.set(gradeStringList.indexOf("Graduates"), "14");
                } else if (gradeStringList.contains("Under Graduates")) {
                    gradeStringList.set(gradeStringList.indexOf("Under Graduates"), "13");
                }
            }
            isGradeSelected = false;
            gradesSelectedIds.addAll(gradeIds);
            for (int i = 0; i < gradeStringList.size(); i++) {
                gradesSelected.add(gradeList.get(Integer.parseInt((String) gradeStringList.get(i)) - 1));
            }
            gradesbooleanArray = new boolean[grades_array.length];
            for (int i = 0; i < 14; i++) {
                // Set the positive value in array.
                if (gradesSelected.contains(grades_array[i])) {
                    gradesbooleanArray[i] = true;
                }
            }
            // The Grade text equals the profile grade set again, which lets validate's
            // default-form test treat it as unchanged.
            Grade.setText(TextUtils.join(",", gradesSelected));
        }
    }
}
