package app.space.router

import android.content.Context

/**
 * The settings/profile pages' routes under the names those pages call them by; each one is passed
 * to the installed page router (SpaceRouter.delegate, the route table), which opens the page.
 * [router] is null while no page router is installed, so `CheckinRouter.router?.` calls are
 * skipped then.
 */
object CheckinRouter {
    val router: CheckinRouter?
        get() = if (SpaceRouter.delegate != null) this else null

    fun openSyncState(holder: SpaceContextHolder) = SpaceRouter.openSyncState(holder)
    fun openSyncSettings(holder: SpaceContextHolder) = SpaceRouter.openBackupSettings(holder)
    fun openSyncDetail(context: Context) = SpaceRouter.openTransmissionManager(context)
    fun openDebug(holder: SpaceContextHolder) = SpaceRouter.openDebugEntry(holder)
    fun openSpaceDetail(holder: SpaceContextHolder) = SpaceRouter.openDetail(holder)
    fun openAbout(context: Context) = SpaceRouter.openAbout(context)
    fun openAccount(context: Context) = SpaceRouter.openAccountManage(context)
    fun openPrivacyPolicy(context: Context) = SpaceRouter.openPrivacyPolicy(context)
    fun openUserPolicy(context: Context) = SpaceRouter.onCopyAction(context)
    fun openBusinessLicense(context: Context) = SpaceRouter.openBusinessLicense(context)
    fun openThirdSdk(context: Context) = SpaceRouter.openThirdSdk(context)
    fun openRequestPermission(context: Context) = SpaceRouter.onToggleAction(context)
    fun openUpgradeVip(context: Context, from: String, tabIndex: Int) = SpaceRouter.openVip(context, from, tabIndex)
}
