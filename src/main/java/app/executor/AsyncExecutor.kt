/*
 * Runs each submitted Runnable on a scheduler obtained from the shared dispatcher holder. It logs
 * the calling thread's id before the handoff and the running thread's id when the task runs.
 */
package app.executor

import app.log.AppLogger
import app.schedule.dispatcherHolder

class AsyncExecutor : TaskExecutor {
    /**
     * The scheduler is read from the holder once per executor, so later changes to the holder do
     * not affect this instance.
     */
    private val dispatcher = dispatcherHolder.ref.get().value.createScheduler()

    override fun execute(runnable: Runnable) {
        AppLogger.log("AsyncExecutor", "AsyncExecutor::executor.submit-->calling thread=${Thread.currentThread().id}")
        // A zero delay runs the task as soon as the scheduler allows.
        dispatcher.schedule(0L) {
            AppLogger.log("AsyncExecutor", "AsyncExecutor::executor.submit-->io thread=${Thread.currentThread().id}")
            runnable.run()
        }
    }
}
