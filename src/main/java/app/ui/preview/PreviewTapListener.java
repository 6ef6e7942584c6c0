/*
 * Turns a confirmed single tap on a preview page into its click listener call, but only once the
 * overlay scene reports ready. The tap counts as handled whenever a listener exists, even if
 * nothing ran.
 */
package app.ui.preview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.lorriren.presentation.ui.preview.PreviewBigImgView;

public class PreviewTapListener extends GestureDetector.SimpleOnGestureListener {
    public final PreviewBigImgView previewView;

    public PreviewTapListener(PreviewBigImgView previewBigImgView) {
        this.previewView = previewBigImgView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (previewView.onClickListener != null && previewView.overlay.isReady()) {
            previewView.onClickListener.onClick(previewView);
        }
        return previewView.onClickListener != null;
    }
}
