/*
 * Reads spaces, as SpaceMember entries, from the shared store's cache keyed by space id. The list
 * omits deleted entries, and an unknown id gives RoleLevel(-1).
 */
package app.space.usecase

import app.di.providers.RoleLevel
import app.di.providers.SpaceMember
import app.di.providers.SpaceMemberStore

class SpaceCache(
    val store: SpaceMemberStore,
) {

    fun getSpace(spaceId: Long): SpaceMember? {
        return store.cache[spaceId]
    }

    fun getAllSpaces(): List<SpaceMember> {
        return store.cache.values.filter { !it.deleted }
    }


    fun getSpaceState(spaceId: Long): RoleLevel {
        val roleLevel = store.cache[spaceId]?.level ?: -1

        return RoleLevel(roleLevel)

    }


}
