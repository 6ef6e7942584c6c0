/*
 * Pairs a DelayQueue of entries, which it releases only once their delay has run out, with a
 * concurrent set of the entries still live. ExpiringQueue's thread takes entries from the queue
 * and drops them from the set. PooledExecutorStrategy removes entries from both.
 */
package app.schedule

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.DelayQueue
import java.util.concurrent.Delayed
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class DelayedEntryQueue<T : Any> {
	val queue: DelayQueue<Entry<T>> = DelayQueue()
	/**
	 * Entry does not override equals or hashCode, so membership in this set is by identity.
	 */
	val entries: MutableSet<Entry<T>> = Collections.newSetFromMap(ConcurrentHashMap<Entry<T>, Boolean>())

	class Entry<T : Any> : Delayed {
		// Tie-breaker for entries that expire at the same time.
		private var offsetNanos: Long = 0
		private var expireNanos: Long = 0

		// Gives the time left until expireNanos. It turns zero or negative once that time has
		// passed, and DelayQueue then releases the entry.
		override fun getDelay(timeUnit: TimeUnit): Long = timeUnit.convert(expireNanos - System.nanoTime(), TimeUnit.NANOSECONDS)

		// Orders entries by expiry time and then by offset. For example, expiry 100 against 250
		// gives a difference of -150, so this entry sorts first. For other Delayed types it
		// compares the remaining delays instead.
		override fun compareTo(other: Delayed): Int = when {
			this === other -> 0
			other is Entry<*> -> (expireNanos - other.expireNanos).let { difference ->
				when {
					difference < 0 -> -1
					difference > 0 -> 1
					offsetNanos < other.offsetNanos -> -1
					offsetNanos > other.offsetNanos -> 1
					else -> 0
				}
			}
			else -> (getDelay(TimeUnit.NANOSECONDS) - other.getDelay(TimeUnit.NANOSECONDS)).let { difference ->
				when {
					difference < 0 -> -1
					difference > 0 -> 1
					else -> 0
				}
			}
		}

		private companion object {
			val counter = AtomicLong()
		}
	}
}
