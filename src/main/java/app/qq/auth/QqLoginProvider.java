/*
 * Adapts a login object, built by c.a from an app id, to the LoginService interface. login2
 * prepares and starts a login, then returns a handle whose handleActivityResult later routes the
 * activity result to a listener. A single TencentUiListener wraps the caller's AuthCallback. It is
 * shared by the login call and the returned QqLoginHandle, so cancel, success and error reach that
 * callback unless the listener manager returns a saved listener. Before starting, login2 looks up
 * this app's own APK path and sets static fields in o.v.a.c.a, depending on whether a non-empty
 * channel id was found. The host activity must forward onActivityResult to the handle for the flow
 * to finish.
 */
package app.qq.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.auth.api.LoginService;
import app.auth.core.AuthCallback;
import app.auth.core.AuthResult;

import java.io.File;

import app.auth.ui.k_2;
import o.v.b.a$h;
import o.v.c.c;
import o.v.c.d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QqLoginProvider 是 LoginService 接口的具体实现类。
 *
 * 本类封装腾讯 OpenSDK 的 QQ 登录逻辑，并将 SDK 回调适配为本地 AuthCallback 接口。
 */
public class QqLoginProvider implements LoginService {

    /**
     * Shared by every login2 call on this provider; login2 copies it into a local and reads its
     * a_4 field to start the login.
     */
    public c tencent;

    /**
     * Only the application context, not a possibly short-lived Activity passed as ctx, is handed
     * to c.a.
     */
    public QqLoginProvider(Context ctx, String appId) {
        // 初始化腾讯 SDK 对象，appId 由外部传入
        tencent = c.a(appId, ctx.getApplicationContext());
    }

    /**
     * Returns as soon as the flow has started; the outcome arrives later through the listener,
     * either directly or via the returned handle's handleActivityResult. scope is only logged and
     * passed through unchanged.
     */
    @Override
    public LoginHandle login2(Activity activity, String scope, final AuthCallback callback) {
        // 创建腾讯 SDK 局部监听器
        TencentUiListener listener = new TencentUiListener(callback);
        // 调用腾讯登录流程，回调由 listener 处理
        c tencent = this.tencent;
        // Stays null when this package is not among the installed applications, which sends the
        // flow to the no-channel path below.
        String sourceDir = null;
        a$h.c("openSDK_LOG.Tencent", "login() with activity, scope is " + scope);
        k_2 qqAuth = tencent.a_4;
        a$h.c("openSDK_LOG.QQAuth", "login()");
        a$h.c("openSDK_LOG.QQAuth", "-->login activity: " + activity);
        String packageName = activity.getApplicationContext().getPackageName();
        PackageManager packageManager = activity.getPackageManager();
        // The channel path breaks out of this labeled block after starting login, so the fallback
        // login at the end runs only when no channel id was found or the lookup threw.
        login: {
            try {
                // 查找本应用安装包路径，从中读取渠道号
                for (ApplicationInfo info : packageManager.getInstalledApplications(128)) {
                    // Scans the installed applications for this app's own entry; the first match
                    // sets sourceDir and stops the loop.
                    if (packageName.equals(info.packageName)) {
                        sourceDir = info.sourceDir;
                        break;
                    }
                }
                if (sourceDir != null) {
                    // The returned string is used as the channel id; a null or empty value, as
                    // TextUtils.isEmpty treats both alike, falls through to the fallback path.
                    String channelId = o.v.b.b.e.a(new File(sourceDir));
                    if (!TextUtils.isEmpty(channelId)) {
                        a$h.a("openSDK_LOG.QQAuth", "-->login channelId: " + channelId);
                        a$h.c("openSDK_LOG.QQAuth", "loginWithOEM");
                        // These are static fields shared across the process: the fallback path
                        // resets only e_3 to false, while c, b_3 and d_3 keep the values set here.
                        o.v.a.c.a.e_3 = true;
                        String oemChannel = channelId.equals("") ? "null" : channelId;
                        o.v.a.c.a.c = channelId.equals("") ? "null" : channelId;
                        o.v.a.c.a.b_3 = oemChannel;
                        o.v.a.c.a.d_3 = "null";
                        // Same call as the fallback below; the two paths differ only in the static
                        // fields set before it.
                        qqAuth.a_4.a(activity, scope, listener, false, null, false);
                        break login;
                    }
                }
            } catch (Throwable e) {
                // A failure while scanning packages or reading the APK is logged and swallowed, so
                // login still proceeds through the fallback.
                a$h.a("openSDK_LOG.QQAuth", "-->login get channel id exception.", e);
                e.printStackTrace();
            }
            // Reached when sourceDir is null, the channel id is empty, or the lookup threw.
            a$h.b("openSDK_LOG.QQAuth", "-->login channelId is null ");
            o.v.a.c.a.e_3 = false;
            qqAuth.a_4.a(activity, scope, listener, false, null, false);
        }
        // 返回 LoginHandle 以便后续处理 activity 回调
        return new QqLoginHandle(listener);
    }

