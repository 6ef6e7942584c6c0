package app.signal;

import p.a.b;

/**
 * Builds a new BatterySignal, and so registers new receivers, on every get call.
 */
public final class BatterySignalProvider implements b {
    public static final BatterySignalProvider INSTANCE = new BatterySignalProvider();

    @Override
    public final Object get() {
        return new BatterySignal();
    }
}
