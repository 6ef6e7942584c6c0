/*
 * Builds a debug settings screen whose controls read their starting state from AppPrefs and write
 * changes back to it. In onActivityCreated, the verbose-log switch is filled in first; the rest of
 * the debug section is shown and wired only when debug mode is on, and is hidden otherwise. Panel
 * rows hand off to SpaceRouter.delegate, so when no delegate is set a tap does nothing. Switches
 * store their state in AppPrefs or its configCache, and some also update live objects such as
 * Logger2 or GenericRequestBuilder. Host changes made here are saved as preferences, and the
 * toasts say they take effect after a restart.
 */
package app.debug.settings

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat

import cn.lorriren.appcommon.debugpage.GlidePannelActivity
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

import app.util.ToastUtils

import app.clipboard.NavigatorImpl
import app.network2.GenericRequestBuilder
import app.network2.HostConfig
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.privacy.IPrivacy
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.util.Logger2

class DebugSettingsFragment : AbsFragment() {
    private fun onPeoplePanelClick(view: View) {
        // Passes the fragment itself to the delegate, while most other panel handlers pass the
        // hosting activity.
        SpaceRouter.delegate?.openPeopleList(this)
    }

    private fun onMomentPanelClick(view: View) {
        SpaceRouter.delegate?.openMomentPanel(this)
    }

    private fun onLibraPanelClick(view: View) {
        // The !! throws if the fragment is not attached to an activity at the moment of the tap.
        val host = activity!!
        SpaceRouter.delegate?.openLibraPanel(host)
    }

    private fun onPackagePanelClick(view: View) {
        val host = activity!!
        SpaceRouter.delegate?.openPackagePanel(host)
    }

    private fun onStableIdPanelClick(view: View) {
        val host = activity!!
        SpaceRouter.delegate?.openStableIdPanel(host)
    }

    private fun onScanInviteClick(view: View) {
        // This row's handler calls deleteItem on the delegate with this fragment, not an open
        // method.
        SpaceRouter.delegate?.deleteItem(this)
    }

    private fun onSyncPanelClick(view: View) {
        val host = activity!!
        SpaceRouter.delegate?.openSyncDemo(host)
    }

    private fun onBoeRowClick(view: View) {
        // Flips the switch programmatically. The switch's own change listener (onBoeChanged) then
        // runs, so tapping the row behaves the same as tapping the switch.
        requireView().findViewById<SwitchCompat>(R.id.boe_switch).isChecked = !requireView().findViewById<SwitchCompat>(R.id.boe_switch).isChecked
    }

    private fun onBackupPanelClick(view: View) {
        val host = activity!!
        SpaceRouter.delegate?.onRestoreAction(host)
    }

    private fun onGlidePanelClick(view: View) {
        // This is the only panel opened directly rather than through the SpaceRouter delegate, so
        // it works even when no delegate is set.
        NavigatorImpl.startActivity(activity!!, GlidePannelActivity::class.java)
    }

    private fun onSynoRioDemoClick(view: View) {
        val host = activity!!
        SpaceRouter.delegate?.openSynoRioDemo(host)
    }

    private fun onSearchPanelClick(view: View) {
        val host = activity!!
        SpaceRouter.delegate?.openSearchDemo(host)
    }

    private fun onDbPanelClick(view: View) {
        val host = activity!!
        SpaceRouter.delegate?.openDbPanel(host)
    }

    private fun onMemoryPanelClick(view: View) {
        val host = activity!!
        SpaceRouter.delegate?.openMemoryPanel(host)
    }

