/*
 * Sends every broadcast it receives to the repository's changes stream as the intent's action
 * string. Subscribers get these on the same stream that MediaStoreObserver feeds.
 */
package app.media.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger2;


public class MediaStoreReceiver extends BroadcastReceiver {
    public final MediaStoreRepoImpl repo;

    public MediaStoreReceiver(MediaStoreRepoImpl repo) {
        this.repo = repo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.verbose("MediaStoreRepoImpl", new StringBuilder("broadcastReceiver:").append(intent.getAction()).toString());
        this.repo.changes.onNext(intent.getAction());
    }
}
