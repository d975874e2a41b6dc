/*
 * Activity that lets the signed-in user search other users by name or email and follow or unfollow
 * them from the results. A tap on the search button sends the typed text and the stored user id to
 * a search endpoint, and the returned list is shown in the RecyclerView through the inner adapter.
 * Each row's follow button sends a follow or unfollow request, changes the visible label and,
 * while the search box still holds text, reruns the search so the rows are rebuilt from fresh
 * data. Both requests share one lazily built progress dialog, and onCreate must run first so
 * userId and the views are set.
 */
package com.selvitix.ltw.learnteachworld.SideMenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.selvitix.ltw.retrofitService.modelClasses.FollowUsersModel;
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

public class SearchUser  extends AppCompatActivity {
    AutoCompleteTextView searchByNameOrEmail;
    ImageView searchUser,back;
    RecyclerView recyclerView;
    /**
     * Read once in onCreate and sent with every search and follow request.
     */
    String userId="";
    /**
     * 1 means follow and 0 means unfollow; the row click sets it just before the request.
     */
    int followId;
    /**
     * Replaced by a new list on each successful search and handed to a new adapter, which keeps
     * its own reference under the same name.
     */
    ArrayList<FollowUsersModel.UserFollow> userFollowLists;
    /**
     * Built on first use by either request and reused afterwards; it is not cancelable, so only
     * the request callbacks dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Set in the follow response to the holder at the clicked position; it is null when that row
     * is not currently laid out.
     */
    SearchUserAdapter.SearchUserHolder searchUserHolder;
    /**
     * Overwritten on every bind, so it holds the code of whichever row was bound last.
     */
    String personType="";
    private RelativeLayout mainLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);

        searchByNameOrEmail=findViewById(R.id.search_fn_ln_email);
        searchUser=findViewById(R.id.search_user);
        back=findViewById(R.id.back_search_user);
        recyclerView=findViewById(R.id.search_user_recyclerView);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        userId = MyUtility.gimmeUserDataFromSharedPref(SearchUser.this).getControlsData().getLsv_userdetails().getUserID();

        searchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameOrEmail = searchByNameOrEmail.getText().toString();

                // Only an empty box is rejected; whitespace-only text passes and is sent as typed.
                if(nameOrEmail.isEmpty()){
                    MyUtility.gimmeToastMessage(SearchUser.this,"Enter Firstname/LastName/Email Id");
                }else{
                    makeRequestToSearchUser();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Checks connectivity, shows the progress dialog and enqueues the search with the current box
     * text. Without a connection it shows a dialog whose Yes button calls this method again. If
     * the connectivity service is null, nothing happens at all.
     */
    public void makeRequestToSearchUser() {
        if(getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    // The dialog is created once and reused by later searches and by follow
                    // requests.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(SearchUser.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.show();

                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                    // The box text is read again here rather than passed in, so a retry or a
                    // refresh after following uses whatever the box holds at that moment.
                    Call<FollowUsersModel> call = getDataService.SearchAndFollowUser("application/json", userId, searchByNameOrEmail.getText().toString());

                    call.enqueue(new Callback<FollowUsersModel>() {
                        @Override
                        public void onResponse(Call<FollowUsersModel> call, Response<FollowUsersModel> response) {
                            if (response.body() != null) {

                                progressDialog.dismiss();
                                userFollowLists = new ArrayList<>();
                                // Copies the returned array into a fresh list for the new adapter.
                                userFollowLists.addAll(Arrays.asList(response.body().getControlsData().getUserFollow()));

                                // On an empty result the visibility is left as it was, but the
                                // empty adapter below still replaces the previous rows.
                                if(userFollowLists.size()>0){
                                    recyclerView.setVisibility(View.VISIBLE);

                                }else{
                                    MyUtility.gimmeToastMessage(SearchUser.this,"No results");
                                }

                                // A new layout manager and adapter are set on every search instead
                                // of updating the old adapter.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchUser.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                SearchUserAdapter adapter = new SearchUserAdapter(userFollowLists);
                                recyclerView.setAdapter(adapter);

                            } else if (response.errorBody() != null) {
                                // An error response only dismisses the dialog; no message is
                                // shown.
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<FollowUsersModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // Decides by the exception's text: a socket timeout offers a retry,
                            // and any other failure shows the exception text in a toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(SearchUser.this);
                                builder.setTitle("retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                        .setNegativeButton("No", mdialog_Retry_submit)
                                        .show();
                            } else {
                                Toast.makeText(SearchUser.this, t.toString(), Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                }else {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit).show();
                }
            }
        }
    }

    /**
     * Shared by the timeout and no-network dialogs: Yes reruns the search and No closes the
     * dialog; any other button is ignored.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeRequestToSearchUser();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Inner, non-static adapter, so it can use the activity as context along with its progress
     * dialog, RecyclerView and userId.
     */
    public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.SearchUserHolder>{
        ArrayList<FollowUsersModel.UserFollow> userFollowLists;



        /**
         * Stores the given list reference itself; the list is not copied.
         */
        public SearchUserAdapter(ArrayList<FollowUsersModel.UserFollow> userFollowLists){
            this.userFollowLists=userFollowLists;

        }

        @NonNull
        @Override
        public SearchUserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(SearchUser.this).inflate(R.layout.search_user_lists,parent,false);
            return new SearchUserHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchUserHolder holder, final int position) {
            // Copied into a final local so the anonymous listeners below can capture this holder.
            final SearchUserHolder searchUserHolder = holder;
            final FollowUsersModel.UserFollow userFollow = userFollowLists.get(position);

            String firstName = userFollow.getFirstName();
            String lastName = userFollow.getLastName();
            String profileUrl= userFollow.getProfileUrl();
            // Load the small thumbnail instead of the full-size image
            String thumbnailImageUrl = profileUrl != null ? profileUrl.replace("/actualimages/", "/thumbnails/sm-") : null;
            // Captured at bind time to set the label; the click below decides follow or unfollow
            // from the label text, which a successful request flips.
            final boolean isFollow=userFollow.isFollowing();
            // Written to the activity field and read back right below.
            personType = userFollow.getPersonType();

            searchUserHolder.firstName.setText(firstName);
            searchUserHolder.lastName.setText(lastName);

            if(!isFollow){
                searchUserHolder.unfollow.setText("Follow");
            }
            else{
                searchUserHolder.unfollow.setText("UnFollow");
            }
            // Codes "1", "2" and "3" map to labels; null or any other code leaves the label
            // empty.
            searchUserHolder.type.setText("");
            // The label is cleared first, so a recycled row never keeps the previous row's type.
            if(personType!=null){
                if (personType.equalsIgnoreCase("1")) {
                    searchUserHolder.type.setText("Student");
                } else if (personType.equalsIgnoreCase("2")) {
                    searchUserHolder.type.setText("Parents");
                } else if (personType.equalsIgnoreCase("3")) {
                    searchUserHolder.type.setText("Teacher");
                }

            }

            // With no URL no request is made and the avatar shows the default image.
            if(thumbnailImageUrl!=null && !thumbnailImageUrl.equalsIgnoreCase("")) {
                // Loads a 200 by 200 center-cropped bitmap with full disk caching and the default
                // avatar as placeholder; thumbnail(0.5f) shows a half-resolution version first.
                // For example, a profile path containing /actualimages/a.jpg is requested as
                // /thumbnails/sm-a.jpg.
                Glide.with(SearchUser.this).asBitmap().load(thumbnailImageUrl)
                        .thumbnail(0.5f).apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()).
                        into(new BitmapImageViewTarget(searchUserHolder.avatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Rounds the corners with a radius of 12 pixels rather than
                                // setting the bitmap directly.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(12);
                                searchUserHolder.avatar.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                // Clearing cancels any load still pending from this recycled row, so a late image
                // cannot land on a row that has no URL.
                Glide.with(SearchUser.this).clear(searchUserHolder.avatar);
                searchUserHolder.avatar.setImageResource(R.drawable.profileavatar);
            }

            // Opens the tapped user's profile, passing their id and a tag naming this screen as
            // the caller.
            searchUserHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchUser.this, UserInfoActivity.class);
                    intent.putExtra("q_userId", userFollow.getUserID());
                    intent.putExtra("FromWhere", "FromSearchUser");
                    startActivity(intent);
                }
            });

            searchUserHolder.unfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a row bound with isFollowing false shows Follow, so the click sends
                    // 1; once the server accepts it the label reads UnFollow, and the next click
                    // sends 0.
                    if(searchUserHolder.unfollow.getText().toString().equals("Follow")){
                        followId = 1;
                    }
                    else {
                        followId = 0;
                    }
                    // The position is the one captured at bind time, and the follow flag is passed
                    // as an argument, so the callback uses this value rather than the shared
                    // field.
                    makeRequestToFollowLikedUser(position,userFollow.getUserID(),followId);

                }
            });

        }

        /**
         * Same connectivity check and shared progress dialog as the search, then sends the follow
         * flag for likedUserID. Without a connection it only shows a snackbar, with no retry.
         */
        public void makeRequestToFollowLikedUser(final int position, final String likedUserID, final int followId) {
            if(getApplicationContext() != null) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                    if (activeNetInfo != null && activeNetInfo.isConnected()) {

                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SearchUser.this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                        }
                        progressDialog.show();

                        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);


                        Call<ResponseBody> call = getDataService.followQstnUser("application/json", userId, likedUserID, followId);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.body() != null) {
                                    progressDialog.dismiss();

                                    // Looks up the holder at the bind-time position; when that row
                                    // is off screen it is null and the label change is skipped.
                                    searchUserHolder = (SearchUserHolder) recyclerView.findViewHolderForAdapterPosition(position);

                                    // Finds the row's user by id; if the id appears more than
                                    // once, the label is set and the search rerun once for each
                                    // match.
                                    for(int i=0;i<userFollowLists.size();i++) {
                                        if(userFollowLists.get(i).getUserID().equals(likedUserID)){

                                            if(followId==1) {
                                                if(searchUserHolder != null) {
                                                    searchUserHolder.unfollow.setText("UnFollow");
                                                }

                                            }
                                            else if(followId==0){
                                                if(searchUserHolder != null) {
                                                    searchUserHolder.unfollow.setText("Follow");
                                                }
                                            }
                                            // Reruns the search so the list matches the server;
                                            // this swaps in a new adapter and rebinds every row
                                            // from fresh data.
                                            if (!searchByNameOrEmail.getText().toString().isEmpty()) {
                                                makeRequestToSearchUser();
                                            }

                                        }
                                    }

                                } else if (response.errorBody() != null) {
                                    progressDialog.dismiss();
                                    try {
                                        // Reads the error body as a string and passes it to the
                                        // utility that extracts the message to show; an
                                        // IOException while reading is only printed.
                                        MyUtility.gimmeToastMessage(SearchUser.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // A failed follow request only dismisses the dialog, with no
                                // message.
                                progressDialog.dismiss();

                            }
                        });


                    }else {
                        MyUtility.gimmeSnackBarWithAction(mainLayout,getString(R.string.no_internet));
                    }
                }
            }
        }


        @Override
        public int getItemCount() {

            // Counts the list this adapter was built with; a later search gives a new adapter
            // instead of changing this count.
            return userFollowLists.size();
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding does not search
         * the layout again.
         */
        public class SearchUserHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView firstName;
            TextView lastName;
            TextView unfollow;
            TextView type;

            public SearchUserHolder(@NonNull View itemView) {
                super(itemView);
                avatar=itemView.findViewById(R.id.profile_img_search_user_adapter);
                firstName=itemView.findViewById(R.id.search_use_first_name);
                lastName=itemView.findViewById(R.id.search_user_last_name);
                unfollow=itemView.findViewById(R.id.search_User_unfollow);
                type=itemView.findViewById(R.id.search_use_type);
            }
        }
    }
}
