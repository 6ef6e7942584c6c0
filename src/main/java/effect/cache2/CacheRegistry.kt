/*
 * Keeps one process-wide map from cache directory path to its DiskCache; lookups return null for
 * an empty or unregistered path.
 */
package effect.cache2

import app.collections.SwitchableMap

object CacheRegistry {

  var cache  = SwitchableMap<String, DiskCache?>(true)

  fun getCacheForPath(dirPath: String): DiskCache? = if (dirPath.isEmpty()) {
    null
  }else if (cache.containsKey(dirPath)) {
    cache[dirPath]
  } else {
    null
  }

  fun putCache(dirPath: String, cacheForPath: DiskCache?) {
    cache.put(dirPath, cacheForPath) }
}
