/*
 * Runs a timed test: it loads the test's questions, shows one at a time with a rich-text editor
 * for type 1 or up to four radio options for type 2, and sends all answers to ReviewAnswers on
 * Submit. fixed holds one answer per question, and UpdateCurrentIndexAnswer saves the answer on
 * screen into slot lastClickedPos before Next, Back or a strip tap moves on. The Next listener,
 * goBackToAnswers, onActivityResult and the strip adapter share the indices count, backPosition,
 * pos and lastClickedPos. The adapter's rebind redraws the open question and colours each number.
 * A countdown supplies the remaining time sent with the answers.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinalwb.are.AREditor;
import com.chinalwb.are.styles.windows.AnswerActivity;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyGroup.ImageViewerActivity;
import com.selvitix.ltw.retrofitService.modelClasses.AttendingTestAnswersModel;
import com.selvitix.ltw.retrofitService.modelClasses.AttendingTestAnswersModel.AnswerDTOs;
import com.selvitix.ltw.retrofitService.modelClasses.AttendingTestClassModel;
import com.selvitix.ltw.retrofitService.modelClasses.AttendingTestClassModel.lsv_testQuestion;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own click listener for the keyboard icon, the back arrow, Back and Submit,
 * and its own change listener for the radio group. Its Html.ImageGetter, OnTouchListener and
 * Handler.Callback methods near the end return null or false.
 */
public class AttendingTestClasses extends AppCompatActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, Html.ImageGetter, View.OnTouchListener, Handler.Callback {


    /**
     * The framework creates activities through this no-argument constructor, so all setup is left
     * to onCreate and init.
     */
    public AttendingTestClasses() {
    }

    /**
     * Horizontal strip with one numbered row per question, driven by NofQuesAdapter; tapping a row
     * opens that question.
     */
    RecyclerView noOfQuesRecyclerview;
    /**
     * Index of the question last opened from the strip or by the edit return from ReviewAnswers.
     */
    int clickedPos;

    /**
     * Request code for both gallery picks and whiteboard drawings. It shares the value 11 with
     * CAMERA_AND_STORAGE_PERMISSION without clashing, because permission results and activity
     * results arrive through separate callbacks.
     */
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    private static final int CLICK_ON_WEBVIEW = 1;
    /**
     * Message code that the question view's WebViewClient sends to handler when a link load is
     * intercepted.
     */
    private static final int CLICK_ON_URL = 2;
    /**
     * Request code for the camera; onActivityResult hands the editor an intent carrying captureUri
     * under this code instead of the camera app's own data.
     */
    public static final int CHOICE_AVATAR_FROM_CAMERA = 12;
    private static final int CAMERA_AND_STORAGE_PERMISSION = 11;
    public static final int INDEX_VALUE = 10;


    ImageView backarrow;
    List<List<AnswerDTOs>> answerList = new ArrayList<>();
    /**
     * ansList is the answer DTO returned by ReviewAnswers under ans_lists.
     * UpdateCurrentIndexAnswer and onCheckedChanged read it only while isForEdit is true, so it
     * must be set before that flag is.
     */
    AnswerDTOs dtOs, ansList;
    /**
     * Answer request body, created with the test and user ids once the questions load; Submit
     * gives it the answer list.
     */
    AttendingTestAnswersModel model;
    /**
     * selectedRadio holds the label text of the checked option, not its index. It is cleared after
     * every save and refilled by onCheckedChanged whenever a button becomes checked.
     */
    String testId = "", timeDuration = "", selectedRadio, userId = "";
    Button backBtn, nextBtn, submitBtn;
    TextView timeRemainingTxv, testTitleTxv, tv_mytest_toolbar;
    WebView actualQuestion;
    AREditor answersEdtx;
    RadioGroup radioGroup;
    RadioButton objective1, objective2, objective3, objective4;
    List<AnswerDTOs> fixed;
    List<AnswerDTOs> answerfixed;
    ArrayList<AnswerDTOs> finalFixedList;
    ArrayList<lsv_testQuestion> lsv_testQuestions;
    /**
     * Next opens index count - 1. Back, a strip tap and the edit return all set count to the
     * opened index plus 2, and Next adds one only while more questions remain. index is the row
     * edited in ReviewAnswers, read from the result with 0 as default.
     */
    int count = 2, selectedId, index;
    List<Integer> list2;
    TextView marks;
    List<Integer> list3;
    private TextView[] dots;
    /**
     * Number of questions in the response. Next compares count with it to decide when Submit
     * replaces Next, and goBackToAnswers checks backPosition against it.
     */
    private int dotscount;
    LinearLayout SliderDots;
    /**
     * Question returned by ReviewAnswers; onActivityResult puts it back into lsv_testQuestions at
     * index.
     */
    lsv_testQuestion qstnList;
    RelativeLayout mainLyt;
    //adapter
    NofQuesAdapter.QuesHolder quesHolders;
    /**
     * Created once the questions arrive, so every call that notifies it has to wait for the first
     * successful response.
     */
    NofQuesAdapter nofQuesAdapter;
    TextView test_title_header, timeremaining_header, number_of_questions;
    /**
     * Milliseconds left at the latest tick, kept so Submit can send it to ReviewAnswers under
     * timer. It is 0 until the first tick arrives.
     */
    long remainingtime;
    /**
     * Countdown for the test, cancelled when the screen is destroyed.
     */
    CountDownTimer countDownTimer;
    /**
     * Next sets this to count, one past the index it opened; onBindViewHolder uses it only to look
     * up a view holder.
     */
    int position = 0;
    String getTextForIndex = "";
    /**
     * Option labels of the type 2 question last restored by Next or Back. The adapter has its own
     * array with the same name, which hides this one inside the adapter.
     */
    String[] options = new String[0];
    TextView optionsText;
    /**
     * Index of the question whose answer is on screen, and so the slot in fixed that
     * UpdateCurrentIndexAnswer writes. It starts at 0, matching the first question shown.
     */
    int lastClickedPos = 0;
    /**
     * Index that Back will open. Next sets it one below the question it opens, and each Back step
     * lowers it until it reaches 0.
     */
    int backPosition = 1;
    /**
     * Index of the open question. The strip draws this row as current, and each bind collects
     * image links from this question.
     */
    int pos;
    /**
     * True only after ReviewAnswers returns and the launch intent's isForEdit is true or absent.
     * Every Next, Back or item tap, and the restore of the edited row, sets it back to false.
     */
    boolean isForEdit;
    /**
     * Read from the launch intent in init; submitFrom is passed unchanged to ReviewAnswers under
     * SubmitFrom.
     */
    String fromWhere = "", submitFrom = "";//submit from name of the place from where it is submitted
    /**
     * Read only for the FromTestCreated and FromTestAttended launches and passed to ReviewAnswers
     * as ProfileUserId.
     */
    String proUserId = ""; //testcreatedBy component

    ImageView addImg;
    /**
     * Icon whose tap toggles the soft keyboard through showKeyboard.
     */
    ImageView keyboard;

    /**
     * Card that holds the answer editor; it is shown for type 1 questions and hidden for type 2.
     */
    CardView attending_test_answer_card_view;

    //Progress Bar
    ProgressDialog progressDialog;
    /**
     * Rows of the image chooser dialog, looked up again every time proceedToTakeImage opens it.
     */
    TextView fromCamera, fromGallery, fromWhiteboard;

    private boolean isFirstTime = true;
    /**
     * Content URI of the file the camera app writes into. It must be set before the camera starts,
     * because onActivityResult forwards it as the photo's data.
     */
    private Uri captureUri;
    /**
     * Absolute path of the latest file made by createImageFile.
     */
    String mCurrentPhotoPath;
    /**
     * The three permissions are checked and requested as a set. checkCameraAndStoragePermission
     * reads them by index 0 to 2, so the array has to keep exactly these three entries.
     */
    private String[] cameraAndStoragePermission = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private WebViewClient webviewclient;
    /**
     * The postfix increment in onFailure compares before it adds. Failures seen with counts 0 and
     * 1 retry silently. The third sees 2 < 2 as false, leaves the count at 3, and 3 > 2 shows the
     * retry dialog.
     */
    private static final int TOTAL_RETRIES = 2;
    /**
     * It is never reset, so after the dialog has appeared once, each later failure, including one
     * after a Yes reload, goes straight to the dialog.
     */
    private int retryCount = 0;

