// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a.z.b;

/** Listener of a panel fetch: the answer (an EffectChannelResponse) or the failure. */
public interface c {
    void a(Object result);

    void a(o.t.a.o.a.v.q.c failed);
}
