/*
 * Runs a password-entry screen as a state machine over Stage: each finished entry in the grid view
 * goes to checkPassword, which subclasses override to choose the next stage, and updateStage then
 * refreshes the texts or runs the side effects for that stage. In Validate, the entry is hashed
 * together with the current profile's id and compared with the profile's stored value. Failed
 * attempts are counted in sessionCache, and reaching 10 stamps a lockout time that a countdown
 * dialog reads. On Success an empty Message goes to the Messenger passed in the intent. Coroutines
 * run on a scope that onDestroy cancels.
 */
package cn.lorriren.lite.ui.secure

import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.widget.TextView
import app.util.Logger2
import app.analytics.Analytics
import n.b.z.coroutine.CoroutineHelper
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.privacy.AppForegroundTracker
import app.privacy.ClearPasswordRunnable
import app.login.model.ProfileManager
import app.ui.anim.helpers.AbsSineInterpolator
import app.ui.anim.helpers.AnimatorBuilder
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.jungly.gridpasswordview.GridPasswordView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.utils.ToastUtils

abstract class SecretPasswordActivity : AbsToolbarActivity(), GridPasswordView.OnPasswordChangedListener {
    val supervisorJob = SupervisorJob()
    /**
     * Work launched here starts on CoroutineHelper.ioContext and must switch to Dispatchers.Main
     * before touching views, as the countdown does.
     */
    val scope = CoroutineScope(supervisorJob + CoroutineHelper.ioContext)
    var exceededDialog: StandardDialog? = null
    var countdownJob: Job? = null
    lateinit var info: TextView
    lateinit var hint: TextView
    lateinit var gridPasswordView: GridPasswordView
    var normalHintColor: Int = 0
    var errorHintColor: Int = 0
    /**
     * Starts at First and is applied once in onCreate after the views are bound; updateStage
     * overwrites it at the end of every call.
     */
    var stage: cn.lorriren.lite.ui.secure.SecretPasswordActivity.Stage = Stage.First
    /**
     * Holds the entry that Validate hashes; subclasses set it in checkPassword, and
     * showPasswordError resets it to empty.
     */
    open var password: String = ""

