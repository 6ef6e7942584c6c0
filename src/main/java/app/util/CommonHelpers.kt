package app.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.di.SpaceComponents
import app.page.ChildVisibilityCheck
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry

/**
 * The project's small helpers in one place: one-item lists, null-to-zero unboxing,
 * toasts, dialogs and screen sizes.
 */
object CommonHelpers {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The items as a list; one item gives a one-item list. */
    @JvmStatic
    fun <T> listOfItems(vararg items: T): List<T> = items.toList()

    /** Queues the cloud copies of [entries] for download through the space's download presenter. */
    @JvmStatic
    fun downloadAssets(context: Context?, spaceContext: SpaceContext, entries: List<AssetEntry>) {
        SpaceComponents.getSpaceComponent(spaceContext).getDownloadPresenter()
            .downloadAssets(entries.map { it.asset.localId })
    }

    /** Slides [view] along x from [from] to [to]; the animator is returned already started. */
    @JvmStatic
    fun animateTranslationX(view: View, from: Float, to: Float): Animator =
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to).apply { start() }

    /** A Long that may be null, as a plain long (null is 0). */
    @JvmStatic
    fun longOrZero(value: Long?): Long = value ?: 0L

    /**
     * Hands a back press to the fragments of [fragmentManager], topmost first: a visible page
     * that handles it ends the search; else the manager's back stack is popped when it has
     * entries. False when nothing took the press.
     */
    @JvmStatic
    fun dispatchBackPress(fragmentManager: FragmentManager): Boolean {
        val fragments = fragmentManager.fragments
        for (i in fragments.indices.reversed()) {
            val fragment = fragments[i]
            if (fragment.isVisible && fragment.userVisibleHint && fragment is ChildVisibilityCheck &&
                fragment.isChildVisible()
            ) {
                return true
            }
        }
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return true
        }
        return false
    }

    /** True for a null or empty collection. */
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

    /** The ids as a long array, in list order. */
    @JvmStatic
    fun toLongArray(ids: List<Long>): LongArray = ids.toLongArray()

    /** Throws NullPointerException with [message] when [value] is null, else returns it. */
    @JvmStatic
    fun <T> requireNonNull(value: T?, message: String): T = value ?: throw NullPointerException(message)

    /** Closes the dialog if it is showing. */
    @JvmStatic
    fun dismissDialog(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /** Shows the dialog unless the activity behind [context] is finishing or gone. */
    @JvmStatic
    fun showDialogUnlessFinishing(context: Context?, dialog: Dialog?) {
        if (dialog == null) return
        val activity = findActivity(context)
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
        showDialog(dialog)
    }

    /** An Int that may be null, as a plain int (null is 0). */
    @JvmStatic
    fun intOrZero(value: Int?): Int = value ?: 0

    /** A Boolean that may be null, as a plain boolean (null is false). */
    @JvmStatic
    fun booleanOrFalse(value: Boolean?): Boolean = value ?: false

    /** A video length in milliseconds as "m:ss" ("h:mm:ss" from an hour); empty when there is none. */
    @JvmStatic
    fun formatVideoDuration(durationMs: Long): CharSequence {
        if (durationMs <= 0) return ""
        val total = (durationMs + 500) / 1000
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%d:%02d", m, s)
    }

    /** True when the list is null or empty. */
    @JvmStatic
    fun isListNullOrEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

    /** Shows a short toast; works from any thread and with a null context. */
    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) {
        val ctx = (context ?: AppContextHolder.context)?.applicationContext ?: return
        val show = Runnable { Toast.makeText(ctx, text ?: "", Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else mainHandler.post(show)
    }

    /** Shows a short toast with a string resource. */
    @JvmStatic
    fun showToast(context: Context?, resId: Int) {
        val ctx = context ?: AppContextHolder.context ?: return
        showToast(ctx, ctx.getString(resId))
    }

    /** dp to whole pixels. */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f).toInt()
    }

    /** Shows the dialog, ignoring a window that is already gone. */
    @JvmStatic
    fun showDialog(dialog: Dialog?) {
        if (dialog == null || dialog.isShowing) return
        try {
            dialog.show()
        } catch (e: Exception) {
            Logger2.error("c0", "show dialog failed", e)
        }
    }

    /**
     * Lays the window out under a transparent status bar with dark status icons (the app's
     * light pages); a null window is ignored.
     */
    @JvmStatic
    fun setTransparentLightStatusBar(window: Window?) {
        window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Screen height in pixels. */
    @JvmStatic
    fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    /** Screen width in pixels. */
    @JvmStatic
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /** Screen width in pixels, from the context's display (the system's when null). */
    @JvmStatic
    fun screenWidth(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    /** Status bar height in pixels (0 when the system has none). */
    @JvmStatic
    fun statusBarHeight(activity: Context?): Int {
        val res = activity?.resources ?: Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** The activity behind a context, unwrapping ContextWrappers; null when there is none. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var ctx = context
        while (ctx != null) {
            if (ctx is Activity) return ctx
            ctx = if (ctx is ContextWrapper) ctx.baseContext else null
        }
        return null
    }

    /** Media type of a mime type: 1 image, 3 video, 2 audio, 0 other. */
    @JvmStatic
    fun mediaTypeOf(mime: String?): Int = when {
        mime == null -> 0
        mime.startsWith("image/") -> 1
        mime.startsWith("audio/") -> 2
        mime.startsWith("video/") -> 3
        else -> 0
    }

    /** True for image types whose files carry EXIF data. */
    @JvmStatic
    fun isExifImageType(mime: String?): Boolean = when (mime?.lowercase()) {
        "image/jpeg", "image/jpg", "image/heic", "image/heif", "image/webp", "image/png",
        "image/x-adobe-dng", "image/dng" -> true
        else -> false
    }

    /** A debug log line. */
    @JvmStatic
    fun logDebug(message: String?) {
        Logger2.debug("c0", message)
    }
}
