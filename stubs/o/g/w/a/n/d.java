package o.g.w.a.n;

import android.content.Context;

import java.util.Map;

import o.g.w.a.b;
import o.g.w.a.e.e.e;

/**
 * Stands in for the passport SDK's third-party sign-in requests (not published): {@link #a} signs
 * in with a QQ access token, {@link #b} with a WeChat auth code; {@link #b()} sends the request.
 * No platform account is known to the passport here, so every such sign-in is refused.
 */
public final class d {
    public static final int ERROR_NO_PLATFORM_ACCOUNT = 1075;

    private final b<e> listener;

    private d(b<e> listener) {
        this.listener = listener;
    }

    public static d a(Context context, String platformAppId, String platform, String accessToken,
                      String expiresIn, Map<String, String> extra, b<e> listener) {
        return new d(listener);
    }

    public static d b(Context context, String platformAppId, String platform, String authCode,
                      String expiresIn, Map<String, String> extra, b<e> listener) {
        return new d(listener);
    }

    public void b() {
        e response = new e(ERROR_NO_PLATFORM_ACCOUNT, "暂不支持第三方账号登录");
        listener.a(response, response.d);
    }
}
