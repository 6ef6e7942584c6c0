/*
 * Waits for one pre-draw pass of `arrowView`, then turns it 45 degrees and shifts it down by half
 * its measured height.
 */
package app.vip

import android.view.ViewTreeObserver

internal class ArrowPreDrawListener(private val host:VipFragment) : ViewTreeObserver.OnPreDrawListener {
	override fun onPreDraw() :Boolean {
		// The listener removes itself first, so the transform runs only once.
		host.arrowView.viewTreeObserver.removeOnPreDrawListener(this)
		host.arrowView.rotation = 45f;
		host.arrowView.translationY = host.arrowView.height / 2.0f
		// Returning false cancels this frame's draw, so the view is next drawn with the new
		// transform already applied.
		return false
		}}
