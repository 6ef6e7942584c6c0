package app.space.usecase

/**
 * Offers the number of tasks still waiting or running to whoever receives on the manager's
 * channel; with no receiver the value is dropped, so this never suspends.
 */
class UpdateTaskStateJob(private val posterManager: PosterManager) {
    suspend operator fun invoke() {
        val active = posterManager.tasksById.values.count { it.state == 0 || it.state == 1 }
        posterManager.channel.trySend(active)
    }
}
