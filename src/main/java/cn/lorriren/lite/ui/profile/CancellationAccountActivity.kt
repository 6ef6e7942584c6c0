/*
 * Gates account cancellation behind a policy checkbox: ticking it enables the next button, and
 * tapping that button asks AccountManager for a pair of tickets on a background scheduler. The
 * pair flows through CancellationAccountViewModel.emitTicket into ticketLiveData, and the
 * activity's observer passes each new pair to SpaceRouter to open the confirmation screen. The
 * view model owns the request subscriptions and the last handled pair, so both outlive recreation
 * of the activity. onCreate must obtain the view model before the observer and click handlers use
 * it.
 */
package cn.lorriren.lite.ui.profile

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.LoadingButton
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.analytics.Analytics
import app.login.AccountManager
import app.space.router.SpaceRouter
import n.b.z.u.EpSchedulers as Schedulers
import app.checkin.ui.LinkSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class CancellationAccountActivity : AbsToolbarActivity() {
    private lateinit var viewModel: CancellationAccountViewModel
    private var nextButton: LoadingButton? = null
    private var checkBox: CheckBox? = null

    class CancellationAccountViewModel : ViewModel() {
        val ticketLiveData = MutableLiveData<Pair<String, String>>()
        /**
         * Holds every request started by onNextStepClick. Because it lives in the view model, it
         * is disposed only in onCleared, not when the activity is recreated.
         */
        val disposables = CompositeDisposable()
        /**
         * Compared by reference, not equality: a fresh pair holding the same two strings as an
         * earlier one still opens the confirmation screen.
         */
        var handledTickets: Pair<String, String>? = null

        /**
         * Posted to the main thread: onNextStepClick subscribes on a background scheduler with no
         * observeOn, so this is reached off the main thread.
         */
        fun emitTicket(tickets: Pair<String, String>) {
            ticketLiveData.postValue(tickets)
        }

        override fun onCleared() {
            // Disposing keeps a request still in flight from reaching emitTicket once the screen
            // is gone for good.
            disposables.clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationAccountActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_cancellation_account)
        // ViewModelProvider hands back the same instance after a configuration change, which keeps
        // handledTickets and pending requests.
        viewModel = ViewModelProvider(this)[CancellationAccountViewModel::class.java]
        setTitle("申请注销账号")
        Analytics.onEvent("accountCancel")
        
        nextButton = findViewById(R.id.btn_next)
        checkBox = findViewById(R.id.check_box)
        nextButton?.isEnabled = false
        // Without LinkMovementMethod, the LinkSpan set below would not receive taps inside the
        // checkbox text.
        checkBox?.movementMethod = LinkMovementMethod.getInstance()
        checkBox?.let { box ->
            val linkText = getString(R.string.cancellation_policy)
            val fullText = getString(R.string.cancellation_notice_user, linkText)
            val color = resources.getColor(R.color.blue)
            val spannable = SpannableStringBuilder(linkText).apply {
                setSpan(LinkSpan(this@CancellationAccountActivity, color), 0, linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Swap the plain policy text inside the full sentence for its clickable version
            val start = fullText.indexOf(linkText)
            // fullText must contain linkText. For example, if linkText has length 6 and is found
            // at index 10, characters 10 to 16 are replaced by the spanned copy.
            box.text = SpannableStringBuilder(fullText).replace(start, linkText.length + start, spannable)
        }
        checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onPolicyCheckChanged(buttonView, isChecked)
        }
        nextButton?.setOnClickListener { onNextStepClick(it) }
        // Every new ticket pair opens the confirmation screen; LiveData replays the last pair to a
        // new observer, so a pair already handled is skipped.
        viewModel.ticketLiveData.observe(this) { tickets ->
            if (tickets !== viewModel.handledTickets) {
                viewModel.handledTickets = tickets
                requestCancel(tickets)
            }
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationAccountActivity", "onCreate", false)
    }

    private fun onPolicyCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        nextButton?.isEnabled = isChecked
    }

    private fun onNextStepClick(view: View) {
        // Each tap starts a new request, even while one is pending. Failures are only printed, so
        // the button stays enabled and the user sees no message. A success reaches emitTicket on
        // whatever thread the emitter is called from.
        viewModel.disposables.add(
            viewModel.emitDevice().subscribeOn(Schedulers.background()).subscribe(
                { viewModel.emitTicket(it) },
                { error -> error.printStackTrace() }
            )
        )
    }

    /**
     * AccountManager.prepare runs at once on the tapping thread. requestCancelTickets runs only at
     * subscription, on the background scheduler, and is handed the emitter to deliver the pair or
     * an error.
     */
    private fun CancellationAccountViewModel.emitDevice(): Observable<Pair<String, String>> {
        AccountManager.prepare()
        return Observable.create { emitter ->
            AccountManager.requestCancelTickets(emitter)
        }
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationAccountActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationAccountActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationAccountActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationAccountActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationAccountActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * handledTickets is already set when this runs. If SpaceRouter.delegate is null, the pair is
     * dropped and only a new tap opens the screen.
     */
    private fun requestCancel(ticket: Pair<String, String>) {
        SpaceRouter.delegate?.openCancellationConfirm(this, ticket.first, ticket.second)
    }
}
