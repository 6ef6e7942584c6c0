/*
 * Holds back tasks until a preview reaches a given state, and skips tasks once the state has moved
 * past theirs. It subscribes to the state subject on construction and only ever moves currentState
 * forward. Each advance runs and drops the pending tasks of every state reached so far. The
 * creator is responsible for disposing subscription.
 */
package app.ui.preview

import app.util.Logger2
import cn.lorriren.presentation.ui.preview.PreviewBigImgView.PreviewState
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.CopyOnWriteArrayList
import io.reactivex.subjects.BehaviorSubject

class StateBlocker(stateSubject: BehaviorSubject<PreviewState>) {

    private val stateSubject = stateSubject
    private var currentState: PreviewState? = null
    private val pending: MutableMap<PreviewState, CopyOnWriteArrayList<() -> Unit>> = mutableMapOf()
    /**
     * Declared after currentState and pending because a BehaviorSubject can deliver its latest
     * value during subscribe, before the constructor finishes.
     */
    val subscription: Disposable = stateSubject.subscribe(
        Consumer<PreviewState> { onStateChanged(it) },
        Consumer<Throwable> { it.printStackTrace() }
    )

    private fun onStateChanged(state: PreviewState) {
        val current = currentState
        // Equal or lower states are ignored, so the state never goes back.
        if (current == null || state > current) {
            currentState = state
            runReadyTasks()
        }
    }

    fun postTask(state: PreviewState, task: () -> Unit) {
        pending[state]?.let {
            it.add(task)
        } ?: run {
            pending[state] = CopyOnWriteArrayList<() -> Unit>().also {
                it.add(task)
            }
        }
        // A task posted for a state already reached runs at once.
        runReadyTasks()
    }

    fun runOrBlock(state: PreviewState, task: () -> Unit) {
        // Example: if the current state is B, a task for a state A below B is skipped, while a
        // task for B or later runs now.
        if (currentState != null && currentState!! > state) {
            Logger2.debug(DOMAIN, "interrupted by state $currentState")
            return
        }
        task()
    }

    // Runs and drops the tasks of every state that has been reached
    @Synchronized
    private fun runReadyTasks() {
        val list = mutableListOf<PreviewState>()

        pending.forEach { (state, tasks) ->
            if (currentState?.let { state <= it } == true) {
                tasks.forEach { it() }
                list.add(state)
            }
        }

        // Removal happens after the loop, since removing from a map while iterating over it would
        // throw.
        list.forEach {
            pending.remove(it)
        }
    }


    companion object {

        private const val DOMAIN = "StateBlocker"
    }
}
