// Stand-in for the long-connection SDK's connection event (vendor SDK internal, not available).
package o.g.g.d.j;

public class b {
    public final int state;

    public b(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ConnectEvent(" + state + ")";
    }
}
