/*
 * Shows the groups for the user whose ID is read from shared preferences, as a paged list with a
 * search box, all fed by one Retrofit endpoint, getmyGroupsList. callMyGroupsApi fetches the
 * unfiltered list and sendSearchGroupRequest the filtered one. Both read and write the shared
 * paging state index, count, loading and isLastPage, and both hand their results to a
 * GroupListActivity.GroupListAdapter. The scroll listener sets loading and index before calling
 * either method, and the callbacks branch on loading to choose between building a fresh adapter
 * and passing a further page to the current one. Visibility hints, onStart, swipe-to-refresh,
 * clearing the search box and the retry dialogs all lead back into these two methods.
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
import androidx.annotation.Nullable;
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
 * Implements OnRefreshListener so that swipe-to-refresh on its own layout calls onRefresh.
 */
public class MyGroupsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds only the groups from the latest response, because each callback replaces it with a new
     * list before filling it.
     */
    ArrayList<GroupsListModel.lsv_group> groupArrayList;
    /**
     * Rebuilt on every first-page response and reused for later pages. It stays null until the
     * first response with a body, which is why the scroll listener checks it before paging.
     */
    GroupListActivity.GroupListAdapter groupListAdapter;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Used only around search requests. The unfiltered list shows the shimmer and the refresh
     * spinner instead.
     */
    private ProgressDialog mProgressDialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView groupListRecyclerview;
    RelativeLayout groupsearchactivity;
    AutoCompleteTextView searchEtGroup;
    ImageView sendSearchGroup;
    ImageView imgClear;
    private String userId;
    private Boolean isStarted = false;
    /**
     * Last value passed to setUserVisibleHint, read by onStart.
     */
    private Boolean isVisible = false;
    /**
     * Paging position sent to the server: 1 for a first page, otherwise the adapter's item count
     * at the moment scrolling reached the end.
     */
    int index = 1;
    /**
     * Page size, and also the end-of-list test: a page shorter than this marks the last page.
     */
    int count = 10;
    /**
     * True while a further page is being fetched after a scroll. Both request methods read it to
     * keep index instead of resetting it, and both callbacks read it to take the page branch
     * rather than the first-page branch.
     */
    private boolean loading = false;
    /**
     * Set once a page comes back short or empty. It stops the scroll listener from asking for more
     * until a fresh first load resets it.
     */
    private boolean isLastPage = false;
    private String TAG = GroupListActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and outlives this fragment. It is set after any
     * search response that has a body.
     */
    public static boolean isSearchedGroup = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views, starts the shimmer, reads the user ID, and wires the search, clear and
     * scroll listeners. It loads the first page here only if the fragment is already marked
     * visible.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_groups_fragment, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_layout_mygroups);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        imgClear = view.findViewById(R.id.clear_text_group);
        groupListRecyclerview = view.findViewById(R.id.recyclerview_groups);
        sendSearchGroup = view.findViewById(R.id.send_search_groups);
        searchEtGroup = view.findViewById(R.id.search_mygroup_rdtx);
        // Read once per view creation, and every request in this fragment sends this ID.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        groupListRecyclerview.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that changes to its items do not change its own size.
        groupListRecyclerview.setHasFixedSize(true);
        sendSearchGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        // Hidden until the box has text. The watcher below uses GONE for an empty box and the
        // clear button uses INVISIBLE, and either way the icon stays hidden.
        imgClear.setVisibility(View.INVISIBLE);
        searchEtGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Updates the clear icon on each edit, so it appears from the first character.
                if (searchEtGroup.length() > 0)
                    imgClear.setVisibility(View.VISIBLE);
                else
                    imgClear.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires both watchers. The first hides the icon, and the second
                // sees an empty box and reloads the unfiltered list.
                searchEtGroup.setText("");
                imgClear.setVisibility(View.INVISIBLE);
            }
        });

        // Reload the full group list once the search box is cleared
        searchEtGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit that leaves the box empty, backspacing included, and reloads
                // from the first page.
                if (searchEtGroup.getText().toString().length() == 0) {
                    callMyGroupsApi();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        groupListRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs on each scroll state change rather than on each scrolled pixel, so the end
                // check happens when scrolling starts, settles or stops.
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (groupListAdapter != null) {
                    // Fires only when the very last adapter position is visible. Example with
                    // count 10: a first page of 10 groups leaves isLastPage false, so reaching
                    // position 9 sets loading, sets index to the item count (say 10), and asks for
                    // the next page.
                    if (lastVisibleItemPosition == groupListAdapter.getItemCount() - 1) {
                        if (!loading && !isLastPage) {
                            // Do pagination.. i.e. fetch  data list
                            loading = true;
                            index = groupListAdapter.getItemCount();
                            // The text in the box at scroll time decides which request pages
                            // further: an empty box gives the unfiltered list, and anything else
                            // gives the search.
                            if (searchEtGroup.getText().toString().isEmpty()) {
                                callMyGroupsApi();
                            } else {
                                sendSearchGroupRequest();
                            }
                        }
                    }
                }
            }
        });
        // Covers a hint set before the view existed, because setUserVisibleHint itself loads only
        // when the fragment is resumed.
        if (getUserVisibleHint()) {
            callMyGroupsApi();
        }
        return view;
    }

    /**
     * Shared by both dialog buttons. Yes reloads the unfiltered list, and No closes the dialog
     * and clears the loading flag.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {

            // A Yes after a failed page load leaves loading true, so callMyGroupsApi keeps the
            // current index and fetches the same page again.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    callMyGroupsApi();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    // No button clicked
                    loading = false;
                    dialogInterface.dismiss();
                    break;
            }
        }
    };

    /**
     * Loads the unfiltered list, either a first page or a further one depending on loading. It
     * returns early when the fragment has no activity, checks connectivity before enqueuing, and
     * shows a retry dialog when there is no active network.
     */
    private void callMyGroupsApi() {
        if (getActivity() == null) {
            return;
        }
        // Only a fresh load resets paging. A scroll page arrives here with loading already true
        // and index already set.
        if (!loading) {
            index = 1;
            isLastPage = false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                // The empty last argument is the search text, and it is what separates this call
                // from the search request.
                Call<GroupsListModel> call = service.getmyGroupsList("application/json", userId, index, count, "");

                call.enqueue(new Callback<GroupsListModel>() {
                    @Override
                    public void onResponse(Call<GroupsListModel> call, Response<GroupsListModel> response) {
                        // Stops the swipe spinner on every response, whether or not it has a body.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response.body() != null) {
                            // A new list for each response, so the page branch passes on only this
                            // page's groups.
                            groupArrayList = new ArrayList<>();
                            // Handles a page fetched after scrolling.
                            if (loading) {
                                if (response.body().getControlsData().getLsv_group().length > 0) {
                                    groupArrayList.clear();
                                    groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                    groupListAdapter.notifyDataSetChanged();
                                    loading = false;
                                    // A page shorter than count ends paging; for example, 4 groups
                                    // with count 10.
                                    if (response.body().getControlsData().getLsv_group().length < count) {
                                        isLastPage = true;
                                    }
                                } else {
                                    isLastPage = true;
                                    loading = false;
                                    groupListAdapter.notifyDataSetChanged();
                                }
                                // The adapter is given isLastPage before it receives the new page.
                                groupListAdapter.isLastPage = isLastPage;
                                groupListAdapter.updateList(groupArrayList);
                            } else {
                                // A first page replaces the adapter outright, dropping any list
                                // shown before.
                                if (response.body().getControlsData().getLsv_group().length > 0) {
                                    groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                    // Built with isLastPage as it stood before the size check
                                    // below, so the adapter gets the value from before this
                                    // response, and the field is updated only afterwards.
                                    groupListAdapter = new GroupListActivity.GroupListAdapter(getActivity(), groupArrayList, isLastPage, count, "groupList");
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    groupListRecyclerview.setAdapter(groupListAdapter);
                                    // Applies the same end-of-list rule as further pages: fewer
                                    // than count (here 10) groups on the first page means there is
                                    // nothing more to fetch.
                                    if (groupArrayList.size() < count) {
                                        isLastPage = true;
                                    }
                                } else {
                                    // An empty first page still installs an adapter on the empty
                                    // list. This replaces any earlier groups and gives the scroll
                                    // listener a non-null adapter.
                                    MyUtility.gimmeToastMessage(getActivity(), "No Groups Available");
                                    groupListAdapter = new GroupListActivity.GroupListAdapter(getContext(), groupArrayList, isLastPage, count, "groupList");
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    groupListRecyclerview.setAdapter(groupListAdapter);

                                }

                            }
                        } else if (response.errorBody() != null) {
                            try
                            {
                                // A 401 sends the same request again with paging unchanged, and
                                // nothing else happens before the retry.
                                if (response.code() == 401) {
                                    callMyGroupsApi();
                                } else {
                                    // Other errors clear loading so that later scrolls can page
                                    // again, and they show the server's error body through
                                    // giveErrorMessage.
                                    loading = false;
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));

                                }
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupsListModel> call, Throwable t) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        // The spinner and shimmer are stopped before this check, so they end even
                        // when the fragment has lost its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // Only a socket timeout, matched on the throwable's text, offers a retry.
                        // loading stays set until a dialog button resolves it.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            //display custom dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("oops,somethimg went wrong!! please retry");
                            builder.setPositiveButton("Yes", mdialog_Retry)
                                    .setNegativeButton("No", mdialog_Retry).show();
                        } else {
                            loading = false;
                            //display toast message
                            Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                // Without a network nothing is sent, and the dialog's buttons either retry or
                // clear loading.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("No Internet!!");
                builder.setMessage("No Internet Connection Available." +
                        "Do you want to try again?")
                        .setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();
            }
        }
    }

    /**
     * Runs from the search button. Empty text reloads the full list, text that fails
     * MyUtility.isMatch gets a Snackbar and no request, and any other text starts a search. Any
     * exception is caught and only printed.
     */
    private void validate() {
        try {
            if (searchEtGroup.getText().toString().isEmpty()) {
                callMyGroupsApi();
            } else {
                if (!MyUtility.isMatch(searchEtGroup.getText().toString())) {
                    Snackbar.make(searchEtGroup, "Group search allows only a-Z 0-9 @ - _ , % / \\ #  ; : ) (  characters", Snackbar.LENGTH_SHORT).show();
                } else {
                    sendSearchGroupRequest();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches groups with the text in the box and shares the paging state with the unfiltered
     * list. Unlike callMyGroupsApi, it shows a blocking progress dialog and leaves the shimmer
     * alone.
     */
    private void sendSearchGroupRequest() {
        if (getActivity() == null) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // The dialog is created and shown only while none is showing. The callbacks
                // below dismiss it and rely on it having been created here before enqueue.
                if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                    mProgressDialog = new ProgressDialog(getActivity());
                    mProgressDialog.setMessage("Please Wait");
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                // A new search starts again from the first page; a scroll page keeps its index.
                if (!loading) {
                    index = 1;
                    isLastPage = false;
                }
                // The text is read again at call time, so a scroll page or a retry uses whatever
                // is in the box at that moment.
                Call<GroupsListModel> call = service.getmyGroupsList("application/json", userId, index, count, searchEtGroup.getText().toString());
                call.enqueue(new Callback<GroupsListModel>() {
                    @Override
                    public void onResponse(Call<GroupsListModel> call, Response<GroupsListModel> response) {
                        // Unlike the unfiltered callback, this one stops the refresh spinner only
                        // here and in onFailure, not on an error response.
                        if (response.body() != null) {
                            mProgressDialog.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);
                            // As in the unfiltered callback, each response gets a new list, and
                            // the page branch passes on only this page.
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
                                    isLastPage = true;
                                    loading = false;
                                    // An empty further page ends paging and shows a toast, whereas
                                    // the unfiltered list stays silent in the same case.
                                    MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage("No Groups Available"));
                                }
                                groupListAdapter.isLastPage = isLastPage;
                                groupListAdapter.updateList(groupArrayList);
                            } else {
                                if (response.body().getControlsData().getLsv_group().length > 0) {
                                    groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                    // A first search page replaces whatever adapter was shown,
                                    // whether it came from the list or from an earlier search.
                                    groupListAdapter = new GroupListActivity.GroupListAdapter(getActivity(), groupArrayList, isLastPage, count, "searchGroup");
                                    groupListRecyclerview.setAdapter(groupListAdapter);
                                    if (groupArrayList.size() < count) {
                                        isLastPage = true;
                                    }
                                } else {
                                    // An empty search result installs an empty adapter, so the
                                    // previous groups disappear from view.
                                    mProgressDialog.dismiss();
                                    groupArrayList = new ArrayList<>();
                                    MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage("No Groups Available"));
                                    groupListAdapter = new GroupListActivity.GroupListAdapter(getActivity(), groupArrayList, isLastPage, count, "searchGroup");
                                    groupListRecyclerview.setAdapter(groupListAdapter);
                                    groupListAdapter.notifyDataSetChanged();
                                }
                            }
                            // Set for every response that has a body, empty results included.
                            isSearchedGroup = true;
                        } else if (response.errorBody() != null) {
                            // The dialog is dismissed before a 401 retry, and the retry opens a
                            // new one because none is showing at that point.
                            mProgressDialog.dismiss();
                            try
                            {
                                if (response.code() == 401) {
                                    sendSearchGroupRequest();
                                } else {
                                    loading = false;
                                    MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                }
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupsListModel> call, Throwable t) {
                        // Dismissed before the activity check, so the blocking dialog closes even
                        // when the fragment has lost its activity.
                        mProgressDialog.dismiss();
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (getActivity() == null) {
                            return;
                        }
                        // Timeouts here use mdialog_Retry_getclass, so Yes repeats the search
                        // rather than loading the unfiltered list.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            //display custom dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("oops,somethimg went wrong!! please retry");
                            builder.setPositiveButton("Yes", mdialog_Retry_getclass)
                                    .setNegativeButton("No", mdialog_Retry_getclass).show();
                        } else {
                            loading = false;
                            //display toast message
                            Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                // The no-network dialog also retries the search, not the unfiltered list.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("No Internet!!");
                builder.setMessage("No Internet Connection Available." +
                        "Do you want to try again?")
                        .setPositiveButton("Yes", mdialog_Retry_getclass).setNegativeButton("No", mdialog_Retry_getclass).show();
            }
        }
    }


    /**
     * Yes repeats the search with whatever text is in the box at that moment. No closes the
     * dialog and clears the loading flag.
     */
    DialogInterface.OnClickListener mdialog_Retry_getclass = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    sendSearchGroupRequest();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    // No button clicked
                    loading = false;
                    dialogInterface.dismiss();
                    break;
            }
        }
    };


    /**
     * Loads only when the fragment was already marked visible and is resumed.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isVisible && isResumed()) {
            callMyGroupsApi();
        }
    }

    /**
     * Stores the hint for onStart and loads when the fragment becomes visible while resumed. Each
     * such change reloads from index 1 unless a page is loading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isResumed() && isVisible) {
            callMyGroupsApi();
        }
    }

    /**
     * Handles the swipe gesture: the colors and spinner are set here, and the callbacks stop the
     * spinner. Paging is reset directly because callMyGroupsApi resets it only when loading is
     * false.
     */
    @Override
    public void onRefresh() {

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        // The reload starts again from the first page.
        index = 1;
        isLastPage = false;
        callMyGroupsApi();

    }
}
