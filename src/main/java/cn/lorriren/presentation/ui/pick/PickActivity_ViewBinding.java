/*
 * Fills the PickActivity's view fields from its source view by id, and clears them again on
 * unbind. The constructor uses ButterKnife's required lookups, which throw if a view is absent or
 * has the wrong type. unbind nulls the six fields and drops the target, so a second unbind throws.
 */
package cn.lorriren.presentation.ui.pick;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorriren.presentation.R;

public class PickActivity_ViewBinding implements Unbinder {
    public PickActivity target;

    public PickActivity_ViewBinding(PickActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'arrow'", ImageView.class);
        target.pickInfo = Utils.findRequiredViewAsType(source, R.id.pick_info, "field 'pickInfo'", TextView.class);
        target.finish = Utils.findRequiredViewAsType(source, R.id.pick_finish, "field 'finish'", TextView.class);
        target.pickArea = Utils.findRequiredView(source, R.id.pick_area, "field 'pickArea'");
        target.pickMenuStub = Utils.findRequiredViewAsType(source, R.id.pickMenuStub, "field 'pickMenuStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        PickActivity target = this.target;
        // Guards against a second unbind, since target is cleared below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so the activity is no longer held by this binding.
        this.target = null;

        target.title = null;
        target.arrow = null;
        target.pickInfo = null;
        target.finish = null;
        target.pickArea = null;
        target.pickMenuStub = null;
    }
}
