/*
 * Shows the user's classes on a month calendar and in a list, copies them into the device
 * calendar, and asks for a rating after the user joins a class. Three tabs drive it: the calendar
 * tab calls requestToGetAvailableClasses, which fills events and jArray_AvailableList and then
 * draws per-day count badges. The classes tab calls getClassesAttendedLists, which binds
 * jArray_MyclaaList to ClassAttendedAdapterTwo. The sync tab passes jArray_MyclaaList to
 * addNewEvent. Person type "1" selects the subscribed-class endpoints and shows the sync and
 * unsubscribe controls; other users get their own class list. Joining a class stores its id and a
 * flag in shared preferences, which later open the rating dialog until it clears them.
 */
package com.selvitix.ltw.learnteachworld.HomeDashboard;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.EventDates;
import com.selvitix.ltw.learnteachworld.MyClass.courses.NumberOfClasses;
import com.selvitix.ltw.learnteachworld.adapter.ClassEventsAdapter;
import com.selvitix.ltw.learnteachworld.adapter.CourseEventAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.ClassesAttendedForRateModel;
import com.selvitix.ltw.retrofitService.modelClasses.GetClassTutorModel;
import com.selvitix.ltw.retrofitService.modelClasses.RateClassModel;
import com.selvitix.ltw.retrofitService.modelClasses.RateTutorModel;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.AnswerActivityWhiteBoard;
import com.selvitix.ltw.utility.MyUtility;
import com.selvitix.ltw.utility.RoundedCornersTransformation;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields set in onCreateView hold the tab views. The fields from teacher_edtx to profileImg are
 * rebound each time getClassAndTutorDetailsDialog builds a new rating dialog. The info, rating and
 * disable methods then read them, so those methods assume a dialog has already been built.
 */
public class CalendarFragment extends Fragment {
    /**
     * Filled from the class-and-tutor response; only its first entry is ever read.
     */
    ArrayList<GetClassTutorModel.Lsv_classtutorinfo> classtutorinfosList;
    ImageView back, profileImg;
    /**
     * classId is parsed from the stored review id and sent with the info and both rating requests;
     * responseClassId takes the class id echoed back in the info response.
     */
    int classId, responseClassId;
    /**
     * Set from the info response and sent as the tutor's user id when the tutor is rated.
     */
    String classUserId;
    Button teacher_submit, class_submit;
    EditText teacher_edtx, class_edtx;
    ProgressDialog dialog;
    String classID, userId;
    RatingBar teacher_rating, class_rating;
    /**
     * Hold the latest star values from the two rating bars; zero means nothing was chosen and
     * blocks the matching submit button.
     */
    float ratingValueTutor, ratingValueClass;
    TextView subName, subSubName, f_name, title, titleTutor, titleClass, titleCLasstxt, subNameTxt,
            subSubNameTxt, skip;
    View c_view, t_view;
    private String loggedInUserId;
    SharedPrefUserData userData;
    TextView classesTv, syncTxv, calendarTxv;
    CalendarView calendarView;
    RecyclerView recyclerView;
    /**
     * Raw UTC start-time strings of the latest list, one per class; duplicates are kept on purpose
     * so the per-day counts come out right.
     */
    ArrayList<String> events = new ArrayList<>();
    /**
     * Parses the local day strings that MyUtility.convertUtcToLocalDate returns; no locale is
     * given, so the default locale's month names are expected.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Local day strings derived from events, one per parsable entry, refilled by each display
     * pass.
     */
    public List<String> formateddates = new ArrayList<>();
    /**
     * Static, so every instance and the static updateListOnunsubscribe share one array. Each list
     * response replaces it, while ClassAttendedAdapterTwo keeps whichever array object was current
     * when the adapter was built.
     */
    static JsonArray jArray_MyclaaList = new JsonArray();
    /**
     * Static array for the calendar tab, replaced on each successful calendar response and read by
     * the day-click listener that displayAvailableEventsInCal installs.
     */
    static JsonArray jArray_AvailableList = new JsonArray();
    /**
     * Midnight today, used as the calendar's minimum date.
     */
    Date defaultDate = null;
    /**
     * Highlighted days and badge events handed to the calendar view; both are cleared and refilled
     * on every display pass.
     */
    List<Calendar> calendars = new ArrayList<>();
    List<EventDay> eventscal = new ArrayList<>();
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    String subjectName = "";
    Dialog rateDialog;
    /**
     * True when the stored person type is "1". It picks the endpoint, the JSON keys, the adapter
     * type strings and the day limit for the join button.
     */
    boolean userType;
    private Dialog progressDialog;
    /**
     * isVisible mirrors the pager visibility hint and gates the loads in setUserVisibleHint and
     * onStart; isStarted is set in onStart.
     */
    private Boolean isVisible = false;
    private Boolean isStarted = false;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Reset for each new rating dialog. The dialog closes by itself only after successful
     * responses have set both of these.
     */
    boolean isTutorRated = false;
    boolean isClassRated = false;
    boolean classAttended = false;

