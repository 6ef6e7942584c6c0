package n.b.z.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.util.Logger2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Background coroutines for code that has no scope of its own. Work runs on the IO pool; a
 * failure is logged and does not cancel other work. Switch to Dispatchers.Main for UI.
 */
object CoroutineHelper {
    private const val TAG = "CoroutineHelper"

    @JvmField
    val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
        Logger2.error(TAG, "uncaught in coroutine", e)
    }

    @JvmField
    val ioContext: CoroutineContext = Dispatchers.IO + exceptionHandler

    private val appScope = CoroutineScope(SupervisorJob() + ioContext)

    /** A scope on the IO pool under [job]; cancel the job to stop everything it launched. */
    @JvmStatic
    fun createScope(job: Job = SupervisorJob()): CoroutineScope = CoroutineScope(ioContext + job)

    /**
     * Starts [blockingTask] (plain blocking code) and then [block] on the IO pool. With an [owner],
     * the work is cancelled when the owner is destroyed.
     */
    @JvmStatic
    fun launchTask(
        owner: LifecycleOwner? = null,
        blockingTask: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit = {}
    ): Job {
        val job = appScope.launch {
            blockingTask?.invoke()
            block()
        }
        owner?.lifecycle?.let { lifecycle ->
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                job.cancel()
            } else {
                val observer = object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.lifecycle.removeObserver(this)
                            job.cancel()
                        }
                    }
                }
                lifecycle.addObserver(observer)
                job.invokeOnCompletion { appScope.launch(Dispatchers.Main) { lifecycle.removeObserver(observer) } }
            }
        }
        return job
    }

    /** Runs [block] and waits for its result on the calling thread. */
    @JvmStatic
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking(ioContext, block)
}
