/*
 * Grid scroll listener that sets the adapter delegate's scrollIdle flag only when scrolling stops
 * and sets the fragment's isEditing flag whenever it does not.
 */
package app.asset.viewmodel

import androidx.recyclerview.widget.RecyclerView
import app.util.Logger2 as Logger

internal class MosaicScrollListener(private val owner: BasePhotosFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val adapter = owner.mediaAdapter
        Logger.v("MosaicAdapter", "onScrollStateChanged" + newState)
        adapter.delegate.scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE
        // Dragging and settling both set isEditing; returning to idle clears it.
        owner.isEditing = newState != RecyclerView.SCROLL_STATE_IDLE
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }
}
