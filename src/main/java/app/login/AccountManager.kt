package app.login

import android.content.Context
import app.login.model.OperatorProtocol
import app.login.model.ResultCallback
import app.login.model.ScanQrCodeResp
import app.user.profile.remote.AccountOpsUseCase
import app.user.profile.remote.AccountStringCallbackUseCase
import app.user.profile.remote.AccountStringUseCase
import app.user.profile.remote.AuthDeleteUseCase
import app.user.profile.remote.BindMobileUseCase
import app.user.profile.remote.BindMobileVerifyUseCase
import app.user.profile.remote.BindPhoneUseCase
import app.user.profile.remote.ChangeMobileUseCase
import app.user.profile.remote.DeviceCheckUseCase
import app.user.profile.remote.LoginDeviceListUseCase
import app.user.profile.remote.ScanQrCodeUseCase
import app.user.profile.remote.UpdateProfileUseCase
import cn.lorriren.user.domain.entity.QrCodeData
import io.reactivex.Observable
import n.b.y.a.api.AccountApi
import app.network.api.ApiBean
import app.network.api.LorrirenApi
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.util.AppContextHolder
import app.login.model.PlatformEntity
import app.login.model.ProfileManager
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlinx.coroutines.flow.MutableStateFlow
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
class AccountManager private constructor() : AccountApi {

    /** The carrier one-tap terms of the last pre-check; empty until one has run. */
    val operatorProtocol = MutableStateFlow<OperatorProtocol>(OperatorProtocol.EmptyProtocol())

    /** The platforms bound to the account by the last fetch of the bindings; empty before one. */
    val platformMap: Map<String, PlatformEntity>
        get() = bindings ?: emptyMap()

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
    override fun getAccessToken(): String = PassportService.get().sessionToken

    /** Carrier one-tap sign-in of this device's SIM number. */
    fun loginByOperator(): NAuthLoginResponseData {
        val passportToken = passport { PassportService.get().loginByCarrier() }
        val number = PassportService.get().numberOfSession(passportToken)
        val mobile = number.takeLast(11)
        return authLogin(passportToken, NAuthLoginRequest(mobile, number.dropLast(mobile.length), null, null, null))
    }

    /** This signed-in phone confirms ("0") or declines a QR sign-in it scanned. */
    fun confirmQrLogin(decision: String, token: String, csrfToken: String, csrfTs: String) {
        passport { PassportService.get().confirmQrLogin(decision, token, csrfToken, csrfTs) }
    }

    /** A QR code that a signed-in phone scans to sign this device in. */
    fun fetchQrCode(): QrCodeData = QrCodeData(0, PassportService.get().createQrLogin())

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

    /** Binds the number to the signed-in account with the code sent to it; the app's server takes it over. */
    fun bindMobile(countryCode: String, mobile: String, smsCode: String) {
        passport { PassportService.get().bindMobile(countryCode, mobile, smsCode) }
        syncPassportUser()
    }

