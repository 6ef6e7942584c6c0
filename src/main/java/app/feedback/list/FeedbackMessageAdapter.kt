/*
 * Renders feedback messages as chat bubbles: rows of type 0 use one layout and icon, and other
 * types use the "self" layout, a different icon and mirrored margins. getItemViewType picks the
 * layout for each position, and onCreateViewHolder inflates it and stores viewType in the holder.
 * onBindViewHolder sets the margins from that viewType. It then shows or hides the image, title
 * and content depending on whether each is empty.
 */
package app.feedback.list

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.FeedbackMessage
import app.util.ui.ScreenUtils
import cn.lorriren.lite.R
import com.bumptech.glide.Glide
import com.bytedance.common.utility.Logger
import app.util.CommonHelpers
import org.json.JSONObject

class FeedbackMessageAdapter constructor(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val jsonMessages: MutableList<JSONObject> = ArrayList()
    /**
     * Set from outside, and a null value counts as zero rows.
     */
    var items: List<FeedbackMessage>? = ArrayList()
    var reversed = false

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    override fun getItemViewType(position: Int): Int {
        Logger.d(logTag, "getItemViewType position = " + position)
        // A position past the list or a null entry falls back to type 0.
        return if (position < items!!.size && items!![position] != null) {
            if (items!![position].type == 0) 0 else 1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.d("e", "onCreateViewHolder")
        val itemView: View = if (viewType == 0) {
            LayoutInflater.from(context).inflate(R.layout.item_im_message, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_im_message_self, parent, false)
        }

        return MessageViewHolder(itemView, viewType)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as MessageViewHolder
        Logger.d(logTag, "onBindViewHolder")
        val data = items!![position] ?: return
        // The container must sit in a RelativeLayout, or this cast throws.
        val containerParams = holder.container.layoutParams as RelativeLayout.LayoutParams
        // Type 0 gets a 64dp left and 12dp right margin, and the self layout gets the mirror
        // image.
        if (holder.viewType == 0) {
            containerParams.leftMargin = ScreenUtils.dpToPx(context, holder.sideMarginDp)
            containerParams.rightMargin = ScreenUtils.dpToPx(context, holder.edgeMarginDp)
        } else {
            containerParams.rightMargin = ScreenUtils.dpToPx(context, holder.sideMarginDp)
            containerParams.leftMargin = ScreenUtils.dpToPx(context, holder.edgeMarginDp)
        }

        // The icon follows data.type, the same value that chose the view type, so icon and layout
        // agree.
        if (data.type == 0) {
            Glide.with(holder.iconView).load(R.drawable.feedback_lorriren_icon).into(holder.iconView)
        } else {
            Glide.with(holder.iconView).load(R.drawable.effect_swith_default).into(holder.iconView)
        }

        Logger.d(logTag, "data.image_url = " + data.imageUrl)
        if (!TextUtils.isEmpty(data.imageUrl)) {
            holder.imageView.visibility = View.VISIBLE
            val width = data.imageWidth
            val height = data.imageHeight
            // With a zero width or height, no size is computed and the layout params are left as
            // they are.
            if (width != 0 && height != 0) {
                // For example, a 1080px screen at density 3 gives 1080 - 192*2 - 36*2 = 624px. An
                // 800x600 image then gets a height of 624*600/800 = 468px, using integer division.
                val fixWidth: Int = CommonHelpers.screenWidth() - ScreenUtils.dpToPx(context, holder.sideMarginDp) * 2 - ScreenUtils.dpToPx(context, 12f) * 2
                // The image view's parent must be a LinearLayout for this cast to succeed.
                val imageParams = holder.imageView.layoutParams as LinearLayout.LayoutParams
                imageParams.width = fixWidth
                imageParams.height = fixWidth * height / width
            }

            Glide.with(context).load(data.imageUrl).into(holder.imageView)
        } else {
            holder.imageView.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(data.title)) {
            holder.titleView.visibility = View.VISIBLE
            holder.titleView.text = data.title
        } else {
            holder.titleView.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(data.content)) {
            holder.contentView.visibility = View.VISIBLE
            holder.contentView.text = data.content
        } else {
            holder.contentView.visibility = View.GONE
        }
    }

    inner class MessageViewHolder constructor(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both margins are in dp and are converted to pixels at bind time.
         */
        val sideMarginDp = 64f
        val edgeMarginDp = 12f
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val imageView: ImageView = itemView.findViewById(R.id.iv_im_image)
        val contentView: TextView = itemView.findViewById(R.id.tv_im_content)
        val container: ViewGroup = itemView.findViewById(R.id.cl_root)
    }

    companion object {
        private val logTag: String
            get() = "e"
    }
}
