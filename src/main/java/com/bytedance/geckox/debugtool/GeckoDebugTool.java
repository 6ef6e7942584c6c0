/*
 * Turns a debug mode for GeckoClient instances on and off, and tracks every client passed to
 * debug. Each debug call adds a GeckoListenerRegistry to the shared LIST. The on/off state is a
 * boolean in private SharedPreferences, so it persists across launches and decides whether new
 * registries register at once. enable stores a DebugConfig, building one from the registered
 * configs when none is given, and registers the pending registries. disable clears the flag and
 * unhooks initialized registries, restoring their original network. Further helpers gather access
 * keys, read streams and list directory contents.
 */
package com.bytedance.geckox.debugtool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.sdk.event.listener.EventListener;
import app.sdk.gecko.GeckoClient;
import app.sdk.gecko.GeckoConfig;
import app.sdk.gecko.debug.DebugConfig;
import app.sdk.gecko.debug.DebugConfig.AccessKeyInfo;
import app.sdk.gecko.interceptor.ListenerRegistry;
import app.sdk.gecko.log.DebugLog;
import app.gecko.registry.GeckoListenerRegistry;
import app.sdk.gecko.registry.options.RegistryOptions;
import app.sdk.gecko.registry.validation.ConfigValidator;

@Keep
public class GeckoDebugTool {

    private static final String TAG = "gecko-debug-tag";
    /**
     * Preferences file and key that hold the persisted enabled flag read by isEnable.
     */
    private static final String SP_NAME = "gecko-debug-tool";
    private static final String SP_KEY_ENABLE = "state";
    /**
     * Registries created by debug, in call order; nothing here removes entries. Index 0 supplies
     * the default settings when enable gets no config.
     */
    public static final List<GeckoListenerRegistry> LIST = new ArrayList<>();

    /**
     * Config last stored by enable; while it is null, getAccessKeyType returns "" and
     * getAllAccessKeys uses registry keys only.
     */
    public static DebugConfig sDebugConfig;

    /**
     * 对所有注册的gecko检查拦截器是否需要加入
     */
    public static void addInterceptorListenerIfNeeded() {
        // Registries already marked initialized are left alone, so only those created while
        // disabled, or reset by removeInterceptorListenerIfNeeded, get registered.
        for (GeckoListenerRegistry registry : LIST) {
            if (!registry.initialized) {
                registry.register();
            }
        }
    }

    public static synchronized void debug(GeckoClient client,
        GeckoConfig config) {
        // If validate throws, nothing is added to LIST. Otherwise the registry is kept even when
        // debugging is off, so a later enable can register it.
        ConfigValidator.validate(config);
        GeckoListenerRegistry registry =
            new GeckoListenerRegistry(client, config);
        LIST.add(registry);
        if (!isEnable(config.context)) {
            DebugLog.log(TAG, "Gecko调试工具未开启");
            return;
        }
        DebugLog.log(TAG, "Gecko调试工具已开启");
        registry.register();
    }

