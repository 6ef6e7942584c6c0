/*
 * Shows location items as grid cells, each with a name and a rounded, center-cropped cover loaded
 * through Glide. The owning screen replaces items and notifies the adapter itself; the adapter
 * only reads the list. Tapping a cell pushes that cell's LocationItem into the shared subject, so
 * clicks reach subscribers without a listener interface.
 */
package app.location.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.asset.glide.ImageLoader
import app.gallery.ui.media.LocationItem
import cn.lorriren.presentation.R
import cn.lorriren.standard.ui.widget.ProportionImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.reactivex.subjects.Subject

class LocationAdapter(val subject: Subject<LocationItem>) : RecyclerView.Adapter<LocationAdapter.LocationViewHolder>() {
    /**
     * Read by position in onBindViewHolder; assigning a new list does not refresh the view, so the
     * caller must call a notify method afterwards.
     */
    var items: List<LocationItem> = ArrayList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.location_item, parent, false)
        return LocationViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val model = items[position]

        // Two names from the model get a longer display label; any other name is shown as it is.
        if (model.name == "香港") {
            holder.itemView.findViewById<TextView>(R.id.tv_category_name).text = "中国香港"
        } else if (model.name == "澳门") {
            holder.itemView.findViewById<TextView>(R.id.tv_category_name).text = "中国澳门"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_category_name).text = model.name
        }

        Glide.with(holder.itemView.findViewById<ProportionImageView>(R.id.category_cover))
                .load(model.cover)
                .apply(RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(ImageLoader.getCornerRadius(holder.itemView.context))))
                .into(holder.itemView.findViewById<ProportionImageView>(R.id.category_cover))

        holder.itemView.findViewById<ProportionImageView>(R.id.category_cover).scaleType = ImageView.ScaleType.CENTER_CROP

        // The listener is set again on every bind, so a recycled holder emits the item it now
        // shows, not the one it showed first.
        holder.itemView.setOnClickListener {
            subject.onNext(model)
        }
    }

    class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
