/*
 * Shows the signed-in user's followed list, fetched from the server through Retrofit into a
 * vertical RecyclerView. onCreate calls init before the first load because the request and its
 * callback use userId and followRecyclerview. onResume loads again, so a fresh launch sends two
 * requests. GetMyFollowList checks connectivity first, and the shared mdialog_Retry listener lets
 * both the no-network and timeout dialogs rerun it. The header controls either close the screen or
 * open the category screen.
 */
package com.selvitix.ltw.learnteachworld.MyContent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.MyFollowAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.MyFollowModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFollow extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced by a new list on every response that has a body, so entries never pile up across
     * reloads.
     */
    ArrayList<MyFollowModel.FollowedList> followedLists;
    RecyclerView followRecyclerview;
    String userId = "";
    ImageView backMyFollow;
    TextView followCategory;
    TextView cancelTxv;
    /**
     * Created and shown only while this field is null, and it is never set back to null, so only
     * the first connected load shows the spinner; later callbacks just dismiss the existing
     * dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Shared by the no-network and timeout dialogs: Yes reruns the whole load, including the
     * connectivity check, so the user can retry any number of times; No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {

                case DialogInterface.BUTTON_POSITIVE:
                    GetMyFollowList();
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
        setContentView(R.layout.activity_my_follow);
        // init must come first: it sets userId and the layout manager that the load and its
        // callback rely on.
        init();
        GetMyFollowList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again whenever the activity returns to the front, for example after
        // FollowCategoryActivity closes.
        GetMyFollowList();
    }

    private void GetMyFollowList() {
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The call runs asynchronously; on Android, Retrofit delivers onResponse and
                    // onFailure on the main thread, so the views can be touched directly there.
                    getDataService.GetAllMyFollowers("application/json", userId).enqueue(new Callback<MyFollowModel>() {
                        @Override
                        public void onResponse(Call<MyFollowModel> call, Response<MyFollowModel> response) {
                            // A body is present only for a successful HTTP status; error statuses
                            // leave it null and carry errorBody instead.
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                followedLists = new ArrayList<>();
                                // A new adapter is set only when entries arrive: with 3 entries
                                // the list shows 3 rows, but with 0 the earlier adapter, if any,
                                // stays on screen unchanged.
                                if (response.body().getControlsData().getFollowedList().length > 0) {
                                    followedLists.addAll(Arrays.asList(response.body().getControlsData().getFollowedList()));
                                    MyFollowAdapter myFollowAdapter = new MyFollowAdapter(MyFollow.this, followedLists);
                                    followRecyclerview.setAdapter(myFollowAdapter);
                                }
                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    // The error body is read once as a string and passed to
                                    // MyUtility.giveErrorMessage to get the toast text; a read
                                    // failure is only logged.
                                    MyUtility.gimmeToastMessage(MyFollow.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<MyFollowModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // Timeouts are recognised by the exception class name in the
                            // throwable's string and get a retry dialog; any other failure shows
                            // that string in a long toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MyFollow.this);
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry)
                                        .setNegativeButton("No", mdialog_Retry).show();
                            } else {
                                Toast.makeText(MyFollow.this,
                                        t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry)
                            .setNegativeButton("No", mdialog_Retry).show();
                }
            }
        }
    }

    private void init() {
        // The getter chain expects stored login data with user details to exist in shared
        // preferences.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        followRecyclerview = findViewById(R.id.recyclerview_myfollow);
        cancelTxv = findViewById(R.id.cancel_my_follow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        followRecyclerview.setLayoutManager(linearLayoutManager);
        followCategory = findViewById(R.id.follow_category_txv);
        backMyFollow = findViewById(R.id.back_my_follow);
        backMyFollow.setOnClickListener(this);
        followCategory.setOnClickListener(this);
        cancelTxv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Back and cancel both just close the activity; the category label opens
        // FollowCategoryActivity on top, and onResume reloads when it returns.
        switch (v.getId()) {
            case R.id.back_my_follow:
                finish();
                break;
            case R.id.cancel_my_follow:
                finish();
                break;
            case R.id.follow_category_txv:
                startActivity(new Intent(this, FollowCategoryActivity.class));
                break;
        }
    }
}
