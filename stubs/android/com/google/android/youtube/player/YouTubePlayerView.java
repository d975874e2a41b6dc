// Stand-in for the YouTube player view: the YouTube app is a host program, so this is a plain view
// that lets the app's code run (the app only declares fields of this type).
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
