/*
 * Echoes the login extras from the hosting activity's intent back as an OK result, then finishes
 * that activity as soon as this fragment is created.
 */
package app.auth.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.space.router.AbsFragment
import app.util.Logger2

class LoginResultFragment : AbsFragment() {
    override fun getLayoutId(): Int {
        return -1
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing extra falls back to -1 or false. With no activity attached, both values are
        // null and the result and finish calls below do nothing.
        val lastLoginMethod = activity?.intent?.getIntExtra("last_login_method", -1)
        val isStartPage = activity?.intent?.getBooleanExtra("is_start_page", false)
        Logger2.debug("HandleLoginResultFragment", "page enter HandleLoginResultFragment, lastLoginMethod = $lastLoginMethod, isStartPage = $isStartPage")
        val data = Intent().apply {
            putExtra("last_login_method", lastLoginMethod)
            putExtra("is_start_page", isStartPage)
        }
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }
}
