package app.download.task;

import p.a.b;

/**
 * Every get() returns a fresh DownloadSwitch with no dependencies.
 */
public final class TaskFactoryProvider implements b {
    public static final TaskFactoryProvider INSTANCE = new TaskFactoryProvider();

    @Override
    public Object get() {
        return new DownloadSwitch();
    }
}
