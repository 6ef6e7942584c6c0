// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a.a0;

/** Adapts one of the app's SDK parts (converter, network worker, executor or listener) for the effect platform. */
public class c {
    public final Object target;

    public c(Object target) {
        this.target = target;
    }
}