    /**
     * The base version only catches null or blank input, logging it and returning First so the
     * grid resets; any other input returns null, which onInputFinish treats as "no stage change".
     */
    open fun checkPassword(psw: String?): cn.lorriren.lite.ui.secure.SecretPasswordActivity.Stage? {
        var stage = null as cn.lorriren.lite.ui.secure.SecretPasswordActivity.Stage?
        if (psw.isNullOrBlank()) {
            stage = Stage.First
            Logger2.error("UnlockActivity", "psw is null or blank after input finish")
            Analytics.reportError("UnlockActivity", "psw is null or blank after input finish")
        }
        return stage
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // The extra defaults to true, so when it is absent, back also finishes every activity in
        // AppForegroundTracker.activities and empties that list.
        if (this.getIntent().getBooleanExtra("end_secure_session_on_exit", true)) {
            for(activity in AppForegroundTracker.activities) {
                activity.finish()
            }
            AppForegroundTracker.activities.clear()
        }

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_secret_password)
        this.gridPasswordView = findViewById(R.id.pswView)
        this.info = findViewById(R.id.tv_set_password_info)
        this.hint = findViewById(R.id.tv_secret_psw_hint)
        this.normalHintColor = this.getResources().getColor(R.color.secret_hint_normal)
        this.errorHintColor = this.getResources().getColor(R.color.secret_hint_error)
        this.updateStage(this.stage)
        this.gridPasswordView.setOnPasswordChangedListener(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // This Job is supervisorJob, so cancelling it also stops a running exceeded-dialog
        // countdown.
        val job = this.scope.coroutineContext[Job]
        job?.cancel(CancellationException("${this.javaClass.simpleName} destroyed", null))
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Every time the window regains focus, a click is performed on the grid view.
            this.gridPasswordView.performClick()
        }

    }

    open fun notifyCallback() {
        try {
            // The Messenger is optional; without it Success does nothing here, and a
            // RemoteException is only printed, so overriding callers still run their own steps.
            val callback = getIntent().getParcelableExtra("secret_password_callback") as Messenger?
            if (callback != null) {
                val msg = Message.obtain()
                callback.send(msg)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    override fun onInputFinish(psw: String?) {
        val stage = this.checkPassword(psw)

        stage?.let {
            updateStage(stage)
        }
    }

    override fun onTextChanged(psw: String?) {
    }

    fun showPasswordExceededDialog() {
        Analytics.logEvent("incorrectPasswordPopup")
        // The dialog is built once and reused on later lockouts; its button cancels the countdown.
        if (this.exceededDialog == null) {
            val builder = StandardDialog.Builder(this)
            val duration = this.getString(R.string.secret_password_exceeded, 10)
            this.exceededDialog = builder.setMessage(duration).setCancelable(false).setPositiveButton(R.string.general_I_see) { _, _ -> this.countdownJob?.cancel() }.create()
        }

        // Cancel any earlier countdown so two loops never write to the same button.
        this.countdownJob?.cancel()
        this.exceededDialog!!.show()
        this.countdownJob = this.scope.launch {
            // If the dialog gives no button for -1, the countdown ends without changing any text.
            val btn = this@SecretPasswordActivity.exceededDialog!!.getButton(-1) ?: return@launch

            withContext(Dispatchers.Main) {
                // The lockout start time is read once; each pass recomputes the remaining seconds
                // against the clock.
                val lastTime = AppPrefs.getInstance().sessionCache.getLong(PrefKey.SECRET_PASSWORD_EXCEEDED_TIME)
                try {
                    do {
                        // Remaining seconds out of a 600 s lockout: with 30,500 ms elapsed, 30,500
                        // / 1000 = 30 and 600 - 30 = 570 s. The loop ticks once per second and
                        // stops after a pass that shows 1 s or less.
                        val second = 600 - (System.currentTimeMillis() - lastTime).toInt() / 1000
                        btn.setText(this@SecretPasswordActivity.getString(R.string.general_I_see) + "(" + second + "s)")
                        delay(1000L)
                    } while (second > 1)

                    btn.setText(this@SecretPasswordActivity.getString(R.string.general_I_see))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun showPasswordError() {
        this.hint.setTextColor(this.errorHintColor)
        val animator = AnimatorBuilder.translationX(this.hint)
        // Shifts the hint from 0 to 50 px along X over 250 ms with a sine interpolator.
        animator.animateFloat(0.0f, 50.0f)
        animator.interpolator = AbsSineInterpolator()
        animator.duration = 250
        animator.startAnimations()
        this.password = ""
        // Posts ClearPasswordRunnable 300 ms later, after the shake has started.
        this.gridPasswordView.postDelayed(ClearPasswordRunnable(this), 300L)
    }

    fun updateStage(stage: cn.lorriren.lite.ui.secure.SecretPasswordActivity.Stage) {
        when (stage) {
            Stage.First -> {
                this.info.setText(R.string.secret_password_is_set_of_4_numbers)
                this.hint.setText(R.string.secret_please_remember_your_password)
                this.hint.setTextColor(this.normalHintColor)
                this.gridPasswordView.clearPassword()
            }

            Stage.Second -> {
                this.info.setText(R.string.secret_input_password_again)
                this.hint.setText(R.string.secret_please_remember_your_password)
                this.hint.setTextColor(this.normalHintColor)
                this.gridPasswordView.clearPassword()
            }

            Stage.InconsistentError -> {
                this.info.setText(R.string.secret_input_password_again)
                this.hint.setText(R.string.secret_password_is_different_from_before)
                this.showPasswordError()
            }

            Stage.Validate -> {
                val prefs = AppPrefs.getInstance()
                val errorCount = prefs.nSecretPasswordError

                // still locked out after too many wrong attempts
                if(errorCount >= 10 && (System.currentTimeMillis() - prefs.sessionCache.getLong(PrefKey.SECRET_PASSWORD_EXCEEDED_TIME)) / 1000 <= 600) {
                    // For example, 10 failures with the lockout stamped 300 s ago gives 300 <=
                    // 600, so input is refused without hashing. At 700 s the check falls through
                    // to the hash comparison.
                    this.updateStage(Stage.CodeDownError)
                } else {
                    val password = this.password
                    val profile = ProfileManager.currentUser()
                    // The stored value is compared with hash(hash(id) + hash(entry)), so the same
                    // digits give a different result for another profile id.
                    val secretDigitEncMD5 = ToastUtils.hash(ToastUtils.hash(profile.id.toString()) + ToastUtils.hash(password))
                    if(secretDigitEncMD5 == profile.secretDigitEnc) {
                        // A correct entry resets the failure count to zero.
                        prefs.sessionCache.putInt(PrefKey.N_SECRET_PASSWORD_ERROR, 0)
                        this.updateStage(Stage.Success)
                    } else {
                        // The count is not reset when a lockout expires, so after 10 failures the
                        // next wrong entry makes it 11, passes the >= 10 check and starts a new
                        // 600 s lockout at once.
                        prefs.sessionCache.putInt(PrefKey.N_SECRET_PASSWORD_ERROR, prefs.nSecretPasswordError + 1)
                        if(prefs.nSecretPasswordError >= 10) {
                            // Stamps the lockout start that both the lockout check above and the
                            // countdown read.
                            prefs.sessionCache.putLong(PrefKey.SECRET_PASSWORD_EXCEEDED_TIME, System.currentTimeMillis())
                            this.showPasswordExceededDialog()
                        }

                        this.updateStage(Stage.ValidateError)
                    }
                }
            }

            Stage.ValidateError -> {
                this.info.setText(R.string.secret_try_password_again)
                this.hint.setText(R.string.general_wrong_password)
                this.showPasswordError()
            }

            Stage.CodeDownError -> {
                this.showPasswordExceededDialog()
                this.showPasswordError()
            }

            Stage.Success -> {
                this.notifyCallback()
            }
        }

        this.stage = stage
    }

    /**
     * Stages that updateStage handles. First and Second only reset the prompts; InconsistentError
     * and ValidateError shake the hint and clear the entry; Validate checks the entry and moves on
     * to another stage; CodeDownError shows the lockout; Success sends the callback.
     */
    enum class Stage {
        First,
        Second,
        InconsistentError,
        Validate,
        ValidateError,
        CodeDownError,
        Success;
    }
}
