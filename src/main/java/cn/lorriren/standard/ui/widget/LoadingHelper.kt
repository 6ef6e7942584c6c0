package cn.lorriren.standard.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * A waiting indicator put in the middle of a page's FrameLayout: shown with its animation
 * running while work goes on, taken away when it ends. [Type.Generating] also says so in words.
 */
class LoadingHelper(context: Context, type: Type) {

    enum class Type { Loading, Generating }

    private val progress = ProgressBar(context).apply { isIndeterminate = true }
    private val view: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        visibility = View.GONE
        isClickable = true
        addView(progress)
        if (type == Type.Generating) {
            addView(TextView(context).apply { text = "生成中…" })
        }
    }

    /** Whether the indicator is up (the property and the call give the same answer). */
    val isShowing: Boolean
        @JvmName("isShowingNow") get() = view.visibility == View.VISIBLE

    fun isShowing(): Boolean = isShowing

    fun attachToCenter(parent: FrameLayout) {
        (view.parent as? FrameLayout)?.removeView(view)
        parent.addView(
            view,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }

    fun playAndShowAnimation() {
        progress.visibility = View.VISIBLE
        view.visibility = View.VISIBLE
        view.bringToFront()
    }

    /** Takes the indicator away, its animation stopped where it was. */
    fun pauseAnimationAndDismiss() {
        view.visibility = View.GONE
    }

    /** Takes the indicator away, its animation back at the start. */
    fun cancelAnimationAndDismiss() {
        progress.visibility = View.GONE
        view.visibility = View.GONE
    }

    /**
     * Shows the indicator, runs [block] on the scope's dispatcher and takes the indicator away
     * when it ends (also when it fails); [onStateChanged] is told after each change.
     */
    suspend fun loading(
        scope: CoroutineScope,
        onStateChanged: () -> Unit,
        block: suspend CoroutineScope.() -> Unit
    ) {
        withContext(Dispatchers.Main) {
            playAndShowAnimation()
            onStateChanged()
        }
        try {
            withContext(scope.coroutineContext.minusKey(Job), block)
        } finally {
            withContext(NonCancellable + Dispatchers.Main) {
                pauseAnimationAndDismiss()
                onStateChanged()
            }
        }
    }
}
