package app.asset.filter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.presentation.ui.filter.AssetFilter

/**
 * Builds, binds and handles clicks on the filter panel's rows; getFilterSource gives the rows.
 */
interface FilterDelegate {
  fun createViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder

  fun bindViewHolder(holder: RecyclerView.ViewHolder, itemType: Int, item: FilterItem): Boolean

  fun handleItemClick(
    item: FilterItem,
    assetFilter: AssetFilter<*>,
    onClickItem: (FilterController<*>, AssetFilter<*>) -> Unit)

  fun getFilterSource(): FilterItemSource<AssetFilter<*>>
}
