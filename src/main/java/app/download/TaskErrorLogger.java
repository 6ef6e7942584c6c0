package app.download;

import app.util.Logger2;

import r.a.w.e;

/**
 * Logs the same way and under the same tag as DownloadErrorLogger.
 */
public final class TaskErrorLogger implements e {
    public static final TaskErrorLogger INSTANCE = new TaskErrorLogger();

    private TaskErrorLogger() {
    }

    @Override
    public final void a(Object throwable) {
        Logger2.error("DownloadTaskMgr", (Throwable) throwable);
    }
}
