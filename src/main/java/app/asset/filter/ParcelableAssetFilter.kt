/*
 * Holds the asset filter choices: tri-state cloud and local flags, view grouping, sort order and
 * mime type. It is seeded from an AssetQuery, saved to and restored from a Parcel, and pushed into
 * PhotosViewModel as a fresh marker list. Subclasses append their own Parcel fields after the five
 * ints written here and extend applyTo.
 */
package app.asset.filter

import android.os.Parcel
import android.os.Parcelable
import app.asset.viewmodel.PhotosViewModel
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.ui.filter.AssetFilter

open class ParcelableAssetFilter : AssetFilter<PhotosViewModel>, Parcelable {
  /**
   * Listener fired at the end of applyTo with this filter.
   */
  var onChange: ((ParcelableAssetFilter) -> Unit)? = null
  constructor() : super()
  constructor(assetQuery: AssetQuery) : super() {
    cloudFilter = assetQuery.hasCloud
    localFilter = assetQuery.hasLocal

    // A null filterVideo leaves mimeType at its superclass default.
    if (assetQuery.filterVideo == true) {
      mimeType = AssetFilter.MimeType.Video
    } else if (assetQuery.filterVideo == false) {
      mimeType = AssetFilter.MimeType.Photo
    }
  }

  constructor(parcel: Parcel) : super() {
    // 0 means unset, a positive value true and a negative one false
    cloudFilter = parcel.readInt().takeUnless { it == 0 }?.let { it > 0 }
    localFilter = parcel.readInt().takeUnless { it == 0 }?.let { it > 0 }
    // Fields are read in the order writeToParcel writes them: cloud, local, viewBy, orderBy,
    // mimeType.
    viewBy = when (parcel.readInt()) {
      2 -> AssetFilter.ViewBy.Yearly
      0 -> AssetFilter.ViewBy.Monthly
      else -> AssetFilter.ViewBy.Daily
    }
    orderBy = when (parcel.readInt()) {
      0 -> AssetFilter.OrderBy.UploadTimeDesc
      else -> AssetFilter.OrderBy.CreateTimeDesc
    }
    mimeType = when (parcel.readInt()) {
      1 -> AssetFilter.MimeType.Photo
      2 -> AssetFilter.MimeType.Video
      3 -> AssetFilter.MimeType.Gif
      else -> AssetFilter.MimeType.All
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(toTriState(cloudFilter))
    parcel.writeInt(toTriState(localFilter))
    parcel.writeInt(viewBy.ordinal)
    parcel.writeInt(orderBy.ordinal)
    parcel.writeInt(mimeType.ordinal)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun applyTo(viewModel: PhotosViewModel) {
    // Replaces the view model's filters wholesale rather than merging, so any marker left from an
    // earlier apply is dropped.
    viewModel.filters = listOf<FilterMarker>(
      PhotosViewModel.CloudLocalFilter(cloudFilter, localFilter),
      mimeType,
      orderBy,
      viewBy
    ).let { newFilters ->
      ArrayList<FilterMarker>().apply {
        addAll(newFilters)
      }
    }
    onChange?.invoke(this)
  }

  companion object CREATOR : Parcelable.Creator<ParcelableAssetFilter> {
    override fun createFromParcel(parcel: Parcel): ParcelableAssetFilter {
      return ParcelableAssetFilter(parcel)
    }

    override fun newArray(size: Int): Array<ParcelableAssetFilter?> {
      return arrayOfNulls(size)
    }
  }

}
