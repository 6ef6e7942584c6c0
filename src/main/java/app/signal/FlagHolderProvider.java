/*
 * Dagger factory with a shared instance that builds a new FlagHolder, starting at false, on every
 * get().
 */
package app.signal;

import dagger.internal.Factory;

public final class FlagHolderProvider implements Factory<FlagHolder> {
    public static final FlagHolderProvider INSTANCE = new FlagHolderProvider();

    @Override
    public final FlagHolder get() {
        return new FlagHolder();
    }
}
