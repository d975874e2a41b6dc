/*
 * Shows a paged feed of questions and answers fetched for the user's subject and grade selections,
 * plus a type-ahead question search. The subject ids and grades come either from the profile
 * stored in SharedPreferences or, when StemFilterActivity.isFilterApplied is set, from maps and a
 * list saved by the filter screen. Both are flattened into comma-separated strings that
 * makeRequestToSendCategoryIds sends with an offset and page size. onResume and swipe refresh
 * restart at offset zero and build a new adapter, while reaching the bottom of the outer
 * ScrollView sets loading and fetches the next page through the same call. Search text of three or
 * more characters becomes wildcard terms that, after a one-second CountDownTimer, startService
 * sends, and its results fill the AutoCompleteTextView dropdown.
 */
package com.selvitix.ltw.learnteachworld.MyContent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.EditProfile;
import com.selvitix.ltw.learnteachworld.AnswersList;
import com.selvitix.ltw.learnteachworld.AskQuestions;
import com.selvitix.ltw.learnteachworld.StemFilterActivity;
import com.selvitix.ltw.learnteachworld.adapter.CustomAdapter;
import com.selvitix.ltw.learnteachworld.adapter.HomeAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.HomeModel.HomePojo;
import com.selvitix.ltw.retrofitService.modelClasses.HomeModel.HomeQuesAnswersData;
import com.selvitix.ltw.retrofitService.modelClasses.SearchModelClass;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for editor actions, swipe refresh and clicks on the clear and send
 * icons; onClick tells the two icons apart by view id.
 */
