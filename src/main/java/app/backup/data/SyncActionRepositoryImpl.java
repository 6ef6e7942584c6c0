/*
 * Keeps queued sync actions in the database's sync action table and converts them to and from
 * SyncAction objects. insert serialises each action's JSON params to a string and writes the whole
 * batch in one DAO call. get reads the rows for a sync value and parses params back into a Gson
 * JsonObject. delete loads each row by id, then deletes the loaded rows together.
 */
package app.backup.data;

import cn.lorriren.repository.persistent.DbSyncAction;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.ArrayList;
import java.util.List;

import app.sync.SyncAction;
import app.sync.repository.SyncRepository;
import app.util.JsonUtils;
import app.util.Logger2;

public class SyncActionRepositoryImpl implements SyncRepository {
    public final SpaceDatabase database;

    public SyncActionRepositoryImpl(SpaceDatabase database) {
        this.database = database;
    }

    @Override
    public boolean hasPending() {
        // Converts every row with sync value 1 just to test for emptiness, so the cost grows with
        // the queue.
        return get(1).size() > 0;
    }

    @Override
    public boolean delete(List<Long> ids) {
        ArrayList<DbSyncAction> actions = new ArrayList<>(ids.size());
        for (Long id : ids) {
            // One lookup query per id, made before the single batch delete.
            actions.add(this.database.syncActionDao().getById(id));
        }

        DbSyncAction[] array = new DbSyncAction[actions.size()];
        actions.toArray(array);
        int count = this.database.syncActionDao().delete((array));
        Logger2.debug("SyncActionRepoImpl", "delete sync action count: " + count);
        // True if the DAO reports at least one deleted row, even when some of the requested ids
        // were not removed.
        return count > 0;
    }

    @Override
    public List<SyncAction> get(int sync) {
        List<DbSyncAction> results = database.syncActionDao().get(sync);
        ArrayList<SyncAction> actions = new ArrayList<>(results.size());
        for (DbSyncAction action : results) {
            SyncAction syncAction = new SyncAction();
            syncAction.id = action.id;
            syncAction.sync = action.sync;
            syncAction.action = action.action;
            syncAction.params = JsonUtils.fromJson(action.params, com.google.gson.JsonObject.class);
            syncAction.createdAt = action.createdAt;
            // priority is stored in the operateSize column. insert maps it back the same way, so
            // the two mappings must change together.
            syncAction.priority = action.operateSize;

            actions.add(syncAction);
        }
        return actions;
    }

    @Override
    public void insert(List<SyncAction> actions) {
        // A null list is a no-op, but an empty list still reaches the DAO as an empty array.
        if (actions == null) {
            return;
        }

        ArrayList<DbSyncAction> dbSyncActions = new ArrayList<>(actions.size());
        for (SyncAction action : actions) {
            DbSyncAction dbSyncAction = new DbSyncAction();
            dbSyncAction.sync = action.sync;
            dbSyncAction.action = action.action;
            dbSyncAction.params = JsonUtils.toJson(action.params);
            dbSyncAction.createdAt = action.createdAt;
            dbSyncAction.operateSize = action.priority;
            dbSyncActions.add(dbSyncAction);
        }
        DbSyncAction[] array = new DbSyncAction[dbSyncActions.size()];
        dbSyncActions.toArray(array);
        this.database.syncActionDao().insert(array);
    }
}
