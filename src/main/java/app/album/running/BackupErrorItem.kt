/*
 * Describes one asset that failed to back up, with its group key, optional entry, error code and
 * space context, plus mutable display state: reason, extra text, title, selection and editor mode.
 */
package app.album.running

import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry

class BackupErrorItem(val assetId: String, val groupKey: String?, val entry: AssetEntry?, var errorCode: Int, val spaceContext: SpaceContext) {

    var reason: String? = null

    var extra: String? = null

    /**
     * Read once at construction from the entry's asset, and null when entry is null.
     */
    val localId = entry?.asset?.localId

    private var title: String? = null

    var checked: Boolean = false

    var inEditor: Boolean = false

    fun setTitle(t: String) {
        title = t
    }

    fun getTitle(): String? = title

    override fun toString(): String = "ErrorItem(backupItemAssetId='$assetId', errorCode=$errorCode, isCheck=$checked, isInEditor=$inEditor)"

    /**
     * Only assetId, groupKey, entry, errorCode and spaceContext decide equality and hash, so
     * reason, extra, title, checked and inEditor never affect whether two items match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BackupErrorItem) return false

        if (assetId != other.assetId) return false
        if (groupKey != other.groupKey) return false
        if (entry != other.entry) return false
        if (errorCode != other.errorCode) return false
        if (spaceContext != other.spaceContext) return false

        return true
    }

    override fun hashCode(): Int {
        var result = assetId.hashCode()
        result = 31 * result + (groupKey?.hashCode() ?: 0)
        result = 31 * result + (entry?.hashCode() ?: 0)
        result = 31 * result + errorCode
        result = 31 * result + spaceContext.hashCode()
        return result
    }

}
