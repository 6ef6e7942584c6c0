// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.b.a;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The effect platform behind a newer effect manager; the stand-in manager never creates one. */
public class EffectPlatform {
    public Lazy<Object> c_3 = LazyKt.lazy(() -> new o.t.b.a.s.g_2());
}
