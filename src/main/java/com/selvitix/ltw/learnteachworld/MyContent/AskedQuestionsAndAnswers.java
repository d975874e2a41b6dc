/*
 * Shows a paged list of asked questions and answers fetched for the stored user, plus a search box
 * that suggests matching questions as the user types. The list loads through GetDataFromServer. It
 * runs on creation when the fragment is visible, on visibility changes, on pull to refresh, and
 * when scrolling reaches the last row. The index, loading and isLastPage fields carry paging state
 * between those calls and decide whether a response builds a new adapter or updates the existing
 * one. Typing three or more characters arms a one second CountDownTimer whose finish runs the
 * search call; its results fill list and feed the drop down. Picking a suggestion opens
 * AnswersList for that question, while the send button opens AskQuestions only when the last
 * search left no suggestions.
 */
package com.selvitix.ltw.learnteachworld.MyContent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.selvitix.ltw.learnteachworld.adapter.CustomAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.QuestionYouCanAnswModel;
import com.selvitix.ltw.retrofitService.modelClasses.SearchModelClass;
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
 * Acts as its own swipe refresh listener, as the search box's editor action listener, and as the
 * click listener for the clear and send buttons.
 */
public class AskedQuestionsAndAnswers extends Fragment implements SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener, View.OnClickListener {
    AskedQuestionsAndAnswersAdapter AskedQuestionsAndAnswersAdapter;
    ArrayList<QuestionYouCanAnswModel.AskedQuestionList> askedQuestionsAnswersLists, questionsOrAnswersLists;
    RecyclerView myContentRecyclerview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RelativeLayout mainLayout;
    /**
     * index is the paging position sent to the server: 1 for the first page, then the adapter's
     * item count when the end is reached. count is the page size and also the threshold for
     * spotting the last page. types is passed unchanged to the adapter.
     */
    int index = 1, count = 15, types = 1;
    private String userId;
    private Boolean isStarted = false, isVisible = false, isQuestion = false;
    /**
     * True while a next-page request is in flight; it blocks further scroll-triggered requests and
     * makes onResponse take the update branch instead of building a new adapter.
     */
    private boolean loading = false;
    /**
     * Set once a page returns fewer than count rows or none; scroll loading then stops until a
     * refresh or a visibility change clears it.
     */
    private boolean isLastPage = false;
    ShimmerFrameLayout shimmerFrameLayout;
    private FloatingActionButton movingUpFab;
    ProgressBar progressBar;
    ImageView clearText;
    ImageView sendSearchQuestions;
    /**
     * Suggestions from the last search. selectedList holds the same rows.
     */
    ArrayList<SearchModelClass.Value> list = new ArrayList<>();
    /**
     * Query sent to the search service, built from the typed text in onTextChanged.
     */
    String searchedText = "";
    /**
     * True while the box holds at least three characters; the timer searches only while it is true
     * and clears it, so one change leads to at most one search.
     */
    boolean isTextChanged = false;
    ArrayList<SearchModelClass.Value> selectedList = new ArrayList<>();
    AutoCompleteTextView searchQuestions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_content_fragment, container, false);
        mainLayout = view.findViewById(R.id.my_content_layout);
        myContentRecyclerview = view.findViewById(R.id.recyclerview_mycontent);
        // userId is read once here and sent with every list request.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        myContentRecyclerview.setLayoutManager(linearLayoutManager);
        myContentRecyclerview.setHasFixedSize(true);

        mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        shimmerFrameLayout = view.findViewById(R.id.shimmer_layout_answer_provided);
        // The shimmer placeholder runs until the first-page response arrives; the next-page branch
        // never touches it.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        searchQuestions = view.findViewById(R.id.search_questions);
        clearText = view.findViewById(R.id.clear_text);
        sendSearchQuestions = view.findViewById(R.id.send_search_questions);
        // Must run after clearText is found, because it hides clearText; this is where the search
        // box listeners are wired.
        searchQuestionsMethod();
        clearText.setOnClickListener(this);
        sendSearchQuestions.setOnClickListener(this);

        // Load data right away if the fragment is already visible to the user
        if (getUserVisibleHint()) {
            GetDataFromServer();
        }
        movingUpFab = view.findViewById(R.id.fab1);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) movingUpFab.getLayoutParams();
        movingUpFab.setLayoutParams(layoutParams);

        // The list starts at the top, so the scroll-up button starts hidden.
        if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
            movingUpFab.setVisibility(View.GONE);
        }

        movingUpFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three calls target position 0, so the list ends at the top whichever one
                // takes effect.
                myContentRecyclerview.scrollToPosition(0);
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                linearLayoutManager.smoothScrollToPosition(myContentRecyclerview, null, 0);
            }
        });

        myContentRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (AskedQuestionsAndAnswersAdapter != null) {
                    // A next page is requested only when the last adapter row is visible, no
                    // request is pending and the last page has not been reached. With 15 rows
                    // loaded and row 14 visible, index becomes 15, and loading blocks repeat
                    // requests until the response clears it.
                    if (lastVisibleItem == AskedQuestionsAndAnswersAdapter.getItemCount() - 1 && !loading && !isLastPage) {
                        loading = true;
                        index = AskedQuestionsAndAnswersAdapter.getItemCount();
                        GetDataFromServer();
                    }
                }

                // The button is hidden when the first child is taller than the list itself.
                int screenHeight = myContentRecyclerview.getMeasuredHeight();
                if (myContentRecyclerview.getChildAt(0) != null) {
                    if ((screenHeight - myContentRecyclerview.getChildAt(0).getHeight()) < 0) {
                        movingUpFab.setVisibility(View.GONE);
                    }
                }
            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down shows the button, but the check below hides it again at the first
                // row, so the second check wins when both apply.
                if (dy > 0) {
                    movingUpFab.setVisibility(View.VISIBLE);
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    movingUpFab.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    private void searchQuestionsMethod() {
        searchQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the box sets the hint and shows the cursor.
                searchQuestions.setHint("Enter Search Phrase");
                searchQuestions.setCursorVisible(true);
            }
        });
        searchQuestions.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Returning false leaves every key event to default handling.
                return false;
            }
        });
        searchQuestions.setOnEditorActionListener(this);
        searchQuestions.setThreshold(0);
        // There is nothing to clear until text is typed.
        clearText.setVisibility(View.INVISIBLE);
        searchQuestions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (list.contains(charSequence.toString())) {
                    System.out.print("list contains");
                } else if (TextUtils.isEmpty(charSequence)) {
                    // An emptied box hides the clear button and drops the old suggestions, which
                    // also makes the send button treat the next entry as a new question.
                    clearText.setVisibility(View.INVISIBLE);
                    list.clear();
                } else {
                    System.out.println("calledpp String size " + charSequence.length());
                    // Shorter text starts no search.
                    if (charSequence.length() >= 3) {
                        // Each word gets a trailing asterisk: "how are" becomes "how are*" and
                        // then "how* are*".
                        searchedText = charSequence.toString() + "*";
                        searchedText = searchedText.replace(" ", "* ");
                        isTextChanged = true;
                        // Starts the one second countdown; onFinish reads isTextChanged to decide
                        // whether to search.
                        timer.start();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Dropping below three characters before the countdown ends clears the flag, so
                // the pending search is skipped.
                if (editable.length() >= 3) {
                    isTextChanged = true;
                } else {
                    isTextChanged = false;
                }
            }
        });
        searchQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the tapped row of the suggestion adapter, which may have filtered the last search's rows
                String questionId = ((SearchModelClass.Value) searchQuestions.getAdapter().getItem(i)).getQuestionId();
                // The id is read before clearing, because clearing fires onTextChanged with empty
                // text, which empties list.
                searchQuestions.setText("");
                clearText.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), AnswersList.class);
                intent.putExtra("FromWhere", "FromHome");
                intent.putExtra("QuestionId", questionId);
                startActivity(intent);
            }
        });
    }

    /**
     * Retry handler for the list request, used after a timeout and when no network is found. Yes
     * repeats GetDataFromServer with the current index; No closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit
            = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    GetDataFromServer();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Counts down one second with half-second ticks that do nothing; only onFinish acts.
     */
    CountDownTimer timer = new CountDownTimer(1000, 500) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (isTextChanged) {
                isTextChanged = false;
                // Any exception thrown while starting the search is printed and does not escape
                // the timer callback.
                try {
                    searchedText = searchedText.toString();
                    checkInternetAndStartService();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Same as the list retry handler, but Yes repeats the search call with the current
     * searchedText.
     */
    DialogInterface.OnClickListener mdialog_Retry_service
            = new DialogInterface.OnClickListener() {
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

    /**
     * Fetches one page for userId at index and count, then applies it to the list. Nothing happens
     * when the fragment has no activity or no ConnectivityManager. With no connected network, a
     * retry dialog appears instead of a request.
     */
    private void GetDataFromServer() {
        if (getActivity() != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    GetDataService apiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    String contentTypeHeader = "application/json";
                    Call<QuestionYouCanAnswModel> call;
                    call = apiService.GetAskedQuestionsAndAnswer(contentTypeHeader, index, count, userId);
                    call.enqueue(new Callback<QuestionYouCanAnswModel>() {
                        @Override
                        public void onResponse(Call<QuestionYouCanAnswModel> call, Response<QuestionYouCanAnswModel> response) {
                            // The refresh spinner is stopped for every response, whichever branch
                            // follows.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (response.body() != null) {
                                // A fresh list is made for each response, so it holds only this
                                // page's rows.
                                askedQuestionsAnswersLists = new ArrayList<>();
                                // Next-page response: the existing adapter is kept and given the
                                // new rows and last-page state.
                                if (loading) {
                                    if (response.body().getControlsData().getQorAList().length > 0) {
                                        askedQuestionsAnswersLists.clear();
                                        askedQuestionsAnswersLists.addAll(Arrays.asList(response.body().getControlsData().getQorAList()));
                                        AskedQuestionsAndAnswersAdapter.notifyDataSetChanged();
                                        loading = false;
                                        // A short page, such as 9 rows with count 15, marks the
                                        // end.
                                        if (response.body().getControlsData().getQorAList().length < count) {
                                            isLastPage = true;
                                        }
                                    } else {
                                        isLastPage = true;
                                        loading = false;
                                        AskedQuestionsAndAnswersAdapter.notifyDataSetChanged();
                                    }
                                    // The adapter's own isLastPage is set before its list is
                                    // updated, whether or not rows arrived.
                                    AskedQuestionsAndAnswersAdapter.isLastPage = isLastPage;
                                    AskedQuestionsAndAnswersAdapter.updateList(askedQuestionsAnswersLists);
                                } else {
                                    // First-page response: a new adapter replaces any earlier one,
                                    // and the shimmer ends.
                                    if (response.body().getControlsData().getQorAList().length > 0) {
                                        askedQuestionsAnswersLists.clear();
                                        myContentRecyclerview.setVisibility(View.VISIBLE);
                                        askedQuestionsAnswersLists.addAll(Arrays.asList(response.body().getControlsData().getQorAList()));
                                        // The adapter receives isLastPage as it stood before this
                                        // response; the field itself is updated just after.
                                        AskedQuestionsAndAnswersAdapter = new AskedQuestionsAndAnswersAdapter(getActivity(), askedQuestionsAnswersLists, types, "third", isLastPage, count);
                                        myContentRecyclerview.setAdapter(AskedQuestionsAndAnswersAdapter);
                                        if (askedQuestionsAnswersLists.size() < count) {
                                            isLastPage = true;
                                        }
                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                    } else {
                                        // An empty result still gets an empty adapter, so the list
                                        // is shown and the shimmer ends as for a loaded page.
                                        askedQuestionsAnswersLists.clear();
                                        myContentRecyclerview.setVisibility(View.VISIBLE);
                                        AskedQuestionsAndAnswersAdapter = new AskedQuestionsAndAnswersAdapter(getActivity(), askedQuestionsAnswersLists, types, "third", isLastPage, count);
                                        myContentRecyclerview.setAdapter(AskedQuestionsAndAnswersAdapter);
                                        AskedQuestionsAndAnswersAdapter.notifyDataSetChanged();
                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else if (response.errorBody() != null) {
                                try {
                                    // On 401 the same request is sent again at once, with
                                    // unchanged parameters.
                                    if (response.code() == 401) {
                                        GetDataFromServer();
                                    } else {
                                        // Other errors show a toast with the message taken from
                                        // the error body; reading the body can throw IOException,
                                        // which is printed.
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<QuestionYouCanAnswModel> call, Throwable t) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Timeouts, recognised by the exception's text, open a retry dialog;
                            // any other failure clears loading so scrolling can request again, and
                            // shows the error in a toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("oops,something went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                        .setNegativeButton("No", mdialog_Retry_submit)
                                        .show();
                            } else {
                                loading = false;
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle("No Internet!!");
                    alert.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit)
                            .show();
                }
            }
        }
    }

    /**
     * Starts the search only when a network is connected; otherwise it shows a snack bar with the
     * no-internet text.
     */
    private void checkInternetAndStartService() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            startService();
        } else {
            MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
        }
    }

    /**
     * Sends searchedText to the search service, and the progress bar replaces the clear button
     * while the call runs.
     */
    private void startService() {
        progressBar.setVisibility(View.VISIBLE);
        clearText.setVisibility(View.GONE);
        GetDataService apiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        String contentTypeHeader = "application/json";
        String auth = "YOUR_API_KEY";
        Call<SearchModelClass> call;
        call = apiService.searchQuestions(contentTypeHeader, auth, searchedText);
        call.enqueue(new Callback<SearchModelClass>() {
            @Override
            public void onResponse(Call<SearchModelClass> call, Response<SearchModelClass> response) {
                progressBar.setVisibility(View.GONE);
                clearText.setVisibility(View.VISIBLE);
                if (response.body() != null) {
                    // Both suggestion lists are replaced, not appended, so they hold only the
                    // latest results.
                    list.clear();
                    selectedList.clear();
                    list.addAll(Arrays.asList(response.body().getValue()));
                    selectedList.addAll(list);
                    System.out.println("calledpp ques_list size " + list.size());
                    // A new adapter gets the rows and searchedText, and the drop down opens
                    // without waiting for more typing.
                    CustomAdapter adapter = new CustomAdapter(list, getActivity(), searchedText);
                    searchQuestions.setAdapter(adapter);
                    searchQuestions.setThreshold(0);
                    searchQuestions.showDropDown();
                } else if (response.errorBody() != null) {
                    // On an error body the progress bar is hidden, and the clear button shown
                    // above stays visible.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SearchModelClass> call, Throwable t) {
                // A timeout offers to rerun startService. Other failures restore the clear button
                // and show the poor-connection message.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    progressBar.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("oops,something went wrong!! please retry");
                    builder.setPositiveButton("Yes", mdialog_Retry_service)
                            .setNegativeButton("No", mdialog_Retry_service)
                            .show();
                } else {
                    progressBar.setVisibility(View.GONE);
                    clearText.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.poor_internet_connection), Toast.LENGTH_LONG).show();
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
        // Each time the fragment becomes visible while resumed, the list is fetched again from the
        // first page.
        if (isResumed() && isVisible) {
            // Resetting loading makes the response build a new adapter instead of updating the old
            // one.
            index = 1;
            isLastPage = false;
            loading = false;
            GetDataFromServer();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner colours are set on each pull before it is shown; the request callbacks stop
        // it.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        // Same reset as a visibility change, so the list restarts at index 1 with a new adapter.
        index = 1;
        isLastPage = false;
        loading = false;
        GetDataFromServer();
    }

    @Override
    public void onClick(View view) {
        // Handles the clear and send buttons registered in onCreateView.
        switch (view.getId()) {
            case R.id.clear_text:
                searchQuestions.setText("");
                clearText.setVisibility(View.GONE);
                break;
            case R.id.send_search_questions:
                if (searchQuestions.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Enter Question", Toast.LENGTH_SHORT).show();
                } else {
                    // The text opens in AskQuestions as a new question only when the last search
                    // left no suggestions; with suggestions present, sending just clears the box.
                    if (list.size() == 0) {
                        Intent intent = new Intent(getActivity(), AskQuestions.class);
                        intent.putExtra("question", searchQuestions.getText().toString());
                        intent.putExtra("fromWhere", "home");
                        startActivity(intent);
                    }
                }
                // The box is cleared in every send case, which also empties list through the text
                // watcher.
                searchQuestions.setText("");
                clearText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false lets the default editor action handling run.
        return false;
    }
}
