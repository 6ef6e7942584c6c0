package app.share.space

import app.util.createQRCode

/**
 * Publishes the QR code bitmap (createQRCode) for the given content and size on the share view model.
 */
class ShareInviteQrBitmap(private val viewModel: ShareAndInviteViewModel, private val content: String, private val size: Int) {

    fun run() {
        viewModel.qrBitmap.postValue(createQRCode(content, size, null))
    }
}
