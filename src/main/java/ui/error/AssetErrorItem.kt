/*
 * Describes one asset that failed, with its space, error code, reason, display name and timestamp,
 * plus mutable view state: the resolved entry, selection, editor mode and size text.
 */
package ui.error

import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry

class AssetErrorItem(
    val spaceContext: SpaceContext,
    val assetId: String,
    var errorCode: Int,
    var reason: String,
    var name: String,
    val timestamp: Long
) {
    var entry: AssetEntry? = null
    var checked: Boolean = false
    var inEditor: Boolean = false
    /**
     * Stays empty until a caller assigns a size string.
     */
    var sizeText: String = ""

    override fun toString(): String = "ErrorItem(assetId='$assetId', errorCode=$errorCode, isCheck=$checked, isInEditor=$inEditor)"

    /**
     * Equality and hash cover the six constructor values, so entry, checked, inEditor and sizeText
     * never affect matching, while errorCode, reason and name count with their current values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AssetErrorItem) return false

        if (spaceContext != other.spaceContext) return false
        if (assetId != other.assetId) return false
        if (errorCode != other.errorCode) return false
        if (reason != other.reason) return false
        if (name != other.name) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = spaceContext.hashCode()
        result = 31 * result + assetId.hashCode()
        result = 31 * result + errorCode
        result = 31 * result + reason.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
