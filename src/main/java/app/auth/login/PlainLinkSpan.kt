/*
 * Tappable text span that calls the router delegate's onCopyAction; its text takes a color
 * resource looked up by id and has no underline.
 */
package app.auth.login

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.space.router.SpaceRouter

class PlainLinkSpan(val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        SpaceRouter.delegate?.onCopyAction(context)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = context.resources.getColor(2131099723)
        ds.isUnderlineText = false
    }
}
