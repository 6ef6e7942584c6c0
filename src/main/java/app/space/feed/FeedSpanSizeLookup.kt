/*
 * Gives the grid the span count of each feed position, taken from the spanSize of that adapter
 * item.
 */
package app.space.feed

import androidx.recyclerview.widget.GridLayoutManager

import app.util.Logger2 as Logger

class FeedSpanSizeLookup(val fragment: ShareFeedsFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = fragment.adapter
        val item = adapter.getItem(position)
        // A missing item is only logged; the return below then falls back to 6 spans.
        if (item == null) Logger.error("feedDetailView", "adapter.getItem($position) == null")
        return item?.spanSize ?: 6
    }

}
