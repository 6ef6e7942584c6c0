package o.g.w.a.l.r;

/**
 * Stands in for the passport SDK's WeChat auth service (not published): {@link #a} asks WeChat
 * for an auth code with the given scope and state. WeChat can't be reached here: no request is
 * sent and no answer comes.
 */
public interface f {
    void a(String scope, String state, o.g.w.a.l.a callback);
}
