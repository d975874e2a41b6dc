/*
 * Renders a JSON array of class records into item_myclass rows for a RecyclerView, with each row's
 * buttons, badges and owner details chosen by a mode string ("myclass", "subscribedclass",
 * "availableclass" or "expiredclass") given at construction. onBindViewHolder reads each record's
 * fields, fills the row and wires click listeners that open other activities or start Retrofit
 * requests. The subscribe and unsubscribe requests run asynchronously through a shared
 * progressDialog field; a response with a body removes the row from the backing JsonArray, and a
 * subscribe also writes a device calendar event when calendar read and write permissions are both
 * held. The userId and classId fields are overwritten on every bind, and later requests read
 * userId from the field. A separate pair of methods requests camera and storage permissions and
 * checks the grant results under request code 66.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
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
import com.selvitix.ltw.learnteachworld.MyClass.SubscriberDetails;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.learnteachworld.payments.BuyPointsPayment;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.AnswerActivityWhiteBoard;
import com.selvitix.ltw.utility.MyUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyClassAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Used for inflation, resources, Glide, dialogs and starting activities;
     * checkCameraAndStoragePermission casts it to Activity, so that method needs an Activity
     * context.
     */
    Context context;
    String userId;
    private static final String TAG = "SOME_TAG";

    /**
     * Static, so shared by every adapter instance; each bind overwrites it with "Class_id@title"
     * of the row just bound, for example "42@Algebra", so it reflects the last bound row rather
     * than a clicked one.
     */
    public static String classId;
    public static HashMap<Integer, Integer> selectedItem = new HashMap<>();
    SharedPreferences sharedpreferences;

    private Dialog progressDialog;
    /**
     * Backing list for every row: getItemCount returns its size and onBindViewHolder indexes it by
     * position, so it must be non-null before the adapter is attached; successful subscribe and
     * unsubscribe responses remove entries from it.
     */
    JsonArray jArray_MyclaaList;

    ArrayList<CategoryList> subjectLists = new ArrayList<>();     // subject array Lists
    ArrayList<SubCategoryList> subSubjectLists;                   // sub subject array Lists
    String subjectName = "",subSubjectName = "";
    /**
     * Selects the row layout rules in onBindViewHolder and the unsubscribe button's action; it
     * must not be null because switching on a null String throws NullPointerException, and a value
     * matching no case leaves the mode-specific visibility as the inflated layout or a recycled
     * row set it.
     */
    String fromWhere;
    private Date classStartTime, classEndTime;
    private String classtitle;
    private String zoomUrl;
    static String dateformat = "dd MMMM yyyy";
    static SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);

    private String createdclassdate;

    /**
     * Request code that ties checkCameraAndStoragePermission to the matching case in
     * onRequestPermissionsResult; both must use the same value.
     */
    private static final int CAMERA_AND_STORAGE_PERMISSION = 66;
    /**
     * The permission check reads indices 0, 1 and 2 one by one, so this array must keep exactly
     * three entries.
     */
    private String[] cameraAndStoragePermission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set to true each time permissions are requested and to false when a returned grant result is
     * a denial.
     */
    private boolean isFirstTime = true;
    private String classSubject = null;
    private String classcreated;
    int quickBoxId;

    private Date classDate;

    /**
     * Sets only the context; jArray_MyclaaList and fromWhere stay null here, and getItemCount and
     * onBindViewHolder read both.
     */
    public MyClassAdapterNew(Context context) {
        this.context = context;
    }
    /**
     * Keeps the caller's JsonArray by reference, so rows removed after a subscribe or unsubscribe
     * also disappear from the caller's array.
     */
    public MyClassAdapterNew(Context context, JsonArray jArray_MyclaaList, String fromWhere) {
        this.context = context;
        this.jArray_MyclaaList = jArray_MyclaaList;
        this.fromWhere = fromWhere;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout params from item_myclass are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_myclass, viewGroup, false);

        return new MyClassHolder(view);

    }
    /**
     * Row state is set again on every bind because holders are recycled: each mode branch sets the
     * visibility of the views it relies on, and the shared fields below (userId, classId,
     * subjectName) are overwritten with this row's values.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyClassAdapterNew.MyClassHolder holder = (MyClassAdapterNew.MyClassHolder) viewHolder;
        // Two separate drawables with identical settings, a 50 px corner radius, a 1 px light
        // green stroke and a white fill, one per button, so the two views do not share one
        // Drawable's state.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(50);

        shape.setStroke(1, context.getResources().getColor(R.color.lightGreen));
        shape.setColor(context.getResources().getColor(R.color.white));

        GradientDrawable shape1 = new GradientDrawable();
        shape1.setCornerRadius(50);

        shape1.setStroke(1, context.getResources().getColor(R.color.lightGreen));
        shape1.setColor(context.getResources().getColor(R.color.white));

        holder.unSubscribeClass.setBackground(shape);
        holder.showTime.setBackground(shape1);

        sharedpreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // getAsJsonObject throws if the element at this position is not a JSON object; every field
        // read below also assumes its key is present, since JsonObject.get returns Java null for a
        // missing key.
        JsonObject listclass = jArray_MyclaaList.get(i).getAsJsonObject();

        // min30 comes from the local end time and min from the local start time; min30 gates the
        // join buttons in the first two modes and min gates the enroll button in "availableclass".
        long min30 = MyUtility.getDays30min(MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassEndDatetime").getAsString()));
        long min = MyUtility.getDays(MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString()));
        String classendtime = MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassEndDatetime").getAsString());


        MyUtility.getTimeAfter30Mins(classendtime);



        switch (fromWhere) {
            case "myclass":
                holder.joinClass.setText("Join");
                holder.unSubscribeClass.setVisibility(View.GONE);
                holder.publiceditLayout.setVisibility(View.VISIBLE);
                holder.userNameProfileLayout.setVisibility(View.GONE);
                // The subscriber-info area, whose click opens SubscriberDetails, is hidden when no
                // one has subscribed, so that screen opens only for classes with at least one
                // subscriber.
                if (listclass.get("num_Subscribed").getAsInt() == 0) {
                    holder.info_lyt.setVisibility(View.GONE);
                } else {
                    holder.info_lyt.setVisibility(View.VISIBLE);
                }

                // Join and whiteboard buttons appear only when the start-time value is at most 30
                // and min30 is at most 30; the subscribed mode below uses 10 for the start-time
                // limit.
                if (MyUtility.getDays(MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString())) <= 30 && min30 <= 30) {
                    holder.joinClass.setVisibility(View.VISIBLE);
                    holder.showTime.setVisibility(View.VISIBLE);
                } else {
                    holder.joinClass.setVisibility(View.GONE);
                    holder.showTime.setVisibility(View.GONE);
                }

                break;
            // Subscriber view of someone else's class: unsubscribe is offered, edit and delete are
            // hidden, and the owner's name, rating and avatar are shown.
            case "subscribedclass":
                holder.joinClass.setText("Join");
                holder.unSubscribeClass.setVisibility(View.VISIBLE);
                holder.publiceditLayout.setVisibility(View.VISIBLE);
                holder.userNameProfileLayout.setVisibility(View.VISIBLE);
                holder.edit.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                holder.username.setText(listclass.get("fullname").getAsString());
                holder.tvPrivate.setVisibility(View.VISIBLE);
                if (listclass.get("num_Subscribed").getAsInt() == 0) {
                    holder.info_lyt.setVisibility(View.GONE);
                } else {
                    holder.info_lyt.setVisibility(View.VISIBLE);
                }
                holder.tvPrivate.setVisibility(View.VISIBLE);
                // A JSON null rating skips setRating; a rating of exactly 0 is drawn as 2.5 stars,
                // any other value as given, for example 4.0 stays 4.0.
                if (!listclass.get("Rating").isJsonNull()) {
                    float count = listclass.get("Rating").getAsFloat();
                    if (count != 0) {
                        holder.ratingBar.setRating(count);
                    } else {
                        holder.ratingBar.setRating(2.5f);
                    }
                }
                if (!listclass.get("profileURL").isJsonNull()) {
                    // Swaps the full-size image path for the small thumbnail, for example
                    // ".../actualimages/p.jpg" becomes ".../thumbnails/sm-p.jpg".
                    String imgPath = listclass.get("profileURL").getAsString().replace("/actualimages/", "/thumbnails/sm-");
                    // Loads a bitmap scaled and center-cropped to 200 by 200, first showing a
                    // half-size thumbnail and the avatar placeholder, caching all variants on
                    // disk, and rounds the corners to 12 px before display.
                    Glide.with(context)
                            .asBitmap()
                            .load(imgPath)
                            .thumbnail(0.5f)
                            .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                            .into(new BitmapImageViewTarget(holder.userProfile) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(12);
                                    holder.userProfile.setImageDrawable(circularBitmapDrawable);

                                }
                            });
                } else {
                    // Clearing cancels any pending Glide load on this recycled ImageView so an
                    // earlier row's picture cannot arrive later and replace the placeholder.
                    Glide.with(context).clear(holder.userProfile);
                    holder.userProfile.setImageResource(R.drawable.profileavatar);
                }
                // Same rule as in "myclass" but with a start-time limit of 10 instead of 30.
                if (MyUtility.getDays(MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString())) <= 10 && min30 <= 30) {
                    holder.joinClass.setVisibility(View.VISIBLE);
                    holder.showTime.setVisibility(View.VISIBLE);
                } else {
                    holder.joinClass.setVisibility(View.GONE);
                    holder.showTime.setVisibility(View.GONE);
                }
                break;
            // Browsing mode: the unsubscribe button is reused as the Enroll button, and join,
            // whiteboard, edit and delete stay hidden.
            case "availableclass":
                holder.joinClass.setVisibility(View.GONE);
                holder.unSubscribeClass.setVisibility(View.VISIBLE);
                holder.publiceditLayout.setVisibility(View.VISIBLE);
                holder.edit.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                holder.showTime.setVisibility(View.GONE);
                holder.userNameProfileLayout.setVisibility(View.VISIBLE);
                // JsonElement.toString renders a JSON null as the text "null", so this test skips
                // a null name; toString never returns null, so the first clause is always true.
                if (listclass.get("fullname").toString() != null && !listclass.get("fullname").toString().isEmpty() && !listclass.get("fullname").toString().equals("null")) {
                    holder.username.setText(listclass.get("fullname").getAsString());
                }
                holder.tvPrivate.setVisibility(View.VISIBLE);
                holder.tvPrivate.setVisibility(View.VISIBLE);
                if (listclass.get("num_Subscribed").getAsInt() == 0) {
                    holder.info_lyt.setVisibility(View.GONE);
                } else {
                    holder.info_lyt.setVisibility(View.VISIBLE);
                }

                if (!listclass.get("Rating").isJsonNull()) {
                    float count = listclass.get("Rating").getAsFloat();
                    if (count != 0) {
                        holder.ratingBar.setRating(count);
                    } else {
                        holder.ratingBar.setRating(2.5f);
                    }
                }
                // Same JSON-null text test as for the name; when it fails, the pending load is
                // cleared and the default avatar is shown.
                if (listclass.get("profileURL").toString() != null && !listclass.get("profileURL").toString().isEmpty() && !listclass.get("profileURL").toString().equals("null")) {
                    String imgPath = listclass.get("profileURL").getAsString().replace("/actualimages/", "/thumbnails/sm-");
                    Glide.with(context)
                            .asBitmap()
                            .load(imgPath)
                            .thumbnail(0.5f)
                            .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                            .into(new BitmapImageViewTarget(holder.userProfile) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(12);
                                    holder.userProfile.setImageDrawable(circularBitmapDrawable);

                                }
                            });
                } else {
                    Glide.with(context).clear(holder.userProfile);
                    holder.userProfile.setImageResource(R.drawable.profileavatar);
                }

                // With min at 10 or more the button reads "Enroll"; below 10 it stays visible, and
                // below -10 it is hidden. For example min 15 gives "Enroll", min 0 keeps the
                // button, min -11 hides it.
                if (min >= 10) {
                    holder.joinClass.setVisibility(View.GONE);
                    holder.showTime.setVisibility(View.GONE);
                    holder.unSubscribeClass.setText("Enroll");
                } else {
                    holder.showTime.setVisibility(View.GONE);
                    holder.joinClass.setVisibility(View.GONE);

                    if (min < -10) {
                        holder.unSubscribeClass.setVisibility(View.GONE);
                    }

                }

                // Runs after the min checks, so it decides the final label and enabled state: an
                // open class shows an enabled "Enroll" in the primary color, a full one shows a
                // disabled grey "Class is Full"; a button hidden above stays hidden.
                if (listclass.get("isClassFull").getAsBoolean() == false) {
                    holder.unSubscribeClass.setText("Enroll");
                    holder.unSubscribeClass.setEnabled(true);
                    holder.unSubscribeClass.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                } else {
                    holder.unSubscribeClass.setText("Class is Full");
                    holder.unSubscribeClass.setClickable(false);
                    holder.unSubscribeClass.setEnabled(false);
                    holder.unSubscribeClass.setTextColor(context.getResources().getColor(R.color.bg_row_background));
                }

                break;

            // Past classes show no actions and no subscriber info, only the common details set
            // below.
            case "expiredclass":
                holder.joinClass.setText("Join");
                holder.unSubscribeClass.setVisibility(View.GONE);
                holder.publiceditLayout.setVisibility(View.VISIBLE);
                holder.showTime.setVisibility(View.GONE);
                holder.userNameProfileLayout.setVisibility(View.GONE);
                holder.joinClass.setVisibility(View.GONE);
                holder.info_lyt.setVisibility(View.GONE);

                break;
        }


        // Read on every bind and stored in the field that sendUnSubscriberequest and
        // sendSubScriberequest send to the server.
        userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();

        holder.title.setText(listclass.get("title").getAsString());
        String displayZone = MyUtility.getTimeZoneShortName();
        // Start and end are each converted from UTC to local time and joined as "start-end ( zone
        // )", with the device's short time zone name in the brackets.
        holder.classtime.setText(MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassStartDatetime").getAsString()) + "-" + MyUtility.convertUtcToLocaltime(listclass.get("UTC_ClassEndDatetime").getAsString()) + " ( " + displayZone + " )");
        // Zero points is shown as a green "Free"; any other value is shown as the number in the
        // primary color.
        if (listclass.get("Pay_points").getAsInt() == 0) {
            holder.classpoints.setTextColor(context.getResources().getColor(R.color.color_green_qb));
            holder.classpoints.setText("Free");
        } else {
            holder.classpoints.setText(listclass.get("Pay_points").getAsInt() + "");
            holder.classpoints.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        holder.classateendeedCount.setText(listclass.get("num_Subscribed").getAsInt() + "");
        // Same JSON-null text test; a missing subject clears the text so a recycled row does not
        // keep the previous subject.
        if (listclass.get("SubjectTitle").toString() != null && !listclass.get("SubjectTitle").toString().isEmpty() && !listclass.get("SubjectTitle").toString().equals("null")) {
            subjectName = listclass.get("SubjectTitle").getAsString();
            holder.subject.setText(subjectName);
        } else {
            holder.subject.setText("");
        }
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
         holder.classdate.setText(MyUtility.convertUtcToLocalDate(listclass.get("UTC_ClassStartDatetime").getAsString()));
        holder.grades.setText(listclass.get("Grades").getAsString());
        // SharedType "1" shows only the public badge and any other value only the private badge;
        // this runs after the mode switch and overrides the private badge visibility set there.
        if (listclass.get("SharedType").getAsString().equalsIgnoreCase("1")) {
            holder.tvPublic.setVisibility(View.VISIBLE);
            holder.tvPrivate.setVisibility(View.GONE);
        } else {
            holder.tvPrivate.setVisibility(View.VISIBLE);
            holder.tvPublic.setVisibility(View.GONE);
        }
        classId = listclass.get("Class_id").getAsString() + "@" + listclass.get("title").getAsString();

        // Each listener closes over this row's listclass and bind position i; after a row is
        // removed, notifyDataSetChanged rebinds the rows, so the listeners are set again with
        // fresh positions.
        holder.userProfile.setOnClickListener(view -> {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("q_userId", listclass.get("UserID").getAsString());
            intent.putExtra("FromWhere", "FromHome");
            context.startActivity(intent);
        });

        holder.info_lyt.setOnClickListener(view -> {

            Intent intent = new Intent(context, SubscriberDetails.class);
            intent.putExtra("classId", listclass.get("Class_id").getAsInt());
            intent.putExtra("courseId", listclass.get("CourseID").getAsString());
            context.startActivity(intent);

        });
        // Sends the join request without waiting for it, then opens hostURL. A value containing a
        // space is treated as not being a meeting link and only shows a toast, and resolveActivity
        // stops startActivity from being called when no app can open the link.
        holder.joinClass.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {

                sendjoincallrequest(userId, listclass.get("Class_id").getAsString());

                if (!listclass.get("hostURL").getAsString().contains(" ")) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listclass.get("hostURL").getAsString()));
                    if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(browserIntent);
                    }
                } else {
                    Toast.makeText(context, "Not part of zoom meeting.. ", Toast.LENGTH_SHORT).show();
                }
            }
        }));

        // Opens the whiteboard screen with no extras, so it is not tied to this class.
        holder.showTime.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, AnswerActivityWhiteBoard.class);     // whiteboard

                context.startActivity(intent);
            }
        }));

        // The same button does different work by mode: in "subscribedclass" it confirms and then
        // unsubscribes, in "availableclass" it subscribes, and in the other modes it does nothing.
        holder.unSubscribeClass.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                switch (fromWhere) {
                    case "subscribedclass":
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Not cancelable, so the dialog closes only through Yes, which sends the
                        // unsubscribe request, or No.
                        builder.setCancelable(false);
                        builder.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to unsubscribe the Class?</font>"));
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                sendUnSubscriberequest(listclass.get("Class_id").getAsInt(), i, listclass.get("CourseID").getAsString());
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    case "availableclass":
                        // The converted local times are parsed with pattern "yyyy-MM-dd HH:mm:ss"
                        // in the default locale; if parsing throws, the stack trace is printed and
                        // the Date passed on stays null.
                        String startTime = MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassStartDatetime").getAsString());
                        String endTime = MyUtility.convertUtcToLocalTimeminutes(listclass.get("UTC_ClassEndDatetime").getAsString());
                        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date start = null;
                        Date end = null;
                        try {
                            start = input.parse(startTime);
                            end = input.parse(endTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // These are copied into fields and then passed as arguments, so
                        // sendSubScriberequest reads the parameters, not the fields.
                        classStartTime = start;
                        classEndTime = end;
                        classtitle = listclass.get("title").getAsString();
                        zoomUrl =listclass.get("hostURL").getAsString();
                        sendSubScriberequest(zoomUrl, listclass.get("Class_id").getAsInt(), listclass.get("CourseID").getAsString(), i, classtitle, classSubject, classStartTime, classEndTime);
                        break;
                }


            }
        }));

        holder.delete.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(context, "please login to LTW website to delete classes", Toast.LENGTH_LONG).show();
            }
        }));

        holder.edit.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {

                Toast.makeText(context, "please login to LTW website to edit classes", Toast.LENGTH_LONG).show();
            }
        }));

    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);

    }


    /**
     * Records the join with the server without blocking; neither the response nor a network
     * failure changes the UI.
     */
    private void sendjoincallrequest(String userid, String classId) {
        Call<JsonObject> Call = RetrofitClientInstance.getRetrofitInstance()
                .create(GetDataService.class).joinCall_tutor("application/json", userid, classId);


        Call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.body() == null) {
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }

        });

    }


    /**
     * Shows the loader, then on a response body toasts the server's "message" and removes the row
     * at positiontoDelete; an error body is parsed into a toast; a network failure only dismisses
     * the loader.
     */
    private void deleteClassRequest(String userId, int classid, int positiontoDelete) {

        progressDialog = MyUtility.showLoader(context);
        Call<JsonObject> Call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).delete_class("application/json", userId, classid);

        Call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();

                if (response.body() != null) {

                    // A body without a "message" key would make get return null and throw here.
                    Toast.makeText(context, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                    notifyItemRemoved(positiontoDelete);
                    notifyDataSetChanged();
                    jArray_MyclaaList.remove(positiontoDelete);


                } else if (response.errorBody() != null) {
                    try {
                        // errorBody().string() reads the stream once; any exception while reading
                        // or parsing is only printed.
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Removes the row only when the server returns a body; an error body becomes a toast via
     * MyUtility, and a network failure shows a retry message. The progressDialog field is shared,
     * so it must hold this request's loader when the callback runs.
     */
    private void sendUnSubscriberequest(int classId, int i, String courseId) {

        progressDialog = MyUtility.showLoader(context);
        Call<JsonObject> Call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).unsubscribe_class("application/json", userId, classId, courseId);

        Call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();

                if (response.body() != null) {

                    Toast.makeText(context, "You have unsubscribed from this class.", Toast.LENGTH_LONG).show();
                    notifyItemRemoved(i);
                    notifyDataSetChanged();
                    jArray_MyclaaList.remove(i);


                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context, "Unable to unsubscribe, please try again.", Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding reuses these references
     * instead of searching the layout again.
     */
    public static class MyClassHolder extends RecyclerView.ViewHolder {

        TextView title, subject, subCategory, classtime, classdate, classpoints, classateendeedCount, timeZone;
        Button joinClass, showTime, unSubscribeClass;
        TextView edit, delete;
        LinearLayout userNameProfileLayout, publiceditLayout;
        TextView username, grades;
        RelativeLayout info_lyt;
        RatingBar ratingBar;
        ImageView userProfile;
        TextView info, tvPublic,tvPrivate;

        public MyClassHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titletext);
            subject = itemView.findViewById(R.id.subjecttext);
            subCategory = itemView.findViewById(R.id.subCategorytext);
            timeZone = itemView.findViewById(R.id.timezonetext);
            classdate = itemView.findViewById(R.id.datetext);
            classtime = itemView.findViewById(R.id.timetext);
            classpoints = itemView.findViewById(R.id.pointstext);
            classateendeedCount = itemView.findViewById(R.id.attendeescounttext);
            joinClass = itemView.findViewById(R.id.join_class);
            unSubscribeClass = itemView.findViewById(R.id.unsubscribe_class);
            publiceditLayout = itemView.findViewById(R.id.public_edit_layout);
            showTime = itemView.findViewById(R.id.showclasswhiteboard);
            edit = itemView.findViewById(R.id.edit_my_question);
            delete = itemView.findViewById(R.id.delete_question);
            userNameProfileLayout = itemView.findViewById(R.id.lil1);
            username = itemView.findViewById(R.id.user_name);
            userProfile = itemView.findViewById(R.id.user_profile);
            grades = itemView.findViewById(R.id.grades);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            info = itemView.findViewById(R.id.info_btn);
            tvPublic = itemView.findViewById(R.id.tv_public);
            tvPrivate = itemView.findViewById(R.id.tv_private);
            info_lyt = itemView.findViewById(R.id.info_lyt);
        }
    }

    /**
     * Posts the subscription and interprets the reply: a "not enough points" message opens the buy
     * dialog and keeps the row; any other body removes the row and may add a calendar event; an
     * error body becomes a toast.
     */
    private void sendSubScriberequest(String url, int classId, String courseId, int i, String classtitle, String classsubject, Date classStartTime, Date classEndTime) {

        progressDialog = MyUtility.showLoader(context);
        Call<JsonObject> Call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).subscribe_class("application/json", userId, classId, courseId);

        Call.enqueue(new Callback<JsonObject>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();

                if (response.body() != null) {

                    // Matched by substring on the server's text, so a reply worded differently
                    // takes the else branch and the row is removed.
                    if (response.body().get("message").getAsString().contains("No enough points to subscribe for class, Buy points")) {

                        showBuyPointsDialog();

                    } else {
                        Toast.makeText(context, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                        // The calendar block below reuses the name i as a loop variable, so the
                        // row index is read here, before that loop declares it.
                        notifyItemRemoved(i);
                        notifyDataSetChanged();
                        jArray_MyclaaList.remove(i);

                        // add the class to the device calendar unless an event with the same title already exists
                        if (CalendarHelper.checkWriteExternalPermission(context, Manifest.permission.WRITE_CALENDAR) && CalendarHelper.checkWriteExternalPermission(context, Manifest.permission.READ_CALENDAR)) {
                            int calenandSubscriberquesID = CalendarHelper.getCalendarId(context);

                            // Queries events across all calendars; in the projection, column 0 is
                            // calendar_id and column 1 is the title, which is all the loop reads.
                            Uri uri = Uri.parse("content://com.android.calendar/events");
                            ContentResolver cr = context.getContentResolver();
                            String[] projection = new String[]{"calendar_id", CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_LOCATION};

                            Cursor calobj = cr.query(uri, projection, null, null, null);
                            // A null cursor or an empty result gives a count of 0, so the arrays
                            // are empty and the loop is skipped; with 3 events, 3 rows are read,
                            // moving one row per pass.
                            int eventCount = (calobj != null && calobj.moveToFirst()) ? calobj.getCount() : 0;
                            String[] nameOfEvent = new String[eventCount];
                            int[] eventIDS = new int[eventCount];
                            for (int i = 0; i < nameOfEvent.length; i++) {
                                eventIDS[i] = calobj.getInt(0);
                                nameOfEvent[i] = calobj.getString(1);
                                calobj.moveToNext();
                            }
                            if (calobj != null) {
                                calobj.close();
                            }

                            List<String> list = new ArrayList<String>(Arrays.asList(nameOfEvent));

                            // Duplicates are detected only by exact title, so if an event titled
                            // "Algebra" exists, a new "Algebra" class at another time gets no
                            // event.
                            if (!list.contains(classtitle)) {
                                CalendarHelper.addEvent(context, classtitle, "Created On " + classsubject, url, classStartTime, classEndTime, false, true, calenandSubscriberquesID, 10);
                            }
                        }
                    }

                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Non-cancelable prompt that either opens BuyPointsPayment or just closes; it does not retry
     * the subscription.
     */
    private void showBuyPointsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(Html.fromHtml("<font color='#727272'>You don't have enough Points to subscribe for class,Do you want to Buy the points?</font>"));
        builder.setPositiveButton("Buy Points", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, BuyPointsPayment.class);
                context.startActivity(intent);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public int getItemCount() {
        // Throws if the adapter was built with the one-argument constructor, because the list is
        // then null.
        return jArray_MyclaaList.size();
    }


    /**
     * Returns true only when all three permissions are granted; otherwise it requests all three
     * under CAMERA_AND_STORAGE_PERMISSION and returns false, and both branches make the same
     * request. The grant results go to the Activity's callback, so this adapter's
     * onRequestPermissionsResult runs only if that Activity passes them on.
     */
    public boolean checkCameraAndStoragePermission() {
        if (ActivityCompat.checkSelfPermission(context, cameraAndStoragePermission[0]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, cameraAndStoragePermission[1]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, cameraAndStoragePermission[2]) == PackageManager.PERMISSION_GRANTED
        ) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, cameraAndStoragePermission[0]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, cameraAndStoragePermission[1]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, cameraAndStoragePermission[2])
            ) {
                ActivityCompat.requestPermissions(((Activity) context), cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(((Activity) context), cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
            }
            isFirstTime = true;
            return false;
        }
    }

    /**
     * Any denial counts as failure: for results [GRANTED, DENIED, GRANTED] the loop stops at the
     * second entry, clears isFirstTime and shows the denied toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_AND_STORAGE_PERMISSION: {
                // an empty result (cancelled request) counts as denied
                boolean isAllPermissionGranted = false;

                for (int grantResults1 : grantResults) {
                    if (grantResults1 == PackageManager.PERMISSION_GRANTED) {
                        isAllPermissionGranted = true;
                    } else {
                        isAllPermissionGranted = false;
                        isFirstTime = false;
                        break;
                    }
                }
                if (!isAllPermissionGranted) {
                    MyUtility.gimmeToastMessage(context, context.getResources().getString(R.string.permission_denied));
                }
            }
            break;
        }

    }
}
