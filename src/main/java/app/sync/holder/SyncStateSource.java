package app.sync.holder;

import app.sync.SyncManager;

import app.sync.SyncState;

import r.a.j_2;

public class SyncStateSource {
    public final SyncManager manager;

    public SyncStateSource(SyncManager manager) {
        this.manager = manager;
    }

    /**
     * Logs every state as it passes through the manager's state subject.
     */
    public j_2<SyncState> getState() {
        return manager.stateSubject.b(it -> {
            SyncManager.logState(it);
        });
    }
}
