// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a;

import android.content.Context;

import com.ss.android.ugc.effectmanager.link.model.host.Host;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The effect manager's configuration, made from its builder {@link a}: the values the app's
 * requests carry (device id, device type, platform, SDK and app version, channel, app id).
 */
public class i_2 {
    public final a builder;
    public final String c, d, e, f, g, h, l;

    public i_2(a builder, Object unused) {
        this.builder = builder;
        this.c = builder.b_3;
        this.d = builder.c;
        this.e = builder.h;
        this.f = builder.e;
        this.g = builder.f;
        this.h = builder.g;
        this.l = builder.d;
    }

    public static class a {
        public String a, b_3, c, d, e, f, g, h;
        public int o_3;
        public o.t.a.o.a.v.m.b m;
        public o.t.a.o.a.v.m.a l;
        public ExecutorService s;
        public File i;
        public List<Host> w;
        public Context v;
        public effect.fetch.EffectFetcher q;
        public final o.t.b.a.EffectConfigBuilder y = new o.t.b.a.EffectConfigBuilder();
    }
}
