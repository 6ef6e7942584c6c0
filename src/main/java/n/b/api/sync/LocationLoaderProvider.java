/*
 * Raw Dagger factory whose shared INSTANCE returns a new LocationLoader on every get call.
 */
package n.b.api.sync;

import dagger.internal.Factory;

public final class LocationLoaderProvider implements Factory {
    public static final LocationLoaderProvider INSTANCE = new LocationLoaderProvider();

    @Override
    public Object get() {
        return new LocationLoader();
    }
}
