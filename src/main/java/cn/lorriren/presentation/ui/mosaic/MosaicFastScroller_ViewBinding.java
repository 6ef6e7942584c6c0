/*
 * Looks up the scroller's six child views by id into its package fields, and clears them all in
 * unbind.
 */
package cn.lorriren.presentation.ui.mosaic;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.lorriren.presentation.R;

public class MosaicFastScroller_ViewBinding implements Unbinder {
    private MosaicFastScroller target;

    @UiThread
    public MosaicFastScroller_ViewBinding(MosaicFastScroller target, View source) {
        // Kept so unbind can null the fields; a non-null value also marks the bindings as live.
        this.target = target;


        target.bubbleStretch = butterknife.a.a_2.a(source, R.id.bubble_stretch, "field 'bubbleStretch'");
        target.dateInfo = butterknife.a.a_2.a(source, R.id.content, "field 'dateInfo'");
        target.tvMonth = butterknife.a.a_2.a(source, R.id.month, "field 'tvMonth'", TextView.class);
        target.tvYear = butterknife.a.a_2.a(source, R.id.year, "field 'tvYear'", TextView.class);
        target.tvDay = butterknife.a.a_2.a(source, R.id.day, "field 'tvDay'", TextView.class);
        target.contentArrow = butterknife.a.a_2.a(source, R.id.content_arrow, "field 'contentArrow'");
    }

    @Override
    public void unbind() {
        MosaicFastScroller target = this.target;
        // A second unbind throws instead of passing silently, so each binding can be cleared only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any repeat call hits the check above.
        this.target = null;
        target.bubbleStretch = null;
        target.dateInfo = null;
        target.tvMonth = null;
        target.tvYear = null;
        target.tvDay = null;
        target.contentArrow = null;
    }
}
