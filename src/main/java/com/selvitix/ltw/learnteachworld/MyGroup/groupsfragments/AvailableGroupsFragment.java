/*
 * Shows the groups available to the stored user ID in a paged RecyclerView, with a text search,
 * pull-to-refresh and a shimmer placeholder until the first list arrives. callAvailableGroupsApi
 * and sendSearchGroupRequest call the same Retrofit endpoint and differ only in the search term.
 * They share index, count, loading, isLastPage, groupArrayList and groupListAdapter. A response
 * that arrives while loading is set is treated as a scroll page and handed to the existing adapter
 * through updateList, while any other response builds a fresh adapter. The scroll listener must
 * set loading before it calls either request, because that flag is what stops the request from
 * resetting index to 1.
 */
package com.selvitix.ltw.learnteachworld.MyGroup.groupsfragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyGroup.GroupListActivity;
import com.selvitix.ltw.retrofitService.modelClasses.GroupsListModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as its own swipe listener in onCreateView, so a pull-to-refresh ends up in onRefresh.
 */
public class AvailableGroupsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read once in onCreateView and sent with every list and search request.
     */
    private String userId;
    private Boolean isStarted = false;
    /**
     * Mirrors the last value passed to setUserVisibleHint; onStart loads the list only when it is
     * true.
     */
    private Boolean isVisible = false;
    /**
     * index is the start position sent to the server. It is reset to 1 for every request that is
     * not a scroll page, and is set from the adapter's item count while paging.
     */
    int index = 1;
    /**
     * Page size sent with every request and the threshold for the last page: with count 10, a page
     * of 7 groups marks the end of the list.
     */
    int count = 10;
    RecyclerView groupListRecyclerview;
    /**
     * loading is set when a page is requested and is cleared when the request ends, unless a retry
     * follows. While it is true, responses take the paging branch and scrolling requests no
     * further pages.
     */
    private boolean loading = false;
    /**
     * isLastPage becomes true once a page returns fewer than count groups. Every request that is
     * not a scroll page sets it back to false.
     */
    private boolean isLastPage = false;
    private String TAG = GroupListActivity.class.getSimpleName();
    //ProgressDialog
    private ProgressDialog mProgressDialog;
    /**
     * Its spinner is stopped by every list response and failure, by search responses that carry a
     * body, and by search failures.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    //layout
    RelativeLayout groupsearchactivity;

    //controls
    ImageView imgClear, sendSearchGroup;
    /**
     * Its text picks the request: empty text means the unfiltered list, and any other text is sent
     * as the search term, also when paging.
     */
    AutoCompleteTextView searchEtGroup;
    /**
     * Static, so one value is shared by every instance of this class; set after any search
     * response that carries a body.
     */
    static public boolean isSearchedGroup = false;


    //array
    ArrayList<GroupsListModel.lsv_group> groupArrayList;

    //adapters
    GroupListActivity.GroupListAdapter groupListAdapter;

    ShimmerFrameLayout shimmerFrameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_my_groups_fragment, container, false);
        mSwipeRefreshLayout = v.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        shimmerFrameLayout = v.findViewById(R.id.shimmer_layout_subscribed_available);

        // The placeholder runs from view creation until callAvailableGroupsApi gets a non-paging
        // response or an error; search requests never stop it.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        groupListRecyclerview = v.findViewById(R.id.recyclerview_groups);
        imgClear = v.findViewById(R.id.clear_text_group);
        sendSearchGroup = v.findViewById(R.id.send_search_groups);
        searchEtGroup = v.findViewById(R.id.search_mygroup_rdtx);

        // userId must be set here, before the possible first request at the end of this method,
        // since every request sends it.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();

        // Final so the scroll listener below can ask it for the last visible position.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        groupListRecyclerview.setLayoutManager(linearLayoutManager);
        groupListRecyclerview.setHasFixedSize(true);

        imgClear.setVisibility(View.INVISIBLE);


        // This watcher only toggles the clear icon; the reload on empty text is done by the second
        // watcher.
        searchEtGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (searchEtGroup.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    // Empty text hides the icon with GONE here, while the click handler and the
                    // initial state use INVISIBLE, which keeps its layout space.
                    imgClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the second watcher, so clearing the field also reloads
                // the unfiltered list.
                searchEtGroup.setText("");
                imgClear.setVisibility(View.INVISIBLE);
            }
        });
        sendSearchGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });

        // reload the full list once the search text is cleared
        searchEtGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every edit that leaves the field empty, including backspacing over the
                // last character, not only on the clear button.
                if (searchEtGroup.getText().toString().length() == 0) {
                    callAvailableGroupsApi();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // load the next page when the last item becomes visible
        groupListRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs on each scroll state change, such as the list coming to rest, not on every
                // scrolled pixel.
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (groupListAdapter != null) {
                    // Only the last adapter row counts: with 10 rows, the check passes when row 9
                    // is the last visible one.
                    if (lastItemPosition == groupListAdapter.getItemCount() - 1) {

                        // loading blocks a second page while one is in flight, and isLastPage
                        // stops paging after a short or empty page.
                        if (!loading && !isLastPage) {
                            // Set before the call so that the request keeps the index below
                            // instead of resetting it to 1, and so that its response takes the
                            // paging branch.
                            loading = true;
                            // For example, when the adapter reports 10 rows, the next request
                            // starts at 10.
                            index = groupListAdapter.getItemCount();
                            // The current search text decides which request continues the list.
                            if (searchEtGroup.getText().toString().isEmpty()) {
                                callAvailableGroupsApi();
                            } else {
                                sendSearchGroupRequest();
                            }
                        }
                    }
                }


            }
        });
        // Loads at once when the fragment is already the visible page; otherwise
        // setUserVisibleHint or onStart starts the first load.
        if (getUserVisibleHint()) {
            callAvailableGroupsApi();
        }
        return v;
    }

    /**
     * Loads the unfiltered list, sending an empty search term, from the first page or, for a scroll
     * page, from index, with count items. It does nothing when detached from an activity and shows
     * a retry dialog when offline.
     */
    private void callAvailableGroupsApi() {
        // A scroll page arrives with loading already true, so only calls that are not scroll pages
        // restart from 1 and clear isLastPage.
        if (!loading) {
            index = 1;
            isLastPage = false;
        }
        // Without an activity there is no context for the connectivity check or the dialogs, so
        // nothing is sent.
        if (getActivity() != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // When offline, the request is skipped and a retry dialog is shown instead;
                // loading keeps its value until the dialog is answered.
                if (networkInfo != null && networkInfo.isConnected()) {
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The empty last argument is the search term, which makes this the unfiltered
                    // list.
                    Call<GroupsListModel> call = service.getAvailableGroupList("application/json", userId, index, count, "");
                    call.enqueue(new Callback<GroupsListModel>() {
                        @Override
                        public void onResponse(Call<GroupsListModel> call, Response<GroupsListModel> response) {
                            // Stopped first, so the pull-to-refresh spinner ends for every
                            // response, with or without a body.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (response.body() != null) {
                                // A new list each time, so groupArrayList holds only the groups of
                                // this response and never the pages before it.
                                groupArrayList = new ArrayList<>();
                                // loading is true only for scroll pages and their retries, and
                                // then groupListAdapter already exists, because the scroll
                                // listener pages only when it is non-null.
                                if (loading) {
                                    if (response.body().getControlsData().getLsv_group().length > 0) {
                                        groupArrayList.clear();
                                        groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                        groupListAdapter.notifyDataSetChanged();
                                        loading = false;


                                        // A short page ends paging: with count 10, a page of 6
                                        // groups sets isLastPage.
                                        if (response.body().getControlsData().getLsv_group().length < count) {
                                            isLastPage = true;
                                        }


                                    } else {
                                        // An empty page also ends paging.
                                        isLastPage = true;
                                        loading = false;
                                        groupListAdapter.notifyDataSetChanged();
                                    }
                                    // The adapter receives the updated last-page flag and only
                                    // this page's groups; how updateList combines them with the
                                    // rows already shown is up to the adapter.
                                    groupListAdapter.isLastPage = isLastPage;
                                    groupListAdapter.updateList(groupArrayList);
                                } else {
                                    if (response.body().getControlsData().getLsv_group().length > 0) {
                                        groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                        // A non-paging response replaces the adapter, so any rows
                                        // shown before, such as earlier search results, are
                                        // dropped.
                                        groupListAdapter = new GroupListActivity.GroupListAdapter(getActivity(), groupArrayList, isLastPage, count, "searchGroup");
                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);

                                        groupListRecyclerview.setAdapter(groupListAdapter);

                                        // With count 10, a first page of 4 groups sets isLastPage,
                                        // so the scroll listener requests no second page.
                                        if (groupArrayList.size() < count) {
                                            isLastPage = true;
                                        }
                                    } else {
                                        // An empty result still installs an empty adapter, so rows
                                        // from an earlier result are cleared, and a toast is
                                        // shown.
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage("No Groups Available"));
                                        groupListAdapter = new GroupListActivity.GroupListAdapter(getActivity(), groupArrayList, isLastPage, count, "searchGroup");

                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                        groupListRecyclerview.setAdapter(groupListAdapter);
                                    }
                                }
                            } else if (response.errorBody() != null) {
                                try {
                                    // A 401 re-sends the same request at once with index and
                                    // loading unchanged, and the shimmer keeps running.
                                    if (response.code() == 401) {
                                        callAvailableGroupsApi();
                                    } else {
                                        // Any other error clears loading, so scrolling to the end
                                        // can request that page again.
                                        loading = false;
                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    }
                                } catch (IOException e) {
                                    // string() can throw while the error body is read; the
                                    // exception is only printed and no toast is shown.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GroupsListModel> call, Throwable t) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            // Checked after the fragment's own views are updated and before any
                            // dialog is built, since a dialog needs the activity.
                            if (getActivity() == null) {
                                return;
                            }
                            // A timeout is recognised by the throwable's text and offers a retry;
                            // loading stays as it was, so a retried scroll page keeps its index.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry)
                                        .setNegativeButton("No", mdialog_Retry).show();
                            } else {
                                // Other failures clear loading and show the throwable's text.
                                loading = false;
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();

                }
            }
        }
    }

    /**
     * Runs when the send icon is tapped. Empty text reloads the unfiltered list, text that fails
     * MyUtility.isMatch only shows a Snackbar, and any other text starts a search. Exceptions
     * thrown along the way are printed and swallowed.
     */
    private void validate() {
        try {
            if (searchEtGroup.getText().toString().isEmpty()) {
                callAvailableGroupsApi();
            } else if (!MyUtility.isMatch(searchEtGroup.getText().toString())) {
                // The Snackbar is anchored on groupsearchactivity when it is set, and on the
                // search field otherwise.
                Snackbar.make(groupsearchactivity != null ? groupsearchactivity : searchEtGroup, "Group search allows only a-Z 0-9 @ - _ , % / \\ #  ; : ) (  characters", Snackbar.LENGTH_SHORT).show();

            } else {
                sendSearchGroupRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches with the entered text from the first page, or from index for a scroll page. A
     * progress dialog is shown whenever none is showing.
     */
    private void sendSearchGroupRequest() {
        if (getActivity() != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // A new dialog is created only when none is showing, so repeated calls never
                    // stack dialogs. It appears before the loading check and is dismissed only in
                    // the callbacks.
                    if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                    // As in callAvailableGroupsApi, a scroll page keeps its index and the
                    // last-page flag.
                    if (!loading) {
                        index = 1;
                        isLastPage = false;
                    }
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The field's text is read when the call is built, so later edits do not
                    // change a request that is already in flight.
                    Call<GroupsListModel> call = service.getAvailableGroupList("application/json", userId, index, count, searchEtGroup.getText().toString());
                    call.enqueue(new Callback<GroupsListModel>() {
                        @Override
                        public void onResponse(Call<GroupsListModel> call, Response<GroupsListModel> response) {
                            if (response.body() != null) {
                                mProgressDialog.dismiss();
                                mSwipeRefreshLayout.setRefreshing(false);
                                // A fresh list again, holding only this response's groups.
                                groupArrayList = new ArrayList<>();

                                if (loading) {
                                    if (response.body().getControlsData().getLsv_group().length > 0) {
                                        groupArrayList.clear();
                                        groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                        groupListAdapter.notifyDataSetChanged();
                                        loading = false;


                                        if (response.body().getControlsData().getLsv_group().length < count) {
                                            isLastPage = true;
                                        }


                                    } else {
                                        // Unlike the unfiltered list, an empty search page also
                                        // shows a No Groups Available toast and does not notify
                                        // the adapter before updateList.
                                        isLastPage = true;
                                        loading = false;
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage("No Groups Available"));
                                    }
                                    groupListAdapter.isLastPage = isLastPage;
                                    groupListAdapter.updateList(groupArrayList);
                                } else {
                                    if (response.body().getControlsData().getLsv_group().length > 0) {
                                        groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                        // A first search page replaces the adapter, so unfiltered
                                        // rows disappear; with count 10, three results also set
                                        // isLastPage.
                                        groupListAdapter = new GroupListActivity.GroupListAdapter(getActivity(), groupArrayList, isLastPage, count, "searchGroup");
                                        groupListRecyclerview.setAdapter(groupListAdapter);

                                        if (groupArrayList.size() < count) {
                                            isLastPage = true;
                                        }
                                    } else {
                                        mProgressDialog.dismiss();
                                        groupArrayList = new ArrayList<>();

                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage("No Groups Available"));
                                        // An empty search installs an empty adapter, so the
                                        // previous rows are cleared.
                                        groupListAdapter = new GroupListActivity.GroupListAdapter(getActivity(), groupArrayList, isLastPage, count, "searchGroup");
                                        groupListRecyclerview.setAdapter(groupListAdapter);

                                        groupListAdapter.notifyDataSetChanged();
                                    }
                                }
                                // Set for any response with a body, whether groups were found or
                                // not, and for first pages and scroll pages alike.
                                isSearchedGroup = true;
                            } else if (response.errorBody() != null) {
                                // The dialog is dismissed before a 401 retry, so the retry opens a
                                // new one.
                                mProgressDialog.dismiss();
                                try {
                                    if (response.code() == 401) {
                                        sendSearchGroupRequest();
                                    } else {
                                        loading = false;
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GroupsListModel> call, Throwable t) {
                            // Dismissed before the activity check, so the non-cancelable dialog
                            // does not stay up after a failure.
                            mProgressDialog.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (getActivity() == null) {
                                return;
                            }
                            // A timeout offers to retry the search with the field's current text;
                            // other failures clear loading and show the throwable's text.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_getSearchgroups)
                                        .setNegativeButton("No", mdialog_Retry_getSearchgroups).show();
                            } else {
                                loading = false;
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    // Offline: no progress dialog is shown and no request is sent; tapping Yes
                    // re-runs the search with whatever text the field holds at that moment.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_getSearchgroups).setNegativeButton("No", mdialog_Retry_getSearchgroups).show();

                }
            }
        }
    }

    /**
     * Shared by the timeout dialog and the offline dialog: Yes re-runs the list request and No
     * closes the dialog and clears the loading flag.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    callAvailableGroupsApi();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // Clearing loading lets the next scroll to the end request the page again.
                    loading = false;
                    dialog.dismiss();
                    break;
            }
        }
    };
    /**
     * The search version of mdialog_Retry: Yes re-runs sendSearchGroupRequest, and No closes the
     * dialog and clears loading.
     */
    DialogInterface.OnClickListener mdialog_Retry_getSearchgroups = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    sendSearchGroupRequest();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    loading = false;
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Loads only when setUserVisibleHint has marked the fragment visible and the fragment is
        // already resumed.
        if (isVisible && isResumed()) {
            callAvailableGroupsApi();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Becoming visible while resumed sets index to 1 and count to 10 before the reload, so
        // each return to this page starts again from the first page.
        if (isResumed() && isVisible) {
            index = 1;
            count = 10;
            callAvailableGroupsApi();
        }
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        // Resets paging before the reload; the unfiltered list is loaded even when the field holds
        // search text, because callAvailableGroupsApi sends an empty term.
        index = 1;

        isLastPage = false;
        callAvailableGroupsApi();

    }
}
