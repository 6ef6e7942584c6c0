package app.signal;

import p.a.b;

public final class SwitchSignalProvider implements b {
    public static final SwitchSignalProvider INSTANCE = new SwitchSignalProvider();

    /**
     * Returns a new SwitchSignal on every call.
     */
    @Override
    public final Object get() {
        return new SwitchSignal();
    }
}
