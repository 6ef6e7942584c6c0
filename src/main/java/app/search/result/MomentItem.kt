package app.search.result

import app.asset.glide.GlideAssetEntry
import app.moment.MomentEntry
import i.y.c0

class MomentItem(
        val momentEntry: MomentEntry,
        val cover: GlideAssetEntry?
) {
    val id: String = momentEntry.moment.id
    val title = momentEntry.moment.title ?: ""
    /**
     * Asset count passed through c0.a, which takes a nullable size.
     */
    val photoCount: Int = c0.b(momentEntry.moment.assets?.size)
}
