// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a;

import android.content.res.AssetManager;

import com.ss.android.ugc.effectmanager.link.model.host.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** The configuration of the downloadable-model support, made from its builder {@link a}. */
public class e {
    public final a builder;

    public e(a builder, Object unused) {
        this.builder = builder;
    }

    public static class a {
        public AssetManager a;
        public String b;
        public o.t.a.o.a.v.m.a c;
        public final List<Host> d = new ArrayList<>();
        public o.t.a.o.a.v.m.b e;
        public ExecutorService f;
        public String g, h, i, j;
        public f.a m;
        public final o.t.b.a.EffectConfigBuilder r = new o.t.b.a.EffectConfigBuilder();
    }
}
