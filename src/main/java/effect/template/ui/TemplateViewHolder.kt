/*
 * Binds one template row by putting the effect name into the description text and loading the
 * first icon URL with Glide into the checkable cover, using placeholder options, a center crop, a
 * mask and rounded corners. The cover's checked state shows whether this row is the current
 * selection. The holder itself is the item view's click listener and passes its adapter position
 * to the listener the adapter supplied.
 */
package effect.template.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.asset.glide.ImageLoader
import app.callback.SynoRioTemplate
import app.gallery.ui.mask.MaskTransformation
import cn.lorriren.standard.ui.widget.CheckableImageView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import cn.lorriren.lite.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

internal class TemplateViewHolder(inflater: LayoutInflater, parent: ViewGroup, private val clickListener: TemplateAdapter.OnItemClickListener) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.cl_template_item, parent, false)), View.OnClickListener {
    private val description: TextView = itemView.findViewById(R.id.description)
    private val cover: CheckableImageView = itemView.findViewById(R.id.cover)

    fun bind(template: SynoRioTemplate, isCurrent: Boolean) {
        description.text = template.effect.name
        // With no icon URL no load starts, and the cover image is left as it is.
        val iconUrl = template.effect?.icon_url
        if (iconUrl != null) {
            // Only the first URL in the list is used, and an empty list throws.
            val url = iconUrl.url_list[0]
            Glide.with(cover.context)
                .load(url)
                .apply(ImageLoader.getPlaceholderOptions().transform(
                    CenterCrop(),
                    MaskTransformation(itemView.context, R.drawable.universal_bg_empty_mask),
                    RoundedCorners(ImageLoader.getCornerRadius(itemView.context))
                ))
                .into(cover)
        }

        cover.setChecked(isCurrent)
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        ClickAgent.onClick(view)
        // adapterPosition is read at click time, so it reflects changes made after binding and can
        // be NO_POSITION while the row is being removed.
        clickListener.onItemClick(view, adapterPosition)
    }
}
