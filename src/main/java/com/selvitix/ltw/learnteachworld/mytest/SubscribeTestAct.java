/*
 * Shows the user's subscribed tests as a paged, searchable list in a fragment, loaded from the
 * server with Retrofit. Every load goes through GetAllTestCreatedList, which sends userId, index,
 * answersCount and the trimmed search text. Loads start from first display, a visibility change, a
 * search, pull-to-refresh or scrolling to the bottom. The fields index, loading and isLastPage are
 * shared paging state. The search, refresh and visibility handlers reset index to 1 and clear
 * isLastPage, while the scroll listener sets loading and moves index forward, and the response
 * callback reads loading to choose between building a new MyTestAdapter and updating the existing
 * one.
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

public class SubscribeTestAct extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener {
    Dialog progressDialog;
    ArrayList<TestCreatedListModel.lsv_test> lsv_tests;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    FrameLayout createnewTest;
    RecyclerView recyclerView;
    AutoCompleteTextView searchEdtx;

    ImageView backcreateTest, sendsearchTest;

    private ProgressDialog mProgressDialog;
    String userId = "";
    MyTestAdapter myTestAdapter;
    /**
     * Set only by the scroll listener when a further page is requested. While true, the response
     * is handled as a next page and passed to updateList instead of building a new adapter.
     */
    private boolean loading = false;
    /**
     * Becomes true when a page comes back empty or with fewer than answersCount items, and then
     * blocks scroll-triggered loads until a handler resets it.
     */
    private boolean isLastPage = false;
    /**
     * Start position sent to the server: 1 for the first page, and the adapter's item count for
     * later pages.
     */
    int index = 1;
    /**
     * Page size sent with each request and also the threshold for deciding that the last page has
     * arrived.
     */
    int answersCount = 10;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ShimmerFrameLayout shimmerFrameLayout;
    ImageView cancelText;
    RelativeLayout mainLayout;
    int sharedType = 1;
    boolean fromWhere = false;
    String searchText = "";

    public SubscribeTestAct() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_my_test, container, false);
        init(view);
        return view;
    }



    /**
     * Binds views and listeners, reads userId, and starts a load only if the fragment is already
     * visible to the user.
     */
    private void init(View view) {

        Typeface.createFromAsset(getActivity().getAssets(), "fonts/NotoSans-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/NotoSans-Regular.ttf");

        recyclerView=view.findViewById(R.id.test_list_recycler_view);
        searchEdtx=view.findViewById(R.id.search_mytest_rdtx);
        sendsearchTest=view.findViewById(R.id.send_search_tests);
        cancelText=view.findViewById(R.id.clear_search_tests);
        cancelText.setOnClickListener(this);

        sendsearchTest.setOnClickListener(this);
        searchEdtx.setOnClickListener(this);
        // A view keeps one click listener, so this replaces the fragment-level one set on the line
        // above. A tap on the search field reloads from the first page with whatever text it
        // holds.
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
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //Pull to refersh
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //For shimmer
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_layout_subscribed_available_test);

        // The shimmer placeholder stays visible until a fresh-load response installs an adapter.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        //textchnage listener
        searchEdtx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field holds text.
                if (searchEdtx.getText().toString().length() > 0) {
                    cancelText.setVisibility(View.VISIBLE);

                } else {
                    cancelText.setVisibility(View.GONE);
                }


            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // userId comes from the user data stored in shared preferences, is read once here and is
        // sent with every request.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();



        // Load the next page once the last item is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (myTestAdapter != null) {
                    if (lastVisibleItem == myTestAdapter.getItemCount() - 1) {
                        // The loading flag stops repeated scroll events at the bottom from sending
                        // overlapping page requests. It stays set until a page response or error arrives.
                        if (!loading && !isLastPage) {
                            loading = true;
                            // The next request starts at the current item count, so if the adapter
                            // reports 10 items after a full first page, index becomes 10.
                            index = myTestAdapter.getItemCount();
                            GetAllTestCreatedList();
                        }
                    }
                }
            }
        });


        // Loads at once only when the fragment is already visible; otherwise setUserVisibleHint
        // starts the load once it becomes visible while resumed.
        if (getUserVisibleHint()) {
            GetAllTestCreatedList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isVisible && isResumed())
            GetAllTestCreatedList();
    }

    /**
     * isVisible holds the latest visibility hint so onStart can check it.
     */
    private Boolean isStarted = false, isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isVisible = isVisibleToUser;
        // Each time the fragment becomes visible while resumed, paging state is reset, including
        // loading, so a fresh first page replaces the list shown.
        if (isResumed() && isVisible) {
            index = 1;
            isLastPage = false;
            loading = false;
            GetAllTestCreatedList();
        }
    }

    /**
     * Checks for a connected network and then sends one page request, or shows a retry dialog when
     * there is none. It does nothing while the fragment has no activity.
     */
    private void GetAllTestCreatedList() {

        if (getActivity() != null) {
            ConnectivityManager conMgr = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {

                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // Whitespace-only text, for example three spaces, trims to an empty search,
                    // the same as an empty field.
                    if (searchEdtx.getText().toString().isEmpty() ){
                        searchText="";
                    }else {
                        searchText=searchEdtx.getText().toString().trim();
                    }
                    Call<TestCreatedListModel> call = service.getSubScribeByYou("application/json", userId, index, answersCount, searchText);

                    call.enqueue(new Callback<TestCreatedListModel>() {
                        @Override
                        public void onResponse(Call<TestCreatedListModel> call, Response<TestCreatedListModel> response) {

                            // The refresh spinner is stopped on every response, whether it
                            // succeeds or fails.
                            mSwipeRefreshLayout.setRefreshing(false);

                            if (response.body() != null) {
                                // A new list is built for each response, so in the paging branch
                                // the adapter receives a list holding only the newest page.
                                lsv_tests = new ArrayList<>();

                                if (loading) {

                                    if (response.body().getControlsData().getLsv_test().length > 0) {
                                        lsv_tests.clear();
                                        lsv_tests.addAll(Arrays.asList(response.body().getControlsData().getLsv_test()));
                                        myTestAdapter.notifyDataSetChanged();
                                        loading = false;
                                        // A short page, for example 7 items against answersCount
                                        // 10, marks the end so scrolling stops requesting more.
                                        if (response.body().getControlsData().getLsv_test().length < answersCount)
                                            isLastPage = true;

                                    } else {
                                        isLastPage = true;
                                        loading = false;
                                        myTestAdapter.notifyDataSetChanged();
                                    }
                                    // The adapter's isLastPage is a static field, so this value is
                                    // shared by every MyTestAdapter instance.
                                    MyTestAdapter.isLastPage = isLastPage;
                                    myTestAdapter.updateList(lsv_tests);
                                } else {
                                    // Fresh-load branch (first display, search, refresh or
                                    // visibility change): the list is rebuilt with a new adapter.
                                    if (response.body().getControlsData().getLsv_test().length > 0) {

                                        lsv_tests.addAll(Arrays.asList(response.body().getControlsData().getLsv_test()));
                                        // The size check runs before the adapter is built so the
                                        // flag can be passed to its constructor.
                                        if (lsv_tests.size() < answersCount)
                                            isLastPage = true;
                                        myTestAdapter = new MyTestAdapter(getContext(), lsv_tests, isLastPage, answersCount, "Test Attended");
                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                        recyclerView.setAdapter(myTestAdapter);

                                    } else {
                                        // An empty result still installs an adapter with the empty
                                        // list, which clears any earlier rows, and then tells the
                                        // user there are no tests.
                                        myTestAdapter = new MyTestAdapter(getActivity(), lsv_tests, isLastPage, answersCount, "Test Attended");
                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                        recyclerView.setAdapter(myTestAdapter);
                                        MyUtility.gimmeToastMessage(getActivity(), "No Tests");
                                    }

                                }
                            } else if (response.errorBody() != null) {
                                try {
                                    // A 401 sends the same request again at once, with index,
                                    // search text and loading unchanged.
                                    if (response.code() == 401) {

                                        GetAllTestCreatedList();
                                    } else {
                                        loading = false;
                                        // Clearing loading lets a later scroll try again. Reading
                                        // the error body as a string can throw IOException, which
                                        // is caught below.
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<TestCreatedListModel> call, Throwable t) {

                            mSwipeRefreshLayout.setRefreshing(false);

                            // Timeouts are recognised from the throwable's text and retried at
                            // once with the same parameters. Other failures clear loading and show
                            // that text in a toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                GetAllTestCreatedList();
                            } else {
                                loading = false;
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {

                    // With no connected network nothing is requested. "Yes" runs the load again
                    // through mdialog_Retry, and "No" clears the loading flag and dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry)
                            .setNegativeButton("No", mdialog_Retry)
                            .show();

                }
            }
        }


    }

    /**
     * Shared by both dialog buttons, which are told apart by the which argument.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // A retry keeps the current index, search text and flags.
                    GetAllTestCreatedList();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    loading = false;
                    dialog.dismiss();
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {

        // Only the send and clear icons reach here, because the search field's click listener is
        // replaced in init.
        switch (v.getId()) {
            case R.id.send_search_tests:
                // An empty field is rejected here, but a spaces-only entry passes and is trimmed
                // to an empty search in GetAllTestCreatedList.
                if (searchEdtx.getText().toString().isEmpty()) {
                    MyUtility.gimmeToastMessage(getActivity(), "Please search test ");
                } else {
                    index = 1;
                    isLastPage = false;
                    GetAllTestCreatedList();
                }
                break;
            case R.id.clear_search_tests:
                // Clearing the text hides the clear icon through the text watcher, but it does not
                // reload the list.
                searchEdtx.setText("");
                break;


        }

    }
    @Override
    public void onRefresh() {
        // Shows the spinner and resets all paging flags so the list is rebuilt from the first
        // page; the response or failure callback stops the spinner.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        index = 1;
        isLastPage = false;
        loading = false;
        GetAllTestCreatedList();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions to default handling, and no request is sent from
        // here.
        return false;
    }
}