    /**
     * init must run before the request, because it reads testId and userId, which the request
     * sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attending_test_classes);

        init();
        CallApiToGetQuestionsList();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super stops further ticks from writing into the timer label of an
        // activity that is going away.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Binds views and listeners, sets fonts, reads the user id from stored login data and the test
     * parameters from the launch intent. CallApiToGetQuestionsList depends on all of this being
     * done first.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        //to declare the views and gettting the font
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf");
        Typeface font_bold = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Bold.ttf");
        // Both lists start empty; fixed gets one blank answer per question only when the response
        // arrives.
        fixed = new ArrayList<>();
        answerfixed = new ArrayList<>();
        testTitleTxv = findViewById(R.id.test_title);
        timeRemainingTxv = findViewById(R.id.time_remaining);
        actualQuestion = findViewById(R.id.actual_question);
        answersEdtx = (AREditor) findViewById(R.id.answers_test);
        nextBtn = findViewById(R.id.next);
        backBtn = findViewById(R.id.back_answers);
        submitBtn = findViewById(R.id.submit);
        optionsText = findViewById(R.id.option);
        attending_test_answer_card_view = findViewById(R.id.attending_test_answer_card_view);
        backarrow = findViewById(R.id.back_attend_test);
        // Next is not wired here; its listener is attached only after the questions load, so
        // before that a tap on Next does nothing.
        submitBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        backarrow.setOnClickListener(this);

        radioGroup = findViewById(R.id.objc_radio_group);
        objective1 = findViewById(R.id.objc1);
        objective2 = findViewById(R.id.objc2);
        objective3 = findViewById(R.id.objc3);
        objective4 = findViewById(R.id.objc4);

        marks = findViewById(R.id.number_of_questions_marks);


        list2 = new ArrayList<>();
        finalFixedList = new ArrayList<>();
        keyboard = findViewById(R.id.add_txt_ans);
        mainLyt = (RelativeLayout) findViewById(R.id.main_lyt);
        keyboard.setOnClickListener(this);
        // From here on, every change of checked button passes through onCheckedChanged, which
        // keeps selectedRadio in step.
        radioGroup.setOnCheckedChangeListener(this);

        test_title_header = findViewById(R.id.test_title_header);
        timeremaining_header = findViewById(R.id.time_remaining_header);
        number_of_questions = findViewById(R.id.number_of_questions);

        //to Header Typeface
        test_title_header.setTypeface(font_bold);
        timeremaining_header.setTypeface(font_bold);
        number_of_questions.setTypeface(font_bold);


        //to set the Typeface
        testTitleTxv.setTypeface(font_bold);
        timeRemainingTxv.setTypeface(font_bold);
        objective1.setTypeface(font);
        objective2.setTypeface(font);
        objective3.setTypeface(font);
        objective4.setTypeface(font);

        // The user id goes with the question request and onto every answer DTO built in this
        // class.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();

        //horizontal strip of question numbers
        noOfQuesRecyclerview = findViewById(R.id.recyclerview_numf_questions);
        // Horizontal, not reversed, so question 1 is at the left end of the strip.
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        noOfQuesRecyclerview.setLayoutManager(linearLayoutManager);
        answerList.clear();
        list2.clear();
        dtOs = new AnswerDTOs();

        //keep the parent from intercepting the scroll gestures of the answer editor
        answersEdtx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event first asks the parent not to intercept, which keeps move events with
                // the editor so it can scroll. Down and up then lift the request again.
                if (v.getId() == R.id.answers_test) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);

                            break;
                        // With no break, the down case falls through to default, which only
                        // breaks.
                        case MotionEvent.ACTION_DOWN:

                            v.getParent().requestDisallowInterceptTouchEvent(false);

                        default:
                            break;
                    }
                }
                // Returning false leaves the editor's own touch handling in place.
                return false;
            }
        });
        //to make the normal Scrollable editor inside the card view for Answers
        answersEdtx.setVerticalScrollBarEnabled(true);

        //read the launch parameters depending on the screen that opened this test
        Intent myTest = getIntent();
        // getStringExtra gives null for an absent key, so a matched branch can set testId or
        // submitFrom to null. A null or unknown FromWhere keeps every initial value.
        fromWhere = myTest.getStringExtra("FromWhere");
        if (fromWhere != null) {
            // Matching ignores case. FromNotification and FromDashNotification read testId and
            // SubmitFrom, FromTest reads testId and TimeDuration, FromTestCreated and
            // FromTestAttended also read ProfileUserId, and testinfo reads only testId.
            if (fromWhere.equalsIgnoreCase("FromNotification")) {
                testId = myTest.getStringExtra("testId");
                submitFrom = myTest.getStringExtra("SubmitFrom");
            } else if (fromWhere.equalsIgnoreCase("FromTest")) {
                testId = myTest.getStringExtra("testId");
                // A TimeDuration read here does not last: the server's duration replaces
                // timeDuration once the questions load.
                timeDuration = myTest.getStringExtra("TimeDuration");
            } else if (fromWhere.equalsIgnoreCase("FromTestCreated")) {
                testId = myTest.getStringExtra("testId");
                submitFrom = myTest.getStringExtra("SubmitFrom");
                proUserId = myTest.getStringExtra("ProfileUserId");
                timeDuration = myTest.getStringExtra("TimeDuration");
            } else if (fromWhere.equalsIgnoreCase("FromTestAttended")) {
                testId = myTest.getStringExtra("testId");
                submitFrom = myTest.getStringExtra("SubmitFrom");
                proUserId = myTest.getStringExtra("ProfileUserId");
                timeDuration = myTest.getStringExtra("TimeDuration");
            } else if (fromWhere.equalsIgnoreCase("FromDashNotification")) {
                testId = myTest.getStringExtra("testId");
                submitFrom = myTest.getStringExtra("SubmitFrom");
            } else if (fromWhere.equalsIgnoreCase("testinfo")) {
                testId = myTest.getStringExtra("testId");
            }
        }


    }

    /**
     * Requests the question list only when a connected network exists; without one there is no
     * spinner, request or message. The spinner is created and shown only while progressDialog is
     * null, so a second call, such as Yes on the retry dialog, runs without it.
     */
    private void CallApiToGetQuestionsList() {
        //Check if Network is Available or not and also call Api
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // getActiveNetworkInfo returns null when no network is active, which skips the
                // request.
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {//to check the network connectivity
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(AttendingTestClasses.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    // A fresh service is created on each call from the shared Retrofit instance.
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The query carries testId and userId as set by init.
                    Call<AttendingTestClassModel> call = service.getNoOfQuesList("application/json", testId, userId);
                    // Retrofit on Android delivers these callbacks on the main thread, so they can
                    // update views directly.
                    call.enqueue(new retrofit2.Callback<AttendingTestClassModel>() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public void onResponse(Call<AttendingTestClassModel> call, @NonNull Response<AttendingTestClassModel> response) {
                            // A body holds the test; with no body, an error body is shown as a
                            // toast. The spinner is dismissed in both cases.
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                // The length of the question array sets dotscount, which governs
                                // when Next gives way to Submit.
                                dotscount = response.body().getControlsData().getLsv_testQuestion().length;
                                lsv_testQuestions = new ArrayList<>();
                                //Set test title
                                testTitleTxv.setText(response.body().getControlsData().getTestTitle());

                                //Set Timer
                                timeDuration = response.body().getControlsData().getDuration();
                                // The duration is read as hours and minutes by appending seconds:
                                // "01:30" becomes "01:30:00", which convertTime turns into
                                // 5,400,000 ms.
                                int durationInMilli = convertTime(timeDuration.concat(":00"));//total duration of time for the test
                                // A 1000 ms interval gives one tick per second.
                                countDownTimer = new CountDownTimer(durationInMilli, 1000) {

                                    @Override
                                    @SuppressLint("DefaultLocale")
                                    public void onTick(long millisUntilFinished) {
                                        // For 3,725,000 ms: 3725 s % 60 = 5 seconds, 62 min % 60 =
                                        // 2 minutes, 1 hour, shown as 01:02:05. Hours are taken %
                                        // 24, so 90,000,000 ms, which is 25 hours, shows 01:00:00.
                                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                                        int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                                        timeRemainingTxv.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                                        // Kept for Submit, which sends it to ReviewAnswers.
                                        remainingtime = millisUntilFinished;
                                    }

                                    @Override
                                    public void onFinish() {
                                        // The test stays open after time runs out: only the label
                                        // changes to red text.
                                        timeRemainingTxv.setText("Time Over");
                                        timeRemainingTxv.setTextColor(Color.RED);

                                    }
                                }.start();

                                // The questions are copied first so the loop below can give fixed
                                // the same positions.
                                lsv_testQuestions.addAll(Arrays.asList(response.body().getControlsData().getLsv_testQuestion()));
                                int j;
                                // Each question gets a slot before anything can save into fixed,
                                // so slot i belongs to question i. Every slot starts with an empty
                                // answer, which the strip draws as not answered, and add at j
                                // appends because j equals the list size.
                                for (j = 0; j < lsv_testQuestions.size(); j++) {
                                    list2.add(j);
                                    AnswerDTOs dtOs = new AnswerDTOs();
                                    dtOs.setTestID(testId);
                                    dtOs.setUserID(userId);
                                    dtOs.setQuestionID(lsv_testQuestions.get(j).getQuestionID());
                                    dtOs.setStudentAnswer("");
                                    fixed.add(j, dtOs);
                                }
                                // Setting the adapter lays out the strip; row 0's bind then shows
                                // question 0, because pos is still 0.
                                nofQuesAdapter = new NofQuesAdapter(this, lsv_testQuestions);
                                noOfQuesRecyclerview.setAdapter(nofQuesAdapter);
                                // model gets only the ids here; Submit fills in the answers later.
                                model = new AttendingTestAnswersModel();
                                model.setTestID(testId);
                                model.setUserID(userId);
                                model.setTimeTaken("");
                                // Next opens index count - 1. With three questions and count at 2,
                                // the first press shows index 1, sets backPosition to 0 and raises
                                // count to 3. The second press shows index 2, sets backPosition to
                                // 1 and, since 3 is not below dotscount, swaps Next for Submit.
                                nextBtn.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        isForEdit = false;
                                        // The save has to come first, while lastClickedPos still
                                        // names the question on screen; updating the indices first
                                        // would write the answer into the next question's slot.
                                        UpdateCurrentIndexAnswer();
                                        lsv_testQuestion lsv_testQuestion = lsv_testQuestions.get(count - 1);

                                        backBtn.setVisibility(View.VISIBLE);
                                        // Back from the newly opened question goes to the one
                                        // before it.
                                        backPosition = count - 2;
                                        String actualTextIfu = lsv_testQuestion.getQuestion();
                                        // With a null base URL, the question's HTML is rendered as
                                        // text/html in UTF-8.
                                        actualQuestion.loadDataWithBaseURL(null, actualTextIfu, "text/html", "utf-8", null);
                                        marks.setText("Grade points: " + lsv_testQuestion.getQuestionMarks());
                                        position = count;
                                        // pos and lastClickedPos both become the opened index, so
                                        // the strip highlights it and the next save goes to its
                                        // slot.
                                        pos = position - 1;
                                        lastClickedPos = count - 1;
                                        // The first block sets visibility and labels and unchecks
                                        // all four buttons; the second restores the saved answer.
                                        // The order matters, because unchecking after the restore
                                        // would wipe it out.
                                        if (lsv_testQuestion.getQuestionType() == 1) {
                                            radioGroup.setVisibility(View.GONE);
                                            optionsText.setVisibility(View.GONE);
                                            answersEdtx.setVisibility(View.VISIBLE);
                                            attending_test_answer_card_view.setVisibility(View.VISIBLE);
                                        } else {
                                            attending_test_answer_card_view.setVisibility(View.GONE);
                                            optionsText.setVisibility(View.VISIBLE);
                                            radioGroup.setVisibility(View.VISIBLE);
                                            if (lsv_testQuestion.getQue_Options() != null) {
                                                String options = lsv_testQuestion.getQue_Options();
                                                // A semicolon list must split into at least four
                                                // parts, and only the first four become labels.
                                                String[] strings = options.split(";");
                                                objective1.setText(strings[0]);
                                                objective2.setText(strings[1]);
                                                objective3.setText(strings[2]);
                                                objective4.setText(strings[3]);
                                            } else if (lsv_testQuestion.getOptionList() != null) {
                                                // Two options hide buttons 3 and 4, three hide
                                                // button 4, and any other length fills all four, so
                                                // that branch needs at least four entries.
                                                String options[] = lsv_testQuestion.getOptionList();
                                                if (options.length == 2) {
                                                    objective1.setText(options[0]);
                                                    objective2.setText(options[1]);
                                                    objective3.setVisibility(View.GONE);
                                                    objective4.setVisibility(View.GONE);
                                                } else if (options.length == 3) {
                                                    objective3.setVisibility(View.VISIBLE);
                                                    objective4.setVisibility(View.GONE);
                                                    objective1.setText(options[0]);
                                                    objective2.setText(options[1]);
                                                    objective3.setText(options[2]);
                                                } else {
                                                    objective3.setVisibility(View.VISIBLE);
                                                    objective4.setVisibility(View.VISIBLE);
                                                    objective1.setText(options[0]);
                                                    objective2.setText(options[1]);
                                                    objective3.setText(options[2]);
                                                    objective4.setText(options[3]);
                                                }
                                            }
                                            // These calls fire onCheckedChanged with nothing
                                            // checked, which leaves selectedRadio as the save
                                            // cleared it.
                                            objective1.setChecked(false);
                                            objective2.setChecked(false);
                                            objective3.setChecked(false);
                                            objective4.setChecked(false);
                                            answersEdtx.setVisibility(View.GONE);
                                        }
                                        if (lsv_testQuestion.getQuestionType() == 1) {
                                            optionsText.setVisibility(View.GONE);
                                            radioGroup.setVisibility(View.GONE);
                                            answersEdtx.setVisibility(View.VISIBLE);
                                            attending_test_answer_card_view.setVisibility(View.VISIBLE);
                                            // This is the slot of the question just opened. An
                                            // empty slot leaves the editor blank, because the save
                                            // above cleared it.
                                            AnswerDTOs dtOs = fixed.get(count - 1);
                                            if (dtOs.getStudentAnswer() != null && !dtOs.getStudentAnswer().isEmpty()) {
                                                String answr = dtOs.getStudentAnswer();
                                                answersEdtx.fromHtml(answr);
                                            }
                                        } else if (lsv_testQuestion.getQuestionType() == 2) {
                                            attending_test_answer_card_view.setVisibility(View.GONE);
                                            AnswerDTOs anslist = fixed.get(count - 1);

                                            if (anslist != null) {

                                                radioGroup.setVisibility(View.VISIBLE);
                                                optionsText.setVisibility(View.VISIBLE);

                                                // The labels are set again into the activity's
                                                // options field, so the matching below compares
                                                // against this question's own options.
                                                if (lsv_testQuestion.getQue_Options() != null) {
                                                    options = lsv_testQuestion.getQue_Options().split(";");
                                                    objective1.setText(options[0]);
                                                    objective2.setText(options[1]);
                                                    objective3.setText(options[2]);
                                                    objective4.setText(options[3]);
                                                } else if (lsv_testQuestion.getOptionList() != null) {
                                                    options = lsv_testQuestion.getOptionList();
                                                    if (options.length == 2) {
                                                        objective1.setText(options[0]);
                                                        objective2.setText(options[1]);
                                                        objective3.setVisibility(View.GONE);
                                                        objective4.setVisibility(View.GONE);
                                                    } else if (options.length == 3) {
                                                        objective3.setVisibility(View.VISIBLE);
                                                        objective4.setVisibility(View.GONE);
                                                        objective1.setText(options[0]);
                                                        objective2.setText(options[1]);
                                                        objective3.setText(options[2]);
                                                    } else {
                                                        objective3.setVisibility(View.VISIBLE);
                                                        objective4.setVisibility(View.VISIBLE);
                                                        objective1.setText(options[0]);
                                                        objective2.setText(options[1]);
                                                        objective3.setText(options[2]);
                                                        objective4.setText(options[3]);
                                                    }
                                                }
                                                answersEdtx.setVisibility(View.GONE);


                                                // Matching compares the stored text with each label
                                                // ignoring case, so a stored answer that matches no
                                                // label leaves all four unchecked. setChecked(true)
                                                // fires onCheckedChanged, which puts that text back
                                                // into selectedRadio, so moving on without touching
                                                // the group saves the same answer again.
                                                for (int i = 0; i < options.length; i++) {
                                                    if (anslist.getStudentAnswer() != null && !anslist.getStudentAnswer().isEmpty()) {
                                                        if (options.length == 2) {
                                                            if (anslist.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                                                objective1.setChecked(true);
                                                                objective2.setChecked(false);
                                                                objective3.setChecked(false);
                                                                objective4.setChecked(false);
                                                            } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                                                objective2.setChecked(true);
                                                                objective1.setChecked(false);
                                                                objective3.setChecked(false);
                                                                objective4.setChecked(false);
                                                            }
                                                        } else if (options.length == 3) {
                                                            if (anslist.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                                                objective1.setChecked(true);
                                                                objective2.setChecked(false);
                                                                objective3.setChecked(false);
                                                                objective4.setChecked(false);
                                                            } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                                                objective2.setChecked(true);
                                                                objective1.setChecked(false);
                                                                objective3.setChecked(false);
                                                                objective4.setChecked(false);
                                                            } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[2])) {
                                                                objective1.setChecked(false);
                                                                objective2.setChecked(false);
                                                                objective3.setChecked(true);
                                                                objective4.setChecked(false);
                                                            }
                                                        } else {
                                                            if (anslist.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                                                objective1.setChecked(true);
                                                                objective2.setChecked(false);
                                                                objective3.setChecked(false);
                                                                objective4.setChecked(false);
                                                            } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                                                objective2.setChecked(true);
                                                                objective1.setChecked(false);
                                                                objective3.setChecked(false);
                                                                objective4.setChecked(false);
                                                            } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[2])) {
                                                                objective1.setChecked(false);
                                                                objective2.setChecked(false);
                                                                objective3.setChecked(true);
                                                                objective4.setChecked(false);
                                                            } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[3])) {
                                                                objective1.setChecked(false);
                                                                objective2.setChecked(false);
                                                                objective3.setChecked(false);
                                                                objective4.setChecked(true);
                                                            }
                                                        }
                                                    }
                                                }

                                            } else {
                                                objective1.setChecked(false);
                                                objective2.setChecked(false);
                                                objective3.setChecked(false);
                                                objective4.setChecked(false);
                                                if (lsv_testQuestion.getQue_Options() != null) {
                                                    options = lsv_testQuestion.getQue_Options().split(";");
                                                    objective1.setText(options[0]);
                                                    objective2.setText(options[1]);
                                                    objective3.setText(options[2]);
                                                    objective4.setText(options[3]);
                                                } else if (lsv_testQuestion.getOptionList() != null) {
                                                    if (options.length == 2) {
                                                        objective1.setText(options[0]);
                                                        objective2.setText(options[1]);
                                                        objective3.setVisibility(View.GONE);
                                                        objective4.setVisibility(View.GONE);
                                                    } else if (options.length == 3) {
                                                        objective3.setVisibility(View.VISIBLE);
                                                        objective4.setVisibility(View.GONE);
                                                        objective1.setText(options[0]);
                                                        objective2.setText(options[1]);
                                                        objective3.setText(options[2]);
                                                    } else {
                                                        objective3.setVisibility(View.VISIBLE);
                                                        objective4.setVisibility(View.VISIBLE);
                                                        objective1.setText(options[0]);
                                                        objective2.setText(options[1]);
                                                        objective3.setText(options[2]);
                                                        objective4.setText(options[3]);
                                                    }
                                                }
                                                answersEdtx.setVisibility(View.GONE);
                                                radioGroup.setVisibility(View.VISIBLE);
                                                optionsText.setVisibility(View.VISIBLE);
                                                attending_test_answer_card_view.setVisibility(View.GONE);
                                            }
                                        }

                                        // count grows only while a question remains after the one
                                        // just opened; at the last question count stays, Next
                                        // hides and Submit appears.
                                        if (dotscount > count) {
                                            count++;
                                        } else {
                                            submitBtn.setVisibility(View.VISIBLE);
                                            nextBtn.setVisibility(View.GONE);

                                        }
                                    }
                                });
                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    // The error body's text goes through
                                    // MyUtility.giveErrorMessage into a toast. string() can throw
                                    // IOException, which is only printed.
                                    MyUtility.gimmeToastMessage(AttendingTestClasses.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AttendingTestClassModel> call, Throwable t) {
                            // The spinner is dismissed before any retry, so retries run without
                            // it.
                            progressDialog.dismiss();
                            if (retryCount++ < TOTAL_RETRIES) {
                                retry();
                            } else if (retryCount > TOTAL_RETRIES) {
                                AlertDialog.Builder mDialog = new AlertDialog.Builder(AttendingTestClasses.this);
                                mDialog.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                mDialog.setPositiveButton("Yes", mdialog_Retry)
                                        .setNegativeButton("No", mdialog_Retry)
                                        .show();
                            }
                        }

                        // A Retrofit Call can run only once, so each retry enqueues a clone with
                        // this same callback, which keeps retryCount counting across attempts.
                        private void retry() {
                            call.clone().enqueue(this);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_txt_ans:
                // The keyboard icon toggles the soft keyboard rather than always opening it.
                showKeyboard();
                break;
            case R.id.back_attend_test:
                // Leaves without saving or submitting; onDestroy then cancels the countdown.
                finish();
            break;

            case R.id.back_answers:
                // Back acts only while visible; goBackToAnswers hides it when the first question
                // is reached.
                if (backBtn.getVisibility() == View.VISIBLE) {
                    goBackToAnswers();
                }
                break;
            case R.id.submit:
                if (v.getVisibility() == View.VISIBLE) {
                    // Submit is made visible only while the last question is on screen, so it
                    // saves the last slot straight from the screen instead of calling
                    // UpdateCurrentIndexAnswer.
                    AttendingTestClassModel.lsv_testQuestion claassdata = lsv_testQuestions.get(lsv_testQuestions.size() - 1);
                    AnswerDTOs dtOs = new AnswerDTOs();
                    dtOs.setQuestionID(claassdata.getQuestionID());
                    if (claassdata.getQuestionType() == 2) {
                        // selectedRadio is the checked label; after a restore it equals the stored
                        // answer, as the restore rechecks the button.
                        dtOs.setStudentAnswer(selectedRadio);
                    } else if (claassdata.getQuestionType() == 1) {
                        String ans;
                        ans = answersEdtx.getHtml();

                        // The same set of editor outputs as in UpdateCurrentIndexAnswer is treated
                        // as no answer. A change to one list needs the same change in the other,
                        // or Submit and navigation disagree about blank answers.
                        if (ans.equalsIgnoreCase("<html><body></body></html>") || ans.equalsIgnoreCase("<html><body><p> </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><br>\n" + "<br>\n" + "</body></html>")) {
                            dtOs.setStudentAnswer("");
                        } else {
                            dtOs.setStudentAnswer(ans);
                        }
                    }
                    // A type 2 question with nothing ever checked leaves selectedRadio null; it is
                    // stored as an empty answer instead.
                    if (dtOs.getStudentAnswer() == null){
                        dtOs.setStudentAnswer("");
                    }
                    dtOs.setTestID(claassdata.getTestID());
                    dtOs.setUserID(userId);
                    // Only the last slot is overwritten; earlier slots keep what navigation
                    // stored.
                    fixed.set(lsv_testQuestions.size() - 1, dtOs);
                    model.setAnswerDTOs(fixed);
                    finalFixedList.addAll(fixed);
                    Intent reviewIntent = new Intent(AttendingTestClasses.this, ReviewAnswers.class);
                    // The cast works because fixed is an ArrayList, which is Serializable.
                    // ReviewAnswers gets every answer in question order, next to the question list
                    // under ReviewQstnDetals.
                    reviewIntent.putExtra("ReviewListExtra", (Serializable) fixed);
                    reviewIntent.putExtra("ReviewQstnDetals", lsv_testQuestions);
                    reviewIntent.putExtra("isForEdit", false);
                    reviewIntent.putExtra("SubmitFrom", "NotificationList");
                    reviewIntent.putExtra("FromWhere", "FromAttendingTest");
                    // SubmitFrom is put twice; an Intent keeps one value per key, so this later
                    // put, carrying submitFrom from the launch intent, is the one ReviewAnswers
                    // reads.
                    reviewIntent.putExtra("SubmitFrom", submitFrom);
                    reviewIntent.putExtra("ProfileUserId", proUserId);
                    Bundle bundle = new Bundle();
                    // Remaining milliseconds at the last tick, under the key timer.
                    bundle.putLong("timer", remainingtime);
                    reviewIntent.putExtras(bundle);
                    reviewIntent.putExtra("testId", testId);
                    reviewIntent.putExtra("Submit", "NotificationList");
                    // Request code 10 brings the review's result back into onActivityResult, where
                    // an edit request reopens one question.
                    startActivityForResult(reviewIntent, 10);
                }
                break;
        }
    }

    /**
     * Shows a full-screen chooser for camera, gallery or whiteboard. Gallery and whiteboard start
     * with request code CHOICE_AVATAR_FROM_GALLERY, the camera with CHOICE_AVATAR_FROM_CAMERA, whose
     * result reaches the editor as the photo's file.
     */
    private void proceedToTakeImage() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.whiteoard_camera_gallery_layout);
        // A transparent window background lets the chooser layout draw its own shape.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Both dimensions are widened to MATCH_PARENT on a copy of the window's attributes, which
        // is set back on the window after it is shown.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setAttributes(lp);


        fromCamera = dialog.findViewById(R.id.camera_img);
        fromGallery = dialog.findViewById(R.id.gallery_img);
        fromWhiteboard = dialog.findViewById(R.id.whiteboard_img);

        fromCamera.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {

                                              Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                              // If no activity can handle ACTION_IMAGE_CAPTURE, no
                                              // camera app exists and nothing starts.
                                              if (intent.resolveActivity(getPackageManager()) != null) {
                                                  File photoFile = null;
                                                  try {
                                                      // An IOException leaves photoFile null, and the
                                                      // camera is not started.
                                                      photoFile = createImageFile();
                                                  } catch (IOException ex) {
                                                  }
                                                  if (photoFile != null) {
                                                      // The authority is the package name plus
                                                      // .fileprovider; it has to match a FileProvider
                                                      // declared in the manifest, or getUriForFile throws.
                                                      captureUri = FileProvider.getUriForFile(AttendingTestClasses.this, getPackageName() + ".fileprovider", photoFile);
                                                      // With EXTRA_OUTPUT, the camera app writes the full
                                                      // image into this URI's file.
                                                      intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                                                      startActivityForResult(intent, CHOICE_AVATAR_FROM_CAMERA);
                                                  }
                                              }
                                              // The chooser closes whether or not a camera app was
                                              // found or the file was created.
                                              dialog.dismiss();
                                          }


                                      }

        );
        fromGallery.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, CHOICE_AVATAR_FROM_GALLERY);
                dialog.dismiss();
            }
        });

        fromWhiteboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AttendingTestClasses.this, AnswerActivity.class);
                // The whiteboard's result comes back under the same request code as a gallery
                // pick.
                startActivityForResult(intent, CHOICE_AVATAR_FROM_GALLERY);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public boolean checkCameraAndStoragePermission() {

        /*
         * This function checks the current status of app's permissions for CAMERA,
         * WRITE_EXTERNAL_STORAGE, and READ_EXTERNAL_STORAGE
         * If the permission is not granted, it will be requested from here with a certain request code */

        //Check whether the three permissions were granted or not
        if (ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[0]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[1]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[2]) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        //Check if user has already been asked for the permission before
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[0]) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[1]) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[2])) {
            // Both branches make the same request, so whether a rationale would be shown doesn't
            // change what happens. The answer arrives in onRequestPermissionsResult with
            // CAMERA_AND_STORAGE_PERMISSION.
            ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);

        }
        isFirstTime = true;
        // A false return leaves the next step to onRequestPermissionsResult, which opens the
        // chooser when all three permissions are granted.
        return false;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This is the app's own Pictures folder on external storage. It is null when that storage
        // is unavailable, and createTempFile then uses the default temporary directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The path is kept on the activity; captureUri, not this path, is what reaches the editor.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, so a tap while it is open closes it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    //back button for answers list
    private void goBackToAnswers() {
        // Back opens backPosition. With three questions and the third open, backPosition is 1:
        // Back shows index 1, sets count to 3 so Next returns to index 2, and lowers backPosition
        // to 0. A second Back shows index 0, finds backPosition at 0 and hides itself.
        isForEdit = false;
        // Saving first, while lastClickedPos still names the question on screen, keeps its answer
        // in its own slot.
        UpdateCurrentIndexAnswer();
        AttendingTestClassModel.lsv_testQuestion lsv_testQuestion = lsv_testQuestions.get(backPosition);
        nextBtn.setVisibility(View.VISIBLE);
        submitBtn.setVisibility(View.GONE);
        String actualTextIfu = lsv_testQuestion.getQuestion();
        actualQuestion.loadDataWithBaseURL(null, actualTextIfu, "text/html", "utf-8", null);
        marks.setText("Grade points: " + lsv_testQuestion.getQuestionMarks());
        // count is the opened index plus 2, so Next opens the question after it.
        count = backPosition + 2;
        pos = backPosition;
        lastClickedPos = backPosition;
        // As in the Next handler, the first block sets visibility and labels and unchecks
        // everything, and the second restores the saved answer.
        if (lsv_testQuestion.getQuestionType() == 1) {
            radioGroup.setVisibility(View.GONE);
            optionsText.setVisibility(View.GONE);
            answersEdtx.setVisibility(View.VISIBLE);
            attending_test_answer_card_view.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            optionsText.setVisibility(View.VISIBLE);
            attending_test_answer_card_view.setVisibility(View.GONE);
            if (lsv_testQuestion.getQue_Options() != null) {
                String[] strings = lsv_testQuestion.getQue_Options().split(";");
                objective1.setText(strings[0]);
                objective2.setText(strings[1]);
                objective3.setText(strings[2]);
                objective4.setText(strings[3]);
            } else if (lsv_testQuestion.getOptionList() != null) {
                String options[] = lsv_testQuestion.getOptionList();
                if (options.length == 2) {
                    objective1.setText(options[0]);
                    objective2.setText(options[1]);
                    objective3.setVisibility(View.GONE);
                    objective4.setVisibility(View.GONE);
                } else if (options.length == 3) {
                    objective3.setVisibility(View.VISIBLE);
                    objective4.setVisibility(View.GONE);
                    objective1.setText(options[0]);
                    objective2.setText(options[1]);
                    objective3.setText(options[2]);
                } else {
                    objective3.setVisibility(View.VISIBLE);
                    objective4.setVisibility(View.VISIBLE);
                    objective1.setText(options[0]);
                    objective2.setText(options[1]);
                    objective3.setText(options[2]);
                    objective4.setText(options[3]);
                }
            }
            objective1.setChecked(false);
            objective2.setChecked(false);
            objective3.setChecked(false);
            objective4.setChecked(false);
            answersEdtx.setVisibility(View.GONE);
        }
        if (lsv_testQuestion.getQuestionType() == 1) {
            radioGroup.setVisibility(View.GONE);
            optionsText.setVisibility(View.GONE);
            attending_test_answer_card_view.setVisibility(View.VISIBLE);
            answersEdtx.setVisibility(View.VISIBLE);
            // A blank slot leaves the editor empty, as the save above cleared it.
            AnswerDTOs answer = fixed.get(backPosition);
            if (answer.getStudentAnswer() != null && !answer.getStudentAnswer().isEmpty()) {
                String text = answer.getStudentAnswer();
                answersEdtx.fromHtml(text);

            }

        } else if (lsv_testQuestion.getQuestionType() == 2) {
            AnswerDTOs ansFxd = fixed.get(backPosition);
            if (ansFxd != null) {
                radioGroup.setVisibility(View.VISIBLE);
                optionsText.setVisibility(View.VISIBLE);
                attending_test_answer_card_view.setVisibility(View.GONE);
                if (lsv_testQuestion.getQue_Options() != null) {
                    options = lsv_testQuestion.getQue_Options().split(";");
                    objective1.setText(options[0]);
                    objective2.setText(options[1]);
                    objective3.setText(options[2]);
                    objective4.setText(options[3]);
                } else if (lsv_testQuestion.getOptionList() != null) {
                    options = lsv_testQuestion.getOptionList();
                    if (options.length == 2) {
                        objective1.setText(options[0]);
                        objective2.setText(options[1]);
                        objective3.setVisibility(View.GONE);
                        objective4.setVisibility(View.GONE);
                    } else if (options.length == 3) {
                        objective3.setVisibility(View.VISIBLE);
                        objective4.setVisibility(View.GONE);
                        objective1.setText(options[0]);
                        objective2.setText(options[1]);
                        objective3.setText(options[2]);
                    } else {
                        objective3.setVisibility(View.VISIBLE);
                        objective4.setVisibility(View.VISIBLE);
                        objective1.setText(options[0]);
                        objective2.setText(options[1]);
                        objective3.setText(options[2]);
                        objective4.setText(options[3]);
                    }
                }
                answersEdtx.setVisibility(View.GONE);

                // The check is restored by matching labels, as in the Next handler, and the
                // recheck refills selectedRadio through onCheckedChanged.
                for (int i = 0; i < options.length; i++) {
                    if (ansFxd.getStudentAnswer() != null && !ansFxd.getStudentAnswer().isEmpty()) {
                        if (options.length == 2) {
                            if (ansFxd.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                objective1.setChecked(true);
                                objective2.setChecked(false);
                                objective3.setChecked(false);
                                objective4.setChecked(false);
                            } else if (ansFxd.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                objective2.setChecked(true);
                                objective1.setChecked(false);
                                objective3.setChecked(false);
                                objective4.setChecked(false);
                            }
                        } else if (options.length == 3) {
                            if (ansFxd.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                objective1.setChecked(true);
                                objective2.setChecked(false);
                                objective3.setChecked(false);
                                objective4.setChecked(false);
                            } else if (ansFxd.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                objective2.setChecked(true);
                                objective1.setChecked(false);
                                objective3.setChecked(false);
                                objective4.setChecked(false);
                            } else if (ansFxd.getStudentAnswer().equalsIgnoreCase(options[2])) {
                                objective1.setChecked(false);
                                objective2.setChecked(false);
                                objective3.setChecked(true);
                                objective4.setChecked(false);
                            }
                        } else {
                            if (ansFxd.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                objective1.setChecked(true);
                                objective2.setChecked(false);
                                objective3.setChecked(false);
                                objective4.setChecked(false);
                            } else if (ansFxd.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                objective2.setChecked(true);
                                objective1.setChecked(false);
                                objective3.setChecked(false);
                                objective4.setChecked(false);
                            } else if (ansFxd.getStudentAnswer().equalsIgnoreCase(options[2])) {
                                objective1.setChecked(false);
                                objective2.setChecked(false);
                                objective3.setChecked(true);
                                objective4.setChecked(false);
                            } else if (ansFxd.getStudentAnswer().equalsIgnoreCase(options[3])) {
                                objective1.setChecked(false);
                                objective2.setChecked(false);
                                objective3.setChecked(false);
                                objective4.setChecked(true);
                            }
                        }
                    }
                }
            } else {
                objective1.setChecked(false);
                objective2.setChecked(false);
                objective3.setChecked(false);
                objective4.setChecked(false);
                if (lsv_testQuestion.getQue_Options() != null) {
                    options = lsv_testQuestion.getQue_Options().split(";");
                    objective1.setText(options[0]);
                    objective2.setText(options[1]);
                    objective3.setText(options[2]);
                    objective4.setText(options[3]);
                } else if (lsv_testQuestion.getOptionList() != null) {
                    if (options.length == 2) {
                        objective1.setText(options[0]);
                        objective2.setText(options[1]);
                        objective3.setVisibility(View.GONE);
                        objective4.setVisibility(View.GONE);
                    } else if (options.length == 3) {
                        objective3.setVisibility(View.VISIBLE);
                        objective4.setVisibility(View.GONE);
                        objective1.setText(options[0]);
                        objective2.setText(options[1]);
                        objective3.setText(options[2]);
                    } else {
                        objective3.setVisibility(View.VISIBLE);
                        objective4.setVisibility(View.VISIBLE);
                        objective1.setText(options[0]);
                        objective2.setText(options[1]);
                        objective3.setText(options[2]);
                        objective4.setText(options[3]);
                    }
                }
                answersEdtx.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);
                optionsText.setVisibility(View.VISIBLE);
                attending_test_answer_card_view.setVisibility(View.GONE);
            }
        }

        // Stepping down continues while questions remain below. Reaching index 0 takes the other
        // branch, which hides Back and leaves Next as the way forward.
        if (dotscount > backPosition && backPosition != 0) {
            backPosition = backPosition - 1;
        } else {
            submitBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
        }
        if (!isForEdit) {
            // The rebind recolours the strip, so the saved question shows as answered or not and
            // the opened one as current.
            nofQuesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps selectedRadio in step with the choice and ignores events from a hidden group. In edit
     * mode with no button checked, the value is the answer returned by the review screen.
     * Otherwise it is the checked button's text, the same form that is stored and later matched
     * against the options.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (radioGroup.getVisibility() == View.VISIBLE) {
            // check(-1) and the setChecked(false) calls made while a question is drawn arrive here
            // with no button checked. Outside edit mode they leave selectedRadio unchanged, which
            // is why UpdateCurrentIndexAnswer can still read the choice after unchecking.
            if (radioGroup.getCheckedRadioButtonId() != -1) {
                selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = radioGroup.findViewById(selectedId);
                selectedRadio = radioButton.getText().toString();
            } else if (isForEdit) {
                selectedRadio = ansList.getStudentAnswer();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every request code is forwarded to the editor, including the review and keyboard codes,
        // before the switch below runs.
        answersEdtx.onActivityResult(requestCode, resultCode, requestCode == CHOICE_AVATAR_FROM_CAMERA ? new Intent().setData(captureUri) : data);
        switch (requestCode) {
            case 9:
                // A successful result under request code 9 toggles the soft keyboard.
                if (resultCode == RESULT_OK) {
                    showKeyboard();
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        isForEdit = getIntent().getBooleanExtra("isForEdit", true);
                        // The result carries the reviewed question under lists, its answer DTO
                        // under ans_lists and its row under index, with 0 for a missing index.
                        qstnList = (AttendingTestClassModel.lsv_testQuestion) data.getSerializableExtra("lists");
                        ansList = (AnswerDTOs) data.getSerializableExtra("ans_lists");
                        index = data.getIntExtra("index", 0);
                        // lsv_testQuestions is the same list object the adapter holds, so the
                        // strip rebinds from this replaced question.
                        lsv_testQuestions.set(index, qstnList);
                        // The strip highlights the edited row, and image links are collected from
                        // its question.
                        pos = index;
                        // With isForEdit true, this rebind runs the edit branch of
                        // onBindViewHolder on the row at index, which stores ansList's answer
                        // through UpdateCurrentIndexAnswer and opens that question. With isForEdit
                        // false, the normal branch runs instead and the returned answer is not
                        // stored.
                        nofQuesAdapter.notifyDataSetChanged();
                        if (isForEdit) {
                            // The back arrow stays hidden for the rest of this screen's life;
                            // nothing in this class shows it again.
                            backarrow.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    //to Convert the Time in Milli Seconds
    int convertTime(String time) {
        // Reads up to three colon-separated numbers from the right as seconds, minutes and hours,
        // and ignores any parts further left. "1:30:00" gives 5,400,000 and "45" alone gives
        // 45,000. An empty or non-numeric part makes Long.parseLong throw NumberFormatException.
        String[] units = time.split(":"); //will break the string up into an array
        int last = units.length - 1; //the last element
        long millisSeconds = 0L;

        if (last >= 0) {
            millisSeconds = millisSeconds + TimeUnit.SECONDS.toMillis(Long.parseLong(units[last--])); //seconds, if present
        }
        if (last >= 0) {
            millisSeconds = millisSeconds + TimeUnit.MINUTES.toMillis(Long.parseLong(units[last--])); //minutes, if present
        }
        if (last >= 0) {
            millisSeconds = millisSeconds + TimeUnit.HOURS.toMillis(Long.parseLong(units[last])); //hours, if present
        }
        // The cast to int wraps above 2,147,483,647 ms, about 596 hours.
        return (int) millisSeconds;
    }

    /**
     * Saves the answer on screen into fixed at lastClickedPos. Every caller must call this before
     * moving lastClickedPos to another question, or the answer lands in the wrong slot. Type 2
     * stores selectedRadio and type 1 the editor's HTML, or in edit mode either stores the answer
     * returned from the review screen. A null answer is stored as "". The editor and selectedRadio are
     * cleared afterwards, so the next question starts blank.
     */
    private void UpdateCurrentIndexAnswer() {
        //store the answer of the question currently shown
        radioGroup.check(-1);

        // The question at lastClickedPos decides what is saved: the radio label for type 2, the
        // editor's HTML for type 1, and for any other type only an empty answer.
        AttendingTestClassModel.lsv_testQuestion claassdata = lsv_testQuestions.get(lastClickedPos);
        AnswerDTOs dtOs = new AnswerDTOs();
        dtOs.setQuestionID(claassdata.getQuestionID());
        // The label is set from the question being saved; every caller sets it again for the
        // question it opens.
        marks.setText("Grade points: " + claassdata.getQuestionMarks());
        if (claassdata.getQuestionType() == 2) {
            // In edit mode the reviewed answer is stored, whatever is checked on screen.
            dtOs.setStudentAnswer(isForEdit ? ansList.getStudentAnswer() : selectedRadio);
        } else if (claassdata.getQuestionType() == 1) {
            String ans;
            if (isForEdit) {
                String ansEdit = ansList.getStudentAnswer();

                // A reviewed type 1 answer of null is stored as empty, so the slot never holds
                // null.
                if (ansEdit != null) {
                    dtOs.setStudentAnswer(ansEdit);
                } else {
                    dtOs.setStudentAnswer("");
                }
            } else {
                ans = answersEdtx.getHtml();

                // Only these exact editor outputs count as no answer: an empty body, one paragraph
                // holding a space after zero to eight &nbsp; entities, or two line breaks. Any
                // other blank form is stored as written, and the strip then draws that question as
                // answered.
                if (ans.equalsIgnoreCase("<html><body></body></html>") || ans.equalsIgnoreCase("<html><body><p> </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" + "</body></html>") || ans.equalsIgnoreCase("<html><body><br>\n" + "<br>\n" + "</body></html>")) {
                    dtOs.setStudentAnswer("");
                } else {
                    dtOs.setStudentAnswer(ans);

                }
            }
        }
        if (dtOs.getStudentAnswer() == null) {
            dtOs.setStudentAnswer("");
        }
        answersEdtx.getARE().setText("");
        selectedRadio = "";
        dtOs.setTestID(claassdata.getTestID());
        dtOs.setUserID(userId);
        // set keeps the list size, so slot i stays paired with question i.
        fixed.set(lastClickedPos, dtOs);
        if (!isForEdit) {
            // Outside edit mode the strip rebinds, which recolours the saved row and lets row 0's
            // bind redraw the question at pos.
            nofQuesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        return null;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super passes the result to the activity's fragments before the switch below runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allPermissionsGranted = false;//by default
        switch (requestCode) {
            case CAMERA_AND_STORAGE_PERMISSION:
                //Check to see if all the requested permissions were granted
                for (int grantResult : grantResults) {
                    // allPermissionsGranted turns true for each result and false at the first
                    // denial, which ends the loop. With grantResults empty, as when the request is
                    // interrupted, it stays false and the snackbar shows.
                    allPermissionsGranted = true;          //If the permission of all the three are not granted, set allPermissionGranted to false
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isFirstTime = false;
                        allPermissionsGranted = false;
                        break;
                    }
                }
                // Granting all three opens the chooser directly, without a second tap.
                if (allPermissionsGranted) {
                    //Call this function again to start the camera if all permissions are granted
                    proceedToTakeImage();

                } else {

                    // The snackbar is anchored to mainLyt and shows the permission_denied string.
                    MyUtility.gimmeSnackBarForPermission(AttendingTestClasses.this, mainLyt, getString(R.string.permission_denied));
                    break;
                }
        }
    }

    /**
     * Numbered strip of questions. As an inner class it reads and writes the activity's navigation
     * fields directly, so a bind can move pos, lastClickedPos, count and backPosition and redraw
     * the question panel.
     */
    class NofQuesAdapter extends RecyclerView.Adapter<NofQuesAdapter.QuesHolder> {

        /**
         * Same list object as the activity's lsv_testQuestions, so replacements made in
         * onActivityResult show up here.
         */
        ArrayList<AttendingTestClassModel.lsv_testQuestion> testQuestions;
        AttendingTestClassModel.lsv_testQuestion lsv_testQuestion;
        /**
         * Inside the adapter, options names this array, not the activity's.
         */
        String[] options;
        /**
         * Slot of fixed for the row last tapped, read to restore its answer.
         */
        AnswerDTOs toedit;

        /**
         * The first argument is the Retrofit callback that created the adapter and is not kept;
         * the question list is stored by reference.
         */
        public NofQuesAdapter(retrofit2.Callback<AttendingTestClassModel> attendingTestClassModelCallback, ArrayList<AttendingTestClassModel.lsv_testQuestion> lsv_testQuestions) {
            this.testQuestions = lsv_testQuestions;
        }

        @NonNull
        @Override
        public QuesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching lets the row take the strip's layout
            // params.
            View view = LayoutInflater.from(AttendingTestClasses.this).inflate(R.layout.no_of_ques_adapter, parent, false);
            return new QuesHolder(view);

        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull QuesHolder holder, int position) {
            // Draws one number and drives the main panel: row 0's normal bind redraws the question
            // at pos, and in edit mode the row at index stores the reviewed answer and opens it.
            // Every bind also rebuilds the image links, replaces the question view's touch
            // listener and colours its row.
            holder.noOfQuesTxv.setText(String.valueOf(position + 1));

            // findViewHolderForAdapterPosition returns null when no row is laid out at that
            // position, so quesHolders can be null.
            quesHolders = (QuesHolder) noOfQuesRecyclerview.findViewHolderForAdapterPosition(AttendingTestClasses.this.position);
            if (!isForEdit) {
                // The first question appears through this branch, since pos is 0 when the strip is
                // first laid out. Later it redraws the question at pos after each save's rebind,
                // without touching checks or the editor text the caller restored.
                if (position == 0) {
                    lsv_testQuestion lsv_testQuestion = testQuestions.get(pos);
                    marks.setText("Grade points: " + lsv_testQuestion.getQuestionMarks());
                    if (lsv_testQuestion.getQuestionType() == 1) {
                        radioGroup.setVisibility(View.GONE);
                        optionsText.setVisibility(View.GONE);
                        answersEdtx.setVisibility(View.VISIBLE);
                        attending_test_answer_card_view.setVisibility(View.VISIBLE);
                    } else {
                        radioGroup.setVisibility(View.VISIBLE);
                        optionsText.setVisibility(View.VISIBLE);
                        attending_test_answer_card_view.setVisibility(View.GONE);
                        if (lsv_testQuestion.getQue_Options() != null) {
                            String[] strings = lsv_testQuestion.getQue_Options().split(";");
                            objective1.setText(strings[0]);
                            objective2.setText(strings[1]);
                            objective3.setText(strings[2]);
                            objective4.setText(strings[3]);
                        } else if (lsv_testQuestion.getOptionList() != null) {
                            String[] optionList = lsv_testQuestion.getOptionList();
                            if (optionList.length == 2) {
                                objective1.setText(optionList[0]);
                                objective2.setText(optionList[1]);
                                objective3.setVisibility(View.GONE);
                                objective4.setVisibility(View.GONE);
                            } else if (optionList.length == 3) {
                                objective3.setVisibility(View.VISIBLE);
                                objective4.setVisibility(View.GONE);
                                objective1.setText(optionList[0]);
                                objective2.setText(optionList[1]);
                                objective3.setText(optionList[2]);
                            } else {
                                objective3.setVisibility(View.VISIBLE);
                                objective4.setVisibility(View.VISIBLE);
                                objective1.setText(optionList[0]);
                                objective2.setText(optionList[1]);
                                objective3.setText(optionList[2]);
                                objective4.setText(optionList[3]);
                            }
                        }
                        answersEdtx.setVisibility(View.GONE);
                    }
                    String actualTextIfu = lsv_testQuestion.getQuestion();
                    actualQuestion.loadDataWithBaseURL(null, actualTextIfu, "text/html", "utf-8", null);
                    // Row 0's bind moves lastClickedPos to pos. goBackToAnswers also sets
                    // lastClickedPos itself, so Back doesn't depend on this.
                    lastClickedPos = pos;
                    if (pos == 0) {
                        // At the first question there is nothing to go back to.
                        backBtn.setVisibility(View.GONE);
                    }
                }

                // In a one-question test, each bind of the only row shows it with Submit and hides
                // Next and Back.
                if (testQuestions.size() == 1) {
                    AttendingTestClassModel.lsv_testQuestion lsv_testQuestion = testQuestions.get(position);
                    marks.setText("Grade points: " + lsv_testQuestion.getQuestionMarks());
                    String actualTextIfu = lsv_testQuestion.getQuestion();
                    actualQuestion.loadDataWithBaseURL(null, actualTextIfu, "text/html", "utf-8", null);
                    submitBtn.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.GONE);
                    backBtn.setVisibility(View.GONE);
                }
            } else {
                // Only the row at the edited index acts; other rows in the same pass do nothing
                // here.
                if (index == position) {
                    lastClickedPos = index;
                    // lastClickedPos is set before the save so the reviewed answer lands in its
                    // own slot; isForEdit is still true here, so the save stores ansList's answer
                    // and skips the notify.
                    UpdateCurrentIndexAnswer();
                    // Clearing the flag sends the rows bound after this one, and every later
                    // rebind, through the normal branch.
                    isForEdit = false;
                    clickedPos = index;
                    // The same bookkeeping as a strip tap: Next opens index + 1 and Back opens
                    // index - 1.
                    count = index + 2;
                    backPosition = index - 1;
                    lsv_testQuestion lsv_testQuestion = testQuestions.get(index);
                    // The last question shows Submit in place of Next.
                    if ((testQuestions.size() - 1) == index) {
                        submitBtn.setVisibility(View.VISIBLE);
                        nextBtn.setVisibility(View.GONE);
                        backBtn.setVisibility(View.VISIBLE);
                    } else {
                        submitBtn.setVisibility(View.GONE);
                        nextBtn.setVisibility(View.VISIBLE);
                        backBtn.setVisibility(View.VISIBLE);
                    }
                    if (index == 0) {
                        backBtn.setVisibility(View.GONE);
                    }
                    if (lsv_testQuestion.getQuestionType() == 1) {
                        radioGroup.setVisibility(View.GONE);
                        optionsText.setVisibility(View.GONE);
                        answersEdtx.setVisibility(View.VISIBLE);
                        attending_test_answer_card_view.setVisibility(View.VISIBLE);

                    } else {
                        radioGroup.setVisibility(View.VISIBLE);
                        optionsText.setVisibility(View.VISIBLE);
                        if (lsv_testQuestion.getQue_Options() != null) {
                            String[] strings = lsv_testQuestion.getQue_Options().split(";");

                            objective1.setText(strings[0]);
                            objective2.setText(strings[1]);
                            objective3.setText(strings[2]);
                            objective4.setText(strings[3]);

                        } else if (lsv_testQuestion.getOptionList() != null) {
                            String options[] = lsv_testQuestion.getOptionList();
                            if (options.length > 0) {
                                if (options.length == 2) {
                                    objective1.setText(options[0]);
                                    objective2.setText(options[1]);
                                    objective3.setVisibility(View.GONE);
                                    objective4.setVisibility(View.GONE);
                                } else if (options.length == 3) {
                                    objective3.setVisibility(View.VISIBLE);
                                    objective4.setVisibility(View.GONE);
                                    objective1.setText(options[0]);
                                    objective2.setText(options[1]);
                                    objective3.setText(options[2]);
                                } else {
                                    objective3.setVisibility(View.VISIBLE);
                                    objective4.setVisibility(View.VISIBLE);
                                    objective1.setText(options[0]);
                                    objective2.setText(options[1]);
                                    objective3.setText(options[2]);
                                    objective4.setText(options[3]);
                                }
                            }

                        }
                        objective1.setChecked(false);
                        objective2.setChecked(false);
                        objective3.setChecked(false);
                        objective4.setChecked(false);
                        answersEdtx.setVisibility(View.GONE);
                    }
                    if (lsv_testQuestion.getQuestionType() == 1) {
                        radioGroup.setVisibility(View.GONE);
                        optionsText.setVisibility(View.GONE);
                        answersEdtx.setVisibility(View.VISIBLE);
                        attending_test_answer_card_view.setVisibility(View.VISIBLE);

                        // Slots in fixed never hold null, because they start empty and every save
                        // turns null into an empty answer, so this read needs no null check.
                        String ansList = fixed.get(index).getStudentAnswer();
                        // Two editor outputs count as blank here and clear the editor instead of
                        // loading them.
                        if (ansList.equalsIgnoreCase("<html><body><br>\n<br>\n</body></html>") || ansList.equalsIgnoreCase("<html><body></body></html>")) {
                            answersEdtx.getARE().setText("");
                        } else {
                            answersEdtx.fromHtml(ansList);
                        }
                    } else if (lsv_testQuestion.getQuestionType() == 2) {
                        AnswerDTOs anslist = fixed.get(index);
                        if (anslist != null) {
                            radioGroup.setVisibility(View.VISIBLE);
                            optionsText.setVisibility(View.VISIBLE);
                            attending_test_answer_card_view.setVisibility(View.GONE);
                            if (lsv_testQuestion.getQue_Options() != null) {
                                this.options = lsv_testQuestion.getQue_Options().split(";");

                                objective1.setText(options[0]);
                                objective2.setText(options[1]);
                                objective3.setText(options[2]);
                                objective4.setText(options[3]);

                            } else if (lsv_testQuestion.getOptionList() != null) {

                                options = lsv_testQuestion.getOptionList();
                                if (options.length == 2) {
                                    objective1.setText(options[0]);
                                    objective2.setText(options[1]);
                                    objective3.setVisibility(View.GONE);
                                    objective4.setVisibility(View.GONE);
                                } else if (options.length == 3) {
                                    objective3.setVisibility(View.VISIBLE);
                                    objective4.setVisibility(View.GONE);
                                    objective1.setText(options[0]);
                                    objective2.setText(options[1]);
                                    objective3.setText(options[2]);
                                } else {
                                    objective3.setVisibility(View.VISIBLE);
                                    objective4.setVisibility(View.VISIBLE);
                                    objective1.setText(options[0]);
                                    objective2.setText(options[1]);
                                    objective3.setText(options[2]);
                                    objective4.setText(options[3]);
                                }
                            }
                            answersEdtx.setVisibility(View.GONE);

                            // The check follows the stored label, as in the Next handler, and the
                            // recheck refills selectedRadio.
                            for (int i = 0; i < options.length; i++) {
                                if (anslist.getStudentAnswer() != null && !anslist.getStudentAnswer().isEmpty()) {
                                    if (options.length == 2) {
                                        if (anslist.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                            objective1.setChecked(true);
                                            objective2.setChecked(false);
                                            objective3.setChecked(false);
                                            objective4.setChecked(false);
                                        } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                            objective2.setChecked(true);
                                            objective1.setChecked(false);
                                            objective3.setChecked(false);
                                            objective4.setChecked(false);
                                        }
                                    } else if (options.length == 3) {
                                        if (anslist.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                            objective1.setChecked(true);
                                            objective2.setChecked(false);
                                            objective3.setChecked(false);
                                            objective4.setChecked(false);
                                        } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                            objective2.setChecked(true);
                                            objective1.setChecked(false);
                                            objective3.setChecked(false);
                                            objective4.setChecked(false);
                                        } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[2])) {
                                            objective1.setChecked(false);
                                            objective2.setChecked(false);
                                            objective3.setChecked(true);
                                            objective4.setChecked(false);
                                        }
                                    } else {
                                        if (anslist.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                            objective1.setChecked(true);
                                            objective2.setChecked(false);
                                            objective3.setChecked(false);
                                            objective4.setChecked(false);
                                        } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                            objective2.setChecked(true);
                                            objective1.setChecked(false);
                                            objective3.setChecked(false);
                                            objective4.setChecked(false);
                                        } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[2])) {
                                            objective1.setChecked(false);
                                            objective2.setChecked(false);
                                            objective3.setChecked(true);
                                            objective4.setChecked(false);
                                        } else if (anslist.getStudentAnswer().equalsIgnoreCase(options[3])) {
                                            objective1.setChecked(false);
                                            objective2.setChecked(false);
                                            objective3.setChecked(false);
                                            objective4.setChecked(true);
                                        }
                                    }
                                }
                            }
                        } else {
                            objective1.setChecked(false);
                            objective2.setChecked(false);
                            objective3.setChecked(false);
                            objective4.setChecked(false);
                            if (lsv_testQuestion.getQue_Options() != null) {
                                this.options = lsv_testQuestion.getQue_Options().split(";");
                                objective1.setText(options[0]);
                                objective2.setText(options[1]);
                                objective3.setText(options[2]);
                                objective4.setText(options[3]);

                            } else if (lsv_testQuestion.getOptionList() != null) {
                                options = lsv_testQuestion.getOptionList();
                                if (options.length == 2) {
                                    objective1.setText(options[0]);
                                    objective2.setText(options[1]);
                                    objective3.setVisibility(View.GONE);
                                    objective4.setVisibility(View.GONE);
                                } else if (options.length == 3) {
                                    objective3.setVisibility(View.VISIBLE);
                                    objective4.setVisibility(View.GONE);
                                    objective1.setText(options[0]);
                                    objective2.setText(options[1]);
                                    objective3.setText(options[2]);
                                } else {
                                    objective3.setVisibility(View.VISIBLE);
                                    objective4.setVisibility(View.VISIBLE);
                                    objective1.setText(options[0]);
                                    objective2.setText(options[1]);
                                    objective3.setText(options[2]);
                                    objective4.setText(options[3]);
                                }
                            }
                            answersEdtx.setVisibility(View.GONE);
                            radioGroup.setVisibility(View.VISIBLE);
                            optionsText.setVisibility(View.VISIBLE);
                            attending_test_answer_card_view.setVisibility(View.GONE);
                        }
                    }
                    String actualTextIfu = lsv_testQuestion.getQuestion();
                    actualQuestion.loadDataWithBaseURL(null, actualTextIfu, "text/html", "utf-8", null);
                }
            }

            //collect thumbnail links of the images embedded in the current question
            lsv_testQuestion currentQuestion = testQuestions.get(pos);
            // Both branches split the question at each closing paragraph tag and look for an img
            // tag with a src in each piece; they differ only in which images they keep.
            String questText = currentQuestion.getQuestion();
            // Questions that start as a full document, a head or a styled paragraph keep every
            // embedded image, and the source goes through removeLastCharacterDocType first.
            if (questText.startsWith("<!DOCTYPE ") || questText.startsWith("<head>") || questText.startsWith("<p ")) {

                String[] stringArray = currentQuestion.getQuestion().split("</p>");
                List<String> stringList = Arrays.asList(stringArray);
                // Clearing first leaves only the current question's links.
                QuestionImageLinks.clear();
                for (int i = 0; i < stringList.size(); i++) {
                    if (stringArray[i].contains("<img src")) {
                        String[] image = stringArray[i].split("<img");
                        for (int j = 0; j < image.length; j++) {
                            if (image[j].contains("src")) {
                                // For the piece ` src="a.png">`, substring(5, ...) skips the five
                                // characters ` src=` and stops before the first >, giving "a.png"
                                // with its quotes, and any attribute after the source stays in.
                                // The file name is then joined to BLOB_URL's thumbnails path with
                                // the md- prefix. Each piece needs a > after position 5.
                                String replacedImage = MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacterDocType(image[j].substring(5, image[j].indexOf('>')))));
                                QuestionImageLinks.add(replacedImage);
                            }
                        }
                    }
                }
            } else {
                String[] stringArray = currentQuestion.getQuestion().split("</p>");
                List<String> stringList = Arrays.asList(stringArray);
                QuestionImageLinks.clear();
                for (int i = 0; i < stringList.size(); i++) {
                    if (stringArray[i].contains("<img src")) {
                        String[] image = stringArray[i].split("<img");
                        for (int j = 0; j < image.length; j++) {
                            if (image[j].contains("src")) {
                                String source = "";
                                // Other questions keep only images whose tag contains
                                // MyUtility.BLOB_URL; any other source is skipped.
                                if (image[j].contains(MyUtility.BLOB_URL)) {
                                    source = image[j].substring(5, image[j].indexOf('>'));
                                    String replacedImage = MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacter(source)));
                                    QuestionImageLinks.add(replacedImage);
                                }
                            }
                        }
                    }
                }
            }
            webviewclient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    handler.sendEmptyMessage(CLICK_ON_URL);
                    return false;
                }

            };
            // A new listener replaces the old one on each bind, so the finger state starts again
            // at released.
            actualQuestion.setOnTouchListener(new View.OnTouchListener() {
                final static int FINGER_RELEASED = 0;
                final static int FINGER_TOUCHED = 1;
                final static int FINGER_DRAGGING = 2;
                final static int FINGER_UNDEFINED = 3;
                private int fingerState = FINGER_RELEASED;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A press with no move event counts as a tap; any ACTION_MOVE between down and
                    // up marks a drag.
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            if (fingerState == FINGER_RELEASED)
                                fingerState = FINGER_TOUCHED;
                            else
                                fingerState = FINGER_UNDEFINED;
                            break;
                        case MotionEvent.ACTION_UP:

                            // A tap opens ImageViewerActivity on all collected images of the
                            // question, starting at the first. A question with no collected images
                            // does nothing on tap.
                            if (fingerState != FINGER_DRAGGING) {
                                fingerState = FINGER_RELEASED;
                                if (QuestionImageLinks.size() > 0) {
                                    Intent slideActivity = new Intent(AttendingTestClasses.this, ImageViewerActivity.class);
                                    slideActivity.putStringArrayListExtra("imageList", QuestionImageLinks);
                                    slideActivity.putExtra("isHtmlImages", true);
                                    slideActivity.putExtra("position", 0);
                                    startActivity(slideActivity);
                                }
                            } else if (fingerState == FINGER_DRAGGING) fingerState = FINGER_RELEASED;
                            else
                                fingerState = FINGER_UNDEFINED;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING)
                                fingerState = FINGER_DRAGGING;
                            else
                                fingerState = FINGER_UNDEFINED;
                            break;
                        default:
                            fingerState = FINGER_UNDEFINED;
                    }
                    // Returning false leaves scrolling and link handling to the WebView itself.
                    return false;
                }
            });

            // handle item clicks
            holder.noOfQuestionLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the row this listener was bound with. Tapping the row already
                    // open does nothing, so its unsaved answer stays on screen.
                    if (position != lastClickedPos) {
                        // pos is taken from the tapped view's holder, its current adapter
                        // position.
                        pos = noOfQuesRecyclerview.getChildViewHolder(v).getAdapterPosition();
                        isForEdit = false;
                        // The save comes before the indices move, while lastClickedPos still names
                        // the question on screen.
                        UpdateCurrentIndexAnswer();

                        clickedPos = pos;
                        lastClickedPos = pos;
                        // This mirrors Next and Back: count is pos + 2, so Next opens pos + 1, and
                        // backPosition is pos - 1, so Back opens the previous question.
                        count = pos + 2;
                        backPosition = pos - 1;
                        lsv_testQuestion = testQuestions.get(pos);
                        if ((testQuestions.size() - 1) == pos) {
                            submitBtn.setVisibility(View.VISIBLE);
                            nextBtn.setVisibility(View.GONE);
                            backBtn.setVisibility(View.VISIBLE);
                        } else {
                            submitBtn.setVisibility(View.GONE);
                            nextBtn.setVisibility(View.VISIBLE);
                            backBtn.setVisibility(View.VISIBLE);
                        }

                        if (pos == 0) {
                            backBtn.setVisibility(View.GONE);
                        }
                        if (lsv_testQuestion.getQuestionType() == 1) {
                            radioGroup.setVisibility(View.GONE);
                            optionsText.setVisibility(View.GONE);
                            answersEdtx.setVisibility(View.VISIBLE);
                            attending_test_answer_card_view.setVisibility(View.VISIBLE);

                        } else {
                            radioGroup.setVisibility(View.VISIBLE);
                            optionsText.setVisibility(View.VISIBLE);
                            attending_test_answer_card_view.setVisibility(View.GONE);
                            if (lsv_testQuestion.getQue_Options() != null) {
                                String[] strings = lsv_testQuestion.getQue_Options().split(";");

                                objective1.setText(strings[0]);
                                objective2.setText(strings[1]);
                                objective3.setText(strings[2]);
                                objective4.setText(strings[3]);

                            } else if (lsv_testQuestion.getOptionList() != null) {
                                String options[] = lsv_testQuestion.getOptionList();
                                if (options.length > 0) {
                                    if (options.length == 2) {
                                        objective1.setText(options[0]);
                                        objective2.setText(options[1]);
                                        objective3.setVisibility(View.GONE);
                                        objective4.setVisibility(View.GONE);
                                    } else if (options.length == 3) {
                                        objective3.setVisibility(View.VISIBLE);
                                        objective4.setVisibility(View.GONE);
                                        objective1.setText(options[0]);
                                        objective2.setText(options[1]);
                                        objective3.setText(options[2]);
                                    } else {
                                        objective3.setVisibility(View.VISIBLE);
                                        objective4.setVisibility(View.VISIBLE);
                                        objective1.setText(options[0]);
                                        objective2.setText(options[1]);
                                        objective3.setText(options[2]);
                                        objective4.setText(options[3]);
                                    }
                                }
                            }
                            objective1.setChecked(false);
                            objective2.setChecked(false);
                            objective3.setChecked(false);
                            objective4.setChecked(false);
                            answersEdtx.setVisibility(View.GONE);
                        }
                        if (lsv_testQuestion.getQuestionType() == 1) {
                            radioGroup.setVisibility(View.GONE);
                            optionsText.setVisibility(View.GONE);
                            answersEdtx.setVisibility(View.VISIBLE);
                            attending_test_answer_card_view.setVisibility(View.VISIBLE);

                            // A blank slot leaves the editor empty, as the save cleared it.
                            toedit = fixed.get(pos);
                            if (toedit.getStudentAnswer() != null && !toedit.getStudentAnswer().isEmpty()) {
                                String answr = toedit.getStudentAnswer();
                                answersEdtx.fromHtml(answr);
                            }
                        } else if (lsv_testQuestion.getQuestionType() == 2) {
                            toedit = fixed.get(pos);
                            if (toedit != null) {
                                radioGroup.setVisibility(View.VISIBLE);
                                optionsText.setVisibility(View.VISIBLE);
                                attending_test_answer_card_view.setVisibility(View.GONE);

                                if (lsv_testQuestion.getQue_Options() != null) {
                                    options = lsv_testQuestion.getQue_Options().split(";");
                                    objective1.setText(options[0]);
                                    objective2.setText(options[1]);
                                    objective3.setText(options[2]);
                                    objective4.setText(options[3]);

                                } else if (lsv_testQuestion.getOptionList() != null) {
                                    options = lsv_testQuestion.getOptionList();
                                    if (options.length == 2) {
                                        objective1.setText(options[0]);
                                        objective2.setText(options[1]);
                                        objective3.setVisibility(View.GONE);
                                        objective4.setVisibility(View.GONE);
                                    } else if (options.length == 3) {
                                        objective3.setVisibility(View.VISIBLE);
                                        objective4.setVisibility(View.GONE);
                                        objective1.setText(options[0]);
                                        objective2.setText(options[1]);
                                        objective3.setText(options[2]);
                                    } else {
                                        objective3.setVisibility(View.VISIBLE);
                                        objective4.setVisibility(View.VISIBLE);
                                        objective1.setText(options[0]);
                                        objective2.setText(options[1]);
                                        objective3.setText(options[2]);
                                        objective4.setText(options[3]);
                                    }
                                }
                                answersEdtx.setVisibility(View.GONE);

                                // The check follows the stored label, as in the Next handler, and
                                // the recheck refills selectedRadio.
                                for (int i = 0; i < options.length; i++) {
                                    if (toedit.getStudentAnswer() != null && !toedit.getStudentAnswer().isEmpty()) {
                                        if (options.length == 2) {
                                            if (toedit.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                                objective1.setChecked(true);
                                                objective2.setChecked(false);
                                                objective3.setChecked(false);
                                                objective4.setChecked(false);
                                            } else if (toedit.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                                objective2.setChecked(true);
                                                objective1.setChecked(false);
                                                objective3.setChecked(false);
                                                objective4.setChecked(false);
                                            }
                                        } else if (options.length == 3) {
                                            if (toedit.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                                objective1.setChecked(true);
                                                objective2.setChecked(false);
                                                objective3.setChecked(false);
                                                objective4.setChecked(false);
                                            } else if (toedit.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                                objective2.setChecked(true);
                                                objective1.setChecked(false);
                                                objective3.setChecked(false);
                                                objective4.setChecked(false);
                                            } else if (toedit.getStudentAnswer().equalsIgnoreCase(options[2])) {
                                                objective1.setChecked(false);
                                                objective2.setChecked(false);
                                                objective3.setChecked(true);
                                                objective4.setChecked(false);
                                            }
                                        } else {
                                            if (toedit.getStudentAnswer().equalsIgnoreCase(options[0])) {
                                                objective1.setChecked(true);
                                                objective2.setChecked(false);
                                                objective3.setChecked(false);
                                                objective4.setChecked(false);
                                            } else if (toedit.getStudentAnswer().equalsIgnoreCase(options[1])) {
                                                objective2.setChecked(true);
                                                objective1.setChecked(false);
                                                objective3.setChecked(false);
                                                objective4.setChecked(false);
                                            } else if (toedit.getStudentAnswer().equalsIgnoreCase(options[2])) {
                                                objective1.setChecked(false);
                                                objective2.setChecked(false);
                                                objective3.setChecked(true);
                                                objective4.setChecked(false);
                                            } else if (toedit.getStudentAnswer().equalsIgnoreCase(options[3])) {
                                                objective1.setChecked(false);
                                                objective2.setChecked(false);
                                                objective3.setChecked(false);
                                                objective4.setChecked(true);
                                            }
                                        }
                                    }
                                }


                            } else {
                                objective1.setChecked(false);
                                objective2.setChecked(false);
                                objective3.setChecked(false);
                                objective4.setChecked(false);
                                if (lsv_testQuestion.getQue_Options() != null) {
                                    options = lsv_testQuestion.getQue_Options().split(";");
                                    objective1.setText(options[0]);
                                    objective2.setText(options[1]);
                                    objective3.setText(options[2]);
                                    objective4.setText(options[3]);

                                } else if (lsv_testQuestion.getOptionList() != null) {
                                    options = lsv_testQuestion.getOptionList();
                                    if (options.length == 2) {
                                        objective1.setText(options[0]);
                                        objective2.setText(options[1]);
                                        objective3.setVisibility(View.GONE);
                                        objective4.setVisibility(View.GONE);
                                    } else if (options.length == 3) {
                                        objective3.setVisibility(View.VISIBLE);
                                        objective4.setVisibility(View.GONE);
                                        objective1.setText(options[0]);
                                        objective2.setText(options[1]);
                                        objective3.setText(options[2]);
                                    } else {
                                        objective3.setVisibility(View.VISIBLE);
                                        objective4.setVisibility(View.VISIBLE);
                                        objective1.setText(options[0]);
                                        objective2.setText(options[1]);
                                        objective3.setText(options[2]);
                                        objective4.setText(options[3]);
                                    }
                                }
                                answersEdtx.setVisibility(View.GONE);
                                radioGroup.setVisibility(View.VISIBLE);
                                optionsText.setVisibility(View.VISIBLE);
                                attending_test_answer_card_view.setVisibility(View.GONE);

                            }
                        }
                        String actualTextIfu = lsv_testQuestion.getQuestion();
                        actualQuestion.loadDataWithBaseURL(null, actualTextIfu, "text/html", "utf-8", null);
                    }
                }

            });
            // The open question is drawn as current whether or not it is answered; other rows
            // count as answered when their slot holds a non-empty answer.
            if (pos == position) {
                holder.noOfQuesTxv.setBackgroundResource(R.drawable.current_pos);
            } else {
                String ansString = fixed.get(position).getStudentAnswer();
                if (ansString != null && !ansString.isEmpty()) {
                    holder.noOfQuesTxv.setBackgroundResource(R.drawable.answered_pos);
                } else {
                    holder.noOfQuesTxv.setBackgroundResource(R.drawable.not_answered_pos);
                }
            }
        }

        @Override
        public int getItemCount() {
            // One row per question, read from the shared list.
            return testQuestions.size();
        }

        /**
         * noOfQuesTxv shows the 1-based number and takes the state drawable; noOfQuestionLinear is
         * the tappable row.
         */
        public class QuesHolder extends RecyclerView.ViewHolder {

            TextView noOfQuesTxv;
            public RelativeLayout noOfQuestionLinear;

            public QuesHolder(@NonNull View itemView) {
                super(itemView);
                noOfQuesTxv = itemView.findViewById(R.id.no_of_questions_txv);
                noOfQuestionLinear = itemView.findViewById(R.id.no_of_questions);
            }
        }
    }

    /**
     * Thumbnail links for the question at pos. Each bind clears and refills the list, and a tap on
     * the question view hands it to the image viewer.
     */
    ArrayList<String> QuestionImageLinks = new ArrayList<>();
    /**
     * The handler calls back into handleMessage on the looper of the main thread, where the
     * activity is created.
     */
    private final Handler handler = new Handler(this);
    /**
     * Both buttons of the failure dialog use this listener: Yes repeats the whole request from the
     * start, and No closes the dialog and leaves the screen without questions.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The repeated request keeps the current retryCount, so a new failure shows
                    // the dialog again at once.
                    CallApiToGetQuestionsList();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }


        }
    };
    boolean donext = false;
}
