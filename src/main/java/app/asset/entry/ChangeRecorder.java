/*
 * Broadcasts each recorded Change through a BehaviorSubject, which replays the latest change to
 * every new subscriber. record always returns true.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.Change;

import io.reactivex.subjects.BehaviorSubject;

public class ChangeRecorder {
    public final BehaviorSubject<Change> changes = BehaviorSubject.create();

    public ChangeRecorder() {
    }

    public boolean record(Change change) {
        this.changes.onNext(change);
        return true;
    }
}
