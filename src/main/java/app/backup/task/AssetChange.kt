package app.backup.task

/**
 * A change of one backup item's state: 0 waiting, 1 uploaded, 2 uploading, 4 failed (epError
 * holds the cause), 5 removed from backup.
 */
class AssetChange(val assetId: String, val state: Int, val epError: Exception? = null) {
    val localId: String
        get() = assetId

    val changeType: Int
        get() = state

    override fun toString(): String {
        return "AssetChange(assetId=$assetId, state=$state, error=$epError)"
    }
}
