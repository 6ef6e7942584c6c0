package o.g.w.a.l.r;

/**
 * Stands in for the passport SDK's QQ auth service (not published); {@link a} is the handle a
 * started QQ login returns.
 */
public interface e {
    interface a {
    }
}
