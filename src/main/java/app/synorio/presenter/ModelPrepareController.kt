/*
 * Keeps the current presenter state in step with two inputs, config and modelId, whose setters
 * each re-run updateTask. While either input is null the state is an IdleState; once both are set,
 * an EffectImageShowState is built from the context, the shared effect image maker, both inputs
 * and the listener. Pause, resume, make and contrast calls go to whatever state is current.
 * Attaching the surface and destroying the maker go straight to the repository.
 */
package app.synorio.presenter

import android.content.Context
import android.view.SurfaceView
import app.callback.EffectImageMaterial
import app.callback.ResultCallback
import synorio.workspace.MovieHostFactory

class ModelPrepareController(val context: Context, val listener: ResultCallback) {

    /**
     * The initial IdleState is assigned without onStateEnter being called.
     */
    private var task: PresenterState = IdleState()
    private val repository = MovieHostFactory.getInstance(context).effectImageMaker()

    var config : EffectImageMaterial? = null
        set(value) {
            field = value
            updateTask();
        }
    var modelId : String? = null
        set(value) {
            field = value
            updateTask();
        }

    private fun updateTask() {
        if( config == null || modelId == null) {
            val idleTask = IdleState();
            // Whether a fresh IdleState differs from the current one rests on PresenterState's
            // equals; when it does, the old state exits before the new one is installed and
            // entered.
            if( task!= idleTask) {
                task.onStateExit();
                task = idleTask;
                idleTask.onStateEnter();
            }
        } else {
            // Both inputs are non-null in this branch. Every assignment builds a new state, so
            // setting the same value again swaps states unless equals treats them as equal.
            val newTask = EffectImageShowState(context, repository,config!!,modelId!!,listener);
            if( task != newTask) {
                task.onStateExit();
                task = newTask;
                newTask.onStateEnter();
            }
        }
    }


    /** Shows the render on the surface. */
    fun prepareRender(surfaceView: SurfaceView?) {
        repository.attachSurface(surfaceView)
    }

    fun selectModel(effectId: String) {
        modelId = effectId
    }

    fun setMaterial(material: EffectImageMaterial) {
        config = material
    }

    fun pauseRender() {
        task.onViewStop()
    }

    fun resumeRender() {
        task.onViewStart()
    }

    /** Stops rendering for good; the state under way fails as the maker is destroyed. */
    fun releaseRender() {
        repository.destroy()
    }

    /**
     * This only has an effect when the current state implements ContrastControl; otherwise the
     * call is ignored.
     */
    fun applyContrast(enabled: Boolean) {
        (task as? ContrastControl)?.applyContrast(enabled)
    }

    /** Saves the rendered image and returns its path; fails when nothing could be saved. */
    fun exportImage(): String {
        return task.make() ?: throw IllegalStateException("保存失败")
    }
}
