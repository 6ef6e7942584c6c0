/*
 * Runs a background thread that moves queued log records into a local LoggDatabase and uploads
 * stored records one at a time through per-channel uploaders. Each pass of the loop first moves
 * one record from the shared queue into the database. When a new scan starts, at most once every
 * ten minutes, it prunes old records. It then reads the next record after a cursor, checks the
 * channel's send interval and the record's retry backoff, sends it with sendData and saves the
 * outcome with updateStatus. sendData reads the server reply and updates the UploadController's
 * counters, intervals, redirect and dropping flags. When nothing was sent or queued, the thread
 * waits on lock for retryDelay, or with no time limit when retryDelay is zero, until
 * createPendingQueue notifies it.
 */
package app.monitor.send;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.monitor.core.MonitorStorage;
import app.monitor.core.config.MonitorConfig;
import app.monitor.core.upload.UploadController;
import app.monitor.core.upload.UploadResponse;
import app.monitor.core.upload.Uploader;
import app.monitor.core.upload.UploaderRegistry;
import app.monitor.sdk.Price;

public final class LogSender extends Thread {
    /**
     * Upper bound on the idle wait, in milliseconds, because it is passed to lock.wait. It is also
     * the wait used after the network is found down or a scan ends with cursor already at -1.
     */
    private static final long MAX_RETRY_DELAY = 120000;
    public ChannelStore store;
    /**
     * Monitor the loop waits on when it is idle. createPendingQueue notifies it to end the wait
     * early.
     */
    public final Object lock = new Object();
    /**
     * Shared with producers. pollQueue takes records from it only while holding the queue's own
     * monitor.
     */
    public final LinkedList<Logg> queue;
    /**
     * The loop checks this between steps through isStopped. Setting it does not wake a thread that
     * is waiting on lock.
     */
    public final AtomicBoolean stopped;
    public final LoggDatabase logdb;
    public final Context context;

    /**
     * Scan position by record id. It is set to 0 when cleanup starts a scan and moves forward
     * after each record. It goes back to -1 when queryNext returns nothing, which lets the next
     * cleanup start a new scan.
     */
    public long cursor = -1;

    /**
     * Starting at 0 makes the first pass run the cleanup.
     */
    public long lastCheckTime = 0;

    /**
     * Timeout for the idle wait. A value of 0 means wait until notified.
     */
    public long retryDelay = MAX_RETRY_DELAY;

    /**
     * Position in the upload URL list. It is used only when the source URL and pendingKey are both
     * empty. It moves forward after a network failure and goes back to 0 when it is out of range.
     */
    public int index;

    public LogSender(Context context, ChannelStore store, LinkedList<Logg> queue, AtomicBoolean stopped) {
        super("LogSender");
        this.store = store;
        this.context = context;
        this.queue = queue;
        this.stopped = stopped;
        this.logdb = LoggDatabase.getInstance(context);
    }

