/*
 * Supplies the router with the fragment's activity, which is null once detached, and a shared
 * SpaceContext built from the space's id.
 */
package app.dialog

import android.content.Context
import app.space.SpaceContext
import app.di.providers.Space2
import app.space.router.SpaceContextHolder

class SpaceContextWrapper(private val d : SpaceListFragment, private val spaceEntity : Space2) : SpaceContextHolder {
    override fun getContext(): Context? = d.activity

    override fun getSpaceContext(): SpaceContext = SpaceContext.Companion.ofShare(spaceEntity.spaceId)
}
