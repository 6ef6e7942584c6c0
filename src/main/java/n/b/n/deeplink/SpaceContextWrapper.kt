/*
 * Adapts an activity and a space id to SpaceContextHolder, returning the activity as context; id 0
 * maps to mySpace, other ids to shared contexts.
 */
package n.b.n.deeplink

import android.app.Activity
import android.content.Context
import app.space.SpaceContext
import app.space.router.SpaceContextHolder

class SpaceContextWrapper(private val activity: Activity, private val spaceId: Long) : SpaceContextHolder {
    override fun getContext(): Context {
        return activity
    }

    override fun getSpaceContext(): SpaceContext {
        if (spaceId == 0L) {
            return SpaceContext.mySpace
        }

        return SpaceContext.ofShare(spaceId)
    }

}
