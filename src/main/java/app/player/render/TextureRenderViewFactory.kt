/*
 * Creates a TextureRenderView for the given context and returns it inside a
 * TextureRenderViewWrapper.
 */
package app.player.render

import android.content.Context
import xyz.doikki.videoplayer.render.TextureRenderView
import y.a.a.c.a
import y.a.a.c.c

class TextureRenderViewFactory : c() {
    override fun a(context: Context): a {
        return TextureRenderViewWrapper(
            TextureRenderView(
                context
            )
        )
    }
}
