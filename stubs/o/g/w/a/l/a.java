package o.g.w.a.l;

/**
 * Stands in for the passport SDK's third-party auth callback base (not published), which carries
 * the name of the action it answers.
 */
public class a {
    public final String action;

    public a(String action) {
        this.action = action;
    }
}
