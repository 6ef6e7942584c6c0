package o.g.w.a.m;

/**
 * Stands in for the passport SDK's record of the third-party platform being signed in with (not
 * published): {@code a} the platform's number, {@code b} its name.
 */
public final class e {
    public static int a;
    public static String b;

    private e() {
    }
}
