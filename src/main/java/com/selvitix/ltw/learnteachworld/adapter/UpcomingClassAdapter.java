/*
 * Lists class cards in a RecyclerView, with a load-more footer row after the last class, and binds
 * each card differently depending on the fromWhere mode string. Binding reads the shared classes
 * list and stores userId, which the click handlers later pass to the Retrofit requests for join,
 * subscribe, unsubscribe and delete. Callers append further pages through updateList. The footer
 * spinner is shown or hidden from isLastPage and answersCount. When a subscribe, unsubscribe or
 * delete request succeeds, its callback removes the row, and a successful subscribe can also write
 * a calendar event. Each request shows a loader held in progressDialog, which the callback
 * dismisses.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarHelper;
import com.selvitix.ltw.learnteachworld.InviteFriendsActivity;
import com.selvitix.ltw.learnteachworld.MyClass.ClassAndTestDetails;
import com.selvitix.ltw.learnteachworld.MyClass.SubscriberDetails;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.learnteachworld.payments.BuyPointsPayment;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.UpcomingClassModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.AnswerActivityWhiteBoard;
import com.selvitix.ltw.utility.MyUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements the permission-result callback itself, so the request code
 * CAMERA_AND_STORAGE_PERMISSION is matched in onRequestPermissionsResult below.
 */
