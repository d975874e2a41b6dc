/*
 * Searches groups by free text and shows the results page by page in a list. A tap on the send
 * icon checks the text and starts a fresh search from index 1. The scroll listener asks for the
 * next page once the last row is visible. Both paths go through sendSearchGroupRequest, whose
 * reply handler uses the loading flag to tell a new search, which installs a new adapter, from a
 * follow-up page, which is handed to the existing adapter. loading and isLastPage keep scroll
 * events from sending requests while a page is pending or after a short or empty page.
 */
package com.selvitix.ltw.learnteachworld.MyGroup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.GroupsListModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class SearchGroup extends AppCompatActivity implements View.OnClickListener {

    private Dialog progressDialog;
    /**
     * Read once in init from shared preferences and sent with every search.
     */
    private String userId;
    EditText edtsearchText;
    RelativeLayout groupsearchactivity;
    ImageView searchinAppbar;
    ImageView backBtnImg,searchGroupImg;
    RecyclerView groupListRecyclerview;
    ArrayList<GroupsListModel.lsv_group> groupArrayList;
    GroupListActivity.GroupListAdapter groupListAdapter;
    /**
     * index is the start position sent with each search and count the page size; a page shorter
     * than count ends paging.
     */
    int index = 1;
    int count = 10;
    /**
     * loading marks a pending follow-up page and sends its reply to the update branch; isLastPage
     * blocks further scroll-triggered requests.
     */
    private boolean loading = false;
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_group);
        init();
    }
    private void init(){
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        groupsearchactivity = (RelativeLayout) findViewById(R.id.grp_search_activity);
        backBtnImg = (ImageView) findViewById(R.id.back_search_groups);
        edtsearchText = (EditText) findViewById(R.id.edtsearchText);
        searchinAppbar = (ImageView) findViewById(R.id.imgSendSearch);
        groupListRecyclerview = (RecyclerView) findViewById(R.id.recyclerview_groups);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // The scroll listener below uses this linear manager to find the last visible row.
        groupListRecyclerview.setLayoutManager(mLayoutManager);
        backBtnImg.setOnClickListener(this);
        searchinAppbar.setOnClickListener(this);
        groupListRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                // Load the next page once the last item is visible
                if (groupListAdapter != null && lastVisibleItemPosition == groupListAdapter.getItemCount()-1) {
                    if (!loading && !isLastPage) {
                        // loading is set before the request so that repeated scroll events do not
                        // send duplicate requests. It is cleared once a body arrives or the request ends in an error.
                        loading = true;
                        // The next start position is the number of rows the adapter reports, for
                        // example 10 after a full first page of 10.
                        index = groupListAdapter.getItemCount();
                        sendSearchGroupRequest();
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Both clickable views share this handler and are told apart by view id.
        switch (v.getId()) {
            case R.id.back_search_groups:
                finish();
                break;
            case R.id.imgSendSearch:
                validate();
                break;
            default:
                break;
        }
    }
    private void validate(){
        try {
            // Empty text gets a toast, and text that MyUtility.isMatch rejects gets a snackbar
            // listing the allowed characters; only text that passes both checks starts a search.
            if (edtsearchText.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter search text", Toast.LENGTH_SHORT).show();
            } else if (!MyUtility.isMatch(edtsearchText.getText().toString())) {
                Snackbar.make(groupsearchactivity, "Group search allows only a-Z 0-9 @ - _ , % / \\ #  ; : ) (  characters", Snackbar.LENGTH_SHORT).show();
            } else {
                // A new search restarts paging at start index 1 and clears the end-of-list flag,
                // so scrolling can request pages again.
                index = 1;
                isLastPage = false;
                sendSearchGroupRequest();
            }
        }
        catch (Exception ex)
        {
            // Any exception from the checks or the request setup is only logged, and the screen
            // stays as it was.
            ex.printStackTrace();
        }
    }

    private void sendSearchGroupRequest(){
        // Each request shows a new loader and replaces the reference that the callbacks dismiss.
        progressDialog = MyUtility.showLoader(this);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // Sends the user id, start index, page size and the text in the box at call time, so
        // editing the box between pages changes what later pages search for.
        Call<GroupsListModel> call = service.search_group(userId,index, count,edtsearchText.getText().toString());
        call.enqueue(new retrofit2.Callback<GroupsListModel>() {
            @Override
            public void onResponse(Call<GroupsListModel> call, Response<GroupsListModel> response) {
                if (response.body() != null) {
                    progressDialog.dismiss();
                    // The list is rebuilt for each reply, so a follow-up page holds only that
                    // page's rows when it is handed to the adapter.
                    groupArrayList = new ArrayList<>();
                    // New search: an adapter tagged searchGroup replaces any previous one. With 10
                    // rows and count 10, isLastPage stays false; with 3 rows it becomes true.
                    if (!loading) {
                        if (response.body().getControlsData().getLsv_group().length > 0) {
                            groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                            groupListAdapter = new GroupListActivity.GroupListAdapter(SearchGroup.this, groupArrayList,isLastPage,count,"searchGroup");
                            groupListRecyclerview.setAdapter(groupListAdapter);
                            if (groupArrayList.size() < count) {
                                isLastPage = true; // Because reached last page
                            }
                        } else {
                            // An empty result still installs an empty adapter, so old results are
                            // cleared, and the user is told no groups were found.
                            progressDialog.dismiss();
                            groupArrayList = new ArrayList<>();
                            MyUtility.gimmeToastMessage(SearchGroup.this, MyUtility.giveErrorMessage("No Groups Available"));
                            groupListAdapter = new GroupListActivity.GroupListAdapter(SearchGroup.this, groupArrayList,isLastPage,count,"searchGroup");
                            groupListRecyclerview.setAdapter(groupListAdapter);
                            groupListAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // Follow-up page: the rows are passed on and loading is cleared; fewer
                        // rows than count, say 6 of 10, end paging.
                        if (response.body().getControlsData().getLsv_group().length > 0) {
                            groupArrayList.clear();
                            groupArrayList.addAll(Arrays.asList(response.body().getControlsData().getLsv_group()));
                            groupListAdapter.notifyDataSetChanged();
                            loading = false;
                            if (response.body().getControlsData().getLsv_group().length < count){
                                isLastPage = true;
                            }
                        }else {
                            // An empty follow-up page ends paging without replacing the adapter.
                            isLastPage = true;
                            loading = false;
                            MyUtility.gimmeToastMessage(SearchGroup.this, MyUtility.giveErrorMessage("No Groups Available"));
                        }
                        // In both cases the adapter receives the current end flag and list.
                        groupListAdapter.isLastPage = isLastPage;
                        groupListAdapter.updateList(groupArrayList);
                    }
                }else if (response.errorBody() != null){
                    // An error reply clears loading so scrolling can try again, and the text of
                    // the error body is shown.
                    progressDialog.dismiss();
                    loading = false;
                    try {
                        MyUtility.gimmeToastMessage(SearchGroup.this,MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupsListModel> call, Throwable t) {
                progressDialog.dismiss();
                // On a timeout, loading keeps its value while the retry dialog is open, so a
                // pending page still blocks scroll requests. If Yes resends a follow-up page, the
                // reply again takes the follow-up branch. Other failures clear loading and show
                // the exception text.
                if(t.toString().contains("java.net.SocketTimeoutException")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchGroup.this);
                    builder.setTitle("oops,somethimg went wrong!! please retry");
                    builder.setPositiveButton("Yes",mdialog_Retry).setNegativeButton("No",mdialog_Retry).show();
                }else {
                    loading = false;
                    Toast.makeText(SearchGroup.this, t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Yes reruns the search with the current index, count and box text. No closes the dialog and
     * clears the loading flag.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    sendSearchGroupRequest();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    loading = false;
                    dialog.dismiss();
                    break;
            }
        }
    };
}
