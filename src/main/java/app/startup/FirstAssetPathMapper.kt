package app.startup

import app.prefs.AppPrefs
import app.prefs.PrefKey
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.functions.Function

/**
 * Emits the QR code read from the first new photo once per path; a path equal to the stored one,
 * a photo with no code, or an empty list, yields "".
 */
class FirstAssetPathMapper : Function<List<AssetEntry>, String> {
    override fun apply(assets: List<AssetEntry>): String {
        if (assets.isNotEmpty()) {
            // The stored path dedupes repeats: the same first asset never shows twice, even across
            // launches.
            if (AppPrefs.getInstance().configCache.getString(PrefKey.NEW_PHOTO_TO_RECOGNIZE) != assets[0].resourcePath) {
                AppPrefs.getInstance().setNewPhotoToRecognize(assets[0].resourcePath)
                // A photo with no code maps to "" so the Rx stream never carries null.
                return QRCodeDecoder.syncDecodeQRCode(assets[0].resourcePath) ?: ""
            }
        }
        return ""
    }
}