    /**
     * Created once in onCreateView; blink() configures and starts it, and the sync handler cancels
     * it.
     */
    ObjectAnimator anim;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        classesTv = (TextView) view.findViewById(R.id.classes_txv);
        syncTxv = (TextView) view.findViewById(R.id.sync_txv);
        calendarTxv = (TextView) view.findViewById(R.id.calendar_txv);
        // Initial tab state: the calendar icon is selected and the classes icon is not. The
        // padding values are raw pixels.
        calendarTxv.setCompoundDrawablePadding(0);
        classesTv.setCompoundDrawablePadding(0);
        calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_select, 0, 0, 0);
        classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect, 0, 0, 0);
        calendarTxv.setPadding(80,00,00,00);
        classesTv.setPadding(80,00,30,00);

        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_layout_calendar_class);

        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        // The calendar library takes no null image; a transparent one hides the previous-month arrow.
        calendarView.setPreviousButtonImage(new ColorDrawable(Color.TRANSPARENT));
        recyclerView = view.findViewById(R.id.classList_recyclerview);
        // No adapter until a list arrives; each tab switch clears it again so rows from the other
        // tab do not linger.
        recyclerView.setAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Animates syncTxv's background through three ARGB colour ints; blink() adds the
        // ArgbEvaluator, the duration and the repeat settings.
        anim = ObjectAnimator.ofInt(syncTxv, "backgroundColor", -1, -65536, -1);
        // Read once here; every list request uses this id, so user data must already be stored in
        // shared preferences.
        loggedInUserId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();

        // Classes tab: highlights its own label, hides the calendar and loads the list.
        // getClassesAttendedLists shows the list only while the calendar is GONE, which this
        // handler sets before calling it.
        classesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classesTv.setTextColor(Color.parseColor("#03A9F4"));
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_select, 0, 0, 0);
                syncTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_unselect, 0, 0, 0);

                recyclerView.setAdapter(null);

                recyclerView.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.GONE);
                getClassesAttendedLists();
            }
        });

        // Sync tab: copies jArray_MyclaaList, as last fetched, into the device calendar. Without
        // permission it only requests permission, so the sync runs only on a tap made while
        // permission is held.
        syncTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                syncTxv.setTextColor(Color.parseColor("#03A9F4"));
                calendarTxv.setTextColor(Color.parseColor("#6e6e6e"));
                classesTv.setTextColor(Color.parseColor("#6e6e6e"));

                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_unselect, 0, 0, 0);
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect, 0, 0, 0 );
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                // blink starts the animation and both branches cancel it straight after, all on
                // the main thread, because addNewEvent runs synchronously in between.
                blink();
                if (CalendarHelper.haveCalendarReadWritePermissions(getActivity())) {
                    addNewEvent(jArray_MyclaaList);
                    anim.cancel();
                }
                else
                {
                    CalendarHelper.requestCalendarReadWritePermission(getActivity());
                    anim.cancel();
                }

            }
        });

        // Calendar tab: shows the calendar and reloads the calendar data; the day list stays empty
        // until a day is tapped.
        calendarTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);

                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_select, 0, 0, 0);
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect, 0, 0, 0 );
                syncTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setTextColor(Color.parseColor("#03A9F4"));
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.VISIBLE);
                requestToGetAvailableClasses();
            }
        });

        userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
        // Person type "1" is compared ignoring case; only those users see the sync tab.
        userType = userData.getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1");
        if (userType)
            syncTxv.setVisibility(View.VISIBLE);
        else
            syncTxv.setVisibility(View.GONE);

        // Loads calendar data here only if the pager already marks this fragment visible;
        // otherwise setUserVisibleHint loads it later.
        if (getUserVisibleHint()) {
            requestToGetAvailableClasses();
        }

        // For type-"1" users, a join recorded in preferences reopens the rating dialog. The stored
        // id is parsed as an int, so a stored flag without a numeric id throws
        // NumberFormatException.
        if (MyUtility.gimmeUserDataFromSharedPref(getContext()).getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1")) {
            NumberOfClasses.isClassAttended = getContext().getSharedPreferences("IsClassAttended", Context.MODE_PRIVATE).getBoolean("isclassattended", false);

            if (NumberOfClasses.isClassAttended) {
                classID = getContext().getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE).getString("classidreview", "");
                classId = Integer.parseInt(classID);
                getClassAndTutorDetailsDialog();
            }

        }

        return view;
    }

    //get classes list
    private void getclaaList() {
        if (getActivity() == null) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) return;

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<JsonObject> listjObjCall;
        if (userType)
            listjObjCall = service.getMySubscribedClassesList("application/json", loggedInUserId, "");
        else
            listjObjCall = service.getMyClassesList("application/json", loggedInUserId, "");

        listjObjCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                if (response.body() != null) {
                    if (response.body() != null) {
                        // Clearing first keeps results from an earlier call out of the day counts.
                        formateddates.clear();
                        events.clear();
                        // Replaces the shared static array, so the sync tab and later day taps use
                        // this response.
                        jArray_MyclaaList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
                        EventDates obj;
                        for (int i = 0; i < jArray_MyclaaList.size(); i++) {
                            obj = new EventDates();
                            obj.setClassDate(jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());
                            obj.setClassTitle(jArray_MyclaaList.get(i).getAsJsonObject().get("title").getAsString());
                            // events receives each class's UTC start time, which
                            // displayEventsInCal turns into day counts.
                            events.add(jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());

                        }
                            recyclerView.setAdapter(null);
                            // With an empty list, clearing badges and highlights removes days
                            // drawn from an earlier response.
                            if (events.size() > 0) {
                                displayEventsInCal();
                            } else {
                                eventscal.clear();
                                calendarView.setEvents(eventscal);
                                calendars.clear();
                                calendarView.setHighlightedDays(calendars);
                            }
                            recyclerView.setAdapter(null);
                    }
                    else
                        {
                        jArray_MyclaaList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
                    }
                  }
                else if (response.errorBody() != null) {
                    try {
                        if (getActivity() == null) return;
                        if (response.code() == 401) {
                            getclaaList();
                        }
                        else
                            {
                            // The raw error body text is shown to the user as the toast message.
                            MyUtility.displayCustomToast(getActivity(), response.errorBody().string(), "long");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Timeouts are recognised by the exception's text, not by its type; any other
                // failure shows the connection toast.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                   getclaaList();
                }
                else
                    {
                    MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                }

            }
        });
    }
    /**
     * Turns events into calendar decoration. Each UTC start becomes a local day string, equal
     * strings are counted, and each distinct day gets a highlight plus a badge showing its count.
     * It also makes today the minimum date and installs a day-click listener that lists that day's
     * classes from jArray_MyclaaList.
     */
    private void displayEventsInCal() {
        eventscal.clear();
        calendars.clear();
        calendarView.setEvents(eventscal);
        DateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Calendar min = Calendar.getInstance();
        // Formatting today as day/month/year and parsing it back drops the time of day, giving
        // midnight today in the default zone.
        String todayDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        try {
            defaultDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(todayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        min.setTime(defaultDate);
        // Days before today become unselectable in the calendar.
        calendarView.setMinimumDate(min);
        for (int i = 0; i < events.size(); i++) {
            try {
                // The parse only checks the format; a ParseException leaves that entry out of the
                // counts.
                Date date = inputformat.parse(events.get(i));
                String formatDate = MyUtility.convertUtcToLocalDate(events.get(i));
                formateddates.add(formatDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Example: three classes on one local day and one on another give four strings in
        // formateddates, a set of two, and badges "3" and "1".
        Set<String> setListFormatDate = new HashSet<>(formateddates);
        for (String formateddate : setListFormatDate) {
            int freq = Collections.frequency(formateddates, formateddate);
            Calendar calSetListFormatDate = Calendar.getInstance();
            try {
                // The local day string must parse with sdf (dd MMMM yyyy); a string that does not
                // parse gets neither a highlight nor a badge.
                calSetListFormatDate.setTime(sdf.parse(formateddate));
                calendars.add(calSetListFormatDate);
                if (getActivity() != null) {
                    // Badges need an Activity for resources, so while detached the day is
                    // highlighted but gets no badge.
                    eventscal.add(new EventDay(calSetListFormatDate, getCircleDrawableWithText(getActivity(), String.valueOf(freq))));
                    calendarView.setEvents(eventscal);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Highlights are set once after all days are collected, while badges were pushed to the
        // view on each pass of the loop.
        calendarView.setHighlightedDays(calendars);
        // This replaces the listener set by displayAvailableEventsInCal, so day taps follow
        // whichever display method ran last.
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                recyclerView.setVisibility(View.VISIBLE);
                // Calendar.MONTH is zero-based, hence the +1.
                Calendar c = eventDay.getCalendar();
                int day = c.get(Calendar.DAY_OF_MONTH);
                int month = c.get(Calendar.MONTH)+1;
                int year = c.get(Calendar.YEAR);

                // Example: day 5 of the third month of year Y gives "Y/3/5". The yyyy/MM/dd parser
                // accepts the single digits, and sdf1 turns the result into "05 <month name> Y",
                // the same form used to match the classes' local dates.
                String d = year+"/"+month+"/"+day;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    Date mdate = sdf.parse(d);
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM yyyy");
                    d = sdf1.format(mdate);
                    JsonObject updecClassListModel = new JsonObject();
                    JsonArray classLists = new JsonArray();
                    for (int j = 0; j < jArray_MyclaaList.size(); j++) {
                        // A class belongs to the tapped day when its local date string contains d;
                        // a day with no match shows an empty list.
                        if (MyUtility.convertUtcToLocalDate(jArray_MyclaaList.get(j).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString()).contains(d)) {
                            classLists.add(jArray_MyclaaList.get(j).getAsJsonObject());
                        }
                    }
                    String type;
                   // The type string tells ClassEventsAdapter which kind of list the rows come
                   // from.
                   if (userType)
                        type = "subscribedclass";
                   else
                       type = "myclass";
                    ClassEventsAdapter classEventsAdapter = new ClassEventsAdapter(getContext(),classLists,type);
                    // Replaces any earlier adapter, so each tap shows only that day's classes.
                    recyclerView.setAdapter(classEventsAdapter);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the same class list as getclaaList into jArray_MyclaaList and binds it to
     * ClassAttendedAdapterTwo, with the shimmer shown while waiting. It returns silently when
     * detached or offline. A 401 or a timeout sends the request again; other failures stop the
     * shimmer and show a toast.
     */
    public void getClassesAttendedLists() {
        if ( getActivity() == null) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) return;
        // The shimmer starts only after the online checks pass, so an early return leaves it
        // hidden.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        GetDataService service1 = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<JsonObject> listjObjCall1;
        if (userType)
            listjObjCall1 = service1.getMySubscribedClassesList("application/json", loggedInUserId, "");
        else
            listjObjCall1 = service1.getMyClassesList("application/json", loggedInUserId, "");

        listjObjCall1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                if (response.body() != null) {

                    recyclerView.setAdapter(null);
                    jArray_MyclaaList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");

                    // With an empty list the adapter stays null from the line above, so nothing is
                    // listed.
                    if (jArray_MyclaaList.size() > 0) {
                        ClassAttendedAdapterTwo adapter = new ClassAttendedAdapterTwo(jArray_MyclaaList);
                        recyclerView.setAdapter(adapter);
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);

                        // The list is shown only while the calendar is hidden, which is the
                        // classes tab; a response that arrives on the calendar tab binds the
                        // adapter but keeps it hidden.
                        if (calendarView.getVisibility()==View.GONE)
                        {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        else
                            {
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    else
                        {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                    }
                }
                else if (response.errorBody() != null)
                {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    try {
                        if (getActivity() == null) return;
                        if (response.code() == 401) {
                            getClassesAttendedLists();
                        }
                        else {
                            MyUtility.displayCustomToast(getActivity(), response.errorBody().string(), "long");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    getClassesAttendedLists();
                }
                else
                    {
                    MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                }
            }
        });
    }

    /**
     * Binds each JSON class object to a card showing the title, subject, local weekday and date,
     * and time range, plus three buttons. It reads the array given at construction, not the static
     * field, and removes from that array after an unsubscribe. Join opens the class link and
     * records the class for rating; unsubscribe asks for confirmation first; the whiteboard button
     * opens AnswerActivityWhiteBoard.
     */
    public class ClassAttendedAdapterTwo extends RecyclerView.Adapter<ClassAttendedAdapterTwo.ClassHolder> {
        ArrayList<ClassesAttendedForRateModel.lsv_classattended> classLists;
        String dateformat = "MMM dd, yyyy";
        /**
         * Formats the UTC-parsed class date as "MMM dd, yyyy" into classcreated, always with
         * English month names.
         */
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        ArrayList<CategoryList> subjectLists = new ArrayList<>();
        ArrayList<SubCategoryList> subSubjectLists;
        String subjectName = "", subSubjectName = "";
        private Date classDate;
        Date createdDate;
        private String classcreated, createdclassdate;
        JsonArray jArray_MyclaaList;
        /**
         * Keeps the same JsonArray object, so removals here change the array the fragment field
         * held when this adapter was built.
         */
        public ClassAttendedAdapterTwo(JsonArray jArray_MyclaaList) {
            this.jArray_MyclaaList = jArray_MyclaaList;
        }

        @NonNull
        @Override
        public ClassHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_classes, parent, false);
            return new ClassHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ClassHolder holder, int position) {
            final RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(7, 0);
            // Builds two white outlined backgrounds with a 50 px corner radius and a 1 px stroke,
            // one for unsubscribe and one for the whiteboard button.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(50);
            gradientDrawable.setStroke(1, getActivity().getResources().getColor(R.color.colorPrimary));
            gradientDrawable.setColor(getActivity().getResources().getColor(R.color.white));

            GradientDrawable whiteboard = new GradientDrawable();
            whiteboard.setCornerRadius(50);
            whiteboard.setStroke(1, getActivity().getResources().getColor(R.color.lightGreen));
            whiteboard.setColor(getActivity().getResources().getColor(R.color.white));

            holder.unSubscribeClass.setBackground(gradientDrawable);
            holder.showWhiteBoard.setBackground(whiteboard);
            // final so the click listeners below can reach this row's object.
            final JsonObject listclass = jArray_MyclaaList.get(position).getAsJsonObject();

            // MyUtility.getDays receives the class start as local time and returns a day count.
            // The join and whiteboard buttons show only when that count is at most 10 for type-"1"
            // users, or at most 30 for others. Example: 12 shows them for other users only.
            long diffDaysWhiteboard = MyUtility.getDays(MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString()));
            if (userType)
            {
                // Only type-"1" rows get the chalkboard icon next to the name, with two leading
                // spaces between them, and a visible unsubscribe button.
                holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_chalkboard,0,0,0);
                holder.name.setText("  "+listclass.get("fullname").getAsString());

                holder.unSubscribeClass.setVisibility(View.VISIBLE);
                if (diffDaysWhiteboard > 10)
                {
                    holder.joinClass.setVisibility(View.GONE);
                    holder.showWhiteBoard.setVisibility(View.GONE);
                }
                else
                    {
                    holder.joinClass.setVisibility(View.VISIBLE);
                    holder.showWhiteBoard.setVisibility(View.VISIBLE);
                }
            }
            else
                {
                holder.unSubscribeClass.setVisibility(View.GONE);
                if (diffDaysWhiteboard > 30)
                {
                    holder.joinClass.setVisibility(View.GONE);
                    holder.showWhiteBoard.setVisibility(View.GONE);
                }
                else
                    {
                    holder.joinClass.setVisibility(View.VISIBLE);
                    holder.showWhiteBoard.setVisibility(View.VISIBLE);
                }
            }

            holder.title.setText(listclass.get("title").getAsString());
            // subjectName is an adapter field that every bind overwrites.
            subjectName = listclass.get("SubjectTitle").getAsString();

            holder.subject.setText(subjectName);
            DateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            // Parsing with the zone set to UTC gives the true instant, so the EEEE format below,
            // which uses the device zone, yields the local weekday.
            createdclassdate = listclass.get("UTC_ClassStartDatetime").getAsString();
            inputformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                classDate = inputformat.parse(createdclassdate);
                classcreated = sdf.format(classDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // classDate is a field; if the parse above fails, it still holds the value from the
            // previous bind.
            String day = (String) android.text.format.DateFormat.format("EEEE", classDate);
            holder.date.setText(day+", "+MyUtility.convertUtcToLocalDate(listclass.get("UTC_ClassStartDatetime").getAsString()));
            // Start and end are converted separately, giving "start-end" in local time.
            holder.time.setText(MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassStartDatetime").getAsString())+"-"+
                    MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassEndDatetime").getAsString()));
            holder.joinClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The join request goes out first and its response is ignored; opening the
                    // link does not wait for it.
                    sendjoincallrequest(loggedInUserId, listclass.get("Class_id").getAsString());

                    // A hostURL containing a space counts as no link and only produces a toast.
                    if (!listclass.get("hostURL").getAsString().contains(" ")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listclass.get("hostURL").getAsString()));
                        // The viewer starts only if some app can handle the link; the review id
                        // and flag below are saved either way.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(intent);
                        }
                        // commit writes synchronously, so the id and the flag are stored before
                        // the viewer app takes over; onResume later reads them to open the rating
                        // dialog.
                        SharedPreferences.Editor editor = getContext().getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE).edit();
                        editor.putString("classidreview", String.valueOf(listclass.get("Class_id").getAsString()));
                        editor.commit();

                        SharedPreferences.Editor editor1 = getContext().getSharedPreferences("IsClassAttended", Context.MODE_PRIVATE).edit();
                        editor1.putBoolean("isclassattended", true);
                        editor1.commit();
                    } else {
                        MyUtility.displayCustomToast(getActivity(), "Not part of zoom meeting.. ", "long");
                    }
                }
            });


            holder.unSubscribeClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-cancelable confirmation; only Yes sends the request with this row's
                    // Class_id, bound position and CourseID.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to unsubscribe the Class?</font>"));
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            sendUnSubscriberequest(listclass.get("Class_id").getAsInt(), position, listclass.get("CourseID").getAsString());
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }

            });
            holder.showWhiteBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(),AnswerActivityWhiteBoard.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the array passed to the constructor.
            return jArray_MyclaaList.size();
        }

        /**
         * Sends joinCall_tutor for the user and class; both outcomes are ignored, so a failed call
         * has no visible effect.
         */
        private void sendjoincallrequest(String loggedInUserId, String classidtovalidate) {
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> meetingcall = service.joinCall_tutor("application/json", loggedInUserId, classidtovalidate);
            meetingcall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {

                    } else if (response.errorBody() != null) {

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        }

        /**
         * Shows the loader and sends unsubscribe_class with the user, class and course ids. When
         * the response has a body, it removes the row at the given position from this adapter's
         * array and refreshes. The position is the one captured when that row was bound.
         */
        private void sendUnSubscriberequest(int classId, int position, String courseId) {
            progressDialog = MyUtility.showLoader(getActivity());
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> unSubscribeOb = service.unsubscribe_class("application/json", loggedInUserId, classId, courseId);
            unSubscribeOb.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The loader is dismissed on every outcome, success, error body or failure.
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        MyUtility.displayCustomToast(getActivity(), "You have unsubscribed from this class.", "long");
                        notifyItemRemoved(position);
                        notifyDataSetChanged();
                        jArray_MyclaaList.remove(position);

                    }
                    else if (response.errorBody() != null) {
                        try {
                            MyUtility.displayCustomToast(getActivity(), response.errorBody().string(), "long");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                }
            });
        }

        /**
         * Caches the card's views once per holder, so binding a row needs no further lookups.
         */
        public class ClassHolder extends RecyclerView.ViewHolder {
            TextView title, grades, name, subject, time, date;
            Button joinClass, unSubscribeClass, showWhiteBoard;

            public ClassHolder(@NonNull View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.titletext);
                grades = (TextView) itemView.findViewById(R.id.gradestext);
                name = (TextView) itemView.findViewById(R.id.name_text);
                subject = (TextView) itemView.findViewById(R.id.subject_text);
                time = (TextView) itemView.findViewById(R.id.time_text);
                date = (TextView) itemView.findViewById(R.id.date_text);
                joinClass = (Button) itemView.findViewById(R.id.join_class);
                unSubscribeClass = (Button) itemView.findViewById(R.id.unsubscribe_class);
                showWhiteBoard = (Button) itemView.findViewById(R.id.showclasswhiteboard);
            }
        }
    }

    /**
     * Loads calendar data: type-"1" users get the calendar endpoint and others get their class
     * list. On a non-empty body it fills events and jArray_AvailableList and redraws through
     * displayAvailableEventsInCal. It returns silently when detached or offline. Timeouts send the
     * request again; an error body is shown as a toast, and a 401 gets no retry here.
     */
    public void requestToGetAvailableClasses() {

        if (getActivity() == null) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) return;

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<JsonObject> listjObjCall;
        if (userType)
            listjObjCall = service.getCalendarAvailableClass("application/json", loggedInUserId);
        else
            listjObjCall = service.getMyClassesList("application/json", loggedInUserId, "");

        listjObjCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                // Cleared before the body check, so an error leaves both lists empty while the
                // calendar keeps its old decoration.
                formateddates.clear();
                events.clear();
                if (response.body() != null) {
                    recyclerView.setAdapter(null);
                    // The calendar endpoint's array key is "classList" and its time field is
                    // "UTC_ClassDatetime". The class-list endpoint a tutor gets uses "ClassList"
                    // and "UTC_ClassStartDatetime" instead.
                    jArray_AvailableList = response.body().getAsJsonObject("ControlsData").getAsJsonArray(userType ? "classList" : "ClassList");
                    if (jArray_AvailableList.size() > 0) {
                        EventDates obj;
                        for (int i = 0; i < jArray_AvailableList.size(); i++) {
                            obj = new EventDates();
                            obj.setClassDate(jArray_AvailableList.get(i).getAsJsonObject().get(userType ? "UTC_ClassDatetime" : "UTC_ClassStartDatetime").getAsString());
                            // Each entry must carry classtitle and IsUserSubscribed as well as the
                            // time field; for a missing key, JsonObject.get returns null and the
                            // next call throws.
                            obj.setClassTitle(jArray_AvailableList.get(i).getAsJsonObject().get("classtitle").getAsString());
                            obj.setIsUserSubscribed(jArray_AvailableList.get(i).getAsJsonObject().get("IsUserSubscribed").getAsBoolean());
                            events.add(jArray_AvailableList.get(i).getAsJsonObject().get(userType ? "UTC_ClassDatetime" : "UTC_ClassStartDatetime").getAsString());
                        }
                        recyclerView.setAdapter(null);
                        if (events.size() > 0) {
                            displayAvailableEventsInCal();
                        } else {
                            eventscal.clear();
                            calendarView.setEvents(eventscal);
                        }

                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                    }
                    else {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                    }
                }
                else if (response.errorBody() != null) {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    try {
                        MyUtility.displayCustomToast(getActivity(), response.errorBody().string(), "long");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    requestToGetAvailableClasses();
                } else {
                    MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                }


            }
        });

    }
    /**
     * Draws the same decoration as displayEventsInCal but from the calendar-tab data. It counts
     * classes per local day, highlights and badges each day, makes today the minimum date and
     * shows the calendar. Its day-click listener lists the tapped day's entries from
     * jArray_AvailableList with CourseEventAdapter.
     */
    private void displayAvailableEventsInCal() {
        // The progress dialog is shown and dismissed within this one main-thread call.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setCancelable(true);
        pd.setMessage("Please Wait..");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setProgress(0);
        pd.setMax(100);
        pd.show();
        eventscal.clear();
        calendars.clear();
        calendarView.setEvents(eventscal);
        DateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Calendar min = Calendar.getInstance();
        String todayDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        try {
            defaultDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(todayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        min.setTime(defaultDate);
        calendarView.setMinimumDate(min);
        // The parse only checks the format; entries that fail are left out of the counts.
        for (int i = 0; i < events.size(); i++) {
            try {
                Date date = inputformat.parse(events.get(i));
                String formatDate = MyUtility.convertUtcToLocalDate(events.get(i));
                formateddates.add(formatDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Set<String> setListFormatDate = new HashSet<>(formateddates);
        for (String formateddate : setListFormatDate) {
            // freq counts the duplicates of this day in the full list; for example, two classes on
            // the day give a badge of "2".
            int freq = Collections.frequency(formateddates, formateddate);

            Calendar calSetListFormatDate = Calendar.getInstance();
            try {
                calSetListFormatDate.setTime(sdf.parse(formateddate));
                calendars.add(calSetListFormatDate);
                // getCircleDrawableWithText needs a Context, so this assumes the fragment is still
                // attached.
                eventscal.add(new EventDay(calSetListFormatDate, getCircleDrawableWithText(getActivity(), String.valueOf(freq))));
                calendarView.setEvents(eventscal);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        calendarView.setHighlightedDays(calendars);
        // Makes the calendar visible whenever calendar data is redrawn, including a reload started
        // from onResume while the classes tab is shown.
        calendarView.setVisibility(View.VISIBLE);
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                recyclerView.setVisibility(View.VISIBLE);
                Calendar c = eventDay.getCalendar();
                int day = c.get(Calendar.DAY_OF_MONTH);
                int month = c.get(Calendar.MONTH)+1;
                int year = c.get(Calendar.YEAR);

                String d = year+"/"+month+"/"+day;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    Date mdate = sdf.parse(d);
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM yyyy");
                    d = sdf1.format(mdate);
                    JsonArray classLists = new JsonArray();
                    // jArray_AvailableList is tested for null on every pass; a null array lists
                    // nothing.
                    for (int j = 0; jArray_AvailableList != null && j < jArray_AvailableList.size(); j++) {
                        // The time key depends on userType in the same way as in
                        // requestToGetAvailableClasses.
                        if (jArray_AvailableList != null && MyUtility.convertUtcToLocalDate(jArray_AvailableList.get(j).getAsJsonObject().get(userType ? "UTC_ClassDatetime" : "UTC_ClassStartDatetime").getAsString()).contains(d)) {
                            classLists.add(jArray_AvailableList.get(j).getAsJsonObject());
                        }
                    }
                    String type;
                    // The type string, "subscribed" or "myclass", tells CourseEventAdapter how to
                    // render the rows.
                    if (userType)
                        type = "subscribed";
                    else
                        type = "myclass";
                    CourseEventAdapter classEventsAdapter = new CourseEventAdapter(getActivity(),classLists,type);
                    recyclerView.setAdapter(classEventsAdapter);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        pd.dismiss();
    }

    /**
     * Copies each class into the device calendar unless an event with the same title already
     * exists. For each class it converts the UTC start and end to local "yyyy-MM-dd HH:mm:ss" text
     * and parses them back into Dates. It then reads every event title from the provider. It needs
     * calendar permission, which the sync handler checks first, and it shows the toast after the
     * loop whatever was added.
     */
    public void addNewEvent(final JsonArray classLists) {
        // Resolved once: the primary calendar, else the last one listed, else 1.
        int CALENDAR_ID = getCalendarId(getActivity());
        for (int i = 0 ; i<classLists.size() ; i++) {
            JsonObject listclass = classLists.get(i).getAsJsonObject();
            subjectName = listclass.get("SubjectTitle").getAsString();
            // The local time strings must match sdf's pattern; a ParseException skips only that
            // class.
            String sTime = MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString());
            String eTime = MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassEndDatetime").getAsString());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss");
            try {
                Date startClass = sdf.parse(sTime);
                Date endClass = sdf.parse(eTime);

                String newTime = sdf1.format(startClass);
                Uri calendars;
                // The events table is queried once per class, so an event inserted earlier in this
                // loop counts as a duplicate for a later class with the same title.
                calendars = Uri.parse("content://com.android.calendar/events");
                ContentResolver contentResolver = getActivity().getContentResolver();
                Cursor managedCursor = contentResolver.query(calendars,
                        new String[]{"calendar_id", "title", "description",
                                "dtstart", "dtend", "eventLocation"}, null,
                        null, null);
                // Column 0 is calendar_id and column 1 is the title, following the projection
                // order.
                managedCursor.moveToFirst();
                // Both arrays are sized to the cursor's row count and filled row by row as the
                // cursor advances.
                String[] nameOfEvent = new String[managedCursor.getCount()];
                int titleCol = 1;
                int[] idOfEvent = new int[managedCursor.getCount()];
                int idCol = 0;
                for (int j = 0; j < nameOfEvent.length; j++) {
                    idOfEvent[j] = managedCursor.getInt(idCol);
                    nameOfEvent[j] = managedCursor.getString(titleCol);
                    managedCursor.moveToNext();
                }
                managedCursor.close();
                ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(nameOfEvent));
                // The title is the only duplicate key: two classes sharing a title produce one
                // device event, and syncing again adds nothing for titles already present.
                if (!arrayList.contains(listclass.get("title").getAsString())) {
                    addEvent(listclass.get("title").getAsString()," Created Class on "+subjectName,"Somewhere", startClass, endClass, false, true, CALENDAR_ID, 60);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        MyUtility.displayCustomToast(getActivity(), "Synced events to Device Calendar","long");

    }

    /**
     * Inserts one event into the given calendar with start, end, title, description and the
     * device's time zone. The Dates become epoch milliseconds through Calendar, and the result of
     * the insert is not checked.
     */
    public void addEvent(String title, String description, String place,
                         Date startDate, Date endDate, boolean needReminder,
                         boolean needMailService, int CALENDAR_ID, int MINUTES_DELAY) {
        ContentValues event;
        ContentResolver cr = getActivity().getContentResolver();

        event = new ContentValues();
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(endDate);

        event.put(CalendarContract.Events.DTSTART, cal.getTimeInMillis());
        event.put(CalendarContract.Events.DTEND, cal1.getTimeInMillis());
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, CALENDAR_ID);
        // The calendar provider expects a time zone for a timed event; the device default is used.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone
                .getDefault().getID());
        cr.insert(CalendarContract.Events.CONTENT_URI, event);

    }

    /**
     * Returns the id of the first calendar whose IS_PRIMARY is "1". Example: rows (3, "0") then
     * (5, "1") return 5; rows (3, "0") then (4, "0") return 4; an empty result returns 1.
     */
    private int getCalendarId(Context context) {
        final String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Calendars._ID,                           // 0
                CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 2
                CalendarContract.Calendars.OWNER_ACCOUNT,                 // 3
                CalendarContract.Calendars.IS_PRIMARY                    // 4

        };
        // Run query

        Cursor cur = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, EVENT_PROJECTION, null, null, null);

        //get the cursor positioned to the first element
        if (cur.moveToFirst()) {
            String calName;
            String calID;
            String isPrimary;
            do {
                // get the field values
                calName = cur.getString(2);
                // The id is read as a long, kept as text and parsed back to an int on return.
                calID = cur.getLong(0) + "";
                isPrimary = cur.getString(4);

                if (isPrimary.equals("1")) {
                    cur.close();
                    return Integer.parseInt(calID);
                }

                // Logs each non-primary calendar as the loop passes it.
                Log.e("Calendar Id : ", calID + " : " + calName + " : " + isPrimary);
            }
            while (cur.moveToNext());
            // no primary calendar: fall back to the last one listed
            cur.close();
            return Integer.parseInt(calID);
        }

        cur.close();
        return 1;
    }
    /**
     * Starts anim with 15 ms per pass, ARGB interpolation, and reversing repeats until cancelled.
     * The lint suppression covers passing the view-animation constants to a property animator.
     */
    @SuppressLint("WrongConstant")
    private void blink() {
        anim.setDuration(15);
        anim.setEvaluator(new ArgbEvaluator());
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        anim.start();
    }
    /**
     * Stacks the colour resource as the bottom layer and the white text bitmap on top;
     * LayerDrawable stretches both layers to the drawable's bounds.
     */
    public static Drawable getCircleDrawableWithText(Context context, String text) {
        Drawable[] layers = new Drawable[2];
        layers[0] = ContextCompat.getDrawable(context, R.color.color_green_qb);
        layers[1] = getDrawableText(context, text, null, android.R.color.white, 18);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        return layerDrawable;
    }
    /**
     * Draws text centred on a 48 by 48 pixel bitmap in the given typeface, or bold default when
     * none is given. Example: 18 sp at density 2 gives a 36 px text size. A text box 20 wide and
     * 26 tall then lands at x = (48-20)/2 = 14 with baseline y = (48+26)/2 = 37.
     */
    public static Drawable getDrawableText(Context context, String text, Typeface typeface, int colorResId,
                                           int textSizeSp) {
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;

        int widthDp = 48;
        int heightDp = 48;
        Bitmap bitmap = Bitmap.createBitmap(widthDp, heightDp, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (typeface == null) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }

        paint.setTypeface(typeface);
        paint.setColor(ContextCompat.getColor(context, colorResId));
        paint.setTextSize((int) (textSizeSp * scale));
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        int x = (bitmap.getWidth() - textBounds.width()) / 2;
        int y = (bitmap.getHeight() + textBounds.height()) / 2;
        canvas.drawText(text, x, y, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * On every resume it hides the list and reloads both the calendar data and the class list,
     * whichever tab is showing. For type-"1" users it then reopens the rating dialog if a join was
     * recorded; the dialog method ignores the call while one is already showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hidden so neither tab shows old rows until a response arrives or a day is tapped.
        recyclerView.setVisibility(View.GONE);
        requestToGetAvailableClasses();
        getClassesAttendedLists();
        if (MyUtility.gimmeUserDataFromSharedPref(getContext()).getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1")) {

            NumberOfClasses.isClassAttended = Objects.requireNonNull(getContext()).getSharedPreferences("IsClassAttended", Context.MODE_PRIVATE).getBoolean("isclassattended", false);
            if (NumberOfClasses.isClassAttended) {

                classID = getContext().getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE).getString("classidreview", "");
                classId = Integer.parseInt(classID);
                getClassAndTutorDetailsDialog();
            }
        }

    }
    /**
     * Removes every entry of the shared static list whose Class_id text equals the given id.
     * Example: with ids [7, 7, 9] and 7, it removes index 0, steps i back, removes the new index 0
     * again, and leaves [9].
     */
    public static void updateListOnunsubscribe(int unsubscribeClassId, String unsubscribeCourseId)
    {
        for (int i=0 ; i< jArray_MyclaaList.size() ; i++) {
            if (jArray_MyclaaList.get(i).getAsJsonObject().get("Class_id").getAsString().equals(String.valueOf(unsubscribeClassId))) {
                jArray_MyclaaList.remove(i);
                // Steps back so the element that slid into this index is checked as well.
                i--;
            }
        }
    }

    /**
     * Pager visibility callback: it records the hint and reloads calendar data only when the
     * fragment is already resumed and now visible, because the views exist only after
     * onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        this.isVisible = isFragmentVisible_;
        if (isResumed() && isVisible) {
            requestToGetAvailableClasses();
        }
    }

    /**
     * Loads both the calendar data and the class list when isVisible is set and the fragment
     * reports itself resumed.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if(isVisible && isResumed()){
            requestToGetAvailableClasses();
            getclaaList();
        }

    }



    /**
     * Builds and shows the non-cancelable rating dialog for classId. It binds the dialog's views
     * into fields and starts getClassAndTutorInfo to fill in the names and photo. It records star
     * values as they change, and each submit button sends its own rating. Back and skip close the
     * dialog and clear the stored id and flag, so it does not reopen; after both ratings succeed,
     * the response handlers do the same.
     */
    private void getClassAndTutorDetailsDialog() {
        // onCreateView and onResume can both call this; a dialog that is already open is left as
        // it is.
        if (rateDialog != null && rateDialog.isShowing()) return;
        isTutorRated = false;
        isClassRated = false;

        // A new Dialog each time, so the view fields below point at this instance.
        rateDialog = new Dialog(Objects.requireNonNull(getContext()));
        rateDialog.setContentView(R.layout.activity_rate_and_review);
        userId = MyUtility.gimmeUserDataFromSharedPref(Objects.requireNonNull(getContext())).getControlsData().getLsv_userdetails().getUserID();

        teacher_edtx = rateDialog.findViewById(R.id.review_teacher);
        class_edtx = rateDialog.findViewById(R.id.review_class);
        f_name = rateDialog.findViewById(R.id.user_first_name);
        teacher_rating = rateDialog.findViewById(R.id.rate_teacher);

        class_rating = rateDialog.findViewById(R.id.rate_class);
        teacher_submit = rateDialog.findViewById(R.id.submit_rr_teacher);
        class_submit = rateDialog.findViewById(R.id.submit_rr_class);
        title = rateDialog.findViewById(R.id.title_class);
        subName = rateDialog.findViewById(R.id.sub_name);
        subSubName = rateDialog.findViewById(R.id.sub_sub_name);

        titleTutor = rateDialog.findViewById(R.id.rate_rvw_textview);
        titleClass = rateDialog.findViewById(R.id.rate_class_txv);
        titleCLasstxt = rateDialog.findViewById(R.id.class_title);
        subNameTxt = rateDialog.findViewById(R.id.sub_title);
        subSubNameTxt = rateDialog.findViewById(R.id.sub_sub_title);
        t_view = rateDialog.findViewById(R.id.view_teacher);
        c_view = rateDialog.findViewById(R.id.view_class);
        profileImg = rateDialog.findViewById(R.id.student_profile_pic);

        back = rateDialog.findViewById(R.id.back_rate_review);
        skip = rateDialog.findViewById(R.id.skip_rate);
        String token = MyUtility.gimmeUserDataFromSharedPref(Objects.requireNonNull(getContext())).getControlsData().getLsv_userdetails().getToken();
        // Started before the listeners are set; its response fills the views found above.
        getClassAndTutorInfo();

        class_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                ratingValueClass = v;
            }
        });
        teacher_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                ratingValueTutor = v;
            }
        });
        teacher_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero rating counts as no choice.
                if (ratingValueTutor == 0.0)
                    MyUtility.displayCustomToast(getActivity(), "Please select rating", "long");
                else
                    makeRequestToRateTutor();
            }
        });
        class_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingValueClass == 0.0)
                    MyUtility.displayCustomToast(getActivity(), "Please select rating", "long");
                else
                    makeRequestToRateClass();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                clearClassId();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                clearClassId();
            }
        });
        // setCancelable(false) leaves the back and skip buttons, or two successful ratings, as the
        // only ways to close it.
        rateDialog.show();
        rateDialog.setCancelable(false);

    }
    /**
     * Empties both preference files, so the next onResume finds no attended flag and opens no
     * dialog.
     */
    private void clearClassId() {
        SharedPreferences.Editor editor1 = Objects.requireNonNull(getContext()).getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE).edit();
        editor1.clear();
        editor1.commit();
        SharedPreferences.Editor editor = getContext().getSharedPreferences("IsClassAttended", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
    /**
     * Fetches class and tutor details for classId. It fills the dialog's tutor name, title,
     * subject, sub-topic with grades and photo from the first entry, and saves classUserId for the
     * tutor rating. It returns without loading when detached or offline.
     */
    private void getClassAndTutorInfo() {

        if (getContext() == null) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) return;

        // The progress dialog is created and shown only while the field is null; later requests
        // find it set, skip this block, and only dismiss it.
        if (dialog == null) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Please Wait");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<GetClassTutorModel> call = service.getClassAndTutorInfo("application/json", classId);
        call.enqueue(new Callback<GetClassTutorModel>() {
            @Override
            public void onResponse(Call<GetClassTutorModel> call, Response<GetClassTutorModel> response) {
                if (response.body() != null) {
                    dialog.dismiss();

                    classtutorinfosList = new ArrayList<>();
                    // An empty array leaves the dialog's fields as the layout defines them.
                    classtutorinfosList.addAll(Arrays.asList(response.body().getControlsData().getLsv_classtutorinfo()));
                    if (classtutorinfosList.size() > 0) {
                        String grades = classtutorinfosList.get(0).getGrades();
                        String tutorName = classtutorinfosList.get(0).getTutorName();
                        f_name.setText(tutorName);
                        String classtitle = classtutorinfosList.get(0).getClassTitle();
                        title.setText(classtitle);
                        String subject = classtutorinfosList.get(0).getSubject();
                        subName.setText(subject);
                        String sub_topic = classtutorinfosList.get(0).getSubTopic();
                        subSubName.setText(sub_topic + " / " + grades);
                        responseClassId = classtutorinfosList.get(0).getClassID();
                        classUserId = classtutorinfosList.get(0).getClassUserID();
                        // Swaps the path segment to load the small thumbnail version of the
                        // profile image.
                        String profile = classtutorinfosList.get(0).getProfile().replace("/actualimages/", "/thumbnails/sm-");
                        // Glide loads a 200x200 centre-cropped bitmap with a placeholder, and the
                        // target rounds its corners by 12 px before showing it.
                        Glide.with(Objects.requireNonNull(getContext())).asBitmap()
                                .load(profile)
                                .thumbnail(0.5f).
                                apply((new RequestOptions()).override(200, 200)
                                        .centerCrop()
                                        .placeholder(R.drawable.profileavatar)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()).
                                into(new BitmapImageViewTarget(profileImg) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCornerRadius(12.0f);
                                        profileImg.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                }
                else {
                    dialog.dismiss();
                    if (response.errorBody() != null) {
                        try {
                            MyUtility.displayCustomToast(getActivity(), response.errorBody().string(), "long");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetClassTutorModel> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the tutor rating with the user, the tutor's user id from the info response, the class,
     * the stars and the review text. When the response has a body, it greys out the tutor section;
     * if the class is already rated, it also closes the dialog and clears the stored review state.
     */
    private void makeRequestToRateTutor() {
        if (getContext() == null) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) return;

        if (dialog == null) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Please Wait");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
        RateTutorModel model = new RateTutorModel();
        model.setUserID(userId);
        // classUserId stays null until the info response has arrived.
        model.setTutorUserID(classUserId);
        model.setRating(ratingValueTutor);
        // Sent with classId parsed from preferences, not responseClassId.
        model.setClass_id(classId);
        model.setReview(teacher_edtx.getText().toString());
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<RateTutorModel> call = service.RateTutor(model);
        call.enqueue(new Callback<RateTutorModel>() {
            @Override
            public void onResponse(Call<RateTutorModel> call, Response<RateTutorModel> response) {
                if (response.body() != null) {
                    dialog.dismiss();
                    isTutorRated = true;
                    makeTutorInfoDisable();
                    // The dialog closes only once the class rating has also succeeded.
                    if (isClassRated && isTutorRated) {
                        rateDialog.dismiss();
                        clearClassId();
                    }
                }
            }

            @Override
            public void onFailure(Call<RateTutorModel> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Class counterpart of makeRequestToRateTutor: it sends the class id, user, stars and review,
     * then disables the class section. Whichever of the two ratings succeeds second closes the
     * dialog.
     */
    private void makeRequestToRateClass() {
        if (getContext() == null) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) return;

        if (dialog == null) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Please Wait");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
        RateClassModel model = new RateClassModel();
        model.setClass_id(classId);
        model.setUserID(userId);
        model.setRating(ratingValueClass);
        model.setReview(class_edtx.getText().toString());
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<RateClassModel> call = service.RateClass(model);
        call.enqueue(new Callback<RateClassModel>() {
            @Override
            public void onResponse(Call<RateClassModel> call, Response<RateClassModel> response) {
                if (response.body() != null) {
                    dialog.dismiss();
                    isClassRated = true;
                    makeClassInfoDisable();
                    if (isClassRated && isTutorRated) {
                        rateDialog.dismiss();
                        clearClassId();
                    }
                }
            }

            @Override
            public void onFailure(Call<RateClassModel> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Greys out and disables every tutor-section control, so the tutor rating cannot be sent twice
     * from this dialog.
     */
    private void makeTutorInfoDisable() {
        titleTutor.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.light_grey));
        teacher_edtx.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
        titleTutor.setEnabled(false);
        f_name.setEnabled(false);
        teacher_rating.setEnabled(false);
        teacher_edtx.setEnabled(false);
        teacher_submit.setEnabled(false);
        profileImg.setEnabled(false);
        teacher_submit.setClickable(false);
        teacher_submit.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.grey));
        teacher_submit.setBackgroundColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.light_grey));
        t_view.setBackgroundColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.light_grey));
    }

    /**
     * Disables the class section and recolours it: labels turn grey, and the class title and
     * subject values turn light blue.
     */
    private void makeClassInfoDisable() {
        titleClass.setEnabled(false);
        title.setEnabled(false);
        subName.setEnabled(false);
        subSubName.setEnabled(false);
        class_submit.setEnabled(false);
        class_rating.setEnabled(false);
        titleCLasstxt.setEnabled(false);
        subNameTxt.setEnabled(false);
        subSubNameTxt.setEnabled(false);
        class_edtx.setEnabled(false);
        class_submit.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.grey));
        class_submit.setBackgroundColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.light_grey));
        c_view.setBackgroundColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.light_grey));
        titleClass.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.light_grey));
        titleCLasstxt.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.light_grey));
        subSubNameTxt.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.light_grey));
        subName.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.lightblue));
        subSubName.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.lightblue));
        title.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.lightblue));
        subNameTxt.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.light_grey));
        class_edtx.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.light_grey));
    }
}
