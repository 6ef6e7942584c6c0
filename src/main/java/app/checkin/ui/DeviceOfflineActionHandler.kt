/*
 * Handles a device action by logging an analytics event, running the fragment's device check on
 * the device's didStr, and reloading the fragment's device list once the check emits, whatever the
 * value; errors are only printed.
 */
package app.checkin.ui

import app.analytics.Analytics
import app.login.model.LoginDevice

class DeviceOfflineActionHandler(private val fragment: LoginDeviceListFragment) : LoginDeviceListFragment.DeviceActionListener {
    override fun onDeviceAction(index: Int, device: LoginDevice) {
        Analytics.track("deviceOffline")
        fragment.run {
            getDisposables().add(spaceComponent.getDeviceCheckUseCase().checkDevice(device.didStr)
                    .subscribe(this@DeviceOfflineActionHandler::onOfflineConfirmed) { obj: Throwable -> obj.printStackTrace() }
            )
        }
    }

    private fun onOfflineConfirmed(result: Boolean?) = fragment.reloadDevices()
}
