/*
 * Turns a DialogStyle into the layout resource and image-loading options for a dialog.
 */
package cn.lorriren.standard.ui.widget.dialog

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import app.asset.glide.ImageLoader
import cn.lorriren.standard.ui.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

internal class DialogStyleHelper(private val style: DialogStyle) {
    fun getLayout(): Int {
        return when (style) {
            DialogStyle.Normal -> R.layout.layout_standart_dialog_normal
            DialogStyle.Closable -> R.layout.layout_standart_dialog_closable
            else -> R.layout.layout_standart_dialog_normal
        }
    }

    /**
     * The when picks the Glide load overload from the runtime type of the source; null and other
     * types take the general branch.
     */
    fun loadImage(context: Context, imageTarget: ImageTarget<Any>, imageView: ImageView) {
        val img = Glide.with(context).let {
            val target = imageTarget.imageResource
            when (target) {
                is Int -> it.load(target)
                is Uri -> it.load(target)
                is String -> it.load(target)
                else -> it.load(target)
            }
        }
        // Closable dialogs add center-inside scaling and rounded corners on top of the shared
        // placeholder options; Normal dialogs use those options as they are.
        val options = ImageLoader.getPlaceholderOptions()
        img.apply(
            if (style == DialogStyle.Closable) {
                options.transforms(CenterInside(), RoundedCorners(ImageLoader.getCornerRadius(context)))
            } else {
                options
            }
        ).into(
            imageView
        )
    }

}
