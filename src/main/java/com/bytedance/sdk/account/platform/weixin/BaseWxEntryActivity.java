/*
 * Receives results returned by the WeChat Open SDK for a login authorization request. onCreate
 * builds the SDK API from the registered WxConfig app id and hands the launching intent to it,
 * which dispatches to onResp; onResp turns a successful SendAuth response into a Bundle for the
 * pending callback held in FileUtils2, or reports an error there, and then closes the activity.
 */
package com.bytedance.sdk.account.platform.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.update.stats.FileUtils2;
import sdk.account.platform.api.auth.config.WxConfig;
import sdk.account.platform.api.auth.service.ModuleRegistry;

public class BaseWxEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        IWXAPI iwxapi;
        super.onCreate(bundle);
        WxConfig wxConfig = ModuleRegistry.get(WxConfig.class);
        // With no registered config or an empty app id no API is created, the intent is not
        // handled, and neither handler runs.
        if (wxConfig == null || TextUtils.isEmpty(wxConfig.getAppId())) {
            iwxapi = null;
        } else {
            iwxapi = WXAPIFactory.createWXAPI(this, wxConfig.getAppId());
        }
        if (iwxapi != null) {
            iwxapi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored, but the activity still finishes at the end.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            if (resp == null) {
                FileUtils2.reportError(Integer.MAX_VALUE, "response null");
            } else {
                int errCode = resp.errCode;
                if (errCode == 0) {
                    String code = resp.code;
                    try {
                        if (TextUtils.isEmpty(code)) {
                            // An errCode of 0 with an empty code is still treated as failure,
                            // reported with Integer.MAX_VALUE as its code.
                            FileUtils2.reportError(Integer.MAX_VALUE, "invalid_response");
                        } else {
                            String authCode = resp.code;
                            String state = resp.state;
                            String url = resp.url;
                            String openId = resp.openId;
                            Bundle bundle = new Bundle();
                            bundle.putString("auth_code", authCode);
                            bundle.putString("state", state);
                            bundle.putString("url", url);
                            bundle.putString("openId", openId);
                            if (!(FileUtils2.pendingCallback == null || FileUtils2.pendingCallback.get() == null)) {
                                FileUtils2.pendingCallback.get().onSuccess(bundle);
                            }
                            // The stored callback is cleared after one success, so a later
                            // response finds nothing to notify.
                            FileUtils2.pendingCallback = null;
                        }
                    } catch (Exception unused) {
                        FileUtils2.reportError(Integer.MAX_VALUE, "invalid_response");
                    }
                } else {
                    // A non-zero errCode is forwarded unchanged together with the SDK's error
                    // text.
                    FileUtils2.reportError(errCode, resp.errStr);
                }
            }
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }
}
