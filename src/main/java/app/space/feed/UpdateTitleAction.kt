/*
 * Looks up the activity's current space in the default space component and sets the activity title
 * to the space's name on the main thread.
 */
package app.space.feed

import app.di.SpaceComponents
import cn.lorriren.lite.ui.space.SharedSpaceActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateTitleAction(private val activity: SharedSpaceActivity) {
    suspend fun execute() {
        val spaceComponent = SpaceComponents.getDefaultSpaceComponent()
        val space = spaceComponent.spaces.getSpace(activity.getSpaceContext().spaceId)
        // An unknown space id leaves the title unchanged.
        if (space != null) {
            withContext(Dispatchers.Main) {
                activity.title = space.name
            }
        }
    }
}
