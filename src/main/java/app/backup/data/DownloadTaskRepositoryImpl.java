/*
 * Implements DownloadStore over the database's download DAO, converting DbDownloadItem rows to
 * DownloadItem objects and back. Bulk operations that take a list (lookup by id or asset id,
 * delete, state update, save) go through forEachChunk, so each DAO call gets at most 900 elements.
 * toTasks and toDbItems hold the whole field mapping, so a field added to either model has to be
 * copied in both. update is the one bulk write that passes its whole list to the DAO in a single
 * insert, with no chunking.
 */
package app.backup.data;

import cn.lorriren.repository.persistent.DbDownloadItem;
import cn.lorriren.repository.persistent.DownloadDao;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.listener.DownloadStore;
import app.download.task.DownloadItem;
import app.util.Logger2;
import n.b.z.monitor.MonitorErrorEvent;
import app.util2.StringHelper;

import io.reactivex.Flowable;

public class DownloadTaskRepositoryImpl implements DownloadStore {
    /**
     * Taken once from the database in the constructor and used by every method here.
     */
    public DownloadDao downloadDao;

    public DownloadTaskRepositoryImpl(SpaceDatabase db) {
        downloadDao = db.downloadDao();
    }

    @Override
    public List<DownloadItem> getItems() {
        return toTasks(downloadDao.getItems());
    }

    @Override
    public List<DownloadItem> getItems(List<Long> ids) {
        List<DownloadItem> items = new ArrayList<>();
        Logger2.verbose("DownloadTaskRepositoryImpl", StringHelper.newBuilderWithString("total getItems ").append(ids.size()).toString());
        // Results are appended chunk by chunk, so the returned list follows chunk order, not
        // necessarily the order of ids. It holds only the rows the DAO finds.
        forEachChunk(900, ids, (List<Long> idList) -> {
            Logger2.verbose("DownloadTaskRepositoryImpl", StringHelper.newBuilderWithString("chunk getItems ").append(idList.size()).toString());
            List<DbDownloadItem> tasks = downloadDao.getItems(idList);
            items.addAll(toTasks(tasks));
        });
        return items;
    }

    @Override
    public List<DownloadItem> getItemsByAssetIds(List<String> ids) {
        List<DownloadItem> items = new ArrayList<>();
        Logger2.verbose("DownloadTaskRepositoryImpl", StringHelper.newBuilderWithString("total getByAsset ").append(ids.size()).toString());
        // Same chunked pattern as getItems(ids), but keyed by asset id strings.
        forEachChunk(900, ids, (List<String> idList) -> {
            Logger2.verbose("DownloadTaskRepositoryImpl", StringHelper.newBuilderWithString("chunk getByAsset ").append(idList.size()).toString());
            List<DbDownloadItem> tasks = downloadDao.getItemsByAssetIds(idList);
            items.addAll(toTasks(tasks));
        });
        return items;
    }

    @Override
    public void delete(List<Long> ids) {
        Logger2.verbose("DownloadTaskRepositoryImpl", StringHelper.newBuilderWithString("total delete ").append(ids.size()).toString());
        // Each chunk is deleted in its own DAO call, so a failure partway leaves earlier chunks
        // already deleted.
        forEachChunk(900, ids, (List<Long> idList) -> {
            downloadDao.itemDelete(idList);
            Logger2.verbose("DownloadTaskRepositoryImpl", "delete " + idList.size());
        });
    }

    @Override
    public List<DownloadItem> getRange(int index, int count) {
        // index and count go straight to the DAO's limit query. Paging semantics are those of
        // itemQueryByLimit.
        return toTasks(downloadDao.itemQueryByLimit(index, count));
    }

    @Override
    public void update(List<DownloadItem> items) {
        // Uses the DAO's insert rather than itemUpdate, and sends the whole list at once. save is
        // the chunked update path.
        downloadDao.itemInsert(toDbItems(items));
    }

    @Override
    public List<DownloadItem> getPage(int index) {
        List<DbDownloadItem> items = downloadDao.itemQuery(index);
        return toTasks(items);
    }

    @Override
    public Flowable<Integer> observeCount() {
        // Returns the DAO's Flowable as is. Emissions and threading are whatever the DAO defines.
        return downloadDao.itemGetOb();
    }

    @Override
    public void updateStatus(List<Long> ids, int stateComplete) {
        // Split into chunks the same way delete() splits them.
        forEachChunk(900, ids, (List<Long> idList) -> downloadDao.itemUpdateState(idList, stateComplete));
    }

    @Override
    public void save(List<DownloadItem> generated) {
        // Each chunk is converted with toDbItems just before its own update call, so only one
        // chunk's rows exist at a time.
        forEachChunk(900, generated, (List<DownloadItem> chunk) -> downloadDao.itemUpdate(toDbItems(chunk)));
    }

    /**
     * Calls func on consecutive subList views of all, each size long, then once on the remainder.
     * For example, 2000 ids with size 900 give [0,900), [900,1800), then [1800,2000). The chunks
     * are views, so func must not structurally change the source list. size must be positive, or
     * the division throws.
     */
    public final <T> void forEachChunk(int size, List<T> all, ChunkAction<List<T>> func) {
        // Without this guard an empty list would still reach the final call as an empty sublist.
        if (all.size() <= 0) return;

        int i = 0;
        // Stays 0 when the list is shorter than size, so the remainder call then covers the whole
        // list.
        int end = 0;

        // 整数个chunk
        for (i = 0; i < all.size() / size; i++) {
            int start = i * size;
            end = (i + 1) * size;

            List<T> chunk = all.subList(start, end);
            func.invoke(chunk);
        }

        // 剩下的
        List<T> chunk2 = all.subList(end, all.size());
        func.invoke(chunk2);
    }

    public interface ChunkAction<T> {
        void invoke(T data);
    }

    /**
     * Each row gets its own AtomicInteger for state. An error event is attached only when errCode
     * is positive, so a zero or negative code leaves downloadInfo null. The row's downloadId lands
     * in lastProgress.
     */
    public List<DownloadItem> toTasks(List<DbDownloadItem> src) {
        ArrayList<DownloadItem> dst = new ArrayList<DownloadItem>();
        for (DbDownloadItem s : src) {
            DownloadItem rt = new DownloadItem(s.assetId, s.sourcePath, s.requestId);
            AtomicInteger state = new AtomicInteger(s.state);
            rt.state = state;
            if (s.errCode > 0) {
                rt.downloadInfo = new MonitorErrorEvent(s.errCode, s.errMsg);
            }
            rt.lastProgress = s.downloadId;
            dst.add(rt);
        }
        return dst;
    }

    /**
     * When downloadInfo is null, errCode and errMsg keep the new row's defaults. lastProgress is
     * written back into downloadId, mirroring toTasks.
     */
    public List<DbDownloadItem> toDbItems(List<DownloadItem> src) {
        ArrayList<DbDownloadItem> dst = new ArrayList<>();
        for (DownloadItem s : src) {
            DbDownloadItem i = new DbDownloadItem();
            i.assetId = s.assetId;
            i.state = s.state.get();
            i.requestId = s.requestId;
            if (s.downloadInfo != null) {
                i.errCode = s.downloadInfo.getErrorCode();
                i.errMsg = s.downloadInfo.getHumanMsg();
            }
            i.downloadId = s.lastProgress;
            i.sourcePath = s.sourcePath;
            dst.add(i);
        }
        return dst;
    }
}
