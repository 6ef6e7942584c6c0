package app.asset.filter

import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.presentation.ui.filter.AssetFilter

/**
 * The rows every filter panel has: group titles, group members and spacers. A type it does not
 * know gives a null holder and an unbound row, for the wrapping delegate to handle.
 */
class DefaultFilterDelegate {

  class TextHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

  fun createViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder? {
    return when (itemType) {
      FilterItemType.Title.code, FilterItemType.Blank.code -> TextHolder(TextView(parent.context))
      FilterItemType.SquareFilter.code, FilterItemType.RectFilter.code -> TextHolder(CheckedTextView(parent.context))
      else -> null
    }
  }

  fun bindViewHolder(holder: RecyclerView.ViewHolder, itemType: Int, item: FilterItem): Boolean {
    if (holder !is TextHolder) {
      return false
    }
    when (item) {
      is TitleItem -> holder.textView.setText(item.titleRes)
      is GroupMemberItem -> {
        // Square and rect items carry the member's label and icon as their width and height.
        val (label, icon) = if (item is SquareFilterItem) item.width to item.height else (item as RectFilterItem).width to item.height
        holder.textView.setText(label)
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, icon, 0, 0)
        (holder.textView as CheckedTextView).isChecked = item.isChecked ?: false
      }
      else -> holder.textView.text = ""
    }
    return true
  }

  /**
   * A group member writes its choice into the filter, then the callback is told.
   */
  @Suppress("UNCHECKED_CAST")
  fun handleItemClick(
    item: FilterItem,
    assetFilter: AssetFilter<*>,
    onClickItem: (FilterController<*>, AssetFilter<*>) -> Unit) {
    if (item is GroupMemberItem && assetFilter is ParcelableAssetFilter) {
      item.groupMemberId.apply(assetFilter)
      onClickItem(item.groupMemberId, assetFilter)
    }
  }
}
