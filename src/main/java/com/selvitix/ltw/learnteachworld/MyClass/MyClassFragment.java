package com.selvitix.ltw.learnteachworld.MyClass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.courses.CalendarForCourses;
import com.selvitix.ltw.learnteachworld.MyClass.courses.MyClassFilterActivity;
import com.selvitix.ltw.learnteachworld.adapter.CourseAdapter;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's classes and searches them through getMyCourses. An empty search text returns
 * the full list, and an applied filter narrows it by dates, ids and grades. The list reloads on
 * resume, on tab visibility, on pull to refresh and when the search box is cleared.
 */
public class MyClassFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    //for set the my class and search my myclass api data
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Boolean isStarted = false;
    private Boolean isVisible = false;
    private CourseAdapter courseAdapter;
    private RecyclerView recyclerView;
    MyClasses myClasses;
    /**
     * Replaced as a whole by each successful response and never appended to.
     */
    JsonArray jArray_MyclaaList = new JsonArray();
    AutoCompleteTextView searchEtGroup;
    private String selectedClass;

    /**
     * Armed by onStart and consumed by onResume, so each start gives one reload.
     */
    boolean allowRefresh = true;

    //USer id
    private String userId;
    ImageView sendSearchGroup, imgClear;
    //declaration for progress bar
    //progressbar
    private ProgressDialog mProgressDialog;
    //swipe layout
    SwipeRefreshLayout mSwipeRefreshLayout;
    //for change visbility magenat
    RelativeLayout mainLAyout;
    //for the myclass filter values
    String fromDate, toDate, grades;
    /**
     * Filled from shared preferences only while the filter is applied. Otherwise they keep their
     * defaults of 0 and null.
     */
    int countryId, subjectId, syllabusId;

 //for set the shimmer
    ShimmerFrameLayout shimmerFrameLayout;
    //empty constactor
    public MyClassFragment() {
    }


//constactor for selected class
    public MyClassFragment(String selectedClass) {
        // This text is placed in the search box when the view is created. It does not start a
        // search by itself.
        this.selectedClass = selectedClass;
    }

    //for set the callback interface
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement MyClasses. Otherwise attaching fails with a
            // ClassCastException that names the host.
            myClasses = (MyClasses) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()

                    + " must implement ConversationFragmentCallbackListener"

            );
        }
    }
    //for set the oncreat
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //for set the view in oncreate view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_my_class, container, false);

        //for set the swipe
        mSwipeRefreshLayout = (SwipeRefreshLayout)view. findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        //for set the shimmer
        shimmerFrameLayout = view.findViewById(R.id.shimmer_layout_myclass);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        //recycler view
        recyclerView = view.findViewById(R.id.mcList);
        //properties for from the search doc
        sendSearchGroup = view.findViewById(R.id.send_search_class);
        searchEtGroup = view.findViewById(R.id.search_myclass_rdtx);
        mainLAyout = view.findViewById(R.id.mainLayout);
        imgClear = view.findViewById(R.id.clear_text_group);
        // The cross starts hidden and only shows once the box holds text.
        imgClear.setVisibility(View.INVISIBLE);
        //for  get the user id from the user data in shared prefrence
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();

        //for set the layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size is safe here because every reload swaps the adapter rather than changing the
        // list's size in place.
        recyclerView.setHasFixedSize(true);
        //for set the serach text
        searchEtGroup.setText(selectedClass);
        //for if the myclas filter apply
        if (MyClassFilterActivity.isMyClassCourseFilterApplied) {
            //get the country id from shredpref
            countryId = Objects.requireNonNull(getActivity()).getSharedPreferences("CountryIdMyClass", Context.MODE_PRIVATE).getInt("CountryMyClass", 0);
            //get the syllabus id from shredpref
            syllabusId = getActivity().getSharedPreferences("SyllabusIdMyClass", Context.MODE_PRIVATE).getInt("SyllabusMyClass", 0);
            //get the subject id from shredpref
            subjectId = getActivity().getSharedPreferences("SubjectIdMyClass", Context.MODE_PRIVATE).getInt("SubjectMyClass", 0);
            //get the from date  from shredpref
            fromDate = Objects.requireNonNull(getActivity()).getSharedPreferences("FromDateMyClass", Context.MODE_PRIVATE).getString("fromdateMyClass", "");
            //get the todate from shrefpref
            toDate = getActivity().getSharedPreferences("ToDateMyClass", Context.MODE_PRIVATE).getString("todateMyClass", "");
            //here get the gtade from shrad pref
            grades = getActivity().getSharedPreferences("CourseGradeMyClass", Context.MODE_PRIVATE).getString("gradeMyClass", "");
        }
