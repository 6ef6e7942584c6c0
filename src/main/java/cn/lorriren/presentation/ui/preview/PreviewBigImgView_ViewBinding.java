/*
 * Fills the three ButterKnife-bound fields of a PreviewBigImgView from source by view id, throwing
 * if a view is absent or has the wrong type; unbind clears the fields again.
 */
package cn.lorriren.presentation.ui.preview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.lorriren.presentation.R;

import butterknife.internal.Utils;

public class PreviewBigImgView_ViewBinding implements Unbinder {
    public PreviewBigImgView target;

    public PreviewBigImgView_ViewBinding(PreviewBigImgView target, View source) {
        this.target = target;

        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.index, "field 'tvIndex'", TextView.class);
        target.animateScalableImageView = Utils.findRequiredViewAsType(source,
                R.id.animation_view, "field 'animateScalableImageView'", AnimateScalableImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source,
                R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PreviewBigImgView target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIndex = null;
        target.animateScalableImageView = null;
        target.progressBar = null;
    }
}
