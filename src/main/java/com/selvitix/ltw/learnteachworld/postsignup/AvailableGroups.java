/*
 * Shows a paged list of study groups the user can join, fetching further pages as the user
 * scrolls, and moves on to FollowCategories once a group is joined or when no groups come back.
 * onCreate reads the user ID, wires the scroll listener and the Next button, and asks for the
 * first page. GetAllGroupsList fetches one page and either builds GroupListAdapter or appends to
 * it. The activity and its inner adapter share state: the loading and isLastPage flags steer
 * paging, and a successful join in the adapter sets the static isSubscribedGroup flag that the
 * Next button checks. An AvailableGroups entry in the LTW preferences is written 0 when the screen
 * opens and 1 after a join.
 */
package com.selvitix.ltw.learnteachworld.postsignup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.GroupsListModel;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AvailableGroups extends AppCompatActivity {
    /**
     * Static and shared with GroupListAdapter.joinGroup, which keeps the loader here while a join
     * request runs and sets the field back to null once a response arrives.
     */
    static Dialog progressDialog;
    /**
     * Static. It is filled in onCreate from the user data in shared preferences and read by both
     * the page request and the join request.
     */
    private static String userId;
    /**
     * Placeholder animation that runs from onCreate until the first response or failure stops and
     * hides it.
     */
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Static, so once a join succeeds it stays true for later instances of this screen in the same
     * process. The Next button moves on only while it is true.
     */
    static boolean isSubscribedGroup = false;

    RelativeLayout groupsearchactivity;
    RecyclerView groupListRecyclerview;
    ArrayList<GroupsListModel.lsv_group> groupArrayList;
    TextView next;
    GroupListAdapter groupListAdapter;
    /**
     * index is the start position sent to the server and count is the page size; count is also
     * passed to the adapter as its answersCount.
     */
    int index = 1, count = 10;
    /**
     * loading is true while a scroll-triggered page request is outstanding and stops the listener
     * from starting another one. Once isLastPage is true, no further page requests are made.
     */
    private boolean loading = false, isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_groups);
        shimmerFrameLayout = findViewById(R.id.shimmer_layout_available_class);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        groupListRecyclerview = findViewById(R.id.recyclerview_groups);
        next = findViewById(R.id.next_group);
        userId = MyUtility.gimmeUserDataFromSharedPref(AvailableGroups.this).getControlsData().getLsv_userdetails().getUserID();
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        groupListRecyclerview.setLayoutManager(mLayoutManager);
        groupListRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastvisibleitemposition = mLayoutManager.findLastVisibleItemPosition();
                if (groupListAdapter != null) {
                    // getItemCount adds one footer row, so the last visible position equals
                    // getItemCount() - 1 only when the footer is reached. After a first page of 10
                    // groups the count is 11, so reaching position 10 sets index to 11 and
                    // requests the next 10.
                    if (lastvisibleitemposition == groupListAdapter.getItemCount() - 1) {
                        if (!loading) {
                            if (!isLastPage) {
                                // Set before the request so that later scroll events are ignored
                                // until a response, a failure, or the No choice in the retry
                                // dialog clears it.
                                loading = true;
                                index = groupListAdapter.getItemCount();
                                GetAllGroupsList();
                            }
                        }
                    }
                }
            }
        });
        // First page: loading is false here, so the response builds the adapter instead of
        // appending to it.
        GetAllGroupsList();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSubscribedGroup is set only by a successful join in the adapter; until then
                // the user gets a toast and stays on this screen.
                if (isSubscribedGroup) {
                    Intent i = new Intent(AvailableGroups.this, FollowCategories.class);
                    startActivity(i);
                } else
                    MyUtility.gimmeToastMessage(AvailableGroups.this, "Please Select Study Groups (at least one) that you are interested in.");
            }
        });

        // Writes 0 under AvailableGroups on every open; a successful join later writes 1 under the
        // same key.
        savePreferences("AvailableGroups", 0);
    }

    /**
     * Writes one int into the private LTW preferences file; apply updates memory at once and saves
     * to disk in the background.
     */
    private void savePreferences(String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences("LTW", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void GetAllGroupsList() {
        // If the system returns no ConnectivityManager, the method does nothing.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(AvailableGroups.this.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // The request is sent only on an active, connected network. Otherwise a dialog offers
            // a retry, and Yes requests the same index again.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
                GetDataService service = retrofit.create(GetDataService.class);
                // Asks for count groups starting at index for this user. The call runs
                // asynchronously and Retrofit delivers its callbacks on the main thread, so they
                // can update views directly.
                Call<GroupsListModel> getquestions = service.getAvailableGroups("application/json", userId, index, count);

                getquestions.enqueue(new Callback<GroupsListModel>() {
                    @Override
                    public void onResponse(Call<GroupsListModel> call, Response<GroupsListModel> response) {
                        if (response.body() != null) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            // A new list that holds only this response's page. On later pages it
                            // is handed to updateList, which appends it to the adapter's own list.
                            groupArrayList = new ArrayList<>();
                            // loading is true only for scroll-triggered requests, so this branch
                            // adds a further page to an existing adapter.
                            if (loading) {
                                if (response.body().getControlsData().getLsv_group().length > 0) {
                                    groupArrayList.clear();
                                    groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                    groupListAdapter.notifyDataSetChanged();

                                    loading = false;
                                    // A short page means the server has no more groups; for
                                    // example, 4 groups returned when 10 were asked for marks the
                                    // last page.
                                    if (response.body().getControlsData().getLsv_group().length < count) {
                                        isLastPage = true;
                                    }
                                } else {
                                    // An empty later page ends paging and moves straight on to
                                    // FollowCategories.
                                    isLastPage = true;
                                    loading = false;
                                    Intent i = new Intent(AvailableGroups.this, FollowCategories.class);
                                    startActivity(i);
                                }
                                // The adapter's flag is updated before updateList, whose full
                                // refresh rebinds the footer so its spinner hides once the last
                                // page is reached.
                                groupListAdapter.isLastPage = isLastPage;
                                groupListAdapter.updateList(groupArrayList);
                            } else {
                                // A non-empty first page creates the adapter around
                                // groupArrayList, which makes that list the adapter's backing
                                // list.
                                if (response.body().getControlsData().getLsv_group().length > 0) {
                                    groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                    groupListAdapter = new GroupListAdapter(AvailableGroups.this, groupArrayList, isLastPage, count, "searchGroup");
                                    groupListRecyclerview.setAdapter(groupListAdapter);

                                    // A first page shorter than count ends paging. The footer
                                    // spinner is hidden in that case too, because its check also
                                    // needs at least answersCount groups.
                                    if (groupArrayList.size() < count) {
                                        isLastPage = true;
                                    }
                                } else {
                                    // With no groups to offer at all, the screen moves on to
                                    // FollowCategories.
                                    Intent i = new Intent(AvailableGroups.this, FollowCategories.class);
                                    startActivity(i);
                                }
                            }
                        } else if (response.errorBody() != null) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            // Clearing loading lets a later scroll ask for the same page again.
                            loading = false;
                            try {
                                // The error body can be read only once. Its text goes through
                                // giveErrorMessage and is shown as a toast; a read failure is only
                                // logged.
                                MyUtility.gimmeToastMessage(AvailableGroups.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupsListModel> call, Throwable t) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);

                        // Timeouts are recognised by the class name in the throwable's text. In
                        // that case loading is left as it is, so scroll paging stays blocked until
                        // the user answers the dialog.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AvailableGroups.this);
                            builder.setTitle("oops,somethimg went wrong!! please retry");

                            builder.setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();
                        } else {
                            // Any other failure clears loading and shows the throwable's text.
                            loading = false;
                            Toast.makeText(AvailableGroups.this, t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("No Internet!!");
                builder.setMessage("No Internet Connection Available." + "Do you want to try again?")
                        .setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();
            }
        }
    }

    /**
     * Shared by the timeout dialog and the no-internet dialog. Yes repeats the request with the
     * current index and leaves loading unchanged; No clears loading so that scrolling can trigger
     * a request again.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            switch (i) {
                case DialogInterface.BUTTON_POSITIVE:
                    GetAllGroupsList();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    loading = false;
                    dialogInterface.dismiss();
                    break;
            }
        }
    };

    /**
     * Shows one row per group plus a trailing footer row with a load-more spinner, and sends a
     * join request from each row's subscribe button.
     */
    public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;
        Context context;
        ArrayList<GroupsListModel.lsv_group> groups;
        private int answersCount = 10;
        public boolean isLastPage = false;
        String dateformat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        Date createdDate;
        String subjectName = "", subSubjectName = "";
        ArrayList<CategoryList> subjectLists;
        ArrayList<SubCategoryList> subSubjectLists;

        String isFrom;


        /**
         * The passed list becomes the adapter's backing list and is not copied. answersCount is
         * the page size used in the footer check, and the last argument is kept in isFrom.
         */
        public GroupListAdapter(Context context, ArrayList<GroupsListModel.lsv_group> groups, boolean isLastPage, int answersCount, String uploadVideo) {
            this.context = context;
            this.groups = groups;
            this.answersCount = answersCount;
            this.isLastPage = isLastPage;
            this.isFrom = uploadVideo;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_ITEM:
                    View view1 = LayoutInflater.from(context).inflate(R.layout.groups_list, parent, false);
                    holder = new GroupHolder(view1);
                    break;
                case TYPE_FOOTER:
                    View view2 = LayoutInflater.from(context).inflate(R.layout.loadmore, parent, false);
                    holder = new FooterViewHolder(view2);
                    break;
                default:
                    // getItemViewType yields only the two types above; any other value fails at
                    // once.
                    throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }
            return holder;
        }


        /**
         * Appends the given page to the backing list. The full data-set refresh then rebinds every
         * row, including the footer, which reads the current isLastPage.
         */
        public void updateList(ArrayList<GroupsListModel.lsv_group> groups_list) {
            groups.addAll(groups_list);
            this.notifyItemInserted(groups.size());
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Rows and the footer are told apart by holder class; every position below
            // groups.size() is a group row.
            if (holder instanceof GroupHolder) {
                GroupHolder groupHolder = (GroupHolder) holder;
                GroupsListModel.lsv_group groups2 = groups.get(position);

                groupHolder.groupNameTxv.setText(groups2.getTitle());
                groupHolder.groupCreatedByTxv.setText("Group created by " + groups2.getCreatedBy());
                String user_input_date = groups2.getCreatedDate();

                // The server date is parsed without a zone, in the device's default zone. Text
                // after the seconds is ignored by parse. On failure the row's date text is
                // cleared.
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                try {
                    createdDate = curFormater.parse(user_input_date);
                    String sdtextwritten = sdf.format(createdDate);
                    groupHolder.groupCreateOnTxv.setText("Created on " + sdtextwritten);
                } catch (ParseException e) {
                    e.printStackTrace();
                    groupHolder.groupCreateOnTxv.setText("");
                }

                // A shared type of 1 shows Public; any other value shows Private.
                int sharedType = groups2.getSharedType();
                if (sharedType == 1)
                    groupHolder.puborprivate.setText(" Public");
                else
                    groupHolder.puborprivate.setText(" Private");

                int noOfParticipants = groups2.getNoSubscribers();

                // String.valueOf is needed because setText with an int would be read as a string
                // resource ID.
                groupHolder.noOfParticipants.setText(String.valueOf(noOfParticipants));

                // With no URL, any pending load is cleared and the icon shows the placeholder
                // avatar.
                if (groups2.getTopicUrl() != null) {
                    String url = groups2.getTopicUrl();
                    // load the small thumbnail instead of the full-size image
                    String thumbUrl = url.replace("/actualimages/", "/thumbnails/sm-");
                    // Loads a bitmap scaled and center-cropped to 200 by 200 pixels. A half-size
                    // thumbnail request runs first, the avatar serves as placeholder, and all
                    // cache variants are kept on disk.
                    Glide.with(context).asBitmap().load(thumbUrl)
                            .thumbnail(0.5f).apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())

                            .into(new BitmapImageViewTarget(groupHolder.groupIcon) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    // The custom target replaces the plain bitmap with a drawable
                                    // whose corners are rounded by 12 pixels.
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(12);
                                    groupHolder.groupIcon.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                } else {
                    Glide.with(context).clear(groupHolder.groupIcon);
                    groupHolder.groupIcon.setImageResource(R.drawable.profileavatar);
                }

                // The listener captures the position at bind time. After a join removes a row, the
                // full refresh rebinds the rows so the listeners capture the new positions.
                groupHolder.subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        joinGroup(groups2.getDiscussionID(), userId, position);
                    }
                });
                int subjectId = groups2.getSubjectID();
                int subsubjectId = groups2.getSub_SubjectID();

                subjectLists = new ArrayList<>();
                subSubjectLists = new ArrayList<>();
                // Both lists are read from the stored user data on every bind and replace the
                // empty ArrayLists created just above.
                subjectLists = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getSubjectList();
                subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getSubSubjectList();
                // subjectName and subSubjectName are adapter fields, reset for each row, so an
                // unmatched ID shows an empty name.
                subjectName = "";
                subSubjectName = "";
                // Linear search: the first subject with a matching ID wins and the loop stops
                // there. The sub-subject search below works the same way.
                for (int i = 0; i < subjectLists.size(); i++) {
                    if (subjectId == subjectLists.get(i).getSubjectID()) {
                        subjectName = subjectLists.get(i).getSubjectName();
                        break;
                    }
                }
                for (int i = 0; i < subSubjectLists.size(); i++) {
                    if (subsubjectId == subSubjectLists.get(i).getSub_SubjectID()) {
                        subSubjectName = subSubjectLists.get(i).getSubjectName();
                        break;
                    }
                }
                // Shows the subject, then the sub-subject; when the sub-subject is missing, the
                // text ends with the subject name and " / ".
                groupHolder.subjectName.setText(subjectName + " / " + subSubjectName);

            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The spinner shows only while more pages may follow and at least a full page is
                // listed. With answersCount 10, a list of 7 groups hides it, and so does
                // isLastPage.
                if (!isLastPage && groups.size() >= answersCount) {
                    footerViewHolder.pbLoadmore.setVisibility(View.VISIBLE);
                } else {
                    footerViewHolder.pbLoadmore.setVisibility(View.GONE);
                }
            }

        }

        private void joinGroup(String discussionID, String userId, int position) {
            // The loader is stored in the activity's static field so that both callbacks below can
            // close it.
            AvailableGroups.progressDialog = MyUtility.showLoader(context);
            Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
            GetDataService service = retrofit.create(GetDataService.class);
            Call<JsonObject> getquestions = service.joingroup("application/json", discussionID, userId);

            getquestions.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        // On success the row is dropped from the backing list and the whole list
                        // is refreshed. The reply's message field is shown, the Next button is
                        // unlocked, and 1 is written to the AvailableGroups preference.
                        notifyItemRemoved(position);
                        notifyDataSetChanged();
                        groups.remove(position);
                        Toast.makeText(context, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                        isSubscribedGroup = true;
                        savePreferences("AvailableGroups", 1);
                    } else if (response.errorBody() != null) {
                        progressDialog.dismiss();
                        try {
                            MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reset after any response so the field holds a loader only while a join is in
                    // flight.
                    progressDialog = null;
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failed join closes the loader and shows a message.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    MyUtility.gimmeToastMessage(context, "Unable to join the group. Please try again.");
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionFooter(position))
                return TYPE_FOOTER;
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer, so even an empty list has one row.
            return groups.size() + 1;
        }

        /**
         * Any position at or past the list size is the footer; with 10 groups only position 10
         * qualifies.
         */
        private boolean isPositionFooter(int position) {
            return position >= groups.size();
        }

        class GroupHolder extends RecyclerView.ViewHolder {

            TextView groupNameTxv, groupCreatedByTxv, groupCreateOnTxv,
                    groupinfo, editGroupbtn, deleteGroupBtn, subjectName, subscribe, puborprivate, noOfParticipants;
            ImageView groupIcon, viewgroup;
            CardView groupListCardView;

            /**
             * Looks up the row views once per holder so that binding only sets values.
             */
            GroupHolder(@NonNull View itemView) {
                super(itemView);
                groupNameTxv = itemView.findViewById(R.id.group_name);
                groupCreatedByTxv = itemView.findViewById(R.id.group_created_by);
                groupCreateOnTxv = itemView.findViewById(R.id.group_created_on);
                editGroupbtn = itemView.findViewById(R.id.edit_groups);
                deleteGroupBtn = itemView.findViewById(R.id.delete_groups);
                groupIcon = itemView.findViewById(R.id.group_icon);
                groupListCardView = itemView.findViewById(R.id.cardview_group_list);
                subjectName = itemView.findViewById(R.id.subjects_name);
                groupinfo = itemView.findViewById(R.id.view_groups);
                subscribe = itemView.findViewById(R.id.subscribe_grp);
                puborprivate = itemView.findViewById(R.id.ispublic_private);
                viewgroup = itemView.findViewById(R.id.view_discussion);
                noOfParticipants = itemView.findViewById(R.id.no_of_participants);
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            ProgressBar pbLoadmore;

            /**
             * onBindViewHolder decides whether this spinner is shown.
             */
            FooterViewHolder(View v) {
                super(v);
                pbLoadmore = v.findViewById(R.id.pbLoadmore);

            }
        }
    }
}
