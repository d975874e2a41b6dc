/*
 * Shows the tests linked to a profile user, fetched from the server on behalf of the signed-in
 * user, one card per test. On creation the activity reads the profile user id from the launching
 * intent and then calls the test-list service. The response fills a list that the inner adapter
 * binds into cards showing the author's picture, subject, title, duration, question count, expiry
 * and visibility. Each card's button either opens a review screen or starts the test, depending on
 * whether the test is marked as taken. A request timeout offers a retry dialog that reruns the
 * same fetch.
 */
package com.selvitix.ltw.learnteachworld.UserProfile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.mytest.AttendingTestClasses;
import com.selvitix.ltw.learnteachworld.mytest.ReviewTestActivity;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.TestsAttendedModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows live in testsList, which both the request callbacks and the adapter read; each response
 * installs a new adapter rather than updating the old one.
 */
public class TestsAttendedActivity extends AppCompatActivity {

    RecyclerView testAttendedRecyclerView;
    ArrayList<TestsAttendedModel.Lsv_test> testsList;
    private ProgressDialog progressDialog;
    ImageView back;
    /**
     * proUserId names the profile whose tests are listed. It starts empty, but getStringExtra
     * returns null when the launching intent lacks the extra, so it can become null.
     */
    String proUserId="",loggedInUserId;
    String from="";
    /**
     * Person type of the signed-in user, read from saved preferences; a value of 1 makes the
     * start/review button visible on each card.
     */
    int UserType=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tests_attended);
        init();
    }
    private void init(){
        Intent intent = getIntent();
        proUserId = intent.getStringExtra("UserId");
        from = intent.getStringExtra("from");
        // Integer.parseInt throws NumberFormatException unless the stored person type is a plain
        // integer string such as "1".
        UserType = Integer.parseInt(MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getPersonType());

        // Launches marked "Review", in any letter case, take the profile id from the ProfileUserId
        // extra instead of UserId. A null from skips this check rather than failing.
        if (from != null ){
            if (from.equalsIgnoreCase("Review")) {
                proUserId = intent.getStringExtra("ProfileUserId");
            }
        }

        testAttendedRecyclerView = findViewById(R.id.test_attended_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        testAttendedRecyclerView.setLayoutManager(linearLayoutManager);

        back = findViewById(R.id.back_test_attended_list);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called after the views are looked up, because the response callback writes into
        // testAttendedRecyclerView.
        getAttendedTestList();
    }

    private void getAttendedTestList(){
        // The signed-in user's id is read again on every call, so a retry uses the currently
        // stored value.
        loggedInUserId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();

        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager)
                    this.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(cm != null){
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // With no connected active network the method ends without a request, message or
                // adapter, and the list stays empty.
                if (netInfo != null && netInfo.isConnected()) {
                    // The dialog is built and shown only while the field is still null. It is not
                    // cancelable, so the user waits until a callback dismisses it.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(TestsAttendedActivity.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    GetDataService apiService =
                            RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // Sends the viewer's id, the profile user's id and an empty third argument.
                    // Retrofit runs the call in the background and delivers the callbacks below on
                    // the main thread.
                    Call<TestsAttendedModel> call = apiService.getTestAttendedList(loggedInUserId,proUserId,"");
                    call.enqueue(new Callback<TestsAttendedModel>() {
                        @Override
                        public void onResponse(Call<TestsAttendedModel> call, Response<TestsAttendedModel> response) {
                            // A null body with a null error body falls through both branches.
                            if (response.body() != null){
                                // A non-empty test array is copied into a fresh ArrayList for the
                                // adapter. An empty array still installs an adapter with zero
                                // rows, after the "no tests" toast.
                                if (response.body().getControlsData().getLsv_test().length > 0 ){
                                    progressDialog.dismiss();
                                    testsList = new ArrayList<>();
                                    testsList.addAll(Arrays.asList(response.body().getControlsData().getLsv_test()));
                                    TestAttendedAdapter adapter=new TestAttendedAdapter(testsList);
                                    testAttendedRecyclerView.setAdapter(adapter);
                                }else{
                                    progressDialog.dismiss();
                                    testsList = new ArrayList<>();
                                    MyUtility.gimmeToastMessage(TestsAttendedActivity.this, "no tests");
                                    TestAttendedAdapter adapter=new TestAttendedAdapter(testsList);
                                    testAttendedRecyclerView.setAdapter(adapter);
                                }
                            }else if (response.errorBody() != null){
                                progressDialog.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(TestsAttendedActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<TestsAttendedModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // Timeouts are recognised by the exception's string form containing
                            // the class name, for example "java.net.SocketTimeoutException:
                            // timeout". Only these get the retry dialog; other failures show the
                            // raw exception text.
                            if (t.toString().contains("java.net.SocketTimeoutException")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TestsAttendedActivity.this);
                                builder.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                // Both buttons share mdialog_Retry_submit, which tells them apart
                                // by its which argument.
                                builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                        .setNegativeButton("No", mdialog_Retry_submit).show();
                            }else {
                                Toast.makeText(TestsAttendedActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });


                }


            }
        }


    }

    /**
     * Binds each test row to a card. getItemCount counts classLists, and the callbacks always pass
     * testsList itself, so both refer to the same list.
     */
    class TestAttendedAdapter extends RecyclerView.Adapter<TestAttendedAdapter.TestAttendedHolder>{
        String dateformat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        Date createdDate;
        private Date classDate;
        private String createdclassdate;
        private String classcreated;
        ArrayList<SubCategoryList> subSubjectLists;
        ArrayList<CategoryList> subjectLists = new ArrayList<CategoryList>();
        ArrayList<TestsAttendedModel.Lsv_test> classLists;
        String subjectName = "";
        String subSubjectName = "";

        public  TestAttendedAdapter(ArrayList<TestsAttendedModel.Lsv_test> classLists){
            this.classLists = classLists;
        }

        @NonNull
        @Override
        public TestAttendedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing the parent with false gives the row its layout parameters from the
            // RecyclerView without attaching it, since the RecyclerView attaches the row itself.
            @SuppressLint("InflateParams") View view = LayoutInflater.from(TestsAttendedActivity.this).inflate(R.layout.test_attended_adapter, parent, false);
            return new TestAttendedHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull TestAttendedHolder holder, int position) {
            TestsAttendedModel.Lsv_test lsv_test= testsList.get(position);
            // Loads the author's picture as a bitmap, requesting a half-size thumbnail first and
            // cropping to 200 by 200 pixels. The avatar drawable shows until the image arrives,
            // and both source and resized images are cached on disk.
            Glide.with(TestsAttendedActivity.this).asBitmap().load(lsv_test.getProfileUrl()).thumbnail(0.5f).apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    ).into(new BitmapImageViewTarget(holder.profile) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Replaces the default target behaviour so the bitmap is wrapped in a drawable
                    // with 12-pixel rounded corners before it is set on the card's image.
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(12.0f);
                    holder.profile.setImageDrawable(circularBitmapDrawable);
                }
            });

            holder.createdBy.setText(lsv_test.getCreatedBy());
            // Joins subject and subtopic with a bar; for example "Physics" and "Optics" give
            // "Physics|Optics".
            holder.topic.setText(lsv_test.getSubjectName() + "|"+lsv_test.getSubTopicName());
            holder.title.setText(lsv_test.getTestTitle());

            holder.testDuration.setText(lsv_test.getDuration());
            holder.no_of_questions.setText(lsv_test.getNoQuestions());
            holder.expire_date.setText(lsv_test.getExpiryDate());

            // Shared type 1 reads " Public"; every other value, such as 0 or 2, reads " Private".
            if (lsv_test.getSharedType() == 1){
                holder.type.setText(" Public");
            }else{
                holder.type.setText(" Private");
            }

            // The button shows only when the signed-in person type is 1. Visibility is set on
            // every bind because holders are reused, and the label below is still set on hidden
            // rows.
            if (UserType == 1){
                holder.isTaken.setVisibility(View.VISIBLE);
            }else{
                holder.isTaken.setVisibility(View.GONE);
            }
            // Taken tests offer a review and untaken ones a start. The click handler dispatches on
            // this label text, so the strings here and there must stay identical.
            if (lsv_test.getIsTaken()) {
                holder.isTaken.setText("Review Answers");
            }else{
                holder.isTaken.setText("Start Test");
            }

            holder.isTaken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.isTaken.getText().toString().equalsIgnoreCase("Review Answers")) {
                        // Review needs only the test id.
                        Intent intent = new Intent(TestsAttendedActivity.this, ReviewTestActivity.class);
                        intent.putExtra("testId", lsv_test.getTestID());
                        startActivity(intent);
                        holder.isTaken.setClickable(true);
                    } else if (holder.isTaken.getText().toString().equalsIgnoreCase("Start Test")){
                        // Starting a test passes the test id, fixed markers naming this screen as
                        // the source, the profile user id and the test's duration under
                        // TimeDuration.
                        Intent intent = new Intent(TestsAttendedActivity.this, AttendingTestClasses.class);
                        intent.putExtra("testId", lsv_test.getTestID());
                        intent.putExtra("FromWhere","FromTestAttended");
                        intent.putExtra("SubmitFrom","TestAttended");
                        intent.putExtra("ProfileUserId",proUserId);
                        intent.putExtra("TimeDuration",lsv_test.getDuration());
                        startActivity(intent);
                    }
                }
            });

        }

        /**
         * Parses the text as HTML and returns the visible text of the body element. Jsoup always
         * builds a body, so "<p>Hi</p>" gives "Hi".
         */
        private String adjestHTMLContain(String html){
            String strValue="";
            Document document = Jsoup.parse(html);
            Elements elements = document.select("body");
            for (Element element : elements) {
                strValue = element.text();
            }
            return strValue;
        }

        @Override
        public int getItemCount() {
            return classLists.size();
        }

        /**
         * Looks up each card view once when the holder is created, so binding only sets values.
         */
        public class TestAttendedHolder extends RecyclerView.ViewHolder {
            ImageView profile;
            TextView createdBy, topic, title, testDuration, no_of_questions, expire_date, type,isTaken;

            public TestAttendedHolder(@NonNull View itemView) {
                super(itemView);
                profile = itemView.findViewById(R.id.prof_img_mytest);
                createdBy = itemView.findViewById(R.id.created_by_name);
                topic = itemView.findViewById(R.id.subjects_mytest);
                title = itemView.findViewById(R.id.test_title);
                testDuration = itemView.findViewById(R.id.test_duration_mytest);
                no_of_questions = itemView.findViewById(R.id.no_of_quest_mytest);
                expire_date = itemView.findViewById(R.id.expire_date_mytest);
                type = itemView.findViewById(R.id.type_mytest);
                isTaken = itemView.findViewById(R.id.start_or_reviewtest);

            }
        }
    }
    /**
     * Yes reruns the whole fetch, including the connectivity check; No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    getAttendedTestList();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();

                    break;
            }
        }
    };



}
