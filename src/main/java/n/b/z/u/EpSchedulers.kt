package n.b.z.u

import app.util.NamedThreadFactory
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The app's Rx schedulers: [io] for blocking I/O, [background] (and its other names) for
 * computation off the main thread on the app's own pool, [main] for the UI thread.
 */
object EpSchedulers {
    private val backgroundScheduler: Scheduler by lazy {
        Schedulers.from(
            Executors.newFixedThreadPool(
                Runtime.getRuntime().availableProcessors().coerceIn(2, 4),
                NamedThreadFactory("ep-background", true)
            )
        )
    }

    @JvmStatic
    fun io(): Scheduler = Schedulers.io()

    @JvmStatic
    fun background(): Scheduler = backgroundScheduler

    @JvmStatic
    fun worker(): Scheduler = backgroundScheduler

    @JvmStatic
    fun scheduler(): Scheduler = backgroundScheduler

    @JvmStatic
    fun defaultScheduler(): Scheduler = backgroundScheduler

    @JvmStatic
    fun main(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun from(executor: Executor): Scheduler = Schedulers.from(executor)
}
