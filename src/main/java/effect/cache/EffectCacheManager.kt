/*
 * Keeps one process-wide map from cache directory paths to DiskCache instances, reached through
 * the lazily created instance. getCache and putCache synchronize on that same manager, so lookups
 * and registrations from different threads never interleave.
 */
package effect.cache

import android.text.TextUtils
import effect.cache.disk.DiskCache

class EffectCacheManager {
    private val effectCaches = HashMap<String, DiskCache?>()

    @Synchronized
    fun getCache(dirPath: String): DiskCache? {
        if (TextUtils.isEmpty(dirPath)) {
            return null
        }
        // A path registered with a null cache also yields null, which callers cannot tell apart
        // from an unregistered path.
        return if (effectCaches.containsKey(dirPath)) {
            effectCaches[dirPath]
        } else {
            null
        }
    }

    @Synchronized
    fun putCache(dirPath: String, cache: DiskCache?) {
        effectCaches[dirPath] = cache
    }

    companion object {
        val instance: EffectCacheManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EffectCacheManager() }
    }
}
