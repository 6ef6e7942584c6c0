package sdk.platform.common.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stands in for the push SDK's shared executor (not published): one background thread. */
public final class ExecutorProvider {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "push-sync");
        t.setDaemon(true);
        return t;
    });

    private ExecutorProvider() {
    }
}
