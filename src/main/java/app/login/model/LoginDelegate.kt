/*
 * Forwards every AccountApi call to a replaceable inner implementation held in delegate, so the
 * owner can swap or clear the real account backend without callers changing their reference.
 * delegate must be assigned before use. While it is null, the methods fall back in different ways.
 * isBindRequired returns an Observable that fails with NullPointerException. getUserId, the
 * one-argument requestSmsCode, scanQrCode and bindMobile throw NullPointerException at call time.
 * The four String getters return an empty string. All other callback methods return without doing
 * anything, so their callback is never invoked.
 */
package app.login.model

import n.b.y.a.api.AccountApi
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
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.operators.observable.ObservableError

class LoginDelegate : AccountApi {
    /**
     * Read again on every call, so assigning or clearing it takes effect from the next call
     * onward; nothing in this class synchronizes access to it.
     */
    var delegate: AccountApi? = null
    override fun isBindRequired(): Observable<Boolean> {
        return delegate?.isBindRequired()
                ?: run {
                    // The failure reaches the subscriber through onError when the returned
                    // Observable is subscribed; nothing is thrown here. Neither requireNonNull
                    // check can fail, because both arguments were just created.
                    val exception = NullPointerException("delegate?.isBindRequired() == null")
                    ObjectHelper.requireNonNull(exception, "exception is null")
                    val errorSupplier = Functions.justCallable(exception)
                    ObjectHelper.requireNonNull(errorSupplier, "errorSupplier is null")
                    ObservableError<Boolean>(errorSupplier)
                }
    }
    override fun getUserId(): Observable<String> {
        // The !! turns a missing delegate into a NullPointerException thrown straight to the
        // caller, unlike isBindRequired, which hands the error to the subscriber.
        return delegate?.getUserId()!!
    }
    override fun requestSmsCode(mobileOld: String): Observable<String> {
        return delegate?.requestSmsCode(mobileOld)!!
    }
    override fun getPhoneNumber(): String {
        // The empty string stands for no delegate, here and in the three getters below, so callers
        // cannot tell it apart from a delegate that itself returns an empty value.
        return delegate?.getPhoneNumber() ?: ""
    }
    override fun getNickname(): String {
        return delegate?.getNickname() ?: ""
    }
    override fun getAccessToken(): String {
        return delegate?.getAccessToken() ?: ""
    }
    override fun getDeviceId(): String {
        return delegate?.getDeviceId() ?: ""
    }
    override fun requestSmsCode(
            countryCode: String,
            mobile: String,
            ticket: String,
            type: Int,
            callback: BindPhoneUseCase.Callback) {
        // With no delegate the request is dropped and callback gets neither success nor failure,
        // so a caller waiting on it never hears back; the same holds for the other methods below
        // that lack !!.
        delegate?.requestSmsCode(countryCode, mobile, ticket, type, callback)
    }
    override fun changePassword(password: String, smsCode: String, callback: AccountOpsUseCase.Callback) {
        delegate?.changePassword(password, smsCode, callback)
    }
    override fun scanQrCode(token: String, callback: ScanQrCodeUseCase.Callback) {
        // The !! applies to the Unit result of the safe call, so it fails only when delegate is
        // null, before any callback could run.
        delegate?.scanQrCode(token, callback)!!
    }
    override fun updateProfile(callback: UpdateProfileUseCase.SubjectCallback) {
        delegate?.updateProfile(callback)
    }
    override fun getDeviceList(callback: LoginDeviceListUseCase.Callback) {
        delegate?.getDeviceList(callback)
    }
    override fun bindMobileVerify(mobile: String, code: String, callback: BindMobileVerifyUseCase.Callback) {
        delegate?.bindMobileVerify(mobile, code, callback)
    }
    override fun changeMobile(
            newMobile: String,
            smsCode: String,
            ticket: String,
            callback: ChangeMobileUseCase.Callback) {
        delegate?.changeMobile(newMobile, smsCode, ticket, callback)
    }
    override fun authDelete(callback: AuthDeleteUseCase.Callback) {
        delegate?.authDelete(callback)
    }
    override fun checkDevice(did: String, callback: DeviceCheckUseCase.Callback) {
        delegate?.checkDevice(did, callback)
    }
    override fun loginByPassword(password: String, ticket: String, callback: AccountOpsUseCase.Callback) {
        delegate?.loginByPassword(password, ticket, callback)
    }
    override fun verifyMobile(mobile: String, code: String, accessToken: String, callback: UpdateProfileUseCase.SubjectCallbackC) {
        delegate?.verifyMobile(mobile, code, accessToken, callback)
    }
    override fun verifyMobileWithTicket(mobile: String, code: String, ticket: String, callback: UpdateProfileUseCase.SubjectCallbackB) {
        delegate?.verifyMobileWithTicket(mobile, code, ticket, callback)
    }
    override fun sendVerifyCode(mobile: String, smsCode: String, type: Int, callback: AccountStringCallbackUseCase.Callback) {
        delegate?.sendVerifyCode(mobile, smsCode, type, callback)
    }
    override fun authorize(params: Map<String, String>, callback: AccountStringUseCase.CallbackB) {
        delegate?.authorize(params, callback)
    }
    override fun uploadAvatar(path: String, callback: AccountStringUseCase.Callback) {
        delegate?.uploadAvatar(path, callback)
    }
    override fun refreshToken(path: String, callback: AccountStringUseCase.Callback) {
        delegate?.refreshToken(path, callback)
    }
    override fun bindMobile(token: String, decision: String, csrfToken: String, csrfTs: String, callback: BindMobileUseCase.Callback) {
        // Like scanQrCode, this throws NullPointerException when delegate is null.
        delegate?.bindMobile(token, decision, csrfToken, csrfTs, callback)!!
    }
}
