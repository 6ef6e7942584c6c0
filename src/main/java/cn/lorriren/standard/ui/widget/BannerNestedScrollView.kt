/*
 * Lets a scroll view hold a banner above a nested scrolling child and collapse the banner before
 * the child scrolls. resizeChildRecyclerViewHeight has to be called to set up two layout
 * listeners: one sizes the child to this view's height, the other records the banner height plus
 * vertical margins in bannerHeight. onNestedPreScroll then compares bannerHeight with scrollY to
 * decide whether this view takes a scroll itself or hands it to NestedScrollView.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

import app.util.Logger2

class BannerNestedScrollView : NestedScrollView {

    /**
     * Scroll offset at which the banner is fully hidden; it stays 0 until the banner's layout
     * listener runs, so until then no upward pre-scroll is taken here.
     */
    private var bannerHeight = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        // An upward swipe while part of the banner still shows, e.g. bannerHeight 300, scrollY
        // 120, dy 40 scrolls this view to 160 before the child moves.
        val hideBanner = dy > 0 && scrollY < bannerHeight
        // the child is already at its top, so this view scrolls the banner back in
        val showBanner =
            dy < 0 && scrollY > 0 && !ViewCompat.canScrollVertically(target, -1)

        // Reporting all of dx and dy as consumed keeps the child from also scrolling by the same
        // delta.
        if (hideBanner || showBanner) {
            scrollBy(0, dy)
            consumed[0] = dx
            consumed[1] = dy
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        }
    }

    /**
     * Making the child as tall as this view lets it fill the viewport once the banner has scrolled
     * out.
     */
    fun resizeChildRecyclerViewHeight(banner: View, nestedChild: View) {
        this.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Waits for a non-zero height, then removes itself so the child is resized only
                // once.
                if (this@BannerNestedScrollView.height > 0) {
                    this@BannerNestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val listHeight = this@BannerNestedScrollView.height
                    nestedChild.layoutParams.let {
                        it.height = listHeight
                        nestedChild.layoutParams = it
                    }
                    Logger2.debug(TAG, "resize: $listHeight")
                }
            }
        })

        // This listener stays registered, so bannerHeight follows every later layout of the
        // banner; it is skipped if the banner's observer is no longer alive.
        banner.viewTreeObserver.takeIf { it.isAlive }?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                banner.layoutParams.let {
                    var bannerHeightWithMargin = banner.height
                    if (it is ViewGroup.MarginLayoutParams) {
                        bannerHeightWithMargin += it.topMargin + it.bottomMargin
                    }
                    bannerHeight = bannerHeightWithMargin
                }
            }
        })
    }

    companion object {
        private const val TAG = "BannerNestedScrollView"
    }
}
