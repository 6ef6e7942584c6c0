package app.backup.task

/**
 * One local asset to back up: its local id and the file path to read it from (null lets the
 * upload fall back to the asset's first entry).
 */
data class BackupAsset(val assetId: String, val path: String?) {
    val localId: String
        get() = assetId
}
