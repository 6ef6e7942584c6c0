/*
 * Turns one draft activity into its ordered list of feed rows. A fresh FeedItemBuilder is created
 * for each activity, so no builder state carries over from one item to the next.
 */
package app.space.feed

import app.asset.entry.AssetEntryMgr
import app.space.SpaceContext
import app.space.usecase.SpaceCache

/**
 * One post draft can create several feed items:
 * date item, a new photo line if the cursor is not empty, asset items,
 * the publish status item, and a user item if memberIds is not empty.
 */
class PostDraftFeedItemConverter(
    private val spaceContext: SpaceContext,
    private val assetEntryMgr: AssetEntryMgr,
    private val spaceMember: SpaceCache,
    private val showDraft: Boolean
) : FeedConverterBase<SpaceActivityItem>() {
    override suspend fun convertOne(item: SpaceActivityItem): List<FeedItem<*>> {
        val feedItemBuilder = FeedItemBuilder(spaceContext, assetEntryMgr, spaceMember, item.spaceActivity, showDraft)
        val activity = item.spaceActivity
        return ArrayList<FeedItem<*>>().apply {
            add(
                feedItemBuilder.buildDateItem()
            )
            // The cursor row carries the cursor itself as its data.
            if (activity.cursor.isNotEmpty()) {
                add(
                    FeedItem(
                        feedItemBuilder.spaceActivity,
                        feedItemBuilder.spaceActivity.cursor,
                        4,
                        6
                    )
                )
            }
            addAll(feedItemBuilder.buildAssetItems())
            // The publish row's nickname comes from the cached member found by the activity's
            // userId. It falls back to an empty string when no member is cached.
            val member = spaceMember.getSpace(activity.userId)
            val nickName = member?.nickname ?: ""
            // activityId is filled from the activity's spaceId. Count and label come from the
            // wrapper, so they are 2 and null unless the caller set them.
            val publishData =
                PublishData(
                    activityId = activity.spaceId,
                    nickName = nickName,
                    updateCount = item.count,
                    updateTitle = item.label
                )
            add(
                FeedItem(
                    activity,
                    publishData,
                    64,
                    6
                )
            )
            if (activity.memberIds.isNotEmpty()) {
                add(feedItemBuilder.buildUserItem())
            }
        }
    }
}
