package app.di.providers

import app.space.repository.SpaceMemberRepository
import java.util.concurrent.ConcurrentHashMap
import n.b.z.coroutine.CoroutineHelper

/**
 * In-memory cache of the space's members over the local member repository; it is filled from the
 * repository in the background when the store is built (the main screen's view models build it on
 * the main thread, where Room refuses to read).
 */
class SpaceMemberStore(
    val remoteRepository: SpaceMemberRepository
) {

    val cache: MutableMap<Long, SpaceMember> = ConcurrentHashMap()

    init {
        CoroutineHelper.launchTask(blockingTask = { SpaceMemberCacheInit(this).run() })
    }
}
