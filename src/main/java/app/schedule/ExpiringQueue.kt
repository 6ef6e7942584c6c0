/*
 * Starts a daemon thread on construction that blocks on the delay queue. Until it is interrupted,
 * the thread removes each entry from the live set as it expires.
 */
package app.schedule

class ExpiringQueue<T : Any>(onItemExpired: (T) -> Unit) {
	val queue: DelayedEntryQueue<T> = DelayedEntryQueue()
	val expiryThread: ExpiryThread<T> = ExpiryThread(queue, onItemExpired)

	init {
		expiryThread.start()
	}

	class ExpiryThread<T : Any>(val queue: DelayedEntryQueue<T>, val onItemExpired: (T) -> Unit) : Thread() {
		init {
			// As a daemon, the thread does not keep the JVM alive.
			isDaemon = true
		}

		override fun run() {
			super.run()
			if (!isInterrupted) {
				try {
					while (true) {
						// Drop each expired entry from the set of live entries.
						val entry = queue.queue.take()
						queue.entries.remove(entry)
					}
				} catch (ignore: InterruptedException) {
					// Catching InterruptedException clears the interrupt flag, so this call sets
					// it again.
					interrupt()
				}
			}
		}
	}
}
