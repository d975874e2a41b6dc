/*
 * Lists online classes fetched from the server for the signed-in user, and lets the user enroll in
 * or leave each class; a successful enrollment also adds a device calendar event with a reminder.
 * Control runs onCreate, then init, then sendRequestToServer, which builds a ClassAdapter whose
 * rows carry Enroll/UnEnroll buttons. An Enroll click first stores the class title, subject and
 * times in activity fields and then calls the server. A "success" reply asks for calendar
 * permission with request code 1, and onRequestPermissionsResult reads those stored fields to call
 * addEvent. The "FreeOnlineClasses" preference is reset to 0 on each create and set to 1 when the
 * user moves on.
 */
package com.selvitix.ltw.learnteachworld.postsignup;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarHelper;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.RequestClassActivity;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MovableFloatingActionButton;
import com.selvitix.ltw.utility.MyUtility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity fields are shared between the adapter's callbacks and the permission callback;
 * classtitle, classSubject, classStartTime and classEndTime hold the class from the most recent
 * Enroll click.
 */
public class FreeOnlineClassesActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    TextView next;
    private String userId;
    ClassAdapter classAdapter;
    JsonArray jArray_classList=new JsonArray();
    ShimmerFrameLayout shimmerFrameLayout;
    MovableFloatingActionButton fab;
    private String classtitle;
    private String classSubject;
    private ProgressDialog progressDialog;
    /**
     * Both Date fields stay null if parsing the converted class times failed in the Enroll
     * handler.
     */
    private Date classEndTime;
    private Date classStartTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preference is written as 0 after init has started the list request, so a later write
        // of 1 from the Next button or an enrollment reply marks that this screen has been passed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_online_classes);
        init();
        MyUtility.savePreferences("FreeOnlineClasses",0,FreeOnlineClassesActivity.this);
    }

    /**
     * Writes an int into the "LTW" private preferences file; apply() persists it asynchronously,
     * so a read right after sees the in-memory value.
     */
    public void savePreferences(String key, int value) {
        SharedPreferences sp = this.getSharedPreferences("LTW",
                MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.apply();
    }


    /**
     * Binds views, starts the loading shimmer, reads the user id, wires both buttons and fires the
     * first list request.
     */
    private void init(){
        recyclerView=findViewById(R.id.recyclerview_onlineclass);
        next=findViewById(R.id.next_page);
        fab=findViewById(R.id.fab);
        shimmerFrameLayout=findViewById(R.id.shimmer_layout_available_class);
        // The shimmer stays visible until a response or failure arrives; if there is no connection
        // no request is sent and it keeps running.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        // userId must be read before sendRequestToServer below, because every request sends it.
        userId=MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The floating button opens the class request screen and leaves this activity on
                // the back stack.
                Intent intent=new Intent(FreeOnlineClassesActivity.this,RequestClassActivity.class);
                startActivity(intent);
            }
        });
        // The same params object is read and set back on the button without changes.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fab.getLayoutParams();
        fab.setLayoutParams(params);
        sendRequestToServer();
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next opens the dashboard without finishing this activity, then records 1 so the
                // step counts as done.
                Intent intent=new Intent(FreeOnlineClassesActivity.this, DashboardActivity.class);
                startActivity(intent);
                MyUtility.savePreferences("FreeOnlineClasses",1,FreeOnlineClassesActivity.this);
            }
        });
    }

    /**
     * Loads the class list for userId and swaps in a fresh adapter; the same method is called
     * again after each enroll or unenroll to refresh the rows. Nothing is sent unless an active
     * network reports itself connected.
     */
    private void sendRequestToServer() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null)
                if (networkInfo.isConnected()) {
                    RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).getOnlineClassesList("application/json",userId).enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            if (response.body()!= null) {

                                // The reply is expected to hold ControlsData.ClassList; the field
                                // is replaced, so the old array is dropped on every refresh.
                                jArray_classList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
                                // An empty list sends the user straight to the dashboard; this
                                // activity is not finished.
                                if (jArray_classList.size()==0)
                                {
                                    Intent intent=new Intent(FreeOnlineClassesActivity.this,DashboardActivity.class);
                                    startActivity(intent);
                                }else {
                                    // A new adapter per response means a refresh rebuilds every
                                    // row from the latest server data.
                                    classAdapter= new ClassAdapter(FreeOnlineClassesActivity.this, jArray_classList);
                                    recyclerView.setAdapter(classAdapter);
                                }

                            }else if (response.errorBody() != null) {
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                try {
                                    // A 401 reply reissues the same request at once, with no delay
                                    // or retry count.
                                    if (response.code()==401){
                                        sendRequestToServer();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // On a network failure only the shimmer is hidden; no message is shown
                            // and the list stays as it was.
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                        }
                    });
                }
        }
    }


    /**
     * Binds each JSON class object to an item_class row and sends enroll/unenroll calls for that
     * row. The adapter keeps its own reference to the array it was built with.
     */
    class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ClassHolder> {

        Context context;
        JsonArray jArray_classList;
        String subjectName="";
        ArrayList<SubCategoryList> subSubjectLists;
        ArrayList<CategoryList> subjectLists=new ArrayList<>();
        String subSubjectName="";
        private String classcreated;
        private Date classDate;
        /**
         * Pattern for day, full English month name and four-digit year; sdf formats with it in
         * English whatever the device locale.
         */
        String dateformat = "dd MMMM yyyy";
        private String createdclassdate;
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        /**
         * Stores the array reference as given; the activity sets a new adapter on refresh instead
         * of changing this one.
         */
        public ClassAdapter(Context context, JsonArray jsonArray) {
            this.context = context;
            this.jArray_classList=jsonArray;
        }

        @NonNull
        @Override
        public ClassHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_class, parent, false);
            return new ClassHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ClassHolder holder, final int position) {

            // Every key read below must exist in the object; Gson's get returns null for a missing
            // key, and the following call would then throw.
            final JsonObject listclass=jArray_classList.get(position).getAsJsonObject();
            holder.username.setText(listclass.get("fullname").getAsString());

            // set Rating
            float rating = listclass.get("Rating").getAsFloat();
            // A rating of exactly 0 is shown as 2.5 stars; for example, Rating 0 shows 2.5 and
            // Rating 4.0 shows 4.0.
            if (rating != 0.0){
                holder.ratingBar.setRating(rating);
            }else {
                holder.ratingBar.setRating((float) 2.5);
            }

            // set Profile Image

            String profile_image;
            if (!listclass.get("profileURL").isJsonNull()){
                // Loads a small thumbnail instead of the full image by rewriting the path, e.g.
                // ".../actualimages/p.png" becomes ".../thumbnails/sm-p.png".
                profile_image = listclass.get("profileURL").getAsString().replace("/actualimages/","/thumbnails/sm-");
                // Glide decodes to a bitmap at 200x200, center-cropped, caches both source and
                // result on disk, and shows the avatar placeholder while loading.
                Glide.with(context)
                        .asBitmap()
                        .load(profile_image)
                        .thumbnail(0.5f)
                        .apply(new RequestOptions()
                                .override(200, 200)
                                .centerCrop()
                                .placeholder(R.drawable.profileavatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                        .into(new BitmapImageViewTarget(holder.userProfile) {
                            @Override
                            protected void setResource(Bitmap resource) {

                                // Wraps the loaded bitmap so it can be drawn with rounded corners
                                // instead of being set directly.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);

                                // The radius is 12 pixels on the bitmap, not density-scaled.
                                circularBitmapDrawable.setCornerRadius(12);
                                holder.userProfile.setImageDrawable(circularBitmapDrawable);
                            }
                        });

            } else {
                // Clearing cancels any load still pending from a previous binding of this recycled
                // view, so a late image cannot replace the avatar.
                Glide.with(context).clear(holder.userProfile);
                holder.userProfile.setImageResource(R.drawable.profileavatar);
            }

            holder.title.setText(listclass.get("title").getAsString());
            String timezone;
            timezone = MyUtility.getTimeZoneShortName();
            // Shows local start and end times separated by a hyphen, followed by the device's
            // short time zone name in parentheses.
            holder.classtime.setText(MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassStartDatetime").getAsString())+"-"+MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassEndDatetime").getAsString())+" ( "+timezone+" ) ");
            holder.classateendeedCount.setText(listclass.get("num_Subscribed").getAsInt()+"");
            // JsonElement.toString() prints a JSON null as the text null, so the comparison with
            // "null" is what screens out a null subject; an empty JSON string is still printed
            // with its quotes and passes.
            if (listclass.get("SubjectTitle").toString()!= null && !listclass.get("SubjectTitle").toString().isEmpty() && !listclass.get("SubjectTitle").toString().equals("null")) {
                subjectName = listclass.get("SubjectTitle").getAsString();
                holder.subject.setText(subjectName);
            } else {
                holder.subject.setText("");
            }
            // This pattern has no zone, so the server's UTC text is parsed as if it were
            // device-local time; classDate and classcreated hold that result, while the shown date
            // comes from MyUtility.convertUtcToLocalDate.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            createdclassdate = listclass.get("UTC_ClassStartDatetime").getAsString();

            // If parsing fails the date text is not set, so a recycled row keeps the date it
            // showed before.
            try {
                classDate = dateFormat.parse(createdclassdate);
                classcreated=sdf.format(classDate);
                holder.classdate.setText(MyUtility.convertUtcToLocalDate(listclass.get("UTC_ClassStartDatetime").getAsString()));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // SharedType "1" means public; any other value, including "0", shows Private.
            if (listclass.get("SharedType").getAsString().equalsIgnoreCase("1")){
                holder.puborprivate.setText(" Public");
            }else {
                holder.puborprivate.setText(" Private");
            }
            // The button label is the enrollment state: the click handler below branches on this
            // text, not on the JSON flag.
            if (listclass.get("isSubcribed").getAsBoolean()){
                holder.subscribe.setText("UnEnroll");
            }else {
                holder.subscribe.setText("Enroll");
            }

            // Grades uses the same toString check as SubjectTitle to screen out JSON null.
            if (listclass.get("Grades").toString()!= null && !listclass.get("Grades").toString().isEmpty() && !listclass.get("Grades").toString().equals("null")) {
                holder.grades.setText(listclass.get("Grades").getAsString());
            } else {
                holder.grades.setText("");
            }

            // Pay_points arrives as a string and must parse as an int; for example "0" shows green
            // "Free", and "25" shows "25" in the primary color.
            int price = Integer.parseInt(listclass.get("Pay_points").getAsString());
            if (price == 0){
                holder.points.setText("Free");
                holder.points.setTextColor(context.getResources().getColor(R.color.color_green_qb));
            }else {
                holder.points.setText(String.valueOf(price));
                holder.points.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
            holder.subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enroll path: start and end are converted to local "yyyy-MM-dd HH:mm:ss" text
                    // and parsed back into Dates for the calendar event.
                    if (holder.subscribe.getText().toString().equalsIgnoreCase("Enroll")){
                        String classstart= MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString());
                        String classend=MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassEndDatetime").getAsString());
                        Date date = null;
                        Date datee = null;
                        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            // A parse failure leaves the matching Date null, and it is still
                            // stored and passed on.
                            date= simpleDateFormat.parse(classstart);
                            datee=simpleDateFormat.parse(classend);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // These go into activity fields because the permission result that creates
                        // the calendar event arrives later, in a separate callback with no access
                        // to this row.
                        classStartTime=date;
                        classEndTime=datee;
                        classtitle=listclass.get("title").getAsString();
                        // A JSON null subject becomes an empty string, so the event description
                        // then reads "Created On ".
                        classSubject = listclass.get("SubjectTitle").isJsonNull() ? "" : listclass.get("SubjectTitle").getAsString();
                        sendSubScriberequest(listclass.get("Class_id").getAsInt(),listclass.get("CourseID").getAsString(),position,classtitle,classSubject,classStartTime,classEndTime);

                    }else {

                        // The title is passed so the unenroll reply can delete the calendar event
                        // with that title.
                        sendUnSubscriberequest(listclass.get("title").getAsString(),listclass.get("Class_id").getAsInt(),listclass.get("CourseID").getAsString());

                    }
                }
            });
        }

        /**
         * Sends the enroll call for one class under a non-cancelable progress dialog. Offline, it
         * returns without any feedback.
         */
        private void sendSubScriberequest(int classId,String courseId, final int position, String title, String subject, Date classStartTime, Date classEndTime) {
            if (getApplicationContext() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) FreeOnlineClassesActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null)
                        if (networkInfo.isConnected()) {
                            // One dialog is created lazily and reused by both enroll and unenroll
                            // calls.
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(FreeOnlineClassesActivity.this);
                                progressDialog.setMessage("Please Wait");
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(false);
                            }
                            progressDialog.show();
                            RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                                    .subscribe_class("application/json", userId, classId,courseId).enqueue(new retrofit2.Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    progressDialog.dismiss();

                                    if (response.body() != null) {
                                        // The server's message is shown as is, whatever it says.
                                        Toast.makeText(FreeOnlineClassesActivity.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                                        // Only a message equal to "success", ignoring case, starts
                                        // the calendar step; request code 1 routes the result to
                                        // onRequestPermissionsResult.
                                        if (response.body().get("message").getAsString().equalsIgnoreCase("success")){
                                            // if successfully enrolled, ask for calendar access; the reminder event is created once it is granted
                                            ActivityCompat.requestPermissions(FreeOnlineClassesActivity.this,new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR},1);
                                        }
                                        // The list is reloaded after any reply with a body, so the
                                        // row label flips to UnEnroll if the server now reports
                                        // the class as subscribed.
                                        sendRequestToServer();
                                        // Any reply with a body marks this screen as done, even
                                        // when the message was not "success".
                                        MyUtility.savePreferences("FreeOnlineClasses",1,FreeOnlineClassesActivity.this);

                                    } else if (response.errorBody() != null) {
                                        try {
                                            // The error body can be read only once;
                                            // giveErrorMessage gets its text, and any exception
                                            // here is only logged.
                                            MyUtility.gimmeToastMessage(FreeOnlineClassesActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    // The dialog is dismissed on failure and no message is shown.
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        }
                }
            }
        }

        /**
         * Sends the unenroll call for one class, with the same connectivity check and shared
         * dialog as the enroll call.
         */
        private void sendUnSubscriberequest(String classtitle,int class_id, String courseId) {
            if (getApplicationContext() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) FreeOnlineClassesActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null)
                        if (networkInfo.isConnected()) {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(FreeOnlineClassesActivity.this);
                                progressDialog.setMessage("Please Wait");
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(false);
                            }
                            progressDialog.show();
                            RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                                    .unsubscribe_class("application/json", userId, class_id,courseId).enqueue(new retrofit2.Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    progressDialog.dismiss();

                                    if (response.body() != null) {
                                        Toast.makeText(FreeOnlineClassesActivity.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                                        // delete event from device calendar
                                        if (CalendarHelper.checkWriteExternalPermission(FreeOnlineClassesActivity.this, Manifest.permission.WRITE_CALENDAR) && CalendarHelper.checkWriteExternalPermission(FreeOnlineClassesActivity.this, Manifest.permission.READ_CALENDAR)) {
                                            CalendarHelper.deleteEvent(FreeOnlineClassesActivity.this,classtitle);
                                        }
                                        // Reloads the list so the row label returns to Enroll.
                                        sendRequestToServer();

                                    } else if (response.errorBody() != null) {
                                        try {
                                            MyUtility.gimmeToastMessage(FreeOnlineClassesActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Row count follows the array this adapter was built with.
            return jArray_classList.size();
        }

        /**
         * Looks up each row's views once per inflated view so binding does not repeat findViewById
         * calls.
         */
        public class ClassHolder extends RecyclerView.ViewHolder{

            TextView title, subject, subCategory, classdate, classtime, classateendeedCount,
                    subscribe,puborprivate,grades,username;
            LinearLayout publiceditLayout,userNameProfileLayout;

            TextView showTime;
            ImageView userProfile;
            RatingBar ratingBar;
            TextView points;
            public ClassHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.titletext);
                subject = itemView.findViewById(R.id.subjecttext);
                subCategory = itemView.findViewById(R.id.subCategorytext);
                classdate = itemView.findViewById(R.id.datetext);
                classtime = itemView.findViewById(R.id.timetext);
                classateendeedCount = itemView.findViewById(R.id.attendeescounttext);
                subscribe=itemView.findViewById(R.id.subscribe_online_class);
                puborprivate=itemView.findViewById(R.id.ispublic_private);
                grades=itemView.findViewById(R.id.grades);
                username=itemView.findViewById(R.id.user_name);
                userProfile = itemView.findViewById(R.id.user_profile);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                points = itemView.findViewById(R.id.pointstext);
            }
        }
    }
    /**
     * Handles only request code 1, which is sent after a successful enrollment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first result is checked, which is WRITE_CALENDAR because it comes first
                // in the requested array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int calendarId = getCalendarId(FreeOnlineClassesActivity.this);
                    // Uses the class stored by the last Enroll click, with a 10-minute reminder,
                    // timed (not all-day) and with an alarm.
                    addEvent(classtitle,"Created On "+classSubject,"Somewhere",classStartTime,classEndTime,false,true,calendarId,10);

                }

                break;
        }
    }
    /**
     * Inserts one event and one reminder row through the calendar provider; WRITE_CALENDAR must be
     * granted first.
     */
    public void addEvent(String title, String description, String location, Date classStartTime, Date classEndTime,
                         boolean allDay, boolean hasAlarm, int calendarId, int reminderTime) {

        ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();

        // Each Date is run through a Calendar only to get epoch milliseconds; a null Date makes
        // setTime throw here.
        Calendar cal1 = Calendar.getInstance();
        Date date1 = classStartTime;
        cal1.setTime(date1);


        Calendar cal2 = Calendar.getInstance();
        Date date2 = classEndTime;
        cal2.setTime(date2);

        values.put(CalendarContract.Events.DTSTART, cal1.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, cal2.getTimeInMillis());
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.CALENDAR_ID,calendarId);
        // The provider requires an event time zone for timed events, so the device default zone ID
        // is used.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.ALL_DAY, allDay);
        values.put(CalendarContract.Events.HAS_ALARM, hasAlarm);
        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        // The returned URI ends with the new event's row id, which links the reminder to this
        // event.
        long eventID = Long.parseLong(uri.getLastPathSegment());

        // reminder insert
        ContentValues reminders = new ContentValues();
        reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
        // METHOD_ALERT fires a notification MINUTES before DTSTART; for example, reminderTime 10
        // alerts ten minutes before the class starts.
        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        reminders.put(CalendarContract.Reminders.MINUTES, reminderTime);

        cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
        Toast.makeText(FreeOnlineClassesActivity.this, "Synced class to Device Calendar",Toast.LENGTH_LONG).show();
    }

    /**
     * Picks the calendar to write to: the first row with isPrimary "1", or else the id of the last
     * row read, or 1 when the query returns no rows.
     */
    private int getCalendarId(Context context){
        // Column order matters: index 0 is _id, index 2 the display name and index 4 isPrimary.
        String projection[] = { "_id", "account_name", "calendar_displayName", "ownerAccount", "isPrimary"};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection, null,null, null);
        if (cursor.moveToFirst()) {
            String calName;
            long calID;
            String calPrimary;

            do {
                calName = cursor.getString(2);
                calID = cursor.getLong(0);
                calPrimary = cursor.getString(4);
                // isPrimary is read as text, so only the string "1" counts as primary.
                if ("1".equals(calPrimary)){
                    cursor.close();
                    return (int) calID;
                }else
                    Log.e("Calendar Id : ",calID+" : "+calName+" : "+calPrimary);
            }while (cursor.moveToNext());
            cursor.close();
            // After the loop, calID holds the last row's id; for example, rows with ids 3 and 5,
            // both non-primary, return 5.
            return (int) calID;
        }
        cursor.close();
        // With no calendars, 1 is returned.
        return 1;
    }
}