//for the search the myclass
sendSearchGroup.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
//set the serach
        validate();
    }
});
        // The watcher is added after the preset text is placed in the box, so that preset text
        // does not start a load by itself.
        searchEtGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //for visblity to set the gone
                if (searchEtGroup.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    // Whenever the box becomes empty, by typing or by the cross, the full
                    // unfiltered list is loaded again. Each such edit sends its own request.
                    imgClear.setVisibility(View.GONE);
                    //set the myclass api
                    callMyCoursesApi();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //for hide the text on cross
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clear the text and hide the cross
                searchEtGroup.setText("");
                // setText("") runs the text watcher at once, which hides the cross with GONE and
                // reloads the full list. This line then leaves it INVISIBLE.
                imgClear.setVisibility(View.INVISIBLE);

            }
        });
        //for call the calendar for course activity
        MyClasses.calClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //here pass the intent
                Intent calendarIntent = new Intent(getActivity(), CalendarForCourses.class);
                // "myclass" tells the calendar screen which list it was opened from.
                calendarIntent.putExtra("fromWhere", "myclass");
                startActivity(calendarIntent);
            }
        });

        //when tabs changes and visble then call
        if (getUserVisibleHint()) {
            //myclass api
            callMyCoursesApi();

        }
        //for return the views
        return view;
    }
