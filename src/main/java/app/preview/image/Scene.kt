/*
 * Defines a preview page that is bound to an asset, shows a bitmap or loads the original, reports
 * success through Boolean callbacks, and takes touch, offset, visibility and teardown calls.
 */
package app.preview.image

import android.graphics.Bitmap
import android.view.MotionEvent
import app.ui.preview.AssetSize
import cn.lorriren.domain.core.entity.AssetEntry

interface Scene {
    fun bind(assetEntry: AssetEntry)

    fun destroy()

    fun hide()

    fun isReady(): Boolean

    fun isLoading(): Boolean

    fun loadOriginal(result: (Boolean) -> Unit)

    fun onTouchEvent(event: MotionEvent): Boolean?

    fun renderBitmap(assetSize: AssetSize): Bitmap?

    fun setOffset(offsetX: Int, offsetY: Int)

    fun setUserVisible(visible: Boolean)

    fun showBitmap(bitmap: Bitmap, result: (Boolean) -> Unit)

    fun onInterceptTouch(event: MotionEvent): Boolean?
}
