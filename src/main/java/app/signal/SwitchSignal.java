/*
 * Holds an on/off flag as a BehaviorSubject that starts at false; setState pushes each new value
 * to subscribers.
 */
package app.signal;

import io.reactivex.subjects.BehaviorSubject;

public class SwitchSignal {
    public BehaviorSubject<Boolean> state;

    public SwitchSignal() {
        state = BehaviorSubject.createDefault(false);
    }

    public void setState(boolean isOn) {
        state.onNext(isOn);
    }
}
