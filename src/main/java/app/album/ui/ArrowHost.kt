/*
 * Binds each album cell to its name, count and cover, and turns a tap into an emission of that
 * item on albumSubject. Assigning items does not notify the adapter, so whoever sets it must
 * trigger a refresh.
 */
package app.album.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.item.AlbumItem
import app.asset.glide.GlideAssetEntry
import cn.lorriren.lite.R
import com.bumptech.glide.Glide
import io.reactivex.subjects.Subject

/**
 * Grid of the album cells inside the album list; a tapped cell is pushed to albumSubject.
 * An item of type 1000 is the "new album" entry and shows no count.
 */
class ArrowHost(val context: Context, private val albumSubject: Subject<AlbumItem>) :
    RecyclerView.Adapter<ArrowHost.AlbumViewHolder>() {

    var items: List<AlbumItem> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_grid_cell, parent, false))
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // Clearing first drops any load still pending for the recycled view, so an earlier album's
        // cover cannot arrive after this bind.
        Glide.with(holder.cover).clear(holder.cover)
        if (item.type == 1000) {
            holder.count.visibility = View.GONE
            holder.cover.setImageResource(R.drawable.ic_album_create)
        } else {
            holder.count.visibility = View.VISIBLE
            holder.count.text = item.assetCount.toString()
            val entry = item.assetEntry
            // An album with no photos has no first entry and shows the empty-cover icon. Otherwise
            // its first photo is cropped to the cover view's current size.
            if (entry != null) {
                Glide.with(holder.cover).load(GlideAssetEntry(entry, holder.cover.width, holder.cover.height)).centerCrop().into(holder.cover)
            } else {
                holder.cover.setImageResource(R.drawable.ic_album_cover_empty)
            }
        }
        // The listener is replaced on every bind, so a recycled cell reports the item it now
        // shows.
        holder.itemView.setOnClickListener { albumSubject.onNext(item) }
    }

    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_album_cover)
        val name: TextView = itemView.findViewById(R.id.tv_album_name)
        val count: TextView = itemView.findViewById(R.id.tv_album_count)
    }
}
