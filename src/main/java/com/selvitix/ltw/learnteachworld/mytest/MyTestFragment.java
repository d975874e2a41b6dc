/*
 * Shows the tests the signed-in user created as a paged list, ten per request, through the
 * Retrofit call built in GetAllTestCreatedList. That call runs on first display, on
 * pull-to-refresh, on a search, on a tap in the search field, on a retry and when the list is
 * scrolled to its last item. Refresh, search and a tap in the field reset index to 1 and
 * isLastPage to false before calling it. The shared loading flag tells the response handler
 * whether to hand a further page to the existing adapter or to build a new adapter from the first
 * page. A timeout or a missing connection opens a dialog whose Yes button sends the request again
 * with the current index and search text.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.MyTestAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.TestCreatedListModel;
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
 * Lists the tests created by the current user, with search, paging and pull-to-refresh.
 */
public class MyTestFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    MyTestAdapter myTestAdapter;
    AutoCompleteTextView searchEdtx;
    ImageView backcreateTest,sendsearchTest,cancelText;
    /**
     * Filled from the stored user data in init and sent with every request, so init must run
     * before any fetch.
     */
    String userId = "";
    /**
     * True only while a next-page request started by scrolling is pending; it blocks a second page
     * request and sends onResponse down its paging branch. A response, an error body, a
     * non-timeout failure or No in a retry dialog sets it back to false.
     */
    private boolean loading = false;
    /**
     * Set once a page comes back shorter than answersCount or empty, after which scrolling to the
     * end starts no more requests until a refresh or search resets it.
     */
    private boolean isLastPage = false;
    /**
     * index is the paging position sent to the server: 1 for the first page, then the adapter's
     * item count for each later page. answersCount is the page size and the threshold for
     * detecting the last page.
     */
    int index = 1, answersCount = 10,sharedType=1;
    boolean fromWhere = false;
    String searchText = "";
    RelativeLayout mainLayout;
    ArrayList<TestCreatedListModel.lsv_test> lsv_tests;
    private ProgressDialog mProgressDialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    FrameLayout createnewTest;
    ShimmerFrameLayout shimmerFrameLayout;
    Dialog progressDialog;

    /**
     * A non-empty selectedTest is put into the search box in init, so the first request is already
     * filtered by it.
     */
    public MyTestFragment(String selectedTest) {
        this.selectedTest = selectedTest;
    }

    public MyTestFragment() {
        this("");
    }

    private Boolean isStarted = false;
    /**
     * Mirrors the last value given to setUserVisibleHint; onStart reads it to decide whether to
     * load.
     */
    private Boolean isVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_test, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        Typeface myTypeFaceMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NotoSans-Bold.ttf");
        Typeface myTypeFaceLite = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NotoSans-Regular.ttf");

        recyclerView = view.findViewById(R.id.test_list_recycler_view);
        searchEdtx = view.findViewById(R.id.search_mytest_rdtx);
        sendsearchTest = view.findViewById(R.id.send_search_tests);
        sendsearchTest.setOnClickListener(this);
        cancelText = view.findViewById(R.id.clear_search_tests);
        cancelText.setOnClickListener(this);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_layout_mytest);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        if(!selectedTest.isEmpty()){
            searchEdtx.setText(selectedTest);
        }
        searchEdtx.setOnClickListener(this);
        // This replaces the click listener set on the line above, because a View keeps a single
        // click listener; a tap in the field reruns the search from the first page with the
        // current text.
        searchEdtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchEdtx.setCursorVisible(true);
                index = 1;
                isLastPage = false;
                GetAllTestCreatedList();
            }
        });
        cancelText.setVisibility(View.INVISIBLE);

        searchEdtx.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }

        });
        searchEdtx.setOnEditorActionListener(this);
        searchEdtx.setThreshold(0);

        searchEdtx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field holds text, so clearing it through
                // that icon hides the icon again.
                if (searchEdtx.getText().toString().length() > 0) {
                    cancelText.setVisibility(View.VISIBLE);
                } else {
                    cancelText.setVisibility(View.GONE);
                }
            }
        });
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int lastvisibleitemposition = mLayoutManager.findLastVisibleItemPosition();

                // Load the next page once the last item is visible
                if (myTestAdapter == null || lastvisibleitemposition != myTestAdapter.getItemCount() - 1) {

                } else if (!loading && !isLastPage) {
                    loading = true;
                    // After a first page of 10 rows the next request is sent with index 10;
                    // loading is set first so further scroll events cannot send the same request
                    // twice.
                    index = myTestAdapter.getItemCount();
                    GetAllTestCreatedList();
                }
            }

        });
        // Loads at once when the fragment is already visible as its view is built; otherwise
        // onStart or setUserVisibleHint starts the load.
        if (getUserVisibleHint()) {
            GetAllTestCreatedList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Loads on start only if the fragment was marked visible and is resumed.
        if (isVisible && isResumed()) {
            GetAllTestCreatedList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;

        // A page becoming visible after the fragment is resumed reloads with the current index and
        // search text.
        if (isResumed() && isVisible) {
            GetAllTestCreatedList();
        }
    }

    /**
     * Sends one request for the page at index, filtered by the search text, and applies the result
     * asynchronously in the callback. It returns quietly when the fragment has no activity.
     */
    private void GetAllTestCreatedList() {
        if (getActivity() == null) {
            return;
        }
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no connectivity service, no request is sent and no dialog is shown.
        if (conMgr != null) {
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {

                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                // Text made only of spaces is trimmed to an empty string, so it is sent like an
                // empty search.
                if (searchEdtx.getText().toString().isEmpty()) {
                    searchText = "";
                } else {
                    searchText = searchEdtx.getText().toString().trim();
                }
                retrofit2.Call<TestCreatedListModel> gettestlist = service.getMyTestCreatedByYou("application/json", userId, index, answersCount, searchText);
                gettestlist.enqueue(new Callback<TestCreatedListModel>() {
                    @Override
                    public void onResponse(Call<TestCreatedListModel> call, Response<TestCreatedListModel> response) {
                        // Stops the pull-to-refresh spinner whether or not the body holds data.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response.body() != null) {
                            // A new list is made for every response, so in the paging branch it
                            // holds only the rows of the page just received, and that is what
                            // updateList gets.
                            lsv_tests = new ArrayList<>();
                            if (loading) {
                                if (response.body().getControlsData().getLsv_test().length > 0) {
                                    lsv_tests.clear();
                                    lsv_tests.addAll(Arrays.asList(response.body().getControlsData().getLsv_test()));
                                    myTestAdapter.notifyDataSetChanged();
                                    loading = false;
                                    // A page of 7 rows is shorter than the page size of 10, so it
                                    // is treated as the last one.
                                    if (response.body().getControlsData().getLsv_test().length < answersCount) {
                                        isLastPage = true;
                                    }
                                } else {
                                    isLastPage = true;
                                    loading = false;
                                    myTestAdapter.notifyDataSetChanged();
                                }
                                // MyTestAdapter.isLastPage is static, so this value is shared by
                                // every instance of the adapter.
                                MyTestAdapter.isLastPage = isLastPage;
                                myTestAdapter.updateList(lsv_tests);

                            } else {
                                if (response.body().getControlsData().getLsv_test().length > 0) {
                                    lsv_tests.addAll(Arrays.asList(response.body().getControlsData().getLsv_test()));

                                    // For a first page, refresh or search, a new adapter built
                                    // from this page replaces whatever the list showed, and the
                                    // shimmer placeholder is removed.
                                    myTestAdapter = new MyTestAdapter(getContext(), lsv_tests, isLastPage
                                            , answersCount, "MyTest");
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    recyclerView.setAdapter(myTestAdapter);
                                    if (lsv_tests.size() < answersCount) {
                                        isLastPage = true;

                                    }
                                } else {
                                    // An empty result still installs an empty adapter, so rows
                                    // from an earlier search disappear before the "No Tests" toast
                                    // appears.
                                    myTestAdapter = new MyTestAdapter(getActivity(), lsv_tests, isLastPage
                                            , answersCount, "MyTest");
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    recyclerView.setAdapter(myTestAdapter);
                                    MyUtility.gimmeToastMessage(getActivity(), "No Tests");
                                }
                            }

                        } else if (response.errorBody() != null) {
                            // Clears the paging flag so that scrolling can request the page again.
                            loading = false;
                            try {
                                MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TestCreatedListModel> call, Throwable t) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A socket timeout offers to re-send with the same index and search text.
                        // Other failures show the throwable's text.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            // loading is left as it is here, so Yes repeats a page request in
                            // paging mode, while No clears it through mdialog_Retry.
                            if (getActivity() != null) {
                                new AlertDialog.Builder(getActivity())
                                        .setMessage("The request timed out. Do you want to try again?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", mdialog_Retry)
                                        .setNegativeButton("No", mdialog_Retry)
                                        .show();
                            }
                        } else {
                            // Other failures end paging mode at once and show the throwable's
                            // text.
                            loading = false;
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            } else {
                // With no connection the dialog uses the same retry listener; loading keeps its
                // value until No is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("No Internet!!")
                        .setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton
                        ("Yes", mdialog_Retry)
                        .setNegativeButton("No", mdialog_Retry)
                        .show();

            }
        }
    }

    /**
     * Shared by the timeout dialog and the no-connection dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Retry loading when the user asks to try again
                case DialogInterface.BUTTON_POSITIVE:
                    // Retries with the index and search text already in the fields, so a failed
                    // next page is asked for again rather than the first page.
                    GetAllTestCreatedList();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    // Declining a retry ends paging mode so that a later scroll can try again.
                    loading = false;
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_search_tests:
                // Only empties the field, which hides the clear icon; the list is not reloaded.
                searchEdtx.setText("");
                break;

            case R.id.send_search_tests:
                // An empty search is refused with a toast instead of loading every test.
                if (searchEdtx.getText().toString().isEmpty()) {
                    MyUtility.gimmeToastMessage(getActivity(), "Please search test ");
                } else {
                    index = 1;
                    isLastPage = false;
                    GetAllTestCreatedList();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        mSwipeRefreshLayout.setRefreshing(true);
        // A refresh always starts from the first page with the text currently in the search field.
        index = 1;
        isLastPage = false;
        GetAllTestCreatedList();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions unconsumed, so the default handling of the
        // keyboard action runs.
        return false;
    }
    private String selectedTest;
}
