// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.b.a.u;

/** Makes the model repository of a configuration; the stand-in hands back the configuration. */
public class v_2 {
    public static final v_2 i = new v_2();

    public Object a(Object config) {
        return config;
    }
}
