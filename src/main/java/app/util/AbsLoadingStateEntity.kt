/*
 * Runs a subclass's init() once on a background task and lets callers block until that task ends
 * or until the subclass reports it is fully loaded. The lazy initJob starts the task on first
 * access. A conflated channel carries the full-loaded signal, and cancel() also sends it so that
 * blocked waiters are released.
 */
package app.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import n.b.z.coroutine.CoroutineHelper

abstract class AbsLoadingStateEntity {
    /**
     * Conflated, so it holds at most one pending signal and trySend never suspends.
     */
    private val channel: Channel<Unit> = Channel(Channel.CONFLATED)

    @Volatile
    private var initDone: Boolean = false

    abstract fun init()
    val initJob: Job by lazy {
        CoroutineHelper.launchTask(blockingTask = {
            try {
                Logger2.verbose("AbsLoadingEntity", "init()..." +this.javaClass)
                init()
                Logger2.verbose("AbsLoadingEntity", "init() returned " + this.javaClass)
            } catch (e: Throwable) {
                Logger2.error("AbsLoadingEntity", "onErr:$e")
            }

        })
    }

    @Volatile
    private var fullLoaded: Boolean = false


    fun cancel() {
        initJob.cancel()
        channel.trySend(Unit)
    }

    fun markFullLoaded() {
        if (fullLoaded) return
        Logger2.verbose("AbsLoadingEntity", "markFullLoaded() returned $this")
        fullLoaded = true

        channel.trySend(Unit)
    }

    fun waitFullLoaded() {
        if (fullLoaded) return

        // Touching initJob starts init() if nothing has started it yet.
        initJob
        runBlocking {
            channel.receive()
            // the one held signal is passed on, so every other waiter wakes too
            channel.trySend(Unit)
        }
    }

    fun waitInitDone() {
        if (initDone) return

        runBlocking {
            initJob.join()
            initDone = true
        }
    }

}
