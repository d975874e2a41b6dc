/*
 * Shows the subscribers of a class or course in a vertical list and lets the signed-in user follow
 * or unfollow each one. On creation the activity reads the user id from shared preferences and the
 * class and course ids from the launching intent, then asks the server for the list; each
 * successful response replaces the adapter wholesale. The inner adapter binds one row per
 * subscriber. When a follow button is tapped it sends the follow request and then fetches the
 * whole list again, so button labels come from refreshed server data rather than being edited in
 * place. The retry flag is shared across calls so that a timeout repeats a request once.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.retrofitService.modelClasses.SubscriberListsModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SubscriberDetails extends AppCompatActivity {
    RecyclerView recyclerView;
    String userId;
    /**
     * Replaced by a new list on each successful fetch and handed to a new adapter, so no adapter
     * sees this list change after it is built.
     */
    ArrayList<SubscriberListsModel.UserFollow> subscriberListModel;
    ImageView backImg;
    /**
     * Written by onBindViewHolder for each row it binds, so it holds only the type of the most
     * recently bound row and is not tied to any position.
     */
    String personType ="";
    /**
     * Set to 0 when the launching intent has no "classId"; courseId instead becomes null when its
     * extra is missing, since getStringExtra returns null.
     */
    int classId;
    ProgressDialog progressDialog;
    int followId;
    SubscriberAdapter.SubscriberHolder followUserHolder;
    private String courseId = "";
    /**
     * True only between a timeout and the single repeat it triggers; a successful body or a second
     * failure sets it back to false.
     */
    private boolean retriedRequest = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriber_details);

        init();
    }

    /**
     * The user id, the class and course ids and recyclerView must all be assigned before
     * GetSubscriberDetails runs, because the request reads those fields and its callback sets the
     * adapter on recyclerView.
     */
    private void init(){
        // The signed-in user's id, sent as the requester in both server calls and used to hide the
        // follow button on the user's own row.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        Intent i = getIntent();
        backImg = findViewById(R.id.imgBack);
        classId  = i.getIntExtra("classId",0);
        courseId = i.getStringExtra("courseId");
        recyclerView = findViewById(R.id.recyclerview_numf_subscriber);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        GetSubscriberDetails();

        backImg.setOnClickListener(view -> {
            finish();
        });



    }

    /**
     * With no active network the method does nothing: no loader, no request and no message. The
     * dialog is created and shown only while the field is still null, so a repeated call reuses
     * the existing dialog object instead of stacking a second one.
     */
    private void GetSubscriberDetails(){
        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                } else {
                    if(progressDialog == null){
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // Sends the content type, the requesting user, the class id and the course id;
                    // courseId may be null here if the intent carried none.
                    Call<SubscriberListsModel> call = service.getSubscriberDetails("application/json",userId,classId,courseId);
                    call.enqueue(new retrofit2.Callback<SubscriberListsModel>() {
                        @Override
                        public void onResponse(@NonNull Call<SubscriberListsModel> call, @NonNull Response<SubscriberListsModel> response) {

                            // A non-null body is treated as success; the error body is examined
                            // only when there is no body.
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                retriedRequest = false;
                                subscriberListModel = new ArrayList<>();
                                // The array is wrapped with Arrays.asList and copied into a fresh
                                // ArrayList; an empty array gives an empty list and an empty
                                // RecyclerView.
                                subscriberListModel.addAll(Arrays.asList(response.body().getControlsData().getSubscribersList()));
                                // A new adapter each time, so every row is rebound from scratch
                                // after each follow or unfollow refresh.
                                SubscriberAdapter adapter = new SubscriberAdapter(SubscriberDetails.this,subscriberListModel);
                                recyclerView.setAdapter(adapter);
                            }
                            else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    // Unauthorized: request the list again
                                    if (response.code() == 401){
                                        GetSubscriberDetails();
                                    }
                                    else {
                                        // Any other error status shows a toast built from the
                                        // error body text; reading that body can throw
                                        // IOException, which is only printed.
                                        MyUtility.gimmeToastMessage(SubscriberDetails.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SubscriberListsModel> call, Throwable t) {
                            // The short "fail" toast shows on every failure. A timeout then
                            // repeats the request once, and any other error also shows its text.
                            progressDialog.dismiss();

                            Toast.makeText(SubscriberDetails.this, "fail", Toast.LENGTH_SHORT).show();
                            // Checks the throwable's string form. Example: on a first timeout the
                            // flag is false, so it becomes true and the request repeats. If that
                            // also times out, the flag is true, so the else branch resets it to
                            // false and shows the long error toast, and the next timeout will
                            // retry again.
                            if (t.toString().contains("java.net.SocketTimeoutException") && !retriedRequest){
                                retriedRequest = true;
                                GetSubscriberDetails();
                            }
                            else {
                                retriedRequest = false;
                                Toast.makeText(SubscriberDetails.this, t.toString(), Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                }
            }

        }


    }

    /**
     * A non-static inner class because it reads the activity's userId, recyclerView and
     * GetSubscriberDetails, and writes its personType, followId and followUserHolder fields.
     */
    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.SubscriberHolder>{

        Context context;
        ArrayList<SubscriberListsModel.UserFollow> subscribeList;

        public SubscriberAdapter(Context context, ArrayList<SubscriberListsModel.UserFollow> subscribeList) {
            this.context = context;
            this.subscribeList = subscribeList;
        }

        @NonNull
        @Override
        public SubscriberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.subscriber_list,parent,false);
            return new SubscriberHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull SubscriberHolder holder, int position) {
            // The position at bind time is captured by the follow listener below and later used to
            // look up that row's holder.
            final   SubscriberListsModel.UserFollow userFollow = subscribeList.get(position);
            String firstName = userFollow.getFirstName() ;
            String lastName = userFollow.getLastName() ;
            String profileUrl = userFollow.getProfileUrl();
            // Only "1", compared without case, means Student, and any other non-null value means
            // Teacher. A null type clears the label.
            personType = userFollow.getPersonType();
            holder.firstName.setText(firstName);
            holder.lastname.setText(lastName);
            if (personType != null ){
                if(personType.equalsIgnoreCase("1")){
                    holder.userType.setText("Student");
                }else{
                    holder.userType.setText("Teacher");
                }
            }else{
                holder.userType.setText("");
            }
            // Loads the avatar as a bitmap scaled to 200x200 and center-cropped. A half-size
            // thumbnail shows first and the default avatar drawable serves as placeholder, and all
            // cache variants are kept on disk.
            Glide.with(SubscriberDetails.this)
                    .asBitmap()
                    .load(profileUrl)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().override(200,200)
                         .centerCrop().placeholder(R.drawable.profileavatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                    .into(new BitmapImageViewTarget(holder.avatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Overrides the default target behaviour so the bitmap is shown with
                            // corners of radius 12 pixels instead of square ones.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(),resource);
                            circularBitmapDrawable.setCornerRadius(12);
                            holder.avatar.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // Compared without case: the user's own row hides the follow button; other rows show
            // Follow when not yet following and UnFollow otherwise.
            if(userId.equalsIgnoreCase(userFollow.getUserID())){
                holder.followuser.setVisibility(View.GONE);
            }else{
                holder.followuser.setVisibility(View.VISIBLE);

                if(!userFollow.isFollowing()){
                    // The followId field records 1 for follow and 0 for unfollow of the row bound
                    // last; the click listener computes its own value and does not read it.
                    followId = 1;
                    holder.followuser.setText("  Follow  ");
                }else{
                    followId = 0;
                    holder.followuser.setText("  UnFollow  ");
                }

            }



            holder.followuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends 1 to follow a user not yet followed and 0 to unfollow one already
                    // followed, the same mapping the label uses, so the tap does what the button
                    // says.
                    makeRequestToFollowLikedUser(position,userFollow.getUserID(),userFollow.isFollowing() ? 0 : 1);
                }
            });

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping one's own avatar does nothing; any other avatar opens
                    // UserInfoActivity for that user, tagged with the "FromHome" source.
                    if(!userId.equalsIgnoreCase(userFollow.getUserID())) {
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("q_userId", userFollow.getUserID());
                        intent.putExtra("FromWhere", "FromHome");
                        context.startActivity(intent);
                    }
                }

            });



        }

        @Override
        public int getItemCount() {
            return subscribeList.size();
        }

        public class SubscriberHolder extends RecyclerView.ViewHolder{
            TextView firstName,lastname,userType,followuser;
            ImageView avatar;

            public SubscriberHolder(@NonNull View itemView) {
                super(itemView);
                firstName = itemView.findViewById(R.id.sub_user_first_name);
                lastname = itemView.findViewById(R.id.sub_user_last_name);
                userType = itemView.findViewById(R.id.sub_use_type);
                avatar = itemView.findViewById(R.id.profile_img_sub_user_adapter);
                followuser = itemView.findViewById(R.id.follow_user);
            }
        }

        /**
         * The loader is shown only when a network is connected and is dismissed only in the
         * request callbacks.
         */
        public void makeRequestToFollowLikedUser(final int i, String userID, int followId){

            // Without a connected network the request is skipped silently, with no message shown.
            if (getApplicationContext() != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        final Dialog dialog = MyUtility.showLoader(context);
                        GetDataService serviceQuestStatus = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        // Sends the signed-in user as follower, the row's user as target, and the
                        // 1 or 0 follow flag.
                        Call<ResponseBody> questCal = serviceQuestStatus.followQstnUser("application/json",userId,userID,followId);
                        questCal.enqueue(new retrofit2.Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                if(response.body() != null){
                                    dialog.dismiss();
                                    // Looks up the holder of the tapped row, which can be null if
                                    // that row has scrolled off screen. After storing it, the list
                                    // is fetched again, which rebuilds every row with the server's
                                    // new follow state.
                                    final SubscriberAdapter.SubscriberHolder updateholder = (SubscriberHolder) recyclerView.findViewHolderForAdapterPosition(i);
                                    followUserHolder = updateholder;
                                    GetSubscriberDetails();
                                }else if(response.errorBody() != null){
                                    dialog.dismiss();
                                    try {
                                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // A failed call only closes the loader; no message is shown and
                                // the button label stays as it was.
                                dialog.dismiss();
                            }
                        });

                    }
                }
            }
        }

    }

}
