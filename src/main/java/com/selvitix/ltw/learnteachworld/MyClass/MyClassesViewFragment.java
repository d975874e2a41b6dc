/*
 * Shows the tutor's own classes as a paged RecyclerView list fetched with getMyClassesTutor, with
 * swipe-to-refresh, a text search and optional filters. The filters are read from shared
 * preferences when TutorClassesFilterActivity.isTutorMyClassFilterApplied is set. Every load goes
 * through callMyClassesApi, which builds a JSON filter body, checks connectivity and enqueues the
 * request. A reply either builds a new adapter for a first page, or, while loading is true, passes
 * the page to the adapter's updateList. The search, refresh and scroll handlers share index,
 * isLastPage and loading, and set them before each call. Lifecycle and visibility hooks also start
 * loads, and onResume does so once per onStart through allowRefresh.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.courses.CalendarForCourses;
import com.selvitix.ltw.learnteachworld.MyClass.courses.TutorClassesFilterActivity;
import com.selvitix.ltw.learnteachworld.adapter.UpcomingClassAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.UpcomingClassModel;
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
 * Must be attached to a MyClasses activity, because onAttach casts the context and onCreateView
 * uses the static MyClasses.myclassTutor view; as the swipe layout's listener, a pull calls
 * onRefresh.
 */
