package cn.lorriren.repository.persistent.mappers

import cn.lorriren.domain.core.entity.GlobalDownloadState
import cn.lorriren.repository.persistent.DbGlobalDownloadState

/**
 * Maps the global download state for a space to and from its database row, with no hold reason
 * field. The domain fields error and remain are stored in errCount and remainCount.
 */
class GlobalDownloadStateMapper : DbMapper<GlobalDownloadState, DbGlobalDownloadState> {
    /**
     * Positional order is spaceId, state, remaining count, then error count.
     */
    override fun fromDbEntity(dbEntity: DbGlobalDownloadState): GlobalDownloadState =
        GlobalDownloadState(
            dbEntity.spaceId,
            dbEntity.state,
            dbEntity.remainCount,
            dbEntity.errCount
        )

    override fun toDbEntity(entity: GlobalDownloadState): DbGlobalDownloadState {
        val dbEntity = DbGlobalDownloadState()
        dbEntity.spaceId = entity.spaceId
        dbEntity.errCount = entity.error
        dbEntity.remainCount = entity.remain
        dbEntity.state = entity.state
        return dbEntity
    }
}
