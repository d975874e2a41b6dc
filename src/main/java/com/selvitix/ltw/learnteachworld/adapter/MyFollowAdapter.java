/*
 * Lists the user's followed grade, subject and sub-subject entries in a RecyclerView and lets each
 * row be unfollowed. Binding a row fills its three text views, caches the user ID from shared
 * preferences in the userId field, and wires the row's unfollow view to unfollowMethod with that
 * row's follow ID and position. unfollowMethod shows a loader and sends the unfollow request with
 * the cached user ID. When the response has a body, it toasts the server message and drops the
 * item from the list; a socket timeout is retried once, guarded by a flag shared by all requests
 * of this adapter.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyContent.MyFollow;
import com.selvitix.ltw.retrofitService.modelClasses.MyFollowModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFollowAdapter extends RecyclerView.Adapter<MyFollowAdapter.FollowHolder> {

    Context context;
    ArrayList<MyFollowModel.FollowedList> lists;
    /**
     * Holds the loader from the latest unfollowMethod call; each call replaces it, and every
     * response or failure path dismisses it.
     */
    Dialog progressDialog;
    /**
     * Filled on each bind, so unfollowMethod relies on at least one row having been bound before a
     * click.
     */
    String userId;
    /**
     * True only while a timed-out request is being retried; any response, or a second failure,
     * clears it. Example: a first timeout sets it true and retries, then a second timeout finds it
     * true, so the flag is cleared and the error text is toasted instead.
     */
    private boolean timeoutRetried;

    /**
     * Keeps the list by reference, so removals made in unfollowMethod also change the caller's
     * list.
     */
    public MyFollowAdapter(MyFollow context, ArrayList<MyFollowModel.FollowedList> lists) {
        this.context = context;
        this.lists = lists;
    }

    @NonNull
    @Override
    public FollowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_follow_adapter, parent, false);
        return new FollowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowHolder holder, int position) {
        MyFollowModel.FollowedList followedList = lists.get(position);
        holder.gradesTxv.setText(followedList.getGradeName());
        holder.subjectTxv.setText(followedList.getSubjectName());
        holder.subSubjectTypeTxv.setText(followedList.getSubSubjectName());
        userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();

        holder.unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the one captured when the row was bound, not read
                // again at click time.
                unfollowMethod(followedList.getFollowID(), position);
            }
        });
    }


    private void unfollowMethod(String followID, int position) {
        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseBody> call = service.unFollowCategory("application/json", userId, followID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                timeoutRetried = false;
                // A non-null body is treated as success: its text is passed through
                // giveErrorMessage for the toast, and the item at position is removed from the
                // list.
                if(response.body() != null) {
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body().string())));
                        notifyItemRemoved(position);
                        notifyDataSetChanged();
                        lists.remove(position);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    progressDialog.dismiss();

                    // Without a body, the error body's text, when present, is shown as the toast,
                    // and the list is left unchanged.
                    if(response.errorBody() != null) {
                        progressDialog.dismiss();
                        try {
                            MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // Retry the request on timeout
                if(t.toString().contains("java.net.SocketTimeoutException") && !timeoutRetried){
                    // A timeout is recognised by the exception's text and retried once with the same
                    // followID and position.
                    timeoutRetried = true;
                    unfollowMethod(followID, position);
                }else{
                    timeoutRetried = false;
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Holds the three label views and the unfollow view of one my_follow_adapter row, looked up
     * once per holder.
     */
    public class FollowHolder extends RecyclerView.ViewHolder {

        TextView subjectTxv, gradesTxv, unfollow, subSubjectTypeTxv;

        public FollowHolder(@NonNull View itemView) {
            super(itemView);

            subjectTxv = itemView.findViewById(R.id.subject_type_follow);
            gradesTxv = itemView.findViewById(R.id.grades_follow);
            unfollow = itemView.findViewById(R.id.unfollow_follow);
            subSubjectTypeTxv = itemView.findViewById(R.id.sub_subject_type_follow);
        }
    }

}
