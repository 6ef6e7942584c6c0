/*
 * Builds the settings screen by wiring each row of the inflated layout to a destination once the
 * activity is created. Every navigation call goes through CheckinRouter.router with a safe call,
 * so taps do nothing while no router is set. The debug row is shown only in debug mode on the dev
 * channel. Logout first opens a confirmation dialog whose buttons are handled by LogoutAction and
 * CancelLogoutAction.
 */
package app.checkin.ui

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.analytics.Analytics
import app.info.AppInfoProvider
import app.prefs.AppPrefs
import app.space.router.AbsFragment
import app.space.router.CheckinRouter
import app.util.ToastUtils
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

class SettingsFragment : AbsFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_other_settings

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewModelProvider(this).get(SettingsViewModel::class.java)

        // view!! throws if the fragment has no view at this point, so this wiring depends on the
        // layout having been inflated before onActivityCreated.
        view!!.findViewById<RelativeLayout>(R.id.sync_state).setOnClickListener {
            CheckinRouter.router?.openSyncState(this)
        }
        view!!.findViewById<RelativeLayout>(R.id.about).setOnClickListener {
            CheckinRouter.router?.openAbout(requireContext())
        }
        view!!.findViewById<RelativeLayout>(R.id.debug_entry).apply {
            // Both conditions must hold for the row to be visible. Debug mode off, or debug mode
            // on with any channel other than dev, gives GONE, which also removes the row from the
            // layout.
            val visible = if (AppPrefs.getInstance().isDebugMode) {
                // App's config is the AppInfoProvider object, so this check never throws.
                AppInfoProvider ?: throw NullPointerException()
                if (AppInfoProvider.channel == "dev") View.VISIBLE else View.GONE
            } else {
                View.GONE
            }
            setVisibility(visible)
        }
        // The listener is attached whatever the visibility. A GONE view receives no clicks, so it
        // only fires when the debug row is shown.
        view!!.findViewById<RelativeLayout>(R.id.debug_entry).setOnClickListener {
            CheckinRouter.router?.openDebug(this)
        }
        view!!.findViewById<TextView>(R.id.logout).setOnClickListener {
            // setCancelable(false) stops back presses and outside taps from dismissing the dialog,
            // so the user must pick a button. The show event is logged when the dialog is built,
            // just before ToastUtils.showDialog displays it.
            StandardDialog.Builder(requireActivity())
                .setMessage("\u9000\u51fa\u540e\u4e0d\u4f1a\u5220\u9664\u5386\u53f2\u6570\u636e\uff0c\u4e0b\u6b21\u767b\u5f55\u4f9d\u7136\u53ef\u4ee5\u4f7f\u7528\u672c\u8d26\u53f7")
                .setPositiveButton("\u786e\u8ba4\u9000\u51fa", LogoutAction(this))
                .setNegativeButton("\u53d6\u6d88", CancelLogoutAction)
                .setCancelable(false)
                .create()
                .also { Analytics.logEvent("logout", "show") }
                .also { ToastUtils.showDialog(getActivity(), it) }
        }
        view!!.findViewById<RelativeLayout>(R.id.account_and_password).setOnClickListener {
            CheckinRouter.router?.openAccount(requireContext())
            // The event is logged after the navigation call, and it is logged even when the router
            // is null.
            Analytics.logEvent("account")
        }
        view!!.findViewById<RelativeLayout>(R.id.privacy_policy).setOnClickListener {
            CheckinRouter.router?.openPrivacyPolicy(requireContext())
        }
        view!!.findViewById<RelativeLayout>(R.id.user_policy).setOnClickListener {
            CheckinRouter.router?.openUserPolicy(requireContext())
        }
        view!!.findViewById<RelativeLayout>(R.id.business_license).setOnClickListener {
            CheckinRouter.router?.openBusinessLicense(requireContext())
        }
        view!!.findViewById<RelativeLayout>(R.id.third_sdk).setOnClickListener {
            CheckinRouter.router?.openThirdSdk(requireContext())
        }
        view!!.findViewById<RelativeLayout>(R.id.request_permission).setOnClickListener {
            CheckinRouter.router?.openRequestPermission(requireContext())
        }
    }
}
