package sdk.platform.push.task;

import sdk.platform.push.api.SyncService;

/** Stands in for the push SDK's logout task (not published): unbinds the user from the push token. */
public class LogoutTask implements Runnable {
    private final SyncService service;
    private final String reason;

    public LogoutTask(SyncService service, String reason) {
        this.service = service;
        this.reason = reason;
    }

    @Override
    public void run() {
        if (service != null) service.unbind(reason);
    }
}
