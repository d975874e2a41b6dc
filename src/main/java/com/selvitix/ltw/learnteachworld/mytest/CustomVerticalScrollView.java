/*
 * A ScrollView that never intercepts touches, so its children always receive the gesture, while it
 * still feeds itself down and cancel events and consumes every event delivered to it directly.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomVerticalScrollView extends ScrollView {
    public CustomVerticalScrollView(Context context) {
        super(context);
    }

    public CustomVerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every action returns false. On ACTION_DOWN and ACTION_CANCEL the event is first passed
        // to ScrollView's own touch handling, so that handling still sees where a gesture starts
        // and where it is cancelled.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // pass the event to the superclass, but never intercept
                if (super.onTouchEvent(ev)) return false;
                return false;
            case MotionEvent.ACTION_UP:
                return false;

            case MotionEvent.ACTION_MOVE:
                return false;

            case MotionEvent.ACTION_CANCEL:
                if (super.onTouchEvent(ev)) return false;
                return false;

            default:
                // do nothing
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true, whatever ScrollView returns, keeps the rest of a gesture coming to this
        // view once it handles the down event.
        super.onTouchEvent(ev);
        return true;
    }
}
