/*
 * Builds a dashboard screen with six sections: notifications, classes, tests, groups, questions
 * with answers, and questions the user can answer. Each section is filled by its own asynchronous
 * Retrofit request. callNotificationApi checks connectivity and then queues all six requests at
 * once. Each callback stops its section's shimmer placeholder and then either shows the list or
 * hides the whole section. getGradesFromSP must run first, because it turns stored filter values
 * (grades and category and subcategory ids) into comma-joined strings for the question request.
 * Reloads come from onResume, pull-to-refresh, the retry dialogs and the visibility hooks, and
 * swiped notifications are deleted on the server only after the undo snackbar closes.
 */
package com.selvitix.ltw.learnteachworld.HomeDashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.MyClasses;
import com.selvitix.ltw.learnteachworld.MyContent.MyContentActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.MyGroups;
import com.selvitix.ltw.learnteachworld.Notifications.NotificationListActivity;
import com.selvitix.ltw.learnteachworld.StemFilterActivity;
import com.selvitix.ltw.learnteachworld.adapter.HomeClassAdapter;
import com.selvitix.ltw.learnteachworld.adapter.HomeGroupsAdapter;
import com.selvitix.ltw.learnteachworld.adapter.HomeQuestionAdapter;
import com.selvitix.ltw.learnteachworld.adapter.NotificationAdapter;
import com.selvitix.ltw.learnteachworld.adapter.QusestionYoucanAnsAdapter;
import com.selvitix.ltw.learnteachworld.mytest.MyTestNewClass;
import com.selvitix.ltw.retrofitService.modelClasses.AskedQuestionsModel;
import com.selvitix.ltw.retrofitService.modelClasses.GroupsListModel;
import com.selvitix.ltw.retrofitService.modelClasses.HomeModel.HomePojo;
import com.selvitix.ltw.retrofitService.modelClasses.HomeModel.HomeQuesAnswersData;
import com.selvitix.ltw.retrofitService.modelClasses.NotificationListModel;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.TestCreatedListModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is the click listener for the six "more" buttons and the refresh listener for the
 * swipe container. Its view fields are assigned in onCreateView, and the asynchronous callbacks
 * later change their visibility, so those callbacks assume the views already exist.
 */
