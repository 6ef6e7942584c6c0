/*
 * Connects download actions to DownloadTaskMgr and DownloadItemManager. startDownloading registers
 * two long-lived subscriptions in the task manager's disposables: one follows the download-enable
 * setting and one reloads tasks whenever the store's count stream emits. downloadAssets turns
 * asset ids into DownloadItems with target paths under the downloads directory and appends them on
 * the task manager's scheduler. The remaining methods flip the enable flag or expose the failed
 * and running items as observables.
 */
package app.download.presenter;

import android.text.TextUtils;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetExtraInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.download.DownloadErrorLogger;
import app.download.DownloadItemManager;
import app.download.DownloadTaskMgr;
import app.download.EmptyRunnable;
import app.download.NoopRunnable;
import app.download.TaskErrorLogger;
import app.download.task.DownloadItem;
import app.util.FileUtils2;
import app.util.Logger2;
import app.util.StoragePaths;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.text.StringsKt;

public class DownloadPresenter {
    public DownloadItemManager model;
    public DownloadTaskMgr presenter;

    public DownloadPresenter(DownloadTaskMgr presenter, DownloadItemManager model) {
        this.presenter = presenter;
        this.model = model;
    }

    /**
     * TextUtils.equals treats two null ids as equal, so a null assetId matches items whose assetId
     * is also null.
     */
    public static boolean isSameAsset(String assetId, DownloadItem downloadItem) throws Exception {
        return TextUtils.equals(downloadItem.assetId, assetId);
    }

    /**
     * The Integer argument is not read; any call turns downloading on.
     */
    public void enableDownload(Integer num) throws Exception {
        this.presenter.setDownloadEnable(true);
    }

    public void startDownloading() {
        DownloadTaskMgr taskMgr = this.presenter;
        // A single 0 is emitted first, so reloadTasks runs once before the enable setting is
        // followed. distinctUntilChanged stops onEnableChanged from firing for repeated equal
        // values.
        Disposable checkDisposable = Observable.just(Integer.valueOf(0))
                .doOnNext(value -> {
                    taskMgr.reloadTasks(value);
                })
                .flatMap(value -> {
                    return taskMgr.downloadSetting.downloadEnable().distinctUntilChanged();
                })
                .doOnNext(taskMgr::logEnable)
                .subscribeOn(taskMgr.scheduler)
                .subscribe(value -> taskMgr.onEnableChanged(value),
                        DownloadErrorLogger.INSTANCE, NoopRunnable.INSTANCE);
        // Both subscriptions stay alive until taskMgr.disposables is cleared. A second call to
        // startDownloading adds another pair alongside these.
        taskMgr.disposables.add(checkDisposable);
        // Each count emitted by the store triggers reloadTasks on the task manager's scheduler.
        // The fourth subscribe argument is the onSubscribe callback, so logItemMgrStart runs once
        // when the subscription begins.
        Disposable countDisposable = taskMgr.downloadItemMgr.getDownloadTaskRepository().observeCount().toObservable()
                .observeOn(taskMgr.scheduler)
                .doOnError(taskMgr::logError)
                .subscribe(value -> taskMgr.reloadTasks(value), taskMgr::logStartItemWorkingError,
                        EmptyRunnable.INSTANCE, taskMgr::logItemMgrStart);
        taskMgr.disposables.add(countDisposable);
    }

    public void downloadAssets(List<String> list) {
        // The loop runs on the background scheduler. The outer subscribe() has no error consumer,
        // so an exception thrown inside the loop goes to RxJava's global error handling.
        Observable.just(list).observeOn(EpSchedulers.background()).doOnNext(unused -> {
            DownloadTaskMgr taskMgr = this.presenter;
            ArrayList<DownloadItem> items = new ArrayList<>(list.size());
            // only assets that have a cloud copy are queued
            for (String assetId : list) {
                AssetEntry entry = taskMgr.assetEntryMgr.getFirstEntryByAssetId(assetId);
                if (entry == null || !entry.hasCloud()) {
                    continue;
                }
                StringBuilder pathBuilder = new StringBuilder();
                StoragePaths paths = StoragePaths.INSTANCE;
                pathBuilder.append(paths.getDownloadsDir()).append(File.separator);
                AssetExtraInfo info = taskMgr.assetExtraRepository.get(entry.asset.localId);
                String sourcePath = info != null ? info.getSourcePath() : null;
                String fileName;
                // iOS sources and assets without a source path get a generated file name
                if (sourcePath == null || sourcePath.length() == 0 || StringsKt.startsWith(sourcePath, "ios", true)) {
                    fileName = taskMgr.buildFileName(entry);
                } else {
                    fileName = FileUtils2.getFileName(sourcePath);
                }
                Logger2.info("DownloadInfo", fileName);
                // The path is the downloads directory, a separator and the file name. Nothing here
                // checks for clashes, so two assets with the same file name get the same path.
                String path = pathBuilder.append(fileName).toString();
                Object companion = DownloadItem.Companion;
                // Ids come from a shared atomic counter, so each item gets a distinct id even when
                // several calls run at once.
                long id = DownloadItem.idSeed.incrementAndGet();
                items.add(new DownloadItem(assetId, path, id));
            }
            // Appending starts only after the whole list is built, as one appendTask call on the
            // task manager's scheduler. The list is passed even when every asset was skipped and
            // it is empty.
            Observable.just(Integer.valueOf(0))
                    .flatMapSingle(value -> taskMgr.appendTask(items))
                    .subscribeOn(taskMgr.scheduler)
                    .subscribe(value -> Logger2.debug("DownloadTaskMgr", String.valueOf(value)),
                            TaskErrorLogger.INSTANCE);
        }).subscribe();
    }

    /**
     * The Integer argument is not read; any call turns downloading off.
     */
    public void disableDownload(Integer num) throws Exception {
        this.presenter.setDownloadEnable(false);
    }

    /**
     * The failed items, reloaded each time the stored item count changes.
     */
    public Observable<Collection<DownloadItem>> getDownloadErrorItems() {
        // loadErrorItems runs again for every emitted count, on the thread the store emits on.
        return this.model.getDownloadTaskRepository().observeCount().toObservable().map(this.model::loadErrorItems);
    }

    public Observable<List<DownloadItem>> observeRunningItems() {
        // Subscribers receive each emission of the items subject after it passes through
        // copyItems. subscribeOn moves the subscription onto the background scheduler.
        Observable<List<DownloadItem>> observable = this.model.getAllItemsSubject().subscribeOn(EpSchedulers.background())
                .map(this.model::copyItems);
        return observable;
    }
}
