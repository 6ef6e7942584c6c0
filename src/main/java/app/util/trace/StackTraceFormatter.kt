package app.util.trace

import android.os.SystemClock
import app.util.Logger2

/**
 * Turns stack traces into short one-line text for error reports, and logs named progress marks
 * with the time since the process started.
 */
object StackTraceFormatter {
    private const val TAG = "StackTrace"
    private val LIB_PREFIXES = arrayOf("java.", "javax.", "android.", "androidx.", "kotlin.", "kotlinx.", "io.reactivex.", "dalvik.", "com.android.", "sun.")

    /**
     * At most [maxLevel] frames, joined by " <- ". With [pruneLibStack] frames of the platform and
     * libraries are left out.
     */
    @JvmStatic
    fun format(stackTrace: Array<StackTraceElement>?, maxLevel: Int, pruneLibStack: Boolean): String {
        if (stackTrace == null) return ""
        val sb = StringBuilder()
        var count = 0
        for (element in stackTrace) {
            if (count >= maxLevel) break
            if (pruneLibStack && LIB_PREFIXES.any { element.className.startsWith(it) }) continue
            if (count > 0) sb.append(" <- ")
            sb.append(element.className.substringAfterLast('.')).append('.').append(element.methodName)
                .append(':').append(element.lineNumber)
            count++
        }
        return sb.toString()
    }

    /** Logs a progress mark under [section] with the ms since the process started. */
    @JvmStatic
    fun trace(section: String) {
        Logger2.debug(TAG, "$section @${SystemClock.elapsedRealtime() - startedAt()}ms [${Thread.currentThread().name}]")
    }

    @JvmStatic
    fun format(section: String) = trace(section)

    @JvmStatic
    fun log(section: String) = trace(section)

    @JvmStatic
    fun mark(section: String) = trace(section)

    @JvmStatic
    fun record(section: String) = trace(section)

    @JvmStatic
    fun beginSection(section: String) = trace(section)

    private fun startedAt(): Long = android.os.Process.getStartElapsedRealtime()
}
