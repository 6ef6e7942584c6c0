/*
 * Turns single taps in a RecyclerView backed by FeedAdapter into onFeedClick callbacks that carry
 * the tapped item's ShareDraft. onInterceptTouchEvent feeds events to a GestureDetector whose
 * listener reports a finished single tap. When it sees one, it finds a nearby child view, looks up
 * that child's FeedItem and claims the gesture.
 */
package app.space.feed

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di.providers.ShareDraft

class FeedTouchListener(val context: Context, val listener: OnFeedDetailClickListener) :
    RecyclerView.OnItemTouchListener {
    interface OnFeedDetailClickListener {
        fun onFeedClick(shareDraft: ShareDraft)
    }

    val gestureDetector: GestureDetector

    init {
        gestureDetector = GestureDetector(context, SingleTapListener())
    }

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
        val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
        if (adapter is FeedAdapter) {
            val selectItem: View? = recyclerView.findChildViewUnder(e.x, e.y)
            // Touches that land right on a child are left to that child; only touches in the gaps
            // between children reach the gesture detector.
            if (selectItem != null) return false
            if (gestureDetector.onTouchEvent(e)) {
                // Probe step of one third of the width, with the integer division done first: a
                // 1080-pixel list gives 1080 / 6 * 2 = 360, so the three probes are at x, x - 360
                // and x - 720 on the same y.
                val width = recyclerView.width / 6 * 2
                var view: View? = null
                var x = e.x
                val y = e.y
                for (i in 0..2) {
                    view = recyclerView.findChildViewUnder(x, y)
                    if (null != view) break
                    x -= width.toFloat()
                }
                if (view != null) {
                    val feed: FeedItem<*>? = adapter.getItem(recyclerView.getChildAdapterPosition(view))
                    if (feed != null) {
                        listener.onFeedClick(feed.feed)
                        // Returning true intercepts the rest of the gesture, which then goes to
                        // the empty onTouchEvent.
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onTouchEvent(recyclerView: RecyclerView, e: MotionEvent) {
        // no need
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // no need
    }

    class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * True on the up event of a single tap is what makes gestureDetector.onTouchEvent return
         * true and start the child lookup.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }
}
