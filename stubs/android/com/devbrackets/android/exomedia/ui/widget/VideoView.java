// Stand-in for the media player library's video view (the served 5.0.0 has no setVideoURI): plays the
// URI through Android's own VideoView and MediaPlayer and tells the listener when it is prepared.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(mp -> listener.onPrepared());
    }
}
