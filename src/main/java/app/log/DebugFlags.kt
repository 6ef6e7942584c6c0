/*
 * Process-wide flag, volatile so writes become visible to other threads.
 */
package app.log

object DebugFlags {
    @Volatile
    @JvmField
    var enabled: Boolean = false
}
