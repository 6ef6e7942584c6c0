/*
 * Holds an on/off flag as a BehaviorSubject that starts at true; setState pushes each new value to
 * subscribers.
 */
package app.signal;

import io.reactivex.subjects.BehaviorSubject;

public class AppStateSignal {
    public BehaviorSubject<Boolean> state;

    public AppStateSignal() {
        // Starting at true means new subscribers see "on" until the first setState call.
        state = BehaviorSubject.createDefault(true);
    }

    public void setState(boolean isOn) {
        state.onNext(isOn);
    }
}
