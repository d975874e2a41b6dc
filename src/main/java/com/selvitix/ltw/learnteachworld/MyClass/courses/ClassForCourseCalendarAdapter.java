/*
 * Shows one row per inner list of grouped class records, reading every displayed value from the
 * first JsonObject in that inner list. Binding styles the buttons and converts the UTC start and
 * end into local time and date text. It also decides whether the join and whiteboard buttons
 * appear, from the value computed for the start time and from whether the class was delivered.
 * Join first enqueues a Retrofit request for the signed-in user, then opens the class's meeting
 * link in whatever app handles it. The enroll and unenroll helpers share one progress dialog field
 * and refresh the list through notify calls when the server answers.
 */
package com.selvitix.ltw.learnteachworld.MyClass.courses;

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
import com.selvitix.ltw.learnteachworld.payments.BuyPointsPayment;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.AnswerActivityWhiteBoard;
import com.selvitix.ltw.utility.MyUtility;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassForCourseCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String userId;
    Context context;
    JsonObject classes = null;
    JsonArray jArray_course_list;
    /**
     * Row source: the outer index is the adapter position, and each inner list holds JsonObjects
     * that must carry every key read in onBindViewHolder. The constructor replaces this empty list
     * with the caller's own list reference, so the caller's later edits show after a notify call.
     */
    ArrayList<ArrayList<JsonObject>> finalList = new ArrayList<>();
    /**
     * Loader shown while an enroll or unenroll request is in flight; the callbacks dismiss
     * whatever dialog this field holds when they run.
     */
    private Dialog progressDialog;

    public ClassForCourseCalendarAdapter(Context context, JsonArray jArray_course_list, ArrayList<ArrayList<JsonObject>> finalList) {
        this.context = context;
        this.jArray_course_list = jArray_course_list;
        this.finalList = finalList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        view = LayoutInflater.from(context).inflate(R.layout.item_class_courses, parent, false);
        return new ClassCourseCalendarHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ClassCourseCalendarHolder myholder = (ClassCourseCalendarHolder)holder;
        // Two separate drawables are built on every bind: the unenroll button gets a 1 px
        // primary-colour outline and the whiteboard button a light-green one, both white-filled
        // with 50 px corner radius.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(50.0f);
        gradientDrawable.setStroke(1,context.getResources().getColor(R.color.colorPrimary));
        gradientDrawable.setColor(context.getResources().getColor(R.color.white));
        GradientDrawable whiteboard = new GradientDrawable();
        whiteboard.setCornerRadius(50.0f);
        whiteboard.setStroke(1,context.getResources().getColor(R.color.lightGreen));
        whiteboard.setColor(context.getResources().getColor(R.color.white));
        myholder.classUnEnroll.setBackground(gradientDrawable);
        myholder.classWhiteBoard.setBackground(whiteboard);
        // Re-read from shared preferences on each bind; the join listener reads this field at
        // click time rather than a copy captured here.
        userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();
        // Each row shows the first object of its own inner list, so that list must not be empty.
        // A missing key throws when getAsString is called on it.
        final ArrayList<JsonObject> array = finalList.get(position);
        // Both are hidden on every bind and nothing in this method shows them again, so a recycled
        // row never keeps them visible.
        myholder.classTutor.setVisibility(View.GONE);
        myholder.classUnEnroll.setVisibility(View.GONE);
        myholder.classtitle.setText(array.get(0).get("classtitle").getAsString());
        String from = MyUtility.convertUtcToLocaltime(array.get(0).get("UTC_ClassDatetime").getAsString());
        // Start and end each go through the UTC-to-local time conversion separately and are joined
        // with a bare hyphen, without spaces.
        String to = MyUtility.convertUtcToLocaltime(array.get(0).get("UTC_ClassEndtime").getAsString());
        myholder.classTime.setText(from+"-"+to);
        // The date shown comes from the start field, so it is the start date even if the end falls
        // on another day.
        myholder.classDate.setText(MyUtility.convertUtcToLocalDate(array.get(0).get("UTC_ClassDatetime").getAsString()));
        myholder.classGrade.setText(array.get(0).get("Grades").getAsString());
        myholder.classSubject.setText(array.get(0).get("Subject").getAsString());
        // The start time is converted to local minutes form and passed to getDays; the returned
        // value decides the button visibility below.
        long difference = MyUtility.getDays(MyUtility.convertUtcToLocalTimeminutes(array.get(0).get("UTC_ClassDatetime").getAsString()));
        // Strictly greater than 30 hides join and whiteboard, while exactly 30 or less shows both;
        // both branches set visibility because recycled holders keep the previous row's state.
        if(difference > 30){
            myholder.classJoin.setVisibility(View.GONE);
            myholder.classWhiteBoard.setVisibility(View.GONE);
        }else {
            myholder.classJoin.setVisibility(View.VISIBLE);
            myholder.classWhiteBoard.setVisibility(View.VISIBLE);
        }
        // Runs after the distance check, so a delivered class hides unenroll, join and whiteboard
        // whatever that check chose.
        if(array.get(0).get("IsClassDelivered").getAsBoolean()){
            myholder.classUnEnroll.setVisibility(View.GONE);
            myholder.classJoin.setVisibility(View.GONE);
            myholder.classWhiteBoard.setVisibility(View.GONE);
        }


        // array is final, so the listener uses the inner list captured at bind time, not whatever
        // sits at this position later.
        myholder.classJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join report is enqueued asynchronously, so the link opens without waiting
                // for its reply.
                sendjoincallrequest(userId,array.get(0).get("classid").getAsString());
                // A link containing any space is treated as no meeting and only shows a toast;
                // otherwise the string is parsed as a URI and handed to ACTION_VIEW.
                if(!array.get(0).get("zoomlink").getAsString().contains(" ")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(array.get(0).get("zoomlink").getAsString()));
                    // startActivity would throw ActivityNotFoundException if no app handles the
                    // URI, so in that case the click ends after the join request.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }else {
                    Toast.makeText(context,"Not part of zoom meeting.. ",Toast.LENGTH_SHORT).show();
                }
            }
        });

        myholder.classWhiteBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the whiteboard screen with no row data in the intent.
                context.startActivity(new Intent(context, AnswerActivityWhiteBoard.class));

            }
        });
    }

    /**
     * Subscribes the stored userId to classid behind the shared loader; holder and position are
     * only used to update the row after a reply with a body.
     */
    private void sendEnrollrequest(final ClassCourseCalendarHolder holder, int classid, String creatorId , final int position) {
        progressDialog = MyUtility.showLoader(context);
        RetrofitClientInstance.getRetrofitInstance()
                .create(GetDataService.class).subscribe_class("application/json",userId,classid,creatorId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.body() != null){
                    // A message containing the no-points text opens the buy-points dialog; any
                    // other body message is toasted and treated as success.
                    if(response.body().get("message").getAsString().contains("No enough points to subscribe for class, Buy points")){
                        showBuyPointsDialog();
                    }else {
                        Toast.makeText(context,response.body().get("message").getAsString(),Toast.LENGTH_LONG).show();
                        // The full refresh that follows rebinds every visible row from finalList.
                        notifyItemRemoved(position);
                        notifyDataSetChanged();
                        holder.classUnEnroll.setText("UnEnroll");
                    }
                }else {
                    // Retrofit leaves the body null for non-2xx replies; the error body is read
                    // once as a string and shown as a toast, and any read or parse failure is only
                    // logged.
                    if(response.errorBody()!=null){
                        try {
                            MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
     * Same flow as enrolling but unsubscribes; any non-null body counts as success whatever its
     * message says.
     */
    private void sendUnrollrequest(int classid ,final int position, String creatorId) {
        progressDialog = MyUtility.showLoader(context);
        RetrofitClientInstance.getRetrofitInstance()
                .create(GetDataService.class).unsubscribe_class("application/json",userId,classid,creatorId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                if(response.body() != null){
                    Toast.makeText(context,"You have unsubscribed from this class.",Toast.LENGTH_LONG).show();
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                }else {
                    if (response.errorBody() != null){
                        try {
                            MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


        }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

        }
    });
    }

    /**
     * Reports that this user is joining classid; the caller opens the meeting link without
     * depending on this reply.
     */
    private void sendjoincallrequest(String userId, String classid){
        RetrofitClientInstance.getRetrofitInstance()
                .create(GetDataService.class).joinCall_tutor("application/json",userId,classid).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null){

                }else {
                    if(response.errorBody()!=null){

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Non-cancelable, so back press or an outside tap cannot close it; only Buy Points, which
     * opens the payment screen, or Cancel ends it.
     */
    private void showBuyPointsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        // The font tag greys the message text through Html.fromHtml.
        builder.setMessage(Html.fromHtml("<font color='#727272'>You don't have enough Points to subscribe for class,Do you want to Buy the points?</font>"));
        builder.setPositiveButton("Buy Points", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent(context, BuyPointsPayment.class);
                context.startActivity(it);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public int getItemCount() {
        // One row per inner list, so the row count follows the size of finalList.
        return finalList.size();
    }

    /**
     * Looks up each child view once when a row is inflated, so binding only sets values; every id
     * must exist in item_class_courses or its field stays null.
     */
    public static class ClassCourseCalendarHolder extends RecyclerView.ViewHolder{
        TextView classDate,classTime,classtitle,classSubject,classGrade,classTutor;
        Button classJoin,classWhiteBoard,classUnEnroll;
        public ClassCourseCalendarHolder(@NonNull View itemView) {
            super(itemView);
            classDate = itemView.findViewById(R.id.date_class_course);
            classTime = itemView.findViewById(R.id.time_class_course) ;
            classtitle = itemView.findViewById(R.id.title_class_course);
            classSubject = itemView.findViewById(R.id.subject_class_course);
            classGrade = itemView.findViewById(R.id.grade_class_course);
            classTutor = itemView.findViewById(R.id.tutor_class_course);
            classJoin = itemView.findViewById(R.id.join_class_course);
            classWhiteBoard = itemView.findViewById(R.id.whiteboard_class_course);
            classUnEnroll = itemView.findViewById(R.id.unenroll_class_course);

        }
    }
}