    // 腾讯回调适配实现
    private static class TencentUiListener implements o.v.c.b {
        /**
         * All three events forward to this callback without a null check, so the caller must pass
         * a non-null one.
         */
        private AuthCallback callback;
        public TencentUiListener(AuthCallback callback) {
            this.callback = callback;
        }
        /**
         * A cancel is reported through onError, with AuthResult(true), rather than through a
         * separate method.
         */
        public void a() {
            // 用户取消登录
            callback.onError(new AuthResult(true));
        }
        /**
         * The object is cast to JSONObject, so any other type throws ClassCastException. Missing
         * keys become empty strings through optString, so {"openid":"x"} yields an empty
         * access_token and expires_in. A numeric expires_in such as 3600 arrives as the string
         * "3600".
         */
        public void a(Object o) {
            // 登录成功，组装结果 Bundle 返回
            JSONObject json = (JSONObject) o;
            String openID = json.optString("openid");
            String token = json.optString("access_token");
            String expires = json.optString("expires_in");

            Bundle data = new Bundle();
            data.putString("openid", openID);
            data.putString("access_token", token);
            data.putString("expires_in", expires);
            callback.onSuccess(data);
        }
        /**
         * Copies the three fields of d, in the order a, b, c, into the AuthResult.
         */
        public void a(d uiError) {
            // 登录失败，返回错误结果
            callback.onError(new AuthResult(uiError.a, uiError.b, uiError.c));
        }
    }

