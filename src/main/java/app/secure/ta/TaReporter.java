/*
 * Keeps reflected handles to a reporting class and uses them to record a login: the enable switch
 * is set from a boolean that EventBus returns for the app id, then the report method is called
 * with the context and open id. loaded must become true only once the Method and Class fields are
 * filled, because reportLogin calls them after checking that flag alone.
 */
package app.secure.ta;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.open.b;

import java.lang.reflect.Method;

import app.opensdk.api.auth.AuthConfig;
import app.opensdk.core.remote.EventBus;

public class TaReporter {
    public static Class<?> taClass;
    public static Method enableMethod;
    public static Method initMethod;
    public static Method reportMethod;
    public static Class<?> taTarget;

    public static boolean loaded;

    public static void applyTaConfig(Context context, AuthConfig config) {
        try {
            // A reflection failure, including a handle that is still null, is printed and
            // swallowed, so the caller carries on.
            if (EventBus.get(context, config.appId).getBoolean("Common_ta_enable")) {
                enableMethod.invoke(taClass, true);
            } else {
                enableMethod.invoke(taClass, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportLogin(Context context, AuthConfig config) {
        // This call runs for any non-empty open id, even when loaded is false.
        if (!TextUtils.isEmpty(config.openId))
        {
            b.e.a().a(config.openId, config.appId, "2", "1", "11", "0", "0", "0");
        }

        // 反射方法未就绪时不上报
        if (!loaded)
        {
            return;
        }

        applyTaConfig(context, config);
        String openId = config.openId;
        // A null open id skips the reflective report, but the enable switch has already been set
        // by then.
        if (openId != null) {
            try {
                reportMethod.invoke(taTarget, context, openId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
