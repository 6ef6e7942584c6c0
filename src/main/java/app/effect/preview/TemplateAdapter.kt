/*
 * Shows up to four effect packages as sized tiles, each with a name and a rounded icon that Glide
 * loads from the package's first icon URL. setData keeps the first four items and redraws the
 * list. Binding sizes each tile from the screen width and makes the holder its click handler. A
 * click passes the bound package to the optional listener.
 */
package app.effect.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.inspirecreativity.ui.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import app.callback.MVEffectPackage as Price
import app.util.AppContextHolder
import app.util.Logger2 as Logger
import app.util.ToastUtils
import app.asset.glide.ImageLoader

class TemplateAdapter(private val context: Context, private val listener: OnTemplateClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val screenWidth = ToastUtils.getWindowWidth(context)
    /**
     * Two tiles per row: the screen width minus four 17dp gaps, halved. On a 1080px screen at 3x
     * density this is (1080 - 204) / 2 = 438px.
     */
    private val itemSize = ((screenWidth - ToastUtils.dpToPx(context, 17f) * 4) / 2).toFloat()

    private var items: List<Price>? = null

    fun setData(items: List<Price>?) {
        AppContextHolder.getAppContext()
        Logger.v("TemplatePosterAdapter", "set data $items")
        // take(4) caps the list at four items, and a null list stays null, so the count is zero.
        this.items = items?.take(4)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TemplateViewHolder
        val imageInfo = items!![position]
        viewHolder.template = imageInfo

        viewHolder.itemView.run {
            viewHolder.toolName.text = imageInfo.effect.name
            if (ImageLoader.isActivityAlive(context)) {
                // Tile height keeps a 102:289 ratio to its width, so 438px gives 154px. The icon
                // is a square 12dp shorter than that height.
                viewHolder.container.layoutParams.height = (itemSize * (102 / 289f)).toInt()
                viewHolder.container.layoutParams.width = itemSize.toInt()
                val iconWH = viewHolder.container.layoutParams.height - ToastUtils.dpToPx(context, 12f)
                viewHolder.toolIcon.layoutParams.width = iconWH
                viewHolder.toolIcon.layoutParams.height = iconWH
                Glide.with(viewHolder.toolIcon).load(imageInfo.effect.icon_url.url_list[0])
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
                    .into(viewHolder.toolIcon)
            } else {
                // If the activity is no longer alive, the bind stops after setting the name,
                // before any sizing, image loading or click listener.
                return
            }
            viewHolder.itemView.setOnClickListener(viewHolder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TemplateViewHolder(parent, R.layout.item_image_tools, listener)

    inner class TemplateViewHolder(
        parent: ViewGroup,
        layout: Int,
        val clickListener: OnTemplateClickListener?
    ) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)), View.OnClickListener {

        // Set on every bind before the click listener is attached, so onClick sends the package
        // the holder currently shows.
        lateinit var template: Price
        var toolIcon: ImageView = itemView.findViewById(R.id.ig_tools)
        var toolName: TextView = itemView.findViewById(R.id.tv_tools)
        var container: ImageView = itemView.findViewById(R.id.container)

        override fun onClick(v: View?) {
            clickListener?.onTemplateClick(template)
        }
    }

    interface OnTemplateClickListener {
        fun onTemplateClick(template: Price)
    }
}
