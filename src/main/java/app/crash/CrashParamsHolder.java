/*
 * Supplies the common parameters, session id, user id and device id that the crash reporting
 * interface ICommonParams asks for, and keeps a lazily created singleton of the outer class.
 * CommonParams registers a SessionListener when it is built, and that listener writes the session
 * id back into the same object, so getSessionId returns null until the listener's b callback has
 * run. getCommonParams builds a new map on each call, so later changes to extraParams show up in
 * the next report.
 */
package app.crash;

import android.content.Context;

import com.bytedance.crash.ICommonParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.prefs.AppPrefs;
import o.g.h.d0.g_2;
import o.t.a.h.c.v_2;
import o.t.a.i.i.i_2;

public class CrashParamsHolder {
    public static CrashParamsHolder instance;
    public volatile boolean ready;

    public static class CommonParams implements ICommonParams {
        public Context context;
        public String sessionId = null;
        /**
         * Entries here are copied into the map after v_2.a has been called, so a key given here
         * replaces one already present, and channel or release_build set here wins over the
         * defaults.
         */
        public Map<String, String> extraParams = new HashMap<>();

        public CommonParams(Context context) {
            this.context = context;
            o.t.a.h.c.a.a(new SessionListener(this));
        }

        @Override
        public Map<String, Object> getCommonParams() {
            Map map = new HashMap();
            HashMap<String, String> commonParams = new HashMap<>();
            v_2.a(commonParams, true);
            commonParams.putAll(extraParams);

            // A default is added only when neither the earlier call nor extraParams supplied the
            // key.
            if (!commonParams.containsKey("channel")) {
                commonParams.put("channel", i_2.a_4);
            }
            if (!commonParams.containsKey("release_build")) {
                commonParams.put("release_build", i_2.f);
            }

            map.putAll(commonParams);

            return map;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public long getUserId() {
            // Stays 0 when the stored value does not print as a decimal long: a value printing as
            // "42" gives 42, while "abc" or "null" gives 0.
            long uid = 0;
            try {
                uid = Long.parseLong(String.valueOf(o.t.a.h.c.a.c0.get()));
            } catch (NumberFormatException ignore) {
            }

            return uid;
        }

        @Override
        public String getDeviceId() {
            // The result of g_2.o for this context picks the source of the id; when it is false
            // the id comes from AppPrefs.
            if (g_2.o(context)) {
                return o.l.b.a.a.a.f();
            }
            return AppPrefs.getInstance().getDeviceId();
        }

        @Override
        public List<String> getPatchInfo() {
            return null;
        }

        @Override
        public Map<String, Integer> getPluginInfo() {
            return null;
        }
    }

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static CrashParamsHolder getInstance() {
        if (instance == null) {
            synchronized (CrashParamsHolder.class) {
                if (instance == null) {
                    instance = new CrashParamsHolder();
                }
            }
        }

        return instance;
    }
}
