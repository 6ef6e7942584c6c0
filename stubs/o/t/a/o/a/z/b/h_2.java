// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a.z.b;

/** Listener of a favourite change: done or failed. */
public interface h_2 {
    void a(Object response);

    void a(o.t.a.o.a.v.q.c failed);
}
