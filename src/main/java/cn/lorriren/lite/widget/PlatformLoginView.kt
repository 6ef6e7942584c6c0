/*
 * Offers SMS, WeChat and QQ sign-in buttons and runs the WeChat and QQ flows through a nested
 * LoginPresenter. A click checks that the needed app is installed, then hands off to the
 * presenter. The presenter checks policy acceptance, starts the platform auth and, on success,
 * loads the updated profile on a background scheduler. The result goes through a PublishSubject,
 * observed on the main thread, to LoginCallback.onLoginSuccess with a source code. Results are
 * only observed while the view is attached: attaching subscribes and detaching clears all
 * subscriptions, so presenter must be set before the view is attached.
 */
package cn.lorriren.lite.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.user.domain.entity.Profile

import app.util.CommonHelpers

import app.auth.login.SharedLoginResult
import app.login.AccountManager
import app.login.AuthHandler
import app.login.AuthTarget
import app.login.BundleCallback
import app.login.QzoneAuthCallback
import app.login.WeixinAuthCallback
import app.space.SpaceContext
import app.space.router.SpaceRouter
import app.di.SpaceComponents
import app.analytics.Analytics
import app.util.Logger2
import app.util.ProcessUtils
import n.b.z.u.EpSchedulers as AppSchedulers

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import o.g.w.a.l.r.e
import o.g.w.a.l.r.f
import o.g.w.a.l.s.c

class PlatformLoginView : LinearLayout {
  private val mobileLoginView: View
  private val weixinLoginView: View
  private val qqLoginView: View

  /**
   * While null, WeChat and QQ clicks stop after the install check, and attach or detach changes no
   * subscription.
   */
  var presenter: LoginPresenter? = null

  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
    LayoutInflater.from(context).inflate(R.layout.widget_login_platform, this, true)

    mobileLoginView = findViewById(R.id.btn_mobile_login)
    mobileLoginView.setOnClickListener {
      onMobileLoginClick(context, it)
    }

    weixinLoginView = findViewById(R.id.btn_weixin_login)
    weixinLoginView.setOnClickListener {
      onWeixinLoginClick(context, this, it)
    }

    qqLoginView = findViewById(R.id.btn_qq_login)
    qqLoginView.setOnClickListener {
      onQqLoginClick(context, this, it)
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    Logger2.debug("PlatformLoginView", "onAttachedToWindow")
    // Each attach adds one subscription; the clear on detach keeps them from piling up. The
    // subject does not replay, so results emitted while detached are lost.
    presenter?.subscribeResults()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    Logger2.debug("PlatformLoginView", "onDetachedFromWindow")
    // clear disposes everything held, including an unfinished profile load and a pending error
    // report, but the CompositeDisposable stays usable for the next attach.
    presenter?.disposables?.clear()
  }

  private fun onMobileLoginClick(context: Context, view: View) {
    // If SpaceRouter.delegate is null the click does nothing.
    SpaceRouter.delegate?.openSmsLogin(context, false, false)
  }

  private fun onWeixinLoginClick(context: Context, view: PlatformLoginView, clickView: View) {
    Analytics.logEvent("clickWXLogin")
    // The install check runs before the presenter is reached, so with WeChat missing no
    // analytics-to-login step beyond the toast happens.
    if (!ProcessUtils.isWeChatInstalled(context)) {
      CommonHelpers.showToast(context, "请先安装微信")
      return
    }
    presenter?.startWeixinLogin()
  }

  private fun onQqLoginClick(context: Context, view: PlatformLoginView, clickView: View) {
    Analytics.logEvent("clickQQLogin")
    if (!ProcessUtils.isQqInstalled(context)) {
      CommonHelpers.showToast(context, "请先安装QQ")
      return
    }
    // findActivity's result is forced non-null, so a context not backed by an Activity throws
    // here. The handle, null when the policy is refused or presenter is null, overwrites
    // SharedLoginResult.result.
    val handle = presenter?.startQqLogin(CommonHelpers.findActivity(context)!!)
    SharedLoginResult.result = handle
  }

