/*
 * Provides schedulers that each take one executor from the strategy when they are created. Tasks
 * are submitted to that executor with a delay in milliseconds, wrapped so that failures are
 * printed rather than thrown.
 */
package app.schedule

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class ScheduledDispatcher(private val executorServiceStrategy: ExecutorServiceStrategy) : Dispatcher {
	override fun createScheduler(): Dispatcher.Scheduler = ScheduledDispatch(executorServiceStrategy)

	class ScheduledDispatch(private val executorServiceStrategy: ExecutorServiceStrategy) : Dispatcher.Scheduler {
		private val lock = Any()

		@Volatile
		private var executor: ScheduledExecutorService? = executorServiceStrategy.get()

		override fun schedule(delayMillis: Long, task: () -> Unit) {
			// The volatile field is checked before locking and read again through a safe call
			// inside the lock.
			if (executor !== null) {
				synchronized(lock) {
					// The wrapper prints any exception the task throws instead of propagating it.
					executor?.schedule(SafeFunctionRunnable(task), delayMillis, TimeUnit.MILLISECONDS)
				}
			}
		}

		private companion object ScheduledDispatchCompanion
	}
}
