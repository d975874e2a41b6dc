/*
 * Shows a test taker's answers next to their questions before submission, counts down the time
 * left, and sends the answers to the server. onCreate reads the answer and question lists from
 * intent extras and binds them by position in a RecyclerView. It then fetches the test title and
 * duration, and starts a countdown from the "timer" extra. Each timer tick stores the time left in
 * remainingtime, which the submit call subtracts from the total duration to get the time taken.
 * Submitting rewrites local image tags in answers to upload-host URLs, queues those images for
 * blob upload, posts the answers, and then opens a screen chosen by the SubmitFrom and Submit
 * extras.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.ImageViewerActivity;
import com.selvitix.ltw.learnteachworld.Notifications.NotificationListActivity;
import com.selvitix.ltw.learnteachworld.UserProfile.TestCreatedActivity;
import com.selvitix.ltw.learnteachworld.UserProfile.TestsAttendedActivity;
import com.selvitix.ltw.retrofitService.modelClasses.AttendingTestAnswersModel;
import com.selvitix.ltw.retrofitService.modelClasses.AttendingTestClassModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.Bid2BringBlobUploads;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The handler field is built with this activity as its Handler.Callback, so every message sent to
 * handler is delivered to handleMessage below.
 */
public class ReviewAnswers  extends AppCompatActivity implements View.OnTouchListener, Handler.Callback {

  /**
   * Pairs answers and questions by position. getItemCount uses the answer list, and
   * onBindViewHolder reads the question list at the same index, so the question list must be at
   * least as long as the answer list.
   */
  public class ReviewAnsAdapter extends RecyclerView.Adapter<ReviewAnsAdapter.ReviewHolder> {
    List<AttendingTestAnswersModel.AnswerDTOs> finalLists;
    ArrayList<AttendingTestClassModel.lsv_testQuestion> lsv_testQuestions;

    /**
     * Keeps the caller's list references, so later changes to the answer objects (such as the
     * image rewrite during submit) affect the same objects this adapter displays.
     */
    ReviewAnsAdapter(List<AttendingTestAnswersModel.AnswerDTOs> finalListsToDisplay, ArrayList<AttendingTestClassModel.lsv_testQuestion> lsv_testQuestionListsToDisplay){
      this.finalLists = finalListsToDisplay;
      this.lsv_testQuestions = lsv_testQuestionListsToDisplay;
    }

