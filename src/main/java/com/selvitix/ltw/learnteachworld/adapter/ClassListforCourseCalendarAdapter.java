/*
 * Shows a list of class records as rows, each with its title, local start and end time, date,
 * grade and subject. It shows or hides the Join, Whiteboard and Unenroll buttons from minute
 * offsets that MyUtility computes from the class times, and it treats the "subscribed" and
 * "myclass" modes differently. Join sends a join-call request, opens the class hostURL in a viewer
 * and stores the class id in shared preferences for a later review. Unenroll asks for
 * confirmation, sends an unsubscribe request, and on success removes the row and deletes the
 * device calendar event with the same title. Each bind resets userId, and the unsubscribe request
 * reads that field.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarHelper;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.AnswerActivityWhiteBoard;
import com.selvitix.ltw.utility.MyUtility;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassListforCourseCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Each element must be a JSON object carrying title, the two UTC class datetimes, Grades,
     * SubjectTitle, Class_id, CourseID and hostURL, plus fullname in "subscribed" mode. The binder
     * reads every one of these with getAs* and does not check whether the key is there.
     */
    JsonArray jArray_MyclaaList;
    /**
     * Static, so every instance of this adapter shares one list; each Join click replaces it with
     * the list stored under "ClassIdList".
     */
    public static ArrayList<String> classIdArray = new ArrayList<String>();
    /**
     * Set from the stored user data on every bind and read later by sendUnSubscriberequest, so it
     * holds the user id from the most recent bind.
     */
    String userId;
    String fromWhere;
    /**
     * Created by MyUtility.showLoader when an unsubscribe starts and dismissed in both the
     * response and the failure callback.
     */
    private Dialog progressDialog;

    public ClassListforCourseCalendarAdapter(Context context, JsonArray jArray_MyclaaList, String fromWhere) {
        this.context = context;
        this.jArray_MyclaaList = jArray_MyclaaList;
        this.fromWhere = fromWhere;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_class_courses, parent, false);
        return new ClassListCourseCalendarHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ClassListCourseCalendarHolder classHolder = (ClassListCourseCalendarHolder) holder;

        GradientDrawable shape=new GradientDrawable();
        shape.setCornerRadius( 50 );
        shape.setStroke(1, context.getResources().getColor (R.color.colorPrimary));
        shape.setColor(context.getResources().getColor(R.color.white));

        // A white, rounded button background with a light green outline, set on both the Unenroll
        // and Whiteboard buttons.
        GradientDrawable shape2=new GradientDrawable();
        shape2.setCornerRadius( 50 );
        shape2.setStroke(1, context.getResources().getColor (R.color.lightGreen));
        shape2.setColor(context.getResources().getColor(R.color.white));
        classHolder.classUnEnroll.setBackground(shape2);
        classHolder .classWhiteBoard.setBackground(shape2);

        // The text colours are set again on every bind, so a row never depends on the colours in
        // the layout.
        classHolder.classGrade.setTextColor(context.getResources().getColor( R.color.grey_dark ));
        classHolder.classSubject.setTextColor(context.getResources().getColor( R.color.grey_dark ));
        classHolder.classtitle.setTextColor(context.getResources().getColor( R.color.grey_dark ));

        userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();

        JsonObject obj = jArray_MyclaaList.get(position).getAsJsonObject();

        classHolder.classtitle.setText(obj.get("title").getAsString());

        // Both ends are converted from UTC to the device's local time and shown as "start-end (
        // zone )", with the short name of the device time zone.
        String startTime = MyUtility.convertUtcToLocaltime(obj.get("UTC_ClassStartDatetime").getAsString());
        String endTime = MyUtility.convertUtcToLocaltime(obj.get("UTC_ClassEndDatetime").getAsString());
        String shortName = MyUtility.getTimeZoneShortName();
        classHolder.classTime.setText(startTime + "-" + endTime + " ( " + shortName + " )");

        String classDate = MyUtility.convertUtcToLocalDate(obj.get("UTC_ClassStartDatetime").getAsString());
        classHolder.classDate.setText(classDate);


        classHolder.classGrade.setText(obj.get("Grades").getAsString());
        classHolder.classSubject.setText(obj.get("SubjectTitle").getAsString());

        String classEndStr = MyUtility.convertUtcToLocalTimeminutes(obj.get("UTC_ClassEndDatetime").getAsString());
        MyUtility.getDays30min(classEndStr);

        String classStartStr = MyUtility.convertUtcToLocalTimeminutes(obj.get("UTC_ClassStartDatetime").getAsString());
        // The offset of the start time as MyUtility.getDays gives it; the switch below compares it
        // with 10 and 30 minutes.
        long minutediff = MyUtility.getDays(classStartStr);

        // The offset after the class end; a value of -30 or less hides the action buttons in both
        // modes.
        long mins30countAfterClass = MyUtility.getTimeAfter30Mins(classEndStr);

        MyUtility.getDaysAfter10min(classStartStr);
        long minute = MyUtility.getDays(classStartStr);

        // Only "subscribed" and "myclass" change any visibility; with any other value the buttons
        // keep the visibility set in the layout.
        switch (fromWhere) {
            case "subscribed":
                classHolder.classTutor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_new_class_chalkboard, 0, 0, 0);
                classHolder.classTutor.setText(obj.get("fullname").getAsString());

                // For example, minutediff 15 hides Join and Whiteboard and leaves the switch at
                // once, so the Unenroll and end-time checks below are skipped for this row.
                if (minutediff >= 10) {
                    classHolder.classJoin.setVisibility(View.GONE);
                    classHolder.classWhiteBoard.setVisibility(View.GONE);
                    break;
                }

                // A value of -11 hides Unenroll, while -10 or higher shows it.
                if (minute < -10) {
                    classHolder.classUnEnroll.setVisibility(View.GONE);
                } else {
                    classHolder.classUnEnroll.setVisibility(View.VISIBLE);
                }
                // This runs after the Unenroll check and overrides it: -30 hides all three
                // buttons, -29 leaves them as set above.
                if (mins30countAfterClass <= -30) {
                    classHolder.classUnEnroll.setVisibility(View.GONE);
                    classHolder.classJoin.setVisibility(View.GONE);
                    classHolder.classWhiteBoard.setVisibility(View.GONE);
                }
                break;
            // In "myclass" mode Unenroll and the tutor line are always hidden. Join and Whiteboard
            // show when minutediff is below 30 (29 shows them, 30 hides them), and then the
            // end-time check can hide them again.
            case "myclass":
                classHolder.classUnEnroll.setVisibility(View.GONE);
                classHolder.classTutor.setVisibility(View.GONE);

                if (minutediff < 30) {
                    classHolder.classJoin.setVisibility(View.VISIBLE);
                    classHolder.classWhiteBoard.setVisibility(View.VISIBLE);
                } else {
                    classHolder.classJoin.setVisibility(View.GONE);
                    classHolder.classWhiteBoard.setVisibility(View.GONE);
                }
                if (mins30countAfterClass <= -30) {
                    classHolder.classJoin.setVisibility(View.GONE);
                    classHolder.classWhiteBoard.setVisibility(View.GONE);
                }
                break;
        }

        // The dialog cannot be cancelled, so the user must press Yes or No. The position and the
        // JSON object are captured when the row is bound.
        classHolder.classUnEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context);
                alertDialog1.setCancelable(false);
                alertDialog1.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to unsubscribe the Class?</font>"))
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Class_id is read as an int here, while the Join path reads it as
                                // a string.
                                sendUnSubscriberequest(obj.get("title").getAsString(), obj.get("Class_id").getAsInt(), position, obj.get("CourseID").getAsString());

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = alertDialog1.create();
                alertDialog.show();
            }
        });

        classHolder.classJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored id list is read again on every click, so ids added elsewhere count
                // before the review flags are written.
                classIdArray = MyUtility.getClassIdList(context, "ClassIdList");

                // The join request goes out before the hostURL check, so it is sent even when the
                // URL is rejected below.
                sendjoincallrequest(userId, obj.get("Class_id").getAsString());

                // A hostURL that contains a space is not treated as a meeting link. It only shows
                // a toast: nothing is opened and no preferences are written.
                if (!obj.get("hostURL").getAsString().contains(" ")) {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.get("hostURL").getAsString()));
                    // If no app can handle the URL, nothing is launched, but the review
                    // preferences below are still written.
                    if (browse.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(browse);
                    }

                    // The class id and the attended flag are written unless the stored list is
                    // non-empty and already holds this id. A null or empty list always leads to
                    // the write, in the else branch.
                    if (classIdArray != null && classIdArray.size() > 0) {
                        if (!classIdArray.contains(obj.get("Class_id").getAsString())) {
                            SharedPreferences sharedPreferences2 = Objects.requireNonNull(context).getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE);
                            SharedPreferences.Editor classId = sharedPreferences2.edit();
                            classId.putString("classidreview", obj.get("Class_id").getAsString());
                            // commit writes to disk synchronously before it returns, so the value
                            // is stored by the time the click handler ends.
                            classId.commit();


                            SharedPreferences sharedpreferences = context.getSharedPreferences("IsClassAttended", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putBoolean("isclassattended", true);
                            editor.commit();

                        }
                    } else {
                        SharedPreferences sharedPreferences2 = Objects.requireNonNull(context).getSharedPreferences("ClassIdToReview", Context.MODE_PRIVATE);
                        SharedPreferences.Editor classId = sharedPreferences2.edit();
                        classId.putString("classidreview", obj.get("Class_id").getAsString());
                        classId.commit();


                        SharedPreferences sharedpreferences = context.getSharedPreferences("IsClassAttended", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("isclassattended", true);
                        editor.commit();


                    }

                } else {
                    Toast.makeText(context, "Not part of zoom meeting.. ", Toast.LENGTH_SHORT).show();
                }

            }
        });

        classHolder.classWhiteBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the whiteboard screen with no extras, so it is not tied to this class.
                context.startActivity(new Intent(context, AnswerActivityWhiteBoard.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return jArray_MyclaaList.size();
    }

    /**
     * Sends a join notice for the user and class without waiting for it; neither callback changes
     * the UI or reports an error.
     */
    private void sendjoincallrequest(String userId, String classId) {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        service.joinCall_tutor("application/json", userId, classId).enqueue(new Callback<JsonObject>() {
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
     * Sends the unsubscribe request using the userId field and the class and course ids. On
     * success it removes the row at the given position and tries to delete the calendar event
     * whose title matches. On an error body it shows the server's message as a toast.
     */
    private void sendUnSubscriberequest(String title, int classid, int position, String courseid) {
        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        service.unsubscribe_class("application/json", userId, classid, courseid).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed first, so the loader closes on every response path, whether it
                // succeeded or returned an error.
                progressDialog.dismiss();

                if (response.body() != null) {
                    Toast.makeText(context, "You have unsubscribed from this class.", Toast.LENGTH_LONG).show();

                    // The position is the one captured at bind time. The array element is removed
                    // only after the adapter has been notified.
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                    jArray_MyclaaList.remove(position);

                    // Remove the class event from the device calendar
                    if (CalendarHelper.checkWriteExternalPermission(context, Manifest.permission.WRITE_CALENDAR)
                            && CalendarHelper.checkWriteExternalPermission(context, Manifest.permission.READ_CALENDAR))
                        CalendarHelper.deleteEvent(context, title);
                } else if (response.errorBody() != null) {
                    try {
                        // The raw error body is passed through giveErrorMessage before the toast.
                        // A failure while reading the body is only printed.
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure closes the loader with no message, and the row stays.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Marked non-recyclable, so RecyclerView does not reuse a holder for another position.
     * Visibility changes made in one bind therefore never carry over to another row.
     */
    public static class ClassListCourseCalendarHolder extends RecyclerView.ViewHolder {

        TextView classDate, classTime, classtitle, classSubject, classGrade, classTutor, tvClassDelivered;
        Button classJoin, classWhiteBoard, classUnEnroll;

        public ClassListCourseCalendarHolder(@NonNull View itemView) {
            super(itemView);
            setIsRecyclable(false);

            classDate = itemView.findViewById(R.id.date_class_course);
            classTime = itemView.findViewById(R.id.time_class_course);
            classtitle = itemView.findViewById(R.id.title_class_course);
            classSubject = itemView.findViewById(R.id.subject_class_course);
            classGrade = itemView.findViewById(R.id.grade_class_course);
            classTutor = itemView.findViewById(R.id.tutor_class_course);
            classJoin = itemView.findViewById(R.id.join_class_course);
            classWhiteBoard = itemView.findViewById(R.id.whiteboard_class_course);
            classUnEnroll = itemView.findViewById(R.id.unenroll_class_course);
            tvClassDelivered = itemView.findViewById(R.id.class_delivered);

        }
    }
}
