/*
 * Binds the five views of a TimeItemHolder by id when ButterKnife.bind(this, itemView) runs in the
 * holder's init. Every lookup uses findRequiredViewAsType, which throws when the row layout lacks
 * the id or the view has another type, so item_pay_time must provide all five views.
 */
package cn.lorriren.lite.ui.vip

import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.CheckableLinearLayout

// ButterKnife finds this binding by the holder's class name
class `PayActivity$TimeItemHolder_ViewBinding`(target: PayActivity.TimeItemHolder, view: View) :
    Unbinder {

    /**
     * The quoted field names only label the error thrown when a lookup fails.
     */
    init {
        target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView::class.java)
        target.priceView = Utils.findRequiredViewAsType(view, R.id.price_text, "field 'priceView'", TextView::class.java)
        target.oriPriceView =
            Utils.findRequiredViewAsType(view, R.id.original_price_text, "field 'oriPriceView'", TextView::class.java)
        target.itemRootView = Utils.findRequiredViewAsType(
            view,
            R.id.time_card_holder_root,
            "field 'itemRootView'",
            CheckableLinearLayout::class.java
        )
        target.promotionDescView = Utils.findRequiredViewAsType(
            view,
            R.id.product_description_text,
            "field 'promotionDescView'",
            TextView::class.java
        )
    }

    /**
     * Unbinding does nothing, so the holder keeps its view references.
     */
    override fun unbind() {}
}
