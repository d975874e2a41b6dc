/*
 * Shows one question with its answers and lets the user follow or unfollow it, open the asker's
 * profile, start writing an answer, or pull down to reload. onCreate calls init, which binds
 * views, wires listeners and reads the question id from the launching intent. Each onResume with a
 * network calls GetAnswersList, whose Retrofit callback fills the header views, rebuilds
 * ImageLinks from images in the question HTML and attaches an AnswersAdapter. The follow label's
 * text is the shared state: the follow and unfollow calls rewrite it, and onClick reads it to pick
 * which request to send. A camera or gallery image is reduced to a local file path and recorded by
 * addFileToBlobName in the three path and URL lists.
 */
package com.selvitix.ltw.learnteachworld;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyGroup.ImageViewerActivity;
import com.selvitix.ltw.learnteachworld.adapter.AnswersAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.AnswersModelList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own listener for four callbacks: button clicks (onClick), swipe-to-refresh
 * (onRefresh), touches (onTouch, which never consumes) and Handler messages (handleMessage), so
 * all of them run on the main thread against the same fields.
 */
public class AnswersList extends AppCompatActivity  implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,View.OnTouchListener, Handler.Callback  {
    RecyclerView answersListRecyclerview;
    ImageView answersProfilePic;
    TextView nameAnsweredTxv, personTypeAnsweredTxv, schoolAnsweredTxv, numberOfAnswersTxv, writeAnswersTxv, followTxv;
    WebView questionNameTxv;
    /**
     * ansLyt is the container made visible in onActivityResult once a camera or gallery image
     * comes back, before the picture is put into ansImage.
     */
    RelativeLayout mainLayout,questionLayout,writeAnswLayout, ansLyt;
    ImageView backAnswersList,addImg,cancelImage,ansImage;

    /**
     * Starts empty and is filled only when FromWhere matches one of the six known values;
     * otherwise the empty string is what the answers, follow and unfollow requests send.
     */
    String questionId = "";
    String userId = "";
    String question = "";
    String username = "";
    String schoolname = "";
    String profileUser = "";
    String fromWhere="";
    /**
     * Server code for the asker's role: 1 is shown as Student, 2 as Parent and 3 as Teacher; any
     * other value leaves the previous label text in place.
     */
    int persontype;
    EditText writeAnswerEdtx;
    /**
     * Built and shown only while this field is still null; later requests reuse the same instance
     * and only call dismiss on it.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced by a new list on every successful answers response, so a reload never appends to
     * the answers of an earlier load.
     */
    ArrayList<AnswersModelList.ListAnswers> listAnswersAnswersList;
    ArrayList<AnswersModelList.QuestionData> questionList;
    /**
     * Holds the question id as its single element and is passed to AnswersActivity as "qstnlist";
     * it is assigned only inside the answers branch of the response handler and is null before
     * that.
     */
    ArrayList<String> writeAnswersList;
    /**
     * User id of whoever asked the question, taken from the response and sent to UserInfoActivity
     * when the profile picture is tapped.
     */
    private String userIdQue;
    Button submitAnswersBtn,cancel;
    TextView tvPoints;
    private WebViewClient webviewclient;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Absolute path of the file most recently made by createImageFile.
     */
    String mCurrentPhotoPath;
    /**
     * Content URI that successFromCamera reads the captured photo from.
     */
    private Uri captureUri;
    /**
     * Request code passed to requestPermissions together with all three entries of
     * cameraAndStoragePermission.
     */
    private static final int CAMERA_AND_STORAGE_PERMISSION = 66;
    /**
     * CLICK_ON_WEBVIEW and CLICK_ON_URL are Message.what values that handleMessage tells apart.
     */
    private static final int CLICK_ON_WEBVIEW = 1;
    private static final int CLICK_ON_URL = 2;
    private boolean isFirstTime = true;
    /**
     * Request codes that onActivityResult switches on to route a returned image to
     * successFromCamera or successFromGallery.
     */
    public static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    /**
     * The order matters: checkCameraAndStoragePermission reads index 0 as camera, 1 as write
     * storage and 2 as read storage.
     */
    private String[] cameraAndStoragePermission ={Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Upload URL for the chosen image; addFileToBlobName clears it and adds one entry, so it holds
     * at most one item after that call.
     */
    public ArrayList<String> azureUrl = new ArrayList<>();
    /**
     * Created with this activity as its Callback, so every message sent to it is handled in
     * handleMessage on the thread that built the activity.
     */
    private final Handler handler = new Handler(this);
    /**
     * Becomes true after a link in the question is reported; from then on CLICK_ON_WEBVIEW
     * messages no longer show their toast, and nothing in this class sets it back.
     */
    boolean donext = false;
    /**
     * Static, so the list is shared by every instance of this activity and outlives it;
     * addFileToBlobName keeps it in step with imageFilePath, one entry each.
     */
    public static ArrayList<String> imageFileUrl= new ArrayList<>();
    public static ArrayList<String> imageFilePath= new ArrayList<>();
    /**
     * Medium-size thumbnail URLs of the images in the current question, rebuilt on each response;
     * a tap on the question WebView opens them in ImageViewerActivity when the list is not empty.
     */
    ArrayList<String> ImageLinks = new ArrayList<>();
    TextView fromCamera,fromGallery,uploadProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because every findViewById there looks up views in
        // this layout.
        setContentView(R.layout.activity_answers_list);
        init();
    }

