/*
 * Maps the global backup state for a space to and from its database row. The domain fields error
 * and remain are stored in errCount and remainCount, and spaceId, state and holdReason are copied
 * as they are.
 */
package cn.lorriren.repository.persistent.mappers

import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.repository.persistent.DbGlobalBackupState

class GlobalBackupStateMapper : DbMapper<GlobalBackupState, DbGlobalBackupState> {
    /**
     * Constructor arguments are positional: spaceId, state, remaining count, error count, then
     * hold reason.
     */
    override fun fromDbEntity(dbEntity: DbGlobalBackupState): GlobalBackupState =
        GlobalBackupState(
            dbEntity.spaceId,
            dbEntity.state,
            dbEntity.remainCount,
            dbEntity.errCount,
            dbEntity.holdReason
        )

    override fun toDbEntity(entity: GlobalBackupState): DbGlobalBackupState {
        val dbEntity = DbGlobalBackupState()
        dbEntity.spaceId = entity.spaceId
        dbEntity.errCount = entity.error
        dbEntity.remainCount = entity.remain
        dbEntity.state = entity.state
        dbEntity.holdReason = entity.holdReason
        return dbEntity
    }
}
