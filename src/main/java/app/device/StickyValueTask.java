package app.device;

import app.context.AppContextHolder;
import app.context.ProxyHandler;

/**
 * Returns the raw extra value of the sticky broadcast, or -1 without one.
 */
public final class StickyValueTask extends ProxyHandler {

    @Override
    public Object handle(int resource, long token, String methodSignature, Object args) throws Throwable {
        return StickyBroadcastMonitor.getInstance(AppContextHolder.getInstance().appContext).getValue();

    }

}
