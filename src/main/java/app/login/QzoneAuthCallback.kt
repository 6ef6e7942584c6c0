/*
 * Takes the Qzone authorization bundle and keeps the access token and expiry on the instance. It
 * then starts a login or an account-binding call, depending on authTarget. Both paths report back
 * to the AuthHandler through their own listeners, and authorization errors go straight to the
 * handler.
 */
package app.login

import android.os.Bundle
import app.login.model.ResultCallback
import cn.lorriren.lite.App
import o.g.w.a.m.e
import o.g.w.a.n.d

open class QzoneAuthCallback(val authTarget: AuthTarget, val handler: AuthHandler) :
    ResultCallback<Bundle>() {
    var accessToken: String? = null
    var expiresIn: String? = null
    var expiresInSeconds = 0L

    override fun onSuccess(bundle: Bundle) {
        val openId = bundle.getString("openid")
        accessToken = bundle.getString("access_token")
        expiresIn = bundle.getString("expires_in")

        // An expires_in value that is missing, empty or not a whole number gives 0. For example,
        // "3600" gives 3600, while "1.5" gives 0.
        expiresInSeconds =
            if (expiresIn == null || expiresIn!!.isEmpty()) 0 else try {
                expiresIn!!.toLong()
            } catch (ignored: NumberFormatException) {
                0
            }

        when (authTarget) {
            AuthTarget.LOGIN -> {
                // Static fields on e are set before the login call. Login passes the parsed
                // expiry, while the bind path always passes "0".
                e.a = 6
                e.b = "qzone_sns"
                d.a(
                    App.getInstance(), "<QZONE_PLATFORM_APP_ID>", "qzone_sns", accessToken,
                    expiresInSeconds.toString(), null, PassportResponseHandler(this)
                )
                    .b()
            }
            AuthTarget.BIND -> {
                o.g.w.a.n.c.a(
                    App.getInstance(), "<QZONE_PLATFORM_APP_ID>", "qzone_sns", accessToken, 0L.toString(),
                    null, QzoneLoginListener(this)
                )
                    .b()
            }

        }
    }

    override fun onError(e: Throwable) {
        handler.onError(e)
    }

}
