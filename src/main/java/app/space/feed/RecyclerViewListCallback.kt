/*
 * Turns list update events, such as those from a DiffUtil result, into matching adapter
 * notifications for a RecyclerView, logging each one under a single tag. Inserts at the top also
 * scroll back to the top when the list was showing its first item.
 */
package app.space.feed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

import app.util.Logger2

class RecyclerViewListCallback(private val recyclerView: RecyclerView) : ListUpdateCallback {
    override fun onMoved(
        fromPosition: Int,
        toPosition: Int,
    ) {
        Logger2.verbose(
            "RVAdapterListCallback",
            "onMoved  fromPosition: $fromPosition, toPosition: $toPosition",
        )
        // With no adapter set, the update is logged but dropped.
        recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onInserted(
        position: Int,
        count: Int,
    ) {
        Logger2.verbose(
            "RVAdapterListCallback",
            "onInserted  position: $position, count: $count",
        )
        // The cast throws if the layout manager is missing or is not a LinearLayoutManager; an
        // empty list gives -1 here, so no scroll follows.
        val firstVisibleItemPosition =
            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        recyclerView.adapter?.notifyItemRangeInserted(position, count)
        // Example: with the first visible item at 0 and 3 items inserted at 0, the list scrolls to
        // 0 so they show; when it is scrolled down, the view stays put.
        if (firstVisibleItemPosition == 0 && position == 0) {
            recyclerView.smoothScrollToPosition(position)
        }
    }

    override fun onRemoved(
        position: Int,
        count: Int,
    ) {
        Logger2.verbose(
            "RVAdapterListCallback",
            "onRemoved  position: $position, count: $count",
        )
        recyclerView.adapter?.notifyItemRangeRemoved(position, count)
    }

    override fun onChanged(
        position: Int,
        count: Int,
        tag: Any?,
    ) {
        Logger2.verbose(
            "RVAdapterListCallback",
            "onChanged  pos: $position, count: $count",
        )
        recyclerView.adapter?.notifyItemRangeChanged(position, count, tag)
    }
}
