/*
 * Fetches the tests created for one profile user from the server and lists them, each row offering
 * to start the test or review its answers. onCreate calls init, which reads the intent extras and
 * the stored user type, sets up the list and back button, then calls getTestList. getTestList
 * sends an asynchronous Retrofit request. Its callback fills testsList and installs a new
 * TestCreatedAdapter, or shows an error; on a socket timeout it offers a retry dialog whose
 * listener calls getTestList again. The adapter reads the activity's testsList, proUserId and
 * UserType while binding rows.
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
import com.selvitix.ltw.retrofitService.modelClasses.TutorTestCreatedModel;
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
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestCreatedActivity extends AppCompatActivity {

    RecyclerView testCreatedRecyclerView;
    ArrayList<TutorTestCreatedModel.Lsv_test> testsList;
    ImageView back;
    String loggedInUserId;
    /**
     * proUserId is the profile whose tests are requested, and from decides which intent extra
     * supplies it; init overwrites both with intent extras, which may be null.
     */
    String proUserId = "", from = "";
    /**
     * Created in getTestList only while this field is null and then kept, so later calls reuse the
     * same instance instead of building a new one.
     */
    private ProgressDialog progressDialog;
    /**
     * Person type of the logged-in user, parsed from shared preferences in init; the value 1 makes
     * the start/review button visible on each row.
     */
    int UserType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_created);
        init();

    }

    private void init() {

        Intent intent = getIntent();
        proUserId = intent.getStringExtra("UserId");
        from = intent.getStringExtra("from");
        // Integer.parseInt throws NumberFormatException if the stored person type is not a plain
        // integer, and the getter chain expects stored user data to be present.
        UserType = Integer.parseInt(MyUtility.gimmeUserDataFromSharedPref(TestCreatedActivity.this).getControlsData().getLsv_userdetails().getPersonType());

        // The null check guards equalsIgnoreCase. When from is "Review" in any letter case, the
        // "ProfileUserId" extra replaces the "UserId" one; for example, extras UserId=A,
        // from=review and ProfileUserId=B request the tests of B.
        if (from != null) {
            if (from.equalsIgnoreCase("Review")) {
                proUserId = intent.getStringExtra("ProfileUserId");
            }
        }

        testCreatedRecyclerView = findViewById(R.id.test_created_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        testCreatedRecyclerView.setLayoutManager(layoutManager);
        back = findViewById(R.id.back_test_created_list);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTestList();
    }

    private void getTestList() {
        // Read again on every call, including retries started from the timeout dialog.
        loggedInUserId = MyUtility.gimmeUserDataFromSharedPref(TestCreatedActivity.this).getControlsData().getLsv_userdetails().getUserID();

        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

                // With no active connected network the method returns without a request, dialog or
                // message, so the list stays empty.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    // Non-cancelable, so the user has to wait for the callback, which dismisses
                    // it.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(TestCreatedActivity.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // Sends the logged-in user id, the profile user id and an empty third value.
                    Call<TutorTestCreatedModel> call = service.getTestList(loggedInUserId, proUserId, "");

                    // enqueue runs the request off the main thread and delivers onResponse or
                    // onFailure back on the main thread, so views can be changed there.
                    call.enqueue(new Callback<TutorTestCreatedModel>() {
                        @Override
                        public void onResponse(Call<TutorTestCreatedModel> call, Response<TutorTestCreatedModel> response) {
                            // Retrofit leaves the body null for an unsuccessful status; the error
                            // body then carries the server's message.
                            if (response.body() != null) {
                                // Expects getControlsData and getLsv_test to be non-null whenever
                                // a body arrives; a length of 0 takes the empty-list branch.
                                if (response.body().getControlsData().getLsv_test().length > 0) {
                                    progressDialog.dismiss();
                                    testsList = new ArrayList<>();
                                    // Copies the array into a fresh list, which is then handed to
                                    // the adapter, so testsList and the adapter's classLists are
                                    // the same object.
                                    testsList.addAll(Arrays.asList(response.body().getControlsData().getLsv_test()));
                                    TestCreatedAdapter adapter = new TestCreatedAdapter(testsList);
                                    testCreatedRecyclerView.setAdapter(adapter);
                                } else {
                                    progressDialog.dismiss();
                                    // An empty adapter is still installed so that rows from any
                                    // earlier load are replaced.
                                    testsList = new ArrayList<>();
                                    MyUtility.gimmeToastMessage(TestCreatedActivity.this, "no tests");
                                    TestCreatedAdapter adapter = new TestCreatedAdapter(testsList);
                                    testCreatedRecyclerView.setAdapter(adapter);
                                }

                            } else {

                                if (response.errorBody() != null) {
                                    progressDialog.dismiss();
                                    try {
                                        // string() reads the error body once; giveErrorMessage
                                        // turns it into the text shown in the toast.
                                        MyUtility.gimmeToastMessage(TestCreatedActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<TutorTestCreatedModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // A timeout is recognised by matching the exception class name inside
                            // its string form; any other text falls through to the toast branch.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder alertDialog_box_submit = new AlertDialog.Builder(TestCreatedActivity.this);
                                alertDialog_box_submit.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                // Both buttons share one listener, which tells them apart by the
                                // which argument.
                                alertDialog_box_submit.setPositiveButton("Yes", mdialog_Retry_submit).setNegativeButton("No", mdialog_Retry_submit).show();
                            } else {
                                // Other failures show the raw throwable text, for example the
                                // exception class followed by its message.
                                Toast.makeText(TestCreatedActivity.this, t.toString(), Toast.LENGTH_LONG).show();

                            }

                        }
                    });
                }
            }
        }
    }

    // to retry if connection failed to get data
    DialogInterface.OnClickListener mdialog_Retry_submit = (dialog, which) -> {
        // which holds the constant of the button that was tapped.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Starts a new request with the same ids; an AlertDialog closes on its own after a
                // button press.
                getTestList();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    };

    /**
     * Binds each Lsv_test to one row. The item count comes from classLists while rows are read
     * from the activity's testsList; getTestList passes that same list in as classLists.
     */
    class TestCreatedAdapter extends RecyclerView.Adapter<TestCreatedAdapter.TestCreatedHolder> {
        String dateformat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);

        private String classcreated;
        private Date classDate;
        ArrayList<CategoryList> subjectLists = new ArrayList<>();
        ArrayList<SubCategoryList> subSubjectLists;
        String subjectName = "";
        String subSubjectName = "";
        private String createdclassdate;
        Date createdDate;

        ArrayList<TutorTestCreatedModel.Lsv_test> classLists;

        public TestCreatedAdapter(ArrayList<TutorTestCreatedModel.Lsv_test> classLists) {
            this.classLists = classLists;
        }

        @NonNull
        @Override
        public TestCreatedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row views itself.
            View view = LayoutInflater.from(TestCreatedActivity.this).inflate(R.layout.test_created_adapter, parent, false);
            return new TestCreatedHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull TestCreatedHolder holder, int position) {
            // position runs from 0 to getItemCount() minus 1 over that same list.
            TutorTestCreatedModel.Lsv_test testModel = testsList.get(position);

            // Loads the creator's picture as a bitmap scaled to 200 by 200 and center-cropped. It
            // shows a half-size thumbnail first and the avatar placeholder until loading finishes,
            // and ALL caches both the source and the transformed image on disk.
            Glide.with(TestCreatedActivity.this)
                    .asBitmap()
                    .load(testModel.getProfileUrl())
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop())
                    .into(new BitmapImageViewTarget(holder.profile) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(12f);
                            holder.profile.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            holder.createdBy.setText(testModel.getCreatedBy());
            // Subject and subtopic are joined by a bar, for example "Maths|Algebra".
            holder.topic.setText(testModel.getSubjectName() + "|" + testModel.getSubTopicName());
            holder.title.setText(testModel.getTestTitle());
            holder.testDuration.setText(testModel.getDuration());
            holder.no_of_questions.setText(testModel.getNoQuestions());
            holder.expire_date.setText(testModel.getExpiryDate());

            // Shared type 1 is labelled Public and any other value Private.
            if (testModel.getSharedType() == 1) {
                holder.type.setText(" Public");
            } else {
                holder.type.setText(" Private");
            }

            // Only user type 1 sees the button; other types get GONE, so it takes no layout space.
            if (UserType == 1) {
                holder.isTaken.setVisibility(View.VISIBLE);
            } else {
                holder.isTaken.setVisibility(View.GONE);
            }
            // The label chosen here also serves as the row's state, because the click handler
            // branches on this text.
            if (testModel.getIsTaken()) {
                holder.isTaken.setText("Review Answers");
            } else {
                holder.isTaken.setText("Start Test");
            }

            holder.isTaken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares against the label set during binding; a label matching neither
                    // branch leaves the click doing nothing.
                    if (holder.isTaken.getText().toString().equalsIgnoreCase("Review Answers")) {
                        Intent intent = new Intent(TestCreatedActivity.this, ReviewTestActivity.class);
                        intent.putExtra("testId", testModel.getTestID());
                        startActivity(intent);
                        holder.isTaken.setClickable(true);

                    } else if (holder.isTaken.getText().toString().equalsIgnoreCase("Start Test")) {
                        Intent intent = new Intent(TestCreatedActivity.this, AttendingTestClasses.class);
                        intent.putExtra("testId", testModel.getTestID());
                        // These extras tell AttendingTestClasses where the test was started from
                        // and pass along the profile user and the duration.
                        intent.putExtra("FromWhere", "FromTestCreated");
                        intent.putExtra("SubmitFrom", "TestCreated");
                        intent.putExtra("ProfileUserId", proUserId);
                        intent.putExtra("TimeDuration", testModel.getDuration());
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Parses an HTML string with Jsoup and returns the plain text of its body element. The
         * loop keeps the text of the last match, and the result stays empty when nothing matches.
         */
        private String adjestHTMLContain(String classdescription) {

            // using jsoup convert the html string to plain text for display in content
            String classdesc = "";

            org.jsoup.nodes.Document document = Jsoup.parse(classdescription);

            Elements h1s = document.select("body");

            for (Element h1 : h1s) {
                classdesc = h1.text();
            }
            return classdesc;
        }

        @Override
        public int getItemCount() {
            // The row count follows classLists, the list handed to the constructor.
            return classLists.size();
        }

        /**
         * Looks up each row's views once so binding does not repeat findViewById.
         */
        public class TestCreatedHolder extends RecyclerView.ViewHolder {
            ImageView profile;
            TextView createdBy, topic, title, testDuration, no_of_questions, expire_date, type, isTaken;

            public TestCreatedHolder(@NonNull View itemView) {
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
}
