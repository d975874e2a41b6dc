/*
 * Shows the signed-in user's notifications from the server in a list and lets the user open,
 * delete or bulk-delete them. callNotificationApi fetches the list into notificationLists and
 * hands it to the inner NotificationAdapter, which draws each row and routes a row tap to a screen
 * chosen by the notification's type. A left swipe removes a row at once and shows an undo
 * snackbar; the server delete is sent only when that snackbar closes without undo. A long press
 * opens a contextual action mode in which taps toggle rows in multiselect_list, and confirming the
 * delete dialog sends one delete request per selected row. The activity and adapter share
 * notificationLists and multiselect_list by reference, so both must be reassigned together through
 * refreshAdapter.
 */
package com.selvitix.ltw.learnteachworld.Notifications;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AnswersList;
import com.selvitix.ltw.learnteachworld.MyClass.ClassAndTestDetails;
import com.selvitix.ltw.learnteachworld.MyClass.CourseDetails;
import com.selvitix.ltw.learnteachworld.MyClass.MyClasses;
import com.selvitix.ltw.learnteachworld.MyClass.TutorCreateClass;
import com.selvitix.ltw.learnteachworld.MyGroup.MyGroups;
import com.selvitix.ltw.learnteachworld.SideMenu.MyFollowers;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.retrofitService.modelClasses.NotificationListModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own listener for the back button, list swipes, the confirmation dialog's
 * buttons, pull-to-refresh and HTML image loading, so all of these callbacks share its fields.
 */
