/*
 * Implements DiskCache as a no-op: read and openStream return null, write reports 0, and remove
 * reports false, so callers see every key as absent and nothing is ever stored.
 */
package effect.cache

import com.ss.android.ugc.effectmanager.effect.model.Effect
import effect.cache.disk.DiskCache
import effect.stub.StubLoader
import java.io.InputStream

class StubEffectDiskCache : DiskCache {
    override fun openStream(key: String): InputStream? {
        return null
    }

    override fun write(key: String, value: String): Long {
        return 0L

    }

    /**
     * Returning false matches the empty state: nothing was there to delete.
     */
    override fun remove(key: String): Boolean {
        return false
    }

    // Always throws: this stub has no backing disk LRU cache to save into.
    fun saveEffect(effect: Effect, inputStream: InputStream, size: Long, loader: StubLoader?) {
        throw TypeCastException("null cannot be cast to non-null type com.ss.android.ugc.effectmanager.common.cache.OldEffectDiskLruCache")
    }

    override fun read(key: String): String? {
        return null
    }
}