    @NonNull
    @Override
    public ReviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      // Inflates the row with the activity as context; attachToRoot is false because RecyclerView
      // attaches the row itself.
      View view = LayoutInflater.from(ReviewAnswers.this).inflate(R.layout.review_ans, viewGroup, false);
      return new ReviewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ReviewHolder reviewHolder, int i) {

      // The answer and question for a row share index i; the edit buttons send this same index
      // back to the caller.
      AttendingTestAnswersModel.AnswerDTOs ansList = finalLists.get(i);

      AttendingTestClassModel.lsv_testQuestion qstnList = lsv_testQuestions.get(i);

      // The label is 1-based, so position 0 shows "Question 1".
      String qstnNum = "Question " + (i + 1);
      reviewHolder.qstnNum.setText(qstnNum);

      // The marks string is shown as received, with no parsing or formatting.
      String qstnMarks = qstnList.getQuestionMarks();
      reviewHolder.qstn_marks.setText("Grade points: "+qstnMarks);

      String qstnAns = ansList.getStudentAnswer();


      //////////////////Ans display//////////////////


      reviewHolder.ans.loadDataWithBaseURL(null, qstnAns,"text/html",  "utf-8", null);

      // Links clicked inside the answer load in the same WebView instead of leaving the app.
      reviewHolder.ans.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

          view.loadUrl(url);
          return super.shouldOverrideUrlLoading(view, url);
        }
      });

      // Unanswered question: the answer WebView and its container are hidden, and the write button
      // and the "not answered" title are shown. Visibility is changed only inside this branch.
      if(ansList.getStudentAnswer() == null || ansList.getStudentAnswer().isEmpty()) {
        reviewHolder.ans.setVisibility(View.GONE);
        reviewHolder.r.setVisibility(View.GONE);
        reviewHolder.writeAns.setVisibility(View.VISIBLE);

        reviewHolder.notAnsTitle.setVisibility(View.VISIBLE);

      }

      //////////////////////Qstn display//////////////


      String qstnName = qstnList.getQuestion();

      // The question HTML is rendered the same way as the answer, with a null base URL.
      reviewHolder.qstnName.loadDataWithBaseURL(null, qstnName,"text/html",  "utf-8", null);

      reviewHolder.qstnName.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

          view.loadUrl(url);
          return super.shouldOverrideUrlLoading(view, url);
        }
      });

      // Each bind replaces the activity-level webviewclient. The client posts CLICK_ON_URL to
      // handler and returns false, so the WebView still loads the URL itself.
      webviewclient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          // report the URL click to the handler
          handler.sendEmptyMessage(CLICK_ON_URL);
          return false;
        }


      };


      // Edit hands the row back to the calling screen. The result intent carries the question, the
      // answer, the row index and isForEdit=true. setResult must come before finish so the caller
      // receives it.
      reviewHolder.editAns.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(ReviewAnswers.this, AttendingTestClasses.class);
          intent.putExtra("lists", qstnList);
          intent.putExtra("ans_lists", ansList);
          intent.putExtra("index", i);
          intent.putExtra("isForEdit", true);
          setResult(Activity.RESULT_OK, intent);
          finish();
        }
      });

      // Write (shown only for unanswered rows) sends the same result extras as Edit.
      reviewHolder.writeAns.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(ReviewAnswers.this, AttendingTestClasses.class);
          intent.putExtra("lists", qstnList);
          intent.putExtra("ans_lists", ansList);
          intent.putExtra("index", i);
          intent.putExtra("isForEdit", true);
          setResult(Activity.RESULT_OK, intent);
          finish();
        }
      });


      // On every touch event this listener rebuilds ImageLinks from this row's question HTML, then
      // runs a small finger-state machine. A tap (press and release with no move) opens the image
      // viewer when at least one link was found.
      reviewHolder.qstnName.setOnTouchListener(new View.OnTouchListener() {
        static final int FINGER_RELEASED = 0;
        static final int FINGER_TOUCHED = 1;
        static final int FINGER_DRAGGING = 2;
        static final int FINGER_UNDEFINED = 3;

        // Each bind creates a new listener, so finger state is tracked per bound row and starts as
        // released.
        private int fingerState = FINGER_RELEASED;

        public boolean onTouch(View v, MotionEvent event) {
          // Questions that start with one of these prefixes go to the else branch.
          if(!(lsv_testQuestions.get(i).getQuestion().startsWith("<!DOCTYPE ") || lsv_testQuestions.get(i).getQuestion().startsWith("<head>") || lsv_testQuestions.get(i).getQuestion().startsWith("<p "))){
            // The question is split on "</p>", so each paragraph is scanned separately; paragraphs
            // without "<img src" add nothing.
            String[] qstnName = lsv_testQuestions.get(i).getQuestion().split("</p>");
            List<String> qstn = Arrays.asList(qstnName);
            // The shared list is cleared on each event, so it only ever holds links from the
            // question being touched.
            ImageLinks.clear();
            for(int b = 0; b<qstn.size(); b++) {
              if (qstnName[b].contains("<img src" ))
              {

                // Splitting on "<img" strips that text, so each later piece starts with one image
                // tag's attributes. For "<p><img src=\"H/pic.png\">" the pieces are "<p>" and "
                // src=\"H/pic.png\">".
                String[] imgSource = qstnName[b].split("<img");

                for (int k = 0; k < imgSource.length; k++){
                  if(imgSource[k].contains("src")){
                    String attach = "";
                    // The 5 skipped characters are ` src=` after the split on "<img", so attach
                    // keeps the quoted link up to '>'. Pieces without the upload host add no link.
                    if (imgSource[k].contains(MyUtility.BLOB_URL)) {
                      // Worked example: for the piece " src=\"H/a/pic.png\">", substring(5,
                      // indexOf('>')) yields "\"H/a/pic.png\"". The piece must contain '>' beyond
                      // index 5, or substring throws.
                      attach = imgSource[k].substring(5, imgSource[k].indexOf('>'));

                      attach = MyUtility.removeLastCharacter(attach);

                      // Only the file name after the last '/' is kept and placed under the
                      // thumbnails folder. For ".../actualimages/pic.png" the base is BLOB_URL +
                      // "/thumbnails/pic.png", before the final trim call.
                      String removehttps = MyUtility.BLOB_URL + "/thumbnails/"+ getFileFromPath(attach);
                      removehttps = MyUtility.removeLastCharacter(removehttps);
                      ImageLinks.add(removehttps);
                    }
                  }
                }


              }
            }
          }else {

            // Questions starting with "<!DOCTYPE ", "<head>" or "<p " come here. Every src-bearing
            // piece yields a link, with no BLOB_URL filter, and the DocType variant of the trim
            // helper is used.
            String[] ansName = lsv_testQuestions.get(i).getQuestion().split("</p>");
            List<String> ans = Arrays.asList(ansName);
            ImageLinks.clear();
            for (int j = 0; j < ans.size(); j++) {
              if (ansName[j].contains("<img src" )) {

                String[] imgSource = ansName[j].split("<img");

                for (int k = 0; k < imgSource.length; k++) {
                  if (imgSource[k].contains("src")) {
                    String partOfAttach = "";
                    // Same slicing as the other branch: the piece must contain a '>' after index
                    // 5.
                    partOfAttach = imgSource[k].substring(5, imgSource[k].indexOf('>'));
                    partOfAttach = MyUtility.removeLastCharacterDocType(partOfAttach);
                    String removehttps = MyUtility.BLOB_URL + "/thumbnails/" + getFileFromPath(partOfAttach);
                    removehttps = MyUtility.removeLastCharacter(removehttps);
                    ImageLinks.add(removehttps);
                  }
                }
              }
            }
          }
          // The state machine separates taps from drags, and the viewer opens only on ACTION_UP.
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              // A second DOWN without an UP in between marks the gesture undefined.
              if (fingerState == FINGER_RELEASED) fingerState = FINGER_TOUCHED;
              else
                fingerState = FINGER_UNDEFINED;
              break;

            // Releasing after a drag only resets the state. Any other release, including from the
            // undefined state, resets the state and opens the viewer if links exist.
            case MotionEvent.ACTION_UP:
              if (fingerState == FINGER_DRAGGING) {
                fingerState = FINGER_RELEASED;
              } else {
                fingerState = FINGER_RELEASED;

                if (ImageLinks.size() > 0) {
                  Intent intent = new Intent(ReviewAnswers.this, ImageViewerActivity.class);
                  intent.putStringArrayListExtra("imageList", ImageLinks);
                  intent.putExtra("isHtmlImages", true);
                  // The viewer starts at the first link, whichever image was actually tapped.
                  intent.putExtra("position", 0);
                  startActivity(intent);


                }

              }
              break;

            // Any MOVE after a DOWN counts as dragging, however small, and suppresses the viewer
            // on release.
            case MotionEvent.ACTION_MOVE:
              if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING)
                fingerState = FINGER_DRAGGING;
              else
                fingerState = FINGER_UNDEFINED;
              break;

            // Other actions, such as ACTION_CANCEL, make the gesture undefined; the next UP then
            // still opens the viewer.
            default:
              fingerState = FINGER_UNDEFINED;
          }

          // Returns false so the WebView still receives every event for scrolling and its own link
          // handling.
          return false;
        }
      });
    }


    @Override
    public int getItemCount() {
      // The row count comes from the answer list only.
      return finalLists.size();
    }

    /**
     * Caches the row's views. The bold typeface is an activity field set in onCreate before the
     * adapter is attached, so it is available when holders are created.
     */
    public class ReviewHolder extends RecyclerView.ViewHolder{
      TextView qstnNum, editAns, writeAns, notAnsTitle, ansTitle, qstn_marks;
      WebView ans, qstnName;
      RelativeLayout r;

      public ReviewHolder(@NonNull View itemView) {
        super(itemView);

        qstnNum = itemView.findViewById(R.id.qstn_num);
        qstnName = itemView.findViewById(R.id.qstn_name);
        editAns = itemView.findViewById(R.id.edit_ans);
        ans = itemView.findViewById(R.id.ans);
        writeAns = itemView.findViewById(R.id.write_ans);
        r = itemView.findViewById(R.id.rl);
        notAnsTitle = (TextView) itemView.findViewById(R.id.not_ans);
        ansTitle = (TextView) itemView.findViewById(R.id.ans_title);
        qstn_marks= (TextView)itemView.findViewById(R.id.qstn_marks);

        qstnNum.setTypeface(custom_font_bold);
        editAns.setTypeface(custom_font_bold);
        writeAns.setTypeface(custom_font_bold);
        notAnsTitle.setTypeface(custom_font_bold);
        ansTitle.setTypeface(custom_font_bold);
      }
    }
  }

  /**
   * Message codes for handleMessage; only CLICK_ON_URL is sent by the code in this class.
   */
  private static final int CLICK_ON_URL = 2;
  private static final int CLICK_ON_WEBVIEW = 1;
  TextView testTitle, timeTaken, title, testTitleHeader, timeHeader;
  Button submitReviewAns, exit;
  RecyclerView recyclerView;
  ReviewAnsAdapter reviewAnsAdapter;
  public ArrayList<String> azure_url;
  ArrayList<AttendingTestClassModel.lsv_testQuestion> lsv_testQuestions;
  ReviewAnsAdapter.ReviewHolder holder;
  /**
   * Milliseconds left on the test, read from the "timer" extra only when FromWhere is
   * FromAttendingTest; otherwise it stays 0.
   */
  long timeRemaining;
  /**
   * finalLists is the answer list from the intent. final_finalLists is rebuilt on each submit and
   * sent to the server.
   */
  List<AttendingTestAnswersModel.AnswerDTOs> finalLists, final_finalLists, finalListsIfClicksMultipleTimes;
  ArrayList<AttendingTestClassModel.lsv_testQuestion> final_lsv_testQuestions;
  int totalTime;
  ProgressDialog progressDialog;
  /**
   * These start as "", but the getStringExtra calls in onCreate replace them with null whenever
   * the extra is absent.
   */
  String testId= "", timeDuration = "", userId = "", fromWhere="", submitFrom = "", proUserId="", isFrom="";
  AttendingTestAnswersModel model;
  private RelativeLayout mainlayout;
  Typeface custom_font_regular;
  Typeface custom_font_bold;
  /**
   * remainingtime is written by each countdown tick. total_time is computed at submit as the full
   * duration minus that value.
   */
  long remainingtime, total_time, finalTime;
  int position;
  boolean isForEdit;
  /**
   * imageFilePath and azureUrl grow in step in addFileToBlobName and are handed together to the
   * blob uploader; imageFileUrl holds the same URLs as azureUrl.
   */
  public ArrayList<String> imageFileUrl = new ArrayList<>();
  public ArrayList<String> imageFilePath = new ArrayList<>();
  public ArrayList<String> azureUrl = new ArrayList<>();


  private WebViewClient webviewclient;
  /**
   * Created during activity construction on the main thread, so messages are handled on the UI
   * thread.
   */
  private final Handler handler = new Handler(this);
  /**
   * Set once a URL click message arrives; afterwards the "WebView is clicked" toast is suppressed.
   */
  boolean donext = false;
  /**
   * Shared by every row's touch listener and overwritten on each touch event.
   */
  ArrayList<String> ImageLinks = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_review_answers);

    imageFileUrl.clear();
    azureUrl.clear();
    imageFilePath.clear();

    //retrieve answer list & question list
    finalLists = (List<AttendingTestAnswersModel.AnswerDTOs>) getIntent().getSerializableExtra("ReviewListExtra");
    // Both extras must be serialized lists of these model types; the casts are unchecked.
    lsv_testQuestions = (ArrayList<AttendingTestClassModel.lsv_testQuestion>) getIntent().getSerializableExtra("ReviewQstnDetals");

    // The user id from shared preferences is sent with both the question fetch and the answer
    // submission.
    userId = MyUtility.gimmeUserDataFromSharedPref(ReviewAnswers.this).getControlsData().getLsv_userdetails().getUserID();

    finalListsIfClicksMultipleTimes = new ArrayList<>();
    // The new ArrayList is discarded at once: this field becomes the same list object as
    // finalLists, not a copy.
    finalListsIfClicksMultipleTimes = finalLists;

    //set custom and regular font
    custom_font_regular = Typeface.createFromAsset(getAssets(),  "fonts/NotoSans-Regular.ttf");
    custom_font_bold = Typeface.createFromAsset(getAssets(),  "fonts/NotoSans-Bold.ttf");

    //find views by id
    testTitle = (TextView)findViewById(R.id.test_title_review);
    timeTaken = (TextView)findViewById(R.id.time_taken_review);
    submitReviewAns = (Button) findViewById(R.id.submit_review_ans);
    title = (TextView)findViewById(R.id.review_test_title);
    testTitleHeader = (TextView)findViewById(R.id.test_title_header);
    timeHeader = (TextView) findViewById(R.id.time_remaining_header);
    exit = (Button) findViewById(R.id.exit_review_ans);

    model = new AttendingTestAnswersModel();

    Intent from = getIntent();
    fromWhere = from.getStringExtra("FromWhere");
    isFrom = from.getStringExtra("Submit");
    // Only launches from the attending-test screen supply testId, timer, SubmitFrom and
    // ProfileUserId; other launches keep testId "" and timeRemaining 0.
    if(fromWhere!= null && fromWhere.equalsIgnoreCase("FromAttendingTest")){
      testId =  from.getStringExtra("testId");
      timeRemaining = getIntent().getExtras().getLong("timer");
      submitFrom = from.getStringExtra("SubmitFrom");
      proUserId = from.getStringExtra("ProfileUserId");
    }



    mainlayout = (RelativeLayout) findViewById(R.id.main_layout_review_list);

    recyclerView = (RecyclerView)findViewById(R.id.review_ans_recyclerview);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);

    //Check internet Conection
    if (!MyUtility.isNetworkAvailable(ReviewAnswers.this)) {
      MyUtility.gimmeSnackBarWithAction(mainlayout,  getString(R.string.no_internet));
    }else {
      // The fetch sets the title, totalTime and the countdown. Without it totalTime stays 0 and
      // the time taken at submit is negative or zero.
      CallApiToGetQuestionsList();

    }

    // The list is shown from intent data whether or not the fetch runs.
    ReviewAnsAdapter reviewAnsAdapter = new ReviewAnsAdapter(finalLists, lsv_testQuestions);
    recyclerView.setAdapter(reviewAnsAdapter);


    submitReviewAns.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Every tap runs a full submit, including the image rewrite and a new POST.
        CallApiToSubmitAnwersList();

      }
    });

    exit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The dialog cannot be dismissed by tapping outside; answers are not sent on Yes.
        AlertDialog.Builder alert = new AlertDialog.Builder(ReviewAnswers.this);
        alert.setCancelable(false);
        alert.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to Exit the Test? Your answers will not be saved.</font>"));
        alert.setPositiveButton("Yes"
                , new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {

                    // A Notification origin returns to the dashboard and any other origin returns
                    // to MyTestNewClass, both with CLEAR_TOP; this activity is not finished here.
                    if(submitFrom.equalsIgnoreCase("Notification")) {
                      Intent refresh = new Intent(ReviewAnswers.this, DashboardActivity.class);
                      refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      startActivity(refresh);
                    }else{
                      Intent refresh = new Intent(ReviewAnswers.this, MyTestNewClass.class);
                      refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      startActivity(refresh);
                    }
                  }
                });
        alert.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();



      }
    });

    //set fonts
    title.setTypeface(custom_font_bold);
    testTitle.setTypeface(custom_font_bold);
    timeTaken.setTypeface(custom_font_bold);
    testTitleHeader.setTypeface(custom_font_bold);
    timeHeader.setTypeface(custom_font_bold);

    // Created at the end of onCreate, before any submit tap can reach the code that clears and
    // fills them.
    final_lsv_testQuestions = new ArrayList<>();
    final_finalLists = new ArrayList<>();

  }

  //Api to get question list
  private void CallApiToGetQuestionsList() {

    // Connectivity is checked again here. If the device is offline nothing happens: no dialog, no
    // request and no message.
    if (getApplicationContext() != null) {
      ConnectivityManager cm = (ConnectivityManager) this
              .getSystemService(Context.CONNECTIVITY_SERVICE);

      // get Active network information
      if (cm != null) {
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // check NetworkInfo as Connected or disconnected
        if ((activeNetwork != null) && (activeNetwork.isConnected())) {
          // The dialog is built and shown only the first time. A retry after a timeout finds it
          // already built and does not show it again.
          if (progressDialog == null) {
            progressDialog = new ProgressDialog(ReviewAnswers.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
          }

          // Requests the test details for testId and userId; the callbacks run on the main thread,
          // so they update views directly.
          Call<AttendingTestClassModel> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).getNoOfQuesList("application/json", testId, userId);
          call.enqueue(
                  new Callback<AttendingTestClassModel>() {
                    @Override
                    public void onResponse(Call<AttendingTestClassModel> response, Response<AttendingTestClassModel> retrofitResponse) {
                      if (retrofitResponse.body() != null) {
                        progressDialog.dismiss();

                        // Titles longer than 16 characters are cut: a 20-character title shows its
                        // first 16 characters plus "..", 18 in total.
                        if (retrofitResponse.body().getControlsData().getTestTitle().length() <= 16) {
                          testTitle.setText(retrofitResponse.body().getControlsData().getTestTitle());
                        } else {
                          String stringTitle = retrofitResponse.body().getControlsData().getTestTitle().substring(0, 16) + "..";
                          testTitle.setText(stringTitle);
                        }
                        timeDuration = retrofitResponse.body().getControlsData().getDuration();

                        // Example: a duration "01:30" becomes "01:30:00", which convertTime turns
                        // into 5,400,000 ms.
                        totalTime = convertTime(timeDuration+":00");///total time for the test in millisec

                        // The remaining milliseconds are formatted as HH:MM:SS and parsed back,
                        // dropping any sub-second part: 125,750 ms becomes "00:02:05" and then
                        // 125,000 ms.
                        String remaining = String.format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(timeRemaining),
                                TimeUnit.MILLISECONDS.toMinutes(timeRemaining) -
                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeRemaining)),
                                TimeUnit.MILLISECONDS.toSeconds(timeRemaining) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeRemaining)));

                        int remainingTime = convertTime(remaining);
                        // Ticks every 1000 ms from the remaining time. Each tick shows the time
                        // and stores it in remainingtime for the submit calculation.
                        CountDownTimer timer1 = new CountDownTimer(remainingTime, 1000) {
                          @SuppressLint("DefaultLocale")
                          @Override
                          public void onTick(long l) {

                            // Convert milliseconds into hour,minute and seconds
                            int seconds = (int) (l / 1000) % 60;
                            int minutes = (int) ((l / (1000 * 60)) % 60);
                            // Hours wrap at 24, so the label never shows more than 23 hours.
                            int hours = (int) ((l / (1000 * 60 * 60)) % 24);

                            timeTaken.setText(String.format("%02d:%02d:%02d",
                                    hours, minutes, seconds));


                            remainingtime = l;


                          }

                          @Override
                          public void onFinish() {
                            // Running out only changes the label; answers are not submitted
                            // automatically.
                            timeTaken.setText("Time Over");
                            timeTaken.setTextColor(Color.RED);
                          }
                        }.start();

                      }
                      else {
                        if (retrofitResponse.errorBody() != null) {
                          // The server's error body is passed through giveErrorMessage and shown
                          // as a toast.
                          progressDialog.dismiss();
                          try {
                            MyUtility.gimmeToastMessage(ReviewAnswers.this, MyUtility.giveErrorMessage(Objects.requireNonNull(retrofitResponse.errorBody()).string()));
                          } catch (IOException e) {
                            e.printStackTrace();
                          }
                        }
                      }
                    }

                    @Override
                    public void onFailure(Call<AttendingTestClassModel> call, Throwable t) {
                      progressDialog.dismiss();
                      // A socket timeout retries the whole fetch; any other failure shows the
                      // throwable's text.
                      if(t.toString().contains("java.net.SocketTimeoutException")){

                        CallApiToGetQuestionsList();
                      }else {

                        Toast.makeText(ReviewAnswers.this, t.toString(), Toast.LENGTH_LONG).show();
                      }
                    }
                  });
        }
      }
    }
  }

  /**
   * Records a saved image's local path together with its upload URL under "actualimages". The path
   * list and the URL list stay index-aligned for the uploader.
   */
  private void addFileToBlobName(String path) {
    String fileName = "";
    String[] fileNames =  path.split("/");
    fileName =  fileNames[fileNames.length-1];
    imageFilePath.add(path);
    imageFileUrl.add(MyUtility.BLOB_URL + "/actualimages/"+fileName);
    azureUrl.add(MyUtility.BLOB_URL + "/actualimages/"+fileName);
  }


  /**
   * Returns the text after the last '/'. Input with no '/' is returned whole, and "a/b/" returns
   * "b" because split drops trailing empty strings.
   */
  private String getFileFromPath(String partOfAttach) {
    String fileName = "";
    String[] fileNames =  partOfAttach.split("/");
    fileName =  fileNames[fileNames.length-1];
    return fileName;
  }

  @SuppressLint("NewApi")
  private void CallApiToSubmitAnwersList() {
    //shows list of all questions with answers and on submit send all list to server

    total_time = totalTime - remainingtime;

    String timeTakenInHour = String.format("%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(total_time),
            TimeUnit.MILLISECONDS.toMinutes(total_time) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(total_time)),
            TimeUnit.MILLISECONDS.toSeconds(total_time) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(total_time)));

    if (getApplicationContext() != null) {
      ConnectivityManager cm = (ConnectivityManager) this
              .getSystemService(Context.CONNECTIVITY_SERVICE);

      // get Active network information
      if (cm != null) {
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // check NetworkInfo as Connected or disconnected
        if ((activeNetwork != null) && (activeNetwork.isConnected())) {
          // Unlike the fetch, this path shows the dialog on every call, including retries.
          if (progressDialog == null) {
            progressDialog = new ProgressDialog(ReviewAnswers.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
          }
          progressDialog.show();


          // Cleared first so repeated taps or retries do not send duplicate answers.
          final_finalLists.clear();
          for(int i = 0; i< finalLists.size(); i++){

            // Answers with no images, with images, and with no text at all are each appended once,
            // so the sent list keeps the same order and count as finalLists.
            if(finalLists.get(i).getStudentAnswer() != null && finalLists.get(i).getStudentAnswer() != "") {
              if (finalLists.get(i).getStudentAnswer().contains("<img src" )) {

                String[] imgSource = finalLists.get(i).getStudentAnswer().split("<img");
                for(int k=0; k<imgSource.length; k++){
                  // local images are uploaded and their tags pointed at the uploaded thumbnail
                  if (imgSource[k].contains("src") && !imgSource[k].contains("https://")) {
                    Bitmap bitmap = null;
                    String attach = imgSource[k].substring(0, imgSource[k].indexOf("/>"));
                    String imageUri = attach.substring(6, attach.length()-2);

                    try {
                      // If the image cannot be read, bitmap stays null and is still passed to
                      // saveImageLocallyInline.
                      bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageUri));
                    } catch (IOException e) {
                      e.printStackTrace();
                    }

                    String path =  MyUtility.saveImageLocallyInline(bitmap);
                    addFileToBlobName(path);

                    String thumbnailImage = getFileFromPath(path);

                    // The split removed "<img", so the replacement adds it back along with the src
                    // attribute. The tag then points at the "md-" thumbnail of the saved file
                    // name.
                    imgSource[k] = imgSource[k].replace(attach, "<img src=\"" + MyUtility.BLOB_URL + "/thumbnails/md-"+thumbnailImage+"\"");
                  }
                  if (imgSource[k].contains("https://") && !imgSource[k].contains("<img ")) {
                    imgSource[k] =  "<img "+ imgSource[k];
                  }
                }

                // The pieces are joined back into one string with nothing between them.
                String CorrectImage = TextUtils.join("", imgSource);


                finalLists.get(i).setStudentAnswer(CorrectImage);

                final_finalLists.add(finalLists.get(i));
              }  else{
                final_finalLists.add(finalLists.get(i));
              }
            } else{
              final_finalLists.add(finalLists.get(i));
            }

          }




          // Uploads start on the thread pool and run alongside the answer POST; the POST does not
          // wait for them.
          if(imageFilePath!=null && imageFilePath.size()>0) {
            Bid2BringBlobUploads bid2BringBlobUploads = new Bid2BringBlobUploads(imageFilePath, azureUrl);
            bid2BringBlobUploads.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          }

          model.setTestID(testId);
          model.setUserID(userId);
          model.setTimeTaken(timeTakenInHour);
          model.setAnswerDTOs(final_finalLists);

          // The model carries the test id, user id, formatted time taken and the rebuilt answer
          // list.
          Call<ResponseBody> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).sendAllAnswersList("application/json", model);
          call.enqueue(
                  new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                      if (response.body() != null) {

                        try {

                          progressDialog.dismiss();
                          // The success body is passed through giveErrorMessage and shown as a
                          // toast before the app navigates away.
                          MyUtility.gimmeToastMessage(ReviewAnswers.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body().string())));



                          // The destination depends first on SubmitFrom (TestCreated,
                          // TestAttended, Notification or NotificationList), then on the Submit
                          // extra being NotificationList, and otherwise defaults to MyTestNewClass
                          // with frgToLoad 1.
                          if (submitFrom.equalsIgnoreCase("TestCreated")) {
                            Intent intent = new Intent(ReviewAnswers.this, TestCreatedActivity.class);
                            intent.putExtra("ProfileUserId", proUserId);
                            intent.putExtra("from", "Review");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                          } else if (submitFrom.equalsIgnoreCase("TestAttended")){
                            Intent intent = new Intent(ReviewAnswers.this, TestsAttendedActivity.class);
                            intent.putExtra("ProfileUserId", proUserId);
                            intent.putExtra("from", "Review");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                          } else if (submitFrom.equalsIgnoreCase("Notification")) {
                            Intent intent = new Intent(ReviewAnswers.this, DashboardActivity.class);
                            intent.putExtra("ProfileUserId", proUserId);
                            intent.putExtra("from", "Review");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                          }else if (submitFrom.equalsIgnoreCase("NotificationList")) {
                            Intent intent = new Intent(ReviewAnswers.this, NotificationListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                          } else if (isFrom.equalsIgnoreCase("NotificationList")) {
                            Intent intent = new Intent(ReviewAnswers.this, DashboardActivity.class);
                            intent.putExtra("ProfileUserId", proUserId);
                            intent.putExtra("from", "Review");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                          }else{
                            Intent intent = new Intent(ReviewAnswers.this, MyTestNewClass.class);
                            intent.putExtra("title", "");
                            intent.putExtra("frgToLoad", 1);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                          }


                          // Finishes only after navigation; an IOException while reading the body
                          // skips both.
                          finish();

                        } catch (IOException e) {
                          e.printStackTrace();
                        }
                      }
                      else {
                        if (response.errorBody() != null) {
                          progressDialog.dismiss();
                          try {
                            MyUtility.gimmeToastMessage(ReviewAnswers.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody().string())));
                          } catch (IOException e) {
                            e.printStackTrace();
                          }
                        }
                      }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                      progressDialog.dismiss();
                      // A timeout reruns the whole submit, recomputing the time taken and
                      // rescanning answers; answers already rewritten are not re-uploaded.
                      if(t.toString().contains("java.net.SocketTimeoutException")){

                        CallApiToSubmitAnwersList();
                      }else {

                        Toast.makeText(ReviewAnswers.this, t.toString(), Toast.LENGTH_LONG).show();
                      }
                    }
                  });
        }
      }
    }

  }

  //converts a time string such as H:M:S (read from the right) into milliseconds
  int convertTime(String timeTakenInHour) {

    // Parts are read from the right as seconds, minutes, then hours; any fourth part or beyond is
    // ignored. "01:30:00" gives 0 + 1,800,000 + 3,600,000 = 5,400,000 ms, and "45" gives 45,000
    // ms. A non-numeric part throws NumberFormatException.
    String[] units = timeTakenInHour.split(":"); //will break the string up into an array
    int index = units.length - 1;
    long duration = 0L;
    if (index >= 0) {
      duration += TimeUnit.SECONDS.toMillis(Long.parseLong(units[index]));
      index--;
    }
    if (index >= 0) {
      duration += TimeUnit.MINUTES.toMillis(Long.parseLong(units[index]));
      index--;
    }
    if (index >= 0) {
      duration += TimeUnit.HOURS.toMillis(Long.parseLong(units[index]));
    }

    // The cast to int wraps for durations above Integer.MAX_VALUE ms, about 596 hours.
    return (int) duration;



  }


  @Override
  public boolean handleMessage(Message msg) {

    // CLICK_ON_URL shows a toast and sets donext. CLICK_ON_WEBVIEW shows its toast only while
    // donext is false. Other codes return false.
    if (msg.what == CLICK_ON_URL) {
      Toast.makeText(getApplicationContext(), "URL is clicked", Toast.LENGTH_SHORT).show();
      donext = true;
      return true;
    }
    if (msg.what == CLICK_ON_WEBVIEW) {
      if (!donext) {
        Toast.makeText(getApplicationContext(), "WebView is clicked", Toast.LENGTH_SHORT).show();
      }
      return true;
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    // Keeps the default back behaviour, which finishes the activity without sending answers.
    super.onBackPressed();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return false;
  }
}
