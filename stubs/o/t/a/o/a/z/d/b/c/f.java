// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.a.o.a.z.d.b.c;

/** A favourite-change task of the older effect manager. */
public class f {
    public final Object context, config;
    public final String panel, taskId, effectId;
    public final boolean favorite;

    public f(Object context, String panel, String taskId, Object config, String effectId, boolean favorite) {
        this.context = context;
        this.panel = panel;
        this.taskId = taskId;
        this.config = config;
        this.effectId = effectId;
        this.favorite = favorite;
    }
}
