package com.selvitix.ltw.utility;

import android.content.Context;
import android.util.AttributeSet;

import com.chinalwb.are.styles.windows.CanvasView;

/**
 * The whiteboard canvas under the name the app's own screens (AnswerActivityWhiteBoard,
 * InlineScribbleActivity) and their layouts use. Drawing, history, text tool and the static
 * state (textList, textValue, myEditTet, the text-style flags) all come from CanvasView and
 * CanvasInlineView.
 */
public class CanvasViewInline extends CanvasView {

    public CanvasViewInline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
