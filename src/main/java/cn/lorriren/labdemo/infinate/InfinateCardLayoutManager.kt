package cn.lorriren.labdemo.infinate

import androidx.recyclerview.widget.RecyclerView

/** Lays the first cards out as a stack: the first card on top, the next ones smaller beneath it. */
class InfinateCardLayoutManager : RecyclerView.LayoutManager() {
    private val shown = 3

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val count = Math.min(itemCount, shown)
        // the deepest card first, so that the first card is drawn last, on top
        for (position in count - 1 downTo 0) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            layoutDecoratedWithMargins(view, 0, 0, getDecoratedMeasuredWidth(view), getDecoratedMeasuredHeight(view))
            val scale = 1f - 0.05f * position
            view.scaleX = scale
            view.scaleY = scale
            view.translationY = 30f * position
        }
    }
}
