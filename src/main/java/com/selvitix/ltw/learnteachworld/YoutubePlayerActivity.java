package com.selvitix.ltw.learnteachworld;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.ltw.R;
import com.selvitix.ltw.utility.MyUtility;

/**
 * Shows a tutor's YouTube demo video by its id, passed in the "video_id" extra by the demo-video
 * lists (AccountActivity, UserInfoActivity, VideoLinkAdapter). The screen shows the watch link and
 * hands it to the YouTube app or a browser. The adapters pass a null id for links they could not
 * parse; then there is nothing to open.
 */
public class YoutubePlayerActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String WATCH_URL = "https://www.youtube.com/watch?v=";

    ImageView back;
    TextView videoLinkTxv;
    Button playBtn;
    String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_link_player);

        back = findViewById(R.id.back_youtube_player);
        videoLinkTxv = findViewById(R.id.youtube_video_link);
        playBtn = findViewById(R.id.play_youtube_video);
        back.setOnClickListener(this);
        playBtn.setOnClickListener(this);

        videoId = getIntent().getStringExtra("video_id");
        if (videoId == null || videoId.trim().isEmpty()) {
            videoId = null;
            videoLinkTxv.setText("This video link cannot be played.");
            playBtn.setEnabled(false);
        } else {
            videoId = videoId.trim();
            videoLinkTxv.setText(WATCH_URL + videoId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_youtube_player:
                finish();
                break;
            case R.id.play_youtube_video:
                playVideo();
                break;
        }
    }

    /**
     * The YouTube app answers the vnd.youtube link; without it the watch link goes to a browser.
     */
    private void playVideo() {
        if (videoId == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WATCH_URL + videoId)));
            } catch (ActivityNotFoundException ex) {
                MyUtility.gimmeToastMessage(this, "No app found to play this video");
            }
        }
    }
}
