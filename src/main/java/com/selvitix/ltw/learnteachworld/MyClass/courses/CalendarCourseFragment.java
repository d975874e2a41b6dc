/*
 * Shows a user's classes either as count badges on a month calendar or as a list, and can copy a
 * tutor's classes into the device calendar. Person type "1" takes the available-classes path,
 * where days are flagged by subscription; every other type loads its own class list and gets the
 * sync tab. Each network callback refills the shared fields events and formateddates plus one
 * static JsonArray, then a display method turns those dates into EventDay badges and installs a
 * day-click listener that filters the same array into a RecyclerView adapter. Three tab TextViews
 * switch between calendar, list and sync, and the lifecycle hooks reload whichever view the tab
 * colours mark as active. Syncing needs calendar read and write permission, requested with code 1
 * when the view is created.
 */
package com.selvitix.ltw.learnteachworld.MyClass.courses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarHelper;
import com.selvitix.ltw.learnteachworld.MyClass.EventDates;
import com.selvitix.ltw.learnteachworld.adapter.ClassEventsAdapter;
import com.selvitix.ltw.learnteachworld.adapter.ClassListforCourseCalendarAdapter;
import com.selvitix.ltw.learnteachworld.adapter.CourseEventAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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

public class CalendarCourseFragment extends Fragment {
    CalendarView calendarView;
    /**
     * Raw UTC datetime strings, one per class in server order. The display methods read it by the
     * same index as the JSON array it came from, so both must be refilled in the same loop.
     */
    ArrayList<String> events=new ArrayList<>();
    /**
     * Maps each UTC datetime string to that class's IsUserSubscribed flag; when two classes share
     * a datetime, the later one's flag replaces the earlier.
     */
    HashMap<String ,Boolean> eventDateSubscribed=new HashMap<>();
    /**
     * Badges handed to calendarView; both display methods clear it and push the empty list to the
     * view before rebuilding it.
     */
    List<EventDay> eventscal=new ArrayList<>();
    /**
     * Midnight of the current day in local time, used as the earliest date the calendar lets the
     * user reach.
     */
    Date defaultDate=null;
    /**
     * Local-date strings, one per class with duplicates kept, so Collections.frequency on a day
     * string gives the number of classes on that day.
     */
    public List<String> formateddates=new ArrayList<>();
    TextView classesTv,syncTxv;
    private String userId;
    private String fromWhere;
    SharedPrefUserData userData;
    private RecyclerView recyclerView;
    /**
     * Days to highlight. The display methods only add to it and this class never clears it, so it
     * holds the days of every load since the fragment was created.
     */
    List<Calendar> calendars = new ArrayList<>();
    /**
     * Parses the local-date keys built from convertUtcToLocalDate, so those keys must be day, full
     * month name and year in the default locale; a key in any other form throws ParseException and
     * that day gets no badge.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * True when the stored person type equals "1", ignoring case.
     */
    boolean userType;
    /**
     * Static, so these arrays are shared by every instance of the fragment and outlive a recreated
     * view; each response replaces the array rather than appending to it.
     */
    static JsonArray jArray_MyclaaList=new JsonArray();
    static JsonArray jArray_subscribedList=new JsonArray();
    /**
     * The array that syncing writes to the device calendar; it stays empty until a my-classes
     * response has arrived.
     */
    static JsonArray jArray_MyclaassTutorList=new JsonArray();
    TextView calendarTxv;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public CalendarCourseFragment() {

        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Set by addNewEvent for each class in turn, so after a sync it holds the subject of the last
     * class processed.
     */
    String subjectName="";
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_calendar, container, false);
        // Builds the three tabs, picks the mode from the stored user type, asks for calendar
        // permission and starts the first calendar load before returning the view.
        calendarView = (CalendarView)view.findViewById(R.id.calendarView);
        recyclerView=(RecyclerView)view.findViewById(R.id.classList_recyclerview);
        recyclerView.setAdapter(null);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        classesTv=(TextView) view.findViewById(R.id.classes_txv);
        syncTxv=(TextView) view.findViewById(R.id.sync_txv);
        calendarTxv=(TextView) view.findViewById(R.id.calendar_txv);
        calendarTxv.setCompoundDrawablePadding(20);
        classesTv.setCompoundDrawablePadding(20);
        calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_select,0,0,0);
        classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect,0,0,0);

        shimmerFrameLayout=(ShimmerFrameLayout) view.findViewById(R.id.shimmer_layout_calendar_class) ;
        userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
        userId = userData.getControlsData().getLsv_userdetails().getUserID();
        // Person type "1" selects the "subscribed" path; every other value selects "myclass".
        userType = userData.getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1");
        if (userType) {
            fromWhere = "subscribed";
            // Only the "myclass" user can sync classes to the device calendar, so the sync tab is
            // hidden for type "1".
            syncTxv.setVisibility(View.GONE);
        }
        else {
            fromWhere="myclass";
            syncTxv.setVisibility(View.VISIBLE);
        }
        // Classes tab: marks itself active, hides the calendar and loads the list.
        // bindSubscribedClasses later reads calendarView's visibility to decide what to show, so
        // hiding it here has to come first.
        classesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classesTv.setTextColor(Color.parseColor("#03A9F4"));
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_select,0,0,0);
                syncTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_unselect,0,0,0);
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.GONE);
                bindSubscribedClasses();

            }
        });
        // Sync tab: writes the current tutor class array into the device calendar only when both
        // calendar permissions are already held; otherwise the tap does nothing.
        syncTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                syncTxv.setTextColor(Color.parseColor("#03A9F4"));
                calendarTxv.setTextColor(Color.parseColor("#6e6e6e"));
                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_unselect,0,0,0);
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect,0,0,0);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                boolean  checkWritePermission= CalendarHelper.checkWriteExternalPermission(getActivity(),Manifest.permission.WRITE_CALENDAR);
                boolean readCalPermission= CalendarHelper.checkWriteExternalPermission(getActivity(),Manifest.permission.READ_CALENDAR);
                if (checkWritePermission && readCalPermission) {
                    addNewEvent(jArray_MyclaassTutorList);
                }
            }
        });
        // Calendar tab: shows the calendar again and reloads it through the same endpoint choice
        // used at start-up.
        calendarTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_select,0,0,0);
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect,0,0,0);
                syncTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setTextColor(Color.parseColor("#03A9F4"));
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.VISIBLE);
                if (fromWhere.equalsIgnoreCase("myclass")){
                    requestToGetMyClasses();
                }else {
                    requestToGetAvailableClasses();
                }
            }
        });

        // Request code 1 is the code onRequestPermissionsResult matches to start a sync.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                1);
        // The first load runs straight away; a sync from the permission result uses whatever
        // jArray_MyclaassTutorList holds when that result arrives.
        if (fromWhere.equalsIgnoreCase("myclass")){
            requestToGetMyClasses();
        }else {
            requestToGetAvailableClasses();
        }

        return view;
    }

    /**
     * After the permission prompt, syncs the tutor class list when the first entry in the grant
     * results is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {

                // Only index 0 is checked, which in the request above is WRITE_CALENDAR; the read
                // permission's result is not looked at here.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addNewEvent(jArray_MyclaassTutorList);
                }
                return;
            }
        }
    }
    /**
     * Loads the user's own classes and draws them on the calendar. It returns silently when the
     * fragment has no activity, there is no connectivity service or the network is not connected.
     */
    public void requestToGetMyClasses() {
        if (getActivity() != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<JsonObject> call = service.getMyClassesList("application/json", this.userId,"");
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            if (response.body() != null) {
                                if (response.body() != null) {
                                    // Both day lists are emptied before refilling, so the display
                                    // method never sees dates from an earlier response.
                                    formateddates.clear();
                                    events.clear();
                                    // This endpoint's array is read from "ClassList", capitalised.
                                    // The available-classes response (requestToGetAvailableClasses) uses "classList".
                                    jArray_MyclaassTutorList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
                                    // Each class adds its UTC_ClassStartDatetime to events in
                                    // array order, which keeps events index-aligned with
                                    // jArray_MyclaassTutorList.
                                    for (int i = 0; i < jArray_MyclaassTutorList.size(); i++) {
                                        EventDates eventDates = new EventDates();
                                        eventDates.setClassDate(jArray_MyclaassTutorList.get(i).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());
                                        eventDates.setClassTitle(jArray_MyclaassTutorList.get(i).getAsJsonObject().get("title").getAsString());
                                        events.add(jArray_MyclaassTutorList.get(i).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());
                                    }
                                     recyclerView.setAdapter(null);
                                    // With no classes the badges are cleared instead of redrawn,
                                    // so the calendar shows an empty month.
                                    if (events.size()>0) {
                                        displayMyclassEventsInCal(fromWhere);
                                    }else {
                                        eventscal.clear();
                                        calendarView.setEvents(eventscal);
                                    }
                                    recyclerView.setAdapter(null);
                                } else {
                                    jArray_MyclaassTutorList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");

                                }
                            } else if (response.errorBody() != null) {
                                try {
                                    // A 401 response resends the same request straight away, with
                                    // no retry limit.
                                    if (response.code() == 401)
                                        requestToGetMyClasses();
                                    else
                                        Toast.makeText(getActivity(), response.errorBody().string(), Toast.LENGTH_LONG).show();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A timeout is recognised by matching the exception's string form, and
                            // the request is resent without limit. Every other failure shows the
                            // poor-connection message while the screen is still attached.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                requestToGetMyClasses();
                            } else if (getActivity() != null)
                                Toast.makeText(getActivity(), getResources().getString(R.string.poor_internet_connection), Toast.LENGTH_LONG).show();

                        }
                    });
                }
            }
        }
    }
    /**
     * Loads classes for the calendar path chosen by fromWhere: "available" or "subscribed" calls
     * getCalendarAvailableClass, anything else calls getMyClassesList. Responses from both are
     * read with the lower-case "classList" key and the UTC_ClassDatetime field.
     */
    public void requestToGetAvailableClasses() {
        if (getActivity() != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<JsonObject> call=null;
                    if (fromWhere.equalsIgnoreCase("available") || fromWhere.equalsIgnoreCase("subscribed")){
                        call = service.getCalendarAvailableClass("application/json", this.userId);

                    }else {
                         call = service.getMyClassesList("application/json", this.userId,"");

                    }
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Cleared before the body is checked, so an error response also leaves
                            // both lists empty.
                            formateddates.clear();
                            events.clear();
                            if (response.body() != null) {
                                // The array is kept in a static field because the day-click
                                // listener filters it again later.
                                jArray_MyclaaList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("classList");
                                // When the array is empty nothing below runs, so the calendar
                                // keeps whatever badges it already had.
                                if (jArray_MyclaaList.size() > 0) {
                                    for (int i = 0; i < jArray_MyclaaList.size(); i++) {
                                        EventDates eventDates = new EventDates();
                                        eventDates.setClassDate(jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassDatetime").getAsString());
                                        eventDates.setClassTitle(jArray_MyclaaList.get(i).getAsJsonObject().get("classtitle").getAsString());
                                        eventDates.setIsUserSubscribed(jArray_MyclaaList.get(i).getAsJsonObject().get("IsUserSubscribed").getAsBoolean());
                                        events.add(jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassDatetime").getAsString());
                                        // Duplicate datetimes overwrite each other here, while
                                        // displayEventsInCal groups the flags per local day
                                        // instead.
                                        eventDateSubscribed.put(jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassDatetime").getAsString(), jArray_MyclaaList.get(i).getAsJsonObject().get("IsUserSubscribed").getAsBoolean());
                                    }
                                    recyclerView.setAdapter(null);
                                    if (events.size()>0) {
                                        // The array goes in alongside events because
                                        // displayEventsInCal pairs events.get(i) with the array's
                                        // element i.
                                        displayEventsInCal(fromWhere, jArray_MyclaaList);
                                    }else {
                                        eventscal.clear();
                                        calendarView.setEvents(eventscal);
                                    }

                                }
                            } else if (response.errorBody() != null) {
                                try {
                                    if (response.code() == 401)
                                        requestToGetAvailableClasses();
                                    else
                                        Toast.makeText(getActivity(), response.errorBody().string(), Toast.LENGTH_LONG).show();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                requestToGetAvailableClasses();
                            } else if (getActivity() != null)
                                Toast.makeText(getActivity(), getResources().getString(R.string.poor_internet_connection), Toast.LENGTH_LONG).show();

                        }
                    });
                }
            }
        }
    }
    /**
     * Copies each class in the given array into the device calendar unless an event with the same
     * title already exists there, then shows one toast for the whole batch.
     */
    private void addNewEvent(JsonArray courseClassesList) {
        // One calendar id, obtained once, is used for every event inserted in this sync.
        int calenderId=CalendarHelper.getCalendarId(getActivity());
        for (int i = 0; i <courseClassesList.size() ; i++) {
            JsonObject jObj = courseClassesList.get(i).getAsJsonObject();
             subjectName = jObj.get("SubjectTitle").getAsString();
            // toString on a JSON element keeps the quotes of a string and turns JSON null into the
            // text null. The checks below therefore treat null as no URL, and getAsString then
            // takes the value without its quotes: a value x prints as quoted x but is stored as
            // plain x.
            String meetingUrl= jObj.get("hostURL").toString();
            if (meetingUrl!=null && !meetingUrl.isEmpty() && !meetingUrl.equals("null")) {
               meetingUrl=jObj.get("hostURL").getAsString();
           }
           else {
               meetingUrl="";
           }
            // The helper's local times are parsed below with yyyy-MM-dd HH:mm:ss, so a string in
            // any other form throws ParseException and that class is skipped.
            String startTime = MyUtility.convertUtcToLocalTimeminutes(jObj.get("UTC_ClassStartDatetime").getAsString());
            String endTime = MyUtility.convertUtcToLocalTimeminutes(jObj.get("UTC_ClassEndDatetime").getAsString());
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss");
            java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            Date date1 = null;
            try {
                date = df.parse(startTime);
                date1 = df.parse(endTime);
                Cursor cur = null;
                ContentResolver cr = getActivity().getContentResolver();
                Uri uri = CalendarContract.Events.CONTENT_URI;
                String[] l_projection = new String[]{"calendar_id", "title", "description",
                        "dtstart", "dtend", "eventLocation"};

                // Queries every event on the device with no selection, once per class. Only column
                // 1, the title, is used for the duplicate check.
                cur = cr.query(uri, l_projection, null, null, null);
                cur.moveToFirst();
                String[] cal_names = new String[cur.getCount()];
                int[] cal_ids = new int[cur.getCount()];

                // Walks the cursor row by row, storing the calendar id and title of each event so
                // the title list lines up with the row order.
                for (int j = 0; j < cal_names.length; j++) {
                    cal_ids[j] = cur.getInt(0);
                    cal_names[j] = cur.getString(1);
                    cur.moveToNext();
                }
                cur.close();
                List<String > calList=new ArrayList<>(Arrays.asList(cal_names));
                // skip classes whose title already exists in the device calendar
                if (!calList.contains(jObj.get("title").getAsString())) {
                    boolean allDay = false;
                    // Each inserted event gets an alert 10 minutes before it starts.
                    int reminders = 10;
                    String additionalDetails=" Created Class on "+subjectName;
                    addEvent(jObj.get("title").getAsString(),additionalDetails,meetingUrl, date, date1, allDay, true, calenderId, reminders);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The toast appears once after the loop, whatever number of classes were inserted or
        // skipped.
        Toast.makeText(getActivity(), "Synced classes to Device Calendar" ,Toast.LENGTH_LONG).show();

    }

    /**
     * Inserts one event row and then one reminder row; the reminder needs the new event's id, so
     * the two inserts must run in this order.
     */
    public void addEvent(String eventName, String eventDesc, String eventLocation, Date begin, Date end, boolean isAllDay, boolean hasAlarm, int calendarId, final int reminderMinutes) {

        ContentResolver contentResolver = getActivity().getContentResolver();

        final Calendar cal = Calendar.getInstance();
        cal.setTime(begin);
        final Calendar endTime = Calendar.getInstance();
        endTime.setTime(end);

        ContentValues eventValues = new ContentValues();

        eventValues.put(CalendarContract.Events.DTSTART, cal.getTimeInMillis());
        eventValues.put(CalendarContract.Events.DTEND, endTime.getTimeInMillis());
        eventValues.put(CalendarContract.Events.TITLE, eventName);
        eventValues.put(CalendarContract.Events.DESCRIPTION, eventDesc);
        eventValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        // The event is tagged with the device's default time zone, which matches the local times
        // the caller parsed.
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        eventValues.put(CalendarContract.Events.ALL_DAY, isAllDay);
        eventValues.put(CalendarContract.Events.HAS_ALARM, hasAlarm);
        eventValues.put(CalendarContract.Events.EVENT_LOCATION, eventLocation);

        Uri eventUri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, eventValues);
        // The URI returned by insert ends in the new row's id, and the reminder row is linked to
        // the event through that id.
        long eventID = Long.parseLong(eventUri.getLastPathSegment());

        ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        reminderValues.put(CalendarContract.Reminders.MINUTES, reminderMinutes);

        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);



    }

    /**
     * Loads the class list for the list view, showing the shimmer placeholder while the request
     * runs; the endpoint is chosen from fromWhere the same way as the calendar load.
     */
    public void bindSubscribedClasses(){
        if (getActivity()!=null) {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmer();
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<JsonObject> call=null;
                    if (fromWhere.equalsIgnoreCase("subscribed") || fromWhere.equalsIgnoreCase("available")){

                        call = service.getMySubscribedClassesList("application/json", this.userId,"");
                    }else {
                        call = service.getMyClassesList("application/json", this.userId,"");
                    }

                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body()!= null) {
                                recyclerView.setAdapter(null);
                                // Read with the capital "ClassList" key, like the my-classes
                                // response.
                                jArray_subscribedList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
                                if (jArray_subscribedList.size()>0){
                                    ClassListforCourseCalendarAdapter classListforCalendarAdapter=new ClassListforCourseCalendarAdapter(getActivity(),jArray_subscribedList,fromWhere);
                                    recyclerView.setAdapter(classListforCalendarAdapter);
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    // The list is shown only when the calendar is hidden, which is
                                    // the case after the classes tab; otherwise the calendar stays
                                    // on screen and the new adapter sits behind a hidden list.
                                    if (calendarView.getVisibility()==View.GONE){
                                        recyclerView.setVisibility(View.VISIBLE);
                                        calendarView.setVisibility(View.GONE);

                                    }
                                    else{
                                        recyclerView.setVisibility(View.GONE);
                                        calendarView.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    // With no classes the shimmer stops and the list stays empty,
                                    // because the adapter was set to null above.
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                }
                            }else if(response.errorBody()!=null){
                                try{
                                    if (response.code()==401)
                                        bindSubscribedClasses();
                                    else
                                        Toast.makeText(getActivity(), response.errorBody().string(), Toast.LENGTH_LONG).show();

                                }
                                catch (IOException e){ e.printStackTrace(); }
                            }

                        }


                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if(t.toString().contains("java.net.SocketTimeoutException")){
                                bindSubscribedClasses();
                            }
                            else if (getActivity() != null)
                                Toast.makeText(getActivity(), getResources().getString(R.string.poor_internet_connection),Toast.LENGTH_LONG).show();

                        }
                    });}}}
    }

    /**
     * Groups the classes by local day, draws one badge per day with that day's class count, and
     * marks the days that have a subscribed class as selected.
     */
    @SuppressLint("NewApi")
    private void displayEventsInCal(final String fromWhere,final JsonArray MyclaaList) {
       MultiValuedMap<String, Boolean> mapIsUserSubscribed = new ArrayListValuedHashMap<>();
        Map<String, List<Boolean>> lookUp = new HashMap<String, List<Boolean>>();
        eventscal.clear();
        calendarView.setEvents(eventscal);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Calendar calendar=Calendar.getInstance();
        SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("dd/MM/yyyy");
        // Formatting today as dd/MM/yyyy and parsing it back drops the time of day, so the minimum
        // date is local midnight and earlier days cannot be reached.
        String strtoday=simpleDateFormat1.format(new Date());
        try {
            defaultDate=new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(strtoday);
        } catch (ParseException e) {
            e.printStackTrace();
        }

            calendar.setTime(defaultDate);
            calendarView.setMinimumDate(calendar);
        // Each local day collects one IsUserSubscribed flag per class, so a day with three classes
        // maps to a list of three flags.
        for (int i = 0; i <events.size(); i++) {
            String fDate=MyUtility.convertUtcToLocalDate(events.get(i));
            formateddates.add(fDate);
            mapIsUserSubscribed.put(fDate,  MyclaaList.get(i).getAsJsonObject().get("IsUserSubscribed").getAsBoolean());
        }
        // Writes each day key and its list of flags to standard output.
        Set<String> keys = mapIsUserSubscribed.keySet();
        Iterator<String> previousIterator = keys.iterator();
        while(previousIterator.hasNext()) {
            String key = previousIterator.next();
            System.out.println("Key = " + key);
            System.out.println("Values = " + mapIsUserSubscribed.get(key) + "n");
        }

        List<Calendar> myClasscalendars = new ArrayList<>();
        Set<String> eventTimeSet= mapIsUserSubscribed.keySet();
        Boolean isUserSubscribedBoolean=false;
        for (String key:eventTimeSet) {
            // The badge text is the number of classes on that day: a day that appears three times
            // in formateddates is drawn with 3.
            int frequency = Collections.frequency(formateddates, key);
            Calendar calendar1 = Calendar.getInstance();
            try
            {
                // A day with one class uses that class's flag. A day with several classes is set
                // to true when any of them is subscribed, and false otherwise.
                isUserSubscribedBoolean=false;
                if (mapIsUserSubscribed.get(key).size()==1){
                    isUserSubscribedBoolean=mapIsUserSubscribed.get(key).iterator().next();
                }else if (mapIsUserSubscribed.get(key).size()>1){
                    for (int i = 0; i <mapIsUserSubscribed.get(key).size(); i++) {
                        if (mapIsUserSubscribed.get(key).contains(true)){
                            isUserSubscribedBoolean=  mapIsUserSubscribed.get(key).contains(true);
                        }
                    }
                }
                // A key that fails to parse throws ParseException, and that day gets neither a
                // badge nor a highlight.
                calendar1.setTime(sdf.parse(key));
                calendars.add(calendar1);
                // Subscribed days go into myClasscalendars before the drawable is built, so the
                // list passed in is never empty for a subscribed day.
                if (isUserSubscribedBoolean){
                 myClasscalendars.add(calendar1);
                }
                if (getActivity()!=null) {
                    if (isUserSubscribedBoolean) {
                        eventscal.add(new EventDay(calendar1, getCircleDrawableWithText(getActivity(), String.valueOf(frequency), isUserSubscribedBoolean, myClasscalendars)));
                    } else {
                        eventscal.add(new EventDay(calendar1, getCircleDrawableWithText(getActivity(), String.valueOf(frequency), isUserSubscribedBoolean, myClasscalendars)));
                    }
                // The whole badge list is pushed to the view after each day is added, so the
                // calendar ends up with the complete list once the loop finishes.
                calendarView.setEvents(eventscal);
            }
        } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }



        calendarView.setHighlightedDays(calendars);
          // On a day tap, rebuilds the day as year/month/day text (Calendar months count from 0,
          // hence the +1), reformats it as dd MMMM yyyy, and lists every class whose local date
          // string contains that text.
          calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                recyclerView.setVisibility(View.VISIBLE);
                Calendar clickedDate = eventDay.getCalendar();
                String dayOfTheWeek = "";
                dayOfTheWeek = String.valueOf(clickedDate.get(Calendar.YEAR)) + "/" + String.valueOf(clickedDate.get(Calendar.MONTH) + 1) + "/" + String.valueOf(clickedDate.get(Calendar.DAY_OF_MONTH));

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                Format df;
                df = new SimpleDateFormat("dd MMMM yyyy");
                try {
                    Date date = sdf.parse(dayOfTheWeek);
                    // Formatting with the same dd MMMM yyyy pattern as sdf means the text matches
                    // the strings produced from the UTC datetimes, as long as both are built in
                    // the same locale.
                    dayOfTheWeek = df.format(date);
                    JsonArray jArrayMyClassEventsList = new JsonArray();
                    for (int i = 0; i < MyclaaList.size(); i++) {
                        if (MyclaaList != null) {
                            if ((MyUtility.convertUtcToLocalDate(MyclaaList.get(i).getAsJsonObject().get("UTC_ClassDatetime").getAsString())).contains(dayOfTheWeek.toString()))
                                jArrayMyClassEventsList.add(MyclaaList.get(i).getAsJsonObject());
                        }
                    }
                    // CourseEventAdapter also receives this fragment, unlike the adapter used for
                    // the my-classes calendar.
                    CourseEventAdapter adapter = new CourseEventAdapter(getActivity(), CalendarCourseFragment.this, jArrayMyClassEventsList, fromWhere);
                    recyclerView.setAdapter(adapter);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    // Android Set Date Events in Calendar
    private void displayMyclassEventsInCal(final String fromWhere) {
        // Same steps as displayEventsInCal but without subscription flags: the flag stays false
        // and the list of subscribed days stays empty, so every badge uses the unsubscribed branch
        // of getCircleDrawableWithText.
        eventscal.clear();
        calendarView.setEvents(eventscal);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Calendar calendar=Calendar.getInstance();
        SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("dd/MM/yyyy");
        String strtoday=simpleDateFormat1.format(new Date());
        try {
            defaultDate=new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(strtoday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(defaultDate);
        calendarView.setMinimumDate(calendar);
        for (int i = 0; i <events.size(); i++) {
            String fDate=MyUtility.convertUtcToLocalDate(events.get(i));
            formateddates.add(fDate);

        }
        // The HashSet keeps one key per day, and its order decides the order in which badges are
        // added.
        Set<String> eventTimeSet = new HashSet<>(formateddates);
        ArrayList<Calendar> myClasscalendars=new ArrayList<>();
        Boolean isUserSubscribedBoolean=false;
        for (String key:eventTimeSet) {
            int frequency = Collections.frequency(formateddates, key);
            Calendar calendar1 = Calendar.getInstance();
            try {
                calendar1.setTime(sdf.parse(key));
                calendars.add(calendar1);
                if (getActivity()!=null) {
                    if (myClasscalendars.size() > 0) {
                        eventscal.add(new EventDay(calendar1, getCircleDrawableWithText(getActivity(), String.valueOf(frequency), isUserSubscribedBoolean, myClasscalendars)));
                    } else {
                        eventscal.add(new EventDay(calendar1, getCircleDrawableWithText(getActivity(), String.valueOf(frequency), isUserSubscribedBoolean, myClasscalendars)));
                    }
                    calendarView.setEvents(eventscal);
                    // Every highlighted day so far is also marked as selected, which includes days
                    // kept in calendars from earlier loads.
                    calendarView.setSelectedDates(calendars);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }



        calendarView.setHighlightedDays(calendars);
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                recyclerView.setVisibility(View.VISIBLE);
                Calendar clickedDate = eventDay.getCalendar();
                String dayOfTheWeek = "";
                dayOfTheWeek = String.valueOf(clickedDate.get(Calendar.YEAR)) + "/" + String.valueOf(clickedDate.get(Calendar.MONTH) + 1) + "/" + String.valueOf(clickedDate.get(Calendar.DAY_OF_MONTH));

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                Format df;
                df = new SimpleDateFormat("dd MMMM yyyy");
                try {
                    Date date = sdf.parse(dayOfTheWeek);
                    dayOfTheWeek = df.format(date);
                    JsonArray jArrayTutorMyClassEventsList = new JsonArray();
                    // Filters the static tutor array by UTC_ClassStartDatetime, the same field the
                    // my-classes response loop put into events.
                    for (int i = 0; i < jArray_MyclaassTutorList.size(); i++) {

                        if ((MyUtility.convertUtcToLocalDate(jArray_MyclaassTutorList.get(i).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString())).contains(dayOfTheWeek.toString())) {
                            jArrayTutorMyClassEventsList.add(jArray_MyclaassTutorList.get(i).getAsJsonObject());

                        }

                    }
                    // The adapter gets subscribedclass for person type "1" and myclass for every
                    // other type.
                    String viewtype = "myclass";
                    if (userType)
                        viewtype = "subscribedclass";

                    ClassEventsAdapter adapter = new ClassEventsAdapter(getActivity(), jArrayTutorMyClassEventsList, viewtype);
                    recyclerView.setAdapter(adapter);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds a two-layer badge, a background drawable with the class count drawn on top in white
     * at 16dp. For a subscribed day with a non-empty list it also marks those days selected and
     * adds an empty centred FrameLayout to the calendar view, one per call. A subscribed day with
     * an empty list gets no background layer.
     */
    public Drawable getCircleDrawableWithText(Context context, String text, boolean isUserSubscribed,List<Calendar> colorDates) {
        Drawable dr;
        if (isUserSubscribed) {
            if (colorDates.size()>0) {
                calendarView.setSelectedDates(colorDates);
                 dr = ContextCompat.getDrawable(context, R.drawable.greendrawable);
                FrameLayout frameLayout = new FrameLayout(getActivity());
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                ,Gravity.CENTER);
                frameLayout.setLayoutParams(flp);
                calendarView.addView(frameLayout);
            }else {
                dr=null;
            }
        }
        else{
            // Days without a subscription use the same background drawable; only the selection
            // marking above sets them apart.
            if (getActivity()!=null) {
                dr = ContextCompat.getDrawable(context, R.drawable.greendrawable);
            }else {
                dr=null;
            }

        }


        Drawable[] layers = new Drawable[2];
        layers[0] = dr;
        layers[1] = getDrawableText(context, text, null, android.R.color.white, 16);

        return new LayerDrawable(layers);
    }
    /**
     * Draws the text centred on a fixed 48 by 48 pixel bitmap and wraps it as a drawable; the text
     * size is scaled by screen density but the bitmap is not.
     */
    public static Drawable getDrawableText( Context context,@NonNull String text,
                                            @Nullable Typeface typeface,@ColorRes int colorId, int textSizeDp) {

        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        int width=48;
        int  height=48;
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (typeface == null) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
        paint.setTypeface(typeface);
        paint.setColor(ContextCompat.getColor(context, colorId));

        // The dp size times density is cut to a whole pixel count: at density 3 a size of 16
        // becomes 48 px, as tall as the bitmap itself.
        paint.setTextSize((int) (textSizeDp * scale));

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Centres the text from its measured bounds: bounds 20 wide and 30 high give x = (48 - 20)
        // / 2 = 14 and a baseline at y = (48 + 30) / 2 = 39.
        int xPos = ( mBitmap.getWidth() - bounds.width() )/2;
        int yPos = ( mBitmap.getHeight()  + bounds.height() )/2;


        canvas.drawText(text, xPos, yPos, paint);
        return new BitmapDrawable(context.getResources(),mBitmap);

    }



    /**
     * On each resume the mode is reset from the user type and one of the two loads runs again, so
     * data is refreshed after returning to the screen.
     */
    @Override public void onResume() {
        super.onResume();
        // The list is hidden until a new load or a day tap shows it again.
        recyclerView.setVisibility(View.GONE);
        if (userType)
            fromWhere = "subscribed";
        else
            fromWhere="myclass";

        // The calendar counts as the active tab only when its text colour equals
        // R.color.colorPrimary. The tab handlers set #03A9F4, so this choice depends on that
        // resource having the same value; otherwise the list load runs.
        if (calendarTxv.getCurrentTextColor()==getResources().getColor(R.color.colorPrimary)){
            if (fromWhere.equalsIgnoreCase("myclass")){
                requestToGetMyClasses();
            }else {
                requestToGetAvailableClasses();
            }
        }else {
            bindSubscribedClasses();
        }
    }
    /**
     * Holds the latest value passed to setUserVisibleHint, and is read again in onStart.
     */
    private Boolean isVisible = false;
    /**
     * Set to true in onStart.
     */
    private Boolean isStarted = false;

    /**
     * When the fragment becomes visible while already resumed, it reloads using the same
     * tab-colour rule as onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isResumed() && isVisible) {
            if (userType)
                fromWhere = "subscribed";
            else
                fromWhere="myclass";

            if (calendarTxv.getCurrentTextColor()==getResources().getColor(R.color.colorPrimary)){
                if (fromWhere.equalsIgnoreCase("myclass")){
                    requestToGetMyClasses();
                }else {
                    requestToGetAvailableClasses();
                }
            }else {
                bindSubscribedClasses();
            }
        }
    }
    /**
     * Runs the same reload as onResume, but only when the fragment was already marked visible and
     * isResumed reports true at this point.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isVisible && isResumed()) {
        if (userType)
            fromWhere = "subscribed";
        else
            fromWhere="myclass";

        if (calendarTxv.getCurrentTextColor()==getResources().getColor(R.color.colorPrimary)){
            if (fromWhere.equalsIgnoreCase("myclass")){
                requestToGetMyClasses();
            }else {
                requestToGetAvailableClasses();
            }
        }else {
            bindSubscribedClasses();
        }
    }
    }

}
