package cn.lorriren.lite.ui.secure

import app.di.SpaceComponents
import app.login.model.ProfileManager
import app.prefs.AppPrefs
import app.prefs.PrefKey
import common.toast.toast2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.utils.ToastUtils

/**
 * The //secure/reset page: sets the secret PIN, entered twice. The server keeps the digit
 * hash(uid) + hash(PIN) and gives back the profile whose secretDigitEnc (its hash) the unlock page
 * checks; the digit of the PIN last entered goes with it as the previous one.
 */
class ResetPasswordActivity : SecretPasswordActivity() {
    private var firstPassword = ""

    override fun checkPassword(psw: String?): Stage? {
        var stage = super.checkPassword(psw)
        if (stage == null && !psw.isNullOrBlank()) {
            if (this.stage == Stage.First) {
                firstPassword = psw
                stage = Stage.Second
            } else if (psw != firstPassword) {
                stage = Stage.InconsistentError
            } else {
                password = psw
                savePassword()
            }
        }
        return stage
    }

    private fun savePassword() {
        val prefs = AppPrefs.getInstance()
        val uidHash = ToastUtils.hash(ProfileManager.currentUser().id.toString())
        val previous = prefs.sessionCache.getString(PrefKey.CUR_SECRET_PSW)
        scope.launch {
            val saved = try {
                val profile = SpaceComponents.getDefaultSpaceComponent().changePasswordUseCase
                    .changeSecret(uidHash + ToastUtils.hash(password), if (previous.isNullOrEmpty()) "" else uidHash + ToastUtils.hash(previous))
                ProfileManager.updateProfile(profile)
                prefs.sessionCache.putString(PrefKey.CUR_SECRET_PSW, password)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            withContext(Dispatchers.Main) {
                if (saved) {
                    updateStage(Stage.Success)
                } else {
                    toast2("密码设置失败")
                    updateStage(Stage.First)
                }
            }
        }
    }

    override fun notifyCallback() {
        super.notifyCallback()
        finish()
    }
}
