/*
 * Turns each shared activity into an ordered run of feed rows. The order is: date, optional
 * curator label, asset tiles, an optional referenced-album card, the post row, an optional row of
 * member names, and comment rows. Row building is delegated to a new FeedItemBuilder per activity.
 * Nicknames are looked up through the space cache, and the current user comes from ProfileManager.
 * feedsDataMap says, per spaceId, whether comments are shown in full. showAll lifts both the
 * nine-tile cap and the comment folding.
 */
package app.space.feed

import app.album.edit.AlbumListUseCase
import app.album.item.AlbumItem
import app.asset.entry.AssetEntryMgr
import app.asset.entry.AssetQueryMgr
import app.asset.entry.TagStore
import app.di.providers.ActivityComment
import app.di.providers.ShareDraft
import app.space.SpaceContext
import app.space.usecase.SpaceCache
import app.util.Logger2
import app.login.model.ProfileManager
import cn.lorriren.domain.core.entity.Tag

class SpaceActivityFeedItemConverter(
    val spaceContext: SpaceContext,
    private val assetEntryMgr: AssetEntryMgr,
    assetQueryMgr: AssetQueryMgr,
    private val getAlbums: AlbumListUseCase,
    val spaceMember: SpaceCache,
    private val feedsDataMap: Map<Long, Boolean>,
    private val tagStore: TagStore,
    val showAll: Boolean
) : FeedConverterBase<ShareDraft>() {

    override suspend fun convertOne(b1: ShareDraft): List<FeedItem<*>> {
        val builder = FeedItemBuilder(
            spaceContext,
            assetEntryMgr,
            spaceMember = spaceMember,
            spaceActivity = b1,
            showAll = showAll
        )

        val list = ArrayList<FeedItem<*>>()
        // 0 日期
        list.add(builder.buildDateItem())

        // 1 策展人
        if (b1.cursor.isNotEmpty()) {
            val label = b1.cursor
            list.add(FeedItem(b1, label, 4, 6))
        }

        // 2 内容
        val items2 = builder.buildAssetItems()
        list.addAll(items2)

        // 引用分享特殊布局
        if (b1.pageSize == 2) {
            // The album is looked up by the activity's lastSyncAt. When none is found, the card
            // still appears with an empty AlbumItem.
            val album = getAlbums.getAlbum(b1.lastSyncAt)
            val a6 = AlbumItem()
            if (album != null) {
                val ids = tagStore.getAssetLocalIds(album.id)
                // first() throws on an album with no local assets, and the catch leaves the cover
                // entry null.
                val entry = try {
                    assetEntryMgr.getFirstEntryByAssetId(ids.first())
                } catch (e: Exception) {
                    null
                }

                a6.assetEntry = entry
                a6.name = album.name
                a6.id = album.id
                // The favourite tag's album is marked with type 100, and every other album with 0.
                a6.type = if (album.id == Tag.TAG_ID_FAVORITE.toLong()) 100 else 0
                a6.assetCount = ids.size
                a6.createTime = album.createdAt
                a6.updateTime = album.lastModified
            }
            list.add(FeedItem(b1, a6, 16, 6))
        }

        // 3 空间名
        val space = spaceMember.getSpace(b1.userId)
        // An unknown author gives an empty name and leaves timestamp unset.
        val name3 = space?.nickname ?: ""
        val info = PostData(name3)
        if (space != null) {
            info.timestamp = space.userId
        }
        var liked = false
        // liked is true when the current profile's id appears among memberIds. likes counts every
        // member id, including duplicates.
        for (member in b1.memberIds) {
            if (member == ProfileManager.getProfile().id) {
                liked = true
            }
        }
        info.likes = b1.memberIds.size
        info.liked = liked

        // 非空间成员不显示
        info.flagged = if (ProfileManager.getProfile().id == b1.userId) true else
            spaceMember.getSpaceState(ProfileManager.getProfile().id).level >= 0
        // flagged is true for the post's author. For anyone else, it follows whether their
        // space-state level is zero or above.
        list.add(FeedItem(b1, info, 32, 6))

        // 4 点赞
        if (b1.memberIds.isNotEmpty()) {
            val user = builder.buildUserItem()
            list.add(user)
        }

        // 5 评论
        if (b1.items.isNotEmpty()) {
            // A spaceId missing from feedsDataMap counts as not expanded.
            val b = feedsDataMap[b1.spaceId] ?: false
            val size = b1.items.size
            val comments = ArrayList<ActivityComment>()
            val more = ArrayList<ActivityComment>()
            val commentItems5 = ArrayList<FeedItem<*>>()
            val moreCommentItems = ArrayList<FeedItem<Comment>>()
            // When expanded, every comment is shown. If showAll is off and there are more than
            // three, items from index 2 onward are also collected into more.
            if (b) {
                comments.addAll(b1.items)
                val size = comments.size
                Logger2.info("FeedsViewModel", "showItems: ${size}")

                if (!showAll && b1.items.size > 3) {
                    more.addAll(b1.items.subList(2, size))
                }
            } else {
                // When not expanded and there are more than three comments, two are shown and the
                // rest folded. For example, five items give two comment rows and three folded
                // rows. Exactly three items are all shown with no fold.
                if (!showAll && b1.items.size > 3) {
                    comments.addAll(b1.items.subList(0, 2))
                    more.addAll(b1.items.subList(comments.size, size))
                } else {
                    comments.addAll(b1.items)
                }
            }

            var first = ""

            comments.forEachIndexed { index, c ->
                val space = spaceMember.getSpace(c.parentId)
                val name = space?.nickname ?: ""
                val comment = Comment(c.commentId, c.parentId, name, c.content)
                // A nonzero likeCount is looked up as a space id, and that space's nickname
                // becomes replyTo. Zero means no reply target.
                if ( c.likeCount != 0L ) {
                    val space = spaceMember.getSpace(c.likeCount)
                    val to = space?.nickname ?: ""
                    comment.replyTo = to
                }
                // Only the first shown comment is selected, and its author's name is passed to the
                // fold row.
                if (index == 0) {
                    comment.selected = true
                    first = comment.creatorName
                }
                val item = FeedItem<Comment>(b1, comment, 256, 6)
                commentItems5.add(item)
            }

            list.addAll(commentItems5)
            more.forEach { c ->
                val space = spaceMember.getSpace(c.parentId)
                val name = space?.nickname ?: ""
                val comment = Comment(c.commentId, c.parentId, name, c.content)
                if ( c.likeCount != 0L ) {
                    val space = spaceMember.getSpace(c.likeCount)
                    val to = space?.nickname ?: ""
                    comment.replyTo = to
                }
                moreCommentItems.add(FeedItem<Comment>(b1, comment, 256, 6))
            }

            if (moreCommentItems.size > 0) {
                // The fold row carries the first author's name, the total comment count, the
                // folded rows and the expanded flag.
                val more = CommentMore(first, size, moreCommentItems, b)
                list.add(FeedItem(b1, more, 512, 6))
            }
        }

        return list
    }
}
