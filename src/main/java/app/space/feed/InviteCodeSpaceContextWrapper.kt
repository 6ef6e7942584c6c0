/*
 * Adapts an invite presenter and a space preview into a SpaceContextHolder, so SpaceRouter can
 * open the previewed space with a share context for its id and the presenter's activity.
 */
package app.space.feed

import android.content.Context
import app.di.providers.SpacePreview
import app.space.SpaceContext
import app.space.router.SpaceContextHolder

class InviteCodeSpaceContextWrapper(
    val invitePresenter: InviteToSpacePresenter,
    val spaceInfo: SpacePreview
) : SpaceContextHolder {
    override fun getSpaceContext(): SpaceContext {
        return SpaceContext.ofShare(spaceInfo.id)
    }
    override fun getContext(): Context {
        return invitePresenter.activity;
    }
}
