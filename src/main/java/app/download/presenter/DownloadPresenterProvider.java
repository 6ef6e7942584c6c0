/*
 * Dagger factory that creates a new DownloadPresenter on each get() call. It takes the current
 * instances from its task-manager and item-manager providers.
 */
package app.download.presenter;

import app.download.DownloadItemManager;
import app.download.DownloadTaskMgr;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadPresenterProvider implements Factory<DownloadPresenter> {
    public final Provider<DownloadTaskMgr> presenterProvider;
    public final Provider<DownloadItemManager> modelProvider;

    public DownloadPresenterProvider(
            Provider<DownloadTaskMgr> presenterProvider,
            Provider<DownloadItemManager> modelProvider) {
        this.presenterProvider = presenterProvider;
        this.modelProvider = modelProvider;
    }

    @Override
    public DownloadPresenter get() {
        // The task manager comes first and the item manager second, matching the presenter
        // constructor's parameter order.
        return new DownloadPresenter(
                this.presenterProvider.get(),
                this.modelProvider.get());
    }
}
