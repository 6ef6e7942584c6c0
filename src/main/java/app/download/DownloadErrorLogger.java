package app.download;

import app.util.Logger2;

import r.a.w.e;

/**
 * Logs stream errors under the "DownloadTaskMgr" tag.
 */
public final class DownloadErrorLogger implements e {
    public static final DownloadErrorLogger INSTANCE = new DownloadErrorLogger();

    private DownloadErrorLogger() {
    }

    @Override
    public final void a(Object throwable) {
        // Throws ClassCastException for a non-Throwable value.
        Logger2.error("DownloadTaskMgr", (Throwable) throwable);
    }
}
