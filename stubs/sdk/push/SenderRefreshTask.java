// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push;

public class SenderRefreshTask implements Runnable {
    private final SenderServiceImpl service;
    private final boolean force;

    public SenderRefreshTask(SenderServiceImpl service, boolean force) {
        this.service = service;
        this.force = force;
    }

    @Override
    public void run() {
        service.refresher.refresh(force);
    }
}
