/*
 * Routes clicks from the space member list to the router delegate. Each call does nothing when
 * SpaceRouter.delegate is null.
 */
package app.space.feed

import cn.lorriren.lite.ui.space.SpaceSettingActivity

import app.space.router.SpaceContextHolder
import app.space.router.SpaceRouter

internal class SpaceSettingPresenter(val activity: SpaceSettingActivity) : SpaceMemberAdapter.SpaceMemberListener {
    override fun onEditClicked() {
        // The activity is wrapped here, so this path does not need the activity itself to
        // implement SpaceContextHolder.
        val context = SpaceContextWrapper(activity)
        SpaceRouter.delegate?.openShareAndInvite(context, "settingAdd")
    }

    override fun onAddClicked() {
        // 0: member list
        SpaceRouter.delegate?.openSpaceMembers(activity as SpaceContextHolder, 0)
    }

    override fun onAvatarClicked() {
        // 4: remove member
        SpaceRouter.delegate?.openSpaceMembers(activity as SpaceContextHolder, 4)
    }
}
