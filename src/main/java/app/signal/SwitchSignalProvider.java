/*
 * Dagger factory with a shared instance that builds a new SwitchSignal, starting at false, on
 * every get().
 */
package app.signal;

import dagger.internal.Factory;

public final class SwitchSignalProvider implements Factory<SwitchSignal> {
    public static final SwitchSignalProvider INSTANCE = new SwitchSignalProvider();

    @Override
    public final SwitchSignal get() {
        return new SwitchSignal();
    }
}
