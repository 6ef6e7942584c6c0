/*
 * Runs the screen that binds a phone number to the account or, when pageType is "change_mobile",
 * replaces it, using SmsInputController for the country code, phone and SMS-code fields.
 * onActivityCreated must run before any click or result handler, because it assigns the lateinit
 * views and viewModel and builds the controller that the companion functions later read through
 * the fragment passed as ctx. A confirm click calls bindMobile or changeMobile on AuthViewModel,
 * and the matching LiveData result resets the button label and, on success, finishes the activity
 * with RESULT_OK. When spaceReady is true, isChildVisible first runs the space's auth delete use
 * case, then clears login state and exits the process.
 */
package app.auth.login

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.lorriren.lite.R
import cn.lorriren.presentation.ui.datastatus.TransmittingService
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.common.result.Result
import app.lifecycle.monitor.ActivityTracker
import app.di.SpaceComponents
import app.network2.GenericRequestBuilder
import app.signal.ScreenStateSignal
import n.b.a0.frontier.FrontierManager
import app.space.SpaceContext
import app.login.model.ProfileManager
import app.util.AppContextHolder
import app.util.Logger2
import app.analytics.Analytics
import n.b.z.u.EpSchedulers as Schedulers
import app.util.CommonHelpers
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import io.reactivex.android.schedulers.AndroidSchedulers

