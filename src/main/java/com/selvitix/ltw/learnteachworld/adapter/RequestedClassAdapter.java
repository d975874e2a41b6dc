/*
 * Binds requested-class rows in a RecyclerView and lets the user decline a request through a
 * confirmation dialog and a Retrofit call. onBindViewHolder fills each row from the backing list.
 * It formats dates and times through MyUtility and takes the time-zone label either from the
 * timezone.json asset or from the device. Choosing Yes in the dialog passes the request ID and the
 * row's position to declineClass. declineClass shows a loader and posts the decline; when the
 * response has a body it removes that entry from the list and notifies the adapter. The list
 * passed to the constructor is held by reference and grown by updateList.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.retrofitService.modelClasses.RequestedClassModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestedClassAdapter extends RecyclerView.Adapter<RequestedClassAdapter.RequestedViewHolder> {


    public boolean isLastPage = false;
    /**
     * Backing list, held by reference. updateList appends to it and a successful decline removes
     * from it, so the caller's list changes too.
     */
    private ArrayList<RequestedClassModel.RequestedClassList> requestedClassLists;
    private Context context;
    private Date classDate;
    /**
     * Time-zone label of the row last bound. It is overwritten on every bind before it is read, so
     * it carries nothing from one row to the next.
     */
    String requested_tz = "";
    private String classcreated, createdclassdate;
    private String userId;
    private Activity mActivity;

    /**
     * The activity serves as the Context for Glide, dialogs, toasts and intents, and is also kept
     * as mActivity.
     */
    public RequestedClassAdapter(ArrayList<RequestedClassModel.RequestedClassList> requestedClassLists, String userId, Activity activity) {
        this.requestedClassLists = requestedClassLists;
        this.context = activity;
        this.mActivity = activity;
        this.userId = userId;


    }

    @NonNull
    @Override
    public RequestedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_class_item_layout, parent, false);

        return new RequestedViewHolder(view);
    }


    /**
     * Appends the new items in order and then signals a full data change, so every visible row is
     * rebound. A null argument throws from addAll.
     */
    public void updateList(ArrayList<RequestedClassModel.RequestedClassList> classLists) {
        requestedClassLists.addAll(classLists);
        notifyItemInserted(requestedClassLists.size());
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(@NonNull RequestedViewHolder holder, final int position) {



        // Captured final so the listeners below act on this entry's request ID and student ID.
        final RequestedClassModel.RequestedClassList requestedClassList = requestedClassLists.get(position);
        holder.studentName.setText(requestedClassList.getStudentName());
        // Requests a half-size thumbnail first and then a 200x200 center-cropped bitmap, with the
        // avatar drawable shown until it arrives. DiskCacheStrategy.ALL keeps both the source and
        // the transformed image on disk.
        Glide.with(context)
                .asBitmap()
                .load(requestedClassList.getProfileUrl())
                .thumbnail(0.5f)
                .apply(new RequestOptions().override(200, 200).centerCrop()
                        .placeholder(R.drawable.profileavatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop())
                .into(holder.profileUrl);
        holder.school.setText(requestedClassList.getSchool());
        holder.title.setText(requestedClassList.getClassTitle());
        holder.board.setText(requestedClassList.getBoard());
        holder.subject.setText(requestedClassList.getSubject());
        holder.sub_category.setText(requestedClassList.getSubTopic());
        holder.userType.setText(requestedClassList.getPersonType());
        holder.userGrades.setText(requestedClassList.getGrade());
        // The literal text "null" counts as a missing start date, the same as null or empty, so
        // the date view is cleared in that case.
        if (requestedClassList.getStartDate() != null && !requestedClassList.getStartDate().isEmpty() && !requestedClassList.getStartDate().equals("null")) {

            holder.date.setText(MyUtility.getRequestedDate(requestedClassList.getStartDate()));

        } else {
            holder.date.setText("");
        }

        // The timezone is used as an index into the asset list only when it is positive; zero or a
        // negative value falls back to the device's short zone name. For example, tz 3 reads the
        // abbr of the fourth entry in timezone.json.
        int tz = requestedClassList.getTimezone();
        if (tz > 0) {
            requested_tz = getTimeZoneAbbrFromJson(tz);
        } else {
            requested_tz = MyUtility.getTimeZoneShortName();
        }
        // The time range needs both ends valid. A set start with an end of "null" leaves the text
        // empty; otherwise the text reads start + "-" + end + " ( " + label + " ) ".
        if (requestedClassList.getStartDate() != null && !requestedClassList.getStartDate().isEmpty() &&
                !requestedClassList.getStartDate().equals("null") && requestedClassList.getEndDate() != null && !requestedClassList.getEndDate().isEmpty() &&
                !requestedClassList.getEndDate().equals("null")) {
            holder.startTime.setText(MyUtility.getRequestedTime(requestedClassList.getStartDate()) + "-" + MyUtility.getRequestedTime(requestedClassList.getEndDate()) + " ( " + requested_tz + " ) ");

        } else {
            holder.startTime.setText("");
        }





        holder.description.setText(requestedClassList.getDescription());
        // Accept creates nothing in the app; it only shows a toast.
        holder.userAccept.setOnClickListener(v -> Toast.makeText(context, "please login to LTW website to create classes", Toast.LENGTH_LONG).show());
        // Decline asks for confirmation first. The dialog is not cancelable, so it closes only
        // through Yes or No.
        holder.declineClass.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to cancel the class?</font>"));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the row's current adapter position at the time of the choice.
                    int currentPosition = holder.getAdapterPosition();
                    // NO_POSITION means the row is no longer in the adapter, and in that case no
                    // request is sent.
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        declineClass(requestedClassList.getRequestID(), currentPosition);
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();


        });

        // Tapping the avatar opens UserInfoActivity for the student, marked as coming from the
        // home screen.
        holder.profileUrl.setOnClickListener(v -> {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("q_userId", requestedClassList.getStudentUserID());
            intent.putExtra("FromWhere", "FromHome");
            context.startActivity(intent);
        });

        // Only Java null for both dates switches to the flexible-date label. The text "null" or an
        // empty string keeps the date and time views visible, with the empty text set by the
        // checks above.
        if (requestedClassList.getStartDate() == null && requestedClassList.getEndDate() == null) {
            holder.flexibleDate.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.GONE);
            holder.startTime.setVisibility(View.GONE);
            holder.endTime.setVisibility(View.GONE);
            holder.dateTextView.setVisibility(View.GONE);
            holder.timeTextView.setVisibility(View.GONE);

        } else {
            holder.flexibleDate.setVisibility(View.GONE);
            holder.date.setVisibility(View.VISIBLE);
            holder.startTime.setVisibility(View.VISIBLE);
            holder.endTime.setVisibility(View.VISIBLE);
            holder.dateTextView.setVisibility(View.VISIBLE);
            holder.timeTextView.setVisibility(View.VISIBLE);
        }
        holder.profileUrl.setOnClickListener(v -> {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("q_userId", requestedClassList.getStudentUserID());
            intent.putExtra("FromWhere", "FromHome");
            context.startActivity(intent);
        });


    }

    /**
     * Reads the whole timezone.json asset, parses it as a JSON array of objects with "text" and
     * "abbr" keys, and returns the abbr at index tz. The asset is read and parsed again on every
     * call, once for each bound row with a positive timezone. An I/O or JSON error yields an empty
     * label. tz must be below the number of entries in the array.
     */
    private String getTimeZoneAbbrFromJson(int tz) {

        String json = "";
        String time;
        ArrayList<String> text = new ArrayList<>();
        ArrayList<String> abbr = new ArrayList<>();

        try {
            InputStream is = context.getAssets().open("timezone.json");
            // available() is taken as the full asset size, and a single read fills the buffer.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);

            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                text.add(jsonArray.getJSONObject(i).getString("text"));
                abbr.add(jsonArray.getJSONObject(i).getString("abbr"));
            }
            time = abbr.get(tz);

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            time = "";
        }
        return time;
    }

    /**
     * Static, so one loader reference is shared by every instance of this adapter. Each
     * declineClass call replaces it with a new loader, and the callbacks dismiss whichever one is
     * current.
     */
    static Dialog progressDialog;

    /**
     * Sends the decline for requestedId and removes the row at position once the server returns a
     * body. position is fixed when Yes is chosen, so the row must still be at that index when the
     * response arrives.
     */
    private void declineClass(String requestedId, int position) {
        progressDialog = MyUtility.showLoader(context);
        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<RequestedClassModel> call = getDataService.declineRequestedClass("application/json", requestedId);
        call.enqueue(new Callback<RequestedClassModel>() {
            @Override
            public void onResponse(Call<RequestedClassModel> call, Response<RequestedClassModel> response) {
                // A parsed body counts as success: the loader closes, the entry is removed and the
                // server's message is shown. For example, removing index 2 from five entries
                // leaves four, and the former index 3 is now at 2.
                if (response.body() != null) {
                    progressDialog.dismiss();

                    requestedClassLists.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();

                    MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body().getMessage())));
                } else if (response.errorBody() != null) {
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<RequestedClassModel> call, Throwable t) {
                progressDialog.dismiss();
                // A socket timeout is recognised from the throwable's text and retried with the
                // same ID and position. Each retry opens a new loader, and there is no retry
                // limit. Any other failure shows the throwable's text as a toast.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    declineClass(requestedId, position);

                } else {
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return requestedClassLists.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding does not search the
     * view tree again.
     */
    class RequestedViewHolder extends RecyclerView.ViewHolder {
        TextView studentName;
        CircleImageView profileUrl;
        TextView school;
        TextView title;
        TextView board;
        TextView subject;
        TextView sub_category;
        TextView date;
        TextView startTime;
        TextView endTime;
        TextView description;
        TextView dateTextView;
        TextView timeTextView;
        TextView userType;
        TextView userGrades;

        Button userAccept;
        Button declineClass;
        TextView flexibleDate;

        RequestedViewHolder(@NonNull View itemView) {
            super(itemView);
            studentName = itemView.findViewById(R.id.user_name);
            profileUrl = itemView.findViewById(R.id.user_profile);
            school = itemView.findViewById(R.id.user_school);
            title = itemView.findViewById(R.id.titletext);
            board = itemView.findViewById(R.id.boardtext);
            subject = itemView.findViewById(R.id.subjecttext);
            sub_category = itemView.findViewById(R.id.subCategorytext);
            date = itemView.findViewById(R.id.datetext);
            startTime = itemView.findViewById(R.id.time_start_text);
            endTime = itemView.findViewById(R.id.time_end_text);
            description = itemView.findViewById(R.id.dessctext);
            userAccept = itemView.findViewById(R.id.user_accept);
            flexibleDate = itemView.findViewById(R.id.tv_flexible_date);
            declineClass = itemView.findViewById(R.id.unsubscribe_class);
            dateTextView = itemView.findViewById(R.id.dateTextview);
            timeTextView = itemView.findViewById(R.id.time_text_view);
            userType = itemView.findViewById(R.id.user_type);
            userGrades = itemView.findViewById(R.id.user_grades);


        }
    }
}
