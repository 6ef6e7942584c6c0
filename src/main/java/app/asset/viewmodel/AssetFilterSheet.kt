package app.asset.viewmodel

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.asset.filter.DefaultFilterDelegate
import app.asset.filter.FilterItem
import app.asset.filter.FilterItemDelegate
import app.asset.filter.ParcelableAssetFilter
import app.gallery.ui.backup.SourceType
import app.space.SpaceContext
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The filter sheet of a photo grid: the filter's rows in a 6-column grid. A tap writes the row's
 * choice into the filter, applies the filter to the view model (which queries again) and redraws
 * the rows.
 */
fun Fragment.showAssetFilterFragment(photosVm: PhotosViewModel, assetFilter: ParcelableAssetFilter, spaceContext: SpaceContext, source: SourceType) {
    val delegate = FilterItemDelegate(spaceContext, DefaultFilterDelegate())
    val list = RecyclerView(requireContext())
    val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<FilterItem> = delegate.getFilterSource().loadItems(assetFilter)

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = items[position].type.code

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegate.createViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            delegate.bindViewHolder(holder, item.type.code, item)
            holder.itemView.setOnClickListener {
                delegate.handleItemClick(item, assetFilter) { _, _ ->
                    assetFilter.applyTo(photosVm)
                    // The query is built when the view model subscribes, so a new filter needs a
                    // new subscription.
                    photosVm.assetSubscription?.dispose()
                    photosVm.getMosaicLiveData()
                    items = delegate.getFilterSource().loadItems(assetFilter)
                    notifyDataSetChanged()
                }
            }
        }
    }
    list.layoutManager = GridLayoutManager(requireContext(), 6).apply {
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = adapter.items[position].type.spanCount
        }
    }
    list.adapter = adapter
    BottomSheetDialog(requireContext()).apply { setContentView(list) }.show()
}