public class MyClassesViewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Host activity cast in onAttach; onFailure uses it for an application-context toast when the
     * fragment has no activity.
     */
    MyClasses myClasses;
    private RecyclerView recyclerView;
    RelativeLayout groupsearchactivity;
    ShimmerFrameLayout shimmerFrameLayout;
    ImageView sendSearchGroup, imgClear;
    AutoCompleteTextView searchEtGroup;
    private UpcomingClassAdapter myClassAdapter;
    /**
     * Sent as the last argument of getMyClassesTutor and prefilled into the search box; set again
     * by a valid search and cleared when the box empties.
     */
    private String selectedClass = "";
    /**
     * Set in onStart; isVisible below mirrors the last setUserVisibleHint value, and onStart loads
     * only when isVisible is true and the fragment is resumed.
     */
    private Boolean isStarted = false;
    private Boolean isVisible = false;
    ArrayList<UpcomingClassModel.ClassList> classArrayList;
    private String userId;
    /**
     * Set true by onStart and cleared by the next onResume, so each start triggers one load from
     * onResume.
     */
    boolean allowRefresh = true;
    /**
     * Paging start sent with each request: 1 for a first page, then the adapter's item count when
     * scrolling, so with 10 rows shown the next request sends 10.
     */
    int index = 1;
    /**
     * Page size sent with each request; a reply with fewer than this many items marks the last
     * page.
     */
    int count = 10;
    /**
     * True while a scroll page request is pending; it blocks further scroll loads and sends the
     * reply to the branch that calls updateList instead of building a new adapter.
     */
    private boolean loading = false;
    /**
     * Once true, scrolling stops loading. onRefresh and a new or cleared search clear it.
     */
    private boolean isLastPage = false;
    /**
     * Filter values read once in onCreateView, and sent only while the filter flag is set;
     * otherwise the request carries zeros and empty strings.
     */
    int countryId, syllabusId, subjectId;
    String fromDate, toDate, grades;

    public MyClassesViewFragment() {
    }


    @SuppressLint("ValidFragment")
    public MyClassesViewFragment(String selectedClass) {
        this.selectedClass = selectedClass;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            myClasses = (MyClasses) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement ConversationFragmentCallbackListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_class, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_layout_subscribed_available_class);
        // The shimmer placeholder stays visible until a successful first-page reply sets an
        // adapter, or an error reply hides it.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        recyclerView = view.findViewById(R.id.mcList);
        sendSearchGroup = view.findViewById(R.id.send_search_class);
        searchEtGroup = view.findViewById(R.id.search_myclass_rdtx);
        imgClear = view.findViewById(R.id.clear_text_group);
        // The clear icon stays hidden until the text watcher sees text.
        imgClear.setVisibility(View.INVISIBLE);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The prefill happens before the text watcher below is added, so it does not trigger a
        // reload by itself.
        searchEtGroup.setText(selectedClass);
        // The user ID comes from stored user data and goes with every request.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity())
                .getControlsData().getLsv_userdetails().getUserID();
        // Each filter value comes from its own preference file, with 0 or an empty string as the
        // default when nothing was saved.
        if (TutorClassesFilterActivity.isTutorMyClassFilterApplied) {
            countryId = Objects.requireNonNull(getActivity()).getSharedPreferences(
                    "CountryIdMyClassTutor", 0).getInt("CountryMyClassTutor", 0);
            syllabusId = getActivity().getSharedPreferences(
                    "SyllabusIdMyClassTutor", 0).getInt("SyllabusMyClassTutor", 0);
            subjectId = getActivity().getSharedPreferences(
                    "SubjectIdMyClassTutor", 0).getInt("SubjectMyClassTutor", 0);
            fromDate = Objects.requireNonNull(getActivity()).getSharedPreferences(
                    "FromDateMyClassTutor", 0).getString("fromdateMyClassTutor", "");
            toDate = getActivity().getSharedPreferences(
                    "ToDateMyClassTutor", 0).getString("todateMyClassTutor", "");
            grades = getActivity().getSharedPreferences(
                    "CourseGradeMyClassTutor", 0).getString("gradeMyClassTutor", "");
        }

        sendSearchGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
        searchEtGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the clear icon; an empty box drops the search term and restarts
                // paging at index 1, then reloads, so deleting by hand or with the clear icon both
                // reload without the search.
                if (searchEtGroup.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                    selectedClass = "";
                    index = 1;
                    isLastPage = false;
                    callMyClassesApi();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box fires the text watcher, which does the reset and reload.
                searchEtGroup.setText("");
                imgClear.setVisibility(View.INVISIBLE);
            }
        });
        //button for calendar
        MyClasses.myclassTutor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CalendarForCourses.class);
                in.putExtra("fromWhere", "myclass");
                startActivity(in);
            }
        });

        // Load the next page once the last item is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on each scroll state change; with 10 rows, a last visible position of 9
                // equals getItemCount() - 1, so a request goes out with index 10, unless one is
                // pending or the last page was reached.
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (myClassAdapter != null && lastPosition == myClassAdapter.getItemCount() - 1 && !loading && !isLastPage) {
                    loading = true;
                    index = myClassAdapter.getItemCount();
                    callMyClassesApi();
                }
            }
        });
        // Loads at once only when the fragment is already marked visible; onStart, onResume and
        // setUserVisibleHint below also call the API.
        if (getUserVisibleHint()) {
            callMyClassesApi();
        }
        return view;
    }

    private void callMyClassesApi() {
        // With the filter flag set the body carries the saved filter values, otherwise empty
        // dates, zero IDs and empty grades.
        JsonObject ob = new JsonObject();
        if (TutorClassesFilterActivity.isTutorMyClassFilterApplied) {
            ob.addProperty("fromDate", fromDate);
            ob.addProperty("toDate", toDate);
            ob.addProperty("countryID", countryId);
            ob.addProperty("syllabusID", syllabusId);
            ob.addProperty("SubjectID", subjectId);
            ob.addProperty("Grades", grades);

        } else {
            ob.addProperty("fromDate", "");
            ob.addProperty("toDate", "");
            ob.addProperty("countryID", 0);
            ob.addProperty("syllabusID", 0);
            ob.addProperty("SubjectID", 0);
            ob.addProperty("Grades", "");
        }
        // Without an activity, or without a ConnectivityManager, nothing is sent and no dialog is
        // shown.
        if (getActivity() != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    final Call<UpcomingClassModel> call1;
                    // Arguments in order: content type, user ID, paging start, page size, filter
                    // body and the search term (empty for no search).
                    call1 = service.getMyClassesTutor("application/json",
                            userId, index, count, ob, selectedClass);
                    call1.enqueue(new Callback<UpcomingClassModel>() {
                        @Override
                        public void onResponse(Call<UpcomingClassModel> call, Response<UpcomingClassModel> response) {
                            // The refresh spinner stops for every response, successful or not.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (response.body() != null) {
                                classArrayList = new ArrayList<>();
                                // A scroll page: the new list holds only this reply's items and
                                // goes to the adapter through updateList, together with the
                                // adapter's isLastPage flag.
                                if (loading) {
                                    if (response.body().getControlsData().getClassList().length > 0) {
                                        classArrayList.clear();
                                        classArrayList.addAll(Arrays.asList(response.body().getControlsData().getClassList()));
                                        myClassAdapter.notifyDataSetChanged();
                                        loading = false;
                                        // A short page ends paging: with count 10, a reply of 7
                                        // items sets isLastPage.
                                        if (response.body().getControlsData().getClassList().length < count) {
                                            isLastPage = true;
                                        }

                                    } else {
                                        // An empty scroll page also ends paging, and clears
                                        // loading so the state is consistent.
                                        isLastPage = true;
                                        loading = false;
                                        myClassAdapter.notifyDataSetChanged();
                                    }
                                    myClassAdapter.isLastPage = isLastPage;
                                    myClassAdapter.updateList(classArrayList);
                                } else {
                                    // A first page, from a refresh, search, reset or lifecycle
                                    // load: a new adapter replaces any earlier one and the shimmer
                                    // is hidden.
                                    if (response.body().getControlsData().getClassList().length > 0) {
                                        classArrayList.addAll(Arrays.asList(response.body().getControlsData().getClassList()));
                                        myClassAdapter = new UpcomingClassAdapter(getActivity(), classArrayList, isLastPage, count, "myclass");
                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                        recyclerView.setAdapter(myClassAdapter);
                                        // For example, 4 items against a count of 10 means nothing
                                        // more to fetch, so scrolling will not request again.
                                        if (classArrayList.size() < count) {
                                            isLastPage = true;
                                        }
                                    } else {
                                        // An empty first page shows a toast and sets an empty
                                        // adapter, which clears rows left from an earlier search
                                        // or filter.
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage("No Classes"));
                                        myClassAdapter = new UpcomingClassAdapter(getActivity(), classArrayList, isLastPage, count, "myclass");
                                        shimmerFrameLayout.stopShimmer();
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                        recyclerView.setAdapter(myClassAdapter);
                                    }
                                }
                            } else {
                                // A reply with no body and an error body is handled here; with
                                // neither body, only the spinner is stopped.
                                if (response.errorBody() != null) {
                                    try {
                                        // A 401 sends the same request again with unchanged index,
                                        // search and filters; other codes hide the shimmer, clear
                                        // loading and toast the error body text.
                                        if (response.code() == 401) {
                                            callMyClassesApi();
                                        } else {
                                            shimmerFrameLayout.stopShimmer();
                                            shimmerFrameLayout.setVisibility(View.GONE);
                                            loading = false;
                                            MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                        }
                                    } catch (IOException e) {
                                        // Reading the error body can throw IOException, which is
                                        // only printed.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<UpcomingClassModel> call, Throwable t) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Only a socket timeout, matched by name in the throwable's text,
                            // offers a retry. Other failures end the refresh spinner and the pending page load.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                if (getActivity() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("retry");
                                    builder.setPositiveButton("Yes", mdialog_Retry_getclass).setNegativeButton("No", mdialog_Retry_getclass).show();
                                } else {
                                    loading = false;
                                    // Reached on a timeout when the fragment has no activity, so
                                    // the host's application context shows the error text instead
                                    // of a dialog.
                                    Toast.makeText(myClasses.getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                loading = false;
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_getclass).setNegativeButton("No", mdialog_Retry_getclass).show();

                }
            }
        }
    }

    /**
     * Shared by the timeout and offline dialogs: Yes repeats the request with the current index,
     * search and filters; No clears loading so a later scroll can load again.
     */
    DialogInterface.OnClickListener mdialog_Retry_getclass = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    callMyClassesApi();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    loading = false;
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * An empty box reloads without clearing selectedClass here; the text watcher clears it when the box empties.
     * Disallowed characters show a snackbar and send nothing.
     */
    private void validate() {
        try {
            if (searchEtGroup.getText().toString().isEmpty()) {
                index = 1;
                isLastPage = false;
                callMyClassesApi();
            } else if (!MyUtility.isMatch(searchEtGroup.getText().toString())) {
                Snackbar.make(searchEtGroup, "Class search allows only a-Z 0-9 @ - _ , % / \\ #  " +
                        ";" + " : ) (  characters", Snackbar.LENGTH_SHORT).show();
            } else {
                // A valid entry becomes the search term and paging restarts at index 1, so the
                // reply builds a new adapter unless a scroll load is still pending.
                selectedClass = searchEtGroup.getText().toString();
                index = 1;
                isLastPage = false;
                callMyClassesApi();
            }
        } catch (Exception e) {
            // Any exception from the checks or the request setup is printed and the search is
            // dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isVisible && isResumed()) {
            callMyClassesApi();
        }
        // Re-arms onResume's one-time load for this start.
        allowRefresh = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called when the page's visibility changes; a page that becomes visible while resumed
        // reloads with the current paging state.
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isResumed() && isVisible) {
            callMyClassesApi();
        }
    }

    @Override
    public void onRefresh() {
        // Sets the spinner colours each time a refresh starts.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        mSwipeRefreshLayout.setRefreshing(true);
        // Resets paging to the first page and clears loading, so the reply goes to the replace
        // branch.
        index = 1;
        isLastPage = false;
        loading = false;
        callMyClassesApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only on the first resume after each onStart; allowRefresh is cleared first, so
        // later resumes without a new start do not reload.
        if (allowRefresh) {
            allowRefresh = false;
            callMyClassesApi();
        }
    }
}
