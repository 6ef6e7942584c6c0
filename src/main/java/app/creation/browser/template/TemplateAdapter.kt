/*
 * Binds a list of templates to cards whose width is half the screen minus margins, with each
 * cover's height scaled to the template's input aspect ratio. Glide loads the cover from the
 * static picture, or from the dynamic cover when one is set. Before Lollipop, corners are rounded
 * in the image because outline clipping is unavailable. Each holder keeps its bound template, so a
 * click reports that template and its position to the listener. Replacing templates does not
 * notify the RecyclerView, so the caller must do so.
 */
package app.creation.browser.template

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.asset.glide.ImageLoader
import app.callback.SynoRioTemplate
import app.util.AppContextHolder
import cn.lorriren.lite.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import app.util.CommonHelpers

internal class TemplateAdapter(private val listener: OnTemplateClickListener) :
    RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {

    var templates: List<SynoRioTemplate> = ArrayList()

    companion object {
        // Computed once when the class loads, from the application context, so later changes in
        // screen size are not picked up.
        private val screenWidth = CommonHelpers.screenWidth(AppContextHolder.getAppContext())
        // Leaves three 16dp gaps and splits the rest in two; e.g. 1080px wide at density 3 gives
        // (1080 - 144) / 2 = 468.
        private val itemWidth =
            ((screenWidth - 3 * CommonHelpers.dpToPx(AppContextHolder.getAppContext(), 16f)) / 2).toFloat()
    }

    override fun getItemCount(): Int {
        return templates.size
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val template = templates[position]
    
        val context = holder.itemView.context

        // Stored before the click listener can fire, so onClick sends this position's template
        // even when the holder is reused.
        holder.template = template
        holder.title.maxWidth = (itemWidth - CommonHelpers.dpToPx(context, 20f)).toInt()
        holder.title.maxLines = 2
        holder.title.text = template.effect.name

        val extra = template.extraInfo
        holder.tips.text = extra?.select_photo_tips
        holder.tips.maxWidth = (itemWidth - CommonHelpers.dpToPx(context, 12f)).toInt()

        // When the activity is gone, Glide loading is skipped and this bind sets no click
        // listener.
        if (ImageLoader.isActivityAlive(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.cover.clipToOutline = true
            }

            // Missing dimensions default to 1, which gives a square cover; e.g. width 468 with
            // input 720 by 1280 gives 468 * 1280 / 720 = 832.
            val coverHeight = itemWidth * ((extra?.input_height ?: 1).toFloat() / (extra?.input_width ?: 1))
            holder.cover.layoutParams.height = coverHeight.toInt()
            holder.cover.layoutParams.width = itemWidth.toInt()

            // An empty or missing dynamic cover falls back to the static picture cover.
            if (extra?.template_dynamic_cover.isNullOrEmpty()) {
                val builder: RequestBuilder<Drawable> =
                    Glide.with(holder.cover).load("https://cdn.example/obj/effect/${extra?.template_picture_cover}")

                // Outline clipping is unavailable here, so the corners are rounded in the image itself
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    builder.apply(RequestOptions().transform(RoundedCorners(30)))
                }

                builder.into(holder.cover)

            } else {
                val builder: RequestBuilder<Drawable> =
                    Glide.with(holder.cover).load("https://cdn.example/obj/effect/${extra?.template_dynamic_cover}")

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Applies only when the result is a WebP drawable, rounding each animated
                    // frame.
                    builder.optionalTransform(
                        WebpDrawable::class.java,
                        WebpDrawableTransformation(RoundedCorners(12))
                    )
                }

                builder.into(holder.cover)
            }
            holder.itemView.setOnClickListener(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(
            R.layout.item_photo_movie_template,
            parent,
            false)
        return TemplateViewHolder(inflate, listener)
    }

    inner class TemplateViewHolder(itemView: View, private val listener: OnTemplateClickListener?) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val cover: ImageView
        val tips: TextView
        val title: TextView
        var template: SynoRioTemplate? = null

        init {
            val cover: ImageView = itemView.findViewById(R.id.movie_template_cover)
            this.cover = cover
            val tips: TextView = itemView.findViewById(R.id.template_tips)
            this.tips = tips
            val tv_template_title: TextView = itemView.findViewById(R.id.tv_template_title)
            this.title = tv_template_title
        }

        override fun onClick(view: View) {
            ClickAgent.onClick(view)
            // Clicks before any bind are ignored, and adapterPosition is the holder's position at
            // the moment of the click.
            if (this.template != null) {
                listener?.let {
                    it.onTemplateClick(template!!, adapterPosition)
                }
            }
        }
    }

    interface OnTemplateClickListener {
        fun onTemplateClick(template: SynoRioTemplate, position: Int)
    }
}
