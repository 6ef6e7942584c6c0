/*
 * Adds the given pixel spacing to the left and right of each list item, except the item at
 * position 1, which gets none.
 */
package app.album.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration2 (private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // 位置为1的项不加间距
        if (parent.layoutManager!!.getPosition(view) == 1) {
            return
        }
        outRect.set(spacing, 0, spacing, 0)
    }


}
