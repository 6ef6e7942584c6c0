package app.login

import android.content.Context
import app.network.api.ApiBean
import app.network.api.LorrirenApi
import app.prefs.AppPrefs
import app.util.AppContextHolder
import app.login.model.PlatformEntity
import app.login.model.ProfileManager
import io.reactivex.SingleEmitter
import app.util.monitor.ApiException
import cn.album.util.monitor.PassportError
import cn.lorriren.network.entity.NAuthLoginRequest
import cn.lorriren.network.entity.NAuthLoginResponse
import cn.lorriren.network.entity.NAuthLoginResponseData
import cn.lorriren.network.data.toProfile
import core.ext.execute
import sdk.account.passport.PassportService

/**
 * The signed-in account: mobile sign-in through the passport service (SMS code or password), then
 * the app's own AuthLogin, whose session token is kept in AppPrefs and sent with every API call;
 * the user's profile that AuthLogin answers with is stored through ProfileManager.
 * The calls block; run them off the main thread.
 */
class AccountManager private constructor() {

    /** Signed in while a session token is stored. */
    val isLoggedIn: Boolean
        get() = !AppPrefs.getInstance().sessionToken.isNullOrEmpty()

    fun init(context: Context) {
        if (AppContextHolder.context == null) {
            AppContextHolder.context = context.applicationContext
        }
    }

    /** Sends an SMS code to the number; [type] is the passport's code type for the scene. */
    fun sendSmsCode(countryCode: String, mobile: String, type: Int) {
        PassportService.get().sendSmsCode(countryCode, mobile, type)
    }

    /** The passport session token, "" when signed out. */
    fun getAccessToken(): String = PassportService.get().sessionToken

    fun loginBySmsCode(countryCode: String, mobile: String, smsCode: String): NAuthLoginResponseData {
        val passportToken = passport { PassportService.get().loginBySmsCode(countryCode, mobile, smsCode) }
        return authLogin(passportToken, NAuthLoginRequest(mobile, countryCode, null, null, smsCode))
    }

    fun loginByPassword(countryCode: String, mobile: String, password: String): NAuthLoginResponseData {
        val passportToken = passport { PassportService.get().loginByPassword(countryCode, mobile, password) }
        return authLogin(passportToken, NAuthLoginRequest(mobile, countryCode, password, null, null))
    }

    /**
     * Checks an SMS code without signing in (password retrieval, old-number check); returns the
     * ticket for the next step.
     */
    fun verifySmsCode(countryCode: String, mobile: String, smsCode: String): String {
        return passport { PassportService.get().verifySmsCode(countryCode, mobile, smsCode) }
    }

    fun setPasswordByTicket(ticket: String, password: String) {
        passport { PassportService.get().setPasswordByTicket(ticket, password) }
    }

    /** Sets the signed-in number's password with an SMS code sent to it. */
    fun resetPassword(smsCode: String, password: String) {
        passport { PassportService.get().resetPassword(smsCode, password) }
    }

    /**
     * Trades the passport session for the app's own session: AuthLogin goes out under the passport
     * token (as the request headers take it when no app token is stored yet) and its answer's
     * token becomes the stored session token.
     */
    private fun authLogin(passportToken: String, request: NAuthLoginRequest): NAuthLoginResponseData {
        AppPrefs.getInstance().sessionToken = passportToken
        val builder = LorrirenApi.getInstance().httpClient.newBuilder()
        builder.requestMethod = ApiBean.RequestMethod.POST
        builder.appendPath("/sf/\${sourceFrom}/v4/AuthLogin")
        builder.setBody(request)
        val response = execute(builder.build(NAuthLoginResponse::class.java))
        val data = response.data
        if (response.code != 0 || data == null || data.token.isNullOrEmpty()) {
            throw ApiException(20000, response.code, "AuthLogin: " + response.message, response.message ?: "登录失败")
        }
        AppPrefs.getInstance().sessionToken = data.token
        data.userProfile?.let { ProfileManager.updateProfile(it.toProfile()) }
        return data
    }

    private inline fun <T> passport(call: () -> T): T {
        try {
            return call()
        } catch (e: PassportService.PassportException) {
            throw PassportError.fromPassportError(e.code, e.message)
        }
    }

    companion object {
        @get:JvmName("instanceRef")
        val instance: AccountManager = AccountManager()

        @JvmStatic
        fun getInstance(): AccountManager = instance

        fun isLoggedIn(): Boolean = instance.isLoggedIn

        private var bindings: HashMap<String, PlatformEntity>? = null

        /** Drops the bindings read before, so getBindings answers null until the next fetch. */
        @JvmStatic
        fun prepare() {
            bindings = null
        }

        /**
         * Reads the platforms bound to the signed-in account from the passport service (blocking);
         * emits true once they can be had from getBindings.
         */
        @JvmStatic
        fun fetchBindings(emitter: SingleEmitter<Boolean>) {
            val read = HashMap<String, PlatformEntity>()
            PassportService.get().bindings.forEach { (platform, nickname) ->
                read[platform] = PlatformEntity(platform, true, nickname, null, null, null, null)
            }
            bindings = read
            emitter.onSuccess(true)
        }

        /** The bindings of the last fetch, platform name -> entity; null before any fetch. */
        @JvmStatic
        fun getBindings(): HashMap<String, PlatformEntity>? = bindings
    }
}
