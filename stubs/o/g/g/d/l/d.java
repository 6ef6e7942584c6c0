// Stand-in for the long-connection SDK's channel message (vendor SDK internal, not available):
// the payload bytes and their encoding name (e.g. "json").
package o.g.g.d.l;

public class d {
    public String g;
    private final byte[] payload;

    public d(String encoding, byte[] payload) {
        this.g = encoding;
        this.payload = payload;
    }

    public byte[] a() {
        return payload;
    }
}
