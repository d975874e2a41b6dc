/*
 * Lists the tests available to the signed-in user, fetched page by page from getAvaliableForYou
 * with an optional search string, in a RecyclerView with a shimmer placeholder and
 * pull-to-refresh. GetAllTestCreatedList is the single fetch path: it checks connectivity, reads
 * the search box, and sends userId, index and answersCount. The shared fields index, loading and
 * isLastPage decide how each response is used. With loading false it builds a new MyTestAdapter;
 * with loading true it hands the page to the existing adapter. Refresh, search, the search-box tap
 * and becoming visible reset paging to index 1, while reaching the end of the list sets loading
 * and advances index.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.MyTestAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.TestCreatedListModel;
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

/**
 * Acts as its own click, refresh and editor-action listener, though taps on the search box go to a
 * separate anonymous listener set in init.
 */
public class AvaliableTestAct extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        TextView.OnEditorActionListener
{
    private static final String ARG_PARAM1="param1";
    private static final String ARG_PARAM2="param2";
    ShimmerFrameLayout shimmerFrameLayout;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ArrayList<TestCreatedListModel.lsv_test> lsv_tests;
    Dialog progressDialog;
    AutoCompleteTextView searchEdtx;
    ImageView sendsearchTest, cancelText, backcreateTest;
    FrameLayout createnewTest;
    String userId="";
    /**
     * True while a next-page request is in flight. It blocks further end-of-list fetches and tells
     * onResponse to pass the page to the existing adapter instead of building a new one.
     */
    private boolean loading=false;
    /**
     * Set once a page returns fewer than answersCount items or none. While it is true, scrolling
     * to the end fetches nothing.
     */
    private boolean isLastPage=false;
    RelativeLayout mainLayout;
    /**
     * index is the paging value sent with each request: 1 for a first page, otherwise the
     * adapter's item count. answersCount is the page size, 10, and the threshold for spotting the
     * last page.
     */
    int index=1, answersCount=10, sharedType=1;
    MyTestAdapter myTestAdapter;
    private ProgressDialog mProgressDialog;
    private String selectedTest;
    boolean fromWhere=false;
    /**
     * Holds the search string sent with the request. GetAllTestCreatedList overwrites it from the
     * search box on every call.
     */
    String searchText="";
    /**
     * isStarted is set in onStart. isVisible mirrors the last setUserVisibleHint value and gates
     * the fetch in onStart.
     */
    private Boolean isStarted=false;
    private Boolean isVisible=false;

    public AvaliableTestAct()
    {

    }

