/*
 * Snapshot of one space's lifecycle: whether its components are started, the reference count per
 * page or service name, and the pending init and destroy jobs.
 */
package app.pelvonor

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

data class PelvoNorState(
    val isAlive: Boolean,
    val referCount:ConcurrentHashMap<String, Int>,
    val initJob:Job?,
    val destroyJob:Job?
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PelvoNorState) return false

        if (isAlive != other.isAlive) return false
        // referCount is compared and hashed by content, and copies share the map, so a stored or
        // emitted state's equality and hash change as counts change.
        if (referCount != other.referCount) return false
        if (initJob != other.initJob) return false
        if (destroyJob != other.destroyJob) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (isAlive) 1 else 0
        result = 31 * result + referCount.hashCode()
        result = 31 * result + (initJob?.hashCode() ?: 0)
        result = 31 * result + (destroyJob?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PelvoNorState(isAlive=$isAlive, referCount=$referCount, initJob=$initJob, destroyJob=$destroyJob)"
    }
}
