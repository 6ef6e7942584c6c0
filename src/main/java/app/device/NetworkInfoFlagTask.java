/*
 * Proxy handler that gets a ConnectivityManager from the app context and reflectively calls a
 * no-argument method on it to obtain a NetworkInfo. It then reflectively calls a no-argument
 * method on that object and returns its boolean result. The service name and both method names
 * come from MSProxy.a at run time. A null context, a null NetworkInfo or any Throwable along the
 * way gives Boolean.FALSE.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.context.AppContextHolder;
import app.context.ProxyHandler;

import com.bytedance.mobsec.matrix.MSProxy;

import java.lang.reflect.Method;

/**
 * Reflectively reads a boolean flag from the current NetworkInfo; false on any failure.
 */
public final class NetworkInfoFlagTask extends ProxyHandler {

    @Override
    public Object handle(int resource, long token, String methodSignature, Object args) throws Throwable {
        Context context = AppContextHolder.getInstance().appContext;
        if (context != null) {
            try {
                String svcName = (String) MSProxy.a(16777217, 0, 0L, "", new byte[0]);
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(svcName);
                // getDeclaredMethod finds only methods declared on the runtime class itself, not
                // inherited ones; a miss throws NoSuchMethodException, which the catch turns into
                // false.
                Method connMethod = connManager.getClass().getDeclaredMethod((String) MSProxy.a(16777217, 0, 0L, "", new byte[0]));
                // setAccessible allows the call even when the method is not public.
                connMethod.setAccessible(true);
                NetworkInfo networkInfo = (NetworkInfo) connMethod.invoke(connManager);
                if (networkInfo != null) {
                    String flagMethodName = (String) MSProxy.a(16777217, 0, 0L, "", new byte[0]);
                    Method flagMethod = networkInfo.getClass().getDeclaredMethod(flagMethodName);
                    flagMethod.setAccessible(true);
                    // Unboxing throws NullPointerException if the method returns null, and the
                    // catch turns that into false as well.
                    boolean flag = (Boolean) flagMethod.invoke(networkInfo);
                    return flag;
                }
            } catch (Throwable t) {
            }
        }
        return Boolean.FALSE;
    }
}
