package o.g.w.a.e.e;

/**
 * Stands in for the passport SDK's account-call callback (not published): the SDK hands the
 * call's response to {@link #a}.
 */
public abstract class a<T> {
    public abstract void a(T response);
}
