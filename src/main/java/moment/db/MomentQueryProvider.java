/*
 * Dagger factory that builds a new MomentQueryHelper on every get call; INSTANCE is one shared
 * factory.
 */
package moment.db;

import dagger.internal.Factory;

public final class MomentQueryProvider implements Factory<MomentQueryHelper> {

    public static final MomentQueryProvider INSTANCE = new MomentQueryProvider();

    public MomentQueryProvider() {
    }

    @Override
    public MomentQueryHelper get() {
        return new MomentQueryHelper();
    }
}
