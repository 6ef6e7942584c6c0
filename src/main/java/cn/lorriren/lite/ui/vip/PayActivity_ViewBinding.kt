/*
 * Fills PayActivity's seven view fields from the root view passed in, all during construction.
 * Every lookup is required, so a layout that lacks one of these ids, or holds it as another view
 * type, fails here rather than later.
 */
package cn.lorriren.lite.ui.vip

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.Unbinder
import butterknife.internal.Utils
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.CheckableLinearLayout

// ButterKnife finds this binding by the activity's class name (what its annotation processor
// makes for PayActivity's @BindView fields).
class PayActivity_ViewBinding(target: PayActivity, view: View) : Unbinder {
    /**
     * The quoted field description is what ButterKnife puts in its error message when that view
     * cannot be found.
     */
    init {
        target.actionButton = Utils.findRequiredViewAsType(view, R.id.action_button, "field 'actionButton'", Button::class.java)
        target.aliPayLayout = Utils.findRequiredViewAsType(view, R.id.ali_pay_layout, "field 'aliPayLayout'", CheckableLinearLayout::class.java)
        // licenceView is looked up without a type check, so any View with that id is accepted.
        target.licenceView = Utils.findRequiredView(view, R.id.licence_view, "field 'licenceView'")
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView::class.java)
        target.renewalLayout = Utils.findRequiredViewAsType(view, R.id.renewal_layout, "field 'renewalLayout'", CheckableLinearLayout::class.java)
        target.tvRenewal = Utils.findRequiredViewAsType(view, R.id.tv_renewal, "field 'tvRenewal'", TextView::class.java)
        target.wxPayLayout = Utils.findRequiredViewAsType(view, R.id.wx_pay_layout, "field 'wxPayLayout'", CheckableLinearLayout::class.java)
    }

    /**
     * Nothing is cleared here, so the target keeps its view references after unbind.
     */
    override fun unbind() {}
}
