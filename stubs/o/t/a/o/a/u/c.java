// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a.u;

/** The model cache of the downloadable-model support. */
public class c {
    public final Object config;
    public Object d_3;

    public c(Object config) {
        this.config = config;
    }
}
