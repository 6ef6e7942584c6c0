/*
 * Holds the shared state for space message workers: the remote and join-verification use cases
 * they call, and the LiveData they fill with messages and join results.
 */
package app.space.feed

import androidx.lifecycle.MutableLiveData
import app.di.SpaceComponents
import app.di.providers.SpaceMemberInfo
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import n.b.z.coroutine.CoroutineHelper

class SpaceMsgViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val spaceRepository = getSpaceComponent().spaceRemoteUseCase
    private val scope = CoroutineHelper.createScope()

    val messagesLiveData = MutableLiveData<List<SpaceMemberInfo>>()
    val joinResultLiveData = MutableLiveData<Boolean>()
    /**
     * Comes from the default space component, not from this view model's own context.
     */
    val verifyJoinMessage = SpaceComponents.getDefaultSpaceComponent().verifyJoinSpaceUseCase
}
