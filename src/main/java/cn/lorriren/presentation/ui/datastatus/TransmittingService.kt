/*
 * Keeps a notification in step with data transfer status. Each start command that carries an
 * intent creates a DataStatusIndicator2, subscribes to it on a background scheduler, handles each
 * status on the main thread and then starts observation. A running download, upload, combined or
 * sync state puts the service in the foreground with notification 104. Any other state leaves the
 * foreground and removes the notification. Every subscription is collected and disposed in
 * onDestroy.
 */
package cn.lorriren.presentation.ui.datastatus

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import app.datastatus.DataStatus
import app.datastatus.DataStatusIndicator2
import app.util.Logger2
import n.b.z.u.EpSchedulers as AppSchedulers
import cn.lorriren.presentation.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class TransmittingService : Service() {

    /**
     * Each start command with an intent adds one more subscription here, and all of them are
     * disposed together when the service is destroyed.
     */
    val subscriptions = CompositeDisposable()

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    fun createContentIntent(): PendingIntent {
        val prefix = if (this.packageName == "tc.lorriren") "lorriren"
        else "everphotox"
        val uriStr = String.format("$prefix:///transmitting")
        val uri = Uri.parse(uriStr)
        var intent = Intent(Intent.ACTION_VIEW)
        intent.setPackage(packageName)
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        return PendingIntent.getActivity(this, 0, intent, 0)
    }

    override fun onDestroy() {
        Logger2.debug(TAG, "onDestroy")
        subscriptions.dispose()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.debug(TAG, "onStartCommand: intent = $intent, flags = $flags, startId: $startId")
        // A START_STICKY restart can deliver a null intent, and in that case no new indicator or
        // subscription is created.
        intent ?: return START_STICKY

        val indicator = DataStatusIndicator2("transmittingService")
        val disposable = indicator.statusObservable()
            .subscribeOn(AppSchedulers.background())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<DataStatus> { status ->
                    TransmittingService.handleStatus(
                        this,
                        status
                    )
                },
                Consumer<Throwable> { throwable ->
                    TransmittingService.handleError(
                        throwable
                    )
                })

        subscriptions.add(disposable)
        // Observation starts only after the subscription has been added to subscriptions.
        indicator.startObserve()

        return START_STICKY
    }

    companion object {
        const val TAG = "TransmittingService"
        fun handleStatus(service: TransmittingService, status: DataStatus) {
            Logger2.debug(
                TAG,
                "updateStatus:$status"
            )
            // The four running states show the notification, and every other state calls
            // stopForeground(true), which also removes the notification.
            when (status.state) {
                DataStatus.State.RUNNING_DOWNLOAD,
                DataStatus.State.RUNNING_UPLOAD,
                DataStatus.State.RUNNING_UP_AND_DOWNLOAD,
                DataStatus.State.RUNNING_SYNC -> {
                    // A fixed ID makes each status update replace the same notification instead of
                    // adding a new one.
                    var NOTIFY_ID = 104
                    // The title is chosen per state, and RUNNING_SYNC falls through to the else
                    // text.
                    val title = when (status.state) {
                        DataStatus.State.RUNNING_DOWNLOAD -> "时光相册正在下载照片"
                        DataStatus.State.RUNNING_UPLOAD -> "时光相册正在备份照片"
                        DataStatus.State.RUNNING_UP_AND_DOWNLOAD -> "时光相册正在备份和下载照片"
                        else -> "时光相册正在同步数据"
                    }
                    // For transfer states the text is the count followed by a unit character, for
                    // example a count of 12 gives "12张"; sync shows no text.
                    val content: String = when (status.state) {
                        DataStatus.State.RUNNING_DOWNLOAD,
                        DataStatus.State.RUNNING_UPLOAD,
                        DataStatus.State.RUNNING_UP_AND_DOWNLOAD -> "${status.count}张"

                        else -> ""
                    }
                    var notification: Notification
                    // From Android O onward a notification needs a channel. Creating the
                    // low-importance channel "10" again on each update does not reset an existing
                    // channel's importance.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val notificationManager =
                            service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val NOTIFY_CHANNEL = "10"
                        val notificationChannel = NotificationChannel(
                            NOTIFY_CHANNEL, "transmitting", NotificationManager.IMPORTANCE_LOW
                        )
                        notificationManager.createNotificationChannel(notificationChannel)
                        notification =
                            Notification.Builder(
                                service, NOTIFY_CHANNEL
                            ).setContentTitle(title)
                                .setContentText(content)
                                .setSmallIcon(R.mipmap.ic_logo)
                                .setContentIntent(service.createContentIntent())
                                .setStyle(Notification.BigTextStyle())
                                .build()
                    } else {
                        // Before Android O the builder takes no channel.
                        notification =
                            Notification.Builder(service)
                                .setContentTitle(title)
                                .setContentText(content)
                                .setSmallIcon(R.mipmap.ic_logo)
                                .setContentIntent(service.createContentIntent())
                                .setStyle(Notification.BigTextStyle())
                                .build()
                    }
                    // Calling startForeground again with the same ID updates the notification that
                    // is already shown.
                    service.startForeground(NOTIFY_ID, notification)
                }
                else -> service.stopForeground(true)
            }
        }

        /**
         * An error only gets logged, but onError ends that subscription, so its indicator delivers
         * nothing more until another start command subscribes again.
         */
        fun handleError(e: Throwable) {
            Logger2.error(TAG, "err:" + e.localizedMessage)
        }
    }
}
