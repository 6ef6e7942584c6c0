package app.di.providers

import app.space.repository.SpaceMemberRepository
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of the space's members over the local member repository; it is filled from the
 * repository when the store is built.
 */
class SpaceMemberStore(
    val remoteRepository: SpaceMemberRepository
) {

    val cache: MutableMap<Long, SpaceMember> = ConcurrentHashMap()

    init {
        SpaceMemberCacheInit(this).run()
    }
}
