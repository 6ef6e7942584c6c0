package app.init;

import app.base.applog.AppLogInit;
import cn.lorriren.presentation.base.BaseActivity;
import sdk.applog.AppLog;

/**
 * Tests that start App share one JVM: this leaves the next start as in a new process, with no page
 * guard of an earlier start, a scheduler of its own and AppLog not yet set up.
 */
public final class NewProcess {
    private NewProcess() {
    }

    public static void reset() {
        BaseActivity.Companion.setActivityListener(null);
        InitScheduler.setInstance(new InitScheduler());
        AppLogInit.INSTANCE.setInited(false);
        AppLog.initialized = false;
    }
}
