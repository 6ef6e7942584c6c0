// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.b.a.l;

/** Wraps a converter for the effect platform; the stand-in hands it back as it is. */
public final class e {
    private e() {
    }

    public static Object a(Object converter) {
        return converter;
    }
}
