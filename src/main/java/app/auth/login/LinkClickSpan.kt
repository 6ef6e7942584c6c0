/*
 * Opens linkInfo's protocolUrl as a web Uri through SpaceRouter when tapped, and draws the span
 * text in the given color.
 */
package app.auth.login

import android.content.Context
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import app.space.router.SpaceRouter
import app.login.model.OperatorProtocol

class LinkClickSpan(
    private val context: Context,
    private val linkInfo: OperatorProtocol,
    private val color: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        SpaceRouter.openWebUri(
            context = context,
            uri = Uri.parse(linkInfo.protocolUrl)
        )
    }

    /**
     * Because super is not called, the default link underline is not drawn and only the color is
     * set.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
    }
}
