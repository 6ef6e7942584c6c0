package app.device;

import android.content.Context;
import android.content.Intent;

import app.context.AppContextHolder;
import app.context.ProxyHandler;

import com.bytedance.mobsec.matrix.MSProxy;

/**
 * Sends a broadcast Intent with a named extra containing a byte array.
 *
 * <p>This task has no return value. The broadcast is sent with a package
 * restriction so only same-app receivers can see it.
 */
public final class BroadcastSendTask extends ProxyHandler {

    @Override
    public Object handle(int resource, long token, String methodSignature, Object resourceData) throws Throwable {
        Context context = AppContextHolder.getInstance().appContext;
        String action = methodSignature;
        byte[] data = (byte[]) resourceData;
        if (context != null && action != null) {
            if (data != null) {
                Intent intent = new Intent(action);
                intent.setPackage(context.getPackageName());
                intent.putExtra((String) MSProxy.a(16777217, 0, 0L, "", new byte[0]), data);
                context.sendBroadcast(intent);
            }
        }
        return null;
    }
}
