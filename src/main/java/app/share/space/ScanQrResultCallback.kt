/*
 * Decodes a QR code from the first asset the picker returns and hands the decoded text to the scan
 * activity. The decode runs in a background task started by CoroutineHelper. Only the delivery of
 * the result moves to the UI thread, where handleQrResult is called.
 */
package app.share.space

import app.asset.select.AssetListCallback
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.share.ScanQRCodeActivity
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder

class ScanQrResultCallback(private val activity: ScanQRCodeActivity) : AssetListCallback() {
    override fun onResult(list: List<AssetEntry>?) {
        try {
            CoroutineHelper.launchTask(block = {
                val assetEntry = list?.get(0)
                // Resolved in the background, handed to the activity on the UI thread
                val result = QRCodeDecoder.syncDecodeQRCode(assetEntry?.id)
                activity.runOnUiThread {
                    activity.handleQrResult(result)
                }
            })
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }
}
