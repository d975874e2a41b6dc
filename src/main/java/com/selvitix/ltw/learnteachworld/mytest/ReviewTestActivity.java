/*
 * Shows a student's review of a finished test. It fetches the test's questions, timing, title and
 * score with Retrofit for the testId intent extra and the stored user id, then fills a horizontal
 * row of numbered bubbles. The bubble adapter and the activity share the selected index pos.
 * Binding the selected bubble renders that question, the student's answer and the tutor's answer
 * as HTML in three WebViews, and collects image links from each into three shared lists. Tapping a
 * bubble moves pos and rebinds the row. A tap without a drag on a WebView opens that view's list
 * in ImageViewerActivity, and a timed-out request offers a retry.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyGroup.ImageViewerActivity;
import com.selvitix.ltw.retrofitService.modelClasses.ReviewTestModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own click listener for the back arrow and its own Handler.Callback for the
 * handler's messages; its OnTouchListener method always returns false.
 */
public class ReviewTestActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
        Handler.Callback {
    TextView timeAllotedTxv, timeTakenTxv, testTitle, testTitleHeader, timeTakenHeader;
    TextView number_of_questions_marks, tutorNoAns, studentNoAns;
    WebView questionTxv, yourAnswerTxv, tutorAnswersTxv;
    ImageView backReviewTest;
    RecyclerView noOfQuesRecyclerview;
    ProgressDialog progressDialog;
    Intent intent;
    /**
     * testId comes from the "testId" intent extra and userId from the user data MyUtility reads
     * from shared preferences; Totalscore holds the score string of the last successful response.
     */
    String testId, userId, Totalscore;
    /**
     * Replaced by a new list on each successful response and handed to a new adapter, which keeps
     * that same list reference.
     */
    ArrayList<ReviewTestModel.QuestionList> questionLists;
    ArrayList<ReviewTestModel.QuestionList> final_questionLists;
    CardView tutorNoAnsCv, studentNoAnsCv;
    /**
     * Shared selection between the click handler, the binding of the selected bubble and the
     * highlight check; as an int field it starts at 0, so before any tap the first bubble is
     * highlighted and its question is rendered.
     */
    int pos;
    TextView tv_score, tv_question, tv_your_answer, tv_tutor_answer;
    private RelativeLayout mainLayout;
    /**
     * Message codes; handleMessage reacts only to these two values of msg.what.
     */
    private static final int CLICK_ON_URL = 2;
    private static final int CLICK_ON_WEBVIEW = 1;
    /**
     * Built with this activity as its callback, so every message sent through it is handled by
     * handleMessage.
     */
    private final Handler handler = new Handler(this);
    private WebViewClient webviewclient;
    /**
     * Becomes true once a CLICK_ON_URL message arrives; after that a CLICK_ON_WEBVIEW message no
     * longer shows its toast.
     */
    boolean donext = false;
    /**
     * These are filled while binding the selected bubble and read only when a tap ends on the
     * matching WebView, so a tap sees the links of the question rendered last.
     */
    ArrayList<String> QuestionImageLinks = new ArrayList<>();
    ArrayList<String> StudentImageLinks = new ArrayList<>();
    ArrayList<String> TuTorImageLinks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before the fetch, because the response callback writes into the views it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_test);
        init();
        if (MyUtility.isNetworkAvailable(this)) {
            CallApiToGetTestQAList();
        } else {
            // Without a network only a snackbar is shown; no request is made and nothing retries
            // later.
            MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
        }
    }

    /**
     * Looks up every view, gives the headings the bold typeface, registers the back arrow and
     * reads testId and userId, which the request needs.
     */
    private void init() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Bold.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf");
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout_review_test);
        questionTxv = (WebView) findViewById(R.id.question_review_test);
        yourAnswerTxv = (WebView) findViewById(R.id.your_answers_review_test);
        tutorAnswersTxv = (WebView) findViewById(R.id.tutor_answers_review_test);
        tutorNoAnsCv = (CardView) findViewById(R.id.tutor_noans_cv);
        studentNoAnsCv = (CardView) findViewById(R.id.stu_noans_cv);
        tutorNoAns = (TextView) findViewById(R.id.tutor_no_ans);
        studentNoAns = (TextView) findViewById(R.id.student_no_ans);
        number_of_questions_marks = (TextView) findViewById(R.id.number_of_questions_marks);
        // A plain WebViewClient makes link loads stay inside the view instead of going to another
        // app; JavaScript stays off in both answer views.
        yourAnswerTxv.setWebViewClient(new WebViewClient());
        yourAnswerTxv.getSettings().setJavaScriptEnabled(false);
        tutorAnswersTxv.setWebViewClient(new WebViewClient());
        tutorAnswersTxv.getSettings().setJavaScriptEnabled(false);
        tv_score = (TextView) findViewById(R.id.review_test_score);

        intent = getIntent();
        testId = intent.getStringExtra("testId");
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        noOfQuesRecyclerview = (RecyclerView) findViewById(R.id.recyclerview_numf_questions);
        // Horizontal and not reversed, so bubble 1 is at the left and the numbers rise to the
        // right in question order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        noOfQuesRecyclerview.setLayoutManager(layoutManager);
        timeAllotedTxv = (TextView) findViewById(R.id.test_alloted);
        timeTakenTxv = (TextView) findViewById(R.id.time_taken);
        testTitle = (TextView) findViewById(R.id.review_test_title);
        backReviewTest = (ImageView) findViewById(R.id.back_review_test);
        backReviewTest.setOnClickListener(this);
        testTitleHeader = (TextView) findViewById(R.id.test_title_header);
        timeTakenHeader = (TextView) findViewById(R.id.time_remaining_header);
        tv_question = (TextView) findViewById(R.id.tv_question);
        tv_your_answer = (TextView) findViewById(R.id.tv_your_answer);
        tv_tutor_answer = (TextView) findViewById(R.id.tv_tutor_answer);
        timeAllotedTxv.setTypeface(typeface);
        timeTakenTxv.setTypeface(typeface);
        testTitle.setTypeface(typeface);
        testTitleHeader.setTypeface(typeface);
        timeTakenHeader.setTypeface(typeface);
        tv_question.setTypeface(typeface);
        tv_your_answer.setTypeface(typeface);
        tv_tutor_answer.setTypeface(typeface);




    }
    /**
     * Dismisses only an existing dialog that is showing, so every response path can call it, even
     * after a failure has already hidden it.
     */
    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * Checks connectivity again because the retry dialog calls this directly; with no active
     * connected network it returns without a dialog, a request or a message.
     */
    private void CallApiToGetTestQAList() {

        if (getApplicationContext() != null) {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    // The dialog is created only on the first call. A retry reuses the existing
                    // instance and shows it again.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.show();
                    // The request sends "application/json" with testId and userId; enqueue runs it
                    // in the background, and Retrofit on Android delivers onResponse and onFailure
                    // on the main thread, where the views can be touched.
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<ReviewTestModel> call = service.getReviewTest("application/json", testId,userId);
                    call.enqueue(new retrofit2.Callback<ReviewTestModel>() {
                        @Override
                        public void onResponse(@NonNull Call<ReviewTestModel> call, @NonNull Response<ReviewTestModel> response) {
                            // Only a response with a parsed body fills the screen; the list is
                            // rebuilt from scratch, so a retry never appends to old questions.
                            if (response.body() != null) {
                                hideDialog();
                                questionLists = new ArrayList<>();
                                final_questionLists = new ArrayList<>();
                                // The model returns the questions as an array, which is copied
                                // into the new list in server order; that order fixes the bubble
                                // numbers.
                                questionLists.addAll(Arrays.asList(response.body().getControlsData().getTestInfo().getQuestionList()));
                                timeAllotedTxv.setText(response.body().getControlsData().getTestInfo().getTimeAllotted());
                                timeTakenTxv.setText(response.body().getControlsData().getTestInfo().getTimeTaken());
                                // Titles of up to 14 characters are shown whole; a longer one
                                // keeps its first 12 characters plus "..", so a 20-character title
                                // becomes 14 characters.
                                if(response.body().getControlsData().getTestInfo().getTestTitle().length()<=14)
                                    testTitle.setText(response.body().getControlsData().getTestInfo().getTestTitle());
                                else {
                                    String title=response.body().getControlsData().getTestInfo().getTestTitle().substring(0, 12)+"..";
                                    testTitle.setText(title);
                                }
                                Totalscore = response.body().getControlsData().getTestInfo().getScore();
                                // Only the exact string "0", in any case, hides the score view;
                                // "7" shows "Score : 7", while "0.0" would still be shown.
                                if(Totalscore.equalsIgnoreCase("0")) {
                                    tv_score.setVisibility(View.GONE);
                                }else{
                                    tv_score.setText("Score : " + Totalscore);
                                }


                                // Inside the anonymous callback, this is the Retrofit callback,
                                // not the activity; the adapter constructor keeps only the list.
                                // Setting the adapter binds the visible bubbles, which renders
                                // question pos.
                                final NofQuesAdapter adapter = new NofQuesAdapter(this, questionLists);
                                noOfQuesRecyclerview.setAdapter(adapter);
                            } else if (response.errorBody() != null) {
                                hideDialog();
                                try {
                                    // The error body can be read only once, so it is read once
                                    // here and turned into a message. An I/O failure while reading
                                    // logs the stack trace and shows it as a toast.
                                    MyUtility.gimmeToastMessage(ReviewTestActivity.this,
                                            MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    // A failed read is printed and its exception text is shown as
                                    // a long toast.
                                    e.printStackTrace();
                                    Toast.makeText(ReviewTestActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ReviewTestModel> call, Throwable t) {
                            hideDialog();
                            // Any other failure, such as no route to the host, skips the retry
                            // dialog and shows only the throwable's text.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                // A timeout is detected by its class name in toString(). The
                                // user is asked before the request is sent again.
                                if (!isFinishing()) {
                                    // The isFinishing check keeps the dialog off an activity that
                                    // is closing, since a dialog on a finished window fails. "Yes"
                                    // sends the same request again; "No" just closes the dialog.
                                    new AlertDialog.Builder(ReviewTestActivity.this).setTitle("oops,somethimg went wrong!! please retry")
                                            .setPositiveButton("Yes", (dialog, which) -> CallApiToGetTestQAList())
                                            .setNegativeButton("No", null).show();
                                }
                            } else {
                                // The toast shows the throwable's toString, which holds its class
                                // name and message.
                                Toast.makeText(ReviewTestActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener in init; tapping it closes the
        // review screen.
        switch (view.getId()) {
            case R.id.back_review_test:
                finish();
                break;


        }
    }

    /**
     * One numbered bubble per question. It reads the activity's pos and writes the activity's
     * WebViews, the no-answer texts and the three image lists, so it must stay an inner class of
     * this activity.
     */
    class NofQuesAdapter extends RecyclerView.Adapter<NofQuesAdapter.ReviewHolder> {
        ArrayList<ReviewTestModel.QuestionList> lists;

        /**
         * The first parameter is not stored; only the question list is kept, by reference.
         */
        public NofQuesAdapter(retrofit2.Callback<ReviewTestModel> reviewTestModelCallback, ArrayList<ReviewTestModel.QuestionList> questionLists) {
            this.lists = questionLists;
        }

        @NonNull
        @Override
        public ReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the item view itself; the parent is
            // passed only so the layout params of the item root apply.
            View view = LayoutInflater.from(ReviewTestActivity.this).inflate(R.layout.no_of_ques_adapter, parent, false);
            return new ReviewHolder(view);
        }


        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull final ReviewHolder holder, int position) {

            // Bubble labels are 1-based: adapter position 0 shows "1", position 4 shows "5".
            final int pos1 = position + 1;
            holder.noOfQuesTxv.setText(String.valueOf(pos1));
            // Only the binding of the selected number bubble renders the question that pos points
            // to and rebuilds the three image lists. Other bubbles only set their number and
            // highlight.
            if (position == pos) {

                // pos is read, not position; both are equal inside this branch.
                ReviewTestModel.QuestionList questionList = lists.get(pos);
                String str = questionList.getQuestionTitle();
                questionTxv.loadDataWithBaseURL(null, str, "text/html","utf-8", null);
                // Content that starts with none of "<!DOCTYPE ", "<head>" or "<p " keeps only src
                // fragments that contain MyUtility.BLOB_URL. The else branch takes every src
                // fragment and trims the cut text with removeLastCharacterDocType instead of
                // removeLastCharacter.
                if (!str.startsWith("<!DOCTYPE ")&&!str.startsWith("<head>")&&!str.startsWith("<p ")){
                    // Splitting on "</p>" and then "<img" starts each image tag in its own
                    // fragment: "<p>a<img src=\"x\">b</p>" gives "<p>a<img src=\"x\">b", which
                    // then splits into "<p>a" and " src=\"x\">b".
                    String[] lines=questionList.getQuestionTitle().split("</p>");
                    List<String> strings = Arrays.asList(lines);
                    // Cleared before the loop, so links of a question bound earlier never mix into
                    // this one; a question with no images leaves the list empty and a tap does
                    // nothing.
                    QuestionImageLinks.clear();
                    for (int i=0;i<strings.size();i++){
                        if (lines[i].contains("<img src")){
                            String[] images=lines[i].split("<img");
                            for (int j=0;j<images.length;j++){
                                if (images[j].contains("src")){
                                    String image="";
                                    // Only fragments that contain the media host prefix are cut.
                                    // Any other src fragment adds no link.
                                    if (images[j].contains(MyUtility.BLOB_URL)) {
                                        // Index 5 skips " src=" and the cut ends before the first
                                        // '>': for " src=\"a/b.png\">" indexOf('>') is 14, giving
                                        // "\"a/b.png\"". Each such fragment needs a '>' after
                                        // index 5, or substring throws.
                                        image = images[j].substring(5, images[j].indexOf('>'));
                                        // The cut path goes through MyUtility's file-name and trim
                                        // helpers and is appended to BLOB_URL plus
                                        // "/thumbnails/md-", so the viewer receives a thumbnail
                                        // address on the media host rather than the src as
                                        // written.
                                        String ImageUrl=MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacter(image)));
                                        QuestionImageLinks.add(ImageUrl);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    String[] lines=questionList.getQuestionTitle().split("</p>");
                    List<String> strings = Arrays.asList(lines);
                    QuestionImageLinks.clear();
                    for (int i=0;i<strings.size();i++){
                        if (lines[i].contains("<img src")){
                            String[] images=lines[i].split("<img");
                            for (int j=0;j<images.length;j++){
                                if (images[j].contains("src")){
                                    // Every fragment that contains "src" is cut here, whatever its
                                    // host, and the same need for a '>' after index 5 holds.
                                    String ImageUrl=MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacterDocType(images[j].substring(5, images[j].indexOf('>')))));
                                    QuestionImageLinks.add(ImageUrl);

                                }
                            }
                        }
                    }
                }

                // Only the exact text "0.00" hides the grade line; "2.50" shows "Grade points:
                // 2.50", but "0" would still be shown.
                final String marks = questionList.getQuestionMarks();
                if(marks.equalsIgnoreCase("0.00")) {
                    number_of_questions_marks.setVisibility(View.GONE);
                }else {
                    number_of_questions_marks.setVisibility(View.VISIBLE);
                    number_of_questions_marks.setText("Grade points: " + marks);
                }

                // A null or empty answer hides the answer WebView and shows the student no-answer
                // text; StudentImageLinks is then not cleared and keeps its earlier links.
                if (questionList.getYourAnswer() != null && !questionList.getYourAnswer().equalsIgnoreCase("")) {

                    yourAnswerTxv.setVisibility(View.VISIBLE);
                    studentNoAns.setVisibility(View.GONE);
                    String yourAnswer = questionList.getYourAnswer();
                    yourAnswerTxv.loadDataWithBaseURL(null, yourAnswer, "text/html","utf-8", null);
                    // The same two prefix rules as the question decide how image links are cut
                    // from the student's answer.
                    if (!yourAnswer.startsWith("<!DOCTYPE ")&&!yourAnswer.startsWith("<head>")&&!yourAnswer.startsWith("<p ")){
                        String[] lines2=questionList.getYourAnswer().split("</p>");
                        List<String> strings = Arrays.asList(lines2);
                        StudentImageLinks.clear();
                        for (int i=0;i<strings.size();i++){
                            if (lines2[i].contains("<img src")){
                                String[] images=lines2[i].split("<img");
                                for (int j=0;j<images.length;j++){
                                    if (images[j].contains("src")){
                                        String image="";
                                        if (images[j].contains(MyUtility.BLOB_URL)) {
                                            image = images[j].substring(5, images[j].indexOf('>'));
                                            String ImageUrl=MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacter(image)));
                                            StudentImageLinks.add(ImageUrl);
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        String[] lines2=questionList.getYourAnswer().split("</p>");
                        List<String> strings = Arrays.asList(lines2);
                        StudentImageLinks.clear();
                        for (int i=0;i<strings.size();i++){
                            if (lines2[i].contains("<img src")){
                                String[] images=lines2[i].split("<img");
                                for (int j=0;j<images.length;j++){
                                    if (images[j].contains("src")){
                                        String ImageUrl=MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacterDocType(images[j].substring(5, images[j].indexOf('>')))));
                                        StudentImageLinks.add(ImageUrl);
                                    }
                                }
                            }
                        }
                    }

                }else {
                    // The WebView is hidden, not cleared, so its old HTML stays loaded until a
                    // later answer replaces it.
                    yourAnswerTxv.setVisibility(View.GONE);
                    studentNoAns.setVisibility(View.VISIBLE);
                }
                // The tutor answer follows the same rules; an empty one leaves TuTorImageLinks as
                // it was.
                if (questionList.getTutorAnswer() != null && !questionList.getTutorAnswer().equalsIgnoreCase("")) {

                    tutorAnswersTxv.setVisibility(View.VISIBLE);
                    tutorNoAns.setVisibility(View.GONE);
                    String tutor = questionList.getTutorAnswer();
                    tutorAnswersTxv.loadDataWithBaseURL(null, tutor, "text/html","utf-8", null);
                    // The same prefix test picks which cutting rule applies to the tutor's answer.
                    if (!tutor.startsWith("<!DOCTYPE ")&&!tutor.startsWith("<head>")&&!tutor.startsWith("<p ")){
                        String[] lines3=questionList.getTutorAnswer().split("</p>");
                        List<String> strings = Arrays.asList(lines3);
                        TuTorImageLinks.clear();
                        for (int i=0;i<strings.size();i++){
                            if (lines3[i].contains("<img src")){
                                String[] images=lines3[i].split("<img");
                                for (int j=0;j<images.length;j++){
                                    if (images[j].contains("src")){
                                        String image="";
                                        if (images[j].contains(MyUtility.BLOB_URL)) {
                                            image = images[j].substring(5, images[j].indexOf('>'));
                                            String ImageUrl=MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacter(image)));
                                            TuTorImageLinks.add(ImageUrl);
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        String[] lines3=questionList.getTutorAnswer().split("</p>");
                        List<String> strings = Arrays.asList(lines3);
                        TuTorImageLinks.clear();
                        for (int i=0;i<strings.size();i++){
                            if (lines3[i].contains("<img src")){
                                String[] images=lines3[i].split("<img");
                                for (int j=0;j<images.length;j++){
                                    if (images[j].contains("src")){
                                        String ImageUrl=MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacterDocType(images[j].substring(5, images[j].indexOf('>')))));
                                        TuTorImageLinks.add(ImageUrl);
                                    }
                                }
                            }
                        }
                    }

                } else {
                    tutorAnswersTxv.setVisibility(View.GONE);
                    tutorNoAns.setVisibility(View.VISIBLE);
                }
                // Its URL hook posts CLICK_ON_URL to the handler and returns false, so the WebView
                // still loads the URL itself; a new client replaces the field on each selected
                // bind.
                webviewclient = new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        handler.sendEmptyMessage(CLICK_ON_URL);
                        return false;
                    }
                };

             }
            // A tap that was not a drag opens the collected images in the image viewer.
            questionTxv.setOnTouchListener(new View.OnTouchListener() {
                // States of one tap: RELEASED before contact, TOUCHED after a down, DRAGGING after
                // a move, UNDEFINED after any sequence the machine does not expect.
                static final int FINGER_RELEASED = 0;
                static final int FINGER_TOUCHED = 1;
                static final int FINGER_DRAGGING = 2;
                static final int FINGER_UNDEFINED = 3;
                // Each bind creates a new listener and replaces the old one on the shared WebView,
                // so the state restarts at RELEASED after any rebind.
                private int fingerState = FINGER_RELEASED;
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Moves are DOWN from RELEASED to TOUCHED, MOVE from TOUCHED or DRAGGING to
                    // DRAGGING, and UP back to RELEASED; any other step goes to UNDEFINED.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (fingerState == FINGER_RELEASED) fingerState = FINGER_TOUCHED;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        case MotionEvent.ACTION_UP:
                            // Any UP not after a drag, including from UNDEFINED, counts as a tap.
                            // Once the state is UNDEFINED, a following DOWN and MOVE stay
                            // UNDEFINED, so that next UP also opens the viewer.
                            if (fingerState != FINGER_DRAGGING) {
                                fingerState = FINGER_RELEASED;
                                // The viewer opens only when the list has links, starting at index
                                // 0, with "isHtmlImages" true so it treats the entries as links
                                // taken from HTML.
                                if(QuestionImageLinks.size()>0) {
                                    Intent intent=new Intent(ReviewTestActivity.this, ImageViewerActivity.class);
                                    intent.putStringArrayListExtra("imageList",QuestionImageLinks);
                                    intent.putExtra("isHtmlImages", true);
                                    intent.putExtra("position",0);
                                    startActivity(intent);
                                }
                            }else if (fingerState == FINGER_DRAGGING) fingerState = FINGER_RELEASED;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING)
                                fingerState = FINGER_DRAGGING;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        // Other actions, such as ACTION_CANCEL, leave the tap state UNDEFINED.
                        default:
                            fingerState = FINGER_UNDEFINED;
                    }
                    // Returning false lets the WebView still receive the touch, so scrolling and
                    // link taps keep working.
                    return false;
                }
            });
            // The student-answer view uses the same state machine but opens StudentImageLinks.
            yourAnswerTxv.setOnTouchListener(new View.OnTouchListener() {
                static final int FINGER_RELEASED = 0;
                static final int FINGER_TOUCHED = 1;
                static final int FINGER_DRAGGING = 2;
                static final int FINGER_UNDEFINED = 3;
                private int fingerState = FINGER_RELEASED;
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (fingerState == FINGER_RELEASED) fingerState = FINGER_TOUCHED;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        case MotionEvent.ACTION_UP:
                            if (fingerState != FINGER_DRAGGING) {
                                fingerState = FINGER_RELEASED;
                                if(StudentImageLinks.size()>0) {
                                    Intent intent=new Intent(ReviewTestActivity.this, ImageViewerActivity.class);
                                    intent.putStringArrayListExtra("imageList",StudentImageLinks);
                                    intent.putExtra("isHtmlImages", true);
                                    intent.putExtra("position",0);
                                    startActivity(intent);
                                }
                            }else if (fingerState == FINGER_DRAGGING) fingerState = FINGER_RELEASED;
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

            // The tutor-answer view uses the same state machine but opens TuTorImageLinks.
            tutorAnswersTxv.setOnTouchListener(new View.OnTouchListener() {
                static final int FINGER_RELEASED = 0;
                static final int FINGER_TOUCHED = 1;
                static final int FINGER_DRAGGING = 2;
                static final int FINGER_UNDEFINED = 3;
                private int fingerState = FINGER_RELEASED;
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (fingerState == FINGER_RELEASED) fingerState = FINGER_TOUCHED;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        case MotionEvent.ACTION_UP:
                            if (fingerState != FINGER_DRAGGING) {
                                fingerState = FINGER_RELEASED;
                                if(TuTorImageLinks.size()>0) {
                                    Intent intent=new Intent(ReviewTestActivity.this, ImageViewerActivity.class);
                                    intent.putStringArrayListExtra("imageList",TuTorImageLinks);
                                    intent.putExtra("isHtmlImages", true);
                                    intent.putExtra("position",0);
                                    startActivity(intent);
                                }
                            }else if (fingerState == FINGER_DRAGGING) fingerState = FINGER_RELEASED;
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

            // Set on every bind, so each bubble's listener reads the adapter position at tap time,
            // not the position it was bound with.
            holder.noOfQuestionLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // The adapter position of the tapped bubble becomes the shared selection
                        // that both the selected-item binding and the highlight check read.
                        pos = noOfQuesRecyclerview.getChildViewHolder(view).getAdapterPosition();
                        // The HTML is loaded at once here, before the rebind further down reloads
                        // the same question and collects its image links.
                        final ReviewTestModel.QuestionList questionList = lists.get(pos);

                        String str = questionList.getQuestionTitle();
                        questionTxv.loadDataWithBaseURL(null, str, "text/html","utf-8", null);
                        // The same visibility rules as in binding: a null or empty answer hides
                        // its WebView and shows its no-answer text.
                        if (questionList.getYourAnswer() != null && !questionList.getYourAnswer().equalsIgnoreCase("")) {
                            yourAnswerTxv.setVisibility(View.VISIBLE);
                            studentNoAns.setVisibility(View.GONE);
                            String yourAnswer = questionList.getYourAnswer();
                            yourAnswerTxv.loadDataWithBaseURL(null, yourAnswer, "text/html","utf-8", null);
                        }else {
                            yourAnswerTxv.setVisibility(View.GONE);
                            studentNoAns.setVisibility(View.VISIBLE);
                        }
                        if (questionList.getTutorAnswer() != null && !questionList.getTutorAnswer().equalsIgnoreCase("")) {
                                tutorAnswersTxv.setVisibility(View.VISIBLE);
                                tutorNoAns.setVisibility(View.GONE);
                                String tutor = questionList.getTutorAnswer();
                                tutorAnswersTxv.loadDataWithBaseURL(null, tutor, "text/html","utf-8", null);
                            } else {
                                tutorAnswersTxv.setVisibility(View.GONE);
                                tutorNoAns.setVisibility(View.VISIBLE);
                            }
                        // This rebinds every bound bubble so the highlight moves to pos. The
                        // tapped bubble is rebound, so it re-renders question pos and rebuilds the
                        // image lists. This click handler itself loads the HTML but collects no
                        // image links.
                        notifyDataSetChanged();
                }
            });
            // The selected bubble gets the test_circle background and every other bubble gets
            // circle_white; both cases are set because item views are recycled.
            if (pos == position)
                holder.noOfQuesTxv.setBackgroundResource(R.drawable.test_circle);
            else
                holder.noOfQuesTxv.setBackgroundResource(R.drawable.circle_white);
        }



        @Override
        public int getItemCount() {
            // One bubble per question; an empty list shows no bubbles and renders no question.
            return lists.size();
        }

        /**
         * Holds the number text and the clickable layout around it, both found once per inflated
         * item view.
         */
        public class ReviewHolder extends RecyclerView.ViewHolder {
            TextView noOfQuesTxv;
            public RelativeLayout noOfQuestionLinear;

            public ReviewHolder(@NonNull View itemView) {
                super(itemView);
                noOfQuesTxv = (TextView) itemView.findViewById(R.id.no_of_questions_txv);
                noOfQuestionLinear = (RelativeLayout) itemView.findViewById(R.id.no_of_questions);
            }
        }
    }

   /**
    * CLICK_ON_URL shows a toast and sets donext; CLICK_ON_WEBVIEW shows its toast only while
    * donext is false. Both return true as handled, and any other code returns false.
    */
   @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == CLICK_ON_URL) {
            Toast.makeText(getApplicationContext(), "URL is clicked", Toast.LENGTH_SHORT).show();
            donext = true;
            return true;
        } else if (msg.what == CLICK_ON_WEBVIEW) {
            if (donext == false)
                Toast.makeText(getApplicationContext(), "WebView is clicked", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }


    /**
     * Returns false, so any view that reports its touches here still handles them normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


}
