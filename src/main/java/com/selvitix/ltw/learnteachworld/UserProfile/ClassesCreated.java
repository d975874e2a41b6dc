/*
 * Shows the classes the server returns for the user id given in the launching intent, as a list
 * where the user can enroll in or leave each class, see whether it has ended and open its reviews.
 * onCreate calls init, which wires the list and back button and then runs getClassList; every
 * reply that carries a body builds a new ClassCreatedAdapter. Enrolling and leaving are posted
 * from the adapter, and their replies run getClassList again, so every row is rebuilt from the
 * server's data. The enroll click first stores the class title, subject, times and host link in
 * activity fields. After a "success" reply calendar permissions are requested, and
 * onRequestPermissionsResult reads those fields to add a calendar event.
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
import com.selvitix.ltw.retrofitService.modelClasses.ClassCreatedModel;
import com.selvitix.ltw.retrofitService.modelClasses.ClassCreatedModel.ClassList;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassesCreated extends AppCompatActivity {
    /**
     * Request code sent with the calendar permission request in sendSubScriberequest and matched
     * in onRequestPermissionsResult; results for any other code are ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_CALENDAR = 1;

    RecyclerView classsCreatedRecyclerView;
    /**
     * Replaced by a new list on each reply that has a body; the adapter keeps its own reference
     * under the same name, which is what it binds from.
     */
    ArrayList<ClassList> classLists;
    /**
     * Read from the saved user data at the start of every getClassList call and sent as the
     * requesting user in the list, enroll and leave requests, so enroll and leave rely on a list
     * load having run first.
     */
    String loggedInUserId;
    /**
     * Created by whichever request runs first and reused by all later requests. It is not
     * cancelable, so the user cannot tap rows while a request is running; each callback path shown
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    int quickBoxId;
    /**
     * Id of the user whose classes are listed, read from the "UserId" intent extra and sent as the
     * second argument of the list request; it is null when the extra is absent.
     */
    String proUserId = "";
    String personType = "";
    ImageView back;

    /**
     * Person type of the logged-in user; only type 1 sees the Enroll/UnEnroll button. The default
     * of 1 is replaced in init before any row is bound.
     */
    int UserType=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_created);
        init();
    }

    private void init() {
        proUserId = getIntent().getStringExtra("UserId");
        // The saved person type must be numeric text, otherwise parseInt throws
        // NumberFormatException and the activity fails before the list is set up.
        UserType=Integer.parseInt(MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getPersonType());
        classsCreatedRecyclerView = findViewById(R.id.classes_created_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        classsCreatedRecyclerView.setLayoutManager(linearLayoutManager);
        // The view with id a acts as the back control and just closes this screen.
        back = findViewById(R.id.a);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Loading runs last so the RecyclerView and its layout manager exist before the reply sets
        // an adapter.
        getClassList();
    }

    /**
     * Loads the class list once and installs a fresh adapter; called from init, after enroll or
     * leave replies, after a failed leave request and from the timeout retry dialog.
     */
    private void getClassList() {
        loggedInUserId = MyUtility.gimmeUserDataFromSharedPref(ClassesCreated.this).getControlsData().getLsv_userdetails().getUserID();
        // Every check must pass for the request to go out; with no connected network the method
        // shows nothing and makes no request.
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    if (activeNetworkInfo.isConnected()) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(ClassesCreated.this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                        }
                        progressDialog.show();

                        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        // The third argument is always sent as an empty string.
                        Call<ClassCreatedModel> call = getDataService.getClassList(loggedInUserId, proUserId, "");
                        call.enqueue(new Callback<ClassCreatedModel>() {
                            @Override
                            public void onResponse(Call<ClassCreatedModel> call, Response<ClassCreatedModel> response) {
                                if (response.body() != null) {
                                    // A non-empty list becomes the new adapter's data; the list
                                    // itself is never reused, since each reply builds its own
                                    // ArrayList.
                                    if (response.body().getControlsData().getClassList().length > 0) {
                                        progressDialog.dismiss();
                                        classLists = new ArrayList<>();
                                        classLists.addAll(Arrays.asList(response.body().getControlsData().getClassList()));
                                        ClassCreatedAdapter adapter = new ClassCreatedAdapter(classLists);
                                        classsCreatedRecyclerView.setAdapter(adapter);
                                    } else {
                                        // An empty reply still installs an empty adapter, so rows
                                        // from an earlier load disappear, for example after
                                        // leaving the only listed class, and the user is told
                                        // there are no classes.
                                        progressDialog.dismiss();
                                        classLists=new ArrayList<>();
                                        MyUtility.gimmeToastMessage(ClassesCreated.this,"no classes");
                                        ClassCreatedAdapter adapter = new ClassCreatedAdapter(classLists);
                                        classsCreatedRecyclerView.setAdapter(adapter);
                                    }
                                } else if (response.errorBody() != null) {
                                    progressDialog.dismiss();
                                    try {
                                        MyUtility.gimmeToastMessage(ClassesCreated.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ClassCreatedModel> call, Throwable t) {
                                progressDialog.dismiss();
                                // Only a socket timeout, detected from the throwable's text,
                                // offers a retry; both dialog buttons go to mdialog_Retry_submit,
                                // which reloads on Yes and closes on No.
                                if (t.toString().contains("java.net.SocketTimeoutException")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ClassesCreated.this);
                                    builder.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                    builder.setPositiveButton("Yes", mdialog_Retry_submit).setNegativeButton("No", mdialog_Retry_submit).show();

                                } else {
                                    // Any other failure shows the throwable's own text as a long
                                    // toast.
                                    Toast.makeText(ClassesCreated.this, t.toString(), Toast.LENGTH_LONG).show();
                                }

                            }


                        });
                    }
                }
            }
        }
    }

    /**
     * Details of the class whose Enroll button was tapped last, written in the click handler
     * before the enroll request is sent and read later in onRequestPermissionsResult to build the
     * calendar event. A second tap before the permission result overwrites them.
     */
    private Date classStartTime;
    private Date classEndTime;
    private String classtitle;
    private String classSubject;
    private String zoomUrl;

    /**
     * Binds each ClassList entry to a row and owns the enroll, leave and review actions for that
     * row. The activity creates a new instance on every successful load instead of updating an
     * existing one.
     */
    class ClassCreatedAdapter extends RecyclerView.Adapter<ClassCreatedAdapter.ClassCreatedHolder> {
        /**
         * The list passed in is kept as is; getItemCount and onBindViewHolder read from it.
         */
        ArrayList<ClassList> classLists;

        public ClassCreatedAdapter(ArrayList<ClassList> classLists) {
            this.classLists = classLists;
        }

        @NonNull
        @Override
        public ClassCreatedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ClassesCreated.this).inflate(R.layout.class_created_adapter, parent, false);
            ClassCreatedHolder classCreatedHolder = new ClassCreatedHolder(view);
            return classCreatedHolder;
        }

        /**
         * Scratch values for the row being bound, kept as adapter fields rather than locals, so
         * every bind overwrites what the previous row left behind.
         */
        private String createdclassdate;
        private String classcreated;

        Date date, dateCompareOne, strDate;
        Date createdDate, classEndDate;
        private String stringClassEndDate;

        private Date classDate;

        String dateformat = "MMM dd, yyyy";
        /**
         * Formats the parsed start date into classcreated; it uses English month names whatever
         * the device language.
         */
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        ArrayList<CategoryList> subjectLists = new ArrayList<>();
        ArrayList<SubCategoryList> subSubjectLists;
        String subjectName = "";
        String subSubjectName = "";

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ClassCreatedHolder holder, int position) {
            ClassList classList = classLists.get(position);
            holder.name.setText(classList.getFullname());
            if (classList.getProfileURL() != null) {
                // Asks for the small thumbnail instead of the full image by rewriting the path, so
                // a URL ending in /actualimages/pic.jpg becomes /thumbnails/sm-pic.jpg; URLs
                // without that segment are loaded unchanged.
                String replace = classList.getProfileURL().replace("/actualimages/", "/thumbnails/sm-");
                Glide.with(ClassesCreated.this)
                        .asBitmap()
                        .load(replace)
                        .thumbnail(0.5f)
                        .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .centerCrop()
                        .into(new BitmapImageViewTarget(holder.profile) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(12f);
                                holder.profile.setImageDrawable(circularBitmapDrawable);

                            }
                        });


            } else {
                // Clearing the view cancels any load still pending from the entry this recycled
                // row showed earlier, so a late image cannot replace the placeholder.
                Glide.with(ClassesCreated.this).clear(holder.profile);
                holder.profile.setImageResource(R.drawable.profileavatar);
            }
            holder.title.setText(classList.getTitle());

            // The server may send the literal text "null" for a missing subject, which is treated
            // like an empty one. In that case the subject view's text is cleared here.
            if (classList.getSubjectTitle() != null && !classList.getSubjectTitle().isEmpty() && !classList.getSubjectTitle().equals("null")) {
                subjectName = classList.getSubjectTitle();
                holder.subject.setText(subjectName);
            } else {
                holder.subject.setText("");
            }

            // The server's start time has no zone marker, so this pattern only reads its fields;
            // the date shown comes from MyUtility.convertUtcToLocalDate.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            createdclassdate=classList.getUTC_ClassStartDatetime();
            try {
                classDate=simpleDateFormat.parse(createdclassdate);
                classcreated=sdf.format(classDate);
                holder.date.setText(MyUtility.convertUtcToLocalDate(classList.getUTC_ClassStartDatetime()));
                // strDate is the local calendar day of the start at midnight, built by formatting
                // the UTC start as dd/MM/yyyy in the device zone and parsing it back; the expiry
                // test below compares against it.
                strDate= new SimpleDateFormat("dd/MM/yyyy").parse(convertUtcToLocalDate(classList.getUTC_ClassStartDatetime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The local start and end times are joined with a single colon into one label.
            holder.time.setText(MyUtility.convertUtcToLocaltime(classList.getUTC_ClassStartDatetime()) + ":" + MyUtility.convertUtcToLocaltime(classList.getUTC_ClassEndDatetime()));
            holder.points.setText(classList.getPay_points());
            holder.attendees.setText(classList.getNum_Subscribed());

            // A shared type of 1 is public; every other value, including 0, is labelled private.
            if (classList.getSharedType() == 1) {
                holder.ispublic_private.setText(" Public");
            } else {
                holder.ispublic_private.setText(" Private");
            }

            // The button label doubles as the enrollment state; the click handler reads it back
            // rather than asking the entry.
            if (classList.isSubcribed()) {
                holder.subscribe.setText("UnEnroll");
            } else {
                holder.subscribe.setText("Enroll");
            }
            // Only person type 1 sees the button, and the expiry check below may hide it again for
            // ended classes.
            if (UserType==1){
                holder.subscribe.setVisibility(View.VISIBLE);
            }else {
                holder.subscribe.setVisibility(View.GONE);
            }
                holder.subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label set above decides the action, compared without case, so Enroll
                        // sends a subscribe request and UnEnroll sends an unsubscribe request.
                        if (holder.subscribe.getText().toString().equalsIgnoreCase("Enroll")) {
                            String startTimeString=MyUtility.convertUtcToLocalTimeminutes(classList.getUTC_ClassStartDatetime());
                            String endTimeString=MyUtility.convertUtcToLocalTimeminutes(classList.getUTC_ClassEndDatetime());
                            // The local times from MyUtility.convertUtcToLocalTimeminutes must
                            // match this pattern; if either fails to parse, the matching date
                            // stays null and is still passed on.
                            SimpleDateFormat DateFor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date convertedstartDate = null,convertedendDate=null;
                            try {
                                convertedstartDate = DateFor.parse(startTimeString);
                                convertedendDate=DateFor.parse(endTimeString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // These go to activity fields because onRequestPermissionsResult,
                            // which adds the calendar event, has no access to this row.
                            classStartTime = convertedstartDate;
                            classEndTime = convertedendDate;
                            classtitle=classList.getTitle();
                            classSubject = classList.getSubjectTitle();
                            zoomUrl=classList.getHostURL();

                            sendSubScriberequest(classList.getClass_id(), classList.getCourseID(),position,classtitle,classSubject,classStartTime,classEndTime,zoomUrl);
                        } else {

                            // Leaving passes the title so a calendar event with that title can be
                            // removed after the server confirms.
                            sendUnSubscriberequest(classList.getTitle(),classList.getClass_id(), position);
                        }
                    }
                });

                // Current moment, used for the past-day test when the class is not today.
                Date c = Calendar.getInstance().getTime();

                SimpleDateFormat Date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                stringClassEndDate = classList.getUTC_ClassEndDatetime();
                try {
                    classEndDate = Date.parse(stringClassEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal2 = Calendar.getInstance();
                // Three cases: a class today ends when the current time of day passes its local
                // end time, a class on an earlier day has ended, and a later day has not. Ended
                // classes show the expired marker and reviews link and hide the button.
                if (DateUtils.isToday(strDate)) {
                    Calendar calendar = Calendar.getInstance();

                    int hours = calendar.get(Calendar.HOUR_OF_DAY);
                    int mins = calendar.get(Calendar.MINUTE);

                    // For today's classes only the time of day decides whether the class is over
                    date = parseDate(hours + ":" + mins);
                    // Both sides are parsed by parseDate with the HH:mm pattern, so both fall on
                    // the same base day and only the clock time counts. For example, now 14:05
                    // against an end of 13:30 marks the class as ended; a value that fails to
                    // parse becomes Date(0).
                    Date expiredate = parseDate(convertUtcToLocaltime(classList.getUTC_ClassEndDatetime()));
                    dateCompareOne = expiredate;
                    if (date.after(dateCompareOne)) {
                        holder.expired.setVisibility(View.VISIBLE);
                        holder.reviews.setVisibility(View.VISIBLE);
                        holder.subscribe.setVisibility(View.GONE);
                    } else {
                        holder.expired.setVisibility(View.GONE);
                        holder.reviews.setVisibility(View.GONE);
                    }
                } else if (c.after(strDate)) {
                    holder.expired.setVisibility(View.VISIBLE);
                    holder.reviews.setVisibility(View.VISIBLE);
                    holder.subscribe.setVisibility(View.GONE);
                } else {
                    holder.expired.setVisibility(View.GONE);
                    holder.reviews.setVisibility(View.GONE);

                }
                // The tutor's id, not the class id, is what the reviews screen receives.
                String tutorUserId=classList.getUserid();
                holder.reviews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();
                        args.putString("UserId", tutorUserId);
                        ClassReviewFragment fragment = new ClassReviewFragment();
                        fragment.setArguments(args);
                        // The intent carries the same bundle as the fragment, so
                        // RatingsAndReviewActivity gets the tutor id under "UserId".
                        Intent intent = new Intent(ClassesCreated.this, RatingsAndReviewActivity.class);
                        intent.putExtras(args);
                        startActivity(intent);
                    }
                });
            }





        /**
         * Reads the server time as UTC and returns its calendar day in the device zone as
         * dd/MM/yyyy. For example 22:30 UTC in a zone two hours ahead lands on the next day.
         * Returns null when the text cannot be parsed.
         */
        public String convertUtcToLocalDate(String timeString) {
            String localDate = null;
            SimpleDateFormat utcTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat localTime = new SimpleDateFormat("dd/MM/yyyy");
            utcTime.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date;
            try {
                date = utcTime.parse(timeString);
                utcTime.setTimeZone(TimeZone.getDefault());
                // The output format uses the device default zone, which is what moves the UTC
                // instant onto the local day.
                localDate = localTime.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return localDate;
        }

        /**
         * Reads the server time as UTC and returns the device-local clock time as HH:mm, for
         * example 08:00 UTC becomes 10:00 in a zone two hours ahead; returns null when the text
         * cannot be parsed.
         */
        String convertUtcToLocaltime(String timeString)

        {
            String localTime = null;
            SimpleDateFormat utcTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
            utcTime.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date;
            try {
                date = utcTime.parse(timeString);

                utcTime.setTimeZone(TimeZone.getDefault());
                localTime = formatTime.format(date);


            } catch (ParseException e) {
                e.printStackTrace();

            }

            return localTime;
        }

        /**
         * One formatter shared by every parseDate call; parsing only hours and minutes gives dates
         * on the same base day, which is what makes the time-of-day comparison in onBindViewHolder
         * work.
         */
        SimpleDateFormat inputParser = new SimpleDateFormat("HH:mm");

        /**
         * Turns an hour and minute string into a Date on the formatter's base day; input such as
         * 14:5, built from unpadded minutes, still parses. Unreadable or null text gives Date(0),
         * the earliest time on that scale, rather than an exception.
         */
        private Date parseDate(String date) {
            try {
                return inputParser.parse(date);
            } catch (java.text.ParseException e) {
                return new Date(0);
            }
        }

        /**
         * Posts a leave request for the class and, on any reply with a body, shows the server
         * message, removes the matching calendar event if allowed and reloads the list. Like
         * getClassList, it silently does nothing without a connected network.
         */
        private void sendUnSubscriberequest(String title, int classid, int position) {
            if (getApplicationContext() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        if (activeNetworkInfo.isConnected()) {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(ClassesCreated.this);
                                progressDialog.setMessage("Please Wait");
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(false);
                            }
                            progressDialog.show();
                            GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                            Call<JsonObject> call = getDataService.unsubscribe_class("application/json", loggedInUserId, classid, "");
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    progressDialog.dismiss();
                                    if (response.body() != null) {
                                        Toast.makeText(ClassesCreated.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                                        // Both calendar permissions must already be granted;
                                        // leaving never asks for them, so without them the event
                                        // stays in the calendar.
                                        if (CalendarHelper.checkWriteExternalPermission(ClassesCreated.this, Manifest.permission.WRITE_CALENDAR)) {
                                            if (CalendarHelper.checkWriteExternalPermission(ClassesCreated.this, Manifest.permission.READ_CALENDAR)) {
                                                CalendarHelper.deleteEvent(ClassesCreated.this, title);
                                            }
                                        }
                                        // Reloading rebuilds the whole adapter, so the button
                                        // label flips back to Enroll from the server's data and
                                        // not from this row.
                                        getClassList();
                                    } else if (response.errorBody() != null) {
                                        try {
                                            MyUtility.gimmeToastMessage(ClassesCreated.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    progressDialog.dismiss();
                                    Toast.makeText(ClassesCreated.this, t.toString(), Toast.LENGTH_LONG).show();
                                    // A failed request also reloads, so the list reflects whatever
                                    // state the server actually holds.
                                    getClassList();
                                }
                            });
                        }
                    }
                }
            }

        }

        /**
         * Posts an enroll request for the class and course, reloads the list on any reply with a
         * body, and asks for calendar permissions when the server message is "success". The event
         * itself is added in onRequestPermissionsResult from the activity fields set by the click
         * handler.
         */
        private void sendSubScriberequest(int classid, String courseId, int position, String classtitle, String classSubject, Date classStartTime, Date classEndTime, String zoomUrl) {
            if (getApplicationContext() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        if (activeNetworkInfo.isConnected()) {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(ClassesCreated.this);
                                progressDialog.setMessage("Please Wait");
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(false);
                            }
                            progressDialog.show();
                            GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                            Call<JsonObject> call = getDataService.subscribe_class("application/json", loggedInUserId, classid, courseId);
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    progressDialog.dismiss();
                                    if (response.body() != null) {
                                        Toast.makeText(ClassesCreated.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                                        // The reload starts before the permission prompt, so the
                                        // list refreshes while the dialog is shown.
                                        getClassList();
                                        // Any other message, such as a refusal text from the
                                        // server, is only shown as a toast and no calendar event
                                        // is created.
                                        if (response.body().get("message").getAsString().equalsIgnoreCase("success")) {
                                            ActivityCompat.requestPermissions(ClassesCreated.this,
                                                    new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, MY_PERMISSIONS_REQUEST_WRITE_CALENDAR);
                                        }
                                    } else if (response.errorBody() != null) {
                                        try {
                                            MyUtility.gimmeToastMessage(ClassesCreated.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    progressDialog.dismiss();
                                    // Unlike leaving, a failed enroll does not reload, so the row
                                    // keeps its Enroll label.
                                    Toast.makeText(ClassesCreated.this, t.toString(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Count comes from the adapter's own list, so an empty reply yields zero rows.
            return classLists.size();
        }

        /**
         * Looks up the row's views once per inflated row so each bind reuses them instead of
         * searching the layout again.
         */
        public class ClassCreatedHolder extends RecyclerView.ViewHolder {
            TextView name, title, subject, sub_category, time, date, points, attendees, ispublic_private, reviews;
            TextView timeZone;
            ImageView profile;
            Button subscribe;
            Button expired;

            public ClassCreatedHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.user_name);
                profile = itemView.findViewById(R.id.user_profile);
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
                reviews = itemView.findViewById(R.id.reviews_count);
            }
        }
    }

    /**
     * Handles the answer to the calendar prompt raised after a successful enroll. Android still
     * calls back with granted results when both permissions were granted earlier, so the event is
     * added then as well.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_CALENDAR: {
                // Only the first result, for WRITE_CALENDAR, is checked; an empty result array, as
                // when the prompt is interrupted, adds nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int calendarId = CalendarHelper.getCalendarId(ClassesCreated.this);
                    // The event uses the title, subject, host link and times last stored by an
                    // Enroll click, so it describes the most recently tapped class, and its
                    // description is the subject prefixed with "Created On ".
                    CalendarHelper.addEvent(ClassesCreated.this, classtitle, "Created On " + classSubject, zoomUrl, classStartTime, classEndTime, false, true, calendarId, 10);
                }
            }
        }
    }

    /**
     * Shared by the retry dialog shown after a list request times out: Yes runs getClassList
     * again, No just closes the dialog, and any other button is ignored.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            switch (whichButton) {
                case DialogInterface.BUTTON_POSITIVE:
                    getClassList();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

}
