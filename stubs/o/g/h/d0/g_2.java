package o.g.h.d0;

/**
 * Stands in for a vendor SDK check (o.g.h.d0.g_2.a) that MainActivityInit asks before showing the
 * login explanation; the SDK can't be had. It answers true, so the explanation shows on a new
 * install (PrefKey.HAS_SHOW_EXPLAIN_PAGE keeps it from showing again).
 */
public final class g_2 {
    private g_2() {
    }

    public static boolean a(boolean flag) {
        return true;
    }
}
