package app.core.image.cache

import app.util.AppContextHolder
import com.bumptech.glide.Glide
import java.io.File
import java.math.BigDecimal

/**
 * Glide cache helpers for the debug panel: the size of the disk cache folder, a readable size, and
 * clearing the disk cache (blocking: call it off the main thread).
 */
class GlideCacheUtil private constructor() {

    /** Total bytes of the files under [file] (the file's own length when it is not a folder). */
    fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (!file.isDirectory) return file.length()
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L
    }

    companion object {
        private val instance = GlideCacheUtil()

        @JvmStatic
        fun getInstance(): GlideCacheUtil? = instance

        /** Bytes as B / KB / MB / GB with two decimals. */
        @JvmStatic
        fun getFormatSize(size: Long): String {
            val units = arrayOf("B", "KB", "MB", "GB")
            var value = BigDecimal(size)
            var unit = 0
            while (value >= BigDecimal(1024) && unit < units.size - 1) {
                value = value.divide(BigDecimal(1024))
                unit++
            }
            return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit]
        }

        @JvmStatic
        fun clearDiskCache() {
            Glide.get(AppContextHolder.getAppContext()).clearDiskCache()
        }
    }
}
