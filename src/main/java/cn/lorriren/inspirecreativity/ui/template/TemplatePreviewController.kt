/*
 * Gesture video controller for the preview player; getLayoutId returns 0, supplying no layout
 * resource.
 */
package cn.lorriren.inspirecreativity.ui.template

import android.content.Context
import xyz.doikki.videoplayer.controller.GestureVideoController

class TemplatePreviewController @JvmOverloads constructor(
    context: Context
) : GestureVideoController(context) {

    override fun getLayoutId(): Int {
        return 0
    }
}
