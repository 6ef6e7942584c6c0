/*
 * Fragment where the user sets a new password in one of two scenes, picked by the "scene"
 * argument. Scene 1 uses an SMS ticket from the host activity's intent; scene 2 uses an SMS code.
 * onCreate reads the scene before onActivityCreated wires the views, checks the intent extras and
 * attaches the matching click handler. Clicks start the button's loading state and call
 * AuthViewModel, and results return through the passwordResult and userProfileData observers. On
 * success, scene 1 finishes and opens the password auth page; scene 2 runs the delete use case's
 * deleteAccount stream, tears down session state and exits the process.
 */
package app.auth.login

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.analytics.Analytics
import app.common.result.Result
import app.util.AppContextHolder
import app.util.Logger2
import app.util.monitor.ApiException
import n.b.z.u.EpSchedulers as Schedulers
import app.di.SpaceComponents
import app.lifecycle.monitor.ActivityTracker
import app.login.model.ProfileManager
import app.network2.GenericRequestBuilder
import n.b.a0.frontier.FrontierManager
import app.signal.ScreenStateSignal
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import cn.lorriren.lite.R
import cn.lorriren.presentation.ui.datastatus.TransmittingService
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton
import app.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

class ResetPasswordFragment: AbsFragment(), TitleProvider {
    companion object {
        /**
         * Builds the fragment with its scene stored in arguments; a fresh fragment has null
         * arguments, so a new Bundle is created and attached first.
         */
        fun newInstance(scene: Int): ResetPasswordFragment {
            val fragment = ResetPasswordFragment()
            val arguments: Bundle = fragment.arguments ?: Bundle().also { fragment.arguments = it }
            arguments.putInt("scene", scene)
            return fragment
        }
    }

    private lateinit var viewModel: AuthViewModel
    private var smsCode: String? = null
    /**
     * Default used until onCreate reads the argument.
     */
    private var scene = 1
    private lateinit var btnConfirm: LoadingButton
    private lateinit var inputPsw: EditText
    /**
     * Assigned only in scene 1, before the ticket click handler that reads it is attached.
     */
    private lateinit var smsTicket: String

    override val hint: CharSequence
        get() = getString(R.string.auth_input_new_password_plz_with_more_than_8_chars)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment and created through spaceDelegate, so both observers below watch
        // the same instance.
        viewModel = ViewModelProvider(this, spaceDelegate).get(AuthViewModel::class.java)

        viewModel.userProfileData.observe(viewLifecycleOwner) {
            onLoginResult(it)
        }

        viewModel.passwordResult.observe(viewLifecycleOwner) {
            onResetResult(it)
        }

        btnConfirm = requireView().findViewById(R.id.btn_confirm)
        inputPsw = requireView().findViewById(R.id.input_password)
        btnConfirm.setText(getString(R.string.txt_confirm_reset_password_btn))
        inputPsw.setHint(getString(R.string.txt_input_psw1))

        // Ties the confirm button to the password field, using MinLengthValidator as the
        // eight-character check.
        InputViewValidator(btnConfirm).attach(activity, inputPsw, MinLengthValidator, true)
        InputViewCleaner(requireView().findViewById(R.id.btn_clear_input_psw)).attach(inputPsw)

        // Scene values other than 1 and 2 attach no click listener, so the confirm button does
        // nothing.
        if(scene == 1) {
            var countryCode: String? = activity?.intent?.getStringExtra("country_code")
            var phoneNumber: String? = activity?.intent?.getStringExtra("phone_number")
            val ticket: String? = activity?.intent?.getStringExtra("sms_ticket")
            // All three extras must be non-blank; otherwise the activity finishes with
            // RESULT_CANCELED before any listener is attached.
            if (countryCode.isNullOrBlank() || phoneNumber.isNullOrBlank() || ticket.isNullOrBlank()) {
                ToastUtils.show(context, "参数错误，手机号或国家代码为空，或验证码参数出错")
                activity?.setResult(RESULT_CANCELED);
                activity?.finish()
                return
            }
            smsTicket = ticket
            btnConfirm.setOnClickListener { onSetPasswordByTicketClick(it) }
        }else if(scene == 2){
            // A blank code ends the screen here, which is what lets onResetPasswordClick use
            // smsCode!! later.
            smsCode = activity?.intent?.getStringExtra("sms_code")
            if(smsCode.isNullOrBlank()){
                ToastUtils.show(context, "参数错误，验证码参数出错")
                activity?.setResult(RESULT_CANCELED);
                activity?.finish()
                return
            }

            btnConfirm.setOnClickListener(this::onResetPasswordClick)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so "?: 1" applies only when arguments is
        // null. A bundle without "scene" gives 0, and neither branch runs.
        scene = arguments?.getInt("scene") ?: 1
    }

