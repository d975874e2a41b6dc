/*
 * Shows the signed-in user's follow list and lets them follow or unfollow each listed user. Each
 * time the screen resumes it fetches the list through Retrofit, copies the response array into a
 * new list, wraps it in a new FollowUserAdapter and attaches that to the RecyclerView, so coming
 * back from the search or profile screen reloads it. Each row's button sends a follow or unfollow
 * request; success relabels the row or removes it from the list the adapter holds. Both request
 * methods check connectivity first, share one progress dialog held in an activity field, and offer
 * the user a way to retry on failure.
 */
package com.selvitix.ltw.learnteachworld.SideMenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.JsonArray;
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

/**
 * The adapter is a non-static inner class, so its bind and request code reads and writes these
 * activity fields directly, including userId, progressDialog, recyclerView and the shared
 * personType and followId.
 */
public class FollowUsers extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Filled in onCreate and sent as the requesting user by both the list request and the follow
     * request.
     */
    String userId = "";
    int followId;
    /**
     * Created by whichever request runs first and then reused by both request methods, so each
     * show is paired with a dismiss in that request's callbacks.
     */
    ProgressDialog progressDialog;
    RelativeLayout mainLayout;
    ImageView back, searchUser;
    JsonArray jsonArray;
    String personType = "";
    /**
     * Reassigned on each successful follow response from the holder lookup; it is null whenever
     * that row is not laid out on screen.
     */
    FollowUserAdapter.FollowUserHolder followUserHolder;
    boolean fromWhere = false;

    /**
     * Replaced by a new list on each successful load; the adapter is given this same list object,
     * so entries it removes also disappear from this field.
     */
    ArrayList<FollowUsersModel.UserFollow> userFollowLists;
    ArrayList<FollowUsersModel.UserFollow> userSearchFollowLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_users);
        searchUser = findViewById(R.id.search_follow_user);
        mainLayout = findViewById(R.id.mainLayout);
        back = findViewById(R.id.back_follow_user);
        recyclerView = findViewById(R.id.follow_user_recyclerview);
        // userId must be set here, before onResume sends the first request that uses it.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening search pauses this screen, so coming back runs onResume and loads the
                // list again.
                startActivity(new Intent(FollowUsers.this, SearchUser.class));
            }
        });
    }

    /**
     * Loading here rather than in onCreate refreshes the list, and rebuilds the adapter, every
     * time the screen returns to the front, including the first time it opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        makeRequestToGetFollowUserLists();
    }

    /**
     * Checks the active network, then fetches the follow list asynchronously; with no connection
     * it shows a retry dialog instead. If the connectivity service is unavailable, nothing happens
     * and no dialog appears.
     */
    public void makeRequestToGetFollowUserLists() {
        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo gives null when no network is active, which falls through
                // to the no-internet dialog in the else branch.
                if (netInfo != null && netInfo.isConnected()) {
                    // The dialog is built only while the field is null and shown for every
                    // request; every response and failure path below dismisses this same instance.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(FollowUsers.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.show();
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The list is requested for the userId read in onCreate; the first argument is
                    // passed as the content type.
                    Call<FollowUsersModel> call = service.followUserLists("application/json", userId);
                    call.enqueue(new Callback<FollowUsersModel>() {
                        @Override
                        public void onResponse(Call<FollowUsersModel> call, Response<FollowUsersModel> response) {
                            // A body counts as success: the list, layout manager and adapter are
                            // all created again on every successful load.
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                userFollowLists = new ArrayList<>();
                                // addAll copies the array into a fresh ArrayList, which the
                                // adapter can later remove entries from; the fixed-size view from
                                // Arrays.asList alone would reject remove.
                                userFollowLists.addAll(Arrays.asList(response.body().getControlsData().getUserFollow()));
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(FollowUsers.this, RecyclerView.VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                                RecyclerView.Adapter adapter = new FollowUserAdapter(userFollowLists);
                                recyclerView.setAdapter(adapter);
                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(Call<FollowUsersModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // Only a socket timeout, detected by searching the exception's text,
                            // gets a retry prompt; any other failure shows that text in a long
                            // toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder mdialog_Retry = new AlertDialog.Builder(FollowUsers.this);
                                mdialog_Retry.setTitle("retry");
                                mdialog_Retry.setPositiveButton("Yes", mdialog_Retry_submit).setNegativeButton("No",
                                        mdialog_Retry_submit).show();
                            } else {
                                Toast.makeText(FollowUsers.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    // Uses the same listener as the timeout prompt, so Yes calls this method again
                    // and checks the network anew.
                    AlertDialog.Builder mdialog_Retry = new AlertDialog.Builder(this);
                    mdialog_Retry.setTitle("No Internet!!");
                    mdialog_Retry.setMessage("No Internet Connection Available.Do you want to try again?").
                            setPositiveButton("Yes", mdialog_Retry_submit).
                            setNegativeButton("No", mdialog_Retry_submit).show();
                }
            }
        }
    }

    /**
     * Serves both retry dialogs of the list request: the positive button runs the list request
     * again and the negative button just closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeRequestToGetFollowUserLists();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Keeps a reference to the list it is given and binds one row per entry; its follow request
     * callback edits that list in place and notifies itself.
     */
    public class FollowUserAdapter extends RecyclerView.Adapter<FollowUserAdapter.FollowUserHolder> {
        ArrayList<FollowUsersModel.UserFollow> userFollowLists;

        public FollowUserAdapter(ArrayList<FollowUsersModel.UserFollow> userFollowLists) {
            this.userFollowLists = userFollowLists;
        }

        @NonNull
        @Override
        public FollowUserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FollowUsers.this).inflate(R.layout.follow_user_lists, parent, false);
            return new FollowUserHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FollowUserHolder holder, int position) {
            // The click listeners created below capture this entry and this position from the
            // current bind, so a recycled holder gets fresh listeners on each bind.
            final FollowUsersModel.UserFollow follow = userFollowLists.get(position);
            String firstName = follow.getFirstName();
            String lastName = follow.getLastName();
            boolean isFollowing = follow.isFollowing();
            // personType and followId are activity fields rewritten on every bind, so they hold
            // only the last bound row's values. The click handler below uses the row's label
            // instead.
            personType = follow.getPersonType();
            holder.firstName.setText(firstName);
            holder.lastName.setText(lastName);
            // The label shows the action a click will take: a user who is not yet followed gets
            // Follow and a followed user gets UnFollow.
            if (!isFollowing) {
                followId = 1;
                holder.unfollow.setText("Follow");
            } else {
                followId = 0;
                holder.unfollow.setText("UnFollow");
            }
            // Codes 1, 2 and 3 map to Student, Parents and Teacher. Null or any other code leaves
            // the label empty.
            holder.type.setText("");
            if (personType != null) {
                if (personType.equalsIgnoreCase("1")) {
                    holder.type.setText("Student");
                } else if (personType.equalsIgnoreCase("2")) {
                    holder.type.setText("Parents");
                } else if (personType.equalsIgnoreCase("3")) {
                    holder.type.setText("Teacher");
                }
            }
            // Swaps the full-size path for the small thumbnail: .../actualimages/a.jpg becomes
            // .../thumbnails/sm-a.jpg. An empty URL skips loading and shows the default avatar.
            String uri = follow.getProfileUrl().replace("/actualimages/", "/thumbnails/sm-");
            if (uri != null && (!uri.equalsIgnoreCase(""))) {
                // Loads the image as a bitmap cropped to 200 by 200, with a half-size thumbnail
                // request alongside and all disk caching; the placeholder avatar shows until a
                // bitmap arrives.
                Glide.with(FollowUsers.this)
                        .asBitmap()
                        .load(uri)
                        .thumbnail(0.5f)
                        .apply(new RequestOptions()
                                .override(200, 200)
                                .centerCrop()
                                .placeholder(R.drawable.profileavatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                        )
                        .into(new BitmapImageViewTarget(holder.avatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Replaces the default bitmap display with a drawable whose
                                // corners are rounded to a 12 pixel radius.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(12.0f);
                                holder.avatar.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                // Clearing cancels any earlier load still bound to this recycled view, so a late
                // result cannot overwrite the default avatar.
                Glide.with(FollowUsers.this).clear(holder.avatar);
                holder.avatar.setImageResource(R.drawable.profileavatar);
            }
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FollowUsers.this, UserInfoActivity.class);
                    // The profile screen receives this row's user id plus a tag naming this screen
                    // as the caller.
                    intent.putExtra("q_userId", follow.getUserID());
                    intent.putExtra("FromWhere", "FromFollowUser");
                    startActivity(intent);
                }
            });

            holder.unfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 = follow, 0 = unfollow, taken from the row's label, which a successful
                    // follow flips
                    makeRequestToFollowLikedUser(position, follow.getUserID(), holder.unfollow.getText().toString().equals("Follow") ? 1 : 0);
                }
            });
        }
        /**
         * Sends a follow request (followId 1) or an unfollow request (0) for qUserId. On success
         * with 1, the matching row's label changes to UnFollow if its holder is on screen. With 0,
         * the matching entry is removed and the server's message is toasted. position is only used
         * to find the holder that is on screen.
         */
        public void makeRequestToFollowLikedUser(int position, String qUserId, int followId) {
            if (getApplicationContext() != null) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isConnected()) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(FollowUsers.this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                        }
                        progressDialog.show();
                        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        Call<ResponseBody> call;
                        // followId here is the method parameter, which hides the activity field of
                        // the same name.
                        call = service.followQstnUser("application/json",
                                userId, qUserId, followId);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.body() != null) {
                                    progressDialog.dismiss();
                                    // Returns null when no laid-out row is at position; in that
                                    // case no label is changed.
                                    followUserHolder = (FollowUserHolder) recyclerView.findViewHolderForAdapterPosition(position);
                                    for (int i = 0; i < userFollowLists.size(); i++) {
                                        if (userFollowLists.get(i).getUserID().equals(qUserId)) {
                                            // Following keeps the entry and only flips the label,
                                            // so the next click on the same row reads UnFollow and
                                            // sends 0.
                                            if (followId == 1) {
                                                if (followUserHolder != null) {
                                                    followUserHolder.unfollow.setText("UnFollow");
                                                }
                                            } else if (followId == 0) {
                                                // Unfollowing removes the entry, and
                                                // notifyDataSetChanged rebinds the rows, giving
                                                // their click listeners fresh positions. The
                                                // response text is passed to giveErrorMessage for
                                                // the toast. Any exception in this block is only
                                                // printed.
                                                try {
                                                    userFollowLists.remove(i);
                                                    notifyItemRemoved(i);
                                                    notifyDataSetChanged();
                                                    MyUtility.gimmeToastMessage(FollowUsers.this,
                                                            MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
                                    }
                                } else if (response.errorBody() != null) {
                                    // An error response dismisses the loader and toasts the
                                    // message that giveErrorMessage extracts from the error body
                                    // text.
                                    progressDialog.dismiss();
                                    try {
                                        MyUtility.gimmeToastMessage(FollowUsers.this,
                                                MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                progressDialog.dismiss();
                                // A failure asks the user before the same request is sent again.
                                if (!isFinishing()) {
                                    new AlertDialog.Builder(FollowUsers.this).setTitle("retry")
                                            .setPositiveButton("Yes", (dialog, which) -> makeRequestToFollowLikedUser(position, qUserId, followId))
                                            .setNegativeButton("No", null).show();
                                }
                            }
                        });
                    } else {
                        // With no network, this request shows a snackbar rather than the retry
                        // dialog that the list request uses.
                        MyUtility.gimmeSnackBarWithAction(mainLayout,
                                getString(R.string.no_internet));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list given at construction, so removals made in the follow callback lower
            // this count.
            return userFollowLists.size();
        }

        /**
         * Finds the row's views once per inflated row, so binding only has to set text, images and
         * listeners.
         */
        public class FollowUserHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView firstName, lastName, unfollow, type;

            public FollowUserHolder(@NonNull View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.profile_img_follow_user_adapter);
                firstName = itemView.findViewById(R.id.follow_user_first_name);
                lastName = itemView.findViewById(R.id.follow_user_last_name);
                unfollow = itemView.findViewById(R.id.follow_User_unfollow);
                type = itemView.findViewById(R.id.follow_use_type);

            }
        }
    }
}
