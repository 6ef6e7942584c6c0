package app.signal;

import p.a.b;

public final class FlagHolderProvider implements b {
    public static final FlagHolderProvider INSTANCE = new FlagHolderProvider();

    /**
     * Returns a new FlagHolder on every call.
     */
    @Override
    public final Object get() {
        return new FlagHolder();
    }
}
