/*
 * Dagger factory with a shared instance that builds a new ToggleSignal, starting at false, on
 * every get().
 */
package app.signal;

import dagger.internal.Factory;

public final class ToggleSignalProvider implements Factory<ToggleSignal> {
    public static final ToggleSignalProvider INSTANCE = new ToggleSignalProvider();

    @Override
    public final ToggleSignal get() {
        return new ToggleSignal();
    }
}
