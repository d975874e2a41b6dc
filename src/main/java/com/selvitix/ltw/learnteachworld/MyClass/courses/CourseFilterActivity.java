/*
 * Lets the user narrow the course list by country, syllabus, subject, grades and a from/to date
 * range, then restarts MyClasses with the result. On start, init loads either the saved filter
 * from six preference files or the profile country and grades, and fills the spinners from a
 * server call or from Gson-cached lists. The spinner listeners chain downward: a country rebuilds
 * the syllabus list, and a syllabus rebuilds the subject list. Parallel ID lists map adapter
 * positions back to server IDs. Submit runs validate, which saves or wipes the filter; static
 * flags carry state between openings of the screen.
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

/**
 * Screen state lives in instance fields shared by the listeners, dialogs and validate; only the
 * static flags outlive finish, so they link one opening of this screen to the next while the
 * process lives.
 */
public class CourseFilterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The pattern gives a two-digit day, a three-letter English month and a four-digit year joined
     * by hyphens; the shared sdf both writes picked dates in updateDate and parses them back in
     * validate, so those two uses must agree on it.
     */
    static String dateFormat = "dd-MMM-yyyy";
    static SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);

    Spinner Country, Syllabus, Subject;
    TextView Grade;


    Button submit;
    TextView fromDate, toDate, reset;
    DatePickerDialog.OnDateSetListener DatePickFromDate, DatePickToDate;

    ImageView back;
    RecyclerView recyclerView;
    RelativeLayout fromDateLyt, toDateLyt, rel_lyt;
    /**
     * Set true by a normal submit and false by a reset submit; validate reads it to decide whether
     * an all-default submit should wipe the saved filter.
     */
    public static boolean isCourseFilterApplied = false;
    /**
     * True once the server lists have been fetched and cached; while true and no country is saved,
     * init skips the profile lookup and the server call and builds the spinners from the cache.
     * Back and Reset set it false again.
     */
    public static boolean isServerInteracted = false;
    SharedPrefUserData userData;
    /**
     * Set by Reset; once a submit has happened (isChangesSubmited), the next syllabus or subject
     * selection event forces that spinner back to its placeholder and clears the matching flag.
     */
    static boolean isSyllabusSelected=false;
    static boolean isSubjectSelected=false;
    /**
     * Set true by a normal submit and never cleared in this class, so after the first submit in a
     * process every later Reset takes the forcing path in the syllabus and subject listeners.
     */
    static boolean isChangesSubmited=false;

    /**
     * Current server IDs, with 0 meaning nothing chosen; validate saves all three as they are, 0
     * included. spCountryId keeps the saved country so the country listener can tell whether the
     * saved syllabus and subject still apply.
     */
    int syllabusId, subjectId, spCountryId;
    /**
     * Labels of the checked grades and their grade numbers; both lists are final, so every update
     * clears and refills them in place.
     */
    final ArrayList gradesSelected = new ArrayList();
    final ArrayList gradesSelectedIds = new ArrayList();

    String[] occupation_arrays;
    String[] grade_array;
    String from_date, to_date;
    /**
     * countryId is used both as the country spinner position and as the country ID matched against
     * syllabus entries, so the country with ID k has to sit at index k-1 of countryList.
     */
    int countryId,IndiasyllabusId,USAsyllabusId;
    /**
     * Integer grade numbers rebuilt by the grade dialog's Done button.
     */
    ArrayList listOfGradeIds= new ArrayList();
    ArrayList<SubjectIds> subjectList;
    ArrayList<CountryIds> countryList;
    ArrayList<SyllabusIds> syllabusList;
    /**
     * Server IDs of the syllabus and subject spinner entries in adapter order without the
     * placeholder: adapter position p maps to index p-1.
     */
    ArrayList<Integer> syllabusIdsList,subjectIdsList;
    /**
     * Index plus one is the grade number, so 'UnderGraduates' at index 12 is grade 13; the parsing
     * loops and the Done handler both depend on this order.
     */
    final String[] grades_array = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "UnderGraduates", "Graduates"};
    boolean isGradeSelected = false;
    /**
     * Tell updateDate which field the open picker belongs to; setFromDate and setToDate each make
     * exactly one of them true.
     */
    boolean IsFromDate = false;
    boolean IsToDate = false;
    /**
     * Checked state for the grade dialog, index-aligned with grades_array; it stays null until a
     * grade string is parsed or Done is pressed.
     */
    boolean[] gradesbooleanArray;
    /**
     * Both calendars start at the current time; each picker opens on its own calendar, which keeps
     * the last day picked for it.
     */
    Calendar myCalendarFromDate = Calendar.getInstance();
    Calendar myCalendarToDate = Calendar.getInstance();
        private boolean value=false;
    /**
     * The manager is taken at construction; validate uses it to pop the whole fragment back stack
     * before starting MyClasses.
     */
    FragmentManager fragmentManager;
    final FragmentTransaction fragmentTransaction ;

    final AvailableClassesFragment myFragment = new AvailableClassesFragment();
    /**
     * While true, a placeholder event on the syllabus or subject spinner is turned into the saved
     * entry; init sets it only when all three saved IDs are non-zero, and the country listener
     * keeps it only while the shown country equals the saved one.
     */
    boolean isItemClicked = false;
    String locale;


    public CourseFilterActivity() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    SharedPrefUserData.UserData data;
    /**
     * Profile country name; within init only the profile branch sets it, and a non-empty value is
     * what makes init call the server instead of reading the cache.
     */
    String CountryName ="";
    /**
     * Comma-joined grade labels from the saved filter or the profile; validate compares the shown
     * grade text against it to spot an unchanged reset.
     */
    String grades= "";
    List<String> gradesarr = new ArrayList<String>();
    /**
     * Set by Reset and read by validate; selectCountry and the grade dialog's Done button clear
     * it.
     */
    boolean isResetButtonClicked=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_filter);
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
        // The grade dialog lists occupation_arrays, so it points at the fixed grade labels.
        occupation_arrays = grades_array;
        recyclerView = (RecyclerView) findViewById(R.id.grades_tag_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false));

        // A saved country of 0 means no filter is stored, which is also what a reset submit leaves
        // behind by clearing this file.
        SharedPreferences countrySp = getSharedPreferences("CountryId", Context.MODE_PRIVATE);
        countryId = countrySp.getInt("Country", 0);

        // Profile branch: nothing saved and the lists not yet fetched in this process; the profile
        // country and grades become the defaults.
        if(countryId==0&&!isServerInteracted) {

            CountryName = MyUtility.gimmeUserDataFromSharedPref(CourseFilterActivity.this).getControlsData().getLsv_userdetails().getCountry();


            userData = MyUtility.gimmeUserDataFromSharedPref(CourseFilterActivity.this);
            if (userData != null) {
                data = userData.getControlsData().getLsv_userdetails();

                gradesarr = data.getGrade();
                grades= TextUtils.join(",",gradesarr);

            }


        } else {

            // Saved-filter branch, also taken with no saved country when the lists are cached;
            // spCountryId remembers the saved country for the country listener.
            spCountryId = countryId;

            SharedPreferences syllabusSp = getSharedPreferences("SyllabusId", Context.MODE_PRIVATE);
            syllabusId = syllabusSp.getInt("Syllabus", 0);

            SharedPreferences subscription = getSharedPreferences("SubjectId", Context.MODE_PRIVATE);
            subjectId = subscription.getInt("Subject", 0);

            SharedPreferences fromDatesp = getSharedPreferences("FromDate", Context.MODE_PRIVATE);
            // The dates are read in the server form validate stored; a missing key gives an empty
            // string here, so from_date and to_date are non-null on this branch.
            from_date = fromDatesp.getString("fromdate", "");

            SharedPreferences toDatesp = getSharedPreferences("ToDate", Context.MODE_PRIVATE);
            to_date = toDatesp.getString("todate", "");


            SharedPreferences gradesArrayList = getSharedPreferences("CourseGrade", Context.MODE_PRIVATE);
            grades = gradesArrayList.getString("grade", "");
            // With no saved grades, the profile grades become the default selection.
            if (grades.isEmpty()) {
                userData = MyUtility.gimmeUserDataFromSharedPref(CourseFilterActivity.this);
                if (userData != null) {
                    data = userData.getControlsData().getLsv_userdetails();
                    gradesarr = data.getGrade();
                    grades = TextUtils.join(",", gradesarr);
                }
            }
        }
        List<String> myArr;


        myArr = new ArrayList<>(Arrays.asList(grades_array));
        List myList3 = null;
        // An empty string or the literal text 'null' leaves no grade checked, the grade text
        // unchanged and gradesbooleanArray null.
        if (grades.trim()==null||grades.trim().isEmpty()
                ||grades.trim().equals("null")) {

        }else{


            // Arrays.asList returns a fixed-size list backed by myArr2, so the set calls below
            // rewrite that array in place; gradesSelectedIds8 copies the labels before they are
            // replaced.
            ArrayList gradesSelectedIds8 = new ArrayList();
            String myArr2[] = grades.split(",");
            myList3 = Arrays.asList(myArr2);
            List finalMyList = myList3;
            gradesSelectedIds8.addAll(myList3);
            // replace grade labels with their 1-based grade numbers
            int i;
            // Each pass converts only the first label found in this chain, so running one pass per
            // element converts them all. For example, '3rd,1st' becomes '3,1' in two passes, '1st'
            // first and then '3rd'. The 'Graduates' test is an exact element match and never hits
            // 'UnderGraduates'.
            for (i = 0; i < myArr2.length; i++) {
                if (finalMyList.contains("1st")) {
                    int index;
                    index = finalMyList.indexOf("1st");
                    finalMyList.set(index, "1");
                } else if (finalMyList.contains("2nd")) {
                    int index;
                    index = finalMyList.indexOf("2nd");
                    finalMyList.set(index, "2");
                } else if (finalMyList.contains("3rd")) {
                    int index;
                    index = finalMyList.indexOf("3rd");
                    finalMyList.set(index, "3");
                } else if (finalMyList.contains("4th")) {
                    int index;
                    index = finalMyList.indexOf("4th");
                    finalMyList.set(index, "4");
                } else if (finalMyList.contains("5th")) {
                    int index;
                    index = finalMyList.indexOf("5th");
                    finalMyList.set(index, "5");
                } else if (finalMyList.contains("6th")) {
                    int index;
                    index = finalMyList.indexOf("6th");
                    finalMyList.set(index, "6");
                } else if (finalMyList.contains("7th")) {
                    int index;
                    index = finalMyList.indexOf("7th");
                    finalMyList.set(index, "7");
                } else if (finalMyList.contains("8th")) {
                    int index;
                    index = finalMyList.indexOf("8th");
                    finalMyList.set(index, "8");
                } else if (finalMyList.contains("9th")) {
                    int index;
                    index = finalMyList.indexOf("9th");
                    finalMyList.set(index, "9");
                } else if (finalMyList.contains("10th")) {
                    int index;
                    index = finalMyList.indexOf("10th");
                    finalMyList.set(index, "10");
                } else if (finalMyList.contains("11th")) {
                    int index;
                    index = finalMyList.indexOf("11th");
                    finalMyList.set(index, "11");
                } else if (finalMyList.contains("12th")) {
                    int index;
                    index = finalMyList.indexOf("12th");
                    finalMyList.set(index, "12");
                } else if (finalMyList.contains("UnderGraduates")) {
                    int index;
                    index = finalMyList.indexOf("UnderGraduates");
                    finalMyList.set(index, "13");
                } else if (finalMyList.contains("Graduates")) {
                    int index;
                    index = finalMyList.indexOf("Graduates");
                    finalMyList.set(index, "14");
                } else if (finalMyList.contains("Under Graduates")) {
                    int index;
                    index = finalMyList.indexOf("Under Graduates");
                    finalMyList.set(index, "13");
                }

            }
            isGradeSelected = false;
            // gradesSelectedIds receives the original label strings here; the Done handler later
            // replaces them with integer grade numbers.
            gradesSelectedIds.addAll(gradesSelectedIds8);
            // Every element must now be a number from 1 to 14, because parseInt and the index
            // lookup run on it; each number turns back into its label, so '13' gives
            // grades_array[12], and input spelled 'Under Graduates' comes out as 'UnderGraduates'.
            for (i = 0; i < finalMyList.size(); i++) {

                gradesSelected.add(myArr.get(Integer.parseInt((String) finalMyList.get(i)) - 1));



            }

            // Pre-checks the dialog items that match the parsed labels.
            gradesbooleanArray = new boolean[grades_array.length];
            int j;
            for (j = 0; j < grades_array.length; j++) {
                if (gradesSelected.contains(grades_array[j])) {
                    gradesbooleanArray[j] = true;
                }
            }

            // This label text is what validate saves under CourseGrade and what a later init
            // parses again.
            Grade.setText(TextUtils.join(",", gradesSelected));


        }



        // Only a fully saved filter lets placeholder events restore the saved syllabus and
        // subject.
        if (countryId!=0&&syllabusId!=0&&subjectId!=0){
            isItemClicked=true;
        }

        // Each listener stores the picked day in its own calendar and then calls updateDate, which
        // writes the field the flags point to.
        DatePickFromDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarFromDate.set(Calendar.YEAR, year);
                myCalendarFromDate.set(Calendar.MONTH, monthOfYear);
                myCalendarFromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateDate(year, monthOfYear,dayOfMonth);

            }


        };
        DatePickToDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarToDate.set(Calendar.YEAR, year);
                myCalendarToDate.set(Calendar.MONTH, monthOfYear);
                myCalendarToDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateDate(year, monthOfYear,dayOfMonth);
            }

        };





        // A profile country name sends init to the server; otherwise the cached lists are read,
        // and each getter returns null when nothing was saved under its key, since Gson.fromJson
        // returns null for a null string.
        if (!CountryName.equalsIgnoreCase("")) {
            CallApiToGetIds();
        }else if(countryList==null){
            countryList = getCountryList("country_list");
            syllabusList = getSyllabusList("syllabus_list");
            subjectList = getSubjectList("subject_list");
            selectCountry();
            // CountryName is empty on this branch, so only the else part runs and the saved
            // country ID is used as the spinner position.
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

            // Building the lists for the saved IDs lets the listeners find and restore the saved
            // syllabus and subject.
            selectSyllabus(countryId);
            selectSubjects(syllabusId);


            // The dates are null only when the profile branch ran; otherwise the stored server
            // form is turned back into display text by MyUtility.
            if (from_date != null) {
                fromDate.setVisibility(View.VISIBLE);
                fromDate.setText(MyUtility.convertUtcToFilterDate(from_date));
            }

            if (to_date != null) {
                toDate.setVisibility(View.VISIBLE);
                toDate.setText(MyUtility.convertUtcToFilterDate(to_date));
            }
        }





        // The spinner position becomes countryId. isItemClicked stays true only while the shown
        // country equals the saved one, so choosing another country stops the saved syllabus and
        // subject from coming back; the syllabus adapter is then rebuilt for the new country.
        Country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Country.setSelection(position);
                countryId = Country.getSelectedItemPosition();
                isItemClicked = spCountryId == countryId;
                selectSyllabus(countryId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Syllabus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Case order matters: a Reset after an earlier submit wins, then restoring the
                // saved syllabus on a placeholder event, then a real choice. The restore picks
                // position i+1 because of the placeholder at 0, and that new selection comes back
                // here through the last case.
                if (CourseFilterActivity.this.isSyllabusSelected&&CourseFilterActivity.this.isChangesSubmited) {
                    Syllabus.setSelection(0);
                    CourseFilterActivity.this.isSyllabusSelected=false;
                    // selectSubjects(0) leaves only the placeholder unless some subject has
                    // syllabus ID 0.
                    selectSubjects(0);
                }
                else if (position == 0 &&
                        isItemClicked) {
                    for (int i = 0; i < syllabusIdsList.size(); i++) {
                        if (syllabusId ==
                                syllabusIdsList.get(i)) {
                            Syllabus.setSelection(i + 1, true);
                        }

                    }
                } else {
                    int prevSyllabusId=0;
                    Syllabus.setSelection(position);
                    // The position is only a fallback; the loop replaces it with the ID of the
                    // entry whose country and name match the shown text, the last match winning.
                    // For the placeholder at position 0, no entry normally matches and syllabusId
                    // stays 0.
                    syllabusId = Syllabus.getSelectedItemPosition();
                    String Selectedsyllabus = Syllabus.getSelectedItem().toString();

                    for (int i = 0; i < syllabusList.size(); i++) {
                        if (countryId == syllabusList.get(i).getCountryID()
                                && syllabusList.get(i).getSyllabusName().equals(Selectedsyllabus)) {
                            syllabusId = syllabusList.get(i).getSyllabusID();
                        }
                    }

                    selectSubjects(syllabusId);
                    // Compared with the saved syllabus: a different choice drops the subject to 0,
                    // while returning to the saved one restores the saved subject ID for the
                    // subject listener to select.
                    SharedPreferences syllabusSp = getSharedPreferences("SyllabusId", Context.MODE_PRIVATE);
                    prevSyllabusId = syllabusSp.getInt("Syllabus", 0);
                    if (syllabusId!=prevSyllabusId)
                        subjectId = 0;
                    else {
                        SharedPreferences subscription = getSharedPreferences("SubjectId", Context.MODE_PRIVATE);
                        subjectId = subscription.getInt("Subject", 0);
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


                // Same three cases as the syllabus listener, checked against subjectIdsList and
                // the saved subject ID.
                if (CourseFilterActivity.this.isSubjectSelected&&CourseFilterActivity.this.isChangesSubmited) {
                    Subject.setSelection(0);
                    CourseFilterActivity.this.isSubjectSelected=false;
                }
                else if (position == 0 && isItemClicked) {
                    for (int i = 0; i < subjectIdsList.size(); i++) {
                        if (subjectId ==
                                subjectIdsList.get(i)) {
                            Subject.setSelection(i + 1, true);
                        }

                    }
                } else {
                    Subject.setSelection(position);
                    // The position is a fallback replaced by the ID of the subject with the shown
                    // name under the current syllabusId; the placeholder normally leaves 0.
                    subjectId = Subject.getSelectedItemPosition();
                    String SelectedSubject = Subject.getSelectedItem().toString();

                    for (int i = 0; i < subjectList.size(); i++) {
                        if (syllabusId == subjectList.get(i).getSyllabusID() &&
                                subjectList.get(i).getSubjectName().equals(SelectedSubject)) {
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
     * Position 0 is the 'Country' placeholder and position i+1 is countryList[i], so countryList
     * must be non-null here. Every position is enabled, dropdown rows are drawn in black, and a
     * pending Reset flag is cleared.
     */
    private void selectCountry() {

        List<String> countriesList = new ArrayList<String>();
        countriesList.add("Country");


        for (int i = 0; i < countryList.size(); i++) {


            countriesList.add(countryList.get(i).getCountry1());

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_disable_text, countriesList) {
            @Override
            public boolean isEnabled(int position) {
                if (position < 0) {
                    return false;
                } else {
                    return true;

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
        dataAdapter.setDropDownViewResource(R.layout.spinner_disable_text);
        Country.setAdapter(dataAdapter);
        if (isResetButtonClicked){
            isResetButtonClicked=false;
        }
    }

    /**
     * Keeps syllabusIdsList aligned with the adapter minus its placeholder. Example: syllabi A (ID
     * 7, country 1) and B (ID 9, country 2) with countryId 1 give the entries 'Syllabus', A and
     * the list [7].
     */
    private void selectSyllabus(int countryId) {

        List<String> syllabusNameList = new ArrayList<String>();
        syllabusNameList.add("Syllabus");

        // Cleared first so IDs from the previous country never remain.
        syllabusIdsList.clear();
        for (int i = 0; i < syllabusList.size(); i++) {
            if (countryId == syllabusList.get(i).getCountryID()) {
                syllabusNameList.add(syllabusList.get(i).getSyllabusName());
                syllabusIdsList.add(syllabusList.get(i).getSyllabusID());
            }
        }


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_disable_text, syllabusNameList) {
            @Override
            public boolean isEnabled(int position) {
                if (position < 0) {
                    return false;
                } else {
                    return true;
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
        dataAdapter.setDropDownViewResource(R.layout.spinner_disable_text);
        Syllabus.setAdapter(dataAdapter);
    }

    /**
     * Same pattern as selectSyllabus, filtered by syllabus ID: subjectIdsList holds the IDs behind
     * positions 1 and up, and syllabus ID 0 normally yields just the 'Subject' placeholder.
     */
    private void selectSubjects(int syllabusId) {
        List<String> subjectNameList = new ArrayList<String>();

        subjectIdsList.clear();
        subjectNameList.add("Subject");
        for (int i = 0; i < subjectList.size(); i++) {
            if (syllabusId == subjectList.get(i).getSyllabusID()) {
                subjectNameList.add(subjectList.get(i).getSubjectName());
                subjectIdsList.add(subjectList.get(i).getSubjectID());
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_disable_text, subjectNameList) {
            @Override
            public boolean isEnabled(int position) {
                if (position < 0) {
                    return false;
                } else {
                    return true;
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
        dataAdapter.setDropDownViewResource(R.layout.spinner_disable_text);
        Subject.setAdapter(dataAdapter);
    }

    /**
     * The text comes from the calendar the date listener just set, formatted with sdf; the year,
     * month and day are already in that calendar.
     */
    private void updateDate(int year,int month,int dayOfMonth) {

        if (IsFromDate) {
            fromDate.setVisibility(View.VISIBLE);
            fromDate.setText(sdf.format(myCalendarFromDate.getTime()));

        } if (IsToDate) {
            toDate.setVisibility(View.VISIBLE);
            toDate.setText(sdf.format(myCalendarToDate.getTime()));

        }
    }


    /**
     * Checked items start from gradesbooleanArray, and every tap edits gradesSelected at once,
     * while Done rebuilds the boolean array, the integer grade numbers and the shown text from
     * gradesSelected.
     */
    private void gradesSelectDialog(String grades_array []) {


        occupation_arrays = grades_array;

        AlertDialog builder = new AlertDialog.Builder(this)
                .setMultiChoiceItems(occupation_arrays, gradesbooleanArray, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {

                            // The HashSet drops duplicates, but refilling from it leaves
                            // gradesSelected in the set's iteration order, so the joined text need
                            // not follow tap order or grade order.
                            HashSet<String> listgradesSelected = new HashSet<String>();
                            HashSet<String> listgradesSelectedIds = new HashSet<String>();

                            gradesSelected.add(occupation_arrays[which]);

                            listgradesSelected.addAll(gradesSelected);

                            gradesSelected.clear();

                            gradesSelected.addAll(listgradesSelected);


                            // Stores which+1, the grade number, as a string; unchecking leaves it
                            // in place, but Done rebuilds gradesSelectedIds from the labels.
                            gradesSelectedIds.add(String.valueOf(which + 1));

                            listgradesSelectedIds.addAll(gradesSelectedIds);


                            gradesSelectedIds.clear();

                            gradesSelectedIds.addAll(listgradesSelectedIds);

                            isGradeSelected = true;

                        } else {

                            gradesSelected.remove(occupation_arrays[which]);
                            isGradeSelected = true;

                        }
                    }
                }).setPositiveButton("Done!", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        listOfGradeIds.clear();
                        // Both loops walk grades_array in order, so listOfGradeIds comes out
                        // sorted: labels '3rd' and '1st' give [1, 3].
                        gradesbooleanArray = new boolean[occupation_arrays.length];
                        int j;
                        for (j = 0; j < grades_array.length; j++) {
                            if (gradesSelected.contains(grades_array[j])) {
                                gradesbooleanArray[j] = true;
                            }
                        }
                        for (int k = 0; k < grades_array.length; k++) {
                            if (gradesSelected.contains(grades_array[k])) {
                                listOfGradeIds.add(k + 1);
                            }
                        }

                        gradesSelectedIds.clear();
                        gradesSelectedIds.addAll(listOfGradeIds);

                        // The text follows gradesSelected's order, not the sorted grade numbers.
                        Grade.setText(TextUtils.join(",", gradesSelected));

                        if (isResetButtonClicked){
                            isResetButtonClicked=false;
                        }
                    }
                }).create();
        
        builder.show();
        

    }

    /**
     * Chooses between a reset submit and a normal submit, then starts MyClasses with extras title
     * '' and frgToLoad 1 and finishes. contryId maps the profile country as init does, 'India' to
     * 1 and any other non-empty name to 2, with 0 for an empty name.
     */
    private void validate() {

        CountryName = MyUtility.gimmeUserDataFromSharedPref(CourseFilterActivity.this).getControlsData().getLsv_userdetails().getCountry();

        int contryId;
        if (!CountryName.equalsIgnoreCase("")) {
            if (CountryName.equals("India")) {
                contryId = 1;
            } else {
                contryId = 2;
            }
        }else{
            contryId=0;
        }


        // An already applied filter, or a pending Reset, is handled as a reset when it is submitted
        // with all of these: no dates, the profile's country, no syllabus, no subject, and grade
        // text equal to the grades string read at start.
        if (isCourseFilterApplied || isResetButtonClicked) {
            // Example: after Reset with profile country 'India' and grades '1st,2nd', both date
            // fields are empty, countryId is 1, both IDs are 0 and the text is '1st,2nd', so the
            // submit wipes the saved filter. Picking any syllabus makes syllabusId non-zero, the
            // second test holds, and the submit saves instead.
            if (fromDate.getText().toString().trim().isEmpty() && toDate.getText().toString().trim().isEmpty() &&
            countryId==contryId&&syllabusId == 0 && subjectId == 0 && grades.equals(Grade.getText().toString().trim())) {
                isResetButtonClicked = true;
            } else if (!fromDate.getText().toString().trim().isEmpty() || !toDate.getText().toString().trim().isEmpty() || countryId!=0 ||
                    syllabusId != 0 || subjectId != 0) {
                isResetButtonClicked = false;
            }

        }


        // Resets the spinners and IDs, then commits cleared copies of all six filter files, so the
        // next init finds country 0 and takes the profile or cache branch.
        if (isResetButtonClicked){

            CountryName = MyUtility.gimmeUserDataFromSharedPref(CourseFilterActivity.this).getControlsData().getLsv_userdetails().getCountry();
            if (!CountryName.equalsIgnoreCase("")) {
                if (CountryName.equals("India")) {
                    countryId = 1;
                } else {
                    countryId = 2;
                }
                Country.setSelection(countryId);
            }
            Syllabus.setSelection(0);
            Subject.setSelection(0);
            subjectId=0;
            syllabusId=0;
            fromDate.setText("");
            toDate.setText("");

            SharedPreferences.Editor fromDateandtime = getSharedPreferences("FromDate", Context.MODE_PRIVATE).edit();
            fromDateandtime.clear();
            fromDateandtime.commit();

            SharedPreferences.Editor toDateandtime = getSharedPreferences("ToDate", Context.MODE_PRIVATE).edit();
            toDateandtime.clear();
            toDateandtime.commit();

            SharedPreferences.Editor CourseGrade = getSharedPreferences("CourseGrade", Context.MODE_PRIVATE).edit();
            CourseGrade.clear();
            CourseGrade.commit();

            SharedPreferences.Editor country = getSharedPreferences("CountryId", Context.MODE_PRIVATE).edit();
            country.clear();
            country.commit();


            SharedPreferences.Editor syllabusSp = getSharedPreferences("SyllabusId", Context.MODE_PRIVATE).edit();
            syllabusSp.clear();
            syllabusSp.commit();

            SharedPreferences.Editor subject = getSharedPreferences("SubjectId", Context.MODE_PRIVATE).edit();
            subject.clear();
            subject.commit();

            Intent intent = new Intent(this, MyClasses.class);
            // Empties this activity's fragment back stack before MyClasses is started.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            intent.putExtra("title", "");
            intent.putExtra("frgToLoad", 1);
            isCourseFilterApplied = false;
            startActivity(intent);
            finish();
        }else {

            boolean flag = true;
            Date d1 = null;
            Date d2 = null;
            try {
                // An empty field throws ParseException, leaving that date null; a failing from
                // field also skips the to field. So the order check runs only when both dates
                // parse, and equal dates pass because before is strict.
                d1 = sdf.parse(fromDate.getText().toString());
                d2 = sdf.parse(toDate.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1 != null && d2 != null) {
                if (d2.before(d1)) {
                    // A failed check saves nothing and the screen stays open.
                    MyUtility.gimmeToastMessage(this, "To date should be greater than From date ");
                    flag=false;
                    return;
                }
            }

            // Each date is saved in the form MyUtility.convertDateToUTCToSendServer returns, which
            // init reads back; an empty field clears its file in the block further down instead.
            if (!fromDate.getText().toString().trim().isEmpty()) {
                SharedPreferences.Editor fromDateandtime = getSharedPreferences("FromDate", Context.MODE_PRIVATE).edit();

                String fromDate_Str = MyUtility.convertDateToUTCToSendServer(fromDate.getText().toString());
                fromDateandtime.putString("fromdate", fromDate_Str);
                fromDateandtime.commit();
            }

            if (!toDate.getText().toString().trim().isEmpty()) {

                SharedPreferences.Editor toDateandtime = getSharedPreferences("ToDate", Context.MODE_PRIVATE).edit();
                String toDate_Str = MyUtility.convertDateToUTCToSendServer(toDate.getText().toString());
                toDateandtime.putString("todate", toDate_Str);
                toDateandtime.commit();
            }
            // The grade text is saved as shown, comma-joined labels that init parses back into
            // dialog state.
            if (!Grade.getText().toString().trim().isEmpty()) {
                SharedPreferences.Editor CourseGrade = getSharedPreferences("CourseGrade", Context.MODE_PRIVATE).edit();

                CourseGrade.putString("grade", Grade.getText().toString());

                CourseGrade.commit();
            }

            if (fromDate.getText().toString().trim().isEmpty()) {
                SharedPreferences.Editor fromDateandtime = getSharedPreferences("FromDate", Context.MODE_PRIVATE).edit();

                fromDateandtime.clear();
                fromDateandtime.commit();
            }
            if (toDate.getText().toString().trim().isEmpty()) {
                SharedPreferences.Editor toDateandtime = getSharedPreferences("ToDate", Context.MODE_PRIVATE).edit();
                toDateandtime.clear();
                toDateandtime.commit();
            }

            if (Grade.getText().toString().trim().isEmpty()) {
                SharedPreferences.Editor CourseGrade = getSharedPreferences("CourseGrade", Context.MODE_PRIVATE).edit();

                CourseGrade.clear();
                CourseGrade.commit();
            }


            // The three IDs are always written, 0 included; a saved country of 0 makes the next
            // init treat the filter as absent.
            SharedPreferences.Editor country = getSharedPreferences("CountryId", Context.MODE_PRIVATE).edit();
            country.putInt("Country", countryId);
            country.commit();

            SharedPreferences.Editor syllabusSp = getSharedPreferences("SyllabusId", Context.MODE_PRIVATE).edit();
            syllabusSp.putInt("Syllabus", syllabusId);
            syllabusSp.commit();

            SharedPreferences.Editor subject = getSharedPreferences("SubjectId", Context.MODE_PRIVATE).edit();
            subject.putInt("Subject", subjectId);
            subject.commit();

            // flag is still true here, because the failed date check returns before this point.
            if (flag) {

                Intent intent = new Intent(this, MyClasses.class);
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                intent.putExtra("title", "");
                intent.putExtra("frgToLoad", 1);
                // Marks the filter as applied and submitted; these static flags steer the next
                // validate and the listeners' behaviour after a later Reset.
                isCourseFilterApplied = true;
                isChangesSubmited=true;
                startActivity(intent);
                finish();

            }

        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_filter:
                validate();
                break;
            case R.id.fromDate_course:
                setFromDate();
                break;
            case R.id.toDate_course:
                setToDate();
                break;
            case R.id.back_filter:
                isServerInteracted=false;
                finish();
                break;
            case R.id.grades:
                gradesSelectDialog(grades_array);
                break;
            case R.id.reset_filtet:
                this.isSyllabusSelected=true;
                this.isSubjectSelected=true;
                isResetButtonClicked=true;
                resetData();
                break;
            default:
                break;
        }
    }

    /**
     * Targets the from field and opens a picker on the from calendar with days before now
     * disabled; setToDate does the same for the to field. The order of the two dates is checked
     * only on submit.
     */
    private void setFromDate() {

        IsFromDate = true;
        IsToDate = false;
        DatePickerDialog dialog = new DatePickerDialog(CourseFilterActivity.this, DatePickFromDate, myCalendarFromDate
                .get(Calendar.YEAR), myCalendarFromDate.get(Calendar.MONTH),
                myCalendarFromDate.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();
    }

    private void setToDate() {

        IsFromDate = false;
        IsToDate = true;
        DatePickerDialog dialog = new DatePickerDialog(CourseFilterActivity.this, DatePickToDate, myCalendarToDate
                .get(Calendar.YEAR), myCalendarToDate.get(Calendar.MONTH),
                myCalendarToDate.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();


    }


    /**
     * Caches the list as Gson JSON in the default preferences under the given key; apply writes in
     * the background, unlike the commit used for the filter files.
     */
    public void saveCountryList(ArrayList<CountryIds> countryList, String Country) {
        SharedPreferences prefs			= PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor	= prefs.edit();
        Gson gson						= new Gson();
        String jsonCountryList			= gson.toJson(countryList);
        editor.putString(Country, jsonCountryList);
        editor.apply();
    }

    /**
     * Reads back what saveCountryList stored, returning null when the key is absent.
     */
    public ArrayList<CountryIds> getCountryList(String Country) {
        SharedPreferences prefs		= PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson					= new Gson();
        String jsonCountryList 		= prefs.getString(Country,null);
        Type type					= new TypeToken<ArrayList<CountryIds>>() {}.getType();
        return gson.fromJson(jsonCountryList, type);

    }
    public void saveSyllabusList(ArrayList<SyllabusIds> syllabusList, String Syllabus) {
        SharedPreferences prefs			= PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor	= prefs.edit();
        Gson gson						= new Gson();
        String jsonSyllabusList			= gson.toJson(syllabusList);
        editor.putString(Syllabus, jsonSyllabusList);
        editor.apply();

    }
    /**
     * The TypeToken keeps the element type, so Gson builds SyllabusIds objects rather than generic
     * maps; the subject getter below works the same way.
     */
    public ArrayList<SyllabusIds> getSyllabusList(String Syllabus) {
        SharedPreferences prefs 		= PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson 						= new Gson();
        String jsonSyllabusList			= prefs.getString(Syllabus,null);
        Type type						= new TypeToken<ArrayList<SyllabusIds>>() {}.getType();
        return gson.fromJson(jsonSyllabusList, type);

    }
    public void saveSubjectList(ArrayList<SubjectIds> subjectList, String Subject) {
        SharedPreferences prefs			= PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor	= prefs.edit();
        Gson gson						= new Gson();
        String jsonSubjectList			= gson.toJson(subjectList);
        editor.putString(Subject, jsonSubjectList);
        editor.apply();
    }

    public ArrayList<SubjectIds> getSubjectList(String Subject) {
        SharedPreferences prefs 		= PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson 						= new Gson();
        String jsonSubjectList			= prefs.getString(Subject,null);
        Type type						= new TypeToken<ArrayList<SubjectIds>>() {}.getType();
        return gson.fromJson(jsonSubjectList, type);
    }


    /**
     * With no connected network nothing is sent and the spinners are not filled; onFailure
     * likewise does nothing. On a body it marks isServerInteracted, caches all three lists for
     * later openings, fills the country spinner, selects the profile country and shows its syllabi
     * with subjects for syllabus ID 0.
     */
    private void CallApiToGetIds() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();


            if (networkInfo != null && networkInfo.isConnected()) {
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<CourseFilterModel> call = service.GetFilterIds("application/json");

            call.enqueue(new Callback<CourseFilterModel>() {
                @Override
                public void onResponse(Call<CourseFilterModel> call, Response<CourseFilterModel> response) {

                    if (response.body() != null) {
                        CourseFilterActivity.isServerInteracted=true;

                        countryList = response.body().getControlsData().getCountries();
                        syllabusList = response.body().getControlsData().getSyllabus();
                        subjectList = response.body().getControlsData().getSubject();
                        saveCountryList(countryList, "country_list");
                        saveSyllabusList(syllabusList, "syllabus_list");
                        saveSubjectList(subjectList, "subject_list");


                        selectCountry();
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
                        selectSubjects(0);

                    } else if (response.errorBody() != null) {
                        try {
                            // A 401 reply sends the same request again at once; any other error
                            // body is shown as a toast, and an IOException from reading it is
                            // caught below.
                            if (response.code() == 401){
                                CallApiToGetIds();
                            }else {
                                Toast.makeText(CourseFilterActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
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

    }


    @Override
    public void onBackPressed() {
        // After the default back handling closes the screen, the flag is cleared just as the back
        // icon does.
        super.onBackPressed();
        isServerInteracted=false;
    }

    /**
     * Restores the screen to profile defaults without saving: profile country ('India' 1, any
     * other name 2), spinner placeholders with IDs 0, empty dates and the profile grades reparsed
     * as init does. The saved filter files are cleared only when validate later takes the reset
     * path.
     */
    private void resetData(){
        isServerInteracted = false;
        CountryName = MyUtility.gimmeUserDataFromSharedPref(CourseFilterActivity.this).getControlsData().getLsv_userdetails().getCountry();
        if (CountryName.equals("India")) {
            countryId = 1;
        } else {
            countryId = 2;
        }
        Country.setSelection(countryId);
        Syllabus.setSelection(0);
        Subject.setSelection(0);
        syllabusId=0;
        subjectId=0;
        fromDate.setText("");
        toDate.setText("");
        Grade.setText("");


        // Starts from an all-false array so every grade is unchecked before the profile grades are
        // applied below.
        gradesbooleanArray = new boolean[occupation_arrays.length];
        int j;
        for (j = 0; j < grades_array.length; j++) {
            if (gradesSelected.contains(grades_array[j])) {
                gradesbooleanArray[j] = false;
            }
        }

        // Clearing gradesSelected keeps earlier picks out of the profile selection;
        // gradesSelectedIds is not cleared here, so the parsed labels are appended to it until
        // Done rebuilds it.
        gradesSelected.clear();

        userData = MyUtility.gimmeUserDataFromSharedPref(CourseFilterActivity.this);
        if (userData != null) {
            data = userData.getControlsData().getLsv_userdetails();

            gradesarr = data.getGrade();
            // grades now holds the profile string, which validate compares with the grade text to
            // recognise an unchanged reset.
            grades = TextUtils.join(",", gradesarr);


        }


         List<String> myArr;


                myArr = new ArrayList<>(Arrays.asList(grades_array));
                List myList3 = null;
            if (grades.trim()==null||grades.trim().isEmpty()
                    ||grades.trim().equals("null")) {

            }else{


                ArrayList gradesSelectedIds8 = new ArrayList();
                String myArr2[] = grades.split(",");
                myList3 = Arrays.asList(myArr2);
                List finalMyList = myList3;
                gradesSelectedIds8.addAll(myList3);
                // replace grade labels with their 1-based grade numbers
                int i;
                // Same one-label-per-pass conversion as in init: one pass per element, each
                // converting the first label still found.
                for (i = 0; i < myArr2.length; i++) {
                    if (finalMyList.contains("1st")) {
                        int index;
                        index = finalMyList.indexOf("1st");
                        finalMyList.set(index, "1");
                    } else if (finalMyList.contains("2nd")) {
                        int index;
                        index = finalMyList.indexOf("2nd");
                        finalMyList.set(index, "2");
                    } else if (finalMyList.contains("3rd")) {
                        int index;
                        index = finalMyList.indexOf("3rd");
                        finalMyList.set(index, "3");
                    } else if (finalMyList.contains("4th")) {
                        int index;
                        index = finalMyList.indexOf("4th");
                        finalMyList.set(index, "4");
                    } else if (finalMyList.contains("5th")) {
                        int index;
                        index = finalMyList.indexOf("5th");
                        finalMyList.set(index, "5");
                    } else if (finalMyList.contains("6th")) {
                        int index;
                        index = finalMyList.indexOf("6th");
                        finalMyList.set(index, "6");
                    } else if (finalMyList.contains("7th")) {
                        int index;
                        index = finalMyList.indexOf("7th");
                        finalMyList.set(index, "7");
                    } else if (finalMyList.contains("8th")) {
                        int index;
                        index = finalMyList.indexOf("8th");
                        finalMyList.set(index, "8");
                    } else if (finalMyList.contains("9th")) {
                        int index;
                        index = finalMyList.indexOf("9th");
                        finalMyList.set(index, "9");
                    } else if (finalMyList.contains("10th")) {
                        int index;
                        index = finalMyList.indexOf("10th");
                        finalMyList.set(index, "10");
                    } else if (finalMyList.contains("11th")) {
                        int index;
                        index = finalMyList.indexOf("11th");
                        finalMyList.set(index, "11");
                    } else if (finalMyList.contains("12th")) {
                        int index;
                        index = finalMyList.indexOf("12th");
                        finalMyList.set(index, "12");
                    } else if (finalMyList.contains("UnderGraduates")) {
                        int index;
                        index = finalMyList.indexOf("UnderGraduates");
                        finalMyList.set(index, "13");
                    } else if (finalMyList.contains("Graduates")) {
                        int index;
                        index = finalMyList.indexOf("Graduates");
                        finalMyList.set(index, "14");
                    } else if (finalMyList.contains("Under Graduates")) {
                        int index;
                        index = finalMyList.indexOf("Under Graduates");
                        finalMyList.set(index, "13");
                    }

                }
                isGradeSelected = false;
                gradesSelectedIds.addAll(gradesSelectedIds8);
                for (i = 0; i < finalMyList.size(); i++) {

                    // Each number selects its label again, so '14' gives 'Graduates'.
                    gradesSelected.add(myArr.get(Integer.parseInt((String) finalMyList.get(i)) - 1));



                }

                gradesbooleanArray = new boolean[grades_array.length];
                int j1;
                for (j1 = 0; j1 < grades_array.length; j1++) {
                    if (gradesSelected.contains(grades_array[j1])) {
                        gradesbooleanArray[j1] = true;
                    }
                }

                // Showing the profile grades makes the grade text equal grades when the profile
                // stores exact labels, such as '1st,2nd', which lets an immediate submit count as
                // a reset.
                Grade.setText(TextUtils.join(",", gradesSelected));


            }



    }
}
