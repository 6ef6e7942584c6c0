/*
 * Wraps the JDK default thread factory, prefixing each thread's name and marking the thread as a
 * daemon.
 */
package app.schedule

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class NamedThreadFactory(private val namePrefix: String) : ThreadFactory {
	override fun newThread(runnable: Runnable): Thread = factory.newThread(runnable).apply {
		// For example, prefix "io" and default name "pool-1-thread-1" give "io, pool-1-thread-1".
		name = "$namePrefix, $name"
		isDaemon = true
	}

	private companion object NamedThreadFactoryCompanion {
		/**
		 * All instances share one lazily created default factory, so thread numbering continues
		 * across them.
		 */
		private val factory: ThreadFactory by lazy {
			Executors.defaultThreadFactory()
		}
	}
}
