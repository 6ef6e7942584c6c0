// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a;

import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.model.ModelInfo;

/**
 * The downloadable-model support (algorithm models for effects): initialised once per process
 * with {@link e}; it keeps its configuration, cache and the fetcher made for it.
 */
public class f {
    public static f l;

    public final e e_3;
    public final Object k;
    public final Object c;
    public o.t.a.o.a.u.c i;
    public effect.fetch.EffectFetcher f;

    public f(e config) {
        this.e_3 = config;
        this.k = config.builder.f;
        this.c = config.builder.c;
    }

    /** Whether the support has been initialised. */
    public static boolean c() {
        return l != null;
    }

    /** Fails when the support is used before it has been initialised. */
    public static void b() {
        if (l == null) {
            throw new IllegalStateException("DownloadableModelSupport has not been initialized");
        }
    }

    /** Loads a native library the platform asks for; the stand-in has none to load. */
    public static void a(String library) {
    }

    /** Monitors model downloads. */
    public interface a {
        void a(Effect effect, ModelInfo modelInfo, Exception exception);

        void a(boolean success, String msg, long duration, String currentPlatformVersion);

        void a(Effect effect, ModelInfo modelInfo);

        void a(Effect effect, ModelInfo modelInfo, long duration);

        void a(Effect effect, Exception exception);
    }
}
