/*
 * Lets a reviewer read one user's answers to one test and send back a single score. onCreate takes
 * the test and user ids from the launching intent, fetches the review data, and fills a
 * RecyclerView whose rows render each question and answer as HTML in WebViews. The fetch sums
 * every question's marks into total_marks, rows copy that sum into totalMarks and the on-screen
 * total as they bind, and the submit button checks the entered score against totalMarks before
 * posting it. Both network calls share one progress dialog, and touching a question or answer
 * opens an image viewer over the images found in its HTML.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyGroup.ImageViewerActivity;
import com.selvitix.ltw.retrofitService.modelClasses.MyPojo;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The Handler.Callback side receives the messages posted through handler; the View.OnTouchListener
 * side consumes no events.
 */
public class ReviewAnswer extends AppCompatActivity implements View.OnTouchListener, Handler.Callback {
    RecyclerView review_recycler;
    TextView tvField, totalmarks;
    String testId = "", userId = "";
    ProgressDialog progressDialog;
    /**
     * Running sum of question marks, added to only in the fetch callback and never reset; one
     * successful fetch happens per activity, since the call is made from onCreate and repeated
     * only after a timeout.
     */
    double total_marks = 0;
    /**
     * Copy of total_marks made in onBindViewHolder; the submit check reads this one, so it stays 0
     * until at least one row has been bound.
     */
    double totalMarks = 0;
    ImageView back;
    int pos;
    EditText editText;
    Button btnSubmit;
    String marks;
    /**
     * Score parsed from the text box at the last tap; CallApiToSubmitScore reads it when sending,
     * and timeout retries send the same value again.
     */
    Double mark;
    private static final int CLICK_ON_WEBVIEW = 1;
    private static final int CLICK_ON_URL = 2;
    /**
     * Created with this activity as its callback, so handleMessage runs on the looper of the
     * thread that constructs the activity, the main thread.
     */
    private final Handler handler = new Handler(this);

