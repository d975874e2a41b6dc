/*
 * Shows a paged list of questions the signed-in user can answer, fetched with
 * GetQuestionsYouCanAnswer using the index and count fields, together with a search box that
 * queries a search service and offers the matches as drop-down suggestions. A load can start when
 * the view is created, when visibility changes, in onStart, on swipe refresh, or when the list's
 * last row is reached. The loading and isLastPage flags are shared by the scroll listener, the
 * response callback and the retry dialog, and loading decides whether a response rebuilds the
 * adapter or updates it. Typing three or more characters arms a one-second timer, which checks the
 * network and then calls startService with a wildcard phrase. Choosing a suggestion opens
 * AnswersList, and sending text when there are no suggestions opens AskQuestions.
 */
package com.selvitix.ltw.learnteachworld.MyContent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AnswersList;
import com.selvitix.ltw.learnteachworld.AskQuestions;
import com.selvitix.ltw.learnteachworld.adapter.AnswersProvidedAdapter;
import com.selvitix.ltw.learnteachworld.adapter.CustomAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.AskedQuestionsModel;
import com.selvitix.ltw.retrofitService.modelClasses.SearchModelClass;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment serves as its own swipe-refresh listener, as the click listener for the clear and
 * send icons, and as the editor-action listener of the search box.
 */
