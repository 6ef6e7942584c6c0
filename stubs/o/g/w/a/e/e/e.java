package o.g.w.a.e.e;

/**
 * Stands in for the passport SDK's response of a third-party (WeChat / QQ) sign-in (not
 * published): {@code d} error code, {@code f} error message, {@code k} the error tip shown.
 */
public class e {
    public int d;
    public String f;
    public String k;

    public e(int errorCode, String message) {
        this.d = errorCode;
        this.f = message;
        this.k = message;
    }
}
