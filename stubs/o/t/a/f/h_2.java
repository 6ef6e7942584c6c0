package o.t.a.f;

import o.g.w.a.e.e.e;

/**
 * Stands in for the passport SDK's bind-account callback (not published): {@link #b} on success;
 * the two {@code a} forms report a refusal (with the tip, state and transfer info, or only the
 * response).
 */
public abstract class h_2 {
    public abstract void a(e response, String errorTip, String state, String transferInfo);

    public abstract void b(e response);

    public abstract void a(e response);
}
