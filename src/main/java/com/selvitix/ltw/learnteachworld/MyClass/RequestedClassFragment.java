/*
 * Shows the list of classes the current user has requested and lets the user filter it with a
 * search term, both fetched from the server through Retrofit. The unfiltered list is loaded when
 * the view is created, on pull-to-refresh, on an "ACTION_REFRESH" local broadcast and whenever the
 * search box becomes empty. The search button validates the text before sending a filtered
 * request, which shows a blocking progress dialog and offers a retry on timeout or when there is
 * no connection. Both request paths refill the shared requestedClassLists and attach a new adapter
 * built from it.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.RequestedClassAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.RequestedClassModel;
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

import static com.selvitix.ltw.utility.MyUtility.gimmeToastMessage;
import static com.selvitix.ltw.utility.MyUtility.giveErrorMessage;
import static com.selvitix.ltw.utility.MyUtility.isMatch;

public class RequestedClassFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built lazily by the first search and then reused; it is shown before each search call and
     * dismissed in each search callback branch.
     */
    private ProgressDialog mProgressDialog;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RequestedClassAdapter requestClassAdapter;
    AutoCompleteTextView searchEtClass;
    /**
     * requestedClassLists holds the rows on screen; both request paths clear and refill it, except
     * the empty search result, which replaces it with a new list.
     */
    ArrayList<RequestedClassModel.RequestedClassList> requestedClassLists, final_requestedClassLists;
    private String userId;
    /**
     * onStart re-fetches the full list only when isVisible is true and the fragment is resumed.
     */
    private Boolean isStarted = false;
    private Boolean isVisible = false;
    ImageView imgClear;

    ImageView sendSearchClass;

    /**
     * loading picks which branch handles a search response; isLastPage is set when a page comes
     * back short and is passed on to the adapter.
     */
    private boolean loading = false;
    private boolean isLastPage = false;

    /**
     * count is the page size that responses are compared with: a response of 7 rows is below 10,
     * so isLastPage becomes true.
     */
    int index = 1;
    int count = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the fragment, not just its view.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("ACTION_REFRESH"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each "ACTION_REFRESH" broadcast reloads the unfiltered list, not the search results.
            if (intent.getAction().equals("ACTION_REFRESH")) {
                sendRequestToServer();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_requested_class, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.requested_class_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // userId comes from the user data saved in shared preferences and is sent with both
        // requests, so it has to be read before the first request below.
        userId = MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();

        // The list must exist before the request starts because onResponse clears and fills it.
        requestedClassLists = new ArrayList<>();
        // The call is asynchronous, so the search views below are set up before its callback can
        // run.
        sendRequestToServer();

        searchEtClass = view.findViewById(R.id.search_requested_class);
        imgClear = view.findViewById(R.id.clear_text_group);
        // The clear icon stays hidden until the search box has text.
        imgClear.setVisibility(View.INVISIBLE);
        sendSearchClass = view.findViewById(R.id.send_search_class);
        sendSearchClass.setOnClickListener(view1 -> {
            validate();
        });
        //Search text listener
        searchEtClass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing does not search; searching runs only from the send button. Emptying the
                // box, by typing or by the clear icon, reloads the full list.
                if (searchEtClass.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);

                } else {
                    imgClear.setVisibility(View.GONE);
                    sendRequestToServer();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged at once, which sets the icon to GONE and
                // reloads the list; the next line then leaves it INVISIBLE.
                searchEtClass.setText("");
                imgClear.setVisibility(View.INVISIBLE);
            }
        });
        return view;
    }

    /**
     * Loads the unfiltered list, with no progress dialog and no connectivity check; only the swipe
     * spinner is stopped when it ends.
     */
    public void sendRequestToServer() {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<RequestedClassModel> call = service.getRequestedClass("application/json", userId);
        call.enqueue(new Callback<RequestedClassModel>() {
            @Override
            public void onResponse(Call<RequestedClassModel> call, Response<RequestedClassModel> response) {
                // The spinner is stopped whatever the outcome, which also ends a refresh started
                // by onRefresh.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response.body() != null) {
                    requestedClassLists.clear();
                    requestedClassLists.addAll(Arrays.asList(response.body().getControlsData().getRequestedClassList()));
                    // This adapter is local; the requestClassAdapter field is set only by the
                    // search path.
                    RequestedClassAdapter adapter = new RequestedClassAdapter(requestedClassLists, userId, getActivity());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else if (response.errorBody() != null) {
                    try {
                        // The server's error body is read as text and turned into a message; an
                        // IOException while reading it is only logged.
                        gimmeToastMessage(getActivity(), giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<RequestedClassModel> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A timeout is detected by matching the throwable's text and the user is asked
                // whether to re-send; other failures only stop the refresh spinner.
                if (t.toString().contains("java.net.SocketTimeoutException") && getActivity() != null) {
                    new AlertDialog.Builder(getActivity()).setTitle("Oops, something went wrong !! please retry")
                            .setPositiveButton("Yes", (dialog, which) -> sendRequestToServer())
                            .setNegativeButton("No", null).show();
                }
            }
        });
    }

    /**
     * An empty box reloads the full list, text failing isMatch shows a Snackbar and sends nothing,
     * and any other text starts a search. Any exception is logged and dropped.
     */
    private void validate() {
        try {
            if (searchEtClass.getText().toString().isEmpty()) {
                sendRequestToServer();
            } else {
                if (!isMatch(searchEtClass.getText().toString())) {
                    Snackbar.make(searchEtClass, "Group search allows only a-Z 0-9 @ - _ , % / \\ #  ; : ) (  characters", Snackbar.LENGTH_SHORT).show();
                } else {
                    sendSearchRequestedClass();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while an activity is attached; it checks the active network first and shows a
     * retry dialog instead of sending when there is none.
     */
    private void sendSearchRequestedClass() {
        if (getActivity() != null) {
            ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr == null) {
                return;
            }
            // A missing ConnectivityManager ends the method silently, with no dialog and no
            // request.
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                // The dialog cannot be cancelled, so it stays up until a callback dismisses it.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(getActivity());
                    mProgressDialog.setMessage("Please Wait");
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(false);
                }
                mProgressDialog.show();
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                // The current search text is sent with the user id as the filter.
                Call<RequestedClassModel> call = service.getRequestedClassList("application/json", userId, searchEtClass.getText().toString());
                call.enqueue(new Callback<RequestedClassModel>() {
                    @Override
                    public void onResponse(Call<RequestedClassModel> call, Response<RequestedClassModel> response) {
                        // Both the progress dialog and a swipe spinner are cleared before the
                        // response is examined.
                        mProgressDialog.dismiss();
                        mSwipeRefreshLayout.setRefreshing(false);

                        if (response.body() != null) {
                            // While loading is true the list is replaced with the response;
                            // otherwise the rows are replaced and shown through a new adapter.
                            if (loading) {
                                if (response.body().getControlsData().getRequestedClassList().length > 0) {
                                    requestedClassLists.clear();
                                    requestedClassLists.addAll(Arrays.asList(response.body().getControlsData().getRequestedClassList()));
                                    requestClassAdapter.notifyDataSetChanged();
                                    loading = false;

                                    // A page with fewer rows than count marks the last page: for
                                    // example, 4 rows against a count of 10.
                                    if (response.body().getControlsData().getRequestedClassList().length < count) {
                                        isLastPage = true;
                                    }
                                } else {
                                    isLastPage = true;
                                    loading = false;
                                    gimmeToastMessage(getActivity(), giveErrorMessage("No Classes Available"));
                                    // For an empty page, a new adapter is attached over the
                                    // unchanged list, so the previous rows stay on screen.
                                    requestClassAdapter = new RequestedClassAdapter(requestedClassLists, userId, getActivity());
                                    recyclerView.setAdapter(requestClassAdapter);
                                    requestClassAdapter.notifyDataSetChanged();
                                }
                                // The adapter receives the last-page flag and the refreshed list
                                // after either branch.
                                requestClassAdapter.isLastPage = isLastPage;
                                requestClassAdapter.updateList(requestedClassLists);
                            } else {
                                if (response.body().getControlsData().getRequestedClassList().length > 0) {
                                    requestedClassLists.clear();
                                    requestedClassLists.addAll(Arrays.asList(response.body().getControlsData().getRequestedClassList()));
                                    // A new adapter is attached for each non-empty result, so the
                                    // RecyclerView rebinds from the refilled list.
                                    requestClassAdapter = new RequestedClassAdapter(requestedClassLists, userId, getActivity());
                                    recyclerView.setAdapter(requestClassAdapter);

                                    // Checks the list size, which now holds only this response:
                                    // 3 rows marks the last page.
                                    if (requestedClassLists.size() < count) {
                                        isLastPage = true;
                                    }

                                } else {
                                    mProgressDialog.dismiss();
                                    // A new empty list replaces the field, so the adapter below
                                    // and later requests use this list.
                                    requestedClassLists = new ArrayList<>();
                                    gimmeToastMessage(getActivity(), giveErrorMessage("No Classes Available"));
                                    requestClassAdapter = new RequestedClassAdapter(requestedClassLists, userId, getActivity());
                                    recyclerView.setAdapter(requestClassAdapter);
                                    requestClassAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (response.errorBody() != null) {
                            mProgressDialog.dismiss();
                            try {
                                // The error body is reported as a toast just as in the full-list
                                // request, and a read failure is only logged.
                                gimmeToastMessage(getActivity(), giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RequestedClassModel> call, Throwable t) {
                        mProgressDialog.dismiss();
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A timeout is recognised from the throwable's text and offers a retry of
                        // the search; any other failure shows its text in a long toast.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle("Oops, something went wrong !! please retry");
                            alertDialogBuilder.setPositiveButton("Yes", mdialog_Retry_getclass).setNegativeButton("No", mdialog_Retry_getclass).show();
                        } else {
                            Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            } else {
                // Yes re-runs the search, which checks the network again before sending; No only
                // closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("No Internet!!");
                alertDialogBuilder.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_getclass)
                        .setNegativeButton("No", mdialog_Retry_getclass).show();
            }
        }
    }

    DialogInterface.OnClickListener mdialog_Retry_getSerachclass = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Yes repeats the search with the current text; No closes the dialog.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: //Yes button clicked
                    sendSearchRequestedClass();
                    break;

                case DialogInterface.BUTTON_NEGATIVE: //No button clicked
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // isStarted records that onStart has run.
        isStarted = true;
        if (isVisible && isResumed()) {
            sendRequestToServer();
        }
    }

    //Alert dialog for retry server request
    DialogInterface.OnClickListener mdialog_Retry_getclass = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: //Yes button clicked
                    sendSearchRequestedClass();
                    break;
                case DialogInterface.BUTTON_NEGATIVE: //No button clicked
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // The spinner colours are set on every refresh; the spinner is turned on here and turned
        // off by either callback of sendRequestToServer.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setRefreshing(true);
        sendRequestToServer();
    }

}
