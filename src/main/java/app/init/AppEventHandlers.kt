package app.init

import androidx.lifecycle.ViewModelProvider
import app.clipboard.ClipboardHelper
import app.lifecycle.monitor.ActivityTracker
import app.lifecycle.monitor.AppEvent
import app.login.AccountManager
import app.login.model.ProfileManager
import app.share.invite.viewmodel.InviteSpaceViewModel
import app.space.feed.InviteToSpacePresenter
import app.util.Logger2
import cn.lorriren.presentation.base.BaseActivity

/**
 * What the app does when it comes back to the screen while spaces are shown: an invite code that
 * someone shared through the clipboard ("#&&#<8 digits>#&&#"; one this user copied carries their
 * own label and is skipped) shows the invited space's preview, whose confirm joins it. Before login
 * the start sequence reads the code instead.
 */
object AppEventHandlers {
    fun shouldHandle(event: AppEvent): Boolean = event == AppEvent.APP_UI_EVENT_FG_RESUME

    fun handle(event: AppEvent) {
        val activity = ActivityTracker.getCurrentActivity() as? BaseActivity ?: return
        if (!AccountManager.getInstance().isLoggedIn) return
        val inviteCode = ClipboardHelper.extractCode(activity, ProfileManager.getUserKey())
        if (inviteCode.isEmpty()) return
        Logger2.debug("AppEventHandlers", "invite code in clipboard on $event")
        ClipboardHelper.clearClipboard(activity)
        val viewModel = ViewModelProvider(activity, activity.spaceFactory).get(InviteSpaceViewModel::class.java)
        InviteToSpacePresenter(activity, viewModel).apply {
            requestSpaceInfo(0)
            joinSpaceByInviteCode(activity, inviteCode)
        }
    }
}
