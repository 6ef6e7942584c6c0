// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a.z.b;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

/** Listener of a single effect fetch: started, done (the Effect) or failed. */
public interface f {
    void a(Object result);

    void a(Effect effect);

    void a(Effect effect, o.t.a.o.a.v.q.c failed);
}
