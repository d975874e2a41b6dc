/*
 * Lists the questions the signed-in user has asked, fetched by user id through Retrofit into a
 * RecyclerView, with a shimmer placeholder until a result arrives. Loading follows visibility:
 * onCreateView loads only when the user visible hint is already set, while setUserVisibleHint and
 * onStart load when the fragment is visible and resumed. Pull-to-refresh calls the same
 * GetDataFromServer, and each outcome turns the refresh spinner off. The retry listener shared by
 * the no-network and timeout dialogs reruns that load.
 */
package com.selvitix.ltw.learnteachworld.MyContent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.QuestionAskedMyContentAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.AskedQuestionsModel;
import com.selvitix.ltw.retrofitService.modelClasses.FollowedQuestionModel;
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

public class QuestionsAskedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private  ProgressDialog mProgressDialog;

    SwipeRefreshLayout mSwipeRefreshLayout;
    private String userId;
    RecyclerView myContentRecyclerview;
    private Boolean isStarted = false;
    /**
     * Holds the last value given to setUserVisibleHint; onStart reads it to decide whether to
     * load.
     */
    private Boolean isVisible = false;
    private RecyclerView recyclerView;
    JsonArray jArray_MyclaaList = new JsonArray();
    ArrayList<FollowedQuestionModel.QueListFollowing> queListFollowings;
    ArrayList<AskedQuestionsModel.AskedQuestionList> askedQuestionLists;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Passed unchanged to every adapter built in onResponse.
     */
    int types = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_content_fragment,
                container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_layout_questions_you_asked);
        // The shimmer is hidden only in onResponse once a body arrives, so after an error status
        // or a failure it keeps running behind the toast or dialog.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        myContentRecyclerview = (RecyclerView) view.findViewById(R.id.recyclerview_mycontent);
        // Read before any load below starts, because the request sends userId.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails()
                .getUserID();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        myContentRecyclerview.setLayoutManager(layoutManager);
        myContentRecyclerview.setHasFixedSize(true);
        // Loads at once only if the fragment is already marked visible; otherwise
        // setUserVisibleHint starts the first load when it becomes visible.
        if (getUserVisibleHint()) {
            GetDataFromServer();
        }
        return view;
    }
    private void GetDataFromServer() {
        // Does nothing when the fragment is detached, since the connectivity service and the
        // dialogs need the activity.
        if (getActivity() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {

                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    getDataService.GetListOfAskQuestions("application/json", userId).enqueue(new Callback<AskedQuestionsModel>() {
                        @Override
                        public void onResponse(Call<AskedQuestionsModel> call, Response<AskedQuestionsModel> response) {
                            // Stops the pull-to-refresh spinner for every server answer, so a
                            // swipe never leaves it spinning.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (response.body() != null) {
                                askedQuestionLists = new ArrayList<>();

                                // Both branches install a new adapter and reveal the list: with 5
                                // questions it shows 5 rows, with 0 an empty list, so rows from an
                                // earlier load never remain.
                                if (response.body().getControlsData().getAskedQuestionLists().length > 0) {
                                    askedQuestionLists.clear();
                                    myContentRecyclerview.setVisibility(View.VISIBLE);
                                    askedQuestionLists.addAll(Arrays.asList(response.body().getControlsData().getAskedQuestionLists()));
                                    QuestionAskedMyContentAdapter questionAskedMyContentAdapter = new QuestionAskedMyContentAdapter(getActivity(), askedQuestionLists, types);
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    myContentRecyclerview.setAdapter(questionAskedMyContentAdapter);
                                } else {
                                    askedQuestionLists.clear();
                                    myContentRecyclerview.setVisibility(View.VISIBLE);
                                    QuestionAskedMyContentAdapter questionAskedMyContentAdapter = new QuestionAskedMyContentAdapter(getActivity(), askedQuestionLists, types);
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    myContentRecyclerview.setAdapter(questionAskedMyContentAdapter);
                                }

                            } else if (response.errorBody() != null) {
                                try {
                                    // Error statuses carry no body; the text is read from
                                    // errorBody, turned into a message by
                                    // MyUtility.giveErrorMessage and shown as a toast.
                                    MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AskedQuestionsModel> call, Throwable t) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // The callback can arrive after the fragment is detached; without an
                            // activity there is no context for a dialog or toast, so it stops
                            // after clearing the spinner.
                            if (getActivity() == null) {
                                return;
                            }
                            // Only a socket timeout, recognised by its class name in the
                            // throwable's string, offers a retry; other failures show the raw
                            // string in a long toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                        .setNegativeButton("No", mdialog_Retry_submit).show();
                            } else {
                                Toast.makeText(getActivity(),
                                        t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } else {
                    // Clears a spinner left by a swipe before offering the offline retry.
                    mSwipeRefreshLayout.setRefreshing(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit).show();
                }
            }
        }
    }

    /**
     * Yes reruns GetDataFromServer, which checks connectivity again, so the user can retry any
     * number of times; No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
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
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Loads on start only when the fragment is both marked visible and resumed, the same
        // condition setUserVisibleHint checks.
        if (isVisible && isResumed()) {
            GetDataFromServer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the check so onStart sees the latest visibility; becoming visible while
        // resumed loads immediately.
        isVisible = isVisibleToUser;
        if (isResumed() && isVisible) {
            GetDataFromServer();
        }
    }

    @Override
    public void onRefresh() {
        // Sets the spinner colours and shows it before the request; only the callbacks or the
        // offline branch turn it off again.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        GetDataFromServer();

    }
}
