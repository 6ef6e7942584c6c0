/*
 * Stores each cache entry as a file named by its key under cacheDir, delegating the actual I/O to
 * FileOps. Every operation builds its path first, then locks on the FileEffectDiskCache class
 * object. Because of that, all instances share one lock, even those for different directories, and
 * only one file access runs at a time across them.
 */
package effect.cache.disk

import android.text.TextUtils
import app.effect.files.FileOps
import app.util2.StringHelper
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * cacheDir is mutable: paths built after a change point into the new directory, while entries
 * written earlier stay under the old one.
 */
open class FileEffectDiskCache(var cacheDir: String) : DiskCache {
    override fun read(key: String): String? {
        val path = getFilePath(key)
        synchronized(FileEffectDiskCache::class.java) {
            var value = FileOps.readFile(path)
            // A null or empty read is turned into an empty string, so read never returns null,
            // even for a missing key.
            if (TextUtils.isEmpty(value)) {
                value = ""
            }
            return value
        }
    }

    override fun write(key: String, value: String): Long {
        val path = getFilePath(key)
        synchronized(FileEffectDiskCache::class.java) {
            return FileOps.writeFile(value, path)
        }
    }

    override fun remove(key: String): Boolean {
        val filePath = getFilePath(key)
        synchronized(FileEffectDiskCache::class.java) {
            return FileOps.deleteFile(filePath)
        }
    }

    override fun openStream(key: String): InputStream? {
        val filePath = getFilePath(key)
        synchronized(FileEffectDiskCache::class.java) {
            var inputStream: FileInputStream? = null
            // A null path skips opening and returns null. An existing file that fails to open
            // prints its stack trace and also returns null. Any stream that is returned belongs to
            // the caller, who must close it.
            if (filePath != null) {
                val effectFile = File(filePath)
                if (FileOps.exists(effectFile.path)) {
                    try {
                        inputStream = FileInputStream(effectFile)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }

            return inputStream
        }
    }

    fun getFilePath(fileName: String?): String? {
        // Joins cacheDir, the platform separator and fileName through StringHelper.
        return StringHelper.appendTwoStrings(StringBuilder().append(cacheDir), File.separator, fileName)
    }

}
