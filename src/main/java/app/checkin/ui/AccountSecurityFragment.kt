/*
 * Builds an account-security settings screen: each row's click handler either opens a screen
 * through SpaceRouter or shows a toast, and the labels follow observable values on
 * MyProfileViewModel. The view model is fetched in onCreate and again in onActivityCreated from
 * the same owner and factory, so both yield the same instance. onActivityCreated wires listeners
 * and observers once the view exists, and onActivityResult reloads the bindings so the labels
 * refresh when a launched screen returns.
 */
package app.checkin.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.analytics.Analytics
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import n.b.z.coroutine.CoroutineHelper
import app.util.ToastUtils
import cn.lorriren.lite.R

class AccountSecurityFragment : AbsFragment() {

  lateinit var vm: MyProfileViewModel

  override fun getLayoutId(): Int = R.layout.fragment_account_security

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // This local vm shadows the field; ViewModelProvider returns the instance already stored for
    // this fragment by onCreate.
    val vm = ViewModelProvider(this, getSpaceDelegate())[MyProfileViewModel::class.java]

    view!!.findViewById<RelativeLayout>(R.id.btn_certification).setOnClickListener { v ->
      openRealNameVerify(v)
    }
    view!!.findViewById<RelativeLayout>(R.id.btn_reset_psw).setOnClickListener { v ->
      onResetPasswordClick(vm, v)
    }
    view!!.findViewById<RelativeLayout>(R.id.btn_change_mobile).setOnClickListener { v ->
      onChangeMobileClick(vm, v)
    }
    view!!.findViewById<RelativeLayout>(R.id.btn_login_devices_manage).setOnClickListener { v ->
      openLoginDevices(v)
    }
    view!!.findViewById<RelativeLayout>(R.id.btn_bind_weixin).setOnClickListener { v ->
      onBindWeixinClick(v)
    }
    view!!.findViewById<RelativeLayout>(R.id.btn_delete_account).setOnClickListener { v ->
      openDeleteAccount(
          v)
    }
    view!!.findViewById<RelativeLayout>(R.id.btn_bind_qq).setOnClickListener { v ->
      onBindQqClick(
          v)
    }

    // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even if
    // the fragment stays alive.
    vm.qzoneBinding.observe(viewLifecycleOwner) { showQqNickname(it) }
    vm.wechatBinding.observe(viewLifecycleOwner) { showWeixinNickname(it) }
    vm.mobileBinding.observe(viewLifecycleOwner) { showBoundMobile(it) }

    // Runs VerifyStateTask on this same view model as a blocking task through CoroutineHelper; the
    // verifyState observer below renders the label.
    CoroutineHelper.launchTask(blockingTask = VerifyStateTask(vm)::run)
    vm.verifyState.observe(viewLifecycleOwner) { showRealNameState(it) }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Sets the field read by onActivityResult, which creates it again only if it is still
    // uninitialized.
    vm = ViewModelProvider(this, getSpaceDelegate())[MyProfileViewModel::class.java]
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Only request code 1008 reloads the bindings; other results are ignored here.
    if (requestCode == 1008) {
      if (!::vm.isInitialized) {
        vm =
            ViewModelProvider(this, getSpaceDelegate())[MyProfileViewModel::class.java]
      }
      vm.loadBindings()
    }
  }

  private fun showRealNameState(verifyState: String?) {
    view!!.findViewById<TextView>(R.id.tv_real_name_state).text = verifyState
  }

  override fun onResume() {
    super.onResume()
  }

  private fun onBindQqClick(v: View) {

  }

  private fun showQqNickname(s: String?) {
    val textView = view?.findViewById<TextView>(R.id.tv_qq_nickname)
    // The nickname is shown in parentheses; a null value renders as "(null)" through the string
    // template.
    textView?.text = "($s)"
  }

  private fun onResetPasswordClick(vm: MyProfileViewModel, v: View) {
    // A reset needs the bound country code and number, so an empty number stops here with a toast
    // asking the user to bind a phone first.
    if (vm.phoneNumber.isEmpty()) {
      ToastUtils.showToast(context, "请先绑定手机号")
      return
    }
    Analytics.onEvent("changePassword")
    val countryCode = vm.countryCode
    val phone = vm.phoneNumber
    // If SpaceRouter.instance is null, the click has no effect.
    SpaceRouter.instance?.openResetPassword(this, "sms_auth_reset_psw", countryCode, phone, null,
                                             null)
  }

  private fun onChangeMobileClick(vm: MyProfileViewModel, v: View) {
    // An empty number opens mode "bind_mobile" and logs bindPhone; otherwise mode
    // "input_old_mobile" opens and changePhone is logged.
    if (vm.phoneNumber.isEmpty()) {
      Analytics.onEvent("bindPhone")
      SpaceRouter.instance
          ?.openBindMobile(this, "bind_mobile", false, null, null, null)
    } else {
      Analytics.onEvent("changePhone")
      SpaceRouter.instance
          ?.openBindMobile(this, "input_old_mobile", false, null, null, null)
    }
  }

  private fun openLoginDevices(v: View) {
    Analytics.onEvent("deviceManagement")
    SpaceRouter.instance?.openLoginDevices(this)
  }

  private fun onBindWeixinClick(v: View) {
  }

  private fun showWeixinNickname(s: String?) {
    // Both text views must exist before writing, which also makes the later view!! non-null.
    if (view?.findViewById<TextView>(R.id.tv_bind_weixin) == null) {
      return
    }
    if (view?.findViewById<TextView>(R.id.tv_weixin_nickname) == null) {
      return
    }
    view!!.findViewById<TextView>(R.id.tv_weixin_nickname).text = "($s)"
  }

  private fun openRealNameVerify(v: View) {
    val context = requireContext()
    SpaceRouter.instance?.openRealNameVerify(context, "setting")
  }

  private fun openDeleteAccount(v: View) {
    SpaceRouter.instance?.openCancellationAccount(this)
  }

  private fun showBoundMobile(bindingMobileNumber: String?) {
    if (view?.findViewById<TextView>(R.id.tv_bind_mobile) != null) {
      // The value "未绑定" (not bound) sets the label to "绑定手机号" (bind phone); any other value sets
      // "更换手机号" (change phone).
      if ("未绑定" == bindingMobileNumber!!) {
        view!!.findViewById<TextView>(R.id.tv_bind_mobile).setText("绑定手机号")
      } else {
        view!!.findViewById<TextView>(R.id.tv_bind_mobile).setText("更换手机号")
      }
    }
    view?.findViewById<TextView>(R.id.tv_mobile)?.text = "($bindingMobileNumber)"
  }
}
