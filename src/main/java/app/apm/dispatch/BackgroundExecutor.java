package app.apm.dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.NamedThreadFactory;

/**
 * One background thread that sends monitor events in the order they were submitted.
 */
public final class BackgroundExecutor {
    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("apm-dispatch", true));

    private BackgroundExecutor() {
    }

    public void submit(Runnable event) {
        executor.execute(event);
    }
}
