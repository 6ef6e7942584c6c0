// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a.v.m;

import java.io.InputStream;

/** The JSON converter the SDK reads its answers with. */
public interface b {
    <T> T a(InputStream json, Class<T> clazz) throws Exception;

    <T> String a(T obj);
}