//for set the my class api

    private void callMyCoursesApi() {
        //for  set the  object
        JsonObject jsonObject = new JsonObject();
        // The filter values are the ones read from shared preferences when the view was created. A
        // filter change made later is only picked up when the view is created again.
        if (MyClassFilterActivity.isMyClassCourseFilterApplied) {
            //add the property in json object
            jsonObject.addProperty("fromDate", fromDate);
            jsonObject.addProperty("toDate", toDate);
            jsonObject.addProperty("countryID", countryId);
            jsonObject.addProperty("syllabusID", syllabusId);
            jsonObject.addProperty("SubjectID", subjectId);

            jsonObject.addProperty("Grades", grades);
        } else {
            //add property in json
            jsonObject.addProperty("fromDate", "");
            jsonObject.addProperty("toDate", "");
            jsonObject.addProperty("countryID", 0);

            jsonObject.addProperty("syllabusID", 0);

            jsonObject.addProperty("SubjectID", 0);
            jsonObject.addProperty("Grades", "");
        }
        //for check null from of activity
        if (getActivity() != null) {
            //for network of call
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            //for check null of connectivity manageer
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    //data service
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
//set the call
                    Call<JsonObject> myCourses = service.getMyCourses("application/json", userId, "", jsonObject);
                    // The empty search argument asks for the full list. Retrofit on Android runs
                    // these callbacks on the main thread, so views can be touched here.
                    myCourses.enqueue(new Callback<JsonObject>() {
                        //on respobse
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            //swipe refereshing false
                            mSwipeRefreshLayout.setRefreshing(false);
                            //if body not null then execute
                            if (response.body() != null) {
                                //for get the my class data list
                                JsonObject coursesObject = response.body();
                                JsonObject controlsdataObj = coursesObject.getAsJsonObject("ControlsData");
                                // The class list is read from ControlsData.ClassList. Each
                                // response replaces the whole list and adapter, so when two loads
                                // overlap the later one wins.
                                jArray_MyclaaList = controlsdataObj.getAsJsonArray("ClassList");
                               //set the adapter data and from
                                courseAdapter = new CourseAdapter(getActivity(), jArray_MyclaaList, "myclass");
                                //shimmer stop and hide the layout
                                shimmerFrameLayout.stopShimmer();
                                // The shimmer stays up from view creation until the first answer,
                                // either data or an error body.
                                shimmerFrameLayout.setVisibility(View.GONE);
                                //set the adapter on recycler view
                                recyclerView.setAdapter(courseAdapter);
                                //else execute the errorbody
                            } else if (response.errorBody() != null) {
                                try {
                                    //if the response code was unauthorized then call the myclass api again
                                    if (response.code() == 401) {
                                        // A 401 sends the same request again at once. Every
                                        // further 401 repeats this, and no count limits it.
                                        callMyCoursesApi();
                                    } else {
                                        //and other than then set the toast
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //here shimmer stop
                                shimmerFrameLayout.stopShimmer();
                                // The shimmer is also hidden after an error body, so the
                                // placeholder never sits over an empty list.
                                shimmerFrameLayout.setVisibility(View.GONE);
                            }
                        }

                        //on failue
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            //swipe refresh disable
                            mSwipeRefreshLayout.setRefreshing(false);
                            //on timeout ask for retry
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                //for  set the alert dialog
                                if (getActivity() != null) {
                                    // The retry dialog needs an attached activity for its context.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("retry");
                                    // Both buttons share one listener. Yes reloads the class list
                                    // and No only dismisses.
                                    builder.setPositiveButton("Yes", mdialog_Retry_getclass).setNegativeButton("No", mdialog_Retry_getclass).show();
                                }
                            }else{
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                                }
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    //if no internet available then on the alert dailog
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Without a connection the user is asked whether to retry. Yes goes through
                    // the same class list listener.
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_getclass).setNegativeButton("No", mdialog_Retry_getclass).show();
                }
            }
        }
    }

    //on click listener for alert dailog
    DialogInterface.OnClickListener mdialog_Retry_getclass = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Retry rebuilds the request from the filter fields as they stand, so it matches
                // the call that failed.
                case DialogInterface.BUTTON_POSITIVE:
                    //call my courses api
                    callMyCoursesApi();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    //negotive on dimiss
                    dialog.dismiss();
                    break;

            }
        }
    };

    //aler dailog
    DialogInterface.OnClickListener mdialog_Retry_getSerachclass = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Retry reads the search box as it is now, not the text of the failed search. An
            // edited box sends the new text.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //if click on yes the call serach api
                    searchmyCoursesApi(searchEtGroup.getText().toString(),"myclass");
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    //else on dismiss
                    dialog.dismiss();
                    break;

            }
        }
    };

    //for set the validate
    private void validate() {
        // Any exception while checking or sending is printed and the search silently does nothing.
        try {
            //for  if serach is empty then load the full class list
            if (searchEtGroup.getText().toString().isEmpty()) {
                //my  courses api
                callMyCoursesApi();

                // To check validation of the special characters.

            } else if (MyUtility.isMatch(searchEtGroup.getText().toString()) == false) {
                Snackbar.make(searchEtGroup, "Group search allows only a-Z 0-9 @ - _ , % / \\ #  ; : ) (  characters", Snackbar.LENGTH_SHORT).show();

                // To call Searched result.
            } else {
                // A search result adapter is built with the caller's origin tag. From here that
                // tag is always "myclass".
                searchmyCoursesApi(searchEtGroup.getText().toString(),"myclass");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//for set the serach
    public void searchmyCoursesApi(String searchText,String isFrom) {
        //for  set the  object
        JsonObject jsonObject = new JsonObject();
        //add the property in json object
        jsonObject.addProperty("fromDate", "");
        jsonObject.addProperty("toDate", "");
        jsonObject.addProperty("countryID", 0);
        jsonObject.addProperty("syllabusID", 0);
        jsonObject.addProperty("SubjectID", 0);
        jsonObject.addProperty("Grades", "");
        //for check null from of activity
        if (getActivity() != null) {
            //for network of call
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            //for check null of connectivity manageer
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    //for progress bar and init
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                    }
                    mProgressDialog.show();
                    //data service
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
//set the call
                    Call<JsonObject> myCourses = service.getMyCourses("application/json", userId, searchText,jsonObject);
                    myCourses.enqueue(new Callback<JsonObject>() {
                        //on respobse
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            //dismiss progress and swipe refereshing false
                            mProgressDialog.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);
                            //if body not null then execute
                            if (response.body() != null) {
                                //for get the my class data list
                                JsonObject coursesObject = response.body();
                                JsonObject controlsdataObj = coursesObject.getAsJsonObject("ControlsData");
                                jArray_MyclaaList = controlsdataObj.getAsJsonArray("ClassList");

                                //for set the adapter
                                courseAdapter = new CourseAdapter(getActivity(), jArray_MyclaaList,isFrom);
                                recyclerView.setAdapter(courseAdapter);

                                //else execute the errorbody
                            } else if (response.errorBody() != null) {
                                try {
                                    //unless the response code was unauthorized set the toast
                                    if (response.code() != 401) {
                                        // The raw error body text is shown as is, not passed
                                        // through giveErrorMessage.
                                        Toast.makeText(getActivity(), response.errorBody().string(), Toast.LENGTH_LONG).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        //on failue
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            //dismiss progress and swipe refresh disable
                            mProgressDialog.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (getActivity() == null) {
                                return;
                            }
                            //set the erroe messafe
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                //for  set the alert dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_getSerachclass).setNegativeButton("No", mdialog_Retry_getSerachclass).show();
                                //else on the toast message
                            } else {
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    //if no internet available then on the alert dailog
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_getSerachclass).setNegativeButton("No", mdialog_Retry_getSerachclass).show();
                }
            }
        }
    }


    //onstart
    @Override
    public void onStart() {
        super.onStart();
        //for set the booleean var true
        isStarted = true;
        //if visible then check the resume
        if (isVisible && isResumed()) {
            //call api
            callMyCoursesApi();
        }
        //allow refresh true
        allowRefresh = true;
    }
    //fr set the visible hinte

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        //is set user visible the this function for execute
        isVisible = isVisibleToUser;
        //if resume then chek is visible
        if (isResumed() && isVisible) {
            //call the api
            callMyCoursesApi();
        }
    }

    //on refresh
    @Override
    public void onRefresh() {
        //set the sceme swipe
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // The spinner is shown at once. Both callbacks of the class list call turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        //call my courses api
        callMyCoursesApi();

    }

//on resume
    @Override
    public void onResume() {
        super.onResume();
        //allow refresh is tru
        if (allowRefresh) {
            //false then allow refresh
            allowRefresh = false;
            //call my class api
            callMyCoursesApi();
        }
    }
}
