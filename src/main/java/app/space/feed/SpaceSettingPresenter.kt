package app.space.feed

import cn.lorriren.lite.ui.space.SpaceSettingActivity

import app.space.router.SpaceContextHolder
import app.space.router.SpaceRouter

class SpaceSettingPresenter(val activity: SpaceSettingActivity) : SpaceSetSectionAdapter.SpaceSettingActions{
    override fun onEditClicked() {
        val context = SpaceContextWrapper(activity)
        // Goes through the wrapper because the delegate takes a SpaceContextHolder built from this
        // activity.
        SpaceRouter.delegate?.onBackCallback(context, "settingAdd")
    }

    override fun onAddClicked() {
        // 0: member list
        SpaceRouter.delegate?.openAlbum(activity as SpaceContextHolder, 0)
    }

    override fun onAvatarClicked() {
        // 4: remove member
        SpaceRouter.delegate?.openAlbum(activity as SpaceContextHolder, 4)
    }
}
