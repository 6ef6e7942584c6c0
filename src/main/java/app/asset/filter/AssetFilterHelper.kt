/*
 * Restores and persists the photo filter state. loadFilter takes the filter from a saved Bundle,
 * or builds a fresh one from query or from the view model's new query. It then overlays the
 * settings stored as JSON in UserStateStore. applyHideFilter handles only the hide-added-to-album
 * marker: it writes that marker into an AssetQuery and into UserStateStore, and tells the caller
 * whether the marker was handled.
 */
package app.asset.filter

import android.os.Bundle
import app.album.edit.UserStateStore
import app.asset.viewmodel.PhotosViewModel
import app.space.SpaceContext
import app.util.JsonUtils
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.ui.filter.HideAddedToAlbumAssets

class AssetFilterHelper(
  val space: SpaceContext,
  val userState: UserStateStore,
  private val viewModel: PhotosViewModel
) {
  /**
   * Query to seed a new filter from; while it is null, loadFilter asks the view model to create
   * one.
   */
  var query: AssetQuery? = null

  /**
   * Returns false and changes nothing for any marker other than Hide or Show, so the caller can
   * pass other markers on to other handlers.
   */
  fun applyHideFilter(query: AssetQuery, filter: FilterMarker): Boolean {
    when (filter) {
      HideAddedToAlbumAssets.Hide -> {
        query.hideAssetsWhichAddedToAlbum(true)
        userState.setHideAssetsWhichAddedToAlbum(true)
      }
      HideAddedToAlbumAssets.Show -> {
        query.hideAssetsWhichAddedToAlbum(false)
        userState.setHideAssetsWhichAddedToAlbum(false)
      }
      else -> return false
    }
    return true
  }

  fun loadFilter(savedInstanceState: Bundle?): ParcelableAssetFilter {
    val loadedFilter = savedInstanceState?.getParcelable<FilterItemDelegate.HideAddedFilter>("asset_filter")

    // Saved settings are applied even to a filter restored from the Bundle, so stored user
    // settings win over the saved instance state.
    return (loadedFilter ?: FilterItemDelegate.HideAddedFilter(query ?: viewModel.createQuery())).apply {
      val settings = userState.getAssetFilters()?.let { JsonUtils.fromJson(it, SavedFilterSettings::class.java) }
      if (settings != null) {
        Logger2.verbose("LibVMFilterHelper", "load filter settings non null")

        // cloudFilter and localFilter are assigned even when the stored value is null, so a null
        // in the settings clears them. The other three fields change only when their value is
        // non-null.
        if (space.isMySpace) {
          // mySpace 才需要设置 hasCloud 与 hasLocal
          cloudFilter = settings.hasCloud
          localFilter = settings.hasLocal
        } else if (settings.hasCloud != null || settings.hasLocal != null) {
          Logger2.error("LibVMFilterHelper", "read hasCloud|hasLocal from db, space: ${space.spaceId}")
        }
        settings.mimeType?.let {
          // 是否需要为非 mySpace 设置 gif 选项？
          withMimeType(it)
        }
        settings.orderBy?.let { withOrderBy(it) }
        settings.viewBy?.let { withViewBy(it) }
      }
    }
  }
}
