// Stand-in for the rich-text editor view (no registry serves it here): an editable text whose content
// goes in and out as HTML through android.text.Html, so spans typed or set (bold, italic, ...) survive.
package com.chinalwb.are;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AREditor extends LinearLayout {

    public interface ARE_FocusChangeListener {
        void onFocusChanged(AREditor v, boolean hasFocus);
    }

    private final EditText editText;

    public AREditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getARE() {
        return editText;
    }

    public String getHtml() {
        return Html.toHtml(editText.getText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    public void fromHtml(String html) {
        editText.setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
    }

    public void setAreFocusChangeListener(final ARE_FocusChangeListener listener) {
        editText.setOnFocusChangeListener((v, hasFocus) -> listener.onFocusChanged(this, hasFocus));
    }

    /** The editor's own pickers (images, video) are not part of this stand-in: results are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
