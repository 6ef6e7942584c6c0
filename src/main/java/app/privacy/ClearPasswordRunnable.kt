/*
 * Runnable that clears the given SecretPasswordActivity's password grid when run.
 */
package app.privacy

import cn.lorriren.lite.ui.secure.SecretPasswordActivity

class ClearPasswordRunnable(private val activity: SecretPasswordActivity) : Runnable {
    override fun run() {
        activity.gridPasswordView.clearPassword()
    }
}