  /**
   * Contract the host implements: onLoginSuccess gets 1 for WeChat and 3 for QQ, and
   * isPolicyAccepted gates both flows.
   */
  interface LoginCallback {
    fun onLoginSuccess(type: Int)
    fun onLoginError()
    fun isPolicyAccepted(): Boolean
    fun onStart()
  }

  class LoginPresenter(
    private val spaceContext: SpaceContext,
    private val context: Context,
    private val callback: LoginCallback) {

    /**
     * internal so the enclosing view can clear it on detach.
     */
    internal val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Emits (source code, profile) pairs; with no subscriber, an emitted pair is dropped.
     */
    private val resultSubject = PublishSubject.create<Pair<Int, Profile>>()

    fun subscribeResults() {
      disposables.add(resultSubject.observeOn(AndroidSchedulers.mainThread())
        .subscribe({ handleResult(it) },
          { handleError(it) }))
    }

    private fun handleResult(result: Pair<Int, Profile>) {
      callback.onLoginSuccess(result.first)
    }

    private fun handleError(e: Throwable) {
      callback.onLoginError()
    }

    fun startWeixinLogin() {
      // Checked before callback.onStart, so a refused policy never signals a start.
      if (!callback.isPolicyAccepted()) {
        CommonHelpers.showToast(context, "请先勾选阅读并同意相关协议")
        return
      }
      callback.onStart()
      val authCallback = WeixinAuthCallback(AuthTarget.LOGIN,
          object : AuthHandler() {
            override fun onSuccess() {
              Logger2.debug("PlatformLoginView", "weixin loginSuccess")
              loadProfileAndNotify(1)
            }

            override fun onError(e: Throwable) {
              HumanNotifyer.notifyError(context, e)
              callback.onLoginError()
            }
          })
      AccountManager.ensureInit()
      AccountManager.ensureInit()
      // If no service is found for f, the safe call skips the auth request.
      c.a(f::class.java)
        ?.a("snsapi_userinfo", "state", BundleCallback(authCallback, "weixin"))
    }

    /**
     * Returns the QQ auth handle, or null when the policy is not accepted; the !! throws if the
     * service returns null.
     */
    fun startQqLogin(activity: Activity): e.a? {
      if (!callback.isPolicyAccepted()) {
        CommonHelpers.showToast(context, "请先勾选阅读并同意相关协议")
        return null
      }
      callback.onStart()
      val authCallback = QzoneAuthCallback(AuthTarget.LOGIN,
          object : AuthHandler() {
            override fun onSuccess() {
              Logger2.debug("PlatformLoginView", "qq loginSuccess")
              // 3 marks QQ as the source passed to onLoginSuccess.
              loadProfileAndNotify(3)
            }

            override fun onError(e: Throwable) {
              HumanNotifyer.notifyError(context, e)
              callback.onLoginError()
            }
          })
      AccountManager.ensureInit()
      AccountManager.ensureInit()
      val qqService: e = c.a(e::class.java)
      return qqService.a(activity, null, BundleCallback(authCallback, "qzone_sns"))!!
    }

    /**
     * The profile update runs on the background scheduler; its result is forwarded to
     * resultSubject and its error is reported on the main thread.
     */
    private fun loadProfileAndNotify(source: Int) {
      // Held in disposables so that detaching the view cancels an unfinished profile update.
      disposables.add(SpaceComponents.getSpaceComponent(spaceContext)
        .getUpdateProfileUseCase()
        .updateProfile()
        .subscribeOn(AppSchedulers.background())
        .subscribe({ profile -> emitProfile(source, profile) },
          { e -> emitError(e) }))
    }

    private fun emitProfile(source: Int, profile: Profile) {
      // Runs on the background scheduler; observeOn in subscribeResults moves delivery to the main
      // thread.
      resultSubject.onNext(Pair(source, profile))
    }

    /**
     * An error is reported on the main thread without ending the subject, so later logins through
     * the same presenter still reach subscribers.
     */
    private fun emitError(e: Throwable) {
      // The scheduled task is itself tracked, so a clear before it runs drops the error report.
      disposables.add(AndroidSchedulers.mainThread().scheduleDirect { handleError(e) })
    }
  }
}
