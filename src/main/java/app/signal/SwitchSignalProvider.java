package app.signal;

import dagger.internal.Factory;

public final class SwitchSignalProvider implements Factory<Object> {
    public static final SwitchSignalProvider INSTANCE = new SwitchSignalProvider();

    /**
     * Returns a new SwitchSignal on every call.
     */
    @Override
    public final Object get() {
        return new SwitchSignal();
    }
}
