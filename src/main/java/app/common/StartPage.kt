package app.common

import android.content.Context
import app.space.router.PageRouter

/**
 * Opens a sign-in page ("sms_auth", "psw_auth", "reset_psw", "handle_login_result", ...) through
 * the router, with the number and the SMS code or ticket it needs; [isLoginSuccess] marks the
 * page that ends a sign-in, [lastLoginMethod] is the way the user signed in.
 */
fun PageRouter.startPage(
    context: Context,
    page: String,
    countryCode: String? = null,
    phoneNumber: String? = null,
    code: String? = null,
    ticket: String? = null,
    isLoginSuccess: Boolean = false,
    lastLoginMethod: Int = -1
) {
    openAuthPage(context, page, countryCode, phoneNumber, null, code, ticket, isLoginSuccess, lastLoginMethod, false, false)
}
