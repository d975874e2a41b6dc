/*
 * Shows a group's discussions in a RecyclerView and lets the user open, create or swipe away
 * discussions. onCreate reads the group id from the DiscussionId extra; when the device is online
 * and FromWhere is set, callDiscussionListApi loads the list, sets the group title from the
 * response and installs a new DiscussionListAdapter over lsv_groups. Rows open ChatList, and the
 * floating button opens CreateChatDiscussion, which navigates back here after posting.
 * enableSwipeToDeleteAndUndo removes a swiped row locally at once and offers undo in a Snackbar.
 * It calls callDeleteDiscussionApi only after the Snackbar closes without undo, and it decides who
 * may swipe from currentTabName and the row's creator id.
 */
package com.selvitix.ltw.learnteachworld.MyGroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.SwipeToDeleteCallback;
import com.selvitix.ltw.retrofitService.modelClasses.DiscussionListModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MovableFloatingActionButton;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("Registered")
public class DiscussionList extends AppCompatActivity implements View.OnClickListener {
    RecyclerView discussionListRecycler;
    TextView groupNameTxv;
    RelativeLayout mainLayout;
    MovableFloatingActionButton fabDiscussion;
    ImageView backDiscussionList;
    Intent intent;
    DiscussionList.DiscussionListAdapter discussionListAdapter;
    ArrayList<DiscussionListModel.lsv_discussion> lsv_groups;
    Dialog progressDialog;
    String groupId = "", groupTitle = "", fromWhere = "", currentTabName = "", userId="";
    /**
     * Collects the creator id of every loaded discussion; each load appends to it without clearing
     * it first.
     */
    List<String> userIDs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disucussion_list);
        intent = getIntent();
        init();
        // This stored id is compared case-insensitively with each row's creator when deciding
        // whether that row may be swiped.
        userId = MyUtility.gimmeUserDataFromSharedPref(DiscussionList.this).getControlsData().getLsv_userdetails().getUserID();
        if (MyUtility.isNetworkAvailable(this)) {
            fromWhere = intent.getStringExtra("FromWhere");
            // Any non-null FromWhere triggers the load. The three known values only decide which
            // extras are read, and an unknown value loads with the empty default group id.
            if (fromWhere != null) {
                if (fromWhere.equalsIgnoreCase("FromNotification")) {
                    groupId = intent.getStringExtra("DiscussionId");
                } else if (fromWhere.equalsIgnoreCase("GroupList")) {
                    groupId = intent.getStringExtra("DiscussionId");
                    groupTitle = intent.getStringExtra("GroupTitle");
                } else if (fromWhere.equalsIgnoreCase("CreateChat")) {
                    groupId = intent.getStringExtra("DiscussionId");
                }
                callDiscussionListApi();
            }
            // Offline, currentTabName keeps its empty default, so the swipe helper treats the list
            // as not a subscribed group and lets any row be swiped left.
            currentTabName = intent.getStringExtra("currentTab");
        } else {
            MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
        }
        // The swipe helper is attached whether or not the list was loaded.
        enableSwipeToDeleteAndUndo(currentTabName);

    }

    private void init() {
        mainLayout = findViewById(R.id.main_layout_discussion_list);
        discussionListRecycler = findViewById(R.id.recyclerview_discuss_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DiscussionList.this);
        discussionListRecycler.setNestedScrollingEnabled(false);
        discussionListRecycler.setLayoutManager(layoutManager);
        fabDiscussion = findViewById(R.id.fab_discussion);
        groupNameTxv = findViewById(R.id.group_name_txv);
        backDiscussionList = findViewById(R.id.back_discussionList);


        backDiscussionList.setOnClickListener(this);
        fabDiscussion.setOnClickListener(this);
        // init runs before the extras are read, so this sets the empty default; the visible title
        // comes from the list response.
        groupNameTxv.setText(groupTitle);
    }

    private void callDiscussionListApi() {
        progressDialog = MyUtility.showLoader(DiscussionList.this);
        Call<DiscussionListModel> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).getAllListOfDiscussion("application/json", groupId);
        call.enqueue(new Callback<DiscussionListModel>() {
            @Override
            public void onResponse(Call<DiscussionListModel> call, Response<DiscussionListModel> response) {
                if (response.body() != null) {
                    progressDialog.dismiss();
                    // Each load builds a new list and a new adapter instead of updating the
                    // existing one, so earlier rows are discarded.
                    lsv_groups = new ArrayList<>();
                    groupNameTxv.setText(response.body().getControlsData().getGroupTitle());
                    // An empty array still gets an adapter over the empty list, so the
                    // RecyclerView shows no rows rather than stale ones.
                    if (response.body().getControlsData().getLsv_discussion().length > 0) {
                        lsv_groups.addAll(Arrays.asList(response.body().getControlsData().getLsv_discussion()));

                        discussionListAdapter = new DiscussionListAdapter(DiscussionList.this, lsv_groups);
                        discussionListRecycler.setAdapter(discussionListAdapter);

                        // Creator ids are recorded in the same order as the rows.
                        for (int i = 0; i < lsv_groups.size(); i++) {
                            DiscussionListModel.lsv_discussion lsv_discussion = lsv_groups.get(i);
                            userIDs.add(lsv_discussion.getCreatedBy());
                        }
                    } else {
                        MyUtility.gimmeToastMessage(DiscussionList.this, MyUtility.giveErrorMessage("No Discussion List"));
                        discussionListAdapter = new DiscussionListAdapter(DiscussionList.this, lsv_groups);
                        discussionListRecycler.setAdapter(discussionListAdapter);
                    }
                } else if (response.errorBody() != null) {
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(DiscussionList.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<DiscussionListModel> call, Throwable t) {
                progressDialog.dismiss();
                // Timeouts are matched by class name in the throwable's text; the Yes button
                // reloads the list through mdialog_Retry.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DiscussionList.this);
                    builder.setTitle("oops,somethimg went wrong!! please retry");
                    builder.setPositiveButton("Yes", mdialog_Retry)
                            .setNegativeButton("No", mdialog_Retry).show();
                } else {
                    Toast.makeText(DiscussionList.this, t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_discussion:
                // The group id is sent as GroupId; CreateChatDiscussion returns it here as
                // DiscussionId with FromWhere set to CreateChat.
                Intent intent = new Intent(DiscussionList.this, CreateChatDiscussion.class);
                intent.putExtra("GroupId", groupId);
                intent.putExtra("currentTab", currentTabName);
                startActivity(intent);
                break;
            case R.id.back_discussionList:
                finish();
                break;

        }
    }

    /**
     * The adapter keeps the activity's lsv_groups reference, not a copy, so removeItem and
     * restoreItem also change that list.
     */
    class DiscussionListAdapter extends RecyclerView.Adapter<DiscussionListAdapter.DiscussHolder> {
        ArrayList<DiscussionListModel.lsv_discussion> discusslist;

        public DiscussionListAdapter(DiscussionList discussionList, ArrayList<DiscussionListModel.lsv_discussion> lsv_groups) {
            this.discusslist = lsv_groups;
        }

        @NonNull
        @Override
        public DiscussionListAdapter.DiscussHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DiscussionList.this).inflate(R.layout.discuss_list_adapter, parent, false);
            DiscussionListAdapter.DiscussHolder discussHolder = new DiscussionListAdapter.DiscussHolder(view);
            return discussHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull DiscussionListAdapter.DiscussHolder holder, int position) {
            final DiscussionListModel.lsv_discussion lsv_group = discusslist.get(position);
            holder.groupName.setText(lsv_group.getDiscussionTitle());
            // The description is hidden when it is null, empty or the literal text "null" returned
            // by the server.
            if (lsv_group.getDescription() != null && !lsv_group.getDescription().isEmpty() && !lsv_group.getDescription().equals("null")) {
                holder.group_desc.setVisibility(View.VISIBLE);
                holder.group_desc.setText(lsv_group.getDescription());
            } else {
                holder.group_desc.setVisibility(View.GONE);
            }

            // A zero count hides the badge; a count of 3, for example, shows "3 Messages".
            if (lsv_group.getActiveCount() == 0) {
                holder.count_layout.setVisibility(View.GONE);
            } else {
                holder.count_layout.setVisibility(View.VISIBLE);
                holder.active_count.setText(String.valueOf(lsv_group.getActiveCount() + " Messages"));
            }


            holder.cardViewDiscuss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ChatList receives this row's discussion id and title; the row is captured as
                    // a final variable for the listener.
                    Intent intent = new Intent(DiscussionList.this, ChatList.class);
                    intent.putExtra("DiscussId", lsv_group.getGDiscussionID());
                    intent.putExtra("DiscussionName", lsv_group.getDiscussionTitle());
                    startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return discusslist.size();
        }

        /**
         * Removing the row at index 2 of 5 shifts the later rows up, and notifyItemRemoved
         * animates only that row.
         */
        public void removeItem(int position) {
            discusslist.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Reinserts at the original index, so undoing the removal of index 2 puts the row back at
         * 2 and shifts the later rows down again.
         */
        public void restoreItem(DiscussionListModel.lsv_discussion item, int position) {
            discusslist.add(position, item);
            notifyItemInserted(position);
        }

        public ArrayList<DiscussionListModel.lsv_discussion> getData() {
            return discusslist;
        }

        public class DiscussHolder extends RecyclerView.ViewHolder {
            TextView groupName, group_desc, active_count;
            CardView cardViewDiscuss;
            RelativeLayout count_layout;
            ImageView discussionIcon;

            public DiscussHolder(@NonNull View itemView) {
                super(itemView);
                groupName = itemView.findViewById(R.id.group_name);
                cardViewDiscuss = itemView.findViewById(R.id.cardview_discuss);
                group_desc = itemView.findViewById(R.id.group_desc);
                active_count = itemView.findViewById(R.id.count_textview_discussio);
                count_layout = itemView.findViewById(R.id.count_layout);
            }
        }
    }

    /**
     * Retry handler for the list-load timeout dialog; Yes repeats the full load, which rebuilds
     * the adapter.
     */
    DialogInterface.OnClickListener mdialog_Retry = (dialog, which) -> {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                callDiscussionListApi();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    };

    private void enableSwipeToDeleteAndUndo(final String currentTabName) {

        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(DiscussionList.this, currentTabName) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // In subscribed groups only the author may swipe away a discussion
                if (currentTabName.equalsIgnoreCase("subscribeGroup")) {
                    // The row's current index is used to look up its creator in the adapter data.
                    int position = viewHolder.getAdapterPosition();
                    String authorId = discussionListAdapter.getData().get(position).getCreatedBy();

                    if (userId.equalsIgnoreCase(authorId)) {
                        // The first argument 0 disables dragging; ItemTouchHelper.LEFT allows a
                        // left swipe only, while 0, 0 below makes the row fixed.
                        return makeMovementFlags(0, ItemTouchHelper.LEFT);
                    } else {
                        return makeMovementFlags(0, 0);
                    }
                } else {
                    return makeMovementFlags(0, ItemTouchHelper.LEFT);
                }

            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The index is captured before removal so that undo can restore the item to the
                // same place.
                final int position = viewHolder.getAdapterPosition();
                final DiscussionListModel.lsv_discussion item = discussionListAdapter.getData().get(position);
                final String userID = item.getCreatedBy();
                discussionListAdapter.removeItem(position);
                Snackbar snackbar = Snackbar.make(mainLayout, "Discussion was removed from the list.", Snackbar.LENGTH_LONG);
                snackbar.setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        discussionListAdapter.restoreItem(item, position);
                        discussionListRecycler.scrollToPosition(position);
                    }
                }).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);
                        // The discussion is deleted on the server only if the removal was not undone
                        if (event != DISMISS_EVENT_ACTION) {
                            // Deletion sends the row's creator id rather than the signed-in id; a
                            // swipe is only allowed for that same user in subscribed groups.
                            callDeleteDiscussionApi(item.getCreatedBy(), item.getGDiscussionID());
                        }
                    }
                });

                snackbar.setActionTextColor(Color.YELLOW);
                snackbar.show();
            }
        };

        // Attaching the helper is what makes the movement flags and onSwiped take effect on this
        // RecyclerView.
        new ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(discussionListRecycler);
    }


    private void callDeleteDiscussionApi(String userId, String discussId) {
        // The discussion id comes before the user id here, which is the reverse of this method's
        // parameter order.
        Call<JsonObject> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).deleteDiscussion("application/json", discussId, userId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.body() != null) {
                    // On success the message field of the JSON reply is toasted.
                    Toast.makeText(DiscussionList.this, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                }
                else if(response.errorBody()!=null){
                    try {
                        Toast.makeText(DiscussionList.this, response.errorBody().string(), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Timeouts are ignored without retry or message; the row has already been removed
                // from the list on screen.
                if (!t.toString().contains("java.net.SocketTimeoutException")) {
                    MyUtility.gimmeToastMessage(DiscussionList.this, t.toString());
                }

            }
        });
    }
}
