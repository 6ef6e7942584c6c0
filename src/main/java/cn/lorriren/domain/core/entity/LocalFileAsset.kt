/*
 * Describes a local file by its path, checksums, size, existence flag, timestamps and media store
 * id. Equality compares every field except the media store id and ignores case in the path. The
 * hash uses only path, md5, crc and size, and is built on the first call and then reused.
 */
package cn.lorriren.domain.core.entity

import app.log.DebugFlags

class LocalFileAsset(val path: String,
                     val md5: String,
                     val crc: Long?,
                     val size: Long,
                     val exists: Boolean,
                     val checkStatusAt: Long,
                     val importAt: Long,
                     val mediaStoreId: Long) {
    private var cachedHashCode: Int? = null
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // Only when DebugFlags.enabled does a non-LocalFileAsset fail here with a message;
        // otherwise the cast below throws ClassCastException.
        if (DebugFlags.enabled && other !is LocalFileAsset) throw IllegalArgumentException("obj is not AssetEntryRelation!")

        other as LocalFileAsset
        return path.equals(other.path, true) && md5 == other.md5 && crc == other.crc && size == other.size && exists == other.exists && checkStatusAt == other.checkStatusAt && importAt == other.importAt
    }

    override fun hashCode(): Int {
        return if (cachedHashCode == null) {
            // Joins the four fields with dashes and hashes the string. For example, path a.jpg,
            // md5 m, crc null and size 10 give a.jpg-m-null-10, because StringBuffer writes a null
            // crc as null.
            cachedHashCode = StringBuffer().append(path).append("-").append(md5).append("-").append(crc).append("-").append(size).toString().hashCode()
            cachedHashCode!!
        } else {
            cachedHashCode!!
        }
    }
}
