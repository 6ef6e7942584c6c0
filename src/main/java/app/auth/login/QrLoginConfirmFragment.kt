/*
 * Confirms or rejects a sign-in requested by a scanned QR code. The token and both CSRF values
 * come from the launching intent. Confirm sends them with "0" and cancel sends them with "1"
 * through confirmQrLogin. The stringResult observer shows a toast and closes the activity.
 */
package app.auth.login

import android.widget.Button
import android.view.View
import app.analytics.Analytics
import app.common.result.Result
import app.space.router.AbsFragment
import app.util.ToastUtils.showToast
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.lorriren.lite.R

class QrLoginConfirmFragment : AbsFragment() {

    private lateinit var vm: AuthViewModel

    private var btnConfirm: Button? = null
    private var btnCancel: Button? = null
    private lateinit var token: String
    private lateinit var csrfToken: String
    private lateinit var csrfTs: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Analytics.logAction("login", "show")

        btnConfirm = requireView().findViewById(R.id.btn_confirm)
        btnCancel = requireView().findViewById(R.id.btn_cancel)
        btnConfirm?.setOnClickListener { onConfirmClick(it) }
        btnCancel?.setOnClickListener { onCancelClick(it) }

        // All three extras must be present, because the !! operator throws when any of them is
        // missing.
        activity?.intent?.run {
            token = getStringExtra("qr_code_token")!!
            csrfToken = getStringExtra("qr_code_csrf_token")!!
            csrfTs = getStringExtra("qr_code_csrf_ts")!!
        }

        vm = ViewModelProvider(this, spaceDelegate).get(AuthViewModel::class.java)
        vm.stringResult.observe(viewLifecycleOwner, Observer {
            onLoginResult(it)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qr_login_confirm
    }

    private fun onConfirmClick(v: View) {
        Analytics.logAction("login", "confirm")
        vm.confirmQrLogin("0", token, csrfToken, csrfTs)
    }

    private fun onCancelClick(v: View) {
        Analytics.logAction("login", "cancel")
        vm.confirmQrLogin("1", token, csrfToken, csrfTs)
    }

    /**
     * The activity finishes after either outcome, so each screen makes exactly one attempt.
     */
    private fun onLoginResult(result: Result<String>) {
        if (result.isSuccess) {
            showToast(context, "登录成功！")
        } else {
            showToast(context, "登录失败：${result.throwable?.message}")
        }
        activity?.finish()
    }
}
