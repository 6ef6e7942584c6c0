/*
 * A shared, stateless RxJava error consumer that casts the received value to Throwable and logs it
 * under the DownloadTaskMgr tag.
 */
package app.download;

import app.util.Logger2;

import io.reactivex.functions.Consumer;

public final class DownloadErrorLogger implements Consumer {
    public static final DownloadErrorLogger INSTANCE = new DownloadErrorLogger();

    private DownloadErrorLogger() {
    }

    @Override
    public final void accept(Object throwable) {
        Logger2.error("DownloadTaskMgr", (Throwable) throwable);
    }
}
