/*
 * Tells DiffUtil how an old and a new feed list differ, with each callback indexing both lists by
 * position.
 */
package app.space.feed

import androidx.recyclerview.widget.DiffUtil

class FeedDiffCallback(
    val newItems: List<FeedItem<*>>,
    val oldItems: List<FeedItem<*>>
) : DiffUtil.Callback() {
    
    override fun getNewListSize(): Int = newItems.size
    
    override fun getOldListSize(): Int = oldItems.size
    
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        // Counting as the same item needs both an equal stableId and equal data, so new data under
        // the same stableId is treated as a removal plus an insertion rather than a change.
        return oldItem.stableId == newItem.stableId && oldItem.data == newItem.data
    }
    
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        // Compares only the hash codes of data; null data hashes to 0.
        return oldItem.data.hashCode() == newItem.data.hashCode()
    }
}