    // LoginHandle 实现，处理 QQ 登录页面返回的 Activity 结果
    public static class QqLoginHandle implements LoginHandle {
        /**
         * The listener created by login2; it is replaced only when the listener manager returns a
         * saved listener for the action.
         */
        public o.v.c.b listener;
        public QqLoginHandle(o.v.c.b listener) {
            this.listener = listener;
        }
        /**
         * Acts only on requestCode 11101 with a non-null listener; every other call returns
         * without doing anything. With resultCode -1 and non-null data, it branches on key_action.
         * With -1 and null data, it reports error -6. Any other resultCode becomes a cancel.
         */
        public void handleActivityResult(int requestCode, int resultCode, Intent data) {
            o.v.c.b listener = this.listener;
            // 11101 为 QQ 登录的请求码
            if (listener != null && requestCode == 11101) {
                a$h.c("openSDK_LOG.Tencent",
                        new StringBuilder("onActivityResultData() reqcode = ").append(requestCode)
                        .append(", resultcode = ").append(resultCode).append(", data = null ? ")
                        .append(data == null).append(", listener = null ? ").append(listener == null).toString());
                o.v.a.c.b listenerManager = o.v.a.c.b.a();
                o.v.c.b savedListener = null;
                a$h.c("openSDK_LOG.UIListenerManager", "onActivityResult req=" + requestCode + " res=" + resultCode);
                // Maps the request code to an action name; a null action skips the lookup and only
                // logs.
                String action = o.t.a.i.l.d.b(requestCode);
                if (action == null) {
                    a$h.e("openSDK_LOG.UIListenerManager", "getListner action is null! rquestCode=" + requestCode);
                } else {
                    savedListener = listenerManager.a(action);
                }
                // With no saved listener, this handle's own listener is kept; the request-code
                // branches below only log and do not change control flow.
                if (savedListener == null) {
                    if (listener == null) {
                        a$h.e("openSDK_LOG.UIListenerManager", "onActivityResult can't find the listener");
                        return;
                    }
                    if (requestCode == 11101) {
                        a$h.e("openSDK_LOG.UIListenerManager",
                                "\u767b\u5f55\u7684\u63a5\u53e3\u56de\u8c03\u4e0d\u80fd\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
                    } else if (requestCode == 11105) {
                        a$h.e("openSDK_LOG.UIListenerManager",
                                "Social Api \u7684\u63a5\u53e3\u56de\u8c03\u9700\u8981\u4f7f\u7528param\u6765\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
                    } else if (requestCode == 11106) {
                        a$h.e("openSDK_LOG.UIListenerManager",
                                "Social Api \u7684H5\u63a5\u53e3\u56de\u8c03\u9700\u8981\u4f7f\u7528param\u6765\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
                    }
                } else {
                    // A saved listener takes precedence over the one captured at login time.
                    listener = savedListener;
                }
                // -1 is Activity.RESULT_OK; every other code, including RESULT_CANCELED, ends in
                // the cancel call at the bottom.
                if (resultCode == -1) {
                    if (data == null) {
                        // Uses error code -6, with the same text as both message and detail.
                        listener.a(new d(-6, "onActivityResult intent data is null.",
                                "onActivityResult intent data is null."));
                    } else {
                        String keyAction = data.getStringExtra("key_action");
                        // For action_login, key_error_code defaults to 0 when the extra is absent,
                        // so a result with no error code is treated as success.
                        if ("action_login".equals(keyAction)) {
                            int errorCode = data.getIntExtra("key_error_code", 0);
                            if (errorCode == 0) {
                                String response = data.getStringExtra("key_response");
                                // A null key_response still completes, with an empty JSONObject,
                                // so TencentUiListener then passes empty openid, access_token and
                                // expires_in to onSuccess.
                                if (response != null) {
                                    try {
                                        // A JSONException thrown from the k_2.c call becomes error
                                        // -4, with the raw response as the third field.
                                        listener.a(o.v.b.b.k_2.c(response));
                                    } catch (JSONException e) {
                                        listener.a(new d(-4,
                                                "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u6709\u8bef!",
                                                response));
                                        a$h.a("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, json error",
                                                e);
                                    }
                                } else {
                                    a$h.b("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, onComplete");
                                    listener.a(new JSONObject());
                                }
                            } else {
                                a$h.e("openSDK_LOG.UIListenerManager",
                                        "OpenUi, onActivityResult, onError = " + errorCode);
                                listener.a(new d(errorCode, data.getStringExtra("key_error_msg"),
                                        data.getStringExtra("key_error_detail")));
                            }
                        } else if ("action_share".equals(keyAction)) {
                            // action_share reads the result and response extras instead of the
                            // key_* ones. A result other than cancel, error or complete calls no
                            // listener method at all, so the callback never fires.
                            String result = data.getStringExtra("result");
                            String response = data.getStringExtra("response");
                            if ("cancel".equals(result)) {
                                listener.a();
                            } else if ("error".equals(result)) {
                                // response + "" turns a null response into the string "null".
                                listener.a(new d(-6, "unknown error", response + ""));
                            } else if ("complete".equals(result)) {
                                try {
                                    // A null response is replaced by {"ret": 0}, so a complete
                                    // without a payload still reaches the success method.
                                    listener.a(new JSONObject(response == null ? "{\"ret\": 0}" : response));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.a(new d(-4, "json error", response + ""));
                                }
                            }
                        } else {
                            // Any other or missing key_action gets the same error-code and
                            // response handling as action_login, without the log calls.
                            int errorCode = data.getIntExtra("key_error_code", 0);
                            if (errorCode == 0) {
                                String response = data.getStringExtra("key_response");
                                if (response != null) {
                                    try {
                                        listener.a(o.v.b.b.k_2.c(response));
                                    } catch (JSONException e) {
                                        listener.a(new d(-4,
                                                "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u6709\u8bef!",
                                                response));
                                    }
                                } else {
                                    listener.a(new JSONObject());
                                }
                            } else {
                                listener.a(new d(errorCode, data.getStringExtra("key_error_msg"),
                                        data.getStringExtra("key_error_detail")));
                            }
                        }
                    }
                } else {
                    listener.a();
                }
            }
        }
    }
}
