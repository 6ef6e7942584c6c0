package app.startup

import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.util.ToastUtils
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.functions.Function

/**
 * Emits the folder name of the first new asset once per path; a path equal to the stored one, or
 * an empty list, yields "".
 */
class FirstAssetPathMapper : Function<List<AssetEntry>, String> {
    override fun apply(assets: List<AssetEntry>): String {
        if (assets.isNotEmpty()) {
            // The stored path dedupes repeats: the same first asset never shows twice, even across
            // launches.
            if (AppPrefs.getInstance().configCache.getString(PrefKey.NEW_PHOTO_TO_RECOGNIZE) != assets[0].resourcePath) {
                AppPrefs.getInstance().setNewPhotoToRecognize(assets[0].resourcePath)
                // A null folder name maps to "" so the Rx stream never carries null.
                return ToastUtils.getFolderName(assets[0].resourcePath) ?: ""
            }
        }
        return ""
    }
}
