/*
 * Shows one discussion group's details: title, subject and sub-subject names, description, image,
 * participant count and member list. onCreate calls init, which reads intent extras, the logged-in
 * user and the views, then getGroupInfo, which fetches the group. When the response arrives,
 * bindData fills the views and decides between the owner's edit icon and a Subscribe/Unsubscribe
 * button. That button's visibility is then passed to UsersAdapter. The button calls joinGroup or
 * exitGroup depending on the "isFrom" extra; every request shows a loader and, on socket timeout,
 * offers a retry dialog that repeats the same call.
 */
package com.selvitix.ltw.learnteachworld.MyGroup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.UsersAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupInfo extends AppCompatActivity implements View.OnClickListener {
    ImageView backImg,groupImg,editImg;
    TextView groupTitle,groupCategory,groupSubCategory,groupDescription,exitGroup,participiants,groupDescText;
    private Dialog progressDialog;
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    /**
     * Holds ControlsData.groupInfo from the latest successful group_info response; bindData and
     * the UsersList check both read from it.
     */
    private JsonObject jArray_GroupInfo;
    ArrayList<SubCategoryList> subSubjectLists;
    /**
     * discussionId, userId and isFrom come from intent extras in init, and loggedinuserId from
     * stored user data; bindData sets the two names only when an id matches, otherwise they keep
     * their earlier value (null at first).
     */
    private String discussionId,loggedinuserId,subjectName,subSubjectName,userId,isFrom;
    /**
     * Read from the "sharedType" extra, default 0; only the exit retry listener reads it.
     */
    private int sharedType;
    CardView cardView;RecyclerView recyclerView;
    UsersAdapter adapter;
    /**
     * 1 when the Subscribe/Unsubscribe button is visible (viewer is not the owner), 0 when it is
     * gone; handed to UsersAdapter.
     */
    private int visibility;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);

        // Order matters: init must fill discussionId, userId and the view fields before the
        // request is built and its callback binds data.
        init();
        getGroupInfo();
    }

    private void getGroupInfo() {
        // The loader is kept in a shared field; each callback dismisses whatever dialog the field
        // holds when it runs.
        progressDialog = MyUtility.showLoader(this);
        RetrofitClientInstance.getRetrofitInstance()
                .create(GetDataService.class)
                .group_info("application/json",discussionId,userId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            jArray_GroupInfo = response.body()
                                    .getAsJsonObject("ControlsData")
                                    .getAsJsonObject("groupInfo");
                            bindData(jArray_GroupInfo);
                            // An empty UsersList hides the whole member card instead of showing an
                            // empty list.
                            if(jArray_GroupInfo.get("UsersList").getAsJsonArray().size() != 0){
                                cardView.setVisibility(View.VISIBLE);
                                // Relies on bindData having just set exitGroup's visibility, which
                                // is why bindData runs first.
                                if(exitGroup.getVisibility() == View.VISIBLE){
                                   visibility = 1;
                                }else if(exitGroup.getVisibility() == View.GONE){
                                    visibility = 0;
                                }
                                adapter = new UsersAdapter(GroupInfo.this,
                                        jArray_GroupInfo.get("UsersList").getAsJsonArray(),
                                        discussionId,
                                        visibility
                                );
                                recyclerView.setAdapter(adapter);

                            }else{
                                cardView.setVisibility(View.GONE);
                            }

                        } else if (response.errorBody() != null) {
                            try {
                                MyUtility.gimmeToastMessage(GroupInfo.this,
                                        MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        // Timeouts are detected by the exception class name inside t.toString();
                        // only they get a retry dialog, and other failures toast the throwable
                        // text.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(GroupInfo.this);
                            builder.setTitle("oops,somethimg went wrong!! please retry");
                            builder.setPositiveButton("Yes", mdialog_Retry_info)
                                    .setNegativeButton("No", mdialog_Retry_info)
                                    .show();
                        } else {
                            Toast.makeText(GroupInfo.this,t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Fills every header view from the groupInfo object; ownership is a case-insensitive match
     * between the logged-in user id and the group's "UserID".
     */
    private void bindData(JsonObject jArray_groupInfo) {
        if(loggedinuserId.equalsIgnoreCase(jArray_groupInfo.get("UserID").getAsString())){
            exitGroup.setVisibility(View.GONE);
            editImg.setVisibility(View.VISIBLE);
        }else{
            editImg.setVisibility(View.GONE);
            // The label follows the entry point: "searchGroup" offers Subscribe, any other value
            // offers Unsubscribe; onClick picks the request from the same value.
            if(isFrom.equalsIgnoreCase("searchGroup")){
                exitGroup.setText("Subscribe");
            }else {
                exitGroup.setText("Unsubscribe");
            }
            exitGroup.setVisibility(View.VISIBLE);

        }

        // Subject and sub-subject lists are re-read from the stored user data on every bind, so a
        // retry sees current data.
        subjectLists = new ArrayList<>();
        subSubjectLists = new ArrayList<>();
        subjectLists = MyUtility.gimmeUserDataFromSharedPref(GroupInfo.this).getControlsData().getSubjectList();
        subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(GroupInfo.this).getControlsData().getSubSubjectList();
         int subjectId = jArray_groupInfo.get("SubjectID").getAsInt();
         int subSubjectId = jArray_groupInfo.get("Sub_SubjectID").getAsInt();
        // Linear search that stops at the first match, e.g. SubjectID 3 takes the name of the
        // first list entry whose getSubjectID() returns 3.
        for (int i = 0; i < subjectLists.size(); i++) {
            if (subjectId == subjectLists.get(i).getSubjectID()) {
                subjectName = subjectLists.get(i).getSubjectName();
                break;
            }
        }
        for (int i = 0; i < subSubjectLists.size(); i++) {
            if (subSubjectId == subSubjectLists.get(i).getSub_SubjectID()) {
                subSubjectName = subSubjectLists.get(i).getSubjectName();
                break;
            }
        }
        groupTitle.setText(jArray_groupInfo.get("Title").getAsString());
        groupCategory.setText(subjectName);
        groupSubCategory.setText(subSubjectName);
        // An empty description or the literal text "null" (any case) hides both the description
        // and its label.
        if(!jArray_groupInfo.get("Description").getAsString().equalsIgnoreCase("") &&
                !jArray_groupInfo.get("Description").getAsString().equalsIgnoreCase("null")) {
            groupDescription.setVisibility(View.VISIBLE);
            groupDescText.setVisibility(View.VISIBLE);
            groupDescription.setText(jArray_groupInfo.get("Description").getAsString());
        }else{
            groupDescription.setVisibility(View.GONE);
            groupDescText.setVisibility(View.GONE);
        }
        // e.g. a UsersList of 4 entries shows " 4  Participants ".
        participiants.setText(" " +jArray_groupInfo.get("UsersList").getAsJsonArray().size()+ "  Participants ");

        // toString() gives the element's JSON text, so a JSON null reads "null" and falls to the
        // default image; a JSON string passes and getAsString then unwraps it.
        if (jArray_groupInfo.get("TopicUrl").toString() != null &&
                !jArray_groupInfo.get("TopicUrl").toString().equalsIgnoreCase("null") &&
                !jArray_groupInfo.get("TopicUrl").toString().isEmpty()) {
            String url =jArray_groupInfo.get("TopicUrl").getAsString();
            // Points at the small thumbnail, e.g. ".../actualimages/a.jpg" becomes
            // ".../thumbnails/sm-a.jpg"; a URL without that segment is used unchanged.
            String thumbURL = url.replace("/actualimages/", "/thumbnails/sm-");
            if (!TextUtils.isEmpty(thumbURL)) {
                // The profile avatar shows while loading and stays if the load fails.
                Picasso.get()
                        .load(thumbURL)
                        .placeholder(R.drawable.profileavatar)
                        .error(R.drawable.profileavatar)
                        .into(groupImg);
            }

        } else {

            Picasso.get()
                    .load(String.valueOf(R.drawable.profileavatar))
                    .placeholder(R.drawable.profileavatar)
                    .error(R.drawable.profileavatar)
                    .into(groupImg);
        }

    }

    /**
     * Callers must supply the "isFrom" extra: bindData and onClick use it without a null check.
     */
    private void init() {

      // The logged-in user's id comes from user data cached in shared preferences, not from the
      // intent.
      loggedinuserId = MyUtility.gimmeUserDataFromSharedPref(GroupInfo.this).getControlsData().getLsv_userdetails().getUserID();
      discussionId = getIntent().getStringExtra("DiscussionId");
      userId = getIntent().getStringExtra("userId");
      sharedType = getIntent().getIntExtra("sharedType",0);
      isFrom = getIntent().getStringExtra("isFrom");
      backImg = findViewById(R.id.back_group_info);
      groupImg = findViewById(R.id.profile_group_info);
      groupTitle = findViewById(R.id.title_group_info);
      groupCategory = findViewById(R.id.category_group_info);
      groupSubCategory = findViewById(R.id.subcategory_group_info);
      groupDescription = findViewById(R.id.desc_group_info);
      editImg = findViewById(R.id.edit_group_info);
      exitGroup = findViewById(R.id.exit_group);
      cardView = findViewById(R.id.users_card);
      participiants = findViewById(R.id.group_users_count);
      groupDescText = findViewById(R.id.desc_text);

      recyclerView = findViewById(R.id.recyclerview_users);
      LinearLayoutManager layoutManager = new LinearLayoutManager(GroupInfo.this);
      recyclerView.setLayoutManager(layoutManager);

      // Rounded outline for the Subscribe/Unsubscribe button: corner radius 50 px, 1 px orange
      // stroke, white fill.
      GradientDrawable gradientDrawableCallNowBackground = new GradientDrawable();
      gradientDrawableCallNowBackground.setCornerRadius(50);
      gradientDrawableCallNowBackground.setStroke(1, getResources().getColor(R.color.orange));
      gradientDrawableCallNowBackground.setColor(getResources().getColor(R.color.white));
      exitGroup.setBackground(gradientDrawableCallNowBackground);

      // This activity is the single listener; onClick tells the three views apart by id.
      backImg.setOnClickListener(this);
      editImg.setOnClickListener(this);
      exitGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_group_info:
                finish();
                break;
            case R.id.edit_group_info:
                // Editing reuses the create screen, passing the group id and a "WhereFrom" marker
                // for that screen to read.
                Intent intent = new Intent(GroupInfo.this,CreateGroupActivity.class);
                intent.putExtra("DiscussionId",discussionId);
                intent.putExtra("WhereFrom","GroupListForm");
                startActivity(intent);
                break;
            case R.id.exit_group:
                // "groupList" leaves the group and "searchGroup" joins it; any other value does
                // nothing.
                switch(isFrom){
                    case "groupList":
                        exitGroup(discussionId,loggedinuserId);
                        break;
                    case "searchGroup":
                        joinGroup(discussionId,loggedinuserId);
                        break;
                }

                break;
        }
    }

    /**
     * Sends a join request for the logged-in user; on success it toasts the server's "message",
     * opens MyGroups with frgToLoad 1 and finishes this screen.
     */
    private void joinGroup(String groupId, String loggedinuserId) {
        progressDialog = MyUtility.showLoader(GroupInfo.this);
        RetrofitClientInstance.getRetrofitInstance()
                .create(GetDataService.class)
                .joingroup("application/json",groupId,loggedinuserId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                       progressDialog.dismiss();
                       if(response.body() != null){
                           Toast.makeText(GroupInfo.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                           Intent intent = new Intent(GroupInfo.this,MyGroups.class);
                           intent.putExtra("frgToLoad",1);
                           // CLEAR_TOP closes activities above an existing MyGroups instance in
                           // the task instead of stacking a second copy.
                           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                           startActivity(intent);
                           finish();

                       }else if(response.errorBody() != null){
                           // The loader was already dismissed at the top of onResponse; this
                           // second dismiss has no further effect.
                           progressDialog.dismiss();
                           try {
                               MyUtility.gimmeToastMessage(GroupInfo.this,
                                       MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                           } catch (IOException e) {
                               e.printStackTrace();
                           }
                       }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        // Same timeout handling as the info request, but its retry listener
                        // resends the join.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(GroupInfo.this);
                            builder.setTitle("oops,somethimg went wrong!! please retry");
                            builder.setPositiveButton("Yes", mdialog_Retry_join)
                                    .setNegativeButton("No", mdialog_Retry_join)
                                    .show();
                        } else {
                            Toast.makeText(GroupInfo.this, t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * Positive resends the join with the current group and user ids; negative only closes the
     * dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_join = new DialogInterface.OnClickListener() {
       @Override
       public void onClick(DialogInterface dialog, int which) {
           switch (which) {
               case DialogInterface.BUTTON_POSITIVE:
                   joinGroup(discussionId,loggedinuserId);
                   break;

               case DialogInterface.BUTTON_NEGATIVE:
                   dialog.dismiss();
                   break;
           }
       }
   };
    /**
     * memberId is the logged-in user's id; on success it toasts the server message and opens
     * MyGroups with no frgToLoad extra.
     */
    private void exitGroup(String groupId, String memberId) {
        progressDialog = MyUtility.showLoader(GroupInfo.this);
        RetrofitClientInstance.getRetrofitInstance()
                .create(GetDataService.class)
                .exitroup("application/json",groupId,memberId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDialog.dismiss();
                        if(response.body() != null){
                            Toast.makeText(GroupInfo.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(GroupInfo.this,MyGroups.class);

                            // With CLEAR_TOP, a MyGroups already lower in the task is brought
                            // forward and the activities above it, this one included, are closed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }else if(response.errorBody() != null){
                            progressDialog.dismiss();
                            try {
                                MyUtility.gimmeToastMessage(GroupInfo.this,
                                        MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        // Timed-out exits get a retry dialog handled by mdialog_Retry.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(GroupInfo.this);
                            builder.setTitle("oops,somethimg went wrong!! please retry");
                            builder.setPositiveButton("Yes", mdialog_Retry)
                                    .setNegativeButton("No", mdialog_Retry)
                                    .show();
                        } else {
                            Toast.makeText(GroupInfo.this, t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }
/**
 * Retry for a timed-out exit resends the same group and logged-in user ids.
 */
DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if(sharedType == 1){
                    exitGroup(discussionId,loggedinuserId);
                }else{
                    exitGroup(discussionId,loggedinuserId);
                }

                break;

            // Declining only closes the dialog; the group is still joined and the button stays as
            // it was.
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    }
};

    /**
     * Positive reruns getGroupInfo, which shows a new loader and rebinds every view; negative
     * leaves the screen as last bound.
     */
    DialogInterface.OnClickListener mdialog_Retry_info = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    getGroupInfo();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
}
