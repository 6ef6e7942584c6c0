package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import app.gallery.ui.backup.AdapterFactory

/**
 * Toasts and dialogs shown from anywhere (any thread, null context allowed), plus the screen and
 * dp sizes the same screens use.
 */
object ToastUtils {
    @JvmStatic
    fun show(context: Context?, text: CharSequence?) = CommonHelpers.showToast(context, text)

    @JvmStatic
    fun show(context: Context?, resId: Int) = CommonHelpers.showToast(context, resId)

    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) = CommonHelpers.showToast(context, text)

    @JvmStatic
    fun showToast(context: Context?, resId: Int) = CommonHelpers.showToast(context, resId)

    /** Shows the dialog. */
    @JvmStatic
    fun show(dialog: Dialog?) = CommonHelpers.showDialog(dialog)

    @JvmStatic
    fun showDialog(dialog: Dialog?) = CommonHelpers.showDialog(dialog)

    @JvmStatic
    fun showSafely(dialog: Dialog?) = CommonHelpers.showDialog(dialog)

    /** Shows the dialog unless the activity is finishing or gone. */
    @JvmStatic
    fun showDialog(activity: Activity?, dialog: Dialog?) = CommonHelpers.showDialogUnlessFinishing(activity, dialog)

    /** Shows the dialog fragment over the activity unless the activity is finishing or gone. */
    @JvmStatic
    fun showFragment(activity: Activity?, fragment: androidx.fragment.app.DialogFragment, tag: String?) {
        if (activity !is androidx.fragment.app.FragmentActivity || activity.isFinishing || activity.isDestroyed) return
        fragment.show(activity.supportFragmentManager, tag)
    }

    @JvmStatic
    fun dismissDialog(dialog: Dialog?) = CommonHelpers.dismissDialog(dialog)

    @JvmStatic
    fun dismiss(dialog: Dialog?) = CommonHelpers.dismissDialog(dialog)

    @JvmStatic
    fun dismissSafely(dialog: Dialog?) {
        try {
            CommonHelpers.dismissDialog(dialog)
        } catch (e: IllegalArgumentException) {
            // The window was already detached.
        }
    }

    /** Transparent status bar with dark icons over the window's content. */
    @JvmStatic
    fun setupWindow(window: android.view.Window?) = CommonHelpers.setTransparentLightStatusBar(window)

    /** Dark status bar icons when [light], light icons otherwise; a null window is ignored. */
    @JvmStatic
    fun setWindowFlag(window: android.view.Window?, light: Boolean) {
        val decorView = window?.decorView ?: return
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility = if (light) decorView.systemUiVisibility or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decorView.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = CommonHelpers.dpToPx(context, dp)

    @JvmStatic
    fun getScreenWidth(): Int = CommonHelpers.screenWidth()

    @JvmStatic
    fun getScreenHeight(): Int = CommonHelpers.screenHeight()

    @JvmStatic
    fun screenHeight(): Int = CommonHelpers.screenHeight()

    @JvmStatic
    fun getWindowWidth(context: Context?): Int =
        (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    /** The list cut into consecutive parts of at most [size] items (the last may be shorter). */
    @JvmStatic
    fun <T> splitList(list: List<T>, size: Int): List<List<T>> = list.chunked(size)

    /** Used space in bytes as text, e.g. "1.5GB". */
    @JvmStatic
    fun formatUsage(bytes: Long): String = formatBytes(bytes)

    /** Space quota in bytes as text, e.g. "100GB". */
    @JvmStatic
    fun formatQuota(bytes: Long): String = formatBytes(bytes)

    private fun formatBytes(bytes: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = bytes.coerceAtLeast(0L).toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        val text = if (value % 1.0 == 0.0) value.toLong().toString() else String.format(java.util.Locale.US, "%.1f", value)
        return text + units[unit]
    }

    /** The server's clock (ms) as the last API answer gave it; 0 until one came. */
    @JvmStatic
    @Volatile
    var serverTimeMs: Long = 0L

    /** Builds the photo grids' adapters and preview pages; set by the start's after_device_id stage. */
    @JvmStatic
    lateinit var photoComponentsFactory: AdapterFactory

    @JvmStatic
    fun getAdapterFactory(): AdapterFactory = photoComponentsFactory

    /** The video SDK's log lines, into the app's log. */
    @JvmStatic
    fun logVe(level: Int, message: String) {
        Logger2.debug("VESDK", "[$level] $message")
    }
}