public class NotificationsFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView notificationRecyclerView;
    private HomeClassAdapter myClassAdapter;
    /**
     * Each of these scroll views wraps one section's list; a callback sets it to GONE when its
     * section comes back empty or with an error status.
     */
    private NestedScrollView nestedScrollViewQueAndAns,nestedScrollTopTests,nestedScrollViewQuesYouAns;
    private NestedScrollView notificationScrollView,nestedSctollTopClasses;
    /**
     * Each "more" button opens the full screen for its section through onClick; most stay hidden
     * until their section has data.
     */
    Button moreNotification, moreClasses, moreTests, moreQuestion, moreAnswer,moreGroups;
    /**
     * Section titles stay hidden until their list has at least one item; the class and test titles
     * are also reworded by user type.
     */
    TextView classText, testsText, questionText, questionforyouText;
    /**
     * Backing lists are cleared and refilled by their callbacks, so repeated loads replace entries
     * instead of appending to them.
     */
    ArrayList<HomeQuesAnswersData> homeQuesAnswersData;
    ArrayList<AskedQuestionsModel.AskedQuestionList> askedQuestionLists;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ArrayList<TestCreatedListModel.lsv_test> lsv_tests;
    /**
     * Shimmer placeholders are shown and animated while a section loads; each callback stops only
     * the placeholder for its own section.
     */
    ShimmerFrameLayout shimmerFrameLayout,qtn_ans_SL,question_SL;
    ShimmerFrameLayout testsSL, classSL, notificationSL;
    /**
     * Raw class array taken from the response JSON; each classes response replaces it as a whole.
     */
    JsonArray jArray_MyclaaList = new JsonArray();
    /**
     * userId is sent with every request and with each notification delete; userType chooses the
     * class and test endpoints and the titles.
     */
    String userId = "", userType;
    FrameLayout notificationLayout;
    ArrayList<NotificationListModel.NotificationList> notificationLists;
    NotificationAdapter notificationAdapter;
    private RecyclerView classRecyclerView;
    private RecyclerView testsRecyclerView;
    private RecyclerView qtnAnsecyclerView;
    private RecyclerView myContentRecyclerview;
    private RecyclerView groupsRecyclerView;
    ShimmerFrameLayout groupsSL;
    TextView groupsText;
    private NestedScrollView nestedScrollViewGroups;
    private HomeGroupsAdapter groupsAdapter;
    SharedPrefUserData userData;
    SharedPrefUserData.UserData data;
    List<String> gradesListFromSp;
    Set<String> gradeSetFromSp;
    /**
     * Grades with duplicates removed, taken from the filter or from the user profile; joined into
     * finaleGrades.
     */
    String[] gradeArray;
    /**
     * Comma-separated category ids from the stored category map; sent with the question request.
     */
    String stem_Sub_id;
    /**
     * Comma-separated subcategory ids from the stored subcategory map; sent with the question
     * request.
     */
    String finalSubSubIds;
    Set<Integer> keySet;
    HashMap<Integer, String> subCategoryStems;
    HashMap<Integer, String> categoryStems;
    List<String> gradesListFromFilter;
    Set<Integer> subIdSet;
    Integer[] subIds;
    Integer[] subSubIds;
    ArrayList<GroupsListModel.lsv_group> lsv_groups;
    /**
     * Grades joined with commas and no spaces; this is the grade argument of the question request.
     */
    String finaleGrades;
    /**
     * Context captured at the end of onCreateView.
     */
    private Context mContext;
    public NotificationsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout, starts every placeholder, hides titles and most "more" buttons until
     * data arrives, and attaches listeners. It reads the filters before any request, fetches at
     * once only if the fragment is marked visible, and attaches the swipe helper to the
     * notification list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        // The lists are created before any request is queued, because the callbacks call clear and
        // addAll on them without null checks.
        lsv_tests = new ArrayList<>();
        homeQuesAnswersData = new ArrayList<>();
        askedQuestionLists = new ArrayList<>();
        gradesListFromFilter = new ArrayList<>();
        lsv_groups = new ArrayList<>();

        nestedScrollViewQueAndAns = view.findViewById(R.id.nestedScrollQueAndAns);
        nestedScrollTopTests = view.findViewById(R.id.nestedScrollTopTests);
        nestedScrollViewQuesYouAns = view.findViewById(R.id.nestedScrollQueyouAnsw);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_layout_questions_you_can_answer);
        notificationLayout = view.findViewById(R.id.notificationLayout);
        notificationSL = view.findViewById(R.id.shimmer_layout_notification);
        // Each placeholder starts visible and animating; only a response or error callback for its
        // own section stops it.
        notificationSL.setVisibility(View.VISIBLE);
        notificationSL.startShimmer();

        classSL = view.findViewById(R.id.shimmer_layout_class);
        classSL.setVisibility(View.VISIBLE);
        classSL.startShimmer();

        testsSL = view.findViewById(R.id.shimmer_layout_test);
        testsSL.setVisibility(View.VISIBLE);
        testsSL.startShimmer();

        qtn_ans_SL = view.findViewById(R.id.shimmer_layout_questions);
        qtn_ans_SL.setVisibility(View.VISIBLE);
        qtn_ans_SL.startShimmer();

        question_SL = view.findViewById(R.id.shimmer_layout_questions_answer);
        question_SL.setVisibility(View.VISIBLE);
        question_SL.startShimmer();

        groupsSL = view.findViewById(R.id.shimmer_layout_groups);
        groupsSL.setVisibility(View.VISIBLE);
        groupsSL.startShimmer();

        notificationRecyclerView = view.findViewById(R.id.notification_list_recyclerview);
        moreNotification = view.findViewById(R.id.more_notification);
        classRecyclerView = view.findViewById(R.id.classes_recyclerview);
        moreClasses = view.findViewById(R.id.more_classes);
        testsRecyclerView = view.findViewById(R.id.tests_recyclerview);
        moreTests = view.findViewById(R.id.more_tests);
        qtnAnsecyclerView = view.findViewById(R.id.qtn_ans_recyclerview);
        moreQuestion = view.findViewById(R.id.more_qtn_ans);
        myContentRecyclerview = view.findViewById(R.id.qtn_for_you_recyclerview);
        moreAnswer = view.findViewById(R.id.more_qtn_for_you_ans);
        groupsRecyclerView = view.findViewById(R.id.groups_recyclerview);
        moreGroups = view.findViewById(R.id.more_groups);

        // Nested scrolling is turned off on every list so that the surrounding scroll container
        // does the scrolling, not each list on its own.
        notificationRecyclerView.setNestedScrollingEnabled(false);
        classRecyclerView.setNestedScrollingEnabled(false);
        testsRecyclerView.setNestedScrollingEnabled(false);
        qtnAnsecyclerView.setNestedScrollingEnabled(false);
        myContentRecyclerview.setNestedScrollingEnabled(false);
        groupsRecyclerView.setNestedScrollingEnabled(false);

        classText = view.findViewById(R.id.class_title);
        testsText = view.findViewById(R.id.tests_title);
        questionText = view.findViewById(R.id.qtn_ans_title);
        questionforyouText = view.findViewById(R.id.qtn_for_you_title);
        groupsText = view.findViewById(R.id.groups_title);
        nestedScrollViewGroups = view.findViewById(R.id.nestedgroupsScrollview);
        notificationScrollView = view.findViewById(R.id.notification_sw);
        nestedSctollTopClasses = view.findViewById(R.id.nestedclassScrollview);

        // Every "more" button starts hidden except the groups button, which starts visible; the
        // groups callback hides it on an empty result or an error status.
        moreNotification.setVisibility(View.GONE);
        moreClasses.setVisibility(View.GONE);
        moreTests.setVisibility(View.GONE);
        moreQuestion.setVisibility(View.GONE);
        moreAnswer.setVisibility(View.GONE);
        moreGroups.setVisibility(View.VISIBLE);

        classText.setVisibility(View.GONE);
        testsText.setVisibility(View.GONE);
        questionText.setVisibility(View.GONE);
        questionforyouText.setVisibility(View.GONE);
        groupsText.setVisibility(View.GONE);

        // Both values come from stored user details on each view creation; userType is compared
        // against "1" here and in every request that branches on type.
        userId = MyUtility.gimmeUserDataFromSharedPref(getContext()).getControlsData().getLsv_userdetails().getUserID();
        userType = MyUtility.gimmeUserDataFromSharedPref(getContext()).getControlsData().getLsv_userdetails().getPersonType();

        // Type "1" gets the "for you" titles and, later, the available-classes and available-tests
        // endpoints; every other type gets its own upcoming classes and tests.
        if (userType.equalsIgnoreCase("1")) {
            classText.setText("Top Classes for you");
            testsText.setText("Top Tests for you");
        } else {
            classText.setText("Your Upcoming Classes");
            testsText.setText("Your Upcoming Tests");
        }
        // Each list gets its own LinearLayoutManager, because RecyclerView rejects a layout
        // manager that is already attached to another list.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        notificationRecyclerView.setLayoutManager(manager);
        notificationRecyclerView.setHasFixedSize(true);
        // With no item animator, swipe removals and undo restores in the notification list appear
        // at once, without animation.
        notificationRecyclerView.setItemAnimator(null);

        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        classRecyclerView.setLayoutManager(manager1);
        classRecyclerView.setHasFixedSize(true);

        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        testsRecyclerView.setLayoutManager(manager2);
        testsRecyclerView.setHasFixedSize(true);

        LinearLayoutManager manager3 = new LinearLayoutManager(getActivity());
        qtnAnsecyclerView.setLayoutManager(manager3);
        qtnAnsecyclerView.setHasFixedSize(true);

        LinearLayoutManager manager4 = new LinearLayoutManager(getActivity());
        myContentRecyclerview.setLayoutManager(manager4);
        myContentRecyclerview.setHasFixedSize(true);

        LinearLayoutManager manager5 = new LinearLayoutManager(getActivity());
        groupsRecyclerView.setLayoutManager(manager5);
        groupsRecyclerView.setHasFixedSize(true);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        moreNotification.setOnClickListener(this);
        moreClasses.setOnClickListener(this);
        moreTests.setOnClickListener(this);
        moreQuestion.setOnClickListener(this);
        moreAnswer.setOnClickListener(this);
        moreGroups.setOnClickListener(this);
        // Loaded here; getGradesFromSP reloads it again when no filter is applied.
        userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
        // Filters must be read before callNotificationApi, because the question request sends
        // stem_Sub_id, finalSubSubIds and finaleGrades.
        getGradesFromSP();
        // Only a fragment marked visible fetches here; otherwise setUserVisibleHint or onStart
        // trigger the load once it is shown and resumed.
        if (getUserVisibleHint()) {
            callNotificationApi();
        }
        // Attaches a swipe helper to the notification list; the helper looks up the current
        // adapter through the notificationAdapter field.
        enableSwipeToDeleteAndUndo();
        mContext=getContext();
        return view;
    }

    /**
     * Fills the three strings used by the question request. Worked example: a subcategory map with
     * keys 12 and 7 gives Arrays.toString "[12, 7]", and stripping the brackets leaves "12, 7".
     * Grades ["5","6","5"] become the set {5,6}, then "[5, 6]", then "5, 6", and finally "5,6"
     * once spaces are removed.
     */
    private void getGradesFromSP() {

        // A static flag on the filter screen decides the source: the stored filter maps and grade
        // list, or the grades in the user's profile.
        if(StemFilterActivity.isFilterApplied) {
            subCategoryStems = readStemSubCategoryFromSP();
            categoryStems = readStemCategoryFromSP();
            gradesListFromFilter = readGradesFromSP();
            // Only the map keys (the ids) are sent; the String values are not used here.
            keySet = subCategoryStems.keySet();
            subSubIds = keySet.toArray(new Integer[keySet.size()]);
            finalSubSubIds = Arrays.toString(subSubIds);
            // To get the string from index 1 to last but one index
            finalSubSubIds = finalSubSubIds.substring(1, finalSubSubIds.length() - 1);
            // Category ids are joined the same way as the subcategory ids, and their order follows
            // the HashMap key set.
            subIdSet = categoryStems.keySet();
            subIds = subIdSet.toArray(new Integer[subIdSet.size()]);
            stem_Sub_id = Arrays.toString(subIds);
            // To get the string from index 1 to last but one index
            stem_Sub_id = stem_Sub_id.substring(1, stem_Sub_id.length() - 1);
            // Putting the grades in a HashSet drops duplicates and does not keep the stored order.
            gradeSetFromSp = new HashSet<String>(gradesListFromFilter);
            gradeArray = gradeSetFromSp.toArray(new String[0]);
        } else {
            // In this branch only the grades are rebuilt; stem_Sub_id and finalSubSubIds keep
            // whatever values a previous filtered call left, or null if the filter never applied
            // here.
            userData = MyUtility.gimmeUserDataFromSharedPref(getActivity());
            if (userData != null) {
                data = userData.getControlsData().getLsv_userdetails();
                gradesListFromSp = data.getGrade();
                gradeSetFromSp = new HashSet<String>(gradesListFromSp);
                gradeArray = gradeSetFromSp.toArray(new String[0]);
            }
        }
        // An empty grade array gives "[]", which becomes the empty string after the brackets are
        // stripped.
        finaleGrades = Arrays.toString(gradeArray);
        finaleGrades = finaleGrades.substring(1, finaleGrades.length() - 1);
        finaleGrades = finaleGrades.replace(" ", "");
    }

    /**
     * Runs only while an activity is attached. With an active network it queues six independent
     * requests; their callbacks can arrive in any order, and each one touches only its own
     * section's views. Without a network it shows a dialog whose Yes button calls this method
     * again.
     */
    private void callNotificationApi() {
        if (getActivity() != null) {
            ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {

                // The refresh spinner is cleared as soon as the requests are queued, not when
                // their responses arrive.
                mSwipeRefreshLayout.setRefreshing(false);
                // One service instance is shared by all six requests queued below.
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                // Notification request; its result drives the notification section and the adapter
                // used by swipe-to-delete.
                service.getNotificationList("application/json", userId).enqueue(new Callback<NotificationListModel>() {
                    @Override
                    public void onResponse(Call<NotificationListModel> call, Response<NotificationListModel> response) {

                        if (response.body() != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // A non-empty result builds a fresh list and a new adapter each time;
                            // the swipe handler reads this adapter through the field when an item
                            // is swiped.
                            if (response.body().getControlsData().getNotificationList().length > 0) {
                                notificationLists = new ArrayList<>();
                                notificationLists.addAll(Arrays.asList(response.body().getControlsData().getNotificationList()));
                                notificationAdapter = new NotificationAdapter(getActivity(), notificationLists);
                                notificationSL.stopShimmer();
                                notificationSL.setVisibility(View.GONE);
                                notificationRecyclerView.setAdapter(notificationAdapter);
                                notificationRecyclerView.setVisibility(View.VISIBLE);
                                moreNotification.setVisibility(View.VISIBLE);
                                notificationScrollView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty result resets the list and hides the section; the
                                // adapter field still points to the previous adapter, if there was
                                // one.
                                notificationLists = new ArrayList<>();
                                moreNotification.setVisibility(View.GONE);
                                notificationSL.stopShimmer();
                                notificationSL.setVisibility(View.GONE);
                                notificationScrollView.setVisibility(View.GONE);
                                notificationRecyclerView.setVisibility(View.GONE);
                                notificationScrollView.setVisibility(View.GONE);
                            }
                        }
                        else if (response.errorBody() != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            notificationSL.stopShimmer();
                            notificationSL.setVisibility(View.GONE);
                            notificationScrollView.setVisibility(View.GONE);
                            try {
                                if (getActivity() != null) {
                                    // Status 401 calls callNotificationApi again, which queues all
                                    // six requests again, not only this one. Any other error
                                    // status shows the raw error body text in a long toast.
                                    if(response.code()==401){
                                        callNotificationApi();
                                    }
                                    else MyUtility.displayCustomToast(getActivity(), response.errorBody().string(), "long");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationListModel> call, Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A screen already left has no dialog or toast to show.
                        if (getActivity() == null) return;
                        if (e.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Oops,Something Went Wrong!! please Retry");
                            builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                    .setNegativeButton("No", mdialog_Retry_submit)
                                    .show();
                        } else {
                            MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                        }
                    }
                });

                // The classes endpoint is chosen by user type; both variants send the user id and
                // an empty string as the last argument.
                Call<JsonObject> call = userType.equalsIgnoreCase("1") ? service.getAvailableClassesList("application/json", userId, "")
                        : service.getMyClassesList("application/json", userId, "");

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.body() != null) {
                            // The class list is read from ControlsData.ClassList in the raw JSON,
                            // and the adapter is tagged "class".
                            jArray_MyclaaList = response.body().getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
                            if (jArray_MyclaaList.size() > 0) {
                                myClassAdapter = new HomeClassAdapter(getContext(), jArray_MyclaaList, "class");
                                classSL.stopShimmer();
                                classSL.setVisibility(View.GONE);
                                classText.setVisibility(View.VISIBLE);
                                moreClasses.setVisibility(View.VISIBLE);
                                classRecyclerView.setAdapter(myClassAdapter);
                                classRecyclerView.setVisibility(View.VISIBLE);
                                nestedSctollTopClasses.setVisibility(View.VISIBLE);
                            } else {
                                classSL.stopShimmer();
                                classSL.setVisibility(View.GONE);
                                classText.setVisibility(View.GONE);
                                moreClasses.setVisibility(View.GONE);
                                classRecyclerView.setVisibility(View.GONE);
                                nestedSctollTopClasses.setVisibility(View.GONE);
                            }
                        } else if (response.errorBody() != null) {
                            classSL.stopShimmer();
                            classSL.setVisibility(View.GONE);
                            classText.setVisibility(View.GONE);
                            moreClasses.setVisibility(View.GONE);
                            classRecyclerView.setVisibility(View.GONE);
                            nestedSctollTopClasses.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // The dialog and toast need an attached activity, so a detached fragment
                        // ignores the failure.
                        if (getActivity() == null) return;
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Oops,Something Went Wrong!! please Retry");
                            builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                    .setNegativeButton("No", mdialog_Retry_submit)
                                    .show();
                        } else {
                            MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                        }
                    }
                });

                // The test endpoint is also chosen by user type, and both variants receive the
                // same numeric arguments 1 and 3.
                Call<TestCreatedListModel> openTestList = userType.equalsIgnoreCase("1")
                        ? service.getAvaliableForYou("application/json", userId, 1, 3, "")
                        : service.getMyTestCreatedByYou("application/json", userId, 1, 3, "");

                openTestList.enqueue(new Callback<TestCreatedListModel>() {
                    @Override
                    public void onResponse(Call<TestCreatedListModel> call, Response<TestCreatedListModel> response) {

                        if (response.body() != null) {
                            // Clearing first means a reload replaces the previous tests instead of
                            // adding to them, even when the new result is empty.
                            lsv_tests.clear();
                            if (response.body().getControlsData().getLsv_test().length > 0) {
                                lsv_tests.addAll(Arrays.asList(response.body().getControlsData().getLsv_test()));
                                // The myClassAdapter field is reused with the "Available Test"
                                // tag. After this runs the field refers to the test adapter, while
                                // the class list keeps the adapter already set on its own
                                // RecyclerView.
                                myClassAdapter = new HomeClassAdapter(getContext(), lsv_tests, "Available Test");
                                testsSL.stopShimmer();
                                testsSL.setVisibility(View.GONE);
                                testsText.setVisibility(View.VISIBLE);
                                moreTests.setVisibility(View.VISIBLE);
                                testsRecyclerView.setVisibility(View.VISIBLE);
                                testsRecyclerView.setAdapter(myClassAdapter);
                                nestedScrollTopTests.setVisibility(View.VISIBLE);
                            } else {
                                testsSL.stopShimmer();
                                testsSL.setVisibility(View.GONE);
                                testsText.setVisibility(View.GONE);
                                moreTests.setVisibility(View.GONE);
                                testsRecyclerView.setVisibility(View.GONE);
                                nestedScrollTopTests.setVisibility(View.GONE);
                            }
                        } else if (response.errorBody() != null) {
                            testsSL.stopShimmer();
                            testsSL.setVisibility(View.GONE);
                            testsText.setVisibility(View.GONE);
                            testsRecyclerView.setVisibility(View.GONE);
                            moreTests.setVisibility(View.GONE);
                            nestedScrollTopTests.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<TestCreatedListModel> call, Throwable t) {
                        // Same failure handling as the other sections: a timeout opens the retry
                        // dialog, and any other failure shows a toast.
                        if (getActivity() == null) return;
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Oops,Something Went Wrong!! please Retry");
                            builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                    .setNegativeButton("No", mdialog_Retry_submit)
                                    .show();
                        } else {
                            MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                        }
                    }
                });

                // Groups are requested the same way for every user type.
                Call<GroupsListModel> getAvailableGroups = service.getAvailableGroupList("application/json", userId, 1, 3, "");
                getAvailableGroups.enqueue(new Callback<GroupsListModel>() {
                    @Override
                    public void onResponse(Call<GroupsListModel> call, Response<GroupsListModel> response) {

                        if (response.body() != null) {
                            // Clearing before refilling keeps repeated loads from duplicating
                            // groups.
                            lsv_groups.clear();
                            if (response.body().getControlsData().getLsv_group().length > 0) {
                                lsv_groups.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                                groupsAdapter = new HomeGroupsAdapter(getContext(), lsv_groups);
                                groupsSL.stopShimmer();
                                groupsSL.setVisibility(View.GONE);
                                groupsText.setVisibility(View.VISIBLE);
                                moreGroups.setVisibility(View.VISIBLE);
                                groupsRecyclerView.setVisibility(View.VISIBLE);
                                groupsRecyclerView.setAdapter(groupsAdapter);
                                nestedScrollViewGroups.setVisibility(View.VISIBLE);
                            } else {
                                groupsSL.stopShimmer();
                                groupsSL.setVisibility(View.GONE);
                                groupsText.setVisibility(View.GONE);
                                moreGroups.setVisibility(View.GONE);
                                groupsRecyclerView.setVisibility(View.GONE);
                                nestedScrollViewGroups.setVisibility(View.GONE);
                            }
                        } else if (response.errorBody() != null) {
                            groupsSL.stopShimmer();
                            groupsSL.setVisibility(View.GONE);
                            groupsText.setVisibility(View.GONE);
                            groupsRecyclerView.setVisibility(View.GONE);
                            moreGroups.setVisibility(View.GONE);
                            nestedScrollViewGroups.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onFailure(Call<GroupsListModel> call, Throwable t) {
                        if (getActivity() == null) return;
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Oops,Something Went Wrong!! please Retry");
                            builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                    .setNegativeButton("No", mdialog_Retry_submit)
                                    .show();
                        } else {
                            MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                        }
                    }
                });

                // The question request sends catType 0 together with the category ids, subcategory
                // ids and grades that getGradesFromSP prepared.
                int catType = 0;
                service.sendCategoryTypeAndIds("application/json", userId, catType, 3, stem_Sub_id
                        , finalSubSubIds, finaleGrades).enqueue(new Callback<HomePojo>() {

                    @Override
                    public void onResponse(Call<HomePojo> call, Response<HomePojo> response) {
                        if (response.body() != null) {

                            homeQuesAnswersData.clear();
                            // The list is refilled first and its size is checked afterwards, so an
                            // empty array leads to the hidden branch.
                            homeQuesAnswersData.addAll(Arrays.asList(response.body().getControlsData().getLsv_Qanswers()));
                            if (homeQuesAnswersData.size() > 0) {
                                // The adapter is tagged "first" and set on the question list only
                                // when there is at least one entry.
                                HomeQuestionAdapter validCodeAdapter = new HomeQuestionAdapter(getContext(), homeQuesAnswersData, "first");
                                questionText.setVisibility(View.VISIBLE);
                                moreQuestion.setVisibility(View.VISIBLE);
                                qtn_ans_SL.stopShimmer();
                                qtn_ans_SL.setVisibility(View.GONE);
                                qtnAnsecyclerView.setVisibility(View.VISIBLE);
                                nestedScrollViewQueAndAns.setVisibility(View.VISIBLE);
                                qtnAnsecyclerView.setAdapter(validCodeAdapter);
                            } else {
                                questionText.setVisibility(View.GONE);
                                moreQuestion.setVisibility(View.GONE);
                                qtn_ans_SL.stopShimmer();
                                qtn_ans_SL.setVisibility(View.GONE);
                                qtnAnsecyclerView.setVisibility(View.GONE);
                                nestedScrollViewQueAndAns.setVisibility(View.GONE);
                            }

                        } else if (response.errorBody() != null) {
                            questionText.setVisibility(View.GONE);
                            moreQuestion.setVisibility(View.GONE);
                            qtn_ans_SL.stopShimmer();
                            qtn_ans_SL.setVisibility(View.GONE);
                            qtnAnsecyclerView.setVisibility(View.GONE);
                            nestedScrollViewQueAndAns.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<HomePojo> call, Throwable e) {
                        // A detached fragment skips the dialog and the toast; otherwise a timeout
                        // offers a retry of all sections.
                        if (getActivity() == null) return;
                        if (e.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Oops,Something Went Wrong!! please Retry");
                            builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                    .setNegativeButton("No", mdialog_Retry_submit)
                                    .show();
                        } else {
                            MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                        }
                    }
                });

                // Request for the questions the user can answer; 0 and 3 are passed as its numeric
                // arguments.
                service.GetQuestionsYouCanAnswer("application/json", userId, 0, 3).enqueue(new Callback<AskedQuestionsModel>() {

                    @Override
                    public void onResponse(Call<AskedQuestionsModel> call, Response<AskedQuestionsModel> response) {
                        // The layout params of the question section's "more" button are read
                        // first, because this section's empty and error branches change that
                        // button's margins.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreQuestion.getLayoutParams();

                        if (response.body() != null) {

                            if (response.body().getControlsData().getAskedQuestionLists().length > 0) {
                                askedQuestionLists.clear();
                                askedQuestionLists.addAll(Arrays.asList(response.body().getControlsData().getAskedQuestionLists()));
                                QusestionYoucanAnsAdapter questionyouCanAnswerAdapter =
                                        new QusestionYoucanAnsAdapter(getContext(), askedQuestionLists);
                                questionforyouText.setVisibility(View.VISIBLE);
                                moreAnswer.setVisibility(View.VISIBLE);
                                question_SL.stopShimmer();
                                question_SL.setVisibility(View.GONE);
                                myContentRecyclerview.setVisibility(View.VISIBLE);
                                nestedScrollViewQuesYouAns.setVisibility(View.VISIBLE);
                                myContentRecyclerview.setAdapter(questionyouCanAnswerAdapter);
                            } else {
                                // When this section is hidden, the other section's "more" button
                                // gets a bottom margin of 130 pixels through setMargins.
                                askedQuestionLists.clear();
                                myContentRecyclerview.setVisibility(View.GONE);
                                moreAnswer.setVisibility(View.GONE);
                                questionforyouText.setVisibility(View.GONE);
                                nestedScrollViewQuesYouAns.setVisibility(View.GONE);
                                question_SL.stopShimmer();
                                question_SL.setVisibility(View.GONE);
                                layoutParams.setMargins(5, 5, 5, 130);
                                moreQuestion.setLayoutParams(layoutParams);
                            }
                        }
                        else if (response.errorBody() != null) {
                            question_SL.stopShimmer();
                            question_SL.setVisibility(View.GONE);
                            moreAnswer.setVisibility(View.GONE);
                            questionforyouText.setVisibility(View.GONE);
                            myContentRecyclerview.setVisibility(View.GONE);
                            nestedScrollViewQuesYouAns.setVisibility(View.GONE);
                            layoutParams.setMargins(5, 5, 5, 130);
                            moreQuestion.setLayoutParams(layoutParams);
                            // As in the notification callback, status 401 reruns
                            // callNotificationApi, which queues all six requests again.
                            if(response.code()==401){
                                callNotificationApi();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AskedQuestionsModel> call, Throwable e) {
                        // A timeout here offers the same retry dialog; other failures show the
                        // poor-connection toast.
                        if (getActivity() == null) return;
                        if (e.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Oops,Something Went Wrong!! please Retry");
                            builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                    .setNegativeButton("No", mdialog_Retry_submit)
                                    .show();

                        } else {
                            MyUtility.displayCustomToast(getActivity(), getResources().getString(R.string.poor_internet_connection), "long");
                        }
                    }
                });
            } else {
                // With no active network no request is queued; Yes in this dialog calls
                // callNotificationApi again, and No dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("No Internet!!");
                builder.setMessage("No Internet Connection Available.Do you want to try again?")
                        .setPositiveButton("Yes", mdialog_Retry_submit)
                        .setNegativeButton("No", mdialog_Retry_submit)
                        .show();
            }
        }
    }

    /**
     * Opens the full screen for the button pressed. For user type "1", classes and tests get an
     * empty title and frgToLoad 0. MyContentActivity receives fragmentToLoad 0 from the questions
     * button and 1 from the answerable-questions button, and groups always gets frgToLoad 0.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_notification:
                startActivity(new Intent(getContext(), NotificationListActivity.class));
                break;
            case R.id.more_classes:
                // The person type is read again from stored data at click time, not taken from the
                // userType field.
                if (MyUtility.gimmeUserDataFromSharedPref(getContext()).getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1")) {
                    Intent intent = new Intent(getContext(), MyClasses.class);
                    intent.putExtra("title", "");
                    intent.putExtra("frgToLoad", 0);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), MyClasses.class));
                }
                break;
            case R.id.more_tests:
                if (MyUtility.gimmeUserDataFromSharedPref(getContext()).getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1")) {
                    Intent intent = new Intent(getContext(), MyTestNewClass.class);
                    intent.putExtra("title", "");
                    intent.putExtra("frgToLoad", 0);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), MyTestNewClass.class));
                }

                break;
            case R.id.more_qtn_ans:
                startActivity(new Intent(getContext(), MyContentActivity.class).putExtra("fragmentToLoad", 0));
                break;
            case R.id.more_qtn_for_you_ans:
                startActivity(new Intent(getContext(), MyContentActivity.class).putExtra("fragmentToLoad", 1));
                break;

            case R.id.more_groups:
                Intent intent =new Intent(getContext(),MyGroups.class);
                intent.putExtra("frgToLoad", 0);
                startActivity(intent);
                break;

        }
    }

    /**
     * Every resume reads the filters again, so a filter changed on another screen reaches the
     * question request. It then reloads every section and attaches another swipe helper.
     */
    @Override
    public void onResume() {
        super.onResume();
        getGradesFromSP();
        callNotificationApi();
        enableSwipeToDeleteAndUndo();
    }

    /**
     * Swiping a notification removes it from the adapter at once and shows a snackbar with UNDO.
     * The closure keeps the removed item and its position, so UNDO can put it back in the same
     * slot, and the server delete uses the item's id.
     */
    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(getActivity(), "myGroup") {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is captured before removal so that a restore goes back to the same
                // index.
                final int position = viewHolder.getAdapterPosition();
                // The item is taken from the adapter's data before removeItem, so its id and
                // contents are still available to the undo and delete callbacks.
                final NotificationListModel.NotificationList item = notificationAdapter.getData().get(position);
                notificationAdapter.removeItem(position);

                Snackbar snackbar = Snackbar
                        .make(notificationLayout, "Item was removed from the list.", Snackbar.LENGTH_LONG);
                snackbar.setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        notificationAdapter.restoreItem(item, position);
                        // After a restore the list scrolls to the restored position so the item is
                        // visible again.
                        notificationRecyclerView.scrollToPosition(position);
                    }
                }).addCallback(new Snackbar.Callback() {
                    // The server delete is deferred until the snackbar closes, so the list change
                    // is local until then; a snackbar closed by UNDO deletes nothing.
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        // Any close other than the UNDO action sends the delete, including a
                        // timeout, a swipe-away and replacement by a newer snackbar.
                        if (event != DISMISS_EVENT_ACTION)
                            makeRequestToDeleteNotification(userId, item.getNotificationID());
                    }
                });
                snackbar.setActionTextColor(Color.YELLOW);
                snackbar.show();

            }
        };

        // The helper is attached only to the notification list; the other sections cannot be
        // swiped.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(notificationRecyclerView);
    }

    /**
     * Deletes the notification on the server asynchronously and shows
     * the message from the response body; retries on a socket timeout.
     *
     * @param userId user identification number
     */
    private void makeRequestToDeleteNotification(String userId, int notificationId) {

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // Sends the user id and notification id. A body text is passed through giveErrorMessage
        // and shown as a toast.
        service.deleteNotifications(userId, notificationId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // The body is absent on an error status, and then no message is shown.
                    if (response.body() != null) {
                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A timeout sends the same delete again, and it keeps retrying for as long as
                // timeouts continue; other failures show the exception text only while an activity
                // is attached.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    //retry here
                    makeRequestToDeleteNotification(userId, notificationId);
                } else if (getActivity() != null) {
                    MyUtility.gimmeToastMessage(getActivity(), t.toString());
                }
            }
        });
    }

    /**
     * Pull-to-refresh sets the spinner colours and then does the same as onResume: it reads the
     * filters again, reloads all sections and attaches another swipe helper. The spinner is
     * cleared inside callNotificationApi only when a network is present.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        getGradesFromSP();
        callNotificationApi();
        enableSwipeToDeleteAndUndo();

    }

    /**
     * Dialogue for No Internet or if Time out
     * */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        // Shared by every retry dialog in this fragment: the positive button reruns all six
        // requests through callNotificationApi, and the negative button only dismisses the dialog.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    callNotificationApi();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Reads the subcategory map stored as JSON under "mapSubCat" in the "HashMapSubCategory"
     * preferences. The default is the JSON of an empty map, so when nothing is stored the result
     * is an empty map and the id string comes out empty. The TypeToken lets Gson turn the JSON
     * object's string keys back into Integer keys.
     */
    private HashMap<Integer, String> readStemSubCategoryFromSP() {
        String defValue = new Gson().toJson(new HashMap<Integer, String>());
        String json = getActivity().getSharedPreferences("HashMapSubCategory", Context.MODE_PRIVATE).getString("mapSubCat", defValue);
        TypeToken<HashMap<Integer, String>> token = new TypeToken<HashMap<Integer, String>>() {
        };
        HashMap<Integer, String> retrievedMap = new Gson().fromJson(json, token.getType());
        return retrievedMap;
    }

    /**
     * Same as the subcategory reader, but for the category map stored under "map" in the "HashMap"
     * preferences; its keys become stem_Sub_id.
     */
    private HashMap<Integer, String> readStemCategoryFromSP() {
        String defValue = new Gson().toJson(new HashMap<Integer, String>());
        String json = getActivity().getSharedPreferences("HashMap", Context.MODE_PRIVATE).getString("map", defValue);
        TypeToken<HashMap<Integer, String>> token = new TypeToken<HashMap<Integer, String>>() {
        };
        HashMap<Integer, String> retrievedMap = new Gson().fromJson(json, token.getType());
        return retrievedMap;
    }

    /**
     * Reads the filter's grade list stored as a JSON array under "gradeFromFilter". The default is
     * null, and Gson returns null for null input, so this method returns null when nothing has
     * been stored.
     */
    public List<String> readGradesFromSP() {
        SharedPreferences preferences = Objects.requireNonNull(getActivity()).getSharedPreferences("gradesList", Context.MODE_PRIVATE);
        List<String> list = new Gson().fromJson(preferences.getString("gradeFromFilter", null), new TypeToken<List<String>>() {
        }.getType());
        return list;
    }


    /**
     * isVisible holds the last value given to setUserVisibleHint, and onStart and
     * setUserVisibleHint check it before loading.
     */
    private Boolean isVisible = false;
    private Boolean isStarted = false;

    /**
     * Records visibility and loads all sections when the fragment becomes visible while already
     * resumed, for example when its page is selected after the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isResumed() && isVisible) {
            callNotificationApi();
        }
    }

    /**
     * Marks the fragment started and loads only if it is already marked visible and isResumed
     * reports true.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isVisible && isResumed()) {
            callNotificationApi();
        }
    }
}
