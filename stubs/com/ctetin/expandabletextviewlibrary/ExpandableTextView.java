/*
 * Stand-in for com.ctetin.expandabletextviewlibrary.ExpandableTextView (the published library is not
 * served by the registry). A TextView that shows its content folded to a few lines until tapped,
 * unless folding is turned off with setNeedExpend(false).
 */
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    private static final int FOLDED_LINES = 4;
    private boolean needExpend = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (needExpend) {
                setMaxLines(getMaxLines() == FOLDED_LINES ? Integer.MAX_VALUE : FOLDED_LINES);
            }
        });
    }

    public void setNeedExpend(boolean needExpend) {
        this.needExpend = needExpend;
        setMaxLines(needExpend ? FOLDED_LINES : Integer.MAX_VALUE);
    }

    public void setContent(String content) {
        setMaxLines(needExpend ? FOLDED_LINES : Integer.MAX_VALUE);
        setText(content);
    }
}
