/*
 * Turns content change notifications into string events on the repository's changes stream, using
 * the string form of the changed URI.
 */
package app.media.data;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.util.Logger2;

public class MediaStoreObserver extends ContentObserver {
    public final MediaStoreRepoImpl repo;

    /**
     * The handler decides which thread onChange runs on; with a null handler, ContentObserver
     * delivers on a binder thread.
     */
    public MediaStoreObserver(MediaStoreRepoImpl repo, Handler handler) {
        super(handler);
        this.repo = repo;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Logger2.verbose("MediaStoreRepoImpl", "onChange,selfChange:" + selfChange + ",uri:" + uri);
        this.repo.changes.onNext(uri.toString());
    }
}
