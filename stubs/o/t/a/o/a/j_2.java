// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a;

import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;
import com.ss.android.ugc.effectmanager.link.model.host.Host;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.prefs.AppPrefs;

/**
 * The effect manager: after {@link #a(i_2)} it fetches a panel's effects
 * (GET {host}/effect/api/v3/effects?panel=...) and single effects
 * (GET {host}/effect/api/v3/effect/list?effect_ids=...) through the configured network worker and
 * JSON converter, on the configured executor, and answers the listener. The host is the
 * configuration's first host, or the app's API host when that one is empty. Answers come in the
 * effect platform's envelope {status_code, message, data}. A fetched effect's package is not
 * downloaded; its unzip path is the folder for it in the configured package folder. The newer
 * platform ({@link #g}) and the older fetcher ({@link #c}) are never set up here.
 */
public class j_2 {
    public boolean h;
    public o.t.b.a.EffectPlatform g;
    public Object f_3;
    public Object c;

    private i_2 config;

    public boolean a(i_2 configuration) {
        this.config = configuration;
        return true;
    }

    public void a(String panel, boolean fromCache, o.t.a.o.a.z.b.c listener) {
        run(() -> {
            try {
                PanelAnswer answer = get("/v3/effects?panel=" + enc(panel), PanelAnswer.class);
                if (answer.status_code != 0 || answer.data == null) {
                    listener.a(new o.t.a.o.a.v.q.c(answer.status_code, answer.message));
                } else {
                    listener.a((Object) answer.data);
                }
            } catch (Exception e) {
                listener.a(new o.t.a.o.a.v.q.c(e));
            }
        });
    }

    public void a(String effectId, o.t.a.o.a.z.b.f listener) {
        run(() -> {
            Effect effect = null;
            try {
                EffectsAnswer answer = get("/v3/effect/list?effect_ids=" + enc("[\"" + effectId + "\"]"), EffectsAnswer.class);
                if (answer.status_code != 0 || answer.data == null || answer.data.isEmpty()) {
                    listener.a(null, new o.t.a.o.a.v.q.c(answer.status_code == 0 ? 2002 : answer.status_code,
                            answer.status_code == 0 ? "effect not found: " + effectId : answer.message));
                    return;
                }
                effect = answer.data.get(0);
                listener.a(effect);
                File dir = new File(config.builder.i, effect.getEffect_id() == null ? effectId : effect.getEffect_id());
                dir.mkdirs();
                effect.setUnzipPath(dir.getAbsolutePath());
                listener.a((Object) effect);
            } catch (Exception e) {
                listener.a(effect, new o.t.a.o.a.v.q.c(e));
            }
        });
    }

    private void run(Runnable job) {
        if (config == null) throw new IllegalStateException("EffectManager had not been initialized");
        if (config.builder.s != null) config.builder.s.execute(job);
        else new Thread(job).start();
    }

    private <T> T get(String path, Class<T> type) throws Exception {
        i_2.a b = config.builder;
        String host = null;
        List<Host> hosts = b.w;
        if (hosts != null && !hosts.isEmpty()) host = hosts.get(0).getItemName();
        if (host == null || host.isEmpty()) host = AppPrefs.getInstance().getApiHost();
        String url = host + "/effect/api" + path + "&access_key=" + enc(b.a) + "&channel=" + enc(b.e)
                + "&sdk_version=" + enc(b.b_3) + "&app_version=" + enc(b.c) + "&device_platform=" + enc(b.f)
                + "&device_type=" + enc(b.g) + "&aid=" + enc(b.d);
        o.t.a.o.a.v.b request = new o.t.a.o.a.v.b("GET", url);
        try (InputStream in = b.l.a(request)) {
            return b.m.a(in, type);
        }
    }

    private static String enc(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** The platform's answer to a panel fetch. */
    public static class PanelAnswer {
        public int status_code;
        public String message;
        public EffectChannelResponse data;
    }

    /** The platform's answer to an effect-list fetch. */
    public static class EffectsAnswer {
        public int status_code;
        public String message;
        public List<Effect> data;
    }
}
