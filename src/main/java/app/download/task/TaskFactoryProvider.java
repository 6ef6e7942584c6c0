package app.download.task;

import dagger.internal.Factory;

/**
 * Every get() returns a fresh DownloadSwitch with no dependencies.
 */
public final class TaskFactoryProvider implements Factory<Object> {
    public static final TaskFactoryProvider INSTANCE = new TaskFactoryProvider();

    @Override
    public Object get() {
        return new DownloadSwitch();
    }
}
