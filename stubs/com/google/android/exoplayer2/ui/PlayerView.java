// Stands in for ExoPlayer 2's PlayerView; ExoPlayer is not served by the registry here.
// A surface for the player's video, a shutter colour behind it, and the controller shown/hidden.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private Player player;
    /**
     * The timeout and auto-show flag are only stored; this stub never hides the controller after a
     * timeout or shows it by itself, unlike ExoPlayer's PlayerView.
     */
    private int controllerShowTimeoutMs = 5000;
    private boolean controllerAutoShow = true;
    private boolean useController = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        this.player = player;
        if (player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) player).setVideoSurfaceHolder(surfaceView.getHolder());
        }
    }

    public Player getPlayer() {
        return player;
    }

    public void setShutterBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
        this.controllerAutoShow = controllerAutoShow;
    }

    public boolean getControllerAutoShow() {
        return controllerAutoShow;
    }

    /** Without a controller, none is shown. */
    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            hideController();
        }
    }

    public boolean getUseController() {
        return useController;
    }

    /**
     * Unlike ExoPlayer's PlayerView, this shows the controller even after setUseController(false).
     */
    public void showController() {
        setControllerVisibility(View.VISIBLE);
    }

    public void hideController() {
        setControllerVisibility(View.GONE);
    }

    private void setControllerVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PlayerControlView) {
                child.setVisibility(visibility);
            }
        }
    }
}
