package app.download.presenter;

import app.download.DownloadItemManager;
import app.download.DownloadTaskMgr;

import p.a.b;

import s.a.a;

/**
 * Builds a new DownloadPresenter on every get(); the task manager comes first, then the item
 * manager.
 */
public final class DownloadPresenterProvider implements b {
    public final a<DownloadTaskMgr> presenterProvider;
    public final a<DownloadItemManager> modelProvider;

    public DownloadPresenterProvider(
            a<DownloadTaskMgr> presenterProvider,
            a<DownloadItemManager> modelProvider) {
        this.presenterProvider = presenterProvider;
        this.modelProvider = modelProvider;
    }

    @Override
    public Object get() {
        return new DownloadPresenter(
                this.presenterProvider.get(),
                this.modelProvider.get());
    }
}
