/*
 * Shows the signed-in user's account screen: profile header, point balances, activity counts and,
 * for any user whose person type is not "1", tutor details and demo videos. It also lets the user
 * transfer points to another account by email. Startup reads cached user data from shared
 * preferences, shows a shimmer placeholder and loads the avatar with Glide. It then fetches the
 * profile with Retrofit, and the response callback fills the views and picks the student or tutor
 * layout from the server's person type. A successful transfer triggers a new profile fetch so the
 * balances update. Two nested RecyclerView adapters render demo videos, one for uploaded files
 * under MyUtility.BLOB_URL and one for external links, chiefly YouTube, while both network calls
 * share connectivity checks and retry dialogs wired through two DialogInterface listeners.
 */
package com.selvitix.ltw.learnteachworld;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chinalwb.are.glidesupport.GlideApp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.EditProfile;
import com.selvitix.ltw.generalClasses.EditTutorProfile;
import com.selvitix.ltw.learnteachworld.MyGroup.VideoPlayerExo;
import com.selvitix.ltw.learnteachworld.RateandReview.RatingsAndReviewActivity;
import com.selvitix.ltw.learnteachworld.RateandReview.TutorReviewsFragment;
import com.selvitix.ltw.learnteachworld.UserProfile.ClassesAttendedActivity;
import com.selvitix.ltw.learnteachworld.UserProfile.ClassesCreated;
import com.selvitix.ltw.learnteachworld.UserProfile.QuestionAskedList;
import com.selvitix.ltw.learnteachworld.UserProfile.QuestionsAnsweredList;
import com.selvitix.ltw.learnteachworld.UserProfile.TestCreatedActivity;
import com.selvitix.ltw.learnteachworld.UserProfile.TestsAttendedActivity;
import com.selvitix.ltw.learnteachworld.payments.BuyPointsPayment;
import com.selvitix.ltw.learnteachworld.payments.EncashTutorAmount;
import com.selvitix.ltw.learnteachworld.payments.TutorRegistration;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.Image_Video_Model;
import com.selvitix.ltw.retrofitService.modelClasses.ProfileDataModel;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.TutorSignUpModel;
import com.selvitix.ltw.retrofitService.modelClasses.lsv_GradeList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;
import com.selvitix.ltw.utility.RoundedCornersTransformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements View.OnClickListener so one switch in onClick serves the static buttons registered in
 * init, while the question, class and test counters get their own anonymous listeners. Most state
 * lives in plain fields written by the profile callback and read later by click handlers, for
 * example personType and tutoringPointsNum, so a handler that runs before the first response sees
 * the initial values.
 */
