/*
 * Gives every RecyclerView item fixed spacing, converting dp values to pixels through the activity
 * passed in.
 */
package app.effect.preview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.inspirecreativity.ui.image.EffectImageMoreActivity

import app.util.ui.ScreenUtils

class EffectImageSpacingDecoration(private val activity: EffectImageMoreActivity) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Both parity branches give 17dp left, 2dp top, no right offset and 14dp bottom. A view
        // with no adapter position reports -1, so it takes the odd branch.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.set(ScreenUtils.dpToPx(activity, 17f), ScreenUtils.dpToPx(activity, 2f), ScreenUtils.dpToPx(activity, 0f), ScreenUtils.dpToPx(activity, 14f))
        } else {
            outRect.set(ScreenUtils.dpToPx(activity, 17f), ScreenUtils.dpToPx(activity, 2f), 0, ScreenUtils.dpToPx(activity, 14f))
        }
    }

}
