/*
 * Finishes channel creation once a sound is chosen. The name becomes a Uri, which is set on the
 * pending channel with the default audio attributes. The channel is then created through the
 * manager captured when createChannel ran.
 */
package push.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import app.update.stats.FileUtils2;

public class ChannelSoundCallback implements SoundCallback {

    public final ChannelManager.OreoChannelManager owner;

    public final NotificationChannel channel;

    public final Context context;

    public final NotificationManager manager;

    public ChannelSoundCallback(ChannelManager.OreoChannelManager owner,
                                NotificationChannel channel, Context context, NotificationManager manager) {
        this.owner = owner;
        this.channel = channel;
        this.context = context;
        this.manager = manager;
    }

    @Override
    public void onSoundChosen(String soundName) {
        final Uri uri = FileUtils2.uriForName(context, soundName);
        channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        // create the channel with the chosen sound
        try {
            // A failure here is swallowed, which leaves the channel unregistered.
            manager.createNotificationChannel(channel);
        } catch (Throwable ignored) {
        }
    }
}
