/*
 * Copies each view from the source hierarchy, found by id, into the matching FastScroller field,
 * and unbind sets those fields back to null. The description strings name the field in the error
 * raised when a required view is absent.
 */
package cn.lorriren.standard.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.lorriren.standard.ui.R;

import butterknife.internal.Utils;

public class FastScroller_ViewBinding implements Unbinder {
    public FastScroller target;

    public FastScroller_ViewBinding(FastScroller target) {
        // The one-argument form searches the scroller's own hierarchy.
        this(target, target);
    }

    public FastScroller_ViewBinding(FastScroller target, View source) {
        this.target = target;

        target.bubbleStretch = Utils.findRequiredView(source, R.id.bubble_stretch, "field 'bubbleStretch'");
        target.dateInfo = Utils.findRequiredView(source, R.id.content, "field 'dateInfo'");
        // The AsType variants also cast the found view to TextView.
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.month, "field 'tvMonth'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.year, "field 'tvYear'", TextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'tvDay'", TextView.class);
        target.contentArrow = Utils.findRequiredView(source, R.id.content_arrow, "field 'contentArrow'");
    }

    @Override
    public void unbind() {
        FastScroller target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bubbleStretch = null;
        target.dateInfo = null;
        target.tvMonth = null;
        target.tvYear = null;
        target.tvDay = null;
        target.contentArrow = null;
    }
}
