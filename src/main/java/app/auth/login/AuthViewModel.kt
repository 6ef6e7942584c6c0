package app.auth.login

import androidx.lifecycle.MutableLiveData
import app.common.result.Result
import app.login.AccountManager
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import cn.album.util.monitor.PassportError
import cn.lorriren.user.domain.entity.Profile
import cn.lorriren.user.domain.entity.QrCodeData
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * State and actions of the sign-in pages (SMS code, password, reset password, bind or change
 * mobile, one-tap, QR login). Each action runs off the main thread and posts its outcome as a
 * Result into the LiveData its page observes; a sign-in then loads the profile
 * (UpdateProfileUseCase), which stores it.
 */
class AuthViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    private val account = AccountManager.getInstance()

    /** SMS-code sign-in (SmsCodeFragment). */
    val profileData = MutableLiveData<Result<Profile>>()
    /** Password sign-in (PasswordLoginFragment, ResetPasswordFragment). */
    val userProfileData = MutableLiveData<Result<Profile>>()
    /** Carrier one-tap sign-in and the profile it loads (OperatorLoginFragment). */
    val profileResult = MutableLiveData<Result<Boolean>>()
    /** A code was sent (SmsCodeHelper). */
    val authResult = MutableLiveData<Result<Boolean>>()
    /** A code was sent (SmsInputController). */
    val sendSmsResult = MutableLiveData<Result<Boolean>>()
    /** Seconds left before another code may be sent; 0 when it may. */
    val countDown = MutableLiveData<Int>()
    val loginResult = MutableLiveData<Result<Boolean>>()
    /** The ticket of a checked code (retrieve password, old number), or a QR-login answer. */
    val stringResult = MutableLiveData<Result<String>>()
    val bindResult = MutableLiveData<Result<String>>()
    val ticketResult = MutableLiveData<Result<String>>()
    val passwordResult = MutableLiveData<Result<Boolean>>()
    val bindMobileResult = MutableLiveData<Result<Any>>()
    val changeMobileResult = MutableLiveData<Result<Any>>()
    val qrCodeResult = MutableLiveData<Result<QrCodeData>>()

    /** Scene of the SMS page -> the passport's code type (1 sign-in, 4 bind, 3 change, 6 retrieve). */
    private fun smsType(scene: Int): Int = when (scene) {
        0 -> 1
        1, 2 -> 6
        5 -> 3
        else -> 1
    }

    fun sendVerifyCode(countryCode: String, phoneNum: String, scene: Int, captcha: String) {
        run(authResult) { account.sendSmsCode(countryCode, phoneNum, smsType(scene)); true }
    }

    fun sendSms(countryCode: String, phoneNum: String, type: Int, ticket: String) {
        run(sendSmsResult) { account.sendSmsCode(countryCode, phoneNum, type); true }
    }

    /** Counts 60 seconds down to 0, one value a second. */
    fun startCountDown() {
        disposables.add(
            Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .map { (60 - it).toInt() }
                .subscribe({ countDown.postValue(it) }, { countDown.postValue(0) })
        )
    }

    fun loginWithMobileAndSms(countryCode: String, phoneNum: String, code: String) {
        run(profileData) {
            account.loginBySmsCode(countryCode, phoneNum, code)
            loadProfile()
        }
    }

    fun doUserLogin(countryCode: String, phoneNum: String, password: String) {
        run(userProfileData) {
            account.loginByPassword(countryCode, phoneNum, password)
            loadProfile()
        }
    }

    fun verifyRetrieveCode(countryCode: String, phoneNum: String, code: String, scene: Int) {
        run(stringResult) { account.verifySmsCode(countryCode, phoneNum, code) }
    }

    /**
     * The passport gives the old number's ticket only for a checked code, so this answers none: the
     * page then sends and checks the code (SmsCodeFragment, scene 5).
     */
    fun smsRequestOld(countryCode: String, phoneNum: String) {
        run(ticketResult) { throw PassportError.unknown("请验证原手机号") }
    }

    /** Binds the number to the signed-in account with the code sent to it (BindPhoneFragment). */
    fun bindMobile(countryCode: String, mobile: String, smsCode: String) {
        run(bindMobileResult) { account.bindMobile(countryCode, mobile, smsCode); loadProfile() }
    }

    /**
     * Moves the account to a new number: [ticket] shows the old number was checked, [smsCode] is
     * the code sent to the new one (BindPhoneFragment).
     */
    fun changeMobile(countryCode: String, mobile: String, smsCode: String, ticket: String) {
        run(changeMobileResult) { account.changeMobile(countryCode, mobile, smsCode, ticket); loadProfile() }
    }

    fun setPasswordByTicket(ticket: String?, password: String) {
        run(passwordResult) { account.setPasswordByTicket(ticket ?: "", password); true }
    }

    fun resetPassword(smsCode: String, password: String) {
        run(passwordResult) { account.resetPassword(smsCode, password); true }
    }

    /** Signs this device's SIM number in with the carrier's one-tap service, then loads the profile. */
    fun refreshProfile() {
        run(profileResult) {
            account.loginByOperator()
            loadProfile()
            true
        }
    }

    /** Confirms ("0") or declines a QR sign-in this phone scanned (QrLoginConfirmFragment). */
    fun confirmQrLogin(decision: String, token: String, csrfToken: String, csrfTs: String) {
        run(stringResult) { account.confirmQrLogin(decision, token, csrfToken, csrfTs); decision }
    }

    /** A QR code for signing this device in from a signed-in phone (QrCodeFragment). */
    fun fetchQrCode(): Observable<QrCodeData> = Observable.fromCallable { account.fetchQrCode() }

    fun postQrCode(qrCode: QrCodeData) {
        qrCodeResult.postValue(Result(qrCode))
    }

    fun postQrCodeError(error: Throwable) {
        qrCodeResult.postValue(Result<QrCodeData>(error))
    }

    private fun loadProfile(): Profile =
        getSpaceComponent().getUpdateProfileUseCase().updateProfile().blockingFirst()

    private fun <T> run(into: MutableLiveData<Result<T>>, call: () -> T) {
        disposables.add(
            Observable.fromCallable { call() }
                .subscribeOn(Schedulers.io())
                .subscribe({ into.postValue(Result(it)) }, { into.postValue(Result<T>(it)) })
        )
    }
}
