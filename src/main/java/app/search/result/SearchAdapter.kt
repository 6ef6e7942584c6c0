/*
 * Lists search results of one kind in a RecyclerView. The class passed in fixes the view type, and
 * onCreateViewHolder maps that type to the matching holder. Rows are bound through
 * ResultViewHolder.bind, and a click hands the row's item to the onClick callback. setItems
 * replaces the whole list.
 */
package app.search.result

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.people.People
import app.util.AppContextHolder

private fun <T : Any> onItemClick(adapter: SearchAdapter<T>, bindData: T, v: View) {
    adapter.onClick(bindData)
}

internal class SearchAdapter<T : Any>(val clazzOfT: Class<T>, val onClick: (item: T) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<T>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The type depends only on clazzOfT, so every row shares it. These numbers must match
     * onCreateViewHolder's table, and the AllXClickListener indices use the same values.
     */
    override fun getItemViewType(position: Int): Int {
        return when (clazzOfT) {
            AlbumItem::class.java -> 0
            WrappedTag::class.java -> 2
            LocationItem::class.java -> 3
            MomentItem::class.java -> 1
            People::class.java -> 4
            else -> {
                throw IllegalArgumentException("unknown class $clazzOfT")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only builds ResultViewHolder subclasses for
        // the known types.
        val viewHolder = holder as ResultViewHolder<T>
        val bindData = items[position]
        viewHolder.bind(bindData)
        // The listener captures this position's item, and rebinding replaces the listener on a
        // reused view.
        viewHolder.itemView.setOnClickListener { v -> onItemClick(this, bindData, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> AlbumViewHolder(parent)
            1 -> MomentHeaderViewHolder(parent)
            2 -> TagViewHolder(parent)
            3 -> LocationViewHolder(parent)
            4 -> PeopleViewHolder(parent)
            else -> {
                throw IllegalArgumentException("unknown type $viewType")
            }
        }
    }

    /**
     * Must run on the main thread. It drops the old rows, copies in the new ones and redraws
     * everything.
     */
    fun setItems(data: Collection<T>) {
        AppContextHolder.assertMainThread()
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }
}
