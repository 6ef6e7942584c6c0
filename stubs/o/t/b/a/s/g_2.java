// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.b.a.s;

import java.util.HashMap;
import java.util.Map;

/** The effect platform's repository: its listeners by task id and its task queue. */
public class g_2 {
    public Repo a = new Repo();

    public static class Repo {
        public Listeners G = new Listeners();
        public Queue x;
    }

    public static class Listeners {
        public Map<String, Object> a = new HashMap<>();
    }

    public interface Queue {
        void a(Object task);
    }
}
