/*
 * Dagger factory with a shared instance that builds a new BatterySignal on each get(), which
 * registers two new receivers each time.
 */
package app.signal;

import dagger.internal.Factory;

public final class BatterySignalProvider implements Factory<BatterySignal> {
    public static final BatterySignalProvider INSTANCE = new BatterySignalProvider();

    @Override
    public final BatterySignal get() {
        return new BatterySignal();
    }
}
