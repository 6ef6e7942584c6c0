/*
 * Shows a list of MediaItem categories as cards with a title and a cover image, and reports taps
 * through an RxJava Subject that the caller passes in. The constructor's layoutType chooses the
 * row layout: 1 picks inside_category_item with InsideCategoryViewHolder, and any other value
 * picks category_item with the base CategoryViewHolder. Data arrives only through setData, which
 * swaps in the whole list. onBindViewHolder then hands each position's item and the Subject to the
 * holder's bind, which fills the views and installs the click listener.
 */
package app.category.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.asset.glide.ImageLoader
import app.gallery.ui.media.MediaItem
import cn.lorriren.presentation.R
import cn.lorriren.standard.ui.widget.ProportionImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.reactivex.subjects.Subject

class CategoryAdapter(
    private val categoryEntrySubject: Subject<MediaItem>,
    private val layoutType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setData is called. setData replaces this
     * reference rather than copying items into it.
     */
    private var categories: List<MediaItem> = mutableListOf()

    override fun getItemCount(): Int {
        return this.categories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds for both layouts because InsideCategoryViewHolder extends
        // CategoryViewHolder. Which bind runs is chosen at run time by the holder's class.
        val entries = categories.get(position)
        (holder as CategoryViewHolder).bind(entries, categoryEntrySubject)

    }

    override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: CategoryViewHolder
        // Only the value 1 selects the inside layout, and every other value, including 0, gets the
        // default card. viewType is never consulted, so all rows of one adapter share a layout.
        if (layoutType == 1) {
            val view = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.inside_category_item,
                    viewGroup, false)
            viewHolder = InsideCategoryViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.category_item,
                    viewGroup, false)
            viewHolder = CategoryViewHolder(view)
        }
        return viewHolder
    }

    fun setData(data: List<MediaItem>) {
        this.categories = data;
        // Without this call the RecyclerView keeps showing the old rows. It rebinds every visible
        // row rather than working out which items changed.
        this.notifyDataSetChanged()
    }

    open class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        open fun bind(
                categoryEntry: MediaItem,
                categoryEntrySubject: Subject<MediaItem>
        ) {
            itemView.findViewById<TextView>(R.id.tv_category_name).text = categoryEntry.title
            Glide.with(itemView.findViewById<ProportionImageView>(R.id.category_cover))
                .load(categoryEntry.uri)
                    .into(itemView.findViewById<ProportionImageView>(R.id.category_cover))
            // Set on every bind, so a recycled view always ends up with CENTER_INSIDE whatever it
            // showed before.
            itemView.findViewById<ProportionImageView>(R.id.category_cover)
                    .scaleType = ImageView.ScaleType.CENTER_INSIDE
            // Each bind replaces the listener, so a recycled row emits the item it shows now, not
            // one it showed earlier.
            itemView.setOnClickListener {
                categoryEntrySubject.onNext(categoryEntry)
            }
        }
    }

    /**
     * Variant used for layoutType 1. It crops the cover to fill its view and rounds the corners
     * with the radius from ImageLoader.getCornerRadius. It then sets CENTER_CROP so the view's
     * scale type matches the crop.
     */
    class InsideCategoryViewHolder constructor(itemView: View) : CategoryViewHolder(itemView) {
        override fun bind(
                categoryEntry: MediaItem,
                categoryEntrySubject: Subject<MediaItem>
        ) {
            itemView.findViewById<TextView>(R.id.tv_category_name).text = categoryEntry.title;
            Glide.with(itemView.findViewById<ProportionImageView>(R.id.category_cover))
                .load(categoryEntry.uri)
                    .apply(
                            RequestOptions()
                                    .transform(
                                            CenterCrop(),
                                            RoundedCorners(
                                                    ImageLoader.getCornerRadius(itemView.context)
                                            )
                                    )
                    )
                    .into(itemView.findViewById<ProportionImageView>(R.id.category_cover))
            itemView.findViewById<ProportionImageView>(R.id.category_cover)
                    .scaleType = ImageView.ScaleType.CENTER_CROP
            itemView.setOnClickListener {
                categoryEntrySubject.onNext(categoryEntry)
            }
        }
    }
}
