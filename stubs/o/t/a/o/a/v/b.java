// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a.v;

import java.util.HashMap;
import java.util.Map;

/** One SDK request: a url, method, headers, parameters (sent as JSON) and the answer's length. */
public class b {
    public String a;
    public String b;
    public long c;
    public Map<String, String> d = new HashMap<>();
    public Map<String, Object> e = new HashMap<>();
    public String f = "application/json";

    public b(String method, String url) {
        this.b = method;
        this.a = url;
    }

    public Map<String, String> getHeaders() {
        return d;
    }

    public void setHeaders(Map<String, String> headers) {
        this.d = headers;
    }
}
