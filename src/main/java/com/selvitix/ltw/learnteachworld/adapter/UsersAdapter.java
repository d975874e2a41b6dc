/*
 * Lists the members of a discussion group in a RecyclerView, building each row from one JsonObject
 * in the shared JsonArray: name, role label and a profile thumbnail loaded by Picasso. Each bind
 * reads the signed-in user's ID from shared preferences, and that ID decides whether the row shows
 * the remove icon. Tapping the icon asks for confirmation, then removeuser calls the remove_user
 * endpoint through Retrofit. On a response with a body the entry is dropped from the array and the
 * list is refreshed; error bodies and failures end in a toast. The loader opened before the call
 * is dismissed in every callback.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserHolder> {

    Context context;
    /**
     * Rows are read from and removed from this array directly, so getItemCount always follows its
     * current size.
     */
    JsonArray jArray_groupInfo;
    String discussionID;
    private String userId;
    /**
     * A value of 1 hides the remove icon on every row. Any other value shows it on all rows except
     * the signed-in user's own.
     */
    int visibility;
    /**
     * Holds the loader of the latest removeuser call, which that call's callbacks dismiss.
     */
    private Dialog progressDialog;

    public UsersAdapter(Context context, JsonArray jArray_groupInfo, String discussionID,int visibility) {
        this.context = context;
        this.jArray_groupInfo = jArray_groupInfo;
        this.discussionID = discussionID;
        this.visibility = visibility;
    }

    @NonNull
    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserHolder holder, int position) {
        // Also stores the signed-in user's ID in the field that removeuser sends as the requester.
        // A remove request therefore relies on a bind having run, which any click on a bound row
        // ensures.
        userId=MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();
        JsonObject info = jArray_groupInfo.get(position).getAsJsonObject();

        if (visibility==1){
            holder.removeuser.setVisibility(View.GONE);
        }else {
            // The comparison ignores case, so IDs that differ only in letter case count as the
            // same user.
            if (userId.equalsIgnoreCase(info.get("UserID").getAsString())){
                holder.removeuser.setVisibility(View.GONE);
            }
            else {
                holder.removeuser.setVisibility(View.VISIBLE);
            }
        }

        // Each entry needs FirstName, LastName, PersonType, ProfileUrl and UserID. A missing key
        // makes Gson's get return null, and the following getAs call then throws.
        holder.userName.setText(info.get("FirstName").getAsString() + " " + info.get("LastName").getAsString());
        int personType = info.get("PersonType").getAsInt();
        // Only 1, 2 and 3 set a label; any other value leaves the text view as it was.
        switch (personType) {
            case 1:
                holder.personType.setText("Student");
                break;
            case 2:
                holder.personType.setText("Parent");
                break;
            case 3:
                holder.personType.setText("Teacher");
                break;
        }

        // The literal string "null" is handled like an empty URL and falls back to the avatar.
        if (info.get("ProfileUrl").getAsString() != null && !info.get("ProfileUrl").getAsString().equalsIgnoreCase("null") && !info.get("ProfileUrl").getAsString().isEmpty()) {
            String strImageUrl = info.get("ProfileUrl").getAsString();
            // Swaps the full-size image for its small thumbnail, so ".../actualimages/p.png"
            // becomes ".../thumbnails/sm-p.png". A URL without that path segment loads unchanged.
            strImageUrl = strImageUrl.replace("/actualimages/", "/thumbnails/sm-");
            Picasso.get().load(strImageUrl).placeholder(R.drawable.profileavatar).error(R.drawable.profileavatar).into(holder.profilePic);
        } else {

            Picasso.get().load(String.valueOf(R.drawable.profileavatar)).placeholder(R.drawable.profileavatar).error(R.drawable.profileavatar).into(holder.profilePic);
        }

        holder.removeuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to delete Group Member?</font>"));
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the row's UserID together with the position captured when
                                // this holder was bound.
                                removeuser(info.get("UserID").getAsString(), position);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    private void removeuser(String userId, int position) {
        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // The parameter shadows the field: this.userId is the signed-in user making the request,
        // and userId is the member being removed.
        Call<JsonObject> call = service.remove_user("application/json", discussionID, this.userId, userId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();

                // Any response with a body counts as success, and its "message" field is shown. An
                // HTTP error body is instead turned into text by MyUtility.giveErrorMessage.
                if (response.body() != null) {

                    notifyDataSetChanged();
                    notifyItemRemoved(position);
                    // Removing the entry from the shared array makes getItemCount drop by one.
                    jArray_groupInfo.remove(position);
                    Toast.makeText(context, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs when no response arrived at all, for example on a network or conversion
                // error.
                progressDialog.dismiss();
                Toast.makeText(context, "Unable to remove group member. Please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return jArray_groupInfo.size();
    }

    /**
     * Inner class tied to one adapter instance. It caches the four views of item_user so that
     * binding does not repeat the lookups.
     */
    public class UserHolder extends RecyclerView.ViewHolder {
        ImageView profilePic, removeuser;
        TextView userName, personType;

        public UserHolder(@NonNull View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.user_name);
            profilePic = itemView.findViewById(R.id.user_profile);
            removeuser = itemView.findViewById(R.id.remove_user);
            personType = itemView.findViewById(R.id.person_type);
        }
    }
}