    override val title: CharSequence
        get() = getString(R.string.auth_set_new_password)

    /**
     * Success opens the "handle_login_result" auth page. Failure cancels, finishes and opens main;
     * the failure Result must carry a throwable because of the !!.
     */
    private fun onLoginResult(it: Result<*>?) {
        if (it == null) return

        if (it.isSuccess) {
            btnConfirm.stopLoading("登录成功")
            SpaceRouter.openAuthPage(requireContext(), "handle_login_result", null, null, null, null, null, true, 0, false, false)
        } else {
            btnConfirm.stopLoading("确定")
            HumanNotifyer.notifyError(context, it.throwable!!)
            activity?.setResult(RESULT_CANCELED);
            activity?.finish()
            SpaceRouter.openMain(requireContext(), true)
        }
    }

    /**
     * Loading stops before the null check, so the button resets even on a null value.
     */
    private fun onResetResult(r: Result<*>?) {
        btnConfirm.stopLoading("确定")
        r ?: return
        if (r.isSuccess) {

            if(scene == 1) {
                ToastUtils.show(context, "密码重置成功！")
                activity?.setResult(RESULT_OK)
                activity?.finish()

                SpaceRouter.openAuthPage(requireContext(), "psw_auth", null, null, null, null, null, true, -1, false, false)
            }
            else if(scene == 2)
            {
                // 密码重置成功，登出用户并退出进程
                ToastUtils.show(context, "密码重置成功！")

                // subscribeOn(io) runs deleteAccount and the logging step on the io scheduler.
                // After a 300 ms delay, observeOn moves onLogoutComplete to the main thread.
                // Errors go to onDeleteFailure.
                getSpaceComponent().getAuthDeleteUseCase().deleteAccount()
                    .doOnNext(this::onLogoutSuccess)
                    .delay(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::onLogoutComplete)
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::ignoreResult, this::onDeleteFailure)

                // Runs right after subscribing and does not wait for the stream to finish.
                activity?.setResult(RESULT_OK)
                activity?.finish()
            }
        } else {
            HumanNotifyer.notifyError(context, r.throwable!!)
        }
    }

    /**
     * Terminal onNext consumer; the real work happens in the doOnNext steps.
     */
    private fun ignoreResult(r: Boolean) {
    }

    private fun onLogoutSuccess(it: Boolean) {
        Logger2.debug("Auth", "logout success")
    }

    /**
     * ApiException shows its humanMsg; any other error shows its raw message.
     */
    private fun onDeleteFailure(it: Throwable) {
        it.printStackTrace()
        if (it is ApiException) {
            ToastUtils.show(context, it.humanMsg)
        } else {
            ToastUtils.show(context, it.message)
        }
        Logger2.error("Auth", "auth delete fail:" + it)
    }

    private fun onResetPasswordClick(it: View) {
        btnConfirm.startLoading("确定")
        viewModel.resetPassword(smsCode!!, inputPsw.text.toString())
        Analytics.onEvent("resetPassword")
    }

    /**
     * The parameter shadows the field, so this. is needed to reach the LoadingButton.
     */
    private fun onSetPasswordByTicketClick(btnConfirm: View) {
        this.btnConfirm.startLoading("确定")
        viewModel.setPasswordByTicket(smsTicket, inputPsw.text.toString())
        Analytics.onEvent("resetPassword")
    }

    /**
     * Ordered teardown: stop TransmittingService, clear passport headers, log out the profile and
     * turn off the switch and screen signals. It then releases the space components, disables and
     * clears FrontierManager, finishes every tracked activity, opens main and exits with status 0.
     */
    private fun onLogoutComplete(it: Boolean) {
        // clean app
        val appLogic = spaceContext
        val activity = AppContextHolder.getAppContext()
        val intent = Intent(activity, TransmittingService::class.java)
        activity.stopService(intent)

        GenericRequestBuilder.setPassportHeaders(emptyMap<String, String>())
        ProfileManager.logout()
        // Gets the switch signal from the space component before all components are released
        // below.
        SpaceComponents.getSpaceComponent(appLogic).getSwitchSignal().setState(false)
        ScreenStateSignal.SingletonHolder.INSTANCE.setState(false)
        SpaceComponents.releaseAllSpaceComponents()
        if (FrontierManager.enabled) {
            o.g.g.d.d.a(1)
        }
        // Frontier is disabled and its disposables and throttlers cleared whether or not it was
        // enabled.
        FrontierManager.enabled = false
        FrontierManager.disposables.clear()
        FrontierManager.throttlers.clear()
        ActivityTracker.finishAllActivities()
        val context = AppContextHolder.getAppContext()
        SpaceRouter.openMain(context, false)
        exitProcess(0)
    }

    override fun getLayoutId(): Int = R.layout.fragment_reset_password
}
