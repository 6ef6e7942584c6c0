/*
 * Spaces the two-column staggered template grid by span. The left column gets 16dp on the left and
 * the right column 8dp, so the gap between columns is 8dp plus whatever dpToPx returns for 0.
 * Every item gets 16dp below and none above.
 */
package app.creation.browser

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util.ui.ScreenUtils

class StaggeredSpacingDecoration(private val fragment: TemplateListFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val lp = view.layoutParams
        // Views whose params are not staggered-grid params keep the offsets set by super.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            val spanIndex = lp.spanIndex
            // 第一列
            if (spanIndex == 0) {
                outRect.set(
                    ScreenUtils.dpToPx(fragment.activity, 16F),
                    0,
                    ScreenUtils.dpToPx(fragment.activity, 0F),
                    ScreenUtils.dpToPx(fragment.activity, 16F)
                )
            } else {
                outRect.set(
                    ScreenUtils.dpToPx(fragment.activity, 8F),
                    0,
                    0,
                    ScreenUtils.dpToPx(fragment.activity, 16F)
                )
            }
        }
    }
}
