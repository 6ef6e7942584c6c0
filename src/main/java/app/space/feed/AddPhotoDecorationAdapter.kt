/*
 * Wraps another PickEditAdapter and appends one extra row at the end that opens the add-photo
 * flow. Every position except the last goes to the wrapped adapter for view creation, binding,
 * moves and removals, while this adapter sends the matching change notifications to the
 * RecyclerView. Because the extra row is always last, real item positions map directly to the
 * wrapped adapter with no offset.
 */
package app.space.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.asset.select.grid.PickEditAdapter
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R

internal class AddPhotoDecorationAdapter(
    val decoration: PickEditAdapter,
    private val onAddPhotoClick: (View) -> Unit
) : PickEditAdapter(false) {

    /**
     * Notifies the move only when the wrapped adapter reports success, so a rejected move leaves
     * the display unchanged.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        return decoration.moveItem(fromPosition, toPosition).also {
            if (it) {
                notifyItemMoved(fromPosition, toPosition)
            }
        }
    }

    override fun getAssets(): List<AssetEntry> = decoration.assets

    /**
     * One more than the wrapped count: with 3 assets the count is 4 and position 3 is the
     * add-photo row.
     */
    override fun getItemCount(): Int = decoration.itemCount + 1

    // 最后一项是添加照片的入口
    override fun getItemViewType(position: Int) =
        if (position == itemCount - 1) 2 else 1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        decoration.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding the footer only sets its click listener; all other rows are bound by the wrapped
        // adapter.
        if (position != itemCount - 1) {
            decoration.onBindViewHolder(holder, position)
        } else {
            with(holder as AddPhotoViewHolder) {
                itemView.setOnClickListener { onFooterClicked(it) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> decoration.createViewHolder(parent, viewType)
            2 -> AddPhotoViewHolder(parent, R.layout.space_add_photo_item)
            else -> throw IllegalArgumentException("unknown type $viewType")
        }
    }

    override fun setData(list: MutableList<AssetEntry>?) {
        this.decoration.setData(list)
        notifyDataSetChanged()
    }

    override fun removeItem(position: Int): Boolean = decoration.removeItem(position).also {
        if (it) {
            notifyItemRemoved(position)
        }
    }

    override fun setOnCancelListener(listener: PickEditAdapter.CancelSelectListener) {
        decoration.setOnCancelListener(listener)
    }

    inner class AddPhotoViewHolder(parent: ViewGroup, layoutId: Int) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    ) {
        fun onFooterClicked(view: View) {
            onAddPhotoClick(view)
        }
    }
}
