package app.backup.task

/**
 * A request to back up assets (given with their paths) or items already known by id. Requests made
 * by the user are of task type 2; auto backup queues its assets as type 1.
 */
class BackupRequestBuilder {
    var assets: List<BackupAsset> = emptyList()
    var itemIds: List<String> = emptyList()
    @JvmField
    var type: Int = 2
    @JvmField
    var force: Boolean = false
    var autoStart: Boolean = true
    var limitSize: Boolean = false

    fun addAssets(assets: List<BackupAsset>) {
        this.assets = this.assets + assets
    }

    fun setAssetIds(ids: List<String>) {
        this.itemIds = ids
    }

    override fun toString(): String {
        return "BackupRequest(type=$type, assets=${assets.size}, itemIds=$itemIds, force=$force, autoStart=$autoStart, limitSize=$limitSize)"
    }

    companion object {
        @JvmStatic
        fun create(): BackupRequestBuilder = BackupRequestBuilder()
    }
}
