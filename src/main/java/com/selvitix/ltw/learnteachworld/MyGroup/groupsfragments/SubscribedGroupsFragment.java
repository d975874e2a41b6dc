/*
 * Shows the signed-in user's subscribed groups in a paged RecyclerView, with pull-to-refresh, a
 * search box and retry dialogs. callSubscribedGroupsApi and sendSearchGroupRequest call the same
 * endpoint and differ only in the search text they send. Both share the index, count, loading and
 * isLastPage fields that drive paging. The scroll listener sets loading and the next offset before
 * calling either method, which makes it keep that offset and feed the existing adapter instead of
 * building a new one. Loads start from view creation, visibility changes, onStart, refresh, the
 * search button, clearing the search box and the retry dialogs.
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

public class SubscribedGroupsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView groupListRecyclerview;
    AutoCompleteTextView searchEtGroup;
    ImageView sendSearchGroup,imgClear;
    /**
     * Created on the first search request and reused after that; it is not cancelable, so it stays
     * up until a response or failure callback dismisses it.
     */
    private ProgressDialog mProgressDialog;
    ArrayList<GroupsListModel.lsv_group> groupArrayList;
    /**
     * Stays null until the first successful response builds it, which is why the scroll listener
     * checks for null before paging.
     */
    GroupListActivity.GroupListAdapter groupListAdapter;
    /**
     * Placeholder animation shown from view creation until the first full-list response or failure
     * hides it; search requests use the progress dialog instead.
     */
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Public and static, so every instance shares this flag and other classes can read it; within
     * this class it is only ever set to true, after a search response with a body.
     */
    public  static boolean isSearchedGroup;
    private Boolean isStarted = false;
    private Boolean isVisible = false;
    private String userId;
    /**
     * Offset sent to the endpoint. It is 1 for a fresh load; otherwise it is the adapter's item
     * count when the list is scrolled to its end, for example 10 after a first page of 10 rows.
     */
    int index=1;
    /**
     * Page size sent with every request, and also the threshold for paging: a page with fewer rows
     * than this marks the last page.
     */
    int count=10;
    /**
     * True from a scroll-triggered request until its response. It blocks further scroll requests
     * and tells both request methods to keep the current offset and to treat the reply as a next
     * page rather than a fresh list.
     */
    private boolean loading =false;
    /**
     * Once true, the scroll listener stops asking for more pages; a fresh load resets it to false.
     */
    private boolean isLastPage=false;
    private String TAG = GroupListActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

      View v=inflater.inflate(R.layout.activity_my_groups_fragment, container, false);
        mSwipeRefreshLayout = v.findViewById(R.id.swiperefresh);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            shimmerFrameLayout = v.findViewById(R.id.shimmer_layout_subscribed_available);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmer();
            imgClear = v.findViewById(R.id.clear_text_group);
            groupListRecyclerview = (RecyclerView)v.findViewById(R.id.recyclerview_groups);
            sendSearchGroup = (ImageView) v.findViewById(R.id.send_search_groups);
            searchEtGroup = v.findViewById(R.id.search_mygroup_rdtx);
            // The user id is read once here and sent with every request this fragment makes.
            userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();
            final LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getActivity());
            groupListRecyclerview.setLayoutManager(linearLayoutManager);
            groupListRecyclerview.setHasFixedSize(true);
            imgClear.setVisibility(View.INVISIBLE);
            // Only toggles the clear icon: it is visible while the box has text and gone when the
            // box is empty.
            searchEtGroup.addTextChangedListener(new TextWatcher(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){
                    if(searchEtGroup.length() > 0) {
                        imgClear.setVisibility(View.VISIBLE);
                    }
                    else {
                        imgClear.setVisibility(View.GONE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            imgClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the box also fires the second text watcher, so tapping the clear
                    // icon reloads the full list as well.
                    searchEtGroup.setText("");
                    imgClear.setVisibility(View.INVISIBLE);
                }
            });
            sendSearchGroup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Goes through validate, so an empty box reloads the full list and text that
                    // fails the pattern check never reaches the server.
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
                    // Fires for every edit that leaves the box empty, whether by deleting the last
                    // character or by the clear icon. Because loading is normally false at this
                    // point, the reload starts again from page 1.
                    if (searchEtGroup.getText().toString().length() == 0) {
                       callSubscribedGroupsApi();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }



            });
            // Paging is checked only when the scroll state changes, not on every scrolled pixel.
            groupListRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    int lastVisibleItemPosition =linearLayoutManager.findLastVisibleItemPosition();


                    // Asks for more only when the last row is on screen, no request is in flight
                    // and the last page has not been reached. loading is set first so that
                    // repeated state changes cannot queue a second call.
                    if(groupListAdapter!=null && lastVisibleItemPosition==groupListAdapter.getItemCount()-1 && !loading && !isLastPage  ){
                        loading=true;
                        // The next offset is the number of rows already shown: after one page of
                        // 10 rows, index becomes 10.
                        index = groupListAdapter.getItemCount();
                        // The next page follows whichever list is on screen: the plain list when
                        // the box is empty, otherwise the search results for the current text.
                        if (searchEtGroup.getText().toString().isEmpty()) {
                            callSubscribedGroupsApi();
                        } else {
                            sendSearchGroupRequest();
                        }
                    }
                }
            });
            // Loads at once only when the fragment is already marked visible; otherwise
            // setUserVisibleHint or onStart triggers the first load.
            if (getUserVisibleHint()) {
                callSubscribedGroupsApi();
            }
            return v;
        }
        //call GroupsList API

    private void callSubscribedGroupsApi()
    {
        // A plain call, such as refresh or clearing the box, restarts at offset 1. A
        // scroll-triggered call arrives with loading true and keeps the offset the listener set.
        if (!loading) {
            index = 1;
            isLastPage = false;
        }
        // With no attached activity there is no context for the connectivity check or dialogs, so
        // nothing is requested and no message appears.
        if (getActivity() != null) { ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager!= null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                // The empty last argument is the search text; sendSearchGroupRequest passes the
                // box's contents in that position.
                Call<GroupsListModel> call = service.getsubscribedGroupList("application/json", userId,index,count,"");
                call.enqueue(new Callback<GroupsListModel>() {
                    @Override
                    public void onResponse(Call<GroupsListModel> call, Response<GroupsListModel> response) {
                        // The refresh spinner is stopped first, so it ends even when the fragment
                        // has detached by the time the response arrives.
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A detached fragment cannot build an adapter or show a toast, so only the
                        // paging lock is released before returning.
                        if (getActivity() == null) {
                            loading = false;
                            return;
                        }
                        if (response.body() != null) {
                            // A new list is made for every response, so it only ever holds the
                            // rows of this one page.
                            groupArrayList = new ArrayList<>();
                            // The next-page branch works on the adapter that already exists and
                            // passes it just this page's rows through updateList.
                            if (loading) {
                                if (response.body().getControlsData().getLsv_group().length > 0) {
                                    groupArrayList.clear();
                                    groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                    groupListAdapter.notifyDataSetChanged();
                                    loading = false;
                                    // A short page ends paging: asking at offset 10 for 10 rows
                                    // and getting 4 back sets isLastPage, so further scrolling
                                    // requests nothing.
                                    if (response.body().getControlsData().getLsv_group().length < count) {
                                        isLastPage = true;
                                    }
                                } else {
                                    // An empty next page also ends paging and releases the lock
                                    // without changing the adapter's rows.
                                    isLastPage = true;
                                    loading = false;
                                    groupListAdapter.notifyDataSetChanged();
                                }
                                // The adapter receives the current last-page state before it gets
                                // the new rows.
                                groupListAdapter.isLastPage = isLastPage;
                                groupListAdapter.updateList(groupArrayList);
                            } else {
                                // A fresh load replaces the adapter entirely, so rows left over
                                // from an earlier list or search are dropped.
                                if (response.body().getControlsData().getLsv_group().length > 0) {
                                    groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                    groupListAdapter = new GroupListActivity.GroupListAdapter(getActivity(), groupArrayList,isLastPage,count,"groupList");

                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    groupListRecyclerview.setAdapter(groupListAdapter);
                                    // The adapter was built with isLastPage as it stood before
                                    // this check, so only later scroll checks see the new value.
                                    if (groupArrayList.size() < count) {
                                        isLastPage = true;
                                    }
                                } else {
                                    // With no rows, an empty adapter is still installed, so an
                                    // empty list replaces whatever was shown before.
                                    MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage("No Groups Available"));

                                    groupListAdapter = new GroupListActivity.GroupListAdapter(getActivity(), groupArrayList,isLastPage,count,"groupList");
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    groupListRecyclerview.setAdapter(groupListAdapter);

                                }

                            }
                        } else {
                            if (response.errorBody() != null) {
                                {
                                    try {
                                        // A 401 response sends the same request again at once with
                                        // unchanged paging state and leaves the shimmer running.
                                        if (response.code() == 401) {
                                            callSubscribedGroupsApi();
                                        } else {
                                            loading = false;
                                            shimmerFrameLayout.stopShimmer();
                                            shimmerFrameLayout.setVisibility(View.GONE);
                                            // Any other error code releases the paging lock, hides
                                            // the shimmer and shows the server's error body as a
                                            // toast. Reading the body can throw IOException, which
                                            // is caught below.
                                            MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupsListModel> call, Throwable t) {
                        // Spinner, lock and shimmer are reset before the detachment check, so this
                        // state is left consistent even when no message can be shown.
                        mSwipeRefreshLayout.setRefreshing(false);
                        loading = false;
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        if (getActivity() == null) {
                            return;
                        }
                        // A timeout is recognised by matching the throwable's text. It offers a
                        // retry dialog, while every other failure only shows that text in a toast.
                        if(t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("oops,somethimg went wrong!! please retry");
                            // Both buttons share one listener, which tells them apart by the
                            // button id it receives.
                            builder.setPositiveButton("Yes", mdialog_Retry)
                                    .setNegativeButton("No", mdialog_Retry).show();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                // When there is no connected network the request is never sent; the same retry
                // listener runs callSubscribedGroupsApi again if the user picks Yes.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("No Internet!!");
                builder.setMessage("No Internet Connection Available."+ "Do you want to try again?")
                        .setPositiveButton("Yes", mdialog_Retry)
                        .setNegativeButton("No", mdialog_Retry).show();
            }
        }
        }
    }

    /**
     * Routes the search button: an empty box reloads the full list, text that MyUtility.isMatch
     * rejects shows a snackbar listing the allowed characters, and anything else is sent as a
     * search.
     */
    private void validate() {
        try {
            if(searchEtGroup.getText().toString().isEmpty()){
                callSubscribedGroupsApi();
            }
            else {

                if (!MyUtility.isMatch(searchEtGroup.getText().toString())) {
                    Snackbar snackbar = Snackbar
                            .make(searchEtGroup, "Group search allows only a-Z 0-9 @ - _ , % / \\ #  ; : ) (  characters", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    sendSearchGroupRequest();
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();

        }

    }
    //send SearchGroup Request
    private void sendSearchGroupRequest()
    {
        // As with the full list, only a scroll-triggered call keeps its offset; a new search from
        // the button always starts at offset 1.
        if (!loading) {
            index = 1;
            isLastPage = false;
        }
        if (getActivity() != null) { ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager!= null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    // Unlike the full-list path, a search blocks the screen with a progress dialog
                    // rather than the shimmer.
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                    }
                    mProgressDialog.show();
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The current box text is read again on every call, so next pages and retries
                    // use whatever the box holds at that moment.
                    Call<GroupsListModel> call = service.getsubscribedGroupList("application/json", userId, index, count, searchEtGroup.getText().toString());
                    call.enqueue(new Callback<GroupsListModel>() {
                        @Override
                        public void onResponse(Call<GroupsListModel> call, Response<GroupsListModel> response) {
                            if (response.body() != null) {
                                mProgressDialog.dismiss();
                                groupArrayList = new ArrayList<>();
                                // Next page of the same search: this is the same pattern as the
                                // full-list path, except that an empty page also shows a toast.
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
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage("No Groups Available"));
                                    }
                                    groupListAdapter.isLastPage = isLastPage;
                                    groupListAdapter.updateList(groupArrayList);
                                } else {
                                    // A fresh search with results replaces the adapter, so the
                                    // earlier list disappears even if the user was scrolled down
                                    // it.
                                    if (response.body().getControlsData().getLsv_group().length > 0) {
                                        groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                        groupListAdapter = new GroupListActivity.GroupListAdapter(getActivity(), groupArrayList,isLastPage,count,"groupList");
                                        groupListRecyclerview.setAdapter(groupListAdapter);

                                        if (groupArrayList.size() < count) {
                                            isLastPage = true;
                                        }
                                    }
                                    else {mProgressDialog.dismiss();
                                        groupArrayList = new ArrayList<>();

                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage("No Groups Available"));

                                            groupListAdapter = new GroupListActivity.GroupListAdapter(getActivity(), groupArrayList,isLastPage,count,"groupList");
                                         groupListRecyclerview.setAdapter(groupListAdapter);

                                        groupListAdapter.notifyDataSetChanged();
                                        }
                                }
                                isSearchedGroup = true;
                            } else {
                                if (response.errorBody() != null) {
                                    {  mProgressDialog.dismiss();
                                        try {
                                            // A 401 resends the search with unchanged state; the
                                            // progress dialog was already dismissed above and is
                                            // shown again by the new call.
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
                            }
                        }

                        @Override
                        public void onFailure(Call<GroupsListModel> call, Throwable t) {
                              // The dialog is dismissed and the lock released before the
                              // detachment check, so neither stays stuck after a failure.
                              mProgressDialog.dismiss();
                              loading = false;
                              if (getActivity() == null) {
                                  return;
                              }

                            // The timeout check matches the throwable's text, as in the full-list
                            // path, but here the retry listener runs the search again instead of
                            // the full list.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_getclass)
                                        .setNegativeButton("No", mdialog_Retry_getclass).show();
                            } else {
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    // When offline, nothing is sent; choosing Yes runs sendSearchGroupRequest
                    // again with the same box text.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available." + "Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_getclass)
                            .setNegativeButton("No", mdialog_Retry_getclass).show();
                }
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // This fetches only when the fragment is both marked visible and already resumed.
        if (isVisible && isResumed()) {
            callSubscribedGroupsApi();
        }
    }
    /**
     * Stores the visibility hint and fetches as soon as the fragment is both visible and resumed,
     * so each such visibility change reloads from page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isVisible = isVisibleToUser;
        if (isResumed() && isVisible) {
            callSubscribedGroupsApi();

        }
    }

    @Override
    public void onRefresh() {
        // The spinner colours are set again on every refresh; the reload then starts from page 1
        // unless a scroll request is in flight, in which case it keeps that request's offset.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        callSubscribedGroupsApi();
    }
    //retrycallsubscribedgroupsapi clickevent
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {

        // Yes retries the full-list request, and No only closes the dialog.
        public void onClick(DialogInterface dialog, int which) {

            // Any other button id, such as a neutral button, falls through and does nothing.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:

                    callSubscribedGroupsApi();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }
        }
    };
    // retry search groups request click event
    DialogInterface.OnClickListener mdialog_Retry_getclass = new DialogInterface.OnClickListener() {
        // Yes retries the search with the current box text, and No only closes the dialog.
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    sendSearchGroupRequest();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }
        }
    };

}
