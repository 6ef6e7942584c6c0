package app.signal;

import p.a.b;

public final class AppStateSignalProvider implements b {
    public static final AppStateSignalProvider INSTANCE = new AppStateSignalProvider();

    /**
     * Returns a new AppStateSignal on every call.
     */
    @Override
    public final Object get() {
        return new AppStateSignal();
    }
}
