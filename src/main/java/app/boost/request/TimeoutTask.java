/*
 * Fires when the timeout armed by doRequest elapses. Unless the strategy is USER_CANCEL or
 * USE_PROVIDERS, it sets restore and runs executeDirect. It then calls completeTimeoutRequest with
 * restore true, which frees the slot and may start the next request.
 */
package app.boost.request;

import app.boost.provider.ProviderManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;

public class TimeoutTask implements Callable {

    /**
     * createBoostRequest cancels this for a preset scene restore.
     */
    public ScheduledFuture<Integer> future;
    public final BoostRequest request;

    public TimeoutTask(BoostRequest req) {
        this.request = req;
    }

    @Override
    public Object call() throws Exception {
        if (request.timeoutStrategy != TimeoutStrategy.USER_CANCEL &&
                request.timeoutStrategy != TimeoutStrategy.USE_PROVIDERS) {
            request.restore = true;
            ProviderManager.getInstance().executeDirect(request);
        }
        RequestQueue.InstanceHolder.INSTANCE.completeTimeoutRequest(request, true);
        return null;
    }
}
