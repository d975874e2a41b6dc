/*
 * Shows a paged, searchable list of available classes in a RecyclerView and fetches each page with
 * a Retrofit call. onCreateView reads the user ID, country and grades from the stored user data.
 * When the static filter flag of UpcomingFilterActivity is set, it also reads the stored filter
 * values, and callUpcomingClassesApi sends all of them with the search term, start index and page
 * size. A valid search, clearing the field, swipe-to-refresh and the tab becoming visible each
 * reset index to 1 and reload, while the scroll listener sets loading and moves index forward to
 * fetch a further page. The response handler uses loading to tell a further page from a first
 * load, and sets isLastPage when a page comes back shorter than count.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.selvitix.ltw.learnteachworld.MyClass.courses.UpcomingFilterActivity;
import com.selvitix.ltw.learnteachworld.adapter.UpcomingClassAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.UpcomingClassModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the swipe-refresh listener in onCreateView, so a pull-down runs onRefresh.
 */
public class AvailableClassesViewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    ShimmerFrameLayout shimmerFrameLayout;
    RelativeLayout groupsearchactivity;
    ImageView sendSearchGroup, imgClear;
    AutoCompleteTextView searchEtGroup;
    /**
     * Filter values put into the request body; grades is a comma-separated list taken from the
     * stored filter or, when that is empty or no filter is applied, from the user's own grades.
     */
    String fromDate, toDate, grades;
    SharedPrefUserData.UserData data;
    /**
     * Read from the filter preferences when the filter flag is set; otherwise only countryId is
     * chosen, from the country name, and the request sends 0 for syllabus and subject.
     */
    int countryId, syllabusId, subjectId;
    /**
     * Holds only the rows of the latest response, since a new list is made on each reply with a
     * body.
     */
    ArrayList<UpcomingClassModel.ClassList> classArrayList;
    private String userId;
    SwipeRefreshLayout mSwipeRefreshLayout; // to reload the classes
    private RecyclerView recyclerView;
    private UpcomingClassAdapter myClassAdapter;
    private Boolean isStarted = false;
    /**
     * Last value passed to setUserVisibleHint, read by onStart to decide whether to load.
     */
    private Boolean isVisible = false;
    /**
     * Search term sent with every request; an empty string asks without a term. It survives
     * re-creation through onSaveInstanceState and onCreate.
     */
    private String selectedClass = "";

    String CountryName = "";
    int index = 1; // start position of the next requested page
    int count = 10; // The ideal number of items to load per request
    private boolean loading = false; // true while a further page is being loaded
    private boolean isLastPage = false; // mark this list to indicate total loading of data
    /**
     * User's grades from the stored profile, joined with commas into grades, so two grades "5" and
     * "6" give "5,6".
     */
    List<String> gradesarr = new ArrayList<>();
    SharedPrefUserData userData;
    /**
     * Takes a search term that onCreateView writes into the search field and that the first
     * request sends.
     */
    public AvailableClassesViewFragment(String selectedClass) {
        this.selectedClass = selectedClass;
    }

    public AvailableClassesViewFragment() {
        // The fragment manager re-creates the screen through this one; onCreate then takes the
        // search term back from the saved state.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on re-creation; a fresh instance keeps the term given to the constructor.
        if (savedInstanceState != null) {
            selectedClass = savedInstanceState.getString("selectedClass");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("selectedClass", selectedClass);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_class, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        shimmerFrameLayout = rootView.findViewById(R.id.shimmer_layout_subscribed_available_class);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        // The placeholder animation runs until a first-load response builds an adapter or returns
        // an error other than 401.
        shimmerFrameLayout.startShimmer();

        recyclerView = rootView.findViewById(R.id.mcList);
        sendSearchGroup = rootView.findViewById(R.id.send_search_class);
        searchEtGroup = rootView.findViewById(R.id.search_myclass_rdtx);
        imgClear = rootView.findViewById(R.id.clear_text_group);
        imgClear.setVisibility(View.INVISIBLE);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager); // set LayoutManager to RecyclerView
        recyclerView.setHasFixedSize(true);
        searchEtGroup.setText(selectedClass);



        // The user ID goes with every request; the country name picks the default country ID when
        // no filter is applied.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();
        CountryName = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getCountry();


        // When the flag is set, each filter value comes from its own preference file, falling back
        // to 0 or an empty string when nothing was stored.
        if (UpcomingFilterActivity.isUpcomingClassFilterApplied) {


            SharedPreferences CountryIdUpcoming = Objects.requireNonNull(getActivity()).getSharedPreferences("CountryIdUpcoming", Context.MODE_PRIVATE);
            countryId = CountryIdUpcoming.getInt("Countryupcoming", 0);


            SharedPreferences syllabusIddUpcoming = getActivity().getSharedPreferences("SyllabusIdUpcoming", Context.MODE_PRIVATE);
            syllabusId = syllabusIddUpcoming.getInt("Syllabusupcoming", 0);


            SharedPreferences SubjectIdUpcoming = getActivity().getSharedPreferences("SubjectIdUpcoming", Context.MODE_PRIVATE);
            subjectId = SubjectIdUpcoming.getInt("Subjectupcoming", 0);

            SharedPreferences fromDateUpcoming = Objects.requireNonNull(getActivity()).getSharedPreferences("FromDateUpcoming", Context.MODE_PRIVATE);
            fromDate = fromDateUpcoming.getString("fromdateupcoming", "");


            SharedPreferences toDateUpcoming = getActivity().getSharedPreferences("ToDateUpcoming", Context.MODE_PRIVATE);
            toDate = toDateUpcoming.getString("todateupcoming", "");

            SharedPreferences CourseGradeId = getActivity().getSharedPreferences("CourseGradeUpcoming", Context.MODE_PRIVATE);
            grades = CourseGradeId.getString("gradeupcoming", "");
            // An empty stored grade list falls back to the profile grades; without stored user
            // data grades stays empty.
            if (grades.isEmpty()) {
                userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
                if (userData!=null){
                    data = userData.getControlsData().getLsv_userdetails();
                    gradesarr = data.getGrade();
                    grades = TextUtils.join(",", gradesarr);
                }

            }


        } else {
            // Without a filter only the exact name "India" gives 1; any other name gives 2.
            if (CountryName.equals("India")) {
                countryId = 1;
            } else {
                countryId = 2;
            }
            userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
            if (userData!=null){
                data = userData.getControlsData().getLsv_userdetails();
                gradesarr = data.getGrade();
                grades = TextUtils.join(",", gradesarr);
            }
        }


        // The send button runs validate, which checks the term before searching.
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
                // Any non-empty text shows the clear button; empty text hides it and reloads all
                // classes.
                if (searchEtGroup.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);

                    // Search field cleared: reload all classes from the first page
                    index = 1;
                    isLastPage = false;
                    selectedClass = "";
                    callUpcomingClassesApi();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting empty text also runs the watcher's empty branch, which resets index, isLastPage
        // and selectedClass and loads; this listener then loads once more with those values.
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEtGroup.setText("");
                imgClear.setVisibility(View.INVISIBLE);
                callUpcomingClassesApi();
            }
        });

        // The calendar icon is a static view of MyClasses; it opens CalendarForCourses with
        // fromWhere set to "subscribed".
        MyClasses.calUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotocalenderactivity = new Intent(getActivity(), CalendarForCourses.class);
                gotocalenderactivity.putExtra("fromWhere","subscribed");
                startActivity(gotocalenderactivity);
            }
        });


        // Loads now only when this tab is the visible one; otherwise setUserVisibleHint loads it
        // once the tab is shown while resumed.
        if (getUserVisibleHint()) {
            callUpcomingClassesApi();
        }

        // scroll listener to detect when the last item is reached and load the next page
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastItem = linearLayoutManager.findLastVisibleItemPosition(); // get last visible item
                if (myClassAdapter!=null) {
                    if (lastItem == (myClassAdapter.getItemCount() - 1) && // Avoid Last items
                            !loading && // Avoid when it is currently loaded
                            !isLastPage) { // avoid when all data is loaded
                        loading = true; // set the loading variable to true temporarily to restriction data load
                        // The next start position is the number of rows the adapter holds, so
                        // after a first page of 10 rows index becomes 10.
                        index = myClassAdapter.getItemCount();
                        callUpcomingClassesApi(); // call the classes api again
                    }
                }
            }
        });


        return rootView;
    }

    /**
     * An empty field reloads with the current selectedClass and index, without resetting paging.
     * Text that fails MyUtility.isMatch only shows a message. Valid text becomes the new term and
     * loads from the first page. Any exception is printed and dropped.
     */
    private void validate() {
        try {
            if (searchEtGroup.getText().toString().isEmpty()) {
                callUpcomingClassesApi();
            } else if (!MyUtility.isMatch(searchEtGroup.getText().toString())) { //Validate special characters
                Snackbar.make(searchEtGroup, "Class search allows only a-Z 0-9 @ - _ , % / \\ #  ; : ) (  characters", Snackbar.LENGTH_SHORT).show();
            } else {
                selectedClass = searchEtGroup.getText().toString();
                index = 1;
                isLastPage = false;
                callUpcomingClassesApi();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Get list of available classes
     */
    private void callUpcomingClassesApi() {

        // Built on every call, so each page sends the filter values as they stand at that moment.
        JsonObject jsonObject =new JsonObject();

        // With the filter, every stored value is sent; without it the dates are empty and syllabus
        // and subject are 0, while country and grades are still sent.
        if (UpcomingFilterActivity.isUpcomingClassFilterApplied) {

            jsonObject.addProperty("fromDate",fromDate);
            jsonObject.addProperty("toDate",toDate);
            jsonObject.addProperty("countryID",countryId);
            jsonObject.addProperty("syllabusID",syllabusId);
            jsonObject.addProperty("SubjectID",subjectId);
            jsonObject.addProperty("Grades",grades);

        }else {

            jsonObject.addProperty("fromDate","");
            jsonObject.addProperty("toDate","");
            jsonObject.addProperty("countryID",countryId);
            jsonObject.addProperty("syllabusID",0);
            jsonObject.addProperty("SubjectID",0);
            jsonObject.addProperty("Grades",grades);


        }

        // A detached fragment sends nothing and shows no dialog.
        if (getActivity() == null) return;
        ConnectivityManager cm =(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only a connected active network sends the request; otherwise the retry dialog below
        // appears.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            GetDataService apiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

            // The call takes the user ID, start index, page size and search term along with the
            // JSON body, and runs asynchronously.
            Call<UpcomingClassModel> myCalldel = apiService.getAvailableClassesList("application/json", userId, index, count,selectedClass,jsonObject);
            myCalldel.enqueue(new Callback<UpcomingClassModel>() {
                @Override
                public void onResponse(Call<UpcomingClassModel> call, Response<UpcomingClassModel> response) {
                    // Here we tell the mSwipeRefreshLayout that it should not refresh anymore
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (response.body() != null) {

                        // A fresh list per response, so it holds only this page's rows.
                        classArrayList = new ArrayList<>();
                        // loading is true only when the scroll listener asked for this page, or a
                        // retry repeats such a request, so it marks an appended page rather than a
                        // first load.
                        if (loading) // if data load for pagination
                        {
                            if (response.body().getControlsData().getClassList().length > 0) {
                                classArrayList.clear();
                                classArrayList.addAll(Arrays.asList(response.body().getControlsData().getClassList()));
                                myClassAdapter.notifyDataSetChanged();// notify the recycler that new data has been added
                                loading = false;
                                // A short page ends paging: with count 10, a page of 7 rows sets
                                // isLastPage and the scroll listener stops requesting.
                                if (response.body().getControlsData().getClassList().length < count)
                                    isLastPage = true;
                            } else {
                                // An empty page also ends paging and frees loading.
                                isLastPage = true;
                                loading = false;
                                myClassAdapter.notifyDataSetChanged();
                            }
                            myClassAdapter.isLastPage = isLastPage;
                            // Hands this page and the end flag to the adapter built by an earlier
                            // first load; the scroll listener only fires once that adapter exists.
                            myClassAdapter.updateList(classArrayList); // update the data for adapter class
                        }else { // For initial pagination

                            if (response.body().getControlsData().getClassList().length > 0) {
                                classArrayList.addAll(Arrays.asList(response.body().getControlsData().getClassList()));

                                // A first load replaces any previous adapter, so a search or
                                // refresh shows only the new rows.
                                myClassAdapter = new UpcomingClassAdapter(getActivity(), classArrayList,isLastPage,count, "availableclass");

                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);

                                recyclerView.setAdapter(myClassAdapter);

                                // With 10 per page, a first page of 4 rows marks the end, so
                                // scrolling requests no more.
                                if (classArrayList.size() < count) isLastPage = true;

                            } else {
                                // The toast and adapter need an attached activity.
                                if (getActivity() != null) {

                                    Toast.makeText(getActivity(), "No Classes", Toast.LENGTH_SHORT).show();
                                    // An empty adapter replaces the rows of an earlier search.
                                    myClassAdapter = new UpcomingClassAdapter(getActivity(), classArrayList,isLastPage,count, "availableclass");

                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);

                                    recyclerView.setAdapter(myClassAdapter);
                                }
                            }
                        }

                    } else if (response.errorBody() != null) {
                        try {
                            // A 401 sends the same request again at once; other errors hide the
                            // placeholder and show the message MyUtility extracts from the error
                            // body.
                            if (response.code()==401){
                                callUpcomingClassesApi();
                            }else {
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                            }

                        } catch (IOException e) {
                            // Reading the error body can throw IOException; it is only printed.
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<UpcomingClassModel> call, Throwable t) {
                    // Here we tell the mSwipeRefreshLayout that it should not refresh anymore
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Only a socket timeout, matched by its text in t.toString(), offers a retry.
                    // Any other failure shows its text while attached and lets paging go on.
                    if (t.toString().contains("java.net.SocketTimeoutException")) {
                        if (getActivity() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Oops,somethimg went wrong!! please retry");
                            builder.setPositiveButton("Yes", mdialog_Retry_getclass)
                                    .setNegativeButton("No", mdialog_Retry_getclass).show();
                        }
                    } else {
                        loading = false;
                        if (getActivity() != null) {
                            Toast.makeText(getContext(), t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else {
            // The activity was checked as attached above; both buttons use the shared retry
            // listener.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("No Internet!!");
            builder.setMessage("No Internet Connection Available.Do you want to try again?");
            builder.setPositiveButton("Yes", mdialog_Retry_getclass)
                    .setNegativeButton("No", mdialog_Retry_getclass).show();
        }
    }


    /**
     * Yes repeats the request with the current index, search term and filters. No closes the
     * dialog and lets paging go on.
     */
    DialogInterface.OnClickListener mdialog_Retry_getclass = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    callUpcomingClassesApi();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    loading = false;
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Loads only when the tab was already marked visible and the fragment is resumed.
        if (isVisible && isResumed()) {
            callUpcomingClassesApi();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored for onStart.
        this.isVisible = isVisibleToUser;
        if (isResumed() && isVisible) {
            // Coming back to the tab loads the first page again.
            index = 1;
            isLastPage = false;
            callUpcomingClassesApi();
        }
    }

    @Override
    public void onRefresh() {
        // Sets the spinner colors on each pull, before showing it.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        // show the refreshing animation and call the method
        index = 1;
        isLastPage =false;
        callUpcomingClassesApi();

    }
}
