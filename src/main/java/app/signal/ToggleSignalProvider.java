package app.signal;

import p.a.b;

public final class ToggleSignalProvider implements b {
    public static final ToggleSignalProvider INSTANCE = new ToggleSignalProvider();

    /**
     * Returns a new ToggleSignal on every call.
     */
    @Override
    public final Object get() {
        return new ToggleSignal();
    }
}
