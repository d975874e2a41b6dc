/*
 * Binds a JSON array of scheduled classes to card rows in a RecyclerView and handles the join,
 * whiteboard, enroll and unenroll buttons on each card. onBindViewHolder reads each class object
 * and converts its UTC start and end times to local form through MyUtility. It uses the
 * subscription flag and two time values to decide which buttons show and what the enroll button
 * says. Button clicks start Retrofit calls whose callbacks show toasts or dialogs, add or delete a
 * device calendar event, and ask the hosting CalendarForCourses activity or CalendarCourseFragment
 * to reload classes. The fields userId, fromWhere, progressDialog and classStartTime through
 * zoomUrl are shared by all rows and are overwritten on each bind or click.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarHelper;
import com.selvitix.ltw.learnteachworld.MyClass.courses.CalendarCourseFragment;
import com.selvitix.ltw.learnteachworld.MyClass.courses.CalendarForCourses;
import com.selvitix.ltw.learnteachworld.payments.BuyPointsPayment;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.AnswerActivityWhiteBoard;
import com.selvitix.ltw.utility.MyUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseEventAdapter extends RecyclerView.Adapter<CourseEventAdapter.ClassEventsHolder> {

    Context context;
    JsonArray jsonArray;
    String subjectName = "";
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    /**
     * Static, so one list of class ids is shared by every adapter instance. Each join click
     * replaces it with the list that MyUtility.getClassIdList reads under the key ClassIdList.
     */
    public static ArrayList<String> classIdArray = new ArrayList<>();
    ArrayList<ArrayList<JsonObject>> finalList = new ArrayList<>();
    String userId;
    /**
     * Start, end, title, subject and meeting link of the class most recently sent for enrollment.
     * They are set on each Enroll click, just before sendEnrollrequest receives the same values as
     * parameters.
     */
    private Date classStartTime;
    private Date classEndTime;
    private Fragment fragment;
    private String classSubject = null;
    private String zoomUrl = null;
    private String classtitle;
    /**
     * Loader shown by the enroll and unsubscribe requests. A new request replaces the reference,
     * and each callback dismisses whatever dialog the field holds when it runs.
     */
    private Dialog progressDialog;
    /**
     * Row mode that the switch in onBindViewHolder reads. The three-argument constructor sets it,
     * but every bind overwrites it from that row's IsUserSubscribed flag.
     */
    String fromWhere;


    /**
     * Used when the host is a CalendarCourseFragment. The fragment is kept so the enroll and
     * unsubscribe callbacks can ask it to reload classes when the context is not a
     * CalendarForCourses.
     */
    public CourseEventAdapter(Context context,Fragment fragment, JsonArray jsonArray,String fromWhere) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.fragment = fragment;
    }

    /**
     * Used without a fragment. After an enroll or unsubscribe, the reload then depends on the
     * context being a CalendarForCourses.
     */
    public CourseEventAdapter(Context context, JsonArray jsonArray,String fromWhere) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.fromWhere = fromWhere;
    }

    @NonNull
    @Override
    public ClassEventsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_class_courses, parent, false);
        return new ClassEventsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassEventsHolder holder, final int position) {

        // Three pill drawables are built on every bind, each with corner radius 50 and stroke
        // width 1. They are white with a primary-colour stroke, white with a light-green stroke
        // for the whiteboard and UnEnroll buttons, and solid primary for the Enroll button.
        GradientDrawable gradientDrawableGreyBg = new GradientDrawable();
        gradientDrawableGreyBg.setCornerRadius(50);
        gradientDrawableGreyBg.setStroke(1, context.getResources().getColor(R.color.colorPrimary));
        gradientDrawableGreyBg.setColor(context.getResources().getColor(R.color.white));

        GradientDrawable gradientDrawableGreen = new GradientDrawable();
        gradientDrawableGreen.setCornerRadius(50);
        gradientDrawableGreen.setStroke(1, context.getResources().getColor(R.color.lightGreen));
        gradientDrawableGreen.setColor(context.getResources().getColor(R.color.white));

        GradientDrawable gradientDrawableBlue = new GradientDrawable();
        gradientDrawableBlue.setCornerRadius(50);
        gradientDrawableBlue.setStroke(1, context.getResources().getColor(R.color.colorPrimary));
        gradientDrawableBlue.setColor(context.getResources().getColor(R.color.colorPrimary));

        holder.classWhiteBoard.setBackground(gradientDrawableGreen);

        // Read again on every bind and stored in the field, so the join, enroll and unsubscribe
        // requests all send the current user's id.
        userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();


        // Each row object is read for UTC_ClassDatetime, UTC_ClassEndtime, IsUserSubscribed,
        // classtitle, Subject, Grades, zoomlink, classid and CourseID. The display strings
        // startTime and endTime are separate from the strings that feed the timing checks below.
        JsonObject listclass = jsonArray.get(position).getAsJsonObject();
        String startTime = MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassDatetime").getAsString());
        String endTime = MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassEndtime").getAsString());

        holder.classTutor.setVisibility(View.GONE);

        String endTimeNew = MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassEndtime").getAsString());
        MyUtility.getDays30min(endTimeNew);

        String startTimeNew = MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassDatetime").getAsString());
        // classDateTime comes from the local start time and currentTimeoffset from the local end
        // time. The switch compares the first against 10 and -10 and the second against -30 to
        // decide which buttons stay visible.
        long classDateTime = MyUtility.getDays(startTimeNew);

        long currentTimeoffset = MyUtility.getTimeAfter30Mins(endTimeNew);


        // The subscription flag sets the card colours and the button label. It also overwrites
        // fromWhere, so the switch below runs the subscribed branch for subscribed rows and the
        // available branch for all others.
        if (listclass.get("IsUserSubscribed").getAsBoolean()) {
            fromWhere = "subscribed";
            holder.classUnEnroll.setBackground(gradientDrawableGreen);
            holder.courseCardView.setBackgroundColor(context.getResources().getColor(R.color.white));

            holder.classGrade.setTextColor(context.getResources().getColor(R.color.grey_dark));
            holder.classSubject.setTextColor(context.getResources().getColor(R.color.grey_dark));
            holder.classtitle.setTextColor(context.getResources().getColor(R.color.grey_dark));
            holder.classUnEnroll.setTextColor(context.getResources().getColor(R.color.lightGreen));
            holder.classUnEnroll.setText("UnEnroll");
        } else {
            fromWhere = "available";
            holder.classUnEnroll.setTextColor(context.getResources().getColor(R.color.white));
            holder.courseCardView.setBackgroundColor(context.getResources().getColor(R.color.bg_course_black));

            holder.classGrade.setTextColor(context.getResources().getColor(R.color.white));
            holder.classSubject.setTextColor(context.getResources().getColor(R.color.white));
            holder.classtitle.setTextColor(context.getResources().getColor(R.color.white));
            holder.classUnEnroll.setBackground(gradientDrawableBlue);
            // An unsubscribed class hides join and whiteboard here, whatever its timing.
            holder.classJoin.setVisibility(View.GONE);
            holder.classWhiteBoard.setVisibility(View.GONE);
            holder.classUnEnroll.setText("Enroll");
        }


        switch (fromWhere) {
            // MyCourse mode: join and whiteboard show only while the start value is under 30, and
            // are hidden again once the end offset reaches -30, when the delivered status shows
            // instead.
            case "MyCourse":
                holder.classUnEnroll.setVisibility(View.GONE);
                long dateTime = MyUtility.getDays(startTimeNew);
                if (dateTime < 30) {
                    holder.classJoin.setVisibility(View.VISIBLE);
                    holder.classWhiteBoard.setVisibility(View.VISIBLE);
                } else {
                    holder.classJoin.setVisibility(View.GONE);
                    holder.classWhiteBoard.setVisibility(View.GONE);
                }

                if (currentTimeoffset <= -30) {
                    holder.classJoin.setVisibility(View.GONE);
                    holder.classWhiteBoard.setVisibility(View.GONE);
                }
                if (currentTimeoffset <= -30) {
                    holder.tvClassDelivered.setVisibility(View.VISIBLE);
                    // If IsClassDelivered is false, the label reads Class Not Delivered in red. If
                    // true, it reads Class Delivered in the layout's default colour.
                    if (!listclass.get("IsClassDelivered").getAsBoolean())
                    {
                        holder.tvClassDelivered.setText("Class Not Delivered");
                        holder.tvClassDelivered.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    else
                        holder.tvClassDelivered.setText("Class Delivered");
                }
                break;

            case "available": {
                // Worked example: a start value of 5 enters this branch and keeps the button. A
                // value of -12 also enters it but passes the -10 test, which hides the button. An
                // end offset of -30 or lower hides every action. A value of 10 or more goes to the
                // else branch, which hides join and whiteboard and only resets the label.
                if (classDateTime < 10) {

                    if (listclass.get("IsUserSubscribed").getAsBoolean()) {

                        if (classDateTime < -10) {
                            holder.classUnEnroll.setVisibility(View.GONE);
                        }

                        if (currentTimeoffset <= -30) {
                            holder.classUnEnroll.setVisibility(View.GONE);
                            holder.classJoin.setVisibility(View.GONE);
                            holder.classWhiteBoard.setVisibility(View.GONE);
                        }
                    } else {

                        holder.classWhiteBoard.setVisibility(View.GONE);
                        holder.classJoin.setVisibility(View.GONE);
                        if (classDateTime < -10) {
                            holder.classUnEnroll.setVisibility(View.GONE);
                        }

                        if (currentTimeoffset <= -30) {
                            holder.classUnEnroll.setVisibility(View.GONE);
                            holder.classJoin.setVisibility(View.GONE);
                            holder.classWhiteBoard.setVisibility(View.GONE);
                        }
                    }

                } else {

                    holder.classJoin.setVisibility(View.GONE);
                    holder.classWhiteBoard.setVisibility(View.GONE);

                    if (listclass.get("IsUserSubscribed").getAsBoolean()) {
                        holder.classUnEnroll.setText("UnEnroll");
                    } else {
                        holder.classUnEnroll.setText("Enroll");
                    }
                }
                break;
            }

            case "subscribed": {
                // Same thresholds as the available case. This branch also sets the button back to
                // VISIBLE when the start value is -10 or more, so each path ends with an explicit
                // visibility for it.
                if (classDateTime < 10) {

                    if (listclass.get("IsUserSubscribed").getAsBoolean()) {

                        if (classDateTime < -10) {
                            holder.classUnEnroll.setVisibility(View.GONE);
                        } else {
                            holder.classUnEnroll.setVisibility(View.VISIBLE);
                        }

                        if (currentTimeoffset <= -30) {
                            holder.classUnEnroll.setVisibility(View.GONE);
                            holder.classJoin.setVisibility(View.GONE);
                            holder.classWhiteBoard.setVisibility(View.GONE);
                        }
                    } else {

                        holder.classWhiteBoard.setVisibility(View.GONE);
                        holder.classJoin.setVisibility(View.GONE);
                        if (classDateTime < -10) {
                            holder.classUnEnroll.setVisibility(View.GONE);
                        } else {
                            holder.classUnEnroll.setVisibility(View.VISIBLE);
                        }

                        if (currentTimeoffset <= -30) {
                            holder.classUnEnroll.setVisibility(View.GONE);
                            holder.classJoin.setVisibility(View.GONE);
                            holder.classWhiteBoard.setVisibility(View.GONE);
                        }
                    }

                } else {

                    holder.classJoin.setVisibility(View.GONE);
                    holder.classWhiteBoard.setVisibility(View.GONE);

                    if (listclass.get("IsUserSubscribed").getAsBoolean()) {
                        holder.classUnEnroll.setText("UnEnroll");
                    } else {
                        holder.classUnEnroll.setText("Enroll");
                    }
                }
                break;
            }
        }

        holder.classtitle.setText(listclass.get("classtitle").getAsString());

        // A JSON null in Grades prints as the text null through toString. In that case the grade
        // view keeps its layout text.
        if (listclass.get("Grades").toString() != null && !listclass.get("Grades").toString().equalsIgnoreCase("null")) {
            holder.classGrade.setText(listclass.get("Grades").getAsString());
        }

        holder.classSubject.setText(listclass.get("Subject").getAsString());

        final String timezone = MyUtility.getTimeZoneShortName();


        // Joins the two converted times with a dash and adds the device's short time-zone name in
        // brackets.
        holder.classTime.setText(startTime + "-" + endTime + " " + "( " + timezone + " )");
        holder.classDate.setText(MyUtility.convertUtcToLocalDate(listclass.get("UTC_ClassDatetime").getAsString()));

        holder.classJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloads the shared id list from preferences on each click, so the check below
                // uses the list as currently stored.
                classIdArray = MyUtility.getClassIdList(context, "ClassIdList");

                // The join request is sent before the link check, and its callback changes nothing
                // on screen. The meeting link opens whether or not the request succeeds.
                sendjoincallrequest(userId, listclass.get("classid").getAsString());
                // A zoomlink that contains a space counts as no meeting link. It only shows a
                // toast and writes nothing to preferences.
                if (!listclass.get("zoomlink").getAsString().contains(" ")) {

                    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(listclass.get("zoomlink").getAsString()));
                    // resolveActivity checks that some app can open the link. Without that check,
                    // startActivity would throw ActivityNotFoundException.
                    if (open.resolveActivity(context.getPackageManager()) != null){
                        context.startActivity(open);
                    }
                    // The class id is saved under ClassIdToReview, and the attended flag is set,
                    // when the stored list is null, empty or lacks this id. If the id is already
                    // listed, preferences stay as they are. commit writes synchronously on the UI
                    // thread.
                    if (classIdArray != null && classIdArray.size() > 0) {

                        if (!classIdArray.contains(listclass.get("classid").getAsString())) {
                            SharedPreferences.Editor editor = Objects.requireNonNull(context).getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE).edit();
                            editor.putString("classidreview", listclass.get("classid").getAsString());
                            editor.commit();
                            SharedPreferences.Editor editor1 = context.getSharedPreferences("IsClassAttended", Context.MODE_PRIVATE).edit();
                            editor1.putBoolean("isclassattended", true);
                            editor1.commit();

                        }
                    } else {
                        SharedPreferences.Editor editor = Objects.requireNonNull(context).getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE).edit();
                        editor.putString("classidreview", listclass.get("classid").getAsString());
                        editor.commit();
                        SharedPreferences.Editor editor1 = context.getSharedPreferences("IsClassAttended", Context.MODE_PRIVATE).edit();
                        editor1.putBoolean("isclassattended", true);
                        editor1.commit();
                    }

                } else {
                    Toast.makeText(context, "Not part of zoom meeting.. ", Toast.LENGTH_SHORT).show();
                }
            }
        });


        holder.classWhiteBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the whiteboard screen with no extras, so the screen receives no class id.
                context.startActivity(new Intent(context, AnswerActivityWhiteBoard.class));
            }
        });

        holder.classUnEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The action follows the button's current label, not the row data. Only the label
                // Enroll (any case) enrolls; any other label, including UnEnroll, opens the
                // confirmation dialog.
                if (holder.classUnEnroll.getText().toString().equalsIgnoreCase("Enroll")) {

                    String classstarttime = MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassDatetime").getAsString());
                    String classendtime = MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassEndtime").getAsString());

                    // The pattern must match the strings convertUtcToLocalTimeminutes produces. If
                    // either parse fails, the stack trace is printed and that date is passed on as
                    // null.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date startDate = null;
                    Date endDate = null;
                    try {
                        startDate = simpleDateFormat.parse(classstarttime);
                        endDate = simpleDateFormat.parse(classendtime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // These fields are set before the async call. The duplicate-title check in the
                    // enroll callback reads the title parameter instead of the classtitle field.
                    classStartTime = startDate;
                    classEndTime = endDate;
                    classtitle = listclass.get("classtitle").getAsString();
                    classSubject = listclass.get("Subject").getAsString();
                    zoomUrl = listclass.get("zoomlink").getAsString();

                    // position is the adapter position captured at bind time. The callback uses it
                    // for its change notifications.
                    sendEnrollrequest(zoomUrl, listclass.get("classid").getAsInt(), listclass.get("CourseID").getAsString(), position, classtitle, classSubject, classStartTime, classEndTime);

                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    // The message is coloured grey through a font tag. Nothing is sent unless the
                    // user taps Yes.
                    builder.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to unsubscribe the Class?</font>"));
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The title is passed so the matching calendar event can be deleted
                            // once the server answers with a body.
                            sendUnSubscriberequest(listclass.get("classtitle").getAsString(), listclass.get("classid").getAsInt(), position, listclass.get("UTC_ClassDatetime").getAsString(), listclass.get("CourseID").getAsString());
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
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per element of the JSON array. Removals in sendUnSubscriberequest lower this
        // count.
        return jsonArray.size();
    }

    public class ClassEventsHolder extends RecyclerView.ViewHolder {
        TextView classDate, classTime, classtitle, classSubject, classGrade, classTutor;
        Button classJoin, classWhiteBoard, classUnEnroll;
        CardView courseCardView;
        TextView tvClassDelivered;

        public ClassEventsHolder(@NonNull View itemView) {
            super(itemView);
            // Holders are kept out of the recycle pool. Binding mostly sets views to GONE, so each
            // row starts from a freshly inflated layout rather than a reused one.
            this.setIsRecyclable(false);
            classDate = itemView.findViewById(R.id.date_class_course);
            classTime = itemView.findViewById(R.id.time_class_course);
            classtitle = itemView.findViewById(R.id.title_class_course);
            classSubject = itemView.findViewById(R.id.subject_class_course);
            classGrade = itemView.findViewById(R.id.grade_class_course);
            classTutor = itemView.findViewById(R.id.tutor_class_course);
            classJoin = itemView.findViewById(R.id.join_class_course);
            classWhiteBoard = itemView.findViewById(R.id.whiteboard_class_course);
            classUnEnroll = itemView.findViewById(R.id.unenroll_class_course);
            courseCardView = itemView.findViewById(R.id.cardView);
            tvClassDelivered  = itemView.findViewById(R.id.class_delivered);
        }
    }

    /**
     * The response is only checked for a null body, and onFailure is empty. This call gives the
     * user no feedback either way.
     */
    private void sendjoincallrequest(String userId, String classId) {
        GetDataService dataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<JsonObject> call = dataService.joinCall_tutor("application/json", userId, classId);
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
     * Shows a loader and then posts the subscription. Each callback outcome dismisses the loader
     * before doing anything else. A response with neither a body nor an error body does nothing
     * more.
     */
    private void sendEnrollrequest(String zoomUrl, int classId, String courseId, int position, String classTitle, String ClassSubject, Date classStartTime, Date classEndTime) {
        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        final Call<JsonObject> jsonObjectCall = service.subscribe_class("application/json", userId, classId, courseId);
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.body() != null) {

                    // A message containing the not-enough-points text opens the buy-points dialog
                    // and skips the reload. Any other message is shown as a toast and then
                    // compared with success.
                    if (response.body().get("message").getAsString().contains(("No enough points to subscribe for class, Buy points"))) {
                        showBuyPointsDialog();
                    } else {
                        Toast.makeText(context, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                        // Change notifications are sent for every message other than the points
                        // case, before the success check. The host reload follows below.
                        notifyItemRemoved(position);
                        notifyDataSetChanged();


                        // Only a message equal to success, ignoring case, leads to the calendar
                        // step.
                        if (response.body().get("message").getAsString().
                                equalsIgnoreCase("success")) {

                            notifyItemRemoved(position);
                            notifyDataSetChanged();


                            // The calendar is only touched when both write and read calendar
                            // permissions are held. Without them, no event is added even though
                            // the server accepted the enrollment.
                            if (CalendarHelper.checkWriteExternalPermission(context, Manifest.permission.WRITE_CALENDAR)
                                    && CalendarHelper.checkWriteExternalPermission(context, Manifest.permission.READ_CALENDAR)) {

                                int calenderId = CalendarHelper.getCalendarId(context);
                                // Queries every event on the device for calendar_id and title. The
                                // loop walks the cursor from the first row and copies those two
                                // columns into arrays of the cursor's size.
                                Cursor cursorGetAllTitles = context.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                                        new String[]{"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"}, null, null, null);
                                cursorGetAllTitles.moveToFirst();
                                String[] CursorTitles = new String[cursorGetAllTitles.getCount()];
                                int[] CalenderId = new int[cursorGetAllTitles.getCount()];
                                for (int i = 0; i < CursorTitles.length; i++) {
                                    CalenderId[i] = cursorGetAllTitles.getInt(0);
                                    CursorTitles[i] = cursorGetAllTitles.getString(1);
                                    cursorGetAllTitles.moveToNext();
                                }
                                cursorGetAllTitles.close();

                                // ArrayList.contains does the title check, so matching is exact
                                // and case-sensitive.
                                ArrayList<String> strEventTitles = new ArrayList<String>(Arrays.asList(CursorTitles));

                                // Only add the calendar event if one with this title doesn't exist yet
                                if (!strEventTitles.contains(classTitle)) {
                                    // Passes the class title, a description of Created On plus the
                                    // subject, and the meeting link. It also passes the dates
                                    // parsed on the Enroll click and the calendar id looked up
                                    // above.
                                    CalendarHelper.addEvent(context, classTitle,
                                            "Created On " + ClassSubject,
                                            zoomUrl, classStartTime, classEndTime, false, true, calenderId, 10);
                                }
                            }
                        }
                        // The reload goes to the activity when the context is a
                        // CalendarForCourses. Otherwise fragment is cast to
                        // CalendarCourseFragment, so the adapter must come from the four-argument
                        // constructor in that case.
                        if (context instanceof CalendarForCourses) {
                            ((CalendarForCourses) context).requestToGetAvailableClasses();
                        } else {
                            ((CalendarCourseFragment) fragment).requestToGetAvailableClasses();
                        }
                    }
                } else if (response.errorBody() != null)
                    try {
                        // The error body is read as a string and turned into a message by
                        // MyUtility.giveErrorMessage. Any exception while reading it is only
                        // printed.
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only closes the loader. The row and its button stay as they
                // were.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Buy Points starts BuyPointsPayment from the adapter's context, and Cancel only closes the
     * dialog. setCancelable(false) means the user must tap one of the two buttons.
     */
    private void showBuyPointsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(Html.fromHtml("<font color='#727272'>You don't have enough Points to subscribe for class,Do you want to Buy the points?</font>"));
        builder.setPositiveButton("Buy Points", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(context, BuyPointsPayment.class);
                context.startActivity(i);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Unlike enrollment, any non-null body counts as success; the server message is not checked.
     */
    private void sendUnSubscriberequest(String classtitle, int classId, int position, String utc_classDateTime, String courseId) {

        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        final Call<JsonObject> jsonObjectCall = service.unsubscribe_class("application/json", userId, classId, courseId);
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    Toast.makeText(context, "You have unsubscribed from this class.", Toast.LENGTH_LONG).show();
                    // The row at position is removed from jsonArray after the adapter is notified,
                    // so getItemCount then reports one fewer.
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                    jsonArray.remove(position);


                    if (CalendarHelper.checkWriteExternalPermission(context, Manifest.permission.WRITE_CALENDAR)
                            && CalendarHelper.checkWriteExternalPermission(context, Manifest.permission.READ_CALENDAR)) {

                        // Deletes through CalendarHelper by class title, the same title enrollment
                        // used when adding the event.
                        CalendarHelper.deleteEvent(context, classtitle);
                    }


                    // Same reload rule as after enrollment: the activity if the context is a
                    // CalendarForCourses, otherwise the cast fragment.
                    if (context instanceof CalendarForCourses) {
                        ((CalendarForCourses) context).requestToGetAvailableClasses();
                    } else {
                        ((CalendarCourseFragment) fragment).requestToGetAvailableClasses();
                    }

                } else if (response.errorBody() != null)
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

}
