/*
 * A shared RxJava Consumer that logs the Throwable it receives under the DownloadTaskMgr tag.
 * DownloadPresenter uses it for errors from appending tasks.
 */
package app.download;

import app.util.Logger2;

import io.reactivex.functions.Consumer;

public final class TaskErrorLogger implements Consumer {
    public static final TaskErrorLogger INSTANCE = new TaskErrorLogger();

    private TaskErrorLogger() {
    }

    @Override
    public final void accept(Object throwable) {
        Logger2.error("DownloadTaskMgr", (Throwable) throwable);
    }
}