    private fun onBenchmarkPanelClick(view: View) {
        val host = activity!!
        SpaceRouter.delegate?.openBenchmarkPanel(host)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_debug_settings
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Debug mode is read once here, so the section's visibility and wiring are decided only
        // when the fragment's activity is created.
        val debugMode = AppPrefs.getInstance().isDebugMode
        val value: Boolean = AppPrefs.getInstance().configCache.getBoolean(PrefKey.ENABLE_LOG_V)
        // This sets the log switch from the stored ENABLE_LOG_V flag in every mode. In debug mode,
        // a later line overrides it with Logger2.verboseEnabled.
        requireView().findViewById<SwitchCompat>(R.id.debug_log_switch).isChecked = value
        // Listeners are attached only in this branch, so outside debug mode the switches and rows
        // do not react, even the log switch that was filled in above.
        if (debugMode) {
            requireView().findViewById<LinearLayout>(R.id.debugEntries).visibility = View.VISIBLE
            // Each row gets a lambda or a function reference with the same (View) shape. Both
            // forms route the clicked view to the private handler.
            requireView().findViewById<RelativeLayout>(R.id.openapi_host_pannel).setOnClickListener { onOpenApiHostClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.backup_api_host_pannel).setOnClickListener { onBackupApiHostClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.syncPannel).setOnClickListener { onSyncPanelClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.backupPannel).setOnClickListener { onBackupPanelClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.glidePannel).setOnClickListener { onGlidePanelClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.synoRioDemo).setOnClickListener { onSynoRioDemoClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.searchPannel).setOnClickListener { onSearchPanelClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.dbPannel).setOnClickListener { onDbPanelClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.memoryPannel).setOnClickListener { onMemoryPanelClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.benchmarkPannel).setOnClickListener(::onBenchmarkPanelClick)
            requireView().findViewById<RelativeLayout>(R.id.peoplePannel).setOnClickListener { onPeoplePanelClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.momentPannel).setOnClickListener { onMomentPanelClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.libraPannel).setOnClickListener { onLibraPanelClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.packagePannel).setOnClickListener { onPackagePanelClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.stableIdPannel).setOnClickListener { onStableIdPanelClick(it) }
            requireView().findViewById<RelativeLayout>(R.id.gotoInviteAndShareActivity).setOnClickListener { onScanInviteClick(it) }
            // Each switch has its isChecked set before its listener is attached. Reversing that
            // order would fire the handler during setup and rewrite the preference, or for the boe
            // switch re-apply the hosts and show a toast.
            requireView().findViewById<SwitchCompat>(R.id.debug_log_switch).isChecked = Logger2.verboseEnabled
            requireView().findViewById<SwitchCompat>(R.id.debug_log_switch).setOnCheckedChangeListener(::onDebugLogChanged)
            requireView().findViewById<SwitchCompat>(R.id.save_preview_switch).isChecked = AppPrefs.getInstance().configCache.getBoolean(PrefKey.SAVE_BACKUP_PREVIEW)
            requireView().findViewById<SwitchCompat>(R.id.save_preview_switch).setOnCheckedChangeListener(::onSaveBackupPreviewChanged)
            requireView().findViewById<SwitchCompat>(R.id.mute_ve_mv_switch).isChecked = AppPrefs.getInstance().isDebugMuteVeMv
            requireView().findViewById<SwitchCompat>(R.id.mute_ve_mv_switch).setOnCheckedChangeListener(::onMuteVeMvChanged)
            requireView().findViewById<SwitchCompat>(R.id.cloud_media_count_switch).isChecked = AppPrefs.getInstance().configCache.getBoolean(PrefKey.DEBUG_CLOUD_MEDIA_COUNT)
            requireView().findViewById<SwitchCompat>(R.id.cloud_media_count_switch).setOnCheckedChangeListener(::onCloudMediaCountChanged)
            requireView().findViewById<SwitchCompat>(R.id.senior_filter_settings_switch).isChecked = AppPrefs.getInstance().configCache.getBoolean(PrefKey.DEBUG_SENIOR_FILTER_SETTINGS)
            requireView().findViewById<SwitchCompat>(R.id.senior_filter_settings_switch).setOnCheckedChangeListener(::onSeniorFilterChanged)
            requireView().findViewById<SwitchCompat>(R.id.et_verify_switch).isChecked = AppPrefs.getInstance().isEtMode
            requireView().findViewById<SwitchCompat>(R.id.et_verify_switch).setOnCheckedChangeListener(::onEtVerifyChanged)
            requireView().findViewById<SwitchCompat>(R.id.boe_switch).isChecked = AppPrefs.getInstance().isBoeEnable
            // The whole row is clickable as well as the switch; see onBoeRowClick for how a row
            // tap reaches onBoeChanged.
            requireView().findViewById<RelativeLayout>(R.id.boe).setOnClickListener { onBoeRowClick(it) }
            requireView().findViewById<SwitchCompat>(R.id.boe_switch).setOnCheckedChangeListener(::onBoeChanged)
            requireView().findViewById<SwitchCompat>(R.id.ppe_switch).isChecked = AppPrefs.getInstance().isPpeEnable
            requireView().findViewById<SwitchCompat>(R.id.ppe_switch).setOnCheckedChangeListener(::onPpeChanged)
            requireView().findViewById<RelativeLayout>(R.id.abtestPannel).setOnClickListener(::onAbTestClick)
        } else {
            // Only the container is hidden; its children keep no listeners, because none were set.
            requireView().findViewById<LinearLayout>(R.id.debugEntries).visibility = View.GONE
        }
    }

