package o.g.w.a.n;

import android.content.Context;

import java.util.Map;

import o.g.w.a.e.e.e;
import o.t.a.f.h_2;

/**
 * Stands in for the passport SDK's requests binding a QQ ({@link #a}) or WeChat ({@link #b})
 * account to the signed-in user (not published); {@link #b()} sends the request. No platform
 * account is known to the passport here, so every bind is refused.
 */
public final class c {
    private final h_2 listener;

    private c(h_2 listener) {
        this.listener = listener;
    }

    public static c a(Context context, String platformAppId, String platform, String accessToken,
                      String expiresIn, Map<String, String> extra, h_2 listener) {
        return new c(listener);
    }

    public static c b(Context context, String platformAppId, String platform, String authCode,
                      String expiresIn, Map<String, String> extra, h_2 listener) {
        return new c(listener);
    }

    public void b() {
        listener.a(new e(d.ERROR_NO_PLATFORM_ACCOUNT, "暂不支持绑定第三方账号"));
    }
}
