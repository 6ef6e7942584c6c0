/*
 * Gives each cell of the two-column home grid 17dp on the left, 2dp on top and 14dp below. Even
 * adapter positions set the right offset through dpToPx of 0, and odd ones use 0 directly. A view
 * without an adapter position gets -1, and since -1 % 2 is -1 in Kotlin it takes the odd branch.
 */
package app.creation.browser

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.ui.ScreenUtils

class GridSpacingDecoration(private val fragment: CreationHomeFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position: Int = parent.getChildAdapterPosition(view)
        if (position % 2 == 0) {
            outRect.set(
                ScreenUtils.dpToPx(fragment.activity, 17F),
                ScreenUtils.dpToPx(fragment.activity, 2F),
                ScreenUtils.dpToPx(fragment.activity, 0F),
                ScreenUtils.dpToPx(fragment.activity, 14F)
            )
        } else {
            outRect.set(
                ScreenUtils.dpToPx(fragment.activity, 17F),
                ScreenUtils.dpToPx(fragment.activity, 2F),
                0,
                ScreenUtils.dpToPx(fragment.activity, 14F)
            )
        }
    }
}
