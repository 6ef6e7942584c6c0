/*
 * Fragment that inflates the reset-password layout. Once its activity is created, it wires the
 * reset_psw row so that a tap opens the router's secret-password reset screen.
 */
package app.privacy

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import cn.lorriren.lite.R
import androidx.lifecycle.ViewModelProvider

class ResetPasswordFragment : AbsFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_privacy_reset_password
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val settingsViewModel = ViewModelProvider(this).get(SecretSettingsViewModel::class.java)

        (view?.findViewById<RelativeLayout>(R.id.reset_psw) as RelativeLayout).setOnClickListener { view ->
            onResetClicked(view)
        }

    }

    private fun onResetClicked(view: View) {
        // The second argument is null. With no delegate set, the safe call skips the call and the
        // tap does nothing.
        SpaceRouter.delegate?.openSecretPasswordReset(requireContext(), null)
    }
}
