/*
 * Binds moment items into banner cards. The adapter inflates one card layout per item and passes
 * each MomentAssetItem to CardViewHolder.bind. That method loads the cover through Glide, picks
 * the title and subtitle texts from the moment and its optional date range, and makes a tap log
 * analytics and navigate to that moment. The adapter hands the same SpaceContextHolder to every
 * holder so the click handler can route. DiffCallback compares an old and a new item list for
 * DiffUtil.
 */
package app.home.card

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.moment.list.MomentAssetItem
import app.moment.list.MomentItemsHelper
import app.space.router.SpaceContextHolder
import cn.lorriren.lite.R
import app.space.router.SpaceRouter
import app.gallery.ui.mask.MaskTransformation
import cn.lorriren.standard.ui.widget.ProportionImageView
import app.analytics.Analytics
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.util.CommonHelpers

class BannerAdapter(private val spaceContext: SpaceContextHolder) : RecyclerView.Adapter<BannerAdapter.CardViewHolder>() {

    /**
     * A plain property with no custom setter, so assigning a new list does not notify the adapter;
     * rows change only after a notify call or a dispatched DiffUtil result.
     */
    var memories: List<MomentAssetItem> = emptyList()

    override fun getItemCount() = memories.size

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val memory = memories[position]
        holder.bind(memory)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(spaceContext, LayoutInflater.from(parent.context)
                .inflate(R.layout.card_banner_item, parent, false))
    }

    /**
     * Items match only when equals holds, while contents match when hash codes agree, so content
     * changes are detected through the item's hashCode rather than field by field.
     */
    class DiffCallback(val oldData: List<MomentAssetItem>, val newData: List<MomentAssetItem>) : DiffUtil.Callback() {
        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition].hashCode() == newData[newItemPosition].hashCode()
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition] == newData[newItemPosition]
        }
    }

    class CardViewHolder(val spaceContext: SpaceContextHolder, view: View) : RecyclerView.ViewHolder(view) {

        private val coverView = itemView.findViewById<ProportionImageView>(R.id.cover)
        private val titleView = itemView.findViewById<TextView>(R.id.title)
        private val subtitleView = itemView.findViewById<TextView>(R.id.subtitle)

        fun bind(memory: MomentAssetItem) {
            val context = itemView.context
            // The cover is requested at a fixed 1080 by 1080 target, then cropped to fill, masked
            // with the card mask drawable and rounded by 8dp, in that order, so the rounding cuts
            // the already masked image.
            val cover = GlideAssetEntry(memory.cover, 1080, 1080)
            Glide.with(context)
                    .asBitmap()
                    .load(cover)
                    .apply(ImageLoader.getDefaultOptions().transform(CenterCrop(), MaskTransformation(context, R.drawable.card_item_mask), RoundedCorners(CommonHelpers.dpToPx(context, 8f))))
                    .into(coverView)

            // Falls back to the moment title when the subtitle is null or empty.
            var subtitle = memory.momentEntry.moment.subTitle
            if (TextUtils.isEmpty(subtitle)) {
                subtitle = memory.momentEntry.moment.title
            }
            subtitleView.text = subtitle

            // With a date range, the moment text moves to the title view and the subtitle view
            // shows the dates. The end date is appended only when it is non-empty and differs from
            // the start, so a range whose two ends are equal shows a single date.
            val extra = memory.momentEntry.extra
            if (extra != null) {
                var title = MomentItemsHelper.formatYearMonthDay(extra.first)
                if (!TextUtils.isEmpty(extra.second) && extra.second != extra.first) {
                    title += "-" + MomentItemsHelper.formatMonthDay(extra.second)
                }
                titleView.text = subtitle
                subtitleView.text = title
            } else {
                // Without a date range, a fixed title string is shown and the subtitle keeps the
                // moment text.
                titleView.text = "我的回忆"
                subtitleView.text = subtitle
            }

            itemView.setOnClickListener {

                Analytics.logEvent("clickStory")

                SpaceRouter.openMoment(spaceContext, memory.momentEntry.moment.id)
            }

            // Measures the item with unspecified size specs (0 is MeasureSpec.UNSPECIFIED) once
            // its content is set.
            itemView.measure(0, 0)
        }
    }
}
