/*
 * Shows the details of either a class or a test, fetched from the server by the unique id in the
 * launching intent. The intent's fromWhere extra picks the mode: init binds the views, shows a
 * shimmer placeholder and starts one of two Retrofit requests. The response callback hides the
 * shimmer, fills the shared views and decides which buttons to show from the person type,
 * subscription state and timing values. Taps are handled in onClick, which reads the stored JSON.
 * Enrolling asks for calendar permissions, and the permission result adds a calendar event built
 * from fields saved at enroll time. Because the start button's label doubles as its state, bind
 * code and onClick must agree on the exact label texts.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarHelper;
import com.selvitix.ltw.learnteachworld.InviteFriendsActivity;
import com.selvitix.ltw.learnteachworld.mytest.AttendeesList;
import com.selvitix.ltw.learnteachworld.mytest.AttendingTestClasses;
import com.selvitix.ltw.learnteachworld.mytest.ReviewTestActivity;
import com.selvitix.ltw.learnteachworld.payments.BuyPointsPayment;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.AnswerActivityWhiteBoard;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One layout serves both modes: rows such as topic, subTopic, totalTime and noOfQstn are
 * relabelled and refilled per mode. Listeners are the activity itself, dispatched by view id in
 * onClick.
 */
public class ClassAndTestDetails extends AppCompatActivity implements View.OnClickListener {

