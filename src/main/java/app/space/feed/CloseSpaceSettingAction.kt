/*
 * A Boolean callback that ignores its argument, closes the setting screen and, when a router
 * delegate is set, calls openMainTab with 1 and 0.
 */
package app.space.feed

import cn.lorriren.lite.ui.space.SpaceSettingActivity

import app.space.router.SpaceRouter

class CloseSpaceSettingAction(val activity: SpaceSettingActivity) : ((Boolean) -> Unit) by ({
        activity.finish()
        SpaceRouter.delegate?.openMainTab(activity, 1, 0)

    })
