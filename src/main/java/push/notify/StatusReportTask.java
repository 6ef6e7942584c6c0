/*
 * Decides whether a channel sync is due and then reports notification status. A ChannelSyncTask
 * starts when the time since d() exceeds h(), when n() is false, or when the channel strategy
 * reports an update. If the network is unavailable, it calls a(false) instead. A status event with
 * the foreground state and the network type check is then logged every run.
 */
package push.notify;

import android.content.Context;
import android.os.Looper;

import lib.base.app.core.network.NetworkUtils;
import lib.base.app.lifecycle.foreground.ForegroundState;
import lib.mobile.common.util.NetworkStatus;
import lib.mobile.common.util.thread.ExecutorProvider;
import lib.mobile.push.ServiceRegistry;
import app.push.settings.SettingsProvider;

import com.bytedance.push.settings.LocalFrequencySettings;
import com.bytedance.push.settings.PushOnlineSettings;

import org.json.JSONObject;

public class StatusReportTask implements Runnable {

    public final ChannelEnableChecker checker;
    public final Context context;

    public StatusReportTask(ChannelEnableChecker checker, Context context) {
        this.checker = checker;
        this.context = context;
    }

    @Override
    public void run() {
        final boolean isInForeground = ForegroundState.instance().isForeground();

        final LocalFrequencySettings localFreq = SettingsProvider
                .getSettings(context, LocalFrequencySettings.class);
        final PushOnlineSettings pushOnlineSettings = SettingsProvider
                .getSettings(context, PushOnlineSettings.class);
        // Math.abs makes a d() in the future count as elapsed time too: a d() 10000 ms ahead with
        // an h() of 5000 still times out.
        final boolean checkTimeout =
                Math.abs(System.currentTimeMillis() - localFreq.d())
                        > pushOnlineSettings.h();
        // The conditions short-circuit, so needsUpdate, which may load channels, runs only when
        // neither earlier condition triggers.
        if (checkTimeout || !localFreq.n()
                || ChannelManager.helper.needsUpdate(context,
                        SettingsProvider.getSettings(context, LocalFrequencySettings.class).r())) {
            final LocalFrequencySettings frequencySettings = SettingsProvider
                    .getSettings(context, LocalFrequencySettings.class);
            if (!NetworkStatus.isAvailable(context)) {
                frequencySettings.a(false);
            } else {
                final ChannelSyncTask syncTask = new ChannelSyncTask(context, checker.config, isInForeground, null);
                // On the main thread the sync is submitted to the executor; on any other thread it
                // runs inline.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    ExecutorProvider.executor.submit(syncTask);
                } else {
                    syncTask.run();
                }
            }
        }

        // report push status
        final JSONObject status = new JSONObject();
        try {
            status.put("in_status", isInForeground ? "open" : "close");
            status.put("out_status", 1 != NetworkUtils.getNetworkType(context) ? "close" : "open");
        } catch (Throwable ignored) {
        }
        ((ServiceRegistry) checker.config).config.eventLogger.logEvent("ttpush_push_notification_status", status);
    }
}
