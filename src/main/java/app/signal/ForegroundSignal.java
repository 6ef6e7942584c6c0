/*
 * Process-wide foreground flag kept in a BehaviorSubject that starts at false, reached only
 * through the holder class because the constructor is private.
 */
package app.signal;

import io.reactivex.subjects.BehaviorSubject;

public final class ForegroundSignal {
    public BehaviorSubject<Boolean> state;

    /**
     * The nested holder class creates the instance the first time ForegroundSignalHolder is used,
     * which is the JVM's lazy, thread-safe class initialization.
     */
    public static class ForegroundSignalHolder {
        public static ForegroundSignal INSTANCE = new ForegroundSignal();
    }

    private ForegroundSignal() {
        state = BehaviorSubject.createDefault(false);
    }

    public void setState(boolean isOn) {
        state.onNext(isOn);
    }
}
