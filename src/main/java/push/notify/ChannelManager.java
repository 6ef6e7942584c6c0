/*
 * Picks a channel strategy by platform level once, at class load, and exposes it through the
 * static helper. Before API 26 only a sound is prepared and the other channel operations do
 * nothing. From 26 on, channels are created, deleted, compared with a JSON list kept in settings,
 * and dumped to JSON. The Oreo strategy caches the NotificationManager and the channel list in
 * instance fields that later calls reuse.
 */
package push.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import lib.base.app.core.network.NetworkUtils;
import app.update.stats.FileUtils2;
import lib.mobile.push.PushConfig;
import lib.mobile.push.ServiceRegistry;
import lib.mobile.push.channel.ChannelConfig;
import app.push.settings.SettingsProvider;

import com.bytedance.push.settings.LocalFrequencySettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManager {

    /**
     * Callers going through this field share one instance, and with it the cached manager and
     * channel list.
     */
    public static ChannelStrategy helper;

    static {
        if (Build.VERSION.SDK_INT >= 26) {
            helper = new OreoChannelManager();
        } else {
            helper = new LegacyChannelManager();
        }
    }

    public static class LegacyChannelManager implements ChannelStrategy {

        public NotificationManager manager = null;

        @Override
        public void createChannel(Context context, ChannelConfig config) {
            final PushConfig pushConfig = ServiceRegistry.host.config;
            // Without channels the only work is preparing the configured sound under the config's
            // id, with no callback. The sound source is null when no PushConfig is registered. A
            // null config throws here, whereas the Oreo override returns early.
            FileUtils2.prepareSound(context, pushConfig != null ? pushConfig.soundSource : null, config.soundName, config.id, null);
        }

        @Override
        public void deleteChannel(Context context, ChannelConfig config) {
            // do nothing
        }

        @Override
        public boolean needsUpdate(Context context, int networkType) {
            // Only the network type counts here: a stored type of 1 with a current type of 2 gives
            // true.
            int currentType = NetworkUtils.getNetworkType(context);
            return currentType != networkType;
        }

        @Override
        public JSONArray dumpChannels(Context context) {
            return new JSONArray();
        }
    }

    @TargetApi(26)
    public static class OreoChannelManager extends LegacyChannelManager {

        /**
         * Filled lazily by loadChannels and fetched again only while it is null or empty, so
         * channels created after the first non-empty fetch do not appear in it.
         */
        public List<NotificationChannel> channelCache;

        @Override
        public void createChannel(Context context, ChannelConfig config) {
            // The manager is looked up on first use and stored back in the field, so later create
            // and delete calls skip the system-service lookup.
            NotificationManager manager = this.manager;
            if (config == null) {
                return;
            }
            if (manager == null) {
                manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            this.manager = manager;
            if (manager == null) {
                return;
            }
            // A channel needs both an id and a name; a config missing either is skipped without
            // any message.
            if (TextUtils.isEmpty(config.id) || TextUtils.isEmpty(config.name)) {
                return;
            }
            if (manager.getNotificationChannel(config.id) != null) {
                // channel already exist
                return;
            }
            // An importance outside IMPORTANCE_NONE..IMPORTANCE_MAX falls back to
            // IMPORTANCE_DEFAULT; for example a stored -5 or 9 becomes the default, while 0 is
            // kept.
            int importance = config.importance;
            if (importance < NotificationManager.IMPORTANCE_NONE
                    || importance > NotificationManager.IMPORTANCE_MAX) {
                importance = NotificationManager.IMPORTANCE_DEFAULT;
            }
            final NotificationChannel channel = new NotificationChannel(
                    config.id, config.name, importance);
            channel.setShowBadge(config.showBadge);
            channel.setDescription(config.description);
            channel.enableVibration(config.vibration);
            channel.setBypassDnd(config.bypassDnd);
            channel.enableLights(config.lights);
            channel.setLockscreenVisibility(config.lockscreenVisibility);


            // createNotificationChannel runs at most once in this method. If prepareSound returns
            // true, nothing more is created here, and creation is left to the ChannelSoundCallback
            // passed to it. Otherwise a bundled sound is used when its index matches. If neither
            // path applies, the channel is created without a custom sound.
            final String soundName = config.soundName;
            final PushConfig pushConfig = ServiceRegistry.host.config;
            boolean set = FileUtils2.prepareSound(context, pushConfig != null ? pushConfig.soundSource : null, soundName,
                    channel.getId(), new ChannelSoundCallback(this, channel, context, manager));
            if (!set && pushConfig != null) {
                // A result of -1 is treated as no bundled sound for this channel id and sound
                // name.
                final int index = FileUtils2.findSoundIndex(channel.getId(), pushConfig.soundIds, soundName);
                if (index != -1) {
                    set = true;
                    final Uri sound = FileUtils2.soundUri(context, index);
                    // The sound has to be set before the channel is created, because the platform
                    // ignores later sound changes to an existing channel.
                    final AudioAttributes attrs = Notification.AUDIO_ATTRIBUTES_DEFAULT;
                    channel.setSound(sound, attrs);
                    try {
                        // Creation failures are swallowed, so one bad config does not abort the
                        // caller.
                        manager.createNotificationChannel(channel);
                    } catch (Throwable ignored) {
                    }
                }
            }
            // No custom sound was attached on either path, so the channel is created with the
            // platform default sound.
            if (!set) {
                try {
                    manager.createNotificationChannel(channel);
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void deleteChannel(Context context, ChannelConfig config) {
            // Uses the same lazy manager lookup and caching as createChannel.
            NotificationManager manager = this.manager;
            if (config == null) {
                return;
            }
            if (manager == null) {
                manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            this.manager = manager;
            if (manager == null) {
                return;
            }
            if (TextUtils.isEmpty(config.id)) {
                return;
            }
            // Only a registered id is deleted; an unknown id returns without touching the manager.
            if (manager.getNotificationChannel(config.id) == null) {
                return;
            }
            manager.deleteNotificationChannel(config.id);
        }

        @Override
        public boolean needsUpdate(Context context, int networkType) {
            // A change of network type alone asks for an update, before any channels are compared.
            final int currentType = NetworkUtils.getNetworkType(context);
            if (currentType != networkType) {
                return true;
            }
            // compare the local channels with the stored channel settings
            try {
                final List<NotificationChannel> localChannels = loadChannels(context);
                // The stored channel list is a JSON array string returned by j(). An empty value
                // means no channels are expected, so an update is needed only if the device has
                // any.
                final String onlineData = SettingsProvider
                        .getSettings(context, LocalFrequencySettings.class).j();
                if (TextUtils.isEmpty(onlineData)) {
                    return localChannels != null && !localChannels.isEmpty();
                }
                // Each element becomes a ChannelConfig keyed by its "id". A duplicate id
                // overwrites the earlier entry, which shrinks the map and makes the size check in
                // channelsMatch fail.
                final JSONArray channels = new JSONArray(onlineData);
                final Map<String, ChannelConfig> onlineChannels;
                if (channels.length() == 0) {
                    onlineChannels = Collections.emptyMap();
                } else {
                    onlineChannels = new HashMap<>(channels.length());
                    for (int i = 0; i < channels.length(); i++) {
                        JSONObject object = channels.optJSONObject(i);
                        onlineChannels.put(object.optString("id"), new ChannelConfig(object));
                    }
                }
                return !OreoChannelManager.channelsMatch(localChannels, onlineChannels);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Malformed stored JSON is printed and reported as needing no update.
            return false;
        }

        /**
         * The first fetch failure caches an empty list, so the next call tries the manager again.
         */
        public final List<NotificationChannel> loadChannels(Context context) {
            List<NotificationChannel> channelListCache = channelCache;
            if (channelListCache == null || channelListCache.isEmpty()) {
                try {
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    channelListCache = channelCache = notificationManager.getNotificationChannels();
                } catch (Throwable t) {
                    t.printStackTrace();
                    channelListCache = channelCache = Collections.emptyList();
                }
            }
            return channelListCache;
        }

        /**
         * Channels match only when both sides have the same count and every local channel has a
         * stored config with equal importance, lockscreen visibility, DND bypass, lights and
         * vibration. Name, description, badge and sound are not compared. For example, 2 local
         * channels against 3 stored configs fail at the size check.
         */
        public static boolean channelsMatch(
                List<NotificationChannel> channels,
                Map<String, ChannelConfig> configs) {
            if (channels.size() != configs.size()) {
                return false;
            }
            for (NotificationChannel localChannel : channels) {
                final ChannelConfig remoteConfig = configs.get(localChannel.getId());
                if (remoteConfig == null) {
                    return false;
                }
                if (remoteConfig.importance != localChannel.getImportance()) {
                    return false;
                }
                if (remoteConfig.lockscreenVisibility != localChannel.getLockscreenVisibility()) {
                    return false;
                }
                if (remoteConfig.bypassDnd != localChannel.canBypassDnd()) {
                    return false;
                }
                if (remoteConfig.lights != localChannel.shouldShowLights()) {
                    return false;
                }
                if (remoteConfig.vibration != localChannel.shouldVibrate()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public JSONArray dumpChannels(Context context) {
            // Builds one JSON object per cached channel; a JSONException skips only that channel.
            final List<NotificationChannel> channelList = loadChannels(context);
            final JSONArray array = new JSONArray();
            if (channelList == null) {
                return array;
            }
            for (NotificationChannel channel : channelList) {
                try {
                    final String channelId = channel.getId();
                    // getName returns a CharSequence, so a null name becomes the string "null".
                    final String channelName = String.valueOf(channel.getName());
                    final int channelImportance = channel.getImportance();
                    final boolean bypassDnd = channel.canBypassDnd();
                    final int lockscreenVisibility = channel.getLockscreenVisibility();
                    final boolean showLights = channel.shouldShowLights();
                    final boolean shouldVibrate = channel.shouldVibrate();
                    final boolean canShowBadge = channel.canShowBadge();
                    final String channelDescription = channel.getDescription();
                    JSONObject object = new JSONObject();
                    object.put("id", channelId);
                    object.put("name", channelName);
                    object.put("importance", channelImportance);
                    object.put("bypassDnd", bypassDnd);
                    object.put("lockscreenVisibility", lockscreenVisibility);
                    object.put("lights", showLights);
                    object.put("vibration", shouldVibrate);
                    object.put("showBadge", canShowBadge);
                    // "enable" is written as true for every dumped channel.
                    object.put("enable", true);
                    object.put("desc", channelDescription);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return array;
        }

    }

    public interface ChannelStrategy {
        boolean needsUpdate(Context context, int networkType);
        void createChannel(Context context, ChannelConfig config);
        void deleteChannel(Context context, ChannelConfig config);
        JSONArray dumpChannels(Context context);
    }
}
