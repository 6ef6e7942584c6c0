/*
 * Shows full-page template previews, each a video frame with a cover thumbnail. The provider
 * supplies an overlay for each created holder and binds it on each bind.
 */
package template.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.inspirecreativity.ui.R
import cn.lorriren.standard.ui.video.VideoPreviewView
import com.bumptech.glide.Glide

class TemplatePreviewAdapter<T>(val provider: TemplateViewProvider<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<TemplatePreviewModel<T>> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as PreviewViewHolder
        val model = items[position]
        val context = holder.itemView.context
        // The cast means items must be SynoRioTemplateModel whatever T is; other models throw
        // ClassCastException. A null cover still loads a URL ending in "null".
        Glide.with(context).load(
            ("https://assets.example/templates/" + (model as SynoRioTemplateModel).value.extraInfo?.template_picture_cover)
        )
            .into(holder.thumbnail)
        // The provider gets the whole list and the position and indexes the list itself.
        provider.bindItem(holder, position, items)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val contentView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_tik_tok, parent, false
        ) as FrameLayout
        // getView runs for each new holder, so every page gets its own overlay, and a null view
        // adds nothing. An added overlay is the last child, so it draws above the video.
        val v = provider.getView()
        v?.let {
            contentView.addView(v)
        }
        return PreviewViewHolder(contentView)
    }

    class PreviewViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val videoView: VideoPreviewView
        val container: FrameLayout
        val thumbnail: ImageView

        init {
            videoView = itemView.findViewById(R.id.tiktok_view)
            container = itemView.findViewById(R.id.container)
            // iv_thumb is searched for inside tiktok_view, so the layout must nest the thumbnail
            // under the video view.
            thumbnail = videoView.findViewById(R.id.iv_thumb)
            // The tag lets code that holds only the item view get back its holder.
            itemView.tag = this
        }
    }
}