    private WebViewClient webviewclient;
    /**
     * Set once a link click is reported and never cleared, after which CLICK_ON_WEBVIEW messages
     * show no toast.
     */
    boolean donext = false;
    /**
     * Image links of the last touched question and of the last touched answer; one list each is
     * shared by all rows and rebuilt on every touch event, so each holds only the row touched most
     * recently.
     */
    ArrayList<String> QuestionImageLinks = new ArrayList<>();
    ArrayList<String> StudentImageLinks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_answer);

        tvField = findViewById(R.id.tv_field);
        totalmarks = findViewById(R.id.totalmarks);

        Intent intent = getIntent();
        // getStringExtra gives null for an extra the caller did not set; both values are passed
        // unchanged to both API calls.
        testId = intent.getStringExtra("TestId");
        userId = intent.getStringExtra("UserId");

        review_recycler = findViewById(R.id.question_list);
        back = findViewById(R.id.back_review_answer);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ReviewAnswer.this);
        review_recycler.setLayoutManager(linearLayoutManager);

        // Retrofit on Android delivers its callbacks on the main thread, so the results arrive
        // only after onCreate has returned and the rest of the screen is wired up.
        CallApiToGetTestInfoToReviewAndGiveScore();

        editText = findViewById(R.id.et_rev_ans);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marks = editText.getText().toString();
                if (!marks.isEmpty()) {
                    try {
                        // Double.valueOf ignores surrounding spaces, so " 7.5 " gives 7.5; text
                        // such as "abc" throws, shows a toast and sends nothing.
                        mark = Double.valueOf(marks);
                    } catch (NumberFormatException e) {
                        MyUtility.gimmeToastMessage(ReviewAnswer.this, "Please enter a valid score");
                        return;
                    }

                    // Only the upper bound is checked: with a total of 10, a score of 10 is sent,
                    // 10.5 is refused and a negative value is sent. totalMarks is the unrounded
                    // sum, so it can differ from the one-decimal figure shown.
                    if (mark > totalMarks) {
                        MyUtility.gimmeToastMessage(ReviewAnswer.this, "Score should not be greater than total marks");
                    } else {
                        CallApiToSubmitScore();
                    }
                } else {
                    MyUtility.gimmeToastMessage(ReviewAnswer.this, "Please enter score");
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends mark for testId and userId and closes the screen on success. With no connected active
     * network the method returns without sending and without any message.
     */
    private void CallApiToSubmitScore() {
        if (this.getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.isConnected()) {
                        // The dialog is built only while the field is null and is then reused, so
                        // it is shown for every request, including retries.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                        }
                        progressDialog.show();

                        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        Call<ResponseBody> call = service.setReviewTestScore("application/json", testId, userId, mark);
                        call.enqueue(new retrofit2.Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // A body means success: the dialog closes and finish() returns to
                                // the previous screen. An error body is read as a string and
                                // turned into a toast by MyUtility.giveErrorMessage; if reading it
                                // throws IOException, only a stack trace is printed. Each branch
                                // dismisses first because the dialog cannot be cancelled by the
                                // user.
                                if (response.body() != null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(ReviewAnswer.this, "Score updated successfully.", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (response.errorBody() != null) {
                                    progressDialog.dismiss();
                                    try {
                                        MyUtility.gimmeToastMessage(ReviewAnswer.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                progressDialog.dismiss();
                                // Throwable.toString() begins with the exception class name, so
                                // this matches a socket timeout. Only a timeout triggers a retry,
                                // and retries have no limit while each attempt times out. Other
                                // failures close the dialog and show a message.
                                if (t.toString().contains("java.net.SocketTimeoutException")) {
                                    CallApiToSubmitScore();
                                } else {
                                    MyUtility.gimmeToastMessage(ReviewAnswer.this, "Score not updated, please try again");
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Fetches the test's questions with this user's answers, then builds the adapter, sets the
     * title and sums the marks. Unlike the submit call, show() sits inside the null check, so a
     * retry after a timeout runs without a visible dialog because the first call already created
     * it.
     */
    private void CallApiToGetTestInfoToReviewAndGiveScore() {
        if (this.getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.isConnected()) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }

                        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        Call<MyPojo> call = service.getTestReviews("application/json", testId, userId);
                        call.enqueue(new retrofit2.Callback<MyPojo>() {
                            @Override
                            public void onResponse(Call<MyPojo> call, Response<MyPojo> response) {
                                if (response.body() != null) {
                                    progressDialog.dismiss();
                                    MyPojo.ControlsData controlsData = response.body().getControlsData();

                                    // The adapter keeps the list it is given; RecyclerView binds
                                    // rows on a later layout pass, after the loop below has filled
                                    // total_marks, and that is when rows copy it into totalMarks.
                                    ReviewTestAdapter reviewTestAdapter = new ReviewTestAdapter(controlsData.getTestInfo().getQuestionList(), ReviewAnswer.this);
                                    review_recycler.setAdapter(reviewTestAdapter);

                                    tvField.setText(controlsData.getTestInfo().getTestTitle());

                                    // Each questionMarks string is parsed as a double and added,
                                    // so marks "2", "1.5" and "0" give 3.5. A value that is not a
                                    // number throws NumberFormatException inside this callback.
                                    for (int i = 0; i < controlsData.getTestInfo().getQuestionList().size(); i++) {
                                        total_marks = total_marks + Double.parseDouble(controlsData.getTestInfo().getQuestionList().get(i).getQuestionMarks());
                                    }
                                } else if (response.errorBody() != null) {
                                    progressDialog.dismiss();
                                    try {
                                        MyUtility.gimmeToastMessage(ReviewAnswer.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<MyPojo> call, Throwable t) {
                                // Only a timeout is retried; any other failure just closes the
                                // dialog and leaves the list empty with no message.
                                progressDialog.dismiss();
                                if (t.toString().contains("java.net.SocketTimeoutException")) {
                                    CallApiToGetTestInfoToReviewAndGiveScore();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Binds each question of the fetched list to a row. It writes the activity's image-link lists,
     * totals and link client, so it relies on being an inner class of ReviewAnswer.
     */
    public class ReviewTestAdapter extends RecyclerView.Adapter<ReviewTestAdapter.ReviewViewHolder> {
        private List<MyPojo.QuestionList> questionLists;
        private Context context;

        /**
         * One row's views: two WebViews for question and answer HTML, and text views for the
         * number, the no-answer notice and the marks.
         */
        public class ReviewViewHolder extends RecyclerView.ViewHolder {
            WebView questionT1, answer1;
            TextView tvQuestionNumber, noAns, marks;

            public ReviewViewHolder(@NonNull View itemView) {
                super(itemView);

                questionT1 = itemView.findViewById(R.id.question_title_1);
                answer1 = itemView.findViewById(R.id.answer_1);
                tvQuestionNumber = itemView.findViewById(R.id.tv_question_number);
                noAns = itemView.findViewById(R.id.no_ans);
                marks = itemView.findViewById(R.id.marks_qstn);
            }
        }

        public ReviewTestAdapter(List<MyPojo.QuestionList> questionLists, Context context) {
            this.questionLists = questionLists;
            this.context = context;
        }

        @NonNull
        @Override
        public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the row itself; parent is still
            // passed so the row's layout params are built for it.
            View view = layoutInflater.inflate(R.layout.list_item, parent, false);
            return new ReviewViewHolder(view);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull ReviewViewHolder holder, final int position) {
            // Positions are zero-based, so row 0 shows Question 1.
            holder.tvQuestionNumber.setText("Question " + (position + 1));
            MyPojo.QuestionList questionList = questionLists.get(position);

            String questionText = questionList.getQuestionTitle();
            // The HTML string is rendered directly as data with no base URL; the same is done for
            // the answer below.
            holder.questionT1.loadDataWithBaseURL(null, questionText, "text/html", "utf-8", null);

            String answerText = questionList.getYourAnswer();
            holder.answer1.loadDataWithBaseURL(null, answerText, "text/html", "utf-8", null);

            // Reports clicked links to the handler
            webviewclient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each bind replaces the activity-wide webviewclient with a new one. Returning
                    // false lets the WebView go on and load the URL itself; the message only leads
                    // to a toast and sets donext.
                    handler.sendEmptyMessage(CLICK_ON_URL);
                    return false;
                }
            };

            // Each bind installs a new listener, so fingerState starts at RELEASED again for a
            // recycled view. The listener keeps the position it was bound with and uses it to read
            // questionLists on every touch.
            holder.questionT1.setOnTouchListener(new View.OnTouchListener() {

                // Touch life cycle
                final static int FINGER_RELEASED = 0;
                final static int FINGER_TOUCHED = 1;
                final static int FINGER_DRAGGING = 2;
                final static int FINGER_UNDEFINED = 3;
                // Touch memory
                private int fingerState = FINGER_RELEASED;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    MyPojo.QuestionList questionList = questionLists.get(position);
                    // Titles not starting with "<!DOCTYPE ", "<head>" or "<p " keep only images
                    // whose chunk contains MyUtility.BLOB_URL; other titles keep every chunk with
                    // src and go through removeLastCharacterDocType instead. This parse runs on
                    // every event, down, move and up alike, before the state switch.
                    if (!questionLists.get(position).getQuestionTitle().startsWith("<!DOCTYPE ") && !questionLists.get(position).getQuestionTitle().startsWith("<head>") && !questionLists.get(position).getQuestionTitle().startsWith("<p ")) {
                        String s = questionLists.get(position).getQuestionTitle();
                        // Splitting on </p> and then on <img leaves each tag's attributes at the
                        // start of a chunk. For a chunk ` src="u">rest`, '>' is at index 8 and
                        // substring(5, 8) skips ` src=` to give "u" with both quotes; this relies
                        // on src being the first attribute after one space, and a chunk with no
                        // '>' makes indexOf return -1 so substring throws.
                        String[] parts = s.split("</p>");
                        List<String> stringList = Arrays.asList(parts);
                        // Cleared before each rebuild so links from a previously touched row do
                        // not carry over.
                        QuestionImageLinks.clear();
                        for (int i = 0; i < stringList.size(); i++) {
                            if (parts[i].contains("<img src")) {
                                String[] images = parts[i].split("<img");
                                for (int j = 0; j < images.length; j++) {
                                    if (images[j].contains("src")) {
                                        String value = "";
                                        if (images[j].contains(MyUtility.BLOB_URL)) {
                                            int index = images[j].indexOf('>');
                                            value = images[j].substring(5, index);

                                            String path = MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacter(value));
                                            path = MyUtility.removeLastCharacter(path);

                                            QuestionImageLinks.add(path);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        String s = questionLists.get(position).getQuestionTitle();
                        String[] parts = s.split("</p>");
                        List<String> stringList = Arrays.asList(parts);
                        QuestionImageLinks.clear();
                        for (int i = 0; i < stringList.size(); i++) {
                            if (parts[i].contains("<img src")) {
                                String[] images = parts[i].split("<img");
                                for (int j = 0; j < images.length; j++) {
                                    if (images[j].contains("src")) {
                                        int index = images[j].indexOf('>');
                                        // No BLOB_URL test in this branch, so any image chunk with
                                        // src, whatever its host, yields a thumbnail link built
                                        // under BLOB_URL.
                                        String value = images[j].substring(5, index);

                                        String path = MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacterDocType(value));
                                        path = MyUtility.removeLastCharacter(path);

                                        QuestionImageLinks.add(path);
                                    }
                                }
                            }
                        }
                    }

                    //Handling touch
                    switch (motionEvent.getAction()) {
                        // Touch screen pressed
                        case MotionEvent.ACTION_DOWN:
                            // DOWN starts a tap only from RELEASED; a DOWN while a gesture is
                            // still being tracked marks it UNDEFINED.
                            if (fingerState == FINGER_RELEASED)
                                fingerState = FINGER_TOUCHED;
                            else
                                fingerState = FINGER_UNDEFINED;
                            break;

                        // Touch screen released
                        case MotionEvent.ACTION_UP:

                            // Trace: DOWN then UP goes RELEASED, TOUCHED, RELEASED and opens the
                            // viewer; DOWN, any MOVE, UP passes through DRAGGING and opens
                            // nothing. UNDEFINED also reaches the viewer branch, since only
                            // DRAGGING is excluded.
                            if (fingerState != FINGER_DRAGGING) {
                                fingerState = FINGER_RELEASED;

                                // The viewer opens only when the rebuild found at least one image,
                                // and it starts at the first one.
                                if (QuestionImageLinks.size() > 0) {
                                    Intent i = new Intent(ReviewAnswer.this, ImageViewerActivity.class);
                                    i.putStringArrayListExtra("imageList", QuestionImageLinks);
                                    i.putExtra("isHtmlImages", true);
                                    i.putExtra("position", 0);
                                    startActivity(i);
                                }
                            } else if (fingerState == FINGER_DRAGGING) fingerState = FINGER_RELEASED;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Any MOVE event counts as a drag, however small the movement.
                            if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING)
                                fingerState = FINGER_DRAGGING;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        // getAction() is not masked, so ACTION_CANCEL and multi-touch pointer
                        // events land here.
                        default:
                            fingerState = FINGER_UNDEFINED;
                    }

                    // Returning false leaves the event to the WebView, so scrolling and link taps
                    // still work alongside the viewer launch.
                    return false;
                }
            });
            // Same tap detection as the question listener, but over the answer HTML and filling
            // StudentImageLinks.
            holder.answer1.setOnTouchListener(new View.OnTouchListener() {

                // Touch life cycle
                final static int FINGER_RELEASED = 0;
                final static int FINGER_TOUCHED = 1;
                final static int FINGER_DRAGGING = 2;
                final static int FINGER_UNDEFINED = 3;
                // Touch memory
                private int fingerState = FINGER_RELEASED;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Same two-branch parse as for the question title, applied to the answer; the
                    // answer WebView is hidden when the answer is null or empty, so it cannot be
                    // touched then.
                    if (!questionLists.get(position).getYourAnswer().startsWith("<!DOCTYPE ") && !questionLists.get(position).getYourAnswer().startsWith("<head>") && !questionLists.get(position).getYourAnswer().startsWith("<p ")) {
                        String s = questionLists.get(position).getYourAnswer();
                        String[] parts = s.split("</p>");
                        List<String> stringList = Arrays.asList(parts);
                        StudentImageLinks.clear();
                        for (int i = 0; i < stringList.size(); i++) {
                            if (parts[i].contains("<img src")) {
                                String[] images = parts[i].split("<img");
                                for (int j = 0; j < images.length; j++) {
                                    if (images[j].contains("src")) {
                                        String value = "";
                                        if (images[j].contains(MyUtility.BLOB_URL)) {
                                            int index = images[j].indexOf('>');
                                            value = images[j].substring(5, index);

                                            String path = MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacter(value));
                                            path = MyUtility.removeLastCharacter(path);

                                            StudentImageLinks.add(path);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        String s = questionLists.get(position).getYourAnswer();
                        String[] parts = s.split("</p>");
                        List<String> stringList = Arrays.asList(parts);
                        StudentImageLinks.clear();
                        for (int i = 0; i < stringList.size(); i++) {
                            if (parts[i].contains("<img src")) {
                                String[] images = parts[i].split("<img");
                                for (int j = 0; j < images.length; j++) {
                                    if (images[j].contains("src")) {
                                        int index = images[j].indexOf('>');
                                        String value = images[j].substring(5, index);

                                        String path = MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacterDocType(value));
                                        path = MyUtility.removeLastCharacter(path);

                                        StudentImageLinks.add(path);
                                    }
                                }
                            }
                        }
                    }

                    //Handling touch

                    switch (motionEvent.getAction()) {
                        // Touch screen pressed
                        case MotionEvent.ACTION_DOWN:
                            if (fingerState == FINGER_RELEASED)
                                fingerState = FINGER_TOUCHED;
                            else
                                fingerState = FINGER_UNDEFINED;
                            break;

                        // Touch screen released
                        case MotionEvent.ACTION_UP:

                            if (fingerState != FINGER_DRAGGING) {
                                fingerState = FINGER_RELEASED;

                                if (StudentImageLinks.size() > 0) {
                                    Intent i = new Intent(ReviewAnswer.this, ImageViewerActivity.class);
                                    i.putStringArrayListExtra("imageList", StudentImageLinks);
                                    i.putExtra("isHtmlImages", true);
                                    i.putExtra("position", 0);
                                    startActivity(i);
                                }
                            } else if (fingerState == FINGER_DRAGGING) fingerState = FINGER_RELEASED;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING)
                                fingerState = FINGER_DRAGGING;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        default:
                            fingerState = FINGER_UNDEFINED;
                    }

                    return false;
                }
            });

            // Compared as a string: only "0" hides the label, while "0.0" or "2" show it, e.g.
            // "Grade points:2".
            String ansMarks = questionLists.get(position).getQuestionMarks();
            if (ansMarks.equals("0")) {
                holder.marks.setVisibility(View.GONE);
            } else {
                holder.marks.setVisibility(View.VISIBLE);
                holder.marks.setText("Grade points:" + ansMarks);
            }
            // Both visibilities are set on every bind because a recycled row may still carry the
            // other state.
            if (answerText == null || answerText.isEmpty()) {
                holder.noAns.setVisibility(View.VISIBLE);
                holder.answer1.setVisibility(View.GONE);
            } else {
                holder.noAns.setVisibility(View.GONE);
                holder.answer1.setVisibility(View.VISIBLE);
            }

            // Rounds to one decimal: 7.25 becomes 72.5, Math.round gives 73 and the label shows
            // 7.3. This runs on every bind, so it keeps writing the same values once total_marks
            // is complete.
            long res = Math.round(total_marks * 10);
            totalmarks.setText("" + (double) res / 10);
            // totalMarks gets the unrounded sum, not the rounded label value.
            totalMarks = total_marks;
        }

        @Override
        public int getItemCount() {
            // One row per question in the response's list.
            return questionLists.size();
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == CLICK_ON_URL) {
            Toast.makeText(getApplicationContext(), "URL is clicked", Toast.LENGTH_SHORT).show();
            donext = true;
            return true;
        }

        if (msg.what == CLICK_ON_WEBVIEW) {
            if (!donext)
                Toast.makeText(getApplicationContext(), "WebView is clicked", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
