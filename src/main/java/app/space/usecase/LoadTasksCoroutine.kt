/*
 * Merges stored tasks into the manager's map, keeping any entry already in memory, then starts
 * pending tasks.
 */
package app.space.usecase

class LoadTasksCoroutine(private val posterManager: PosterManager) {
    suspend operator fun invoke() {
        for (task in posterManager.postTaskRepository.getTasks()) {
            if (posterManager.tasksById[task.taskId] == null) {
                posterManager.tasksById[task.taskId] = task
            }
        }
        posterManager.startPendingTasks()
    }
}
