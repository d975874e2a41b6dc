/*
 * Shows a user's classes as numbered day badges on a month calendar or as a list, and can copy
 * classes into the device calendar. init wires three tabs and, depending on the "fromWhere" intent
 * extra, fetches either the user's own classes or the calendar classes through Retrofit. Each
 * response is stored in a static JsonArray, and its UTC datetimes are collected into events.
 * displayEventsInCal or displayMyclassEventsInCal then turns those datetimes into local day keys,
 * counts classes per day and installs a day-click listener that filters the same static array for
 * the tapped day. The sync tab asks for calendar permissions, and a granted result runs
 * addNewEvent over jArray_MyclaassTutorList. onResume may open the rating screen.
 */
package com.selvitix.ltw.learnteachworld.MyClass.courses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.applandeo.materialcalendarview.utils.CalendarProperties;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.EventDates;
import com.selvitix.ltw.learnteachworld.RateandReview.RateTutorOnAttend;
import com.selvitix.ltw.learnteachworld.adapter.ClassEventsAdapter;
import com.selvitix.ltw.learnteachworld.adapter.ClassListforCourseCalendarAdapter;
import com.selvitix.ltw.learnteachworld.adapter.CourseEventAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarForCourses extends AppCompatActivity {

    CalendarView calendarView;
    private RecyclerView recyclerView;
    int subjectId, countryId;
    TextView syncTxv, calendarTxv, classesTv;
    private Dialog progressDialog;
    String grades;
    private String fromWhere;
    int syllabusId;
    private String userId;
    private String classID;
    private int classId;
    private String subjectName;

    /**
     * Parses the local day keys produced by MyUtility.convertUtcToLocalDate back into dates, so
     * those strings must begin with a "dd MMMM yyyy" date. No locale is given, so month names
     * follow the device default locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
    ArrayList<EventClassOfCourse> eventdates = new ArrayList<>();
    public ArrayList<ArrayList<JsonObject>> finalList = new ArrayList<>();
    ArrayList<JsonObject> list1 = new ArrayList<>();
    ArrayList<JsonArray> list = new ArrayList<>();
    JsonObject jArray_class_list = new JsonObject();
    JsonArray jArray_coursesList = new JsonArray();
    String CountryName = "", fromDate, toDate;
    List<String> gradesarr = new ArrayList<>();
    ArrayList<String> events = new ArrayList<>();
    /**
     * Filled in requestToGetAvailableClasses, keyed by the raw UTC datetime string. It is
     * multi-valued, so two classes sharing one datetime keep one subscription flag each.
     */
    MultiValuedMap<String, Boolean> eventDateSubscribed = new ArrayListValuedHashMap<>();
    /**
     * The EventDay list handed to calendarView. Both display methods clear it and rebuild it with
     * one badge per distinct local day.
     */
    List<EventDay> eventscal = new ArrayList<>();
    /**
     * These arrays are static, so they outlive a single activity instance. The day-click listeners
     * read them through the class name rather than from method parameters.
     * jArray_MyclaassTutorList is also what the sync tab writes to the device calendar, so it
     * holds data only after a requestToGetMyClasses response has arrived; before that it is the
     * empty array it was initialised with.
     */
    static JsonArray jArray_subscribedList = new JsonArray();
    static JsonArray jArray_MyclaassTutorList = new JsonArray();
    static JsonArray jArray_MyclaaList = new JsonArray();
    /**
     * Set by both display methods to midnight of the current day and then used as the calendar's
     * minimum date.
     */
    Date defaultDate = null;
    /**
     * One local day string per class, in the same order as events. Duplicates are kept on purpose,
     * so Collections.frequency gives the number of classes on a day.
     */
    public List<String> formateddates = new ArrayList<>();
    /**
     * Days to highlight on the calendar. Shared by both display methods, each of which clears it
     * before refilling.
     */
    List<Calendar> calendars = new ArrayList<>();
    private CalendarProperties mCalendarProperties = new CalendarProperties(this);
    SharedPrefUserData userData;
    SharedPrefUserData.UserData data;
    ImageView backBtn;
    /**
     * Request code used by addNewEvent when WRITE_CALENDAR is missing. onRequestPermissionsResult
     * acts only on request code 1, so a result for this code starts no sync.
     */
    private static final int MY_CAL_WRITE_REQ = 99;
    /**
     * True when the stored person type equals "1". It hides the sync tab, picks the adapter id in
     * the my-class day listener and enables the rating check in onResume.
     */
    boolean userType;

    ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Dismisses the dialog for the negative button; any other button leaves it open.
     */
    DialogInterface.OnClickListener mdialog_Retry_getclass = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, because init looks up every view by id.
        setContentView(R.layout.activity_calendar_for_courses);
        init();
    }

    /**
     * Binds views, reads the signed-in user from shared preferences, wires the tab listeners and
     * starts the first load. The intent must carry a "fromWhere" extra: getStringExtra returns
     * null when it is absent, and the equalsIgnoreCase calls here and in the fetch methods would
     * then throw a NullPointerException.
     */
    private void init() {
        calendarView = findViewById(R.id.calendarView);
        recyclerView = findViewById(R.id.classListrecyclerview);
        backBtn = findViewById(R.id.myClass_cal_back);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CalendarForCourses.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        classesTv = findViewById(R.id.classes_txv);
        syncTxv = findViewById(R.id.sync_txv);
        calendarTxv = findViewById(R.id.calendar_txv);
        calendarTxv.setCompoundDrawablePadding(0);
        classesTv.setCompoundDrawablePadding(0);

        calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_select, 0, 0, 0);
        classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect, 0, 0, 0);

        calendarTxv.setPadding(80, 0, 0, 0);
        classesTv.setPadding(80, 0, 30, 0);


        shimmerFrameLayout = findViewById(R.id.shimmer_layout_calendar_course);


        userData = MyUtility.gimmeUserDataFromSharedPref(CalendarForCourses.this);
        userId = userData.getControlsData().getLsv_userdetails().getUserID();
        // getPersonType is compared case-insensitively with "1"; any other value, including an
        // empty string, makes userType false.
        userType = userData.getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1");


        fromWhere = getIntent().getStringExtra("fromWhere");

        // Only users whose userType is false see the sync tab, so only they can reach addNewEvent.
        if (userType) {
            syncTxv.setVisibility(View.GONE);
        } else {
            syncTxv.setVisibility(View.VISIBLE);
        }


        // Classes tab: hides the calendar before fetching. Because calendarView is GONE when the
        // bindSubscribedClasses response arrives, that response takes the branch that keeps the
        // list visible.
        classesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                classesTv.setTextColor(Color.parseColor("#03A9F4"));
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_select, 0, 0, 0);

                syncTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_unselect, 0, 0, 0);

                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.GONE);
                bindSubscribedClasses();
            }
        });

        // Sync tab: requests both calendar permissions with request code 1. The actual sync
        // happens later in onRequestPermissionsResult, not here.
        syncTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                syncTxv.setTextColor(Color.parseColor("#03A9F4"));
                calendarTxv.setTextColor(Color.parseColor("#6e6e6e"));

                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_unselect, 0, 0, 0);
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect, 0, 0, 0);


                shimmerFrameLayout.stopShimmer();

                shimmerFrameLayout.setVisibility(View.GONE);

                ActivityCompat.requestPermissions(CalendarForCourses.this,
                        new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);
            }
        });


        // Calendar tab: makes both views visible and repeats the same fetch choice as the first
        // load, which rebuilds badges and resets the day-click listener.
        calendarTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_select, 0, 0, 0);
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect, 0, 0, 0);
                syncTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setTextColor(Color.parseColor("#03A9F4"));
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.VISIBLE);

                if (fromWhere.equalsIgnoreCase("myclass")) {
                    requestToGetMyClasses();
                } else {
                    requestToGetAvailableClasses();
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CalendarForCourses.this.finish();

            }
        });

        // First load: "myclass" fetches the user's own classes; every other value goes through
        // requestToGetAvailableClasses, which picks its endpoint again from fromWhere.
        if (fromWhere.equalsIgnoreCase("myclass")) {
            requestToGetMyClasses();
        } else {
            requestToGetAvailableClasses();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked. It belongs to WRITE_CALENDAR, because that permission
        // is listed first in the request, so the READ_CALENDAR result does not affect whether the
        // sync runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Syncs whatever the static tutor list holds at this moment. If no my-class
                    // response has arrived yet, the list is empty and only the toast in
                    // addNewEvent appears.
                    addNewEvent(jArray_MyclaassTutorList);
                }
            }
        }
    }

    /**
     * Fetches the user's classes and stores ControlsData.ClassList in jArray_MyclaassTutorList. It
     * collects each UTC_ClassStartDatetime into events and then draws them on the calendar.
     * Without an active connection the method returns without calling the server or showing a
     * message.
     */
    private void requestToGetMyClasses() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                Call<JsonObject> call = getDataService.getMyClassesList("application/json", userId, "");

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.body() != null) {
                            if (response.body() != null) {
                                // Both lists are cleared before refilling, so a repeated request
                                // does not double-count classes.
                                formateddates.clear();
                                events.clear();
                                jArray_MyclaassTutorList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
                                for (int i = 0; i < jArray_MyclaassTutorList.size(); i++) {
                                    EventDates eventDatess = new EventDates();
                                    eventDatess.setClassDate(jArray_MyclaassTutorList.get(i).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());
                                    eventDatess.setClassTitle(jArray_MyclaassTutorList.get(i).getAsJsonObject().get("title").getAsString());
                                    events.add(jArray_MyclaassTutorList.get(i).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());
                                }

                                recyclerView.setAdapter(null);
                                // With no classes, the calendar's events and highlights are reset
                                // to empty lists so badges from a previous load disappear.
                                if (events.size() > 0) {

                                    displayMyclassEventsInCal(fromWhere);
                                } else {
                                    eventscal.clear();
                                    calendarView.setEvents(eventscal);
                                    calendars.clear();
                                    calendarView.setHighlightedDays(calendars);
                                }
                                recyclerView.setAdapter(null);

                            } else {
                                jArray_MyclaassTutorList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");

                            }

                        } else {
                            if (response.errorBody() != null)
                                try {

                                    // A 401 response re-sends the same request; any other error
                                    // body is shown to the user as a toast.
                                    if (response.code() == 401) {
                                        requestToGetMyClasses();
                                    } else {
                                        Toast.makeText(CalendarForCourses.this, response.errorBody().string(), Toast.LENGTH_LONG).show();
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                        }
                    }


                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Timeouts are recognised by the exception's text. They re-send the
                        // request, while every other failure shows the poor-connection message.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            requestToGetMyClasses();

                        } else {

                            Toast.makeText(CalendarForCourses.this, getResources().getString(R.string.poor_internet_connection), Toast.LENGTH_LONG).show();

                        }
                    }
                });
            }
        }
    }


    /**
     * Fetches calendar classes into jArray_MyclaaList, reading the lowercase "classList" key, the
     * UTC_ClassDatetime field and the IsUserSubscribed field. For "subscribed" or "available" it
     * calls getCalendarAvailableClass; for any other fromWhere it calls getMyClassesList.
     */
    public void requestToGetAvailableClasses() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                GetDataService dataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                Call<JsonObject> call;
                if (fromWhere.equalsIgnoreCase("subscribed") || fromWhere.equalsIgnoreCase("available")) {
                    call = dataService.getCalendarAvailableClass("application/json", userId);
                } else {
                    call = dataService.getMyClassesList("application/json", userId, "");
                }

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        formateddates.clear();
                        events.clear();
                        if (response.body() != null) {
                            recyclerView.setAdapter(null);
                            jArray_MyclaaList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("classList");

                            if (jArray_MyclaaList.size() > 0) {
                                // events and jArray_MyclaaList are filled in the same index order.
                                // displayEventsInCal relies on this, because it reads the
                                // subscription flag of class i while handling events[i].
                                for (int i = 0; i < jArray_MyclaaList.size(); i++) {
                                    EventDates eventDatess = new EventDates();
                                    eventDatess.setClassDate(jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassDatetime").getAsString());
                                    eventDatess.setClassTitle(jArray_MyclaaList.get(i).getAsJsonObject().get("classtitle").getAsString());
                                    eventDatess.setIsUserSubscribed(jArray_MyclaaList.get(i).getAsJsonObject().get("IsUserSubscribed").getAsBoolean());
                                    events.add(jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassDatetime").getAsString());
                                    eventDateSubscribed.put(jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassDatetime").getAsString(), jArray_MyclaaList.get(i).getAsJsonObject().get("IsUserSubscribed").getAsBoolean());
                                }
                            }

                                recyclerView.setAdapter(null);
                                if (events.size() > 0) {

                                    // Passes the static array in as the parameter; the day-click
                                    // listener later reads the same static field directly.
                                    displayEventsInCal(fromWhere, jArray_MyclaaList);
                                } else {
                                    eventscal.clear();
                                    calendarView.setEvents(eventscal);
                                    calendars.clear();
                                    calendarView.setHighlightedDays(calendars);
                                }

                        } else {
                            // Error handling mirrors requestToGetMyClasses: a 401 re-sends and any
                            // other error body becomes a toast.
                            if (response.errorBody() != null)
                                try {

                                    if (response.code() == 401) {
                                        requestToGetAvailableClasses();
                                    } else {
                                        Toast.makeText(CalendarForCourses.this, response.errorBody().string(), Toast.LENGTH_LONG).show();
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                        }
                    }


                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            requestToGetAvailableClasses();
                        } else {

                            Toast.makeText(CalendarForCourses.this, getResources().getString(R.string.poor_internet_connection), Toast.LENGTH_LONG).show();

                        }
                    }
                });
            }
        }
    }


    /**
     * Loads the subscribed or own class list into a plain list adapter, showing the shimmer
     * placeholder while the call runs. The endpoint is chosen from fromWhere the same way as in
     * requestToGetAvailableClasses.
     */
    public void bindSubscribedClasses() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {

                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                GetDataService dataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                Call<JsonObject> call;

                if (fromWhere.equalsIgnoreCase("subscribed") || fromWhere.equalsIgnoreCase("available")) {
                    call = dataService.getMySubscribedClassesList("application/json", userId, "");
                } else {
                    call = dataService.getMyClassesList("application/json", userId, "");
                }

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.body() != null) {

                            recyclerView.setAdapter(null);

                            jArray_subscribedList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");

                            // An empty ClassList only stops the shimmer. The adapter was set to
                            // null just above, so the list stays blank.
                            if (jArray_subscribedList.size() > 0) {
                                ClassListforCourseCalendarAdapter classListforCourseCalendarAdapter = new ClassListforCourseCalendarAdapter(CalendarForCourses.this, jArray_subscribedList, fromWhere);
                                recyclerView.setAdapter(classListforCourseCalendarAdapter);

                                shimmerFrameLayout.stopShimmer();

                                shimmerFrameLayout.setVisibility(View.GONE);

                                // The view that stays visible depends on which tab was active when
                                // the call started. From the classes tab the calendar is GONE, so
                                // the list shows; otherwise the calendar stays in front.
                                if (calendarView.getVisibility() == View.GONE) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    calendarView.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    calendarView.setVisibility(View.VISIBLE);
                                }
                            } else {

                                shimmerFrameLayout.stopShimmer();

                                shimmerFrameLayout.setVisibility(View.GONE);

                            }

                        } else {
                            // Every path that ends the request stops the shimmer, except a 401 or
                            // a timeout, which re-send and leave it running for the next attempt.
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            if (response.errorBody() != null)
                                try {

                                    if (response.code() == 401) {
                                        bindSubscribedClasses();
                                    } else {
                                        Toast.makeText(CalendarForCourses.this, response.errorBody().string(), Toast.LENGTH_LONG).show();
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            bindSubscribedClasses();

                        } else {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);

                            Toast.makeText(CalendarForCourses.this, getResources().getString(R.string.poor_internet_connection), Toast.LENGTH_LONG).show();

                        }
                    }
                });
            }
        }
    }

    @SuppressLint("NewApi")
    private void displayEventsInCal(String fromWhere, JsonArray jArray_MyclaaList) {

        MultiValuedMap<String, Boolean> sortMap = new ArrayListValuedHashMap<String, Boolean>();

        Map<String, Boolean> dates = new HashMap<String, Boolean>();
        calendars.clear();
        eventscal.clear();
        // The empty event list is pushed to the view first, so stale badges vanish even if every
        // date below fails to parse.
        calendarView.setEvents(eventscal);
        DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        // Set the date to disable the PreviousDay
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Formatting today as "dd/MM/yyyy" and parsing it back drops the time of day, leaving
        // midnight of today as the minimum date.
        String today = dateFormat.format(new Date());

        try {
            defaultDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calendar.setTime(defaultDate);
        calendarView.setMinimumDate(calendar);


        // formatter1.parse acts as a format check. A datetime that does not begin with
        // "yyyy-MM-dd'T'HH:mm:ss" throws ParseException, so that class is left out of
        // formateddates and sortMap and is not counted.
        for (int i = 0; i < events.size(); i++) {
            try {
                Date event = formatter1.parse(events.get(i));
                String localDateString = MyUtility.convertUtcToLocalDate(events.get(i));
                formateddates.add(localDateString);
                // sortMap gets one flag per class under its local day. A day with several classes
                // therefore keeps all of their flags.
                sortMap.put(localDateString, jArray_MyclaaList.get(i).getAsJsonObject().get("IsUserSubscribed").getAsBoolean());

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Set<String> keys = sortMap.keySet();
        for (String key : keys) {

            System.out.println("Key = " + key);
            System.out.println("Values = " + sortMap.get(key) + "n");

        }


        Set<String> uniqueAppointmentsTasks = new HashSet<>(formateddates);

        List<Calendar> selectedDates = new ArrayList<>();

        boolean currentVal = false;
        // currentVal starts false for each day. It becomes the single flag when the day has one
        // class, or true when any of several flags is true. For example, flags false and true give
        // true, while false and false leave it false.
        for (String key : keys) {
            currentVal = false;

            // Because formateddates and sortMap are filled in the same loop, this count equals the
            // number of flags stored under the key.
            int occurrences = Collections.frequency(formateddates, key);

            Calendar eventDayCalendar = Calendar.getInstance();


            try {
                if (sortMap.get(key).size() == 1) {
                    for (Boolean entry : sortMap.get(key)) {
                        currentVal = entry;
                    }

                } else if (sortMap.get(key).size() > 1) {
                    for (int i = 0; i < sortMap.get(key).size(); i++) {
                        if (sortMap.get(key).contains(true)) {
                            currentVal = sortMap.get(key).contains(true);
                        }
                    }
                }
                // A key that sdf cannot parse throws here, so that day gets neither a highlight
                // nor a badge.
                eventDayCalendar.setTime(sdf.parse(key));
                calendars.add(eventDayCalendar);
                // selectedDates grows with each subscribed day and is handed to
                // getCircleDrawableWithText, which marks all of them selected on the calendar.
                if (currentVal == true) {
                    selectedDates.add(eventDayCalendar);
                }

                eventscal.add(new
                        EventDay(eventDayCalendar, getCircleDrawableWithText(CalendarForCourses.this, String.valueOf(occurrences), currentVal, selectedDates)));
                // The view is refreshed on every pass, so after the loop it holds every day that
                // parsed.
                calendarView.setEvents(eventscal);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        calendarView.setHighlightedDays(calendars);

        // Tapping a day rebuilds its date as year/month/day, adding 1 because Calendar.MONTH
        // counts from 0. The lenient "yyyy/MM/dd" parser accepts single-digit parts, and the
        // result is reformatted to "dd MMMM yyyy" so it can be matched with contains against each
        // class's converted local date.
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                recyclerView.setVisibility(View.VISIBLE);
                Calendar cal = eventDay.getCalendar();
                String str_date = cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH);

                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy/MM/dd");
                DateFormat dateFormatter2 = new SimpleDateFormat("dd MMMM yyyy");
                try {
                    Date dateObj = curFormater.parse(str_date);
                    String new_date = dateFormatter2.format(dateObj);

                    JsonArray jArray_selectedCourseslist = new JsonArray();
                    // Filters the static list rather than the method parameter. A day with no
                    // matching classes yields an empty array, and the adapter then shows an empty
                    // list.
                    for (int i = 0; i < CalendarForCourses.jArray_MyclaaList.size(); i++) {
                        if (CalendarForCourses.jArray_MyclaaList != null) {

                            String converted = MyUtility.convertUtcToLocalDate(CalendarForCourses.jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassDatetime").getAsString());
                            if (converted.contains(new_date)) {
                                jArray_selectedCourseslist.add(CalendarForCourses.jArray_MyclaaList.get(i).getAsJsonObject());
                            }

                        }
                    }

                    CourseEventAdapter courseEventAdapter = new CourseEventAdapter(CalendarForCourses.this, jArray_selectedCourseslist, fromWhere);
                    recyclerView.setAdapter(courseEventAdapter);


                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Same rebuild as displayEventsInCal, but for jArray_MyclaassTutorList using
     * UTC_ClassStartDatetime. No subscription flags are involved: every badge is built with
     * currentVal false, so each gets the green shape. Every highlighted day is also passed to
     * setSelectedDates.
     */
    private void displayMyclassEventsInCal(String fromWhere) {


        calendars.clear();
        eventscal.clear();
        calendarView.setEvents(eventscal);
        DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String today = dateFormat.format(new Date());

        try {
            defaultDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        calendar.setTime(defaultDate);
        calendarView.setMinimumDate(calendar);

        for (int i = 0; i < events.size(); i++) {
            try {
                // As in displayEventsInCal, the parse is a format check: a datetime not starting
                // with "yyyy-MM-dd'T'HH:mm:ss" is skipped before it is counted.
                Date event = formatter1.parse(events.get(i));

                String localDateString = MyUtility.convertUtcToLocalDate(events.get(i));

                formateddates.add(localDateString);


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Set<String> uniqueAppointmentsTasks = new HashSet<>(formateddates);

        List<Calendar> selectedDates = new ArrayList<>();

        // Iterates a HashSet of distinct days, so badges are added in no fixed order. Each day's
        // count comes from the full list with duplicates.
        for (String key : uniqueAppointmentsTasks) {

            int occurrences = Collections.frequency(formateddates, key);

            Calendar eventDayCalendar = Calendar.getInstance();

            try {
                eventDayCalendar.setTime(sdf.parse(key));
                calendars.add(eventDayCalendar);
                eventscal.add(new
                        EventDay(eventDayCalendar, getCircleDrawableWithText(CalendarForCourses.this, String.valueOf(occurrences), false, selectedDates)));
                calendarView.setEvents(eventscal);
                calendarView.setSelectedDates(calendars);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        calendarView.setHighlightedDays(calendars);

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                recyclerView.setVisibility(View.VISIBLE);
                Calendar cal = eventDay.getCalendar();
                String str_date = cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH);

                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy/MM/dd");
                DateFormat dateFormatter2 = new SimpleDateFormat("dd MMMM yyyy");
                try {
                    Date dateObj = curFormater.parse(str_date);
                    String new_date = dateFormatter2.format(dateObj);

                    JsonObject jsonObject = new JsonObject();
                    JsonArray multiArray = new JsonArray();
                    // Collects every tutor-list class whose converted start datetime contains the
                    // tapped day.
                    for (int i = 0; i < CalendarForCourses.jArray_MyclaassTutorList.size(); i++) {
                        String converted = MyUtility.convertUtcToLocalDate(CalendarForCourses.jArray_MyclaassTutorList.get(i).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());
                        if (converted.contains(new_date)) {
                            multiArray.add(CalendarForCourses.jArray_MyclaassTutorList.get(i).getAsJsonObject());
                        }
                    }
                    String fromId = "";

                    // The adapter is told "subscribedclass" when userType is true and "myclass"
                    // otherwise.
                    if (userType) {
                        fromId = "subscribedclass";
                    } else {
                        fromId = "myclass";
                    }
                    ClassEventsAdapter classEventsAdapter = new ClassEventsAdapter(CalendarForCourses.this, multiArray, fromId);
                    recyclerView.setAdapter(classEventsAdapter);


                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //method to create drawable
    public Drawable getCircleDrawableWithText(Context context, String text, boolean currentVal, List<Calendar> selectedSlots) {
        // Returns a two-layer badge: layer 0 is the shape chosen below, and layer 1 is the count
        // text drawn white at 18 scaled by screen density. For example, a day with three classes
        // gets the text "3" over the shape.
        Drawable shapeDrawable = null;
        // When currentVal is true, selectedSlots must be non-empty; otherwise shapeDrawable stays
        // null and the badge has text only. The first call on this branch also adds a FrameLayout
        // to calendarView.
        if (currentVal == true) {
            if (selectedSlots.size() > 0) {
                calendarView.setSelectedDates(selectedSlots);
                shapeDrawable = ContextCompat.getDrawable(context, R.drawable.greendrawable);

                calendarView.setBackgroundResource(R.drawable.threedcircle);

                final FrameLayout ll = new FrameLayout(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                ll.setLayoutParams(params);
                ll.setBackground(getResources().getDrawable(R.drawable.threedcircle));
                ll.setTag(R.drawable.threedcircle);

                // The FrameLayout is tagged with the drawable's resource id, so this lookup finds
                // one added by an earlier call and prevents a second one from being added.
                if (calendarView.findViewWithTag(R.drawable.threedcircle) == null) {
                    calendarView.addView(ll);
                }
                calendarView.setBackgroundDrawable(getResources().getDrawable(R.drawable.threedcircle));
            }
        } else {
            shapeDrawable = ContextCompat.getDrawable(context, R.drawable.greendrawable);
        }
        Drawable drawableText = getDrawableText(context, text, null, android.R.color.white, 18);
        Drawable[] layers = new Drawable[2];
        layers[0] = shapeDrawable;
        layers[1] = drawableText;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        return layerDrawable;
    }

    //method to create drawable with text
    public static Drawable getDrawableText(Context context,
                                           String text,
                                           Typeface typeface,
                                           int color,
                                           int textSize) {
        // Draws the text into a 50 by 50 pixel bitmap and wraps it as a centred BitmapDrawable.
        // The bitmap size is fixed in pixels, while the text size is scaled by density. x centres
        // the text horizontally. y is the baseline, placed half the text height below the middle
        // so the glyphs sit roughly centred. For example, bounds of 20 by 30 give x = (50 - 20) /
        // 2 = 15 and y = (50 + 30) / 2 = 40.
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A null typeface falls back to the default typeface in bold.
        if (typeface == null) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
        paint.setTypeface(typeface);
        paint.setColor(ContextCompat.getColor(context, color));
        paint.setTextSize((int) (textSize * scale));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        int y = (bitmap.getHeight() + bounds.height()) / 2;
        canvas.drawText(text, x, y, paint);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        bitmapDrawable.setGravity(Gravity.CENTER);

        return bitmapDrawable;
    }


    /**
     * Copies each class in jsonArray into the device calendar as a timed event with a reminder,
     * skipping classes whose title already appears as an event title anywhere on the device. When
     * WRITE_CALENDAR is missing, it requests it with MY_CAL_WRITE_REQ, but the loop below still
     * runs in the same call.
     */
    private void addNewEvent(JsonArray jsonArray) {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, MY_CAL_WRITE_REQ);

        }
        // The target calendar is looked up once, and every inserted event goes into it.
        int calId = getCalendarId(CalendarForCourses.this);
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

            subjectName = jsonObject.get("SubjectTitle").getAsString();

            String hostURL = "";

            // toString returns the JSON text, so a JSON null reads as "null" and leaves hostURL
            // empty. Otherwise the string value becomes the event location.
            if (jsonObject.get("hostURL").toString() != null &&
                    !jsonObject.get("hostURL").toString().isEmpty() &&
                    !jsonObject.get("hostURL").toString().equals("null")) {

                hostURL = jsonObject.get("hostURL").getAsString();

            }


            // MyUtility's local-time strings must begin with "yyyy-MM-dd HH:mm:ss" for
            // input.parse. A class whose start or end time does not parse throws ParseException
            // and is skipped.
            String strClassStartDatetime = MyUtility.convertUtcToLocalTimeminutes(jsonObject.get("UTC_ClassStartDatetime").getAsString());
            String strClassEndDatetime = MyUtility.convertUtcToLocalTimeminutes(jsonObject.get("UTC_ClassEndDatetime").getAsString());

            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


            SimpleDateFormat output = new SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss");


            SimpleDateFormat input24Hrs = new SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss");

            try {
                Date classStartDate = input.parse(strClassStartDatetime);  // parse input
                Date classEndDate = input.parse(strClassEndDatetime);
                input24Hrs.format(classStartDate);  // format output

                ContentResolver cr = getContentResolver();

                // Reads every event on the device. Column 1 is TITLE, so CalNames ends up holding
                // all existing event titles. The query runs again for each class, so an event
                // inserted for one class is visible to the check for the next. For example, two
                // classes with the same title produce only one device event.
                Uri uri = Uri.parse("content://com.android.calendar/events");
                Cursor cursor = cr.query(uri, new String[]{
                        CalendarContract.Events.CALENDAR_ID,
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND,
                        CalendarContract.Events.EVENT_LOCATION,
                }, null, null, null);

                // On an empty cursor getCount is 0, so the arrays are empty, the loop does not run
                // and the title check passes.
                cursor.moveToFirst();
                String[] CalNames = new String[cursor.getCount()];
                int[] CalIds = new int[cursor.getCount()];
                for (int i1 = 0; i1 < CalNames.length; i1++) {
                    CalIds[i1] = cursor.getInt(0);
                    CalNames[i1] = cursor.getString(1);
                    cursor.moveToNext();
                }
                cursor.close();


                List<String> calendarNames = new ArrayList<String>(Arrays.asList(CalNames));


                // skip classes whose title already exists in the device calendar
                if (!calendarNames.contains(jsonObject.get("title").getAsString())) {

                    // Inserted as timed rather than all-day, with an alarm and a reminder 10
                    // minutes before the start, in the calendar found by getCalendarId.
                    addEvent(jsonObject.get("title").getAsString(), " Created Class on " + subjectName, hostURL, classStartDate, classEndDate, false, true, calId, 10);

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // Shown after the loop whatever the outcome, including when every class was skipped or the
        // list was empty.
        Toast.makeText(this, "Synced classes to Device Calendar", Toast.LENGTH_LONG).show();
    }


    /**
     * Inserts one event row, then one reminder row tied to it. Start and end dates become epoch
     * milliseconds, and the event is labelled with the device's default time zone. The new event's
     * id is read from the last path segment of the Uri returned by the insert, and the reminder is
     * an alert notificationTimeInMinutes before the start.
     */
    public void addEvent(String eventTitle, String eventDescription, String eventLocation,
                         Date startTime, Date endTime, boolean allDay,
                         boolean hasAlarm, int calId, int notificationTimeInMinutes) {
        ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(startTime);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(endTime);

        // event insert
        values.put(CalendarContract.Events.DTSTART, startDate.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, endDate.getTimeInMillis());
        values.put(CalendarContract.Events.TITLE, eventTitle);
        values.put(CalendarContract.Events.DESCRIPTION, eventDescription);
        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.ALL_DAY, allDay);
        //hasAlarm == 1 means that the event has alarms
        values.put(CalendarContract.Events.HAS_ALARM, hasAlarm);
        values.put(CalendarContract.Events.EVENT_LOCATION, eventLocation);


        Uri uriEvent = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        // get the event ID that is the last element in the Uri
        long eventID = Long.parseLong(uriEvent.getLastPathSegment());

        // add an alert reminder to the event

        ContentValues reminders = new ContentValues();
        reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        reminders.put(CalendarContract.Reminders.MINUTES, notificationTimeInMinutes);
        Uri uriReminder = cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
    }

    /**
     * Walks every calendar on the device and returns the id of the first one whose IS_PRIMARY
     * column reads "1". If none is primary, cal_id ends as the id of the last row read; with no
     * calendars at all, it is 1. For example, rows with ids 3 and 5 where only 5 is primary give
     * 5, and ids 3 and 4 with neither primary give 4.
     */
    private int getCalendarId(Context context) {
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.OWNER_ACCOUNT,
                CalendarContract.Calendars.IS_PRIMARY};
        Cursor calCursor =
                context.getContentResolver().
                        query(CalendarContract.Calendars.CONTENT_URI,
                                projection,
                                null,
                                null,
                                null);
        long cal_id = 0;
        if (calCursor.moveToFirst()) {
            do {
                String name = calCursor.getString(2);
                cal_id = calCursor.getLong(0);
                String IsPrimary = calCursor.getString(4);
                if (IsPrimary.equals("1")) {
                    // The cursor is closed before this early return because the close after the
                    // loop is skipped on this path.
                    calCursor.close();
                    return (int) cal_id;
                }
                // Reached only for calendars that are not primary, so each of them is logged
                // before the loop moves on.
                Log.e("Calendar Id : ", cal_id + " : " + name + " : " + IsPrimary);
            } while (calCursor.moveToNext());
        } else {
            cal_id = 1;
        }
        calCursor.close();
        return (int) cal_id;
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (MyUtility.gimmeUserDataFromSharedPref(CalendarForCourses.this).getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1")) {
            SharedPreferences prefs = getSharedPreferences("IsClassAttended", MODE_PRIVATE);


            // The flag is read on every resume, but nothing here clears it, so the rating screen
            // opens again on each resume while the preference stays true.
            NumberOfClasses.isClassAttended = prefs.getBoolean("isclassattended", false);
            if (NumberOfClasses.isClassAttended == true) {
                SharedPreferences prefs1 = getSharedPreferences("ClassIdToReview", MODE_PRIVATE);
                classID = prefs1.getString("classidreview", "");
                classId = Integer.parseInt(classID);
                Intent intent = new Intent(CalendarForCourses.this, RateTutorOnAttend.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
            }
        }
    }
}
