/*
 * Adds a hide-added-to-album switch to the asset filter list on top of a DefaultFilterDelegate.
 * Creating, binding and click handling each go to the wrapped delegate first. Only the switch row
 * is handled here. A click runs the item's HideTaggedState against a HideAddedFilter, which flips
 * hideAddedToAlbum. The click then reports that state as the controller. The filter carries the
 * flag through a Parcel and appends a Hide or Show marker when applied to the view model.
 */
package app.asset.filter

import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.asset.viewmodel.PhotosViewModel
import app.space.SpaceContext
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.R
import cn.lorriren.presentation.ui.filter.AssetFilter
import cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper
import cn.lorriren.presentation.ui.filter.HideAddedToAlbumAssets
import cn.lorriren.standard.ui.widget.AbsViewHolder

class FilterItemDelegate(
  private val space: SpaceContext,
  private val delegate: DefaultFilterDelegate
) :
    FilterDelegate {
  /**
   * The source of items for this delegate; getFilterSource hands it out through an unchecked cast.
   */
  private val helper = HideTaggedFilterProvider(space)

  // Each state is the one currently shown; clicking it switches to the other.
  enum class HideTaggedState : FilterController<HideAddedFilter> {
    CurrentStateHide {
      override fun apply(filter: HideAddedFilter) {
        // Shown state is hide, so a click turns hiding off; the new value is also logged under
        // "noShow".
        filter.hideAddedToAlbum = false
        Analytics.logBoolean("noShow", false)
      }
    },
    CurrentStateShow {
      override fun apply(filter: HideAddedFilter) {
        filter.hideAddedToAlbum = true
        Analytics.logBoolean("noShow", true)
      }
    }
  }

  class HideTaggedItem(hide: Boolean) : FilterItem(FilterItemType.HideTaggedSwitcher, ClickType.Single) {
    /**
     * The state is picked from the current flag, so its apply always switches to the other value.
     */
    val state: HideTaggedState = if (hide) HideTaggedState.CurrentStateHide else HideTaggedState.CurrentStateShow

    init {
      this.isChecked = hide
    }
  }

  class HideTaggedFilterProvider(private val space: SpaceContext) : FilterItemSource<HideAddedFilter> {
    private val itemHelper = BaseMosaicFilterItemHelper(space)

    override fun loadItems(filter: HideAddedFilter): List<FilterItem> {
      // The base mosaic items come first and the switch row is appended last.
      val items = itemHelper.loadItems(filter)
      return ArrayList<FilterItem>().apply {
        addAll(items)
        val state = if (filter.hideAddedToAlbum) HideTaggedState.CurrentStateHide else HideTaggedState.CurrentStateShow
        add(HideTaggedItem(filter.hideAddedToAlbum))
      }
    }
  }

  class HideAddedFilter : ParcelableAssetFilter {
    var hideAddedToAlbum: Boolean = false

    constructor(assetQuery: AssetQuery) : super(assetQuery) {
      hideAddedToAlbum = assetQuery.isHideAssetsWhichAddedToAlbum
    }

    constructor(parcel: Parcel) : super(parcel) {
      // Reads after the superclass fields, matching writeToParcel, which writes the super fields
      // first and this byte last.
      hideAddedToAlbum = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      super.writeToParcel(parcel, flags)
      parcel.writeByte(if (hideAddedToAlbum) 1 else 0)
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun applyTo(viewModel: PhotosViewModel) {
      // The superclass replaces the whole filter list and fires onChange before the Hide or Show
      // marker below is appended.
      super.applyTo(viewModel)
      viewModel.filters = viewModel.filters.let { oldFilters ->
        ArrayList<FilterMarker>().apply {
          addAll(oldFilters)
          val addFilter = if (hideAddedToAlbum) HideAddedToAlbumAssets.Hide else HideAddedToAlbumAssets.Show
          add(addFilter)
        }
      }
    }

    /**
     * Required by Parcelable; lets getParcelable in loadFilter rebuild this subclass, not the base
     * ParcelableAssetFilter.
     */
    companion object CREATOR : Parcelable.Creator<HideAddedFilter> {
      override fun createFromParcel(parcel: Parcel): HideAddedFilter {
        return HideAddedFilter(parcel)
      }

      override fun newArray(size: Int): Array<HideAddedFilter?> {
        return arrayOfNulls(size)
      }
    }

  }

  class HideTaggedViewHolder(parent: ViewGroup) : AbsViewHolder(parent, R.layout.item_asset_filter_hide_tagged_asset) {
    val switcher = itemView.findViewById<SwitchCompat>(R.id.switcher)
  }

  override fun createViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
    // Types unknown to both the wrapped delegate and this class fail fast with an exception rather
    // than a blank row.
    return delegate.createViewHolder(parent, itemType) ?: when (itemType) {
      FilterItemType.HideTaggedSwitcher.code -> HideTaggedViewHolder(parent)
      else -> throw IllegalStateException("unknown type $itemType")
    }
  }

  override fun bindViewHolder(holder: RecyclerView.ViewHolder, itemType: Int, item: FilterItem): Boolean {
    // The || short-circuit stops binding here once the wrapped delegate has bound the holder.
    return delegate.bindViewHolder(holder, itemType, item) || when (holder) {
      is HideTaggedViewHolder -> {
        item as HideTaggedItem
        holder.switcher.apply {
          // The switch ignores direct touches, so toggling goes through handleItemClick. A null
          // isChecked shows as off.
          isClickable = false
          isChecked = item.isChecked ?: false
        }
        true
      }
      else -> false
    }
  }

  override fun handleItemClick(
    item: FilterItem,
    assetFilter: AssetFilter<*>,
    onClickItem: (FilterController<*>, AssetFilter<*>) -> Unit) {
    delegate.handleItemClick(item, assetFilter, onClickItem)
    when {
      item is HideTaggedItem && assetFilter is HideAddedFilter -> {
        // The order matters here: the flag is flipped first, so onClickItem receives the
        // already-updated filter.
        item.state.apply(assetFilter)
        onClickItem(item.state, assetFilter)
      }
      else -> Logger2.error("LibFilterDelegate", "type error")
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun getFilterSource(): FilterItemSource<AssetFilter<*>> {
    // The cast holds because generics are erased at runtime. Callers must still pass
    // HideAddedFilter instances, since loadItems reads hideAddedToAlbum.
    return helper as FilterItemSource<AssetFilter<*>>
  }
}