    /**
     * View fields are all assigned in init and are only safe to use after setContentView has run.
     */
    ImageView backInfo;
    TextView classAndTestTitle;
    TextView tutorName;
    ProgressBar progressBar;
    RelativeLayout relativeLytDetailsInfo;
    ShimmerFrameLayout shimmerFrameLayout;
    ImageView profileInfo;
    TextView education;
    TextView experience;
    TextView speciality;
    TextView grades;
    TextView ratings;
    LinearLayout attendeesLayout,pointsLayout;
    TextView courseTitle;
    TextView title;
    TextView topic;
    TextView subTopic;
    TextView totalTime;
    TextView noOfQstn;
    TextView time;
    TextView topicText;
    TextView subTopicText;
    TextView totalTimeText;
    TextView noofQststext;
    TextView timeText;
    TextView sharedType;
    TextView classStatus;
    TextView points;
    TextView noOfAttendees;
    TextView ltwPointsText;
    View courseView,timeView,noOfView;
    /**
     * TestInfo object from the test response. It is set by bindTestInfo and read by onClick in
     * test mode, so it stays null until a test response has been bound.
     */
    private JsonObject testList;
    /**
     * ClassInfo object from the class response. onClick reads it, and the subscribe and
     * unsubscribe callbacks update its IsUserSubscribed flag so the cached copy matches the button
     * label.
     */
    private JsonObject classList;
    Button start,inviteFriends,whiteboard,join;
    /**
     * Title saved when Enroll is tapped. onRequestPermissionsResult uses it both to check for a
     * duplicate calendar event and as the new event's title.
     */
    private String classtitle;
    /**
     * Local start and end of the class, parsed when Enroll is tapped. They are null if parsing
     * failed, and they are handed to the calendar event later.
     */
    private Date classEndTime, classStartTime;
    /**
     * startDate and endDate hold the local start and end time strings shown in the Time row of a
     * class.
     */
    String testsText,startDate,endDate;
    private String userType;
    /**
     * Loader shown while a subscribe or unsubscribe request runs. Each request replaces it, and
     * its callback dismisses whichever instance is current at that point.
     */
    private Dialog progressDialog;
    /**
     * Current user id, sent with every request. It starts empty and is overwritten in init from
     * the stored user data.
     */
    String userId = "";
    /**
     * The id from the intent, used for both the class and the test lookup; only the endpoint
     * differs.
     */
    String classuniqueId = "";
    String fromWhere = "";
    /**
     * Time of the last accepted Enroll tap, on the elapsedRealtime clock, used to drop repeated
     * taps.
     */
    private long mLastClickTime = 0;
    LinearLayout joinLyt;
    /**
     * classSubject and zoomUrl are saved on Enroll so the calendar event created after the
     * permission prompt can carry them.
     */
    private String classSubject = null;
    private String zoomUrl = "";
    /**
     * Currency code from ClassInfo, compared against "USD" and "INR" when formatting the price.
     */
    private String currencySymbol = "";
    private String submitFrom = "";
    /**
     * Month/day/year pattern with Locale.US, so digit shapes and field order do not follow the
     * device locale.
     */
    static String dateFormat = "MM/dd/yyyy";
    static SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be inflated here, before init, because init looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_and_test_details);
        init();
    }

    /**
     * Wires the views and click listeners, reads the intent extras, then starts the fetch for the
     * chosen mode. The intent must carry a non-null fromWhere: "class" (in any case) selects class
     * mode, and any other value selects test mode.
     */
    public void init(){
        backInfo=findViewById(R.id.back_info);
        classAndTestTitle=findViewById(R.id.class_test_title);
        progressBar=findViewById(R.id.info_progress_bar);
        profileInfo=findViewById(R.id.profile);
        tutorName=findViewById(R.id.tutor_names);
        education=findViewById(R.id.education_details);
        experience=findViewById(R.id.experience);
        speciality=findViewById(R.id.speciality);
        grades=findViewById(R.id.info_grades);
        ratings=findViewById(R.id.rating);
        courseTitle=findViewById(R.id.course_title);
        courseView=findViewById(R.id.course_title_info);
        title=findViewById(R.id.info_title);
        topic=findViewById(R.id.info_topic);
        subTopic=findViewById(R.id.info_subtopic);
        totalTime=findViewById(R.id.info_total_time);
        noOfQstn=findViewById(R.id.info_no_of_qstn);
        time=findViewById(R.id.info_time);
        classStatus=findViewById(R.id.class_delivered);
        ltwPointsText=findViewById(R.id.ltw_points);
        joinLyt=findViewById(R.id.join_lyt);
        whiteboard=findViewById(R.id.showclasswhiteboard);
        join=findViewById(R.id.join_class);
        timeView=findViewById(R.id.time_view);
        noOfView=findViewById(R.id.no_of_view);
        topicText=findViewById(R.id.topic);
        subTopicText=findViewById(R.id.subtopic);
        totalTimeText=findViewById(R.id.total_time);
        noofQststext=findViewById(R.id.no_of_qstn);
        timeText=findViewById(R.id.time);
        sharedType=findViewById(R.id.sharedtype);
        start=findViewById(R.id.start_info);
        inviteFriends=findViewById(R.id.invite_friend_info);
        shimmerFrameLayout=findViewById(R.id.shimmer_layout_info);
        relativeLytDetailsInfo=findViewById(R.id.relative_info);
        points=findViewById(R.id.info_points);
        noOfAttendees=findViewById(R.id.info_attendees);
        pointsLayout=findViewById(R.id.pointsLayout);
        attendeesLayout=findViewById(R.id.attendeesLayout);

        start.setOnClickListener(this);
        inviteFriends.setOnClickListener(this);
        backInfo.setOnClickListener(this);
        join.setOnClickListener(this);
        whiteboard.setOnClickListener(this);

        // The user id comes from user data cached in shared preferences. Every request below sends
        // it.
        userId=MyUtility.gimmeUserDataFromSharedPref(this).
                getControlsData().getLsv_userdetails().getUserID();
        classuniqueId =getIntent().getStringExtra("classUniqueId");
        fromWhere =getIntent().getStringExtra("fromWhere");
        submitFrom= getIntent().getStringExtra("NotificationList");
        // In class mode the content stays hidden and the shimmer runs until callClassInfoApi's
        // response arrives.
        if(fromWhere.equalsIgnoreCase("class")){
            classAndTestTitle.setText("Class Details");
            relativeLytDetailsInfo.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmer();
            callClassInfoApi();
        }
        else{
            // Test mode hides the class-only rows (price, attendees, course title, join buttons
            // and time) before the fetch, so they never appear for a test.
            classAndTestTitle.setText("Test Details");
            pointsLayout.setVisibility(View.GONE);
            attendeesLayout.setVisibility(View.GONE);
            courseTitle.setVisibility(View.GONE);
            courseView.setVisibility(View.GONE);
            joinLyt.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            noOfView.setVisibility(View.GONE);
            relativeLytDetailsInfo.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmer();
            callTestInfoApi();
        }
    }

    /**
     * Requests the class details, but only when there is an active connected network. Offline, the
     * method returns without a request and the shimmer stays on screen.
     */
    private void callClassInfoApi()
    {
        if(getApplicationContext()!=null)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager!=null)
            {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                if((netInfo != null && netInfo.isConnected()))
                {
                    // A new service proxy is created from the shared Retrofit instance on every
                    // call.
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().
                            create(GetDataService.class);
                    Call<JsonObject> call=getDataService.getClassDetails("application/json",userId,
                            classuniqueId);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Only a non-null body counts as success: the shimmer is swapped for
                            // the content and the ControlsData object goes to bindClassInfo.
                            if(response.body()!=null){
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                relativeLytDetailsInfo.setVisibility(View.VISIBLE);
                                JsonObject data=response.body().get("ControlsData").getAsJsonObject();
                                bindClassInfo(data);
                            }
                            else{
                                // A 401 reissues the same request at once, with no delay or
                                // attempt counter. Any other error code shows the raw error body
                                // text as a toast. On these paths the shimmer is left running.
                                if(response.errorBody()!=null){
                                    try {
                                        if(response.code() == 401) {
                                            callClassInfoApi();
                                        }
                                        else{
                                            Toast.makeText(ClassAndTestDetails.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }


                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Network failures stop the shimmer first, so the screen is no longer
                            // in the loading state whether or not a retry follows.
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            // A timeout is recognised by matching the exception class name in the
                            // throwable's text. Only timeouts get the retry dialog; every other
                            // failure shows its text as a long toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(ClassAndTestDetails.this);
                                dialogbuilder.setTitle("oops,somethimg went wrong!! please retry");
                                dialogbuilder.setPositiveButton("Yes", mdialog_Retry_class)
                                        .setNegativeButton("No", mdialog_Retry_class);

                                // Showing a dialog on an activity that is finishing would fail
                                // because its window is going away, so the dialog is skipped then.
                                if (!ClassAndTestDetails.this.isFinishing()) {
                                    dialogbuilder.show();
                                }

                            } else {
                                Toast.makeText(ClassAndTestDetails.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Retry dialog handler for the class request: Yes repeats callClassInfoApi and No dismisses
     * the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_class = (dialog, which) -> {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                callClassInfoApi();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }
    };

    /**
     * Fills the shared views from ClassInfo and then sets the action buttons. The generic rows are
     * relabelled first: topic becomes Syllabus, subTopic becomes Subject, totalTime becomes
     * Grades, noOfQstn becomes Date and time becomes Time. Every key read here must be present in
     * ClassInfo, because Gson's get returns null for a missing member.
     */
    private void bindClassInfo(JsonObject data) {
        topicText.setText("Syllabus");
        subTopicText.setText("Subject");
        totalTimeText.setText("Grades");
        noofQststext.setText("Date");
        timeText.setText("Time");
        start.setText("Enroll");
        classAndTestTitle.setText("Class Details");
        // Kept in a field because onClick and the subscribe callbacks read and update it later.
        classList=data.get("ClassInfo").getAsJsonObject();
        // A JSON null has toString "null", and a JSON string's toString keeps its quotes, so the
        // toString checks catch JSON null and getAsString catches an empty string. Example: "" has
        // toString "\"\"", passes the first three checks and fails the last one, giving "Not
        // Provided". A JSON null fails the third check before getAsString, which would throw on
        // it, is ever reached.
        if(classList.get("Course_title").toString()!=null &&
                !classList.get("Course_title").toString().isEmpty() &&
                !classList.get("Course_title").toString().equals("null") &&
                !classList.get("Course_title").getAsString().equals(""))
        {
            courseTitle.setText(classList.get("Course_title").getAsString());
        }
        else
        {
            courseTitle.setText("Not Provided");
        }

        // TutorName has no fallback, so it must be a non-null string.
        tutorName.setText(classList.get("TutorName").getAsString());
        if(classList.get("TutorEducation").toString()!=null &&
                !classList.get("TutorEducation").toString().isEmpty() &&
                !classList.get("TutorEducation").toString().equals("null") &&
                !classList.get("TutorEducation").getAsString().equals(""))
        {
            education.setText(classList.get("TutorEducation").getAsString());
        }
        else
        {
            education.setText("Not Provided");
        }

        if(classList.get("TutorExperience").toString()!=null &&
                !classList.get("TutorExperience").toString().isEmpty() &&
                !classList.get("TutorExperience").toString().equals("null") &&
                !classList.get("TutorExperience").getAsString().equals(""))
        {
            experience.setText(classList.get("TutorExperience").getAsString());
        }
        else
        {
            experience.setText("Not Provided");
        }

        if(classList.get("TutorSpecialization").toString()!=null &&
                !classList.get("TutorSpecialization").toString().isEmpty() &&
                !classList.get("TutorSpecialization").toString().equals("null") &&
                !classList.get("TutorSpecialization").getAsString().equals(""))
        {
            speciality.setText(classList.get("TutorSpecialization").getAsString());
        }
        else
        {
            speciality.setText("Not Provided");
        }

        if(classList.get("TutorTeachingGrades").toString()!=null &&
                !classList.get("TutorTeachingGrades").toString().isEmpty() &&
                !classList.get("TutorTeachingGrades").toString().equals("null") &&
                !classList.get("TutorTeachingGrades").getAsString().equals(""))
        {
            grades.setText(classList.get("TutorTeachingGrades").getAsString());
        }
        else
        {
            grades.setText("Not Provided");
        }

        if(classList.get("title").toString()!=null &&
                !classList.get("title").toString().isEmpty() &&
                !classList.get("title").toString().equals("null") &&
                !classList.get("title").getAsString().equals(""))
        {
            title.setText(classList.get("title").getAsString());
        }
        else
        {
            title.setText("Not Provided");
        }

        if(classList.get("Syllabus").toString()!=null &&
                !classList.get("Syllabus").toString().isEmpty() &&
                !classList.get("Syllabus").toString().equals("null") &&
                !classList.get("Syllabus").getAsString().isEmpty())
        {
            topic.setText(classList.get("Syllabus").getAsString());
        }
        else
        {
            topic.setText("Not Provided");
        }

        if(classList.get("Subject").toString()!=null &&
                !classList.get("Subject").toString().isEmpty() &&
                !classList.get("Subject").toString().equals("null") &&
                !classList.get("Subject").getAsString().isEmpty())
        {
            subTopic.setText(classList.get("Subject").getAsString());
        }
        else
        {
            subTopic.setText("Not Provided");
        }


        if(classList.get("Grades").toString()!=null &&
                !classList.get("Grades").toString().isEmpty() &&
                !classList.get("Grades").toString().equals("null") &&
                !classList.get("Grades").getAsString().isEmpty())
        {
            totalTime.setText(classList.get("Grades").getAsString());
        }
        else
        {
            totalTime.setText("Not Provided");
        }

        // The class's UTC start is shown as a local date in the row that test mode uses for the
        // question count.
        String enrolDate= MyUtility.convertUtcToLocalDate(classList.get("UTC_ClassDatetime").getAsString());

        noOfQstn.setText(enrolDate);

        String timeZoneName= MyUtility.getTimeZoneShortName();

        startDate =MyUtility.convertUtcToLocaltime(classList.get("UTC_ClassDatetime").getAsString());
        endDate =MyUtility.convertUtcToLocaltime(classList.get("UTC_ClassEndtime").getAsString());

        // Built as start, a hyphen, end, and the device's short time zone name in spaced
        // parentheses. The time formats themselves come from MyUtility.
        time.setText(startDate+"-"+endDate + " ( " + timeZoneName + " )");
        Float rating=classList.get("Rating").getAsFloat();
        // A rating of exactly 0 is treated as unrated and shown as the fixed 2.5 out of 5.
        if(rating!=0)
        {
            ratings.setText(rating + " out of 5 ");
        }
        else
        {
            ratings.setText("2.5 out of 5 ");
        }


        // The photo is loaded only for a non-null, non-empty value that is not the literal text
        // "null". Otherwise the view keeps whatever image the layout gave it.
        if(!classList.get("TutorProfilePic").isJsonNull() &&
                !classList.get("TutorProfilePic").getAsString().isEmpty() &&
                !classList.get("TutorProfilePic").getAsString().equals("null")) {
            // The path segment is swapped to request the small thumbnail. For example,
            // ".../actualimages/a.jpg" becomes ".../thumbnails/sm-a.jpg".
            String url =classList.get("TutorProfilePic").getAsString().replace("/actualimages/","/thumbnails/sm-");
            // Glide decodes to a 200x200 center-cropped bitmap, shows the avatar placeholder
            // meanwhile, caches both source and result on disk, and loads a half-size preview
            // first.
            Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                    .into(new BitmapImageViewTarget(profileInfo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The bitmap is wrapped with a 12 px corner radius, which rounds the
                            // corners but does not make a full circle.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(12.0f);
                            profileInfo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        // SharedType 1 shows "Public". SharedType 2 shows "Private" with a lock icon and a 10 px
        // left margin, and hides invite and points text. Any other value leaves the label as the
        // layout set it.
        int sharedType1=classList.get("SharedType").getAsInt();

        if(sharedType1==1)
        {
            sharedType.setText("Public");
        }
        else if(sharedType1==2)
        {
            inviteFriends.setVisibility(View.GONE);
            ltwPointsText.setVisibility(View.GONE);
            sharedType.setText("Private");
            sharedType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.private_locker, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10,0, 0, 0);
            sharedType.setLayoutParams(layoutParams);
        }
        // The key is read as the server spells it, num_Attendess.
        noOfAttendees.setText(classList.get("num_Attendess").getAsString());
        points.setTextColor(getResources().getColor(R.color.lightGreen));
        // Pay_points is treated as cents. For example, 250 gives 2.5 in the currency symbol from
        // MyUtility, shown as "2.5 (250 Points)". String.valueOf drops trailing zeros, so it is
        // not "2.50". The points figure is the JsonElement's toString, so a JSON string value
        // would appear in quotes.
        if(classList.get("Pay_points").getAsInt()==0)
            points.setText("FREE");

        else {
            currencySymbol=classList.get("CurrencySymbol").getAsString();
            Double priceUsd = classList.get("Pay_points").getAsDouble()/100.00;
            // Rounds to two decimals: Math.round returns a long, the cast makes the division by
            // 100 floating point, and 3.333 becomes 333 and then 3.33.
            priceUsd = (double)Math.round((priceUsd) * 100)/100;
            String currency = MyUtility.getCurrencySymbol(currencySymbol);
            if(currencySymbol.equals("USD"))
                points.setText(currency+String.valueOf(priceUsd)+ " " + "("+classList.get("Pay_points") + " Points)");
            else if(currencySymbol.equals("INR")) {
                // fixed conversion rate from USD to INR
                Double price = classList.get("Pay_points").getAsDouble()/100.00 * 70.00;
                price = (double) Math.round((price) * 100) / 100;
                points.setText(currency + String.valueOf(price) + " " + "(" + classList.get("Pay_points") + " Points)");
            }
            else
                points.setText(currency+String.valueOf(priceUsd)+ " " + "("+classList.get("Pay_points") + " Points)");
        }

        // Both UTC times are converted to local minute-precision strings, and MyUtility turns them
        // into two numbers. daysValue comes from the start and daysValueForJoin from the end.
        // Their unit and sign are defined in MyUtility; this method only compares them against
        // fixed thresholds.
        String classStartTimeForAlarm = MyUtility.convertUtcToLocalTimeminutes(classList.
                get("UTC_ClassDatetime").getAsString());
        String classEndTimeForAlarm = MyUtility.convertUtcToLocalTimeminutes(classList.
                get("UTC_ClassEndtime").getAsString());
        long daysValue = MyUtility.getDays(classStartTimeForAlarm);
        long daysValueForJoin=MyUtility.getTimeAfter30Mins(classEndTimeForAlarm);
        // PersonType 1 gets the Enroll/UnEnroll button and, for public classes, the invite button.
        // Every other person type takes the else branch, which hides start and invite and may show
        // join and whiteboard.
        if(classList.get("PersonType").getAsInt()==1)
        {
            if(classList.get("SharedType").getAsInt()==1) {
                inviteFriends.setVisibility(View.VISIBLE);
                // Public classes hide invite and points text once daysValue falls below -10, and
                // show invite otherwise.
                if(daysValue<-10) {
                    inviteFriends.setVisibility(View.GONE);
                    ltwPointsText.setVisibility(View.GONE);
                }
                else{
                    inviteFriends.setVisibility(View.VISIBLE);
                }
            }
            // With daysValue of 10 or more, join and whiteboard are hidden and start shows Enroll
            // or UnEnroll depending on IsUserSubscribed.
            if(daysValue>=10)
            {
                join.setVisibility(View.GONE);
                whiteboard.setVisibility(View.GONE);
                if(!classList.get("IsUserSubscribed").getAsBoolean())
                {
                    // The exact text "Enroll" matters: onClick subscribes only when the label
                    // equals it, and treats any other text as UnEnroll.
                    start.setText("Enroll");
                }
                else {
                    start.setBackgroundResource(R.drawable.unenroll_back);
                    start.setTextColor(getResources().getColor(R.color.lightGreen));
                    start.setText("UnEnroll");
                }
            }
            else{
                // Below 10, a user who is not subscribed never sees join or whiteboard, and start
                // stays visible only while daysValue is -10 or more.
                if(!classList.get("IsUserSubscribed").getAsBoolean())
                {
                    whiteboard.setVisibility(View.GONE);
                    join.setVisibility(View.GONE);
                    if(daysValue<-10) {
                        start.setVisibility(View.GONE);
                    }
                    else
                    {
                        start.setVisibility(View.VISIBLE);
                    }
                    if(daysValueForJoin<=-30) {
                        start.setVisibility(View.GONE);
                        join.setVisibility(View.GONE);
                        whiteboard.setVisibility(View.GONE);
                    }

                }
                else {
                    // A subscribed user keeps UnEnroll until daysValue drops below -10. Join and
                    // whiteboard are not changed here, so they keep the layout's visibility.
                    if(daysValue<-10) {
                        start.setVisibility(View.GONE);
                    }
                    else
                    {
                        start.setBackgroundResource(R.drawable.unenroll_back);
                        start.setTextColor(getResources().getColor(R.color.lightGreen));
                        start.setText("UnEnroll");
                        start.setVisibility(View.VISIBLE);
                    }
                    if(daysValueForJoin<=-30) {
                        start.setVisibility(View.GONE);
                        join.setVisibility(View.GONE);
                        whiteboard.setVisibility(View.GONE);
                    }
                }
            }

            // Once daysValueForJoin is -30 or less the status label appears. In the not-delivered
            // branch, the first "Not Attended" is always replaced by one of the inner branches:
            // "Expired" when not subscribed, "Not Attended" when subscribed. A delivered class
            // shows "Attended" and hides all three actions.
            if(daysValueForJoin<=-30)
            {
                classStatus.setVisibility(View.VISIBLE);
                if(!classList.get("IsClassDelivered").getAsBoolean()){
                    classStatus.setText("Not Attended");
                    classStatus.setTextColor(getResources().getColor(R.color.red));
                    if(!classList.get("IsUserSubscribed").getAsBoolean()){
                        classStatus.setTextColor(getResources().getColor(R.color.red));
                        classStatus.setText("Expired");

                    }
                    else{
                        classStatus.setTextColor(getResources().getColor(R.color.red));
                        classStatus.setText("Not Attended");
                    }
                }
                else{
                    classStatus.setText("Attended");
                    start.setVisibility(View.GONE);
                    join.setVisibility(View.GONE);
                    whiteboard.setVisibility(View.GONE);
                }

            }

        }
        else{
            // Other person types never see start or invite. Join and whiteboard appear while
            // daysValue is under 30, then are hidden again once daysValueForJoin reaches -30 or
            // less.
            start.setVisibility(View.GONE);
            inviteFriends.setVisibility(View.GONE);
            ltwPointsText.setVisibility(View.GONE);
            // This repeats the daysValue computation on the same start string, so it yields the
            // same number.
            long daysValueForTutorJoin = MyUtility.getDays(classStartTimeForAlarm);
            if(daysValueForTutorJoin<30){
                join.setVisibility(View.VISIBLE);
                whiteboard.setVisibility(View.VISIBLE);
                ltwPointsText.setVisibility(View.GONE);
            }
            else{
                join.setVisibility(View.GONE);
                whiteboard.setVisibility(View.GONE);
            }
            if(daysValueForJoin<=-30)
            {
                join.setVisibility(View.GONE);
                whiteboard.setVisibility(View.GONE);
            }
            // After the end window the status shows whether the class was delivered. Before that,
            // the shared-type label's margins are reset to zero and its text centered.
            if(daysValueForJoin<=-30)
            {
                classStatus.setVisibility(View.VISIBLE);
                if(!classList.get("IsClassDelivered").getAsBoolean()){
                    classStatus.setText("Class Not Delivered");
                    classStatus.setTextColor(getResources().getColor(R.color.red));
                }
                else{
                    classStatus.setText("Class Delivered");
                }
            }
            else{
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0, 0, 0);
                sharedType.setLayoutParams(layoutParams);
                sharedType.setGravity(Gravity.CENTER);
            }

        }
    }

    /**
     * Requests the test details, with the same network guard as the class request. Unlike the
     * class callback, the shimmer is stopped before the body is checked, so it disappears on error
     * responses too.
     */
    private void callTestInfoApi()
    {
        if(getApplicationContext()!=null)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager!=null)
            {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                if((netInfo != null && netInfo.isConnected()))
                {
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().
                            create(GetDataService.class);
                    Call<JsonObject> call=getDataService.getTestDetails("application/json",userId,
                            classuniqueId);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            if(response.body()!=null){
                                relativeLytDetailsInfo.setVisibility(View.VISIBLE);
                                JsonObject data=response.body().get("ControlsData").getAsJsonObject();
                                bindTestInfo(data);
                            }
                            else{
                                if(response.errorBody()!=null){
                                    try {
                                        // A 401 repeats the request at once. Other error codes
                                        // show the raw error body as a toast.
                                        if(response.code() == 401) {
                                            callTestInfoApi();
                                        }
                                        else{
                                            Toast.makeText(ClassAndTestDetails.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }


                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            // Timeouts are again recognised by the exception name in the
                            // throwable's text and offered a retry; other failures show their text
                            // as a toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(ClassAndTestDetails.this);
                                dialogbuilder.setTitle("oops,somethimg went wrong!! please retry");
                                dialogbuilder.setPositiveButton("Yes", mdialog_Retry_test)
                                        .setNegativeButton("No", mdialog_Retry_test);

                                if (!ClassAndTestDetails.this.isFinishing()) {
                                    dialogbuilder.show();
                                }

                            } else {
                                Toast.makeText(ClassAndTestDetails.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Retry dialog handler for the test request: Yes repeats callTestInfoApi and No dismisses the
     * dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_test = (dialog, which) -> {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                callTestInfoApi();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }
    };

    /**
     * Fills the shared views from TestInfo: topic gets SubTopicName, subTopic gets SubjectName,
     * totalTime gets Duration and noOfQstn gets NoQuestions. The row labels keep their layout
     * text. Each key must exist; a JSON null or empty string becomes "Not Provided".
     */
    private void bindTestInfo(JsonObject data) {
        testList=data.get("TestInfo").getAsJsonObject();
        // CreatedBy is shown as the tutor name with no fallback, so it must be a non-null string.
        tutorName.setText(testList.get("CreatedBy").getAsString());
        if(!testList.get("TutorEducation").isJsonNull() && !testList.get("TutorEducation").getAsString().equals(""))
        {
            education.setText(testList.get("TutorEducation").getAsString());
        }
        else
        {
            education.setText("Not Provided");
        }

        if(!testList.get("TutorExperience").isJsonNull() && !testList.get("TutorExperience").getAsString().equals(""))
        {
            experience.setText(testList.get("TutorExperience").getAsString());
        }
        else
        {
            experience.setText("Not Provided");
        }

        if(!testList.get("TutorSpecialization").isJsonNull() && !testList.get("TutorSpecialization").getAsString().equals(""))
        {
            speciality.setText(testList.get("TutorSpecialization").getAsString());
        }
        else
        {
            speciality.setText("Not Provided");
        }

        if(!testList.get("TutorTeachingGrades").isJsonNull() && !testList.get("TutorTeachingGrades").getAsString().equals(""))
        {
            grades.setText(testList.get("TutorTeachingGrades").getAsString());
        }
        else
        {
            grades.setText("Not Provided");
        }

        if(!testList.get("TestTitle").isJsonNull() && !testList.get("TestTitle").getAsString().equals(""))
        {
            title.setText(testList.get("TestTitle").getAsString());
        }
        else
        {
            title.setText("Not Provided");
        }

        if(!testList.get("SubTopicName").isJsonNull() && !testList.get("SubTopicName").getAsString().equals(""))
        {
            topic.setText(testList.get("SubTopicName").getAsString());
        }
        else
        {
            topic.setText("Not Provided");
        }

        if(!testList.get("SubjectName").isJsonNull() && !testList.get("SubjectName").getAsString().equals(""))
        {
            subTopic.setText(testList.get("SubjectName").getAsString());
        }
        else
        {
            subTopic.setText("Not Provided");
        }

        if(!testList.get("Duration").isJsonNull() && !testList.get("Duration").getAsString().equals(""))
        {
            totalTime.setText((testList.get("Duration").getAsString()));
        }
        else
        {
            totalTime.setText("Not Provided");
        }

        if(!testList.get("NoQuestions").isJsonNull() && !testList.get("NoQuestions").getAsString().equals(""))
        {
            noOfQstn.setText((testList.get("NoQuestions").getAsString()));
        }
        else
        {
            noOfQstn.setText("Not Provided");
        }

        // As for classes, a rating of 0 is shown as 2.5 out of 5.
        Float rating=testList.get("Rating").getAsFloat();
        if(rating!=0) {
            ratings.setText(rating + " out of 5 ");
        }
        else
        {
            ratings.setText("2.5 out of 5 ");
        }

        if(!testList.get("ProfileUrl").isJsonNull() &&
                !testList.get("ProfileUrl").getAsString().isEmpty() &&
                !testList.get("ProfileUrl").getAsString().equals("null")) {
            // The thumbnail path is rewritten as for classes, and the same rounded-corner Glide
            // load is used.
            String url =testList.get("ProfileUrl").getAsString().replace("/actualimages/","/thumbnails/sm-");
            Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                    .into(new BitmapImageViewTarget(profileInfo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(12.0f);
                            profileInfo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        int sharedType1=testList.get("SharedType").getAsInt();

        // A private test gets the lock icon, loses invite and points text, and gets a 10 px left
        // and 5 px top margin, centered.
        if(sharedType1==1)
        {
            sharedType.setText("Public");
        }
        else if(sharedType1==2)
        {
            sharedType.setText("Private");
            sharedType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.private_locker, 0, 0, 0);
            inviteFriends.setVisibility(View.GONE);
            ltwPointsText.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10,5, 0, 0);
            sharedType.setLayoutParams(layoutParams);
            sharedType.setGravity(Gravity.CENTER);
        }

        // PersonType is compared as text, so both a JSON number 1 and a JSON string "1" match.
        if(testList.get("PersonType").getAsString().equalsIgnoreCase("1")) {
            // The two labels set here are the exact strings onClick compares against to choose
            // between starting the test and reviewing answers.
            if(testList.get("IsTaken").getAsBoolean()) {
                start.setText("Review Answer");
            }else{
                start.setText("Start Test");
            }
        }else{
            // Other person types hide invite, points text and shared type. For example,
            // NoAttendees of 4 makes start read "4 Attended" in orange, and a tap on it opens the
            // attendees list; with 0 attendees the button is hidden.
            inviteFriends.setVisibility(View.GONE);
            ltwPointsText.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,5, 0, 0);
            sharedType.setLayoutParams(layoutParams);
            sharedType.setGravity(Gravity.CENTER);
            if(testList.get("NoAttendees").getAsInt()!=0) {
                start.setText(testList.get("NoAttendees").getAsInt() + " Attended");
                start.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_layout));
                start.setTextColor(getResources().getColor(R.color.orange));
            }
            else
                start.setVisibility(View.GONE);
            sharedType.setVisibility(View.GONE);
        }
    }

    /**
     * Every action reads classList or testList, so taps other than back rely on the fetch having
     * been bound first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back_info:
                finish();
                break;
            // Class invites send type 3 with date, tutor, subject and syllabus in first to fourth.
            // Test invites send type 2 with creator, subject, subtopic and duration. The receiving
            // screen gets different meanings for the same keys depending on inviteType.
            case R.id.invite_friend_info:
                Intent intent = new Intent(ClassAndTestDetails.this, InviteFriendsActivity.class);
                if(fromWhere.equalsIgnoreCase("class")){
                    intent.putExtra("uniqueId",classList.get("ClassUniqueID").getAsString());
                    intent.putExtra("title",classList.get("title").getAsString());
                    intent.putExtra("first",classList.get("UTC_ClassDatetime").getAsString());
                    intent.putExtra("second",classList.get("TutorName").getAsString());
                    intent.putExtra("third",classList.get("Subject").getAsString());
                    intent.putExtra("fourth",classList.get("Syllabus").getAsString());
                    intent.putExtra("inviteType",3);
                }
                else
                {
                    intent.putExtra("uniqueId",testList.get("TestID").getAsString());
                    intent.putExtra("title",testList.get("TestTitle").getAsString());
                    intent.putExtra("first",testList.get("CreatedBy").getAsString());
                    intent.putExtra("second",testList.get("SubjectName").getAsString());
                    intent.putExtra("third",testList.get("SubTopicName").getAsString());
                    intent.putExtra("fourth",testList.get("Duration").getAsString());
                    intent.putExtra("inviteType",2);
                }
                startActivity(intent);
                break;
            case R.id.join_class:
               // The server is told about the join before the meeting link opens. That request's
               // result is not waited for and does not affect what happens next.
               sendjoincallrequest(userId,String.valueOf(classList.get("class_id").getAsInt()));
                // A JSON null hostURL shows a toast. Otherwise the link opens only if some
                // installed app can handle the VIEW intent; if none can, nothing visible happens.
                if(!classList.get("hostURL").isJsonNull()) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW,  Uri.parse(classList.get("hostURL").getAsString()));

                    PackageManager packageManager = getPackageManager();
                    if (intent1.resolveActivity(packageManager) != null) {
                        startActivity(intent1);
                    }
                }else{
                    Toast.makeText(this, "Not part of zoom meeting.. ", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.showclasswhiteboard:
                // The whiteboard screen is opened with no extras.
                Intent intent2 = new Intent(this, AnswerActivityWhiteBoard.class);
                startActivity(intent2);
                break;
            case R.id.start_info:
                // In class mode the label decides the action: "Enroll" subscribes, and any other
                // text unsubscribes.
                if(fromWhere.equalsIgnoreCase("class")) {
                    {
                        if (start.getText().equals("Enroll")) {
                            // ignore repeated taps within one second
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();

                            String classStartTimeForAlarm = MyUtility.convertUtcToLocalTimeminutes(classList.
                                    get("UTC_ClassDatetime").getAsString());
                            String classEndTimeForAlarm = MyUtility.convertUtcToLocalTimeminutes(classList.
                                    get("UTC_ClassEndtime").getAsString());

                            // The MyUtility strings must match "yyyy-MM-dd HH:mm:ss". If either
                            // fails to parse, the error is only logged and a null date is passed
                            // on to the calendar event. This formatter uses the default locale.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date alarmStartDate = null, alarmEndTime = null;
                            try {
                                alarmStartDate = dateFormat.parse(classStartTimeForAlarm);
                                alarmEndTime = dateFormat.parse(classEndTimeForAlarm);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // These values are stored in fields because the calendar event is
                            // added later, in onRequestPermissionsResult, after the subscribe
                            // response and the permission prompt.
                            classStartTime = alarmStartDate;
                            classEndTime = alarmEndTime;
                            classtitle = classList.get("title").getAsString();
                            // hostURL and Subject may be JSON null, so they go through
                            // MyUtility.jsonStringOrEmpty.
                            zoomUrl = MyUtility.jsonStringOrEmpty(classList.get("hostURL"));
                            classSubject = MyUtility.jsonStringOrEmpty(classList.get("Subject"));
                            sendSubScriberequest(classList.get("class_id").getAsInt(),
                                    classList.get("CourseID").getAsString(),
                                    classtitle, classSubject, zoomUrl, classStartTime, classEndTime);
                        } else {
                            // The title is passed so a successful unsubscribe can delete the
                            // matching calendar event by title.
                            sendUnSubscriberequest(classList.get("title").getAsString(),
                                    classList.get("class_id").getAsInt(),
                                    classList.get("CourseID").getAsString());
                        }
                    }
                }
                else{
                    // Test mode dispatches on the label set by bindTestInfo. "Start Test" opens
                    // the test-taking screen with a fixed SubmitFrom of "NotificationList",
                    // "Review Answer" opens the review, and any other text, such as "N Attended",
                    // opens the attendees list under the key "TestId".
                    if(start.getText().equals("Start Test"))
                    {
                        Intent test = new Intent(ClassAndTestDetails.this, AttendingTestClasses.class);
                        test.putExtra("FromWhere", "testinfo");
                        test.putExtra("testId", testList.get("TestID").getAsString());
                        test.putExtra("SubmitFrom", "NotificationList");
                        startActivity(test);
                    }

                    else if(start.getText().equals("Review Answer"))
                    {
                        Intent intent3 = new Intent(ClassAndTestDetails.this, ReviewTestActivity.class);
                        intent3.putExtra("testId", testList.get("TestID").getAsString());
                        startActivity(intent3);
                    }

                    else
                    {
                        Intent intent1 = new Intent(ClassAndTestDetails.this, AttendeesList.class);
                        intent1.putExtra("TestId",testList.get("TestID").getAsString());
                        startActivity(intent1);
                    }
                }
                break;
        }

    }



    /**
     * Unsubscribes the user while a loader is shown. On success it marks the cached class as
     * unsubscribed and resets the label to "Enroll". Only the text changes; the UnEnroll
     * background and text color stay.
     */
    private void sendUnSubscriberequest(String title, int classId, String mCourseID) {
        progressDialog = MyUtility.showLoader(ClassAndTestDetails.this);
        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        retrofit2.Call<JsonObject> call = getDataService.unsubscribe_class("application/json", userId,
                classId, mCourseID);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    Toast.makeText(ClassAndTestDetails.this, "You have unsubscribed from this class.", Toast.LENGTH_LONG).show();
                    classList.getAsJsonObject().addProperty("IsUserSubscribed", false);
                    start.setText("Enroll");
                    // The calendar event is deleted only if both calendar permissions are already
                    // granted. No prompt is shown, so without them the event stays in the
                    // calendar.
                    if(CalendarHelper.checkWriteExternalPermission(ClassAndTestDetails.this,Manifest.permission.WRITE_CALENDAR)
                            && CalendarHelper.checkWriteExternalPermission(ClassAndTestDetails.this,Manifest.permission.READ_CALENDAR))
                        CalendarHelper.deleteEvent(ClassAndTestDetails.this,title);
                } else {
                    // Error bodies go through MyUtility.giveErrorMessage before being toasted. Any
                    // exception while reading them is only logged.
                    if (response.errorBody() != null) {
                        try {
                            MyUtility.gimmeToastMessage(ClassAndTestDetails.this,
                                    MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                // A network failure just closes the loader, with no message to the user.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Subscribes the user to the class and runs one of three outcomes from the response message.
     * The calendar event is not created here: after the permission prompt,
     * onRequestPermissionsResult builds it from the fields saved in onClick.
     */
    private void sendSubScriberequest(int class_id, String course_id, String classTitle, String
                                      classTopic, String zoomUrl, Date classStartTime, Date classEndTime) {
        progressDialog = MyUtility.showLoader(ClassAndTestDetails.this);
        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        retrofit2.Call<JsonObject> call = getDataService.subscribe_class("application/json", userId,
                class_id, course_id);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    // The not-enough-points case is detected by this exact substring of the server
                    // message, so any change to the server wording sends it to the plain toast
                    // path instead.
                    if (response.body().get("message").getAsString().contains("No enough points to subscribe for class, Buy points")) {
                        showBuyPointsDialog();
                    } else {
                                // Any other message is shown as a toast. Only "success" (in any
                                // case) updates the label and the cached flag, and then asks for
                                // both calendar permissions with request code 1.
                                Toast.makeText(ClassAndTestDetails.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                                if (response.body().get("message").getAsString().equalsIgnoreCase("success")){

                                    JsonObject jsonObject=classList.getAsJsonObject();
                                    start.setText("UnEnroll");
                                    jsonObject.addProperty("IsUserSubscribed", true);
                                   ActivityCompat.requestPermissions(ClassAndTestDetails.this,
                                           new String[] {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);
                                }

                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            MyUtility.gimmeToastMessage(ClassAndTestDetails.this,
                                    MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }


    /**
     * The dialog cannot be cancelled from outside its buttons, so the user must choose. Buy Points
     * opens the payment screen, and Cancel dismisses the dialog.
     */
    private void showBuyPointsDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ClassAndTestDetails.this);
        builder.setCancelable(false);
        // Html.fromHtml is used only to color the message text grey.
        builder.setMessage(Html.fromHtml("<font color='#727272'>You don't have enough Points to subscribe for class,Do you want to Buy the points?</font>"))
                .setPositiveButton("Buy Points", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ClassAndTestDetails.this, BuyPointsPayment.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reports a join to the server without showing anything. The response is not acted on, and
     * failures are ignored.
     */
    private void sendjoincallrequest(String userId, String classid) {
        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        retrofit2.Call<JsonObject> call = getDataService.joinCall_tutor("application/json", userId, classid);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.body() == null) {
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Handles request code 1, sent after a successful subscribe. Only the first result is checked,
     * which is WRITE_CALENDAR given the order in which the permissions were requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The id of the calendar to write to comes from CalendarHelper.
                    int calendarId=CalendarHelper.getCalendarId(ClassAndTestDetails.this);

                    // add the class to the calendar only if no event with its title exists yet
                    Uri nameUri = Uri.parse("content://com.android.calendar/events");
                    // With no selection, the query returns events from every calendar on the
                    // device. Only the title column is used for the duplicate check.
                    Cursor cursor = getContentResolver().query(nameUri,
                            new String[]{CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE,
                                    CalendarContract.Events.DESCRIPTION,
                                    CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_LOCATION}, null, null, null);
                    // The cursor is advanced once per row, up to getCount, so each array slot
                    // holds one event.
                    cursor.moveToFirst();
                    String CNames[] = new String[cursor.getCount()];
                    int[] cid = new int[cursor.getCount()];
                    for (int i = 0; i < CNames.length; i++) {
                        cid[i] = cursor.getInt(0);
                        CNames[i] = cursor.getString(1);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    List<String> eventsTitle = new ArrayList<>(Arrays.asList(CNames));
                    // The check uses exact, case-sensitive title equality. For example, if any
                    // calendar already has an event titled "Algebra", enrolling in another class
                    // with that title adds no new event. The remaining arguments are passed as
                    // CalendarHelper.addEvent expects them.
                    if (!eventsTitle.contains(classtitle))
                        CalendarHelper.addEvent(ClassAndTestDetails.this,
                                classtitle, classSubject,
                                zoomUrl, classStartTime,
                                classEndTime, false,
                                true, calendarId, 10);
                }
            }
        }
    }
}
