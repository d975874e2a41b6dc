/*
 * Shows the classes the server returns for one profile, and lets the signed-in learner enroll in
 * or unenroll from each one. init takes the profile id from the launching intent and the person
 * type from shared preferences. getClassesAttended then fetches the list and installs a new
 * ClassAttendedAdapter. Row buttons call the subscribe and unsubscribe requests, and both reload
 * the list on a reply. Enrolling first copies the class's title, subject, host URL and times into
 * activity fields, then asks for calendar permission; onRequestPermissionsResult reads those
 * fields to add a calendar event. All three requests share a single ProgressDialog field.
 */
package com.selvitix.ltw.learnteachworld.UserProfile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarHelper;
import com.selvitix.ltw.learnteachworld.MyClass.DateUtils;
import com.selvitix.ltw.learnteachworld.RateandReview.ClassReviewFragment;
import com.selvitix.ltw.learnteachworld.RateandReview.RatingsAndReviewActivity;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.ClassesAttendedModel;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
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
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassesAttendedActivity extends AppCompatActivity {

    RecyclerView classAttendedRecyclerView;
    ArrayList<ClassesAttendedModel.ClassList> classAttendedList;
    /**
     * Id of the profile whose classes are listed, read from the intent extra "UserId". When it
     * equals loggedInUserId, the rows hide the enroll button, so owners cannot enroll in their own
     * classes.
     */
    String proUserId = "";
    String loggedInUserId;
    /**
     * Person type of the signed-in user, parsed with Integer.parseInt, which throws if the stored
     * text is not a number. Only type 1 sees the enroll button.
     */
    int UserType = 1;
    private ProgressDialog progressDialog;
    ImageView back;
    /**
     * These fields are written by the enroll click before the request is sent and read later in
     * onRequestPermissionsResult, so they always describe the last class whose Enroll button was
     * pressed.
     */
    private String classtitle, classSubject, zoomUrl;
    private Date classStartTime, classEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_attended);
        init();
    }

    private void init() {

        // getStringExtra returns null when the extra is absent; the value is also sent as the
        // second argument of the list request.
        proUserId = getIntent().getStringExtra("UserId");
        // Must run before the adapter binds any row, since onBindViewHolder reads UserType to
        // decide whether the enroll button is shown.
        UserType = Integer.parseInt(MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getPersonType());

        classAttendedRecyclerView = (RecyclerView) findViewById(R.id.classes_attended_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        classAttendedRecyclerView.setLayoutManager(linearLayoutManager);

        back = findViewById(R.id.back_from_classes_attended);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getClassesAttended();
    }

    /**
     * Loads the list for proUserId and replaces the adapter. It runs from init and again after
     * every subscribe or unsubscribe reply with a body. Without an active connection it returns
     * silently: no dialog, no message, and the current rows stay as they are.
     */
    private void getClassesAttended() {
        // Read again on each call; the adapter uses it both for the request user and for the
        // own-profile check.
        loggedInUserId = MyUtility.gimmeUserDataFromSharedPref(ClassesAttendedActivity.this).getControlsData().getLsv_userdetails().getUserID();

        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeInfo = cm.getActiveNetworkInfo();
                if (activeInfo != null && activeInfo.isConnected()) {
                    // The dialog is built only while none exists; once created, the same
                    // instance is kept and shown again for later requests from this activity.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(ClassesAttendedActivity.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.show();
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<ClassesAttendedModel> call = getDataService
                            .getClassesAttendedList(loggedInUserId, proUserId, "");
                    call.enqueue(new Callback<ClassesAttendedModel>() {
                        @Override
                        public void onResponse(Call<ClassesAttendedModel> call, Response<ClassesAttendedModel> response) {
                            // Every reply with a body builds a new list and adapter, so row state
                            // such as enrollment always comes fresh from the server rather than
                            // being patched in place.
                            if (response.body() != null) {
                                if (response.body().getControlsData().getClassList().length > 0) {
                                    progressDialog.dismiss();
                                    classAttendedList = new ArrayList<>();
                                    classAttendedList.addAll(Arrays.asList(response.body().getControlsData().getClassList()));
                                    ClassAttendedAdapter classAttendedAdapter = new ClassAttendedAdapter(classAttendedList);
                                    classAttendedRecyclerView.setAdapter(classAttendedAdapter);
                                } else {
                                    progressDialog.dismiss();
                                    classAttendedList = new ArrayList<>();
                                    MyUtility.gimmeToastMessage(ClassesAttendedActivity.this, "no classes");
                                    ClassAttendedAdapter classAttendedAdapter = new ClassAttendedAdapter(classAttendedList);
                                    classAttendedRecyclerView.setAdapter(classAttendedAdapter);
                                }
                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(ClassesAttendedActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ClassesAttendedModel> call, Throwable t) {
                            progressDialog.dismiss();
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder internetRequiedDilodue = new AlertDialog.Builder(ClassesAttendedActivity.this);
                                internetRequiedDilodue.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                internetRequiedDilodue.setPositiveButton("Yes", mdialog_Retry_submit)
                                        .setNegativeButton("No", mdialog_Retry_submit).show();
                            } else {
                                Toast.makeText(ClassesAttendedActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Handles both buttons of the timeout dialog. The positive case has no action of its own,
     * while the negative case dismisses explicitly; neither case starts a new request.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int selectedID = CalendarHelper.getCalendarId(ClassesAttendedActivity.this);
                    String fullMsg = "Created On " + classSubject;
                    CalendarHelper.addEvent(ClassesAttendedActivity.this, classtitle, fullMsg, zoomUrl, classStartTime, classEndTime, false, true, selectedID, 10);
                }
                return;
            }
        }
    }

    /**
     * Binds each ClassList entry to a card. Fields such as subjectName, classDate, date and
     * classEndDate are scratch values that every bind overwrites, so between binds they hold only
     * the last bound row's data.
     */
    class ClassAttendedAdapter extends RecyclerView.Adapter<ClassAttendedAdapter.ClassAttendedHolder> {
        String dateformat = "MMM dd, yyyy";
        /**
         * Formats a parsed start date as an English month abbreviation, two-digit day and
         * four-digit year; the result goes into classcreated.
         */
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        ArrayList<CategoryList> subjectLists = new ArrayList<>();
        String subjectName = "";
        ArrayList<SubCategoryList> subSubjectLists;
        String subSubjectName = "";
        ArrayList<ClassesAttendedModel.ClassList> classLists;
        /**
         * Parses "hour:minute" text in the device's default time zone onto the epoch day. Because
         * lenient parsing accepts single digits, hour 9 and minute 5 built as "9:5" parse to
         * 09:05. Both values compared in the expiry check pass through here, so only the time of
         * day is compared.
         */
        SimpleDateFormat inputParser = new SimpleDateFormat("HH:mm");
        private Date dateCompareOne;
        private Date date;
        private Date classDate;
        Date createdDate;
        private String createdclassdate;
        private String classcreated;
        private Date classEndDate;
        private String stringClassEndDate;
        public ClassAttendedAdapter(ArrayList<ClassesAttendedModel.ClassList> classLists1) {
            this.classLists = classLists1;
        }

        @NonNull
        @Override
        public ClassAttendedHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(ClassesAttendedActivity.this).inflate(R.layout.class_attended_adapter, viewGroup, false);
            return new ClassesAttendedActivity.ClassAttendedAdapter.ClassAttendedHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ClassAttendedHolder holder, int position) {
            // Visibility and text are set on every bind, because recycled holders keep the values
            // from the row they showed before.
            ClassesAttendedModel.ClassList classList = classLists.get(position);
            holder.title.setText(classList.getTitle());
            subjectName = classList.getSubjectTitle();

            holder.subject.setText(subjectName);

            // This parser has no time zone set, so the UTC text is read as device-local time. If
            // parsing fails, the date view keeps whatever text the recycled holder already had.
            DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            createdclassdate = classList.getUTC_ClassStartDatetime();
            try {
                classDate = srcDf.parse(createdclassdate);
                classcreated = sdf.format(classDate);
                holder.date.setText(MyUtility.convertUtcToLocalDate(classList.getUTC_ClassStartDatetime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The start and end local times are joined with a colon into one label.
            holder.time.setText(MyUtility.convertUtcToLocaltime(classList.getUTC_ClassStartDatetime()) + ":" + MyUtility.convertUtcToLocaltime(classList.getUTC_ClassEndDatetime()));
            holder.points.setText(classList.getPay_points());
            holder.attendees.setText(classList.getNum_Subscribed());

            // The label text is the enrollment state: the click handler below compares it with
            // "Enroll" to pick between subscribing and unsubscribing.
            if (classList.isSubcribed() == true) {
                holder.subscribe.setText("UnEnroll");
            } else {
                holder.subscribe.setText("Enroll");
            }

            // Shared type 1 shows Public; any other value shows Private.
            if (classList.getSharedType() == 1) {
                holder.ispublic_private.setText(" Public");
            } else {
                holder.ispublic_private.setText(" Private");
            }
            // The order matters: the user-type rule comes first, then the own-profile rule can
            // hide the button, and then the expiry check further down can hide it as well.
            if (UserType == 1) {
                holder.subscribe.setVisibility(View.VISIBLE);
            } else {
                holder.subscribe.setVisibility(View.GONE);
            }

            if (proUserId.equalsIgnoreCase(loggedInUserId)) {
                holder.subscribe.setVisibility(View.GONE);
            }

            holder.subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The times are converted to local "yyyy-MM-dd HH:mm:ss" strings and parsed. A
                    // parse failure leaves that Date null, and it is stored as null. The class
                    // details are stored before the request because the permission result that
                    // needs them comes back later.
                    if (holder.subscribe.getText().toString().equalsIgnoreCase("Enroll")) {
                        String startclassDate = MyUtility.convertUtcToLocalTimeminutes(classList.getUTC_ClassStartDatetime());
                        String startClassTime = MyUtility.convertUtcToLocalTimeminutes(classList.getUTC_ClassEndDatetime());
                        Date Date1 = null, Date2 = null;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        try {
                            Date1 = dateFormat.parse(startclassDate);
                            Date2 = dateFormat.parse(startClassTime);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        classStartTime = Date1;
                        classEndTime = Date2;
                        classtitle = classList.getTitle();
                        classSubject = classList.getSubjectTitle();
                        zoomUrl = classList.getHostURL();
                        sendSubScriberequest(classList.getClass_id(), classList.getCourseID(), position);
                    } else {
                        sendUnSubscriberequest(classList.getTitle(), classList.getClass_id(), position);
                    }
                }
            });
            holder.name.setText(classList.getFullname());
            // A zero rating shows 2.5 stars instead of an empty bar.
            double raring = classList.getRating();
            if (raring != 0.0) {
                holder.ratingBar.setRating((float) raring);
            } else {
                holder.ratingBar.setRating(2.5f);
            }
            if(classList.getProfileURL() != null) {
                // Derives the small-thumbnail URL; for example, ".../actualimages/a.jpg" becomes
                // ".../thumbnails/sm-a.jpg".
                String profileImageURL = classList.getProfileURL().replace("/actualimages/", "/thumbnails/sm-");
                // Loads a 200 by 200 centre-cropped bitmap with the avatar placeholder and full
                // disk caching. setResource is overridden so the bitmap is wrapped in a
                // RoundedBitmapDrawable with 12-pixel corners instead of being set directly.
                Glide.with(ClassesAttendedActivity.this)
                        .asBitmap()
                        .load(profileImageURL)
                        .thumbnail(0.5f)
                        .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()).into(new BitmapImageViewTarget(holder
                        .userProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(ClassesAttendedActivity.this.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(12f);
                        holder.userProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });

            } else {
                // Clearing cancels any pending Glide load on this recycled view, so an earlier
                // row's picture cannot replace the default avatar after it is set.
                Glide.with(ClassesAttendedActivity.this).clear(holder.userProfile);
                holder.userProfile.setImageResource(R.drawable.profileavatar);
            }
            Date currentTime = Calendar.getInstance().getTime();

            // The end time is parsed as UTC here, unlike the start date above, so classEndDate is
            // a true instant for the full comparison in the else branch.
            DateFormat ClassEndDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            ClassEndDate.setTimeZone(TimeZone.getTimeZone("UTC"));
            stringClassEndDate = classList.getUTC_ClassEndDatetime();
            try {
                classEndDate = ClassEndDate.parse(stringClassEndDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar c = Calendar.getInstance();
            // When DateUtils.isToday reports the end date as today, only times of day are
            // compared. For example, if it is now 14:05 and the class ends at 13:30 local time,
            // 14:05 is after 13:30, so the row shows expired. On other days the current instant is
            // compared with the full end instant.
            if (DateUtils.isToday(classEndDate)) {

                c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                date = parseDate(hour + ":" + minute);
                dateCompareOne = parseDate(MyUtility.convertUtcToLocaltime24hour(classList.getUTC_ClassEndDatetime()));
                // An expired row shows the expired marker and the review link and hides enroll; a
                // row that has not expired hides both markers again, undoing any earlier state on
                // a recycled holder.
                if (date.after(dateCompareOne)) {
                    holder.expired.setVisibility(View.VISIBLE);
                    holder.review_count.setVisibility(View.VISIBLE);
                    holder.subscribe.setVisibility(View.GONE);
                } else {
                    holder.expired.setVisibility(View.GONE);
                    holder.review_count.setVisibility(View.GONE);
                }
            } else {
                if (currentTime.after(classEndDate)) {
                    holder.expired.setVisibility(View.VISIBLE);
                    holder.review_count.setVisibility(View.VISIBLE);
                    holder.subscribe.setVisibility(View.GONE);
                } else {
                    holder.expired.setVisibility(View.GONE);
                    holder.review_count.setVisibility(View.GONE);
                }
            }

            // The review link opens RatingsAndReviewActivity, with the class owner's id in the
            // intent extras under the key "UserId".
            String UserId = classList.getUserid();
            holder.review_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle mBundle = new Bundle();
                    mBundle.putString("UserId", UserId);
                    ClassReviewFragment classr = new ClassReviewFragment();
                    classr.setArguments(mBundle);
                    Intent k = new Intent(ClassesAttendedActivity.this, RatingsAndReviewActivity.class);
                    k.putExtras(mBundle);
                    startActivity(k);
                }
            });
        }

        /**
         * Sends an unsubscribe for the viewer and class id, with an empty last argument. A reply
         * with a body shows its "message" field, deletes the calendar event whose title matches,
         * and reloads the list. The parameter classtitle hides the activity field of the same
         * name. Without a connection nothing happens.
         */
        private void sendUnSubscriberequest(String classtitle, int class_id, int position) {

            if (getApplicationContext() != null) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeInfo = cm.getActiveNetworkInfo();
                    if (activeInfo != null && activeInfo.isConnected()) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(ClassesAttendedActivity.this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                        }
                        progressDialog.show();
                        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        Call<JsonObject> call = getDataService.unsubscribe_class("application/json", loggedInUserId,
                                class_id, "");
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                progressDialog.dismiss();
                                if (response.body() != null) {
                                    Toast.makeText(ClassesAttendedActivity.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();

                                    // The calendar event is deleted only if both calendar
                                    // permissions are already granted; no permission prompt is
                                    // shown on this path.
                                    if (CalendarHelper.checkWriteExternalPermission(ClassesAttendedActivity.this, Manifest.permission.WRITE_CALENDAR) &&
                                            CalendarHelper.checkWriteExternalPermission(ClassesAttendedActivity.this, Manifest.permission.READ_CALENDAR)) {

                                        CalendarHelper.deleteEvent(ClassesAttendedActivity.this, classtitle);
                                    }

                                    getClassesAttended();
                                } else if (response.errorBody() != null) {
                                    try {
                                        MyUtility.gimmeToastMessage(ClassesAttendedActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                progressDialog.dismiss();
                                Toast.makeText(ClassesAttendedActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        }

        /**
         * Sends a subscribe for the viewer, class id and course id. A reply with a body shows its
         * "message" field and reloads the list. Only when that message equals "success", ignoring
         * case, does it ask for both calendar permissions with request code 1. The reload and the
         * permission prompt both run asynchronously, so their order on screen is not fixed.
         */
        private void sendSubScriberequest(int class_id, String courseID, int position) {
            if (getApplicationContext() != null) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeInfo = cm.getActiveNetworkInfo();
                    if (activeInfo != null && activeInfo.isConnected()) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(ClassesAttendedActivity.this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                        }
                        progressDialog.show();
                        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        Call<JsonObject> call = getDataService.subscribe_class("application/json", loggedInUserId,
                                class_id, courseID);
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                progressDialog.dismiss();
                                if (response.body() != null) {
                                    Toast.makeText(ClassesAttendedActivity.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                                    getClassesAttended();
                                    // Calling get("message") on the JSON body throws if the field
                                    // is missing, so this branch assumes every successful reply
                                    // carries it.
                                    if (response.body().get("message").getAsString().equalsIgnoreCase("success")) {
                                        ActivityCompat.requestPermissions(ClassesAttendedActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);
                                    }
                                } else if (response.errorBody() != null) {
                                    try {
                                        MyUtility.gimmeToastMessage(ClassesAttendedActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                progressDialog.dismiss();
                                Toast.makeText(ClassesAttendedActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        }

        /**
         * Parses the string as HTML with Jsoup and returns the plain text of the body element,
         * with tags removed. The loop keeps the last match, and a parsed document has a single
         * body, so the result is that body's text; empty input gives "".
         */
        private String adjestHTMLContain(String s) {
            String h = "";
            Document doc = Jsoup.parse(s);
            Elements elements = doc.select("body");       // get the value of body
            for (Element e : elements) {
                h = e.text();
            }
            return h;
        }

        /**
         * Falls back to new Date(0) on a parse failure, so callers never receive null. As a
         * result, an unreadable end time compares as midnight at the epoch, and the current time
         * counts as after it.
         */
        private Date parseDate(String date) {

            try {
                return inputParser.parse(date);
            } catch (java.text.ParseException e) {
                return new Date(0);
            }
        }

        @Override
        public int getItemCount() {
            // The adapter is rebuilt on every reload rather than updated in place, so this count
            // comes from the list passed to the constructor.
            return classLists.size();
        }

        public class ClassAttendedHolder extends RecyclerView.ViewHolder {
            TextView timeZone;
            TextView title;
            TextView subject;
            TextView sub_category;
            TextView time;
            TextView date;
            TextView points;
            TextView attendees;
            TextView ispublic_private;
            Button subscribe;
            Button expired;
            TextView review_count;
            RatingBar ratingBar;
            TextView name;
            ImageView userProfile;

            /**
             * Looks up each view once per inflated row layout, so binding does not repeat
             * findViewById calls.
             */
            public ClassAttendedHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.titletext);
                subject = itemView.findViewById(R.id.subjecttext);
                sub_category = itemView.findViewById(R.id.subCategorytext);
                time = itemView.findViewById(R.id.timetext);
                date = itemView.findViewById(R.id.datetext);
                points = itemView.findViewById(R.id.pointstext);
                attendees = itemView.findViewById(R.id.attendeescounttext);
                ispublic_private = itemView.findViewById(R.id.ispublic_private);
                subscribe = itemView.findViewById(R.id.subscribe_class);
                expired = itemView.findViewById(R.id.isExpiredBtn);
                review_count = itemView.findViewById(R.id.reviews_count);
                name = itemView.findViewById(R.id.user_name);
                userProfile = itemView.findViewById(R.id.user_profile);
                ratingBar = itemView.findViewById(R.id.ratingBar);

            }
        }
    }
}
