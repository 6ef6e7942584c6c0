/*
 * Reacts to a logout event by logging it and building a LogoutTask from the shared context's push
 * service with the reason string "passport_logout". The task is handed to
 * ExecutorProvider.executor instead of being run inline.
 */
package passport.sync;

import com.ss.android.ug.bus.UgCallbackCenter;

import sdk.platform.common.util.concurrent.ExecutorProvider;
import push.log.PushLog;
import sdk.platform.push.task.LogoutTask;
import sdk.toolkit.core.services.api.account.event.LogoutEvent;

public class LogoutListener implements UgCallbackCenter.c<LogoutEvent> {
    public final SyncContext syncContext;

    public LogoutListener(SyncContext context) {
        this.syncContext = context;
    }

    @Override
    public void a(LogoutEvent event) {
        PushLog.debug("UidSync", "onLogout");
        LogoutTask task = new LogoutTask(syncContext.pushService, "passport_logout");
        ExecutorProvider.executor.submit(task);
    }

}
