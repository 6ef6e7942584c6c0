// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.b.a.k;

/** The algorithm-model manager; the stand-in has no downloadable models. */
public final class d {
    public static final Holder g = new Holder();

    private d() {
    }

    public static boolean b() {
        return false;
    }

    public static final class Holder {
        private final Manager manager = new Manager();

        public Manager a() {
            return manager;
        }
    }

    public static final class Manager {
        public Object a_4, b, c, d_3;
    }
}
