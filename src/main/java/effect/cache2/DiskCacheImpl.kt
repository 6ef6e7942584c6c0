/*
 * Wraps one DiskLruCache directory behind the DiskCache interface, opening it lazily and reopening
 * it when its directory or journal file is gone. Each read, write and remove first calls getCache,
 * hashes the caller's key with DiskLruCache.toKey and uses value stream 0 only. get, remove, put
 * and putStream log errors and return null, false or 0. writeStream uses the raw key and rethrows
 * after aborting the edit.
 */
package effect.cache2

import app.atomic.LockHolder
import app.holder.ValueHolder
import app.io.file.CountingOutputStream
import app.io.file.FileManager
import app.io.file.InputStream
import app.log.Logger
import effect.cache2.disk.DiskCacheOptions
import effect.cache2.disk.DiskLruCache
import effect.exception.EditorBusyException
import effect.exception.Md5MismatchException
import effect.util.StreamUtils

/**
 * 封装对一个diskLruCache 文件夹操作
 */
open class DiskCacheImpl constructor(
  internal val cacheDir: String,
  private val appVersion: Int = 0,
  private val valueCount: Int = 1,
  private val maxSize: Long,
  private val options: DiskCacheOptions? = null,
) : DiskCache {
  /**
   * Holds the open cache, or null before the first open or after an open that failed; it is read
   * and replaced only inside the lock.
   */
  private var diskCache = ValueHolder<DiskLruCache?>(null)
  private val lock = LockHolder()

  /**
   * Returns the open cache, checking and reopening under the lock so concurrent callers share one
   * instance; returns null when opening throws, and the next call tries again.
   */
  fun getCache(): DiskLruCache? {
    val l = lock.withLock {
      val current = diskCache.value
      // reopen when there is no cache yet or its files are gone
      if (current == null ||
        !FileManager.exists(current.directory)
        || !FileManager.exists(current.journalFile)
      ) {
        // An open failure is captured rather than thrown, so callers get null instead of an
        // exception.
        val result = runCatching {
          DiskLruCache.open(
            cacheDir,
            appVersion, valueCount, maxSize, options
          )
        }
        result.exceptionOrNull()?.run {
          Logger.log(tag = "DiskLruCacheImpl", msg = "DiskLruCache.open fails, ex: $this", tr = null)
        }
        diskCache.value = result.getOrNull()
      }
      diskCache.value
    }
    return l
  }

  /**
   * Reads the entry's first stream as text, or returns null when get finds nothing.
   */
  override fun getString(key: String): String? =
    get(key)
      ?.run {
        FileManager.readText(this)
      }

  override fun get(key: String): InputStream? {
    val keyOf = DiskLruCache.toKey(key)
    var snapshot: DiskLruCache.Snapshot? = null
    try {
      snapshot = getCache()?.get(keyOf)
    } catch (e: Exception) {
      Logger.log(tag = "DiskLruCacheImpl", msg = "get key:$key exception", tr = e)
    }
    // Null when the cache could not be opened, the key is absent, or the lookup threw.
    return snapshot?.streams?.get(0)
  }

  override fun remove(key: String): Boolean {
    val keyOf = DiskLruCache.toKey(key)
    var successful = false
    try {
      // False when the cache is unavailable, when its remove reports false, or when it throws.
      successful = getCache()?.remove(keyOf) ?: false
    } catch (e: Exception) {
      Logger.log(tag = "DiskLruCacheImpl", msg = "remove key:$key exception", tr = e)
    }
    return successful
  }

  /**
   * Writes the string's UTF-8 bytes into value 0, commits, and returns the counted bytes. It
   * returns 0 when no editor is available or when writing fails, and a failed write is aborted
   * first.
   */
  override fun put(key: String, value: String): Long {
    val keyOf = DiskLruCache.toKey(key)
    var outputStream: CountingOutputStream? = null
    var editor: DiskLruCache.Editor? = null
    try {
      editor = getCache()?.edit(keyOf)
      if (editor != null) {
        outputStream = CountingOutputStream(editor.newOutputStream(0))
        val byteArray = value.toByteArray()
        outputStream.write(byteArray, 0, byteArray.size)
        outputStream.flush()
        outputStream.close()
        editor.commit()
        // The count is still readable after close and commit; for example "abc" returns 3.
        return outputStream.count
      }
    } catch (e: Exception) {
      Logger.log(tag = "DiskLruCacheImpl", msg = "save :$e", tr = null)
      try {
        editor?.abort()
      } catch (abortError: Exception) {
        Logger.log(tag = "DiskLruCacheImpl", msg = "abort :$abortError", tr = null)
      }
    } finally {
      try {
        outputStream?.close()
      } catch (ignored: Exception) {
      }
    }
    return 0
  }


  /**
   * Copies the whole input into value 0 and returns the bytes written. It returns 0 when no editor
   * is available or the copy throws, and a failed copy is aborted first.
   */
  override fun putStream(key: String, inputStream: InputStream): Long {
    val keyOf = DiskLruCache.toKey(key)
    var editor: DiskLruCache.Editor? = null
    var outputStream: CountingOutputStream? = null
    return try {
      editor = getCache()?.edit(keyOf)
      if (editor != null) {
        outputStream = CountingOutputStream(editor.newOutputStream(0))
        StreamUtils.copy(inputStream, outputStream)
        editor.commit()
        outputStream.count
      } else {
        0
      }
    } catch (e: Exception) {
      Logger.log(tag = "DiskLruCacheImpl", msg = "save key:$key exception", tr = e)
      try {
        editor?.abort()
      } catch (abortError: Exception) {
        Logger.log(tag = "DiskLruCacheImpl", msg = "abort :$abortError", tr = null)
      }
      0
    } finally {
      try {
        outputStream?.close()
      } catch (ignored: Exception) {
      }
    }
  }


  /**
   * Streams input into the entry under the unhashed key, passing length and listener to the copy
   * for progress, and returns the entry path with true. Unlike the other writers it throws:
   * EditorBusyException when no editor is available, Md5MismatchException on a hash mismatch, and
   * any copy error, each after aborting the edit.
   */
  fun writeStream(
    key: String,
    inputStream: InputStream,
    md5: String?,
    length: Long,
    listener: ((progressPercent: Int, progressBytes: Long) -> Unit)?,
  ): Pair<String, Boolean> {
    var editor: DiskLruCache.Editor? = null
    var outputStream: CountingOutputStream? = null
    try {
      // the key is used as given, without hashing
      editor = getCache()?.edit(key)
      if (editor != null) {
        outputStream = CountingOutputStream(editor.newOutputStream(0))
        // The copy returns the hash of the bytes it wrote, which is compared with the expected
        // md5.
        val md5Calculated = StreamUtils.copy(inputStream, outputStream, length, listener)
        // A null md5 skips verification; otherwise a mismatched hash prevents the commit.
        if (md5 != null && md5Calculated != md5) {
          Logger.log(tag = "DiskLruCacheImpl", msg = "write: $key md5 not match! expected md: $md5, actual md5: $md5Calculated", tr = null)
          throw Md5MismatchException("write: $key md5 not match! expected md: $md5, actual md5: $md5Calculated")
        }
        editor.commit()
      } else {
        Logger.log(tag = "DiskLruCacheImpl", msg = "editor in currently editing!, key: $key", tr = null)
        throw EditorBusyException()
      }
    } catch (e: Exception) {
      Logger.log(tag = "DiskLruCacheImpl", msg = "write: $key ioException", tr = e)
      try {
        editor?.abort()
      } catch (ignored: Exception) {
      }

      // Rethrown unchanged, so callers can tell a busy editor, a mismatch and an I/O error apart.
      throw e
    } finally {
      outputStream?.run {
        FileManager.closeQuietly(this)
      }
    }
    // With cacheDir "/data/c" and key "k" the result is "/data/c", the separator, then "k"; the
    // raw key works here because writeStream stores it unhashed.
    return Pair("$cacheDir${FileManager.separator}${key}", true)
  }
}