public class TopQuestionsAndAnswers extends Fragment implements AutoCompleteTextView.OnEditorActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    RecyclerView recyclerViewHome;
    ArrayList<HomeQuesAnswersData> homeQuesAnswersData;
    HomeAdapter homeAdapter;
    ScrollView scrollViewHome;
    ImageView filter;
    Intent intent;
    /**
     * Filter-screen map whose keys become the sub-sub id list sent to the server; its values are
     * not read here.
     */
    HashMap<Integer, String> subCategoryStems;
    /**
     * Filter-screen map whose keys become the stem_Sub_id list sent to the server.
     */
    HashMap<Integer, String> categoryStems;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Keys of subCategoryStems joined as "3, 7": Arrays.toString gives "[3, 7]" and the brackets
     * are then cut off.
     */
    String finalSubSubIds;
    List<String> gradesListFromFilter, gradesListFromSp;
    Set<String> gradeSetFromSp;
    SwipeRefreshLayout mSwipeRefreshLayout;

    Integer subSubIds[];
    String gradeIds;
    String stem_Sub_id;
    SharedPrefUserData.UserData data;
    Set<String> gradeSet;
    String gradeArray[];
    /**
     * Grades joined with no spaces, e.g. {"5","6"} gives "[5, 6]", then "5, 6", then "5,6"; order
     * follows the HashSet rather than the stored list, and duplicates collapse.
     */
    String finaleGrades;
    Integer subIds[];
    Set<Integer> subIdSet;
    Set<Integer> keySet;
    ImageView clearText, sendQuestion;
    ProgressBar progressBar;
    AutoCompleteTextView searchQuestions;
    RelativeLayout mainLayout;
    String userId = "", stemsSubSubIds, stemSubIds;
    /**
     * index is the offset of the first row to request and answersCount the page size; a page
     * shorter than answersCount marks the last page.
     */
    int index = 0, answersCount = 20;
    /**
     * loading guards against overlapping next-page requests and also picks the response branch:
     * true hands the page to the existing adapter, false builds a new one. isLastPage stops
     * further scroll-triggered loads.
     */
    private boolean loading = false, isLastPage = false;
    /**
     * Set while the search box holds at least three characters; the timer only searches while it
     * is set.
     */
    boolean isTextChanged = false;
    /**
     * Query sent to the search service, with a trailing * on each word.
     */
    String searchedText = "";
    /**
     * Current search suggestions; emptied whenever the box is cleared, and send_questions only
     * opens AskQuestions while it is empty.
     */
    ArrayList<SearchModelClass.Value> list = new ArrayList<>();
    ArrayList<SearchModelClass.Value> selectedList = new ArrayList<>();
    private Context mContext;
    SharedPrefUserData userData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Binds views, reads the user id and the ids and grades to query, and wires scroll paging; the
     * first feed request comes from onResume, not from here. RequiresApi(M) matches
     * setOnScrollChangeListener on a plain View, which exists from API 23.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.top_questions_answers, container, false);
        filter = view.findViewById(R.id.stem_filter);
        recyclerViewHome = view.findViewById(R.id.recyclerview_home);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The RecyclerView sits inside scrollViewHome, so the outer ScrollView does the scrolling
        // and the paging check below listens to it rather than to the list.
        recyclerViewHome.setNestedScrollingEnabled(false);
        recyclerViewHome.setLayoutManager(mLayoutManager);
        scrollViewHome = view.findViewById(R.id.scrollView);
        mainLayout = view.findViewById(R.id.top_questions_layout);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container_top);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        searchQuestions = view.findViewById(R.id.search_questions);
        clearText = view.findViewById(R.id.clear_text);
        progressBar = view.findViewById(R.id.progress_bar);
        sendQuestion = view.findViewById(R.id.send_questions);
        progressBar.setVisibility(View.INVISIBLE);

        searchQuestionsMethod();
        clearText.setOnClickListener(this);
        sendQuestion.setOnClickListener(this);

        shimmerFrameLayout = view.findViewById(R.id.shimmer_layout);
        // The shimmer placeholder stays until the first page response replaces it with the list.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        // userId goes into every feed request.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StemFilterActivity.class));
                // The host activity is finished, so the filter screen's choice is picked up when
                // this fragment is next created and reads isFilterApplied.
                getActivity().finish();
            }
        });

        mContext = getContext();
        // With a filter applied, ids and grades come from the filter screen's saved preferences;
        // otherwise only grades are read from the profile and the two id strings stay null.
        if (StemFilterActivity.isFilterApplied) {
            subCategoryStems = readStemSubCategoryFromSP();
            categoryStems = readStemCategoryFromSP();
            gradesListFromFilter = readGradesFromSP();
            keySet = subCategoryStems.keySet();
            subSubIds = keySet.toArray(new Integer[keySet.size()]);
            finalSubSubIds = Arrays.toString(subSubIds);
            // An empty map gives "[]" and so an empty string here.
            finalSubSubIds = finalSubSubIds.substring(1, finalSubSubIds.length() - 1);
            subIdSet = categoryStems.keySet();
            subIds = subIdSet.toArray(new Integer[subIdSet.size()]);
            stem_Sub_id = Arrays.toString(subIds);
            stem_Sub_id = stem_Sub_id.substring(1, stem_Sub_id.length() - 1);
            // Duplicate grades collapse in the set before joining.
            gradeSetFromSp = new HashSet<>(gradesListFromFilter);
            gradeArray = gradeSetFromSp.toArray(new String[0]);
        } else {
            userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
            if (userData != null) {
                data = userData.getControlsData().getLsv_userdetails();
                gradesListFromSp = data.getGrade();
                gradeSetFromSp = new HashSet<>(gradesListFromSp);
                gradeArray = gradeSetFromSp.toArray(new String[0]);
            }

        }
        // Same bracket stripping as the id strings, then spaces are removed, so grades reach the
        // server as "5,6" while the id lists keep their ", " separators.
        finaleGrades = Arrays.toString(gradeArray);
        finaleGrades = finaleGrades.substring(1, finaleGrades.length() - 1);
        finaleGrades = finaleGrades.replace(" ", "");

        // Touching the list hides the keyboard; returning false lets the touch still scroll and
        // click.
        recyclerViewHome.setOnTouchListener((v, event) -> {
            //Hide soft keypad
            InputMethodManager inputMethodManager = (InputMethodManager) TopQuestionsAndAnswers.this.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });
        scrollViewHome.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Grab the last child placed in the ScrollView, we need it to determine the bottom position.
                View view = scrollViewHome.getChildAt(scrollViewHome.getChildCount() - 1);

                // Calculate the scrolldiff
                int diff = (view.getBottom() - (scrollViewHome.getHeight() + scrollViewHome.getScrollY()));


                // if diff is zero, then the bottom has been reached
                if (diff == 0) {
                    // Reaching the bottom of the ScrollView is not enough on its own: the last
                    // laid-out item must also be the adapter's last row.
                    int lastVisiblePostion = mLayoutManager.findLastVisibleItemPosition();

                    // homeAdapter is null until the first response arrives, so scrolling before
                    // that loads nothing.
                    if (homeAdapter != null && lastVisiblePostion == homeAdapter.getItemCount() - 1) {
                        // loading blocks a second request while one is in flight. Example: with 20
                        // rows shown, index becomes 20 and the next 20 rows are asked for.
                        if (!loading && !isLastPage) {
                            loading = true;
                            // Both branches below arrive at the same offset, the current row
                            // count.
                            index = homeAdapter.getItemCount();
                            if (StemFilterActivity.isFilterApplied) {
                                index = 0;
                                index += homeAdapter.getItemCount();
                            } else {
                                index = homeAdapter.getItemCount();

                            }

                            makeRequestToSendCategoryIds();
                        }

                    }
                }


            }
        });

        return view;
    }

    /**
     * Wires the search box: tapping shows the hint and cursor, text changes schedule a delayed
     * search, and picking a suggestion opens that question's answers.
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
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Returning false leaves key events to the normal text handling.
                return false;
            }
        });
        searchQuestions.setOnEditorActionListener(this);

        searchQuestions.setThreshold(0);


        // The clear icon appears only once a search response has arrived.
        clearText.setVisibility(View.INVISIBLE);
        searchQuestions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!list.contains(s.toString())) {
                    // An emptied box hides the clear icon and drops the suggestions, which is what
                    // setText("") elsewhere relies on to reset list.
                    if (TextUtils.isEmpty(s)) {
                        clearText.setVisibility(View.INVISIBLE);
                        list.clear();
                    } else {
                        System.out.println("calledpp String size " + s.length());
                        // Shorter input schedules no search.
                        if (s.length() >= 3) {
                            // Each word gets a trailing *: "cell wall" becomes "cell wall*" and
                            // then "cell* wall*".
                            searchedText = s.toString() + "*";
                            searchedText = searchedText.replace(" ", "* ");
                            isTextChanged = true;
                            // The request goes out from the timer's onFinish about a second later,
                            // not from this keystroke.
                            timer.start();
                        }
                    }
                } else {
                    System.out.print("list contains");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Re-evaluated after every edit, so deleting back below three characters before
                // the timer ends stops the pending search.
                if (s.length() >= 3) {
                    isTextChanged = true;
                } else {
                    isTextChanged = false;
                }

            }
        });


        searchQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the tapped row of the suggestion adapter, which may have filtered the last search's rows
                String questionIdFromList = ((SearchModelClass.Value) searchQuestions.getAdapter().getItem(position)).getQuestionId();
                // Clearing the box also clears list through the text watcher.
                searchQuestions.setText("");
                clearText.setVisibility(View.GONE);

                Intent intent = new Intent(getActivity(), AnswersList.class);
                // AnswersList receives the origin tag and the chosen question id.
                intent.putExtra("FromWhere", "FromHome");
                intent.putExtra("QuestionId", questionIdFromList);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }

    /**
     * Fetches one page of answers for userId from offset index with answersCount rows, the two id
     * strings and the grade string. When loading is true the page goes to the existing adapter;
     * otherwise a new adapter replaces the list. Without a connection it asks whether to retry
     * instead.
     */
    private void makeRequestToSendCategoryIds() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo1 = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which takes the dialog
        // branch.
        if (networkInfo1 != null && networkInfo1.isConnected()) {
            homeQuesAnswersData = new ArrayList<>();
            homeQuesAnswersData.clear();
            // The swipe spinner stops as soon as the request is sent.
            mSwipeRefreshLayout.setRefreshing(false);
            GetDataService apiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<HomePojo> homeModelCall = apiService.sendCategoryTypeAndIds("application/json", userId,
                    index, answersCount, stem_Sub_id, finalSubSubIds, finaleGrades);
            homeModelCall.enqueue(new Callback<HomePojo>() {
                @Override
                public void onResponse(Call<HomePojo> call, Response<HomePojo> response) {

                    if (response.body() != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        homeQuesAnswersData = new ArrayList<>();
                        // loading set means this is a scroll-triggered next page.
                        if (loading) {
                            if (response.body().getControlsData().getLsv_Qanswers().length > 0) {
                                homeQuesAnswersData.clear();
                                // Only the new page is placed in homeQuesAnswersData; updateList
                                // below hands it to the adapter.
                                homeQuesAnswersData.addAll(Arrays.asList(response.body().getControlsData().getLsv_Qanswers()));
                                homeAdapter.notifyDataSetChanged();
                                loading = false;
                                // Example: asking for 20 rows and getting 12 means nothing
                                // follows, so paging stops.
                                if (response.body().getControlsData().getLsv_Qanswers().length < answersCount) {
                                    isLastPage = true;
                                }

                            } else {
                                // An empty next page also ends paging.
                                isLastPage = true;
                                loading = false;
                                homeAdapter.notifyDataSetChanged();
                            }
                            // The adapter's own flag is kept in step with the fragment's.
                            homeAdapter.isLastPage = isLastPage;
                            homeAdapter.updateList(homeQuesAnswersData);
                        } else {


                            // Display the response string.
                            mSwipeRefreshLayout.setRefreshing(false);
                            // First page after resume or refresh: a new adapter is built and the
                            // shimmer removed.
                            if (response.body().getControlsData().getLsv_Qanswers().length > 0) {
                                homeQuesAnswersData.addAll(Arrays.asList(response.body().getControlsData().getLsv_Qanswers()));
                                homeAdapter = new HomeAdapter(getActivity(), homeQuesAnswersData, isLastPage, answersCount);
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                recyclerViewHome.setAdapter(homeAdapter);
                                if (homeQuesAnswersData.size() < answersCount) {
                                    isLastPage = true;
                                }

                            } else {
                                // With no rows, an empty adapter still replaces the shimmer so the
                                // screen does not stay in its loading state.
                                MyUtility.gimmeToastMessage(getActivity(), "No results");
                                homeQuesAnswersData.clear();

                                homeAdapter = new HomeAdapter(getActivity(), homeQuesAnswersData, isLastPage, answersCount);
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                recyclerViewHome.setAdapter(homeAdapter);
                            }
                        }


                    } else if (response.errorBody() != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A 401 reissues the identical request at once with the same parameters.
                        if (response.code() == 401) {
                            makeRequestToSendCategoryIds();
                        } else {
                            // Other error codes free the paging lock and show the server's error
                            // body as a toast; string() can throw IOException, which is only
                            // logged.
                            loading = false;
                            try {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), response.errorBody().string(), Toast.LENGTH_LONG).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                }

                @Override
                public void onFailure(Call<HomePojo> call, Throwable t) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Only timeouts offer a retry dialog. Other failures show the poor-connection
                    // toast while the screen is still attached.
                    if (t.toString().contains("java.net.SocketTimeoutException")) {

                        if (getActivity() != null) {


                            // The retry dialog is built only while the fragment is attached and
                            // shown only if the activity is not finishing; loading stays set until
                            // the user answers.
                            AlertDialog.Builder alert_retry_submit = new AlertDialog.Builder(getActivity());
                            alert_retry_submit.setTitle("oops,something went wrong!! please retry");
                            alert_retry_submit.setPositiveButton("Yes", mdialog_Retry_submit)
                                    .setNegativeButton("No", mdialog_Retry_submit);
                            if (!getActivity().isFinishing()) {
                                alert_retry_submit.show();
                            }

                        }
                    } else if (getActivity() != null) {
                        // Clearing loading lets a later scroll try the page again.
                        loading = false;
                        Toast.makeText(getActivity(), getResources().getString(R.string.poor_internet_connection), Toast.LENGTH_LONG).show();
                    }

                }
            });


        } else {

            // Offline: the same retry listener handles this dialog, so Yes re-runs the connection
            // check and the request.
            AlertDialog.Builder alert_retry_submit = new AlertDialog.Builder(getActivity());
            alert_retry_submit.setTitle("No Internet!!");
            alert_retry_submit.setMessage("No Internet Connection Available." + "Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_submit)
                    .setNegativeButton("No", mdialog_Retry_submit).show();


        }
    }

    //Dialog of retry for network slow or fail
    DialogInterface.OnClickListener mdialog_Retry_submit = (dialog, which) -> {
        // Yes repeats the feed request with the current offset; No clears loading so a later
        // scroll can ask for the next page again.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                makeRequestToSendCategoryIds();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                loading = false;
                dialog.dismiss();
                break;
            default:
                break;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, with paging open again. This includes the
        // first display, where it makes the initial request.
        index = 0;
        isLastPage = false;
        loading = false;
        makeRequestToSendCategoryIds();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops a pending search from firing after the fragment leaves the screen.
        timer.cancel();

    }

    /**
     * One-second countdown whose ticks do nothing; only onFinish matters, and it searches only if
     * isTextChanged is still set.
     */
    CountDownTimer timer = new CountDownTimer(1000, 500) {
        public void onTick(long millisUntilFinished) {
        }
        public void onFinish() {
            if (isTextChanged) {
                // Cleared first so one finish sends one search for the pending text.
                isTextChanged = false;
                try{
                    searchedText = searchedText.toString();
                    checkInternetAndStartService();

                }catch (Exception e){
                    // Any exception from starting the search is logged and dropped.
                    e.printStackTrace();
                }
            }

        }
    };

    // check network and start service
    private void checkInternetAndStartService() {
        // Offline input shows a snackbar rather than a retry dialog.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo1 = connectivityManager.getActiveNetworkInfo();
        if (networkInfo1 != null && networkInfo1.isConnected()) {

            startService();
        } else {

            MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));

        }
    }

    /**
     * Sends searchedText to the search service; the progress bar replaces the clear icon while the
     * call runs.
     */
    private void startService() {

        progressBar.setVisibility(View.VISIBLE);
        clearText.setVisibility(View.GONE);
        GetDataService apiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<SearchModelClass> call = apiService.searchQuestions("application/json", "YOUR_SEARCH_API_KEY", searchedText);
        call.enqueue(new Callback<SearchModelClass>() {
            @Override
            public void onResponse(Call<SearchModelClass> call, Response<SearchModelClass> response) {
                progressBar.setVisibility(View.GONE);
                clearText.setVisibility(View.VISIBLE);
                if (response.body() != null) {

                    list.clear();
                    selectedList.clear();
                    // The previous suggestions are replaced, not merged. selectedList mirrors list.
                    list.addAll(Arrays.asList(response.body().getValue()));
                    selectedList.addAll(list);
                    System.out.println("calledpp ques_list size " + list.size());
                    // The adapter gets the searched text along with the rows, and the dropdown is
                    // opened at once rather than waiting for more typing.
                    CustomAdapter adapter = new CustomAdapter(list, getActivity(), searchedText);
                    searchQuestions.setAdapter(adapter);
                    searchQuestions.setThreshold(0);
                    searchQuestions.showDropDown();

                } else if (response.errorBody() != null) {
                    // An error response only hides the progress bar; the clear icon was already
                    // shown above.
                    progressBar.setVisibility(View.INVISIBLE);


                }



            }

            @Override
            public void onFailure(Call<SearchModelClass> call, Throwable t) {

                // Timeouts offer a retry dialog bound to mdialog_Retry_service; other failures
                // show the poor-connection toast.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    progressBar.setVisibility(View.GONE);
                    AlertDialog.Builder alert_retry_service = new AlertDialog.Builder(getActivity());
                    alert_retry_service.setTitle("oops,something went wrong!! please retry");
                    alert_retry_service.setPositiveButton("Yes", mdialog_Retry_service)
                            .setNegativeButton("No", mdialog_Retry_service).show();

                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.poor_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    //Dialog of retry for network slow or fail
    DialogInterface.OnClickListener mdialog_Retry_service = (dialog, which) -> {
        // Yes resends the same searchedText; No just closes the dialog.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                startService();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the IME action to default handling; no search starts from the
        // keyboard action.
        return false;
    }

    @Override
    public void onRefresh() {
        // The spinner colours are set on each refresh, and the reload runs two seconds later
        // through a Handler on the thread that called onRefresh.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                // A refresh always starts again from the first row, with paging open again.
                index = 0;
                isLastPage = false;
                loading = false;
                // A profile edit takes precedence: only grades are re-read from the profile and
                // the id strings keep their previous values, even with a filter applied.
                if (EditProfile.isUpdated) {

                    userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
                    if (userData != null) {
                        data = userData.getControlsData().getLsv_userdetails();
                        gradesListFromSp = data.getGrade();
                        gradeSetFromSp = new HashSet<>(gradesListFromSp);
                        gradeArray = gradeSetFromSp.toArray(new String[0]);
                    }

                } else if (StemFilterActivity.isFilterApplied) {
                    // Same derivation as in onCreateView, so a changed filter is picked up on
                    // refresh.
                    subCategoryStems = readStemSubCategoryFromSP();
                    categoryStems = readStemCategoryFromSP();
                    gradesListFromFilter = readGradesFromSP();
                    keySet = subCategoryStems.keySet();
                    subSubIds = keySet.toArray(new Integer[keySet.size()]);
                    finalSubSubIds = Arrays.toString(subSubIds);
                    finalSubSubIds = finalSubSubIds.substring(1, finalSubSubIds.length() - 1);
                    subIdSet = categoryStems.keySet();
                    subIds = subIdSet.toArray(new Integer[subIdSet.size()]);
                    stem_Sub_id = Arrays.toString(subIds);
                    stem_Sub_id = stem_Sub_id.substring(1, stem_Sub_id.length() - 1);
                    gradeSetFromSp = new HashSet<>(gradesListFromFilter);
                    gradeArray = gradeSetFromSp.toArray(new String[0]);
                } else {
                    userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
                    if (userData != null) {
                        data = userData.getControlsData().getLsv_userdetails();
                        gradesListFromSp = data.getGrade();
                        gradeSetFromSp = new HashSet<>(gradesListFromSp);
                        gradeArray = gradeSetFromSp.toArray(new String[0]);
                    }

                }

                // Grades are re-joined on every branch; loading is false here, so the response
                // builds a new adapter.
                finaleGrades = Arrays.toString(gradeArray);
                finaleGrades = finaleGrades.substring(1, finaleGrades.length() - 1);
                finaleGrades = finaleGrades.replace(" ", "");

                makeRequestToSendCategoryIds();
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        // Tells the clear and send icons apart by view id.
        switch (v.getId()){

            case R.id.clear_text:
                searchQuestions.setText("");
                clearText.setVisibility(View.GONE);
                break;
            case R.id.send_questions:
                if (searchQuestions.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), "Enter Question", Toast.LENGTH_SHORT).show();
                }else if (list.size() == 0){
                    Intent intent = new Intent(getActivity(), AskQuestions.class);
                    intent.putExtra("question", searchQuestions.getText().toString());
                    intent.putExtra("fromWhere", "home");
                    startActivity(intent);
                }
                // Both outcomes clear the box, which through the text watcher also empties list.
                searchQuestions.setText("");
                clearText.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * Reads the filter screen's sub-category map stored as JSON under "mapSubCat"; with nothing
     * stored the default is an empty map's JSON, so an empty map comes back. The TypeToken lets
     * Gson turn the JSON keys back into Integer keys.
     */
    private HashMap<Integer, String> readStemSubCategoryFromSP() {
        SharedPreferences mPrefs = getActivity().getSharedPreferences("HashMapSubCategory", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mPrefs.getString("mapSubCat", gson.toJson(new HashMap<Integer, String>()));
        Type type = new TypeToken<HashMap<Integer, String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Same as above for the category map stored under "map" in the "HashMap" preferences file.
     */
    private HashMap<Integer, String> readStemCategoryFromSP() {
        SharedPreferences mPrefs = getActivity().getSharedPreferences("HashMap", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mPrefs.getString("map", gson.toJson(new HashMap<Integer, String>()));
        Type type = new TypeToken<HashMap<Integer, String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Reads the grade list saved by the filter screen. Unlike the maps there is no empty default:
     * with nothing stored, json is null and Gson returns null.
     */
    public List<String> readGradesFromSP() {
        SharedPreferences mPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences("gradesList", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mPrefs.getString("gradeFromFilter", null);
        Type type = new TypeToken<List<String>>() {
        }.getType();

        return gson.fromJson(json, type);
    }

}
