/*
 * Drives video making from a template and a material. Once both are set, it switches its state to
 * a MakePlayState that shares the presenter's single worker thread; otherwise it falls back to the
 * idle state. The maker behind MovieHostFactory is shared across presenters, and a class-wide
 * counter tracks how many presenters exist. destroy releases the maker only when the last
 * presenter goes, then shuts the thread down.
 */
package app.synorio.presenter

import android.content.Context
import android.view.SurfaceView
import android.view.View
import app.callback.MakeVideoCallback
import app.callback.SynoRioMaterial
import app.callback.SynoRioTemplate
import app.callback.ResultCallback
import synorio.workspace.MovieHostFactory
import n.b.z.coroutine.CoroutineHelper
import app.util2.StringHelper
import app.util.CommonHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext

class SynoRioMakePresenter(
    view: SynoRioView,
    private val context: Context,
    private val config: MakeVideoCallback?,
    private val callback: ResultCallback?,
    private val enabled: Boolean,
) {

    /**
     * Both the material and the template must be set before making can start; they may arrive in
     * either order.
     */
    private var material: SynoRioMaterial? = null
    private var template: SynoRioTemplate? = null

    /**
     * The same idle instance is reused, so a repeated fallback hits the equality check in setState
     * and does nothing.
     */
    private var defaultState: PresenterState = IdleState()
    var currentState: PresenterState = defaultState

    /**
     * One named thread runs both the presenter's coroutines and MakePlayState's work, so maker
     * calls run one at a time and in order.
     */
    private val dispatcher = newSingleThreadContext("photo-movie")
    private val scope = CoroutineScope(dispatcher + CoroutineHelper.exceptionHandler)

    fun refreshSurface(surfaceView: SurfaceView) {
        CommonHelpers.logDebug(surfaceView.context.toString())
        // The maker is initialised on the worker thread, then the visibility toggle runs on the
        // main thread, because views may only be touched there.
        scope.launch {
            MovieHostFactory.getInstance(context).synoRioMaker.init(surfaceView)
            // toggle visibility to refresh the surface
            withContext(Dispatchers.Main) {
                surfaceView.visibility = View.INVISIBLE
                surfaceView.visibility = View.VISIBLE
            }
        }
    }

    init {
        // Each presenter adds one to the shared count here and removes one in destroy. The two
        // calls must be paired for the maker to be released.
        MovieMakerRefCounter.acquire()
        StringHelper.logFormattedInt(
            MovieMakerRefCounter.instanceCount,
            "init makerRef: ",
            "SynoRioMakePresenter"
        )
    }

    /**
     * For example, setTemplate with no material falls back to the idle state, and a later
     * setMaterial enters MakePlayState. Each call with both values set builds a new state, and
     * setState's == check decides whether that replaces the current one.
     */
    private fun startMakerIfReady() {
        val template = template
        if (template == null) {
            setState(defaultState)
            return
        }
        val material = material
        if (material == null) {
            setState(defaultState)
            return
        }
        setState(
            MakePlayState(
                context,
                template,
                material,
                config,
                callback,
                enabled,
                dispatcher
            )
        )
    }

    fun destroy() {
        MovieMakerRefCounter.release()
        StringHelper.logFormattedInt(
            MovieMakerRefCounter.instanceCount,
            "destroy makerRef: ",
            "SynoRioMakePresenter"
        )
        // release the shared maker once no presenter uses it
        if (MovieMakerRefCounter.instanceCount <= 0) {
            // A coroutine launched with NonCancellable is not a child of the scope's job, so the
            // cancel below does not stop it.
            scope.launch(NonCancellable) {
                withContext(NonCancellable) {
                    MovieHostFactory.getInstance(context).synoRioMaker.destroy()
                }
            }
        }
        if (scope.coroutineContext[Job] != null) {
            // Cancelling stops pending surface work such as refreshSurface, while the
            // NonCancellable launches still run.
            scope.cancel()
        }
        // queued after any release above, so the presenter thread shuts down once it has run
        scope.launch(NonCancellable) {
            dispatcher.close()
        }
    }

    fun setTemplate(synoRioTemplate: SynoRioTemplate) {
        this.template = synoRioTemplate
        startMakerIfReady()
    }

    fun setMaterial(synoRioMaterial: SynoRioMaterial) {
        this.material = synoRioMaterial
        startMakerIfReady()
    }

    /**
     * Does nothing when the states are equal. Otherwise the old state exits before the new one
     * enters, so the two are never active together.
     */
    private fun setState(state: PresenterState) {
        if (currentState == state) {
            return
        }
        currentState.onStateExit()
        currentState = state
        state.onStateEnter()
    }

    /**
     * Counts live presenters across all instances; access goes through the companion's lock. For
     * example, with two presenters the count is 2. Destroying one leaves 1 and keeps the maker;
     * destroying the other reaches 0 and releases it.
     */
    companion object MovieMakerRefCounter {
        private var instanceCount: Int = 0

        @Synchronized
        private fun release() {
            instanceCount--
        }

        @Synchronized
        private fun acquire() {
            instanceCount++
        }
    }
}
