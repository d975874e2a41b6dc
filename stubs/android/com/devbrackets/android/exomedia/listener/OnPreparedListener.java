// Stand-in for the media player library's listener (the served 5.0.0 is another API).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
