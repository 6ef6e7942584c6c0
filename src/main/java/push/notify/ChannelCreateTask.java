/*
 * Makes sure one notification channel exists on API 26 and later, built from the given ChannelInfo
 * with any missing id or name filled by defaults. It creates the channel at high importance with
 * badge, vibration and lights on. It does nothing when the NotificationManager is unavailable or a
 * channel with that id is already registered.
 */
package push.notify;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.push.R;

import lib.mobile.push.config.ChannelInfo;

/**
 * 创建push渠道的task，包含注册渠道ID和渠道名等
 */
public class ChannelCreateTask implements Runnable {

    public final ChannelInfo config;
    public final Context context;

    public ChannelCreateTask(ChannelEnableChecker checker, ChannelInfo config, Context context) {
        this.config = config;
        this.context = context;
    }

    @TargetApi(26)
    @Override
    public void run() {
        final ChannelInfo config = this.config;
        final String defName = context.getString(
                R.string.push_notification_channel_name);
        ChannelInfo info;
        // With no config, a new ChannelInfo gets id "push" and the localized default name.
        if (config == null) {
            info = new ChannelInfo("push", defName);
        } else {
            final boolean integrity = !TextUtils.isEmpty(config.id)
                    && !TextUtils.isEmpty(config.name);
            // Blank fields are filled on the passed object itself, so the caller's ChannelInfo
            // changes too; for example {id:"", name:"News"} becomes {id:"push", name:"News"}.
            if (!integrity) {
                if (TextUtils.isEmpty(config.id)) {
                    config.id = "push";
                }
                if (TextUtils.isEmpty(config.name)) {
                    config.name = defName;
                }
            }
            info = config;
        }
        final String id = info.id;
        final String name = info.name;
        final NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        final NotificationChannel channel = manager.getNotificationChannel(id);
        // An existing channel keeps its current settings, so this task only ever creates a channel
        // and never updates one.
        if (channel != null) {
            return;
        }
        final NotificationChannel c2 = new NotificationChannel(id, name,
                NotificationManager.IMPORTANCE_HIGH);
        c2.setShowBadge(true);
        c2.enableVibration(true);
        c2.enableLights(true);
        manager.createNotificationChannel(c2);
    }
}
