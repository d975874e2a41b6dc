/*
 * Shows notifications in a RecyclerView, at most five rows, and sends each tapped row to a screen
 * chosen by its numeric type and, for invitations, by phrases in its message text.
 * onBindViewHolder fills each row with the rendered message, the sent time, an unread marker, a
 * selection highlight and a rounded sender thumbnail loaded with Glide, then sets the avatar and
 * row click listeners. Before opening its target screen, a tap on a handled notification first
 * sends a mark-as-read request through checkIsRead if the item is unread; test notifications
 * without "attended" in their text go through checkIsAttended, which asks the server first while a
 * progress dialog is shown. removeItem and restoreItem change the caller's list in place and send
 * the change notifications that keep the five-row window consistent.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the Html.ImageGetter for the Html.fromHtml calls below, so any img tag in a message is
 * resolved through getDrawable.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> implements Html.ImageGetter {

    Context mContext;
    /**
     * Created on the first checkIsAttended call and reused for later calls; it cannot be cancelled
     * by the user, so only the callbacks close it.
     */
    ProgressDialog mProgressDialog;
    ArrayList<NotificationListModel.NotificationList> notificationListArrayList;
    private static final Pattern REMOVE_TAGS = Pattern.compile("<.+?>");
    /**
     * Upper bound on visible rows; getItemCount, removeItem and restoreItem all depend on it.
     */
    private final int limit = 5;
    /**
     * Items in this list get the selected background when bound. The adapter only reads it,
     * matching rows with the item's equals, so outside code must fill it and rebind.
     */
    public ArrayList<NotificationListModel.NotificationList> selected_usersList = new ArrayList<>();

    /**
     * Filled from the stored user data each time checkIsAttended runs and sent with the attendance
     * request.
     */
    String userId= "";

    /**
     * The list is kept by reference, not copied, so changes made by removeItem and restoreItem are
     * seen by the caller, and outside changes need a notify call.
     */
    public NotificationAdapter(Context mContext, ArrayList<NotificationListModel.NotificationList> notificationListArrayList) {
        this.mContext = mContext;
        this.notificationListArrayList = notificationListArrayList;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.home_notification_adapter, viewGroup, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder notificationHolder, int i) {

        // Every value shown and every click below uses this item; the click listeners capture it,
        // so a rebound holder gets new listeners for its new item.
        final NotificationListModel.NotificationList list = notificationListArrayList.get(i);

        // Messages with an img tag go through MyUtility.adjestHTMLContain; all other messages are
        // rendered directly as HTML.
        if (list.getNotificationMessage().contains("<img src")){
            String strCurrent = list.getNotificationMessage();
            // Messages that begin as a full HTML document, a head tag or a styled paragraph are
            // passed whole to the helper.
            if (strCurrent.startsWith("<!DOCTYPE ") || strCurrent.startsWith("<head>") || strCurrent.startsWith("<p ")) {

                notificationHolder.notificationTitle.setText(MyUtility.adjestHTMLContain(list.getNotificationMessage()));

            }else {
                // Splits the message at each closing paragraph tag; parts that hold an img tag are
                // skipped and the rest are parsed as HTML with this adapter as image getter.
                String[] lines = list.getNotificationMessage().split("</p>");
                List<String> newList = Arrays.asList(lines);

                for (int index = 0; index < newList.size(); index++) {
                    if (!lines[index].contains("<img src")) {
                        Spanned sourceList = Html.fromHtml(lines[index] + "\n", this, null);

                        notificationHolder.notificationTitle.append("\n" + sourceList);
                    }
                }

                notificationHolder.notificationTitle.setText(MyUtility.adjestHTMLContain(list.getNotificationMessage()));
            }
        }else{
            // Html.fromHtml turns tags such as bold or line breaks into styled text, so markup is
            // not shown as raw text.
            notificationHolder.notificationTitle.setText(Html.fromHtml(list.getNotificationMessage()));
        }

        // The status line shows the text MyUtility.getDaysAgo builds from the sent date, not the
        // raw date.
        String getDaysAgoSent = MyUtility.getDaysAgo(list.getSentDate());
        notificationHolder.statusMessage.setText(getDaysAgoSent);

        // The unread marker is shown only while the item's read flag is false; the adapter never
        // sets that flag, so the marker changes only when the caller supplies new data.
        if (!list.isRead()){
            notificationHolder.isRead.setVisibility(View.VISIBLE);
        }else{
            notificationHolder.isRead.setVisibility(View.GONE);
        }

        // Both branches set a color so that a recycled holder never keeps the highlight of the row
        // it showed before.
        if (selected_usersList.contains(notificationListArrayList.get(i))) {

            //Change the background of selected item
            notificationHolder.viewForeground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_selected_state));
        }
        else {
            notificationHolder.viewForeground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_normal_state));
        }

        String path = list.getProfileURL();
        // Profile URLs are turned into the small thumbnail by path rewriting. For example,
        // ".../actualimages/u1.jpg" becomes ".../thumbnails/sm-u1.jpg". A null URL skips the load
        // and shows the default avatar.
        String path2 = path != null ? path.replace("/actualimages/","/thumbnails/sm-") : null;

        // Loads a bitmap with a half-size thumbnail pass first, fitted into 200 by 200 with a
        // center crop, with the avatar shown until it arrives and both source and resized images
        // cached on disk.
        if (path2 != null) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(path2)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().override(200, 200).centerCrop()
                            .placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                    .into(new BitmapImageViewTarget(notificationHolder.userProfile) {
                        @Override
                        protected void setResource(Bitmap resource) {

                            // Wraps the loaded bitmap so its corners are rounded with a 12 pixel
                            // radius instead of showing a square image.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(12f);
                            notificationHolder.userProfile.setImageDrawable(circularBitmapDrawable);
                        }

                    });
        } else {
            // Clearing cancels any pending Glide load on this recycled view, so a slow request for
            // an earlier row cannot replace the default avatar afterwards.
            Glide.with(mContext).clear(notificationHolder.userProfile);
            notificationHolder.userProfile.setImageResource(R.drawable.profileavatar);
        }

        // Tapping the avatar opens the sender's profile, passing the sender id and a marker for
        // the notification screen, whatever the notification type.
        notificationHolder.userProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Intent intent = new Intent(mContext, UserInfoActivity.class);
                        intent.putExtra("q_userId", list.getSentBy());

                intent.putExtra("FromWhere", "FromMyNotification");

                mContext.startActivity(intent);
                    }

        });

        notificationHolder.viewForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Types 1, 2, 3, 4, 6, 8, 9 and 11 are handled; any other type falls to default,
                // so the tap does nothing and the item is not marked read.
                switch (list.getType()) {
                    case 1://group
                        // Each branch sends a mark-as-read request only for unread items, then
                        // starts its screen at once without waiting for that request to finish.
                        if (!list.isRead()) {
                            checkIsRead(list.getNotificationID());
                        }
                        Intent intent2 = new Intent(mContext, MyGroups.class);
                        intent2.putExtra("FromWhere", "FromNotification");
                        intent2.putExtra("groupId", list.getUniqueID());
                        intent2.putExtra("frgToLoad", 0);
                        mContext.startActivity(intent2);
                        break;

                    case 3://Class
                        if (!list.isRead()) {
                            checkIsRead(list.getNotificationID());
                        }

                        Intent intent3 = new Intent(mContext, ClassAndTestDetails.class);
                        intent3.putExtra("classUniqueId", list.getUniqueID());
                        intent3.putExtra("fromWhere", "class");
                        mContext.startActivity(intent3);

                        break;

                    case 2://tests
                        if (!list.isRead()) {
                            checkIsRead(list.getNotificationID());
                        }
                        // When the message text contains "attended", the test screen opens
                        // directly with the start flag; otherwise the server is asked first
                        // through checkIsAttended.
                        if (list.getNotificationMessage().contains("attended")) {
                            Intent intent4 = new Intent(mContext, ClassAndTestDetails.class);
                            intent4.putExtra("classUniqueId", list.getUniqueID());
                            intent4.putExtra("fromWhere", "test");
                            intent4.putExtra("Tests", "Start");
                            mContext.startActivity(intent4);
                        }else {
                            checkIsAttended(list.getUniqueID());
                        }
                        break;

                    case 4://QA

                        if (!list.isRead()) {
                            checkIsRead(list.getNotificationID());
                        }
                        Intent intent5 = new Intent(mContext, AnswersList.class);
                        intent5.putExtra("FromWhere", "FromNotification");
                        intent5.putExtra("QuestionId", list.getUniqueID());
                        mContext.startActivity(intent5);

                        break;

                    case 6://Follow
                        if (!list.isRead()) {
                            checkIsRead(list.getNotificationID());
                        }
                        Intent intent6 = new Intent(mContext, MyFollowers.class);
                        mContext.startActivity(intent6);
                        break;

                    case 8:
                        if (!list.isRead()) {
                            checkIsRead(list.getNotificationID());
                        }
                        Intent intent8 = new Intent(mContext, TutorCreateClass.class);
                        intent8.putExtra("UniqueID", list.getUniqueID());
                        mContext.startActivity(intent8);
                        break;

                    case 9:
                        if (!list.isRead()) {
                            checkIsRead(list.getNotificationID());
                        }
                        mContext.startActivity(new Intent(mContext, MyClasses.class)
                                .putExtra("title", "")
                                .putExtra("frgToLoad", 0));
                        break;

                    case 11 ://Invitation

                        // Invitations are told apart only by phrases in the message; the first
                        // matching phrase wins, and a message with none of them does nothing and
                        // stays unread.
                        String type = list.getNotificationMessage();

                        if (type.contains("invited you for a group")) {
                            if (!list.isRead()) {
                                checkIsRead(list.getNotificationID());
                            }
                            Intent intent = new Intent(mContext, MyGroups.class);
                            intent.putExtra("FromWhere", "FromNotification");
                            intent.putExtra("groupId", list.getUniqueID());
                            intent.putExtra("frgToLoad", 0);
                            mContext.startActivity(intent);

                        }else if (type.contains("invited you for a question")) {
                            if (!list.isRead()) {
                                checkIsRead(list.getNotificationID());
                            }
                            Intent questionIntent = new Intent(mContext, AnswersList.class);
                            questionIntent.putExtra("FromWhere", "FromNotification");
                            questionIntent.putExtra("QuestionId", list.getUniqueID());
                            mContext.startActivity(questionIntent);

                        }else if (type.contains("invited you for a test")) {
                            if (!list.isRead()) {
                                checkIsRead(list.getNotificationID());
                            }

                            // Reads the person type from the user data saved in shared preferences
                            // on every tap of a test invitation.
                            String personType = MyUtility.gimmeUserDataFromSharedPref(mContext)
                                    .getControlsData()
                                    .getLsv_userdetails()
                                    .getPersonType();

                            // Only a person type of "1", ignoring case, opens the test; for any
                            // other type the item is marked read but no screen opens.
                            if (personType.equalsIgnoreCase("1")){
                                Intent testIntent = new Intent(mContext, ClassAndTestDetails.class);
                                testIntent.putExtra("classUniqueId", list.getUniqueID());
                                testIntent.putExtra("fromWhere", "test");
                                testIntent.putExtra("Tests", "Start");
                                mContext.startActivity(testIntent);
                            }

                        }else if (type.contains("invited you for a class")) {
                            if (!list.isRead()) {
                                checkIsRead(list.getNotificationID());
                            }
                            Intent intent7 = new Intent(mContext, ClassAndTestDetails.class);
                            intent7.putExtra("classUniqueId", list.getUniqueID());
                            intent7.putExtra("fromWhere", "class");
                            mContext.startActivity(intent7);
                        }else if (type.contains("invited you for a course")) {
                            if (!list.isRead()) {
                                checkIsRead(list.getNotificationID());
                            }
                            Intent intent7 = new Intent(mContext, CourseDetails.class);
                            intent7.putExtra("courseId", list.getUniqueID());
                            intent7.putExtra("fromWhere", "NotificationAdapter");
                            mContext.startActivity(intent7);
                        }
                        break;

                    default:
                         break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the visible count at the limit: with 8 items the list shows 5 rows, with 3 items it
        // shows 3.
        if (notificationListArrayList.size() > limit){
            return limit;
        }else {
            return notificationListArrayList.size();
        }
    }


    //Check isTaken for test
    private void checkIsAttended(final String uniqueID) {

        // Reads the current user's id from stored preferences before any request is made.
        userId = MyUtility.gimmeUserDataFromSharedPref(mContext).getControlsData().getLsv_userdetails().getUserID();
        if (mContext != null) {
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // With no active connected network the method returns without a dialog, message or
                // retry, so the tap has no visible effect.
                if (networkInfo != null && networkInfo.isConnected()) {

                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(mContext);
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                    }
                    mProgressDialog.show();

                    // Builds the service from the shared Retrofit instance and sends the test id
                    // and user id; the answer comes back on the callback below.
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                    Call<JsonObject> call = service.isAttended(uniqueID, userId);

                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                            // The dialog is closed before the body is read, so it also closes when
                            // the body is missing and the method returns early.
                            mProgressDialog.dismiss();

                            // A response without a body is ignored. The code expects
                            // a body of the form {"ControlsData": {"IsTaken": true|false}}.
                            JsonObject object = response.body();
                            if (object == null) {
                                return;
                            }
                            JsonObject jsonObject = object.getAsJsonObject("ControlsData");

                            boolean isTaken = jsonObject.get("IsTaken").getAsBoolean();

                            if (isTaken) {
                                Intent intent6 = new Intent(mContext, ClassAndTestDetails.class);
                                intent6.putExtra("classUniqueId", uniqueID);
                                intent6.putExtra("fromWhere", "test");
                                mContext.startActivity(intent6);
                            }else {
                                Intent intent6 = new Intent(mContext, ClassAndTestDetails.class);
                                intent6.putExtra("classUniqueId", uniqueID);
                                intent6.putExtra("fromWhere", "test");
                                mContext.startActivity(intent6);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                            // The dialog is closed before any retry, and the retry call shows it
                            // again.
                            mProgressDialog.dismiss();

                            // A socket timeout, found by matching the exception's text, repeats
                            // the whole check with the same id; any other failure is shown to the
                            // user as a toast of the exception text.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                checkIsAttended(uniqueID);
                            } else {
                                MyUtility.gimmeToastMessage(mContext, t.toString());
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Sends the notification id as a string to mark it read; the result is not used to update any
     * row, and failures are ignored.
     */
    private void checkIsRead(final int notificationId) {

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<JsonObject> call = service.getIsRead("application/json", String.valueOf(notificationId));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject object = response.body();
                if (object == null) {
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Holds the row's views so binding does not search the layout again; viewForeground is the
     * part that takes the row tap and the selection color.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView notificationTitle, statusMessage;
        ImageView userProfile;
        public RelativeLayout relativeLayout, viewForeground;
        CardView cardview;
        View isRead;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);

            notificationTitle = itemView.findViewById(R.id.notification_title);
            statusMessage = itemView.findViewById(R.id.notification_status_text);
            userProfile = itemView.findViewById(R.id.notification_user_image);
            viewForeground = itemView.findViewById(R.id.notification_view_foreground);
            isRead = itemView.findViewById(R.id.notification_isRead);
            cardview = itemView.findViewById(R.id.cardview1);
            relativeLayout = itemView.findViewById(R.id.layout);
        }

        @Override
        public void onClick(View v) {

            v.getId();

        }
    }

    /**
     * Removes from the backing list and animates the removal. When at least five items are left,
     * an item that was hidden moves into the last visible slot and must be announced, for example
     * 7 items, remove index 1: 6 remain, removal at 1 and insertion at 4.
     */
    public void removeItem(int position) {
        notificationListArrayList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        // With exactly five items before removal, four remain, no insertion is sent and the list
        // shrinks to four rows.
        if (notificationListArrayList.size() >= limit) {
            notifyItemInserted(limit - 1);
        }
    }

    /**
     * Puts the item back at the given position, which must be within 0 and the list size or the
     * add throws.
     */
    public void restoreItem(NotificationListModel.NotificationList item, int position) {
        notificationListArrayList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
        // When the list grows past five, the row pushed to index 5 leaves the visible window, for
        // example 5 items, restore at 2: insertion at 2 and removal at 5.
        if (notificationListArrayList.size() > limit) {
            notifyItemRemoved(limit);
        }
    }

    /**
     * Returns the same list the adapter shows, not a copy, so callers that change it must notify
     * the adapter.
     */
    public ArrayList<NotificationListModel.NotificationList> getData() {

        return notificationListArrayList;
    }

    /**
     * Returns no drawable for any image source, so img tags in messages are not loaded as images.
     */
    @Override
    public Drawable getDrawable(String source) {
        return null;
    }
}
