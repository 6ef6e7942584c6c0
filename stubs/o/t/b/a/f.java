// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.b.a;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Platform hooks: the native-library loader the effect platform calls. */
public final class f {
    public static Function1<String, Unit> a;

    private f() {
    }
}
