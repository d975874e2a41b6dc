/*
 * Shows another user's profile. init binds the views, takes the profiled user's ID from the intent
 * extra that FromWhere points to, and starts callGetUserDetailsApi, whose callback fills the
 * fields and switches the layout between a student view and a teacher view. For teachers,
 * comma-separated subject, grade and board IDs become names through lookup lists cached in shared
 * preferences and the fixed arrays below, and demo videos are split between two horizontal lists
 * run by the nested adapters. The follow button calls callFollowQstnUserApi, which sends followId
 * and flips it after each successful call. init must bind the views before the request goes out,
 * because the callback writes straight into them.
 */
package com.selvitix.ltw.learnteachworld;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyGroup.VideoPlayerExo;
import com.selvitix.ltw.learnteachworld.RateandReview.RatingsAndReviewActivity;
import com.selvitix.ltw.learnteachworld.RateandReview.TutorReviewsFragment;
import com.selvitix.ltw.learnteachworld.UserProfile.ClassesAttendedActivity;
import com.selvitix.ltw.learnteachworld.UserProfile.ClassesCreated;
import com.selvitix.ltw.learnteachworld.UserProfile.QuestionAskedList;
import com.selvitix.ltw.learnteachworld.UserProfile.QuestionsAnsweredList;
import com.selvitix.ltw.learnteachworld.UserProfile.TestCreatedActivity;
import com.selvitix.ltw.learnteachworld.UserProfile.TestsAttendedActivity;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.Image_Video_Model;
import com.selvitix.ltw.retrofitService.modelClasses.UserInfoModel;
import com.selvitix.ltw.retrofitService.modelClasses.lsv_GradeList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;
import com.selvitix.ltw.utility.RoundedCornersTransformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity that shows one profile per launch. Its state is kept in fields, and the profile
 * response's callback and the follow call's callback both write into them.
 */
public class UserInfoActivity extends AppCompatActivity {

    /**
     * Q_userId is the profile being shown and userId is the signed-in viewer; both go into every
     * request. Q_userId stays "" when FromWhere is missing or matches no known caller, and the
     * request is then sent with an empty profile ID.
     */
    String Q_userId = "", personType = "", userId = "", fromWhere = "", proUserId = "";
    /**
     * Lookup table from shared preferences; subject IDs in the tutor's comma-separated list are
     * matched against it to get display names.
     */
    ArrayList<CategoryList> subjectLists;
    /**
     * Lookup table from shared preferences; grade IDs in the tutor's grade list are matched
     * against it to get display names.
     */
    ArrayList<lsv_GradeList> gradesList;
    ImageView userProfile, back;
    TextView firstName, lastName, userType, review_count, userSchool, emailId, quetsAsked, questionAnswered, classtaken, follow_User_info_txv;
    TextView testCreated, class_created_txv, classes_attended_tv;
    TextView testDelivered, testTaken;
    CardView details_card_view;
    TextView no_of_test_created, no_of_classes_attended, no_of_tests_attended, no_of_questions_asked, no_of_questions_answered;

