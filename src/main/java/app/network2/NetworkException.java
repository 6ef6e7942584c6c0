/*
 * Checked network error with an integer code; wrapping a Throwable sets the code to -1.
 */
package app.network2;

public class NetworkException extends Exception {
    public int code;

    public NetworkException(int i, String str) {
        super(str);
        this.code = i;
    }

    public NetworkException(Throwable th) {
        super(th);
        this.code = -1;
    }
}