    /** Moves the signed-in account to a new number (the old one checked, giving [ticket]); the app's server takes it over. */
    fun changeMobile(countryCode: String, mobile: String, smsCode: String, ticket: String) {
        passport { PassportService.get().changeMobile(ticket, countryCode, mobile, smsCode) }
        syncPassportUser()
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
            AppPrefs.getInstance().profileCache.putString(PrefKey.SESSION_TOKEN, "")
            throw ApiException(20000, response.code, "AuthLogin: " + response.message, response.message ?: "登录失败")
        }
        AppPrefs.getInstance().sessionToken = data.token
        data.userProfile?.let { ProfileManager.updateProfile(it.toProfile()) }
        // The signed-in account's bindings, which the start's phone check reads (platformMap).
        Single.create<Boolean> { fetchBindings(it) }.blockingGet()
        return data
    }

    // The account service calls below answer through the use cases' callbacks.

    override fun getUserId(): Observable<String> = Observable.fromCallable { ProfileManager.getProfile().id.toString() }

    override fun getDeviceId(): String = AppPrefs.getInstance().deviceId ?: ""

    override fun getPhoneNumber(): String = ProfileManager.getProfile().mobile ?: ""

    override fun getNickname(): String = ProfileManager.getProfile().name ?: ""

    /** Sends a code to the signed-in user's own number (before changing it). */
    override fun requestSmsCode(mobile: String): Observable<String> = Observable.fromCallable {
        sendSmsCode(ProfileManager.getProfile().countryCode ?: "", mobile, 3); ""
    }

    override fun sendVerifyCode(mobile: String, captcha: String, type: Int, callback: AccountStringCallbackUseCase.Callback) =
        answer(callback) { sendSmsCode("", mobile, type); "" }

    override fun requestSmsCode(mobile: String, captcha: String, ticket: String, type: Int, callback: BindPhoneUseCase.Callback) =
        answer(callback) { sendSmsCode("", mobile, type); true }

    /** Confirms ("0") or declines a QR sign-in this signed-in phone scanned. */
    override fun bindMobile(mobile: String, code: String, password: String, ticket: String, callback: BindMobileUseCase.Callback) =
        answer(callback) { confirmQrLogin(code, mobile, password, ticket); true }

    override fun verifyMobileWithTicket(mobile: String, code: String, ticket: String, callback: UpdateProfileUseCase.SubjectCallbackB) =
        answer(callback) { verifySmsCode("", mobile, code); true }

    override fun verifyMobile(mobile: String, code: String, captcha: String, callback: UpdateProfileUseCase.SubjectCallbackC) =
        answer(callback) { verifySmsCode("", mobile, code); true }

    override fun changeMobile(mobile: String, code: String, ticket: String, callback: ChangeMobileUseCase.Callback) =
        answer(callback) { changeMobile("", mobile, code, ticket); true }

    override fun changePassword(password: String, code: String, callback: AccountOpsUseCase.Callback) =
        answer(callback) { resetPassword(code, password); true }

    override fun bindMobileVerify(mobile: String, code: String, callback: BindMobileVerifyUseCase.Callback) =
        answer(callback) { verifySmsCode("", mobile, code); true }

    override fun refreshToken(token: String, callback: AccountStringUseCase.Callback) =
        answer(callback) { getAccessToken() }

    override fun scanQrCode(qrCode: String, callback: ScanQrCodeUseCase.Callback) =
        answer(callback) {
            val login = passport { PassportService.get().scanQrLogin(qrCode) }
            ScanQrCodeResp(login[1], login[0], login[2])
        }

    override fun checkDevice(did: String, callback: DeviceCheckUseCase.Callback) = answer(callback) { true }

    /**
     * Sets the account's nickname ("name") or avatar ("avatar") at the passport service; the app's
     * server takes them over (SyncPassportUser) and the stored profile is read again from it.
     */
    override fun authorize(params: Map<String, String>, callback: AccountStringUseCase.CallbackB) =
        answer(callback) {
            passport { PassportService.get().updateUserInfo(params) }
            syncPassportUser()
            getAccessToken()
        }

    /** The app's server takes the passport account over (SyncPassportUser); the stored profile is read again from it. */
    private fun syncPassportUser() {
        n.b.api.sync.PassportUserSync().syncPassportUser()
        ProfileManager.updateProfile(execute(LorrirenApi.getInstance().profile).data!!.toProfile())
    }

    override fun uploadAvatar(path: String, callback: AccountStringUseCase.Callback) =
        answer(callback) { passport { PassportService.get().uploadAvatar(path) } }

    /** The profile needs no more information from the user. */
    override fun updateProfile(callback: UpdateProfileUseCase.SubjectCallback) = answer(callback) { false }

    /** Signs out of the passport; the app's session is ended by AuthDelete. */
    override fun authDelete(callback: AuthDeleteUseCase.Callback) =
        answer(callback) { PassportService.get().logout(); true }

    /** The signed-in account's sessions that the passport service knows, the one of this device marked as local. */
    override fun getDeviceList(callback: LoginDeviceListUseCase.Callback) = answer(callback) {
        PassportService.get().sessions.map { (token, since) ->
            app.login.model.LoginDevice(0L, getDeviceId(), since, since, android.os.Build.MODEL, true, "Android", "mobile",
                since.toInt(), 0, 0, false, 0, "", token == getAccessToken())
        }
    }

    /** A mobile sign-in leaves nothing to bind. */
    override fun isBindRequired(): Observable<Boolean> = Observable.just(false)

    override fun loginByPassword(account: String, password: String, callback: AccountOpsUseCase.Callback) =
        answer(callback) { loginByPassword("", account, password); true }

    private inline fun <T> answer(callback: ResultCallback<T>, call: () -> T) {
        val value = try {
            call()
        } catch (e: Exception) {
            callback.onError(e)
            return
        }
        callback.onSuccess(value)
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

        /**
         * Carrier one-tap pre-check: the carrier's terms for this device's SIM number (masked as
         * the carrier shows it), or an empty protocol when the device has no SIM number.
         */
        @JvmStatic
        fun precheck(): Observable<OperatorProtocol> = Observable.fromCallable {
            val number = PassportService.get().simNumber()
            if (number.length < 7) OperatorProtocol.EmptyProtocol()
            else OperatorProtocol.MobileProtocol(number.takeLast(11).let { it.take(3) + "****" + it.takeLast(4) })
        }.doOnNext { instance.operatorProtocol.value = it }

        /** Makes sure the account service has the app context before a sign-in starts. */
        @JvmStatic
        fun ensureInit() {
            AppContextHolder.context?.let { instance.init(it) }
        }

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

        /**
         * Asks the passport service for the account-cancellation tickets (blocking) and emits them
         * as (value ticket, cancel ticket); a refusal is emitted as the error.
         */
        @JvmStatic
        fun requestCancelTickets(emitter: ObservableEmitter<Pair<String, String>>) {
            try {
                val tickets = PassportService.get().requestCancelTickets()
                emitter.onNext(Pair(tickets[0], tickets[1]))
                emitter.onComplete()
            } catch (e: PassportService.PassportException) {
                emitter.onError(PassportError.fromPassportError(e.code, e.message))
            }
        }

        /**
         * Cancels the signed-in account with its (value ticket, cancel ticket) through the passport
         * service (blocking); emits true, or the refusal as the error.
         */
        @JvmStatic
        fun cancelAccount(valueTicket: String, cancelTicket: String, emitter: ObservableEmitter<Boolean>) {
            try {
                PassportService.get().cancelAccount(valueTicket, cancelTicket)
                emitter.onNext(true)
                emitter.onComplete()
            } catch (e: PassportService.PassportException) {
                emitter.onError(PassportError.fromPassportError(e.code, e.message))
            }
        }

        /** The bindings of the last fetch, platform name -> entity; null before any fetch. */
        @JvmStatic
        fun getBindings(): HashMap<String, PlatformEntity>? = bindings
    }
}
