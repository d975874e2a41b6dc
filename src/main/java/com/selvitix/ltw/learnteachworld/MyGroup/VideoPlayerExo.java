package com.selvitix.ltw.learnteachworld.MyGroup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.selvitix.ltw.R;

/**
 * Plays the video passed in the "VideoUrl" extra with the VideoView.
 */
public class VideoPlayerExo extends AppCompatActivity implements OnPreparedListener {
    // A set of allowed characters for the uri encoding
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    VideoView emVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_exo);



        Intent intent = getIntent();
        String VideoPath = intent.getStringExtra("VideoUrl");
        videopplayer(VideoPath);

    }

    public void videopplayer(String Url)
    {
        emVideoView = (VideoView) findViewById(R.id.emvideoview);

        try {
            // Retrieve and convert the video Url to a uri encoded string for more complex Urls
            String url = Uri.encode(Url, ALLOWED_URI_CHARS);
            Uri uri = Uri.parse(url);
            emVideoView.setVideoURI(uri);
        }  catch (Exception e) {
            e.printStackTrace();
            Log.e("ERROR",e.toString());
        }

        // Playback begins only once onPrepared fires.
        emVideoView.setOnPreparedListener(this);
    }
    @Override
    public void onPrepared() {
        emVideoView.start();
    }

}