    LinearLayout class_created_layout, test_created_layout, class_attended_layout, test_taken_layout;
    /**
     * Board names by position: board ID n is shown as element n-1, so ID 1 gives "CBSE" and ID 6
     * gives "US Common Core". IDs outside 1 to 6 are never shown.
     */
    final String[] boards_array = new String[]{
            "CBSE",
            "ICSE",
            "IGCSE",
            "IB",
            "Other",
            "US Common Core"
    };
    /**
     * Occupation names by position: code "1" gives "Teacher" and code "5" gives "other". The
     * lookup below tests for each digit in turn.
     */
    final String[] occupation_array = new String[]{
            "Teacher",
            "Professional",
            "Student",
            "Not Working",
            "other",
    };
    /**
     * Created only when the field is still null, so later calls reuse the same dialog instance;
     * each callback path dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Action value sent to the follow endpoint: 1 while the viewer does not follow this user and 0
     * while they do. The profile response sets it first, and each successful follow call flips it.
     */
    int followId;
    /**
     * Whether the viewer already follows the profiled user, as reported by the profile response;
     * it only serves to set followId and the button label.
     */
    boolean isFollow;
    RatingBar ratingBar;
    TextView tests_attended;
    TextView boards, currentOccupation, education, school, grades, subject, work_experience, state, country, profession, myPoints;
    String boardName, subName, gradeName;
    CardView democlass_cardview;
    TextView tv_democlass;
    /**
     * Shows demo videos whose URL contains MyUtility.BLOB_URL, through Image_VideoAdapter.
     */
    public RecyclerView rv_demoVideos;
    /**
     * Shows the remaining demo videos (external links), through Image_VideoLinkAdapter.
     */
    public RecyclerView rv_demoLinkVideos;
    Image_VideoAdapter video_Adapter;
    Image_VideoLinkAdapter imageVideoLinkAdapter;
    ArrayList<UserInfoModel.TutorDemoVideos> VideoList;
    ArrayList<UserInfoModel.TutorDemoVideos> TutorVideoList;
    ArrayList<UserInfoModel.TutorDemoVideos> TutorVideoListFinal;
    /**
     * Both split lists are filled once by the profile callback and handed directly to their
     * adapters, so the adapters read these same lists.
     */
    ArrayList<UserInfoModel.TutorDemoVideos> browsedVideos = new ArrayList<>();
    ArrayList<UserInfoModel.TutorDemoVideos> linkVideos = new ArrayList<>();
    ArrayList<Image_Video_Model> videos_List;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup happens in init, which ends by firing the profile request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        init();
    }

    /**
     * Binds every view first, then resolves which user to show, starts the profile request, and
     * finally attaches click listeners. The request is asynchronous, so the listeners are in place
     * before its callback can run on the main thread.
     */
    private void init() {
        userProfile = findViewById(R.id.user_profile);
        firstName = findViewById(R.id.user_first_name);
        lastName = findViewById(R.id.user_last_name);
        follow_User_info_txv = findViewById(R.id.follow_User_info_txv);
        userType = findViewById(R.id.user_type);
        userSchool = findViewById(R.id.user_school);
        back = findViewById(R.id.back_user_info);
        emailId = findViewById(R.id.email_ID);
        quetsAsked = findViewById(R.id.qtn_asked);
        questionAnswered = findViewById(R.id.qtn_answered);
        classtaken = findViewById(R.id.no_of_classes_created);
        review_count = findViewById(R.id.review_count);
        myPoints = findViewById(R.id.ltw_points);
        testCreated = findViewById(R.id.test_created);
        no_of_test_created = findViewById(R.id.no_of_test_created);
        no_of_classes_attended = findViewById(R.id.no_of_classes_attended);
        no_of_tests_attended = findViewById(R.id.no_of_tests_attended);
        tests_attended = findViewById(R.id.tests_attended);
        no_of_questions_asked = findViewById(R.id.no_of_questions_asked);
        no_of_questions_answered = findViewById(R.id.no_of_questions_answered);
        class_created_txv = findViewById(R.id.class_created_txv);
        classes_attended_tv = findViewById(R.id.classes_attended_tv);
        class_created_layout = findViewById(R.id.class_created_layout);
        test_created_layout = findViewById(R.id.test_created_layout);
        class_attended_layout = findViewById(R.id.class_attended_layout);
        test_taken_layout = findViewById(R.id.test_taken_layout);
        ratingBar = findViewById(R.id.ratingBar);
        boards = findViewById(R.id.tv_board_details);
        currentOccupation = findViewById(R.id.tv_occupation_details);
        education = findViewById(R.id.tv_education_detail);
        school = findViewById(R.id.tv_school_detail);
        grades = findViewById(R.id.tv_grades_detail);
        subject = findViewById(R.id.tv_subject_details);
        work_experience = findViewById(R.id.tv_experience_details);
        state = findViewById(R.id.tv_state_details);
        country = findViewById(R.id.tv_country_details);
        profession = findViewById(R.id.tv_profession_details);
        details_card_view = findViewById(R.id.details_card_view);
        democlass_cardview = findViewById(R.id.democlass_cardview);
        tv_democlass = findViewById(R.id.tv_democlass);

        Intent i = getIntent();
        // Names the calling screen; it decides which extra key holds the profiled user's ID.
        fromWhere = i.getStringExtra("FromWhere");

        // Both lookup lists come from the cached login data, so this call expects that data and
        // its controls section to be present.
        subjectLists = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubjectList();
        gradesList = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_GradeList();

        videos_List = new ArrayList<Image_Video_Model>();
        // Both demo lists scroll sideways; their adapters are only set once the profile response
        // has arrived and has demo videos.
        rv_demoVideos = (RecyclerView) findViewById(R.id.rv_democlass);
        rv_demoVideos.setLayoutManager(new LinearLayoutManager(UserInfoActivity.this, LinearLayoutManager.HORIZONTAL, false));

        rv_demoLinkVideos = (RecyclerView) findViewById(R.id.rv_democlasslinks);
        rv_demoLinkVideos.setLayoutManager(new LinearLayoutManager(UserInfoActivity.this, LinearLayoutManager.HORIZONTAL, false));

        // Callers put the ID under different extra keys: "q_userId", "userId", "AnswerUserId",
        // "Q_userId" or "TutorID". FromWhere is matched ignoring case, but the extra keys are
        // case-sensitive, so "FromMyContent" needs the capital "Q_userId". For example,
        // "FromAvailableCourse" reads "TutorID".
        if (fromWhere != null) {
            if (fromWhere.equalsIgnoreCase("FromHome")) {
                Q_userId = i.getStringExtra("q_userId");
            } else if (fromWhere.equalsIgnoreCase("FromNotification")) {
                Q_userId = i.getStringExtra("userId");
            } else if (fromWhere.equalsIgnoreCase("FromAnswersList")) {
                Q_userId = i.getStringExtra("AnswerUserId");
            } else if (fromWhere.equalsIgnoreCase("FromMyTest")) {
                Q_userId = i.getStringExtra("AnswerUserId");
            } else if (fromWhere.equalsIgnoreCase("FromMyContent")) {
                Q_userId = i.getStringExtra("Q_userId");
            } else if (fromWhere.equalsIgnoreCase("FromMyNotification")) {
                Q_userId = i.getStringExtra("q_userId");
            } else if (fromWhere.equalsIgnoreCase("FromMyFollowers")) {
                Q_userId = i.getStringExtra("q_userId");
            } else if (fromWhere.equalsIgnoreCase("FromFollowUser")) {
                Q_userId = i.getStringExtra("q_userId");
            } else if (fromWhere.equalsIgnoreCase("FromSearchUser")) {
                Q_userId = i.getStringExtra("q_userId");
            } else if (fromWhere.equalsIgnoreCase("FromTeachersList")) {
                Q_userId = i.getStringExtra("q_userId");
            } else if (fromWhere.equalsIgnoreCase("FromAvailableCourse")) {
                Q_userId = i.getStringExtra("TutorID");
            } else if (fromWhere.equalsIgnoreCase("FromMyCourse")) {
                Q_userId = i.getStringExtra("TutorID");
            }
        }

        // The viewer's own ID. The request sends it, and the callback compares it with Q_userId to
        // hide the follow button on one's own profile.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();

        // Runs after the views and IDs are ready, because the callback reads Q_userId and writes
        // into the bound views.
        callGetUserDetailsApi();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        follow_User_info_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever followId currently holds. Before the profile response arrives it
                // is still 0.
                callFollowQstnUserApi();
            }
        });

        // Each counter opens its list screen and passes the profiled user's ID, not the viewer's,
        // under the key "UserId". The five listeners below work the same way.
        no_of_questions_asked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(UserInfoActivity.this, QuestionAskedList.class);
                in.putExtra("UserId", Q_userId);
                startActivity(in);
            }
        });

        no_of_questions_answered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(UserInfoActivity.this, QuestionsAnsweredList.class);
                in.putExtra("UserId", Q_userId);
                startActivity(in);
            }
        });

        class_created_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(UserInfoActivity.this, ClassesCreated.class);
                in.putExtra("UserId", Q_userId);
                startActivity(in);
            }
        });

        testCreated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(UserInfoActivity.this, TestCreatedActivity.class);
                in.putExtra("UserId", Q_userId);
                startActivity(in);
            }
        });

        classes_attended_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(UserInfoActivity.this, ClassesAttendedActivity.class);
                in.putExtra("UserId", Q_userId);
                startActivity(in);
            }
        });

        tests_attended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(UserInfoActivity.this, TestsAttendedActivity.class);
                in.putExtra("UserId", Q_userId);
                startActivity(in);
            }
        });
    }

    /**
     * Sends the request only when a connection manager exists and the active network is connected.
     * With no network the method returns without a dialog or message. The callback fills the
     * screen from the ControlsData part of the response.
     */
    private void callGetUserDetailsApi() {
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager;
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {

                    // The first call builds and shows a blocking dialog that cannot be cancelled.
                    // A repeated call finds the field set and skips this block.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(UserInfoActivity.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    GetDataService apiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The request carries a JSON content type, then the profiled user's ID and the
                    // viewer's ID, in that order.
                    Call<UserInfoModel> call = apiService.getUserDetails("application/json", Q_userId, userId);
                    call.enqueue(new retrofit2.Callback<UserInfoModel>() {
                        @Override
                        public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                            // Only a parsed body fills the screen. An error body just dismisses
                            // the dialog, so the screen keeps its layout defaults.
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                firstName.setText(response.body().getControlsData().getUserdata().getFirstName());
                                lastName.setText(response.body().getControlsData().getUserdata().getLastName());
                                personType = response.body().getControlsData().getUserdata().getPersonType();
                                emailId.setText(response.body().getControlsData().getUserdata().getEmailID());
                                // Follow state is read from the body here, and the button label is
                                // derived from it below.
                                isFollow = response.body().getControlsData().getUserdata().isFollowing();
                                // Points are shown with the prefix "LTW Points : " in bold,
                                // keeping the view's current font family.
                                myPoints.setText("LTW Points : " + response.body().getControlsData().getUserdata().getMyPoints());
                                myPoints.setTypeface(myPoints.getTypeface(), Typeface.BOLD);

                                // A rating of exactly 0.0 is shown as 2.5 stars. If tutor info is
                                // absent, the bar keeps its layout value.
                                if (response.body().getControlsData().getTutorInfo() != null) {
                                    if (response.body().getControlsData().getTutorInfo().getRating() != 0.0) {
                                        ratingBar.setRating((float) response.body().getControlsData().getTutorInfo().getRating());
                                    } else {
                                        ratingBar.setRating(2.5f);
                                    }
                                }

                                // Viewing your own profile hides the follow button. The label
                                // below is still set, but it cannot be seen.
                                if (userId.equals(Q_userId)) {
                                    follow_User_info_txv.setVisibility(View.GONE);
                                }

                                // Example: isFollow false gives followId 1 and the label "Follow",
                                // so a tap asks the server to follow.
                                if (!isFollow) {
                                    followId = 1;
                                    follow_User_info_txv.setText("Follow");
                                } else {
                                    followId = 0;
                                    follow_User_info_txv.setText("UnFollow");
                                }
                                // Only the value "1" selects the student layout; any other
                                // non-null value selects the teacher layout. With a null type
                                // neither layout is applied and the views keep their defaults.
                                if (personType != null) {
                                    if (personType.equalsIgnoreCase("1")) {
                                        //student
                                        userType.setText("Student");
                                        // Students have no reviews, rating, created classes or
                                        // tests, or demo videos; only their attended counts are
                                        // shown.
                                        review_count.setVisibility(View.GONE);
                                        ratingBar.setVisibility(View.GONE);
                                        class_created_layout.setVisibility(View.GONE);
                                        test_created_layout.setVisibility(View.GONE);

                                        class_attended_layout.setVisibility(View.VISIBLE);
                                        test_taken_layout.setVisibility(View.VISIBLE);
                                        democlass_cardview.setVisibility(View.GONE);
                                        tv_democlass.setVisibility(View.GONE);

                                        // Counts are wrapped as " ( n ) ", so 4 classes shows as "
                                        // ( 4 ) ".
                                        no_of_classes_attended.setText(" ( " + String.valueOf(response.body().getControlsData().getUserdata().getClassAttended()) + " ) ");
                                        no_of_tests_attended.setText(" ( " + String.valueOf(response.body().getControlsData().getUserdata().getTestsAttended()) + " ) ");


                                    } else {
                                        //tutor
                                        userType.setText("Teacher");
                                        review_count.setVisibility(View.VISIBLE);
                                        ratingBar.setVisibility(View.VISIBLE);
                                        class_attended_layout.setVisibility(View.GONE);
                                        test_taken_layout.setVisibility(View.GONE);
                                        class_created_layout.setVisibility(View.VISIBLE);
                                        test_created_layout.setVisibility(View.VISIBLE);
                                        details_card_view.setVisibility(View.VISIBLE);

                                        // Copied into a local variable so the click listener below
                                        // can capture it; the reviews screen receives this ID from
                                        // the response.
                                        String userID = response.body().getControlsData().getUserdata().getUserID();

                                        // The bundle is passed as intent extras, so the reviews
                                        // screen reads "UserId" from its intent.
                                        review_count.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("UserId", userID);

                                                TutorReviewsFragment tutorReviewsFragment = new TutorReviewsFragment();
                                                tutorReviewsFragment.setArguments(bundle);

                                                Intent intent = new Intent(UserInfoActivity.this, RatingsAndReviewActivity.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });

                                        // The detail fields and demo videos depend on tutor info;
                                        // when it is missing, the details card and demo section
                                        // are hidden.
                                        if (response.body().getControlsData().getTutorInfo() != null) {
                                            education.setText(response.body().getControlsData().getUserdata().getEducation());
                                            review_count.setText("(" + String.valueOf(response.body().getControlsData().getTutorInfo().getReviewCount()) + " Reviews)");

                                            //Category Code
                                            String str = response.body().getControlsData().getTutorInfo().getTutorSubjectTeach();
                                            // Splits the subject IDs on commas. Blank tokens are
                                            // skipped, so "3, 7,,12" yields 3, 7 and 12. A token
                                            // that is not a number makes parseInt throw. A skipped
                                            // token leaves a 0 at its position in intArray, but
                                            // only parsed values go into arrl.
                                            String[] temp = str.split(",");
                                            String[] arr = str.split(",");
                                            int[] intArray = new int[temp.length];
                                            List<Integer> arrl = new ArrayList<Integer>(intArray.length);

                                            for (int i = 0; i < arr.length; i++) {
                                                if (arr[i].trim().isEmpty()) continue;
                                                intArray[i] = Integer.parseInt(arr[i].trim());
                                                arrl.add(intArray[i]);
                                            }
                                            String names = "";
                                            // For each ID, in the tutor's order, every subject
                                            // with that ID adds ", name" to the view's existing
                                            // text. A repeated ID therefore repeats its name, and
                                            // an ID missing from the lookup list adds nothing.
                                            for (int i = 0; i < arrl.size(); i++) {
                                                for (int j = 0; j < subjectLists.size(); j++) {
                                                    if (subjectLists.get(j).getSubjectID() == arrl.get(i)) {
                                                        names = subjectLists.get(j).getSubjectName();
                                                        subject.append(", " + subjectLists.get(j).getSubjectName());
                                                    }
                                                }
                                            }
                                            // The text now starts with ", ", for example ", Maths,
                                            // Physics". replaceFirst removes only the first comma,
                                            // which leaves " Maths, Physics" with its leading
                                            // space.
                                            subName = subject.getText().toString();
                                            String s = subName.replaceFirst(",", "");
                                            subject.setText(s);

                                            // Grades follow the same steps as subjects: blank
                                            // tokens are skipped, IDs are parsed in order, and
                                            // matches in gradesList are appended with a leading ",
                                            // ".
                                            String grade = response.body().getControlsData().getTutorInfo().getTutorCanTeach();
                                            String[] gradeSplit = grade.split(",");
                                            String[] garr = grade.split(",");
                                            int[] gradeArray = new int[gradeSplit.length];
                                            List<Integer> gradeList = new ArrayList<Integer>(gradeArray.length);

                                            for (int j = 0; j < garr.length; j++) {
                                                if (garr[j].trim().isEmpty()) continue;
                                                gradeArray[j] = Integer.parseInt(garr[j].trim());
                                                gradeList.add(gradeArray[j]);

                                            }
                                            for (int j = 0; j < gradeList.size(); j++) {
                                                for (int i = 0; i < gradesList.size(); i++) {
                                                    if (gradesList.get(i).getGradeID() == gradeList.get(j)) {
                                                        grades.append(", " + gradesList.get(i).getGrades());

                                                    }
                                                }
                                            }

                                            // Removes the first comma of the built grade list, so
                                            // ", 6, 7" becomes " 6, 7".
                                            gradeName = grades.getText().toString();
                                            String x = gradeName.replaceFirst(",", "");
                                            grades.setText(x);


                                            //Board Code
                                            String board = response.body().getControlsData().getTutorInfo().getBoardsCanTeach();
                                            // Board IDs are parsed into intArray2 with the same
                                            // blank skipping. A skipped position keeps 0, which
                                            // matches no branch below, so it adds nothing.
                                            String[] temp2 = board.split(",");
                                            String[] arr2 = board.split(",");
                                            int[] intArray2 = new int[temp2.length];
                                            for (int i = 0; i < arr2.length; i++) {
                                                if (arr2[i].trim().isEmpty()) continue;
                                                intArray2[i] = Integer.parseInt(arr2[i].trim());
                                            }

                                            // Maps board IDs 1 to 6 onto boards_array. For
                                            // example, "1,4" appends ", CBSE, IB", which becomes "
                                            // CBSE, IB" after the first comma is removed.
                                            for (int m = 0; m < arr2.length; m++) {
                                                if (intArray2[m] == 1) {
                                                    boards.append(", " + boards_array[0]);
                                                } else if (intArray2[m] == 2) {
                                                    boards.append(", " + boards_array[1]);
                                                } else if (intArray2[m] == 3) {
                                                    boards.append(", " + boards_array[2]);
                                                } else if (intArray2[m] == 4) {
                                                    boards.append(", " + boards_array[3]);
                                                } else if (intArray2[m] == 5) {
                                                    boards.append(", " + boards_array[4]);
                                                } else if (intArray2[m] == 6) {
                                                    boards.append(", " + boards_array[5]);
                                                }
                                            }
                                            boardName = boards.getText().toString();
                                            String sb = boardName.replaceFirst(",", "");
                                            boards.setText(sb);

                                            // Tests for the digits 1 to 5 in that order, and the
                                            // first one found wins. So "2,3" shows "Professional"
                                            // and "12" shows "Teacher". With no digit from 1 to 5
                                            // the view keeps its previous text.
                                            String occupation = response.body().getControlsData().getTutorInfo().getCurrentOccupation();
                                            if (occupation.contains("1")) {
                                                currentOccupation.setText(occupation_array[0]);
                                            } else if (occupation.contains("2")) {
                                                currentOccupation.setText(occupation_array[1]);
                                            } else if (occupation.contains("3")) {
                                                currentOccupation.setText(occupation_array[2]);
                                            } else if (occupation.contains("4")) {
                                                currentOccupation.setText(occupation_array[3]);
                                            } else if (occupation.contains("5")) {
                                                currentOccupation.setText(occupation_array[4]);
                                            }


                                            // Double.toString always shows a decimal part, so 3
                                            // years shows as "3.0".
                                            double we_exp = response.body().getControlsData().getTutorInfo().getWorkExperience();
                                            Double d = new Double(we_exp);
                                            work_experience.setText(d.toString());

                                            state.setText(response.body().getControlsData().getUserdata().getState());
                                            country.setText(response.body().getControlsData().getUserdata().getCountry());
                                            profession.setText(response.body().getControlsData().getTutorInfo().getTutorDescription());


                                            // size() is called directly on this list, so the
                                            // response must supply a list here, even an empty one.
                                            TutorVideoList = response.body().getControlsData().getTutorInfo().getTutorDemoVideos();
                                            // The demo section stays visible only when the tutor
                                            // has at least one demo video.
                                            if (TutorVideoList.size() == 0) {
                                                tv_democlass.setVisibility(View.GONE);
                                                democlass_cardview.setVisibility(View.GONE);
                                            } else {
                                                // Uploaded files go to the video list, links to the link list.
                                                for (UserInfoModel.TutorDemoVideos video : TutorVideoList) {
                                                    // Membership is a plain substring test on
                                                    // MyUtility.BLOB_URL; every URL without it counts as
                                                    // a link.
                                                    if (video.getVideoUrl().contains(MyUtility.BLOB_URL)) {
                                                        browsedVideos.add(video);
                                                    } else {
                                                        linkVideos.add(video);
                                                    }
                                                }
                                                // Both adapters are created whenever there is at
                                                // least one demo video, so a tutor with only links
                                                // still gets a video adapter with zero items.
                                                video_Adapter = new Image_VideoAdapter(UserInfoActivity.this, browsedVideos);
                                                rv_demoVideos.setAdapter(video_Adapter);
                                                imageVideoLinkAdapter = new Image_VideoLinkAdapter(UserInfoActivity.this, linkVideos);
                                                rv_demoLinkVideos.setAdapter(imageVideoLinkAdapter);
                                            }
                                        } else {
                                            // Tutor info is missing, so the details card and the
                                            // demo section are hidden together.
                                            details_card_view.setVisibility(View.GONE);
                                            democlass_cardview.setVisibility(View.GONE);
                                            tv_democlass.setVisibility(View.GONE);
                                        }
                                        // Created counts are set in every teacher case, whether or
                                        // not tutor info was present.
                                        classtaken.setText(" ( " + String.valueOf(response.body().getControlsData().getUserdata().getClassCreated()) + " ) ");
                                        no_of_test_created.setText(" ( " + String.valueOf(response.body().getControlsData().getUserdata().getTestsCreated()) + " ) ");
                                    }
                                }
                                // Maps the full-size image path to its small thumbnail. For
                                // example, ".../actualimages/a.png" becomes
                                // ".../thumbnails/sm-a.png". A null or empty URL leaves the avatar
                                // as set in the layout.
                                String profileUrl = response.body().getControlsData().getUserdata().getProfileUrl();
                                String imageUrl = profileUrl != null ? profileUrl.replace("/actualimages/", "/thumbnails/sm-") : null;
                                if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                                    // Loads a bitmap center-cropped to 200 by 200, shows the
                                    // avatar placeholder while loading, caches both source and
                                    // result on disk, and asks for a half-size thumbnail first.
                                    Glide.with(UserInfoActivity.this)
                                            .asBitmap()
                                            .load(imageUrl)
                                            .thumbnail(0.5f)
                                            .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                            .into(new BitmapImageViewTarget(userProfile) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                    circularBitmapDrawable.setCornerRadius(12.0f);
                                                    userProfile.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                }

                                // Question counts are set for every person type, after the
                                // type-specific part.
                                quetsAsked.setText(" ( " + String.valueOf(response.body().getControlsData().getUserdata().getQuestionAsked()) + " ) ");
                                questionAnswered.setText(" ( " + String.valueOf(response.body().getControlsData().getUserdata().getAnswerGiven()) + " ) ");
                            } else if (response.errorBody() != null) {
                                // Error responses only close the dialog; no message is shown.
                                progressDialog.dismiss();
                            }
                        }


                        @Override
                        public void onFailure(Call<UserInfoModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // A timeout is detected by the throwable's text. It fires the whole
                            // request again, and the dialog is not shown a second time. Any other
                            // failure shows the throwable's text in a toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                callGetUserDetailsApi();
                            } else {
                                MyUtility.gimmeToastMessage(UserInfoActivity.this, t.toString());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends followId for the pair (viewer, profiled user) with no connectivity check and no
     * progress dialog. On success it flips the label and then derives the next followId from that
     * label.
     */
    public void callFollowQstnUserApi() {
        final GetDataService apiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        final Call<ResponseBody> call = apiService.followQstnUser("application/json", userId, Q_userId, followId);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    // followId still holds the action just sent: 0 meant unfollow, so the label
                    // becomes "Follow"; 1 meant follow, so it becomes "UnFollow".
                    if (followId == 0) {
                        follow_User_info_txv.setText("Follow");
                    } else {
                        follow_User_info_txv.setText("UnFollow");
                    }
                    // The next action is taken from the new label. Example: while following,
                    // followId is 0; a tap sends 0, the label becomes "Follow", and followId
                    // becomes 1 for the next tap.
                    if (follow_User_info_txv.getText().toString().equals("Follow")) {
                        followId = 1;
                    } else {
                        followId = 0;
                    }
                    MyUtility.gimmeToastMessage(UserInfoActivity.this, "success");
                } else if (response.errorBody() != null) {
                    try {
                        // The error body is read as a string and passed to
                        // MyUtility.giveErrorMessage, and the result is shown in a toast. If
                        // reading the body fails, the IOException is only printed.
                        MyUtility.gimmeToastMessage(UserInfoActivity.this, (MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string())));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A socket timeout re-sends the same request. followId has not changed yet, so
                // the retry asks for the same action again. Any other failure shows a toast.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    callFollowQstnUserApi();
                } else {
                    MyUtility.gimmeToastMessage(UserInfoActivity.this, t.toString());
                }
            }
        });
    }


    /**
     * Binds external demo links. A YouTube link gets its thumbnail from the video ID and opens in
     * YoutubePlayerActivity; any other link opens its URL in VideoPlayerExo.
     */
    public static class Image_VideoLinkAdapter
            extends RecyclerView.Adapter<Image_VideoLinkAdapter.Images_VideoLink_ViewHolder> {
        private Context context;
        boolean iscatch = false;
        String Type = "";
        ArrayList<UserInfoModel.TutorDemoVideos> TutorVideoLinksList;

        /**
         * Keeps the given list itself, so later changes to that list show up after the adapter is
         * told about them.
         */
        public Image_VideoLinkAdapter(Context context, ArrayList<UserInfoModel.TutorDemoVideos> list) {
            this.context = context;
            this.TutorVideoLinksList = list;
        }

        @NonNull
        @Override
        public Images_VideoLink_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.videolink_list_item, parent, false);
            return new Images_VideoLink_ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Image_VideoLinkAdapter.Images_VideoLink_ViewHolder holder, int position) {
            // Records which position this holder last showed.
            holder.iPosition = position;
            RoundedCornersTransformation roundedCornrTra = new RoundedCornersTransformation(7,
                    0);
            UserInfoModel.TutorDemoVideos imageModel = TutorVideoLinksList.get(position);
            final String videoLinkUrl;
            String videoId = null;
            // An empty URL skips all binding, so thumbnail, title and click listener are not set
            // for that row.
            if (!imageModel.getVideoUrl().equals("")) {
                videoLinkUrl = imageModel.getVideoUrl();
                if (videoLinkUrl.contains("youtu")) {
                    if (videoLinkUrl.contains("m.youtube")) {
                        videoId = videoLinkUrl.substring(videoLinkUrl.indexOf('=') + 1);
                    } else {
                        videoId = extractYTId(videoLinkUrl);
                    }
                }
                // Built even when videoId is null, but only used when an ID was found.
                String imgUrl = "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";

                // Clearing matters because holders are recycled: without it, a non-YouTube row
                // could keep the previous row's thumbnail.
                if (videoId != null) {
                    Glide.with(context)
                            .load(imgUrl)
                            .into(holder.videoThumbnail);
                } else {
                    Glide.with(context).clear(holder.videoThumbnail);
                }

                // The holder hides the play icon when it is created; each row that binds a URL
                // shows it.
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.videoTitle.setText(imageModel.getVideoTitle());

                // videoId is reassigned above, so it is not effectively final. This final copy is
                // what the anonymous listener captures.
                String finalVideoID = videoId;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At click time, YouTube links pass the extracted ID, which may be null if
                        // extraction failed, under "video_id". Other links pass the raw URL under
                        // "VideoUrl".
                        if (!imageModel.getVideoUrl().equals("")) {
                            if (videoLinkUrl.contains("youtu")) {
                                ///YOUTUBE
                                Intent intent = new Intent(context, YoutubePlayerActivity.class);
                                intent.putExtra("video_id", finalVideoID);
                                context.startActivity(intent);
                            } else {
                                ///VIDEO_SERVE
                                Intent intent = new Intent(context, VideoPlayerExo.class);
                                intent.putExtra("VideoUrl", videoLinkUrl);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Formats milliseconds as HH:MM:SS when at least one hour is left after wrapping at 24
         * hours, and as MM:SS otherwise. Examples: 3,725,000 ms is 3725 s and gives "01:02:05";
         * 65,000 ms gives "01:05"; 90,000,000 ms is 25 hours and wraps to "01:00:00".
         */
        @SuppressLint("DefaultLocale")
        public static String convertMillieToHMmSs(long millie) {
            long seconds = (millie / 1000);
            long second = seconds % 60;
            long minute = (seconds / 60) % 60;
            long hour = (seconds / (60 * 60)) % 24;

            if (hour > 0) {
                return String.format("%02d:%02d:%02d", hour, minute, second);
            } else {
                return String.format("%02d:%02d", minute, second);
            }
        }


        public static String extractYTId(String ytUrl) {
            String vId = null;
            Pattern pattern = Pattern.compile("http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(ytUrl);
            if (matcher.find()) {
                vId = matcher.group(1);
            }
            return vId;
        }


        @Override
        public int getItemCount() {
            // One row per link, taken straight from the list given to the constructor.
            return TutorVideoLinksList.size();
        }

        class Images_VideoLink_ViewHolder extends RecyclerView.ViewHolder {
            TextView videoTitle;
            YouTubePlayerView youTubePlayerView;
            ImageView videoThumbnail;
            ImageView playIcon;
            int iPosition;

            /**
             * Starts with the play icon hidden; binding shows it for rows with a URL.
             */
            Images_VideoLink_ViewHolder(View itemView) {
                super(itemView);
                videoTitle = itemView.findViewById(R.id.videolink_title);
                videoThumbnail = itemView.findViewById(R.id.videoview_link);
                playIcon = itemView.findViewById(R.id.playIcon);
                playIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds uploaded demo videos. Rows whose URL contains MyUtility.BLOB_URL get a thumbnail
     * stored next to the video; YouTube URLs get the YouTube thumbnail. A tap opens YouTube URLs
     * through the system viewer and all other URLs in VideoPlayerExo.
     */
    private static class Image_VideoAdapter extends
            RecyclerView
                    .Adapter<Image_VideoAdapter.Images_Video_ViewHolder> {
        private Context context;
        boolean iscatch = false;
        String Type = "";
        ArrayList<UserInfoModel.TutorDemoVideos> TutorVideoList;

        public Image_VideoAdapter(Context context, ArrayList<UserInfoModel.TutorDemoVideos> list) {
            this.context = context;
            this.TutorVideoList = list;
        }

        @NonNull
        @Override
        public Images_Video_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.videolist_item, parent, false);
            return new Images_Video_ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull Images_Video_ViewHolder holder, final int position) {
            holder.iPosition = position;
            // The rounded-corner transformation is applied only in the Picasso branch below.
            RoundedCornersTransformation roundedCornrTra = new RoundedCornersTransformation(7, 0);

            final UserInfoModel.TutorDemoVideos imageModel = TutorVideoList.get(position);
            final String videoLinkUrl;
            // equals is called on the URL, so getVideoUrl must return a non-null string.
            videoLinkUrl = imageModel.getVideoUrl();
            if (!imageModel.getVideoUrl().equals("")) {
                // Uploaded videos are recognised by MyUtility.BLOB_URL in the URL. This check
                // comes before the YouTube test, so it wins when both appear.
                if (imageModel.getVideoUrl().contains(MyUtility.BLOB_URL)) {
                    ///VIDEO_SERVE
                    holder.playIcon.setVisibility(View.VISIBLE);
                    String Url = imageModel.getVideoUrl();
                    // The thumbnail name is the last path segment with its extension replaced by
                    // ".jpg". For example, ".../tutorvideos/clip.mp4" gives "clip.jpg".
                    String[] parts = Url.split("/");
                    // The thumbnail name is built from the last path segment up to its last dot.
                    // If that segment has no dot, lastIndexOf returns -1 and substring throws.
                    String Video_Url = parts[parts.length - 1];
                    String docname = Video_Url.substring(0, Video_Url.lastIndexOf('.'));
                    String thumb_nail_url = docname + ".jpg";

                    // Thumbnails sit under "/thumbnails/" on the same storage base as the videos.
                    // Picasso shows the background drawable while loading and when the load fails,
                    // and fit resizes the image to the view's measured size.
                    String thumnailUrl = MyUtility.BLOB_URL + "/thumbnails/" + thumb_nail_url;
                    Picasso.get().load(thumnailUrl)
                            .placeholder(R.drawable.imge_backgroud)
                            .error(R.drawable.imge_backgroud)
                            .fit()
                            .transform(roundedCornrTra)
                            .into(holder.imageView);
                } else if (videoLinkUrl.contains("youtu")) {
                    ///YOUTUBE
                    String videoId = null;
                    // Same ID extraction as the link adapter: mobile links take everything after
                    // the first '=', and other YouTube links go through extractYTId.
                    if (videoLinkUrl.contains("m.youtube")) {
                        videoId = videoLinkUrl.substring(videoLinkUrl.indexOf('=') + 1);
                    } else {
                        videoId = Image_VideoLinkAdapter.extractYTId(videoLinkUrl);
                    }
                    String imgUrl = "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";
                    if (videoId != null) {
                        Glide.with(context)
                                .load(imgUrl)
                                .into(holder.imageView);
                    } else {
                        Glide.with(context).clear(holder.imageView);
                    }
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    ///VIDEO_SERVE
                    holder.playIcon.setVisibility(View.VISIBLE);
                }
                holder.videoTitle.setText(imageModel.getVideoTitle());


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!imageModel.getVideoUrl().equals("")) {
                            // YouTube URLs open through ACTION_VIEW, so the system picks the app;
                            // the link adapter uses YoutubePlayerActivity instead. Other URLs go
                            // to VideoPlayerExo under "VideoUrl".
                            if (videoLinkUrl.contains("youtu")) {
                                ///YOUTUBE
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoLinkUrl)));
                            } else {
                                ///VIDEO_SERVE
                                Intent intent = new Intent(context, VideoPlayerExo.class);
                                intent.putExtra("VideoUrl", imageModel.getVideoUrl());
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Row count is the size of the list given to the constructor.
            return TutorVideoList.size();
        }

        class Images_Video_ViewHolder extends RecyclerView.ViewHolder {
            TextView videoTitle, tv_filename;
            ImageView imageView;
            ImageView playIcon;
            int iPosition;

            /**
             * The play icon and file-name label start hidden; binding shows only the play icon.
             */
            Images_Video_ViewHolder(View itemView) {
                super(itemView);
                videoTitle = itemView.findViewById(R.id.videoTitle);
                imageView = itemView.findViewById(R.id.viewImage);
                playIcon = itemView.findViewById(R.id.playIcon);
                playIcon.setVisibility(View.GONE);
                tv_filename = itemView.findViewById(R.id.tv_filename);
                tv_filename.setVisibility(View.GONE);
            }
        }

        /**
         * Downloads the URL in sUrl[0] into MyUtility.LTW_DOC_DIRECTORY. doInBackground returns
         * null on success or an error text, and onPostExecute turns that into a toast.
         */
        private class DownloadTask extends AsyncTask<String, Integer, String> {
            private Context context;

            public DownloadTask(Context context) {
                this.context = context;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... sUrl) {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // Any status other than 200 returns a message such as "Server returned HTTP
                    // 404 Not Found" before any file is created.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }

                    // getContentLength returns -1 when the length is unknown; progress is then
                    // never published.
                    int fileLength = connection.getContentLength();
                    input = connection.getInputStream();

                    // Starts at the last '/', so the name keeps its leading slash. For example,
                    // ".../files/notes.pdf" gives "/notes.pdf", which is appended straight to the
                    // directory path.
                    String docName = sUrl[0].substring(sUrl[0].lastIndexOf('/'), sUrl[0].length());

                    output = new FileOutputStream(MyUtility.LTW_DOC_DIRECTORY + docName);

                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // When cancelled, returns null. AsyncTask then calls onCancelled instead
                        // of onPostExecute, so no toast appears.
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        // total is a long, so total * 100 cannot overflow for large files.
                        // Example: 2,048 of 4,096 bytes publishes 50.
                        total += count;
                        if (fileLength > 0)
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                } catch (final Exception e) {
                    // Any exception, including a bad URL or an unwritable target file, is returned
                    // as its text and shown as a download error.
                    return e.toString();
                } finally {
                    // Closes the output first, then the input, and ignores close errors; the
                    // connection is disconnected afterwards whether or not the download succeeded.
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
            }

            @Override
            protected void onPostExecute(String result) {
                // A non-null result is an error text; null means the whole body was written.
                if (result != null) {
                    Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Takes the extension after the last '.', so "a/b.pdf" gives "pdf" and a name without a
         * dot gives the whole string. The first switch assigns a code, but the second switch has
         * only a default branch, so every input returns R.drawable.photos.
         */
        private int getDoc_Drawable(String sUrl) {
            int i = sUrl.lastIndexOf(".");
            String extensionName = sUrl.substring(i + 1, sUrl.length());
            int drawable;
            switch (extensionName) {
                case "pdf": {
                    drawable = 6;
                    break;
                }
                case "doc": {
                    drawable = 0;
                    break;
                }
                case "docx": {
                    drawable = 1;
                    break;
                }
                case "xls": {
                    drawable = 3;
                    break;
                }
                case "xlsx": {
                    drawable = 4;
                    break;
                }
                case "ppt": {
                    drawable = 5;
                    break;
                }
                case "txt": {
                    drawable = 2;
                    break;
                }
                default: {
                    drawable = -1;
                    break;
                }
            }

            switch (drawable) {
                default: {
                    drawable = R.drawable.photos;
                    break;
                }
            }
            return drawable;
        }

        public void openFile(Context context, File fileName) throws IOException {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri docxUri = null;

            try {

                if (fileName != null) {
                    docxUri = FileProvider.getUriForFile(context, "com.selvitix.ltw.provider", fileName);
                }

                // The type is chosen by substring tests in order, so ".doc" also catches ".docx",
                // ".ppt" catches ".pptx" and ".xls" catches ".xlsx". Because the tests look
                // anywhere in the path, "a.pdf.txt" is opened as PDF.
                if (fileName.toString().contains(".doc") || fileName.toString().contains(".docx")) {
                    // Word document
                    intent.setDataAndType(docxUri, "application/msword");
                } else if (fileName.toString().contains(".pdf")) {
                    // PDF file
                    intent.setDataAndType(docxUri, "application/pdf");
                } else if (fileName.toString().contains(".ppt") || fileName.toString().contains(".pptx")) {
                    // Powerpoint file
                    intent.setDataAndType(docxUri, "application/vnd.ms-powerpoint");
                } else if (fileName.toString().contains(".xls") || fileName.toString().contains(".xlsx")) {
                    // Excel file
                    intent.setDataAndType(docxUri, "application/vnd.ms-excel");
                } else if (fileName.toString().contains(".txt")) {
                    // Text file
                    intent.setDataAndType(docxUri, "text/plain");
                } else {
                    // Unmatched extensions let the system offer any app that accepts any type.
                    intent.setDataAndType(docxUri, "*/*");
                }

                // NO_HISTORY keeps the viewer off the back stack, and the read grant lets that app
                // read the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                // Marks that the fallback path ran; the fallback uses the generic type and adds
                // NEW_TASK before starting the viewer again.
                iscatch = true;
                intent.setDataAndType(docxUri, "*/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

}
