/*
 * Loads an activity with its comments and asset tokens, and exposes change streams that emit the
 * sum of three repository counters.
 */
package app.space.usecase

import app.di.providers.ShareDraft
import app.space.repository.SpaceRepository
import io.reactivex.Observable
import io.reactivex.functions.Function3

class GetActivitiesUseCase(
    val spaceRepository: SpaceRepository
) {

    /**
     * combineLatest emits nothing until all three sources have emitted once. After that, any
     * source's emission yields the new sum, e.g. 1 + 0 + 2 = 3.
     */
    val activities: Observable<Int>
        get() = Observable.combineLatest(
            this.spaceRepository.activityChange(),
            this.spaceRepository.activityAssetChange(),
            this.spaceRepository.commentChange(),
            Function3 { t1: Int, t2: Int, t3: Int -> t1 + t2 + t3 }
        )

    fun getActivity(activityId: Long): ShareDraft? {
        val activity = this.spaceRepository.getActivity(activityId)
        if (activity != null) {
            val comments = this.spaceRepository.getComments(activity.spaceId)
            // Both lookups use activity.spaceId, not activityId. Assets with a null token are
            // dropped.
            val assetIds = this.spaceRepository.getActivityAssets(activity.spaceId)
                .mapNotNull { it.token }
            activity.items = comments
            activity.assetIds = assetIds
            return activity
        }
        return null
    }

    fun observeActivity(activityId: Long): Observable<Int> {
        return Observable.combineLatest(
            this.spaceRepository.activityChange(activityId),
            this.spaceRepository.activityAssetChange(activityId),
            this.spaceRepository.commentChange(activityId),
            Function3 { t1: Int, t2: Int, t3: Int -> t1 + t2 + t3 }
        )
    }
}
