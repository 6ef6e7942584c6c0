/*
 * Adapts the setting activity to SpaceContextHolder. It supplies the activity as the Context and a
 * share-space context for its spaceId.
 */
package app.space.feed

import android.content.Context

import cn.lorriren.lite.ui.space.SpaceSettingActivity

import app.space.SpaceContext
import app.space.router.SpaceContextHolder

class SpaceContextWrapper(val activity : SpaceSettingActivity):SpaceContextHolder {
    override fun getContext(): Context {
        return activity
    }

    override fun getSpaceContext(): SpaceContext {
        // A new SpaceContext is built from the activity's current spaceId on every call.
        return SpaceContext.ofShare(activity.spaceId)
    }
}
