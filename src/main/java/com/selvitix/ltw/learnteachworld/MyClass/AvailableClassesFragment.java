/*
 * Shows the courses the signed-in user can enrol in, loaded from the server, with a search box, an
 * optional saved filter, pull-to-refresh and enrolment. onCreateView reads the user's details and
 * any saved filter values into fields. callAvailableCoursesApi or searchAvailableCoursesApi then
 * posts a JSON body and installs a new CoursesAdapter over the returned "CourseList" array. The
 * adapter binds one card per course and sends the enrol request. After a successful enrolment,
 * addNewEvent and addEvent write each class of that course into the device calendar. The enrol tap
 * stores the course's classes and subject in fields, which the enrol callback and
 * onRequestPermissionsResult later read.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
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
import com.selvitix.ltw.learnteachworld.MyClass.courses.CourseFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.NumberOfClasses;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.learnteachworld.payments.BuyPointsPayment;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;
import com.selvitix.ltw.utility.RoundedCornersTransformation;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The refresh listener is registered in onCreateView, so a pull gesture arrives at onRefresh,
 * which reloads the unsearched list.
 */
public class AvailableClassesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Holds the latest "CourseList" array from either request; each response replaces it and gets
     * a fresh adapter.
     */
    JsonArray jArray_coursesList = new JsonArray();
    SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * isVisible records the last visibility hint so onStart can decide whether to load; isStarted
     * is set in onStart.
     */
    private Boolean isStarted = false;
    private Boolean isVisible = false;
    /**
     * Filter values sent by callAvailableCoursesApi. With a saved filter they come from shared
     * preferences; otherwise only countryId is set, to 1 or 2 from the user's country name.
     */
    int subjectId, countryId, syllabusId;
    /**
     * grades is a comma-joined list, e.g. user grades ["5","6"] become "5,6" through
     * TextUtils.join.
     */
    String fromDate, toDate, grades;
    /**
     * When non-empty, the first load searches with this value as the key instead of listing all
     * available courses.
     */
    String tutorUserId = "";
    String CountryName = "";
    List<String> gradesarr = new ArrayList<>();
    SharedPrefUserData.UserData data;
    ImageView imgClear, sendSearchGroup;
    SharedPrefUserData userData;
    AutoCompleteTextView searchEtGroup;
    RelativeLayout groupsearchactivity;
    String from;
    /**
     * Loader for search requests, created on first use and kept for the fragment's lifetime.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Time of the last accepted enrol tap, in SystemClock.elapsedRealtime milliseconds. It is
     * shared by every row, so the one-second guard applies across the whole list.
     */
    private long mLastClickTime = 0;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Set when an enrol button is tapped, so the enrol success path and the calendar permission
     * result can sync that course's classes.
     */
    private JsonArray classesListSync;
    private String classSubject = null;
    /**
     * Loader shown while an enrol request runs and dismissed in both enrol callbacks.
     */
    private Dialog progressDialog;
    /**
     * Signed-in user's ID, read in onCreateView and sent with every list, search and enrol
     * request.
     */
    private String userId;

    public AvailableClassesFragment() {
    }

    /**
     * The tutor ID becomes the initial search text, so the first load shows that tutor's courses.
     */
    public AvailableClassesFragment(String tutorUserId) {
        this.tutorUserId = tutorUserId;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_class, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The shimmer placeholder shows until a list response arrives. Success and error responses
        // hide it; a network failure leaves it running.
        shimmerFrameLayout=(ShimmerFrameLayout) view.findViewById(R.id.shimmer_layout_subscribed_available_class);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        recyclerView = view.findViewById(R.id.mcList);
        sendSearchGroup = view.findViewById(R.id.send_search_class);
        searchEtGroup = view.findViewById(R.id.search_myclass_rdtx);
        imgClear = view.findViewById(R.id.clear_text_group);
        imgClear.setVisibility(View.INVISIBLE);

        // Each list or search response swaps in a new adapter on this RecyclerView rather than
        // updating the current one.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
         recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The user ID and country name both come from the user data stored in shared preferences.
        // The country name chooses countryId when no filter is applied.
        userId=MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();
        CountryName = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getCountry();
        // The filter flag is a static on CourseFilterActivity. While it is set, the values saved
        // by that screen replace the defaults below, and callAvailableCoursesApi sends them.
        if (CourseFilterActivity.isCourseFilterApplied) {
            //from filter
            countryId = Objects.requireNonNull(getActivity()).getSharedPreferences("CountryId", 0).
                    getInt("Country", 0);
            syllabusId = getActivity().getSharedPreferences("SyllabusId", 0).
                    getInt("Syllabus", 0);
            subjectId = getActivity().getSharedPreferences("SubjectId", 0).
                    getInt("Subject", 0);
            fromDate = Objects.requireNonNull(getActivity()).getSharedPreferences("FromDate", 0).
                    getString("fromdate", "");
            toDate = getActivity().getSharedPreferences("ToDate", 0).
                    getString("todate", "");
            grades = getActivity().getSharedPreferences("CourseGrade", 0).
                    getString("grade", "");
            //  if no grade was filtered, fall back to the user's own grades
            if (grades.isEmpty()) {
                userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
                if (userData != null) {
                    data = userData.getControlsData().getLsv_userdetails();
                    gradesarr = data.getGrade();

                    // The user's grade list is joined with commas, e.g. ["7","8"] gives "7,8", the
                    // same shape as a filtered grade string.
                    grades = TextUtils.join(",", gradesarr);
                }
            }

        } else {
            // An exact, case-sensitive match on the stored country name gives countryId 1; any
            // other name, including an empty one, gives 2.
            if (CountryName.equals("India")) {
                countryId = 1;
            } else {
                countryId = 2;
            }

            // If no user data is stored, grades stays null and is sent as such in the request
            // body.
            userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
            if (userData != null) {
                data = userData.getControlsData().getLsv_userdetails();
                gradesarr = data.getGrade();

                grades = TextUtils.join(",", gradesarr);
              }

        }

        // The search icon runs validate, which either reloads the full list, rejects the text or
        // searches with it.
        sendSearchGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
        //  search bar
        searchEtGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the clear icon. When the box becomes empty, by typing
                // or by the clear icon, the unsearched list is fetched again.
                if (searchEtGroup.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                    callAvailableCoursesApi();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher above, which hides the icon as GONE and
                // reloads. The next line then leaves it INVISIBLE, because that assignment runs
                // last.
                searchEtGroup.setText("");
                imgClear.setVisibility(View.INVISIBLE);
            }
        });

        // MyClasses.calAvailable is a static view of the host screen. It must already exist when
        // this view is created, because it is dereferenced here without a check.
        MyClasses.calAvailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CalendarForCourses.class);
                intent.putExtra("fromWhere", "subscribed");
                startActivity(intent);
            }
        });

        // The first load happens here only when the fragment is already the visible page.
        // Otherwise setUserVisibleHint or onStart triggers it later.
        if (getUserVisibleHint()) {
            if (tutorUserId.isEmpty()) {
                callAvailableCoursesApi();
            } else {
                // Setting the text fires the watcher with non-empty text, so the clear icon
                // appears and no unsearched reload starts before the search.
                searchEtGroup.setText(tutorUserId);
                searchAvailableCoursesApi(searchEtGroup.getText().toString(), "availableclass");
            }
        }

        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 is the calendar permission case. When the first result is granted, the
        // classes stored by the last enrol tap are written to the calendar.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    addNewEvent(classesListSync, classSubject);

                }
                break;
        }
    }

    /**
     * Binds one JSON course object per card from the array passed in. Enrol taps go through
     * sendEnrollrequest, which also removes the row after a successful enrolment.
     */
    public class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.ClassHolder> {

        JsonArray courseLists;

        Date startDate;
        Date endDate;
        /**
         * Display format for start and end dates: month abbreviation, two-digit day and four-digit
         * year, with English month names.
         */
        String dateformat = "MMM dd yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);

        public CoursesAdapter(JsonArray courseLists) {
            this.courseLists = courseLists;

        }


        @NonNull
        @Override
        public ClassHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.course_list, viewGroup, false);

            return new ClassHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final ClassHolder classHolder, int i) {

            final int position = i;
            // Styling objects are rebuilt on every bind: an outlined white pill for invite and a
            // filled green pill for enrol, both with a 50px corner radius.
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(7, 0);
            final GradientDrawable inviteButtonDrawable = new GradientDrawable();
            inviteButtonDrawable.setCornerRadius(50);
            inviteButtonDrawable.setStroke(2, getActivity().getResources().getColor(R.color.lightGreen));
            inviteButtonDrawable.setColor(getActivity().getResources().getColor(R.color.white));

            final GradientDrawable enrollButtonDrawable = new GradientDrawable();
            enrollButtonDrawable.setCornerRadius(50);
            enrollButtonDrawable.setStroke(2, getActivity().getResources().getColor(R.color.lightGreen));
            enrollButtonDrawable.setColor(getActivity().getResources().getColor(R.color.lightGreen));

            classHolder.invite_a_friend.setBackground(inviteButtonDrawable);
            classHolder.enrollCourse.setBackground(enrollButtonDrawable);

            // The second enrol button is always hidden in this list.
            classHolder.enrollCourseTwo.setVisibility(View.GONE);
            final JsonObject courseList = courseLists.get(i).getAsJsonObject();

            // The course's class array is kept for the class-list screen; the enrol tap reads the
            // same key again.
            final JsonArray classesList = courseList.get("classesList").getAsJsonArray();

            classHolder.courseTitle.setText(courseList.get("CourseTitle").getAsString());
            if (!courseList.get("Syllabus").isJsonNull()) {
                classHolder.syllabus.setText(courseList.get("Syllabus").getAsString());
            } else {
                classHolder.syllabus.setText("");
            }

            // A JSON null converts to the string "null", so the last check sends null values to
            // the empty-text branch. Rating, tutor name, subject and profile use the same pattern.
            if ((!(courseList.get("Grades").toString() == null))
                    && !courseList.get("Grades").toString().isEmpty()
                    && !courseList.get("Grades").toString().equals("null")
            ) {
                classHolder.grade.setText(courseList.get("Grades").getAsString());
            } else {
                classHolder.grade.setText("");
            }

            if ((!(courseList.get("TutorName").toString() == null))
                    && !courseList.get("TutorName").toString().isEmpty()
                    && !courseList.get("TutorName").toString().equals("null")
            ) {
                classHolder.tutor_name.setText(courseList.get("TutorName").getAsString());


            } else {
                classHolder.tutor_name.setText("");
            }
            if ((!(courseList.get("Rating").toString() == null))
                    && !courseList.get("Rating").toString().isEmpty()
                    && !courseList.get("Rating").toString().equals("null")
            ) {
                classHolder.rating_bar.setText(courseList.get("Rating").getAsString());

            } else {
                classHolder.rating_bar.setText("");
            }
            // Amount 0 shows "FREE". Other amounts are read as hundredths of the currency unit:
            // Amount 2500 gives 25.0, shown as the currency symbol, "25.0" and then " (N Points)".
            if (courseList.get("Amount").getAsInt() == 0) {
                classHolder.amount.setText("FREE");

            } else {

                StringBuilder amount_text;
                // Dividing by 100.00 yields a double, so whole values keep one decimal, e.g. 1000
                // becomes "10.0", and 50 becomes "0.5".
                double amount = courseList.get("Amount").getAsDouble() / 100.00;
                String courseFee = courseList.get("CurrencySymbol").getAsString();
                String currencyIcon = MyUtility.getCurrencySymbol(courseFee);
                amount_text = new StringBuilder();
                amount_text.append(currencyIcon);
                amount_text.append(String.valueOf(amount));
                amount_text.append(" ("+String.valueOf(courseList.get("Points").getAsInt())+" Points");
                amount_text.append(")");
                classHolder.amount.setText(amount_text);
            }

            // SharedType 1 marks a public course, with the invite button shown. Any other value
            // shows "Private" with a lock icon, and the invite button becomes INVISIBLE so it
            // keeps its space.
            if (courseList.get("SharedType").getAsInt() == 1) {
                classHolder.public_private.setText("Public");
                classHolder.invite_a_friend.setVisibility(View.VISIBLE);
                classHolder.public_private.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            } else {
                classHolder.public_private.setText("Private");
                classHolder.invite_a_friend.setVisibility(View.INVISIBLE);
                classHolder.public_private.setCompoundDrawablesWithIntrinsicBounds(R.drawable.private_locker, 0, 0, 0);
            }
            // The count is read as an int; a non-numeric value would throw during binding.
            classHolder.no_of_classes.setText("Number of Classes :" + String.valueOf(courseList.get("NumberofClasses").getAsInt()));
            if ((!(courseList.get("Subject").toString() == null))
                    && !courseList.get("Subject").toString().isEmpty()
                    && !courseList.get("Subject").toString().equals("null")
            ) {
                classHolder.subject.setText(courseList.get("Subject").getAsString());
            } else {
                classHolder.subject.setText("");
            }

           // Start and end dates arrive as yyyy-MM-dd'T'HH:mm:ss text and are reprinted in the
           // card format. A parse failure only logs and leaves the field's previous text, which
           // matters for recycled rows.
           String start_date = courseList.get("StartDate").getAsString();
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

            try {
                startDate = f.parse(start_date);
                String formattedDate = sdf.format(startDate);
                classHolder.class_start.setText(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only the end date gets the device's short time-zone name appended, from
            // MyUtility.getTimeZoneShortName.
            String end_date = courseList.get("EndDate").getAsString();
            DateFormat t = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);

            try {
                endDate = t.parse(end_date);
                String formattedDate = sdf.format(endDate);
                classHolder.class_end.setText(formattedDate+" "+MyUtility.getTimeZoneShortName());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            classHolder.enrollCourse.setText("Enroll For Course");

            // The profile URL is rewritten to its thumbnail, e.g. ".../actualimages/a.jpg" becomes
            // ".../thumbnails/sm-a.jpg". Picasso shows the avatar drawable while loading and on
            // error.
            if ((!(courseList.get("Profile").toString() == null))
                    && !courseList.get("Profile").toString().isEmpty()
                    && !courseList.get("Profile").toString().equals("null")
            ) {
                String profile = courseList.get("Profile").getAsString();
              // Load the small thumbnail instead of the full-size image
                profile = profile.replace("/actualimages/", "/thumbnails/sm-");

                // An empty string passes the null checks above, so it is caught here and the
                // avatar is shown without a network load.
                if (profile.isEmpty()) {
                    classHolder.userProfile.setImageResource(R.drawable.profileavatar);
                } else {
                    Picasso.get()
                            .load(profile)
                            .placeholder(R.drawable.profileavatar)
                            .error(R.drawable.profileavatar)
                            .fit()
                            .transform(roundedCornersTransformation)
                            .into(classHolder.userProfile);
                }

            } else {
                // Cancelling any pending load for this recycled ImageView stops an earlier row's
                // image from arriving after the avatar is set.
                Picasso.get().cancelRequest(classHolder.userProfile);
                classHolder.userProfile.setImageResource(R.drawable.profileavatar);
            }

            classHolder.enrollCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps within 1000 ms of the last accepted tap on any row are ignored. For
                    // example, a second tap 400 ms after the first returns here without a request.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {

                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Subject and classes go into fragment fields, not locals. The enrol success
                    // path and the permission callback read them later, after this listener has
                    // returned.
                    classSubject = MyUtility.jsonStringOrEmpty(courseList.get("Subject"));
                    classesListSync = courseList.get("classesList").getAsJsonArray();
                    sendEnrollrequest(courseList.get("CourseID").getAsString(), position, classesListSync, classSubject);
                }
            });

            // Opens the per-class screen for this course, passing the class array as its JSON text
            // and the optional fields as strings through MyUtility.jsonStringOrEmpty.
            classHolder.noClassesTxv.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), NumberOfClasses.class);
                intent.putExtra("CourseIDKey", courseList.get("CourseID").getAsString());
                intent.putExtra("SharedType", courseList.get("SharedType").getAsInt());
                intent.putExtra("CurrencyKey", courseList.get("CurrencySymbol").getAsString());
                // String.valueOf on a JsonArray gives its JSON serialization, which the receiving
                // screen gets as a single string extra.
                intent.putExtra("ArrayListKey", String.valueOf(classesList));
                intent.putExtra("CourseTitleKey", courseList.get("CourseTitle").getAsString());

                intent.putExtra("SubjectKey", MyUtility.jsonStringOrEmpty(courseList.get("Subject")));
                intent.putExtra("SyllabusKey", MyUtility.jsonStringOrEmpty(courseList.get("Syllabus")));
                intent.putExtra("TutorNameKey", MyUtility.jsonStringOrEmpty(courseList.get("TutorName")));
                intent.putExtra("fromWhere","AvailableCourse");
                startActivity(intent);
            });

            // Tapping the tutor's picture opens their profile, identified by the course's TutorID.
            classHolder.userProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("FromWhere", "FromAvailableCourse");
                    intent.putExtra("TutorID", courseList.get("TutorID").getAsString());
                    startActivity(intent);

                }
            });

            // Invite type 5 and the generic first to fourth extras carry the course's start date,
            // tutor, subject and syllabus to the invite screen.
            classHolder.invite_a_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), InviteFriendsActivity.class);
                    intent.putExtra("uniqueId", courseList.get("CourseID").getAsString());
                    intent.putExtra("title", courseList.get("CourseTitle").getAsString());
                    intent.putExtra("first", courseList.get("StartDate").getAsString());
                    intent.putExtra("second", MyUtility.jsonStringOrEmpty(courseList.get("TutorName")));
                    intent.putExtra("third", MyUtility.jsonStringOrEmpty(courseList.get("Subject")));
                    intent.putExtra("fourth", MyUtility.jsonStringOrEmpty(courseList.get("Syllabus")));
                    intent.putExtra("inviteType", 5);
                    startActivity(intent);

                }
            });

            // Tapping the card body opens the course detail screen for this CourseID.
            classHolder.courseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), CourseDetails.class);
                    intent.putExtra("courseId",courseList.get("CourseID").getAsString());
                    intent.putExtra("fromWhere","AvailableCourse");
                    startActivity(intent);
                }
            });
        }

        /**
         * Posts the enrol request for courseId and the user ID. On success it removes the card at
         * position, syncs the calendar if permitted, and moves to the host screen's third tab.
         */
        private void sendEnrollrequest(String courseId, final int position, JsonArray classesListSync, final String classSubject) {

            progressDialog = MyUtility.showLoader(getActivity());

            GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<JsonObject> call = getDataService.enrollCourse("application/json", userId, courseId);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {


                    // The loader is dismissed first, so every response path below leaves it
                    // closed.
                    progressDialog.dismiss();

                    if (response.body() != null) {


                        // A substring match on the server's message text chooses the buy-points
                        // prompt. Any other message is shown as a toast.
                        if(response.body().get("message").getAsString().contains("No enough points to subscribe for course, Buy points")){

                          showBuyPointsDialog();

                        }else {
                            Toast.makeText(getActivity(), response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                            // Only a message equal to "success", ignoring case, counts as
                            // enrolled; other messages stay as toasts with the list unchanged.
                            if (response.body().get("message").getAsString().equalsIgnoreCase("success")) {
                                notifyItemRemoved(position);
                                notifyDataSetChanged();

                                // Removes the enrolled course from the array this adapter reads,
                                // so getItemCount drops by one.
                                courseLists.remove(position);

                                // The calendar is written only if both write and read permissions
                                // are already granted; no prompt is shown here.
                                if (CalendarHelper.checkWriteExternalPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)
                                        && CalendarHelper.checkWriteExternalPermission(getActivity(), Manifest.permission.READ_CALENDAR)) {
                                    // Reads the fragment's fields rather than this method's
                                    // parameters; both were set from the same tapped course just
                                    // before the request.
                                    addNewEvent(AvailableClassesFragment.this.classesListSync, AvailableClassesFragment.this.classSubject);
                                }

                                // frgToLoad 2 tells MyClasses which fragment to open after
                                // enrolment.
                                Intent intent = new Intent(getContext(), MyClasses.class);
                                intent.putExtra("frgToLoad", 2);
                                startActivity(intent);
                            }
                        }

                    } else if (response.errorBody() != null) {
                        // Error bodies are reduced to a message by MyUtility.giveErrorMessage.
                        // Failures while reading or parsing them are only logged.
                        try {
                            MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // Network failures close the loader and show the throwable's text as a long
                    // toast.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();

                }
            });
        }

        /**
         * The prompt cannot be dismissed by back or outside taps, only through Buy Points or
         * Cancel.
         */
        private void showBuyPointsDialog() {
            androidx.appcompat.app.AlertDialog.Builder alertBoxBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            alertBoxBuilder.setCancelable(false);
            alertBoxBuilder.setMessage(Html.fromHtml("<font color='#727272'>You don't have enough Points to subscribe for class,Do you want to Buy the points?</font>"));
            alertBoxBuilder.setPositiveButton("Buy Points", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), BuyPointsPayment.class);
                    getActivity().startActivity(intent);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            androidx.appcompat.app.AlertDialog alert = alertBoxBuilder.create();
            alert.show();
        }
        /**
         * Counts the array given to the constructor, which shrinks by one after each successful
         * enrolment.
         */
        @Override
        public int getItemCount() {
            return courseLists.size();
        }


        /**
         * Looks up each view of a course_list row once, when the row is inflated, so binding only
         * sets values.
         */
        public class ClassHolder extends RecyclerView.ViewHolder {


            TextView courseTitle, syllabus, grade, subject, tutor_name, amount, no_of_classes, class_start, class_end, public_private, rating_bar;
            ImageView userProfile;
            LinearLayout invite_a_friend;
            RelativeLayout noClassesTxv;
            Button enrollCourse, enrollCourseTwo;
            CardView courseLayout;

            public ClassHolder(@NonNull View itemView) {
                super(itemView);

                courseTitle = itemView.findViewById(R.id.courseTitle);
                syllabus = itemView.findViewById(R.id.syllabus_course);
                subject = itemView.findViewById(R.id.subject_course);
                tutor_name = itemView.findViewById(R.id.tutor_name);
                rating_bar = itemView.findViewById(R.id.tutor_rating);
                grade = itemView.findViewById(R.id.grade_course);
                amount = itemView.findViewById(R.id.amount_course);
                userProfile = itemView.findViewById(R.id.profile_img);
                no_of_classes = itemView.findViewById(R.id.no_of_classes_course);
                class_start = itemView.findViewById(R.id.classes_start);
                class_end = itemView.findViewById(R.id.end_date);
                public_private = itemView.findViewById(R.id.txv_public_private);
                enrollCourse = itemView.findViewById(R.id.enroll_course);
                noClassesTxv = itemView.findViewById(R.id.no_classes_txv);
                invite_a_friend = itemView.findViewById(R.id.invite_a_friend_layout);
                enrollCourseTwo = itemView.findViewById(R.id.enroll_course_two);
                courseLayout = itemView.findViewById(R.id.cardView);
            }
        }

    }

    /**
     * Fetches the full available list with the current filter and an empty search key, then
     * replaces the adapter. It does nothing when the fragment has no activity or no connectivity
     * service.
     */
    public void callAvailableCoursesApi() {
        JsonObject jsonObject = new JsonObject();

        // Without a saved filter, dates are empty and syllabus and subject are 0, so only country
        // and grades narrow the result.
        if (CourseFilterActivity.isCourseFilterApplied) {
            jsonObject.addProperty("fromDate", fromDate);
            jsonObject.addProperty("toDate", toDate);
            jsonObject.addProperty("countryID", countryId);
            jsonObject.addProperty("syllabusID", syllabusId);
            jsonObject.addProperty("SubjectID", subjectId);
            jsonObject.addProperty("Grades", grades);

        } else {

            jsonObject.addProperty("fromDate", "");
            jsonObject.addProperty("toDate", "");
            jsonObject.addProperty("countryID", countryId);
            jsonObject.addProperty("syllabusID", 0);
            jsonObject.addProperty("SubjectID", 0);
            jsonObject.addProperty("Grades", grades);

        }
        if (getActivity() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);


            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // An active, connected network is required; otherwise a retry dialog is offered
                // instead of a request.
                if (networkInfo != null && networkInfo.isConnected()) {


                    GetDataService getDataServiceCall = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The third argument is the search key; an empty string asks for the
                    // unsearched list.
                    Call<JsonObject> call = getDataServiceCall.getAvailableCourses("application/json", userId, "", jsonObject);

                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                            // The swipe indicator is cleared on every response, whether or not it
                            // was shown.
                            mSwipeRefreshLayout.setRefreshing(false);

                            if (response.body() != null) {

                                // Assumes the body holds ControlsData.CourseList; each success
                                // builds a new adapter over this array.
                                jArray_coursesList = response.body().getAsJsonObject("ControlsData").
                                        getAsJsonArray("CourseList");
                                CoursesAdapter coursesAdapter = new CoursesAdapter(jArray_coursesList);
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                recyclerView.setAdapter(coursesAdapter);

                            } else if (response.errorBody() != null) {

                                try {

                                    // A 401 sends the same request again straight away, with no
                                    // retry count. Other errors are shown through MyUtility's
                                    // toast helper.
                                    if(response.code()==401){
                                        callAvailableCoursesApi();
                                    }else{
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    }



                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                            }


                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Timeouts are recognised by the exception text, which contains the
                            // SocketTimeoutException class name; they get a retry dialog, and
                            // other failures get a toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {

                                AlertDialog.Builder alertbuilder;
                                alertbuilder = new AlertDialog.Builder(getActivity());
                                alertbuilder.setTitle("Oops,somethimg went wrong!! please retry");

                                alertbuilder.setPositiveButton("Yes", mdialog_Retry_getclass)
                                        .setNegativeButton("No", mdialog_Retry_getclass);

                                // The dialog is shown only while the host activity is not
                                // finishing.
                                if (!getActivity().isFinishing()) {
                                    alertbuilder.show();
                                }
                            } else {
                                Toast.makeText(getContext(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {

                    // Yes in the offline dialog runs this method again, through the shared retry
                    // listener.
                    AlertDialog.Builder alertbuilder;
                    alertbuilder = new AlertDialog.Builder(getActivity());
                    alertbuilder.setTitle("No Internet!!");
                    alertbuilder.setMessage("No Internet Connection Available.Do you want to try again?");
                    alertbuilder.setPositiveButton("Yes", mdialog_Retry_getclass)
                            .setNegativeButton("No", mdialog_Retry_getclass)
                            .show();
                }

            }
        }
    }


    /**
     * Yes reloads the unsearched list; No just closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_getclass = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    callAvailableCoursesApi();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();

                    break;
            }
        }
    };


    /**
     * Empty text reloads the full list. Text failing MyUtility.isMatch only shows a Snackbar.
     * Anything else is searched as typed.
     */
    private void validate() {
        try {

            if (searchEtGroup.getText().toString().isEmpty()) {
                callAvailableCoursesApi();
            } else if (!MyUtility.isMatch(searchEtGroup.getText().toString())) {
                // On rejected text the list and search box stay as they are.
                Snackbar.make(searchEtGroup, "Class search allows only a-Z 0-9 @ - _ , % / \\ #  ; : ) (  characters",
                        Snackbar.LENGTH_SHORT).show();
            } else
                searchAvailableCoursesApi(searchEtGroup.getText().toString(), "availableclass");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches available courses by searchKey with every filter value zeroed or empty, so only the
     * key narrows the result, and replaces the adapter with the results.
     */
    public void searchAvailableCoursesApi(String searchKey, String fromWhere) {


        JsonObject jsonObject = new JsonObject();

        // Unlike the unsearched load, country and grades are not sent here, so results are not
        // limited to the user's country or grades.
        jsonObject.addProperty("fromDate", "");
        jsonObject.addProperty("toDate", "");
        jsonObject.addProperty("countryID", 0);
        jsonObject.addProperty("syllabusID", 0);
        jsonObject.addProperty("SubjectID", 0);
        jsonObject.addProperty("Grades", "");

        if (getActivity() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);


            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {


                    // The progress dialog is only created while mProgressDialog is null and is
                    // shown on every search. Later searches reuse the same instance.
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                    }
                    mProgressDialog.show();

                    GetDataService getDataServiceCall = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<JsonObject> call = getDataServiceCall.getAvailableCourses("application/json", userId, searchKey, jsonObject);

                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                            // The loader and swipe indicator are both cleared on every response.
                            mProgressDialog.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);

                            if (response.body() != null) {

                                // Same response shape as the unsearched load:
                                // ControlsData.CourseList becomes the new adapter's data.
                                jArray_coursesList = response.body().getAsJsonObject("ControlsData").
                                        getAsJsonArray("CourseList");
                                CoursesAdapter coursesAdapter = new CoursesAdapter(jArray_coursesList);
                                recyclerView.setAdapter(coursesAdapter);

                            } else if (response.errorBody() != null) {

                                try {

                                    // A 401 repeats the search with the same key right away.
                                    if(response.code()==401){
                                        searchAvailableCoursesApi(searchKey, "availableclass");
                                    }else{
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    }


                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The shimmer is stopped after success and error alike; onFailure
                            // leaves it as it was.
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);

                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            mProgressDialog.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);
                            // The timeout retry listener re-reads the search box when Yes is
                            // tapped, so it uses the box's current text, not necessarily this
                            // searchKey.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder alertbuilder;
                                alertbuilder = new AlertDialog.Builder(getActivity());
                                alertbuilder.setTitle("oops,somethimg went wrong!! please retry");
                                alertbuilder.setPositiveButton("Yes", mdialog_Retry_getSearchclass)
                                        .setNegativeButton("No", mdialog_Retry_getSearchclass).show();
                            } else {
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder alertbuilder;
                    alertbuilder = new AlertDialog.Builder(getActivity());
                    alertbuilder.setTitle("No Internet!!");
                    alertbuilder.setMessage("No Internet Connection Available.Do you want to try again?");
                    alertbuilder.setPositiveButton("Yes", mdialog_Retry_getSearchclass)
                            .setNegativeButton("No", mdialog_Retry_getSearchclass)
                            .show();
                }
            }
        }


    }

    /**
     * Yes searches again with whatever the search box now holds; No closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_getSearchclass = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {

                case DialogInterface.BUTTON_POSITIVE:

                    searchAvailableCoursesApi(searchEtGroup.getText().toString(), "availableclass");
                    break;

                case DialogInterface.BUTTON_NEGATIVE:

                    dialog.dismiss();


                    break;
            }
        }
    };

    /**
     * Loads the list here only if a visibility hint already marked the page visible and the
     * fragment reports itself resumed.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;

        if (isVisible && isResumed()) {

            callAvailableCoursesApi();

        }

    }


    /**
     * Records the pager's visibility hint and reloads when the page becomes visible while resumed.
     * Hints arriving earlier only set the flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isResumed() && isVisible) {

            callAvailableCoursesApi();

        }
    }


    /**
     * Pull-to-refresh always reloads the unsearched list, even with text in the search box. The
     * indicator is cleared in that request's callbacks.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        callAvailableCoursesApi();

    }

    // Add class values into calendar
    public void addNewEvent(JsonArray classesList, String sub) {


        // Writes each class of a just-enrolled course into the device calendar, skipping classes
        // whose title already appears there. The calendar ID comes from CalendarHelper.
        int calID = CalendarHelper.getCalendarId(getActivity());
        String title = "";
        // The event table is queried again for each class, so an event added earlier in this loop
        // is seen by later ones. For example, two classes with the same title produce one event.
        for (int j = 0; j < classesList.size(); j++) {
            String start_date;
            String end_date;
            JsonObject c = classesList.get(j).getAsJsonObject();
            // The class's link value becomes the event location; a JSON null gives an empty
            // location.
            if ((!(c.get("zoomlink").toString() == null)) && !c.get("zoomlink").toString().isEmpty() && !c.get("zoomlink").toString().equals("null")) {
                title = c.get("zoomlink").getAsString();
            } else {
                title = "";
            }

            // UTC start and end strings are turned into local times by MyUtility and must match
            // yyyy-MM-dd HH:mm:ss. A class that fails to parse is skipped, and the loop goes on.
            start_date = MyUtility.convertUtcToLocalTimeminutes(c.get("UTC_ClassDatetime").getAsString());
            end_date = MyUtility.convertUtcToLocalTimeminutes(c.get("UTC_ClassEndtime").getAsString());
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat f = new SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss");
            try {
                Date date = sdf1.parse(start_date);
                Date date2 = sdf1.parse(end_date);
                String from = f.format(date);


                Cursor cur;
                ContentResolver cr = null;
                Uri uri = null;
                cr = getActivity().getContentResolver();
                uri = Uri.parse("content://com.android.calendar/events");

                String[] pro = new String[]{
                        "calendar_id", CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_LOCATION};


                // Reads every event visible to the calendar provider, across all calendars, with
                // no selection. Index 0 is the calendar_id column and index 1 the title.
                cur = cr.query(uri, pro, null, null, null);
                cur.moveToFirst();


                // One slot per row: eventIds takes the calendar_id column and eventName the title.
                String[] eventName = new String[cur.getCount()];
                int[] eventIds = new int[cur.getCount()];
                for (int i = 0; i < eventName.length; i++) {
                    eventIds[i] = cur.getInt(0);
                    eventName[i] = cur.getString(1);
                    cur.moveToNext();
                }
                cur.close();
                ArrayList<String> arr = new ArrayList<String>(Arrays.asList(eventName));

                String tit = c.get("classtitle").getAsString();
                // Duplicates are judged by exact title only, not by time or calendar.
                if (!arr.contains(tit)) {
                    // Description is " Created Class on " plus the subject; the event is not
                    // all-day, is flagged with an alarm, and gets a 10-minute reminder.
                    addEvent(c.get("classtitle").getAsString(), " Created Class on " + sub, title, date, date2, false, true, calID, 10);

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // The toast appears after the loop no matter how many events were added, including none.
        Toast.makeText(getActivity(), "Synced events to Device Calendar", Toast.LENGTH_LONG).show();
    }

    /**
     * Inserts one event and then one alert reminder for it. The flag named needsReminder is stored
     * as ALL_DAY and needsMailService as HAS_ALARM; REMINDER_DAY_BEFORE is used as minutes.
     */
    public void addEvent(String title, String description, String locaiton, Date date, Date date2, boolean needsReminder, boolean needsMailService, int calId, int REMINDER_DAY_BEFORE) {
        ContentResolver cr = getActivity().getContentResolver();
        ContentValues values = new ContentValues();
        Calendar startdate = Calendar.getInstance();
        startdate.setTime(date);
        Calendar enddate = Calendar.getInstance();
        enddate.setTime(date2);
        ContentValues breakfastevent = new ContentValues();
        breakfastevent.put(CalendarContract.Events.DTSTART, startdate.getTimeInMillis());
        breakfastevent.put(CalendarContract.Events.DTEND, enddate.getTimeInMillis());
        breakfastevent.put(CalendarContract.Events.TITLE, title);
        breakfastevent.put(CalendarContract.Events.DESCRIPTION, description);
        breakfastevent.put(CalendarContract.Events.CALENDAR_ID, calId);
        // Start and end are stored as epoch milliseconds with the device's default time-zone ID.
        breakfastevent.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        breakfastevent.put(CalendarContract.Events.ALL_DAY, needsReminder);
        breakfastevent.put(CalendarContract.Events.HAS_ALARM, needsMailService);
        breakfastevent.put(CalendarContract.Events.EVENT_LOCATION, locaiton);


        // The provider returns the new event's URI; its last path segment is the row ID, e.g.
        // ".../events/42" gives 42, which links the reminder to this event.
        Uri breakfasturi = cr.insert(CalendarContract.Events.CONTENT_URI, breakfastevent);
        long eventID = Long.parseLong(breakfasturi.getLastPathSegment());

        ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The reminder fires the given number of minutes before the start, e.g. 10 from
        // addNewEvent means ten minutes early, as an alert.
        reminderValues.put(CalendarContract.Reminders.MINUTES, REMINDER_DAY_BEFORE);
        Uri uri = cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
    }
}
