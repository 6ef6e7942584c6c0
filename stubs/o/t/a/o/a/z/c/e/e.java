// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a.z.c.e;

import java.util.Map;

/** The older effect manager's fetcher: its context (listeners by task id), config and task queue. */
public class e {
    public Context b_3 = new Context();
    public Object c;
    public Runner a = new Runner();

    public static class Context {
        public Config a = new Config();
    }

    public static class Config {
        public Listeners w = new Listeners();
    }

    public static class Listeners {
        public Map<String, Object> e;
    }

    public static class Runner {
        public Queue o_3;
    }

    public interface Queue {
        void a(Object task);
    }
}