public class UpcomingClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback{
   /**
    * Static, so one value is shared by every instance of this adapter. Each bind overwrites it
    * with the id and title of the row bound last, joined by "@". For example, id 42 and title
    * Algebra give "42@Algebra".
    */
   public static String classId;
   /**
    * Read only by the footer binding: when true, the load-more spinner is hidden however many
    * classes are loaded.
    */
   public boolean isLastPage = false;
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    ArrayList<SubCategoryList> subSubjectLists;
    String subjectName="",subSubjectName="";
    SharedPreferences sharedpreferences;
    Context context;
    String userId;
    /**
     * One loader slot shared by all requests. Each request overwrites it before enqueueing, and
     * its callback dismisses whatever loader the field holds at that moment.
     */
    private Dialog progressDialog;
    /**
     * classStartTime and classEndTime are filled from the enroll click just before
     * sendSubScriberequest, and are then passed to it as arguments.
     */
    private Date classDate, classStartTime, classEndTime;
    private String classtitle, createdclassdate, classcreated;
    /**
     * Three permissions checked and requested together by checkCameraAndStoragePermission, always
     * indexed 0 to 2 in that order.
     */
    private String[] cameraAndStoragePermission = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };
    /**
     * Request code that ties requestPermissions to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_AND_STORAGE_PERMISSION = 66;
    /**
     * Written by the permission check and result code but not read anywhere in this class.
     */
    private boolean isFirstTime = true;
    private String currencySymbol;
    private String classSubject= null;
    private String zoomUrl = null;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Threshold for the footer: while fewer classes than this are loaded, the spinner stays
     * hidden. It defaults to 10 unless the paging constructor passes another value.
     */
    private int answersCount = 10;
    JsonArray jArray_MyclaaList;
    /**
     * Backing list for every item row. getItemCount, isPositionFooter and the removal callbacks
     * all depend on it not being null.
     */
    ArrayList<UpcomingClassModel.ClassList> classes;
    /**
     * Mode string that drives both binding and the enroll button. "availableclass" and "myclass"
     * change visibilities when binding. "availableclass" and "subscribedclass" choose the button
     * action. Any other value changes neither.
     */
    String fromWhere;
    private static final String TAG = "SOME_TAG";
    /**
     * Pattern of a two-digit day, the full English month name and a four-digit year, fixed to
     * Locale.ENGLISH so month names do not follow the device language.
     */
    static String dateformat = "dd MMMM yyyy";
    static SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);

    /**
     * This constructor stores the JSON array but leaves classes unassigned, unlike the paging
     * constructor below.
     */
    public UpcomingClassAdapter(Context context, JsonArray jArray_MyclaaList, String fromWhere) {
        this.context =  context;
        this.jArray_MyclaaList=jArray_MyclaaList;
        this.fromWhere = fromWhere;
    }

    /**
     * Paging constructor. isLastPage and answersCount set the footer's first state, and the list
     * passed in becomes the adapter's own list, which updateList and the removal callbacks change
     * in place.
     */
    public UpcomingClassAdapter(Context context, ArrayList<UpcomingClassModel.ClassList> classes, boolean isLastPage , int answersCount, String fromWhere) {
        this.context = context;
        this.classes = classes;
        this.answersCount = answersCount;
        this.isLastPage = isLastPage;
        this.fromWhere = fromWhere;
    }

    /**
     * Inflates a class card for TYPE_ITEM or the load-more layout for TYPE_FOOTER. Any other view
     * type throws, so getItemViewType must only ever return these two values.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.upcoming_classes_layout, parent, false);
            return new MyClassHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.loadmore, parent, false);
            return new FooterViewHolder(view);
        }else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    /**
     * Any position at or past the end of classes is the footer. With 5 classes, positions 0 to 4
     * are cards and position 5, the extra count added by getItemCount, is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        return position >= classes.size();
    }

    /**
     * Appends the next page to the end of the existing list. The following notifyDataSetChanged
     * makes the RecyclerView rebind every row, including the footer, so its spinner state is
     * recomputed from the new size.
     */
    public void updateList(ArrayList<UpcomingClassModel.ClassList> classList) {
        classes.addAll(classList);
        notifyItemInserted(classList.size());
        notifyDataSetChanged();
    }
    /**
     * Card rows get their mode-specific visibility first, then the fields common to all modes,
     * then fresh click listeners. These listeners capture lsv_class and position from this bind,
     * so a row's actions always act on the data it was bound with.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyClassHolder) {
            final MyClassHolder myClassHolder = (MyClassHolder)holder;
            final UpcomingClassModel.ClassList lsv_class = classes.get(position);
            // Stored on every bind but not read again inside this class.
            sharedpreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // Builds a rounded white pill with a 2-pixel light-green outline as the invite button
            // background, created anew for each card.
            GradientDrawable shape1 = new GradientDrawable();
            shape1.setCornerRadius(50);
            shape1.setStroke(2, context.getResources().getColor(R.color.lightGreen));
            shape1.setColor(context.getResources().getColor(R.color.white));
            myClassHolder.inviteFriendLayout.setBackground(shape1);
            // Both class times are converted from UTC to local time strings before they are handed
            // to the MyUtility day and minute helpers. Those helper results feed the visibility
            // thresholds below.
            String classEndLocalTime = MyUtility.convertUtcToLocalTimeminutes(lsv_class.getUTC_ClassEndDatetime());
            String classStartDate = MyUtility.convertUtcToLocalTimeminutes(lsv_class.getUTC_ClassStartDatetime());
            long days = MyUtility.getDays(classStartDate);
            long joinclassinMinutes = MyUtility.getTimeAfter30Mins(classEndLocalTime);
            // Only the "availableclass" and "myclass" modes change visibility here. For any other
            // mode, such as "subscribedclass", the card keeps the visibilities from the inflated
            // layout.
            switch (fromWhere) {
                // Browsing mode shows the teacher's name, photo and rating along with the enroll
                // and invite controls. It hides the edit, delete and join or whiteboard controls.
                case "availableclass":
                    myClassHolder.unSubscribeClass.setVisibility(View.VISIBLE);
                    myClassHolder.edit.setVisibility(View.GONE);
                    myClassHolder.delete.setVisibility(View.GONE);
                    myClassHolder.joinWhiteboardLayout.setVisibility(View.GONE);
                    myClassHolder.userNameProfileLayout.setVisibility(View.VISIBLE);
                    myClassHolder.userProfile.setVisibility(View.VISIBLE);
                    myClassHolder.username.setVisibility(View.VISIBLE);
                    myClassHolder.ratingBar.setVisibility(View.VISIBLE);
                    myClassHolder.inviteFriendLayout.setVisibility(View.VISIBLE);
                    // The teacher name is written only when it is non-empty and is not the literal
                    // text "null". Otherwise the TextView keeps the layout's default text.
                    if ((lsv_class.getFullname() != null)
                            && !lsv_class.getFullname().isEmpty()
                            && !lsv_class.getFullname().equals("null")) {
                        myClassHolder.username.setText(lsv_class.getFullname());
                    }
                    // Hides the subscriber-count area when nobody has subscribed, so the
                    // SubscriberDetails screen cannot be opened for an empty class.
                    if (lsv_class.getNum_Subscribed() == 0){
                        myClassHolder.info_lyt.setVisibility(View.GONE);
                    } else {
                        myClassHolder.info_lyt.setVisibility(View.VISIBLE);
                    }
                    // A rating of exactly 0 is shown as 2.5 stars instead of an empty bar.
                    float rating = lsv_class.getRating();
                    if (rating != 0)
                        myClassHolder.ratingBar.setRating(rating);
                    else myClassHolder.ratingBar.setRating((float)2.5);
                    // Same non-empty, non-"null" test as the name. When it fails, the else branch
                    // clears any pending Glide load on this ImageView and shows the default
                    // avatar.
                    if (lsv_class.getProfileURL() != null && !lsv_class.getProfileURL().isEmpty() && !lsv_class.getProfileURL().equals("null")) {
                        // Points at the small thumbnail instead of the full image. For example,
                        // ".../actualimages/a.jpg" becomes ".../thumbnails/sm-a.jpg".
                        String stringUrl = lsv_class.getProfileURL().replace("/actualimages/", "/thumbnails/sm-");
                        // Loads a 200x200 centre-cropped bitmap, with a half-size thumbnail pass
                        // first and the avatar as placeholder, and caches it on disk.
                        Glide.with(context).asBitmap()
                                .load(stringUrl)
                                .thumbnail(0.5f)
                                .apply(new RequestOptions().override(200, 200).centerCrop()
                                        .placeholder(R.drawable.profileavatar)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                .into(new BitmapImageViewTarget(myClassHolder.userProfile) {
                                    // Overrides the default bitmap target so the decoded image is
                                    // shown with rounded corners of radius 12 instead of as a
                                    // plain bitmap.
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        circularBitmapDrawable.setCornerRadius(12.0f);
                                        myClassHolder.userProfile.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    } else {
                        Glide.with(context).clear(myClassHolder.userProfile);
                        myClassHolder.userProfile.setImageResource(R.drawable.profileavatar);
                    }
                    // The invite and enroll controls depend on getSharedType equal to 1 and on the
                    // days value: below -10 both are hidden, otherwise both are shown. For any
                    // other shared type, the invite pill is made invisible but keeps its space in
                    // the layout.
                    if (lsv_class.getSharedType() == 1){
                        if (days < -10) {
                            myClassHolder.inviteFriendLayout.setVisibility(View.GONE);
                            myClassHolder.unSubscribeClass.setVisibility(View.GONE);
                        }else {
                            myClassHolder.inviteFriendLayout.setVisibility(View.VISIBLE);
                            myClassHolder.unSubscribeClass.setVisibility(View.VISIBLE);
                        }
                    }else{
                        myClassHolder.inviteFriendLayout.setVisibility(View.INVISIBLE);
                    }
                    // Checked after the shared-type rule, so once the minute value reaches -1 or
                    // lower it overrides any earlier choice and hides both invite and enroll.
                    if (joinclassinMinutes <= -1){
                        myClassHolder.inviteFriendLayout.setVisibility(View.GONE);
                        myClassHolder.unSubscribeClass.setVisibility(View.GONE);
                    }
                    // The button label and state follow isClassFull. A full class gets a disabled,
                    // unclickable button with a red border and red text. An open class gets an
                    // enabled button labelled Enroll.
                    if (!lsv_class.isClassFull()) {
                        myClassHolder.unSubscribeClass.setText("Enroll");
                        myClassHolder.unSubscribeClass.setEnabled(true);
                        myClassHolder.unSubscribeClass.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        myClassHolder.unSubscribeClass.setText("Class is Full");
                        myClassHolder.unSubscribeClass.setClickable(false);
                        myClassHolder.unSubscribeClass.setEnabled(false);
                        myClassHolder.unSubscribeClass.setBackground(context.getResources().getDrawable(R.drawable.unfollow_red_border));
                        myClassHolder.unSubscribeClass.setTextColor(context.getResources().getColor(R.color.color_red));
                    }
                    break;
                // Own-class mode shows the join and whiteboard controls and the subscriber count.
                // It hides the enroll button and the teacher name, photo, rating and invite pill.
                case "myclass":
                    myClassHolder.joinWhiteboardLayout.setVisibility(View.VISIBLE);
                    myClassHolder.unSubscribeClass.setVisibility(View.GONE);
                    myClassHolder.userNameProfileLayout.setVisibility(View.VISIBLE);
                    myClassHolder.userProfile.setVisibility(View.GONE);
                    myClassHolder.username.setVisibility(View.GONE);
                    myClassHolder.ratingBar.setVisibility(View.GONE);
                    myClassHolder.inviteFriendLayout.setVisibility(View.GONE);
                    if (lsv_class.getNum_Subscribed() == 0){
                        myClassHolder.info_lyt.setVisibility(View.GONE);
                    } else {
                        myClassHolder.info_lyt.setVisibility(View.VISIBLE);
                    }
                    MyUtility.convertUtcToLocalTimeminutes(lsv_class.getUTC_ClassStartDatetime());
                    // Join and whiteboard buttons appear while days is below 30. The check right
                    // after hides them again once the minute value is -30 or lower, so both
                    // conditions must hold for them to stay visible.
                    if (days < 30) {
                        myClassHolder.joinClass.setVisibility(View.VISIBLE);
                        myClassHolder.showWhiteboard.setVisibility(View.VISIBLE);
                    } else {
                        myClassHolder.joinClass.setVisibility(View.GONE);
                        myClassHolder.showWhiteboard.setVisibility(View.GONE);
                    }
                    if (joinclassinMinutes <= -30) {
                        myClassHolder.joinClass.setVisibility(View.GONE);
                        myClassHolder.showWhiteboard.setVisibility(View.GONE);
                    }
                    break;
            }
            // Refreshed on every bind from the stored user data. The join, subscribe, unsubscribe
            // and delete requests read this value, so it reflects the user stored when the card
            // was last bound.
            userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();
            myClassHolder.title.setText(lsv_class.getTitle());
            // The count is prefixed with a space so it sits apart from the icon or label next to
            // it in the layout.
            myClassHolder.numberOfsubscribers.setText(" "+lsv_class.getNum_Subscribed());
            String timeZoneName = MyUtility.getTimeZoneShortName();
            // Shows the local start and end times as "start-end ( zone )", using the device time
            // zone's short name.
            myClassHolder.classtime.setText(MyUtility.convertUtcToLocaltime(lsv_class.getUTC_ClassStartDatetime()) + "-" +
                    MyUtility.convertUtcToLocaltime(lsv_class.getUTC_ClassEndDatetime())+" ( "+timeZoneName+" )");
            // Zero points shows "Free" in green. Otherwise the price shown is the points divided
            // by 100, rounded to two decimals, followed by the raw points.
            if (lsv_class.getPay_points() == 0) {
                myClassHolder.classpoints.setTextColor(context.getResources().getColor(R.color.lightGreen));
                myClassHolder.classpoints.setText("Free");
            } else {
                // Points are treated as hundredths of a currency unit. For example, 250 points
                // give 2.5, and the next line rounds that to two decimals, still 2.5.
                double usd = lsv_class.getPay_points() / 100.0;
                double usdtotal = Math.round((usd * 100.00)) / 100.00;
                currencySymbol=lsv_class.getCurrencySymbol();
                String fetchedSymbol=MyUtility.getCurrencySymbol(currencySymbol);
                // For "USD" and for any code other than "INR", the text is the symbol from
                // MyUtility.getCurrencySymbol plus the amount, such as "2.5 (250 Points)". "INR"
                // multiplies the amount by 70 first.
                if (currencySymbol.equals("USD"))
                    myClassHolder.classpoints.setText(fetchedSymbol + String.valueOf(usdtotal) + " (" + lsv_class.getPay_points() + " Points" + ")");
                else if (currencySymbol.equals("INR")) {
                    // With 250 points, 2.5 * 70 gives 175.0, which is shown as the INR symbol
                    // followed by "175.0 (250 Points)".
                    double inr = Math.round((usd * 70 * 100.00)) / 100.00;
                    myClassHolder.classpoints.setText(fetchedSymbol + String.valueOf(inr) + " (" + lsv_class.getPay_points() + " Points" + ")");
                }else
                    myClassHolder.classpoints.setText(fetchedSymbol + String.valueOf(usdtotal) + " (" + lsv_class.getPay_points() + " Points" + ")");
            }
            // Uses the same non-empty, non-"null" test. Here the else branch clears the subject
            // text explicitly, unlike the name field above.
            if ((lsv_class.getSubjectTitle() != null)
                    && !lsv_class.getSubjectTitle().isEmpty()
                    && !lsv_class.getSubjectTitle().equals("null")) {
                subjectName=lsv_class.getSubjectTitle();
                myClassHolder.subject.setText(subjectName);
            } else {
                myClassHolder.subject.setText("");
            }
            myClassHolder.classdate.setText(MyUtility.convertUtcToLocalDate(lsv_class.getUTC_ClassStartDatetime()));
            myClassHolder.grades.setText(lsv_class.getGrades());
            classId = lsv_class.getClass_id() + "@" + lsv_class.getTitle();
            // Splitting on commas makes "Math,Algebra" into two parts. A null or empty subject
            // becomes a one-element array holding "", so index 0 always exists for the invite
            // intent.
            final String [] subsyllabusArray = (lsv_class.getSubjectTitle() != null ? lsv_class.getSubjectTitle() : "").split(",");

            // Opens the invite screen with the class's unique id, title, UTC start, teacher name
            // and up to two subject parts. The second subject part falls back to "" when there is
            // only one.
            myClassHolder.inviteFriendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, InviteFriendsActivity.class);
                    intent.putExtra("uniqueId", lsv_class.getClassUniqueID());
                    intent.putExtra("title", lsv_class.getTitle());
                    intent.putExtra("first", lsv_class.getUTC_ClassStartDatetime());
                    intent.putExtra("second", lsv_class.getFullname());
                    // Under the extras "third" and "fourth", the invite screen receives the first
                    // two comma-separated subject parts. Any further parts are dropped.
                    intent.putExtra("third", subsyllabusArray[0]);
                    intent.putExtra("fourth", subsyllabusArray.length > 1 ? subsyllabusArray[1] : "");
                    intent.putExtra("inviteType", 3);
                    context.startActivity(intent);
                }
            });

            myClassHolder.userProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("q_userId", lsv_class.getUserID());
                    intent.putExtra("FromWhere", "FromHome");
                    context.startActivity(intent);
                }
            });

            // Opens the subscriber list for this class, keyed by class id and course id.
            myClassHolder.info_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SubscriberDetails.class);
                    intent.putExtra("classId", lsv_class.getClass_id());
                    intent.putExtra("courseId", lsv_class.getCourseID());
                    context.startActivity(intent);
                }
            });

            // The join request is sent on every tap, before the host URL is checked. A URL
            // containing a space only shows a toast. Any other URL is opened with ACTION_VIEW, but
            // only if some installed app can handle it.
            myClassHolder.joinClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fire-and-forget request. Its callback ignores both success and failure, so
                    // the tap goes on whatever the server replies.
                    sendjoincallrequest(userId, String.valueOf(lsv_class.getClass_id()));
                    if (lsv_class.getHostURL().contains(" ")){
                        Toast.makeText(context, "Not part of zoom meeting.. ", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lsv_class.getHostURL()));
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            });

            myClassHolder.showWhiteboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentShow = new Intent(context, AnswerActivityWhiteBoard.class);
                    context.startActivity(intentShow);
                }
            });

            // The action depends on fromWhere at click time: "availableclass" subscribes at once,
            // and "subscribedclass" asks for confirmation before unsubscribing. In any other mode
            // the tap does nothing.
            myClassHolder.unSubscribeClass.setOnClickListener(new View.OnClickListener() {
                // Held as fields of this listener, so each tap recomputes them from the class's
                // UTC times before parsing.
                String classStartDate, classEndDate;
                @Override
                public void onClick(View v) {
                    switch (fromWhere) {
                        case "availableclass":
                            classStartDate = MyUtility.convertUtcToLocalTimeminutes(lsv_class.getUTC_ClassStartDatetime());
                            classEndDate = MyUtility.convertUtcToLocalTimeminutes(lsv_class.getUTC_ClassEndDatetime());
                            // Parses the local time strings in the "yyyy-MM-dd HH:mm:ss" pattern.
                            // If parsing fails, the stack trace is printed and the start and end
                            // dates stay null, but they are still passed on to the subscribe
                            // request.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date startTime = null, endTime = null;
                            try {
                                startTime = formatter.parse(classStartDate);
                                endTime = formatter.parse(classEndDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The parsed times, title, subject and host URL are copied into
                            // adapter fields and also passed directly to sendSubScriberequest.
                            // That method uses them in the calendar event it creates after a
                            // successful subscribe.
                            classStartTime = startTime;
                            classEndTime = endTime;
                            classtitle = lsv_class.getTitle();
                            classSubject = lsv_class.getSubjectTitle();
                            zoomUrl = lsv_class.getHostURL();
                            sendSubScriberequest(zoomUrl, lsv_class.getClass_id(), lsv_class.getCourseID(), position, classtitle, classSubject, classStartTime, classEndTime);
                            break;
                        // The dialog cannot be dismissed by tapping outside or pressing back. Only
                        // "Yes" sends the unsubscribe request for the position captured at bind
                        // time, and "No" just closes the dialog.
                        case "subscribedclass":
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setCancelable(false);
                            alert.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to unsubscribe the Class?</font>"));
                            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendUnSubscriberequest(lsv_class.getClass_id(), position, lsv_class.getCourseID());
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog deletealert = alert.create();
                            deletealert.show();
                            break;
                    }
                }
            });

            // Shows a confirmation dialog that cannot be cancelled. "Yes" sends the delete request
            // for this class and row position with the userId stored during binding.
            myClassHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setCancelable(false);
                    alert.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to delete Class?</font>"));
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteClassRequest(userId, lsv_class.getClass_id(), position);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog deletealert = alert.create();
                    deletealert.show();
                }
            });

            // Editing is not done in the app: the tap only shows a long toast pointing the user to
            // the website.
            myClassHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "please login to LTW website to edit classes", Toast.LENGTH_LONG).show();
                }
            });

            // Tapping anywhere on the card opens the details screen for this class, passing its
            // unique id and the mode string "class".
            myClassHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ClassAndTestDetails.class);
                    intent.putExtra("classUniqueId", lsv_class.getClassUniqueID());
                    intent.putExtra("fromWhere", "class");
                    context.startActivity(intent);
                }
            });
        }else if (holder instanceof FooterViewHolder){
            // The spinner shows only while more pages may exist. For example, 7 loaded classes
            // with answersCount 10 hide it, while 10 or more show it unless isLastPage is true.
            final FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            if (isLastPage || (classes.size() < answersCount)) {
                footerViewHolder.pbLoadmore.setVisibility(View.GONE);
            } else {
                footerViewHolder.pbLoadmore.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public long getItemId(int id) {
        return super.getItemId(id);
    }

    /**
     * Holds only the load-more spinner. Its visibility is set on every footer bind, not here.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoadmore;
        FooterViewHolder(View itemView) {
            super(itemView);
            pbLoadmore = (ProgressBar) itemView.findViewById(R.id.pbLoadmore);
        }
    }

    /**
     * Tells the server that this user joined the given class. The callback has empty branches, so
     * the result is never shown or acted on.
     */
    private void sendjoincallrequest(String userId, String classId) {
        Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
        GetDataService jsonPlaceHolderApi = retrofit.create(GetDataService.class);
        Call<JsonObject> call = jsonPlaceHolderApi.joinCall_tutor("application/json", userId, classId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                } else if (response.errorBody() != null) {
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * The loader shown here is dismissed when a response arrives or the call fails. On success, the row at the
     * bind-time position is dropped.
     */
    private void deleteClassRequest(String userId, int clsId, final int position) {
        progressDialog = MyUtility.showLoader(context);
        Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
        GetDataService jsonPlaceHolderApi = retrofit.create(GetDataService.class);
        Call<JsonObject> call = jsonPlaceHolderApi.delete_class("application/json", userId, clsId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The loader is dismissed before the body is checked, so it closes on a success
                // reply, on an error reply and on a reply with neither.
                progressDialog.dismiss();
                if (response.body() != null) {
                    Toast.makeText(context, response.body().get("message").getAsString(),
                            Toast.LENGTH_LONG).show();
                    //Code to remove the currently deleted Class
                    notifyItemRemoved(position);
                    // Removal order here is: notify that the item was removed, rebind all rows,
                    // then remove the entry from classes. The position was captured at bind time,
                    // so it refers to the row as it was indexed then.
                    notifyDataSetChanged();
                    classes.remove(position);
                } else if (response.errorBody() != null) {
                    try {
                        String errorBody = response.errorBody().string();
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(errorBody));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Unsubscribes the stored userId from the class and course. On success it shows a fixed toast
     * and drops the row at the bind-time position, in the same order as the delete callback.
     */
    private void sendUnSubscriberequest(int clsId, final int position, final String courseID) {
        progressDialog = MyUtility.showLoader(context);
        Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
        GetDataService jsonPlaceHolderApi = retrofit.create(GetDataService.class);
        // userId here is the adapter field filled during binding, not a parameter.
        Call<JsonObject> call = jsonPlaceHolderApi.unsubscribe_class("application/json", userId, clsId, courseID);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    Toast.makeText(context, "You have unsubscribed from this class.",
                            Toast.LENGTH_LONG).show();
                    //Code to remove the currently unsubscribed Class
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                    classes.remove(position);
                } else if (response.errorBody() != null) {
                    // On an error reply, the raw error body is read and turned into a toast by
                    // MyUtility.giveErrorMessage. Reading or parsing failures are only printed.
                    try {
                        String errorBody = response.errorBody().string();
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(errorBody));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Subscribes the stored userId to the class and course. The remaining parameters are used only
     * after success, to build a calendar event.
     */
    private void sendSubScriberequest(String zoomUrl, int clsId, String courseId, final int position, final String classtitle, String classSubject, Date classStartTime, Date classEndTime) {
        progressDialog = MyUtility.showLoader(context);
        Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
        GetDataService jsonPlaceHolderApi = retrofit.create(GetDataService.class);
        Call<JsonObject> call = jsonPlaceHolderApi.subscribe_class("application/json", userId, clsId, courseId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    // The server message is matched by substring. When it reports that the user
                    // lacks points, the buy-points dialog opens and the row stays. Any other
                    // message is toasted and the row is removed.
                    if (response.body().get("message").getAsString().contains("No enough points to subscribe for class, Buy points"))
                        showBuyPointsDialog();
                    else {
                        Toast.makeText(context, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();

                        //Code to remove the currently subscribed Class
                        notifyItemRemoved(position);
                        // After the row is removed, the calendar step runs only if both the read
                        // and write calendar permissions pass the CalendarHelper check. Otherwise
                        // the subscribe still succeeds and no event is written.
                        notifyDataSetChanged();
                        classes.remove(position);

                        //Code to set classes as Calendar Events
                        if (CalendarHelper.checkWriteExternalPermission(context, Manifest.permission.WRITE_CALENDAR) &&
                                CalendarHelper.checkWriteExternalPermission(context, Manifest.permission.READ_CALENDAR)) {
                            // The calendar id chosen by CalendarHelper is the one the new event is
                            // written to.
                            int id = CalendarHelper.getCalendarId(context);
                            // Queries every event in the calendar provider with no filter. Column
                            // 0 is calendar_id and column 1 is title, and the loop below reads
                            // both.
                            Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                                    new String[]{"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"}, null, null, null);
                            // Both arrays are sized to the cursor's row count, or 0 when the query
                            // returns no cursor. The loop then reads exactly that many rows,
                            // starting from the first.
                            String[] CalNames = new String[cursor != null ? cursor.getCount() : 0];
                            int[] CalIds = new int[CalNames.length];
                            if (cursor != null) {
                                cursor.moveToFirst();
                                for (int i = 0; i < CalNames.length; i++) {
                                    CalIds[i] = cursor.getInt(0);
                                    CalNames[i] = cursor.getString(1);
                                    cursor.moveToNext();
                                }
                                cursor.close();
                            }
                            // An event is added only when no existing event's title equals the
                            // class title, so subscribing again to a class with the same title
                            // adds no second event.
                            ArrayList<String> listOfCalendars = new ArrayList<>(Arrays.asList(CalNames));
                            if (!listOfCalendars.contains(classtitle))
                                CalendarHelper.addEvent(context, classtitle, ("Created On " + classSubject), zoomUrl, classStartTime, classEndTime, false, true, id, 10);
                        }
                    }
                } else if (response.errorBody() != null) {
                    // This error branch works the same way as the ones for unsubscribe and delete:
                    // the server's error body becomes a toast.
                    try {
                        String errorBody = response.errorBody().string();
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(errorBody));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // On a network failure, only the loader is closed: no toast appears and the row stays
            // in the list.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * A dialog that cannot be cancelled. "Buy Points" starts the BuyPointsPayment screen, and
     * "Cancel" only closes the dialog.
     */
    private void showBuyPointsDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);
        alert.setMessage(Html.fromHtml("<font color='#727272'>You don't have enough Points to subscribe for class,Do you want to Buy the points?</font>"));
        alert.setPositiveButton("Buy Points", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context,BuyPointsPayment.class);
                context.startActivity(intent);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert1 = alert.create();
        alert1.show();
    }

    /**
     * One more than the class count, so the footer row always exists, even when classes is empty.
     */
    @Override
    public int getItemCount() {
        return classes.size()+1;
    }

    /**
     * Returns true only if all three permissions are already granted. Otherwise it requests all
     * three with CAMERA_AND_STORAGE_PERMISSION and returns false, and the outcome arrives later in
     * onRequestPermissionsResult. context must be an Activity, or the casts below throw
     * ClassCastException.
     */
    public boolean checkCameraAndStoragePermission() {
        boolean result = ActivityCompat.checkSelfPermission(context, cameraAndStoragePermission[0]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, cameraAndStoragePermission[1]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, cameraAndStoragePermission[2]) == PackageManager.PERMISSION_GRANTED;
        if (result) return true;
        // The rationale check picks a branch, but both branches make the same request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, cameraAndStoragePermission[0]) &&
                !ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, cameraAndStoragePermission[1]) &&
                !ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, cameraAndStoragePermission[2]))
        {
            ActivityCompat.requestPermissions((Activity)context, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        } else {
            ActivityCompat.requestPermissions((Activity)context, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        }
        // Set to true on every path that requests permissions.
        isFirstTime = true;
        return false;
    }

    /**
     * Caches each card's views so binding does not look them up again. inviteFriendLayout,
     * info_lyt and joinWhiteboardLayout are the groups whose visibility changes by mode.
     */
    public static class MyClassHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subject;
        TextView classdate;
        TextView classtime;
        TextView classpoints;
        Button joinClass;
        Button showWhiteboard;
        Button unSubscribeClass;
        TextView edit, delete;
        TextView username;
        LinearLayout userNameProfileLayout;
        ImageView userProfile;
        TextView grades;
        RatingBar ratingBar;
        RelativeLayout info_lyt;
        TextView numberOfsubscribers;
        LinearLayout inviteFriendLayout;
        LinearLayout joinWhiteboardLayout;
        CardView itemLayout;

        public MyClassHolder(@NonNull View view) {
            super(view);
            // Marked non-recyclable, so the RecyclerView does not reuse these cards for other
            // positions and visibility set on one card does not carry over to another class.
            setIsRecyclable(false);
            title = view.findViewById(R.id.titletext);
            subject = view.findViewById(R.id.subjecttext);
            classdate = view.findViewById(R.id.datetext);
            classtime = view.findViewById(R.id.timetext);
            classpoints = view.findViewById(R.id.pointstext);
            joinClass = view.findViewById(R.id.join_class);
            showWhiteboard = view.findViewById(R.id.showclasswhiteboard);
            unSubscribeClass = view.findViewById(R.id.btn_enroll);
            edit = view.findViewById(R.id.edit_my_class);
            delete = view.findViewById(R.id.delete_my_class);
            userNameProfileLayout=view.findViewById(R.id.lil1);
            username = view.findViewById(R.id.user_name);
            userProfile = view.findViewById(R.id.user_profile);
            grades = view.findViewById(R.id.grades);
            ratingBar = view.findViewById(R.id.ratingBar);

            info_lyt = view.findViewById(R.id.layout_info);
            numberOfsubscribers = view.findViewById(R.id.number_of_subscribers);
            inviteFriendLayout = view.findViewById(R.id.invite_friend_layout);
            joinWhiteboardLayout = view.findViewById(R.id.join_whiteboard_layout);
            itemLayout = view.findViewById(R.id.cardView);
        }
    }
    /**
     * Reacts only to CAMERA_AND_STORAGE_PERMISSION. Any other request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_AND_STORAGE_PERMISSION:
                // Stays true only if every result is granted. The loop stops at the first denial
                // and clears isFirstTime. An empty results array leaves it false, so the denial
                // toast shows then too.
                boolean allgranted = false;
                for (int item : grantResults) {
                    if (item == PackageManager.PERMISSION_GRANTED) {
                        allgranted = true;
                        continue;
                    } else {
                        allgranted = false;
                        isFirstTime = false;
                        break;
                    }
                }
                if (!allgranted) {
                    //action denied
                    MyUtility.gimmeToastMessage(context, context.getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }
}
