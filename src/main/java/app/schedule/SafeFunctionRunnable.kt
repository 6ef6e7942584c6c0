/*
 * Runs the block, printing any Throwable instead of letting it propagate.
 */
package app.schedule

class SafeFunctionRunnable(private val block: () -> Unit) : Runnable {
    override fun run() = try {
        block()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
