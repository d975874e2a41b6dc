/*
 * Shows a user's classes on a month calendar and in a list of class cards, and can copy them into
 * the device calendar. Class data arrives as a JSON array, first from the launching intent and
 * later from Retrofit calls, and is kept in jArray_MyclaaList, which the day-click filter, the
 * sync action and the list adapter all read. Start times are converted from UTC to local day
 * strings, grouped by day, and drawn as green markers showing how many classes fall on that day.
 * Three tab labels switch between the calendar, the attended-class list and a sync into the device
 * calendar provider, which first needs calendar permission. userType picks which of two list
 * endpoints is called and how rows and back navigation behave.
 */
package com.selvitix.ltw.learnteachworld;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarHelper;
import com.selvitix.ltw.learnteachworld.MyClass.EventDates;
import com.selvitix.ltw.learnteachworld.MyClass.MyClasses;
import com.selvitix.ltw.learnteachworld.adapter.ClassEventsAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.ClassesAttendedForRateModel;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All screen state lives in the activity; the inner adapter is non-static, so it reads userType,
 * loggedInUserId and progressDialog straight from the enclosing instance.
 */
public class CalendarEventsActivity extends AppCompatActivity {

    TextView classesTv,syncTxv,calendarTxv ;
    /**
     * Parses the local day strings in formateddates back into dates for the calendar markers; a
     * string not in "dd MMMM yyyy" form throws and gets no marker.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Holds one local day string per class start, with duplicates kept, because
     * Collections.frequency on this list gives the per-day count shown on each marker.
     */
    public List<String> formateddates = new ArrayList<>();
    Date defaultDate = null;
    /**
     * Day calendars passed to setHighlightedDays; they are rebuilt together with events so
     * highlights and markers cover the same days.
     */
    List<Calendar> calendars = new ArrayList<>();
    List<EventDay> events = new ArrayList<>();
    CalendarView calendarView;
    /**
     * Current class list. Every successful fetch replaces it wholesale, so any code still holding
     * the old reference, such as an adapter built earlier, keeps the old array.
     */
    JsonArray jArray_MyclaaList = new JsonArray();
    /**
     * Raw UTC start strings. They come first from the "dates" extra, and getclaaList refills them
     * before displayEventsInCal reads them.
     */
    ArrayList<String> datescount = new ArrayList<>();
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    ShimmerFrameLayout shimmerFrameLayout ;
    ObjectAnimator anim;
    String subjectName="";
    private Dialog progressDialog;
    private RecyclerView recyclerView ;
    private String loggedInUserId ;
    /**
     * True when the stored PersonType equals "1", ignoring case. It chooses the subscribed-classes
     * endpoint, shows the unsubscribe button, and selects the "subscribedclass" list type.
     */
    boolean userType ;
    SharedPrefUserData userData ;
    /**
     * Taken from the "fromwhere" extra; it is passed to the adapter built in onCreate and compared
     * in onBackPressed.
     */
    String fromWhere ;
    public final int MY_CAL_WRITE_REQ = 99 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_events);
        calendarView = (CalendarView) findViewById(R.id.calendarView) ;
        recyclerView = findViewById(R.id.classListrecyclerview);
        // A transparent image makes the previous-month control invisible while leaving the rest of
        // the calendar header as it is.
        calendarView.setPreviousButtonImage(new ColorDrawable(Color.TRANSPARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        classesTv = findViewById(R.id.classes_txv);
        syncTxv = (TextView) findViewById(R.id.sync_txv);
        calendarTxv = findViewById(R.id.calendar_txv);
        calendarTxv.setCompoundDrawablePadding(0);
        classesTv.setCompoundDrawablePadding(0);
        calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_select,0,0,0);
        classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect,0,0,0);
        // Padding is given in raw pixels, so the gap beside each icon differs between screen
        // densities.
        calendarTxv.setPadding(80,0,0,0);
        classesTv.setPadding(80,0,30,0);

        shimmerFrameLayout = (ShimmerFrameLayout)findViewById(R.id.shimmer_layout_calendar_class) ;
        anim = ObjectAnimator.ofInt(syncTxv, "backgroundColor", Color.WHITE, Color.RED, Color.WHITE);
        // Read once here; every request made from this screen sends this id.
        loggedInUserId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        classesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classesTv.setTextColor(Color.parseColor("#03A9F4"));
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_select,0,0,0);
                syncTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setTextColor(Color.parseColor("#6e6e6e"));
                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_unselect,0,0,0);
                // Clearing the adapter first removes the old rows while the attended-class request
                // is in flight, since that call returns asynchronously.
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.GONE);
                // Refetches on every tap rather than reusing jArray_MyclaaList, and the reply
                // replaces that shared list.
                getClassesAttendedLists();
            }
        });
        //sync
        syncTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                classesTv.setTextColor(Color.parseColor("#6e6e6e"));
                syncTxv.setTextColor(Color.parseColor("#03A9F4"));
                calendarTxv.setTextColor(Color.parseColor("#6e6e6e"));
                classesTv.setTextColor(Color.parseColor("#6e6e6e"));

                calendarTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_cal_unselect,0,0,0);
                classesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_unselect,0,0,0);

                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);

                // allow Authorization for calendar read/write
                if (CalendarHelper.haveCalendarReadWritePermissions(CalendarEventsActivity.this)) {
                    // Syncs whatever list is held at that moment, either the intent data or the
                    // most recently fetched list.
                    addNewEvent(jArray_MyclaaList);
                }
                else
                {

                    CalendarHelper.requestCalendarReadWritePermission(CalendarEventsActivity.this);
                }


            }
        });
        calendarTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                // The calendar tab always refetches; getclaaList rebuilds the markers and installs
                // a new day-click listener once the reply arrives.
                getclaaList();
            }
        });

        userData = MyUtility.gimmeUserDataFromSharedPref(this) ;
        // PersonType is compared as text, so only a value of "1" (in any case) makes the user take
        // the subscribed-class paths.
        userType = userData.getControlsData().getLsv_userdetails().
                getPersonType().equalsIgnoreCase("1");

        fromWhere = getIntent().getStringExtra("fromwhere");

        datescount = getIntent().getStringArrayListExtra("dates");
        String data    = getIntent().getStringExtra("data");

        // An absent extra or the literal text "null" leaves the empty array in place, so day
        // clicks and sync then find no classes until a fetch succeeds.
        if(data!= null && !data.equalsIgnoreCase("null")){
            new JsonParser().parse(data);
            jArray_MyclaaList = new JsonParser().parse(data).getAsJsonArray();

        }

        ArrayList<EventDates> dates = (ArrayList<EventDates>)getIntent().getSerializableExtra("classDate");

        SimpleDateFormat format_es = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Calendar min = Calendar.getInstance();
        // Today's date is formatted as dd/MM/yyyy and parsed back, which drops the time of day: a
        // call at 15:42 yields midnight of today, and that midnight becomes the calendar's minimum
        // date.
        SimpleDateFormat todayFormat = new SimpleDateFormat("dd/MM/yyyy");
        String strDate = todayFormat.format(new Date());
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        try {
            defaultDate = sdf1.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace(); }
        min.setTime(defaultDate);
        calendarView.setMinimumDate(min);

        // Builds formateddates from the raw UTC strings. The parse with format_es acts only as a
        // check: a string not in "yyyy-MM-dd'T'HH:mm:ss" form throws before its local day is
        // added, so it gets no marker.
        for (int i = 0; i <datescount.size();i++){

            Date date1 = null;
            try {
                date1 = format_es.parse(datescount.get(i));
                String value = MyUtility.convertUtcToLocalDate(datescount.get(i));
                formateddates.add(value);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Each distinct day is visited once through the set, and its count comes from the full
        // list, so three classes on one day give a single marker reading 3. The set's iteration
        // order is unspecified, but marker order does not matter.
        HashSet<String> hashSet= new HashSet<>(formateddates);

        Iterator iterator1 = hashSet.iterator();
        while(iterator1.hasNext()) {
            String dat = iterator1.next().toString();
            int occurrences = Collections.frequency(formateddates, dat);

            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(sdf.parse(dat));
                calendars.add(calendar);
                events.add(new EventDay(calendar,  getCircleDrawableWithText(CalendarEventsActivity.this, String.valueOf(occurrences))));
                // setEvents is handed the growing list on each pass, so after the loop the view
                // holds every marker.
                calendarView.setEvents(events);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        calendarView.setHighlightedDays(calendars);

        // A day click filters the class list rather than reading from the marker, so a day without
        // a marker simply shows an empty list.
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                Calendar calendar = eventDay.getCalendar();
                // Calendar months are zero-based, hence the plus one. The parts are not
                // zero-padded, so day eight of month three ends in "/3/8".
                String currentselectdate = calendar.get(Calendar.YEAR) + "/"
                        + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE);

                // Single-digit month and day parts still parse against the two-digit pattern. The
                // output pattern then yields a padded day, full month name and year, the same form
                // stored in formateddates.
                SimpleDateFormat input = new SimpleDateFormat("yyyy/MM/dd");
                SimpleDateFormat output = new SimpleDateFormat("dd MMMM yyyy");
                try {
                    Date selectedDate = input.parse(currentselectdate);                 // parse input
                    String eventdate = output.format(selectedDate);

                    JsonObject classData = new JsonObject();
                    JsonArray classdata = new JsonArray();

                    for(int i =0; i<jArray_MyclaaList.size();i++){

                        String value = MyUtility.convertUtcToLocalDate(jArray_MyclaaList.get(i).
                                getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());

                        // Matching is by substring, so every class whose converted start text
                        // contains the clicked day's text is listed, in list order.
                        if(value.contains(eventdate)){
                            classData = jArray_MyclaaList.get(i).getAsJsonObject();
                            classdata.add(classData);

                        }

                    }

                    // Uses fromWhere as the list type, whereas the listener installed by
                    // displayEventsInCal derives the type from userType.
                    ClassEventsAdapter adapter = new ClassEventsAdapter(CalendarEventsActivity.this,
                            classdata,fromWhere);
                    recyclerView.setAdapter(adapter);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Decodes the drawable resource and makes a mutable ARGB_8888 copy, because Canvas can only
     * draw on a mutable bitmap. It then writes black 20 px text from the left edge with its
     * baseline at half the height; for a 100 px tall image, the baseline is at y 50.
     */
    public BitmapDrawable writeOnDrawable(int drawableId, String text){

        Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);

        Canvas canvas = new Canvas(bm);
        canvas.drawText(text, 0, bm.getHeight()/2, paint);

        return new BitmapDrawable(bm);
    }



   /**
    * Stacks two layers, a plain color drawable below and the count bitmap above, so each marker is
    * a filled green area carrying the number.
    */
   public static Drawable getCircleDrawableWithText(Context context, String text) {
        Drawable[] drawable = new Drawable[]{
                ContextCompat.getDrawable(context, R.color.color_green_qb), // background
                getDrawableText(context, text, null, android.R.color.white, 18), // text (plus optional style)
        };

        return new LayerDrawable(drawable);
    }

    /**
     * Converts the text size from sp to pixels through the display density, then centers the text
     * in a fixed 48 by 48 pixel bitmap. textColor is a color resource id resolved through
     * ContextCompat, and a null typeface becomes the bold default.
     */
    public static Drawable getDrawableText(Context context, String text, Typeface typeface, int textColor, int textSizeSP) {
        Resources resources = context.getResources();

        // For example, 18 sp at a density of 2.0 gives 36 px; the cast drops any fraction.
        int textSize = (int) (textSizeSP * resources.getDisplayMetrics().density);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (typeface == null) typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

        p.setTypeface(typeface);
        p.setColor(ContextCompat.getColor(context, textColor));
        p.setTextSize(textSize);

        // draw text to the Canvas center
        Rect bounds = new Rect();
        // Centering uses the measured bounds of the actual glyphs, so one-digit and two-digit
        // counts both land in the middle.
        p.getTextBounds(text, 0, text.length(), bounds);
        int width = 48;
        int height = 48;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // With bounds 20 wide and 26 tall, x is (48 - 20) / 2 = 14 and the baseline y is (48 + 26)
        // / 2 = 37. Text wider than 48 px gives a negative x and is clipped on both sides.
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        int y = (bitmap.getHeight() + bounds.height()) / 2;

        canvas.drawText(text, x, y, p);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" as UTC and writes the same pattern in the device zone; a null
     * input or unparseable text returns an empty string. For example, 10:00:00 UTC comes back as
     * 15:30:00 on a device set to UTC+05:30, and the day rolls over when the shift crosses
     * midnight.
     */
    public static String convertUtc2Local(String dateString){
        String localDateAsString = "";

        if(dateString != null) {
            DateFormat utcDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            utcDf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsed = null;
            try {
                parsed = utcDf.parse(dateString);
            }
            catch (ParseException pex) {
                pex.printStackTrace();
            }
            DateFormat localDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            localDf.setTimeZone(TimeZone.getDefault());
            if (parsed != null) {
                localDateAsString = localDf.format(parsed.getTime());
            }
        }

        return localDateAsString;
    }


    @Override
    public void onBackPressed() {
        // When opened from "subscribedclass", this relaunches MyClasses with an empty title and
        // frgToLoad of 1; any other origin opens it with no extras. The super call then closes
        // this screen as usual.
        if(fromWhere.equalsIgnoreCase("subscribedclass")){
            startActivity(new Intent(this, MyClasses.class).putExtra("title","").putExtra("frgToLoad",1));
        }
        else {
            startActivity(new Intent(this, MyClasses.class));
        }
        super.onBackPressed();
    }

    /**
     * Drops entries whose Class_id text equals the given id, then refetches. A successful
     * refetch replaces jArray_MyclaaList, so this local removal only lasts until that response
     * arrives.
     */
    public void updateListOnunsubscribe(int classId , String courseID){

        // Walks backward so that removing an element never shifts an index still to be visited.
        // Comparing text lets a numeric Class_id and a string Class_id match alike.
        for (int i = jArray_MyclaaList.size() - 1; i >= 0; i--){

            String value = jArray_MyclaaList.get(i).getAsJsonObject().get("Class_id").getAsString();

            if(value.equals(String.valueOf(classId))){

                jArray_MyclaaList.remove(i);
            }
        }

        getclaaList();

    }
    private void getclaaList() {

        // With no connected active network, the method returns without a request or message, and
        // the calendar keeps its current markers.
        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {

                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<JsonObject> call;

                    // Makes the same endpoint choice as getClassesAttendedLists, so both tabs load
                    // the same kind of list for a given user.
                    if (userType){
                        call = service.getMySubscribedClassesList("application/json"
                                , loggedInUserId, "");
                    }
                    else{
                        call = service.getMyClassesList("application/json"
                                , loggedInUserId, "");
                    }

                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                if (response.body() != null) {
                                    // Both lists are cleared before refilling, because
                                    // displayEventsInCal appends to formateddates and counts
                                    // duplicates there; stale entries would inflate every marker
                                    // count.
                                    formateddates.clear();
                                    datescount.clear();
                                    jArray_MyclaaList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");

                                    // Collects one UTC start string per class into datescount.
                                    // Each class object is expected to carry
                                    // UTC_ClassStartDatetime and title.
                                    for (int i = 0; i<jArray_MyclaaList.size();i++){

                                        EventDates dates = new EventDates();
                                        dates.setClassDate(jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());
                                        dates.setClassTitle(jArray_MyclaaList.get(i).getAsJsonObject().get("title").getAsString());
                                        datescount.add(jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());

                                    }

                                    // Drops rows shown for a previously clicked day, since they
                                    // came from the list that has just been replaced.
                                    recyclerView.setAdapter(null);

                                    // An empty reply clears both markers and highlights, so days
                                    // from the previous list do not stay on the calendar.
                                    if(datescount.size()>0){
                                        displayEventsInCal();
                                    }
                                    else{
                                        events.clear();
                                        calendarView.setEvents(events);
                                        calendars.clear();
                                        calendarView.setHighlightedDays(calendars);
                                    }

                                } else {
                                    jArray_MyclaaList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
                                }

                            } else if (response.errorBody() != null) {
                                try {
                                    MyUtility.gimmeToastMessage(CalendarEventsActivity.this,
                                            MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody())
                                                    .string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            // A failure only shows a message; the list is reloaded on the next
                            // calendar tab tap.
                            MyUtility.gimmeToastMessage(CalendarEventsActivity.this, "Unable to load classes");
                        }
                    });
                }
            }
        }
    }

    /**
     * Redraws the calendar from datescount. It clears the markers, resets the minimum date to
     * today's midnight, converts each UTC start to a local day, counts classes per day, and
     * installs a fresh day-click listener that reads the latest jArray_MyclaaList. Unlike
     * onCreate, it converts every string without first checking its format.
     */
    private void displayEventsInCal() {

        // Emptying the list and handing it to the view first removes the previous markers, even
        // when no day below parses.
        events.clear();
        calendarView.setEvents(events);
        calendars.clear();
        SimpleDateFormat format_es = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Calendar min = Calendar.getInstance();
        SimpleDateFormat todayFormat = new SimpleDateFormat("dd/MM/yyyy");
        String strDate = todayFormat.format(new Date());
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        try {
            defaultDate = sdf1.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace(); }
        min.setTime(defaultDate);
        calendarView.setMinimumDate(min);

        for (int i = 0; i <datescount.size();i++){

                String value = MyUtility.convertUtcToLocalDate(datescount.get(i));
                formateddates.add(value);
        }

        HashSet<String> hashSet= new HashSet<>(formateddates);

        Iterator iterator1 = hashSet.iterator();

        while(iterator1.hasNext()) {
            String dat = iterator1.next().toString();
            int occurrences = Collections.frequency(formateddates, dat);

            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(sdf.parse(dat));
                calendars.add(calendar);
                events.add(new EventDay(calendar,  getCircleDrawableWithText(CalendarEventsActivity.this, String.valueOf(occurrences))));
                calendarView.setEvents(events);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        calendarView.setHighlightedDays(calendars);
        calendarView.performClick();

        // Replacing the listener here makes the adapter's list type follow userType, giving
        // "subscribedclass" or "myclass".
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {

                Calendar calendar = eventDay.getCalendar();
                String currentselectdate = calendar.get(Calendar.YEAR) + "/"
                        + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE);

                SimpleDateFormat input = new SimpleDateFormat("yyyy/MM/dd");
                SimpleDateFormat output = new SimpleDateFormat("dd MMMM yyyy");
                try {
                    Date selectedDate = input.parse(currentselectdate);                 // parse input
                    String eventdate = output.format(selectedDate);

                    JsonObject classData = new JsonObject();
                    JsonArray classdata = new JsonArray();

                    for(int i =0; i<jArray_MyclaaList.size();i++){

                       String value = MyUtility.convertUtcToLocalDate(jArray_MyclaaList.get(i).getAsJsonObject().get("UTC_ClassStartDatetime").getAsString());

                        if(value.contains(eventdate)){
                            classData = jArray_MyclaaList.get(i).getAsJsonObject();
                            classdata.add(classData);

                        }

                    }

                    String listType;
                    if(userType){
                        listType = "subscribedclass" ;
                    }
                    else{
                        listType = "myclass" ;
                    }
                    ClassEventsAdapter adapter = new ClassEventsAdapter(CalendarEventsActivity.this, classdata,listType);
                    recyclerView.setAdapter(adapter);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


    }
    /**
     * Loads the classes tab. The shimmer runs from the request until a reply or failure arrives,
     * whether or not the list is empty.
     */
    public void getClassesAttendedLists() {
        // When offline, nothing happens: the shimmer is not shown and the recycler stays empty,
        // because the tap already cleared it.
        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {

                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmer();
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                    Call<JsonObject> call;

                    if (userType){
                        call = service.getMySubscribedClassesList("application/json"
                                , loggedInUserId, "");
                    }
                    else{
                        call = service.getMyClassesList("application/json"
                                , loggedInUserId, "");
                    }

                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                recyclerView.setAdapter(null);
                                // The fetched list also becomes jArray_MyclaaList, so a later sync
                                // or day click works on it.
                                jArray_MyclaaList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
                                // A non-empty list is handed to the adapter; an empty one shows
                                // the "no classes" toast. In both cases the shimmer stops in this
                                // branch.
                                if(jArray_MyclaaList.size()>0){
                                    ClassAttendedAdapterTwo attendedAdapter = new ClassAttendedAdapterTwo(jArray_MyclaaList);
                                    recyclerView.setAdapter(attendedAdapter);
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                }
                                else{

                                    MyUtility.gimmeToastMessage(CalendarEventsActivity.this ,"no classes");
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                }

                            } else if (response.errorBody() != null) {
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                try {
                                    MyUtility.gimmeToastMessage(CalendarEventsActivity.this,
                                            MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody())
                                                    .string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            // As in getclaaList, a failure only shows a message; the list is
                            // reloaded on the next classes tab tap.
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            MyUtility.gimmeToastMessage(CalendarEventsActivity.this, "Unable to load classes");
                        }
                    });
                }
            }
        }
    }

    /**
     * For each class, converts the start and end from UTC to local date-time strings, parses them,
     * and inserts a device calendar event unless an event with the same title already exists. The
     * completion toast appears after the loop whatever the number of inserts, including none for
     * an empty array.
     */
    private void addNewEvent(JsonArray jsonArray) {

        // Resolved once and used as the target calendar for every event inserted below.
        int calenderId = getCalendarId(this);

        for(int j =0 ; j < jsonArray.size() ; j++){
            JsonObject classObject = jsonArray.get(j).getAsJsonObject();
            // Stored in a field and repeated in each event's description text.
            subjectName = classObject.get("SubjectTitle").getAsString();
            String startTime = MyUtility.convertUtcToLocalTimeminutes(classObject.get("UTC_ClassStartDatetime").getAsString());
            String endTime = MyUtility.convertUtcToLocalTimeminutes(classObject.get("UTC_ClassEndDatetime").getAsString());

            // The output of convertUtcToLocalTimeminutes is parsed with this pattern. A class
            // whose times do not parse throws ParseException and is skipped, while the remaining
            // classes continue.
            SimpleDateFormat format_es = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format_es1 = new SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss");
            try {
                Date date1 = format_es.parse(startTime);
                Date date2 = format_es.parse(endTime);
                format_es1.format(date1);
                // The events provider is queried once per class with no selection, so every event
                // on the device is read each time. Only the title at column 1 feeds the duplicate
                // check; column 0 holds calendar_id.
                Cursor cursor = getContentResolver().query(Uri.parse("content://com.android.calendar/events"), new String[]{"calendar_id",
                                "title", "description",
                                "dtstart", "dtend", "eventLocation"}, null,
                        null, null);
                cursor.moveToFirst();
                String[] CalNames = new String[cursor.getCount()];
                int[] CalIds = new int[cursor.getCount()];
                // Starts at the first row and reads one row per pass. The array length equals the
                // row count, so the loop stops exactly at the last row.
                for (int i = 0; i < CalNames.length; i++) {
                    CalIds[i] = cursor.getInt(0);
                    CalNames[i] = cursor.getString(1);
                    cursor.moveToNext();
                }
                cursor.close();

                ArrayList<String> calnames = new ArrayList<String>();
                calnames.addAll(Arrays.asList(CalNames));

                // skip classes whose title already exists as a device calendar event
                if (!(calnames.contains(classObject.get("title").getAsString()))) {
                    // Matching is exact and ignores calendar and time. A second class with a
                    // repeated title in the same array is therefore skipped, because the query for
                    // it already sees the first insert.
                    addEvent(classObject.get("title").getAsString(), " Created Class on " + subjectName, "Somewhere",
                            date1, date2, false, true, calenderId, 60);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Toast.makeText(this, "Synced events to Device Calendar", Toast.LENGTH_LONG).show();

    }
    /**
     * Reads every calendar and returns the id of the first one whose IS_PRIMARY text is "1". If
     * none is marked, it returns the id of the last row read; with no calendars at all, the result
     * is 1. The long id is narrowed to int.
     */
    private int getCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().
                query(CalendarContract.Calendars.CONTENT_URI,
                        new String[]{
                                CalendarContract.Calendars._ID,
                                CalendarContract.Calendars.ACCOUNT_NAME,
                                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                                CalendarContract.Calendars.OWNER_ACCOUNT,
                                CalendarContract.Calendars.IS_PRIMARY
                        }, null, null, null);

        if (cursor.moveToFirst()) {
            long calId;
            String calName = "";
            String cal = "";
            do {
                calName = cursor.getString(2);
                calId = cursor.getLong(0);
                cal = cursor.getString(4);
                if (cal.equals("1")) {
                    cursor.close();
                    return (int) calId;
                } else {
                    // Calendars that are not primary are only logged, and the search moves on to
                    // the next row.
                    Log.e("Calendar Id : ", calId + " : " + calName + " : " + cal);
                }

            } while (cursor.moveToNext());
            cursor.close();
            return (int) calId;
        }
        cursor.close();
        return 1;
    }


    /**
     * Writes the start and end as epoch milliseconds of the given Date objects, uses the device's
     * default time zone id as the event zone, and targets the calendar chosen by calendarId.
     */
    public void addEvent(String title, String description, String location, Date startTime, Date endTime,
                         boolean allDay, boolean hasAlarm, int calendarId, int eventlolorId) {
        ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();

        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(startTime);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(endTime);

        values.put(CalendarContract.Events.DTSTART,  timeCal.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND,  cal2.getTimeInMillis());
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // Inserts one row per call; the returned uri is not read.
        cr.insert(CalendarContract.Events.CONTENT_URI, values);

    }

    /**
     * Row adapter for the classes tab, binding each JSON object of the array it was built with. It
     * shares that same array object with the activity field as it stood at construction, so a
     * removal here also removes the entry from the activity's list until a later fetch replaces
     * it.
     */
    public class ClassAttendedAdapterTwo extends RecyclerView.Adapter<ClassAttendedAdapterTwo.ClassHolder> {

        ArrayList<SubCategoryList> subSubjectLists ;
        String dateformat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH) ;
        ArrayList<CategoryList> subjectLists = new ArrayList<>();
        String subjectName = "";
        String subSubjectName = "";

        ArrayList<ClassesAttendedForRateModel.lsv_classattended> classLists;
        Date createdDate;


        JsonArray jArray_MyclaaList;

        /**
         * Stores the reference as given, without copying it, so getItemCount reflects later
         * removals from this array.
         */
        public ClassAttendedAdapterTwo(JsonArray jArray_MyclaaList) {
            this.jArray_MyclaaList = jArray_MyclaaList;

        }

        @NonNull
        @Override
        public ClassHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(CalendarEventsActivity.this).inflate(R.layout.calendar_classes, parent, false);

            return new ClassHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ClassHolder holder, int position) {

            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(7, 0);

            // Builds two rounded backgrounds with a 50 px radius and a 1 px outline: primary color
            // for unsubscribe, light green for the whiteboard button. New drawables are created on
            // every bind.
            GradientDrawable drawable=new GradientDrawable();
            drawable.setCornerRadius(50);
            drawable.setStroke(1,getResources().getColor(R.color.colorPrimary));
            drawable.setColor(getResources().getColor(R.color.white));

            GradientDrawable drawable1=new GradientDrawable();
            drawable1.setCornerRadius(50);
            drawable1.setStroke(1,getResources().getColor(R.color.lightGreen));
            drawable1.setColor(getResources().getColor(R.color.white));

            holder.unSubscribeClass.setBackground(drawable);
            holder.showWhiteBoard.setBackground(drawable1);

            JsonObject listclass = jArray_MyclaaList.get(position).getAsJsonObject();

            // The start is converted to local time and passed to MyUtility.getDays. A result above
            // 30 hides both the join and whiteboard buttons; 30 or below shows them.
            long difDate = MyUtility.getDays(MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString()));

            // For userType, the row also shows the full name with a chalkboard icon, plus the
            // unsubscribe button. Otherwise only the unsubscribe button's visibility is changed,
            // and it is hidden.
            if(userType){

                holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_chalkboard,0,0,0);
                holder.name.setText("  " + listclass.get("fullname").getAsString());
                holder.unSubscribeClass.setVisibility(View.VISIBLE);

                if(difDate>30){

                    holder.joinClass.setVisibility(View.GONE);
                    holder.showWhiteBoard.setVisibility(View.GONE);

                }
                else{
                    holder.joinClass.setVisibility(View.VISIBLE);
                    holder.showWhiteBoard.setVisibility(View.VISIBLE);
                }
            }
            else{
                holder.unSubscribeClass.setVisibility(View.GONE);

                if(difDate>30){

                    holder.joinClass.setVisibility(View.GONE);
                    holder.showWhiteBoard.setVisibility(View.GONE);

                }
                else{
                    holder.joinClass.setVisibility(View.VISIBLE);
                    holder.showWhiteBoard.setVisibility(View.VISIBLE);
                }
            }

            holder.title.setText(listclass.get("title").getAsString());
            subjectName = listclass.get("SubjectTitle").getAsString();
            holder.subject.setText(subjectName);

            // Parsed as UTC so that classDate is the true instant. The weekday name is then
            // formatted by android.text.format.DateFormat in the device zone, matching the local
            // date appended after it.
            SimpleDateFormat format_es = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            format_es.setTimeZone(TimeZone.getTimeZone("UTC"));
            createdclassdate = listclass.get("UTC_ClassStartDatetime").getAsString();
            try {
                classDate = format_es.parse(createdclassdate);
                classcreated = sdf.format(classDate);

                String newstring = (String) android.text.format.DateFormat.format("EEEE", classDate); //Thursday
                holder.date.setText(newstring + ", " +MyUtility.convertUtcToLocalDate(listclass.get("UTC_ClassStartDatetime").getAsString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The time text is the local start and end times joined by a hyphen.
            holder.time.setText(MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassStartDatetime").getAsString()) + "-" +
                    MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassEndDatetime").getAsString()));

            holder.joinClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The join request is sent before anything else, and its reply is ignored
                    // whether it succeeds or fails.
                    sendjoincallrequest(loggedInUserId, listclass.get("Class_id").getAsString());

                    // A hostURL containing a space counts as no meeting link and only shows a
                    // toast. Otherwise, the whiteboard screen is started first and the link opens
                    // in a viewer above it, provided some activity can handle it.
                    if (!listclass.get("hostURL").getAsString().contains(" ")) {

                        startActivity(new Intent(CalendarEventsActivity.this, AnswerActivityWhiteBoard.class));

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listclass.get("hostURL").getAsString()));
                        // Verify it resolves
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    } else {

                        Toast.makeText(CalendarEventsActivity.this, "Not part of zoom meeting.. ", Toast.LENGTH_SHORT).show();

                    }
                }
            });

            holder.unSubscribeClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(CalendarEventsActivity.this);
                    // Back presses and outside taps cannot dismiss the dialog; only Yes or No
                    // closes it.
                    builder.setCancelable(false);
                    builder.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to unsubscribe the Class?</font>"));

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position passed along is the one captured when this row was last
                            // bound.
                            sendUnSubscriberequest(listclass.get("Class_id").getAsInt(), position, listclass.get("CourseID").getAsString());
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });


            holder.showWhiteBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CalendarEventsActivity.this, AnswerActivityWhiteBoard.class));
                }
            });

        }

        @Override
        public int getItemCount() {
            return jArray_MyclaaList.size();
        }

        /**
         * Fire-and-forget: both callbacks are empty, so neither success nor failure changes the
         * screen.
         */
        private void sendjoincallrequest(String userId, String liveclassId){

            GetDataService serviceApi = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> call = serviceApi.joinCall_tutor("application/json", userId, liveclassId);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });

        }

        /**
         * Scratch values overwritten on each bind and shared by all rows.
         */
        private String createdclassdate, classcreated;
        private Date classDate;

        /**
         * Looks up the row views once per inflated row, so each later bind reuses them.
         */
        public class ClassHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView grades;
            TextView name;
            TextView subject;
            TextView time;
            TextView date;
            Button joinClass;
            Button unSubscribeClass;
            Button showWhiteBoard;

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
                showWhiteBoard =  itemView.findViewById(R.id.showclasswhiteboard);

            }

        }

        /**
         * Shows a loader, sends the unsubscribe call, and dismisses the loader on any response or
         * failure. A non-null body counts as success: the row at the given position is removed
         * from the array and the list is refreshed. A failure only closes the loader, with no
         * message.
         */
        private void sendUnSubscriberequest(int classId, int position, String courseID) {

            progressDialog = MyUtility.showLoader(CalendarEventsActivity.this);

            Call<JsonObject> call = RetrofitClientInstance.getRetrofitInstance()
                    .create(GetDataService.class)
                    .unsubscribe_class("application/json", loggedInUserId, classId, courseID);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    if (response.body() != null) {

                        Toast.makeText(CalendarEventsActivity.this, "You have unsubscribed from this class.", Toast.LENGTH_LONG).show();
                        notifyItemRemoved(position);
                        // notifyDataSetChanged follows the removal notice so that every row
                        // rebinds and its click listeners capture updated positions, instead of
                        // keeping indexes from before the removal.
                        notifyDataSetChanged();
                        jArray_MyclaaList.remove(position);
                    } else if (response.errorBody() != null) {
                        try {

                            MyUtility.gimmeToastMessage(CalendarEventsActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        }

    }


}