public class QuestionsYoucanAnswer extends Fragment implements TextView.OnEditorActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    RecyclerView myContentRecyclerview;
    AutoCompleteTextView searchQuestions;
    int types = 2;
    RelativeLayout mainLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    AnswersProvidedAdapter answersProvidedAdapter;
    /**
     * Holds only the rows of the latest response, because every successful load replaces it with a
     * new list.
     */
    ArrayList<AskedQuestionsModel.AskedQuestionList> askedQuestionLists;
    ShimmerFrameLayout shimmerFrameLayout;
    ImageView clearText, sendSearchQuestions;
    private FloatingActionButton movingUpFab;
    private Boolean isStarted = false;
    private Boolean isVisible = false;
    /**
     * Start position sent with each page request: 1 for the first page, then the adapter's item
     * count when the user pages onward.
     */
    int index = 1;
    /**
     * Page size sent to the server; a page that returns fewer rows than this marks the end of the
     * list.
     */
    int count = 10;
    private String userId;
    private ProgressDialog mProgressDialog;
    /**
     * True while a next-page request is in flight. It stops the scroll listener from sending
     * overlapping requests, and it sends the response down the update path instead of the path
     * that rebuilds the adapter.
     */
    private boolean loading = false;
    /**
     * Set once a short or empty page arrives, so the scroll listener stops asking for more rows
     * until a refresh or a visibility change clears it.
     */
    private boolean isLastPage = false;
    ProgressBar progressBar;
    /**
     * Suggestions from the last search; the send button opens AskQuestions only when this list is
     * empty.
     */
    ArrayList<SearchModelClass.Value> list = new ArrayList<>();
    /**
     * The search phrase with wildcards added; startService sends it, and the retry dialog sends
     * the same value again.
     */
    String searchedText = "";
    /**
     * Set when a new phrase of three or more characters is ready; the timer searches only while
     * this is set.
     */
    boolean isTextChanged = false;
    ArrayList<SearchModelClass.Value> selectedList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_content_fragment, container, false);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        shimmerFrameLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_layout_questions_you_can_answer);
        // The placeholder shimmer keeps running until a response from the first load installs an
        // adapter.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        myContentRecyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview_mycontent);
        searchQuestions = (AutoCompleteTextView) rootView.findViewById(R.id.search_questions);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.my_content_layout);
        clearText = rootView.findViewById(R.id.clear_text);
        sendSearchQuestions = rootView.findViewById(R.id.send_search_questions);
        progressBar = rootView.findViewById(R.id.progress_bar);
        // The bar stays hidden until a search starts.
        progressBar.setVisibility(View.INVISIBLE);
        // This must run after clearText is bound, because the method hides that icon.
        searchQuestionsMethod();
        clearText.setOnClickListener(this);
        sendSearchQuestions.setOnClickListener(this);
        // The user id comes from the stored login data, and every page request sends it, so it has
        // to be read before any GetDataFromServer call below.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        myContentRecyclerview.setLayoutManager(linearLayoutManager);
        myContentRecyclerview.setHasFixedSize(true);
        myContentRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastpostion = linearLayoutManager.findLastVisibleItemPosition();
                // Load the next page once the last item is reached
                if (answersProvidedAdapter != null && lastpostion == answersProvidedAdapter.getItemCount() - 1 && !loading && !isLastPage) {
                    loading = true;
                    // Example: if the adapter reports 10 items, the next request asks for rows
                    // starting at index 10, with count still 10.
                    index = answersProvidedAdapter.getItemCount();
                    GetDataFromServer();

                }
                // Hides the jump-up button when the first visible row is taller than the list; a
                // list 800 pixels high with a 900-pixel row gives a diff of -100.
                int height = myContentRecyclerview.getMeasuredHeight();
                if (myContentRecyclerview.getChildAt(0) != null) {
                    int diff = height - myContentRecyclerview.getChildAt(0).getHeight();
                    if (diff < 0) {
                        movingUpFab.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (a positive dy) shows the jump-up button, and the button is
                // hidden again whenever the first row is in view.
                if (dy > 0) {
                    movingUpFab.setVisibility(View.VISIBLE);
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                assert layoutManager != null;
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    movingUpFab.setVisibility(View.GONE);
                }

            }
        });
        // Loads at once if the fragment is already visible to the user; otherwise
        // setUserVisibleHint or onStart starts the first load.
        if (getUserVisibleHint()) {
            GetDataFromServer();
        }
        // The scroll callbacks above use this button, so it is bound here before the view is
        // returned.
        movingUpFab = rootView.findViewById(com.selvitix.ltw.R.id.fab1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) movingUpFab.getLayoutParams();
        movingUpFab.setLayoutParams(params);
        // The button starts hidden when the list begins at its first row.
        if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
            movingUpFab.setVisibility(View.GONE);
        }
        movingUpFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Jumps straight to the top, pins the first row at offset zero, then issues a
                // smooth scroll to the same position.
                myContentRecyclerview.scrollToPosition(0);
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                linearLayoutManager.smoothScrollToPosition(myContentRecyclerview, null, 0);
            }
        });
        return rootView;
    }

    /**
     * Wires up the search box. Tapping it sets the hint and shows the cursor, text changes arm the
     * search timer, and picking a suggestion opens that question's answers.
     */
    private void searchQuestionsMethod() {
        searchQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchQuestions.setHint("Enter Search Phrase");
                searchQuestions.setCursorVisible(true);
            }
        });
        searchQuestions.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Returning false leaves every key to the box's default handling.
                return false;
            }
        });
        searchQuestions.setOnEditorActionListener(this);
        // A threshold of zero lets the drop-down appear without any minimum number of typed
        // characters.
        searchQuestions.setThreshold(0);
        // The clear icon stays hidden until a search response arrives.
        clearText.setVisibility(View.INVISIBLE);
        searchQuestions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence newText, int i, int i1, int i2) {
                if (list.contains(newText.toString())) {
                    System.out.print("list contains");
                } else if (TextUtils.isEmpty(newText)) {
                    clearText.setVisibility(View.INVISIBLE);
                    list.clear();
                } else {
                    System.out.println("calledpp String size " + newText.length());
                    // Text shorter than three characters never arms the timer.
                    if (newText.length() >= 3) {
                        // Turn every word into a prefix wildcard for the search service
                        searchedText = newText.toString();
                        // Example: "java list" becomes "java list*", and the replace then gives
                        // "java* list*".
                        searchedText = searchedText + "*";
                        searchedText = searchedText.replace(" ", "* ");
                        isTextChanged = true;
                        // Every qualifying change restarts the one-second countdown, so the search
                        // waits until typing pauses.
                        timer.start();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length is checked again after every edit, so cutting the text below three
                // characters before the timer ends cancels the pending search.
                isTextChanged = editable.length() >= 3;
            }
        });
        searchQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // the tapped row of the suggestion adapter, which may have filtered the last search's rows
                String questionId = ((SearchModelClass.Value) searchQuestions.getAdapter().getItem(i)).getQuestionId();
                searchQuestions.setText("");
                clearText.setVisibility(View.GONE);
                Intent gotoAnswersActivity = new Intent(getActivity(), AnswersList.class);
                // These extras tell AnswersList which question to open and mark the caller as
                // "FromHome".
                gotoAnswersActivity.putExtra("FromWhere", "FromHome");
                gotoAnswersActivity.putExtra("QuestionId", questionId);
                startActivity(gotoAnswersActivity);
            }
        });
    }

    /**
     * Checks the network, then asks the server for count rows starting at index. On a first load
     * or a refresh the response builds a new adapter; while paging it updates the existing
     * adapter. Timeouts and a missing connection open the retry dialog, which repeats the call
     * with the same index and count.
     */
    private void GetDataFromServer() {
        if (getActivity() != null) {
            ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<AskedQuestionsModel> questionsModelCall = service.GetQuestionsYouCanAnswer("application/json", userId, index, count);
                    questionsModelCall.enqueue(new Callback<AskedQuestionsModel>() {
                        @Override
                        public void onResponse(Call<AskedQuestionsModel> call, Response<AskedQuestionsModel> response) {
                            // The refresh spinner stops for both successful and error responses.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (response.body() != null) {
                                // Because each response gets a fresh list, the paging branch hands
                                // the adapter only the rows of the new page.
                                askedQuestionLists = new ArrayList<>();
                                if (loading) {

                                    if (response.body().getControlsData().getAskedQuestionLists().length > 0) {
                                        askedQuestionLists.clear();
                                        askedQuestionLists.addAll(Arrays.asList(response.body().getControlsData().getAskedQuestionLists()));
                                        answersProvidedAdapter.notifyDataSetChanged();
                                        loading = false;
                                        // A page shorter than count means there are no more rows;
                                        // for example, 7 rows with a count of 10 sets isLastPage.
                                        if (response.body().getControlsData().getAskedQuestionLists().length < count) {
                                            isLastPage = true;
                                        }
                                    } else {
                                        isLastPage = true;
                                        loading = false;
                                        answersProvidedAdapter.notifyDataSetChanged();
                                    }
                                    // The adapter receives the updated last-page flag before it
                                    // gets the new rows.
                                    answersProvidedAdapter.isLastPage = isLastPage;
                                    answersProvidedAdapter.updateList(askedQuestionLists);

                                } else {
                                    // First-load path, taken when loading is false, as it is after
                                    // a refresh.
                                    if (response.body().getControlsData().getAskedQuestionLists().length > 0) {
                                        askedQuestionLists.addAll(Arrays.asList(response.body().getControlsData().getAskedQuestionLists()));

                                        // A new adapter replaces any earlier one, so a refresh
                                        // discards the rows that paging had added.
                                        answersProvidedAdapter = new AnswersProvidedAdapter(getActivity(), askedQuestionLists, isLastPage, count, "first");
                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                        myContentRecyclerview.setAdapter(answersProvidedAdapter);

                                        if (askedQuestionLists.size() < count) {
                                            isLastPage = true;
                                        }
                                    } else {
                                        // An empty first page still installs an empty adapter, so
                                        // the shimmer stops and the scroll listener finds a
                                        // non-null adapter.
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage("No answers are available"));
                                        answersProvidedAdapter = new AnswersProvidedAdapter(getActivity(), askedQuestionLists, isLastPage, count, "first");
                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                        myContentRecyclerview.setAdapter(answersProvidedAdapter);

                                    }
                                }
                            } else if (response.errorBody() != null) {

                                try {
                                    // A 401 sends the same request again unchanged, with loading
                                    // left as it was.
                                    if (response.code() == 401) {
                                        GetDataFromServer();
                                    } else {
                                        loading = false;
                                        // Other error codes show the raw error body and clear
                                        // loading, so scrolling to the end can request the page
                                        // again.
                                        Toast.makeText(getActivity(), response.errorBody().string(), Toast.LENGTH_LONG).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AskedQuestionsModel> call, Throwable t) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Timeouts are recognised by the exception's text and lead to a retry
                            // dialog; loading keeps its value until that dialog is answered.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                                adb.setTitle("oops,something went wrong!! please retry");
                                adb.setPositiveButton("Yes", mdialog_Retry_submit).setNegativeButton("No", mdialog_Retry_submit).show();
                            } else {
                                // Clearing loading on any other failure lets a later scroll to the
                                // end request the page again.
                                loading = false;
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                    adb.setTitle("No Internet!!");
                    adb.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_submit).setNegativeButton("No", mdialog_Retry_submit).show();
                }
            }
        }
    }

    /**
     * Runs a search only when a network is connected; otherwise it shows a no-internet snackbar on
     * mainLayout.
     */
    private void checkInternetAndStartService() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            startService();
        } else {
            MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
        }
    }

    /**
     * Sends searchedText to the search service. While the request is waiting, the progress bar
     * takes the place of the clear icon.
     */
    private void startService() {
        progressBar.setVisibility(View.VISIBLE);
        clearText.setVisibility(View.GONE);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<SearchModelClass> call = service.searchQuestions("application/json", "YOUR_SEARCH_API_KEY", searchedText);
        call.enqueue(new Callback<SearchModelClass>() {
            @Override
            public void onResponse(Call<SearchModelClass> call, Response<SearchModelClass> response) {
                progressBar.setVisibility(View.GONE);
                clearText.setVisibility(View.VISIBLE);
                if (response.body() != null) {
                    // Both lists are replaced, not appended to, so only the latest search's
                    // matches are offered.
                    list.clear();
                    selectedList.clear();
                    list.addAll(Arrays.asList(response.body().getValue()));
                    selectedList.addAll(list);
                    System.out.println("calledpp ques_list size " + list.size());
                    CustomAdapter adapter = new CustomAdapter(list, getActivity(), searchedText);
                    searchQuestions.setAdapter(adapter);
                    searchQuestions.setThreshold(0);
                    // The drop-down opens as soon as results arrive, without waiting for another
                    // keystroke.
                    searchQuestions.showDropDown();
                } else if (response.errorBody() != null) {
                      progressBar.setVisibility(View.INVISIBLE);
                    // A 401 repeats the search with the same phrase.
                    if (response.code() == 401) {
                        startService();
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchModelClass> call, Throwable t) {
                // A timeout opens a dialog that can rerun the search. Any other failure restores
                // the clear icon and shows a poor-connection message.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    progressBar.setVisibility(View.GONE);
                    AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                    adb.setTitle("oops,something went wrong!! please retry");
                    adb.setPositiveButton("Yes", mdialog_Retry_service).setNegativeButton("No", mdialog_Retry_service).show();
                } else {
                    progressBar.setVisibility(View.GONE);
                    clearText.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.poor_internet_connection),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Loads only when the fragment is both visible to the user and resumed.
        if (isVisible && isResumed()) {
            GetDataFromServer();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Becoming visible while resumed restarts from the first page. Because loading keeps its
        // current value here, a flag that is still set sends the reply through the update path.
        if (isResumed() && isVisible) {
            index = 1;
            count = 10;
            isLastPage = false;
            GetDataFromServer();
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the system carry out its default editor action.
        boolean keyHandled = false;
        return keyHandled;
    }

    @Override
    public void onRefresh() {
        // Sets the spinner colours before the spinner is shown.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        // Resetting isLastPage lets paging resume after a refresh. Clearing loading makes the
        // response rebuild the adapter from the first page.
        index = 1;
        isLastPage = false;
        loading = false;
        GetDataFromServer();
    }

    @Override
    public void onClick(View view) {
        // Both buttons finish by emptying the box and hiding the clear icon.
        switch (view.getId()) {
            case R.id.send_search_questions:
                if (searchQuestions.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Enter Question", Toast.LENGTH_SHORT).show();
                } else {
                    // A new question is offered only when the last search found no matches; if
                    // there were matches, the typed text is just cleared.
                    if (list.size() == 0) {
                        Intent gotoAskQuestionsClass = new Intent(getActivity(), AskQuestions.class);
                        gotoAskQuestionsClass.putExtra("question", searchQuestions.getText().toString());
                        gotoAskQuestionsClass.putExtra("fromWhere", "home");
                        startActivity(gotoAskQuestionsClass);
                    }
                }
                searchQuestions.setText("");
                clearText.setVisibility(View.GONE);
                break;
            case R.id.clear_text:
                searchQuestions.setText("");
                clearText.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Both load dialogs share this listener. Yes reloads with the current index and count, and No
     * closes the dialog and clears loading, so paging can start again.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    GetDataFromServer();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    loading = false;


                    dialog.dismiss();
                    break;
            }
        }
    };

    // Debounces typing before firing a search request
    CountDownTimer timer = new CountDownTimer(1000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The flag is cleared before searching, so a later finish with no new qualifying text
            // sends nothing.
            if (isTextChanged) {
                isTextChanged = false;
                try {
                    // Exceptions from the network check or from starting the search are caught and
                    // printed rather than thrown out of the timer callback.
                    checkInternetAndStartService();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Retry dialog for search timeouts: Yes reruns startService with the same searchedText, and No
     * only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_service = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    startService();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:


                    dialog.dismiss();
                    break;
            }
        }
    };
}
