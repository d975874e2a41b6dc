/*
 * Hosts three tabbed group lists in a ViewPager and passes the screen's swipe-to-refresh gesture
 * to whichever tab is showing. onCreate builds the views through init, then may switch to the tab
 * named by an int extra in the starting intent. The back, search and floating buttons close the
 * screen or open the search and group-creation activities. GetAllGroupsList fetches one page of
 * groups with Retrofit. It uses the shared index, count, loading and isLastPage fields to tell a
 * first load from a follow-up page, and on a timeout it offers a retry dialog whose Yes button
 * calls it again.
 */
package com.selvitix.ltw.learnteachworld.MyGroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.MyClasses;
import com.selvitix.ltw.learnteachworld.MyGroup.groupsfragments.AvailableGroupsFragment;
import com.selvitix.ltw.learnteachworld.MyGroup.groupsfragments.MyGroupsFragment;
import com.selvitix.ltw.learnteachworld.MyGroup.groupsfragments.SubscribedGroupsFragment;
import com.selvitix.ltw.retrofitService.modelClasses.GroupsListModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MovableFloatingActionButton;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class MyGroups extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ImageView backGroupBtn,searchGroupBtn;
    FrameLayout createGroup;
    TabLayout tabLayout;
    private ViewPager viewPager;
    MovableFloatingActionButton fab;
    SwipeRefreshLayout mSwipeRefreshLayout;
    SwitchCompat sharedTypeSwitchComBtn;
    /**
     * Static, so it keeps the last user id read by init across instances; it is sent with each
     * group-list request.
     */
    static String userId = "";
    /**
     * Static loader handle; each request stores a fresh loader here, and the callbacks dismiss
     * whichever one is stored when they run.
     */
    static Dialog progressDialog;
    /**
     * Sent as the shared-type parameter of the group-list request; nothing here changes it from 1.
     */
    int sharedType = 1;
    boolean fromWhere =false;
    ArrayList<GroupsListModel.lsv_group> groupArrayList;
    /**
     * Paging values sent with each request: index is the start position and count the page size,
     * so a page shorter than count marks the end of the list.
     */
    int index = 1;
    int count = 10;
    RecyclerView groupListRecyclerview;
    GroupListActivity.GroupListAdapter groupListAdapter;
    /**
     * loading true selects the follow-up branch in onResponse; isLastPage is set once a short or
     * empty page arrives.
     */
    private boolean loading = false;
    private boolean isLastPage = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_groups);
        init();
        // Without extras the first tab stays selected. Bundle.getInt returns 0 for a missing key,
        // so extras without frgToLoad also open tab 0, and values outside 0 to 2 keep the default
        // tab.
        if(getIntent().getExtras() != null){
            switch (getIntent().getExtras().getInt("frgToLoad")){
                case 0:
                    viewPager.setCurrentItem(0);
                    break;
                case 1:
                    viewPager.setCurrentItem(1);
                    break;
                case 2:
                    viewPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
        }
    }
    private void  init(){
        backGroupBtn = (ImageView) findViewById(R.id.back_groups);
        searchGroupBtn = (ImageView) findViewById(R.id.search_groups);
        createGroup = (FrameLayout) findViewById(R.id.create_new_group);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The adapter is attached first so that setupWithViewPager builds the tab strip from the
        // three pages just added.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        fab = (MovableFloatingActionButton) findViewById(R.id.fab);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        fab =  (MovableFloatingActionButton) findViewById(R.id.fab);
        // Pulling down in this layout calls onRefresh in this class.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Reads the stored user record from shared preferences; the chained getters need a saved
        // login with user details, and a null link anywhere in the chain throws a
        // NullPointerException.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        backGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The floating button opens CreateGroupActivity, and this screen stays on the back stack
        // beneath it.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGroups.this, CreateGroupActivity.class);
                startActivity(intent);
            }
        });
        searchGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyGroups.this, SearchGroup.class));
            }
        });
        FloatingWindow();
        FrameLayout.LayoutParams fab_Params = (FrameLayout.LayoutParams)fab.getLayoutParams();
        fab.setLayoutParams(fab_Params);

    }
    @SuppressLint("ClickableViewAccessibility")
    private void FloatingWindow(){

    }

    /**
     * Insertion order fixes the page indices: 0 available, 1 subscribed, 2 the user's own groups,
     * which are the values onCreate accepts in frgToLoad. The embedded newline splits a tab title
     * over two lines.
     */
    private void setupViewPager(ViewPager viewPager) {
        MyClasses.ViewPagerAdapter adapter = new MyClasses.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AvailableGroupsFragment(), "AVAILABLE \n GROUPS");
        adapter.addFragment(new SubscribedGroupsFragment(), "SUBSCRIBED GROUPS");
        adapter.addFragment(new MyGroupsFragment(), "MY \n GROUPS");
        viewPager.setAdapter(adapter);
    }


    //User Groups
    private void GetAllGroupsList(){
        // Shows a blocking loader and keeps it in the static field so either callback can dismiss
        // it.
        progressDialog = MyUtility.showLoader(this);

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // Asks for one page with a JSON content type, the stored user id, sharedType 1, start
        // index 1 and page size 10, which are the initial field values.
        Call<GroupsListModel> call = service.getGroupsList(
                "application/json",
                userId,
                sharedType,
                index,
                count);
        call.enqueue(new retrofit2.Callback<GroupsListModel>() {
            @Override
            public void onResponse(Call<GroupsListModel> call, Response<GroupsListModel> response) {
                // The pull-to-refresh spinner is stopped on every reply, with or without a body.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response.body() != null) {
                    progressDialog.dismiss();
                    // A new list is made for every reply, so each page replaces the previous
                    // contents rather than extending them.
                    groupArrayList = new ArrayList<>();
                    // loading false means a first load, and a new adapter is built for the page.
                    // For example, 7 groups with count 10 gives 7 < 10, so isLastPage is set.
                    if (!loading) {
                        if (response.body().getControlsData().getLsv_group().length > 0) {
                            groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                            groupListAdapter = new GroupListActivity.GroupListAdapter(MyGroups.this, groupArrayList,isLastPage,count,"groupList");
                            groupListRecyclerview.setAdapter(groupListAdapter);
                            if (groupArrayList.size() < count) {
                                isLastPage = true; // Because reached last page
                            }
                        } else {
                            // An empty first page still installs an adapter over an empty list, so
                            // earlier rows disappear, and the user is told there are no groups.
                            progressDialog.dismiss();
                            groupArrayList = new ArrayList<>();
                            MyUtility.gimmeToastMessage(MyGroups.this, MyUtility.giveErrorMessage("No Groups Available"));
                            groupListAdapter = new GroupListActivity.GroupListAdapter(MyGroups.this, groupArrayList,isLastPage,count,"groupList");
                            groupListRecyclerview.setAdapter(groupListAdapter);
                            groupListAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // Follow-up page: the list is refilled with only this page, the existing
                        // adapter is notified and loading is cleared. A page shorter than count,
                        // say 4 of 10, marks the last page.
                        if (response.body().getControlsData().getLsv_group().length > 0) {
                            groupArrayList.clear();
                            groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                            groupListAdapter.notifyDataSetChanged();
                            loading = false;
                            if (response.body().getControlsData().getLsv_group().length < count){
                                isLastPage = true;
                            }
                        }else {
                            isLastPage = true;
                            loading = false;
                            MyUtility.gimmeToastMessage(MyGroups.this, MyUtility.giveErrorMessage("No Groups Available"));
                            groupListAdapter = new GroupListActivity.GroupListAdapter(MyGroups.this, groupArrayList,isLastPage,count,"groupList");
                            groupListRecyclerview.setAdapter(groupListAdapter);
                            groupListAdapter.notifyDataSetChanged();
                        }
                        // The adapter receives the latest last-page flag and list whether or not
                        // the page had rows.
                        groupListAdapter.isLastPage = isLastPage;
                        groupListAdapter.updateList(groupArrayList);
                    }
                }else if (response.errorBody() != null){
                    // With no body but an error body, the body's text is read once and shown as a
                    // toast; a failure to read it is only logged.
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(MyGroups.this,MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupsListModel> call, Throwable t) {
                progressDialog.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                // Timeouts are recognised by the exception's text and offer a retry; any other
                // failure shows the exception text as a long toast.
                if(t.toString().contains("java.net.SocketTimeoutException")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyGroups.this);
                    builder.setTitle("oops,somethimg went wrong!! please retry");
                    builder.setPositiveButton("Yes",mdialog_Retry).setNegativeButton("No",mdialog_Retry).show();
                }else {
                    Toast.makeText(MyGroups.this, t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Shared by both dialog buttons: Yes repeats the request with the current index, count and
     * sharedType, and No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    GetAllGroupsList();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
    @Override
    public void onRefresh() {
        // The shown tab reloads its own list under its own spinner, so this one is turned off
        // again.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // The next statement asks the adapter for the fragment at the current page and casts it to
        // a refresh listener, so every page fragment must implement
        // SwipeRefreshLayout.OnRefreshListener or a ClassCastException is thrown.
        mSwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ((MyClasses.ViewPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem())).onRefresh();
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
