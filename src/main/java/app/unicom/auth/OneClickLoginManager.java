/*
 * Runs one-click phone-number and login-token requests for carrier SIMs. It first detects the
 * SIM's carrier and the active network, then sends the request to the matching carrier SDK:
 * AuthnHelper, CtAuth or UniAuthHelper. Local checks, such as missing config, a disabled carrier,
 * mobile data being off or a missing permission, answer the callback at once on the calling
 * thread. Carrier SDK results are instead posted as messages to a main-looper Handler, which
 * delivers them. The unicom path arms a delayed timeout message and uses the shared unicomTimedOut
 * flag to drop results that arrive after it. A later login reuses a non-empty accessCode or
 * unicomToken, and every step reports an analytics event built from a common set of parameters.
 */
package app.unicom.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import com.bytedance.common.utility.Logger;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.unicom.xiaowo.login.UniAuthHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.unicom.api.OneClickLogin;
import app.unicom.model.AuthCallback;
import app.unicom.model.ExtraParamsProvider;
import app.unicom.model.LoginResponse;

public class OneClickLoginManager implements OneClickLogin {
    public Context appContext;
    public LoginConfig.MobileConfig mobileConfig;
    public LoginConfig.TelecomConfig telecomConfig;
    public LoginConfig.UnicomConfig unicomConfig;
    public EventReporter eventReporter;
    public AuthnHelper mobileAuthHelper;
    public UniAuthHelper unicomAuthHelper;
    /**
     * In this class only the 1003 timeout message sets this to true, and each getPhoneNumber or
     * getLoginToken call resets it. Once it is true, the handler drops unicom success bundles and
     * unicom failure responses, and requestUnicomToken and its getToken listener stop early, so
     * the caller gets only the timeout answer.
     */
    public volatile boolean unicomTimedOut;
    /**
     * Checked before each callback and each message post. It is volatile so that carrier SDK
     * callback threads and the main looper see a change made on another thread. The request entry
     * points, getCarrierType and getNetworkType all reset it to false, so a true value only holds
     * back results if it is set after those calls have run.
     */
    public volatile boolean cancelled;
    /**
     * Telecom access code saved by a successful pre-login. A login or validate request through
     * requestTelecomToken sends it once and then empties it. Each new pre-login result first
     * clears it, so a failed pre-login leaves no code behind.
     */
    public String accessCode;
    /**
     * Unicom code that getLoginToken passes straight to requestUnicomToken when it is non-empty.
     * The unicom number branch, the timeout message, every early exit of requestUnicomToken and
     * the getToken listener all empty it, so a stale value is not carried into a later login.
     */
    public String unicomToken;
    /**
     * Because this handler runs on the main looper, every result delivered through it reaches the
     * caller on the main thread, whichever thread the carrier SDK used. Message 1003 is the unicom
     * timeout and carries a prepared LoginResponse. Message 1011 carries a success Bundle, and
     * 1012 carries a failure LoginResponse. Each post from this class wraps the callback and
     * payload in a CallbackHolder.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Checked again at delivery, because cancelled can change between the post and the
            // handling of the message.
            if (cancelled) return;
            CallbackHolder holder = null;
            if (msg.obj != null && msg.obj instanceof CallbackHolder) {
                holder = (CallbackHolder) msg.obj;
            }
            switch (msg.what) {
                case 1003:
                    // Marks the unicom request as expired before answering, so a real result
                    // posted later as 1011 or 1012 is ignored. The stored code is emptied, so the
                    // next getLoginToken fetches a fresh access code instead of reusing this one.
                    unicomTimedOut = true;
                    unicomToken = "";
                    if (holder != null && holder.callback != null && holder.payload instanceof LoginResponse) {
                        LoginResponse response = (LoginResponse) holder.payload;
                        holder.callback.onResult(response);
                        if (eventReporter != null) {
                            // The prepared timeout response has request type 1 for a number
                            // request or 3 for the unicom login path. Type 1 maps to the number
                            // event; any other type maps to the login token event.
                            String event = response.requestType == 1 ? "one_click_number_request_response"
                                    : "one_click_login_token_response";
                            // The configured timeout is reported as the duration, because the
                            // request waited exactly that long before this answer.
                            long timeoutMs = ConfigManager.getInstance().getTimeoutMillis();
                            JSONObject params = buildResultParams(false, response.code, response.message, timeoutMs,
                                    null, "china_unicom", response.networkType, holder.callback);
                            eventReporter.report(event, params);
                        }
                    }
                    break;
                case 1011:
                    if (holder != null && holder.callback != null && holder.payload instanceof Bundle) {
                        Bundle bundle = (Bundle) holder.payload;
                        // Only bundles whose net_type is unicom are dropped after a timeout.
                        // Telecom bundles use telecom_v2, so the flag does not affect them.
                        if ("unicom".equals(bundle.getString("net_type")) && unicomTimedOut) {
                            return;
                        }
                        holder.callback.onResult(bundle);
                    }
                    break;
                case 1012:
                    if (holder != null && holder.callback != null && holder.payload instanceof LoginResponse) {
                        LoginResponse response = (LoginResponse) holder.payload;
                        // Failure responses are dropped only when their carrier is unicom. Telecom
                        // failures carry telecom_v2 and mobile failures carry mobile, so those
                        // always reach the callback unless cancelled is set.
                        if ("unicom".equals(response.carrier) && unicomTimedOut) {
                            return;
                        }
                        holder.callback.onResult(response);
                    }
                    break;
            }
        }
    };

    /**
     * Keeps the application context so that holding the manager does not keep an Activity alive.
     * Any of the three carrier configs may be null; each request branch checks its own config and
     * answers -3 sdk_init_error instead of calling that SDK.
     */
    public OneClickLoginManager(Context context, LoginConfig loginConfig) {
        this.appContext = context.getApplicationContext();
        this.mobileConfig = loginConfig.mobileConfig;
        this.telecomConfig = loginConfig.telecomConfig;
        this.unicomConfig = loginConfig.unicomConfig;
        this.eventReporter = loginConfig.eventReporter;
        this.mobileAuthHelper = AuthnHelper.getInstance(this.appContext);
        this.unicomAuthHelper = UniAuthHelper.getInstance(this.appContext);
        this.unicomTimedOut = false;
        // Sets the AuthnHelper timeout in milliseconds. Operator config key "1" is the same code
        // that getCarrierType maps to mobile. Example: timeout_sec 5 gives 5 * 1000 = 5000 ms, and
        // a missing key gives 3 * 1000 = 3000. A null ConfigManager, or an exception while reading
        // the config, keeps the 3000 default.
        long overtime = 3000L;
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            try {
                JSONObject op = configManager.getOperatorConfig("1");
                if (op != null) overtime = op.optLong("timeout_sec", 3L) * 1000L;
            } catch (Exception ignored) {
            }
        }
        this.mobileAuthHelper.setOverTime(overtime);
        // CtAuth is initialised only when a telecom config exists. In the other case
        // requestTelecomToken answers -3 before it ever touches CtAuth.
        if (this.telecomConfig != null) {
            CtAuth.getInstance().init(this.appContext, this.telecomConfig.appId, this.telecomConfig.appSecret, null);
        }
        // The static field lets the static-cached carrier lookup in getCarrierType report its
        // inner event. Because the field is static, the reporter of the most recently constructed
        // manager is used process-wide.
        NetworkUtil.eventReporter = this.eventReporter;
    }

    /**
     * Requests the phone number with request type 1. It resets both flags and detects the carrier
     * and the network, each of which reports its own event. One carrier branch then runs its
     * checks in order. Either a check fails and answers at once with a negative code, or the
     * branch starts the SDK call, whose listener answers later.
     */
    @Override
    public void getPhoneNumber(final AuthCallback callback) {
        cancelled = false;
        unicomTimedOut = false;
        final String carrier = getCarrierType();
        final int networkType = getNetworkType();
        if ("mobile".equals(carrier)) {
            // Mobile checks run in this order: missing config gives -3, a disabled carrier -5,
            // required mobile data being off -6, and a missing READ_PHONE_STATE permission, when
            // required, -7. The first failing check answers and ends the request.
            if (this.mobileConfig == null) {
                if (callback != null && !cancelled) {
                    callback.onResult(createResponse("-3", "sdk_init_error", "mobile", networkType, 1, null));
                }
                if (this.eventReporter != null) {
                    this.eventReporter.report("one_click_number_request_response",
                            buildResultParams(false, "-3", "sdk_init_error", 0L, null, "china_mobile",
                                    networkType, callback));
                }
                return;
            }
            // reportCarrierDisabled answers on the calling thread; it does not go through the
            // handler.
            if (!ConfigManager.getInstance().isCmEnabled()) {
                reportCarrierDisabled(carrier, networkType, "one_click_number_request_response", 1, callback);
                return;
            }
            boolean mobileDataOn = NetworkUtil.isMobileDataOn(networkType);
            boolean needMobileData = false;
            ConfigManager configManager = ConfigManager.getInstance();
            if (configManager != null) {
                try {
                    JSONObject op = configManager.getOperatorConfig("1");
                    // Mobile needs mobile data only when the config opts in, since the default is
                    // 0. Telecom and unicom below use a default of 1 instead. A failure while
                    // reading the config leaves the requirement off.
                    if (op != null && op.optInt("need_data_mobile", 0) == 1) {
                        needMobileData = true;
                    }
                } catch (Exception ignored) {
                }
            }
            if (needMobileData && !mobileDataOn) {
                reportMobileDataError(carrier, networkType, "one_click_number_request_response", 1, callback);
                return;
            }
            // The permission is demanded only when ConfigManager asks for it; otherwise the
            // request goes ahead without READ_PHONE_STATE.
            if (ConfigManager.getInstance().needsPhonePermission() && !SimUtil.hasPermission(this.appContext, "android.permission.READ_PHONE_STATE")) {
                reportPermissionError(carrier, networkType, "one_click_number_request_response", 1, callback);
                return;
            }
            if (this.eventReporter != null) {
                this.eventReporter.report("one_click_number_request_send",
                        buildCarrierParams("china_mobile", networkType, callback));
            }
            // Start time from which the listener measures the reported duration.
            final long requestStart = System.currentTimeMillis();
            try {
                this.mobileAuthHelper.getPhoneInfo(this.mobileConfig.appId, this.mobileConfig.appKey,
                        new MobileNumberListener(this, requestStart, callback, networkType));
            } catch (Exception e) {
                e.printStackTrace();
                // A failure thrown synchronously by the SDK is reported as -1 with the exception
                // message. It is posted through the handler as 1012, like any SDK failure.
                reportResult("-1", e.getMessage(), null, carrier, networkType, 1,
                        System.currentTimeMillis() - requestStart, null, callback);
            }
            return;
        }
        if ("telecom".equals(carrier)) {
            if (!ConfigManager.getInstance().isCtEnabled()) {
                reportCarrierDisabled(carrier, networkType, "one_click_number_request_response", 1, callback);
                return;
            }
            boolean mobileDataOn = NetworkUtil.isMobileDataOn(networkType);
            boolean required = true;
            ConfigManager configManager = ConfigManager.getInstance();
            if (configManager != null) {
                try {
                    JSONObject op = configManager.getOperatorConfig("3");
                    // Telecom needs mobile data unless config key "3" sets need_data_mobile to a
                    // value other than 1. A missing config, or a failure while reading it, keeps
                    // the requirement on.
                    if (op != null) required = op.optInt("need_data_mobile", 1) == 1;
                } catch (Exception ignored) {
                }
            }
            if (required && !mobileDataOn) {
                reportMobileDataError(carrier, networkType, "one_click_number_request_response", 1, callback);
                return;
            }
            // For telecom the config-presence check happens inside requestTelecomToken, so its -3
            // answer can only come after the mobile-data check has passed.
            requestTelecomToken("one_click_number_request_response", networkType, callback);
            return;
        }
        if ("unicom".equals(carrier)) {
            // Empties the stored unicom code before a new number request, so that getLoginToken
            // does not reuse an older code while this request is in flight.
            this.unicomToken = "";
            if (this.unicomConfig == null) {
                if (callback != null && !cancelled) {
                    callback.onResult(createResponse("-3", "sdk_init_error", "unicom", networkType, 1, null));
                }
                if (this.eventReporter != null) {
                    this.eventReporter.report("one_click_number_request_response",
                            buildResultParams(false, "-3", "sdk_init_error", 0L, null, "china_unicom",
                                    networkType, callback));
                }
                return;
            }
            if (!ConfigManager.getInstance().isCuEnabled()) {
                reportCarrierDisabled(carrier, networkType, "one_click_number_request_response", 1, callback);
                return;
            }
            boolean mobileDataOn = NetworkUtil.isMobileDataOn(networkType);
            boolean required = true;
            ConfigManager configManager = ConfigManager.getInstance();
            if (configManager != null) {
                try {
                    JSONObject op = configManager.getOperatorConfig("2");
                    if (op != null) required = op.optInt("need_data_mobile", 1) == 1;
                } catch (Exception ignored) {
                }
            }
            if (required && !mobileDataOn) {
                reportMobileDataError(carrier, networkType, "one_click_number_request_response", 1, callback);
                return;
            }
            // The timeout is armed before the SDK call. If no result arrives within
            // getTimeoutMillis, message 1003 answers with -8 cu_request_time_out and sets
            // unicomTimedOut, after which late unicom results are dropped.
            long timeoutMs = ConfigManager.getInstance().getTimeoutMillis();
            LoginResponse response = createResponse("-8", "cu_request_time_out", "unicom", networkType, 1, null);
            sendMessageDelayed(1003, new CallbackHolder(callback, response), timeoutMs);
            if (this.eventReporter != null) {
                this.eventReporter.report("one_click_number_request_send",
                        buildCarrierParams("china_unicom", networkType, callback));
            }
            // The duration reported by UnicomNumberListener starts here, after the timeout has
            // been armed and the send event has been reported.
            final long requestStart = System.currentTimeMillis();
            try {
                this.unicomAuthHelper.getAccesscode(this.unicomConfig.appId, this.unicomConfig.appKey,
                        new UnicomNumberListener(this, requestStart, callback, networkType));
            } catch (Exception e) {
                reportResult("-1", e.getMessage(), null, "unicom", networkType, 1,
                        System.currentTimeMillis() - requestStart, null, callback);
            }
            return;
        }
        // Any other carrier label, such as others, carrier unknown or sim card not ready, ends
        // with -2. The label itself is returned in the response and reported as the carrier.
        if (callback != null && !cancelled) {
            LoginResponse lr = new LoginResponse();
            lr.carrier = carrier;
            lr.networkType = networkType;
            lr.requestType = 1;
            lr.code = "-2";
            lr.message = "not support operator";
            callback.onResult(lr);
        }
        if (this.eventReporter != null) {
            this.eventReporter.report("one_click_number_request_response",
                    buildResultParams(false, "-2", "not support operator", 0L, null,
                            carrier, networkType, callback));
        }
    }

    /**
     * Requests a login token with request type 2, or type 3 on the unicom path that first fetches
     * an access code. Unlike getPhoneNumber, the mobile branch checks the enabled flag and the
     * permission before the config, and the telecom and unicom branches skip the mobile-data check
     * entirely.
     */
    @Override
    public void getLoginToken(final AuthCallback callback) {
        cancelled = false;
        unicomTimedOut = false;
        final String carrier = getCarrierType();
        final int networkType = getNetworkType();
        if ("mobile".equals(carrier)) {
            if (!ConfigManager.getInstance().isCmEnabled()) {
                reportCarrierDisabled(carrier, networkType, "one_click_login_token_response", 2, callback);
                return;
            }
            if (ConfigManager.getInstance().needsPhonePermission() && !SimUtil.hasPermission(this.appContext, "android.permission.READ_PHONE_STATE")) {
                reportPermissionError("mobile", networkType, "one_click_login_token_response", 2, callback);
                return;
            }
            // A missing mobile config answers -3, but because this check comes last it is reached
            // only after the enabled and permission checks have passed.
            if (this.mobileConfig == null) {
                if (callback != null && !cancelled) {
                    callback.onResult(createResponse("-3", "sdk_init_error", "mobile", networkType, 2, null));
                }
                if (this.eventReporter != null) {
                    this.eventReporter.report("one_click_login_token_response",
                            buildResultParams(false, "-3", "sdk_init_error", 0L, null, "china_mobile",
                                    networkType, callback));
                }
            } else {
                if (this.eventReporter != null) {
                    this.eventReporter.report("one_click_login_token_send",
                            buildCarrierParams("china_mobile", networkType, callback));
                }
                final long requestStart = System.currentTimeMillis();
                try {
                    this.mobileAuthHelper.loginAuth(this.mobileConfig.appId, this.mobileConfig.appKey,
                            new MobileLoginListener(this, requestStart, callback, networkType));
                } catch (Exception e) {
                    e.printStackTrace();
                    reportResult("-1", e.getMessage(), null, "mobile", networkType, 2,
                            System.currentTimeMillis() - requestStart, null, callback);
                }
            }
        } else if ("telecom".equals(carrier)) {
            if (!ConfigManager.getInstance().isCtEnabled()) {
                reportCarrierDisabled(carrier, networkType, "one_click_login_token_response", 2, callback);
                return;
            }
            // A telecom login reuses the access code from the previous number request when one is
            // stored; otherwise it runs a fresh pre-login.
            requestTelecomToken("one_click_login_token_response", networkType, callback);
        } else if ("unicom".equals(carrier)) {
            if (!ConfigManager.getInstance().isCuEnabled()) {
                reportCarrierDisabled(carrier, networkType, "one_click_login_token_response", 2, callback);
                return;
            }
            // With no stored code, the login starts by fetching an access code through
            // AccessCodeListener. Its timeout response uses request type 3, which is still
            // reported as a login token response.
            if (TextUtils.isEmpty(this.unicomToken)) {
                // TextUtils.isEmpty is also true for null, so this turns a null field into an
                // empty string.
                this.unicomToken = "";
                if (this.unicomConfig == null) {
                    if (callback != null && !cancelled) {
                        callback.onResult(createResponse("-3", "sdk_init_error", "unicom", networkType, 3, null));
                    }
                    if (this.eventReporter != null) {
                        this.eventReporter.report("one_click_login_token_response",
                                buildResultParams(false, "-3", "sdk_init_error", 0L, null, "china_unicom",
                                        networkType, callback));
                    }
                } else {
                    // Armed before getAccesscode, so the whole wait for the access code is bounded
                    // by getTimeoutMillis.
                    long timeoutMs = ConfigManager.getInstance().getTimeoutMillis();
                    LoginResponse response = createResponse("-8", "cu_request_time_out", "unicom", networkType, 3, null);
                    sendMessageDelayed(1003, new CallbackHolder(callback, response), timeoutMs);
                    final long requestStart = System.currentTimeMillis();
                    try {
                        this.unicomAuthHelper.getAccesscode(this.unicomConfig.appId, this.unicomConfig.appKey,
                                new AccessCodeListener(this, networkType, requestStart, callback));
                    } catch (Exception e) {
                        e.printStackTrace();
                        reportResult("-1", e.getMessage(), null, "unicom", networkType, 3,
                                System.currentTimeMillis() - requestStart, null, callback);
                    }
                }
            } else {
                // A stored code skips getAccesscode. Because withTimeout is true,
                // requestUnicomToken arms its own 1003 timeout. The start time is taken now, so
                // the reported duration covers only the token exchange.
                requestUnicomToken(this.unicomToken, networkType, System.currentTimeMillis(), true, callback);
            }
        } else {
            // For an unsupported carrier this reply does not check cancelled and sets no network
            // type. The event also reports the carrier as others, whatever label was detected.
            if (callback != null) {
                LoginResponse lr = new LoginResponse();
                lr.carrier = carrier;
                lr.requestType = 2;
                lr.code = "-2";
                lr.message = "not support operator";
                callback.onResult(lr);
            }
            if (this.eventReporter != null) {
                this.eventReporter.report("one_click_login_token_response",
                        buildResultParams(false, "-2", "not support operator", 0L, null,
                                "others", networkType, callback));
            }
        }
    }

    /**
     * Serves telecom number, login and validate requests. The event name says which one it is, and
     * it picks both the send event and the request type of any failure: 1 for a number request, 2
     * otherwise. Successes go out as 1011 bundles with net_type telecom_v2, and failures go
     * through reportResult as 1012.
     */
    public final void requestTelecomToken(final String event, final int networkType, final AuthCallback callback) {
        // Returns without answering the callback at all when cancelled is set.
        if (cancelled) return;
        if (this.telecomConfig == null) {
            if (callback != null && !cancelled) {
                callback.onResult(event.equals("one_click_number_request_response")
                        ? createResponse("-3", "sdk_init_error", "telecom", networkType, 1, null)
                        : createResponse("-3", "sdk_init_error", "telecom", networkType, 2, null));
            }
            if (this.eventReporter != null) {
                this.eventReporter.report(event,
                        buildResultParams(false, "-3", "sdk_init_error", 0L, null, "china_telecom",
                                networkType, callback));
            }
            return;
        }
        // The send event is chosen from the response event name. Any event other than the number
        // and validate ones is treated as a login.
        if (this.eventReporter != null) {
            if (event.equals("one_click_number_request_response")) {
                this.eventReporter.report("one_click_number_request_send",
                        buildCarrierParams("china_telecom", networkType, callback));
            } else if (event.equals("one_click_validate_token_response")) {
                this.eventReporter.report("one_click_validate_token_send",
                        buildCarrierParams("china_telecom", networkType, callback));
            } else {
                this.eventReporter.report("one_click_login_token_send",
                        buildCarrierParams("china_telecom", networkType, callback));
            }
        }
        // A login or validate request reuses the access code left by the previous pre-login
        if ((event.equals("one_click_login_token_response") || event.equals("one_click_validate_token_response"))
                && !TextUtils.isEmpty(this.accessCode)) {
            Bundle bundle = new Bundle();
            bundle.putString("net_type", "telecom_v2");
            bundle.putString("access_token", this.accessCode);
            bundle.putString("carrier_app_id", this.telecomConfig.appId);
            sendMessage(1011, new CallbackHolder(callback, bundle));
            if (this.eventReporter != null) {
                this.eventReporter.report(event,
                        buildResultParams(true, null, null, 0L, null, "china_telecom", networkType, callback));
            }
            // Clears the code so it serves one login only. The next login without a new number
            // request runs a pre-login.
            this.accessCode = "";
            return;
        }
        // The CtSetting timeout comes from config key "3". Example: timeout_sec 4 gives 4000 ms,
        // and a missing key gives 3000. The int cast keeps the value unchanged for anything below
        // about 2.1 billion ms.
        long timeoutMs = 3000L;
        try {
            JSONObject op = ConfigManager.getInstance().getOperatorConfig("3");
            if (op != null) timeoutMs = op.optLong("timeout_sec", 3L) * 1000L;
        } catch (Exception ignored) {
        }
        final int timeout = (int) timeoutMs;
        final long requestStart = System.currentTimeMillis();
        try {
            // The same millisecond value is passed for all three CtSetting timeouts.
            CtAuth.getInstance().requestPreLogin(
                    new CtSetting(timeout, timeout, timeout),
                    new ResultListener() {
                        @Override
                        public void onResult(String result) {
                            // Cleared first, so a failed or unparsable pre-login leaves no stale
                            // code for the next login.
                            accessCode = "";
                            String responseCode = "-1";
                            String responseMsg = "unknown";
                            String encryptParams = "";
                            long duration = System.currentTimeMillis() - requestStart;
                            JSONObject json = null;
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    json = new JSONObject(result);
                                    // Success needs result 0 and a data object that has number.
                                    // The number is sent only in this bundle, while accessCode is
                                    // kept for a later login. Result 0 without data.number falls
                                    // through and is reported as a failure with code 0.
                                    if (json.optInt("result") == 0) {
                                        // If data is not a JSONObject, the cast throws. The catch
                                        // below then keeps code -1 and message unknown.
                                        JSONObject data = (JSONObject) json.opt("data");
                                        if (data != null && data.has("number")) {
                                            String phone = data.optString("number");
                                            accessCode = data.optString("accessCode");
                                            Bundle bundle = new Bundle();
                                            bundle.putString("security_phone", phone);
                                            bundle.putString("net_type", "telecom_v2");
                                            bundle.putString("access_token", accessCode);
                                            bundle.putString("carrier_app_id", telecomConfig.appId);
                                            sendMessage(1011, new CallbackHolder(callback, bundle));
                                            if (eventReporter != null) {
                                                eventReporter.report(event,
                                                        buildResultParams(true, null, null, duration, null,
                                                                "china_telecom", networkType, callback));
                                            }
                                            return;
                                        }
                                    }
                                    // reqId is passed on as encryptParams and appears in the event
                                    // as carrier_sdk_logId.
                                    responseCode = String.valueOf(json.optInt("result"));
                                    responseMsg = json.optString("msg");
                                    encryptParams = json.optString("reqId");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                responseMsg = "invalid_response";
                            }
                            // The carrier label is telecom_v2 here, which reportResult maps to
                            // china_telecom.
                            if (event.equals("one_click_number_request_response")) {
                                reportResult(responseCode, responseMsg, encryptParams, "telecom_v2", networkType, 1,
                                        System.currentTimeMillis() - requestStart, json, callback);
                            } else {
                                reportResult(responseCode, responseMsg, encryptParams, "telecom_v2", networkType, 2,
                                        System.currentTimeMillis() - requestStart, json, callback);
                            }
                        }
                    });
        } catch (Exception e) {
            // A synchronous CtAuth failure is reported as -1 with the exception message. The
            // request type follows the same number-or-login rule as the listener.
            e.printStackTrace();
            if (event.equals("one_click_number_request_response")) {
                reportResult("-1", e.getMessage(), null, "telecom_v2", networkType, 1,
                        System.currentTimeMillis() - requestStart, null, callback);
            } else {
                reportResult("-1", e.getMessage(), null, "telecom_v2", networkType, 2,
                        System.currentTimeMillis() - requestStart, null, callback);
            }
        }
    }

    /**
     * Exchanges a unicom access code for a login token. When withTimeout is true, a new 1003
     * message is armed; when it is false, any timeout is whatever the caller armed earlier.
     * requestStart is the base for every duration this method reports.
     */
    public void requestUnicomToken(String accessCode, final int networkType, final long requestStart,
                                   boolean withTimeout, final AuthCallback callback) {
        // Each early exit empties unicomToken, so the code cannot be reused by a later login.
        if (cancelled) {
            this.unicomToken = "";
            return;
        }
        if (this.unicomConfig == null) {
            if (callback != null && !cancelled) {
                callback.onResult(createResponse("-3", "sdk_init_error", "unicom", networkType, 2, null));
            }
            if (this.eventReporter != null) {
                this.eventReporter.report("one_click_login_token_response",
                        buildResultParams(false, "-3", "sdk_init_error", requestStart, null, "china_unicom",
                                networkType, callback));
            }
            this.unicomToken = "";
            return;
        }
        // A timeout that already fired has answered the callback, so this stops without sending a
        // second answer.
        if (this.unicomTimedOut) {
            this.unicomToken = "";
            return;
        }
        if (withTimeout) {
            long timeoutMs = ConfigManager.getInstance().getTimeoutMillis();
            LoginResponse timeoutResponse = createResponse("-8", "cu_request_time_out", "unicom", networkType, 3, null);
            sendMessageDelayed(1003, new CallbackHolder(callback, timeoutResponse), timeoutMs);
        }
        if (this.eventReporter != null) {
            this.eventReporter.report("one_click_login_token_send",
                    buildCarrierParams("china_unicom", networkType, callback));
        }
        try {
            this.unicomAuthHelper.getToken(this.unicomConfig.appId, this.unicomConfig.appKey, accessCode,
                    new com.unicom.xiaowo.login.ResultListener() {
                        @Override
                        public void onResult(String result) {
                            // Emptied on any result, so the code is used up whether the exchange
                            // succeeds or fails.
                            unicomToken = "";
                            // A result that arrives after the timeout is dropped here, before it
                            // can remove a timeout message or post a second answer.
                            if (unicomTimedOut) return;
                            // Removing the pending 1003 stops the timeout from firing after this
                            // real result. removeMessages clears every pending 1003 message,
                            // including one armed by an earlier request.
                            if (mainHandler != null && mainHandler.hasMessages(1003)) {
                                mainHandler.removeMessages(1003);
                            }
                            JSONObject json = null;
                            String responseCode = "-1";
                            String responseMsg = "unknown";
                            long duration = System.currentTimeMillis() - requestStart;
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    json = new JSONObject(result);
                                    // Success needs resultCode "0" and a resultData object that
                                    // has access_token. expires_in is sent as a decimal string; a
                                    // missing value becomes "0" through optLong. raw_result
                                    // carries the full SDK response text.
                                    if ("0".equals(json.optString("resultCode"))) {
                                        JSONObject data = (JSONObject) json.opt("resultData");
                                        if (data != null && data.has("access_token")) {
                                            String token = data.optString("access_token");
                                            Bundle bundle = new Bundle();
                                            bundle.putString("access_token", token);
                                            bundle.putString("net_type", "unicom");
                                            bundle.putString("expires_in", String.valueOf(data.optLong("expires_in")));
                                            bundle.putString("openId", data.optString("open_id"));
                                            bundle.putString("carrier_app_id", unicomConfig.appId);
                                            bundle.putString("raw_result", result);
                                            sendMessage(1011, new CallbackHolder(callback, bundle));
                                            if (eventReporter != null) {
                                                eventReporter.report("one_click_login_token_response",
                                                        buildResultParams(true, null, null, duration, null,
                                                                "china_unicom", networkType, callback));
                                            }
                                            return;
                                        }
                                        responseMsg = "invalid_response";
                                    }
                                    // A non-zero code reports the SDK's resultCode and resultMsg.
                                    // A parse failure instead keeps -1 and unknown.
                                    responseCode = json.optString("resultCode");
                                    responseMsg = json.optString("resultMsg");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                responseMsg = "invalid_response";
                            }
                            // Request type 2 is used here even on the type-3 path; reportResult
                            // maps both types to the login token response event.
                            reportResult(responseCode, responseMsg, null, "unicom", networkType, 2,
                                    duration, json, callback);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            reportResult("-1", e.getMessage(), null, "unicom", networkType, 2,
                    System.currentTimeMillis() - requestStart, null, callback);
        }
    }

    /**
     * Answers directly on the calling thread with -5, not through the handler. The event duration
     * is 0 because no request was sent.
     */
    public final void reportCarrierDisabled(String carrier, int networkType, String event, int requestType,
                                            AuthCallback callback) {
        if (callback != null && !cancelled) {
            callback.onResult(createResponse("-5", "carrier_disable_error", carrier, networkType, requestType, null));
        }
        if (this.eventReporter != null) {
            this.eventReporter.report(event,
                    buildResultParams(false, "-5", "carrier_disable_error", 0L, null, carrier,
                            networkType, callback));
        }
    }

    /**
     * Same pattern as reportCarrierDisabled, with code -6, for when mobile data is required but
     * off.
     */
    public final void reportMobileDataError(String carrier, int networkType, String event, int requestType,
                                            AuthCallback callback) {
        if (callback != null && !cancelled) {
            callback.onResult(createResponse("-6", "no_mobile_data_error", carrier, networkType, requestType, null));
        }
        if (this.eventReporter != null) {
            this.eventReporter.report(event,
                    buildResultParams(false, "-6", "no_mobile_data_error", 0L, null, carrier,
                            networkType, callback));
        }
    }

    /**
     * Same pattern as reportCarrierDisabled, with code -7, for when READ_PHONE_STATE is required
     * but not granted.
     */
    public final void reportPermissionError(String carrier, int networkType, String event, int requestType,
                                            AuthCallback callback) {
        if (callback != null && !cancelled) {
            callback.onResult(createResponse("-7", "no_read_phone_state_permission_error", carrier, networkType,
                    requestType, null));
        }
        if (this.eventReporter != null) {
            this.eventReporter.report(event,
                    buildResultParams(false, "-7", "no_read_phone_state_permission_error", 0L, null,
                            carrier, networkType, callback));
        }
    }

    /**
     * Failure path shared by all carriers. The response is posted as 1012 so it reaches the
     * callback on the main thread, while the event is sent at once from the current thread.
     */
    public final void reportResult(String code, String message, String encryptParams, String carrier,
                                   int networkType, int requestType, long duration, JSONObject json,
                                   AuthCallback callback) {
        LoginResponse response = createResponse(code, message, carrier, networkType, requestType, json);
        sendMessage(1012, new CallbackHolder(callback, response));
        if (this.eventReporter != null) {
            String event = "";
            // Type 1 gives the number response event, types 2 and 3 give the login token event,
            // and any other value gives an empty event name.
            switch (requestType) {
                case 1:
                    event = "one_click_number_request_response";
                    break;
                case 2:
                case 3:
                    event = "one_click_login_token_response";
                    break;
            }
            String carrierChannel = "";
            // Maps carrier labels to event channels: mobile to china_mobile, telecom and
            // telecom_v2 to china_telecom, unicom to china_unicom, and anything else to an empty
            // string. carrier must not be null, because a switch on a null String throws.
            switch (carrier) {
                case "mobile":
                    carrierChannel = "china_mobile";
                    break;
                case "telecom":
                case "telecom_v2":
                    carrierChannel = "china_telecom";
                    break;
                case "unicom":
                    carrierChannel = "china_unicom";
                    break;
            }
            this.eventReporter.report(event,
                    buildResultParams(false, code, message, duration, encryptParams, carrierChannel,
                            networkType, callback));
        }
    }

    /**
     * Fills carrier, network type, code, message and request type on a new LoginResponse. This is
     * the object that callbacks receive, either directly or through the handler.
     */
    public final LoginResponse createResponse(String code, String message, String carrier, int networkType,
                                              int requestType, JSONObject json) {
        LoginResponse response = new LoginResponse();
        response.carrier = carrier;
        response.networkType = networkType;
        response.code = code;
        response.message = message;
        response.requestType = requestType;
        return response;
    }

    /**
     * The carrier is cached in a static field for the whole process, so a SIM change is not seen
     * until NetworkUtil.cachedCarrier is cleared. The "sim card not ready" label is not cached, so
     * the lookup runs again on the next call.
     */
    public String getCarrierType() {
        // Like getNetworkType, this resets cancelled as a side effect.
        cancelled = false;
        Context context = this.appContext;
        String carrierType = NetworkUtil.cachedCarrier;
        // A cached label skips the SIM lookup and its inner event, but the carrier response event
        // further down is still reported on every call.
        if (TextUtils.isEmpty(carrierType)) {
            String carrier = "others";
            String errorMessage = "";
            String mccMnc = "";
            // When no SIM card is ready, the inner carrier event is not reported
            lookup: {
                try {
                    Logger.d("TimeValueData", "call getCarrierTypeInner");
                    if (!SimUtil.isSimReady(context)) {
                        carrier = "sim card not ready";
                        // Skips the inner event; "sim card not ready" is returned but not cached.
                        break lookup;
                    }
                    String subscriberId;
                    // A subscriber ID longer than five characters supplies its first five
                    // characters as the MCC/MNC. Without the permission, or without such an ID,
                    // the SIM operator string is used instead.
                    if (SimUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")
                            && !TextUtils.isEmpty(subscriberId = SimUtil.getSubscriberId(context))
                            && subscriberId.length() > 5) {
                        mccMnc = subscriberId.substring(0, 5);
                    } else {
                        mccMnc = "";
                    }
                    if (TextUtils.isEmpty(mccMnc)) {
                        mccMnc = SimUtil.getSimOperator(context);
                    }
                    // Operator types "1", "3" and "2" map to mobile, telecom and unicom. An empty
                    // type gives carrier unknown, and any other value leaves others.
                    String operatorType = SimUtil.getOperatorType(mccMnc);
                    if (TextUtils.isEmpty(operatorType)) {
                        carrier = "carrier unknown";
                    } else if ("1".equals(operatorType)) {
                        carrier = "mobile";
                    } else if ("3".equals(operatorType)) {
                        carrier = "telecom";
                    } else if ("2".equals(operatorType)) {
                        carrier = "unicom";
                    }
                } catch (Throwable t) {
                    // If the lookup fails before a carrier is assigned, the carrier stays others,
                    // and that value is still cached below.
                    errorMessage = t.getMessage() + " ==== " + Log.getStackTraceString(t);
                }
                // Uses the static reporter set by the constructor, because this event belongs to
                // the process-wide lookup.
                if (NetworkUtil.eventReporter != null) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("mccmnc", mccMnc);
                        json.put("carrier", carrier);
                        json.put("carrier_log", NetworkUtil.getCarrierLog(context));
                        json.put("error_msg", errorMessage);
                        json.put("passport-sdk-version", 17);
                        json.put("params_for_special", "uc_login");
                        NetworkUtil.eventReporter.report("one_click_get_carrier_inner_event", json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            carrierType = carrier;
            if (!"sim card not ready".equals(carrier)) {
                NetworkUtil.cachedCarrier = carrier;
            }
        }
        // Reported on every call, whether the carrier came from the cache or from a fresh lookup,
        // together with the current permission state.
        if (this.eventReporter != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("carrier", carrierType);
                json.put("carrier_log", NetworkUtil.getCarrierLog(this.appContext));
                json.put("permission", getPhonePermission());
                json.put("passport-sdk-version", 17);
                json.put("params_for_special", "uc_login");
                this.eventReporter.report("one_click_carrier_response", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return carrierType;
    }

    /**
     * Returns -1 when the context or ConnectivityManager is missing or a lookup throws. It returns
     * 0 with no usable network, 1 for cellular, 2 for wifi, and 3 for wifi while
     * NetworkUtil.isMobileDataEnabled is true. On API 23 and above the capabilities of the active
     * network decide. If they are missing, or show neither transport, the older NetworkInfo check
     * runs.
     */
    public int getNetworkType() {
        int networkType = 0;
        cancelled = false;
        Context context = this.appContext;
        detect: {
            if (context != null) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                            .getSystemService("connectivity");
                    if (connectivityManager != null) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            Network activeNetwork = connectivityManager.getActiveNetwork();
                            if (activeNetwork != null) {
                                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                                if (capabilities != null) {
                                    // transport 0 is cellular, 1 is wifi
                                    boolean cellular = capabilities.hasTransport(0);
                                    boolean wifi = capabilities.hasTransport(1);
                                    // Example: wifi active while mobile data is enabled gives 3,
                                    // reported as cellular&wifi. The wifi check comes before the
                                    // cellular one, so a network with both transports gives 2 when
                                    // mobile data is disabled.
                                    if (NetworkUtil.isMobileDataEnabled(context, connectivityManager) && wifi) {
                                        networkType = 3;
                                        break detect;
                                    }
                                    if (wifi) {
                                        networkType = 2;
                                        break detect;
                                    }
                                    if (cellular) {
                                        networkType = 1;
                                        break detect;
                                    }
                                }
                            }
                        }
                        // Legacy path: type 1 is wifi and type 0 is mobile. Any other type, such
                        // as ethernet, leaves the value at 0.
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                            int type = activeNetworkInfo.getType();
                            if (type != 1) {
                                if (type == 0) {
                                    networkType = 1;
                                }
                            } else if (!NetworkUtil.isMobileDataEnabled(context, connectivityManager)) {
                                networkType = 2;
                            } else {
                                networkType = 3;
                            }
                        }
                    } else {
                        // A missing ConnectivityManager counts as an error (-1), not as having no
                        // network.
                        networkType = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    networkType = -1;
                }
            } else {
                networkType = -1;
            }
        }
        // The network event is reported on every call, with the label produced by networkTypeName.
        if (this.eventReporter != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("network", networkTypeName(networkType));
                json.put("network_log", NetworkUtil.getNetworkLog(this.appContext));
                json.put("permission", getPhonePermission());
                json.put("params_for_special", "uc_login");
                this.eventReporter.report("one_click_network_response", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return networkType;
    }

    /**
     * Caller extras are added first, so a fixed key below with the same name overwrites them.
     * Error fields appear only on failure, and carrier_sdk_logId only when encryptParams is
     * non-empty. A JSONException is printed and the partly built object is returned.
     */
    public JSONObject buildResultParams(boolean success, String errorCode, String errorMessage,
                                        long duration, String encryptParams, String carrierChannel,
                                        int networkType, AuthCallback callback) {
        JSONObject json = new JSONObject();
        try {
            putExtraParams(callback, json);
            json.put("result_value", success ? 1 : 0);
            if (!success) {
                json.put("error_code", errorCode);
                json.put("error_msg", errorMessage);
            }
            json.put("duration", duration);
            if (!TextUtils.isEmpty(encryptParams)) {
                json.put("carrier_sdk_logId", encryptParams);
            }
            json.put("carrier", carrierChannel);
            json.put("network_type", networkTypeName(networkType));
            json.put("permission", getPhonePermission());
            json.put("passport-sdk-version", 17);
            json.put("params_for_special", "uc_login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Parameters for send events. It uses the same extras-first order as buildResultParams, but
     * has no result, error or duration fields.
     */
    public JSONObject buildCarrierParams(String carrierChannel, int networkType, AuthCallback callback) {
        JSONObject json = new JSONObject();
        try {
            putExtraParams(callback, json);
            json.put("carrier", carrierChannel);
            json.put("network_type", networkTypeName(networkType));
            json.put("permission", getPhonePermission());
            json.put("passport-sdk-version", 17);
            json.put("params_for_special", "uc_login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Gives 1 when READ_PHONE_STATE is granted and 0 otherwise; it is reported as the permission
     * field of every event.
     */
    public final int getPhonePermission() {
        return SimUtil.hasPermission(this.appContext, "android.permission.READ_PHONE_STATE") ? 1 : 0;
    }

    /**
     * Turns the codes returned by getNetworkType into event labels. An unknown code gives an empty
     * string.
     */
    public final String networkTypeName(int networkType) {
        switch (networkType) {
            case -1:
                return "error";
            case 0:
                return "no_network";
            case 1:
                return "cellular";
            case 2:
                return "wifi";
            case 3:
                return "cellular&wifi";
            default:
                return "";
        }
    }

    /**
     * Dropped when cancelled is set at post time; the handler checks the flag again on delivery.
     */
    public void sendMessage(int what, Object obj) {
        if (cancelled) return;
        Message message = Message.obtain();
        message.what = what;
        if (obj != null) message.obj = obj;
        if (this.mainHandler != null) {
            this.mainHandler.sendMessage(message);
        }
    }

    /**
     * Each call in this class posts the 1003 timeout. The delay is in milliseconds from now, and
     * removeMessages(1003) in the getToken listener can cancel it.
     */
    public void sendMessageDelayed(int what, Object obj, long delayMs) {
        if (cancelled) return;
        Message message = Message.obtain();
        message.what = what;
        if (obj != null) message.obj = obj;
        if (this.mainHandler != null) {
            this.mainHandler.sendMessageDelayed(message, delayMs);
        }
    }

    /**
     * Copies each key from the callback's extra params. A callback that is not an
     * ExtraParamsProvider adds nothing, and a null or empty extras object adds nothing. Any
     * failure stops the copying and keeps the keys already added.
     */
    public final void putExtraParams(AuthCallback callback, JSONObject json) {
        if (json == null || callback == null) return;
        try {
            if (callback instanceof ExtraParamsProvider) {
                JSONObject extras = ((ExtraParamsProvider) callback).getExtraParams();
                if (extras != null && extras.length() > 0) {
                    Iterator<String> keys = extras.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getString turns non-string values into text, so a number 5 is stored as
                        // "5".
                        json.put(key, extras.getString(key));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
