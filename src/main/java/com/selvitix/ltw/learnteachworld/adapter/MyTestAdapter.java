/*
 * Shows a paged list of tests in a RecyclerView: one card per test, followed by one trailing
 * footer row that holds a load-more spinner. What each card shows depends on the screen mode
 * passed as fromwhere, on whether the test has been taken, and on whether the signed-in user, read
 * from shared preferences, owns it. Clicks on a card open other activities and pass the test ID as
 * an extra. Deleting asks for confirmation, sends a Retrofit request, and removes the row only
 * after a reply with a body. updateList appends the next page, and the static isLastPage together
 * with answersCount decides whether the footer spinner shows.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.InviteFriendsActivity;
import com.selvitix.ltw.learnteachworld.MyClass.ClassAndTestDetails;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.learnteachworld.mytest.AttendeesList;
import com.selvitix.ltw.learnteachworld.mytest.AttendingTestClasses;
import com.selvitix.ltw.learnteachworld.mytest.CopyTest;
import com.selvitix.ltw.learnteachworld.mytest.CreateTest;
import com.selvitix.ltw.learnteachworld.mytest.ReviewTestActivity;
import com.selvitix.ltw.retrofitService.modelClasses.TestCreatedListModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The adapter keeps the caller's list object itself, so the removals in the delete callback
     * and the additions in updateList change that same list.
     */
    private ArrayList<TestCreatedListModel.lsv_test> createdListModels;
    /**
     * View type for a test card. It is paired with TYPE_FOOTER, which getItemViewType returns for
     * the single position after the last test.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Page size that the footer compares against the list size. The spinner shows only once at
     * least this many tests are loaded.
     */
    private int answersCount = 10;
    /**
     * This field is static, so each constructor call overwrites it for every instance. The footer
     * of any adapter reads the value set by the most recently constructed one.
     */
    public static boolean isLastPage = false;
    /**
     * Screen mode that selects a branch of the switch in onBindViewHolder. Only "MyTest",
     * "Available Test" and "Test Attended" change the card's views.
     */
    String fromwhere = "";

    /**
     * This constructor leaves fromwhere empty, so the mode switch in onBindViewHolder matches no
     * case.
     */
    public MyTestAdapter(Context context, ArrayList<TestCreatedListModel.lsv_test> models, boolean isLastPage, int answersCount) {
        this.context = context;
        this.createdListModels = models;
        this.answersCount = answersCount;
        MyTestAdapter.isLastPage = isLastPage;
    }

    /**
     * Same as the other constructor, but it also sets the screen mode that picks which owner,
     * rating and invite views a card shows.
     */
    public MyTestAdapter(Context context, ArrayList<TestCreatedListModel.lsv_test> models, boolean isLastPage, int answersCount, String fromwhere) {
        this.context = context;
        this.createdListModels = models;
        this.answersCount = answersCount;
        MyTestAdapter.isLastPage = isLastPage;
        this.fromwhere = fromwhere;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_test_lists, parent, false);
            return new MyTestHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.loadmore, parent, false);
            return new FooterViewHolder(view);
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyTestHolder) {

            // A new rounded outline is built on each bind and set as the invite button's
            // background. It has a 50 px corner radius, a 2 px accent stroke and a white fill.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(50);
            gradientDrawable.setStroke(2, context.getResources().getColor(R.color.colorAccent));
            gradientDrawable.setColor(context.getResources().getColor(R.color.white));

            MyTestHolder mHolder = (MyTestHolder) holder;

            final TestCreatedListModel.lsv_test lsv_test = createdListModels.get(position);
            mHolder.invitefriends.setBackground(gradientDrawable);
            // In every mode, sharedType 1 shows tvPublic and hides tvPrivate, and sharedType 2
            // does the reverse. Any other value leaves both labels as they were.
            final int sharedType = lsv_test.getSharedType();
            // Any other fromwhere value, including the empty default, touches none of these views.
            // They then keep the state from the layout, or from the row this holder last showed.
            switch (fromwhere) {
                // In the owner's own list the creator name, avatar, rating and invite button are
                // all hidden.
                case "MyTest":
                    mHolder.createdBy.setVisibility(View.GONE);
                    mHolder.profileImg.setVisibility(View.GONE);
                    mHolder.tv_createdBy.setVisibility(View.GONE);
                    mHolder.ratingBar.setVisibility(View.GONE);
                    mHolder.profileImg.setClickable(false);
                    mHolder.invitefriends.setVisibility(View.GONE);
                    if (sharedType == 1) {
                        mHolder.tvPublic.setVisibility(View.VISIBLE);
                        mHolder.tvPrivate.setVisibility(View.GONE);
                    } else if (sharedType == 2) {
                        mHolder.tvPrivate.setVisibility(View.VISIBLE);
                        mHolder.tvPublic.setVisibility(View.GONE);
                    }
                    break;
                // Here the invite button shows only for sharedType 1. For sharedType 2 it is
                // INVISIBLE rather than GONE, so it still keeps its space in the row.
                case "Available Test":
                    mHolder.tv_createdBy.setVisibility(View.GONE);
                    mHolder.createdBy.setVisibility(View.VISIBLE);
                    mHolder.profileImg.setVisibility(View.VISIBLE);
                    mHolder.createdBy.setText(lsv_test.getCreatedBy());
                    mHolder.ratingBar.setVisibility(View.VISIBLE);
                    mHolder.profileImg.setClickable(true);
                    if (sharedType == 1) {
                        mHolder.tvPublic.setVisibility(View.VISIBLE);
                        mHolder.tvPrivate.setVisibility(View.GONE);
                        mHolder.invitefriends.setVisibility(View.VISIBLE);
                    } else if (sharedType == 2) {
                        mHolder.tvPrivate.setVisibility(View.VISIBLE);
                        mHolder.tvPublic.setVisibility(View.GONE);
                        mHolder.invitefriends.setVisibility(View.INVISIBLE);
                    }
                    double testRating = lsv_test.getRating();
                    // A rating of exactly 0 is shown as 2.5 stars. Any other value is narrowed to
                    // float as it is, for example 3.7 shows as 3.7 stars.
                    if (testRating != 0) {
                        float rating = (float) testRating;
                        mHolder.ratingBar.setRating(rating);
                    } else {
                        mHolder.ratingBar.setRating(2.5f);
                    }
                    break;
                // Same views as "Available Test", with the rating set before the public and
                // private labels.
                case "Test Attended":
                    mHolder.tv_createdBy.setVisibility(View.GONE);
                    mHolder.createdBy.setVisibility(View.VISIBLE);
                    mHolder.profileImg.setVisibility(View.VISIBLE);
                    mHolder.createdBy.setText(lsv_test.getCreatedBy());
                    mHolder.ratingBar.setVisibility(View.VISIBLE);
                    mHolder.profileImg.setClickable(true);
                    double testRating1 = lsv_test.getRating();
                    if (testRating1 != 0) {
                        float rating = (float) testRating1;
                        mHolder.ratingBar.setRating(rating);
                    } else {
                        mHolder.ratingBar.setRating(2.5f);
                    }
                    if (sharedType == 1) {
                        mHolder.tvPublic.setVisibility(View.VISIBLE);
                        mHolder.tvPrivate.setVisibility(View.GONE);
                        mHolder.invitefriends.setVisibility(View.VISIBLE);
                    } else if (sharedType == 2) {
                        mHolder.tvPrivate.setVisibility(View.VISIBLE);
                        mHolder.tvPublic.setVisibility(View.GONE);
                        mHolder.invitefriends.setVisibility(View.INVISIBLE);
                    }
                    break;
            }

            // The expiry date must be non-null, because equals is called on it. An empty string
            // hides the calendar icon and the date with INVISIBLE, which keeps the row height
            // steady.
            if (lsv_test.getExpiryDate().equals("")) {
                mHolder.calendar.setVisibility(View.INVISIBLE);
                mHolder.expiryDate.setVisibility(View.INVISIBLE);
            } else {
                mHolder.calendar.setVisibility(View.VISIBLE);
                mHolder.expiryDate.setVisibility(View.VISIBLE);
                mHolder.expiryDate.setText(lsv_test.getExpiryDate());
            }
            mHolder.noOfQstn.setText(String.valueOf(lsv_test.getNoQuestions()));

            mHolder.profileImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("FromWhere", "FromMyTest");
                    intent.putExtra("AnswerUserId", lsv_test.getUserID());
                    context.startActivity(intent);
                }
            });
            mHolder.topic.setText(lsv_test.getSubjectName() + " | " + lsv_test.getSubTopicName());
            mHolder.testDuration.setText(String.valueOf(lsv_test.getDuration()));
            mHolder.testQstn.setText(lsv_test.getTestTitle());
            // The clickHere label set here is read back later by the clickHere and card listeners
            // to choose their action. Renaming "Review Answers" or "Start Test" here changes where
            // those clicks go.
            if (lsv_test.isTaken()) {
                mHolder.status.setText("Taken");
                mHolder.status.setVisibility(View.GONE);
                mHolder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0, 0, 0);
                mHolder.clickHere.setText("Review Answers");
                mHolder.clickHere.setPadding(20, 10, 20, 10);
                mHolder.status.setTextColor(context.getResources().getColor(R.color.lightGreen));
                // editLyt is hidden in both branches. The ownership check below shows it again
                // when the test belongs to the signed-in user.
                mHolder.editLyt.setVisibility(View.GONE);
            } else {
                mHolder.status.setText(" Not Taken");
                mHolder.status.setVisibility(View.GONE);
                mHolder.clickHere.setText("Start Test");
                mHolder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete, 0, 0, 0);
                mHolder.status.setTextColor(Color.RED);
                mHolder.editLyt.setVisibility(View.GONE);
            }

            if (mHolder.clickHere.getText().toString().equalsIgnoreCase("review test")) {
                mHolder.clickHere.setClickable(false);
            } else {
                mHolder.clickHere.setClickable(true);
            }

            // The signed-in user's ID comes from the user data in shared preferences. It is
            // compared without regard to case with the test's creator ID, here and again inside
            // the card click listener.
            String userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();
            // An owner sees the edit and delete controls instead of the owner layout. The attendee
            // count appears only when it is above zero, for example 3 shows "3 Attended".
            if (lsv_test.getUserID().equalsIgnoreCase(userId)) {
                mHolder.ownerLayout.setVisibility(View.GONE);
                mHolder.editLyt.setVisibility(View.VISIBLE);
                mHolder.attendeescount.setVisibility(View.GONE);
                if (lsv_test.getNoAttendees() == 0) {
                    mHolder.attendeescount.setVisibility(View.GONE);
                } else {
                    mHolder.attendeescount.setVisibility(View.VISIBLE);
                    mHolder.attendeescount.setText(lsv_test.getNoAttendees() + " Attended");
                }
            } else {
                mHolder.ownerLayout.setVisibility(View.VISIBLE);
                mHolder.attendeescount.setVisibility(View.GONE);
            }

            // load the small thumbnail instead of the full-size profile image
            String data = lsv_test.getProfileUrl().replace("/actualimages/", "/thumbnails/sm-");
            // Loads the avatar as a bitmap, resized to 200 by 200 and center-cropped, with a
            // half-size thumbnail request first and the placeholder until it loads. All variants
            // are stored in the disk cache.
            Glide.with(context)
                    .asBitmap()
                    .load(data)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().override(200, 200).centerCrop()
                            .placeholder(R.drawable.profileavatar)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()).into(new BitmapImageViewTarget(mHolder.profileImg) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(12);
                    mHolder.profileImg.setImageDrawable(circularBitmapDrawable);
                }
            });

            mHolder.expiryDate.setText(lsv_test.getExpiryDate());

            // Opens the invite screen with the test's ID, title, creator, subject, subtopic and
            // duration under generic extra keys, plus inviteType 2.
            mHolder.invitefriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, InviteFriendsActivity.class);
                    intent.putExtra("uniqueId", lsv_test.getTestID());
                    intent.putExtra("title", lsv_test.getTestTitle());
                    intent.putExtra("first", lsv_test.getCreatedBy());
                    intent.putExtra("second", lsv_test.getSubjectName());
                    intent.putExtra("third", lsv_test.getSubTopicName());
                    intent.putExtra("fourth", lsv_test.getDuration());
                    intent.putExtra("inviteType", 2);
                    context.startActivity(intent);
                }
            });

            // Branches on the label text set during binding. "Review Answers", in any case, opens
            // the review screen; every other label opens the screen for taking the test, with its
            // duration.
            mHolder.clickHere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHolder.clickHere.getText().toString().equalsIgnoreCase("Review Answers")) {
                        mHolder.clickHere.setClickable(true);
                        Intent intent = new Intent(context, ReviewTestActivity.class);
                        intent.putExtra("testId", lsv_test.getTestID());
                        context.startActivity(intent);
                        mHolder.clickHere.setClickable(true);
                    } else {
                        mHolder.clickHere.setClickable(true);
                        Intent intent = new Intent(context, AttendingTestClasses.class);
                        intent.putExtra("testId", lsv_test.getTestID());
                        intent.putExtra("FromWhere", "FromTest");
                        intent.putExtra("TimeDuration", lsv_test.getDuration());
                        context.startActivity(intent);
                    }
                }
            });

            // A test that already has attendees opens CopyTest with the attendee count. One with
            // none opens CreateTest in update mode with the question count.
            mHolder.editTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lsv_test.getNoAttendees() > 0) {
                        Intent intent = new Intent(context, CopyTest.class);
                        intent.putExtra("testId", lsv_test.getTestID());
                        intent.putExtra("FromWhere", "FromTest");
                        intent.putExtra("isUpdate", true);
                        intent.putExtra("noOfAttendees", lsv_test.getNoAttendees());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CreateTest.class);
                        intent.putExtra("testId", lsv_test.getTestID());
                        intent.putExtra("FromWhere", "FromTest");
                        intent.putExtra("isUpdate", true);
                        intent.putExtra("noOfQstns", lsv_test.getNoQuestions());
                        context.startActivity(intent);
                    }
                }
            });

            // Builds a confirmation dialog that cannot be dismissed by tapping outside it or by
            // pressing back. Only Yes or No closes it.
            mHolder.deleteTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(Html.fromHtml("<font color='#002060'>Delete</font>"));
                    builder.setCancelable(false);
                    builder.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to delete this test?</font>"));
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The adapter position is read at click time. The row is removed
                            // at that index only after the server replies with a body.
                            int adapterPosition = mHolder.getAdapterPosition();
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                makeRequestToDeleteTest(lsv_test.getTestID(), lsv_test.getUserID(), adapterPosition);
                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    Dialog dialog = builder.create();
                    dialog.show();
                }
            });

            // The owner, or a user whose label reads "Review Answers" or "Start Test", gets the
            // details screen for this test. If none of these hold, the tap does nothing.
            mHolder.testCardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lsv_test.getUserID().equalsIgnoreCase(userId)) {
                        Intent intent = new Intent(context, ClassAndTestDetails.class);
                        intent.putExtra("classUniqueId", lsv_test.getTestID());
                        intent.putExtra("fromWhere", "test");
                        intent.putExtra("numOfQstn", lsv_test.getNoAttendees());
                        context.startActivity(intent);
                    } else if (mHolder.clickHere.getText().toString().equalsIgnoreCase("Review Answers")) {
                        Intent intent = new Intent(context, ClassAndTestDetails.class);
                        intent.putExtra("classUniqueId", lsv_test.getTestID());
                        intent.putExtra("fromWhere", "test");
                        context.startActivity(intent);
                    } else if (mHolder.clickHere.getText().toString().equalsIgnoreCase("Start Test")) {
                        Intent intent = new Intent(context, ClassAndTestDetails.class);
                        intent.putExtra("classUniqueId", lsv_test.getTestID());
                        intent.putExtra("fromWhere", "test");
                        context.startActivity(intent);
                    }
                }
            });

            // Opens the list of people who attended this test. The count view is visible only to
            // the owner and only when the count is above zero.
            mHolder.attendeescount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AttendeesList.class);
                    intent.putExtra("TestId", lsv_test.getTestID());
                    context.startActivity(intent);
                }
            });

            // Opens the user info screen for the test's creator, passing the creator ID under
            // "q_userId".
            mHolder.profileImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("q_userId", lsv_test.getUserID());
                    intent.putExtra("FromWhere", "FromHome");
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            if (!isLastPage) {
                if (createdListModels.size() >= answersCount) {
                    footerViewHolder.pbLoadmore.setVisibility(View.VISIBLE);
                } else {
                    footerViewHolder.pbLoadmore.setVisibility(View.GONE);
                }
            } else {
                footerViewHolder.pbLoadmore.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Turns a server timestamp of the form yyyy-MM-ddTHH:mm:ss into a display string. The "T"
     * becomes a space, and the result is parsed as UTC along with the current time from MyUtility.
     */
    public static String gimmeDateInfoOfServer(String date) {
        String newDate = date.replace("T", " ");
        String myDate = newDate;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String currentTime = MyUtility.gimmeCurrentDateAndTime();
        Date date1 = null;
        Date currentDateTime = null;

        // If either string fails to parse, the exception is only printed. date1 then stays null,
        // and the requireNonNull below throws NullPointerException.
        try {
            date1 = format.parse(myDate);
            currentDateTime = format.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A timestamp before or after now returns only its date part, formatted in the device's
        // default time zone because newFormat has no zone set. Only an exact match to the second
        // returns "Today " followed by the text from index 11, the time of day.
        if (Objects.requireNonNull(date1).after(currentDateTime)) {
            return newFormat.format(date1);
        } else if (date1.before(currentDateTime)) {
            return newFormat.format(date1);
        } else if (date1.equals(currentDateTime)) {
            return "Today " + myDate.substring(11);
        } else
            return myDate.replace("T", " ");
    }

    /**
     * Records whether the single timeout retry for a delete has been used. It is reset on any
     * response and after a final failure, and it is one field for the whole adapter.
     */
    private boolean deleteRetried = false;

    /**
     * Sends the delete request asynchronously. The position is the row index taken when Yes was
     * tapped, and the row is removed at that index when the reply comes.
     */
    private void makeRequestToDeleteTest(String testId, String userId, final int position) {
        GetDataService dataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // The content type is passed as an argument, along with the test ID and the creator's user
        // ID.
        Call<ResponseBody> call = dataService.deleteTest("application/json", testId, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                deleteRetried = false;
                // A successful body removes the row, refreshes the list, and shows the server's
                // message as a toast. ResponseBody.string() reads the body once and can throw
                // IOException, which here is only printed.
                if (response.body() != null) {
                    try {
                        createdListModels.remove(position);
                        notifyDataSetChanged();
                        notifyItemChanged(position);
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A socket timeout sends the same delete request again, once. Any other failure,
                // or a second timeout, is shown to the user as a toast.
                if (t.toString().contains("java.net.SocketTimeoutException") && !deleteRetried) {
                    deleteRetried = true;
                    makeRequestToDeleteTest(testId, userId, position);
                } else {
                    deleteRetried = false;
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return createdListModels.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Every position at or past the list size is the footer. For example, with 10 tests, position
     * 10 is the footer.
     */
    private boolean isPositionFooter(int position) {
        return position >= createdListModels.size();
    }

    /**
     * Holds the views of one test card, all looked up once by ID when the holder is created.
     */
    public class MyTestHolder extends RecyclerView.ViewHolder {
        TextView createdBy, testQstn, topic, testDuration, noOfQstn, expiryDate, status, clickHere,
                tvPrivate, tvPublic, editTest, deleteTest, tv_createdBy, tv_topic, tv_title, attendeescount, calendar;
        CardView testCardview;
        ImageView profileImg, inviteFriendText;
        RatingBar ratingBar;
        RelativeLayout editLyt, ownerLayout;
        LinearLayout invitefriends;
        LinearLayout invite_friend_layout_mytest;

        public MyTestHolder(@NonNull View itemView) {
            super(itemView);
            createdBy = itemView.findViewById(R.id.created_by_name);
            testQstn = itemView.findViewById(R.id.actual_question_mytest);
            topic = itemView.findViewById(R.id.subjects_mytest);
            testDuration = itemView.findViewById(R.id.test_duration_mytest);
            noOfQstn = itemView.findViewById(R.id.no_of_quest_mytest);
            expiryDate = itemView.findViewById(R.id.expire_date_mytest);
            status = itemView.findViewById(R.id.status_mytest);
            testCardview = itemView.findViewById(R.id.my_test_adapter_card_view);
            clickHere = itemView.findViewById(R.id.click_here_mytest);
            profileImg = itemView.findViewById(R.id.prof_img_mytest);
            ownerLayout = itemView.findViewById(R.id.owner_layout_linear);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            tvPrivate = itemView.findViewById(R.id.tv_private);
            tvPublic = itemView.findViewById(R.id.tv_public);
            editTest = itemView.findViewById(R.id.edit_test);
            deleteTest = itemView.findViewById(R.id.delete_test);
            editLyt = itemView.findViewById(R.id.edit_test_lyt);
            tv_createdBy = itemView.findViewById(R.id.tv_created_by);
            tv_topic = itemView.findViewById(R.id.tv_topic);
            tv_title = itemView.findViewById(R.id.tv_title);
            attendeescount = itemView.findViewById(R.id.test_attendees);
            calendar = itemView.findViewById(R.id.calendar_test);
            invitefriends = itemView.findViewById(R.id.invite_friend_layout);
            inviteFriendText = itemView.findViewById(R.id.invite_friend_groups);
        }
    }

    /**
     * Holds the load-more spinner of the single footer row.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar pbLoadmore;

        public FooterViewHolder(View footer) {
            super(footer);
            pbLoadmore = footer.findViewById(R.id.pbLoadmore);
        }
    }

    /**
     * Appends a further page to the same list, then refreshes the whole list. The footer moves to
     * the new end because getItemCount grows with the list.
     */
    public void updateList(ArrayList<TestCreatedListModel.lsv_test> newlist) {
        createdListModels.addAll(newlist);
        notifyItemInserted(createdListModels.size());
        notifyDataSetChanged();
    }
}
