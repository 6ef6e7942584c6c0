/*
 * Shows shortcuts as tappable cards. For a person shortcut, each holder loads the person's face
 * cover with an avatar placeholder and a fallback name. For any other shortcut, it loads the
 * shortcut's own cover entry with the shared thumbnail options and shows the stored name. Taps on
 * either the image or the name go to the adapter's optional listener.
 */
package app.home.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.di.SpaceComponent
import cn.lorriren.lite.R
import cn.lorriren.domain.core.entity.Shortcut
import app.people.People
import cn.lorriren.standard.ui.widget.ProportionImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.util.CommonHelpers

class ShortcutAdapter(spaceComponent: SpaceComponent) : RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder>() {

    /**
     * Read directly by getItemCount and onBindViewHolder; changes appear only after an adapter
     * notify call.
     */
    var shortcuts = mutableListOf<Shortcut>()
    /**
     * May stay null, in which case taps do nothing.
     */
    var listener: OnShortcutClickListener? = null

    override fun getItemCount() = shortcuts.size

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        val shortcut = shortcuts[position]
        holder.bind(shortcut)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        return ShortcutViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_shortcut_item, parent, false))
    }

    inner class ShortcutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ProportionImageView = itemView.findViewById(R.id.iv_cover)
        val name: TextView = itemView.findViewById(R.id.tv_name)
        /**
         * Reset on every bind, so a recycled holder never keeps a person from an earlier shortcut.
         */
        var person: People? = null

        fun bind(shortcut: Shortcut) {
            val context = itemView.context

            val coverEntry = shortcut.coverEntry
            // No Glide entry is built when the shortcut has no cover entry; otherwise the request
            // is sized to the cover view's current width and height.
            val glideEntry = if (coverEntry == null) null else GlideAssetEntry(coverEntry, cover.width, cover.height)
            // type 2 is a people shortcut
            person = if (shortcut.type == Shortcut.TYPE_PEOPLE) shortcut.people else null

            if (person != null) {
                val requestManager = Glide.with(cover)
                // A cover image set on the person's mark takes priority over the person's own
                // cover.
                val request = if (person!!.peopleMark?.coverImageUri != null) {
                    requestManager.load(person!!.peopleMark!!.coverImageUri)
                } else {
                    requestManager.load(person!!.getCover()?.uri)
                }
                request.apply(RequestOptions().placeholder(R.drawable.ic_default_avatar))
                        .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(CommonHelpers.dpToPx(itemView.context, 8f))))
                        .into(cover)

                val name = person?.getName()
                // A null or empty name shows a fixed placeholder label instead.
                if (name.isNullOrEmpty()) {
                    this.name.text = "未命名"
                } else {
                    this.name.text = name
                }

            } else {
                Glide.with(cover)
                        .load(glideEntry)
                        .apply(ImageLoader.getMosaicThumbnailRequestOptions().transform(CenterCrop(), RoundedCorners(ImageLoader.getCornerRadius(context)))
                                .placeholder(ImageLoader.placeholderRes)
                                .error(ImageLoader.fallbackRes))
                        .into(cover)

                this.name.text = shortcut.name
            }

            // The handlers are reset on each bind so they capture the current shortcut, and they
            // read the adapter's listener at tap time, so a listener assigned later still receives
            // the taps.
            name.setOnClickListener {
                listener?.onShortcutClick(shortcut)
            }
            cover.setOnClickListener {
                listener?.onShortcutClick(shortcut)
            }
        }
    }

    interface OnShortcutClickListener {
        fun onShortcutClick(shortcut: Shortcut)
    }
}
