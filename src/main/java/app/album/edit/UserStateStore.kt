/*
 * Caches per-space user settings in memory in front of another UserStateRepository, which it also
 * implements. Both caches live in the companion object, so all instances share them, keyed by
 * space id. A missed hide read, or a missed filter read on the main thread, returns a placeholder
 * while a task launched through CoroutineHelper fills the cache for later calls. Writes update the
 * cache first and persist through a launched task.
 */
package app.album.edit

import android.os.Looper
import app.domain.repository.UserStateRepository
import app.space.SpaceContext
import n.b.z.coroutine.CoroutineHelper
import app.util.Logger2
import java.util.concurrent.ConcurrentHashMap

class UserStateStore(
    val spaceContext: SpaceContext,
    val userStateRepository: UserStateRepository
) : UserStateRepository {

    override fun getAssetFilters(): String? {
        return Cache.filterCache.getOrElse(spaceContext.spaceId) {
            Logger2.debug("GetUserState", "load other settings from ${spaceContext.spaceId} on main? ${Looper.myLooper() == Looper.getMainLooper()}")
            // This return leaves getAssetFilters itself, because getOrElse is inline. On the main
            // thread the caller gets null now and sees the stored value only on a later call; on
            // any other thread the read is synchronous and a non-null result is cached.
            return if (Looper.myLooper() == Looper.getMainLooper()) {
                // on main thread
                CoroutineHelper.launchTask {
                    userStateRepository.getAssetFilters()?.let {
                        Cache.filterCache[spaceContext.spaceId] = it
                    }
                }
                null
            } else {
                userStateRepository.getAssetFilters()?.also {
                    Cache.filterCache[spaceContext.spaceId] = it
                }
            }
        }
    }

    override fun isHideAssetsWhichAddedToAlbum(): Boolean {
        return Cache.hideCache.getOrElse(spaceContext.spaceId) {
            // A miss answers false at once on any thread, and each miss before the task finishes
            // launches another load.
            CoroutineHelper.launchTask {
                Cache.hideCache[spaceContext.spaceId] =
                    userStateRepository.isHideAssetsWhichAddedToAlbum()
                Logger2.debug(
                    "GetUserState",
                    "load hide from ${spaceContext.spaceId} on main? ${Looper.myLooper() == Looper.getMainLooper()}"
                )
            }
            return@getOrElse false
        }
    }

    override fun setAssetFilters(filter: String) {
        // A cache miss compares as null, so the first set for a space always writes; setting the
        // cached value again writes nothing.
        if (Cache.filterCache[spaceContext.spaceId] != filter) {
            Cache.filterCache[spaceContext.spaceId] = filter
            CoroutineHelper.launchTask {
                userStateRepository.setAssetFilters(filter)
                Logger2.debug("GetUserState", "filter write to db: $filter")
            }
        }
    }

    override fun setHideAssetsWhichAddedToAlbum(hide: Boolean) {
        if (hide != Cache.hideCache[spaceContext.spaceId]) {
            Cache.hideCache[spaceContext.spaceId] = hide
            CoroutineHelper.launchTask {
                userStateRepository.setHideAssetsWhichAddedToAlbum(hide)
            }
        }
    }

    companion object Cache {
        private val filterCache by lazy { ConcurrentHashMap<Long, String>() }
        private val hideCache by lazy { ConcurrentHashMap<Long, Boolean>() }
    }
}
