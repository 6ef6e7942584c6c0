package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import i.y.c0

/**
 * Toasts and dialogs shown from anywhere (any thread, null context allowed), plus the screen and
 * dp sizes the same screens use.
 */
object ToastUtils {
    @JvmStatic
    fun show(context: Context?, text: CharSequence?) = c0.b(context, text)

    @JvmStatic
    fun show(context: Context?, resId: Int) = c0.b(context, resId)

    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) = c0.b(context, text)

    @JvmStatic
    fun showToast(context: Context?, resId: Int) = c0.b(context, resId)

    /** Shows the dialog. */
    @JvmStatic
    fun show(dialog: Dialog?) = c0.b(dialog)

    @JvmStatic
    fun showDialog(dialog: Dialog?) = c0.b(dialog)

    @JvmStatic
    fun showSafely(dialog: Dialog?) = c0.b(dialog)

    /** Shows the dialog unless the activity is finishing or gone. */
    @JvmStatic
    fun showDialog(activity: Activity?, dialog: Dialog?) = c0.a(activity, dialog)

    @JvmStatic
    fun dismissDialog(dialog: Dialog?) = c0.a(dialog)

    @JvmStatic
    fun dismiss(dialog: Dialog?) = c0.a(dialog)

    @JvmStatic
    fun dismissSafely(dialog: Dialog?) {
        try {
            c0.a(dialog)
        } catch (e: IllegalArgumentException) {
            // The window was already detached.
        }
    }

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = c0.b(context, dp)

    @JvmStatic
    fun getScreenWidth(): Int = c0.d()

    @JvmStatic
    fun getScreenHeight(): Int = c0.c()

    @JvmStatic
    fun screenHeight(): Int = c0.c()

    @JvmStatic
    fun getWindowWidth(context: Context?): Int =
        (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels
}
