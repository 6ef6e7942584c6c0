package app.share.space

import app.util.createQRCode

/**
 * Runs once per call and publishes the QR code of the content on the view model's blurBitmap, which
 * the poster's QR image shows.
 */
class FeedPostQrBitmap(private val viewModel: FeedPostViewModel, private val content: String, private val size: Int) {

    fun run() {
        viewModel.blurBitmap.postValue(createQRCode(content, size, null))
    }
}
