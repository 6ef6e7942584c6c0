/*
 * Model cache built on DiskCacheImpl with Long.MAX_VALUE as maxSize, looked up by model name.
 * getModelInfo scans every stored key for one whose hash equals the hashed name, then parses that
 * entry's first file into LocalModelInfo.
 */
package effect.cache2

import app.log.Logger
import com.ss.ugc.effectplatform.model.LocalModelInfo
import effect.cache2.disk.DiskLruCache
import effect.resource.BuiltInResourceManager
import effect.util.KeyHasher

class ModelDiskCache constructor(
  cacheDir: String,
  appVersion: Int,
  private val builtInResourceManager: BuiltInResourceManager
) : DiskCacheImpl(cacheDir = cacheDir, appVersion = appVersion, maxSize = Long.MAX_VALUE) {

  fun getModelInfo(name: String): LocalModelInfo? {
    var snapshot: DiskLruCache.Snapshot? = null
    val hashedKey = DiskLruCache.toKey(name)
    val cacheKeys = getCache()?.keys()
    // stored keys are matched by their hash against the hashed name
    val targetKey = cacheKeys?.firstOrNull {
      KeyHasher.hash(it) == hashedKey
    } ?: return null

    return try {
      snapshot = getCache()?.get(targetKey)
      val source = snapshot?.files?.get(0)?.path
      source?.run {
        LocalModelInfo.fromFile(source)
      }
    } catch (e: Exception) {
      Logger.log(tag = "DiskLruCache", msg = e.message ?: "", tr = null)
      null
    } finally {
      // The snapshot is closed even when parsing throws; errors are logged and give null.
      snapshot?.close()
    }
  }
}