    /**
     * 关闭gecko调试工具
     */
    public static void disable(Context context) {
        // Returns early when already off, so the preference write and unhooking happen only on an
        // on-to-off change.
        if (!isEnable(context)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
            SP_NAME, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously but updates the in-memory value at once, so isEnable
        // sees false right away.
        sp.edit().putBoolean(SP_KEY_ENABLE, false)
            .apply();
        removeInterceptorListenerIfNeeded();
    }

    /**
     * 开启gecko调试工具
     */
    public static void enable(Context context, DebugConfig debugConfig) {
        // 未传入配置时，用第一个已注册的gecko配置构建调试配置
        if (debugConfig == null) {
            // The default config needs at least one registered client with a config; otherwise
            // enable throws before changing any state.
            if (LIST.isEmpty() || LIST.get(0).getConfig() == null) {
                throw new IllegalArgumentException("请传入GeckoX调试工具需要的参数");
            }
            GeckoConfig geckoConfig = LIST.get(0).getConfig();

            // Collects every public and realm key from all registries, duplicates included, each
            // paired with null info. For example, two registries both listing "a" give two ("a",
            // null) pairs, and getAccessKeyType returns "" for them.
            List<Pair<String, AccessKeyInfo>> accessKeyInfos = new ArrayList<>();
            for (GeckoListenerRegistry geckoListenerRegistry : LIST) {
                if (geckoListenerRegistry != null && geckoListenerRegistry.getConfig() != null) {
                    List<String> public_access_keys = geckoListenerRegistry.getConfig().publicAccessKeys;
                    if (public_access_keys != null) {
                        for (String key : public_access_keys) {
                            accessKeyInfos.add(new Pair<String, AccessKeyInfo>(key, null));
                        }
                    }
                    List<String> realm_access_keys = geckoListenerRegistry.getConfig().realmAccessKeys;
                    if (realm_access_keys != null) {
                        for (String key : realm_access_keys) {
                            accessKeyInfos.add(new Pair<String, AccessKeyInfo>(key, null));
                        }
                    }
                }
            }
            // The remaining settings come only from the first registry's config; the cast requires
            // the application context to be an Application.
            DebugConfig.Builder builder = new DebugConfig.Builder((Application) context.getApplicationContext());
            builder.httpClient = geckoConfig.getHttpClient();
            builder.serverDomain = geckoConfig.serverDomain;
            builder.deviceId = geckoConfig.deviceId;
            builder.sdkVersion = geckoConfig.sdkVersion;
            builder.network = geckoConfig.network;
            builder.publicAccessKey = geckoConfig.publicAccessKey;
            builder.realmAccessKey = geckoConfig.realmAccessKey;
            builder.abInfo = geckoConfig.abInfo;
            builder.accessKeyInfos = accessKeyInfos;
            builder.processNames = new String[]{"normal"};
            debugConfig = new DebugConfig(builder, null);
        }
        // The config is replaced even when debugging is already on; only the flag write and
        // registration are skipped in that case.
        sDebugConfig = debugConfig;

        if (isEnable(context)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
            SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(SP_KEY_ENABLE, true).apply();
        addInterceptorListenerIfNeeded();
    }

    public static DebugConfig getDebugConfig() {
        return sDebugConfig;
    }

    /**
     * Returns the type from the first pair whose key matches accessKey (TextUtils.equals, so two
     * nulls match). Returns "" when there is no debug config, no match, or the matched pair has
     * null info.
     */
    public static String getAccessKeyType(String accessKey) {
        if (sDebugConfig != null) {
            AccessKeyInfo accessKeyInfo = null;
            for (int i = 0; i < sDebugConfig.accessKeyInfos.size(); i++) {
                if (TextUtils.equals(accessKey, sDebugConfig.accessKeyInfos.get(i).first)) {
                    accessKeyInfo = sDebugConfig.accessKeyInfos.get(i).second;
                    break;
                }
            }
            if (accessKeyInfo != null) {
                return accessKeyInfo.type;
            }
        }
        return "";
    }

    public static List<String> getAllAccessKeys() {
        // A set merges keys from every registry and the debug config, so duplicates collapse and
        // the list order follows HashSet iteration, not registration order.
        Set<String> accessKeys = new HashSet<>();
        for (GeckoListenerRegistry geckoListenerRegistry : LIST) {
            if (geckoListenerRegistry != null && geckoListenerRegistry.getConfig() != null) {
                List<String> public_access_keys = geckoListenerRegistry.getConfig().publicAccessKeys;
                if (public_access_keys != null) {
                    accessKeys.addAll(public_access_keys);
                }
                List<String> realm_access_keys = geckoListenerRegistry.getConfig().realmAccessKeys;
                if (realm_access_keys != null) {
                    accessKeys.addAll(realm_access_keys);
                }
            }
        }
        if (sDebugConfig != null) {
            sDebugConfig.getAccessKeys();
            accessKeys.addAll(Arrays.asList(sDebugConfig.getAccessKeys()));
        }
        return new ArrayList<>(accessKeys);
    }

    public static boolean isEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
            SP_NAME, Context.MODE_PRIVATE);
        // Defaults to false when the flag was never written.
        return sp.getBoolean(SP_KEY_ENABLE, false);
    }

    /**
     * 如果有拦截器增加，调用此代码
     */
    public static void removeInterceptorListenerIfNeeded() {
        // Undoes only initialized registries whose client is still reachable through hostRef. If
        // the client has been collected, the registry keeps its initialized flag.
        for (GeckoListenerRegistry registry : LIST) {
            if (registry.initialized) {
                Object client = registry.hostRef.get();
                if (client != null) {
                    // Cleared so a later addInterceptorListenerIfNeeded registers this registry
                    // again.
                    registry.initialized = false;
                    for (Map.Entry en :
                        registry.interceptors.entrySet()) {
                        ListenerRegistry.removeListener((Class) en.getKey(), (EventListener) en.getValue());
                    }
                    GeckoConfig config = registry.configRef.get();
                    // Puts back the originalNetwork kept in the config's RegistryOptions; the cast
                    // requires config.network to be a RegistryOptions.
                    registry.injectNetWork(config, ((RegistryOptions) config.network).originalNetwork);
                }
            }
        }
    }

    /**
     * Joins lines without their terminators, so "a\nb" becomes "ab". Uses the platform default
     * charset, returns null for null input, and leaves closing the stream to the caller.
     */
    public static String inputStreamToString(InputStream in) throws Exception {
        if (in != null) {
            StringBuilder out = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            return out.toString();
        }
        return null;
    }

    /**
     * Returns absolute paths of the direct children, directories before files, each group sorted
     * by String.compareTo on the name. For example, directory "A" with files "b.txt" and "a.txt"
     * gives A, a.txt, b.txt.
     */
    public static ArrayList<String> orderByName(File file) {
        ArrayList<String> list = new ArrayList<String>();
        File[] files = file.listFiles();
        // Arrays.asList is backed by the array, so this sorts files in place before the loop below
        // reads it.
        Collections.sort(Arrays.asList(files), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                File file1 = (File) o1;
                File file2 = (File) o2;
                if (file1.isDirectory() && file2.isFile()) {
                    return -1;
                } else if (file1.isFile() && file2.isDirectory()) {
                    return 1;
                } else {
                    return file1.getName().compareTo(file2.getName());
                }
            }
        });
        for (File f : files) {
            list.add(f.getAbsolutePath());
        }
        return list;
    }

    public static List<GeckoListenerRegistry> getRegisterDebugInfo() {
        // Hands out the shared list itself, so a caller's changes alter what later registration
        // and key lookups see.
        return LIST;
    }
}
