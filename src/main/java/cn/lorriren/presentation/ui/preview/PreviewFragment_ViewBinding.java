/*
 * Assigns a PreviewFragment's pager and bottomStub fields from the given root view, passing each
 * view id, a field description and the expected class, and keeps the fragment as the target.
 */
package cn.lorriren.presentation.ui.preview;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import cn.lorriren.presentation.R;

public class PreviewFragment_ViewBinding implements Unbinder {
    private PreviewFragment target;

    @UiThread
    public PreviewFragment_ViewBinding(PreviewFragment previewFragment, View view) {
        target = previewFragment;
        previewFragment.pager = butterknife.a.a_2.a(view, R.id.preview_pager, "field 'pager'",
                PreviewBigImgViewPager.class);
        previewFragment.bottomStub = butterknife.a.a_2.a(view, R.id.bottom_stub, "field 'bottomStub'",
                ViewStub.class);
    }
}
