/*
 * Shows a signed-in user's classes in three modes on one screen: a month calendar whose days carry
 * a badge counting classes, a card list of classes with join, unsubscribe and whiteboard buttons,
 * and a sync action that copies classes into the device calendar. Whether the stored person type
 * is "1" (userType) decides, for every request, between the subscribed-class endpoints and the
 * own-classes endpoint. Each Retrofit response is kept in one of two static JsonArrays. The
 * calendar fetches rebuild the shared events, formateddates, calendars and eventscal lists, and a
 * display method then turns those lists into badges and a day-click filter. onResume fires all
 * three fetches, so the calendar response handled last sets the badges and the day-click listener.
 */
package com.selvitix.ltw.learnteachworld.MyClass.courses;

import android.animation.ObjectAnimator;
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
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.selvitix.ltw.learnteachworld.adapter.CourseEventAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.ClassesAttendedForRateModel;
import com.selvitix.ltw.retrofitService.modelClasses.GetClassTutorModel;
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
import java.util.Set;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the tab labels, the calendar, the list and the lists each fetch rebuilds. The inner
 * adapter reads this fragment's userType, loggedInUserId, progressDialog and activity directly, so
 * it depends on this fragment's state and attachment.
 */
public class ClassesForCourseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View c_view, t_view;
    ImageView profileImg,back;
    TextView title, skip, titleClass, titleTutor, f_name, classesTv, calendarTxv, subName, subNameTxt, subSubName, subSubNameTxt,titleCLasstxt,syncTxv;
    Button class_submit, teacher_submit;
    RatingBar class_rating, teacher_rating;
    EditText class_edtx, teacher_edtx;
    String userId, classID, classUserId;
    float ratingValueClass, ratingValueTutor;
    /**
     * Loader shown while an unsubscribe request runs; the request callbacks dismiss it on success,
     * on error and on failure.
     */
    private Dialog progressDialog;
    ArrayList<GetClassTutorModel.Lsv_classtutorinfo> classtutorinfosList;
    int classId, responseClassId;
    Dialog rateDialog;

    CalendarView calendarView;
    RecyclerView recyclerView;
    ProgressDialog dialog;
    SharedPrefUserData userData;
    /**
     * Animates the sync label's background from white to red and back; the sync handler cancels it
     * once it has synced or asked for permission.
     */
    ObjectAnimator anim;

    /**
     * Latest "ClassList" array from getclaaList or getClassesAttendedLists, whichever answered
     * last. It is static, so it outlives this fragment instance. The calendar day-click filter and
     * the sync action both read it, and ClassAttendedAdapterTwo keeps a reference to the same
     * array object it was handed.
     */
    static JsonArray jArray_MyclaaList = new JsonArray();
    /**
     * Latest "classList" array from requestToGetAvailableClasses; only the day-click filter
     * installed by displayAvailableEventsInCal reads it.
     */
    static JsonArray jArray_AvailableList = new JsonArray();



    /**
     * Placeholder animation shown while the list or available-classes request runs; each callback
     * branch that handles a body, an error body or a failure stops and hides it.
     */
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Same user id as userId, read again from shared preferences; it is the id sent with every
     * request in this file.
     */
    private String loggedInUserId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Raw UTC start strings from the most recent calendar fetch; getclaaList and
     * requestToGetAvailableClasses both clear and refill it before calling their display method.
     */
    ArrayList<String> events = new ArrayList<>();
    /**
     * Turns convertUtcToLocalDate results back into a Calendar, so the display loops expect that
     * helper to produce this day, month-name, year shape. A string that fails to parse gets no
     * highlight or badge. Month names are read in the device's default locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Holds one local day string per fetched class and keeps duplicates so the display loop can
     * count classes per day. The fetch callbacks clear it because the display methods only append
     * to it.
     */
    public List<String> formateddates = new ArrayList<>();
    /**
     * Today at midnight, recomputed by each display method and passed to the calendar as its
     * minimum date.
     */
    Date defaultDate = null;
    /**
     * Days to highlight, with one Calendar per distinct class day that parsed.
     */
    List<Calendar> calendars = new ArrayList<>();
    /**
     * Badge events handed to the calendar, one per distinct class day whose badge could be drawn.
     */
    List<EventDay> eventscal = new ArrayList<>();

    ArrayList<CategoryList> subjectLists = new ArrayList<>();

    /**
     * Holds the current class's subject while addNewEvent builds each event description.
     */
    String subjectName = "";

    boolean isTutorRated = false;
    boolean isClassRated = false;
    boolean classAttended = false;

    /**
     * Inflates the calendar and list layout, makes the calendar tab the initial selection, wires
     * the three tab labels, and reads the person type before the first fetch. The class list is
     * requested here only when the fragment already carries the user-visible hint; otherwise
     * onResume and setUserVisibleHint load the data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar_course, container, false);

        // Reads the signed-in user's id from the user data stored in shared preferences.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity())
                .getControlsData().getLsv_userdetails().getUserID();
        classesTv = (TextView) view.findViewById(R.id.classes_txv);
        syncTxv = (TextView) view.findViewById(R.id.sync_txv);
        calendarTxv = (TextView) view.findViewById(R.id.calendar_txv);
        calendarTxv.setCompoundDrawablePadding(0);
        classesTv.setCompoundDrawablePadding(0);
        // Starts with the calendar icon selected and the classes icon unselected; the tab handlers
        // swap these drawables as the selection moves.
        calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_select,0, 0, 0);
        classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect,0,0,0);
        calendarTxv.setPadding(80,0,0,0);
        classesTv.setPadding(80,0,30,0);

        shimmerFrameLayout = view.findViewById(R.id.shimmer_layout_calendar_class);

        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        // Replaces the previous-month arrow image with a transparent drawable, so the arrow draws
        // nothing.
        calendarView.setPreviousButtonImage(new ColorDrawable(Color.TRANSPARENT));
        recyclerView = (RecyclerView) view.findViewById(R.id.classList_recyclerview);
        // The list starts with no adapter; a day click or the classes tab fills it.
        recyclerView.setAdapter(null);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);


        anim = ObjectAnimator.ofInt(syncTxv, "backgroundColor", Color.WHITE,Color.RED, Color.WHITE);


        loggedInUserId = MyUtility.gimmeUserDataFromSharedPref(getActivity())
                .getControlsData().getLsv_userdetails().getUserID();


        // Classes tab: marks itself selected, hides the calendar, shows the list and fetches the
        // classes for ClassAttendedAdapterTwo. The response reveals the cards only while the
        // calendar stays hidden.
        classesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classesTv.setTextColor(Color.parseColor("#03A9F4"));
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_select,0,0,0);
                syncTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_unselect,0, 0, 0);
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.GONE);
                getClassesAttendedLists();
            }
        });

        // Sync tab: needs calendar read and write permission. With it, each class in the last
        // fetched jArray_MyclaaList is written to the device calendar unless an event with the
        // same title already exists. Without it, only the permission request is made, and nothing
        // is synced on this tap.
        syncTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                syncTxv.setTextColor(Color.parseColor("#03A9F4"));
                calendarTxv.setTextColor(Color.parseColor("#6e6e6e"));
                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_unselect,0, 0, 0);
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect,0,0,0);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);

                if(CalendarHelper.haveCalendarReadWritePermissions(getActivity())){
                    // If no class fetch has completed yet, the static array is still empty, so
                    // only the completion toast appears.
                    addNewEvent(jArray_MyclaaList);
                    anim.cancel();
                }else{
                    CalendarHelper.requestCalendarReadWritePermission(getActivity());
                    anim.cancel();
                }

            }
        });

        // Calendar tab: shows both the calendar and the list and reloads both the class list and
        // the available classes. Each response rebuilds the badges, so the one handled later
        // decides what the calendar shows.
        calendarTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_select,0, 0, 0);
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect,0,0,0);
                syncTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setTextColor(Color.parseColor("#03A9F4"));
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.VISIBLE);
                getclaaList();
                requestToGetAvailableClasses();
            }
        });

        userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
        // True when the stored person type equals "1". This flag picks the endpoint in every
        // fetch, the adapter mode string on a day click, and which buttons each class card shows.
        userType = userData.getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1");

        // Loads badges right away only when this fragment is already the visible page; onResume
        // fetches again in any case.
        if(getUserVisibleHint()){
            getclaaList();
        }




        return view;
    }

    boolean userType;

    /**
     * Fetches the user's classes and turns their start times into calendar badges. It returns
     * without making a request when the fragment is detached or no connected network is reported.
     * On success it replaces jArray_MyclaaList and refills events. It then draws badges through
     * displayEventsInCal, or clears badges and highlights when the list is empty.
     */
    private void getclaaList(){
        if (getActivity() == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnected()) {
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                Call<JsonObject> call = null;

                // userType reads the subscribed-classes endpoint; other users read their own
                // classes list.
                if(userType){
                    call = service.getMySubscribedClassesList("application/json", loggedInUserId, "");
                }else{
                    call = service.getMyClassesList("application/json", loggedInUserId, "");
                }
                // Retrofit delivers these callbacks on the main thread, so the views can be
                // touched directly inside them.
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null) {
                            if (response.body() != null) {


                                // Cleared here because displayEventsInCal appends to formateddates
                                // without clearing it; repeated fetches would otherwise add to the
                                // counts.
                                formateddates.clear();
                                events.clear();

                                // The body must hold ControlsData with a ClassList array whose
                                // items carry UTC_ClassStartDatetime and title strings.
                                jArray_MyclaaList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");

                                for (int j = 0; j < jArray_MyclaaList.size(); j++) {
                                    EventDates dates = new EventDates();
                                    dates.setClassDate(jArray_MyclaaList.get(j).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());
                                    dates.setClassTitle(jArray_MyclaaList.get(j).getAsJsonObject().get("title").getAsString());
                                    events.add(
                                            jArray_MyclaaList.get(j).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString()
                                    );

                                }


                                // Drops any day filter from an earlier click so the list does not
                                // keep rows taken from a replaced array.
                                recyclerView.setAdapter(null);
                                if (events.size() > 0) {
                                    displayEventsInCal();
                                } else {
                                    // With no classes, empty lists are pushed so badges and
                                    // highlights from an earlier fetch disappear.
                                    eventscal.clear();
                                    calendarView.setEvents(eventscal);
                                    calendars.clear();
                                    calendarView.setHighlightedDays(calendars);
                                }
                                recyclerView.setAdapter(null);


                            } else {

                                jArray_MyclaaList = response.body()
                                        .getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
                            }
                        } else if (response.errorBody() != null) {
                            try {
                                if (getActivity() == null) {
                                    return;
                                }
                                // A 401 sends the same request again at once; any other error
                                // shows the error body text as a long toast.
                                if (response.code() == 401) {
                                    getclaaList();
                                } else {
                                    MyUtility.displayCustomToast(getActivity(), "" + response.errorBody().string(), "long");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        // A timeout is recognised from the exception's text and retried. Other
                        // failures show the poor-connection message only if the fragment is still
                        // attached.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            getclaaList();
                        } else if (getActivity() != null) {
                            MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                        }

                    }
                });
            }
        }

    }


    /**
     * Turns events into per-day badges and installs the day-click filter over jArray_MyclaaList.
     * Each UTC string is checked against the pattern, converted to a local day string and
     * collected. Each distinct day then gets a highlight and a badge with its class count.
     * Example: local days [A, A, B] give two highlighted days, A with badge "2" and B with badge
     * "1".
     */
    private void displayEventsInCal() {
        // Reset first so badges from the previous fetch are not merged with this one.
        eventscal.clear();
        calendars.clear();
        calendarView.setEvents(eventscal);
        // Used only as a shape check: a string that does not start with a date, 'T' and a time
        // throws ParseException and is left out of the counts. Because parse reads from the start
        // of the string, trailing text such as fractional seconds or a zone letter is still
        // accepted.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat todayFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Formatting today and parsing the result back drops the time of day, which gives midnight
        // today as the calendar's minimum date.
        String currentDateandTime = todayFormat.format(new Date());
        try {
            defaultDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(currentDateandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(defaultDate);
        // Limits the calendar's range so that it starts today.
        calendarView.setMinimumDate(c);


        for (int j = 0; j < events.size(); j++) {
            try {
                df.parse(events.get(j));

                String dates = MyUtility.convertUtcToLocalDate(events.get(j));
                formateddates.add(dates);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // The set yields each distinct day once, while Collections.frequency counts that day's
        // repeats in the full list. This costs one pass over formateddates per distinct day.
        Set<String> customEvent = new HashSet<>(formateddates);

        for (String date : customEvent) {
            int frequency = Collections.frequency(formateddates, date);

            Calendar calendar = Calendar.getInstance();
            try {
                // A day string that the default-locale pattern cannot parse is skipped entirely,
                // with neither a highlight nor a badge.
                calendar.setTime(sdf.parse(date));
                calendars.add(calendar);
                // Drawing the badge needs a context; when the fragment is detached, the day is
                // still highlighted but has no badge.
                if (getActivity() != null) {
                    eventscal.add(new EventDay(calendar, getCircleDrawableWithText(getActivity(), String.valueOf(frequency))));
                    // Called inside the loop with the growing list; the last call leaves every
                    // badge in place.
                    calendarView.setEvents(eventscal);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        calendarView.setHighlightedDays(calendars);

        // Replaces any earlier listener. displayAvailableEventsInCal also sets one, so the display
        // method that ran last decides which array a click filters.
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                recyclerView.setVisibility(View.VISIBLE);
                Calendar clickedDayCalendar = eventDay.getCalendar();
                // Calendar months count from zero, hence the +1. Day 5 of month index 2 becomes
                // ".../3/5"; dateFormat parses it and outputDateFormat rewrites it as "05 March
                // ..." to match the helper's day strings.
                String clickedDate = clickedDayCalendar.get(Calendar.YEAR) + "/" + (clickedDayCalendar.get(Calendar.MONTH) + 1) + "/" + clickedDayCalendar.get(Calendar.DATE);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMMM yyyy");
                try {
                    Date datenew = dateFormat.parse(clickedDate);
                    String outputDate = outputDateFormat.format(datenew);
                    JsonObject jsonObject = new JsonObject();
                    JsonArray jsonArray = new JsonArray();
                    for (int j = 0; j < jArray_MyclaaList.size(); j++) {
                        String classdate = MyUtility.convertUtcToLocalDate(jArray_MyclaaList.get(j).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());
                        // Uses contains rather than equals, so a converted string that includes
                        // extra text still matches the clicked day.
                        if (classdate.contains(outputDate)) {
                            jsonArray.add(jArray_MyclaaList.get(j).getAsJsonObject());
                        }
                    }
                    // Mode string handed to ClassEventsAdapter: "subscribedclass" for userType,
                    // "myclass" otherwise.
                    String isType = "";
                    if(userType){
                        isType = "subscribedclass";
                    }else{
                        isType = "myclass";
                    }
                    ClassEventsAdapter adapter = new ClassEventsAdapter(getContext(),jsonArray,isType);
                    recyclerView.setAdapter(adapter);


                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        });

    }



    /**
     * Fetches the same class list as getclaaList and shows it as cards through
     * ClassAttendedAdapterTwo, with the shimmer running meanwhile. It also replaces the static
     * jArray_MyclaaList, which the sync action and the day-click filter then read.
     */
    public void getClassesAttendedLists() {

        if (getActivity() == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnected()) {

                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();

                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);


                Call<JsonObject> call = null;
                if(userType){
                    call = service.getMySubscribedClassesList("application/json", loggedInUserId, "");
                }else{
                         call = service.getMyClassesList("application/json", loggedInUserId, "");
                }



                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null) {


                            // Clears the old cards before the array they were bound to is
                            // replaced.
                            recyclerView.setAdapter(null);

                            jArray_MyclaaList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");

                            // An empty list only stops the shimmer and leaves the list without an
                            // adapter.
                            if (jArray_MyclaaList.size() > 0) {
                                ClassAttendedAdapterTwo adapter = new ClassAttendedAdapterTwo(jArray_MyclaaList);
                                recyclerView.setAdapter(adapter);

                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);

                                // The cards become visible only in classes mode, where the
                                // calendar is hidden. In calendar mode they stay hidden, and the
                                // next day click replaces the adapter.
                                if (calendarView.getVisibility() == View.GONE) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                }

                            } else {
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                            }

                        } else if (response.errorBody() != null) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            try {
                                if (getActivity() == null) {
                                    return;
                                }
                                // Same 401 handling as getclaaList: the request is repeated at
                                // once.
                                if (response.code() == 401) {
                                    getClassesAttendedLists();
                                } else {
                                    MyUtility.displayCustomToast(getActivity(), "" + response.errorBody().string(), "long");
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
                        // A timeout retries the whole request, which restarts the shimmer.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            getClassesAttendedLists();
                        } else if (getActivity() != null) {
                            MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                        }

                    }
                });
            }
        }

    }


    /**
     * Loads the classes shown on the calendar: userType uses the calendar-available endpoint,
     * other users their own classes list. On success it replaces jArray_AvailableList, refills
     * events with UTC_ClassDatetime values and draws badges through displayAvailableEventsInCal.
     * An empty array clears badges and highlights instead.
     */
    public void requestToGetAvailableClasses() {
        if (getActivity() == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnected()) {

                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                Call<JsonObject> call = null;

               if(userType){

                 call = service.getCalendarAvailableClass("application/json", loggedInUserId);
               }else{
                 call = service.getMyClassesList("application/json", loggedInUserId, "");
               }

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // Cleared before the body check, so an error response also empties the
                        // event lists, while the calendar keeps its badges until the next
                        // successful draw.
                        formateddates.clear();
                        events.clear();
                        if (response.body() != null) {
                            recyclerView.setAdapter(null);
                            // Reads the lower-case "classList" key; its items must carry
                            // UTC_ClassDatetime, classtitle and a boolean IsUserSubscribed.
                            jArray_AvailableList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("classList");
                            if (jArray_AvailableList.size() > 0) {

                                for (int j1 = 0; j1 < jArray_AvailableList.size(); j1++) {

                                    EventDates dates = new EventDates();
                                    dates.setClassDate(jArray_AvailableList.get(j1).getAsJsonObject().get("UTC_ClassDatetime").getAsString());
                                    dates.setClassTitle(jArray_AvailableList.get(j1).getAsJsonObject().get("classtitle").getAsString());
                                    dates.setIsUserSubscribed(jArray_AvailableList.get(j1).getAsJsonObject().get("IsUserSubscribed").getAsBoolean());
                                    events.add(
                                            jArray_AvailableList.get(j1).getAsJsonObject().get("UTC_ClassDatetime").getAsString()
                                    );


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
                            } else {
                                // An empty array removes badges and highlights left from an
                                // earlier fetch.
                                eventscal.clear();
                                calendarView.setEvents(eventscal);
                                calendars.clear();
                                calendarView.setHighlightedDays(calendars);
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                            }


                        } else if (response.errorBody() != null) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            // Unlike the other two fetches, a 401 is not retried here; every error
                            // body is shown as a toast.
                            try {

                                MyUtility.displayCustomToast(getActivity(), "" + response.errorBody().string(), "long");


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
                        } else if (getActivity() != null) {
                            MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                        }

                    }
                });
            }
        }

    }


    /**
     * Builds badges the same way as displayEventsInCal, but for the available classes. It also
     * makes the calendar visible, and its day click filters jArray_AvailableList by
     * UTC_ClassDatetime and lists the matches with CourseEventAdapter. onResume fires this fetch,
     * so the calendar reappears after a non-empty response even when the classes tab had hidden
     * it.
     */
    private void displayAvailableEventsInCal() {
        eventscal.clear();
        calendars.clear();
        calendarView.setEvents(eventscal);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat todayFormat = new SimpleDateFormat("dd/MM/yyyy");
        String currentDateandTime = todayFormat.format(new Date());
        try {
            defaultDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(currentDateandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(defaultDate);
        calendarView.setMinimumDate(c);

        for (int j = 0; j < events.size(); j++) {
            try {
                df.parse(events.get(j));
                String dates = MyUtility.convertUtcToLocalDate(events.get(j));
                formateddates.add(dates);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        Set<String> customEvent = new HashSet<>(formateddates);

        for (String date : customEvent) {
            int frequency = Collections.frequency(formateddates, date);

            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(sdf.parse(date));
                calendars.add(calendar);
                if (getActivity() != null) {
                    eventscal.add(new EventDay(calendar, getCircleDrawableWithText(getActivity(), String.valueOf(frequency))));
                    calendarView.setEvents(eventscal);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        calendarView.setHighlightedDays(calendars);
        calendarView.setVisibility(View.VISIBLE);

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {

                recyclerView.setVisibility(View.VISIBLE);

                Calendar clickedDayCalendar = eventDay.getCalendar();
                String clickedDate = clickedDayCalendar.get(Calendar.YEAR) + "/" + (clickedDayCalendar.get(Calendar.MONTH) + 1) + "/" + clickedDayCalendar.get(Calendar.DATE);

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMMM yyyy");


                try {
                    Date datenew = dateFormat.parse(clickedDate);
                    String outputDate = outputDateFormat.format(datenew);

                    JsonArray jsonArray = new JsonArray();

                    // A null array counts as zero classes, so the click just installs an empty
                    // adapter.
                    int availableCount = jArray_AvailableList != null ? jArray_AvailableList.size() : 0;
                    for (int j = 0; j < availableCount; j++) {
                        if(jArray_AvailableList!=null){
                            String classdate = MyUtility.convertUtcToLocalDate(jArray_AvailableList.get(j)
                                    .getAsJsonObject().get("UTC_ClassDatetime").getAsString());
                            if(classdate.contains(outputDate)){
                                jsonArray.add(jArray_AvailableList.get(j).getAsJsonObject());
                            }

                        }


                    }

                    // Mode string for CourseEventAdapter: "subscribed" for userType, which differs
                    // from the "subscribedclass" passed to ClassEventsAdapter.
                    String isType = "";
                    if(userType){
                        isType = "subscribed";
                    }else{
                        isType = "myclass";
                    }

                    CourseEventAdapter adapter = new CourseEventAdapter(getActivity(),jsonArray,isType);
                    recyclerView.setAdapter(adapter);


                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }

        });


    }


    /**
     * Copies classes into the device calendar chosen by CalendarHelper.getCalendarId. For each
     * class it converts start and end to local "yyyy-MM-dd HH:mm:ss" strings and reads every event
     * title on the device. It inserts an event with a 60-minute reminder only when no existing
     * event has the class title. The titles are queried again for each class, so a class added
     * earlier in the loop blocks a later class with the same title.
     */
    public void addNewEvent(JsonArray array) {
        int id_calendar = CalendarHelper.getCalendarId(getActivity());
        for (int i = 0; i < array.size(); i++) {
            JsonObject listclass = array.get(i).getAsJsonObject();

            subjectName = listclass.get("SubjectTitle").getAsString();

            // The helper's output must match simpleDateFormat below; a class whose times fail to
            // parse is skipped and gets no event.
            String start_date =
                    MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString());
            String end_date =
                    MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassEndDatetime").getAsString());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate, endDate;
            try {
                startDate = simpleDateFormat.parse(start_date);
                endDate = simpleDateFormat.parse(end_date);
                // With no selection, the query returns events from every calendar, not only
                // id_calendar, so a matching title in any calendar blocks the insert.
                Uri uri = Uri.parse("content://com.android.calendar/events");
                String[] projection = new String[]{"calendar_id", "title", "description",
                        "dtstart", "dtend", "eventLocation"};
                Cursor eventCursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                // The arrays are sized from the row count and filled by stepping the cursor once
                // per row; column 1 is the title, following the projection order.
                eventCursor.moveToFirst();
                int idCol = eventCursor.getCount();
                String[] eventTitle = new String[idCol];
                int[] eventID = new int[idCol];
                for (int j = 0; j < eventTitle.length; j++) {
                    eventID[j] = eventCursor.getInt(0);
                    eventTitle[j] = eventCursor.getString(1);
                    eventCursor.moveToNext();
                }
                eventCursor.close();

                // Skip classes whose title already exists in the device calendar
                ArrayList<String> arr = new ArrayList<>(Arrays.asList(eventTitle));
                if (!arr.contains(listclass.get("title").getAsString())) {
                    // The description is " Created Class on " plus the subject, and the location
                    // is a fixed text. The event is not all-day, has an alarm, and gets its
                    // reminder 60 minutes before the start.
                    addEvent(listclass.get("title").getAsString(),
                            " Created Class on " + subjectName,
                            "Somewhere",
                            startDate, endDate,
                            false,
                            true,
                            id_calendar, 60);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Shown after the loop whatever number of events were actually inserted, including none.
        MyUtility.displayCustomToast(getActivity(),"Synced events to Device Calendar","long");


    }

    /**
     * Writes start, end, title, description, location, all-day and alarm flags, calendar id and the
     * device time zone as a new event row, plus a reminder when hasAlarm is set.
     */
    public void addEvent(String title, String description, String location, Date
            startDate, Date endDate, boolean allDay, boolean hasAlarm, int id_calendar, int notifyBeforeMinute) {
        ContentResolver cr = getActivity().getContentResolver();
        ContentValues values = new ContentValues();
        // The Calendars only turn the two Dates into epoch milliseconds.
        Calendar cal = Calendar.getInstance(), cal2 = Calendar.getInstance();

        cal.setTime(startDate);
        cal2.setTime(endDate);

        values.put(CalendarContract.Events.DTSTART, cal.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, cal2.getTimeInMillis());

        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.CALENDAR_ID, id_calendar);
        // The calendar provider requires a time zone for events that are not all-day; the device's
        // default zone is used.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        values.put(CalendarContract.Events.HAS_ALARM, hasAlarm ? 1 : 0);
        // On success, the returned Uri ends in the new event's numeric id. A null Uri means
        // nothing was inserted, and the reminder is skipped.
        Uri eventUri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        if (hasAlarm && eventUri != null) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            // Number of minutes before the start at which the alert fires; addNewEvent passes 60.
            reminder.put(CalendarContract.Reminders.MINUTES, notifyBeforeMinute);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }

    }


    /**
     * Builds a day badge as a LayerDrawable. The bottom layer is the drawable for the colour
     * resource R.color.color_green_qb, and the top layer is the count text bitmap; both layers
     * fill the bounds the calendar gives the event icon.
     */
    public static Drawable getCircleDrawableWithText(Context context, String text) {
        Drawable mDotDrawable = ContextCompat.getDrawable(context, R.color.color_green_qb);


        // Draws the count in the bold default typeface at 18 sp; textColor is a colour resource
        // id, not a colour value.
        Drawable mTextDrawable = getDrawableText(context, text, null, android.R.color.white, 18);

        Drawable[] layers = {mDotDrawable, mTextDrawable};

        return new LayerDrawable(layers);
    }

    /**
     * Draws text centred on a fixed 48 by 48 pixel bitmap and wraps it in a drawable. The text
     * size is multiplied by display density, so 18 at density 2 gives a 36 px text size on the 48
     * px square. A null typeface falls back to the bold default.
     */
    public static Drawable getDrawableText(Context context, String text, Typeface typeface,
                                           int textColor, int textSizeSp) {

        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;

        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (typeface == null) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
        paint.setTypeface(typeface);
        paint.setColor(ContextCompat.getColor(context, textColor));
        paint.setTextSize((int) (textSizeSp * scale));

        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // Horizontal centring uses (48 − width) / 2, and the baseline sits at (48 + height) / 2.
        // Example: text 20 px wide and 26 px tall is drawn at x 14 with its baseline at 37.
        int x = (bitmap.getWidth() - textBounds.width()) / 2;
        int y = (bitmap.getHeight() + textBounds.height()) / 2;

        canvas.drawText(text, x, y, paint);

        return new BitmapDrawable(context.getResources(), bitmap);

    }


    @Override
    public void onRefresh() {

    }

    /**
     * Hides the cards, then starts all three fetches at once, and their responses can land in any
     * order. The two calendar fetches share events and formateddates, so the calendar response
     * handled last supplies the badges and day-click listener. The attended fetch also replaces
     * jArray_MyclaaList.
     */
    @Override
    public void onResume() {
        super.onResume();
        recyclerView.setVisibility(View.GONE);
        getclaaList();
        requestToGetAvailableClasses();
        getClassesAttendedLists();
    }

    private Boolean isVisible = false;
    private Boolean isStarted = false;

    /**
     * The hint can arrive before the view exists; the isResumed check ensures the views the fetch
     * touches are set. Only the available classes are reloaded when the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isResumed() && isVisible ) {
            requestToGetAvailableClasses();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isVisible && isResumed() ) {
            requestToGetAvailableClasses();
        }
    }


    /**
     * Card adapter over a class JsonArray. As a non-static inner class, it reads the fragment's
     * userType, loggedInUserId, progressDialog and activity. Each card shows title, subject,
     * weekday and local date, and time range. Depending on userType and the days until the start,
     * it also shows join, unsubscribe and whiteboard buttons.
     */
    public class ClassAttendedAdapterTwo extends RecyclerView.Adapter<ClassAttendedAdapterTwo.ClassHolder> {

        ArrayList<ClassesAttendedForRateModel.lsv_classattended> classLists;

        ArrayList<SubCategoryList> subSubjectLists;
        String dateformat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        ArrayList<CategoryList> subjectLists = new ArrayList<>();
        String subjectName = "", subSubjectName = "";
        /**
         * Scratch fields overwritten on each bind; classDate supplies the weekday name.
         */
        private Date classDate;
        Date createdDate;
        private String classcreated, createdclassdate;
        JsonArray jArray_MyclaaList;

        /**
         * Keeps the caller's array object rather than a copy, so removals made here show up in
         * that array too.
         */
        public ClassAttendedAdapterTwo(JsonArray jArray_MyclaaList) {
            this.jArray_MyclaaList = jArray_MyclaaList;
        }


        @NonNull
        @Override
        public ClassHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the fragment's activity, so the fragment must be attached while rows
            // are created.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_classes, parent, false);
            return new ClassHolder(view);
        }

        /**
         * Binds one class object. The card backgrounds are rebuilt on every bind, and the days
         * until the start decide the join and whiteboard buttons. The click listeners capture this
         * row's JSON object and position.
         */
        @Override
        public void onBindViewHolder(@NonNull ClassHolder holder, int position) {

            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(7, 0);
            // Two rounded outline backgrounds on white: a colorPrimary stroke for unsubscribe and
            // a lightGreen stroke for the whiteboard button.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(50);
            shape.setStroke(1, getActivity().getResources().getColor(R.color.colorPrimary));
            shape.setColor(getActivity().getResources().getColor(R.color.white));

            GradientDrawable shape2 = new GradientDrawable();
            shape2.setCornerRadius(50);
            shape2.setStroke(1, getActivity().getResources().getColor(R.color.lightGreen));
            shape2.setColor(getActivity().getResources().getColor(R.color.white));

            holder.unSubscribeClass.setBackground(shape);
            holder.showWhiteBoard.setBackground(shape2);


            JsonObject listclass = jArray_MyclaaList.get(position).getAsJsonObject();

            // Days from now until the local start time, as MyUtility.getDays computes them; the
            // value is compared against 10 or 30 below.
            long days = MyUtility.getDays(MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString()));

            if(userType) {

                holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_chalkboard, 0, 0, 0);

                // The leading spaces keep the name text apart from the chalkboard icon drawn at
                // its start.
                holder.name.setText("  "+listclass.get("fullname").getAsString());
                holder.unSubscribeClass.setVisibility(View.VISIBLE);

                // userType cards show join and whiteboard from 10 days before the start; at 12
                // days ahead they are hidden, at 10 they are shown.
                if (days > 10) {
                    holder.joinClass.setVisibility(View.GONE);
                    holder.showWhiteBoard.setVisibility(View.GONE);
                } else {
                    holder.joinClass.setVisibility(View.VISIBLE);
                    holder.showWhiteBoard.setVisibility(View.VISIBLE);
                }
            }else{

                holder.unSubscribeClass.setVisibility(View.GONE);

                // Other users get a 30-day window, so a class 12 days ahead shows the buttons.
                if (days > 30) {
                    holder.joinClass.setVisibility(View.GONE);
                    holder.showWhiteBoard.setVisibility(View.GONE);
                } else {
                    holder.joinClass.setVisibility(View.VISIBLE);
                    holder.showWhiteBoard.setVisibility(View.VISIBLE);
                }

            }



            holder.title.setText(listclass.get("title").getAsString());
            subjectName = listclass.get("SubjectTitle").getAsString();
            holder.subject.setText(subjectName);

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);


            createdclassdate = listclass.get("UTC_ClassStartDatetime").getAsString();

            try {
                classDate = df.parse(createdclassdate);
                classcreated = sdf.format(classDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Full weekday name, such as "Monday", placed before the local date string.
            String dayOfTheWeek = (String) android.text.format.DateFormat.format("EEEE", classDate);
            holder.date.setText( dayOfTheWeek +", "+MyUtility.convertUtcToLocalDate(listclass.get("UTC_ClassStartDatetime").getAsString()));


            // Shows "start-end" in local time, taken from the two UTC fields.
            holder.time.setText(MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassStartDatetime").getAsString()) +
                    "-" + MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassEndDatetime").getAsString()));


            // Join first reports the join to the server, then opens hostURL only when the URL
            // contains no space, and only if some app can handle it. It then stores the class id
            // and an attended flag with commit, which blocks until both are written.
            holder.joinClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    sendjoincallrequest(loggedInUserId, listclass.get("Class_id").getAsString());
                    // A space in hostURL is treated as no meeting link, and only a toast is shown,
                    // although the join report above has already been sent.
                    if (!(listclass.get("hostURL").getAsString()).contains(" ")) {

                        Intent hostIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listclass.get("hostURL").getAsString()));
                        if (hostIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(hostIntent);
                        }


                        // The "ClassIdToReview" preferences file stores this class id under the
                        // key "classidreview".
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE);
                        SharedPreferences.Editor myEdit = sharedPreferences.edit();
                        myEdit.putString("classidreview", String.valueOf(listclass.get("Class_id").getAsString()));
                        myEdit.commit();


                        SharedPreferences sharedPreferences2 = getContext().getSharedPreferences("IsClassAttended", Context.MODE_PRIVATE);
                        SharedPreferences.Editor myEdit2 = sharedPreferences2.edit();
                        myEdit2.putBoolean("isclassattended", true);
                        myEdit2.commit();

                    } else {
                        MyUtility.displayCustomToast(getActivity(),"Not part of zoom meeting.. ", "long");
                    }


                }
            });


            // Unsubscribe asks for confirmation in a dialog that back presses and outside taps
            // cannot dismiss. Yes sends the request with the class's int id, the position bound
            // with this row, and its CourseID.
            holder.unSubscribeClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    AlertDialog.Builder builder = new AlertDialog.Builder((getActivity()));
                    builder.setCancelable(false);

                    String htmlAsString = "<font color='#727272'>Are you sure, you want to unsubscribe the Class?</font>";
                    Spanned htmlAsSpanned = Html.fromHtml(htmlAsString);


                    builder.setMessage(htmlAsSpanned).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            sendUnSubscriberequest(listclass.get("Class_id").getAsInt(), position, listclass.get("CourseID").getAsString());

                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    //Creating dialog box
                    AlertDialog alert = builder.create();
                    alert.show();


                }
            });

            // Opens the whiteboard screen with no extras, so it receives no class id.
            holder.showWhiteBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), AnswerActivityWhiteBoard.class));
                }
            });


        }


        /**
         * Follows the live array size, so a removal by sendUnSubscriberequest changes the count.
         */
        @Override
        public int getItemCount() {
            return jArray_MyclaaList.size();
        }

        /**
         * Reports a join; the response and any failure are both ignored, and the join link opens
         * whatever the outcome.
         */
        private void sendjoincallrequest(String userid, String classId) {


            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> call = service.joinCall_tutor("application/json", userid, classId);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> resourceFirstResponse) {

                    if (resourceFirstResponse.body() != null) {

                    } else if (resourceFirstResponse.errorBody() != null) {

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });


        }

        /**
         * Shows the loader and asks the server to unsubscribe; on a successful body it toasts,
         * notifies the list and removes the item at pos. If this adapter's array is still the
         * static jArray_MyclaaList, the sync action and the calendar filter also lose the class
         * until the next fetch.
         */
        private void sendUnSubscriberequest(int classId, int pos, String courseId) {

            progressDialog = MyUtility.showLoader(getActivity());
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> call = service.unsubscribe_class("application/json", loggedInUserId, classId, courseId);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> resourceFirstResponse) {

                    // Dismissed first so the loader closes on every response, whether it carries a
                    // body or an error.
                    progressDialog.dismiss();

                    if (resourceFirstResponse.body() != null) {
                        MyUtility.displayCustomToast(getActivity(),"You have unsubscribed from this class.","long");
                        notifyItemRemoved(pos);
                        notifyDataSetChanged();
                        jArray_MyclaaList.remove(pos);
                    } else if (resourceFirstResponse.errorBody() != null) {
                        try {
                            MyUtility.displayCustomToast(getActivity(), resourceFirstResponse.errorBody().string(), "long");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    if (getActivity() != null) {
                        MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                    }
                }
            });


        }

        /**
         * Caches the card's six text views and its three buttons once per inflated row.
         */
        public class ClassHolder extends RecyclerView.ViewHolder {
            TextView title, grades, name, subject, time, date;
            Button joinClass, unSubscribeClass, showWhiteBoard;

            public ClassHolder(@NonNull View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.titletext);
                grades = itemView.findViewById(R.id.gradestext);
                name = itemView.findViewById(R.id.name_text);
                subject = itemView.findViewById(R.id.subject_text);
                time = itemView.findViewById(R.id.time_text);
                date = itemView.findViewById(R.id.date_text);

                joinClass = itemView.findViewById(R.id.join_class);
                unSubscribeClass = itemView.findViewById(R.id.unsubscribe_class);
                showWhiteBoard = itemView.findViewById(R.id.showclasswhiteboard);

            }
        }
    }

}
