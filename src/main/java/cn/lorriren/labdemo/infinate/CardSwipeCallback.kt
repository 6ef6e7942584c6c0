/*
 * Removes a swiped card from the list it shares with CardAdapter, refreshes the adapter, then
 * reports the card and the direction.
 */
package cn.lorriren.labdemo.infinate

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.domain.core.entity.AssetEntry

/**
 * Swipes the top card off the stack, left (ItemTouchHelper.LEFT, 4) or right (RIGHT, 8), and hands
 * the card and the direction to actionCallback.
 */
class CardSwipeCallback(private val adapter: CardAdapter) : ItemTouchHelper.Callback() {

    interface CardActionCallback {
        fun onCardAction(item: AssetEntry, action: Int)
    }

    var actionCallback: CardActionCallback? = null
    private var entries: MutableList<AssetEntry> = ArrayList()

    fun setData(list: ArrayList<AssetEntry>) {
        // Must receive the same list as the adapter, so that removeAt uses an index matching the
        // card on screen.
        entries = list
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Drag flags are 0, so cards can only be swiped, never dragged.
        return makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val item = entries.removeAt(viewHolder.adapterPosition)
        // A full refresh makes the layout manager stack the remaining cards again, with the next
        // one on top.
        adapter.notifyDataSetChanged()
        actionCallback?.onCardAction(item, direction)
    }
}
