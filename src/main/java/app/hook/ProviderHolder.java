package app.hook;

import com.bytedance.services.apm.api.IEnsure;

/**
 * Holds the ensure service when one is registered; reports then go to it instead of the local
 * exception monitor.
 */
public final class ProviderHolder {
    public static volatile IEnsure ensure;

    private ProviderHolder() {
    }

    public static void ensureNotReachHere(Throwable th, String msg) {
        IEnsure current = ensure;
        if (current != null) {
            current.ensureNotReachHere(th, msg);
        }
    }
}
