package app.di.modules.factories

import app.asset.entry.AssetStore
import app.di.providers.ActivityComment
import app.di.providers.ShareDraft
import app.di.providers.SpaceKey
import app.di.providers.SpaceMember
import app.di.providers.SpaceMemberStore
import app.space.SpaceContext
import app.space.convert.SpaceEntityMapper
import app.space.repository.SpaceRepository
import app.sync.listener.SyncListener
import app.util.Logger2
import cn.lorriren.network.entity.NGetUpdatesResponse

/**
 * The sync puller's listener for a shared space: each pulled page's space record and member list
 * are saved locally, and the member cache is refreshed from the members saved; its posts (with
 * their likes, comments and photos, as PosterManager stores a post) are saved, deleted ones removed. A personal space's
 * pages list the user's spaces instead, and those are saved.
 */
class SpaceSyncer(
    private val spaceContext: SpaceContext,
    private val memberStore: SpaceMemberStore,
    private val spaceRepository: SpaceRepository,
    private val assetStore: AssetStore
) : SyncListener {

    override fun onChanged() {
        Logger2.debug("SpaceSyncer", "pull done: ${spaceContext.spaceId}")
    }

    override fun onChangedWith(value: Any?) {
        (value as? NGetUpdatesResponse)?.data?.userData?.spaceList?.let { list -> spaceRepository.saveSpaces(list.map { SpaceEntityMapper().toSpace(it) }) }
        val spaceData = (value as? NGetUpdatesResponse)?.data?.spaceData ?: return
        spaceData.space?.let { spaceRepository.saveSpaces(listOf(SpaceEntityMapper().toSpace(it))) }
        val members = spaceData.memberList?.map {
            SpaceMember(
                it.userId ?: 0L, it.nickname ?: "", (it.level ?: 0L).toInt(), it.avatar ?: "",
                it.createdAt ?: 0L, it.deleted ?: false, (it.vipLevel ?: 0L).toInt()
            )
        }
        if (!members.isNullOrEmpty()) {
            memberStore.remoteRepository.saveMembers(members)
            members.forEach { memberStore.cache[it.userId] = it }
        }
        spaceData.activityList?.forEach { activity ->
            val id = activity.id ?: return@forEach
            if (activity.isDeleted == true) {
                spaceRepository.deleteActivity(id)
                return@forEach
            }
            // seconds from the server, milliseconds in the post (as SpaceRemoteDataSource makes one)
            val post = ShareDraft(id, activity.creatorId ?: 0L, (activity.createdAt ?: 0L) * 1000, (activity.type ?: 1L).toInt())
            post.cursor = activity.caption ?: ""
            post.memberIds = activity.likeList ?: emptyList()
            spaceRepository.saveActivities(listOf(post))
            // the photos by the space's asset ids (the page's assets are stored before this runs)
            val assets = assetStore.getAssets()
            spaceRepository.saveActivityAsset((activity.assetList ?: emptyList()).mapIndexed { index, cloudId ->
                SpaceKey(id, cloudId, index).also { key -> key.token = assets.find { it.cloudId == cloudId }?.localId }
            })
            // the server's list is the whole thread: comments deleted there go here too
            spaceRepository.deleteComments(spaceRepository.getComments(id))
            spaceRepository.saveComments((activity.commentList ?: emptyList()).map {
                ActivityComment(it.id ?: 0L, id, spaceContext.spaceId, it.creatorId ?: 0L, it.content ?: "", it.replyTo ?: 0L)
            })
        }
    }
}
