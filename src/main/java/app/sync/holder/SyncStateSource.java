/*
 * Exposes the manager's state stream, logging each SyncState as it passes through.
 */
package app.sync.holder;

import app.sync.SyncManager;

import app.sync.SyncState;

import io.reactivex.Observable;

public class SyncStateSource {
    public final SyncManager manager;

    public SyncStateSource(SyncManager manager) {
        this.manager = manager;
    }

    public Observable<SyncState> getState() {
        // doOnNext runs per subscription, so with two subscribers each state is logged twice.
        return manager.stateSubject.doOnNext(it -> {
            SyncManager.logState(it);
        });
    }
}
