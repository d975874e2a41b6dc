// Stand-in for the text-highlighter library (no registry serves it here): colours every match of the
// search text in the TextViews it is given, with spans.
package com.soltanor.android.texthighlighter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextHighlighter {

    /** Finds where the query starts in the text, from a position on; -1 when it does not. */
    public interface Matcher {
        int indexOf(String text, String query, int from);
    }

    public static final Matcher CASE_INSENSITIVE_MATCHER = (text, query, from) ->
            text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT), from);

    private final List<TextView> targets = new ArrayList<>();
    private int foregroundColor;

    public TextHighlighter setForegroundColor(int color) {
        foregroundColor = color;
        return this;
    }

    public TextHighlighter addTarget(TextView textView) {
        targets.add(textView);
        return this;
    }

    public void highlight(String query, Matcher matcher) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (TextView target : targets) {
            Spannable text = new SpannableString(target.getText());
            String plain = text.toString();
            for (int at = matcher.indexOf(plain, query, 0); at >= 0; at = matcher.indexOf(plain, query, at + query.length())) {
                text.setSpan(new ForegroundColorSpan(foregroundColor), at, at + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            target.setText(text);
        }
    }
}
