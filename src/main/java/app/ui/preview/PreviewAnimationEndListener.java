/*
 * When a preview page's 360p thumbnail animation ends, logs the page position and moves the page
 * to the state that loads the 1080 thumbnail. The two loading steps therefore run in that order.
 */
package app.ui.preview;

import android.animation.Animator;

import cn.lorriren.presentation.ui.preview.PreviewBigImgView;

import app.util.Logger2;
import app.ui.anim.helpers.AnimationEndAdapter;

public class PreviewAnimationEndListener extends AnimationEndAdapter {
    public final PreviewBigImgView previewView;

    public PreviewAnimationEndListener(PreviewBigImgView previewBigImgView) {
        this.previewView = previewBigImgView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger2.debug("PreviewBigImgView", this.previewView.position + " 360p animation end");
        previewView.gotoState(PreviewBigImgView.PreviewState.LOAD_1080_THUMBNAIL);
    }
}
