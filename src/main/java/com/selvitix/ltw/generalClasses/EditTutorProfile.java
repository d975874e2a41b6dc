package com.selvitix.ltw.generalClasses;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AccountActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.IRemoveFile;
import com.selvitix.ltw.learnteachworld.adapter.VideoLinkAdapter;
import com.selvitix.ltw.learnteachworld.adapter.VideoUploadedAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.TutorSignUpModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Tutor profile edit screen. It fills the tutor form from the cached tutor info, lists the demo
 * videos (YouTube-style links and uploaded files in two lists) with delete buttons, lets the user
 * add links and upload video files (the form's upload button), and sends the whole profile to updateTutorInfo. On success the sent profile replaces
 * the cached tutor info and the account screen opens again.
 *
 * The two video adapters call removeFile and then updateDemoListLinks or
 * updateDemoListuploadedVideo with the row's position; those callbacks change the lists the
 * adapters hold, and nothing reaches the server before Save.
 */
public class EditTutorProfile extends AppCompatActivity implements View.OnClickListener, IRemoveFile {

    /**
     * Most demo links a tutor can keep, as on the add-videos screen.
     */
    private static final int MAX_VIDEO_LINKS = 5;

    ImageView back;
    Button save, addLink;
    EditText linkTitle, linkUrl;
    RelativeLayout mainLayout;
    RecyclerView linksRecyclerView, uploadedRecyclerView;
    TutorInfoForm form;
    String userId;
    /**
     * The cached tutor info the form was filled from; an empty one when none is cached.
     */
    TutorSignUpModel tutorInfo;
    /**
     * Built at save and sent again as it is by the retry dialog.
     */
    TutorSignUpModel updatedTutorInfo;
    ArrayList<TutorSignUpModel.TutorDemoVideos> linkVideos = new ArrayList<>();
    /**
     * The form's list of uploaded videos, so the videos picked on the form join it.
     */
    ArrayList<TutorSignUpModel.TutorDemoVideos> uploadedVideos;
    VideoLinkAdapter videoLinkAdapter;
    VideoUploadedAdapter videoUploadedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tutor_info);
        init();
    }

    private void init() {
        back = findViewById(R.id.back_edit_tutor);
        save = findViewById(R.id.edit_tutor_save_btn);
        addLink = findViewById(R.id.edit_tutor_add_link_btn);
        linkTitle = findViewById(R.id.edit_tutor_link_title);
        linkUrl = findViewById(R.id.edit_tutor_link_url);
        mainLayout = findViewById(R.id.edit_tutor_layout);
        linksRecyclerView = findViewById(R.id.edit_tutor_links_recycler);
        uploadedRecyclerView = findViewById(R.id.edit_tutor_videos_recycler);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        addLink.setOnClickListener(this);

        SharedPrefUserData userData = MyUtility.gimmeUserDataFromSharedPref(this);
        SharedPrefUserData.UserData details = userData.getControlsData().getLsv_userdetails();
        userId = details.getUserID();
        tutorInfo = userData.getControlsData().getTutorInfo();
        if (tutorInfo == null) {
            tutorInfo = new TutorSignUpModel();
        }

        form = new TutorInfoForm(this, userData);
        form.fill(tutorInfo, details.getLinkedinUrl());
        uploadedVideos = form.videos;

        // Links and uploaded files share one list on the server; IsLinks tells them apart.
        if (tutorInfo.getTutorDemoVideos() != null) {
            for (TutorSignUpModel.TutorDemoVideos video : tutorInfo.getTutorDemoVideos()) {
                if (video.isLinks()) {
                    linkVideos.add(video);
                } else {
                    uploadedVideos.add(video);
                }
            }
        }
        linksRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoLinkAdapter = new VideoLinkAdapter(this, linkVideos);
        linksRecyclerView.setAdapter(videoLinkAdapter);
        uploadedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoUploadedAdapter = new VideoUploadedAdapter(this, uploadedVideos);
        uploadedRecyclerView.setAdapter(videoUploadedAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_edit_tutor) {
            finish();
        } else if (id == R.id.edit_tutor_add_link_btn) {
            addVideoLink();
        } else if (id == R.id.edit_tutor_save_btn) {
            if (form.validate()) {
                if (MyUtility.isNetworkAvailable(EditTutorProfile.this)) {
                    updatedTutorInfo = buildTutorInfo();
                    form.uploadAndSend(update);
                } else {
                    MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        form.onPicked(requestCode, resultCode, data);
        videoUploadedAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the typed title and address as a new demo link. Both are required, the address must be
     * a web address, and at most MAX_VIDEO_LINKS links are kept.
     */
    private void addVideoLink() {
        boolean valid = true;
        String title = linkTitle.getText().toString().trim();
        String url = linkUrl.getText().toString().trim();
        if (title.isEmpty()) {
            linkTitle.setError("Please Enter Video Title");
            linkTitle.requestFocus();
            valid = false;
        }
        if (url.isEmpty() || !Patterns.WEB_URL.matcher(url).matches()) {
            linkUrl.setError("Please Enter Valid Video Link");
            linkUrl.requestFocus();
            valid = false;
        }
        if (linkVideos.size() >= MAX_VIDEO_LINKS) {
            Toast.makeText(this, "maximum you can add " + MAX_VIDEO_LINKS + " video links", Toast.LENGTH_LONG).show();
            valid = false;
        }
        if (!valid) {
            return;
        }
        TutorSignUpModel.TutorDemoVideos video = new TutorSignUpModel.TutorDemoVideos();
        video.setUserID(userId);
        video.setVideoTitle(title);
        video.setVideoUrl(url);
        video.setLinks(true);
        linkVideos.add(video);
        videoLinkAdapter.notifyItemInserted(linkVideos.size() - 1);
        linkTitle.setText("");
        linkUrl.setText("");
    }

    /**
     * Called by both video lists before they remove a row. The row leaves its list in
     * updateDemoListLinks or updateDemoListuploadedVideo; the change reaches the server only with
     * Save, which this tells the user.
     */
    @Override
    public void removeFile(int position) {
        MyUtility.gimmeToastMessage(EditTutorProfile.this, "Video removed. Tap Save to update your profile.");
    }

    /**
     * Drops the demo link at position from the link list. Out-of-range positions are ignored.
     */
    public void updateDemoListLinks(int position) {
        if (position >= 0 && position < linkVideos.size()) {
            linkVideos.remove(position);
        }
    }

    /**
     * Drops the uploaded demo video at position from the uploaded list. Out-of-range positions are
     * ignored.
     */
    public void updateDemoListuploadedVideo(int position) {
        if (position >= 0 && position < uploadedVideos.size()) {
            uploadedVideos.remove(position);
        }
    }

    /**
     * The profile to send: the cached ids, rating, review count and resume (unless one was picked)
     * kept as they were, the form values, and the remaining links followed by the remaining
     * uploaded videos.
     */
    private TutorSignUpModel buildTutorInfo() {
        TutorSignUpModel model = new TutorSignUpModel();
        model.setTutorID(tutorInfo.getTutorID());
        model.setUserID(userId);
        model.setRating(tutorInfo.getRating());
        model.setReviewCount(tutorInfo.getReviewCount());
        model.setResumeURL(tutorInfo.getResumeURL());
        model.setLTWAssociation(tutorInfo.getLTWAssociation());
        form.writeTo(model);
        ArrayList<TutorSignUpModel.TutorDemoVideos> videos = new ArrayList<>(linkVideos);
        videos.addAll(uploadedVideos);
        model.setTutorDemoVideos(videos);
        return model;
    }

    /**
     * Sends updatedTutorInfo; the sent profile becomes the cached tutor info, so other screens see
     * it without a new fetch.
     */
    private final TutorInfoForm.ProfileRequest update = new TutorInfoForm.ProfileRequest(this) {
        @Override
        Call<TutorSignUpModel> call() {
            return RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                    .updateTutorInfo("application/json", updatedTutorInfo);
        }

        @Override
        void saved(TutorSignUpModel body) {
            SharedPrefUserData pref = MyUtility.gimmeUserDataFromSharedPref(EditTutorProfile.this);
            pref.getControlsData().setTutorInfo(updatedTutorInfo);
            MyUtility.saveUserDataInSharedPref(EditTutorProfile.this, pref);
            MyUtility.gimmeToastMessage(EditTutorProfile.this, "Your tutor profile is updated");
            // CLEAR_TOP recreates the account screen that opened this one, so it reloads the
            // profile; this screen is finished so Back does not return to the form.
            startActivity(new Intent(EditTutorProfile.this, AccountActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    };
}
