/*
 * Base row for search results: subclasses supply the cover source, title and count, and bind loads
 * the cover with Glide and fills both text views. Every subclass inflates
 * item_search_result_detail_item.
 */
package app.search.result

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.asset.glide.ImageLoader
import cn.lorriren.presentation.R
import cn.lorriren.standard.ui.widget.AbsViewHolder
import app.util.CommonHelpers
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

abstract class ResultViewHolder<T>(parent: ViewGroup) : AbsViewHolder(parent, R.layout.item_search_result_detail_item) {
    /**
     * Nullable, so bind skips image loading when this view is not found.
     */
    val cover: ImageView? = itemView.findViewById(R.id.cover)
    val titleView = itemView.findViewById<TextView>(R.id.title)
    val countView = itemView.findViewById<TextView>(R.id.count)
    val context = parent.context

    open fun bind(item: T) {
        val coverParams = getCoverParams(item)

        // Tries uri, then cover, then placeholderRes only if it is positive. If none applies,
        // request is null and nothing is loaded; a null cover with a drawable id loads the
        // drawable.
        val request = if (coverParams.uri != null) {
            Glide.with(context).load(coverParams.uri)
        } else if (coverParams.cover != null) {
            Glide.with(context).load(coverParams.cover)
        } else if (coverParams.placeholderRes > 0) {
            Glide.with(context).load(coverParams.placeholderRes)
        } else {
            null
        }?.apply(if (coverParams.circleCover) {
            ImageLoader.getHighPriorityOptions().transform(CircleCrop())
        } else {
            ImageLoader.getHighPriorityOptions().transform(CenterCrop(), RoundedCorners(CommonHelpers.dpToPx(context, 6.0f)))
        })

        cover?.let { request?.into(it) }

        titleView.text = getTitle(item)
        countView.text = getCount(item).toString()
    }

    abstract fun getCoverParams(t: T): CoverParams

    abstract fun getTitle(t: T): CharSequence

    abstract fun getCount(t: T): Int
}
