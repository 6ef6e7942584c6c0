package app.share.space

import i.y.c0

/**
 * Runs once per call and publishes the result of c0.a on the view model's qrBitmap.
 */
class FeedPostQrBitmap(private val viewModel: FeedPostViewModel, private val content: String, private val size: Int) {

    fun run() {
        viewModel.qrBitmap.a(c0.a(content, size, null))
    }
}
