package app.signal;

import r.a.b0.a;

public class AppStateSignal {
    public a<Boolean> state;

    /**
     * Starts as true, unlike the other signals, which start as false.
     */
    public AppStateSignal() {
        state = a.f(true);
    }

    public void setState(boolean isOn) {
        state.b(isOn);
    }
}
