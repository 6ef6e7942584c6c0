package o.g.w.a;

/**
 * Stands in for the passport SDK's sign-in callback (not published): {@link #e} on success,
 * {@link #a} with the error code on failure.
 */
public abstract class b<T> {
    public abstract void a(T response, int error);

    public abstract void e(T response);
}
