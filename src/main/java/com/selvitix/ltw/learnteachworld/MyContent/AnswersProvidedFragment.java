/*
 * Fetches a question list for the stored user id from the GetAnswersProvided endpoint and shows it
 * in a RecyclerView, with a shimmer placeholder until a reply arrives with a body. A load starts
 * from onCreateView when the fragment is already visible, from onStart or setUserVisibleHint once
 * visible and resumed, from swipe-to-refresh, or from Yes in a retry dialog. Each load checks
 * connectivity, enqueues one Retrofit call and, on a body, swaps in a new adapter built from the
 * returned array. Timeouts and missing connectivity offer a retry dialog whose shared listener
 * runs the load again.
 */
package com.selvitix.ltw.learnteachworld.MyContent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.selvitix.ltw.learnteachworld.adapter.AnswersProvidedAdapter;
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

public class AnswersProvidedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout mSwipeRefreshLayout;

    private String userId;
    private RecyclerView recyclerView;
    private Boolean isStarted = false;
    /**
     * Last value passed to setUserVisibleHint; onStart reads it to decide whether to load.
     */
    private Boolean isVisible = false;

    JsonArray jArray_MyclaaList = new JsonArray();
    RecyclerView myContentRecyclerview;
    ShimmerFrameLayout shimmerFrameLayout;
    ArrayList<AskedQuestionsModel.AskedQuestionList> askedQuestionLists;
    ArrayList<FollowedQuestionModel.QueListFollowing> queListFollowings;
    AnswersProvidedAdapter answersProvidedAdapter;
    int types = 1;
    /**
     * Passed unchanged as 10 to every new adapter, together with isLastPage, which this fragment
     * never sets true.
     */
    int count = 10;
    private boolean loading = false;
    private boolean isLastPage = false;
    private ProgressDialog mProgressDialog;
     /* Constructor */

    public AnswersProvidedFragment() {

    }

     /* Called when the fragment is first created */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

     /* Return a 'view' (root layout) to the Activity  */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         /* Inflate the layout - No need to attach directly */
        View rootView = inflater.inflate(R.layout.my_content_fragment, container, false);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        // The fragment is its own refresh listener, so a swipe calls onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(AnswersProvidedFragment.this);

        // The shimmer shows from view creation until a reply with a body hides it.
        shimmerFrameLayout = rootView.findViewById(R.id.shimmer_layout_answer_provided);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();


        myContentRecyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview_mycontent);

        // Read once per view creation; every load during this view's lifetime uses this id.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        myContentRecyclerview.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        myContentRecyclerview.setHasFixedSize(true);
        // Covers a hint that was already true before the view existed, since setUserVisibleHint
        // only loads on a resumed fragment.
        if (getUserVisibleHint()) {

            GetDataFromServer();
        }
        return rootView;

    }


    /**
     * Does nothing if the fragment has no activity or the connectivity service is unavailable;
     * otherwise it sends one request per call.
     */
    private void GetDataFromServer() {
        if (getActivity() != null) {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().getApplicationContext().CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no active network, which falls
                // through to the no-internet dialog just like a network that is not connected.
                if (netInfo != null && netInfo.isConnected()) {
                    Call<AskedQuestionsModel> callAskedQueList = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).GetAnswersProvided("application/json", userId);

                    callAskedQueList.enqueue(new Callback<AskedQuestionsModel>() {
                        @Override
                        public void onResponse(Call<AskedQuestionsModel> call, Response<AskedQuestionsModel> response) {
                            // Stopped first so the refresh spinner ends on every reply, with or
                            // without a body.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (response.body() != null) {
                                // A fresh list and adapter are built on each reply, so results
                                // from an earlier load are replaced rather than appended.
                                askedQuestionLists = new ArrayList<>();
                                // Both branches end the same way; with zero items the adapter gets
                                // an empty list, so the screen shows no rows instead of the
                                // shimmer.
                                if (response.body().getControlsData().getAskedQuestionLists().length > 0) {
                                    askedQuestionLists.clear();
                                    myContentRecyclerview.setVisibility(View.VISIBLE);
                                    askedQuestionLists.addAll(Arrays.asList(response.body().getControlsData().getAskedQuestionLists()));
                                    answersProvidedAdapter = new AnswersProvidedAdapter(getActivity(), askedQuestionLists, isLastPage, count, "third");
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    myContentRecyclerview.setAdapter(answersProvidedAdapter);
                                } else {
                                    askedQuestionLists.clear();
                                    myContentRecyclerview.setVisibility(View.VISIBLE);
                                     answersProvidedAdapter = new AnswersProvidedAdapter(getActivity(), askedQuestionLists, isLastPage, count, "third");
                                    shimmerFrameLayout.stopShimmer();
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    myContentRecyclerview.setAdapter(answersProvidedAdapter);
                                }


                            } else {
                                // A reply without a body, such as a non-2xx status, toasts the
                                // server's error text; an IOException while reading it is only
                                // logged.
                                if (response.errorBody() != null) {
                                    try {
                                        MyUtility.gimmeToastMessage(getActivity(), MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AskedQuestionsModel> call, Throwable t) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // The reply can arrive after the fragment has left its activity, and
                            // the dialog and toast below both need one.
                            if (getActivity() == null) {
                                return;
                            }
                            // Timeouts are recognised by the throwable's text and get a retry
                            // dialog; any other failure shows the raw throwable text in a toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder mbuilder = new AlertDialog.Builder(getActivity());
                                mbuilder.setTitle("oops,somethimg went wrong!! please retry");
                                mbuilder.setPositiveButton("Yes", mdialog_Retry_submit).
                                        setNegativeButton("No", mdialog_Retry_submit).
                                        show();

                            } else {
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    // No connection: the spinner stops and the shared listener offers a retry.
                    mSwipeRefreshLayout.setRefreshing(false);
                    AlertDialog.Builder Alert_Dialog_No_Second_internet = new AlertDialog.Builder(getActivity());
                    Alert_Dialog_No_Second_internet.setTitle("No Internet!!");
                    Alert_Dialog_No_Second_internet.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit).show();
                }

            }
        }
    }


    /**
     * Shared by every retry dialog: Yes calls GetDataFromServer again, which starts a new
     * connectivity check and request, while No just closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {

                case DialogInterface.BUTTON_POSITIVE:

                    GetDataFromServer();

                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }
        }
    };


    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Loads only when the visibility hint was already true and the fragment reports itself
        // resumed.
        if (isVisible && isResumed()) {
            GetDataFromServer();
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Loads when the hint turns true on a resumed fragment; a hint that arrives before the
        // view exists is handled in onCreateView instead.
        if (isResumed() && isVisible) {
            GetDataFromServer();
        }
    }


    @Override
    public void onRefresh() {
        // The colours are set again on each refresh; the indicator is then shown explicitly and
        // stays until a callback or the no-internet branch clears it.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark
        );
        mSwipeRefreshLayout.setRefreshing(true); // To Show Refresh
        GetDataFromServer();
    }


}
