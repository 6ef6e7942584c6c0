/*
 * Process-wide screen flag kept in a BehaviorSubject that starts at false; the private constructor
 * and holder class give one lazily created instance.
 */
package app.signal;

import io.reactivex.subjects.BehaviorSubject;

public class ScreenStateSignal {
    public BehaviorSubject<Boolean> state;

    public static class SingletonHolder {
        public static ScreenStateSignal INSTANCE = new ScreenStateSignal();
    }

    private ScreenStateSignal() {
        state = BehaviorSubject.createDefault(false);
    }

    public void setState(boolean isOn) {
        state.onNext(isOn);
    }
}
