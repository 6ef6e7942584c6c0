/*
 * Builds each guide banner page by inflating the guide page layout and filling its picture and
 * text from the BannerItem.
 */
package app.share.space

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.lorriren.lite.R
import com.ms.banner.holder.BannerViewHolder

class GuideBannerViewHolder : BannerViewHolder<BannerItem> {

    override fun createView(context: Context, position: Int, data: BannerItem): View {
        // Inflated with no parent and not attached, so the caller attaches the returned view.
        val view = LayoutInflater.from(context).inflate(R.layout.guide_page_item, null, false)
        view.findViewById<ImageView>(R.id.guide_pic).setImageResource(data.drawableId)
        view.findViewById<TextView>(R.id.guide_text).text = data.text
        return view
    }
}
