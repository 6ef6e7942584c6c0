/*
 * Adapts a created space to SpaceContextHolder. It gives a shared-space context for the space's id
 * and the fragment's context, which is null once the fragment is detached.
 */
package app.checkin.ui

import android.content.Context
import app.space.SpaceContext
import app.space.router.SpaceContextHolder
import app.di.providers.Space2

class SpaceContextWrapper(val fragment: SpaceSettingsFragment, val space: Space2) :
    SpaceContextHolder {
    override fun getSpaceContext() = SpaceContext.ofShare(space.spaceId)
    override fun getContext(): Context? = fragment.context
}
