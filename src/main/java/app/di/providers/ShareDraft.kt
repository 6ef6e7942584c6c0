/*
 * Holds a space draft's fixed identity and page size, plus mutable sync state, ids, comments and
 * cursor.
 */
package app.di.providers

class ShareDraft(
    val spaceId: Long,
    val userId: Long,
    val version: Long,
    val pageSize: Int
) {
    var dirty: Boolean = false
    var lastSyncAt: Long = 0
    var assetIds: List<String> = ArrayList()
    var memberIds: List<Long> = ArrayList()
    var items: List<ActivityComment> = ArrayList()
    var cursor: String = ""
}
