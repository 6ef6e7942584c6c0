// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a.v.m;

import java.io.InputStream;

/** The network worker the SDK sends its requests through: returns the response body stream. */
public interface a {
    InputStream a(o.t.a.o.a.v.b request) throws Exception;
}
