/*
 * Loads the spaces for SpaceListViewModel and publishes them with postValue, so the load can run
 * off the main thread. realGet picks out the spaces the current user created and posts a status
 * with them newest first. It also posts a usage figure with the user's quota, then the full list
 * in natural order.
 */
package app.space.feed

import app.checkin.ui.SpaceStatus
import app.di.providers.Space2
import app.dialog.Usage
import app.login.model.ProfileManager
import kotlinx.coroutines.CoroutineScope

class SpaceListLoader(
        private val viewModel: SpaceListViewModel
) : suspend CoroutineScope.() -> Unit {
    /**
     * The receiver scope is unused, and the load runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        realGet()
    }

    suspend fun realGet() {
        try {
            val currUser = ProfileManager.getProfile();
            // A null result throws here and lands in the catch, so nothing is posted.
            val list = viewModel.spaceQuery.getSpaces()!!
            // An empty list posts NONE and skips loadState, while spaces still receives an empty
            // list.
            if (list.isEmpty()) {
                viewModel.spaceGroups.postValue(SpaceStatus.NONE to emptyList<SpaceItem>())
            } else {
                val createSpaceList = list.filter { it.ownerId == currUser.id }
                        .sortedWith(SpaceCreateTimeComparator())
                if (createSpaceList.isEmpty()) {
                    viewModel.spaceGroups.postValue(SpaceStatus.NO_CREATE to emptyList<SpaceItem>())
                } else {
                    viewModel.spaceGroups.postValue(SpaceStatus.USED to createSpaceList.map { SpaceItem(it) })
                }
                val usage = createSpaceList.map { it.createdAt }.sum()
                viewModel.loadState.postValue(Usage(usage, currUser.quota))
            }
            viewModel.spaces.postValue(list.sorted().map { SpaceItem(it) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class SpaceCreateTimeComparator : Comparator<Space2> {
        override fun compare(o1: Space2, o2: Space2): Int {
            // The arguments are swapped so the sort is descending: createdAt 9 comes before
            // createdAt 5.
            return compareValues(o2.createdAt, o1.createdAt)
        }
    }
}
