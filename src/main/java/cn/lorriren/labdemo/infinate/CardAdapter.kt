/*
 * Shows each entry as a full-size, centre-cropped ImageView loaded by Glide. The list is shared
 * with CardSwipeCallback, which removes swiped entries from it and then asks this adapter to
 * refresh.
 */
package cn.lorriren.labdemo.infinate

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.labdemo.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** The cards of the swipe stack, one photo each, first card on top. */
class CardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Empty until setData is called, and an empty list yields no cards.
     */
    private var entries: MutableList<AssetEntry> = ArrayList()

    /** Keeps the list itself: the swipe callback removes swiped cards from the same list. */
    fun setData(list: ArrayList<AssetEntry>) {
        entries = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Filling the parent makes every card the same size, which the stack layout then scales
        // down by depth.
        image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ImageViews.
        val image = holder.itemView as ImageView
        // The placeholder shows while the image loads, and the default image replaces it if the
        // load fails.
        Glide.with(image).load(AssetEntryPresenter.getAssetOriginalUri(entries[position]))
                .apply(RequestOptions().placeholder(R.drawable.media_bg).error(R.drawable.default_image))
                .into(image)
    }
}