    /**
     * Prefills the search box: init copies a non-empty value into searchEdtx, so the first fetch
     * is already filtered by it.
     */
    public AvaliableTestAct(String jsonString)
    {
        searchText=jsonString;

    }


    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState )
    {
        // Inflate the layout for this fragment
        View view=inflater.inflate( R.layout.fragment_my_test, container, false );
        // init must run before the view is returned, because it binds every field the callbacks
        // use and may start the first fetch.
        init( view );
        return view;
    }

    private void init( View view )
    {
        Typeface mmsb_bold=Typeface.createFromAsset( getActivity().getAssets(),
                "fonts/NotoSans-Bold.ttf" );

        Typeface mns_roman=Typeface.createFromAsset( getActivity().getAssets(),
                "fonts/NotoSans-Regular.ttf" );
        recyclerView=(RecyclerView)view.findViewById( R.id.test_list_recycler_view );
        searchEdtx=(AutoCompleteTextView)view.findViewById( R.id.search_mytest_rdtx );
        sendsearchTest=(ImageView)view.findViewById( R.id.send_search_tests );
        cancelText=(ImageView)view.findViewById( R.id.clear_search_tests );
        lsv_tests=new ArrayList<>();


        // The clear and send buttons route through onClick, which switches on the view id.
        cancelText.setOnClickListener( this );
        sendsearchTest.setOnClickListener( this );
        searchEdtx.setOnClickListener( this );
        // The clear button starts hidden; the text watcher below shows it once the box holds text.
        cancelText.setVisibility( View.INVISIBLE );

        if (!searchText.isEmpty())
        {
            searchEdtx.setText( searchText );
        }


        // This replaces the listener set just above. A tap on the search box therefore resets
        // paging and fetches the first page with the current text instead of reaching onClick.
        searchEdtx.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                searchEdtx.setCursorVisible( true );
                index=1;
                isLastPage=false;
                GetAllTestCreatedList();
            }
        } );

        // Returning false leaves every key event unconsumed, so the field handles typing normally.
        searchEdtx.setOnKeyListener( new View.OnKeyListener()
        {
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                return false;
            }
        } );

        searchEdtx.setOnEditorActionListener( this );
        searchEdtx.setThreshold( 0 );
        // Keeps the soft keyboard hidden when the window gains focus.
        getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

        searchEdtx.addTextChangedListener( new TextWatcher()
        {
            @Override
            public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2 )
            {

            }

            @Override
            public void onTextChanged( CharSequence charSequence, int i, int i1, int i2 )
            {

            }

            @Override
            public void afterTextChanged( Editable editable )
            {
                // Shows the clear button for any text and removes it with GONE once the box is
                // empty, for example after the clear button sets the text to "".
                if (searchEdtx.getText().toString().length() > 0)
                {
                    cancelText.setVisibility( View.VISIBLE );
                }
                else
                {
                    cancelText.setVisibility( View.GONE );

                }

            }
        } );

        mSwipeRefreshLayout=(SwipeRefreshLayout)view.findViewById( R.id.swiperefresh );
        mSwipeRefreshLayout.setOnRefreshListener( this );


        // The shimmer runs until the first response builds an adapter; both first-page branches
        // stop it and hide it.
        shimmerFrameLayout=(ShimmerFrameLayout)view.findViewById( R.id.shimmer_layout_subscribed_available_test );
        shimmerFrameLayout.setVisibility( View.VISIBLE );
        shimmerFrameLayout.startShimmer();


        //use a linear layout manager
        final LinearLayoutManager mLayoutManager=new LinearLayoutManager( getActivity() );
        recyclerView.setLayoutManager( mLayoutManager );

        //init the user_data
        userId=MyUtility.gimmeUserDataFromSharedPref( getActivity() ).getControlsData()
                .getLsv_userdetails().getUserID();

        //init on scroll listener
        recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged( @NonNull RecyclerView recyclerView,
                                              int newState )
            {
                super.onScrollStateChanged( recyclerView, newState );
                // Runs on every scroll state change and compares the last visible position with
                // the adapter's last index. With 10 items, reaching position 9 (10 - 1) counts as
                // the end.
                int itemCount=mLayoutManager.findLastVisibleItemPosition();
                //tells us we reached end of list
                if (myTestAdapter != null)
                {
                    if (itemCount == myTestAdapter.getItemCount() - 1)
                    {
                        // The loading check stops a second fetch from starting while one is in
                        // flight, since the scroll state changes several times in one fling.
                        if (!loading)
                        {
                            //tells us we still have more pages to load
                            if (!isLastPage)
                            {
                                //loading data
                                loading=true;
                                // The next request starts at the adapter's current item count, for
                                // example 10 after a first page of 10. loading is already true, so
                                // the response takes the next-page path.
                                index=myTestAdapter.getItemCount();
                                GetAllTestCreatedList();
                            }
                        }

                    }
                }

            }
        } );

        // Fetches now only if the fragment is already marked visible; otherwise setUserVisibleHint
        // fetches once the page is visible and resumed.
        if (getUserVisibleHint())
        {
            GetAllTestCreatedList();
        }

    }


    @Override
    public void onStart()
    {
        super.onStart();
        // Fetches if the page is visible and resumed. Paging is not reset here, so the request
        // uses whatever index is current.
        isStarted=true;
        if (isVisible && isResumed())
        {
            GetAllTestCreatedList();
        }
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser )
    {
        super.setUserVisibleHint( isVisibleToUser );
        // Whenever the page becomes visible while resumed, paging is reset and the first page
        // reloaded, so returning to this page starts again from index 1.
        isVisible=isVisibleToUser;
        if (isResumed() && isVisible)
        {
            index=1;
            isLastPage=false;
            loading=false;
            GetAllTestCreatedList();
        }
    }

    private void GetAllTestCreatedList()
    {
        // The fetch is skipped once the fragment is detached, because the connectivity service and
        // the dialog both need the activity.
        if (getActivity() != null)
        {
            ConnectivityManager connMgr=(ConnectivityManager)getActivity()
                    .getSystemService( Context.CONNECTIVITY_SERVICE );
            if (connMgr != null)
            {
                NetworkInfo networkInfo=connMgr.getActiveNetworkInfo();
                // A request is sent only when there is a connected active network; otherwise the
                // retry dialog below is shown.
                if (networkInfo != null && networkInfo.isConnected())
                {
                    GetDataService service=RetrofitClientInstance.getRetrofitInstance().
                            create( GetDataService.class );
                    // An empty box sends an empty search string; otherwise the trimmed text is
                    // sent, so "  math " goes out as "math".
                    if (searchEdtx.getText().toString().isEmpty())
                    {
                        searchText="";
                    }
                    else
                    {
                        searchText=searchEdtx.getText().toString().trim();

                    }
                    // The response branch depends on the value of loading when the callback runs,
                    // not when the request was sent.
                    service.getAvaliableForYou( "application/json", userId, index, answersCount,
                            searchText )
                            .enqueue(
                                    new Callback<TestCreatedListModel>()
                                    {
                                        @Override
                                        public void onResponse( Call<TestCreatedListModel> call,
                                                                Response<TestCreatedListModel> response )
                                        {
                                            // The pull-to-refresh spinner is stopped first,
                                            // whatever the outcome.
                                            mSwipeRefreshLayout.setRefreshing( false );


                                            if (response.body() != null)
                                            {
                                                // A fresh list is made for each response, so on the
                                                // next-page path it holds only the newly returned
                                                // page.
                                                lsv_tests=new ArrayList<>();
                                                if (loading)
                                                {
                                                    // For a non-empty next page, the list takes the
                                                    // page, the adapter is notified and loading is
                                                    // cleared. A page shorter than answersCount, for
                                                    // example 7 of 10, marks the last page.
                                                    if (response.body().getControlsData().getLsv_test().length
                                                            > 0)
                                                    {

                                                        lsv_tests.clear();
                                                        lsv_tests.addAll( Arrays.asList(
                                                                response.body().getControlsData().getLsv_test() ) );
                                                        myTestAdapter.notifyDataSetChanged();
                                                        loading=false;
                                                        if(
                                                                (response.body().getControlsData().getLsv_test()).
                                                                        length < answersCount)
                                                        {
                                                            isLastPage=true;
                                                        }

                                                    }
                                                    else
                                                    {
                                                        // An empty next page ends paging and clears loading.
                                                        isLastPage=true;
                                                        loading=false;
                                                        myTestAdapter.notifyDataSetChanged();
                                                    }
                                                    // Both next-page cases pass the final isLastPage and
                                                    // the new page to the adapter; how updateList merges
                                                    // the page is left to the adapter.
                                                    myTestAdapter.isLastPage=isLastPage;
                                                    myTestAdapter.updateList( lsv_tests );
                                                }

                                                else
                                                {
                                                    // First page or refresh: a new adapter replaces any
                                                    // earlier one and the shimmer is removed.
                                                    if (response.body().getControlsData().getLsv_test().length
                                                            > 0)
                                                    {
                                                        lsv_tests.addAll( Arrays.asList(
                                                                response.body().getControlsData().getLsv_test() ) );
                                                        myTestAdapter=new MyTestAdapter( getContext(), lsv_tests,
                                                                isLastPage, answersCount,
                                                                "Available Test");
                                                        //add the adapter to recyclerview
                                                        shimmerFrameLayout.stopShimmer();
                                                        shimmerFrameLayout.setVisibility( View.GONE );
                                                        recyclerView.setAdapter( myTestAdapter );
                                                        // A first page shorter than answersCount, for
                                                        // example 4, leaves nothing more to load. The flag
                                                        // is copied to the adapter after creation because
                                                        // the constructor received the earlier value.
                                                        if(lsv_tests.size() < answersCount)
                                                        {
                                                            isLastPage=true;
                                                        }
                                                        myTestAdapter.isLastPage=isLastPage;


                                                    }
                                                    else
                                                    {
                                                        // With no results an empty adapter is still
                                                        // installed, which removes the previous rows, and a
                                                        // toast reports that there are no tests.
                                                        myTestAdapter=new MyTestAdapter( getActivity(), lsv_tests,
                                                                isLastPage, answersCount,
                                                                "Available Test");
                                                        //add the adapter to recyclerview
                                                        shimmerFrameLayout.stopShimmer();
                                                        shimmerFrameLayout.setVisibility( View.GONE );
                                                        recyclerView.setAdapter( myTestAdapter );
                                                        MyUtility.gimmeToastMessage( getActivity(), "No Tests" );

                                                    }
                                                }

                                            }
                                            else if( response.errorBody() != null )
                                            {
                                                try
                                                {
                                                    // A 401 reissues the same request with unchanged
                                                    // state. Any other error clears loading and shows
                                                    // the message parsed from the error body.
                                                    if( response.code() == 401 ) {
                                                        GetAllTestCreatedList();
                                                    }
                                                    else {
                                                        loading=false;
                                                        MyUtility.gimmeToastMessage( getActivity(),
                                                                MyUtility.giveErrorMessage(
                                                                        Objects.requireNonNull(
                                                                                response.errorBody() ).string() ) );
                                                    }

                                                }
                                                catch( IOException e )
                                                {
                                                    // Reading the error body can throw IOException,
                                                    // which is only printed; on that path loading has
                                                    // already been cleared.
                                                    e.printStackTrace();
                                                }
                                            }

                                        }

                                        @Override
                                        public void onFailure( Call<TestCreatedListModel> call,
                                                               Throwable t )
                                        {
                                            mSwipeRefreshLayout.setRefreshing( false );
                                            // Clearing loading on failure lets a later end-of-list
                                            // scroll or refresh request the same page again.
                                            loading=false;
                                            // Timeouts ask the user to try again by scrolling or
                                            // refreshing. Any other failure shows the throwable's text.
                                            if (t.toString().contains("java.net.SocketTimeoutException"))
                                            {
                                                // The activity is checked because the callback can
                                                // arrive after the fragment has detached.
                                                if (getActivity() != null)
                                                    Toast.makeText( getActivity(), "Request timed out. Please try again.",
                                                            Toast.LENGTH_LONG ).show();
                                            }
                                            else
                                            {
                                                if (getActivity() != null)
                                                    Toast.makeText( getActivity(), t.toString(),
                                                            Toast.LENGTH_LONG ).show();
                                            }
                                        }
                                    } );
                }
                else
                {

                    // Both buttons share mdialog_Retry. Yes retries the fetch and No clears the
                    // loading flag and closes the dialog.
                    AlertDialog.Builder alert=new AlertDialog.Builder( getActivity() );
                    alert.setTitle( "No Internet!!" );
                    alert
                            .setMessage( "No Internet Connection Available." +
                                    "Do you want to try again?" )
                            .setPositiveButton( "Yes", mdialog_Retry )
                            .setNegativeButton( "No", mdialog_Retry )
                            .show();

                }
            }
        }


    }

    /**
     * Shared by both buttons of the no-internet dialog; the which argument tells them apart.
     */
    DialogInterface.OnClickListener mdialog_Retry=new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick( DialogInterface dialog, int which )
        {
            switch( which )
            {
                case DialogInterface.BUTTON_POSITIVE:
                    // Retrying runs the connectivity check again, so the dialog reappears if the
                    // device is still offline.
                    GetAllTestCreatedList();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // Clears loading so a later scroll can fetch again; index and isLastPage are
                    // kept as they were.
                    loading=false;
                    dialog.dismiss();
                    break;


            }
        }
    };

    @Override
    public void onClick( View view )
    {
        // Only the send and clear buttons reach this switch.
        switch( view.getId() )
        {
            case R.id.send_search_tests:
                // An empty search box shows a prompt instead of fetching. Otherwise paging resets
                // and the first page is fetched with the typed text.
                if (searchEdtx.getText().toString().isEmpty())
                {
                    MyUtility.gimmeToastMessage( getActivity(), "Please search test " );
                }
                else
                {
                    index=1;
                    isLastPage=false;
                    loading=false;
                    GetAllTestCreatedList();
                }
                break;
            case R.id.clear_search_tests:
                // Clearing the text does not fetch; the list keeps its last results until another
                // search, tap or refresh.
                searchEdtx.setText( "" );
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh()
    {
        // The spinner colours are set on each refresh before it starts; onResponse and onFailure
        // stop it.
        mSwipeRefreshLayout.setColorSchemeResources( R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark );

        mSwipeRefreshLayout.setRefreshing( true );
        // Refresh restarts at index 1 and clears the paging state, so the response takes the
        // rebuild branch and replaces the adapter.
        index=1;
        isLastPage=false;
        loading=false;
        GetAllTestCreatedList();


    }


    /**
     * Returning false leaves each IME action to the field's default handling.
     */
    @Override
    public boolean onEditorAction( TextView textView, int actionId, KeyEvent keyEvent )
    {
        return false;
    }
}
