/*
 * Shows the classes of one course as a list, with enroll, join, invite and detail actions for each
 * class. Which actions show depends on how near the class is in time and on which list opened the
 * screen. The course id, the source list and the display texts arrive as intent extras.
 * getSavedata takes filter values from one of three sets of preferences, and sendRequestToServer
 * posts them to one of three course endpoints, finds the course by id in the reply and hands its
 * classesList to the inner adapter. Enrolling stores the class title, link and times in activity
 * fields and then asks for calendar permission, and onRequestPermissionsResult uses those fields
 * to add a calendar event. Joining a meeting saves the class id and an attended flag in
 * preferences, which onResume reads to open the rating screen.
 */
package com.selvitix.ltw.learnteachworld.MyClass.courses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarHelper;
import com.selvitix.ltw.learnteachworld.InviteFriendsActivity;
import com.selvitix.ltw.learnteachworld.MyClass.ClassAndTestDetails;
import com.selvitix.ltw.learnteachworld.MyClass.SubscriberDetails;
import com.selvitix.ltw.learnteachworld.RateandReview.RateTutorOnAttend;
import com.selvitix.ltw.learnteachworld.payments.BuyPointsPayment;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.AnswerActivityWhiteBoard;
import com.selvitix.ltw.utility.MyUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that hosts the list and is its own pull-to-refresh listener, so a swipe re-runs the
 * same request with the current filter values.
 */
