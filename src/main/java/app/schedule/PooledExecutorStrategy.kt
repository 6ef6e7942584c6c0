/*
 * Each call to get returns a new five-thread scheduled pool built with the given thread factory.
 * Before building it, get peeks at the head of a shared expiring queue. If that head is still in
 * the live set, get removes it from both the set and the delay queue. The result of this step is
 * discarded.
 */
package app.schedule

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory

class PooledExecutorStrategy(maxLiveTime: Long, private val threadFactory: ThreadFactory) : ExecutorServiceStrategy {
	// Evicts the head entry if it is still live, then creates a fresh pool.
	override fun get(): ScheduledExecutorService = queueHolder.queue.also { writeQueue ->
		writeQueue.queue.peek()?.let { oldEntry ->
			if (!writeQueue.entries.remove(oldEntry)) {
				// Null means the expiry thread already dropped this entry, so removal from the
				// delay queue is skipped.
				null
			} else {
				oldEntry
			}
		}?.let { toRemove ->
			writeQueue.queue.remove(toRemove)
		}
	}.let {
		// Five is the core thread count.
		Executors.newScheduledThreadPool(5, threadFactory)
	}

	private companion object PooledExecutorCompanion {
		private val queueHolder: ExpiringQueue<ScheduledExecutorService> by lazy {
			// The queue is created lazily on the first get, and that creation starts its expiry
			// thread.
			ExpiringQueue(ScheduledExecutorService::shutdown)
		}
	}
}
