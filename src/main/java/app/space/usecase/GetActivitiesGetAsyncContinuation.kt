package app.space.usecase

import kotlinx.coroutines.CoroutineScope

class GetActivitiesGetAsyncContinuation(
    private val getActivities: GetActivitiesUseCase,
    private val activityId: Long
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val activity = this.getActivities.spaceRepository.getActivity(this.activityId)
        // An unknown activity id gives null and skips the comment and asset lookups.
        if (activity == null) {
            return null
        }
        val comments = this.getActivities.spaceRepository.getComments(activity.spaceId)
        // Both lookups use activity.spaceId rather than the activity id. Each asset is reduced to
        // its token; assets without one are left out.
        val assetIds = this.getActivities.spaceRepository.getActivityAssets(activity.spaceId)
            .mapNotNull { it.token }
        activity.items = comments
        activity.assetIds = assetIds
        return activity
    }
}
