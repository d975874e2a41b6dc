/*
 * Calls hide() after the list scrolls more than 25 pixels down while visible, and show() after
 * more than 25 up while hidden. Subclasses supply both methods.
 */
package com.selvitix.ltw.generalClasses;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MyRecyclerScroll extends RecyclerView.OnScrollListener {
    static final float MINIMUM = 25;
    int scrollDist = 0;
    boolean isVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The test uses the distance added by earlier events, so the toggle fires on the event
        // after the threshold is crossed.
        if (isVisible && scrollDist > MINIMUM) {
            hide();
            scrollDist = 0;
            isVisible = false;
        }
        else if (!isVisible && scrollDist < -MINIMUM) {
            show();
            scrollDist = 0;
            isVisible = true;
        }
        if ((isVisible && dy > 0) || (!isVisible && dy < 0)) {
            scrollDist += dy;
        }
    }
    public abstract void hide();

    public abstract void show();
}
