/*
 * Adapts PlatformLoginView's login callbacks to an OldUserLoginFragment host, showing or hiding
 * the host's loading overlay and button state and reporting the host's policy checkbox.
 */
package app.auth.login

import cn.lorriren.lite.widget.PlatformLoginView
import app.common.startPage
import app.space.router.SpaceRouter
import app.util.Logger2

class PlatformLoginListener constructor(
        val host: OldUserLoginFragment
) : PlatformLoginView.LoginCallback {
    override fun onStart() {
        host.loadingHelper?.playAndShowAnimation()
    }

    override fun onLoginSuccess(loginType: Int) {
        host.btnConfirm.stopLoading("登录成功")
        host.loadingHelper?.pauseAnimationAndDismiss()
        // The host must still be attached here, because context!! throws otherwise. The platform's
        // loginType is passed on as lastLoginMethod.
        SpaceRouter.startPage(host.context!!, "handle_login_result", isLoginSuccess = true, lastLoginMethod = loginType)
    }

    override fun onLoginError() {
        host.loadingHelper?.pauseAnimationAndDismiss()
        Logger2.error("LoginHistoryFragment", "login failure by platform")
    }

    override fun isPolicyAccepted(): Boolean {
        return host.checkBox.isChecked
    }
}
