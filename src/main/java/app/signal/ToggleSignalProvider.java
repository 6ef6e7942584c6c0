package app.signal;

import dagger.internal.Factory;

public final class ToggleSignalProvider implements Factory<Object> {
    public static final ToggleSignalProvider INSTANCE = new ToggleSignalProvider();

    /**
     * Returns a new ToggleSignal on every call.
     */
    @Override
    public final Object get() {
        return new ToggleSignal();
    }
}
