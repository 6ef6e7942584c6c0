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
import r.a.j_2
import r.a.x.e.c.u_2

/**
 * Forwards every AccountApi call to delegate. Behaviour when delegate is null differs by method,
 * as noted below.
 */
class LoginDelegate : AccountApi {
    var delegate: AccountApi? = null
    override fun getNewUserInfo(): j_2<Boolean> {
        // With no delegate this does not throw; it returns a stream that emits a
        // NullPointerException.
        return delegate?.getNewUserInfo()
                ?: run {
                    val exception = NullPointerException("delegate?.getNewUserInfo() == null")
                    r.a.x.b.b.a(exception, "exception is null")
                    val errorSupplier = r.a.x.b.a.a(exception)
                    r.a.x.b.b.a(errorSupplier, "errorSupplier is null")
                    u_2<Boolean>(errorSupplier)
                }
    }
    override fun getUserId(): j_2<String?> {
        // Throws NullPointerException right away when delegate is null.
        return delegate?.getUserId()!!
    }
    override fun requestSmsCode(mobileOld: String): j_2<String?> {
        // Same as getUserId: throws at once when delegate is null.
        return delegate?.requestSmsCode(mobileOld)!!
    }
    override fun getPhoneNumber(): String {
        // The String getters return "" when there is no delegate.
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
    override fun requestBindPhoneSmsCode(
            countryCode: String,
            mobile: String,
            ticket: String?,
            type: Int,
            callback: BindPhoneUseCase.Callback) {
        // Callback methods without !! do nothing when delegate is null, so the callback never
        // fires.
        delegate?.requestBindPhoneSmsCode(countryCode, mobile, ticket, type, callback)
    }
    override fun changePassword(password: String, smsCode: String, callback: AccountOpsUseCase.Callback) {
        delegate?.changePassword(password, smsCode, callback)
    }
    override fun refreshToken(token: String, callback: ScanQrCodeUseCase.Callback) {
        // The !! on a Unit call throws only when delegate is null, and even then the callback is
        // not called.
        delegate?.refreshToken(token, callback)!!
    }
    override fun updateProfile(callback: UpdateProfileUseCase.Callback) {
        delegate?.updateProfile(callback)
    }
    override fun getDeviceList(callback: LoginDeviceListUseCase.Callback) {
        delegate?.getDeviceList(callback)
    }
    override fun verifyMobileCode(mobile: String, code: String, callback: BindMobileVerifyUseCase.Callback) {
        delegate?.verifyMobileCode(mobile, code, callback)
    }
    override fun bindNewMobile(
            newMobile: String,
            smsCode: String,
            ticket: String,
            callback: ChangeMobileUseCase.Callback) {
        delegate?.bindNewMobile(newMobile, smsCode, ticket, callback)
    }
    override fun deleteAccount(callback: AuthDeleteUseCase.Callback) {
        delegate?.deleteAccount(callback)
    }
    override fun checkDevice(did: String, callback: DeviceCheckUseCase.Callback) {
        delegate?.checkDevice(did, callback)
    }
    override fun loginByPassword(password: String, ticket: String, callback: AccountOpsUseCase.Callback) {
        delegate?.loginByPassword(password, ticket, callback)
    }
    override fun verifyMobile(mobile: String, code: String, accessToken: String?, callback: UpdateProfileUseCase.VerifyCallback) {
        delegate?.verifyMobile(mobile, code, accessToken, callback)
    }
    override fun verifyMobileWithTicket(mobile: String, code: String, ticket: String?, callback: UpdateProfileUseCase.TicketCallback) {
        delegate?.verifyMobileWithTicket(mobile, code, ticket, callback)
    }
    override fun sendVerifyCode(mobile: String, smsCode: String, type: Int, callback: AccountStringCallbackUseCase.Callback) {
        delegate?.sendVerifyCode(mobile, smsCode, type, callback)
    }
    override fun authorize(params: Map<String, String>, callback: AccountStringUseCase.ParamsCallback) {
        delegate?.authorize(params, callback)
    }
    override fun queryPath(path: String, callback: AccountStringUseCase.Callback) {
        delegate?.queryPath(path, callback)
    }
    override fun submitAuthorization(token: String, decision: String, csrfToken: String, csrfTs: String, callback: BindMobileUseCase.Callback) {
        // Like refreshToken, this throws NullPointerException when delegate is null.
        delegate?.submitAuthorization(token, decision, csrfToken, csrfTs, callback)!!
    }
}
