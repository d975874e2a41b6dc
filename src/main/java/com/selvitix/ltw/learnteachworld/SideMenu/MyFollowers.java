/*
 * Loads the signed-in user's follower list from the server with Retrofit and shows it in a
 * RecyclerView through the inner adapter, where each row has a name, a type label, a rounded
 * avatar and an unfollow button. onCreate reads userId from shared preferences before starting the
 * list request, because both requests send it. The list request and the adapter's unfollow request
 * share one ProgressDialog field and one retry listener. A successful unfollow removes the row
 * from the same list object the activity filled. Tapping an avatar opens UserInfoActivity for that
 * row's user.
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
import com.selvitix.ltw.retrofitService.modelClasses.MyFollowingUsersListModel;
import com.selvitix.ltw.retrofitService.modelClasses.MyFollowingUsersListModel.UserFollow;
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

public class MyFollowers extends AppCompatActivity {
    ImageView back;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * userId is set once in onCreate; personType is overwritten by every row bind, so afterwards
     * it holds the type of the last bound row.
     */
    String userId="",personType="";
    /**
     * Rebuilt on each successful fetch and handed by reference to the adapter, so the adapter's
     * removals change this same list.
     */
    ArrayList <UserFollow> userFollowsLists;
    /**
     * Read by the unfollow response handler: 1 relabels the row's button, 0 removes the row; as an
     * int field it starts at 0.
     */
    int followId;
    /**
     * Filled from findViewHolderForAdapterPosition in the unfollow response; it is null when that
     * row is not currently laid out.
     */
    MyFollowersAdapter.MyFollowHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_followers);
        back= findViewById(R.id.back_myfollowers);
        recyclerView= findViewById(R.id.myfollower_recyclerview);
        // Must run before the request below, which sends userId as a parameter.
        userId= MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();

        // The call is asynchronous, so the back listener is attached before any response arrives.
        makeRequestToGetFollowUserLists();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void makeRequestToGetFollowUserLists() {
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService
                    (Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Without an active connection no call is made; the else branch offers a retry
                // dialog instead.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

                    // The dialog is built only while the field is null and shown for every
                    // request. The same field is shared with the adapter's unfollow request, and
                    // it cannot be cancelled by the user.
                    if(progressDialog==null){
                        progressDialog=new ProgressDialog(MyFollowers.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.show();
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<MyFollowingUsersListModel> call = getDataService.myFollowingUserLists("application/json", userId);

                    call.enqueue(new Callback<MyFollowingUsersListModel>() {
                        @Override
                        public void onResponse(Call<MyFollowingUsersListModel> call, Response<MyFollowingUsersListModel> response) {
                            // Only a non-null body fills the list; a response with only an error
                            // body just closes the dialog.
                            if (response.body()!=null){
                                progressDialog.dismiss();
                                userFollowsLists=new ArrayList<>();
                                // Arrays.asList gives a fixed-size view of the array, so copying
                                // it into a fresh ArrayList is what lets the adapter remove rows
                                // later without an UnsupportedOperationException.
                                userFollowsLists.addAll(Arrays.asList(response.body().getControlsData().getUserFollow()));
                                // With zero followers no adapter is set and only a toast is shown,
                                // so the RecyclerView keeps whatever adapter it already had.
                                if(userFollowsLists.size()>0){
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(MyFollowers.this,LinearLayoutManager.VERTICAL,false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    MyFollowersAdapter adapter = new MyFollowersAdapter(userFollowsLists);
                                    recyclerView.setAdapter(adapter);

                                }else{
                                    MyUtility.gimmeToastMessage(MyFollowers.this,"No Results");
                                }
                            }else {
                                if (response.errorBody()!=null){

                                    progressDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<MyFollowingUsersListModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // A timeout is spotted by matching the exception's class name inside
                            // toString(); every other failure shows the raw exception text in a
                            // long toast.
                            if(t.toString().contains("java.net.SocketTimeoutException")){
                                AlertDialog.Builder ab = new AlertDialog.Builder(MyFollowers.this);
                                ab.setTitle("retry");
                                // Both buttons share one listener, which tells them apart by the
                                // which argument.
                                ab.setPositiveButton("Yes",mdialog_Retry_submit)
                                        .setNegativeButton("No",mdialog_Retry_submit)
                                        .show();
                            }
                            else
                                Toast.makeText(MyFollowers.this, t.toString(), Toast.LENGTH_LONG).show();
                        }
                    });

                } else {
                    AlertDialog.Builder ab = new AlertDialog.Builder(this);
                    ab.setTitle("No Internet!!");
                    ab.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes",mdialog_Retry_submit)
                            .setNegativeButton("No",mdialog_Retry_submit)
                            .show();

                }
            }
        }

    }

    /**
     * Yes always reruns the follower-list request, even when the dialog came from the unfollow
     * path, so it reloads the list rather than repeating the unfollow; No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit =new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeRequestToGetFollowUserLists();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }}
    };

    /**
     * Non-static inner class, so it reaches the activity's progressDialog, userId, recyclerView,
     * holder, followId and retry listener directly.
     */
    public class MyFollowersAdapter extends RecyclerView.Adapter<MyFollowersAdapter.MyFollowHolder>{
        /**
         * Shadows the activity field of the same name but refers to the same list object passed in
         * by the constructor.
         */
        ArrayList<UserFollow> userFollowsLists;

        public MyFollowersAdapter(ArrayList<UserFollow> userFollowsLists) {
            this.userFollowsLists=userFollowsLists;

        }

        @NonNull
        @Override
        public MyFollowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself; the parent
            // is still passed so the layout params of the row layout apply.
            View view= LayoutInflater.from(MyFollowers.this).inflate(R.layout.my_followers_list,parent,false);

            return new MyFollowHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyFollowHolder holder, int position) {
            final UserFollow userFollow=userFollowsLists.get(position);
            String fName=userFollow.getFirstName();
            String lName=userFollow.getLastName();

            userFollow.isFollowing();
            String proflieUrl = userFollow.getProfileUrl();
            personType = userFollow.getPersonType();
            holder.firstName.setText(fName);
            holder.lastName.setText(lName);
            // Only "1", "2" and "3" set a label. A null or any other value leaves the label empty.
            holder.type.setText("");
            if (personType!=null){
                if (personType.equalsIgnoreCase("1")){
                    holder.type.setText("Student");
                }else if (personType.equalsIgnoreCase("2")){
                    holder.type.setText("Parents");
                }else if (personType.equalsIgnoreCase("3")){
                    holder.type.setText("Teacher");
                }
            }
            // Loads the avatar as a bitmap cropped to 200x200, shows a half-size thumbnail first
            // and the placeholder while loading, and caches both the source and the transformed
            // result on disk.
            Glide.with(MyFollowers.this)
                    .asBitmap()
                    .load(proflieUrl)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions()
                            .override(200, 200)
                            .centerCrop()
                            .placeholder(R.drawable.profileavatar)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                    .into(new BitmapImageViewTarget(holder.avatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            // A 12-pixel corner radius on a 200x200 bitmap rounds only the corners
                            // and does not make a circle.
                            circularBitmapDrawable.setCornerRadius(12);
                            // Inside this target, holder is the onBindViewHolder parameter, not
                            // the activity field.
                            holder.avatar.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            // Passes the row's user ID as q_userId and the FromWhere tag "FromMyFollowers" to the
            // profile screen.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MyFollowers.this,UserInfoActivity.class);
                    intent.putExtra("q_userId",userFollow.getUserID());
                    intent.putExtra("FromWhere","FromMyFollowers");
                    startActivity(intent);
                }
            });




            holder.unfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is the one captured at bind time; the response handler finds the
                    // row by user ID anyway and uses the position only to look up the on-screen
                    // holder.
                    makeRequestToFollowLikedUser(position,userFollow.getUserID());

                }
            });


        }

        /**
         * Sends the unFollowMyFollowers request for the signed-in userId and the tapped row's
         * user, then updates the list according to followId once the body arrives.
         */
        public void makeRequestToFollowLikedUser(final int position, final String unFollowedUserId) {
            if (getApplicationContext() != null) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getSystemService
                                (Context.CONNECTIVITY_SERVICE);

                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        if(progressDialog==null){
                            progressDialog=new ProgressDialog(MyFollowers.this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                        }
                        progressDialog.show();

                        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance()
                                .create(GetDataService.class);
                        // The first argument fills the content-type parameter, as in the list
                        // request.
                        Call<ResponseBody> call = getDataService.unFollowMyFollowers("application/json", userId,unFollowedUserId);

                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.body()!=null){
                                    progressDialog.dismiss();
                                    // Writes the shared activity field; when the row has scrolled
                                    // off, the lookup returns null and the relabel branch does
                                    // nothing.
                                    holder= (MyFollowHolder) recyclerView.findViewHolderForAdapterPosition(position);

                                    // Matches by user ID across the whole list. Example: with
                                    // [A,B,C] and B unfollowed, i=1 matches and B is removed; the
                                    // list becomes [A,C], i moves to 2, which is not less than 2,
                                    // and the loop ends.
                                    for(int i=0;i<userFollowsLists.size();++i) {
                                        if( userFollowsLists.get(i).getUserID().equals(unFollowedUserId)){

                                            if (followId==1){
                                                if (holder!=null){
                                                    holder.unfollow.setText("UnFollow");
                                                }
                                            }else if (followId==0){
                                                try {
                                                    userFollowsLists.remove(i);
                                                    // notifyItemRemoved reports the single removal, and
                                                    // notifyDataSetChanged that follows makes every
                                                    // visible row bind again.
                                                    notifyItemRemoved(i);
                                                    notifyDataSetChanged();
                                                    // The success body is read as a string and passed
                                                    // through giveErrorMessage to build the toast text;
                                                    // string() can throw IOException, which the catch
                                                    // below handles.
                                                    MyUtility.gimmeToastMessage(MyFollowers.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    // Error bodies are also turned into a toast through
                                    // giveErrorMessage; the dialog is closed first so the toast is
                                    // not hidden behind it.
                                    if (response.errorBody()!=null){
                                        progressDialog.dismiss();

                                        try {
                                            MyUtility.gimmeToastMessage(MyFollowers.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // A network failure only closes the dialog; no message is shown
                                // and the list is left as it was.
                                progressDialog.dismiss();


                            }
                        });
                    } else {
                        // This dialog uses the shared retry listener, so choosing Yes reloads the
                        // follower list.
                        AlertDialog.Builder ab = new AlertDialog.Builder(MyFollowers.this);
                        ab.setTitle("No Internet!!");
                        ab.setMessage("No Internet Connection Available.Do you want to try again?")
                                .setPositiveButton("Yes",mdialog_Retry_submit)
                                .setNegativeButton("No",mdialog_Retry_submit)
                                .show();

                    }
                }
            }

        }



        @Override
        public int getItemCount() {
            // Counts the adapter's list, so rows removed after an unfollow are no longer counted.
            return userFollowsLists.size();
        }

        /**
         * Looks up the row's views once when the row is inflated, so binding only sets text, the
         * image and listeners.
         */
        public class MyFollowHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView firstName;
            TextView lastName,unfollow,type;


            public MyFollowHolder(@NonNull View itemView) {
                super(itemView);
                avatar= itemView.findViewById(R.id.profile_img_myfollow_user);
                firstName= itemView.findViewById(R.id.myfollow_first_name);
                lastName= itemView.findViewById(R.id.myfollow_last_name);
                unfollow= itemView.findViewById(R.id.myfollow_unfollow);
                type = itemView.findViewById(R.id.myfollow_type);
            }


        }
    }
}
