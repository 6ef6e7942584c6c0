package app.signal;

import r.a.b0.a;

/**
 * Single shared instance through SingletonHolder; the state starts as false.
 */
public class ScreenStateSignal {
    public a<Boolean> state;

    public static class SingletonHolder {
        public static ScreenStateSignal INSTANCE = new ScreenStateSignal();
    }

    private ScreenStateSignal() {
        state = a.f(false);
    }

    public void setState(boolean isOn) {
        state.b(isOn);
    }
}
