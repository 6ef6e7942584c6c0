/*
 * Receives the raw string result of a one-click login request and either continues with an access
 * code or ends the attempt. On resultCode "0" with an accessCode inside resultData, it stores the
 * code on the shared OneClickLoginManager and hands it to requestUnicomToken, which then owns the
 * flow. Every other outcome clears unicomToken. Unless the session is flagged unicomTimedOut, it
 * then removes pending message 1003 and reports code, message and elapsed milliseconds through
 * reportResult.
 */
package app.unicom.auth;

import android.text.TextUtils;

import com.unicom.xiaowo.login.ResultListener;

import app.auth.core.AuthCallback;

import org.json.JSONObject;

public class AccessCodeListener implements ResultListener {

    public final OneClickLoginManager session;
    public final int requestCode;
    public final long startTime;
    public final AuthCallback callback;

    public AccessCodeListener(OneClickLoginManager session, int requestCode, long startTime, AuthCallback callback) {
        this.session = session;
        this.requestCode = requestCode;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onResult(String response) {
        String message;
        String code;
        JSONObject json = null;
        // A null or empty response is reported as code -1 with message invalid_response.
        if (TextUtils.isEmpty(response)) {
            message = "invalid_response";
            code = "-1";
        } else {
            try {
                json = new JSONObject(response);
                if ("0".equals(json.optString("resultCode"))) {
                    // A resultData that is not a JSONObject throws ClassCastException here, which
                    // is caught below and reported as code -1 with message unknown.
                    JSONObject resultData = (JSONObject) json.opt("resultData");
                    if (resultData != null && resultData.has("accessCode")) {
                        OneClickLoginManager manager = this.session;
                        manager.unicomToken = resultData.optString("accessCode");
                        this.session.requestUnicomToken(this.session.unicomToken, this.requestCode, this.startTime, false, this.callback);
                        return;
                    }
                }
                code = json.optString("resultCode");
                message = json.optString("resultMsg");
            } catch (Exception e) {
                e.printStackTrace();
                code = "-1";
                message = "unknown";
            }
        }
        this.session.unicomToken = "";
        // While unicomTimedOut is set, this listener reports nothing and leaves message 1003
        // untouched.
        if (!this.session.unicomTimedOut) {
            if (!(this.session.mainHandler == null || !this.session.mainHandler.hasMessages(1003))) {
                this.session.mainHandler.removeMessages(1003);
            }
            this.session.reportResult(code, message, null, "unicom", this.requestCode, 3, System.currentTimeMillis() - this.startTime, json, this.callback);
        }
    }
}