class BindPhoneFragment : AbsFragment(), TitleProvider {
    lateinit var viewModel: AuthViewModel
    /**
     * Null until onActivityCreated builds it; onActivityResult checks for null, while the
     * validator wiring uses !!.
     */
    var inputController: SmsInputController? = null
    lateinit var btnConfirm: LoadingButton
    lateinit var btnCertification: TextView
    lateinit var inputPhoneNew: EditText
    lateinit var inputSms: EditText
    /**
     * Chooses between "bind_mobile" and "change_mobile" for the title, analytics, button text,
     * validators and view-model call; any other value is shown like bind, but onConfirmClick then
     * does nothing.
     */
    var pageType = "bind_mobile"
    /**
     * When true, the next isChildVisible call starts the account delete and process exit.
     */
    var spaceReady = false
    /**
     * Sent with SMS requests (as an empty string when null) and required by changeMobile, where a
     * null value throws at the !! in onConfirmClick.
     */
    var ticket: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_bind_phone
    }

    override val title: CharSequence
        get() = getString(if (pageType == "bind_mobile") {
            R.string.auth_bind_mobile
        } else if (pageType == "change_mobile") {
            R.string.auth_change_mobile
        } else {
            R.string.auth_bind_mobile
        })

    override val hint: CharSequence
        get() = getString(R.string.auth_bind_mobile_hint)

    /** The logout that spaceReady asks for starts once: later checks find spaceReady false. */
    private fun onLogoutStart() {
        spaceReady = false
    }

    /**
     * The delete chain is only subscribed here, so it runs asynchronously and the back-press
     * result from dispatchBackPress is returned at once.
     */
    override fun isChildVisible(): Boolean {
        if (spaceReady) {
            // Log out, then clear local state and exit the process on the main thread
            onLogoutStart()
            // deleteAccount runs on the background scheduler; each emission is logged, held for
            // 300 ms, then passed on the main thread to exitAfterLogout, which ends the process;
            // errors reach onLogoutError.
            SpaceComponents.getSpaceComponent(spaceContext).getAuthDeleteUseCase().deleteAccount()
                .doOnNext { onLogoutSuccess(it) }
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { exitAfterLogout(this, it) }
                .subscribeOn(Schedulers.background())
                .subscribe({ onLogoutComplete(it) })
                { onLogoutError(it) }
        }
        return CommonHelpers.dispatchBackPress(childFragmentManager)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceDelegate).get(AuthViewModel::class.java)
        btnConfirm = requireView().findViewById(R.id.btn_confirm)
        inputPhoneNew = requireView().findViewById(R.id.input_phone_num)
        inputSms = requireView().findViewById(R.id.input_sms)
        btnCertification = requireView().findViewById(R.id.btn_certification)
        // Built only after the views and viewModel exist; its init registers LiveData observers
        // with this fragment as the lifecycle owner.
        inputController = SmsInputController(
            requireContext(),
            pageType,
            requireView(),
            this,
            viewModel,
            ticket
        )

        val context = requireContext()
        val string = context.getString(R.string.bind_mobile_go_certification)
        val spanStr = SpannableStringBuilder()
        val boldSpanStr = SpannableStringBuilder(string)
        // Both spans cover the whole string with EXCLUSIVE_EXCLUSIVE, so text inserted at either
        // end would not inherit them.
        boldSpanStr.setSpan(StyleSpan(Typeface.NORMAL), 0, boldSpanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        boldSpanStr.setSpan(
            ColoredLinkSpan(context),
            0,
            boldSpanStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.append(boldSpanStr)
        btnCertification.text = spanStr
        btnCertification.setOnClickListener { onCertificationClick(this, it) }

        // One validator drives btnConfirm from both the phone field and the SMS field attached
        // below; the fourth argument differs only between the bind and change branches.
        val btnConfirmValidator = InputViewValidator(btnConfirm)
        if (pageType == "change_mobile") {
            activity?.setTitle(getString(R.string.auth_change_mobile))
            btnConfirmValidator.attach(activity, inputPhoneNew, inputController!!.phoneValidator, false)
            inputPhoneNew.hint = getString(R.string.auth_input_new_phone_num_plz)
            btnConfirm.text = getString(R.string.auth_change_mobile)
        } else {
            btnConfirmValidator.attach(activity, inputPhoneNew, inputController!!.phoneValidator, true)
            btnConfirm.text = getString(R.string.auth_bind_mobile)
        }
        btnConfirmValidator.attach(activity, inputSms, inputController!!.smsCodeValidator, false)

        // The send button's enabled state also depends on sendSmsEnabled, so it stays off during
        // the SMS countdown.
        val sendSmsValidator = InputViewValidator(requireView().findViewById<View>(R.id.tv_send_sms))
        sendSmsValidator.attach(activity, inputPhoneNew, inputController!!.sendSmsValidator, false)

        val inputClearer = InputViewCleaner(requireView().findViewById(R.id.btn_clear_input_phone))
        inputClearer.attach(inputPhoneNew)

        btnConfirm.setOnClickListener { onConfirmClick(this, it) }

        // Observed with viewLifecycleOwner so the observers drop when the view is destroyed while
        // the fragment lives on.
        viewModel.bindMobileResult.observe(viewLifecycleOwner) { handleBindResult(this, it) }
        viewModel.changeMobileResult.observe(
            viewLifecycleOwner
        ) { handleChangeResult(this, it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val controller = inputController
        // 1000 is the request code of the country code picker
        if (controller != null && resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
            val countryCode = data.getCharSequenceExtra("country_code")
            if (countryCode != null) {
                controller.tvCountryCodeNew.text = countryCode
                // Setting the same text again fires the EditText's TextWatchers, so length checks
                // that depend on the new country code can be re-evaluated; the cursor is then put
                // back at the end.
                val text = controller.editPhoneNew.text
                controller.editPhoneNew.setText(text)
                controller.editPhoneNew.setSelection(text.length)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind entry uses Analytics.event, change entry uses Analytics.report; other page types
        // log nothing.
        if (pageType == "bind_mobile") {
            Analytics.event("enterBindPhone")
        } else if (pageType == "change_mobile") {
            Analytics.report("enterBindNewPhone")
        }
    }

    companion object {

        fun onCertificationClick(ctx: BindPhoneFragment, view: View) {
            val context = ctx.requireContext()
            SpaceRouter.openRealNameVerify(context, "login")
        }

        /**
         * Field values are read with ?. and toString, so a null controller yields the string
         * "null" for each; any pageType other than the two known ones sends nothing.
         */
        fun onConfirmClick(ctx: BindPhoneFragment, view: View) {
            if (ctx.pageType == "bind_mobile") {
                val countryCode = ctx.inputController?.getCountryCode().toString()
                val mobile = ctx.inputController?.getPhone().toString()
                val smsCode = ctx.inputController?.getSmsCode().toString()
                ctx.viewModel.bindMobile(countryCode, mobile, smsCode)
            } else if (ctx.pageType == "change_mobile") {
                val countryCode = ctx.inputController?.getCountryCode().toString()
                val mobile = ctx.inputController?.getPhone().toString()
                val smsCode = ctx.inputController?.getSmsCode().toString()
                ctx.viewModel.changeMobile(
                    countryCode, mobile, smsCode, ctx.ticket!!
                )
            }
        }

        /**
         * A null result only restores the label; success reports analytics and finishes with
         * RESULT_OK, while failure restores the label and shows result.throwable, which the !!
         * requires to be set.
         */
        fun handleBindResult(ctx: BindPhoneFragment, result: Result<Any>?) {
            if (result == null) {
                ctx.btnConfirm.stopLoading(ctx.getString(R.string.auth_bind_mobile))
                return
            }
            if (result.isSuccess) {
                Analytics.event("bindPhone")
                ctx.btnConfirm.stopLoading("绑定成功")

                ctx.activity?.setResult(Activity.RESULT_OK)
                ctx.activity?.finish()
            } else {
                ctx.btnConfirm.stopLoading(ctx.getString(R.string.auth_bind_mobile))
                HumanNotifyer.notifyError(ctx.context, result.throwable!!)
            }
        }

        /**
         * Same flow as handleBindResult, using the change-mobile label and Analytics.report.
         */
        fun handleChangeResult(ctx: BindPhoneFragment, result: Result<Any>?) {
            if (result == null) {
                ctx.btnConfirm.stopLoading(ctx.getString(R.string.auth_change_mobile))
                return
            }
            if (result.isSuccess) {
                Analytics.report("bindNewPhone")
                ctx.btnConfirm.stopLoading("更换成功")

                ctx.activity?.setResult(Activity.RESULT_OK)
                ctx.activity?.finish()
            } else {
                ctx.btnConfirm.stopLoading(ctx.getString(R.string.auth_change_mobile))
                HumanNotifyer.notifyError(ctx.context, result.throwable!!)
            }
        }

        fun onLogoutSuccess(success: Boolean) {
            Logger2.info("Auth", "logout success")
        }

        fun onLogoutError(throwable: Throwable) {
            Logger2.error("Auth", "auth delete fail:$throwable")
        }

        fun onLogoutComplete(result: Boolean) {
        }

        /**
         * Teardown order matters: the space component is fetched through spaceContext before
         * releaseAllSpaceComponents drops all components, and the main screen is opened just
         * before exitProcess(0) ends the process.
         */
        fun exitAfterLogout(ctx: BindPhoneFragment, aBoolean: Boolean) {
            ctx.onLogoutStart()

            val spaceContext: SpaceContext = ctx.spaceContext
            AppContextHolder.getAppContext().stopService(Intent(AppContextHolder.getAppContext(), TransmittingService::class.java))
            GenericRequestBuilder.setPassportHeaders(emptyMap<String, String>())
            ProfileManager.logout()
            SpaceComponents.getSpaceComponent(spaceContext).getSwitchSignal().setState(false)
            ScreenStateSignal.SingletonHolder.INSTANCE.setState(false)
            SpaceComponents.releaseAllSpaceComponents()
            FrontierManager.stop()
            ActivityTracker.finishAllActivities()
            SpaceRouter.openMain(AppContextHolder.getAppContext(), false)
            exitProcess(0)
        }
    }
}
