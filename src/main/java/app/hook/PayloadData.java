package app.hook;

/**
 * A server answer: its error code and message bytes.
 */
public class PayloadData {
    public final int errorCode;
    public final byte[] data;

    public PayloadData(int errorCode, byte[] data) {
        this.errorCode = errorCode;
        this.data = data;
    }
}
