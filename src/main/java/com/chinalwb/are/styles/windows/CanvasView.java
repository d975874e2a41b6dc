package com.chinalwb.are.styles.windows;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.chinalwb.are.activities.CanvasInlineView;

/**
 * The whiteboard canvas: the drawing view CanvasInlineView plus the text tool. With the WRITE
 * drawer, setTextLayout puts an edit field over the canvas; what is typed there becomes
 * textValue, and the next touch on the canvas writes it at the touch point.
 */
public class CanvasView extends CanvasInlineView {

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the shared edit field (myEditTet) at the top of layout, the frame that holds this
     * canvas. The field is created once per screen and moved into layout if it is elsewhere, so
     * calling this again does not add a second one. Screens take it out again with
     * layout.removeView(myEditTet) when nothing was typed.
     */
    public void setTextLayout(FrameLayout layout) {
        if (myEditTet == null || myEditTet.getContext() != getContext()) {
            myEditTet = new EditText(getContext());
            myEditTet.setHint("Type text, then tap where it goes");
            myEditTet.setTextColor(Color.BLACK);
            myEditTet.setBackgroundColor(Color.WHITE);
            myEditTet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    textValue = s.toString();
                }
            });
        }
        if (myEditTet.getParent() != layout) {
            if (myEditTet.getParent() instanceof ViewGroup) {
                ((ViewGroup) myEditTet.getParent()).removeView(myEditTet);
            }
            layout.addView(myEditTet, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        myEditTet.requestFocus();
    }

    /**
     * A touch-down with the WRITE drawer and typed text places that text (the drawing view stores
     * it and clears textValue). The edit field is then emptied so the next text starts fresh.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean placesText = getDrawer() == Drawer.WRITE
                && event.getAction() == MotionEvent.ACTION_DOWN
                && !textValue.isEmpty();
        boolean handled = super.onTouchEvent(event);
        if (placesText && myEditTet != null) {
            myEditTet.setText("");
        }
        return handled;
    }
}
