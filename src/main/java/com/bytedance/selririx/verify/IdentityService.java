/*
 * Handles face-verification queries for mode 4 by passing them to BytedCertManager. A request of
 * any other type is answered at once through the callback with code 996 and a JSON "msg". For a
 * valid IdentifyQuery, it first points the cert URL constants at a test host when the app region
 * is BOE. It then sets the scene, ticket and mode parameters and starts the flow on the request's
 * activity. execute returns true on both paths.
 */
package com.bytedance.selririx.verify;

import android.text.TextUtils;

import com.ss.android.bytedcert.callback.H5CallBack;
import com.ss.android.bytedcert.constants.UrlConstant;
import com.ss.android.bytedcert.manager.BytedCertManager;

import java.util.HashMap;

import selririx.verify.AppConfig;
import selririx.verify.ResultCallback;
import sdk.verify.turing.base.holder.AppHolder;
import sdk.verify.turing.service.QueryHandler;
import captcha.query.BaseQuery;
import captcha.query.IdentifyQuery;

import org.json.JSONException;
import org.json.JSONObject;

// 刷脸校验
public class IdentityService implements QueryHandler {

    @Override
    public boolean isProcess(int mode) {
        return mode == 4;
    }

    @Override
    public boolean execute(BaseQuery request, final ResultCallback callback) {

        if (!(request instanceof IdentifyQuery)) {
            JSONObject json = new JSONObject();
            try {
                json.put("msg", "request type is not IdentityRequest!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The caller gets 996 but execute still returns true, meaning the query counts as
            // handled.
            callback.onResult(996, json);
            return true;
        }
        IdentifyQuery req = (IdentifyQuery) request;
        TextUtils.isEmpty(req.code);
        // This changes UrlConstant globally, so the scheme and host stay changed after this call
        // ends.
        if (AppHolder.instance.region == AppConfig.Region.REGION_BOE) {
            UrlConstant.setScheme("http://");
            UrlConstant.setHost("verify-test.example");
        }
        HashMap<String, String> params = new HashMap<>();
        // token is sent as "scene" and code as "ticket"; mode is always "1".
        params.put("scene", req.token);
        params.put("ticket", req.code);
        params.put("mode", "1");
        BytedCertManager.getInstance().setCertInfo(params);
        BytedCertManager.getInstance().setH5CallBack(new H5CallBack() {
        });
        // Starts the cert flow on the query's activity; this path does not call callback itself.
        BytedCertManager.getInstance().startBytedCert(req.activity);

        return true;
    }

}