public class AccountActivity extends AppCompatActivity implements View.OnClickListener {
    TextView nameTxv, lastTxv, schoolTxv, personTypeTxv, emailIdTxv, myPoints, badgesEarned, pointsGained, classesDelivered, answersGiven,
             questionsAsked, pointsPurchased, testsConducted, testConducted, testDelivered, pointsUsed,
             quetsAsked, questionAnswered, tv_democlass, tutoringPonits, classtaken, testTaken, classDelivered,noOfQuestionsAsked,
             noOfQuestionsAnswered,classCreated,testCreated,review_count,changePasswordTxv,myFollowTxv,logoutTxv,
             noOftestCreated, noOfClassesAttended, noOftestsAttended,classesAttendedTv,testsAttendedTv,boards;
    TextView tutorInfo, education, school, grades, subject, currentOccupation, work_experience, state, country, profession;
    ImageView profileAccount,backAcount,editProfile;
    Button addAccount,buyPointsBtn,transferPointsBtn,encashAmount;
    LinearLayout homeLinearLayout,classCreatedLayout,testCreatedLayout,classAttendedLayout,testTakenLayout;
    LinearLayout accountLinearLayout,class_lyt, test_lyt,tutoring_points_layout,purchaseLayout;
    /**
     * personType stays "" until a profile response arrives, so the test layout click does nothing
     * before then. userId comes from shared preferences in init and keys both network requests.
     * tutoringPointsNum is only filled for a tutor whose response carries tutor info, and it is
     * the value handed to the encash screen.
     */
    String name="", lName="", schoolName="", personType="", profileUrl="", emaiId="",userId="",Q_userId = "",myPointsNum,tutoringPointsNum,subName,gradeName,boardName;
    RelativeLayout relative_account;
    SharedPrefUserData.UserData data;
     View view;
    CardView profile_cardview,points_card, cardView_transfer,count_cardview, detailsCardView, democlass_cardview;
    /**
     * Transfer inputs; validate checks them, and makeRequestsendPoints reads them again itself,
     * also on every retry, so the values sent are whatever the fields hold at that moment.
     */
    EditText transferEmailId, transferPoints;
    SharedPrefUserData userData;
    RatingBar ratingBar;
    public   RecyclerView rv_demoVideos, rv_demoLinkVideos;
    /**
     * Replaced by each tutor profile response; after the split into uploaded files and links it
     * holds only the uploaded files shown by video_Adapter.
     */
    ArrayList<TutorSignUpModel.TutorDemoVideos> TutorVideoList;
    ArrayList<Image_Video_Model> videos_List;
    ArrayList<CategoryList> subjectLists;
    Image_VideoAdapter video_Adapter;
    ArrayList<lsv_GradeList> gradesList;
    String accountId;
    ProgressBar progressBarAvatar;
    ProgressDialog progressBar;
    /**
     * Board codes from the server are 1-based: code 1 maps to index 0, so "1,3" becomes CBSE and
     * IGCSE. Codes outside 1 to 6 add nothing to the boards text.
     */
    final String[] boards_array = {"CBSE", "ICSE", "IGCSE", "IB", "Other", "US Common Core"};
    /**
     * Occupation codes 1 to 5 map to indices 0 to 4 in the same way, so code 3 shows Student.
     */
    final String[] occupation_array = {"Teacher", "Professional", "Student", "Not Working", "other"};
    int finalPoints, reducedPoints;
    String totalPoints;
    CardView account_card;
    ShimmerFrameLayout shimmerFrameLayout;
    ProfileDataModel.ProfileData profileDataModel  ;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_account);
         // The layout must be set before init, since init looks up every view by id and a lookup
         // before setContentView would find nothing.
         init();
     }
     @SuppressLint("SetTextI18n")
     private void init() {

         // Bold face for the numeric counters, regular face for the name, school, type and email
         // lines.
         Typeface mTfCB = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Bold.ttf");
         Typeface mTfRB = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf");
         profileDataModel = new ProfileDataModel.ProfileData();
         nameTxv = findViewById(R.id.name_account);
         lastTxv = findViewById(R.id.last_name_account);
         schoolTxv = findViewById(R.id.school_name_account);
         personTypeTxv = findViewById(R.id.person_type_account);
         backAcount = findViewById(R.id.back_account);
         profileAccount = findViewById(R.id.profile_account);
         view = findViewById(R.id.view_1);
         addAccount = findViewById(R.id.add_account);
         emailIdTxv = findViewById(R.id.email_id);
         homeLinearLayout = findViewById(R.id.linear_home);
         accountLinearLayout = findViewById(R.id.linear_account);
         profile_cardview = findViewById(R.id.profile_cardview);
         transferEmailId = findViewById(R.id.tansfer_email_id);
         transferPoints = findViewById(R.id.points_transfer_buy);
         cardView_transfer = findViewById(R.id.transfer_card);
         buyPointsBtn = findViewById(R.id.buy_points);
         transferPointsBtn = findViewById(R.id.transfer_points);
         editProfile = findViewById(R.id.edit_profile);
         tutorInfo = findViewById(R.id.edit_profile_tutor);
         relative_account=findViewById(R.id.relative_account);
         points_card = findViewById(R.id.points_card);
         encashAmount = findViewById(R.id.encash_amount);
         purchaseLayout = findViewById(R.id.purchasedpointslayout);
         tutoring_points_layout = findViewById(R.id.tutoring_points_layout);
         tutoringPonits = findViewById(R.id.tutoring_points);
         myPoints = findViewById(R.id.my_points);
         badgesEarned = findViewById(R.id.badge_earned);
         pointsGained = findViewById(R.id.points_gained);
         classesDelivered = findViewById(R.id.classes_delivered);
         answersGiven = findViewById(R.id.answers_given);
         questionsAsked = findViewById(R.id.questions_asked);
         pointsPurchased = findViewById(R.id.points_purchased);
         testsConducted = findViewById(R.id.tests_conducted);
         classDelivered = findViewById(R.id.class_delivered_txt);
         testConducted = findViewById(R.id.test_conducted_txt);
         pointsUsed = findViewById(R.id.points_used);
         progressBarAvatar= findViewById(R.id.profile_avatar_progress_bar);
         count_cardview = findViewById(R.id.count_cardview);
         class_lyt = (LinearLayout) findViewById(R.id.class_l_lyt);
         test_lyt = (LinearLayout) findViewById(R.id.test_l_lyt);
         class_lyt.setOnClickListener(this);
         test_lyt.setOnClickListener(this);
         addAccount.setOnClickListener(this);
         encashAmount.setOnClickListener(this);
         education = findViewById(R.id.tv_education_detail);
         school = findViewById(R.id.tv_school_detail);
         grades = findViewById(R.id.tv_grades_detail);
         subject = findViewById(R.id.tv_subject_details);
         work_experience = findViewById(R.id.tv_experience_details);
         state = findViewById(R.id.tv_state_details);
         country = findViewById(R.id.tv_country_details);
         profession = findViewById(R.id.tv_profession_details);
         detailsCardView = findViewById(R.id.details_card_view);
         democlass_cardview = findViewById(R.id.democlass_cardview);
         tv_democlass = findViewById(R.id.tv_democlass);
         testCreated = findViewById(R.id.test_created);
         noOftestCreated = findViewById(R.id.no_of_test_created);
         noOfClassesAttended = findViewById(R.id.no_of_classes_attended);
         noOftestsAttended = findViewById(R.id.no_of_tests_attended);
         testsAttendedTv = findViewById(R.id.tests_attended);
         noOfQuestionsAsked = findViewById(R.id.no_of_questions_asked);
         noOfQuestionsAnswered = findViewById(R.id.no_of_questions_answered);
         classCreated = findViewById(R.id.class_created_txv);
         classesAttendedTv = findViewById(R.id.classes_attended_tv);
         classCreatedLayout = findViewById(R.id.class_created_layout);
         testCreatedLayout = findViewById(R.id.test_created_layout);
         classAttendedLayout = findViewById(R.id.class_attended_layout);
         testTakenLayout = findViewById(R.id.test_taken_layout);
         ratingBar = findViewById(R.id.ratingBar);
         review_count = findViewById(R.id.review_count);
         boards = findViewById(R.id.tv_board_details);
         currentOccupation = findViewById(R.id.tv_occupation_details);
         quetsAsked = findViewById(R.id.qtn_asked);
         questionAnswered = findViewById(R.id.qtn_answered);
         classtaken = findViewById(R.id.no_of_classes_created);
         nameTxv.setTypeface(mTfRB);
         lastTxv.setTypeface(mTfRB);
         schoolTxv.setTypeface(mTfRB);
         personTypeTxv.setTypeface(mTfRB);
         emailIdTxv.setTypeface(mTfRB);
         myPoints.setTypeface(mTfCB);
         tutoringPonits.setTypeface(mTfCB);
         badgesEarned.setTypeface(mTfCB);
         pointsGained.setTypeface(mTfCB);
         classesDelivered.setTypeface(mTfCB);
         answersGiven.setTypeface(mTfCB);
         questionsAsked.setTypeface(mTfCB);
         pointsPurchased.setTypeface(mTfCB);
         testsConducted.setTypeface(mTfCB);
         tutorInfo.setOnClickListener(this);
         homeLinearLayout.setOnClickListener(this);
         accountLinearLayout.setOnClickListener(this);
         buyPointsBtn.setOnClickListener(this);
         transferPointsBtn.setOnClickListener(this);
         editProfile.setOnClickListener(this);
         classDelivered.setOnClickListener(this);
         testConducted.setOnClickListener(this);
         // Each lookup re-reads the cached user data through MyUtility, and the chain assumes
         // controls data and user details are present there.
         userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
         // The lists below show this user's own questions, classes and tests.
         Q_userId = userId;
         subjectLists = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubjectList();
         gradesList = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_GradeList();
         accountId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getAccountID();
         videos_List = new ArrayList<>();
         rv_demoVideos = (RecyclerView) findViewById(R.id.rv_democlass);
         // Both demo lists scroll sideways; their adapters are attached only after a profile
         // response has split the videos into files and links.
         rv_demoVideos.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
         rv_demoLinkVideos = (RecyclerView) findViewById(R.id.rv_democlasslinks);
         rv_demoLinkVideos.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
         // This early choice uses the cached person type; the profile response later decides the
         // rest of the layout from the server's value. Only the purchase layout differs between
         // the two branches here, shown for "1" and hidden otherwise.
         if (MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getPersonType().equalsIgnoreCase("1")) {
             tutorInfo.setVisibility(View.GONE);
             purchaseLayout.setVisibility(View.VISIBLE);
         }
         else {
             tutorInfo.setVisibility(View.GONE);
             purchaseLayout.setVisibility(View.GONE);
         }
         // Keeps the keyboard closed on entry even though the transfer fields are editable.
         getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
         backAcount.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
         });
         // The shimmer runs until a profile response with a body arrives; loadDataFromSp, called
         // right after, starts that request.
         shimmerFrameLayout = findViewById(R.id.shimmer_layout_account);
         shimmerFrameLayout.setVisibility(View.VISIBLE);
         shimmerFrameLayout.startShimmer();
         loadDataFromSp();
         // Each counter opens a list screen for the same user id, always under the extra key
         // "UserId", so the target screens must read that key.
         noOfQuestionsAsked.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(AccountActivity.this, QuestionAskedList.class);
                 intent.putExtra("UserId",Q_userId);
                 startActivity(intent);
             }
         });
         noOfQuestionsAnswered.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(AccountActivity.this, QuestionsAnsweredList.class);
                 intent.putExtra("UserId",Q_userId);
                 startActivity(intent);
             }
         });
         classCreated.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(AccountActivity.this, ClassesCreated.class);
                 intent.putExtra("UserId",Q_userId);
                 startActivity(intent);
             }
         });
         testCreated.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(AccountActivity.this, TestCreatedActivity.class);
                 intent.putExtra("UserId",Q_userId);
                 startActivity(intent);
             }
         });
         classesAttendedTv.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(AccountActivity.this, ClassesAttendedActivity.class);
                 intent.putExtra("UserId",Q_userId);
                 startActivity(intent);
             }
         });
         testsAttendedTv.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(AccountActivity.this, TestsAttendedActivity.class);
                 intent.putExtra("UserId",Q_userId);
                 startActivity(intent);
             }
         });
     }
    /**
     * Dispatches clicks for the views that registered this activity as listener. Home closes the
     * screen like the back arrow, the transfer button only validates and sends, and the test
     * layout opens attended tests only for a student.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_home:
                finish();
                break;
            case R.id.buy_points:
                startActivity(new Intent(AccountActivity.this, BuyPointsPayment.class));
                break;
            case R.id.add_account:
                startActivity(new Intent(AccountActivity.this, TutorRegistration.class));
                break;
            case R.id.encash_amount:
                Intent intent = new Intent(AccountActivity.this, EncashTutorAmount.class);
                // Passes the tutoring points string as shown on screen; it is null unless the
                // tutor branch of the profile response has run.
                intent.putExtra("totalPoints",tutoringPointsNum);
                startActivity(intent);
                break;
            case R.id.edit_profile:
                // The screen finishes after launching the editor, so back from the editor does not
                // return to this instance.
                startActivity(new Intent(AccountActivity.this,EditProfile.class));
                finish();
                break;
            case R.id.edit_profile_tutor:
                Intent intentTutor = new Intent(AccountActivity.this,EditTutorProfile.class);
                intentTutor.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentTutor);
                break;
            case R.id.transfer_points:
                validate();
                break;
            case R.id.test_l_lyt:
                // personType is "" until the profile arrives and "1" for a student, so this click
                // has no effect for tutors or before loading.
                if(personType.equalsIgnoreCase("1")){
                    Intent intent1 = new Intent(AccountActivity.this, TestsAttendedActivity.class);
                    intent1.putExtra("UserId",userId);
                    startActivity(intent1);
                }
                break;
        }
    }
    /**
     * Shows the cached avatar while the fresh profile loads. A full image URL is rewritten to its
     * small thumbnail by swapping the path segment, so a URL ending in /actualimages/p.jpg becomes
     * one ending in /thumbnails/sm-p.jpg. The profile request is sent even when no cached user
     * data exists.
     */
    private void loadDataFromSp() {

        userData  = MyUtility.gimmeUserDataFromSharedPref(AccountActivity.this);
        if (userData != null) {
            data = userData.getControlsData().getLsv_userdetails();
            String sm_profile_img = data.getProfileURL() != null ? data.getProfileURL().replace("/actualimages/","/thumbnails/sm-") : null;
            if (sm_profile_img != null && !sm_profile_img.equalsIgnoreCase("")) {
                // Glide asks for a 200 by 200 center-cropped bitmap, first showing a half-size
                // thumbnail and the avatar placeholder, and keeps every cache form on disk so
                // reopening the screen can reuse the image.
                Glide.with(AccountActivity.this)
                        .asBitmap()
                        .load(sm_profile_img)
                        .thumbnail( 0.5f )
                        .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                        .into(new BitmapImageViewTarget(profileAccount) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wraps the bitmap so its corners are rounded with a 12 pixel radius; the
                        // spinner is hidden only once a bitmap is set here.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(12);
                        profileAccount.setImageDrawable(circularBitmapDrawable);
                        progressBarAvatar.setVisibility(View.GONE);
                    }
                });
            } else {
                // No image to load, so the spinner is hidden at once.
                progressBarAvatar.setVisibility(View.GONE);
            }
        }
        makeResquestToGetProfileData();
    }

    /**
     * Checks the two transfer fields and sends only when both pass. Both checks always run, so
     * with an empty email and empty points both fields get errors and focus ends on the points
     * field, the last one to request it. The email must be non-empty after trimming and pass
     * MyUtility.isValidEmail.
     */
    private void validate() {

        boolean isValidated = true;
        if (transferEmailId.getText().toString().trim().isEmpty()) {
            transferEmailId.setError(getString(R.string.empty_emailid));
            transferEmailId.requestFocus();
            isValidated = false;
        }
        else if(!MyUtility.isValidEmail(transferEmailId.getText().toString().trim())){
            transferEmailId.setError(getString(R.string.valid_emailid));
            transferEmailId.requestFocus();
            isValidated = false;
        }
        // Only emptiness is checked here. The request rejects text that Integer.parseInt cannot
        // read, such as non-digits or values past Integer.MAX_VALUE.
        if(transferPoints.getText().toString().isEmpty()){
            transferPoints.setError("Enter number of LTWPoints");
            transferPoints.requestFocus();
            isValidated = false;
        }
        // A single failed check blocks the request; makeRequestsendPoints re-reads and parses the
        // fields itself.
        if(isValidated){
            makeRequestsendPoints();
        }
    }
    /**
     * Fetches the profile for userId and fills the screen in the Retrofit callback, which Retrofit
     * runs on the main thread on Android. Without an active, connected network it shows a retry
     * dialog instead, whose buttons go to mdialog_Retry_submit, and Yes calls this method again.
     */
    private void makeResquestToGetProfileData()
    {
        if (getApplicationContext() != null) {
            final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
                    GetDataService uploadAPIs = retrofit.create(GetDataService.class);
                    Call<ProfileDataModel> call = uploadAPIs.getProfileData("application/json", userId);
                    call.enqueue(new Callback<ProfileDataModel>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(Call<ProfileDataModel> call, Response<ProfileDataModel> response) {
                            // A body means success: the shimmer is replaced by the real cards
                            // before any text is set.
                            if (response.body() != null) {
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                relative_account.setVisibility(View.VISIBLE);
                                cardView_transfer.setVisibility(View.VISIBLE);
                                points_card.setVisibility(View.VISIBLE);
                                profile_cardview.setVisibility(View.VISIBLE);
                                nameTxv.setText(response.body().getControlsData().getProfileData().getFirstName());
                                lastTxv.setText(response.body().getControlsData().getProfileData().getLastName());
                                emailIdTxv.setText(response.body().getControlsData().getProfileData().getEmailID());
                                // Only the server's person type picks the layout here. A null
                                // value skips both branches and leaves the student and tutor
                                // sections as the layout defines them, while the shared point
                                // fields below are still filled.
                                personType = response.body().getControlsData().getProfileData().getPersonType();
                                if (personType != null) {
                                    // Student view: the two counters show attended classes and
                                    // tests, the tutor-only parts (tutoring points, created
                                    // counts, demo videos, rating, reviews) are hidden, and buying
                                    // points is offered in place of encashing.
                                    if (personType.equalsIgnoreCase("1")) {
                                        personTypeTxv.setText("Student");
                                        classDelivered.setText("Class Attended");
                                        testConducted.setText("Test Attended");
                                        classesDelivered.setText(response.body().getControlsData().getProfileData().getClassAttended());
                                        testsConducted.setText(response.body().getControlsData().getProfileData().getTestsAttended());
                                        tutoring_points_layout.setVisibility(View.GONE);
                                        classCreatedLayout.setVisibility(View.GONE);
                                        testCreatedLayout.setVisibility(View.GONE);
                                        classAttendedLayout.setVisibility(View.VISIBLE);
                                        testTakenLayout.setVisibility(View.VISIBLE);
                                        democlass_cardview.setVisibility(View.GONE);
                                        tv_democlass.setVisibility(View.GONE);
                                        count_cardview.setVisibility(View.GONE);
                                        review_count.setVisibility(View.GONE);
                                        ratingBar.setVisibility(View.GONE);
                                        // Counts are wrapped in spaced parentheses, so 4 becomes "
                                        // ( 4 ) ".
                                        noOfClassesAttended.setText(" ( "+response.body().getControlsData().getProfileData().getClassAttended()+" ) ");
                                        noOftestsAttended.setText(" ( "+response.body().getControlsData().getProfileData().getTestsAttended()+" ) ");
                                        buyPointsBtn.setVisibility(View.VISIBLE);
                                        addAccount.setVisibility(View.GONE);
                                        encashAmount.setVisibility(View.GONE);
                                        }
                                    else {
                                        // Any value other than "1" is treated as a teacher: the
                                        // counters show created classes and tests, and the demo
                                        // video, rating, review, details and tutoring point
                                        // sections are shown.
                                        personTypeTxv.setText("Teacher");
                                        classesDelivered.setText(response.body().getControlsData().getProfileData().getClassCreated());
                                        testsConducted.setText(response.body().getControlsData().getProfileData().getTestsCreated());
                                        democlass_cardview.setVisibility(View.VISIBLE);
                                        tv_democlass.setVisibility(View.VISIBLE);
                                        classAttendedLayout.setVisibility(View.GONE);
                                        testTakenLayout.setVisibility(View.GONE);
                                        count_cardview.setVisibility(View.GONE);
                                        classCreatedLayout.setVisibility(View.VISIBLE);
                                        testCreatedLayout.setVisibility(View.VISIBLE);
                                        detailsCardView.setVisibility(View.VISIBLE);
                                        review_count.setVisibility(View.VISIBLE);
                                        ratingBar.setVisibility(View.VISIBLE);
                                        encashAmount.setVisibility(View.VISIBLE);
                                        tutoring_points_layout.setVisibility(View.VISIBLE);
                                        // accountId is read from cached data in init, not from
                                        // this response; a null value shows the add account button
                                        // in place of encash.
                                        if(accountId == null){
                                                addAccount.setVisibility(View.VISIBLE);
                                                encashAmount.setVisibility(View.GONE);
                                            }
                                            else{
                                                addAccount.setVisibility(View.GONE);
                                                encashAmount.setVisibility(View.VISIBLE);
                                            }
                                        // Captured here for the review click listener below, which
                                        // needs an effectively final copy.
                                        String userID = response.body().getControlsData().getProfileData().getUserID();
                                            // The detail fields, rating, demo videos and tutoring
                                            // points all come from tutor info; without it only the
                                            // details card is hidden.
                                            if (response.body().getControlsData().getTutorInfo() != null) {
                                                review_count.setText("(" + String.valueOf(response.body().getControlsData().getTutorInfo().getReviewCount()) + " Reviews)");
                                                // Subjects arrive as a comma-separated id string and
                                                // are matched against the cached subject list. For
                                                // ids "3, 5" matching subjects A and B, the text
                                                // grows to ", A, B" and the leading comma is removed
                                                // below, leaving " A, B" with a leading space. Ids
                                                // with no match add nothing.
                                                String subjects_tutor = response.body().getControlsData().getTutorInfo().getTutorSubjectTeach();
                                                String[] items = subjects_tutor.split(",");
                                                // results is sized to all items, including skipped
                                                // empty ones; only parsed ids go into getSubvalues,
                                                // and their order fixes the display order.
                                                int[] results = new int[items.length];
                                                List<Integer> getSubvalues = new ArrayList<>(results.length);
                                                for (int i = 0; i < items.length; i++) {
                                                    // Each comma-separated item is trimmed before it is
                                                    // parsed, and an empty field ("" after split) is
                                                    // skipped.
                                                    if (items[i].trim().isEmpty()) continue;
                                                    results[i] = Integer.parseInt(items[i].trim());
                                                    getSubvalues.add(results[i]);
                                                }
                                                String fin = "";
                                                // The view is cleared first because the names are
                                                // appended to its current text rather than set.
                                                subject.setText(fin);
                                                for (int j = 0; j < getSubvalues.size(); j++) {
                                                    for (int k = 0; k < subjectLists.size(); k++) {
                                                        if (subjectLists.get(k).getSubjectID() == getSubvalues.get(j)) {
                                                            fin = ", " + subjectLists.get(k).getSubjectName();
                                                            subject.append(fin);
                                                        }
                                                    }
                                                }
                                                // drop the leading comma of the joined list
                                                subName = subject.getText().toString();
                                                // replaceFirst takes a regex, but a plain comma has
                                                // no special meaning there, so only the first comma
                                                // is removed.
                                                String sb = subName.replaceFirst(",", "");
                                                subject.setText(sb);
                                                // Grades follow the same steps as subjects: split,
                                                // trim, skip empty items, match by grade id against
                                                // the cached grade list, join with commas and drop
                                                // the first comma.
                                                String grades_tutor = response.body().getControlsData().getTutorInfo().getTutorCanTeach();
                                                String[] gets = grades_tutor.split(",");
                                                int[] getgrades = new int[gets.length];
                                                List<Integer> gradevalues = new ArrayList<>(getgrades.length);
                                                for (int i = 0; i < gets.length; i++) {
                                                    if (gets[i].trim().isEmpty()) continue;
                                                    getgrades[i] = Integer.parseInt(gets[i].trim());
                                                    gradevalues.add(getgrades[i]);
                                                }
                                                String getfinal = "";
                                                grades.setText(getfinal);
                                                for (int j = 0; j < gradevalues.size(); j++) {
                                                    for (int k = 0; k < gradesList.size(); k++) {
                                                        if (gradesList.get(k).getGradeID() == gradevalues.get(j)) {
                                                            grades.append(", " + gradesList.get(k).getGrades());
                                                        }
                                                    }
                                                }
                                                gradeName = grades.getText().toString();
                                                String g = gradeName.replaceFirst(",", "");
                                                grades.setText(g);
                                                // A rating of exactly 0.0 is shown as 2.5 stars
                                                // instead of an empty bar; any other value is cast
                                                // to float as is.
                                                if (response.body().getControlsData().getTutorInfo().getRating() != 0.0) {
                                                    ratingBar.setRating((float) response.body().getControlsData().getTutorInfo().getRating());
                                                } else {
                                                    ratingBar.setRating(2.5f);
                                                }
                                                // Board codes go through the same split and trim.
                                                // Bordsvalues keeps one slot per item, and a skipped
                                                // empty item stays 0, which matches no branch below
                                                // and adds nothing. For "1,3" the text becomes ",
                                                // CBSE, IGCSE" and then " CBSE, IGCSE".
                                                String Bords_str = response.body().getControlsData().getTutorInfo().getBoardsCanTeach();
                                                String[] boards_CanTeach = Bords_str.split(",");
                                                int[] Bordsvalues = new int[boards_CanTeach.length];
                                                for (int i = 0; i < boards_CanTeach.length; i++) {
                                                    if (boards_CanTeach[i].trim().isEmpty()) continue;
                                                    Bordsvalues[i] = Integer.parseInt(boards_CanTeach[i].trim());
                                                }
                                                boards.setText("");
                                                for (int j = 0; j < boards_CanTeach.length; j++) {
                                                    if (Bordsvalues[j] == 1) {
                                                        boards.append(", " + boards_array[0]);
                                                    } else if (Bordsvalues[j] == 2) {
                                                        boards.append(", " + boards_array[1]);
                                                    } else if (Bordsvalues[j] == 3) {
                                                        boards.append(", " + boards_array[2]);
                                                    } else if (Bordsvalues[j] == 4) {
                                                        boards.append(", " + boards_array[3]);
                                                    } else if (Bordsvalues[j] == 5) {
                                                        boards.append(", " + boards_array[4]);
                                                    } else if (Bordsvalues[j] == 6) {
                                                        boards.append(", " + boards_array[5]);
                                                    }
                                                }
                                                boardName = boards.getText().toString();
                                                String b = boardName.replaceFirst(",", "");
                                                boards.setText(b);
                                                // Tested with contains in order 1 to 5, so the first
                                                // listed digit found wins; "3" shows Student, and a
                                                // value holding none of them leaves the view
                                                // unchanged.
                                                String currentStatus = response.body().getControlsData().getTutorInfo().getCurrentOccupation();
                                                if (currentStatus.contains("1")) {
                                                    currentOccupation.setText(occupation_array[0]);
                                                } else if (currentStatus.contains("2")) {
                                                    currentOccupation.setText(occupation_array[1]);
                                                } else if (currentStatus.contains("3")) {
                                                    currentOccupation.setText(occupation_array[2]);
                                                } else if (currentStatus.contains("4")) {
                                                    currentOccupation.setText(occupation_array[3]);
                                                } else if (currentStatus.contains("5")) {
                                                    currentOccupation.setText(occupation_array[4]);
                                                }
                                                double workexperience = response.body().getControlsData().getTutorInfo().getWorkExperience();
                                                // Double's string form keeps a decimal part, so 3
                                                // years shows as 3.0.
                                                String w = new Double(workexperience).toString();
                                                work_experience.setText(w);
                                                state.setText(response.body().getControlsData().getProfileData().getState());
                                                country.setText(response.body().getControlsData().getProfileData().getCountry());
                                                profession.setText(response.body().getControlsData().getTutorInfo().getTutorDescription());
                                                // An empty list hides the demo section; the two
                                                // adapters are created only when there is at least
                                                // one video.
                                                TutorVideoList = response.body().getControlsData().getTutorInfo().getTutorDemoVideos();
                                            if (TutorVideoList.size()==0){
                                                tv_democlass.setVisibility(View.GONE);
                                                democlass_cardview.setVisibility(View.GONE);
                                            }
                                            else {
                                                // Uploaded files go to the video list, links to the link list.
                                                ArrayList<TutorSignUpModel.TutorDemoVideos> linkVideos = new ArrayList<>();
                                                for (TutorSignUpModel.TutorDemoVideos video : TutorVideoList) {
                                                    if (!video.getVideoUrl().contains(MyUtility.BLOB_URL)) {
                                                        linkVideos.add(video);
                                                    }
                                                }
                                                // removeAll edits TutorVideoList in place, finding
                                                // entries through their equals method. With three
                                                // videos of which one is a link, two stay for the
                                                // video adapter and one goes to the link adapter.
                                                TutorVideoList.removeAll(linkVideos);
                                                video_Adapter = new Image_VideoAdapter(AccountActivity.this, TutorVideoList);
                                                rv_demoVideos.setAdapter(video_Adapter);
                                                rv_demoLinkVideos.setAdapter(new Image_VideoLinkAdapter(AccountActivity.this, linkVideos));
                                            }
                                                // Opens the ratings screen for this tutor; the
                                                // bundle carrying the id under "UserId" reaches the
                                                // ratings activity as intent extras.
                                                review_count.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Bundle args = new Bundle();
                                                        args.putString("UserId", userID);
                                                        TutorReviewsFragment tutorReviewsDetails = new TutorReviewsFragment();
                                                        tutorReviewsDetails.setArguments(args);
                                                        Intent intent = new Intent(AccountActivity.this, RatingsAndReviewActivity.class);
                                                        intent.putExtras(args);
                                                        startActivity(intent);
                                                    }
                                                });
                                            // Set only in this branch, so encash receives null for
                                            // a tutor whose response lacks tutor info.
                                            tutoringPointsNum = response.body().getControlsData().getProfileData().getTutoringPoints();
                                            tutoringPonits.setText(tutoringPointsNum);
                                            }
                                            else{
                                                detailsCardView.setVisibility(View.GONE);
                                            }
                                        // Created counts are filled for every non-student, even
                                        // when tutor info is absent.
                                        classtaken.setText(" ( "+response.body().getControlsData().getProfileData().getClassCreated()+" ) ");
                                        noOftestCreated.setText(" ( "+response.body().getControlsData().getProfileData().getTestsCreated()+" ) ");
                                    }
                                }
                                // These shared counters are filled for both person types, and also
                                // when personType is null.
                                myPointsNum = response.body().getControlsData().getProfileData().getMyPoints();
                                myPoints.setText(myPointsNum);
                                badgesEarned.setText(response.body().getControlsData().getProfileData().getBadgesEarned());
                                pointsGained.setText(response.body().getControlsData().getProfileData().getPointsGained());
                                answersGiven.setText(response.body().getControlsData().getProfileData().getAnswerGiven());
                                questionsAsked.setText(response.body().getControlsData().getProfileData().getQuestionAsked());
                                pointsPurchased.setText(response.body().getControlsData().getProfileData().getPointsPurchased());
                                pointsUsed.setText(response.body().getControlsData().getProfileData().getPointsUsed());
                            }
                            else if (response.errorBody() != null) {
                                try {
                                    if (response.code() == 401) {
                                        makeResquestToGetProfileData();
                                    }
                                    else {
                                        MyUtility.displayCustomToast(AccountActivity.this, response.errorBody().string(), "long");
                                    }
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                }
                                relative_account.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onFailure(Call<ProfileDataModel> call, Throwable t) {
                            // A timeout is recognised from the throwable's text and offers a retry
                            // dialog, skipped when the activity is finishing so no window is
                            // attached to a closing activity; every other failure is toasted as
                            // the throwable's text.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder alert_Success = new AlertDialog.Builder(AccountActivity.this);
                                alert_Success.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                alert_Success.setPositiveButton("Yes", mdialog_Retry_submit)
                                        .setNegativeButton("No", mdialog_Retry_submit);
                                if (!isFinishing()) {
                                    alert_Success.show();
                                }
                            }
                            else {
                                MyUtility.displayCustomToast(AccountActivity.this, t.toString(), "long");
                            }
                        }
                    });
                }
                else {
                    AlertDialog.Builder alert_Success = new AlertDialog.Builder(this);
                    alert_Success.setTitle("No Internet!!");
                    alert_Success.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit)
                            .show();
                }
            }
        }
    }
    /**
     * Sends points from userId to the account with the given email. It needs a connected network,
     * parses the points before showing the progress dialog, and on success clears both fields and
     * fetches the profile again so the balances on screen change. It is also the retry target of
     * mdialog_Retry_points, so it always reads the current field values.
     */
    private void makeRequestsendPoints()
    {
        if (getApplicationContext() != null) {
            final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    int points;
                    try {
                        // Returning here leaves the progress dialog unshown and no request queued,
                        // with the error placed on the points field.
                        points = Integer.parseInt(transferPoints.getText().toString());
                    } catch (NumberFormatException e) {
                        transferPoints.setError("Enter number of LTWPoints");
                        transferPoints.requestFocus();
                        return;
                    }
                    // One dialog is created lazily and reused for later sends and retries; it
                    // cannot be cancelled by the user, so it stays until a callback dismisses it.
                    if(progressBar == null){
                        progressBar= new ProgressDialog(AccountActivity.this);
                        progressBar.setMessage("Please Wait");
                        progressBar.setIndeterminate(true);
                        progressBar.setCancelable(false);
                    }
                    progressBar.show();
                    Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
                    GetDataService uploadAPIs = retrofit.create(GetDataService.class);
                    String content_type = "application/json";
                    // Spaces anywhere in the email are removed, not only at the ends, so inner
                    // spaces are dropped too.
                    Call<ResponseBody> call = uploadAPIs.transferPoints(content_type, userId, transferEmailId.getText().toString().replace(" ",""), points);
                    call.enqueue(new Callback<ResponseBody>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // The success body is read once as a string and toasted. The fields
                            // are cleared inside the same try, so a read failure keeps the entered
                            // values; the profile is fetched again in both cases.
                            if (response.body() != null) {
                                progressBar.dismiss();
                                try {
                                    MyUtility.displayCustomToast(AccountActivity.this, response.body().string(), "long");
                                    transferEmailId.setText("");
                                    transferPoints.setText("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The new fetch brings in the updated balance; the shimmer is not
                                // shown again for it.
                                makeResquestToGetProfileData();
                            } else if (response.errorBody() != null) {
                                progressBar.dismiss();
                                try {
                                    // A 401 sends the transfer again at once with whatever the
                                    // fields now hold; other errors are reduced by
                                    // MyUtility.giveErrorMessage before the toast.
                                    if (response.code() == 401) {
                                        makeRequestsendPoints();
                                    } else {
                                        MyUtility.displayCustomToast(AccountActivity.this, MyUtility.giveErrorMessage(response.errorBody().string()), "long");
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Dismissed before any alert or toast, so only one dialog is on
                            // screen.
                            progressBar.dismiss();
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder alert_Success = new AlertDialog.Builder(AccountActivity.this);
                                alert_Success.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                alert_Success.setPositiveButton("Yes", mdialog_Retry_points).setNegativeButton("No", mdialog_Retry_points);
                                // As for the profile fetch, no alert is shown for a finishing activity.
                                if (!isFinishing()) {
                                    alert_Success.show();
                                }
                            } else {
                                MyUtility.displayCustomToast(AccountActivity.this, t.toString(), "long");
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder alert_Success = new AlertDialog.Builder(this);
                    alert_Success.setTitle("No Internet!!");
                    alert_Success.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_points)
                            .setNegativeButton("No", mdialog_Retry_points)
                            .show();
                }
            }
        }
    }
    /**
     * Shared by the no-network and timeout dialogs of the profile fetch: Yes fetches again and No
     * just closes. As a field initialiser it exists before onCreate runs.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeResquestToGetProfileData();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
    /**
     * The same pattern for the transfer; Yes sends again using the current field contents.
     */
    DialogInterface.OnClickListener mdialog_Retry_points = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeRequestsendPoints();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Lists demo videos given as links. For YouTube links it derives a video id, loads that id's
     * medium thumbnail from YouTube's image host, and on click opens YoutubePlayerActivity with
     * the id; any other link shows no thumbnail and opens in VideoPlayerExo with the raw URL.
     * Being static, it holds its own context rather than reaching the activity.
     */
    public static class Image_VideoLinkAdapter extends RecyclerView.Adapter<Image_VideoLinkAdapter.Images_VideoLink_ViewHolder> {

        ArrayList<TutorSignUpModel.TutorDemoVideos> TutorVideoLinksList;
        boolean iscatch = false;
        String Type = "";
        private Context context;

        public Image_VideoLinkAdapter(Context context, ArrayList<TutorSignUpModel.TutorDemoVideos> VideoListobject) {
            this.context = context;
            // The list is kept by reference, so edits made to it later show only after the adapter
            // is notified.
            TutorVideoLinksList = VideoListobject;
        }

        @Override
        @NonNull
        public Images_VideoLink_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.videolink_list_item, parent, false);
            return new Images_VideoLink_ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Images_VideoLink_ViewHolder holder, int iPosition) {
            holder.iPosition = iPosition;
            String videoId = null;
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(7, 0);
            final TutorSignUpModel.TutorDemoVideos tutorVideoLink = TutorVideoLinksList.get(iPosition);
            if (!tutorVideoLink.getVideoUrl().equals("")) {
                final String VideoLinkUrl = tutorVideoLink.getVideoUrl();
                // Any URL containing "youtu" is treated as YouTube. Mobile watch links take
                // everything after the first '=' as the id; others go through extractYTId, which
                // returns null when the full URL does not fit its pattern.
                if (VideoLinkUrl.contains("youtu")) {
                    if (VideoLinkUrl.contains("m.youtube")) {
                        videoId = VideoLinkUrl.substring(VideoLinkUrl.indexOf('=') + 1);
                    }
                    else{
                        videoId = extractYTId(VideoLinkUrl);
                    }
                }
                // The thumbnail URL is built even when videoId is null but loaded only when an id
                // exists; otherwise Glide clears the image so a recycled row does not keep an old
                // thumbnail.
                String thumbUrl = "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";

                if (videoId != null) {
                    GlideApp.with(context).load(thumbUrl).into(holder.videoThumbnail);
                } else {
                    GlideApp.with(context).clear(holder.videoThumbnail);
                }
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.videoTitle.setText(tutorVideoLink.getVideoTitle());
                // Copied to a final local for use inside the click listener.
                final String finalVideoID = videoId;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!tutorVideoLink.getVideoUrl().equals("")) {
                            // The click uses the same "youtu" test as binding to choose the
                            // player.
                            if (VideoLinkUrl.contains("youtu")) {
                                Intent intent = new Intent(context, YoutubePlayerActivity.class);
                                intent.putExtra("video_id", finalVideoID );
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, VideoPlayerExo.class);
                                intent.putExtra("VideoUrl", VideoLinkUrl);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
        /**
         * Formats a duration in milliseconds. 3,725,000 ms is 3725 s, which is 5 s, 2 min and 1 h,
         * giving "01:02:05"; 65,000 ms gives "01:05". Hours wrap at 24, so 25 hours shows as 01,
         * and partial seconds are dropped by integer division.
         */
        @SuppressLint("DefaultLocale")
        public static String convertMillieToHMmSs(long millie) {
            long seconds = (millie / 1000);
            long second = seconds % 60;
            long minute = (seconds / 60) % 60;
            long hour = (seconds / (60 * 60)) % 24;

            if (hour > 0) {
                return String.format("%02d:%02d:%02d", hour, minute, second);
            } else {
                return String.format("%02d:%02d", minute, second);
            }
        }

        public static String extractYTId(String ytUrl) {
            String vId = null;
            Pattern pattern = Pattern.compile("http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(ytUrl);
            if (matcher.matches()){
                vId = matcher.group(1);
            }
            return vId;
        }
        @Override
        public int getItemCount() {
            return TutorVideoLinksList.size();
        }

        /**
         * Caches the row's views; the play icon starts hidden and is shown when a link with a
         * non-empty URL is bound.
         */
        class Images_VideoLink_ViewHolder extends RecyclerView.ViewHolder {
            TextView videoTitle;
            YouTubePlayerView youTubePlayerView;
            ImageView videoThumbnail;
            ImageView playIcon;
            int iPosition;

            Images_VideoLink_ViewHolder(View container) {
                super(container);
                videoTitle = container.findViewById(R.id.videolink_title);
                videoThumbnail = container.findViewById(R.id.videoview_link);
                playIcon = container.findViewById(R.id.playIcon);
                playIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lists demo videos; in this activity it receives the uploaded files whose URLs contain
     * MyUtility.BLOB_URL. Blob videos get a thumbnail from the blob store's thumbnails folder
     * through Picasso with rounded corners, and YouTube links get a YouTube thumbnail through
     * Glide. A click opens YouTube URLs with a view intent and everything else in VideoPlayerExo.
     */
    private static class Image_VideoAdapter extends RecyclerView.Adapter<Image_VideoAdapter.Images_Video_ViewHolder> {

        boolean   iscatch = false;
        String    Type    = "";
        ArrayList<TutorSignUpModel.TutorDemoVideos>    TutorVideoList;
        private Context context;
        public Image_VideoAdapter(Context context, ArrayList<TutorSignUpModel.TutorDemoVideos> VideoListobject) {
            this.context = context;
            TutorVideoList =  VideoListobject;
        }

        @Override
        @NonNull
        public Images_Video_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.videolist_item, parent, false);
            return new Images_Video_ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Images_Video_ViewHolder holder,int iPosition)
        {
            holder.iPosition = iPosition;
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(7,0);
            final TutorSignUpModel.TutorDemoVideos tutorVideo = TutorVideoList.get(iPosition);
            final String VideoLinkUrl = tutorVideo.getVideoUrl();
            if (!tutorVideo.getVideoUrl().equals("")) {
                if (tutorVideo.getVideoUrl().contains(MyUtility.BLOB_URL)) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                    String videoUrlPath = tutorVideo.getVideoUrl();
                    // The thumbnail name is the file name without its extension: a URL ending in
                    // /videos/demo1.mp4 gives demo1, so Picasso loads BLOB_URL +
                    // /thumbnails/demo1.jpg. The extension is cut at the last '.', so demo.v2.mp4
                    // gives demo.v2.
                    String[] videopath_split = videoUrlPath.split("/");
                    String fileName = videopath_split[videopath_split.length - 1];
                    String fileNameWithOutExt = fileName.substring(0, fileName.lastIndexOf('.'));
                    String thumbnailUrl = MyUtility.BLOB_URL + "/thumbnails/" + fileNameWithOutExt + ".jpg";
                    // fit() sizes the image to the ImageView, and the same drawable serves as
                    // placeholder and error image.
                    Picasso.get().load(thumbnailUrl).placeholder(R.drawable.imge_backgroud)
                            .error(R.drawable.imge_backgroud).fit().transform(transformation).into(holder.imageView);
                }
                else{

                    // YouTube URLs follow the same id rules as the link adapter; a null id clears
                    // the image.
                    if (VideoLinkUrl.contains("youtu")) {
                        String videoId="";
                        if (VideoLinkUrl.contains("m.youtube")) {
                            videoId = VideoLinkUrl.substring(VideoLinkUrl.indexOf('=') + 1);
                        }
                        else{
                            videoId = UserInfoActivity.Image_VideoLinkAdapter.extractYTId(VideoLinkUrl);
                        }
                        String thumbUrl = "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";
                        if (videoId != null) {
                            GlideApp.with(context).load(thumbUrl).into(holder.imageView);
                        } else {
                            GlideApp.with(context).clear(holder.imageView);
                        }
                        holder.playIcon.setVisibility(View.VISIBLE);
                    }
                    else{
                        // URLs that are neither blob nor YouTube show only the play icon, with no
                        // thumbnail.
                        holder.playIcon.setVisibility(View.VISIBLE);
                    }
                }
                holder.videoTitle.setText(tutorVideo.getVideoTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!tutorVideo.getVideoUrl().equals("")){
                            if(VideoLinkUrl.contains("youtu")){
                                // YouTube URLs are handed to whatever app handles a view intent
                                // for them, unlike the link adapter, which uses
                                // YoutubePlayerActivity.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VideoLinkUrl)));
                            }
                            else{
                                Intent intent =new Intent(context, VideoPlayerExo.class);
                                intent.putExtra("VideoUrl",tutorVideo.getVideoUrl());
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
        @Override
        public int getItemCount() {
            return TutorVideoList.size();
        }
        /**
         * The file name view is hidden at creation and this adapter never shows it; the play icon
         * starts hidden until a bound row has a URL.
         */
        class Images_Video_ViewHolder extends RecyclerView.ViewHolder {

            TextView videoTitle;
            ImageView imageView;
            ImageView playIcon;
            TextView tv_filename;
            int iPosition;

            Images_Video_ViewHolder(View container) {
                super(container);
                videoTitle = container.findViewById(R.id.videoTitle);
                imageView = container.findViewById(R.id.viewImage);
                playIcon = container.findViewById(R.id.playIcon);
                playIcon.setVisibility(View.GONE);
                tv_filename = container.findViewById(R.id.tv_filename);
                tv_filename.setVisibility(View.GONE);
            }
        }

    /**
     * Maps a file name's extension to a drawable id. The extension is the text after the last '.',
     * or the whole name when there is none, and the switch is case-sensitive; each case, the
     * default included, yields R.drawable.photos, so -1 is never returned.
     */
    private int getDoc_Drawable(String filename) {

        int theImageResourceId = -1;
        String ext = "";
        int ext_index = filename.lastIndexOf(".");

        ext = filename.substring(ext_index + 1, filename.length());

        switch (ext) {
            case "doc":
            case "docx":
                theImageResourceId = R.drawable.photos;
                break;
            case "xls":
            case "xlsx":
                theImageResourceId = R.drawable.photos;
                break;
            case "ppt":
                theImageResourceId = R.drawable.photos;
                break;
            case "txt":
                theImageResourceId = R.drawable.photos;
                break;
            case "pdf":
                theImageResourceId = R.drawable.photos;
                break;
            default:
                theImageResourceId = R.drawable.photos;
                break;

        }
        return theImageResourceId;
    }
        /**
         * Opens a local file in another app through a FileProvider content URI under the app's
         * provider authority. The MIME type is chosen by substring tests on the path in the order
         * Word, PDF, PowerPoint, Excel, text, else any type; since contains() is used and .doc is
         * tested first, a path like notes.docx.pdf counts as Word. Read permission is granted on
         * the URI, and NO_HISTORY drops the viewer from the stack once the user leaves it.
         */
        public void openFile(Context context, File f) throws IOException {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = null;
            try {
                if (f != null)
                    data = FileProvider.getUriForFile(context, "com.selvitix.ltw.provider", f);

                if (f.toString().contains(".doc") || f.toString().contains(".docx")) {
                    // Word document
                    intent.setDataAndType(data, "application/msword");
                } else if (f.toString().contains(".pdf")) {
                    // PDF file
                    intent.setDataAndType(data, "application/pdf");
                } else if (f.toString().contains(".ppt") || f.toString().contains(".pptx")) {
                    // Powerpoint file
                    intent.setDataAndType(data, "application/vnd.ms-powerpoint");
                } else if (f.toString().contains(".xls") || f.toString().contains(".xlsx")) {
                    // Excel file
                    intent.setDataAndType(data, "application/vnd.ms-excel");
                } else if (f.toString().contains(".txt")) {
                    // Text file
                    intent.setDataAndType(data, "text/plain");
                } else {
                    intent.setDataAndType(data, "*/*");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (Exception e) {
                // On any failure, such as no app for the type, it starts again with any type and
                // NEW_TASK and records the failure in iscatch; an exception from this second start
                // goes to the caller.
                e.printStackTrace();
                iscatch = true;
                intent.setDataAndType(data, "*/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        /**
         * Downloads the URL given as the first argument into MyUtility.LTW_DOC_DIRECTORY on a
         * background thread and reports the outcome as a toast. doInBackground returns null on
         * success or an error string, and onPostExecute chooses the toast from that; a cancelled
         * task returns null, but AsyncTask then calls onCancelled rather than onPostExecute.
         */
        private class DownloadTask extends AsyncTask<String, Integer, String> {

            private Context context;

            public DownloadTask(Context context) {
                this.context = context;
            }

            @Override
            protected String doInBackground(String... arg0) {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    // Only the first argument is read; any further ones are ignored.
                    URL url = new URL(arg0[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();

                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();

                    // download the file
                    input = connection.getInputStream();

                    // The name keeps its leading '/', since the substring starts at the last
                    // slash, so a URL ending in /a.pdf writes to LTW_DOC_DIRECTORY + /a.pdf.
                    String fileName = arg0[0].substring(arg0[0].lastIndexOf('/'), arg0[0].length());
                    output = new FileOutputStream(MyUtility.LTW_DOC_DIRECTORY + fileName);

                    // Copies in 4096-byte chunks, checking for cancellation before each write.
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // stop if the task was cancelled
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        // With a known length of 8192 bytes and 2048 read so far, progress is 25
                        // percent; total is a long, so total * 100 does not overflow for large
                        // files.
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    // Any failure, including a URL whose connection is not HTTP and so fails the
                    // cast, becomes the result string shown in the toast.
                    return e.toString();
                } finally {
                    // Streams are closed whatever the outcome, and the connection is released
                    // after them.
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread after the download; the context passed to the
                // constructor must still be valid for the toast.
                if (result != null)
                    Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
            }

        }
 }
}
