package cn.lorriren.lite.ui.vip

import android.view.View
import android.widget.Button
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import cn.lorriren.lite.R

// ButterKnife finds this binding by the activity's class name (what its annotation processor
// makes for PayResultActivity's @BindView fields).
class PayResultActivity_ViewBinding(target: PayResultActivity, view: View) : Unbinder {
    init {
        target.priceView = Utils.findRequiredViewAsType(view, R.id.pay_result_price, "field 'priceView'", TextView::class.java)
        target.tipView = Utils.findRequiredViewAsType(view, R.id.pay_result_tip, "field 'tipView'", TextView::class.java)
        target.actionButton = Utils.findRequiredViewAsType(view, R.id.pay_result_action, "field 'actionButton'", Button::class.java)
    }

    override fun unbind() {}
}
