/*
 * Turns a row click at a position into a device action on the adapter's listener, if one is set.
 */
package app.checkin.ui

import android.view.View

class DeviceItemClickForwarder(private val adapter: LoginDeviceListFragment.LoginDeviceAdapter) : LoginDeviceListFragment.ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        adapter.clickListener?.onDeviceAction(position, adapter.devices[position])
    }
}
