/*
 * Declares account operations answered in three ways: directly by the getters, as Observables, or,
 * for methods returning Unit, through a use case's Callback class. That Callback pushes the answer
 * into the use case's subject. Each callback-taking method accepts exactly one such Callback type,
 * which ties it to the use case that owns the subject.
 */
package n.b.y.a.api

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
import io.reactivex.Observable

interface AccountApi {
    fun getUserId(): Observable<String>
    fun getAccessToken(): String
    fun getDeviceId(): String
    fun getPhoneNumber(): String
    fun getNickname(): String
    /**
     * This is overloaded with the callback-taking requestSmsCode below, which reports a Boolean
     * through BindPhoneUseCase.Callback instead of returning a String stream.
     */
    fun requestSmsCode(mobile: String): Observable<String>
    fun sendVerifyCode(mobile: String, captcha: String, type: Int, callback: AccountStringCallbackUseCase.Callback): Unit
    fun requestSmsCode(mobile: String, captcha: String, ticket: String, type: Int, callback: BindPhoneUseCase.Callback): Unit
    fun bindMobile(mobile: String, code: String, password: String, ticket: String, callback: BindMobileUseCase.Callback): Unit
    fun verifyMobileWithTicket(mobile: String, code: String, ticket: String, callback: UpdateProfileUseCase.SubjectCallbackB): Unit
    fun verifyMobile(mobile: String, code: String, captcha: String, callback: UpdateProfileUseCase.SubjectCallbackC): Unit
    fun changeMobile(mobile: String, code: String, ticket: String, callback: ChangeMobileUseCase.Callback): Unit
    /**
     * It shares AccountOpsUseCase.Callback with loginByPassword, so both report a Boolean the same
     * way.
     */
    fun changePassword(password: String, code: String, callback: AccountOpsUseCase.Callback): Unit
    fun bindMobileVerify(mobile: String, code: String, callback: BindMobileVerifyUseCase.Callback): Unit
    fun refreshToken(token: String, callback: AccountStringUseCase.Callback): Unit
    fun scanQrCode(qrCode: String, callback: ScanQrCodeUseCase.Callback): Unit
    fun checkDevice(did: String, callback: DeviceCheckUseCase.Callback): Unit
    /**
     * It reports a String through AccountStringUseCase.CallbackB, which behaves like the Callback
     * taken by refreshToken and uploadAvatar.
     */
    fun authorize(params: Map<String, String>, callback: AccountStringUseCase.CallbackB): Unit
    /**
     * Uploads the image file as the new avatar; its id goes to AccountStringUseCase.Callback, for authorize.
     */
    fun uploadAvatar(path: String, callback: AccountStringUseCase.Callback): Unit
    fun updateProfile(callback: UpdateProfileUseCase.SubjectCallback): Unit
    fun authDelete(callback: AuthDeleteUseCase.Callback): Unit
    fun getDeviceList(callback: LoginDeviceListUseCase.Callback): Unit
    /**
     * UpdateProfileUseCase.saveLoginState subscribes to this after each profile load and ignores
     * its value.
     */
    fun isBindRequired(): Observable<Boolean>
    fun loginByPassword(account: String, password: String, callback: AccountOpsUseCase.Callback): Unit
}
