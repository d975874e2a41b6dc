/*
 * Shows one course's tutor and course details fetched from the server, and lets the user enroll or
 * unenroll, invite friends or open the course's class list. init reads the user from shared
 * preferences and courseId and fromWhere from the intent, then calls callCourseInfoApi.
 * bindClassInfo fills the views and stores courseList and classesList, which onClick and the
 * enroll callbacks later read. The start button's label doubles as the enrollment state: onClick
 * reads it to pick the request, and each successful callback flips it. After enrolling or
 * unenrolling, the classes are added to or removed from the device calendar when both calendar
 * permissions are granted.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarHelper;
import com.selvitix.ltw.learnteachworld.InviteFriendsActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.NumberOfClasses;
import com.selvitix.ltw.learnteachworld.payments.BuyPointsPayment;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;
import com.selvitix.ltw.utility.RoundedCornersTransformation;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseDetails extends AppCompatActivity implements View.OnClickListener {

    /**
     * userId and personType come from the stored user data; courseId and fromWhere come from the
     * launching intent. The enroll and unenroll callbacks later overwrite fromWhere.
     */
    String userId="", courseId ="", fromWhere = "", personType = "";
    /**
     * Time in elapsedRealtime milliseconds of the last accepted tap on the start button. It drives
     * the one-second double-tap guard in onClick.
     */
    private long mLastClickTime = 0;
    ImageView backInfo, profileInfo;
    TextView syallabus, subject, sharedType, coursegrades, education, tutorName,
            speciality, experience, courseDate, ratings, ltwPointsTezt,
            grades, title, points;
    Button start, inviteFriends;
    /**
     * Stays null until the first course response is bound, and onClick ignores every view but back
     * until then.
     */
    private com.google.gson.JsonObject courseList;

    ShimmerFrameLayout shimmerFrameLayout;
    RelativeLayout relativeLytDetailsInfo, noOfClassesLayout;
    private Dialog progressDialog;
    /**
     * Set only when the server's StartDate or EndDate parses. A failed parse leaves the previous
     * value in place.
     */
    Date startDate, endDate;
    TextView classAndTestTitle, no_of_classes;
    LinearLayout startInviteLayout, privatePublicLayout;
    /**
     * Filled from Subject at the moment start is tapped, then used as the event description suffix
     * in addNewEvent.
     */
    private String classSubject = null;
    /**
     * Each element is a class object whose classtitle, UTC_ClassDatetime and UTC_ClassEndtime
     * fields are read for calendar sync.
     */
    JsonArray classesList;
    String dateformat = "MMM dd yyyy";
    /**
     * Display format for the course date range: abbreviated English month, two-digit day and
     * four-digit year.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);

        init();
    }

    private void init() {
        backInfo                = findViewById(R.id.back_info);
        classAndTestTitle       = findViewById(R.id.class_test_title);


        profileInfo             = findViewById(R.id.profile);
        tutorName               = findViewById(R.id.tutor_names);
        education               = findViewById(R.id.education_details);
        experience              = findViewById(R.id.experience);
        speciality              = findViewById(R.id.speciality);
        grades                  = findViewById(R.id.info_grades);
        ratings                 = findViewById(R.id.rating);

        title                   = findViewById(R.id.course_title);
        syallabus               = findViewById(R.id.info_syllabus);
        subject                 = findViewById(R.id.info_subject);
        coursegrades            = findViewById(R.id.info_course_grades);
        points                  = findViewById(R.id.info_points);
        courseDate              = findViewById(R.id.info_course_date);
        sharedType              = findViewById(R.id.sharedtype);

        start                   = findViewById(R.id.start_info);
        inviteFriends           = findViewById(R.id.invite_friend_info);
        shimmerFrameLayout      = findViewById(R.id.shimmer_layout_info);
        relativeLytDetailsInfo  = findViewById(R.id.relative_info);
        noOfClassesLayout       = findViewById(R.id.no_classes_txv);
        no_of_classes           = findViewById(R.id.no_of_classes_course);
        shimmerFrameLayout      = findViewById(R.id.shimmer_layout_info);

        startInviteLayout       = findViewById(R.id.start_invite_layout);
        privatePublicLayout     = findViewById(R.id.private_public_layout);
        ltwPointsTezt           = findViewById(R.id.ltw_points);

        // All four listeners route to this activity's onClick, which switches on the view id.
        noOfClassesLayout.setOnClickListener(this);
        start.setOnClickListener(this);
        inviteFriends.setOnClickListener(this);
        backInfo.setOnClickListener(this);

        // personType decides what fromWhere value is forwarded to NumberOfClasses; userId is sent
        // with every request.
        personType  = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getPersonType();
        userId      = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        courseId    = getIntent().getStringExtra("courseId");
        fromWhere   = getIntent().getStringExtra("fromWhere");

        // The fromWhere extra must be present, because a missing extra yields null and this call
        // would throw. The label set here is provisional, since bindClassInfo overwrites it from
        // the server's IsUserSubscribed flag. For MyCourse, the sharing row and the start/invite
        // row are hidden entirely.
        if (fromWhere.equalsIgnoreCase("SubscribedCourse")) {
            start.setText("UnEnroll for Course");
        } else if (fromWhere.equalsIgnoreCase("MyCourse")) {
            privatePublicLayout.setVisibility(View.GONE);
            startInviteLayout.setVisibility(View.GONE);
        } else if (fromWhere.equalsIgnoreCase("NotificationAdapter")) {
            start.setText("Enroll for Course");
        }else {
            start.setText("Enroll for Course");
        }
        callCourseInfoApi();
    }

    //This gets the course details by Id
    private void callCourseInfoApi() {

        // The request is sent only when an active, connected network exists. Otherwise the method
        // returns without sending anything or showing a message.
        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo;
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    GetDataService myInterface = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    String mediaType = "application/json";
                    // The course is looked up for this user, so the response can say whether the
                    // user is subscribed.
                    Call<JsonObject> getAllCourses = myInterface.getCourseDetails(mediaType, userId, courseId);

                    getAllCourses.enqueue(new Callback<com.google.gson.JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                // The body must contain a ControlsData object; bindClassInfo then
                                // reads CourseInfo from it.
                                JsonObject jObject = response.body().get("ControlsData").getAsJsonObject();
                                bindClassInfo(jObject);
                            } else if (response.errorBody() != null) {
                                try {
                                    // A 401 immediately resends the same request, with no counter
                                    // or delay. Any other error shows the raw error body text as a
                                    // toast.
                                    if (response.code() == 401){
                                        callCourseInfoApi();
                                    }else {
                                        Toast.makeText(CourseDetails.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A timeout is recognised by its class name in the throwable's text.
                            // It offers a retry dialog, shown only while the activity is not
                            // finishing.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CourseDetails.this);
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry)
                                        .setNegativeButton("No", mdialog_Retry);
                                if(!CourseDetails.this.isFinishing())
                                {
                                    builder.show();
                                }
                            }
                            else
                            {
                                // Any other failure shows the throwable's text in a long toast.
                                Toast.makeText(CourseDetails.this,""+t.toString(),Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }}}
    }
    /**
     * Shared by both dialog buttons: the positive button reruns the whole course request, and the
     * negative button only dismisses.
     */
    DialogInterface.OnClickListener mdialog_Retry = (dialog, which) ->
    {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                callCourseInfoApi();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    };
    /**
     * Runs in the Retrofit callback and maps CourseInfo fields onto the views. CourseInfo,
     * classlist, TutorName, StartDate, EndDate, Rating, SharedType, Amount, NumberofClasses and
     * IsUserSubscribed are read without checks, so a missing key throws here.
     */
    private void bindClassInfo(JsonObject jsonObject) {

        // Stored in fields so that onClick, the enroll callbacks and addNewEvent can reuse the
        // same response.
        courseList = jsonObject.get("CourseInfo").getAsJsonObject();
        classesList = courseList.get("classlist").getAsJsonArray();

        tutorName.setText(courseList.get("TutorName").getAsString());

        // toString gives the element's JSON text, so a JSON null reads as "null" and the last test
        // catches it, showing "Not Provided". The same check pattern repeats for the fields below.
        if (courseList.get("TutorEducation").toString() != null && !courseList.get("TutorEducation").toString().isEmpty() &&
                !courseList.get("TutorEducation").toString().equals("null")) {
            education.setText(courseList.get("TutorEducation").getAsString());
        } else {
            education.setText("Not Provided");
        }

        if (courseList.get("TutorExperience").toString() != null && !courseList.get("TutorExperience").toString().isEmpty() &&
                !courseList.get("TutorExperience").toString().equals("null")) {
            experience.setText(courseList.get("TutorExperience").getAsString());
        } else {
            experience.setText("Not Provided");
        }

        if (courseList.get("TutorSpecialization").toString() != null && !courseList.get("TutorSpecialization").toString().isEmpty()
                && !courseList.get("TutorSpecialization").toString().equals("null")) {
            speciality.setText(courseList.get("TutorSpecialization").getAsString());
        } else {
            speciality.setText("Not Provided");
        }

        if (courseList.get("TutorTeachingGrades").toString() != null && !courseList.get("TutorTeachingGrades").toString().isEmpty()
                && !courseList.get("TutorTeachingGrades").toString().equals("null")) {
            grades.setText(courseList.get("TutorTeachingGrades").getAsString());
        } else {
            grades.setText("Not Provided");
        }

        // Unlike the tutor fields, title, subject and grades keep their layout text when the value
        // is null instead of showing a placeholder.
        if (courseList.get("CourseTitle").toString() != null && !courseList.get("CourseTitle").toString().isEmpty()
                && !courseList.get("CourseTitle").toString().equals("null")) {
            title.setText(courseList.get("CourseTitle").getAsString());
        }

        // Syllabus is tested with isJsonNull rather than the text checks used for the other
        // fields.
        if (!courseList.get("Syllabus").isJsonNull()) {
            syallabus.setText(courseList.get("Syllabus").getAsString());
        }

        if (courseList.get("Subject").toString() != null && !courseList.get("Subject").toString().isEmpty()
                && !courseList.get("Subject").toString().equals("null")) {
            subject.setText(courseList.get("Subject").getAsString());
        }

        if (courseList.get("Grades").toString() != null && !courseList.get("Grades").toString().isEmpty()
                && !courseList.get("Grades").toString().equals("null")) {
            coursegrades.setText(courseList.get("Grades").getAsString());
        }

        // Raw value shown first. The date parsing below replaces it with the formatted range only
        // when both dates parse.
        courseDate.setText(courseList.get("StartDate").getAsString());

        // A rating of exactly 0 is shown as 2.5. Otherwise the value is shown as is; for example,
        // 4.5 becomes "4.5 out of 5 ".
        float rating = courseList.get("Rating").getAsFloat();
        if (rating != 0.0) {
            ratings.setText(rating + " out of 5 ");
        } else {
            ratings.setText( "2.5 out of 5 ");
        }

        // Only SharedType 1 counts as public. Any other value hides the invite button and the
        // points text and adds the lock icon.
        if (courseList.get("SharedType").getAsInt() == 1) {
            sharedType.setText("Public");
            inviteFriends.setVisibility(View.VISIBLE);
        } else {
            sharedType.setText("Private");
            inviteFriends.setVisibility(View.GONE);
            ltwPointsTezt.setVisibility(View.GONE);
            sharedType.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.private_locker,
                    0,
                    0,
                    0);
        }

        if (courseList.get("TutorProfilePic").toString() != null && !courseList.get("TutorProfilePic").toString().isEmpty()
                && !courseList.get("TutorProfilePic").toString().equals("null")) {
            String imageString = courseList.get("TutorProfilePic").getAsString();
            // The full-size image path is swapped for its small thumbnail, for example
            // ".../actualimages/a.jpg" becomes ".../thumbnails/sm-a.jpg". A URL without that
            // segment is loaded unchanged.
            String imageStringNew = imageString.replace("/actualimages/", "/thumbnails/sm-");
            RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(7, 0);
            // An empty JSON string passes the checks above, because its JSON text is the two quote
            // characters, so it is caught here and the avatar is used.
            if (imageStringNew.isEmpty()) {
                profileInfo.setImageResource(R.drawable.profileavatar);
            } else {
                Picasso.get().load(imageStringNew)
                        .placeholder(R.drawable.profileavatar)
                        .error(R.drawable.profileavatar)
                        .fit()
                        .transform(cornersTransformation)
                        .into(profileInfo);
            }
        }

        //formatting dates
        String startDatePreFormat = courseList.get("StartDate").getAsString();
        // The server sends dates as ISO-like local timestamps without a zone. On a ParseException
        // startDatePreFormat keeps the raw server text.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            startDate = df.parse(startDatePreFormat);
            startDatePreFormat = sdf.format(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If this parse fails, the range text is never set, even when the start date parsed.
        String endDatePreFormat = courseList.get("EndDate").getAsString();
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            endDate = df2.parse(endDatePreFormat);
            endDatePreFormat = sdf.format(endDate);
            // The range text is only set when the end date also parses, so one bad date leaves the
            // raw StartDate set above.
            courseDate.setText(startDatePreFormat + " - " + endDatePreFormat + " " + MyUtility.getTimeZoneShortName());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //Points
        if (courseList.get("Amount").getAsString().equalsIgnoreCase("FREE")) {
            points.setText("FREE");
        } else {
            // The server's CurrencySymbol value is mapped through MyUtility before display.
            String currencySymbol = MyUtility.getCurrencySymbol(courseList.get("CurrencySymbol").getAsString());
            points.setText(currencySymbol + courseList.get("Amount").getAsString() + " ("+courseList.get("Points").getAsString()+" Points)");

        }

        no_of_classes.setText("Number of Classes : " + courseList.get("NumberofClasses").getAsInt());

        // The server's subscription flag overrides whatever label init chose from fromWhere.
        if(courseList.get("IsUserSubscribed").getAsBoolean()){
            start.setText("UnEnroll for Course");
        }else start.setText("Enroll for Course");
        if(fromWhere.equalsIgnoreCase("NotificationAdapter")){
            if(courseList.get("IsUserSubscribed").getAsBoolean()){
                start.setText("UnEnroll for Course");
            }else start.setText("Enroll for Course");
        }

    }

    /**
     * Handles start, invite, back and the number-of-classes row. Every branch except back reads
     * courseList.
     */
    @Override
    public void onClick(View v) {

        // Back must still work before the course has loaded, so it is the only view exempt from
        // this guard.
        if (courseList == null && v.getId() != R.id.back_info) {
            return;
        }
        switch (v.getId()) {

            case R.id.start_info:
                //DoubleClick
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Needs courseList loaded. Taps before the response arrives are ignored above.
                classSubject = MyUtility.jsonStringOrEmpty(courseList.get("Subject"));
                // The button label is the only record of enrollment state, so the request chosen
                // depends on the text the callbacks last set.
                if(start.getText().toString().equalsIgnoreCase("UnEnroll for Course")){
                    sendUnEnrollrequest(courseList.get("CourseID").getAsString());
                }else {
                    sendEnrollrequest(courseList.get("CourseID").getAsString(),classesList,classSubject);
                }

                break;

            // This button is reachable only for public courses, because bindClassInfo hides it
            // otherwise.
            case R.id.invite_friend_info:
                Intent intent2 = new Intent(this, InviteFriendsActivity.class);
                intent2.putExtra("uniqueId", courseList.get("CourseID").getAsString());
                intent2.putExtra("title", courseList.get("CourseTitle").getAsString());
                intent2.putExtra("first", courseList.get("StartDate").getAsString());
                intent2.putExtra("second", courseList.get("TutorName").getAsString());
                intent2.putExtra("third", MyUtility.jsonStringOrEmpty(courseList.get("Subject")));
                intent2.putExtra("fourth", MyUtility.jsonStringOrEmpty(courseList.get("Syllabus")));
                intent2.putExtra("inviteType", 5);
                startActivity(intent2);
                break;

            case R.id.back_info:
                finish();
                break;

            case R.id.no_classes_txv:
                Intent intent1 = new Intent(this, NumberOfClasses.class);
                intent1.putExtra("CourseIDKey", courseList.get("CourseID").getAsString());
                intent1.putExtra("SharedType", courseList.get("SharedType").getAsInt());
                intent1.putExtra("CurrencyKey", courseList.get("CurrencySymbol").getAsString());
                // The class array is passed as its JSON text, so the receiving screen has to parse
                // it back.
                intent1.putExtra("ArrayListKey", String.valueOf(classesList));
                intent1.putExtra("SubjectKey", MyUtility.jsonStringOrEmpty(courseList.get("Subject")));
                intent1.putExtra("CourseTitleKey", courseList.get("CourseTitle").getAsString());
                intent1.putExtra("SyllabusKey", MyUtility.jsonStringOrEmpty(courseList.get("Syllabus")));
                intent1.putExtra("TutorNameKey", courseList.get("TutorName").getAsString());

                // For personType "1", the forwarded fromWhere follows the current enroll label.
                // Every other person type is sent as MyCourse.
                if(personType.equalsIgnoreCase("1")) {
                    if (start.getText().equals("UnEnroll for Course")) {
                        intent1.putExtra("fromWhere", "SubscribedCourse");
                    }else {
                        intent1.putExtra("fromWhere", "AvailableCourse");
                    }
                }else{
                    intent1.putExtra("fromWhere", "MyCourse");
                }
                startActivity(intent1);

                break;
        }
    }
    /**
     * Shows a loader that both callbacks dismiss. On success it flips the label to Enroll and
     * deletes the calendar events whose titles match this course's class titles.
     */
    private void sendUnEnrollrequest(String courseid) {
        progressDialog = MyUtility.showLoader(this);
        GetDataService myInterface = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        String mediaType = "application/json";
        Call<JsonObject> getID = myInterface.unEnrollCourse(mediaType,userId,courseid);
        getID.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                progressDialog.dismiss();
                if (response.body() != null) {
                    Toast.makeText(CourseDetails.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                    start.setText("Enroll for Course");
                    // Keeps fromWhere consistent with the new label for any later reads.
                    fromWhere = "AvailableCourse";
                    // Deletion runs only when both calendar permissions are held; otherwise the
                    // events stay on the device.
                    if (CalendarHelper.checkWriteExternalPermission(CourseDetails.this, Manifest.permission.WRITE_CALENDAR)
                            && CalendarHelper.checkWriteExternalPermission(CourseDetails.this, Manifest.permission.READ_CALENDAR)){
                        for(int j=0;j<classesList.size();j++) {
                            JsonObject classObject  = classesList.get(j).getAsJsonObject();
                            CalendarHelper.deleteEvent(CourseDetails.this, classObject.get("classtitle").getAsString());
                        }

                    }
                } else if (response.errorBody() != null) {
                    try {
                        // The error body is reduced to a message by giveErrorMessage. Any
                        // exception while reading it is only printed.
                        MyUtility.gimmeToastMessage(CourseDetails.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // On a network failure the loader closes and no message is shown.
                progressDialog.dismiss();
            }
        });

    }
    /**
     * Shows a loader that both callbacks dismiss. On a "success" message it flips the label and
     * adds the class events, passing the classSubject field, which onClick set from the same
     * Subject value as the subject parameter.
     */
    private void sendEnrollrequest(String courseid, JsonArray array, String subject) {
        progressDialog = MyUtility.showLoader(this);
        GetDataService myInterface = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        String mediatype = "application/json";
        Call<JsonObject> getcourses = myInterface.enrollCourse(mediatype, userId, courseid);
        getcourses.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    // Insufficient points are detected by this exact substring of the server
                    // message, and the buy-points prompt replaces the toast.
                    if (response.body().get("message").getAsString().contains("No enough points to subscribe for course, Buy points")) {
                        showBuyPointsDialog();
                    }else {
                        Toast.makeText(CourseDetails.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                        // Only a message equal to "success", ignoring case, counts as enrolled.
                        // Any other message is only shown as a toast, and the label stays
                        // unchanged.
                        if (response.body().get("message").getAsString().equalsIgnoreCase("success")) {
                            start.setText("UnEnroll for Course");
                            fromWhere = "SubscribedCourse";
                            // Calendar events are added only when both read and write calendar
                            // permissions are held.
                            if (CalendarHelper.checkWriteExternalPermission(CourseDetails.this, Manifest.permission.WRITE_CALENDAR)
                                    && CalendarHelper.checkWriteExternalPermission(CourseDetails.this, Manifest.permission.READ_CALENDAR)) {
                                addNewEvent(array, classSubject);
                            }
                        }
                    }
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(CourseDetails.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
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
     * The dialog cannot be dismissed by tapping outside it. Buy Points opens the payment screen on
     * top of this one without finishing it.
     */
    private void showBuyPointsDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        // The message is wrapped in a gray font tag and rendered through Html.fromHtml.
        builder.setMessage(Html.fromHtml("<font color='" + "#727272" + "'>" + "You don't have enough Points to subscribe for class," + "Do you want to Buy the points?"
                + "</font>"));
        builder.setPositiveButton("Buy Points", (dialog, which) -> {
            Intent intent = new Intent(CourseDetails.this, BuyPointsPayment.class);
            startActivity(intent);
        })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * For each class, converts its UTC start and end to local time, parses both, and collects
     * every event title on the device. The class is added to the calendar from getCalendarId only
     * when no event with the same title exists.
     */
    public void addNewEvent(JsonArray array, String subject) {
        int calendarID = CalendarHelper.getCalendarId(this);
        for(int j=0;j<array.size();j++) {
            JsonObject classObject = array.get(j).getAsJsonObject();

            //Start Date formating
            String classStartDatePreFormat = classObject.get("UTC_ClassDatetime").getAsString();
            // The converted text must match "yyyy-MM-dd HH:mm:ss" or the parse below throws and
            // this class is skipped.
            classStartDatePreFormat = MyUtility.convertUtcToLocalTimeminutes(classStartDatePreFormat);

            //End Date formating
            String classEndDatePreFormat = classObject.get("UTC_ClassEndtime").getAsString();
            classEndDatePreFormat = MyUtility.convertUtcToLocalTimeminutes(classEndDatePreFormat);


            SimpleDateFormat StartDateSuffix = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat startdefaultDateSuffix = new SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss");
            SimpleDateFormat enddefaultDateSuffix   = new SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss");
            try {
                Date startClasstDate = StartDateSuffix.parse(classStartDatePreFormat);
                Date endClasstDate = StartDateSuffix.parse(classEndDatePreFormat);

                String startdate = startdefaultDateSuffix.format(startClasstDate);

                ContentResolver cr = getContentResolver();
                String projection[] = { "calendar_id", "title", "description", "dtstart", "dtend", "eventLocation" };
                // All events across every calendar are queried, and the query runs again for each
                // class in the array.
                Cursor calendars = cr.query(Uri.parse("content://com.android.calendar/events"), projection, null, null, null);
                calendars.moveToFirst();
                String eventsName[] = new String[calendars.getCount()];
                int i;

                // Walks the cursor once per row, keeping only the title column for the duplicate
                // check.
                for (i = 0; i < eventsName.length; i++) {
                    int id = calendars.getInt(0);
                    eventsName[i] = calendars.getString(1);
                    calendars.moveToNext();
                }
                calendars.close();


                // Only add the class if no calendar event with the same title exists yet
                ArrayList<String> list = new ArrayList<String>(Arrays.asList(eventsName));
                // The match is exact and case-sensitive, so a class already added on an earlier
                // enrollment is not duplicated.
                if(!list.contains(classObject.get("classtitle").getAsString())){

                    // The event description is " Created Class on " followed by the subject
                    // captured at tap time.
                    CalendarHelper.addEvent(this, classObject.get("classtitle").getAsString(), " Created Class on " + subject, "",
                            startClasstDate, endClasstDate, false, true, calendarID,10);
                }
            }
            catch (ParseException e) {
                // A parse failure skips only this class; the loop continues with the next one.
                e.printStackTrace();
            }
        }
    }
}
