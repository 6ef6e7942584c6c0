/*
 * Turns a data-status button behavior into navigation from the settings fragment. GoToSetting
 * opens sync settings and logs a click. Arrow and SeeDetail both open sync detail, UpgradeVipLevel
 * opens the upgrade page, and GoToSyncState opens sync state. Any other behavior is ignored, and a
 * null router turns every branch into a no-op.
 */
package app.checkin.ui

import app.analytics.Analytics
import app.datastatus.DataStatusIndicator.ButtonBehavior
import app.space.router.CheckinRouter

class SyncStateActionHandler(val fragment: SpaceSettingsFragment) :
    Function1<ButtonBehavior, Unit> {
    override fun invoke(action: ButtonBehavior) {
        when (action) {
            ButtonBehavior.GoToSetting -> {
                CheckinRouter.router?.openSyncSettings(fragment)
                Analytics.trackClick("clickToSyncSettings")
            }
            ButtonBehavior.Arrow, ButtonBehavior.SeeDetail -> {
                CheckinRouter.router?.openSyncDetail(fragment.requireContext())
            }
            ButtonBehavior.UpgradeVipLevel -> {
                CheckinRouter.router?.openUpgradeVip(fragment.requireContext(), "card", 2)
            }
            ButtonBehavior.GoToSyncState -> {
                CheckinRouter.router?.openSyncState(fragment)
            }
            else -> {
            }
        }
    }
}
