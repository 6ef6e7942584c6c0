/*
 * Shows a list of login devices and lets the user act on each device that is not the local one. On
 * every resume, and on every reload after a device action, the list is fetched on the io scheduler
 * and swapped into the adapter on the main thread. A tap on a row's card goes from the view holder
 * to a DeviceItemClickForwarder. The forwarder looks up the device by position and passes it to
 * the adapter's DeviceActionListener. That listener is installed in onActivityCreated, so taps
 * before then are dropped.
 */
package app.checkin.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.login.model.LoginDevice
import app.space.router.AbsFragment
import app.util2.StringHelper
import app.util.CommonHelpers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import n.b.z.u.EpSchedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class LoginDeviceListFragment : AbsFragment() {
    class LoginDeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView = view.findViewById<CardView>(R.id.offline_btn).apply {
            // Only the card reacts to taps, not the whole row.
            setOnClickListener { this@LoginDeviceViewHolder.onItemClicked(it) }
        }
        val statusView: TextView = view.findViewById(R.id.status)
        var actionListener: ItemClickListener? = null
        val titleView: TextView = view.findViewById(R.id.title)
        val timeView: TextView = view.findViewById(R.id.time)

        private fun onItemClicked(view: View) {
            // adapterPosition is read when the click happens, so the index follows the holder
            // after items move or are rebound.
            actionListener?.onItemClick(view, adapterPosition)
        }
    }

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface DeviceActionListener {
        fun onDeviceAction(position: Int, loginDevice: LoginDevice)
    }

    private val adapter = LoginDeviceAdapter()
    private var devicesView: RecyclerView? = null

    class LoginDeviceAdapter : RecyclerView.Adapter<LoginDeviceViewHolder>() {
        var clickListener: DeviceActionListener? = null
        /**
         * Replaced as a whole by showDevices; click positions index into this list.
         */
        var devices: List<LoginDevice> = ArrayList()
        override fun getItemCount() = devices.size

        override fun onBindViewHolder(viewHolder: LoginDeviceViewHolder, index: Int) {
            val device = devices[index]
            viewHolder.titleView.text = device.deviceName
            viewHolder.timeView.text = StringHelper.newBuilderWithString("最近一次登陆: ")
                    .append(SimpleDateFormat("MM-dd").format(Date(device.lastUseTimestamp * 1000L))).append(' ')
                    .append(device.location).toString()
            // Both branches set the card's visibility because a recycled holder keeps the state of
            // the row it showed before.
            if (device.isLocalDevice) {
                viewHolder.titleView.text = device.deviceName + " (本机)"
                viewHolder.cardView.visibility = View.GONE
            } else {
                viewHolder.statusView.text = "强制下线"
                viewHolder.cardView.visibility = View.VISIBLE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoginDeviceViewHolder {
            val viewHolder = LoginDeviceViewHolder(StringHelper.inflateLayoutChecked(parent, "p0", R.layout.item_login_device, parent, false))
            // Every holder gets its own forwarder bound to this adapter, so clicks resolve against
            // the adapter's current devices and listener.
            viewHolder.actionListener = DeviceItemClickForwarder(this)
            return viewHolder
        }
    }

    override fun getLayoutId() = R.layout.fragment_login_device_list

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        devicesView = view?.findViewById(R.id.device_list)
        devicesView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        devicesView?.adapter = adapter
        devicesView?.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL))
        adapter.clickListener = DeviceOfflineActionHandler(this)
    }

    override fun onResume() {
        super.onResume()
        loadLoginDevices()
    }

    fun reloadDevices() = loadLoginDevices()

    /**
     * Exposed so DeviceOfflineActionHandler can add its subscription to the same composite that
     * holds the list loads.
     */
    fun getDisposables(): CompositeDisposable = disposables

    private fun loadLoginDevices() {
        // The list is fetched on io and observed on the main thread, because showDevices touches
        // the adapter.
        disposables.add(
                spaceComponent.getLoginDeviceListUseCase().listLoginDevices()
                        .subscribeOn(EpSchedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ this.showDevices(it) }, { this.showLoadError(it) })
        )
    }

    private fun showDevices(devices: List<LoginDevice>) {
        adapter.devices = devices
        // notifyDataSetChanged redraws every row, and no per-item difference is computed.
        adapter.notifyDataSetChanged()
    }

    private fun showLoadError(throwable: Throwable?) = CommonHelpers.showToast(context, "获取失败！")
}