public class NotificationListActivity extends AppCompatActivity implements View.OnClickListener,
        RecyclerItemTouchHelper.RecyclerItemTouchHelperListener, AlertDialogHelper.AlertDialogListener,
        View.OnLongClickListener, Html.ImageGetter, SwipeRefreshLayout.OnRefreshListener {

    ShimmerFrameLayout shimmerFrameLayout;
    ImageView backNotification;
    RecyclerView notificationRecyclerview;
    NotificationAdapter notificationAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled in init from the user data saved in shared preferences; the list, delete and
     * test-attendance requests all send this id.
     */
    String userId = "";
    /**
     * Stays null until the first successful list response, and each later response replaces it
     * with a new list. The adapter's removeItem and restoreItem change this field's list directly,
     * not the adapter's own copy.
     */
    ArrayList<NotificationListModel.NotificationList> notificationLists;
    private RelativeLayout contentNotification;
    /**
     * Static, so it is shared by every instance of this activity; it is true from the moment the
     * undo snackbar is shown until it is dismissed or a delete request finishes.
     */
    static boolean isVisible;
    Dialog progressDialog;
    /**
     * True from the first long press until the action mode is destroyed; while it is true, a plain
     * tap on a row toggles its selection.
     */
    boolean isMultiSelect = false;
    /**
     * Rows picked in action mode, held as references to entries of notificationLists.
     * refreshAdapter hands this same list object to the adapter, which colours a row as selected
     * when it contains that row.
     */
    ArrayList<NotificationListModel.NotificationList> multiselect_list = new ArrayList<>();
    AlertDialogHelper alertDialogHelper;
    AppBarLayout appbarlayoutNotification;
    /**
     * Holds the menu of the current action mode, set when the mode is created.
     */
    Menu context_menu;
    boolean flagSelectAll = false;
    /**
     * Created the first time checkIsAttended runs and reused by later calls; it cannot be
     * cancelled by the user and is dismissed when the request answers or fails.
     */
    ProgressDialog mProgressDialog;
    /**
     * Non-null only while the contextual action mode is open; multi_select does nothing while it
     * is null, and onDestroyActionMode sets it back to null.
     */
    ActionMode mActionMode;
    Toolbar toolbar;

    /**
     * Shared by both buttons of the timeout dialog: the positive button repeats the whole list
     * request, and the negative button only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    callNotificationApi();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * init must run first, because it finds the RecyclerView that the swipe helper attaches to and
     * loads the userId that callNotificationApi sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        init();
        alertDialogHelper = new AlertDialogHelper(this);
        // Passes 0 as the first argument and only LEFT as the swipe direction, so only a left
        // swipe reaches onSwiped.
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(notificationRecyclerview);
        appbarlayoutNotification = (AppBarLayout) findViewById(R.id.appbarlayout_notification);
        callNotificationApi();
        // This touch listener only handles selection; opening a notification on a normal tap is
        // done by the click listener each row sets on its own foreground view.
        notificationRecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(this, notificationRecyclerview, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isMultiSelect) {
                    multi_select(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The first long press starts a fresh selection list and the action mode, and
                // hides the app bar so the mode's bar takes its place. Later long presses while
                // the mode is open only toggle the pressed row.
                if (!isMultiSelect) {
                    multiselect_list = new ArrayList<>();
                    isMultiSelect = true;
                    if (mActionMode == null) {
                        mActionMode = startActionMode(mActionModeCallback);
                        appbarlayoutNotification.setVisibility(View.GONE);
                    }
                }
                multi_select(position);
            }
        }));
    }

    /**
     * Toggles the row at position in and out of multiselect_list and shows the count as the action
     * mode title, then redraws the list. For example, selecting rows 0 and 2 gives the title "2";
     * tapping row 0 again drops it to "1"; removing the last one leaves an empty title.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            if (multiselect_list.contains(notificationLists.get(position)))
                multiselect_list.remove(notificationLists.get(position));
            else
                multiselect_list.add(notificationLists.get(position));
            if (multiselect_list.size() > 0)
                mActionMode.setTitle("" + multiselect_list.size());
            else
                mActionMode.setTitle("");
            refreshAdapter();
        }
    }

    /**
     * Finds the views, wires the back button and pull-to-refresh, and reads the user id. The
     * shimmer placeholder starts here and runs until the first list response replaces it.
     */
    private void init() {
        backNotification = (ImageView) findViewById(R.id.back_notification_list);
        notificationRecyclerview = (RecyclerView) findViewById(R.id.notification_list_recyclerview);
        backNotification.setOnClickListener(this);
        contentNotification = (RelativeLayout) findViewById(R.id.context_notification);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_noti);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Walks the stored user record down to the user details to get the id; the record must
        // already be saved, or this chain has nothing to read.
        userId = MyUtility.gimmeUserDataFromSharedPref(NotificationListActivity.this).getControlsData().getLsv_userdetails().getUserID();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        notificationRecyclerview.setLayoutManager(layoutManager);
        shimmerFrameLayout = findViewById(R.id.shimmer_layout_notification);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
    }

    /**
     * Tells the server that one notification has been read. It does not wait for or use the
     * answer; a failure is ignored, and the row is already shown as read locally.
     */
    private void checkIsReadApi(int notificationID) {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        retrofit2.Call<JsonObject> call = service.getIsRead("application/json", String.valueOf(notificationID));
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * Requests the notification list for userId and rebuilds the list on screen from the answer.
     * It is called on create, on pull-to-refresh and from the retry dialog, and every call builds
     * a new list and a new adapter.
     */
    private void callNotificationApi() {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        retrofit2.Call<NotificationListModel> call = service.getNotificationList("application/json", userId);
        call.enqueue(new retrofit2.Callback<NotificationListModel>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<NotificationListModel> call,
                                   @NonNull Response<NotificationListModel> response) {
                // Stops the pull-to-refresh spinner for any answer, so it never keeps spinning
                // after a reply.
                swipeRefreshLayout.setRefreshing(false);
                if (response.body() != null) {
                    // A non-empty array fills a new list and a new adapter, which is stored in
                    // notificationAdapter and placed on the RecyclerView.
                    if (response.body().getControlsData().getNotificationList().length > 0) {
                        notificationLists = new ArrayList<>();
                        notificationLists.addAll(Arrays.asList(response.body().getControlsData().getNotificationList()));
                        notificationAdapter = new NotificationAdapter(NotificationListActivity.this, notificationLists);
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        notificationRecyclerview.setAdapter(notificationAdapter);
                    } else {
                        // For an empty array the user sees a toast and an empty adapter is placed
                        // on the view. That adapter is kept only in a local variable, so
                        // notificationAdapter keeps whatever it held before.
                        notificationLists = new ArrayList<>();
                        MyUtility.gimmeToastMessage(NotificationListActivity.this, "no notifications");
                        NotificationAdapter adapter = new NotificationAdapter(NotificationListActivity.this, notificationLists);
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        notificationRecyclerview.setAdapter(adapter);
                    }

                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(NotificationListActivity.this,
                                MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A timeout is detected by looking for the exception's class name in the throwable's
            // text. A timeout offers a Yes/No retry dialog; any other failure shows the
            // throwable's text in a long toast.
            @Override
            public void onFailure(retrofit2.Call<NotificationListModel> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationListActivity.this);
                    alertDialog.setTitle("Oops,Something Went Wrong!! please Retry");
                    alertDialog.setPositiveButton("Yes", mdialog_Retry_submit).setNegativeButton("No", mdialog_Retry_submit).show();
                } else {
                    Toast.makeText(NotificationListActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_notification_list) {
            finish();
        }
    }

    /**
     * Removes the swiped row from the list at once and shows an undo snackbar. The delete request
     * goes to the server only when the snackbar is dismissed without undo, so an undone swipe
     * never reaches the server.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // A one-element array is used because the anonymous callbacks below can only capture
        // effectively final variables, yet the undo action must change this flag for the dismiss
        // callback to see.
        final boolean[] isFromUser = {false};
        if (viewHolder instanceof NotificationAdapter.NotificationHolder) {
            // get the removed item to restore it from the snack bar
            final NotificationListModel.NotificationList deletedItem = notificationLists.get(position);
            // The index is kept so that undo puts the item back at the exact place it was removed
            // from.
            final int deletedIndex = position;
            notificationAdapter.removeItem(position);
            // The first callback sends the delete request on dismissal unless undo was pressed.
            // The second disables the back button while the snackbar is showing, so the activity
            // cannot be closed before the dismissal decides whether to delete.
            Snackbar snackbar = Snackbar.make(contentNotification, getString(R.string.notification_deleted), Snackbar.LENGTH_LONG).setAction("UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isFromUser[0] = true;
                    notificationAdapter.restoreItem(deletedItem, deletedIndex);
                }
            }).addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    backNotification.setClickable(true);
                    isVisible = false;
                    if (!isFromUser[0]) {
                        makeRequestToDeleteNotification(userId, deletedItem.getNotificationID());
                    }
                }
            }).addCallback(new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    backNotification.setClickable(false);
                    isVisible = true;
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }


    /**
     * Shows a loader and asks the server to delete one notification for the user. Any returned
     * body is passed through giveErrorMessage and shown as a toast. On a timeout the same request
     * is sent again, so repeated timeouts keep repeating it; other failures are shown as a toast.
     */
    private void makeRequestToDeleteNotification(String userId, int notificationID) {
        final Dialog progressBar = MyUtility.showLoader(this);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseBody> call = service.deleteNotifications(userId, notificationID);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Both paths dismiss the loader and turn the back button back on, because the
                // swipe flow turned it off while the snackbar was up.
                progressBar.dismiss();
                backNotification.setClickable(true);
                isVisible = false;
                try {
                    if (response.body() != null) {
                        MyUtility.gimmeToastMessage(getApplicationContext(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                progressBar.dismiss();
                backNotification.setClickable(true);
                isVisible = false;
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    makeRequestToDeleteNotification(userId, notificationID);
                } else {
                    MyUtility.gimmeToastMessage(getApplicationContext(), t.toString());
                }
            }
        });
    }


    /**
     * An inner, non-static class, so it reads the activity's assets, resources, userId and
     * progress dialog directly. removeItem and restoreItem change the activity's notificationLists
     * rather than notificationListArrayList; both refer to the same list whenever the adapter was
     * built from it or refreshAdapter has run.
     */
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {
        ArrayList<NotificationListModel.NotificationList> notificationListArrayList;
        Context mContext;
        Typeface custom_font_regular, custom_font_bold;
        /**
         * Rows drawn with the selected colour; refreshAdapter replaces it with the activity's
         * multiselect_list, and an empty list means every row uses the normal colour.
         */
        public ArrayList<NotificationListModel.NotificationList> selected_usersList = new ArrayList<>();
        NotificationListActivity mActivity;

        /**
         * Loads both typefaces from the app's assets each time an adapter is built, and each new
         * list response builds one.
         */
        public NotificationAdapter(NotificationListActivity activity,
                                   ArrayList<NotificationListModel.NotificationList> notificationListArrayList) {

            this.notificationListArrayList = notificationListArrayList;
            custom_font_regular = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf");
            custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Bold.ttf");
            mActivity = activity;
        }

        @NonNull
        @Override
        public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(NotificationListActivity.this).inflate(R.layout.notification_adapter, parent, false);
            return new NotificationHolder(view);
        }

        /**
         * Fills one row: the relative sent time, the unread dot, the message text, the selection
         * colour and the sender's picture. It also sets the click listeners for the picture and
         * for the row.
         */
        @Override
        public void onBindViewHolder(@NonNull NotificationHolder holder, final int position) {
            final NotificationListModel.NotificationList list = notificationListArrayList.get(position);
            // The sent date is turned into a relative "days ago" text by the utility before it is
            // shown.
            String createdDate = MyUtility.getDaysAgo(list.getSentDate());
            holder.statusMessage.setText(createdDate);
            // The unread marker is visible only for notifications not yet marked as read.
            if (!list.isRead()) {
                holder.isRead.setVisibility(View.VISIBLE);
            } else {
                holder.isRead.setVisibility(View.GONE);
            }

            // Messages that contain an image tag go to the utility's HTML helper; plain messages
            // go straight through Html.fromHtml at the end.
            if (list.getNotificationMessage().contains("<img src")) {
                String notificationMessage = list.getNotificationMessage();
                // Messages that begin with a full HTML document, a head tag or a styled paragraph
                // are handed whole to the utility's HTML helper.
                if (notificationMessage.startsWith("<!DOCTYPE ") ||
                        notificationMessage.startsWith("<head>") ||
                        notificationMessage.startsWith("<p ")) {
                    holder.notificationTitle.setText(MyUtility.adjestHTMLContain(list.getNotificationMessage()));
                } else {
                    String answerText = list.getNotificationMessage();
                    String[] splt = answerText.split("</p>");
                    List<String> parts = java.util.Arrays.asList(splt);
                    for (int i = 0; i < parts.size(); i++) {
                        if (!splt[i].contains("<img src")) {
                            // Each paragraph without an image is parsed with this activity as the
                            // ImageGetter, whose getDrawable returns null for every source.
                            Spanned spanned = Html.fromHtml(splt[i] + "\n", NotificationListActivity.this, null);
                            holder.notificationTitle.append("\n" + spanned);
                        }
                    }
                    holder.notificationTitle.setText(MyUtility.adjestHTMLContain(list.getNotificationMessage()));
                }
            } else {
                holder.notificationTitle.setText(Html.fromHtml(list.getNotificationMessage()));
            }
            // A row is coloured as selected when its entry is in selected_usersList; both branches
            // set a colour because the row view is recycled and may still show an earlier row's
            // colour.
            if (selected_usersList.contains(notificationListArrayList.get(position))) {
                holder.viewForeground.setBackgroundColor(ContextCompat.getColor(NotificationListActivity.this, R.color.list_item_selected_state));
            } else {
                holder.viewForeground.setBackgroundColor(ContextCompat.getColor(NotificationListActivity.this, R.color.list_item_normal_state));
            }

            String profileURL = list.getProfileURL();
            if (profileURL != null) {
                // Points the picture at its small thumbnail instead of the full image, e.g.
                // ".../actualimages/a.jpg" becomes ".../thumbnails/sm-a.jpg".
                profileURL = profileURL.replace("/actualimages/", "/thumbnails/sm-");

                // Loads the thumbnail as a bitmap, center-cropped to 200 by 200 pixels, cached on
                // disk in both original and resized forms, and shows the avatar placeholder while
                // loading.
                Glide.with(NotificationListActivity.this)
                        .asBitmap()
                        .load(profileURL)
                        .thumbnail(0.5f)
                        .apply(new RequestOptions().override(200, 200).centerCrop()
                                .placeholder(R.drawable.profileavatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                        .into(new BitmapImageViewTarget(holder.userProfile) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Create a drawable and set the radius
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                // A corner radius of 12 pixels on the rounded drawable gives the
                                // picture rounded corners rather than a full circle.
                                circularBitmapDrawable.setCornerRadius(12f);
                                holder.userProfile.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                // Clearing first cancels any load still pending for this recycled view, so a late
                // image from another row cannot replace the default avatar.
                Glide.with(NotificationListActivity.this).clear(holder.userProfile);
                holder.userProfile.setImageResource(R.drawable.profileavatar);
            }
            // Tapping the sender's picture opens that user's profile and passes the sender id and
            // the origin tag the next screen reads.
            holder.userProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NotificationListActivity.this, UserInfoActivity.class);
                    intent.putExtra("q_userId", list.getSentBy());
                    intent.putExtra("FromWhere", "FromMyNotification");
                    startActivity(intent);
                }
            });

            // A row tap marks the notification read locally and on the server and redraws the row,
            // then opens a screen chosen by the notification's type. Types with no case here are
            // only marked as read.
            holder.viewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int type = list.getType();
                    list.setRead(true);
                    checkIsReadApi(list.getNotificationID());
                    // The holder's current adapter position is used, because the position captured
                    // at bind time can be stale after swipes and restores.
                    notifyItemChanged(holder.getAdapterPosition());
                    switch (type) {
                        case 1:
                            // here getUniqueID() =GroupID
                            if (!list.isRead()) {
                                checkIsReadApi(list.getNotificationID());
                            }

                            // Type 1 opens the groups screen for the group whose id is the
                            // notification's unique id, with the first tab selected.
                            Intent intent = new Intent(NotificationListActivity.this, MyGroups.class);
                            intent.putExtra("FromWhere", "FromNotification");
                            intent.putExtra("groupId", list.getUniqueID());
                            intent.putExtra("frgToLoad", 0);
                            startActivity(intent);
                            break;

                        case 2: // Test
                            if (!list.isRead()) {
                                checkIsReadApi(list.getNotificationID());
                            }
                            // Type 2: a message containing "attended" opens the test screen ready
                            // to start. Any other test notification first asks the server whether
                            // the test was taken, through checkIsAttended.
                            if (list.getNotificationMessage().contains("attended")) {
                                Intent intent1 = new Intent(NotificationListActivity.this, ClassAndTestDetails.class);
                                intent1.putExtra("classUniqueId", list.getUniqueID());
                                intent1.putExtra("fromWhere", "test");
                                intent1.putExtra("Tests", "Start");
                                startActivity(intent1);
                            } else {
                                checkIsAttended(list.getUniqueID());
                            }

                            break;

                        case 3: // class
                            if (!list.isRead()) {
                                checkIsReadApi(list.getNotificationID());
                            }
                            // Type 3 opens the class details for the notification's unique id.
                            Intent oClass = new Intent(NotificationListActivity.this, ClassAndTestDetails.class);
                            oClass.putExtra("classUniqueId", list.getUniqueID());
                            oClass.putExtra("fromWhere", "class");
                            startActivity(oClass);
                            break;

                        case 4: // question
                            if (!list.isRead()) {
                                checkIsReadApi(list.getNotificationID());
                            }
                            // Type 4 opens the answer list for the question whose id is the
                            // notification's unique id.
                            Intent intent2 = new Intent(NotificationListActivity.this, AnswersList.class);
                            intent2.putExtra("FromWhere", "FromNotification");
                            intent2.putExtra("QuestionId", list.getUniqueID());
                            startActivity(intent2);
                            break;

                        case 6:
                            if (!list.isRead()) {
                                checkIsReadApi(list.getNotificationID());
                            }
                            // Type 6 opens the followers screen; no id is passed.
                            Intent intent3 = new Intent(NotificationListActivity.this, MyFollowers.class);
                            startActivity(intent3);
                            break;

                        case 8:
                            if (!list.isRead()) {
                                checkIsReadApi(list.getNotificationID());
                            }
                            // Type 8 opens the class creation screen with the notification's
                            // unique id.
                            Intent intent2ss = new Intent(NotificationListActivity.this, TutorCreateClass.class);
                            intent2ss.putExtra("UniqueID", list.getUniqueID());
                            startActivity(intent2ss);
                            break;

                        case 9:
                            if (!list.isRead()) {
                                checkIsReadApi(list.getNotificationID());
                            }
                            // Type 9 opens the user's classes on the first tab with an empty
                            // title.
                            startActivity(new Intent(NotificationListActivity.this, MyClasses.class)
                                    .putExtra("title", "")
                                    .putExtra("frgToLoad", 0));
                            break;

                        case 11:
                            // Type 11 covers invitations, and the kind of invitation is found only
                            // by matching phrases in the message text. A message that matches none
                            // of the phrases opens nothing.
                            String notificationMessage = list.getNotificationMessage();
                            if (notificationMessage.contains("invited you for a group")) {
                                if (!list.isRead()) {
                                    checkIsReadApi(list.getNotificationID());
                                }
                                // here getUniqueID() =GroupID
                                Intent inviteGrp = new Intent(NotificationListActivity.this, MyGroups.class);
                                inviteGrp.putExtra("FromWhere", "FromNotification");
                                inviteGrp.putExtra("groupId", list.getUniqueID());
                                inviteGrp.putExtra("frgToLoad", 0);
                                startActivity(inviteGrp);
                            } else if (notificationMessage.contains("invited you for a question")) {
                                if (!list.isRead()) {
                                    checkIsReadApi(list.getNotificationID());
                                }
                                Intent inviteQ = new Intent(NotificationListActivity.this, AnswersList.class);
                                inviteQ.putExtra("FromWhere", "FromNotification");
                                inviteQ.putExtra("QuestionId", list.getUniqueID());
                                startActivity(inviteQ);
                            } else if (notificationMessage.contains("invited you for a test")) {
                                if (!list.isRead()) {
                                    checkIsReadApi(list.getNotificationID());
                                }
                                String PersonType1 = MyUtility.gimmeUserDataFromSharedPref(NotificationListActivity.this)
                                        .getControlsData().getLsv_userdetails().getPersonType();
                                // A test invitation opens the test only when the stored person
                                // type is "1"; for any other type nothing is opened.
                                if (PersonType1.equalsIgnoreCase("1")){
                                    Intent oTest = new Intent(NotificationListActivity.this, ClassAndTestDetails.class);
                                    oTest.putExtra("classUniqueId", list.getUniqueID());
                                    oTest.putExtra("fromWhere", "test");
                                    oTest.putExtra("Tests", "Start");
                                    oTest.putExtra("SubmitFrom", "NotificationList");
                                    startActivity(oTest);
                                }
                            } else if (notificationMessage.contains("invited you for a class")) {
                                if (!list.isRead()) {
                                    checkIsReadApi(list.getNotificationID());
                                }
                                Intent oClass1 = new Intent(NotificationListActivity.this, ClassAndTestDetails.class);
                                oClass1.putExtra("classUniqueId", list.getUniqueID());
                                oClass1.putExtra("fromWhere", "class");
                                startActivity(oClass1);
                            } else if (notificationMessage.contains("invited you for a course")) {
                                if (!list.isRead()) {
                                    checkIsReadApi(list.getNotificationID());
                                }
                                // A course invitation opens the course details and names this
                                // adapter as the origin.
                                Intent icourse = new Intent(NotificationListActivity.this, CourseDetails.class);
                                icourse.putExtra("courseId", list.getUniqueID());
                                icourse.putExtra("fromWhere", "NotificationAdapter");
                                startActivity(icourse);
                            }
                            break;
                    }
                }
            });
        }

        /**
         * Asks the server whether the user has already taken the test, then opens the test details
         * screen. It runs only with an active network connection; otherwise nothing happens and no
         * message is shown.
         */
        private void checkIsAttended(String uniqueID) {
            if (NotificationListActivity.this.getApplicationContext() != null) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); // only call the api when connected
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        // The progress dialog is built once and reused, so repeated checks do not
                        // stack several dialogs.
                        if (mProgressDialog == null) {
                            mProgressDialog = new ProgressDialog(NotificationListActivity.this);
                            mProgressDialog.setMessage("Please Wait");
                            mProgressDialog.setIndeterminate(true);
                            mProgressDialog.setCancelable(false);
                        }
                        mProgressDialog.show();

                        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        Call<JsonObject> call1 = service.isAttended(uniqueID, userId);
                        call1.enqueue(new retrofit2.Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                mProgressDialog.dismiss();
                                // The response must contain a ControlsData object with a boolean
                                // IsTaken. A null body ends the check with nothing opened.
                                if (response.body() == null) {
                                    return;
                                }
                                // The body must hold a ControlsData object with an IsTaken field,
                                // or this lookup cannot read a value.
                                JsonObject responseObj = Objects.requireNonNull(response.body()).getAsJsonObject("ControlsData");
                                boolean IsTaken = responseObj.get("IsTaken").getAsBoolean();
                                if (IsTaken) {
                                    Intent oTest = new Intent(NotificationListActivity.this, ClassAndTestDetails.class);
                                    oTest.putExtra("classUniqueId", uniqueID);
                                    oTest.putExtra("fromWhere", "test");
                                    startActivity(oTest);
                                } else {
                                    Intent oTest1 = new Intent(NotificationListActivity.this, ClassAndTestDetails.class);
                                    oTest1.putExtra("classUniqueId", uniqueID);
                                    oTest1.putExtra("fromWhere", "test");
                                    startActivity(oTest1);
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                mProgressDialog.dismiss();
                                // A timeout repeats the same check for the same test; any other
                                // failure is shown as a toast.
                                if (t.toString().contains("java.net.SocketTimeoutException")) {
                                    checkIsAttended(uniqueID);
                                } else {
                                    MyUtility.gimmeToastMessage(getApplicationContext(), t.toString());
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the adapter's own list, which must be non-null by the time the
            // adapter is set on the view.
            return notificationListArrayList.size();
        }

        /**
         * Holds one row's views and applies the regular typeface to both texts once, when the
         * holder is created. The foreground layout carries the selection colour and the row's tap
         * listener; the background layout is public alongside it.
         */
        public class NotificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView notificationTitle;
            View isRead;
            ImageView userProfile;
            TextView statusMessage;
            public RelativeLayout viewForeground, viewBackground;

            public NotificationHolder(@NonNull View itemView) {
                super(itemView);
                notificationTitle = (TextView) itemView.findViewById(R.id.notification_title);
                notificationTitle.setTypeface(custom_font_regular);
                statusMessage = (TextView) itemView.findViewById(R.id.notification_status_text);
                statusMessage.setTypeface(custom_font_regular);
                userProfile = (ImageView) itemView.findViewById(R.id.notification_user_image);
                viewBackground = (RelativeLayout) itemView.findViewById(R.id.notification_view_background);
                viewForeground = (RelativeLayout) itemView.findViewById(R.id.notification_view_foreground);
                isRead = itemView.findViewById(R.id.notification_isRead);
            }

            @Override
            public void onClick(View v) {
                v.getId();
            }
        }

        /**
         * Takes the entry out of the activity's list and animates only that row away, so the rest
         * of the list is not redrawn.
         */
        public void removeItem(int position) {
            notificationLists.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Puts the entry back at its old index and animates it in; the index must still be within
         * the list's size, or the insert will fail.
         */
        public void restoreItem(NotificationListModel.NotificationList item, int position) {
            notificationLists.add(position, item);
            notifyItemInserted(position);
        }
    }


    /**
     * Cancelling the confirmation dialog needs no action; the action mode and the selection stay
     * as they were.
     */
    @Override
    public void onNegativeClick(int from) {
    }

    @Override
    public void onNeutralClick(int from) {

    }

    /**
     * Points the adapter at the activity's current selection and list and redraws every row. It
     * needs notificationAdapter to be set, which happens only after a non-empty list response.
     */
    public void refreshAdapter() {
        {
            notificationAdapter.selected_usersList = multiselect_list;
            notificationAdapter.notificationListArrayList = notificationLists;
            notificationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no menu inflated leaves the activity's own options menu empty.
        return true;
    }

    /**
     * Runs the contextual bar used for multi-select: it inflates the delete and select-all items,
     * handles them, and resets all selection state when the mode closes.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_action_mode, menu);
            context_menu = menu;
            // Flags the action mode as open and redraws the rows.
            isInActionMode = true;
            notificationAdapter.notifyDataSetChanged();
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed here.
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.item_delete) {
                // Asks for confirmation with request code 1; onPositiveClick treats code 1 as the
                // bulk delete.
                alertDialogHelper.showAlertDialog("", "Delete Item",
                        "DELETE", "CANCEL", 1, false);
                return true;
            } else if (itemId == R.id.select_all) {
                // Returns false after selecting, so the framework still treats the click as not
                // handled.
                selectAll();
                return false;
            } else {
                return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Brings back the app bar, clears the action mode reference and both flags, and gives
            // the adapter a fresh empty selection so no row stays highlighted.
            appbarlayoutNotification.setVisibility(View.VISIBLE);
            mActionMode = null;
            isMultiSelect = false;
            isInActionMode = false;
            notificationAdapter.notifyDataSetChanged();
            multiselect_list = new ArrayList<>();
            refreshAdapter();
        }
    };

    private boolean isInActionMode = false;

    /**
     * Clears the selection and then toggles every index; because the list starts empty, each
     * toggle adds its row. For example, 5 notifications end with all 5 selected and the title "5",
     * and each toggle redraws the list.
     */
    private void selectAll() {
        multiselect_list.clear();
        for (int i = 0; i < notificationLists.size(); i++) {
            multi_select(i);
        }
    }

    /**
     * Handles the confirmation dialog's positive button by request code. Code 1 sends one delete
     * request per selected notification, and each request shows its own loader; the entries are
     * then taken out of the local list and the action mode is closed. Code 2 closes the mode and
     * appends a new entry.
     */
    @Override
    public void onPositiveClick(int from) {
        if (from == 1) {

            if (multiselect_list.size() > 0) {
                for (int i = 0; i < multiselect_list.size(); i++) {
                    makeRequestToDeleteNotification(userId, multiselect_list.get(i).getNotificationID());
                    // The entry is removed by reference from notificationLists; multiselect_list
                    // itself is not changed, so the loop index stays valid.
                    notificationLists.remove(multiselect_list.get(i));
                    notificationAdapter.notifyDataSetChanged();
                }
                if (mActionMode != null) {
                    mActionMode.finish();
                    appbarlayoutNotification.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getApplicationContext(), "Delete Click", Toast.LENGTH_SHORT).show();
            }
        } else if (from == 2) {
            if (mActionMode != null) {
                mActionMode.finish();
            }
            // The new entry's id is built from the current size, e.g. with 3 notifications it
            // becomes "UniqueID3".
            NotificationListModel.NotificationList obj = new NotificationListModel.NotificationList("UniqueID" + notificationLists.size());
            notificationLists.add(obj);
            notificationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Shows a toast and swaps the toolbar menu for the action mode's menu, then redraws the
        // rows. Returning false reports the long click as not consumed.
        Toast.makeText(this, "OnLongClick", Toast.LENGTH_SHORT).show();
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_action_mode);
        isInActionMode = true;
        notificationAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onRefresh() {
        // Sets the spinner colours and shows the spinner before reloading; callNotificationApi
        // hides it again when the request answers or fails.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        swipeRefreshLayout.setRefreshing(true);
        callNotificationApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Drawable getDrawable(String source) {
        return null;
    }
}
