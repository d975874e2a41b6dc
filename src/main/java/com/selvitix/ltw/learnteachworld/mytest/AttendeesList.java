/*
 * Shows the attendees of one test in a vertical list with dividers. The test id comes from the
 * "TestId" intent extra. onCreate binds the views and makes the back icon finish the activity.
 * Each onResume resets the retry flag and calls getAttendeesDetails, which shows a loader and
 * sends getTestAttendees. A successful body refills the shared list and installs a new
 * AttendeesAdapter, an error body becomes a toast, and a socket timeout triggers one more attempt.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.AttendeesAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.MyModel;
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

public class AttendeesList extends AppCompatActivity
{
    Toolbar toolbar;
    public RecyclerView recyclerView;
    ArrayList<MyModel.AttendeesList> attendeesLists;
    String testId="";
    Dialog progressDialog;
    ImageView  back;
    /**
     * Limits timeout retries to one per resume; onResume clears it before each fetch.
     */
    boolean timeoutRetried;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_attendees_list );
        // testId is null when the intent carries no "TestId" extra, and it is passed on as is to
        // the request and the adapter.
        testId=getIntent().getStringExtra("TestId");

        toolbar=(Toolbar)findViewById( R.id.toolbar );

        setSupportActionBar( toolbar );
        recyclerView=(RecyclerView)findViewById( R.id.recycler_view );
        back=(ImageView)findViewById( R.id.back_attendees_list );
        //use a linear layout manager
        LinearLayoutManager mLayoutManager=new LinearLayoutManager( AttendeesList.this );
        recyclerView.setLayoutManager( mLayoutManager );
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration( this,
                mLayoutManager.getOrientation() );
        recyclerView.addItemDecoration( dividerItemDecoration );
        attendeesLists=new ArrayList<>(  );
        back.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick( View view )
                    {
                        // Closing the activity returns to the previous screen without setting a
                        // result.
                        finish();
                    }
                } );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The list is refetched on every return to the screen, and each return allows one fresh
        // timeout retry.
        timeoutRetried=false;
        getAttendeesDetails();
    }

    private void getAttendeesDetails()
    {
        // A new loader is opened on each call, which is why onFailure dismisses the current one
        // before retrying.
        progressDialog= MyUtility.showLoader( AttendeesList.this );
        GetDataService service= RetrofitClientInstance.getRetrofitInstance().create( GetDataService.class );
        service.getTestAttendees( "application/json",testId )
                .enqueue( new Callback<MyModel>()
                {
                    @Override
                    public void onResponse( Call<MyModel> call, Response<MyModel> response )
                    {

                        if (response.body() != null)
                        {

                            // Clearing first keeps a second resume from appending the same
                            // attendees again to the shared list.
                            attendeesLists.clear();
                            progressDialog.dismiss();
                            attendeesLists.addAll( Arrays.asList(response.body().getControlsData().getAttendeesList()));

                            // A new adapter over the refilled list is installed on every
                            // successful response.
                            AttendeesAdapter attendeesAdapter=new AttendeesAdapter(attendeesLists, testId,
                                    AttendeesList.this   );
                            recyclerView.setAdapter( attendeesAdapter );
                            attendeesAdapter.notifyDataSetChanged();

                        }
                        else if( response.errorBody() != null ) {
                            progressDialog.dismiss();
                            try {
                                // The error body is read once and turned into toast text by
                                // giveErrorMessage; reading can throw IOException, which is only
                                // printed.
                                MyUtility.gimmeToastMessage( AttendeesList.this,
                                       MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()
                                         ) );
                            }
                            catch( IOException e ) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure( Call<MyModel> call, Throwable t )
                    {
                        // Dismissing before the retry matters because the retry opens its own
                        // loader. A first timeout retries; a second timeout or any other failure
                        // leaves the screen showing its current list.
                        progressDialog.dismiss();
                        // retry once on timeout
                        if (t.toString().contains("java.net.SocketTimeoutException") && !timeoutRetried)
                        {
                            timeoutRetried=true;
                            getAttendeesDetails();
                        }


                    }
                });
    }
}
