/*
 * Connects the six view fields of a PreviewBigImgView1 to views under source, and clears them
 * again. The constructor assigns each field the result of a.a for its view ID, a field description
 * and the expected class. unbind works only once: it drops target first, so any later call throws
 * IllegalStateException.
 */
package cn.lorriren.presentation.ui.preview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.lorriren.presentation.R;

import com.github.piasy.biv.view.BigImageView;
import com.google.android.exoplayer2.ui.PlayerView;

import m2.b.a;

public class PreviewBigImgView1_ViewBinding implements Unbinder {
    public PreviewBigImgView1 target;

    public PreviewBigImgView1_ViewBinding(PreviewBigImgView1 target, View source) {
        this.target = target;

        target.bigImageView = a.a(source, R.id.big_image_view, "field 'bigImageView'", BigImageView.class);
        target.playerView = a.a(source, R.id.player_view, "field 'playerView'", PlayerView.class);
        target.tvIndex = a.a(source, R.id.index, "field 'tvIndex'", TextView.class);
        target.animateScalableImageView = a.a(source, R.id.animation_view, "field 'animateScalableImageView'", AnimateScalableImageView.class);
        target.ssiv = a.a(source, R.id.thumbnail_scale_image, "field 'ssiv'", EpSSIV.class);
        target.btnShowOriginalImage = a.a(source, R.id.btn_show_original_image, "field 'btnShowOriginalImage'", Button.class);
    }

    @Override
    public void unbind() {
        PreviewBigImgView1 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind fail at once, and nulling the
        // fields leaves the view holding none of the bound children through them.
        this.target = null;

        target.bigImageView = null;
        target.playerView = null;
        target.tvIndex = null;
        target.animateScalableImageView = null;
        target.ssiv = null;
        target.btnShowOriginalImage = null;
    }
}
