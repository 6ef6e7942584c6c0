package app.download.presenter;

import android.text.TextUtils;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetExtraInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.download.DownloadErrorLogger;
import app.download.DownloadItemManager;
import app.download.DownloadTaskMgr;
import app.download.EmptyRunnable;
import app.download.NoopRunnable;
import app.download.task.DownloadEvent;
import app.download.task.DownloadItem;
import app.util.FileUtils2;
import app.util.Logger2;
import app.util.StoragePaths;
import n.b.z.u.EpSchedulers;
import app.util2.StringHelper;

import r.a.j_2;
import r.a.u.c;

import t.z.k_2;

/**
 * Connects download UI calls to the task manager and the item model.
 */
public class DownloadPresenter {
    public DownloadItemManager model;
    public DownloadTaskMgr presenter;

    public DownloadPresenter(DownloadTaskMgr presenter, DownloadItemManager model) {
        this.presenter = presenter;
        this.model = model;
    }

    public static boolean isSameAsset(String assetId, DownloadItem downloadItem) throws Exception {
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(downloadItem.assetId, assetId);
    }

    /**
     * The argument is ignored, so this can serve directly as a stream consumer.
     */
    public void enableDownload(Integer num) throws Exception {
        this.presenter.setDownloadEnable(true);
    }

    public void startDownloading() {
        DownloadTaskMgr taskMgr = this.presenter;
        // Runs a single seeded check: it pushes count 0, decides whether downloading is enabled,
        // then handles the result on the manager's scheduler.
        c checkDisposable = j_2.d(Integer.valueOf(0))
                .b(value -> {
                    DownloadTaskMgr.onCountUpdate(taskMgr, value);
                })
                .b(value -> {
                    return DownloadTaskMgr.checkDownloadEnabled(taskMgr, value);
                })
                .b((r.a.w.e<Boolean>) DownloadTaskMgr::logDownloadEnabled)
                .b(taskMgr.scheduler)
                .a(value -> DownloadTaskMgr.onDownloadEnabledChecked(taskMgr, (Boolean) value),
                        DownloadErrorLogger.INSTANCE, DownloadTaskMgr::onDownloadCheckComplete);
        // Kept in the manager's disposables so the check is disposed together with the manager.
        taskMgr.disposables.b(checkDisposable);
        // After the initial check, every count change from the store is forwarded on the same
        // scheduler.
        c countDisposable = taskMgr.itemManager.observeCount()
                .a(taskMgr.scheduler)
                .a((r.a.w.e<Throwable>) DownloadTaskMgr::logCountError)
                .a(value -> DownloadTaskMgr.onCountUpdate(taskMgr, value), DownloadTaskMgr::onCountError,
                        EmptyRunnable.INSTANCE, DownloadTaskMgr::onCountSubscribe);
        taskMgr.disposables.b(countDisposable);
    }

    public void downloadAssets(List<String> list) {
        // The work runs on the background scheduler, and the subscription is not kept, so it
        // cannot be cancelled.
        j_2.d(list).a(EpSchedulers.background()).b(unused -> {
            DownloadTaskMgr taskMgr = this.presenter;
            // The list is sized from the input, but it only gets entries for assets that pass the
            // cloud check.
            ArrayList<DownloadItem> items = StringHelper.newArrayList(list, "assets");
            // only assets that have a cloud copy are queued
            for (String assetId : list) {
                AssetEntry entry = taskMgr.assetEntryMgr.getAssetEntry(assetId);
                // Assets that are unknown or local-only are skipped without any error.
                if (entry == null || !entry.hasCloud()) {
                    continue;
                }
                StringBuilder pathBuilder = new StringBuilder();
                StoragePaths paths = StoragePaths.INSTANCE;
                // The path is the download directory, a separator, then the file name.
                pathBuilder.append(StoragePaths.getDownloadDir()).append(File.separator);
                AssetExtraInfo info = StringHelper.getAssetExtraInfo(entry.asset, "assetEntry.asset.localId",
                        taskMgr.assetExtraInfoRepository);
                String sourcePath = info != null ? info.getSourcePath() : null;
                String fileName;
                // iOS sources and assets without a source path get a generated file name
                if (sourcePath == null || sourcePath.length() == 0 || k_2.b(sourcePath, "ios", true)) {
                    fileName = taskMgr.getDefaultFileName(entry);
                } else {
                    fileName = FileUtils2.getFileName(sourcePath);
                }
                Logger2.info("DownloadInfo", fileName);
                String path = pathBuilder.append(fileName).toString();
                Object companion = DownloadItem.Companion;
                // The id is unique within the process because it comes from a shared atomic
                // counter.
                long id = DownloadItem.idCounter.incrementAndGet();
                items.add(new DownloadItem(assetId, path, id));
            }
            // Uses the same seeded pattern as startDownloading, turning the collected items into
            // download events on the manager's scheduler; an empty list is still passed along.
            j_2.d(Integer.valueOf(0))
                    .e(value -> DownloadTaskMgr.createDownloadEvents(taskMgr, items, (Integer) value))
                    .b(taskMgr.scheduler)
                    .a(value -> DownloadTaskMgr.onDownloadEvent(taskMgr, (DownloadEvent) value),
                            DownloadTaskMgr::onAppendError, NoopRunnable.INSTANCE,
                            value -> DownloadTaskMgr.onAppendSubscribe(items, value));
        }).c();
    }

    /**
     * The argument is ignored.
     */
    public void disableDownload(Integer num) throws Exception {
        this.presenter.setDownloadEnable(false);
    }

    public j_2<List<DownloadItem>> observeRunningItems() {
        // Running items are mapped to DownloadItem lists on the background scheduler.
        j_2 observable = this.model.mRunningItemStatus.b(EpSchedulers.background())
                .e(DownloadItemManager::mapToDownloadItems);
        return observable;
    }
}
