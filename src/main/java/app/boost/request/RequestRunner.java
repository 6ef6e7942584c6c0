/*
 * Runs a request on the caller's thread. Restore requests go to executeDirect, others to the
 * handler of the provider that findProvider returns, and unsupported types are only logged. It
 * then drops the request from rawRequests and runningRequests under the queue lock. Unlike
 * completeTimeoutRequest, it does not start the next pending request. It returns the provider's
 * result or null.
 */
package app.boost.request;

import app.util.Logger2;
import app.boost.provider.ProviderManager;
import app.boost.provider.ProviderRequest;

public class RequestRunner {

    public static Object run(BoostRequest request) {
        Object result = null;
        if (ProviderManager.getInstance().supports(request)) {
            if (request.restore) {
                result = ProviderManager.getInstance().executeDirect(request);
            } else {
                ProviderRequest providerRequest = ProviderManager.getInstance().findProvider(request);
                if (providerRequest != null && providerRequest.handler != null) {
                    result = providerRequest.handler.handle(providerRequest);
                }
            }
        } else {
            Logger2.warn("a", new StringBuilder().
                    append("not support this capability!").
                    append(request.type).
                    toString());
        }
        RequestQueue queue = RequestQueue.getInstance();
        Logger2.debug("f", "completeDirectRequest to schedule next request.");
        queue.lock.lock();
        try {
            queue.rawRequests.remove(request);
            queue.runningRequests.remove(request.type);
        } finally {
            queue.lock.unlock();
        }
        return result;
    }
}
