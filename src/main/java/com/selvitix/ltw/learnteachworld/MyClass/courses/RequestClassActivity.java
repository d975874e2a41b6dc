/*
 * A screen where a student requests a class: it loads country, syllabus and subject lists from the
 * server and a timezone list from a bundled asset. Country, syllabus and subject spinners are
 * chained, so each choice rebuilds the next spinner from cached lists. Day and time fields are
 * filled through dialogs rather than typed. The search button validates every field and posts the
 * request, while the teacher search button goes straight to a lookup by syllabus, subject and
 * grade. inIt must run before getCountrySyllabusData, because bindData appends to the cache lists
 * that inIt creates.
 */
package com.selvitix.ltw.learnteachworld.MyClass.courses;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.TeachersList;
import com.selvitix.ltw.retrofitService.modelClasses.CountryIds;
import com.selvitix.ltw.retrofitService.modelClasses.RequestAclassModel;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.SubjectIds;
import com.selvitix.ltw.retrofitService.modelClasses.SyllabusList;
import com.selvitix.ltw.retrofitService.modelClasses.SyllabusModuleClass;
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
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestClassActivity extends AppCompatActivity {
    EditText descriptionEdtx;
    Spinner syllabusSpn;
    Spinner subjectSpn;
    EditText dayOfWeekSpn;
    EditText preferredTimeFrom;
    EditText preferredTimeTo;
    Spinner timeZoneSpn;
    Spinner countrySpn;
    Button searchBtn, searchTeacherBtn;
    ImageView back;
    private AlertDialog dialog;

    /**
     * Days confirmed with Done, in the order they were ticked. The dialog edits a copy, so closing
     * it any other way leaves this list unchanged.
     */
    final ArrayList daysSelected = new ArrayList();

    /**
     * Starts as the country stored in the user profile and is later replaced by the country
     * spinner's text. The name, not an id, is what the request sends.
     */
    String countryStr = "";
    String syllabusStr = "";
    String subjectStr = "";

    ProgressDialog progressBar;

    ArrayList<SubjectIds> subjectArrayList;
    ArrayList<SyllabusList> syllabusArrayList;
    ArrayList<CountryIds> countriesArrayList;

    /**
     * syllabusInt and subjectInt hold server ids taken from the id lists, not spinner positions.
     * subjectInt becomes 0 while the subject hint is showing.
     */
    int syllabusInt;
    int subjectInt;
    int countryInt;
    /**
     * Lives in the timezone spinner's position space, where 0 is the hint. It is first set from
     * the device zone abbreviation and then follows the spinner's selection.
     */
    int zoneId;
    String userId = "";
    Typeface font;
    SharedPrefUserData userData;
    SharedPrefUserData.UserData data;
    /**
     * Ticked states for the days dialog, parallel to the day names. It is null until the first
     * Done, so the dialog first opens with nothing ticked.
     */
    boolean[] gradesbooleanArray;

    String emailId = "";
    String gradesListStr = "";
    /**
     * syllabusIdList and subjectIdList run parallel to their spinners minus the hint row, so
     * spinner position p (p > 0) maps to index p - 1.
     */
    List<Integer> syllabusIdList = new ArrayList<>();
    List<Integer> subjectIdList = new ArrayList<>();
    /**
     * Grades from the stored profile. searchTeachers uses only the first entry, and gradesListStr
     * joins all of them for the request.
     */
    List<String> gradesarr = new ArrayList<>();


    TimePickerDialog picker;
    /**
     * Shared by both time pickers: the start picker writes the chosen hour and minute here, and
     * the end picker opens relative to them.
     */
    private Calendar myCalendar = Calendar.getInstance();
    Calendar c = Calendar.getInstance();
    private String selectedfromTime;
    private String selectedToTime;


    /**
     * Views and cache lists are set up before the server call, because the response callback fills
     * those lists and spinners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_class2);

        inIt();
        getCountrySyllabusData();
    }


    /**
     * Returns silently when there is no connected network, leaving all three server-fed spinners
     * empty. progressBar is kept after dismiss, so only the first call shows a dialog; a repeat
     * call from the 401 path runs without one.
     */
    private void getCountrySyllabusData() {
        final ConnectivityManager myCM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (myCM == null)
            return;
        final NetworkInfo myNI = myCM.getActiveNetworkInfo();
        if (myNI == null || !myNI.isConnected())
            return;
        if (progressBar == null) {
            progressBar = new ProgressDialog(RequestClassActivity.this);
            progressBar.setMessage("Please Wait");
            progressBar.setIndeterminate(true);
            progressBar.setCancelable(false);
            progressBar.show();
        }
        RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).getCountrySyllabus("application/json").enqueue(new Callback<SyllabusModuleClass>() {
            @Override
            public void onResponse(Call<SyllabusModuleClass> call, Response<SyllabusModuleClass> response) {
                Log.e("response", response.toString());
                // A body means success: the dialog closes and the cached lists and spinners are
                // filled.
                if (response.body() != null) {
                    Log.e("response", response.toString());
                    progressBar.dismiss();
                    bindData(response);
                } else if (response.errorBody() != null) {
                    progressBar.dismiss();
                    try {
                        // A 401 reply repeats the same request. Any other error shows the message
                        // that MyUtility extracts from the error body.
                        if (response.code() == 401) {
                            getCountrySyllabusData();
                        } else {
                            MyUtility.gimmeToastMessage(RequestClassActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SyllabusModuleClass> call, Throwable t) {
                progressBar.dismiss();
                Toast.makeText(RequestClassActivity.this, t.toString(), Toast.LENGTH_SHORT);
                // Timeouts close the dialog without a visible message; every other failure shows
                // the exception text for a long toast.
                if (!t.toString().contains("java.net.SocketTimeoutException")) {
                    Toast.makeText(RequestClassActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Appends the server's subjects, syllabi and countries to the caches that the spinner builders
     * filter. It then builds the country spinner, which cascades into the syllabus and subject
     * spinners.
     */
    private void bindData(Response<SyllabusModuleClass> response) {
        subjectArrayList.addAll(response.body().getControlsData().getSubject());
        syllabusArrayList.addAll(response.body().getControlsData().getSyllabus());
        countriesArrayList.addAll(response.body().getControlsData().getCountries());

        Log.e("country list", String.valueOf(countriesArrayList.toString()));
        dropDownListCountry();
    }


    /**
     * Binds views and listeners, reads the user profile from shared preferences and fills the
     * timezone spinner, all before any server data arrives.
     */
    @SuppressLint("SetTextI18n")
    private void inIt() {
        descriptionEdtx = (EditText) findViewById(R.id.description_edtx);
        syllabusSpn = (Spinner) findViewById(R.id.syllabus_spinner);
        subjectSpn = (Spinner) findViewById(R.id.subject_spnr);
        dayOfWeekSpn = (EditText) findViewById(R.id.dayOfWeek_spnr);
        preferredTimeFrom = findViewById(R.id.preferredTime_from);
        preferredTimeTo = findViewById(R.id.preferredTime_to);
        timeZoneSpn = (Spinner) findViewById(R.id.timeZone_spnr);
        countrySpn = (Spinner) findViewById(R.id.country_spnr);
        searchBtn = (Button) findViewById(R.id.search_butn);
        searchTeacherBtn = (Button) findViewById(R.id.search_teacher_butn);
        back = (ImageView) findViewById(R.id.back_arrow_requestclass);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each of these three lines reads the stored user data anew. The country name decides
        // which two country entries are offered later.
        userId = MyUtility.gimmeUserDataFromSharedPref(RequestClassActivity.this).getControlsData().getLsv_userdetails().getUserID();
        emailId = MyUtility.gimmeUserDataFromSharedPref(RequestClassActivity.this).getControlsData().getLsv_userdetails().getEmailID();
        countryStr = MyUtility.gimmeUserDataFromSharedPref(RequestClassActivity.this).getControlsData().getLsv_userdetails().getCountry();
        // Presets the country id from the stored name: "united states" or "usa" gives 2 and
        // "india" gives 1, ignoring case. Any other name leaves countryInt at 0, which no syllabus
        // matches.
        if (countryStr.equalsIgnoreCase("united states") || countryStr.equalsIgnoreCase("usa")) {
            countryInt = 2;
        } else if (countryStr.equalsIgnoreCase("india")) {
            countryInt = 1;
        }
        font = Typeface.createFromAsset(this.getAssets(), "fonts/NotoSans-Regular.ttf");
        subjectArrayList = new ArrayList<>();
        syllabusArrayList = new ArrayList<>();
        countriesArrayList = new ArrayList<>();

        // The timezone spinner comes from a local asset, so it is filled at once, unlike the
        // server-fed spinners.
        loadJSONFromAsset();
        String[] days = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        // Any country name other than India maps to id 2; for example "USA" and "United States"
        // both give 2.
        countrySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryStr = parent.getSelectedItem().toString();
                if (countryStr.equalsIgnoreCase("india")) {
                    countryInt = 1;
                } else {
                    countryInt = 2;
                }
                countrySpn.setSelection(position);
                // Rebuilding the syllabus spinner also rebuilds the subject spinner through the
                // syllabus listener, so earlier syllabus and subject picks do not carry over to
                // another country.
                selectSyllabusList(countryInt);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> daysAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, days);

        // The day field is filled only through the multi-choice dialog, which writes a
        // comma-separated list of day names into it.
        dayOfWeekSpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView(days);
            }
        });

        preferredTimeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showstartTimeforClass();
            }
        });

        preferredTimeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndTimeforClass();
            }
        });

        // searchBtn runs full validation before sending a request; searchTeacherBtn starts the
        // teacher lookup with no validation.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });

        searchTeacherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTeachers();
            }
        });

        // Runs only when profile data exists. gradesListStr joins grades with plain commas, e.g.
        // ["5th","6th"] becomes "5th,6th".
        userData = MyUtility.gimmeUserDataFromSharedPref(RequestClassActivity.this);
        if (userData != null) {
            data = userData.getControlsData().getLsv_userdetails();
            gradesarr = data.getGrade();
            gradesListStr = TextUtils.join(",", gradesarr);
        }


    }

    /**
     * Receives the day names as grades. Ticks are kept in a working copy that is committed to
     * daysSelected and gradesbooleanArray only when Done is pressed.
     */
    private void dialogView(String[] grades) {
        final ArrayList<String> days_arrayList = new ArrayList<String>(daysSelected);

        AlertDialog.Builder builder = new AlertDialog.Builder(RequestClassActivity.this);
        builder.setTitle("Select Days of the week : ");

        // A clone is passed because the dialog flips entries of the array it is given, which would
        // otherwise alter the saved state before Done.
        builder.setMultiChoiceItems(grades, gradesbooleanArray == null ? null : gradesbooleanArray.clone(), new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    days_arrayList.add(grades[which]);
                } else {
                    // Removal is by value, so unticking a day removes that name wherever it sits
                    // in the list.
                    days_arrayList.remove(grades[which]);
                }
            }
        }).setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                daysSelected.clear();
                daysSelected.addAll(days_arrayList);
                // Rebuilt from scratch in day order, e.g. daysSelected ["Friday","Monday"] gives
                // true at indexes 0 and 4.
                gradesbooleanArray = new boolean[grades.length];

                for (int i = 0; i < grades.length; i++) {
                    if (daysSelected.contains(grades[i])) {
                        gradesbooleanArray[i] = true;
                    }
                }

                // The text keeps tick order, not week order: ticking Friday then Monday shows
                // "Friday, Monday".
                String gradeSelected = TextUtils.join(", ", daysSelected);
                dayOfWeekSpn.setText(gradeSelected);

            }
        });

        dialog = builder.create();
        dialog.show();

    }


    /**
     * Returns true when the end is equal to or later than the start, so 10:00 to 10:00 passes.
     */
    boolean isTimeAfter(Date startDate, Date endDate) {

        return !endDate.before(startDate);
    }

    /**
     * Parses both fields as HH:mm into times on the same base day and compares them. A parse
     * failure returns false with no toast; e.g. 09:30 to 08:00 returns false and shows the toast.
     */
    private boolean checkmaxTime() {
        boolean ok = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date start = sdf.parse(preferredTimeFrom.getText().toString());
            Date end = sdf.parse(preferredTimeTo.getText().toString());
            long difference = start.getTime() - end.getTime();
            difference = end.getTime() - start.getTime();
            if (isTimeAfter(start, end)) {
                ok = true;
            } else
                Toast.makeText(RequestClassActivity.this,
                        "end time must be greater then start time",
                        Toast.LENGTH_LONG).show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * Opens at the hour and minute held in myCalendar, which is the time the activity was created
     * until a start time is chosen.
     */
    private void showstartTimeforClass() { //from time picker
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = myCalendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener vv = new TimePickerDialog.OnTimeSetListener() {

            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {

                // Saving the pick in myCalendar makes the end picker open 45 minutes after it.
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minuteOfHour);

                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                Date startDate = null;
                try {
                    startDate = sdf.parse(sdf.format(myCalendar.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Zero-padding keeps the HH:mm shape that checkmaxTime parses; e.g. 7 and 5 become
                // "07:05".
                String h , m;
                if(hourOfDay<10){
                    h="0"+hourOfDay;
                }
                else {
                    h=""+hourOfDay;
                }
                if(minuteOfHour<10){
                    m="0"+minuteOfHour;
                }
                else {
                    m=""+minuteOfHour;
                }
                selectedfromTime = h + ":" + m;
                preferredTimeFrom.setText(h + ":" + m);

            }
        };


        TimePickerDialog timePickerDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,
                vv, hour, minute, true);

        timePickerDialog.setTitle("Choose hour:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Opens 45 minutes after the start held in myCalendar and writes the end time only if the pick
     * passes a quick comparison with that start.
     */
    private void showEndTimeforClass() { //to time picker
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = myCalendar.get(Calendar.MINUTE);

          TimePickerDialog.OnTimeSetListener vv = new TimePickerDialog.OnTimeSetListener() {

            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {


                // hour and minute were read when the dialog opened, so this puts myCalendar back
                // to the start time before the comparison.
                myCalendar.set(Calendar.HOUR_OF_DAY, hour);
                myCalendar.set(Calendar.MINUTE, minute);
                // A pick is refused here only when both its hour and its minute are below the
                // start's. With a start of 10:30, a pick of 09:15 is refused, while 09:45 is
                // written and left to checkmaxTime during validation.
                if (hourOfDay < myCalendar.get(Calendar.HOUR_OF_DAY) && minuteOfHour < myCalendar.get(Calendar.MINUTE)) {
                    Toast.makeText(RequestClassActivity.this, "Wrong hour",Toast.LENGTH_SHORT).show();
                } else {
                    String h,m;

                    if(hourOfDay<10){
                        h="0"+hourOfDay;
                    }
                    else {
                        h=""+hourOfDay;
                    }
                    if(minuteOfHour<10){
                        m="0"+minuteOfHour;
                    }
                    else {
                        m=""+minuteOfHour;
                    }

                    selectedToTime = h + ":" + m;
                    String notfinaltime = h + ":" + m;
                    preferredTimeTo.setText(notfinaltime);

                }
            }
        };

        // The initial time wraps past the hour and past midnight: 10:30 gives hour (10 + 75/60) %
        // 24 = 11 and minute 75 % 60 = 15, so 11:15, and 23:30 gives 00:15.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,
                vv, (hour + (minute + 45) / 60) % 24, (minute + 45) % 60, true);

        timePickerDialog.setTitle("Choose hour:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();


    }

    /**
     * Checks every field and shows a message for each failure, rather than stopping at the first
     * one. The time range is checked only when both times are filled, so leaving both empty
     * passes.
     */
    private void validation() {
        boolean isValidated = true;

        // The country spinner may have no entries when the profile country is unrecognised, hence
        // the null check.
        if (countrySpn.getSelectedItem() == null || countrySpn.getSelectedItem().toString().equalsIgnoreCase("Country")) {
            isValidated = false;
            Toast.makeText(RequestClassActivity.this, "Select Country", Toast.LENGTH_LONG).show();
        }

        // Each hint text compared here must match its spinner's first entry, ignoring case.
        if (syllabusSpn.getSelectedItem().toString().equalsIgnoreCase("Syllabus")) {
            isValidated = false;
            Toast.makeText(RequestClassActivity.this, "Select Syllabus", Toast.LENGTH_LONG).show();
        }

        if (subjectSpn.getSelectedItem().toString().equalsIgnoreCase("subjects")) {
            isValidated = false;
            Toast.makeText(RequestClassActivity.this, "Select Subject", Toast.LENGTH_LONG).show();
        }
        if (dayOfWeekSpn.getText().toString().isEmpty()) {
            isValidated = false;
            dayOfWeekSpn.setError(" Please Select Days of week");
        }

        if (timeZoneSpn.getSelectedItem().toString().equalsIgnoreCase("Select timezone")) {
            isValidated = false;
            Toast.makeText(RequestClassActivity.this, "Select TimeZone", Toast.LENGTH_LONG).show();
        }

        if (!preferredTimeFrom.getText().toString().isEmpty() && !preferredTimeTo.getText().toString().isEmpty()) {
            if (!checkmaxTime()) {
                isValidated = false;
            }
        }

        // The request goes out only when every check passed and MyUtility reports a network.
        // hitServerToSend checks connectivity again itself.
        if (isValidated) {
            if (MyUtility.isNetworkAvailable(RequestClassActivity.this))
                hitServerToSend();
        }
    }

    /**
     * Finds the teachers of the picked syllabus and subject for the student's first stored grade
     * (grade ids are 1-based positions in the grade list) and opens them in TeachersList.
     */
    private void searchTeachers() {
        // The grade id is the grade's 1-based position in this list: "5th" gives 4 + 1 = "5", and
        // a grade not in the list gives -1 + 1 = "0". An empty grade list makes get(0) throw.
        final String gradeId = String.valueOf(Arrays.asList("1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th",
                "10th", "11th", "12th", "UnderGraduates", "Graduates").indexOf(gradesarr.get(0)) + 1);
        // Uses the last ids the spinners set, which are 0 if no syllabus or subject was ever
        // chosen.
        RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).search_teacher("application/json",
                String.valueOf(syllabusInt), gradeId, String.valueOf(subjectInt)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    // Hands the ControlsData object on as a JSON string, together with the three
                    // ids as strings.
                    startActivity(new Intent(RequestClassActivity.this, TeachersList.class)
                            .putExtra("object", response.body().getAsJsonObject("ControlsData").toString())
                            .putExtra("boardsId", String.valueOf(syllabusInt)).putExtra("gradeId", gradeId)
                            .putExtra("subjectId", String.valueOf(subjectInt)));
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(RequestClassActivity.this, MyUtility.giveErrorMessage(response.errorBody().string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(RequestClassActivity.this, t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the request from the current field texts; country, syllabus and subject are sent as
     * display names, not ids. The grades come from the profile, not the form.
     */
    private void hitServerToSend() {
        final RequestAclassModel requestAclassModel = new RequestAclassModel();
        requestAclassModel.setCountry(countryStr);
        requestAclassModel.setSyllabus(syllabusStr);
        requestAclassModel.setSubject(subjectStr);
        requestAclassModel.setDaysOfWeek(dayOfWeekSpn.getText().toString());
        requestAclassModel.setTimezone(timeZoneSpn.getSelectedItem().toString());
        requestAclassModel.setFromTime(preferredTimeFrom.getText().toString());
        requestAclassModel.setToTime(preferredTimeTo.getText().toString());
        requestAclassModel.setDescription(descriptionEdtx.getText().toString().trim());
        requestAclassModel.setLoggedInEmailID(emailId);
        requestAclassModel.setGrades(gradesListStr);

        // Like getCountrySyllabusData, this returns without feedback when there is no connected
        // network.
        if (getApplicationContext() == null) {
            return;
        }
        final ConnectivityManager myCM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (myCM == null)
            return;
        final NetworkInfo myNI = myCM.getActiveNetworkInfo();
        if (myNI == null || !myNI.isConnected())
            return;

        // A new dialog is created on every call, so each 401 retry shows a fresh one.
        progressBar = new ProgressDialog(RequestClassActivity.this);
        progressBar.setMessage("Please Wait");
        progressBar.setIndeterminate(true);
        progressBar.setCancelable(false);
        progressBar.show();

        RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).requestAClass("application/json",
                userId, requestAclassModel).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On success the activity is closed and a confirmation toast is shown with the
                // finishing activity as context.
                if (response.body() != null) {
                    progressBar.dismiss();
                    finish();
                    MyUtility.gimmeToastMessage(RequestClassActivity.this, "We have received your request. We will get back to you shortly.");
                } else if (response.errorBody() != null) {
                    progressBar.dismiss();
                    try {
                        // A 401 reply rebuilds and resends the whole request from the current
                        // field values.
                        if (response.code() == 401) {
                            hitServerToSend();
                        } else {
                            MyUtility.gimmeToastMessage(RequestClassActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                // Only timeouts offer a retry dialog; other failures just close the progress
                // dialog.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(RequestClassActivity.this);
                    adb.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                    adb.setPositiveButton("Yes", mdialog_Retry)
                            .setNegativeButton("No", mdialog_Retry).show();
                }
            }
        });
    }

    /**
     * Rebuilds the subject spinner from the cache, keeping only subjects whose syllabus id
     * matches. It resets subjectIdList to run parallel to the new entries.
     */
    private void displaySubjectList(int selectedSyllabusId) {
        List<String> subjectList = new ArrayList<>();
        subjectList.clear();
        subjectList.add("Subjects");
        subjectIdList.clear();

        // Example: subjects with syllabus id 3 named Maths (id 10) and Physics (id 12) give
        // entries ["Subjects","Maths","Physics"] and ids [10,12]. Picking Physics at position 2
        // sets subjectInt to 12.
        for (int i = 0; i < subjectArrayList.size(); i++) {
            if (selectedSyllabusId == (subjectArrayList.get(i).getSyllabusID())) {
                subjectList.add(subjectArrayList.get(i).getSubjectName());
                subjectIdList.add(subjectArrayList.get(i).getSubjectID());
            }
        }
        ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, subjectList) {
            @Override
            public boolean isEnabled(int position) {
                // the first entry is only a hint and can't be picked
                if (position == 0)
                    return false;
                else
                    return true;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
                return view;
            }
        };

        // The same row layout is used for the closed spinner and its dropdown.
        subjectAdapter.setDropDownViewResource(R.layout.spinner_disable_text);

        subjectSpn.setAdapter(subjectAdapter);

        subjectSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subjectSpn.setSelection(position);
                subjectStr = parent.getSelectedItem().toString();
                // With no subjects for the syllabus, subjectInt keeps whatever value it had
                // before.
                if (subjectIdList.size() > 0) {
                    if (position != 0) {
                        subjectInt = subjectIdList.get(position - 1);
                    } else {
                        subjectInt = 0;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the syllabus spinner from the cache for one country id, using the "Syllabus" hint
     * and the parallel syllabusIdList, in the same way displaySubjectList builds subjects.
     */
    private void selectSyllabusList(int countryId) {
        List<String> syllabusList = new ArrayList<>();
        syllabusList.clear();
        syllabusList.add("Syllabus");
        syllabusIdList.clear();

        for (int i = 0; i < syllabusArrayList.size(); i++) {
            if (countryId == (syllabusArrayList.get(i).getCountryID())) {
                syllabusList.add(syllabusArrayList.get(i).getSyllabusName());
                syllabusIdList.add(syllabusArrayList.get(i).getSyllabusID());
            }
        }

        ArrayAdapter<String> syllabusAdapter = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, syllabusList) {
            @Override
            public boolean isEnabled(int position) {
                // the first entry is only a hint and can't be picked
                if (position == 0)
                    return false;
                else
                    return true;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black));

                }
                return view;
            }
        };

        syllabusAdapter.setDropDownViewResource(R.layout.spinner_disable_text);

        syllabusSpn.setAdapter(syllabusAdapter);

        syllabusSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                syllabusSpn.setSelection(position);
                syllabusStr = parent.getSelectedItem().toString();
                // When position 0, the hint, is reported, the first syllabus id is used, so the
                // subject spinner still lists that syllabus's subjects under its hint. When the
                // country has no syllabi, the position itself (0) is passed as the syllabus id.
                if (syllabusIdList.size() > 0) {
                    if (position != 0) {
                        syllabusInt = syllabusIdList.get(position - 1);
                        displaySubjectList(syllabusInt);
                    } else {
                        syllabusInt = syllabusIdList.get(position);
                        displaySubjectList(syllabusInt);
                    }
                } else {
                    displaySubjectList(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Shared by both buttons of the timeout dialog: Yes resends the request built from the current
     * fields, and No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    hitServerToSend();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Offers exactly two countries, with the stored one first, so the spinner starts on the user's
     * own country. A stored country other than the three recognised names gives an empty list, and
     * validation then asks the user to select a country.
     */
    private void dropDownListCountry() {
        List<String> countries = new ArrayList<>();
        if (countryStr.equalsIgnoreCase("united states") || countryStr.equalsIgnoreCase("usa")) {
            countries.add(countryStr);
            countries.add("India");
        } else if (countryStr.equalsIgnoreCase("india")) {
            countries.add(countryStr);
            countries.add("United States");
        }
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(RequestClassActivity.this, android.R.layout.simple_list_item_1, countries);
        countryAdapter.setDropDownViewResource(R.layout.spinner_disable_text);
        countrySpn.setAdapter(countryAdapter);
        // Builds the syllabus spinner for the id preset in inIt, so syllabi appear even before the
        // country listener runs.
        selectSyllabusList(countryInt);


    }

    /**
     * Reads timezone.json as an array of objects with "text" and "abbr". The texts fill the
     * spinner after the hint, and the abbreviations go into a list without one, so abbreviation
     * index i matches spinner position i + 1.
     */
    public void loadJSONFromAsset() {
        String json = null;
        ArrayList<String> time = new ArrayList<>();
        ArrayList<String> timeabbr = new ArrayList<>();
        time.add("Select timeZone");
        try {
            InputStream is = getApplicationContext().getAssets().open("timezone.json");
            // The whole asset is read in one call into a buffer sized by available(), then decoded
            // as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                time.add(arr.getJSONObject(i).getString("text"));
                timeabbr.add(arr.getJSONObject(i).getString("abbr"));

            }
            ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, time) {
                @Override
                public boolean isEnabled(int position) {
                    // the first entry is only a hint and can't be picked
                    if (position == 0)
                        return false;
                    else
                        return true;
                }

                @Override
                public View getView(int position, View convertView,
                                    @NonNull ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setTypeface(font);
                    tv.setTextSize(14);
                    return view;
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
            };

            timeAdapter.setDropDownViewResource(R.layout.spinner_disable_text);

            timeZoneSpn.setAdapter(timeAdapter);

            // Matches the device's short zone name against the asset abbreviations; a match at
            // index 4 sets zoneId to 5, the spinner position of that zone.
            String abbr = MyUtility.getTimeZoneShortName();
            if (timeabbr.contains(abbr)) {
                zoneId = timeabbr.indexOf(abbr) + 1;
            }

            timeZoneSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    timeZoneSpn.setSelection(position);
                    // zoneId follows the chosen position directly, including 0 while the hint is
                    // selected.
                    zoneId = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(RequestClassActivity.this, "Select TimeZone", Toast.LENGTH_LONG).show();
                }
            });

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }



    }

}
