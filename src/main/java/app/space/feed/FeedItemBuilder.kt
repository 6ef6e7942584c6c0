/*
 * Builds the feed rows for one shared activity: a relative date row, its asset tiles and a row of
 * member nicknames. Asset ids are resolved to entries and filtered by cloud status. Each surviving
 * tile gets a layout style chosen by how many survive and a position index, and the tiles are
 * capped at nine unless showAll is set. Member names come from the space cache. Every row is a
 * FeedItem holding the activity, a payload and a numeric kind, and the converter decides the order
 * of the rows.
 */
package app.space.feed

import app.asset.entry.AssetEntryMgr
import app.di.providers.ShareDraft
import app.share.dialog.DateFormats
import app.space.SpaceContext
import app.space.usecase.SpaceCache
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetEntry

class FeedItemBuilder(
    spaceContext: SpaceContext,
    private val assetEntryMgr: AssetEntryMgr,
    private val spaceMember: SpaceCache,
    private val spaceActivity: ShareDraft,
    private val showAll: Boolean
) {

    public fun buildAssetItems(): List<FeedItem<AssetItem>> {
        // Resolve the activity's asset ids to entries
        val list = ArrayList<AssetEntry>()
        spaceActivity.assetIds.forEach {
            // Null ids are skipped, and ids that resolve to no entry add nothing, so the list can
            // be shorter than assetIds.
            val entry = it?.let { it1 -> assetEntryMgr.getFirstEntryByAssetId(it1) }
            entry?.let { it1 -> list.add(it1) }
        }

        // Only assets with cloud status 0 are shown; the layout follows their count
        val newList = list.filter { it.asset.cloudStatus == Asset.STATUS_NORMAL }
        // The style depends only on the filtered count: for example, two assets give 3 and five
        // give 2.
        val layoutStyle = when (newList.size) {
            1 -> 6
            2 -> 3
            3 -> 2
            4 -> 3
            else -> 2
        }

        // A running counter records each tile's position in the filtered list as layoutIndex.
        var index = 0
        val list_ = newList.map {
            val _index = index
            index++
            val asset = AssetItem(it)
            val item = FeedItem<AssetItem>(spaceActivity, asset, 8, layoutStyle)
            item.layoutIndex = _index
            item
        }

        // At most nine items unless showAll; the last one then carries the remaining count
        val list__ = ArrayList<FeedItem<AssetItem>>(9)

        if (list_.isNotEmpty()) {
            if (list_.size > 9) {
                if (showAll) {
                    list__.addAll(list_)
                } else {
                    // With twelve tiles, remain is 12 - 9 + 1 = 4, and it is stored in the ninth
                    // tile's stableId.
                    val remain = list_.size - 9 + 1
                    list__.addAll(list_.subList(0, 9))
                    list__.last().stableId = remain
                }
            } else {
                list__.addAll(list_)
            }
        }

        return list__.toList()
    }

    fun buildUserItem(): FeedItem<*> {
        val userNamesList = ArrayList<String>(spaceActivity.memberIds.size)
        val memberIds = spaceActivity.memberIds
        // Names follow the cache's key order, not the order of memberIds, and members missing from
        // the cache are dropped.
        val m = spaceMember.store.cache.filterKeys { memberIds.contains(it) }
        userNamesList.addAll(m.values.map { it.nickname })
        val b = Laudator(userNamesList)
        // laudated is true only when the activity has no comment items.
        b.laudated = spaceActivity.items.isEmpty()
        return FeedItem<Laudator>(spaceActivity, b, 128, 6)
    }

    fun buildDateItem(): FeedItem<String> {
        val activity = spaceActivity
        val date = DateFormats.formatRelativeTime(activity.version)
        return FeedItem(activity, date, 2, 6)
    }
}
