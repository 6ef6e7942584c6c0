/*
 * Provides schedulers that post tasks to the Android main looper through a Handler. Each scheduler
 * gets its own Handler.
 */
package app.schedule

import android.os.Handler
import android.os.Looper

class MainThreadDispatcher : Dispatcher {
	override fun createScheduler(): Dispatcher.Scheduler = MainThreadDispatch()

	class MainThreadDispatch : Dispatcher.Scheduler {
		private val lock = Any()

		@Volatile
		private var handler: Handler? = Handler(Looper.getMainLooper())

		override fun schedule(delayMillis: Long, task: () -> Unit) {
			// The volatile field is checked outside the lock and read again through a safe call
			// inside it.
			if (handler !== null) {
				synchronized(lock) {
					// The task runs on the main thread after at least delayMillis milliseconds.
					handler?.postDelayed(task, delayMillis)
				}
			}
		}
	}
}
