/*
 * Proxy handler that fetches the current sticky Intent through the context kept by the
 * StickyBroadcastMonitor singleton, then maps one integer extra onto the three codes described
 * below.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.context.AppContextHolder;
import app.context.ProxyHandler;

import com.bytedance.mobsec.matrix.MSProxy;

/**
 * Returns 1 when the sticky broadcast's extra is 2 or 5, 0 for any other value,
 * -1 if no sticky broadcast is available.
 */
public final class StickyStateFlagTask extends ProxyHandler {

    @Override
    public Object handle(int resource, long token, String methodSignature, Object args) throws Throwable {
        // getInstance creates the monitor on first use with the holder's context; later calls
        // reuse the context stored at that first call.
        Context context = StickyBroadcastMonitor.getInstance(AppContextHolder.getInstance().appContext).appContext;
        Intent intent = context.registerReceiver(null,
                new IntentFilter((String) MSProxy.a(16777217, 0, 0L, "", new byte[0])));

        if (intent != null) {
            // A missing extra reads as -1 and therefore maps to 0, not -1.
            int extraValue = intent.getIntExtra((String) MSProxy.a(16777217, 0, 0L, "", new byte[0]), -1);
            boolean matched = (extraValue == 2)
                    || (extraValue == 5);
            // The int result is autoboxed to Integer for the Object return type.
            return matched ? 1 : 0;
        } else {
            return -1;
        }
    }
}
