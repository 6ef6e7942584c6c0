/*
 * Renders each SpaceItem in the public data list as a row with a name, a rounded cover and three
 * counters. SpaceListFragment owns every update: it refills data in place and then dispatches
 * DiffUtil changes. Replacing or editing data in any other way would leave the adapter unaware of
 * the change.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.asset.glide.ImageLoader
import app.space.feed.SpaceItem
import app.util.Logger2
import cn.lorriren.lite.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.util.FileUtils2
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.util.ArrayList

class SpaceUsageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data = ArrayList<SpaceItem>()

    abstract inner class SpaceViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class SpaceItemViewHolder(view: View) : SpaceViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is a single row type, so every holder is a SpaceItemViewHolder; it is also stored
        // as the row view's tag.
        val holder = SpaceItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_space_list_fragment_item, parent, false))
        holder.itemView.tag = holder
        return holder
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        val holder = viewHolder as SpaceItemViewHolder
        val spaceItem = data[pos]
        val space = spaceItem.space

        holder.itemView.findViewById<TextView>(R.id.tv_space_name).text = space.name
        // The transforms apply in order: center-crop first, then rounded corners on the cropped
        // image. Disk caching keeps both the source and the result, but the memory cache is
        // bypassed, so a rebind cannot be served from memory.
        val options = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(ImageLoader.getCornerRadius(holder.itemView.context)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .placeholder(R.drawable.ic_album_holder_padding)
        ImageLoader.loadImage(holder.itemView.context, space.avatarFid, options, holder.itemView.findViewById<ImageView>(R.id.iv_cover))
        Logger2.debug("spaceAvatar", "load : ${space.avatarFid}")
        holder.itemView.findViewById<TextView>(R.id.tv_members).text = String.format("%d个成员", space.type)
        holder.itemView.findViewById<TextView>(R.id.tv_asset_size).text = String.format("%d张照片", space.quota)
        holder.itemView.findViewById<TextView>(R.id.tv_space_usage).text = FileUtils2.formatSize(space.createdAt)
    }
}
