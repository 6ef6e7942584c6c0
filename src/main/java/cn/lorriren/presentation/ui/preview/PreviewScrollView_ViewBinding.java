/*
 * Assigns previewBigImgView and assetDetailStub of a PreviewScrollView from the results of a.a,
 * called with each view id, field name and class; unbind nulls both fields.
 */
package cn.lorriren.presentation.ui.preview;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import cn.lorriren.presentation.R;

import l.b.a;

public class PreviewScrollView_ViewBinding implements Unbinder {
    public PreviewScrollView target;

    public PreviewScrollView_ViewBinding(PreviewScrollView target, View source) {
        this.target = target;

        target.previewBigImgView = a.a(source,
                R.id.preview_big_image, "field 'previewBigImgView'", PreviewBigImgView.class);
        target.assetDetailStub = a.a(source,
                R.id.asset_detail, "field 'assetDetailStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        PreviewScrollView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so any repeated unbind throws IllegalStateException.
        this.target = null;

        target.previewBigImgView = null;
        target.assetDetailStub = null;
    }
}
