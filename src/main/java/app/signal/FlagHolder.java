/*
 * Holds a boolean BehaviorSubject that starts at false and has no setter, so callers push values
 * on state directly.
 */
package app.signal;

import io.reactivex.subjects.BehaviorSubject;

public class FlagHolder {
    public BehaviorSubject<Boolean> state;

    public FlagHolder() {
        state = BehaviorSubject.createDefault(false);
    }
}
