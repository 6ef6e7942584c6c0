package app.signal;

import r.a.b0.a;

public final class ForegroundSignal {
    public a<Boolean> state;

    /**
     * One shared instance; the state starts as false.
     */
    public static class ForegroundSignalHolder {
        public static ForegroundSignal INSTANCE = new ForegroundSignal();
    }

    private ForegroundSignal() {
        state = a.f(false);
    }

    public void setState(boolean isOn) {
        state.b(isOn);
    }
}
