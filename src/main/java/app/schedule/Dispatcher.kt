package app.schedule

/**
 * Hands out schedulers that run tasks after a delay on some thread.
 */
interface Dispatcher {
    interface Scheduler {
        fun schedule(delayMillis: Long, task: () -> Unit)
    }

    fun createScheduler(): Scheduler
}
