/*
 * Turns the password screen into an unlock prompt. Any finished, non-blank entry becomes the
 * candidate and is sent to Validate. On Success the base Messenger callback runs first; then the
 * entered password is stored in sessionCache under CUR_SECRET_PSW and the activity finishes. The
 * lifecycle overrides wrap their super calls in ActivityAgent.onTrace markers, true before and
 * false after.
 */
package cn.lorriren.lite.ui.secure

import android.os.Bundle
import app.analytics.Analytics
import app.prefs.AppPrefs
import app.prefs.PrefKey
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

public class UnlockActivity : SecretPasswordActivity() {
    override fun checkPassword(psw: String?): cn.lorriren.lite.ui.secure.SecretPasswordActivity.Stage? {
        var stage = super.checkPassword(psw)
        // A null result from super means the input was not blank, so it is kept as the candidate
        // for Validate.
        if (stage == null && !psw.isNullOrBlank()) {
            password = psw
            stage = Stage.Validate
        }
        return stage
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.UnlockActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        Analytics.logEvent("secretPasswordPanel")
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.UnlockActivity", "onCreate", false)
    }

    override fun notifyCallback() {
        super.notifyCallback()
        val prefs = AppPrefs.getInstance()
        // This runs after the callback message has already been sent, so a receiver reacting to
        // the message may run before this key is written.
        prefs.sessionCache.putString(PrefKey.CUR_SECRET_PSW, this.password)
        finish()

    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.UnlockActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.UnlockActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.UnlockActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.UnlockActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.UnlockActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
