/*
 * Lists groups fetched for the stored user id, one page at a time, filtered by a public or private
 * switch, and lets each row be opened, edited, deleted, left, joined or shared. onCreate calls
 * init to bind views and listeners, then fetches the first page with GetAllGroupsList. Swipe
 * refresh, the switch and the scroll listener all reset or move index and then call that same
 * fetch. The fields index, loading and isLastPage coordinate paging between the listeners and the
 * response callback. The nested GroupListAdapter holds the rows plus one footer, picks each row's
 * controls from the owner id and share type, and sends its own join, exit and delete requests.
 */
package com.selvitix.ltw.learnteachworld.MyGroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.InviteFriendsActivity;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.GroupsListModel;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MovableFloatingActionButton;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    ImageView backGroupBtn, searchGroupBtn;
    FrameLayout createGroup;
    RecyclerView groupListRecyclerview;
    SwitchCompat sharedTypeSwitchComBtn;
    GroupListAdapter groupListAdapter;
    /**
     * Share type sent with every list request. The switch sets 1 with the label Public and 2 with
     * the label Private, and the list starts on 1.
     */
    int sharedType = 1;
    boolean fromWhere=false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    MovableFloatingActionButton fab;
    /**
     * index is the paging value sent to the server: 1 after a refresh or toggle, and the adapter's
     * item count after a scroll. count is the page size; a page with fewer rows than count marks
     * the end.
     */
    int index = 1,count=10;
    /**
     * Rebuilt for every response. On a first page it becomes the adapter's backing list itself. On
     * a scroll page it holds only the new rows, which updateList appends.
     */
    ArrayList<GroupsListModel.lsv_group> groupArrayList;
    /**
     * Static so the nested adapter's join, exit and delete calls can use it too. Each request
     * stores a new loader from MyUtility.showLoader here, and that request's callbacks dismiss it.
     */
    static Dialog progressDialog;
    /**
     * Static so the static nested adapter can compare it with each group's owner id. It is set in
     * init and set again on every row bind.
     */
    static String userId="";
    /**
     * True while a next-page request started by scrolling is pending. It stops the scroll listener
     * from sending another request, and it makes onResponse append rows instead of building a new
     * adapter.
     */
    private boolean loading = false;
    /**
     * Set when a page comes back empty or shorter than count. It stops scroll paging and is
     * cleared only by a refresh or a switch toggle.
     */
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list_antivity);
        // init must run before the first fetch, because GetAllGroupsList reads mSwipeRefreshLayout
        // and userId, which init sets.
        init();
        GetAllGroupsList();
    }

    private void init() {
        backGroupBtn = findViewById(R.id.back_groups);
        searchGroupBtn = findViewById(R.id.search_groups);
        createGroup = findViewById(R.id.create_new_group);
        groupListRecyclerview = findViewById(R.id.recyclerview_groups);
        // Final so the scroll listener below can ask it for the last visible position.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(GroupListActivity.this);
        groupListRecyclerview.setLayoutManager(mLayoutManager);
        sharedTypeSwitchComBtn = findViewById(R.id.shared_type_groups);
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        fab=findViewById(R.id.fab);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Read before any request, because every GetAllGroupsList call sends this id. Each getter
        // in the chain must return a non-null value, or init throws a NullPointerException.
        userId = MyUtility.gimmeUserDataFromSharedPref(GroupListActivity.this).getControlsData().getLsv_userdetails().getUserID();

        // Every toggle resets paging and changes sharedType before reloading, so the request always
        // matches the label shown.
        sharedTypeSwitchComBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                index = 1;
                isLastPage = false;
                if (isChecked) {
                    sharedType = 2;
                    sharedTypeSwitchComBtn.setText("Private");
                    GetAllGroupsList();
                } else {
                    sharedType = 1;
                    sharedTypeSwitchComBtn.setText("Public");
                    GetAllGroupsList();
                }
            }
        });

        backGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts CreateGroupActivity with no extras. The adapter's edit buttons start the
                // same activity with a DiscussionId and a WhereFrom value.
                Intent intent=new Intent(GroupListActivity.this,CreateGroupActivity.class);
                startActivity(intent);
            }
        });

        searchGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GroupListActivity.this,SearchGroup.class);
                // SINGLE_TOP reuses a SearchGroup that is already at the top of the stack instead
                // of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        groupListRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when the scroll state changes, not on every scrolled pixel, so one
                // drag or fling ending at the bottom is checked once.
                int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();

                // The last adapter position is always the footer, because getItemCount returns
                // groups.size() + 1. With 10 groups the check passes when position 10 is visible,
                // no load is pending, and the last page has not been reached.
                if (groupListAdapter!= null && lastVisiblePosition == groupListAdapter.getItemCount() - 1
                        && !loading && !isLastPage) {
                    // Set first so a second state change cannot start a parallel request, and so
                    // onResponse takes the append branch. index then takes the adapter count
                    // including the footer: with 10 rows it becomes 11.
                    loading = true;
                    // the footer is visible, so the next page has to be requested
                    index = groupListAdapter.getItemCount();
                    // calling api end point here and add it to the adapter
                    GetAllGroupsList();
                }
            }
        });

        FloatingWindow();
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)fab.getLayoutParams();
        fab.setLayoutParams(layoutParams);
    }

    /**
     * Requests one page for the current userId, sharedType, index and count. The loading flag
     * decides whether the page is appended to the current adapter or installed as a new adapter.
     */
    private void GetAllGroupsList() {
        // A new loader is shown for every request, including scroll pages and swipe refreshes, on
        // top of the swipe spinner.
        progressDialog = MyUtility.showLoader(GroupListActivity.this);

        // Retrofit runs the call in the background and, on Android, delivers onResponse or
        // onFailure on the main thread, so the callbacks can update views directly.
        RetrofitClientInstance.getRetrofitInstance()
                .create(GetDataService.class)
                .getGroupsList("application/json", userId, sharedType, index,count)
                .enqueue(new Callback<GroupsListModel>() {
                    @Override
                    public void onResponse(Call<GroupsListModel> call, Response<GroupsListModel> response) {
                        // The swipe spinner is stopped first, so it ends whether a body, an error
                        // body or neither arrives.
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Retrofit fills body only for a successful response. For an error status,
                        // body is null and errorBody carries the server's text.
                        if (response.body() != null) {
                            progressDialog.dismiss();
                            // A fresh list for each response. The branch below decides whether it
                            // is appended or becomes the backing list of a new adapter.
                            groupArrayList = new ArrayList<>();
                            // Only the scroll listener sets loading. Refresh and toggle leave it
                            // unset, so their responses rebuild the adapter from the first page.
                            if (loading) {
                                if(response.body().getControlsData().getLsv_group().length > 0){
                                    groupArrayList.clear();
                                    groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                    groupListAdapter.notifyDataSetChanged();
                                    // Setting loading to false, so that the next page can be loaded
                                    loading = false;
                                    // A page shorter than count is the last one. With count 10, a
                                    // page of 7 rows sets isLastPage, and the scroll listener
                                    // stops asking for more.
                                    if (response.body().getControlsData().getLsv_group().length < count) {
                                        isLastPage = true;
                                    }
                                }else {
                                    // An empty scroll page also ends paging and clears loading, so
                                    // the user sees one toast and no further page requests are
                                    // sent.
                                    isLastPage = true;
                                    loading = false;
                                    MyUtility.gimmeToastMessage(GroupListActivity.this, MyUtility.giveErrorMessage("No Groups Available"));
                                }
                                // The adapter keeps its own isLastPage to decide the footer
                                // spinner, so the value is copied before updateList rebinds the
                                // rows.
                                groupListAdapter.isLastPage=isLastPage;
                                // Appends the new page to the adapter's list and rebinds every
                                // row.
                                groupListAdapter.updateList(groupArrayList);
                            }else {
                                if(response.body().getControlsData().getLsv_group().length > 0){
                                    groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                    // A new adapter replaces any old one, so a refresh or toggle
                                    // shows only the first page of the current type. The adapter
                                    // stores this list object itself, so later appends and
                                    // removals change it.
                                    groupListAdapter = new GroupListAdapter(GroupListActivity.this, groupArrayList,
                                            isLastPage, count,"groupList");
                                    groupListRecyclerview.setAdapter(groupListAdapter);
                                    // The adapter received isLastPage before this check runs. Its
                                    // footer also needs groups.size() >= count, so with 7 rows and
                                    // count 10 the spinner stays hidden either way.
                                    if (groupArrayList.size() < count) {
                                        isLastPage = true;
                                    }
                                }else {
                                    progressDialog.dismiss();
                                    groupArrayList=new ArrayList<>();
                                    MyUtility.gimmeToastMessage(GroupListActivity.this, MyUtility.giveErrorMessage("No Groups Available"));
                                    // An empty adapter is still installed, so the list shows only
                                    // the footer instead of rows from the previous type. With zero
                                    // groups the footer's size check keeps its spinner hidden.
                                    groupListAdapter = new GroupListAdapter(GroupListActivity.this, groupArrayList,
                                            isLastPage, count,"groupList");
                                    groupListRecyclerview.setAdapter(groupListAdapter);
                                    groupListAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (response.errorBody() != null) {
                            progressDialog.dismiss();
                            // Clearing loading lets a failed scroll page be requested again by
                            // scrolling to the footer once more.
                            loading = false;
                            try {
                                // string() reads the error stream once and may throw IOException,
                                // which is only logged, so no toast appears in that case.
                                MyUtility.gimmeToastMessage(GroupListActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupsListModel> call, Throwable t) {
                        progressDialog.dismiss();
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Timeouts are recognised by the exception text and offer a retry dialog,
                        // leaving loading unchanged. Any other failure clears loading and shows
                        // the exception text as a toast.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(GroupListActivity.this);
                            builder.setTitle("oops,somethimg went wrong!! please retry");
                            // Both buttons share mdialog_Retry, which tells them apart by the
                            // which argument.
                            builder.setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();
                        } else {
                            loading = false;
                            Toast.makeText(GroupListActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Positive repeats the request with the current sharedType, index and count. Negative closes
     * the dialog and clears the loading flag.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    GetAllGroupsList();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    loading = false;
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Both callbacks of GetAllGroupsList turn this spinner off again.
        mSwipeRefreshLayout.setRefreshing(true);
        index = 1;
        isLastPage = false;
        GetAllGroupsList();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void FloatingWindow() {
    }

    /**
     * Shows one row per group and one trailing footer with a load-more spinner. isFrom selects the
     * row action: searchGroup gives a Subscribe label that calls joinGroup, and groupList gives an
     * Unsubscribe label that calls exitGroup. Being a static nested class, it reaches the activity
     * only through the static progressDialog and userId.
     */
    public static class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        ArrayList<GroupsListModel.lsv_group> groups;
        /**
         * Reloaded from stored user data on every bind and used to turn a group's subject and
         * sub-subject ids into names.
         */
        ArrayList<CategoryList> subjectLists;
        ArrayList<SubCategoryList> subSubjectLists;
        /**
         * Output pattern for the created-on text: short English month name, two-digit day and
         * four-digit year.
         */
        String dateformat = "MMM dd, yyyy";
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;
        /**
         * Page size passed in as count. The footer spinner shows only once at least this many rows
         * are present.
         */
        private int answersCount = 10;
        /**
         * Copied in by the activity after each scroll page. When true, the footer hides its
         * spinner.
         */
        public boolean isLastPage = false;
        /**
         * Holds the most recently parsed created date and is overwritten on every bind.
         */
        Date createdDate;
        /**
         * Locale.ENGLISH keeps month names in English whatever the device language is.
         */
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        String isFrom;
        String subjectName = "";
        String subSubjectName = "";

        /**
         * groups is stored as passed, not copied, so the caller's list and the adapter see the
         * same additions and removals.
         */
        public GroupListAdapter(Context context, ArrayList<GroupsListModel.lsv_group> groups, boolean isLastPage,
                                int count,String isFrom) {
            this.context = context;
            this.groups = groups;
            answersCount = count;
            this.isLastPage = isLastPage;
            this.isFrom=isFrom;
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionFooter(position)) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the footer, so an empty list still reports 1 item.
            return groups.size() + 1;
        }

        private boolean isPositionFooter(int position) {
            return position
                    >= groups.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            switch (viewType) {
                case TYPE_ITEM:
                    v = LayoutInflater.from(context).inflate(R.layout.group_adapter_list, parent, false);
                    return new GroupHolder(v);
                case TYPE_FOOTER:
                    v = LayoutInflater.from(context).inflate(R.layout.loadmore, parent, false);
                    return (RecyclerView.ViewHolder) new GroupListAdapter.FooterViewHolder(v);
                default:
                    // Only the two types returned by getItemViewType are expected. Any other value
                    // fails at once with an exception.
                    throw new RuntimeException("there is no type that matches the type "
                            + viewType + " + make sure your using types correctly");
            }
        }

        /**
         * Appends the given rows to the shared list. notifyDataSetChanged then rebinds every row,
         * including the footer, so its spinner reflects the new size and isLastPage.
         */
        public void updateList(final ArrayList<GroupsListModel.lsv_group> groupArrayList) {
            groups.addAll(groupArrayList);
            notifyItemInserted(groups.size());
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
            if (holder instanceof GroupHolder) {
                // Refreshes the static userId from stored user data before the owner check below,
                // for every bound row.
                userId=MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();

                // White rounded shape with an accent border, used for both invite layouts. The
                // exit button gets the same shape with an orange border.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(50);
                drawable.setStroke(2,context.getResources().getColor(R.color.colorAccent));
                drawable.setColor(context.getResources().getColor(R.color.white));

                final GroupHolder groupHolder = (GroupHolder) holder;
                final GroupsListModel.lsv_group lsv_group = groups.get(i);
                GradientDrawable drawable1 = new GradientDrawable();
                drawable1.setCornerRadius(50);
                drawable1.setStroke(2,context.getResources().getColor(R.color.orange));
                drawable1.setColor(context.getResources().getColor(R.color.white));
                groupHolder.exitGroup.setBackground(drawable1);
                groupHolder.groupNameTxv.setText(lsv_group.getTitle());
                groupHolder.invitefriends.setBackground(drawable);
                groupHolder.invite_friend_layout_mygroup.setBackground(drawable);

                // A count of zero hides the badge. Any other value shows it as, for example, 3
                // Messages.
                if(lsv_group.getActiveCount()==0) {
                    groupHolder.count_layout.setVisibility(View.GONE);
                } else{
                    groupHolder.count_layout.setVisibility(View.VISIBLE);
                    groupHolder.active_count.setText(String.valueOf(lsv_group.getActiveCount()+" Messages"));
                }
                groupHolder.no_of_participants.setText(String.valueOf(lsv_group.getNoSubscribers()));
                String mydate = lsv_group.getCreatedDate();
                // Parses the server timestamp without a zone. If it does not match this pattern, a
                // ParseException is logged and the created-on text is not set for this row.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                try {
                    createdDate = sdf.parse(mydate);
                    // The local sdf shadows the adapter's display format, so
                    // GroupListAdapter.this.sdf is needed to reach the MMM dd, yyyy formatter.
                    String createDate = GroupListAdapter.this.sdf.format(createdDate);
                    groupHolder.groupCreateOnTxv.setText(createDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The action label depends only on isFrom. The view-discussion icon is hidden in
                // search mode and shown in list mode.
                if(isFrom.equalsIgnoreCase("searchGroup")){
                    groupHolder.exitGroup.setText("Subscribe");
                    groupHolder.viewgroup.setVisibility(View.GONE);
                }else {
                    groupHolder.exitGroup.setText("Unsubscribe");
                    groupHolder.viewgroup.setVisibility(View.VISIBLE);
                }

                // Both label branches apply the same rule. Share type 1 shows the invite layout;
                // any other type makes it INVISIBLE, so it keeps its space in the row.
                if(groupHolder.exitGroup.getText().toString().equalsIgnoreCase("Subscribe")){
                    if(lsv_group.getSharedType() == 1){
                        groupHolder.invitefriends.setVisibility(View.VISIBLE);
                    } else{
                        groupHolder.invitefriends.setVisibility(View.INVISIBLE);
                    }
                }else{
                    if(lsv_group.getSharedType() == 1){
                        groupHolder.invitefriends.setVisibility(View.VISIBLE);
                    } else{
                        groupHolder.invitefriends.setVisibility(View.INVISIBLE);
                    }
                }

                // The owner gets edit and delete controls and no action button or creator name.
                // Setting the invite layout to GONE here overrides the choice made just above.
                if (userId.equalsIgnoreCase(lsv_group.getUserID())) {
                    groupHolder.editGroupbtn.setVisibility(View.VISIBLE);
                    groupHolder.deleteGroupBtn.setVisibility(View.VISIBLE);
                    groupHolder.exitGroup.setVisibility(View.GONE);
                    groupHolder.groupCreatedByTxv.setVisibility(View.GONE);
                    groupHolder.invitefriends.setVisibility(View.GONE);

                    // For the owner, share type 1 shows llyt and the owner's invite layout. Any
                    // other type shows llyt_private instead and hides both.
                    if(lsv_group.getSharedType() == 1){
                        groupHolder.llyt_private.setVisibility(View.GONE);
                        groupHolder.llyt.setVisibility(View.VISIBLE);
                        groupHolder.invite_friend_layout_mygroup.setVisibility(View.VISIBLE);
                    }else {
                        groupHolder.llyt_private.setVisibility(View.VISIBLE);
                        groupHolder.llyt.setVisibility(View.GONE);
                        groupHolder.invite_friend_layout_mygroup.setVisibility(View.GONE);
                    }

                } else {
                    // Non-owners get the action button and the creator's name, and neither the
                    // private layout nor the owner's invite layout.
                    groupHolder.editGroupbtn.setVisibility(View.GONE);
                    groupHolder.deleteGroupBtn.setVisibility(View.GONE);
                    groupHolder.exitGroup.setVisibility(View.VISIBLE);
                    groupHolder.groupCreatedByTxv.setVisibility(View.VISIBLE);
                    groupHolder.groupCreatedByTxv.setText(lsv_group.getCreatedBy());
                    groupHolder.llyt_private.setVisibility(View.GONE);
                    groupHolder.invite_friend_layout_mygroup.setVisibility(View.GONE);
                }

                // The Public badge is shown only for share type 1. Every other value shows the
                // Private badge.
                if(lsv_group.getSharedType()==1){
                    groupHolder.tvPublic.setVisibility(View.VISIBLE);
                    groupHolder.tvPrivate.setVisibility(View.GONE);
                }else{
                    groupHolder.tvPrivate.setVisibility(View.VISIBLE);
                    groupHolder.tvPublic.setVisibility(View.GONE);
                }

                int subjectID = lsv_group.getSubjectID();
                int sub_SubjectID = lsv_group.getSub_SubjectID();

                // Both lists are read fresh from stored user data for every row. The first entry
                // with a matching id wins, and no match leaves that name empty. For example, with
                // a subject found but no sub-subject, the label reads "Subject / ".
                subjectLists = new ArrayList<>();
                subSubjectLists = new ArrayList<>();
                subjectLists = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getSubjectList();
                subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getSubSubjectList();
                subjectName = "";
                subSubjectName = "";
                for (int k = 0; k < subjectLists.size(); k++) {
                    if (subjectID ==
                            subjectLists.get(k).getSubjectID()) {
                        subjectName = subjectLists.get(k).getSubjectName();
                        break;
                    }
                }
                for (int l = 0; l < subSubjectLists.size(); l++) {
                    if (sub_SubjectID ==
                            subSubjectLists.get(l).getSub_SubjectID()) {
                        subSubjectName = subSubjectLists.get(l).getSubjectName();
                        break;
                    }
                }

                groupHolder.subjectName.setText(subjectName + " / " + subSubjectName);
                // Copied into finals because the fields subjectName and subSubjectName are
                // overwritten by the next bind, while the invite listeners must keep this row's
                // names.
                final String boundSubjectName = subjectName;
                final String boundSubSubjectName = subSubjectName;

                // The icon is loaded only when the group has a topic URL. Otherwise the holder
                // shows the placeholder.
                if (lsv_group.getTopicUrl() != null) {
                    String tUrl = lsv_group.getTopicUrl();
                    // Replaces the /actualimages/ path segment with /thumbnails/sm- so the
                    // thumbnail path is loaded. A URL without that segment is loaded unchanged.
                    tUrl = tUrl.replace("/actualimages/", "/thumbnails/sm-");
                    String thumbnail = tUrl;
                    // override(200, 200) with centerCrop produces a 200 by 200 bitmap, and
                    // thumbnail(0.5f) shows a half-size version while it loads.
                    // DiskCacheStrategy.ALL caches both the source and the resized result.
                    Glide.with(context)
                            .asBitmap()
                            .load(thumbnail)
                            .thumbnail(0.5f)
                            .apply(
                                    new RequestOptions().override(200, 200)
                                            .centerCrop()
                                            .placeholder(R.drawable.profileavatar)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                            )
                            .into(new BitmapImageViewTarget(groupHolder.groupIcon) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    // The custom target rounds the bitmap's corners by 12 pixels
                                    // before showing it, instead of setting the plain bitmap.
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(12.0f);
                                    groupHolder.groupIcon.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                } else {
                    // clear cancels any load still pending on this recycled view, so an image from
                    // an earlier row cannot replace the placeholder afterwards.
                    Glide.with(context).clear(groupHolder.groupIcon);
                    groupHolder.groupIcon.setImageResource(R.drawable.profileavatar);
                }

                // Both invite layouts start InviteFriendsActivity with the same extras. inviteType
                // 1 and a blank fourth value are always sent.
                groupHolder.invitefriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, InviteFriendsActivity.class);
                        intent.putExtra("uniqueId",lsv_group.getDiscussionID());
                        intent.putExtra("title", lsv_group.getTitle());
                        intent.putExtra("first", boundSubjectName);
                        intent.putExtra("second",boundSubSubjectName);
                        intent.putExtra("third",lsv_group.getDescription());
                        intent.putExtra("fourth"," ");
                        intent.putExtra("inviteType", 1);
                        context.startActivity(intent);
                    }
                });

                groupHolder.invite_friend_layout_mygroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, InviteFriendsActivity.class);
                        intent.putExtra("uniqueId",lsv_group.getDiscussionID());
                        intent.putExtra("title", lsv_group.getTitle());
                        intent.putExtra("first", boundSubjectName);
                        intent.putExtra("second",boundSubSubjectName);
                        intent.putExtra("third",lsv_group.getDescription());
                        intent.putExtra("fourth"," ");
                        intent.putExtra("inviteType", 1);
                        context.startActivity(intent);
                    }
                });

                // Asks in a dialog that cannot be cancelled, and calls deleteGroup only on Yes.
                // deletePrivate below does the same for the private layout.
                groupHolder.deleteGroupBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setMessage(Html.fromHtml("<font color='#727272'>" + "Are you sure, you want to delete Group?" + "</font>"));
                        builder
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Passes the bound position i, which deleteGroup uses to
                                        // remove the row after the server replies.
                                        deleteGroup(lsv_group.getDiscussionID(),
                                                lsv_group.getUserID(),
                                                i);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        androidx.appcompat.app.AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                });

                groupHolder.deletePrivate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setMessage(Html.fromHtml("<font color='#727272'>" + "Are you sure, you want to delete Group?" + "</font>"));
                        builder
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        deleteGroup(lsv_group.getDiscussionID(),
                                                lsv_group.getUserID(),
                                                i);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        androidx.appcompat.app.AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                });

                // Starts CreateGroupActivity with the group's id, its subscriber count and
                // WhereFrom set to GroupListForm. editprivate below sends the same extras.
                groupHolder.editGroupbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent editGroupIntent = new Intent(context, CreateGroupActivity.class);
                        editGroupIntent.putExtra("DiscussionId", lsv_group.getDiscussionID());
                        editGroupIntent.putExtra("WhereFrom", "GroupListForm");
                        editGroupIntent.putExtra("NoOfSubscribers", lsv_group.getNoSubscribers());
                        context.startActivity(editGroupIntent);
                    }
                });

                groupHolder.editprivate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent editGroupIntent = new Intent(context, CreateGroupActivity.class);
                        editGroupIntent.putExtra("DiscussionId", lsv_group.getDiscussionID());
                        editGroupIntent.putExtra("WhereFrom", "GroupListForm");
                        editGroupIntent.putExtra("NoOfSubscribers", lsv_group.getNoSubscribers());
                        context.startActivity(editGroupIntent);
                    }
                });

                groupHolder.groupListCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In search mode a tap disables the card instead of opening it. In list
                        // mode it opens DiscussionList, with currentTab set to myGroup for the
                        // owner and subscribeGroup for anyone else.
                        if(isFrom.equalsIgnoreCase("searchGroup")){
                            groupHolder.groupListCardView.setClickable(false);
                            groupHolder.groupListCardView.setEnabled(false);
                        }else{
                            groupHolder.groupListCardView.setEnabled(true);
                            Intent intent = new Intent(context, DiscussionList.class);
                            intent.putExtra("DiscussionId", lsv_group.getDiscussionID());
                            intent.putExtra("GroupTitle", lsv_group.getTitle());
                            intent.putExtra("FromWhere", "GroupList");
                            if(userId.equalsIgnoreCase(lsv_group.getUserID())){
                                intent.putExtra("currentTab", "myGroup");
                            }else {
                                intent.putExtra("currentTab", "subscribeGroup");
                            }
                            context.startActivity(intent);
                        }
                    }
                });

                // The info button and the group icon open GroupInfo with the same extras,
                // including isFrom, so GroupInfo knows which list it came from.
                groupHolder.groupinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,GroupInfo.class);
                        intent.putExtra("DiscussionId", lsv_group.getDiscussionID());
                        intent.putExtra("userId", lsv_group.getUserID());
                        intent.putExtra("sharedType", lsv_group.getSharedType());
                        intent.putExtra("isFrom",isFrom);
                        context.startActivity(intent);
                    }
                });

                groupHolder.groupIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,GroupInfo.class);
                        intent.putExtra("DiscussionId", lsv_group.getDiscussionID());
                        intent.putExtra("userId", lsv_group.getUserID());
                        intent.putExtra("sharedType", lsv_group.getSharedType());
                        intent.putExtra("isFrom",isFrom);
                        context.startActivity(intent);
                    }
                });

                groupHolder.exitGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatches on isFrom. A value other than the two cases does nothing.
                        switch (isFrom) {
                            case "searchGroup":
                                // Sends the static userId, the current user's id, not the group
                                // owner's id.
                                joinGroup(lsv_group.getDiscussionID(),userId,i);
                                break;
                            case "groupList":
                                exitGroup(lsv_group.getDiscussionID(),userId,i);
                                break;
                        }
                    }
                });
            } else if (holder instanceof FooterViewHolder) {
                GroupListAdapter.FooterViewHolder footerHolder = (GroupListAdapter.FooterViewHolder) holder;
                // The spinner shows only while more pages may follow and at least one full page is
                // loaded. With count 10, ten rows and isLastPage false show it; seven rows hide
                // it.
                if (!isLastPage && groups.size() >= answersCount) {
                    footerHolder.pbLoadmore.setVisibility(View.VISIBLE);
                } else {
                    footerHolder.pbLoadmore.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Subscribes the current user to a group. On success the row at i is removed and MyGroups
         * is started with frgToLoad 1. CLEAR_TOP closes any activities above an existing MyGroups.
         */
        private void joinGroup(String discussionId, String userID, final int i) {
            progressDialog=MyUtility.showLoader(context);
            RetrofitClientInstance.getRetrofitInstance()
                    .create(GetDataService.class)
                    .joingroup("application/json", discussionId, userID)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            progressDialog.dismiss();
                            if (response.body() != null) {
                                notifyItemRemoved(i);
                                notifyDataSetChanged();
                                groups.remove(i);
                                Intent intent=new Intent(context,MyGroups.class);
                                intent.putExtra("frgToLoad",1);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                // The toast shows the message field of the JSON reply. If that
                                // field is missing, get returns null and getAsString throws.
                                Toast.makeText(context, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();

                            }else if (response.errorBody() != null) {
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
                            progressDialog.dismiss();
                            MyUtility.gimmeToastMessage(context, t.toString());
                        }
                    });
        }

        /**
         * Unsubscribes the current user from a group. On success it shows the server's message and
         * removes the row at the bound position i from the shared list.
         */
        private void exitGroup(String discussionId, String userID, final int i) {
            progressDialog=MyUtility.showLoader(context);
            RetrofitClientInstance.getRetrofitInstance()
                    .create(GetDataService.class)
                    .exitroup("application/json", discussionId, userID)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            progressDialog.dismiss();
                            if (response.body() != null) {
                                Toast.makeText(context, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                                notifyItemRemoved(i);
                                notifyDataSetChanged();
                                groups.remove(i);
                            }else if (response.errorBody() != null) {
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
                            progressDialog.dismiss();
                            MyUtility.gimmeToastMessage(context, t.toString());
                        }
                    });
        }

        /**
         * Deletes the group for the owner id passed in. On success the row at i is removed and the
         * raw reply text is shown through giveErrorMessage.
         */
        private void deleteGroup(String discussionID, String userID, final int i) {
            progressDialog = MyUtility.showLoader(context);
            RetrofitClientInstance.getRetrofitInstance()
                    .create(GetDataService.class)
                    .deleteGroup("application/json", discussionID, userID)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            if (response.body() != null) {
                                progressDialog.dismiss();
                                progressDialog.dismiss();

                                try {
                                    notifyDataSetChanged();
                                    notifyItemRemoved(i);
                                    groups.remove(i);

                                    // The reply stream is read once here. An IOException is only
                                    // logged, and by then the row has already been removed.
                                    MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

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
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressDialog.dismiss();
                            // A timeout asks whether to re-send the same delete request. Any other
                            // failure is shown as a toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retries with the same id, owner and position, and the
                                        // new call shows its own loader.
                                        deleteGroup(discussionID, userID, i);
                                    }
                                }).setNegativeButton("No", null).show();
                            } else {
                                MyUtility.gimmeToastMessage(context, t.toString());
                            }
                        }
                    });
        }

        /**
         * Caches every view of one group row, found once by id in group_adapter_list, so each bind
         * only sets values and listeners.
         */
        class GroupHolder extends RecyclerView.ViewHolder {
            TextView groupNameTxv, groupCreatedByTxv, groupCreateOnTxv, editGroupbtn, deleteGroupBtn,groupinfo,exitGroup,tvPublic,tvPrivate,editprivate,deletePrivate;
            ImageView groupIcon,viewgroup;
            CardView groupListCardView;
            TextView subjectName;
            TextView active_count,no_of_participants;
            RelativeLayout count_layout,llyt_private;
            LinearLayout invitefriends,invite_friend_layout_mygroup,llyt;
            public GroupHolder(@NonNull View itemView) {
                super(itemView);
                groupNameTxv = itemView.findViewById(R.id.group_name);
                groupCreatedByTxv = itemView.findViewById(R.id.group_created_by);
                groupCreateOnTxv = itemView.findViewById(R.id.group_created_on);
                editGroupbtn = itemView.findViewById(R.id.edit_groups);
                deleteGroupBtn = itemView.findViewById(R.id.delete_groups);
                groupIcon = itemView.findViewById(R.id.group_icon);
                groupListCardView = itemView.findViewById(R.id.cardview_group_list);
                subjectName = itemView.findViewById(R.id.subjects_name);
                groupinfo=itemView.findViewById(R.id.view_groups);
                exitGroup=itemView.findViewById(R.id.exit_group);
                tvPublic=itemView.findViewById(R.id.tv_public);
                tvPrivate=itemView.findViewById(R.id.tv_private);
                viewgroup=itemView.findViewById(R.id.view_discussion);
                active_count=itemView.findViewById(R.id.count_textview);
                count_layout=itemView.findViewById(R.id.count_layout);
                no_of_participants=itemView.findViewById(R.id.no_of_participants);
                invitefriends=itemView.findViewById(R.id.invite_friend_layout);
                invite_friend_layout_mygroup=itemView.findViewById(R.id.invite_friend_layout_mygroup);
                llyt_private=itemView.findViewById(R.id.llyt_private);
                editprivate=itemView.findViewById(R.id.edit_groups_private);
                deletePrivate=itemView.findViewById(R.id.delete_groups_private);
                llyt=itemView.findViewById(R.id.llyt);
            }
        }

        /**
         * Holds the loadmore layout's spinner, whose visibility onBindViewHolder sets on every
         * bind.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {
            ProgressBar pbLoadmore;

            public FooterViewHolder(View itemView) {
                super(itemView);
                pbLoadmore = (ProgressBar) itemView.findViewById(R.id.pbLoadmore);
            }
        }
    }
}
