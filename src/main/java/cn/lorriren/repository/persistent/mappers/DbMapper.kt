/*
 * Contract for converting in both directions between a domain entity and its database row type.
 */
package cn.lorriren.repository.persistent.mappers

interface DbMapper<Entity, DbEntity> {
    fun fromDbEntity(dbEntity: DbEntity): Entity
    fun toDbEntity(entity: Entity): DbEntity
}
