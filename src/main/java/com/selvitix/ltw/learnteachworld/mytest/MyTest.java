/*
 * Shows the signed-in user's tests in a paged RecyclerView, loaded from the server through the
 * Retrofit GetDataService call getAllTestWithSearchText. onResume, pull-to-refresh and the
 * public/private switch reset the paging fields and call GetAllTestCreatedList for the first page.
 * The scroll listener then requests further pages while the loading and isLastPage flags allow it.
 * The search button instead goes through sendRequestToServer, which replaces the list with a
 * single unpaged result set. Both request paths share the progress dialog, the adapter, the list
 * and the paging fields, and the floating button opens CreateTest.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.MyTestAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.TestCreatedListModel;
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

/**
 * Acts as the click listener for the back, search and floating buttons and as the refresh listener
 * for the swipe layout, so onClick tells the views apart by their id.
 */
public class MyTest extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    RelativeLayout mainLayout;
    ImageView sendsearchTest, backcreateTest, imgClear;
    TextView tv_mytest_title;
    AutoCompleteTextView searchEdtx;
    SwitchCompat sharedTypeMyTest;
    Dialog progressDialog;
    MyTestAdapter myTestAdapter;
    String userId = "";
    /**
     * True while a next-page request started by the scroll listener is in flight. It blocks
     * duplicate page requests and tells the response handler to treat the result as an extra page
     * rather than a first load.
     */
    private boolean loading = false;
    /**
     * Set once a page comes back shorter than answersCount or empty; the scroll listener stops
     * asking for pages while it is true.
     */
    private boolean isLastPage = false;
    /**
     * Offset sent to the server: 1 for a first load, and the adapter's item count when a later
     * page is requested, so after a first page of 10 items the next request sends 10.
     */
    int index = 1;
    /**
     * Page size sent with every request; a page with fewer items than this marks the end of the
     * list.
     */
    int answersCount = 10;
    boolean sharedTypeBoolean = false;
    /**
     * Sent to the server as the list type: the switch sets 2 with the label Private and 1 with the
     * label Public.
     */
    int sharedType = 1;
    boolean fromWhere = false;
    String searchText = "";
    MovableFloatingActionButton fab;
    SwipeRefreshLayout mSwipeRefreshLayout;
    FrameLayout createnewTest;
    ArrayList<TestCreatedListModel.lsv_test> lsv_tests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);

        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, including coming back from CreateTest, reloads from the
        // first page, so the paging state is reset before the request.
        index = 1;
        loading = false;
        isLastPage = false;
        // Without a connection only a snackbar is shown, and the list keeps whatever it last held.
        if (MyUtility.isNetworkAvailable(MyTest.this))
            GetAllTestCreatedList(sharedTypeBoolean);
        else
            MyUtility.gimmeSnackBarWithAction(mainLayout,getString(R.string.no_internet));
    }

    //get search value to get all tests
    private void GetAllTestCreatedList(boolean shartedTypeMyTest) {
        // Dismisses any loader still showing before creating a new one, so progressDialog refers
        // to the dialog that the callbacks below will close.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = MyUtility.showLoader(MyTest.this);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // Whatever is in the search box also filters these paged loads, so a search stays applied
        // across refresh, switch changes and scrolling until the box is cleared.
        if (searchEdtx.getText().toString().isEmpty())
            searchText = "";
        else
            searchText = searchEdtx.getText().toString().trim();
        // The boolean argument chooses between two identical calls; the list returned depends on
        // sharedType, index, answersCount and searchText.
        Call<TestCreatedListModel> call = (shartedTypeMyTest) ?
                service.getAllTestWithSearchText("application/json", userId, sharedType, index, answersCount, searchText) :
                service.getAllTestWithSearchText("application/json", userId, sharedType, index, answersCount, searchText);
        call.enqueue(new retrofit2.Callback<TestCreatedListModel>() {
            @Override
            public void onResponse(Call<TestCreatedListModel> call, Response<TestCreatedListModel> response) {
                // Stops the pull-to-refresh spinner once a response arrives, whatever it holds.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response.body() != null) {
                    progressDialog.dismiss();
                    // A fresh list is made for every response; in the paging branch it holds only
                    // the newly returned page.
                    lsv_tests = new ArrayList<>();
                    // A scroll-triggered page: the adapter already exists, so the page is handed
                    // to it instead of building a new adapter.
                    if (loading) {
                        if (response.body().getControlsData().getLsv_test().length > 0) {
                            lsv_tests.clear();
                            lsv_tests.addAll(Arrays.asList(response.body().getControlsData().getLsv_test()));
                            myTestAdapter.notifyDataSetChanged();
                            loading = false;
                            // For example, 7 items against a page size of 10 means nothing more
                            // follows, so scrolling stops requesting.
                            if (response.body().getControlsData().getLsv_test().length < answersCount)
                                isLastPage = true;
                        } else {
                            isLastPage = true;
                            loading = false;
                            myTestAdapter.notifyDataSetChanged();
                        }
                        // The adapter receives the end-of-list state through a static field,
                        // shared by every MyTestAdapter instance, and receives the page itself
                        // through updateList.
                        MyTestAdapter.isLastPage = isLastPage;
                        myTestAdapter.updateList(lsv_tests);
                    } else {
                        // First-load branch: a new adapter is built on the returned list and
                        // attached, replacing whatever the RecyclerView showed before.
                        progressDialog.dismiss();
                        if (response.body().getControlsData().getLsv_test().length > 0) {
                            lsv_tests.addAll(Arrays.asList(response.body().getControlsData().getLsv_test()));
                            myTestAdapter = new MyTestAdapter(MyTest.this, lsv_tests, isLastPage, answersCount, "MyTest");
                            recyclerView.setAdapter(myTestAdapter);
                            if (lsv_tests.size() < answersCount) {
                                isLastPage = true;
                            }
                        } else {
                            // An empty first page still installs an adapter on the empty list, so
                            // rows from an earlier load or search disappear, and a toast reports
                            // that there are no tests.
                            myTestAdapter = new MyTestAdapter(MyTest.this, lsv_tests, isLastPage, answersCount, "MyTest");
                            recyclerView.setAdapter(myTestAdapter);
                            MyUtility.gimmeToastMessage(MyTest.this, "No Tests");
                        }
                    }
                    progressDialog.dismiss();
                } else if (response.errorBody() != null) {
                    // Error responses clear loading so the scroll listener may try again, then
                    // show the message MyUtility.giveErrorMessage extracts from the error body; a
                    // failure to read that body is only printed.
                    progressDialog.dismiss();
                    loading = false;
                    try {
                        MyUtility.gimmeToastMessage(MyTest.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<TestCreatedListModel> call, Throwable t) {
                progressDialog.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                // A timeout is recognised from the throwable's text, and the same request is
                // reissued at once with the same argument; loading keeps its value, so a pending
                // page request still blocks the scroll listener.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    GetAllTestCreatedList(shartedTypeMyTest);
                } else {
                    // Any other failure clears loading and shows the throwable's text in a long
                    // toast.
                    loading = false;
                    Toast.makeText(MyTest.this, t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Yes-button handler that reruns the paged load with the current switch state; No just closes
     * the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // positive button logic
                    GetAllTestCreatedList(sharedTypeBoolean);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    // negative button logic
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    private void init() {

        // Both typefaces are loaded from the app's assets; the bold one goes to the title and the
        // regular one to the switch label.
        Typeface robotobold = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Bold.ttf");
        Typeface robotoregular = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf");

        imgClear = (ImageView) findViewById(R.id.clear_text_group);
        recyclerView = (RecyclerView) findViewById(R.id.test_list_recycler_view);
        backcreateTest = (ImageView) findViewById(R.id.back_create_test);
        sharedTypeMyTest = findViewById(R.id.shared_type_test);
        backcreateTest.setOnClickListener(this);
        searchEdtx = (AutoCompleteTextView) findViewById(R.id.search_mytest_rdtx);
        sendsearchTest = (ImageView) findViewById(R.id.send_search_tests);
        mainLayout=findViewById(R.id.main_layout_my_test);
        sendsearchTest.setOnClickListener(this);

        // Keeps the keyboard hidden when the screen opens, even though the search box is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        sharedTypeMyTest = findViewById(R.id.shared_type_test);
        sharedTypeMyTest.setTypeface(robotoregular);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);
        tv_mytest_title = findViewById(R.id.tv_mytesttitle);
        tv_mytest_title.setTypeface(robotobold);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fab.getLayoutParams();
        fab.setLayoutParams(layoutParams);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(MyTest.this);

        recyclerView.setLayoutManager(mLayoutManager);

        // The user id is read once here from the user data kept in shared preferences and is sent
        // with every request.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();

        // The clear icon starts hidden because the search box starts empty.
        imgClear.setVisibility(View.INVISIBLE);

        searchEdtx.addTextChangedListener(new TextWatcher(){
            public void onTextChanged(CharSequence str, int start, int before,
                                      int count) {
                // Shows the clear icon only while the box holds text; typing alone sends no
                // request.
                if(searchEdtx.length()>0)
                {
                    imgClear.setVisibility(View.VISIBLE);
                }

                else
                {
                    imgClear.setVisibility(View.GONE);
                }

            }
            public void beforeTextChanged(CharSequence str, int start,
                                          int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        });

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not reload the list; the next load, refresh or switch
                // change runs without the filter.
                searchEdtx.setText("");
                imgClear.setVisibility(View.INVISIBLE);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes, such as when a drag or fling ends.
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                // A next page is requested only when the last row is visible, no page request is
                // pending and the end has not been reached; setting loading first stops a second
                // trigger before the response arrives.
                if (myTestAdapter != null && lastPosition == myTestAdapter.getItemCount() - 1 && !loading && !isLastPage) {
                    loading = true;
                    // The next offset is the current item count, for example 10 after one page of
                    // 10.
                    index = myTestAdapter.getItemCount();
                    GetAllTestCreatedList(sharedTypeBoolean);
                }
            }
        });

        sharedTypeMyTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Either position resets paging to the first page with 10 items and reloads; true
                // selects the Private list with type 2, false the Public list with type 1.
                if(b)
                {
                    sharedTypeMyTest.setText("Private");
                    loading=false;
                    isLastPage = false;
                    index = 1;
                    answersCount = 10;
                    sharedTypeBoolean = true;
                    sharedType = 2;
                    GetAllTestCreatedList(sharedTypeBoolean);

                }

                else
                {
                    sharedTypeMyTest.setText("Public");
                    loading = false;
                    isLastPage = false;
                    index = 1;
                    answersCount = 10;
                    sharedTypeBoolean = false;
                    sharedType = 1;
                    GetAllTestCreatedList(sharedTypeBoolean);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_create_test:
                finish();
                break;
            case R.id.send_search_tests:
                // An empty box only shows a toast, so a search needs some text.
                if (searchEdtx.getText().toString().isEmpty()) {
                    MyUtility.gimmeToastMessage(this, "Please search test ");
                } else {
                    // Restarts at the first offset before the one-shot search request.
                    index = 1;
                    sendRequestToServer();
                }
                break;
            case R.id.fab:
                startActivity(new Intent(this, CreateTest.class));
                break;

        }
    }

    /**
     * Sends one search request with the trimmed box text and the current list type, then shows the
     * result as a complete list with no further paging.
     */
    private void sendRequestToServer() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = MyUtility.showLoader(MyTest.this);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<TestCreatedListModel> call = service.getAllTestWithSearchText("application/json", userId, sharedType, index, answersCount, searchEdtx.getText().toString().trim());
        call.enqueue(new retrofit2.Callback<TestCreatedListModel>() {
            @Override
            public void onResponse(Call<TestCreatedListModel> call, Response<TestCreatedListModel> response) {
                if (response.body() != null) {
                    progressDialog.dismiss();
                    if (response.body().getControlsData().getLsv_test().length > 0) {
                        // The old list is emptied and then replaced by a new one that holds only
                        // the search result.
                        if (lsv_tests != null)
                            lsv_tests.clear();
                        lsv_tests = new ArrayList<>();
                        // Marks the result as the last page so the scroll listener asks for no
                        // more rows after a search.
                        isLastPage = true;
                        loading = false;
                        lsv_tests.addAll(Arrays.asList(response.body().getControlsData().getLsv_test()));
                        myTestAdapter = new MyTestAdapter(MyTest.this, lsv_tests, isLastPage, answersCount, "MyTest");
                        recyclerView.setAdapter(myTestAdapter);
                    } else {
                        // No match: an adapter on an empty list replaces the current one so
                        // earlier rows disappear, and a toast says no results were found.
                        lsv_tests = new ArrayList<>();
                        myTestAdapter = new MyTestAdapter(MyTest.this, lsv_tests, isLastPage, answersCount, "MyTest");
                        recyclerView.setAdapter(myTestAdapter);
                        MyUtility.gimmeToastMessage(MyTest.this, "No Results Found");
                    }
                } else if (response.errorBody() != null) {
                    // Error responses show the parsed error message; unlike the paged load,
                    // loading is left unchanged here.
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(MyTest.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<TestCreatedListModel> call, Throwable t) {
                progressDialog.dismiss();
                // On a timeout the user is asked whether to retry, and Yes reruns this search
                // through mdialog_Retry_info; any other failure shows the throwable's text.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyTest.this);
                    alertDialog.setTitle("oops,somethimg went wrong!! please retry");
                    alertDialog.setPositiveButton("Yes", mdialog_Retry_info).setNegativeButton("No", mdialog_Retry_info).show();
                } else {
                    Toast.makeText(MyTest.this, t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Yes-button handler for the search timeout dialog: reruns sendRequestToServer with whatever
     * the box holds at that moment, while No closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_info = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // positive button logic
                    sendRequestToServer();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    // negative button logic
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRefresh() {
        // Reloads from the first page with the current page size and switch state. The spinner is turned off in
        // the callbacks of GetAllTestCreatedList.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        index = 1;
        loading = false;
        isLastPage = false;
        GetAllTestCreatedList(sharedTypeBoolean);
    }
}
