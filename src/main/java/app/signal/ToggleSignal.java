package app.signal;

import r.a.b0.a;

public class ToggleSignal {

    public a<Boolean> state;

    /**
     * Starts as false until setState is called.
     */
    public ToggleSignal() {
        state = a.f(false);
    }

    public void setState(boolean isOn) {
        state.b(isOn);
    }
}
