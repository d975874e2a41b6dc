/*
 * Shows the signed-in user's subscribed courses in a pull-to-refresh list, fetched with Retrofit
 * and drawn by the inner CoursesAdapter. The full-list request runs in several cases: when the
 * view is created while the user-visible hint is already true, when the fragment becomes visible
 * or starts while resumed, on a pull, and when the search box is emptied or submitted empty.
 * Non-empty valid search text goes through a separate request that always sends default filters.
 * Filter values are read from shared preferences only while SubscribedFilterActivity's static flag
 * is set. Each successful response replaces jArray_coursesList and installs a new adapter. The
 * adapter's unenroll button calls the server, then removes the row and, when calendar permissions
 * pass, deletes the course's calendar events through classesListSync.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.CalendarHelper;
import com.selvitix.ltw.learnteachworld.InviteFriendsActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.CalendarForCourses;
import com.selvitix.ltw.learnteachworld.MyClass.courses.NumberOfClasses;
import com.selvitix.ltw.learnteachworld.MyClass.courses.SubscribedFilterActivity;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;
import com.selvitix.ltw.utility.RoundedCornersTransformation;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener because onCreateView registers this fragment on the swipe layout,
 * so a pull gesture lands in onRefresh.
 */
public class SubScribedClassFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private String userId;
    /**
     * Set from the tapped course's classesList just before an unenroll request. The unenroll
     * success callback reads it to delete calendar events, so it always holds the classes of the
     * last course whose unenroll tap was accepted.
     */
    private JsonArray classesListSync;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RelativeLayout groupsearchactivity;
    AutoCompleteTextView searchEtGroup;
    ImageView sendSearchGroup,imgClear;
    /**
     * Created on the first search and then reused, so every later search shows and dismisses the
     * same dialog instance.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Loader for the unenroll request. It is replaced on each accepted unenroll tap and dismissed
     * by that request's response or failure callback.
     */
    private Dialog progressDialog;
    /**
     * Placeholder that runs from view creation until the first full-list response that has a body
     * or an error body. Search responses never touch it.
     */
    ShimmerFrameLayout shimmerFrameLayout;
    private Boolean isStarted = false;
    /**
     * Mirrors the last value passed to setUserVisibleHint. onStart combines it with isResumed() to
     * decide whether to load.
     */
    private Boolean isVisible = false;
    /**
     * Starts empty and is replaced by the CourseList array from every successful list or search
     * response. The adapter built from it keeps the same JsonArray instance, so an item the
     * adapter removes is removed here too.
     */
    JsonArray jArray_coursesList = new JsonArray();

    /**
     * Filled from the "Sub" preference files only while the filter flag is set. Otherwise the
     * strings stay null and the ids 0, but in that case the request sends literal defaults and
     * never reads these fields.
     */
    String fromDate,toDate,grades;
    int countryId, syllabusId, subjectId;
    public SubScribedClassFragment()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shared by every row's unenroll button. A tap on any row within 1000 ms of the last accepted
     * tap is ignored, even when that earlier tap was on a different row.
     */
    private long mLastClickTime = 0;
    /**
     * Inflates the layout and wires the search box, the clear icon, swipe refresh and the calendar
     * shortcut. It loads the list at once only if the visible hint is already true; otherwise
     * onStart or setUserVisibleHint trigger the load later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_class, container, false);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        shimmerFrameLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_layout_subscribed_available_class);
        // The shimmer starts visible and running here. Only callSubscribedCoursesApi's response
        // handler stops and hides it.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.mcList);
        sendSearchGroup = rootView.findViewById(R.id.send_search_class);
        searchEtGroup = rootView.findViewById(R.id.search_myclass_rdtx);

        imgClear = rootView.findViewById(R.id.clear_text_group);
        // Hidden until the user types; onTextChanged reveals it when the box has at least one
        // character.
        imgClear.setVisibility(View.INVISIBLE);

        // Read once per view creation. It is sent as the user id on the list, search and unenroll
        // requests.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();

        //creating layout manager for the recyclerview(list)
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes never resize the list view itself, so it can
        // skip a relayout of the container.
        recyclerView.setHasFixedSize(true);

        // Filter values are loaded here if the filter flag is set, and again before each list
        // request while it is set.
        // Otherwise these fields stay null or 0, and callSubscribedCoursesApi sends its own
        // defaults instead.
        if (SubscribedFilterActivity.isSubCourseFilterApplied)
        {
            // Objects.requireNonNull throws a NullPointerException here if the fragment is not
            // attached to an activity when the view is built.
            countryId = Objects.requireNonNull(getActivity()).getSharedPreferences("CountryIdSub", Context.MODE_PRIVATE).getInt("Countrysub", 0);
            syllabusId = getActivity().getSharedPreferences("SyllabusIdSub", Context.MODE_PRIVATE).getInt("Syllabussub",0);
            subjectId = getActivity().getSharedPreferences("SubjectIdSub",Context.MODE_PRIVATE).getInt("Subjectsub",0);
            fromDate = Objects.requireNonNull(getActivity()).getSharedPreferences("FromDateSub", Context.MODE_PRIVATE).getString("fromdatesub","");
            toDate = getActivity().getSharedPreferences("ToDateSub",Context.MODE_PRIVATE).getString("todatesub","");
            grades = getActivity().getSharedPreferences("CourseGradeSub",Context.MODE_PRIVATE).getString("gradesub","");
        }

        // The send icon goes through validate, which chooses between the full-list request and the
        // text search.
        sendSearchGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });

        searchEtGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only reveals the clear icon; a search waits for the send icon. Reaching
                // zero length, whether by deleting or by the clear icon, reloads the full list at
                // once.
                if (searchEtGroup.length()>0) {

                    imgClear.setVisibility(View.VISIBLE);
                }
                else {
                    imgClear.setVisibility(View.GONE);
                    callSubscribedCoursesApi();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires onTextChanged, which sets the icon to GONE and reloads
                // the list; the next line then sets it to INVISIBLE.
                searchEtGroup.setText("");
                imgClear.setVisibility(View.INVISIBLE);
            }
        });

        // calSub is a static view reached through MyClasses. Each view creation of this fragment
        // replaces its click listener, so it opens CalendarForCourses with fromWhere set to
        // "subscribed".
        MyClasses.calSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CalendarForCourses.class);
                intent.putExtra("fromWhere","subscribed");
                startActivity(intent);
            }
        });

        // Loads here only when the hint is already true at view creation. A hint that arrives
        // later is handled in setUserVisibleHint.
        if(this.getUserVisibleHint()){
            callSubscribedCoursesApi();
        }

        return rootView;
    }

    /**
     * Reads the six filter values, each from its own preference file, with 0 or "" when a key is
     * absent. If the fragment is detached it returns and leaves the previous field values
     * untouched.
     */
    private void loadSubFilterValues() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        countryId = context.getSharedPreferences("CountryIdSub", Context.MODE_PRIVATE).getInt("Countrysub", 0);
        syllabusId = context.getSharedPreferences("SyllabusIdSub", Context.MODE_PRIVATE).getInt("Syllabussub",0);
        subjectId = context.getSharedPreferences("SubjectIdSub",Context.MODE_PRIVATE).getInt("Subjectsub",0);
        fromDate = context.getSharedPreferences("FromDateSub", Context.MODE_PRIVATE).getString("fromdatesub","");
        toDate = context.getSharedPreferences("ToDateSub",Context.MODE_PRIVATE).getString("todatesub","");
        grades = context.getSharedPreferences("CourseGradeSub",Context.MODE_PRIVATE).getString("gradesub","");
    }

    /**
     * Builds the filter body, checks connectivity, then posts with an empty search text. It does
     * nothing at all if the fragment is detached or no ConnectivityManager is available. With no
     * filter, the body is fromDate "", toDate "", countryID 0, syllabusID 0, SubjectID 0 and
     * Grades "".
     */
    private void callSubscribedCoursesApi()
    {
        JsonObject jObject = new JsonObject();

        if (SubscribedFilterActivity.isSubCourseFilterApplied)
        {
            // Re-read on every call so that filter changes saved since the view was created are
            // sent, not the values loaded in onCreateView.
            loadSubFilterValues();
            jObject.addProperty("fromDate", fromDate);
            jObject.addProperty("toDate", toDate);
            jObject.addProperty("countryID", countryId);
            jObject.addProperty("syllabusID", syllabusId);
            jObject.addProperty("SubjectID", subjectId);
            jObject.addProperty("Grades", grades);
        }
        else
        {
            jObject.addProperty("fromDate", "");
            jObject.addProperty("toDate", "");
            jObject.addProperty("countryID", 0);
            jObject.addProperty("syllabusID", 0);
            jObject.addProperty("SubjectID", 0);
            jObject.addProperty("Grades", "");
        }

        if (getActivity() != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // When offline, the else branch shows a retry dialog whose Yes button runs this
                // method again.
                if (networkInfo != null && networkInfo.isConnected()) {
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The third argument is the search text. This path always sends it empty,
                    // while searchSubscribedCoursesApi passes the typed text.
                    Call<JsonObject> call = service.getSubscribedCourses("application/json", userId,"",jObject);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // The refresh spinner is stopped before the body is checked, so it
                            // stops on success and on error bodies alike.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (response.body() != null) {
                                // The body must contain ControlsData.CourseList. A new adapter
                                // wraps that array and replaces the previous adapter and its list
                                // entirely.
                                jArray_coursesList = response.body().getAsJsonObject("ControlsData").
                                        getAsJsonArray("CourseList");
                                //initializing our adapter

                                CoursesAdapter coursesAdapter = new CoursesAdapter(jArray_coursesList);

                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                //adding adapter to recyclerview
                                recyclerView.setAdapter(coursesAdapter);

                            } else if (response.errorBody() != null) {
                                try {
                                    // A 401 sends the whole request again, rebuilding the body and
                                    // re-reading the filters. Any other error status shows the
                                    // server's message, extracted by giveErrorMessage, as a toast.
                                    if (response.code() == 401)
                                    {
                                        callSubscribedCoursesApi();
                                    }
                                    else {
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The shimmer is also stopped on an error body, so the placeholder
                                // does not stay on screen after a failed load.
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // A timeout is detected by the throwable's text and gets a retry
                            // dialog. Any other failure shows that text in a long toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                alert.setTitle("oops,somethimg went wrong!! please retry");
                                alert.setPositiveButton("Yes", mdialog_Retry_getclass)
                                        .setNegativeButton("No", mdialog_Retry_getclass).show();
                            } else {
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle("No Internet!!");
                    alert.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_getclass)
                            .setNegativeButton("No", mdialog_Retry_getclass).show();
                }
            }
        }
    }
    /**
     * Shared by the offline dialog and the timeout dialog of the full-list request. Yes reruns
     * callSubscribedCoursesApi, and No only dismisses the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_getclass = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    callSubscribedCoursesApi();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Empty text reloads the full list. Non-empty text must pass MyUtility.isMatch before a search
     * is sent; otherwise a Snackbar lists the allowed characters. Any exception is printed and
     * swallowed, so a tap never crashes the screen.
     */
    private void validate() {
        try {
            if (searchEtGroup.getText().toString().isEmpty()) {

                callSubscribedCoursesApi();

            } else {
                if (!MyUtility.isMatch(searchEtGroup.getText().toString())) {
                    Snackbar.make(searchEtGroup, "Group search allows only a-Z 0-9 @ - _ , % / \\ #  ; : ) (  characters", Snackbar.LENGTH_SHORT).show();
                } else {

                    searchSubscribedCoursesApi(searchEtGroup.getText().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the typed text with default filters whatever the filter flag says, so a search ignores
     * any applied filter. It shows mProgressDialog while the call is pending and leaves the
     * shimmer alone.
     */
    public void searchSubscribedCoursesApi(final String search_text) {


        JsonObject jObject = new JsonObject();
        jObject.addProperty("fromDate", "");
        jObject.addProperty("toDate", "");
        jObject.addProperty("countryID", 0);
        jObject.addProperty("syllabusID", 0);
        jObject.addProperty("SubjectID", 0);
        jObject.addProperty("Grades", "");

        if (getActivity() != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {

                    // The dialog is created once while the field is null and shown for every
                    // search. Each search's callbacks dismiss it.
                    if (mProgressDialog == null) {

                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                    }
                    // Shown before enqueueing. Both onResponse and onFailure dismiss it first, so
                    // it closes whatever the outcome.
                    mProgressDialog.show();
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<JsonObject> call = service.getSubscribedCourses("application/json",userId,search_text,jObject);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            mProgressDialog.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);
                            // On success the list is replaced the same way as in
                            // callSubscribedCoursesApi, with a new adapter over the returned
                            // CourseList.
                            if (response.body() != null) {

                                jArray_coursesList = response.body().getAsJsonObject("ControlsData").
                                        getAsJsonArray("CourseList");
                                //initializing our adapter

                                CoursesAdapter coursesAdapter = new CoursesAdapter(jArray_coursesList);

                                //adding adapter to recyclerview
                                recyclerView.setAdapter(coursesAdapter);

                            } else if (response.errorBody() != null) {
                                try {
                                    // A 401 resends using the text currently in the box, which can
                                    // differ from search_text if the user has typed since the
                                    // search started.
                                    if (response.code() == 401)
                                    {
                                        searchSubscribedCoursesApi(searchEtGroup.getText().toString());
                                    } else {
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mProgressDialog.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Same timeout test as the list request, but the retry dialog here
                            // reruns the search instead.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                alert.setTitle("Oops,somethimg went wrong!! please retry");
                                alert.setPositiveButton("Yes", mdialog_Retry_getSearchgroups)
                                        .setNegativeButton("No", mdialog_Retry_getSearchgroups).show();
                            } else {
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle("No Internet!!");
                    alert.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_getSearchgroups)
                            .setNegativeButton("No", mdialog_Retry_getSearchgroups).show();
                }
            }
        }
    }
    /**
     * Yes searches again with the box's current text, not the text of the search that failed. No
     * only dismisses the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_getSearchgroups = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    searchSubscribedCoursesApi(searchEtGroup.getText().toString());
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads only when the last visibility hint was true and the fragment also reports being
     * resumed at this point.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isVisible && isResumed()) {
            callSubscribedCoursesApi();
        }
    }

    /**
     * Records the hint and reloads each time it turns true while the fragment is resumed. For
     * example, paging back to this tab reloads the list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isResumed() && isVisible) {
            callSubscribedCoursesApi();
        }
    }

    /**
     * A pull always runs the full-list request with the current filter state, so any text left in
     * the search box is ignored.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        callSubscribedCoursesApi();
    }

    /**
     * Binds one card per course object. It uses the fragment's activity for inflation and
     * resources, and it shares its JsonArray with jArray_coursesList.
     */
    public class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.ClassHolder> {

        JsonArray courseLists;
        /**
         * Display format: a three-letter English month, a two-digit day and a four-digit year,
         * produced from server timestamps of the form yyyy-MM-dd'T'HH:mm:ss.
         */
        String dateformat = "MMM dd yyyy";
        /**
         * Scratch fields that are overwritten on every bind and hold only the last parsed dates.
         */
        Date startDate, endDate;
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);

        public CoursesAdapter(JsonArray courseLists) {
            this.courseLists = courseLists;
        }


        @NonNull
        @Override
        public ClassHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(getActivity()).inflate(R.layout.course_list, parent, false);
            return new ClassHolder(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ClassHolder holder, final int position) {

            //rounded corners for the tutor profile image
            int radius = 7; // corner radius, higher value = more rounded
            int margin = 0; // crop margin, set to 0 for corners with no crop
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(radius, margin);

            // Two rounded pills: an outlined white one for the invite area and a filled
            // light-green one for the unenroll button.
            GradientDrawable shap = new GradientDrawable();
            shap.setCornerRadius(50);

            int strokewidth = 2;
            int strokeColor = getActivity().getResources().getColor(R.color.lightGreen);
            shap.setStroke(strokewidth, strokeColor);
            shap.setColor(getActivity().getResources().getColor(R.color.white));


            GradientDrawable shapFilled = new GradientDrawable();
            shapFilled.setCornerRadius(50);

            int strokewidthFilled = 2;
            int strokeColorFilled = getActivity().getResources().getColor(R.color.lightGreen);
            shapFilled.setStroke(strokewidthFilled, strokeColorFilled);

            shapFilled.setColor(getActivity().getResources().getColor(R.color.lightGreen));

            holder.invite_a_friend.setBackground(shap);
            holder.enrollCourse.setBackground(shapFilled);

            // The second button is hidden and the points-and-enroll row is shown on every bind, so
            // recycled cards always start in the same state.
            holder.enrollCourseTwo.setVisibility(View.GONE);
            holder.layout_point_and_enroll.setVisibility(View.VISIBLE);

            final JsonObject courseList = courseLists.get(position).getAsJsonObject();

            // Kept for the class-count screen, which receives it serialized as a JSON string.
            final JsonArray arrayClassList = courseList.get("classesList").getAsJsonArray();

            holder.courseTitle.setText(courseList.get("CourseTitle").getAsString());

            // Syllabus may be JSON null. In that case the syllabus text is cleared.
            if(!(courseList.get("Syllabus").isJsonNull())) {
                holder.syllabus.setText(courseList.get("Syllabus").getAsString());
            } else {
                holder.syllabus.setText("");
            }


            holder.grade.setText(courseList.get("Grades").getAsString());
            holder.tutor_name.setText(courseList.get("TutorName").getAsString());
            holder.rating_bar.setText(courseList.get("Rating").getAsString());
            // Amount is compared as an int, so 0 shows FREE. Otherwise it is divided by 100 as a
            // double: 1999 shows as symbol + "19.99 (N Points)", and 1500 shows as "15.0".
            if (courseList.get("Amount").getAsInt() == 0) {
                holder.amount.setText("FREE");
            }
            else {
                double Amount = courseList.get("Amount").getAsDouble();
                Amount /= 100;
                String CurrencySymbol = MyUtility.getCurrencySymbol(courseList.get("CurrencySymbol").getAsString());
                holder.amount.setText(CurrencySymbol + String.valueOf(Amount) + " (" + String.valueOf(courseList.get("Points").getAsInt()) + " Points)");
            }
            // Only SharedType 1 is Public, with the invite area shown. Any other value is Private,
            // with a lock icon and the invite area INVISIBLE, which keeps its space in the layout.
            if (courseList.get("SharedType").getAsInt() == 1) {
                holder.public_private.setText("Public");
                holder.invite_a_friend.setVisibility(View.VISIBLE);
                holder.public_private.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            else {
                holder.public_private.setText("Private");
                holder.invite_a_friend.setVisibility(View.INVISIBLE);

                holder.public_private.setCompoundDrawablesWithIntrinsicBounds(R.drawable.private_locker, 0, 0, 0);
            }

            holder.no_of_classes.setText("Number of Classes :"+String.valueOf(courseList.get("NumberofClasses").getAsInt()));
            holder.subject.setText(courseList.get("Subject").getAsString());

            // If parsing throws ParseException the stack trace is printed and class_start is not
            // set, so a recycled card keeps the text of the row it last showed.
            String strStartDate = courseList.get("StartDate").getAsString();

            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

            try {

                startDate = inputFormat.parse(strStartDate);
                String startdate_year = sdf.format(startDate);
                holder.class_start.setText(startdate_year);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String strEndDate = courseList.get("EndDate").getAsString();

            DateFormat inputFormat_end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

            try {

                endDate = inputFormat_end.parse(strEndDate);
                String enddate_year = sdf.format(endDate);
                // The end date gets the device time zone's short name appended; the start date
                // does not.
                holder.class_end.setText(enddate_year + " " +
                        MyUtility.getTimeZoneShortName());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Every row on this screen is a subscribed course, so the button always offers
            // unenrolling.
            holder.enrollCourse.setText("UnEnroll For Course");
            // The profile URL is switched to its small thumbnail: ".../actualimages/a.jpg" becomes
            // ".../thumbnails/sm-a.jpg". An empty string shows the default avatar, and Picasso
            // also falls back to the avatar while loading and on error.
            if (courseList.get("Profile").getAsString() != null) {
                String profilepic = courseList.get("Profile").getAsString();
                String profile_onlypic = profilepic.replace("/actualimages/", "/thumbnails/sm-");

                if (profile_onlypic.isEmpty()) {
                    holder.userProfile.setImageResource(R.drawable.profileavatar);
                } else {
                    Picasso.get()
                            .load(profile_onlypic)
                            .placeholder(R.drawable.profileavatar)
                            .error(R.drawable.profileavatar)
                            .fit()
                            .transform(transformation)
                            .into(holder.userProfile);
                }
            }
            // Unenroll tap: applies the shared one-second guard, then starts the request for this
            // course.
            holder.enrollCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // The course's classes are stored in the fragment before the request, so the
                    // success callback can delete their calendar events after the call returns.
                    classesListSync = courseList.get("classesList").getAsJsonArray();

                    // position is the index captured when this row was bound, and it is used later
                    // to remove the row.
                    sendUnEnrollrequest(courseList.get("CourseID").getAsString(), position);
                }
            });
            // Opens the class-count screen with the course details and the serialized class list.
            // Syllabus goes through jsonStringOrEmpty because it may be JSON null.
            holder.noClassesTxv.setOnClickListener(view -> {

                Intent intent = new Intent(getActivity(), NumberOfClasses.class);
                intent.putExtra("CourseIDKey",courseList.get("CourseID").getAsString());
                intent.putExtra("CurrencyKey",courseList.get("CurrencySymbol").getAsString());
                intent.putExtra("ArrayListKey",String.valueOf(arrayClassList));
                intent.putExtra("CourseTitleKey",courseList.get("CourseTitle").getAsString());
                intent.putExtra("SubjectKey",courseList.get("Subject").getAsString());
                intent.putExtra("SharedType",courseList.get("SharedType").getAsInt());
                intent.putExtra("SyllabusKey",MyUtility.jsonStringOrEmpty(courseList.get("Syllabus")));
                intent.putExtra("TutorNameKey",courseList.get("TutorName").getAsString());
                intent.putExtra("fromWhere","SubscribedCourse");
                startActivity(intent);
            });
            // Tapping the tutor's picture opens UserInfoActivity for that tutor's id.
            holder.userProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("FromWhere","FromAvailableCourse");
                    intent.putExtra("TutorID",courseList.get("TutorID").getAsString());
                    startActivity(intent);
                }
            });

            // Invite sharing passes the course id, title and raw StartDate string, along with
            // tutor, subject and syllabus, using invite type 5.
            holder.invite_a_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), InviteFriendsActivity.class);
                    intent.putExtra("uniqueId", courseList.get("CourseID").getAsString());
                    intent.putExtra("title", courseList.get("CourseTitle").getAsString());
                    intent.putExtra("first", courseList.get("StartDate").getAsString());
                    intent.putExtra("second", courseList.get("TutorName").getAsString());
                    intent.putExtra("third", courseList.get("Subject").getAsString());
                    intent.putExtra("fourth", MyUtility.jsonStringOrEmpty(courseList.get("Syllabus")));
                    intent.putExtra("inviteType", 5);
                    startActivity(intent);
                }
            });
            // Tapping the card opens CourseDetails for this course, marked as coming from the
            // subscribed list.
            holder.courseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent startCourseIntent = new Intent(getActivity(), CourseDetails.class);
                    startCourseIntent.putExtra("courseId", courseList.get("CourseID").getAsString());
                    startCourseIntent.putExtra("fromWhere", "SubscribedCourse");
                    startActivity(startCourseIntent);
                }
            });
        }

        /**
         * Shows a loader and posts the unenroll request. On success it toasts the server's message
         * field, removes the row and may clear calendar events. An error body shows the server
         * message instead. A failure only dismisses the loader, with no toast or retry.
         */
        private void sendUnEnrollrequest(String course_id, final int position) {

            progressDialog = MyUtility.showLoader(getActivity());

            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> call = service.unEnrollCourse("application/json", userId,course_id);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    if (response.body() != null) {

                        Toast.makeText(getActivity(), response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                        // The row is removed from courseLists, which is the same array as
                        // jArray_coursesList, so the fragment's copy shrinks as well.
                        notifyItemRemoved(position);
                        notifyDataSetChanged();
                        courseLists.remove(position);


                        // Calendar cleanup runs only when both the write and the read calendar
                        // permission checks pass; otherwise the events are left as they are.
                        if (CalendarHelper.checkWriteExternalPermission(getActivity(), Manifest.permission.WRITE_CALENDAR))
                        {
                            if (CalendarHelper.checkWriteExternalPermission(getActivity(), Manifest.permission.READ_CALENDAR))
                            {
                                // Each class's calendar event is deleted by matching its
                                // classtitle.
                                for (int i = 0; i < classesListSync.size(); i++) {

                                    JsonObject object = classesListSync.get(i).getAsJsonObject();
                                    CalendarHelper.deleteEvent(getActivity(), object.get("classtitle").getAsString());
                                }
                            }
                        }

                    } else if (response.errorBody() != null) {
                        try {
                            MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        }

        /**
         * Follows courseLists directly, so it drops by one after each successful unenroll.
         */
        @Override
        public int getItemCount() {
            //returning the size of the course list
            return courseLists.size();
        }


        /**
         * Caches the views of one course_list card, so binding does not repeat the lookups.
         */
        public class ClassHolder extends RecyclerView.ViewHolder {
            TextView courseTitle;
            TextView syllabus;
            TextView subject;
            TextView tutor_name;
            TextView rating_bar;
            TextView grade;
            TextView amount;
            ImageView userProfile;
            TextView  no_of_classes;
            TextView class_start;
            TextView class_end;
            TextView public_private;
            Button enrollCourse;
            RelativeLayout noClassesTxv;
            LinearLayout invite_a_friend;
            Button enrollCourseTwo;
            LinearLayout layout_point_and_enroll;
            CardView courseLayout;

            public ClassHolder(@NonNull View itemView) {
                super(itemView);
                courseTitle = (TextView) itemView.findViewById(R.id.courseTitle);
                syllabus = (TextView) itemView.findViewById(R.id.syllabus_course);
                subject = (TextView) itemView.findViewById(R.id.subject_course);
                tutor_name = (TextView) itemView.findViewById(R.id.tutor_name);
                rating_bar = (TextView) itemView.findViewById(R.id.tutor_rating);
                grade = (TextView) itemView.findViewById(R.id.grade_course);
                amount = (TextView) itemView.findViewById(R.id.amount_course);
                userProfile = (ImageView) itemView.findViewById(R.id.profile_img);
                no_of_classes = (TextView) itemView.findViewById(R.id.no_of_classes_course);
                class_start = (TextView) itemView.findViewById(R.id.classes_start);
                class_end = (TextView) itemView.findViewById(R.id.end_date);
                public_private = (TextView) itemView.findViewById(R.id.txv_public_private);
                enrollCourse = (Button) itemView.findViewById(R.id.enroll_course);
                // Tappable area that opens the class list screen for the course.
                noClassesTxv = (RelativeLayout) itemView.findViewById(R.id.no_classes_txv);
                invite_a_friend = itemView.findViewById(R.id.invite_a_friend_layout);
                // Looked up here, but every bind hides it, so only enrollCourse is ever visible on
                // this screen.
                enrollCourseTwo = itemView.findViewById(R.id.enroll_course_two);

                layout_point_and_enroll = itemView.findViewById(R.id.layout_point_and_enroll);
                courseLayout = (CardView) itemView.findViewById(R.id.cardView);

            }
        }
    }

}
