/*
 * Handles a click on the add-app button by building POST parameters from the owner's
 * ChannelConfig, starting an asynchronous request while the owner's activity is still alive, then
 * closing the dialog and calling the listener's onComplete with the stored payload. The request is
 * started and not awaited, so the listener is notified before any response arrives, and also when
 * no request could be started.
 */
package app.auth.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

import app.opensdk.api.base.ChannelConfig;
import app.opensdk.callback.UiListener;
import app.opensdk.core.LogSupport.SdkLog;
import app.opensdk.core.remote.AsyncHttpRequest;
import app.toolkit.base.io.util.ActionResolver;

/**
 * 点击添加应用：异步请求添加应用接口，然后关闭Dialog
 */
public class AddAppClickListener extends AuthAgent.Holder.DialogClickListener {
    public final AuthAgent.Holder owner;
    public final UiListener listener;
    public final Object payload;

    public AddAppClickListener(AuthAgent.Holder owner, Dialog dialog, UiListener listener, Object payload) {
        // owner.super(dialog) is the qualified superclass constructor call that Java requires
        // because DialogClickListener is an inner class of AuthAgent.Holder; it has to run before
        // the fields below are assigned.
        owner.super(dialog);
        this.owner = owner;
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        ChannelConfig api = owner.api;
        // 组装添加应用的请求参数
        Bundle bundle = new Bundle();
        bundle.putString("appid", api.config.appId);
        // The access token and its key type are added only while the session is valid; otherwise
        // the request carries the app id and, if present, the open id.
        if (api.config.isSessionValid()) {
            bundle.putString("keystr", api.config.accessToken);
            bundle.putString("keytype", "0x80");
        }
        String openId = api.config.openId;
        if (openId != null) {
            bundle.putString("hopenid", openId);
        }
        bundle.putString("platform", "androidqz");
        SharedPreferences preferences = ActionResolver.getContext().getSharedPreferences("pfStore", 0);
        // A static flag on ChannelConfig decides whether pf is assembled from the channel name,
        // version and suffix fields.
        if (ChannelConfig.useDesktopPf) {
            bundle.putString("pf", "desktop_m_qq-" + ChannelConfig.channel + "-" + "android" + "-"
                    + ChannelConfig.channelVersion + "-" + ChannelConfig.channelSuffix);
        } else {
            bundle.putString("pf", preferences.getString("pf", "openmobile_android"));
            bundle.putString("pf", "openmobile_android");
        }
        bundle.putString("sdkv", "3.3.3.lite");
        bundle.putString("sdkp", "a");
        WeakReference<Activity> activityRef = owner.api.activityRef;
        // The request needs a live Activity, and the reference is weak; if it is absent or
        // cleared, no request is sent, but the dialog is still closed and the listener still
        // called.
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                AuthConfig config = owner.api.config;
                SdkLog.debug("openSDK_LOG.HttpUtils", "OpenApi requestAsync");
                new AsyncHttpRequest(config, activity, "https://appsupport.qq.com/cgi-bin/qzapps/mapp_addapp.cgi",
                        bundle, "POST", null).start();
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onComplete(payload);
        }
    }
}
