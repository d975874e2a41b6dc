/*
 * Binds a JSON array of class records to list rows, each showing title, grade, subject and a local
 * start-end time tagged with the time zone abbreviation. The fromWhere mode ("myclass" or
 * "subscribedclass") decides whether the unsubscribe button shows and, from the class times,
 * whether the join and whiteboard buttons show. Joining posts a join request and then opens the
 * record's hostURL in whatever app handles it. Unsubscribing asks for confirmation, calls the
 * server, removes the row from jsonArray and passes the class id and start time to the hosting
 * CalendarEventsActivity or to CalendarFragment.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.selvitix.ltw.learnteachworld.CalendarEventsActivity;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarFragment;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.AnswerActivityWhiteBoard;
import com.selvitix.ltw.utility.MyUtility;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassEventsAdapter extends RecyclerView.Adapter<ClassEventsAdapter.ClassEventsHolder> {
    /**
     * Overwritten on every bind, so it only holds the subject of the most recently bound row.
     */
    String subjectName = "";
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    Context context;
    /**
     * Backing data; each element is an object read for title, Grades, SubjectTitle, Class_id,
     * hostURL, CourseID and the two UTC datetimes. The reference is kept as given, so the row
     * removal on unsubscribe changes the caller's array too.
     */
    JsonArray jsonArray;
    /**
     * fromWhere picks the button layout; a value matching neither case leaves the buttons as
     * inflated. userId is filled in during binding and reused by both server requests.
     */
    String fromWhere, userId;
    /**
     * Loader for the current unsubscribe request, dismissed in both of its callbacks.
     */
    private Dialog progressDialog;

    public ClassEventsAdapter(Context context, JsonArray jsonArray, String fromWhere) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.fromWhere = fromWhere;
    }

    @Override
    @NonNull
    public ClassEventsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_class_events, parent, false);
        return new ClassEventsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassEventsHolder holder, int position) {
        // Two rounded white backgrounds are built per row: a primary-colour outline for
        // unsubscribe and a light green outline for the whiteboard button, each with radius 50 and
        // a 1-pixel stroke.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(50);
        int color = context.getResources().getColor(R.color.colorPrimary);
        gd.setStroke(1, color);
        gd.setColor(context.getResources().getColor(R.color.white));
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setCornerRadius(50);
        gd1.setStroke(1, context.getResources().getColor(R.color.lightGreen));
        gd1.setColor(context.getResources().getColor(R.color.white));
        holder.unSubscribeClass.setBackground(gd);
        holder.showwhiteboard.setBackground(gd1);
        // Re-read from shared preferences on each bind rather than once in the constructor.
        userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();
        final JsonObject listclass = jsonArray.get(position).getAsJsonObject();
        String timeZoneAbbreviation = MyUtility.getTimeZoneShortName();
        // Join and whiteboard buttons are only offered for classes close enough in time
        switch (fromWhere) {

            // In this mode the two buttons show when the start-time value is under 30, but the
            // end-time check below runs second and can hide them again; e.g. timeDifference 10
            // with last30min -45 leaves both hidden.
            case "myclass":
                holder.unSubscribeClass.setVisibility(View.GONE);
                long timeDifference = MyUtility.getDays(MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString()));
                long last30min = MyUtility.getTimeAfter30Mins(MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassEndDatetime").getAsString()));
                if (timeDifference < 30) {
                    holder.joinClass.setVisibility(View.VISIBLE);
                    holder.showwhiteboard.setVisibility(View.VISIBLE);
                } else {
                    holder.joinClass.setVisibility(View.GONE);
                    holder.showwhiteboard.setVisibility(View.GONE);
                }
                if (last30min <= -30) {
                    holder.joinClass.setVisibility(View.GONE);
                    holder.showwhiteboard.setVisibility(View.GONE);
                }
                break;
            // Only subscribed rows get the unsubscribe button; join and whiteboard show at a value
            // of 10 or less, so 10 shows them and 11 hides them.
            case "subscribedclass":
                holder.unSubscribeClass.setVisibility(View.VISIBLE);
                long timeDifference2 = MyUtility.getDays(MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString()));
                if (timeDifference2 > 10) {
                    holder.joinClass.setVisibility(View.GONE);
                    holder.showwhiteboard.setVisibility(View.GONE);
                } else {
                    holder.joinClass.setVisibility(View.VISIBLE);
                    holder.showwhiteboard.setVisibility(View.VISIBLE);
                }
                break;
        }
        holder.className.setText(listclass.get("title").getAsString());
        // Gson renders a JSON null as the text "null", so this maps a null grade to an empty label
        // instead of calling getAsString on it.
        if (listclass.get("Grades").toString() != null && !listclass.get("Grades").toString().equalsIgnoreCase("null"))
            holder.classGrade.setText(listclass.get("Grades").getAsString());
        else
            holder.classGrade.setText("");
        // Produces a label such as "<start>-<end> ( <abbr> )" from the two UTC datetimes converted
        // to local time.
        holder.classTime.setText(MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassStartDatetime").getAsString()) + "-" + MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassEndDatetime").getAsString()) + " ( " + timeZoneAbbreviation + " )");
        subjectName = listclass.get("SubjectTitle").getAsString();
        holder.classTopic.setText(subjectName);
        holder.joinClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join request is sent before the URL check, so it goes out even when no link
                // is opened.
                sendjoincallrequest(userId, listclass.get("Class_id").getAsString());
                // A hostURL containing a space is treated as not being a meeting link, and a toast
                // is shown instead.
                if (!listclass.get("hostURL").getAsString().contains(" ")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listclass.get("hostURL").getAsString()));
                    // Skipping startActivity when no installed app resolves the intent avoids
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, "Not part of zoom meeting.. ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.showwhiteboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the whiteboard screen with no extras, so it does not know which class the
                // row belongs to.
                Intent intent = new Intent(context, AnswerActivityWhiteBoard.class);
                context.startActivity(intent);
            }
        });
        holder.unSubscribeClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not cancelable, so the dialog only closes through Yes or No.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to unsubscribe the Class?</font>"));
                alertDialog.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes the position captured when this row was bound, together
                                // with the id, start time and course id the host list needs.
                                sendUnSubscriberequest(listclass.get("Class_id").getAsInt(), position, listclass.get("UTC_ClassStartDatetime").getAsString(), listclass.get("CourseID").getAsString());

                            }
                        });
                alertDialog.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.create().show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Tracks jsonArray directly, so the count drops once a row is removed after unsubscribing.
        return jsonArray.size();
    }

    /**
     * Fire-and-forget: neither the response content nor a failure is reported to the user.
     */
    private void sendjoincallrequest(String joinUserId, String ClassId) {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<JsonObject> joincall = service.joinCall_tutor("application/json", joinUserId, ClassId);
        joincall.enqueue(new Callback<JsonObject>() {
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
     * Shows the loader first; onResponse and onFailure both dismiss it before handling the
     * outcome.
     */
    private void sendUnSubscriberequest(int Class_id, int position, String Utc_class_startDateTime, String courseId) {
        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<JsonObject> unsubscribeClass = service.unsubscribe_class("application/json", userId, Class_id, courseId);
        unsubscribeClass.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                // A non-null body counts as success: toast, refresh the list, drop the row at the
                // captured position, then let the host update its own copy of the data.
                if (response.body() != null) {
                    Toast.makeText(context, "You have unsubscribed from this class.", Toast.LENGTH_LONG).show();
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                    jsonArray.remove(position);
                    // An activity host is updated through its instance method; for any other
                    // context the static method on CalendarFragment is called.
                    if (context instanceof CalendarEventsActivity) {
                        CalendarEventsActivity subscribedClassesActivity = (CalendarEventsActivity) context;
                        subscribedClassesActivity.updateListOnunsubscribe(Class_id, Utc_class_startDateTime);
                    } else {
                        CalendarFragment.updateListOnunsubscribe(Class_id, Utc_class_startDateTime);
                    }
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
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
     * Caches the row's text views and buttons so binding does not repeat findViewById.
     */
    public class ClassEventsHolder extends RecyclerView.ViewHolder {
        TextView className, classTopic, classGrade, classTime;
        Button showwhiteboard, joinClass, unSubscribeClass;

        public ClassEventsHolder(@NonNull View itemView) {
            super(itemView);
            className = itemView.findViewById(R.id.class_name);
            classTopic = itemView.findViewById(R.id.class_toipc);
            classGrade = itemView.findViewById(R.id.class_grade);
            classTime = itemView.findViewById(R.id.class_time);
            showwhiteboard = itemView.findViewById(R.id.showclasswhiteboard);
            joinClass = itemView.findViewById(R.id.join_class);
            unSubscribeClass = itemView.findViewById(R.id.unsubscribe_class);
        }
    }
}
