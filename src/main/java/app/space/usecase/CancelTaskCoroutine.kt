/*
 * Cancels one poster task: drops it from the manager's map, stops its job and disposable, deletes
 * its stored record, then launches the task-state update.
 */
package app.space.usecase

import app.util.Logger2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class CancelTaskCoroutine(private val posterManager: PosterManager,
                          private val taskId: Long) {
    suspend operator fun invoke() {
        // Removing first means a repeated cancel of the same id finds null and only logs.
        val task = posterManager.tasksById.remove(taskId)
        if (task == null) {
            Logger2.debug("PosterMgr", "taskId: $taskId => task is null")
            return
        }

        task.job?.cancel(CancellationException("cancel by user", null))
        task.disposable?.dispose()

        posterManager.postTaskRepository.deleteTask(task)

        posterManager.scope.launch {
            UpdateTaskStateJob(posterManager).invoke()
        }
    }
}
