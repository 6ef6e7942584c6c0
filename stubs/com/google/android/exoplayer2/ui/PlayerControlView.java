// Stands in for ExoPlayer 2's PlayerControlView; ExoPlayer is not served by the registry here.
// A plain frame holding the bottom progress row that the preview moves up and down.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerControlView extends FrameLayout {
    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