    /**
     * Returns true only for a 200 reply whose body message is "success". Empty data, a null
     * channel or an empty deviceId return false without changing any state. Any reply with a
     * positive code clears networkFailed. A null reply or a code <= 0 moves up the failure ladder
     * and sets networkFailed. Throwables thrown by the uploader pass to the caller.
     */
    public final boolean sendData(Channel channel, String deviceId, byte[] data) throws Throwable {
        if (data != null && data.length > 0 && channel != null && !TextUtils.isEmpty(deviceId)) {
            // The channel must be an UploadChannel, otherwise this cast throws ClassCastException.
            UploadController.UploadChannel uploadChannel = (UploadController.UploadChannel) channel;
            UploadController monitor = uploadChannel.monitor;
            if (UploaderRegistry.uploaders.get(uploadChannel.key) == null) {
                return false;
            } else {
                Uploader adpter = UploaderRegistry.uploaders.get(uploadChannel.key);
                UploadResponse response = adpter.upload(deviceId, data);
                // The redirect is cleared before the reply is read, so it only stays set if this
                // reply supplies it again.
                UploadController.setRedirectUrl(monitor, null);
                if (response != null && response.code > 0) {
                    monitor.networkFailed = false;
                    if (response.code == 200 && response.body != null) {
                        // On success, and only when monitor.enabled is true, the upload flags,
                        // dropping and every error, fail and delay counter are reset. The next
                        // failure therefore starts the ladder again at 30000.
                        if ("success".equals(response.body.opt("message"))) {
                            //reset status
                            if (monitor.enabled) {
                                MonitorStorage lo = SDKMonitorUtils.a(monitor.aid).storage;
                                lo.uploadSucceeded = true;
                                lo.failTime = 0l;
                                SDKMonitorUtils.a(monitor.aid).logManager.dropping = false;
                                monitor.errorCount = 0;
                                monitor.errorInterval = 0l;
                                monitor.failCount = 0;
                                monitor.failInterval = 0l;
                                monitor.delayInterval = 0l;
                            }
                            // optLong returns 0 for a missing key, so only a non-empty redirect or
                            // a positive delay is applied.
                            String redirect = response.body.optString("redirect");
                            long delay = response.body.optLong("delay");
                            if (!TextUtils.isEmpty(redirect)) {
                                UploadController.setRedirectUrl(monitor, redirect);
                            }
                            if (delay > 0) {
                                UploadController.setDelay(monitor, delay);
                            }
                            return true;
                        } else {
                            // Any other message counts as a refusal. "drop data" and "drop all
                            // data" must match exactly, and the redirect and delay are still
                            // applied.
                            boolean dropData = "drop data".equals(response.body.opt("message"));
                            boolean dropAll = "drop all data".equals(response.body.opt("message"));
                            String redirect = response.body.optString("redirect");
                            long delay = response.body.optLong("delay");
                            if (!TextUtils.isEmpty(redirect)) {
                                UploadController.setRedirectUrl(monitor, redirect);
                            }
                            if (delay > 0) {
                                UploadController.setDelay(monitor, delay);
                            }
                            if (dropData) {
                                if (monitor.enabled) {
                                    monitor.backOff();
                                    SDKMonitorUtils.a(monitor.aid).logManager.dropping = true;
                                }
                            } else {
                                // For "drop all data", this branch clears dropping first and the
                                // dropAll branch below sets it again.
                                if (monitor.enabled) {
                                    SDKMonitorUtils.a(monitor.aid).logManager.dropping = false;
                                }
                            }
                            if (dropAll) {
                                // When the monitor is disabled, a drop-all reply only returns
                                // false and leaves stored data in place.
                                if (!monitor.enabled) {
                                    return false;
                                } else {
                                    monitor.backOff();
                                    SDKMonitorUtils.a(monitor.aid).logManager.dropping = true;
                                    Price price = SDKMonitorUtils.a(monitor.aid);
                                    // Any Throwable from clearing or deleting is ignored, so the
                                    // dropped flags below are always set on this path.
                                    try {
                                        price.logManager.clear();
                                        MonitorStorage storage = price.storage;
                                        storage.dao.deleteLogs(storage.aid, 2147483647L);
                                    } catch (Throwable ignored) {
                                    }
                                    Price current = SDKMonitorUtils.a(monitor.aid);
                                    current.storage.dataDropped = true;
                                    current.allDataDropped = true;
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }
                    }
                    // A 200 reply with a null body also ends up here. Codes from 500 to 600
                    // inclusive call backOff, and all other codes only return false.
                    if (500 <= response.code && response.code <= 600) {
                        monitor.backOff();
                    }
                    return false;
                }
                // A null reply or a code <= 0 counts as a network failure. failCount picks the
                // next interval: 30000, 60000, 120000, 240000, then 300000 for every later
                // failure. For example, the fourth failure in a row finds failCount at 3 and sets
                // 240000.
                if (monitor.enabled) {
                    if (monitor.failCount == 0) {
                        monitor.failInterval = 30 * 1000;
                        monitor.failCount++;
                    } else if (monitor.failCount == 1) {
                        monitor.failInterval = 60 * 1000;
                        monitor.failCount++;
                    } else if (monitor.failCount == 2) {
                        monitor.failInterval = 2 * 60 * 1000;
                        monitor.failCount++;
                    } else if (monitor.failCount == 3) {
                        monitor.failInterval = 4 * 60 * 1000;
                        monitor.failCount++;
                    } else {
                        monitor.failInterval = 5 * 60 * 1000;
                        monitor.failCount++;
                    }
                    // failInterval also feeds the sendInterval that run computes for the channel.
                    SDKMonitorUtils.a(monitor.aid).setUploadInterval(monitor.failInterval);
                }
                // This is set even when the monitor is disabled. run reads it to move index to the
                // next URL.
                monitor.networkFailed = true;
            }
        }
        return false;
    }

    public final boolean isStopped() {
        return stopped.get();
    }

    /**
     * Moves at most one record into the database and returns whether more records remain, which
     * keeps run from waiting. Checking the stop flag again inside the monitor means a stop
     * requested while this call waited for the queue returns false without taking a record.
     */
    public final boolean pollQueue() {
        if (isStopped())
            return false;
        Logg log = null;
        boolean hasMore;
        synchronized (queue) {
            if (isStopped())
                return false;
            log = queue.isEmpty() ? null : queue.poll();
            hasMore = !queue.isEmpty();
        }
        try {
            if (log != null) {
                // An insert result that reaches Long.MAX_VALUE leads to logdb.clear().
                long count = logdb.insert(log.type, log.data);
                if (count >= Long.MAX_VALUE) {
                    logdb.clear();
                }
            }
        } catch (SQLiteFullException e) {
            // SQLiteFullException is handled by clearing the database. Other exceptions from
            // insert pass up through run and end the thread.
            logdb.clear();
        }
        return hasMore;
    }

    /**
     * The loop ends only through the stop flag. A waiting thread sees the flag only after its wait
     * times out or is notified.
     */
    @Override
    public void run() {
        while (!isStopped()) {
            boolean sent = false;
            boolean queued = pollQueue();
            if (isStopped())
                break;
            if (!isStopped()) {
                // Cleanup runs only when cursor < 0 and more than 600000 ms have passed since the
                // last one. It sets cursor to 0 so a new scan starts. Each channel that has a
                // source is pruned with its aid's max retry count, and then cleanUp(null, -1, ...)
                // runs over all types.
                if (cursor < 0 && System.currentTimeMillis() - lastCheckTime > 1000 * 60 * 10) {
                    cursor = 0;
                    if (!isStopped()) {
                        Map<String, Channel> channels = store.channels;
                        if (channels != null && !channels.isEmpty()) {
                            for (String key : channels.keySet()) {
                                if (isStopped())
                                    break;
                                Channel l = channels.get(key);
                                if (l == null || l.source == null)
                                    continue;
                                logdb.cleanUp(key, MonitorConfig.getMaxRetryCount(((UploadController.Source) l.source).aid), 604800000L);
                            }
                        }
                        logdb.cleanUp(null, -1, 864000000);
                    }
                    // This is updated even if a stop request broke out of the channel loop.
                    lastCheckTime = System.currentTimeMillis();
                }
                boolean netWorkConnected = NetworkUtils.Connectivity.isNetworkAvailable(context);
                if (!netWorkConnected) {
                    // With no network, no record is read and the next wait is the full
                    // MAX_RETRY_DELAY.
                    retryDelay = MAX_RETRY_DELAY;
                } else {
                    Logg log = logdb.queryNext(cursor);
                    if (log != null) {
                        // The cursor always moves forward. With cursor 5 and record id 9 it
                        // becomes 9, and with cursor 9 and id 9 it becomes 10.
                        if (cursor < log.id) {
                            cursor = log.id;
                        } else {
                            cursor++;
                        }
                        byte[] data = log.data;
                        // A record with no data is marked done with updateStatus(id, true, 0, 0)
                        // and is never uploaded.
                        boolean needDelete = false;
                        // the record is left untouched for a later round
                        boolean postponed = false;
                        Channel channel = null;
                        Channel.ChannelSource source = null;
                        if (data != null && data.length > 0) {
                            // The record's type is the key into store.channels. An unknown type
                            // leaves the record postponed.
                            channel = store.channels.get(log.type);
                            if (channel != null) {
                                source = channel.source;
                                Channel.ChannelSink sink = channel.sink;
                                long currentTime = System.currentTimeMillis();
                                long deltaTime = MonitorConfig.getRetryInterval(((UploadController.Source) source).aid);
                                long sendInterval = 0;
                                boolean skipUpload = false;
                                // Without a sink, only the per-record retry check below applies.
                                if (sink != null) {
                                    UploadController.Sink smsSink = (UploadController.Sink) sink;
                                    if (MonitorConfig.isUploadStopped(smsSink.aid)) {
                                        // uploading is off: the record counts as sent without being uploaded
                                        sent = true;
                                        skipUpload = true;
                                    } else {
                                        UploadController monitorSender = smsSink.monitor;
                                        if (!monitorSender.enabled) {
                                            sendInterval = 0;
                                        } else {
                                            // For an enabled monitor, the channel must wait the
                                            // largest of errorInterval, failInterval and
                                            // delayInterval since lastSend. For example, 0, 60000
                                            // and 30000 give 60000. A disabled monitor adds no
                                            // wait.
                                            sendInterval = monitorSender.errorInterval > monitorSender.failInterval ? monitorSender.errorInterval : monitorSender.failInterval;
                                            if (sendInterval <= monitorSender.delayInterval)
                                                sendInterval = monitorSender.delayInterval;
                                        }
                                        // lastSend is stamped before the upload, so a failed
                                        // attempt also starts the interval.
                                        if (sendInterval <= 0 || currentTime - channel.lastSend >= sendInterval) {
                                            channel.lastSend = System.currentTimeMillis();
                                        } else {
                                            postponed = true;
                                        }

                                    }
                                }
                                if (!skipUpload && !postponed) {
                                    // The backoff grows linearly with retryCount. With deltaTime
                                    // 30000, a record with retryCount 2 is skipped until 60000 ms
                                    // after its lastSendTime. A record whose retryCount is <= 0
                                    // always passes this check.
                                    if (deltaTime <= 0 || log.retryCount <= 0 || currentTime - log.lastSendTime >= log.retryCount * deltaTime) {
                                        String key = channel.pendingKey;
                                        List<String> list = MonitorConfig.getUploadUrls(((UploadController.Source) source).aid, "sdk_monitor");
                                        // A null URL list postpones the record, even when the
                                        // source has its own URL, because this check comes before
                                        // getUrl.
                                        if (list == null) {
                                            postponed = true;
                                        } else {
                                            try {
                                                //发送日志
                                                String url = ((UploadController.Source) source).getUrl();
                                                if (!TextUtils.isEmpty(url)) {
                                                    sent = sendData(channel, url, log.data);
                                                } else {
                                                    if (!TextUtils.isEmpty(key)) {
                                                        sent = sendData(channel, key, log.data);
                                                        // A failed send through pendingKey clears it, so a
                                                        // later record falls back to the list.
                                                        if (!sent)
                                                            channel.pendingKey = "";
                                                    } else {
                                                        // After a network failure the next list entry is
                                                        // tried. With two entries and index 1, a failure
                                                        // moves index to 2, which is out of range, so index
                                                        // is reset to 0.
                                                        if (((UploadController.Sink) sink).monitor.networkFailed) {
                                                            index++;
                                                        }
                                                        if (list.size() > index && index >= 0) {
                                                            String deviceId = list.get(index);
                                                            sent = sendData(channel, deviceId, log.data);
                                                            if (sent)
                                                                channel.pendingKey = deviceId;
                                                        } else {
                                                            index = 0;
                                                            // An empty list makes get(0) throw
                                                            // IndexOutOfBoundsException, and the catch below
                                                            // turns that into sent = false.
                                                            String deviceIdTop = list.get(index);
                                                            sent = sendData(channel, deviceIdTop, log.data);
                                                            if (sent)
                                                                channel.pendingKey = deviceIdTop;
                                                        }
                                                    }
                                                }
                                            } catch (Throwable t) {
                                                String msg = "send log exception: " + t;
                                                sent = false;
                                            }
                                        }
                                    } else {
                                        postponed = true;
                                    }
                                }
                            } else {
                                postponed = true;
                            }
                        } else {
                            needDelete = true;
                        }
                        // A postponed record is left as stored. If updateStatus returns true, the
                        // next wait becomes retryInterval × (retryCount + 1), capped at 120000.
                        // For example, with an interval of 50000, retryCount 1 gives 100000 and
                        // retryCount 2 gives 150000, which is capped to 120000. A non-positive
                        // product keeps the previous retryDelay, and a false result sets the full
                        // delay.
                        if (!isStopped() && !postponed) {
                            if (needDelete) {
                                logdb.updateStatus(log.id, true, 0, 0);
                            } else {
                                if (logdb.updateStatus(log.id, sent, 604800000L, MonitorConfig.getMaxRetryCount(((UploadController.Source) source).aid))) {
                                    long delay = (long) MonitorConfig.getRetryInterval(((UploadController.Source) source).aid) * (log.retryCount + 1);
                                    if (delay > 0) {
                                        retryDelay = delay;
                                    }
                                    retryDelay = Math.min(MAX_RETRY_DELAY, retryDelay);
                                } else {
                                    retryDelay = MAX_RETRY_DELAY;
                                }
                            }
                        }
                        // Any record read here skips the wait, so the next record is read at once.
                        // The retryDelay set above only applies to the next pass that actually
                        // waits.
                        sent = true;
                    } else if (cursor == 0 && logdb.count(null) == 0) {
                        retryDelay = 0;
                        sent = false;
                    } else {
                        // The full delay is forced only when the query was already made with
                        // cursor -1. Otherwise the previous retryDelay is kept.
                        if (cursor == -1) {
                            retryDelay = MAX_RETRY_DELAY;
                        }
                        cursor = -1;
                    }
                }
            }
            // A record that was queued or just handled skips the wait. InterruptedException is
            // swallowed, so an interrupt only ends the wait early before the stop flag is checked
            // again.
            if ((!sent && !queued) && !isStopped()) {
                //如果没有数据发送，则等待
                synchronized (lock) {
                    try {
                        if (retryDelay == 0) {
                            lock.wait();
                        } else {
                            lock.wait(retryDelay);
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Wakes the loop from its idle wait, including the wait with no time limit when retryDelay is
     * 0. A notify sent while the thread is not waiting is not remembered.
     */
    public void createPendingQueue() {
        synchronized (lock) {
            lock.notify();
        }
    }
}
