/*
 * A queue contract for SyncAction records: insert a batch, read up to a limit, delete by ids, and
 * check for pending entries.
 */
package app.sync.repository;

import java.util.List;

import app.sync.SyncAction;

public interface SyncRepository {
    void insert(List<SyncAction> action);

    List<SyncAction> get(int limit);

    boolean delete(List<Long> actions);

    boolean hasPending();
}
