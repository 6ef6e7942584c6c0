// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a.v.q;

/** A failed SDK call: an error code and message. */
public class c {
    public int a_4;
    public String b;
    public Exception c;

    public c(int code, String message) {
        this.a_4 = code;
        this.b = message;
    }

    public c(Exception exception) {
        this(-1, String.valueOf(exception.getMessage()));
        this.c = exception;
    }

    @Override
    public String toString() {
        return "ExceptionResult(" + a_4 + ", " + b + ")";
    }
}
