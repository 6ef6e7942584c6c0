package app.di.modules.factories

import app.asset.entry.AssetStore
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
 * are saved locally, and the member cache is refreshed from the members saved. A personal space's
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
    }
}
