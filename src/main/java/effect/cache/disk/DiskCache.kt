/*
 * Defines the key-based contract cache backends implement: text writes and reads, removal, and raw
 * stream access.
 */
package effect.cache.disk

import java.io.InputStream

interface DiskCache {
    fun write(key: String, value: String): Long
    fun read(key: String): String?
    fun remove(key: String): Boolean
    fun openStream(key: String): InputStream?
}
