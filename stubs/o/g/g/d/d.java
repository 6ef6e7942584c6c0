// Stand-in for the long-connection (websocket) SDK's entry (vendor SDK internal, not available):
// a(reason) closes the connection; there is none here, so nothing is left to close.
package o.g.g.d;

public final class d {
    private d() {
    }

    public static void a(int reason) {
    }
}
