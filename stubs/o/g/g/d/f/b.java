// Stand-in for the long-connection (websocket) SDK's message listener (vendor SDK internal, not
// available): gets each channel message and each connection event.
package o.g.g.d.f;

import org.json.JSONObject;

public interface b {
    void a(o.g.g.d.l.d message);

    void a(o.g.g.d.j.b connectEvent, JSONObject payload);
}
