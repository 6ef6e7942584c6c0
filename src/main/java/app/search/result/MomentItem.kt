package app.search.result

import app.asset.glide.GlideAssetEntry
import app.moment.MomentEntry
import app.util.CommonHelpers

class MomentItem(
        val momentEntry: MomentEntry,
        val cover: GlideAssetEntry?
) {
    val id: String = momentEntry.moment.id
    val title = momentEntry.moment.title ?: ""
    /**
     * Asset count passed through CommonHelpers.intOrZero, which takes a nullable size.
     */
    val photoCount: Int = CommonHelpers.intOrZero(momentEntry.moment.assets?.size)
}
