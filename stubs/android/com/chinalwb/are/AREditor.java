// Stand-in for the rich-text editor view (no registry serves it here): an editable text whose content
// goes in and out as HTML through android.text.Html, so spans typed or set (bold, italic, ...) survive.
package com.chinalwb.are;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chinalwb.are.styles.windows.AnswerActivity;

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
        // as the library does: the body wrapped, so an empty editor gives "<html><body></body></html>"
        // and images as <img src="..." />, the form the callers' own HTML uses and EditAnswer parses
        return "<html><body>" + Html.toHtml(editText.getText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
                .replaceAll("<img src=\"([^\"]*)\">", "<img src=\"$1\" />") + "</body></html>";
    }

    public void fromHtml(String html) {
        editText.setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
    }

    public void setAreFocusChangeListener(final ARE_FocusChangeListener listener) {
        editText.setOnFocusChangeListener((v, hasFocus) -> listener.onFocusChanged(this, hasFocus));
    }

    /**
     * The screens start the gallery, camera and whiteboard themselves and hand every result here:
     * a drawing saved by the whiteboard (AnswerActivity.whiteboardUrl) or a picked image
     * (data.getData()) goes in at the cursor as an image.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri image = null;
        if (AnswerActivity.isWhiteboadImage) {
            AnswerActivity.isWhiteboadImage = false;
            image = AnswerActivity.whiteboardUrl;
        } else if (data != null) {
            image = data.getData();
        }
        if (image != null) {
            int at = Math.max(0, editText.getSelectionStart());
            editText.getText().insert(at, "\uFFFC");
            editText.getText().setSpan(new ImageSpan(getContext(), image), at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
