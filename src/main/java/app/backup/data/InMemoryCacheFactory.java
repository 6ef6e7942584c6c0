/*
 * Stateless Dagger factory, shared through INSTANCE, that returns a new DownloadCompleteHandler as
 * the DownloadPathListener on every get() call.
 */
package app.backup.data;

import app.download.listener.DownloadPathListener;
import dagger.internal.Factory;

public final class InMemoryCacheFactory implements Factory<DownloadPathListener> {
    public static final InMemoryCacheFactory INSTANCE = new InMemoryCacheFactory();

    @Override
    public DownloadPathListener get() {
        return new DownloadCompleteHandler();
    }
}
