/*
 * Dagger factory with no inputs, shared through INSTANCE, that returns a new DownloadSwitch on
 * each get() call.
 */
package app.download.task;

import dagger.internal.Factory;

public final class TaskFactoryProvider implements Factory<DownloadSwitch> {
    public static final TaskFactoryProvider INSTANCE = new TaskFactoryProvider();

    @Override
    public DownloadSwitch get() {
        return new DownloadSwitch();
    }
}
