/*
 * Binds a list of discussion groups into RecyclerView rows and lets the user join a group or open
 * its details. onBindViewHolder fills each row with the group name, creator, participant count, a
 * reformatted creation date and a rounded thumbnail. It then wires two click handlers: the join
 * button calls joinGroup, and the icon starts the GroupInfo screen with the group's ids. joinGroup
 * sends a join request through Retrofit. When a body comes back, it removes the row at the bound
 * position from the list and shows the server message. The constructor stores the caller's list
 * reference, so removals also change the caller's list.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyGroup.GroupInfo;
import com.selvitix.ltw.retrofitService.modelClasses.GroupsListModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeGroupsAdapter extends RecyclerView.Adapter<HomeGroupsAdapter.GroupsViewHolder>{
    Context mContext;
    /**
     * The backing list. getItemCount reads its size and joinGroup removes from it by index, so its
     * indexes must match adapter positions.
     */
    ArrayList<GroupsListModel.lsv_group> lsv_groups;
    /**
     * Refreshed from shared preferences on every bind and read later by the join click handler, so
     * it holds the value from the most recent bind.
     */
    private String userId="";

    /**
     * Static, so all adapter instances share one loader reference. Each joinGroup call overwrites
     * it, and every callback dismisses whichever loader was stored last.
     */
    static Dialog progressDialog;
    String dateformat = "MMM dd, yyyy";
    /**
     * Output pattern for row dates. For example, a parsed 2021-03-05T14:30:00 renders as "Mar 05,
     * 2021". Locale.ENGLISH keeps month abbreviations in English whatever the device locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
    /**
     * Overwritten on each bind and only used within that bind.
     */
    private Date createdDate;

    public HomeGroupsAdapter(Context context, ArrayList<GroupsListModel.lsv_group> lsv_group){
        this.mContext=context;
        this.lsv_groups=lsv_group;
    }

    @NonNull
    @Override
    public GroupsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.home_group_adapter,parent,false);
        return new GroupsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupsViewHolder holder, final int position) {
        // Chained getters, so a null anywhere in the chain throws here before the row is filled.
        userId= MyUtility.gimmeUserDataFromSharedPref(mContext).getControlsData().getLsv_userdetails().getUserID();
        final GroupsListModel.lsv_group lsv_group=lsv_groups.get(position);
        holder.membersCount.setText("No of Participants: "+lsv_group.getNoSubscribers());
        holder.groupName.setText(lsv_group.getTitle());
        holder.createdBy.setText(lsv_group.getCreatedBy());
        //date
        String myNewString = lsv_group.getCreatedDate();
        // Server timestamp pattern. A string that does not begin with this pattern throws
        // ParseException, and the date view is left empty.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        // Cleared first because holders are recycled. Without this, a failed parse would leave the
        // previous row's date visible.
        holder.createdDate.setText("");
        try {
            // A null created date throws NullPointerException, which the catch below handles like
            // a badly formatted one.
            createdDate = format.parse(myNewString);
            String timestamp = sdf.format(createdDate);
            holder.createdDate.setText(timestamp);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        //set topic image
        if( lsv_group.getTopicUrl()!= null){
            // Derives the small thumbnail URL by swapping a path segment, e.g.
            // .../actualimages/a.png becomes .../thumbnails/sm-a.png. A URL without that segment
            // is loaded unchanged.
            String thumbnails=lsv_group.getTopicUrl().replace("/actualimages/","/thumbnails/sm-");
            // Loads a bitmap so setResource can wrap it. The image is resized to 200x200 and
            // center-cropped, a half-size thumbnail shows first, and the placeholder appears until
            // loading finishes.
            Glide.with(mContext)
                    .asBitmap()
                    .load(thumbnails)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.groupIcon) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the delivered bitmap in a drawable with a 12-pixel corner
                            // radius instead of showing the raw bitmap.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(12.0f);
                            holder.groupIcon.setImageDrawable(circularBitmapDrawable);

                        }
                    });
        } else {
            // Clearing cancels any load still pending for this recycled view, so a late image from
            // an earlier row cannot replace the placeholder.
            Glide.with(mContext).clear(holder.groupIcon);
            holder.groupIcon.setImageResource(R.drawable.profileavatar);
        }
        // The listener captures this bind's group and position. The position is the row's index at
        // bind time.
        holder.groupSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                joinGroup(lsv_group.getDiscussionID(),userId,position);
            }
        });

        holder.groupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the group details screen. isFrom is "searchGroup" for every row, and
                // userId here is the group's own user id, not the signed-in user's.
                Intent intent = new Intent(mContext, GroupInfo.class);
                intent.putExtra("DiscussionId", lsv_group.getDiscussionID());
                intent.putExtra("userId",lsv_group.getUserID());
                intent.putExtra("sharedType",lsv_group.getSharedType());
                intent.putExtra("isFrom","searchGroup");
                mContext.startActivity(intent);
            }
        });


    }


    /**
     * Shows a loader, then enqueues the join call. Retrofit delivers onResponse or onFailure
     * later, and each path dismisses the loader.
     */
    private void joinGroup(String discussionId, String userId, final int position) {
        progressDialog = MyUtility.showLoader(mContext);
        Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
        final GetDataService service = retrofit.create(GetDataService.class);
        Call<JsonObject> call = service.joingroup("application/json",  discussionId,userId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                // Any non-null body is treated as success: the row at the captured position is
                // removed and the body's message field is shown.
                if (response.body()!=null) {
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                    lsv_groups.remove(position);
                    Toast.makeText(mContext,  response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();

                } else if(response.errorBody()!=null) {
                    progressDialog.dismiss();
                    try {
                        // Reads the error body text, extracts a message with giveErrorMessage and
                        // toasts it. Reading the body can throw IOException, which is only logged.
                        MyUtility.gimmeToastMessage(mContext, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                // Timeouts are detected from the exception's text and get a generic retry message.
                // Any other failure shows the throwable's toString.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    Toast.makeText(mContext, "something went wrong,please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, t.toString(), Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the live list, so the count drops by one after each successful join removes a
        // row.
        return lsv_groups.size();
    }

    /**
     * Looks up each row's views once per inflated layout, so binds only set values.
     */
    public class GroupsViewHolder extends RecyclerView.ViewHolder{

        TextView createdDate,groupName,createdBy,membersCount;
        ImageView groupIcon;
        Button groupSubscribe;

        public GroupsViewHolder(@NonNull View itemView) {
            super(itemView);
            createdDate=itemView.findViewById(R.id.date_home_group);
            groupName =itemView.findViewById(R.id.group_name_home_group);
            createdBy=itemView.findViewById(R.id.created_by_home_group);
            membersCount=itemView.findViewById(R.id.members_count_home_group);
            groupIcon=itemView.findViewById(R.id.icon_home_group);
            groupSubscribe=itemView.findViewById(R.id.subscribe_home_group);

        }
    }

}
