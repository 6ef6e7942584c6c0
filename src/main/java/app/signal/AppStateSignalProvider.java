/*
 * Dagger factory with a shared instance that builds a new AppStateSignal on every get(), so any
 * reuse depends on scoping elsewhere.
 */
package app.signal;

import dagger.internal.Factory;

public final class AppStateSignalProvider implements Factory<AppStateSignal> {
    public static final AppStateSignalProvider INSTANCE = new AppStateSignalProvider();

    @Override
    public final AppStateSignal get() {
        return new AppStateSignal();
    }
}
