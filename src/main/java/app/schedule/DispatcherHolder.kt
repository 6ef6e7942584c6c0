package app.schedule

import app.atomic.AtomicRefHolder

/**
 * The process-wide dispatcher behind background executors: a pool of scheduler threads, built on
 * first use. Swapping the reference changes what executors created afterwards use.
 */
@JvmField
val dispatcherHolder: AtomicRefHolder<Lazy<Dispatcher>> = AtomicRefHolder(lazy {
    ScheduledDispatcher(PooledExecutorStrategy(60_000L, NamedThreadFactory("dispatcher")))
})
