/*
 * Lists the users who voted on a question and lets the signed-in user follow or unfollow each of
 * them. onCreate reads the question id and vote direction from the launching Intent and the
 * signed-in user's id from shared preferences, then makeRequestToGetLikedUsersList fetches the
 * voters and installs a LikedUserAdapter over usersLists. Tapping a row's follow label calls
 * makeRequestToFollowLikedUser, which on success updates the matching entries in that same shared
 * list and asks the adapter to rebind them. Both requests show a loader dialog that their
 * callbacks dismiss when a body or error body arrives or the call fails.
 */
package com.selvitix.ltw.learnteachworld;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.selvitix.ltw.retrofitService.modelClasses.LikeAndUnlikeModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikedUsersActivity extends AppCompatActivity {
    ImageView back;
    RecyclerView likedUserRecyclerView;
    /**
     * The adapter keeps this same list reference, so changes made here by the follow callback are
     * what the rows show after a rebind.
     */
    ArrayList<LikeAndUnlikeModel.UsersList> usersLists;
    LikedUserAdapter likedUserAdapter;
    /**
     * questionId keeps "" and upDownVote keeps 0 unless the Intent's FromWhere is "FromHome", and
     * those defaults are then sent as they are in the list request.
     */
    String fromWhere="",questionId="",userId="",likedUserID="";
    int upDownVote;
    Dialog progressDialog;
    /**
     * isFollow, followId and likedUserID are overwritten on every bind, so they hold the values of
     * whichever row was bound last rather than those of any particular row.
     */
    boolean isFollow;
    int followId;
    /**
     * Shared by both buttons of the timeout dialog; the which argument decides whether the list
     * request is sent again or the dialog is closed.
     */
    DialogInterface.OnClickListener mdialog_Retry=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    makeRequestToGetLikedUsersList();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
    DialogInterface.OnClickListener mdialog_Retry_follow=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liked_users);
        usersLists= new ArrayList<>();
        back=findViewById(R.id.back_liked_user);
        Intent intent=getIntent();
        fromWhere=intent.getStringExtra("FromWhere");
        if (fromWhere!=null) {
            if (fromWhere.equalsIgnoreCase("FromHome") ) {
                questionId = intent.getStringExtra("QuestionId");
                upDownVote = intent.getIntExtra("upDownVote",0);
            }
        }
        // The signed-in user's id is sent as the caller in both the list request and the follow
        // request.
        userId= MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        likedUserRecyclerView=findViewById(R.id.liked_user_list);
        LinearLayoutManager manager= new LinearLayoutManager(getApplicationContext());
        likedUserRecyclerView.setLayoutManager(manager);
        // Runs after the layout manager is set, so the adapter created in the response lands on a
        // RecyclerView that can already lay out rows.
        makeRequestToGetLikedUsersList();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void makeRequestToGetLikedUsersList() {
        progressDialog= MyUtility.showLoader(this);
        GetDataService getLikeandUnliked= RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // The first argument is the content-type value; the vote direction decides which voters
        // come back.
        Call<LikeAndUnlikeModel> call=getLikeandUnliked.getLikedUserList("application/json",userId,questionId,upDownVote);
        call.enqueue(new Callback<LikeAndUnlikeModel>() {
            @Override
            public void onResponse(Call<LikeAndUnlikeModel> call, Response<LikeAndUnlikeModel> response) {
                if (response.body()!=null){
                    progressDialog.dismiss();
                    // An empty array still reaches the adapter step below, so the list is set up
                    // with no rows and only the toast tells the user.
                    if (response.body().getControlsData().getUsersList().length>0){
                        // Appends to whatever the list already holds; it is not cleared first.
                        usersLists.addAll((Arrays.asList(response.body().getControlsData().getUsersList())));
                    }else {
                        MyUtility.gimmeToastMessage(LikedUsersActivity.this,"no results");
                    }
                    // A new adapter is made per response, but it wraps the shared usersLists
                    // rather than a copy.
                    LikedUserAdapter likedUserAdapter = new LikedUserAdapter(usersLists);
                    likedUserRecyclerView.setAdapter(likedUserAdapter);
                }
                else if (response.errorBody()!=null){
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(LikedUsersActivity.this,
                                MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<LikeAndUnlikeModel> call, Throwable t) {
                progressDialog.dismiss();
                // Timeouts are told apart by the text of the throwable: a SocketTimeoutException
                // gives a Yes/No retry dialog, and any other failure shows its text in a toast.
                if (t.toString().contains("java.net.SocketTimeoutException")){
                    AlertDialog.Builder builder=new AlertDialog.Builder(LikedUsersActivity.this);
                    builder.setTitle("oops,somethimg went wrong!! please retry");
                    builder.setPositiveButton("Yes",mdialog_Retry).setNegativeButton("No",mdialog_Retry).show();
                }
                else {
                    Toast.makeText(LikedUsersActivity.this,t.toString(),Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Sends a follow (followId 1) or unfollow (followId 0) for likedUserID. On success it stores
     * the new state in that user's entry and rebinds its row.
     */
    public void makeRequestToFollowLikedUser(final int position, final String likedUserID, final int followId){
        progressDialog=MyUtility.showLoader(this);
        GetDataService getDataService=RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // Sends the caller's id, the target user's id and followId, where 1 asks for a follow and
        // 0 for an unfollow.
        Call<ResponseBody> call =getDataService.followQstnUser("application/json",userId,likedUserID,followId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body()!=null){
                    progressDialog.dismiss();
                    // The matching entry records the new state and its row is bound again, so the
                    // label and the next tap offer the other choice.
                    for (int index=0;index<usersLists.size();index++){
                        // Matching goes by user id rather than by the position argument, so each
                        // entry with that id is updated, even if the list has moved since the
                        // bind.
                        if (usersLists.get(index).getUserID().equals(likedUserID)){
                            // followId 1 stores following as true and 0 stores false; for example,
                            // unfollowing sends 0, the entry becomes not-following, and the
                            // rebound row reads "Follow".
                            usersLists.get(index).setFollowing(followId==1);
                            // The adapter here is the one installed by the list request, which
                            // must have succeeded for this row to exist.
                            likedUserRecyclerView.getAdapter().notifyItemChanged(index);
                        }
                    }
                    MyUtility.gimmeToastMessage(LikedUsersActivity.this,"success");
                }
                else if (response.errorBody()!=null){
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(LikedUsersActivity.this,
                                MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // Show the failure text, the user can tap follow again to retry
                Toast.makeText(LikedUsersActivity.this,t.toString(),Toast.LENGTH_LONG).show();
            }
        });
    }
    private class LikedUserAdapter extends RecyclerView.Adapter<LikedUserAdapter.LikedViewHolder> {
        ArrayList<LikeAndUnlikeModel.UsersList> likedUserList;
        public LikedUserAdapter(ArrayList<LikeAndUnlikeModel.UsersList> usersLists){
        // Stores the reference it is given, so the activity's later edits to usersLists are seen
        // here without a new adapter.
        this.likedUserList=usersLists;
    }
        @NonNull
        @Override
        public LikedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            // Inflated against the parent for its layout params but not attached, since
            // RecyclerView attaches the row itself.
            View view= LayoutInflater.from(LikedUsersActivity.this).inflate(R.layout.liked_unlike_users_list,viewGroup,false);
            return new LikedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final LikedViewHolder likedViewHolder, final int i) {
            final LikeAndUnlikeModel.UsersList usersList=likedUserList.get(i);
            likedViewHolder.firstName.setText(usersList.getFirstName());
            likedViewHolder.lastName.setText(usersList.getLastName());

            // These write the activity-wide fields, so each bind replaces the values left by the
            // previous row.
            isFollow=usersList.isFollowing();
            likedUserID=usersList.getUserID();

            // 1 requests a follow, 0 an unfollow
            if (!isFollow){
                followId=1;
                likedViewHolder.follow.setText("Follow");
            }
            else {
                followId=0;
                likedViewHolder.follow.setText("UnFollow");
            }
            // Copied into a local for the click listener because followId is shared; without it a
            // tap would send the value of the row bound last, not of this row.
            final int rowFollowId=followId;

           // Loads a 200 by 200 centre-cropped bitmap, shows a half-size thumbnail and the avatar
           // placeholder meanwhile, and caches both the source and the resized image on disk.
           Glide.with(LikedUsersActivity.this)
                    .asBitmap()
                    .load(usersList.getProfileUrl())
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().override(200,200).centerCrop().placeholder(R.drawable.profileavatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                    .into(new BitmapImageViewTarget(likedViewHolder.avatar){
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the loaded bitmap so its corners are rounded with a radius of
                            // 12 pixels before it is shown.
                            RoundedBitmapDrawable roundedBitmapDrawable= RoundedBitmapDrawableFactory.create(LikedUsersActivity.this.getResources(),resource);
                            roundedBitmapDrawable.setCornerRadius(12);
                            likedViewHolder.avatar.setImageDrawable(roundedBitmapDrawable);
                        }
                    });

           // A fresh listener is set on every bind, so a recycled holder always acts for the row
           // it currently shows, using that row's user id and follow choice.
           likedViewHolder.follow.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
               // i is the position at bind time.
               makeRequestToFollowLikedUser(i,usersList.getUserID(),rowFollowId);
               }
           });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so entries appended by the activity appear once
            // the adapter is set or notified.
            return likedUserList.size();
        }

        /**
         * Looks up the avatar, both name fields and the follow label once per inflated row, so
         * binding does no view searches.
         */
        public class LikedViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView firstName,lastName,follow;
             public LikedViewHolder(@NonNull View itemView) {
                super(itemView);
                avatar=itemView.findViewById(R.id.profile_img_like_adapter);
                firstName=itemView.findViewById(R.id.like_unlike_first_name);
                lastName=itemView.findViewById(R.id.like_unlike_last_name);
                follow=itemView.findViewById(R.id.follow_User_liked_txv);
            }
        }


    }
}
