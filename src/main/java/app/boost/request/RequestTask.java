/*
 * Callable that doRequest submits to the scheduler: it runs the request through the matched
 * provider handler, or through executeDirect when restore is set, and then reports to
 * completeTimeoutRequest with restore false.
 */
package app.boost.request;

import app.util.Logger2;
import app.boost.provider.ProviderManager;
import app.boost.provider.ProviderRequest;

import java.util.concurrent.Callable;

public class RequestTask implements Callable {

    public final BoostRequest request;

    public RequestTask(BoostRequest req) {
        this.request = req;
    }

    @Override
    public Object call() throws Exception {
        if (ProviderManager.getInstance().supports(request)) {
            if (!request.restore) {
                ProviderRequest providerRequest = ProviderManager.getInstance().findProvider(request);
                if (providerRequest != null && providerRequest.handler != null) {
                    providerRequest.handler.handle(providerRequest);
                }
            } else {
                ProviderManager.getInstance().executeDirect(request);
            }
        } else {
            Logger2.debug("b", new StringBuilder().append("no provider support this ability ").append(request.type).toString());
        }
        // When a TimeoutTask is armed, this call clears nothing, and the timeout later frees the
        // running slot.
        RequestQueue.getInstance().completeTimeoutRequest(request, false);
        return null;
    }
}
