// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.b.a.u;

import java.util.List;

/** A favourite-change task of the effect platform. */
public class u_2 {
    public final Object repository;
    public final String panel, taskId;
    public final List<String> effectIds;
    public final boolean favorite;

    public u_2(Object repository, String panel, String taskId, List<String> effectIds, boolean favorite, Object extra) {
        this.repository = repository;
        this.panel = panel;
        this.taskId = taskId;
        this.effectIds = effectIds;
        this.favorite = favorite;
    }
}