    private fun onDebugLogChanged(compoundButton: CompoundButton?, isVerbose: Boolean) {
        // Saves the flag for later launches and also changes Logger2 at once, so verbose logging
        // switches without a restart.
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.ENABLE_LOG_V, isVerbose)
        Logger2.verboseEnabled = isVerbose
    }

    private fun onSaveBackupPreviewChanged(compoundButton: CompoundButton?, isVerbose: Boolean) {
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.SAVE_BACKUP_PREVIEW, isVerbose)
    }

    private fun onPpeChanged(compoundButton: CompoundButton, isPpeEnabled: Boolean) {
        AppPrefs.getInstance().isPpeEnable = isPpeEnabled
        // Only the flag is stored here, with no host or interceptor change. The toast says it
        // applies on the next app launch.
        ToastUtils.show(context, "切换ppe成功， 下次进入app生效")
    }

    private fun onMuteVeMvChanged(compoundButton: CompoundButton, isMuteVe: Boolean) {
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.DEBUG_MUTE_VE_MV, isMuteVe)
    }

    private fun onCloudMediaCountChanged(compoundButton: CompoundButton, isOpen: Boolean) {
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.DEBUG_CLOUD_MEDIA_COUNT, isOpen)
    }

    private fun onBoeChanged(compoundButton: CompoundButton?, isBoeEnabled: Boolean) {
        // Stores the flag first. The branch below reads it back from AppPrefs instead of using the
        // parameter, so the hosts follow whatever the store now holds.
        AppPrefs.getInstance().isBoeEnable = isBoeEnabled
        val apiHost: String
        val resourceHost: String
        val boeHost: String
        // Pick the host set and BOE interceptor matching the stored setting
        if (AppPrefs.getInstance().isBoeEnable) {
            // When the boe mode is on, all three boe hosts must be configured. Any null one throws
            // before the prefs hosts are changed, leaving only the flag and possibly the
            // interceptor already updated.
            apiHost = HostConfig.boeApiHost ?: throw NullPointerException("boe host cannot be null if set boe enable")
            resourceHost = HostConfig.boeResourceHost ?: throw NullPointerException("boe host cannot be null if set boe enable")
            boeHost = HostConfig.boeBackupHost ?: throw NullPointerException("boe host cannot be null if set boe enable")
            // The boe interceptor is added when the mode is on and removed when it is off, so the
            // live request builder follows the switch during this session.
            GenericRequestBuilder.addInterceptor(HostConfig.boeInterceptor)
        } else {
            apiHost = HostConfig.apiHost
            resourceHost = HostConfig.resourceHost
            boeHost = HostConfig.backupHost
            GenericRequestBuilder.removeInterceptor(HostConfig.boeInterceptor)
        }
        // Persists the selected host set. For example, turning the switch off writes
        // HostConfig.apiHost, resourceHost and backupHost back into the prefs, which also
        // overwrites any custom host entered in the dialogs below.
        AppPrefs.getInstance().apiHost = apiHost
        AppPrefs.getInstance().resourceHost = resourceHost
        AppPrefs.getInstance().backupApiHost = boeHost
        // Adds a header entry carrying the User-Agent the builder currently reports. This happens
        // on every toggle, in both directions.
        val userAgent: String? = GenericRequestBuilder.getUserAgent()
        GenericRequestBuilder.addInterceptor(GenericRequestBuilder.HeaderEntry("User-Agent", userAgent))
        ToastUtils.show(context, "切换成功， 下次进入app生效")
    }

    private fun onSeniorFilterChanged(compoundButton: CompoundButton, isCheck: Boolean) {
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.DEBUG_SENIOR_FILTER_SETTINGS, isCheck)
    }

    private fun onEtVerifyChanged(compoundButton: CompoundButton, isCheck: Boolean) {
        // Updates the privacy component's live state, then persists the mode so it can be read
        // back on the next launch.
        IPrivacy.getInstance().setEtVerifyEnabled(isCheck)
        AppPrefs.getInstance().setEtMode(isCheck)
    }

    private fun onBackupApiHostClick(view: View) {
        ToastUtils.showDialog(
            StandardDialog.Builder(context!!)
                .setMessage("current host: ${AppPrefs.getInstance().backupApiHost}")
                .setInput(hint = "enter backup api domain name") { _, domain ->
                    if (!domain.isBlank()) {
                        // Only non-blank input replaces the stored backup host, but the success
                        // toast is shown either way.
                        AppPrefs.getInstance().backupApiHost = domain.toString()
                    }
                    ToastUtils.show(context, "success, apply after app restart")
                }
                .setPositiveButton("save") { dialog, which -> }
                .setNegativeButton("reset") { dialog, which ->
                    AppPrefs.getInstance().clearBackupApiHost()
                    ToastUtils.show(context, "success, apply after app restart")
                }
                .setCancelable(true)
                .create()
        )
    }

    private fun onAbTestClick(view: View) {
        // Logs a fixed text: the expression appears inside quotes, so nothing is evaluated.
        Logger2.debug("AbTest", "tempTestConfig = " + "Experiments.getTempTestConfig(true)")
    }

    private fun onOpenApiHostClick(view: View) {
        // Works like onBackupApiHostClick, but reads and writes apiHost. The new value is only
        // stored in prefs and the live request builder is not touched, which is why the toast
        // points to a restart.
        ToastUtils.showDialog(
            StandardDialog.Builder(context!!)
                .setMessage("current host: ${AppPrefs.getInstance().apiHost}")
                .setInput(hint = "enter open api domain name") { _, domain ->
                    if (!domain.isBlank()) {
                        // A blank entry keeps the current host; any other text is stored exactly
                        // as typed, with no format check.
                        AppPrefs.getInstance().apiHost = domain.toString()
                    }
                    ToastUtils.show(context, "success, apply after app restart")
                }
                .setPositiveButton("save") { dialog, which -> }
                .setNegativeButton("reset") { dialog, which ->
                    AppPrefs.getInstance().clearApiHost()
                    ToastUtils.show(context, "success, apply after app restart")
                }
                .setCancelable(true)
                .create()
        )
    }

}
