package app.space.feed

import androidx.lifecycle.MutableLiveData
import app.space.SpaceContext
import app.space.router.CoroutineSpaceViewModel
import app.space.usecase.ActivityUseCase
import app.space.usecase.SpaceCache
import app.sync.holder.SyncManagerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * View model of a share space's feed tab: comment deletion (with its permission check), a sync
 * after each change and the outcome of each comment action.
 */
class FeedsViewModel(spaceContext: SpaceContext) : CoroutineSpaceViewModel(spaceContext) {
    internal val feedActivityStore: ActivityUseCase = getSpaceComponent().activityUseCase
    internal val syncTrigger: SyncManagerHolder = getSpaceComponent().syncManagerHolder
    internal val spaceMember: SpaceCache = getSpaceComponent().spaceCache
    internal val actionResults = MutableLiveData<ActionResult>()

    /** Managers may delete any comment; others only their own. */
    suspend fun checkCommentDeletable(comment: Comment): Boolean = withContext(Dispatchers.IO) {
        FeedsCommentPermissionWorker(comment, this@FeedsViewModel)()
    }
}
