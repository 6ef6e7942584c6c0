/*
 * Takes the Weixin authorization bundle, keeps its auth_code on the instance, and starts a login
 * or bind call with that code. WeixinPassportListener relays the login result to the AuthHandler,
 * and WeixinLoginListener relays the bind result.
 */
package app.login

import android.os.Bundle
import app.login.model.ResultCallback
import cn.lorriren.lite.App
import o.g.w.a.m.e
import o.g.w.a.n.d

open class WeixinAuthCallback(val authTarget: AuthTarget, val handler: AuthHandler) :
    ResultCallback<Bundle>() {
    var authCode: String? = null
    override fun onSuccess(bundle: Bundle) {
        // A missing auth_code leaves authCode null, and that null is passed on to either call as
        // it is.
        authCode = bundle.getString("auth_code")
        val state = bundle.getString("state")
        val url = bundle.getString("url")
        val openId = bundle.getString("openId")

        when (authTarget) {
            AuthTarget.LOGIN -> {
                // Unlike the Qzone login, both Weixin paths pass "0" as the expiry argument.
                e.a = 6
                e.b = "weixin"
                d.b(
                    App.getInstance(),
                    "<WEIXIN_PLATFORM_APP_ID>", "weixin",
                    authCode, 0L.toString(), null,
                    WeixinPassportListener(this)
                ).b()
            }
            AuthTarget.BIND -> {
                o.g.w.a.n.c.b(
                    App.getInstance(), "<WEIXIN_PLATFORM_APP_ID>", "weixin",
                    authCode, 0L.toString(), null,
                    WeixinLoginListener(this)
                ).b()
            }

        }
    }

    override fun onError(e: Throwable) {
        handler.onError(e)
    }
}
