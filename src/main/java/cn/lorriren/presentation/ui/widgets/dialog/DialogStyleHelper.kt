/*
 * Picks the layout resource for a DialogStyle and loads a dialog's image into an ImageView. The
 * Closable style adds two more transformations on top of the shared options.
 */
package cn.lorriren.presentation.ui.widgets.dialog

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import cn.lorriren.presentation.R
import j.a.b.e.k
import o2.f.a.c
import o2.f.a.i
import o2.f.a.o.p.b.g
import o2.f.a.o.p.b.u

class DialogStyleHelper(private val style: DialogStyle) {

    /**
     * Closable has its own layout, and every other style, including Normal, falls back to the
     * normal layout.
     */
    val layout: Int
        get() = when (style) {
            DialogStyle.Closable -> R.layout.layout_standart_dialog_closable
            else -> R.layout.layout_standart_dialog_normal
        }

    fun loadImage(context: Context, imageTarget: ImageTarget<Any>, imageView: ImageView) {
        val requester = c.c(context)
        val imageResource = imageTarget.imageResource
        // The when smart-casts on the runtime type, so the matching overload of a is chosen for
        // Int, Uri or String. Anything else is passed on as Any.
        val request: i = when (imageResource) {
            is Int -> requester.a(imageResource)
            is Uri -> requester.a(imageResource)
            is String -> requester.a(imageResource)
            else -> requester.a(imageResource)
        }
        val options = k.e()

        // Closable dialogs get extra transformations on top of the shared options
        request.a(
            if (style == DialogStyle.Closable) {
                options.a(
                    g(),
                    u(k.a(context))
                )
            } else {
                options
            }
        )
        request.a(imageView)
    }
}