    /**
     * Binds views and listeners and reads the question id but sends no request; the first load
     * happens in onResume, which runs after onCreate.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        answersListRecyclerview = (RecyclerView) findViewById(R.id.answers_recyclerview);
        answersProfilePic = (ImageView) findViewById(R.id.profile_img_answers_list);
        nameAnsweredTxv = (TextView) findViewById(R.id.profileusername_txv_answers_list);
        schoolAnsweredTxv =  (TextView) findViewById(R.id.school_name_answers_list);
        personTypeAnsweredTxv =  (TextView) findViewById(R.id.person_type_answers_list);
        questionNameTxv = (WebView) findViewById(R.id.question_txv_answers_list);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout_answers);
        questionLayout = (RelativeLayout) findViewById(R.id.rll1);
        numberOfAnswersTxv =  (TextView) findViewById(R.id.number_answers);
        writeAnswersTxv =  (TextView) findViewById(R.id.write_answers_txv);
        followTxv =  (TextView) findViewById(R.id.follow_txv_answers_list);
        backAnswersList = (ImageView) findViewById(R.id.back_answers_list);
        writeAnswerEdtx = (EditText)  findViewById(R.id.write_answers_edtx);
        tvPoints=(TextView)findViewById(R.id.tv_points);
        mSwipeRefreshLayout = (SwipeRefreshLayout)  findViewById(R.id.swipe_container_ans);
        // Pull-to-refresh calls onRefresh on this activity.
        mSwipeRefreshLayout.setOnRefreshListener( this);

        answersProfilePic.setOnClickListener( this);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        // A LinearLayoutManager lays the answers out as a single vertical scrolling list.
        answersListRecyclerview.setLayoutManager(manager);
        Intent intent = getIntent();

        // The signed-in user's id comes from user data saved in shared preferences and is sent
        // with every request this screen makes.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        followTxv.setOnClickListener( this);
        writeAnswersTxv.setOnClickListener( this);
        backAnswersList.setOnClickListener( this);

        // getStringExtra returns null when the launcher set no "FromWhere" extra; the null check
        // below then skips the lookup and questionId stays empty.
        fromWhere = intent.getStringExtra("FromWhere");
        if (fromWhere!=null){

            // Every branch reads the same "QuestionId" extra, and matching ignores case, so
            // "fromhome" is accepted like "FromHome"; any other value leaves questionId empty.
            if (fromWhere.equalsIgnoreCase("FromNotification")) {
                questionId = intent.getStringExtra("QuestionId");
            }else if (fromWhere.equalsIgnoreCase("FromHome")){
                questionId = intent.getStringExtra("QuestionId");
            }else if (fromWhere.equalsIgnoreCase("FromMyContent")){
                questionId = intent.getStringExtra("QuestionId");
            }else if (fromWhere.equalsIgnoreCase("FromFollowQstn")){
                questionId = intent.getStringExtra("QuestionId");
            }else if (fromWhere.equalsIgnoreCase("FromQuestionAskedList")){
                questionId = intent.getStringExtra("QuestionId");
            }else if (fromWhere.equalsIgnoreCase("FromQuestionsAnsweredList")){
                questionId = intent.getStringExtra("QuestionId");
            }
        }

        // Tells a tap from a drag with a small state machine: DOWN from RELEASED gives TOUCHED,
        // MOVE from TOUCHED or DRAGGING gives DRAGGING, and UP opens the image viewer unless the
        // state is DRAGGING. For example DOWN then UP opens the viewer, while DOWN, MOVE, UP only
        // resets to RELEASED.
        questionNameTxv.setOnTouchListener(new View.OnTouchListener() {
            static final int FINGER_RELEASED = 0;
            static final int FINGER_TOUCHED = 1;
            static final int FINGER_DRAGGING = 2;
            static final int FINGER_UNDEFINED = 3;
            private int fingerState = FINGER_RELEASED;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        if (fingerState == FINGER_RELEASED) {
                            fingerState = FINGER_TOUCHED;
                        }
                        else {
                            fingerState = FINGER_UNDEFINED;
                        }
                        break;
                    // An UP in any state other than DRAGGING counts as a tap, including UNDEFINED
                    // reached through a second DOWN or an unlisted action.
                    case MotionEvent.ACTION_UP:
                        if (!(fingerState == FINGER_DRAGGING)) {
                            fingerState = FINGER_RELEASED;
                            if (ImageLinks.size()>0) {
                                Intent intent = new Intent(AnswersList.this, ImageViewerActivity.class);
                                intent.putStringArrayListExtra("imageList", ImageLinks);
                                intent.putExtra("isHtmlImages", true);
                                // The viewer opens on the first collected image, with the extra
                                // flag marking the list as links taken from HTML.
                                intent.putExtra("position", 0);
                                startActivity(intent);
                            }
                        } else if (fingerState == FINGER_DRAGGING) {
                            fingerState = FINGER_RELEASED;
                        }
                        else {
                            fingerState = FINGER_UNDEFINED;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING) {

                            fingerState = FINGER_DRAGGING;
                        }
                        else {
                            fingerState = FINGER_UNDEFINED;
                        }
                        break;
                    // Any other action, such as ACTION_CANCEL or an extra finger going down, puts
                    // the tracker in UNDEFINED.
                    default:

                        fingerState = FINGER_UNDEFINED;
                }

                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles links itself.
                return false;
            }
        });
    }

    /**
     * Runs after onCreate and again each time the screen returns to the front, so coming back from
     * a screen started here triggers a fresh fetch; without a network it only shows a snackbar.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onResume() {
        super.onResume();
        if (MyUtility.isNetworkAvailable(AnswersList.this)) {
            GetAnswersList();
        } else {
            MyUtility.gimmeSnackBarWithAction(mainLayout,getString(R.string.no_internet));
        }
    }

    /**
     * Sends the answers request only when the active network reports connected; otherwise it shows
     * a dialog whose Yes button calls this method again through mdialog_Retry. Retrofit delivers
     * onResponse and onFailure on the main thread, so the callbacks update views directly.
     */
    private void GetAnswersList() {
        if (getApplicationContext()!=null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The arguments go in the order content type, question id, user id; the follow
                    // and unfollow calls send the user id before the question id.
                    Call<AnswersModelList> call = service.getAnswersList("application/json",questionId, userId);
                    call.enqueue(new retrofit2.Callback<AnswersModelList>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(Call<AnswersModelList> call, Response<AnswersModelList> response) {
                            // A response with a body fills the screen; a response without one
                            // falls to the errorBody branch.
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                mSwipeRefreshLayout.setRefreshing(false);
                                questionLayout.setVisibility(View.VISIBLE);
                                listAnswersAnswersList =new ArrayList<>();
                                if (response.body().getControlsData().getLsv_Que()!=null) {

                                    if (response.body().getControlsData().getLsv_Que().getQuestion()!=null) {

                                        question =  response.body().getControlsData().getLsv_Que().getQuestion().trim();
                                        String mimeType = "text/html";
                                        String encoding = "utf-8";
                                        // The question is HTML and is loaded as-is into the
                                        // WebView as UTF-8 text with no base URL.
                                        questionNameTxv.loadDataWithBaseURL(null, question, mimeType, encoding, null);

                                        // Collect medium-size thumbnail links for the images embedded in the question
                                        if (!question.startsWith("<!DOCTYPE ") && !question.startsWith("<head>") && !question.startsWith("<p ")){
                                                    // Splitting on "</p>" gives one chunk per paragraph;
                                                    // a chunk containing "<img src" is split again on
                                                    // "<img", so each later piece starts with the
                                                    // attributes of one image tag.
                                                    String[] separated = response.body().getControlsData().getLsv_Que().getQuestion().split("</p>");
                                                    List<String> imagesList = Arrays.asList(separated);
                                                    // Cleared before refilling, so a reload does not
                                                    // keep links from an earlier load.
                                                    ImageLinks.clear();
                                                        for (int h = 0; h < imagesList.size(); h++) {
                                                            if (separated[h].contains("<img src")) {
                                                                String[] splitTxt = separated[h].split("<img");
                                                                for (int z = 0; z < splitTxt.length; z++) {
                                                                    if (splitTxt[z].contains("src")) {
                                                                        String firstImgUrl = "";
                                                                        // Only images hosted on this upload host get a URL
                                                                        // and a thumbnail link; other chunks with "src" are
                                                                        // skipped.
                                                                        if (splitTxt[z].contains(MyUtility.BLOB_URL)) {
                                                                            // For the piece ` src="X/a.png">` the substring
                                                                            // starts at index 5, after the five characters `
                                                                            // src=`, and stops before the first '>', giving
                                                                            // `"X/a.png"` with its quotes still attached.
                                                                            firstImgUrl = splitTxt[z].substring(5, splitTxt[z].indexOf('>'));
                                                                            // The link is BLOB_URL followed by "/thumbnails/md-"
                                                                            // and the file name that MyUtility.getFileFromPath
                                                                            // takes from the URL, and the whole string then
                                                                            // passes through MyUtility.removeLastCharacter.
                                                                            String md_Url = MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacter(firstImgUrl)));
                                                                            ImageLinks.add(md_Url);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                        }else {
                                            // Questions that start with "<!DOCTYPE ", "<head>" or
                                            // "<p " take this branch: every piece with "src" is
                                            // used whatever its host, and
                                            // MyUtility.removeLastCharacterDocType is applied to
                                            // the raw URL before the file name is taken.
                                            String[] separated = response.body().getControlsData().getLsv_Que().getQuestion().split("</p>");
                                            List<String> imagesList = Arrays.asList(separated);
                                            ImageLinks.clear();
                                            for (int h = 0; h < imagesList.size(); h++) {
                                                if (separated[h].contains("<img src")) {
                                                    String[] splitTxt = separated[h].split("<img");
                                                    for (int z = 0; z < splitTxt.length; z++) {
                                                        if (splitTxt[z].contains("src")) {
                                                            String firstImgUrl = splitTxt[z].substring(5, splitTxt[z].indexOf('>'));
                                                            firstImgUrl = MyUtility.removeLastCharacterDocType(firstImgUrl);
                                                            String md_Url = MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(firstImgUrl));
                                                            ImageLinks.add( md_Url );
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        webviewclient = new WebViewClient()
                                        {
                                            @Override
                                            public boolean shouldOverrideUrlLoading(WebView view, final String url)
                                            {

                                                // A link click posts CLICK_ON_URL to handler and
                                                // returns false, so the WebView goes on to load the
                                                // URL itself.
                                                handler.sendEmptyMessage(CLICK_ON_URL);
                                                return false;
                                            }
                                        };
                                    }

                                    nameAnsweredTxv.setText( response.body().getControlsData().getLsv_Que().getFirstName().trim());
                                    schoolAnsweredTxv.setText( response.body().getControlsData().getLsv_Que().getSchool());
                                    persontype = response.body().getControlsData().getLsv_Que().getPersonType();
                                    if (persontype == 1) {
                                        personTypeAnsweredTxv.setText("Student");
                                    } else if (persontype == 3) {
                                        personTypeAnsweredTxv.setText("Teacher");
                                    } else if (persontype == 2) {
                                        personTypeAnsweredTxv.setText("Parent");
                                    }
                                    userIdQue = response.body().getControlsData().getLsv_Que().getUserID();
                                    // The follow control is hidden when the asker is the signed-in
                                    // user; its label is still set by the next step.
                                    if (response.body().getControlsData().getLsv_Que().getUserID().equalsIgnoreCase(userId)) {
                                        followTxv.setVisibility(View.GONE);
                                    }
                                    // The label text is what onClick compares later, so these two
                                    // strings must match the ones checked there.
                                    if (response.body().getControlsData().getLsv_Que().getIsFollow()) {
                                        followTxv.setClickable(true);
                                        followTxv.setText("UnFollow Question");
                                    } else {
                                        followTxv.setClickable(true);
                                        followTxv.setText("Follow Question");
                                    }


                                    // Swaps the full-size folder for the small thumbnail prefix,
                                    // so ".../actualimages/p.jpg" becomes
                                    // ".../thumbnails/sm-p.jpg".
                                    profileUser = (response.body().getControlsData().getLsv_Que().getProfileUrl()).replace("/actualimages/", "/thumbnails/sm-");
                                    // The callback can arrive after the user has left, so the
                                    // Glide load is skipped once the activity is finishing.
                                    if (!AnswersList.this.isFinishing()) {
                                        Glide.with(AnswersList.this)
                                                .asBitmap()
                                                .load(profileUser).thumbnail(0.5f)
                                                .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                                .into(new BitmapImageViewTarget(answersProfilePic) {
                                                    @Override
                                                    protected void setResource(Bitmap resource) {
                                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                        // A corner radius of 12 pixels gives rounded
                                                        // corners, not a circle.
                                                        circularBitmapDrawable.setCornerRadius(12);
                                                        answersProfilePic.setImageDrawable(circularBitmapDrawable);
                                                    }
                                                });
                                    }


                                    // A count of 0 shows "No  Answers"; a count of 3 shows "3
                                    // Answers".
                                    int answers_Count =  response.body().getControlsData().getAnswer_Count();
                                    if (answers_Count == 0) {
                                        numberOfAnswersTxv.setText("No  Answers");
                                    } else {
                                        numberOfAnswersTxv.setText(String.valueOf( answers_Count) + "  Answers");
                                    }
                                    // An answer worth 5 points shows as " 5 Points", with a
                                    // leading space.
                                    tvPoints.setText(" "+response.body().getControlsData().getLsv_Que().getAnswerPoints()+" Points");
                                    // The adapter and writeAnswersList are set only inside this
                                    // branch; when it is skipped the list keeps whatever adapter
                                    // it already had.
                                    if (!response.body().getControlsData().getLsv_Qanswers().equals("[]")) {
                                        listAnswersAnswersList.addAll(Arrays.asList(response.body().getControlsData().getLsv_Qanswers()));
                                        writeAnswersList = new ArrayList<>();
                                        writeAnswersList.add( response.body().getControlsData().getLsv_Que().getQuestionID());
                                        AnswersAdapter rcAdapter = new AnswersAdapter(AnswersList.this, listAnswersAnswersList);
                                        answersListRecyclerview.setAdapter(rcAdapter);
                                    }
                                }
                                progressDialog.dismiss();
                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                mSwipeRefreshLayout.setRefreshing(false);
                                questionLayout.setVisibility(View.GONE);
                                try {
                                    if (response.code() == 401) {
                                        GetAnswersList();
                                    }else {
                                        MyUtility.gimmeToastMessage(AnswersList.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AnswersModelList> call, Throwable t) {
                            progressDialog.dismiss();
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AnswersList.this);
                                builder.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                builder.setPositiveButton("Yes",mdialog_Retry)
                                        .setNegativeButton("No",mdialog_Retry);
                                if (!isFinishing()) {
                                    builder.show();
                                }

                            } else {
                                Toast.makeText(AnswersList.this, getResources().getString(R.string.poor_internet_connection),Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry)
                            .setNegativeButton("No", mdialog_Retry).show();
                }
            }
        }
    }

    /**
     * Yes reruns GetAnswersList with the current questionId and userId; No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    GetAnswersList();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Yes calls makeQuestionFollow; No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit_answer = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeQuestionFollow();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * The follow button picks follow or unfollow by comparing its label, ignoring case, with the
     * two texts the responses set; a label with any other text does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_answers_list:
                finish();
                break;
            case R.id.follow_txv_answers_list:
                if (followTxv.getText().toString().equalsIgnoreCase("Follow Question")) {
                    followTxv.setClickable(true);
                    makeQuestionFollow();
                } else if (followTxv.getText().toString().equalsIgnoreCase("UnFollow Question")) {
                    followTxv.setClickable(true);
                    makeUnFollowQuestions();
                }
                break;
            case R.id.profile_img_answers_list:
                Intent intntQuestion = new Intent(AnswersList.this, UserInfoActivity.class);
                intntQuestion.putExtra("q_userId", userIdQue);
                // The profile screen is opened with "FromHome" as its source whatever screen
                // opened this one.
                intntQuestion.putExtra("FromWhere", "FromHome");
                startActivity(intntQuestion);
                break;
            case R.id.write_answers_txv:
                answersListRecyclerview.setVisibility(View.VISIBLE);
                Intent intent = new Intent(AnswersList.this, AnswersActivity.class);
                // Passes the one-element list holding the question id and the question HTML to
                // AnswersActivity.
                intent.putExtra("qstnlist", writeAnswersList);
                intent.putExtra("qstnName", question);
                startActivity(intent);
                break;
        }
    }

    /**
     * Retry listener for follow dialogs: Yes calls makeQuestionFollow again, No closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_follow = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeQuestionFollow();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Retry listener for unfollow dialogs: Yes calls makeUnFollowQuestions again, No closes the
     * dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_unfollow = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeUnFollowQuestions();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Follows the same network check and dialog pattern as GetAnswersList but sends the unfollow
     * request; on success the label flips to "Follow Question", so the next tap sends a follow,
     * and the server's reply text is shown as a toast.
     */
    private void makeUnFollowQuestions() {
        if (getApplicationContext()!=null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<ResponseBody> call = service.doUnFollowQuestions("application/json",userId, questionId);
                    call.enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.body() != null) {
                                progressDialog.dismiss();

                                try {
                                    followTxv.setText("Follow Question");
                                    // A ResponseBody can be read only once, so its text is read
                                    // here just for the toast.
                                    MyUtility.gimmeToastMessage(AnswersList.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(AnswersList.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressDialog.dismiss();
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AnswersList.this);
                                builder.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_unfollow)
                                        .setNegativeButton("No", mdialog_Retry_unfollow).show();
                            } else {
                                Toast.makeText(AnswersList.this, getResources().getString(R.string.poor_internet_connection),Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_unfollow)
                            .setNegativeButton("No", mdialog_Retry_unfollow).show();
                }
            }
        }
    }

    /**
     * Mirror of makeQuestionFollow's counterpart: sends the follow request with the user id first,
     * flips the label to "UnFollow Question" on success and shows the server's reply as a toast;
     * timeouts and no-network offer a retry through mdialog_Retry_follow.
     */
    private void makeQuestionFollow() {
        if (getApplicationContext()!=null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<ResponseBody> call = service.makeQuestionFollow("application/json",userId, questionId);
                    call.enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.body() != null) {
                                progressDialog.dismiss();

                                try {
                                    followTxv.setText("UnFollow Question");
                                    MyUtility.gimmeToastMessage(AnswersList.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(AnswersList.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressDialog.dismiss();
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AnswersList.this);
                                builder.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_follow)
                                        .setNegativeButton("No", mdialog_Retry_follow).show();
                            } else {
                                Toast.makeText(AnswersList.this, getResources().getString(R.string.poor_internet_connection),Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_follow)
                            .setNegativeButton("No", mdialog_Retry_follow).show();
                }
            }
        }
    }

    /**
     * Returns true only when all three permissions are granted; otherwise it asks for all three
     * with request code 66 and returns false, since the user's answer arrives later and the caller
     * has to check again.
     */
    public boolean checkCameraAndStoragePermission() {
        int cameraPermission = ActivityCompat.checkSelfPermission(AnswersList.this, cameraAndStoragePermission[0]);
        int writeExternalStoragePermission = ActivityCompat.checkSelfPermission(AnswersList.this, cameraAndStoragePermission[1]);
        int readExternalStoragePermission = ActivityCompat.checkSelfPermission(AnswersList.this, cameraAndStoragePermission[2]);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED && writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED && readExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(AnswersList.this, cameraAndStoragePermission[0]) && !ActivityCompat.shouldShowRequestPermissionRationale(AnswersList.this, cameraAndStoragePermission[1]) && !ActivityCompat.shouldShowRequestPermissionRationale(AnswersList.this, cameraAndStoragePermission[2])) {
            ActivityCompat.requestPermissions(AnswersList.this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(AnswersList.this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        }
        isFirstTime = true;
        return false;
    }

    /**
     * Only RESULT_OK is handled for the two image request codes; a cancelled pick or any other
     * request code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOICE_AVATAR_FROM_CAMERA:
                if (resultCode == RESULT_OK) {
                    ansLyt.setVisibility(View.VISIBLE);
                    successFromCamera();
                }
                break;
            case CHOICE_AVATAR_FROM_GALLERY:
                if (resultCode == RESULT_OK) {
                    ansLyt.setVisibility(View.VISIBLE);
                    successFromGallery(data);
                }
                break;
        }
    }

    /**
     * Reads the photo from captureUri, saves a local copy, reads the EXIF orientation from that
     * copy and rotates the bitmap to match before showing it and recording the path. Orientation 0
     * and values other than the three rotations, such as flips, leave the image as read; any
     * exception ends in a "Failed to load" toast and a log entry.
     */
    private void successFromCamera() {
        Uri selectedImage = captureUri;
        getContentResolver().notifyChange(selectedImage, null);
        ContentResolver cr = getContentResolver();
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImage);

            String imagePathFromCamara = MyUtility.saveImageLocally(bitmap);
            ExifInterface exif = new ExifInterface(imagePathFromCamara);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;
            }

            ansImage.setImageBitmap(bitmap);
            addFileToBlobName( imagePathFromCamara);
        } catch (Exception e) {
            MyUtility.gimmeToastMessage(this,"Failed to load");
            Log.e("Camera", e.toString());
        }

    }

    /**
     * Returns a new bitmap covering the whole source rotated by the given degrees with filtering;
     * for 90 or 270 the sides swap, so 4000 by 3000 becomes 3000 by 4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    /**
     * Gets a file path for the picked image by one of two routes: a Google Photos provider URI is
     * decoded through a file descriptor and saved locally, and any other URI is queried for its
     * MediaStore DATA column. addFileToBlobName needs a non-null path, and requireNonNull throws
     * when neither route produced one.
     */
    private void successFromGallery(Intent imageReturnedIntent) {
        String pathImg = null;
        Uri selectedImage = imageReturnedIntent.getData();
        ansImage.setImageURI(selectedImage);

        if (Objects.requireNonNull(selectedImage).toString().contains("com.google.android.apps.photos.contentprovider")) {
            try {
                ParcelFileDescriptor parcelFileDescriptor =
                        getContentResolver().openFileDescriptor(selectedImage, "r");
                FileDescriptor fileDescriptor = Objects.requireNonNull(parcelFileDescriptor).getFileDescriptor();
                Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                parcelFileDescriptor.close();
                pathImg = MyUtility.saveImageLocally(image);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // Only the first row is read; an empty cursor leaves pathImg null.
            if (Objects.requireNonNull(cursor).moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                pathImg = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        addFileToBlobName( Objects.requireNonNull(pathImg));
    }

    /**
     * Keeps exactly one image: all three lists are cleared, then the local path and two copies of
     * the upload URL are added. The name is the last path segment, so "/storage/x/IMG_1.jpg" gives
     * BLOB_URL + "/actualimages/IMG_1.jpg"; a path with no "/" is used whole.
     */
    private void addFileToBlobName(String path) {
        imageFileUrl.clear();
        azureUrl.clear();
        imageFilePath.clear();
        String[] fileSpliter = path.split("/");
        String imgFileName = fileSpliter[fileSpliter.length - 1];
        imageFilePath.add(path);
        imageFileUrl.add(MyUtility.BLOB_URL + "/actualimages/" + imgFileName);
        azureUrl.add(MyUtility.BLOB_URL + "/actualimages/" + imgFileName);
    }

    /**
     * Creates an empty file named "JPEG_" plus a yyyyMMdd_HHmmss stamp, an underscore, digits
     * added by createTempFile and ".jpg" in the app's external Pictures folder, and remembers its
     * absolute path. If getExternalFilesDir returns null, createTempFile uses the system temp
     * directory.
     */
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The indicator is cleared at once and then turned back on after 2000 ms, just as the reload
     * starts. The response, or a failed request, clears it again.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        // The four colours are cycled by the refresh spinner in the order given.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark
        );
        // A Handler created without a Looper binds to the calling thread, here the main thread, so
        // the delayed reload may touch views directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                GetAnswersList();
            }
        }, 2000);
    }

    /**
     * Always returns false, so any view using this listener keeps handling its own touches.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Returns true for the two known message codes; any other code returns false, which lets the
     * Handler's own handleMessage run.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == CLICK_ON_URL) {
            Toast.makeText(getApplicationContext(), "URL is clicked", Toast.LENGTH_SHORT).show();
            donext=true;
            return true;
        } else if (msg.what == CLICK_ON_WEBVIEW) {
            if(!donext){
                Toast.makeText(getApplicationContext(), "WebView is clicked", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;

    }
}