public class NumberOfClasses extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerviewClasses;
    ImageView backClasses;
    TextView tvCourseTitle;
    ShimmerFrameLayout shimmerFrameLayout;
    String CountryName = "";
    /**
     * Classes of the course whose CourseID matches courseId. It starts empty, keeps its last value
     * when a reply has no matching course, and is what the adapter is built from.
     */
    JsonArray jArray_classesList = new JsonArray();
    Toolbar toolbar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Id of the signed-in user, read from stored user data in init and sent with every request.
     */
    private String userId;
    /**
     * Intent extra naming the list the screen came from. It selects the endpoint, the reply key
     * and the branch of visibility rules in onBindViewHolder.
     */
    private String fromWhere;
    SharedPrefUserData userData;
    SharedPrefUserData.UserData data;
    List<String> gradesarr = new ArrayList<>();
    /**
     * Filter values posted as the request body. getSavedata sets them, and they are empty strings
     * and zero ids when no filter flag is set.
     */
    String fromDate, toDate, grades;
    int countryId, subjectId, syllabusId;
    /**
     * The whole course or class list from the last reply, scanned for the entry that matches
     * courseId.
     */
    JsonArray jArray_coursesList = new JsonArray();
    private String courseId, courseTitle;
    private String sujectTitle, syllabusTitle,tutorName;
    /**
     * Holds one course object at a time during the scan in onResponse; after the loop it holds the
     * last entry of the list.
     */
    JsonObject jArray_class_list = new JsonObject();
    /**
     * Loader shown while a subscribe or unsubscribe call runs. Each new call replaces it, and both
     * callbacks of that call dismiss it.
     */
    private Dialog progressDialog;
    /**
     * Currency code of the matched course, such as USD or INR. The adapter reads it to pick the
     * symbol and the price conversion.
     */
    private String currencySymbol;
    /**
     * Intent extra SharedType, zero when absent. Only the value 1 lets the invite button show in
     * the available and subscribed lists.
     */
    public int sharedType;
    private String classSubject = null;
    /**
     * classStartTime, classEndTime, classtitle and zoomUrl are filled by the Enroll click just
     * before the subscribe call. onRequestPermissionsResult reads them later to create the
     * calendar event, so the permission result uses the class enrolled most recently.
     */
    private Date classStartTime;
    private Date classEndTime;
    private String classtitle;
    private String zoomUrl;
    /**
     * Time of the last accepted Enroll tap, from SystemClock.elapsedRealtime. It is shared by all
     * rows, so a second Enroll tap on any row within 1000 ms is ignored.
     */
    private long mLastClickTime = 0;
    private String classID;
    /**
     * classID is the stored class id text and classId its parsed int, which onResume passes to the
     * rating screen.
     */
    private int classId;
    /**
     * Static flag refreshed from preferences in onResume, only for users whose person type is 1.
     */
    public static boolean isClassAttended;

    /**
     * Inflates the layout, wires the views, reads the intent extras, loads the filters and starts
     * the first request. The CourseTitleKey extra must be present, because the length of
     * courseTitle is read to fit the header.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_of_classes);
        toolbar = findViewById(R.id.tool_bar_number_of_classes);
        // init must run before the extras and the request, because it sets userId and the views
        // that the response callback updates.
        init();
        courseId = getIntent().getStringExtra("CourseIDKey");
        sharedType = getIntent().getIntExtra("SharedType",0);
        courseTitle = getIntent().getStringExtra("CourseTitleKey");
        sujectTitle = getIntent().getStringExtra("SubjectKey");
        syllabusTitle = getIntent().getStringExtra("SyllabusKey");
        tutorName = getIntent().getStringExtra("TutorNameKey");
        fromWhere = getIntent().getStringExtra("fromWhere");

        // Filters are loaded first so the request body carries them. onResume runs after onCreate
        // and repeats both calls, so a newly opened screen sends this request twice and the later
        // reply replaces the adapter.
        getSavedata();
        sendRequestToServer();

        if (courseTitle.length() <= 20) {
            tvCourseTitle.setText(courseTitle);
        } else {
            // substring(0, 20) keeps indices 0 to 19. A 30-character title such as Introduction to
            // Algebra Basics therefore shows as Introduction to Alge.. in the header.
            String string = courseTitle.substring(0, 20);
            String display = string + "..";
            tvCourseTitle.setText(display);
        }
    }

    /**
     * Looks up the views, sets the user id and a vertical list layout, and starts the shimmer
     * placeholder, which stays until a response or a failure arrives.
     */
    private void init() {

        mSwipeRefreshLayout = findViewById(R.id.swipe_classes);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Reads the stored user record and expects that record and its details object to exist.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        recyclerviewClasses = findViewById(R.id.recyclerview_classes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerviewClasses.setLayoutManager(linearLayoutManager);

        backClasses = findViewById(R.id.back_classes);
        backClasses.setOnClickListener(v -> finish());
        tvCourseTitle = findViewById(R.id.course_title);
        shimmerFrameLayout = findViewById(R.id.shimmer_layout_myclass);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

    }

    /**
     * Called on a swipe down. It sets the spinner colours, shows the spinner and repeats the
     * request; both callbacks of the request turn the spinner off again.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        sendRequestToServer();
    }

    /**
     * Handles the calendar permission requested after a successful subscribe, which uses request
     * code 1. Only the first result, write calendar, is checked. It reads the title of every
     * calendar event and adds an event for the last enrolled class only when no event already has
     * that title, so enrolling again in a class with the same title never adds a duplicate. Other
     * request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int calenderId = CalendarHelper.getCalendarId(this);
                    // Queries every event on the device with no selection; column 0 is calendar_id
                    // and column 1 is title.
                    Cursor cursor = getContentResolver().query(Uri.parse("content://com.android.calendar/events"), new String[]{"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"}, null, null, null);
                    // The cursor moves to the first row before the loop and advances after each
                    // read, so the arrays hold one entry per event in cursor order. With zero
                    // events the arrays are empty and nothing is read.
                    cursor.moveToFirst();
                    String[] CalNames = new String[cursor.getCount()];
                    int[] CalIds = new int[cursor.getCount()];
                    for (int i = 0; i < CalNames.length; i++) {
                        CalIds[i] = cursor.getInt(0);
                        CalNames[i] = cursor.getString(1);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    List<String> eventtitle = new ArrayList<>(Arrays.asList(CalNames));

                    // The title match is exact and case-sensitive, through List.contains. The
                    // event uses the class fields stored by the Enroll click and goes into the
                    // calendar whose id CalendarHelper returns.
                    if (!eventtitle.contains(classtitle))
                        CalendarHelper.addEvent(this, classtitle, classSubject, zoomUrl, classStartTime, classEndTime, false, true, calenderId, 10);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Fills fromDate, toDate, countryId, syllabusId, subjectId and grades from one of three sets
     * of preference files. Static flags on the filter screens choose the set, in a fixed order:
     * course filter, then subscribed filter, then my-class filter, and the first flag that is true
     * wins. Missing keys give 0 for ids and an empty string for text. With no flag set, all
     * filters are reset to zero and empty strings.
     */
    public void getSavedata() {

        if (CourseFilterActivity.isCourseFilterApplied) {
            countryId = Objects.requireNonNull(getSharedPreferences("CountryId", MODE_PRIVATE)).getInt("Country", 0);

            syllabusId = getSharedPreferences("SyllabusId", MODE_PRIVATE).getInt("Syllabus", 0);

            subjectId = getSharedPreferences("SubjectId", MODE_PRIVATE).getInt("Subject", 0);

            fromDate = Objects.requireNonNull(getSharedPreferences("FromDate",
                    MODE_PRIVATE)).getString("fromdate", "");

            toDate = getSharedPreferences("ToDate", MODE_PRIVATE).getString("todate", "");

            grades = getSharedPreferences("CourseGrade", MODE_PRIVATE).getString("grade", "");

            // Only the course filter falls back to the user's own grades when no grade was chosen.
            // A grade list of 6 and 7 is joined into the text 6,7. If no user data is stored,
            // grades stays empty.
            if (grades.isEmpty()) {
                userData = MyUtility.gimmeUserDataFromSharedPref(this);
                if (userData != null) {
                    data = userData.getControlsData().getLsv_userdetails();
                    gradesarr = data.getGrade();
                    grades = TextUtils.join(",", gradesarr);
                }

            }


        } else if (SubscribedFilterActivity.isSubCourseFilterApplied) {
            countryId = Objects.requireNonNull(getSharedPreferences("CountryIdSub", MODE_PRIVATE)).getInt("Countrysub", 0);

            syllabusId = getSharedPreferences("SyllabusIdSub", MODE_PRIVATE).getInt("Syllabussub", 0);

            subjectId = getSharedPreferences("SubjectIdSub", MODE_PRIVATE).getInt("Subjectsub", 0);

            fromDate = Objects.requireNonNull(getSharedPreferences("FromDateSub",
                    MODE_PRIVATE)).getString("fromdatesub", "");

            toDate = getSharedPreferences("ToDateSub", MODE_PRIVATE).getString("todatesub", "");

            // The subscribed and my-class filters have no grade fallback, so an empty stored grade
            // is sent as empty.
            grades = getSharedPreferences("CourseGradeSub", MODE_PRIVATE).getString("gradesub", "");

        } else if (MyClassFilterActivity.isMyClassCourseFilterApplied) {
            countryId = Objects.requireNonNull(getSharedPreferences("CountryIdMyClass", MODE_PRIVATE)).getInt("CountryMyClass", 0);

            syllabusId = getSharedPreferences("SyllabusIdMyClass", MODE_PRIVATE).getInt("SyllabusMyClass", 0);

            subjectId = getSharedPreferences("SubjectIdMyClass", MODE_PRIVATE).getInt("SubjectMyClass", 0);

            fromDate = Objects.requireNonNull(getSharedPreferences("FromDateMyClass",
                    MODE_PRIVATE)).getString("fromdateMyClass", "");

            toDate = getSharedPreferences("ToDateMyClass", MODE_PRIVATE).getString("todateMyClass", "");

            grades = getSharedPreferences("CourseGradeMyClass", MODE_PRIVATE).getString("gradeMyClass", "");
        } else {
            fromDate = "";
            toDate = "";
            countryId = 0;
            subjectId = 0;
            syllabusId = 0;
            grades = "";
        }

    }

    /**
     * Builds the filter body, checks for an active connection and posts the body to the endpoint
     * that fromWhere selects, with the user id and an empty string as the other arguments. The
     * response callback fills the list. With no connection, a No Internet dialog appears and no
     * request is sent.
     */
    public void sendRequestToServer() {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fromDate", fromDate);
        jsonObject.addProperty("toDate", toDate);
        jsonObject.addProperty("countryID", countryId);
        jsonObject.addProperty("syllabusID", syllabusId);
        jsonObject.addProperty("SubjectID", subjectId);
        // Grades goes out as one comma-separated string, not as an array.
        jsonObject.addProperty("Grades", grades);


        if (getApplicationContext() != null) {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
            if (connectivityManager != null) {
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A request goes out only when the active network reports that it is connected.
                if (networkInfo != null && networkInfo.isConnected()) {
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<JsonObject> call;
                    // AvailableCourse and SubscribedCourse are matched without regard to case. Any
                    // other value, MyCourse included, calls getMyCourses.
                    if (fromWhere.equalsIgnoreCase("AvailableCourse")) {
                        call = getDataService.getAvailableCourses("application/json", userId, "", jsonObject);
                    } else if (fromWhere.equalsIgnoreCase("SubscribedCourse")) {
                        call = getDataService.getSubscribedCourses("application/json", userId, "", jsonObject);

                    } else  {
                        call = getDataService.getMyCourses("application/json", userId, "", jsonObject);
                    }
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // The placeholder and the spinner are cleared before the body is
                            // checked, so they stop for both success and error replies.
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (response.body() != null) {

                                // The my-courses reply keeps its list under ClassList and the
                                // other two keep it under CourseList, each inside ControlsData.
                                if (fromWhere.equalsIgnoreCase("MyCourse")) {
                                    jArray_coursesList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
                                } else {
                                    jArray_coursesList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("CourseList");
                                }

                                if (jArray_coursesList != null) {
                                    // Linear scan for the entry whose CourseID equals courseId,
                                    // ignoring case. Every match overwrites the classes, currency
                                    // and title, so with duplicate ids the last match wins. With
                                    // no match, the previous classes list is kept.
                                    for (int i = 0; i < jArray_coursesList.size(); i++) {
                                        jArray_class_list = jArray_coursesList.get(i).getAsJsonObject();
                                        if (jArray_class_list.get("CourseID").getAsString().equalsIgnoreCase(courseId)) {
                                            jArray_classesList = jArray_class_list.get("classesList").getAsJsonArray();
                                            currencySymbol = jArray_class_list.get("CurrencySymbol").getAsString();
                                            courseTitle = jArray_class_list.get("CourseTitle").getAsString();
                                        }
                                    }

                                    // Each reply sets a new adapter, so a refresh rebuilds all
                                    // rows from the latest data.
                                    NumberOfClassesAdapter numberOfClassesAdapter = new NumberOfClassesAdapter(jArray_classesList);
                                    recyclerviewClasses.setAdapter(numberOfClassesAdapter);

                                }
                            } else if (response.errorBody() != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                try {
                                    // A 401 reply resends the same request at once with the same
                                    // body. Other error codes show the raw error body text in a
                                    // toast. Reading that body can throw, and the exception is
                                    // only printed.
                                    if (response.code() == 401) {
                                        sendRequestToServer();
                                    } else
                                        Toast.makeText(NumberOfClasses.this, response.errorBody().string(), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Socket timeouts end without a message, and any other failure shows
                            // its exception text. The check is a text match on the throwable's
                            // toString.
                            if (!t.toString().contains("java.net.SocketTimeoutException")) {
                                Toast.makeText(NumberOfClasses.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }

                    });
                } else {
                    // The dialog has only a title and no buttons.
                    new AlertDialog.Builder(this).setTitle("No Internet!!").show();
                }
            }
        }
    }

    /**
     * For person type 1, checks the attended flag that the Join button saved before opening the
     * meeting link. When the flag is set, it parses the saved class id and opens RateTutorOnAttend
     * with it. The filters and the list are then reloaded on every resume, so returning from the
     * filter, payment or detail screens shows fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1")){
            isClassAttended = getSharedPreferences("IsClassAttended", MODE_PRIVATE).getBoolean("isclassattended", false);
            if (isClassAttended){
                classID = getSharedPreferences("ClassIdToReview", MODE_PRIVATE).getString("classidreview", "");
                // The stored id must be numeric text; it is passed on as an int extra named
                // classId.
                classId = Integer.parseInt(classID);
                Intent intent = new Intent(NumberOfClasses.this,RateTutorOnAttend.class);
                intent.putExtra("classId",classId);
                startActivity(intent);
            }

        }
        getSavedata();
        sendRequestToServer();
    }

    /**
     * Binds one row for each class object in the given JsonArray. Each row converts the class's
     * UTC start and end times to local time through MyUtility, and uses values from
     * MyUtility.getDays and getTimeAfter30Mins to decide which buttons show. The enroll, unenroll
     * and join network calls run from here and update rows in place.
     */
    private class NumberOfClassesAdapter extends RecyclerView.Adapter<NumberOfClassesAdapter.NumberOfClassesHolder> {

        JsonArray classes;
        String dateformat = "MMM dd yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        Date startDate;
        Date endDate;

        public NumberOfClassesAdapter(final JsonArray classes) {
            // Keeps the array itself, so setting IsUserSubscribed on one of its objects changes
            // what the next bind shows.
            this.classes = classes;
        }

        @NonNull
        @Override
        public NumberOfClassesAdapter.NumberOfClassesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates number_of_classes_adapter without attaching it; the RecyclerView attaches
            // it.
            View itemView = LayoutInflater.from(NumberOfClasses.this).inflate(R.layout.number_of_classes_adapter, parent, false);
            return new NumberOfClassesAdapter.NumberOfClassesHolder(itemView);
        }

        /**
         * Fills one row, attaches its click handlers, then applies the visibility rules for the
         * current fromWhere. Each class object is read for classtitle, classid, classUniqueID,
         * zoomlink, Points, numberOfSubscribers, IsUserSubscribed, IsClassDelivered,
         * UTC_ClassDatetime and UTC_ClassEndtime.
         */
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull NumberOfClassesAdapter.NumberOfClassesHolder holder, int position) {

            // Rounded white background with a one-pixel accent border for the invite button, built
            // new for each row.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(50);
            shape.setStroke(1, getResources().getColor(R.color.colorAccent));
            shape.setColor(getResources().getColor(R.color.white));
            holder.inviteFriend.setBackground(shape);

            final JsonObject courseList = classes.get(position).getAsJsonObject();

            // classLocalDate is the local end time and classLocalDate1 the local start time, both
            // in the minute form that the MyUtility time-difference helpers take.
            String classLocalDate = MyUtility.convertUtcToLocalTimeminutes(courseList.get("UTC_ClassEndtime").getAsString());
            MyUtility.getDays30min(classLocalDate);

            String classLocalDate1 = MyUtility.convertUtcToLocalTimeminutes(courseList.get("UTC_ClassDatetime").getAsString());

            holder.tvTopic.setText(courseList.get("classtitle").getAsString());
            String startdate = MyUtility.convertUtcDateToLocaltime(courseList.get("UTC_ClassDatetime").getAsString());
            holder.tvStartDate.setText(startdate);

            getCurrentTime();
            // Start and end times are joined with a hyphen and shown in the end-date view.
            String startdate1 = MyUtility.convertUtcToLocaltime(courseList.get("UTC_ClassDatetime").getAsString());
            String enddate1 = MyUtility.convertUtcToLocaltime(courseList.get("UTC_ClassEndtime").getAsString());
            holder.tvEndDate.setText(startdate1+"-"+enddate1);

            // diffDays is the MyUtility.getDays value for the class start, and diffDaysClassEnd is
            // the getTimeAfter30Mins value for the class end. The rules below compare them against
            // 10, -10, 30 and -30.
            long diffDays = MyUtility.getDays(classLocalDate1);
            MyUtility.getDays(classLocalDate);
            MyUtility.getTimeAfter10Mins(classLocalDate1);

            long diffDaysClassEnd = MyUtility.getTimeAfter30Mins(classLocalDate);
            MyUtility.getDaysAfter10min(classLocalDate1);

            // Points of 0 shows FREE. Otherwise the price is Points divided by 100 and rounded to
            // two decimals, so 250 points gives 2.5 and USD shows $2.5 (250 Points). For INR the
            // 2.5 is multiplied by 70 and rounded, which shows ₹175.0 (250 Points). Any other code
            // shows the code itself before the same value as USD.
            if (courseList.get("Points").getAsInt() == 0) {
                holder.tvPoints.setText("FREE");
            } else {
                double pointsValue = courseList.get("Points").getAsDouble() / 100;
                long pointsPrice = Math.round(100 * pointsValue);
                double roundedValue = (double) pointsPrice / 100;
                String display = getCurrencySymbol(currencySymbol);
                // currencySymbol is set only when the reply contained the matching course, and it
                // must be non-null here.
                if (currencySymbol.equals("USD")) {
                    holder.tvPoints.setText(display + roundedValue + " (" + courseList.get("Points") + " Points)");
                } else if (currencySymbol.equals("INR")) {
                    double INR = pointsValue * 70;
                    pointsPrice = Math.round(100 * INR);
                    INR = (double) pointsPrice / 100;
                    holder.tvPoints.setText(display + INR + " (" + courseList.get("Points") + " Points)");
                } else {
                    holder.tvPoints.setText(display + roundedValue + " (" + courseList.get("Points") + " Points)");
                }
            }

            holder.Subscribers.setText(courseList.get("numberOfSubscribers").getAsString());

            // Zero subscribers hides the info area, which also removes the way into
            // SubscriberDetails.
            if (courseList.get("numberOfSubscribers").getAsString().equalsIgnoreCase("0")) {
                holder.layoutInfo.setVisibility(View.GONE);
            } else {
                holder.layoutInfo.setVisibility(View.VISIBLE);
            }

            // The starting label comes from IsUserSubscribed; the fromWhere rules below may
            // restyle or hide the button.
            if (courseList.get("IsUserSubscribed").getAsBoolean()) {
                holder.btnEnroll.setText("UnEnroll");
            } else {
                holder.btnEnroll.setText("Enroll");
            }
            holder.btnEnroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action follows the button's current text, not the model: Enroll
                    // subscribes and any other text unsubscribes. Only the Enroll path is
                    // debounced.
                    if (holder.btnEnroll.getText().toString().equalsIgnoreCase("Enroll")) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Start and end are converted to local yyyy-MM-dd HH:mm:ss text and parsed
                        // back into Dates for the calendar event. A parse failure is only printed
                        // and leaves that Date null.
                        final String startDate = MyUtility.convertUtcToLocalTimeminutes(courseList.get("UTC_ClassDatetime").getAsString());
                        final String endDate = MyUtility.convertUtcToLocalTimeminutes(courseList.get("UTC_ClassEndtime").getAsString());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date startclassDate = null;
                        Date endClassDate = null;
                        try {
                            startclassDate = format.parse(startDate);
                            endClassDate = format.parse(endDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // These activity fields carry the class data to
                        // onRequestPermissionsResult, which runs after the subscribe reply
                        // requests calendar access.
                        classStartTime = startclassDate;
                        classEndTime = endClassDate;
                        classtitle = courseList.get("classtitle").getAsString();
                        zoomUrl = courseList.get("zoomlink").getAsString();
                        sendSubScriberequest(courseList.get("classid").getAsInt(), courseId, position, classtitle, classSubject, zoomUrl, classStartTime, classEndTime);

                    } else {
                        // Unsubscribe passes the title so that the matching calendar event can be
                        // deleted on success.
                        sendUnSubscriberequest(courseList.get("classtitle").getAsString(), courseList.get("classid").getAsInt(), position, courseId);
                    }
                }
            });

            // Short name of the device time zone, since every time shown is local.
            holder.timeZone.setText(MyUtility.getTimeZoneShortName());

            holder.joinClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Loads the saved list of class ids into a static field on RateTutorOnAttend
                    // before deciding whether to mark this class for review.
                    RateTutorOnAttend.classIdArray = MyUtility.getClassIdList(NumberOfClasses.this,"ClassIdList");
                    // Tells the server about the join. The call runs in the background, and the
                    // link opens without waiting for its reply.
                    sendjoincallrequest(userId, String.valueOf(courseList.get("classid").getAsInt()));
                    // A JSON null zoomlink shows a toast instead, and nothing is saved for review.
                    if (!courseList.get("zoomlink").isJsonNull()) {

                        Intent intent =
                                new Intent(Intent.ACTION_VIEW, Uri.parse(courseList.get("zoomlink").getAsString()));
                        // The link opens only if some installed app can handle it; the review flag
                        // is saved either way.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        // The class id and the attended flag are saved unless the id is already in
                        // a non-empty saved list, and a null or empty list always saves them.
                        // commit writes synchronously, so the values are stored before onResume
                        // reads them on return.
                        if (RateTutorOnAttend.classIdArray != null && RateTutorOnAttend.classIdArray.size()>0){
                            if (!RateTutorOnAttend.classIdArray.contains(courseList.get("classid").getAsString())){
                                SharedPreferences.Editor saveclassid = Objects.requireNonNull(NumberOfClasses.this).getSharedPreferences("ClassIdToReview", MODE_PRIVATE).edit();
                                saveclassid.putString("classidreview", courseList.get("classid").getAsString());
                                saveclassid.commit();
                                SharedPreferences.Editor isclassaattended = getSharedPreferences("IsClassAttended", MODE_PRIVATE).edit();
                                isclassaattended.putBoolean("isclassattended", true);
                                isclassaattended.commit();
                            }
                        }else {
                            SharedPreferences.Editor saveclassid = Objects.requireNonNull(NumberOfClasses.this).getSharedPreferences("ClassIdToReview", MODE_PRIVATE).edit();
                            saveclassid.putString("classidreview", courseList.get("classid").getAsString());
                            saveclassid.commit();
                            SharedPreferences.Editor isclassaattended = getSharedPreferences("IsClassAttended", MODE_PRIVATE).edit();
                            isclassaattended.putBoolean("isclassattended", true);
                            isclassaattended.commit();
                        }
                    } else {
                        Toast.makeText(NumberOfClasses.this, "Not part of zoom meeting.. ", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Opens the whiteboard screen with no class data attached.
            holder.showTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NumberOfClasses.this, AnswerActivityWhiteBoard.class);
                    startActivity(intent);
                }
            });

            holder.layoutInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the int class id and the course id to SubscriberDetails.
                    Intent numberSubsIntent = new Intent(NumberOfClasses.this, SubscriberDetails.class);
                    numberSubsIntent.putExtra("classId", courseList.get("classid").getAsInt());
                    numberSubsIntent.putExtra("courseId", courseId);
                    startActivity(numberSubsIntent);
                }
            });

            holder.inviteFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends inviteType 3 with the class unique id, title and UTC start time, plus
                    // the tutor name, subject and syllabus from this screen's extras.
                    Intent intent = new Intent(NumberOfClasses.this, InviteFriendsActivity.class);
                    intent.putExtra("uniqueId", courseList.get("classUniqueID").getAsString());
                    intent.putExtra("title", courseList.get("classtitle").getAsString());
                    intent.putExtra("first", courseList.get("UTC_ClassDatetime").getAsString());
                    intent.putExtra("second", tutorName);
                    intent.putExtra("third", sujectTitle);
                    intent.putExtra("fourth", syllabusTitle);
                    intent.putExtra("inviteType", 3);
                    startActivity(intent);
                }
            });

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the card opens the details screen with fromWhere set to class.
                    Intent classIntent = new Intent(NumberOfClasses.this, ClassAndTestDetails.class);
                    classIntent.putExtra("classUniqueId", courseList.get("classUniqueID").getAsString());
                    classIntent.putExtra("fromWhere", "class");
                    startActivity(classIntent);
                }
            });

            // AvailableCourse always hides join and whiteboard. With sharedType 1, invite shows
            // unless diffDays is below -10. If diffDays is 10 or more, enroll only gets its label,
            // plus the green unenroll style when subscribed. Otherwise enroll hides when diffDays
            // is below -10 or diffDaysClassEnd is -30 or less, and a subscribed row gets the green
            // style.
            switch (fromWhere) {
                case "AvailableCourse":
                    if (sharedType == 1){
                        holder.inviteFriend.setVisibility(View.VISIBLE);
                        if (diffDays < -10) {
                            holder.inviteFriend.setVisibility(View.GONE);
                        } else {
                            holder.inviteFriend.setVisibility(View.VISIBLE);
                        }
                    }

                    holder.joinClass.setVisibility(View.GONE);
                    holder.showTime.setVisibility(View.GONE);
                    if (diffDays >= 10) {
                        holder.joinClass.setVisibility(View.GONE);
                        holder.showTime.setVisibility(View.GONE);

                        if (!courseList.get("IsUserSubscribed").getAsBoolean()) {
                            holder.btnEnroll.setText("Enroll");
                        } else {
                            holder.btnEnroll.setText("UnEnroll");
                            holder.btnEnroll.setTextColor(getResources().getColor(R.color.lightGreen));
                            holder.btnEnroll.setBackgroundResource(R.drawable.unenroll_back);
                        }
                        holder.joinClass.setVisibility(View.GONE);
                        holder.showTime.setVisibility(View.GONE);
                    } else {
                        if (!courseList.get("IsUserSubscribed").getAsBoolean()) {
                            holder.showTime.setVisibility(View.GONE);
                            holder.joinClass.setVisibility(View.GONE);

                            if (diffDays < -10) {
                                holder.btnEnroll.setVisibility(View.GONE);
                            } else {
                                holder.btnEnroll.setVisibility(View.VISIBLE);
                            }
                            if (diffDaysClassEnd <= -30) {
                                holder.btnEnroll.setVisibility(View.GONE);
                                holder.joinClass.setVisibility(View.GONE);
                                holder.showTime.setVisibility(View.GONE);
                            }
                            holder.joinClass.setVisibility(View.GONE);
                            holder.showTime.setVisibility(View.GONE);
                        } else {

                            if (diffDays < -10) {
                                holder.btnEnroll.setVisibility(View.GONE);
                            } else {
                                holder.btnEnroll.setBackgroundResource(R.drawable.unenroll_back);
                                holder.btnEnroll.setVisibility(View.VISIBLE);
                                holder.btnEnroll.setTextColor(getResources().getColor(R.color.lightGreen));
                            }

                            //after class end
                            if (diffDaysClassEnd <= -30) {
                                holder.btnEnroll.setVisibility(View.GONE);
                                holder.joinClass.setVisibility(View.GONE);
                                holder.showTime.setVisibility(View.GONE);
                            }
                            holder.joinClass.setVisibility(View.GONE);
                            holder.showTime.setVisibility(View.GONE);
                        }
                    }
                    // Once diffDaysClassEnd is -30 or less, the status label shows Attended when
                    // IsClassDelivered is true. Otherwise it shows Expired if the user is not
                    // subscribed and Not Attended if they are; the inner branch overwrites the
                    // first text set.
                    if (diffDaysClassEnd <= -30) {
                        holder.tvClassDelivered.setVisibility(View.VISIBLE);
                        if (!courseList.get("IsClassDelivered").getAsBoolean()) {
                            holder.tvClassDelivered.setText("Not Attended");
                            holder.tvClassDelivered.setTextColor(getResources().getColor(R.color.red));

                            if (!courseList.get("IsUserSubscribed").getAsBoolean()) {
                                holder.tvClassDelivered.setTextColor(getResources().getColor(R.color.red));
                                holder.tvClassDelivered.setText("Expired");
                            } else {
                                holder.tvClassDelivered.setTextColor(getResources().getColor(R.color.red));
                                holder.tvClassDelivered.setText("Not Attended");
                            }
                        } else {
                            holder.tvClassDelivered.setText("Attended");
                        }
                    }
                    break;
                // SubscribedCourse follows the AvailableCourse rules with two differences. For a
                // subscribed class with diffDays below 10, join and whiteboard are left as the
                // layout sets them until diffDaysClassEnd reaches -30. A delivered class past that
                // end threshold also hides enroll, join and whiteboard.
                case "SubscribedCourse":
                    if (sharedType == 1){
                        holder.inviteFriend.setVisibility(View.VISIBLE);
                        if (diffDays < -10) {
                            holder.inviteFriend.setVisibility(View.GONE);
                        } else {
                            holder.inviteFriend.setVisibility(View.VISIBLE);
                        }
                    }
                    if (diffDays >= 10) {
                        holder.joinClass.setVisibility(View.GONE);
                        holder.showTime.setVisibility(View.GONE);
                        if (!courseList.get("IsUserSubscribed").getAsBoolean()) {
                            holder.btnEnroll.setText("Enroll");
                        } else {
                            holder.btnEnroll.setBackgroundResource(R.drawable.unenroll_back);
                            holder.btnEnroll.setTextColor(getResources().getColor(R.color.lightGreen));
                            holder.btnEnroll.setText("UnEnroll");
                        }

                    } else {
                        if (!courseList.get("IsUserSubscribed").getAsBoolean()) {
                            holder.showTime.setVisibility(View.GONE);
                            holder.joinClass.setVisibility(View.GONE);

                            if (diffDays < -10) {
                                holder.btnEnroll.setVisibility(View.GONE);
                            } else {
                                holder.btnEnroll.setVisibility(View.VISIBLE);
                            }
                            if (diffDaysClassEnd <= -30) {
                                holder.btnEnroll.setVisibility(View.GONE);
                                holder.joinClass.setVisibility(View.GONE);
                                holder.showTime.setVisibility(View.GONE);
                            }
                        } else {
                            if (diffDays < -10) {
                                holder.btnEnroll.setVisibility(View.GONE);
                            } else {
                                holder.btnEnroll.setBackgroundResource(R.drawable.unenroll_back);
                                holder.btnEnroll.setTextColor(getResources().getColor(R.color.lightGreen));
                                holder.btnEnroll.setVisibility(View.VISIBLE);
                            }

                            //after class end
                            if (diffDaysClassEnd <= -30) {
                                holder.btnEnroll.setVisibility(View.GONE);
                                holder.joinClass.setVisibility(View.GONE);
                                holder.showTime.setVisibility(View.GONE);
                            }

                        }
                    }
                    if (diffDaysClassEnd <= -30) {
                        holder.tvClassDelivered.setVisibility(View.VISIBLE);
                        if (!courseList.get("IsClassDelivered").getAsBoolean()) {
                            holder.tvClassDelivered.setText("Not Attended");
                            holder.tvClassDelivered.setTextColor(getResources().getColor(R.color.red));

                            if (!courseList.get("IsUserSubscribed").getAsBoolean()) {
                                holder.tvClassDelivered.setTextColor(getResources().getColor(R.color.red));
                                holder.tvClassDelivered.setText("Expired");
                            } else {
                                holder.tvClassDelivered.setTextColor(getResources().getColor(R.color.red));
                                holder.tvClassDelivered.setText("Not Attended");
                            }
                        } else {
                            holder.tvClassDelivered.setText("Attended");
                            holder.btnEnroll.setVisibility(View.GONE);
                            holder.joinClass.setVisibility(View.GONE);
                            holder.showTime.setVisibility(View.GONE);
                        }
                    }
                    break;
                // MyCourse hides enroll and invite. Join and whiteboard show while getDays on the
                // start is below 30 and hide once diffDaysClassEnd is -30 or less, so the end rule
                // wins when both hold. The status label then reads Class Delivered or Class Not
                // Delivered, from IsClassDelivered.
                case "MyCourse":
                    holder.btnEnroll.setVisibility(View.GONE);
                    holder.inviteFriend.setVisibility(View.GONE);
                    long dbtoclasstime = MyUtility.getDays(classLocalDate1);
                    if (dbtoclasstime < 30) {
                        holder.joinClass.setVisibility(View.VISIBLE);
                        holder.showTime.setVisibility(View.VISIBLE);
                    } else {
                        holder.joinClass.setVisibility(View.GONE);
                        holder.showTime.setVisibility(View.GONE);
                    }

                    if (diffDaysClassEnd <= -30) {

                        holder.joinClass.setVisibility(View.GONE);
                        holder.showTime.setVisibility(View.GONE);
                    }

                    if (diffDaysClassEnd <= -30) {
                        holder.tvClassDelivered.setVisibility(View.VISIBLE);
                        if (!courseList.get("IsClassDelivered").getAsBoolean()) {
                            holder.tvClassDelivered.setText("Class Not Delivered");
                            holder.tvClassDelivered.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            holder.tvClassDelivered.setText("Class Delivered");
                        }
                    }
                    break;
            }
        }

        /**
         * Maps USD to $ and INR to ₹; any other code is returned unchanged and shown as its own
         * prefix. The code must be non-null, since equals is called on it.
         */
        private String getCurrencySymbol(final String currencySymbol) {
            if (currencySymbol.equals("USD")) {
                return "$";
            } else if (currencySymbol.equals("INR")) {
                return "₹";
            } else {
                return currencySymbol;
            }
        }

        /**
         * Formats the device's current time as hours and minutes in 24-hour form followed by a
         * space, for example 14:05 with a trailing blank.
         */
        public String getCurrentTime() {
            return new SimpleDateFormat("HH:mm ").format(Calendar.getInstance().getTime());
        }

        @Override
        public int getItemCount() {
            // The row count is the size of the array given to the constructor.
            return classes.size();
        }

        /**
         * Posts the join for this user and class. The reply is not used and failures are not
         * reported, so joining never waits on this call.
         */
        private void sendjoincallrequest(final String userId, final String classId) {
            GetDataService tokenService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> call = tokenService.joinCall_tutor("application/json",
                    userId, classId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() == null) {
                        response.errorBody();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        }

        /**
         * Shows the loader, asks the server to unsubscribe the user from the class in this course,
         * and dismisses the loader in either callback. On a reply body it marks the class object
         * as not subscribed and rebinds the list. When both calendar permissions are held, it also
         * deletes the calendar event with this title. An error body is turned into a message by
         * MyUtility.giveErrorMessage and shown as a toast.
         */
        private void sendUnSubscriberequest(final String classtitle, final int classId, final int position, final String courseId) {
            progressDialog = MyUtility.showLoader(NumberOfClasses.this);
            GetDataService tokenService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> call = tokenService.unsubscribe_class("application/json",
                    userId, classId, courseId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        Toast.makeText(NumberOfClasses.this, "You have unsubscribed from this class.", Toast.LENGTH_LONG).show();
                        // The class stays in the array and only its flag changes;
                        // notifyDataSetChanged then rebinds the rows from the changed data.
                        classes.get(position).getAsJsonObject().addProperty("IsUserSubscribed", false);
                        notifyItemRemoved(position);
                        notifyDataSetChanged();
                        if (CalendarHelper.checkWriteExternalPermission(NumberOfClasses.this, Manifest.permission.WRITE_CALENDAR) && CalendarHelper.checkWriteExternalPermission(NumberOfClasses.this, Manifest.permission.READ_CALENDAR)) {
                            CalendarHelper.deleteEvent(NumberOfClasses.this, classtitle);
                        }

                    } else if (response.errorBody() != null) {
                        try {
                            MyUtility.gimmeToastMessage(NumberOfClasses.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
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

        /**
         * Shows the loader and asks the server to subscribe the user to the class, and the reply's
         * message decides the outcome. Text containing the not-enough-points phrase opens the
         * buy-points dialog. Any other message is shown as a toast, and only a message equal to
         * success, ignoring case, marks the class subscribed, rebinds the list and requests both
         * calendar permissions under request code 1. The permission answer arrives in
         * onRequestPermissionsResult.
         */
        private void sendSubScriberequest(final int classId, final String courseId, final int position, final String title, final String subject, final String zooUrl, final Date startTime, final Date endTime) {
            progressDialog = MyUtility.showLoader(NumberOfClasses.this);

            GetDataService tokenService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> call = tokenService.subscribe_class("application/json",
                    userId, classId, courseId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        // The reply body must contain a message field; the points check is a
                        // substring match on that exact server text.
                        if (response.body().get("message").getAsString().contains("No enough points to subscribe for class, Buy points")) {
                            showBuyPointsDialog();
                        } else {
                            Toast.makeText(NumberOfClasses.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                            if (response.body().get("message").getAsString().equalsIgnoreCase("success")) {

                                classes.get(position).getAsJsonObject().addProperty("IsUserSubscribed", true);
                                notifyItemRemoved(position);
                                notifyDataSetChanged();

                                // Permissions that are already granted still produce a result in
                                // onRequestPermissionsResult, so the calendar event is added on
                                // every successful enroll.
                                ActivityCompat.requestPermissions(NumberOfClasses.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);


                            }
                        }
                    } else if (response.errorBody() != null) {
                        try {
                            MyUtility.gimmeToastMessage(NumberOfClasses.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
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

        /**
         * A dialog that cannot be cancelled, so only a button closes it. Buy Points opens
         * BuyPointsPayment and Cancel dismisses it. The message is HTML so that the text shows in
         * grey.
         */
        private void showBuyPointsDialog() {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NumberOfClasses.this);
            builder.setCancelable(false);
            builder.setMessage(Html.fromHtml("<font color='#727272'>You don't have enough Points to subscribe for class,Do you want to Buy the points?</font>"))
                    .setPositiveButton("Buy Points", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(NumberOfClasses.this, BuyPointsPayment.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.dismiss();
                        }
                    });
            // Create the AlertDialog object and show it
            builder.create().show();
        }

        /**
         * Holds the row's views, looked up once for each inflated row.
         */
        public class NumberOfClassesHolder extends RecyclerView.ViewHolder {

            TextView tvTopic, tvStartDate, tvEndDate, tvPoints, tvClassDelivered, Subscribers, timeZone;
            Button btnEnroll, joinClass, showTime;
            LinearLayout inviteFriend;
            TextView tvInfo;
            RelativeLayout layoutInfo;
            CardView cardView;

            public NumberOfClassesHolder(@NonNull View itemView) {
                super(itemView);
                // Marked as not recyclable, so each holder keeps the visibility and style set for
                // its own class instead of carrying them to another row.
                setIsRecyclable(false);
                tvTopic = itemView.findViewById(R.id.tv_topic);
                tvStartDate = itemView.findViewById(R.id.start_date);
                tvEndDate = itemView.findViewById(R.id.end_date);
                tvPoints = itemView.findViewById(R.id.tv_points);
                tvClassDelivered = itemView.findViewById(R.id.class_delivered);
                Subscribers = itemView.findViewById(R.id.number_of_subscribers);
                btnEnroll = itemView.findViewById(R.id.btn_enroll);
                timeZone = itemView.findViewById(R.id.time_zone);
                joinClass = itemView.findViewById(R.id.join_class);
                showTime = itemView.findViewById(R.id.showclasswhiteboard);
                inviteFriend = itemView.findViewById(R.id.invite_friend_layout);
                tvInfo = itemView.findViewById(R.id.tv_info);
                layoutInfo = itemView.findViewById(R.id.layout_info);
                cardView = itemView.findViewById(R.id.card_view);
            }
        }
    }
}
