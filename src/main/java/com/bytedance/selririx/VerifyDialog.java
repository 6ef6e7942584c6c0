/*
 * A dialog that hosts a verification web page and passes results and close events between the page
 * and the app. The constructor builds the page URL from service settings, app config, screen
 * orientation, resolution, device info and the query's own parameters. onCreate inflates the
 * layout, configures the web view, creates the JsBridge and loads that URL. animateResize then
 * changes the web view size as the page asks. dismiss detaches the web view and notifies
 * listeners, and unless the handled flag is set it also reports result 3 and releases the bridge.
 */
package com.bytedance.selririx;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.common.net.util.query.QueryWriter;
import selririx.verify.AppConfig;
import selririx.verify.BackKeyListener;
import sdk.bdturing.verify.BdTuring;
import selririx.verify.BridgeContext;
import selririx.verify.CloseClickListener;
import selririx.verify.EventReporter;
import selririx.verify.IntArrayEvaluator;
import selririx.verify.MessageDispatcher;
import selririx.verify.ResultCallback;
import selririx.verify.ShowDialogTask;
import selririx.verify.TouchTracker;
import selririx.verify.WebViewResizeListener;
import selririx.verify.bridge.BridgeMessage;
import sdk.bdturing.verify.bridge.CallbackRegistry;
import sdk.bdturing.verify.bridge.DestroyTask;
import sdk.bdturing.verify.bridge.JsBridge;
import device.info.DeviceInfo;
import captcha.query.BaseQuery;
import sdk.bdturing.verify.settings.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyDialog extends Dialog {

    public BaseQuery options;
    public String queryUrl;
    public String serviceUrl = null;
    /**
     * Query id from the options; it is handed to the JsBridge in onCreate.
     */
    public int mode;
    /**
     * Set by the first dismiss. After that, repeat dismiss calls stop early and animateResize does
     * nothing.
     */
    public boolean dismissing = false;
    /**
     * Read by dismiss. While false, dismiss reports result 3 to the callback, logs a close event
     * and calls release.
     */
    public boolean handled = false;
    /**
     * While false, dismiss sends a goToClose message through the bridge.
     */
    public boolean closeEventSent = false;

    public ResultCallback resultCallback;
    /**
     * Kept here rather than handed to Dialog, because the override below does not call super.
     * dismiss calls it by hand.
     */
    public DialogInterface.OnDismissListener dismissListener;
    public Context context;
    public FrameLayout dialogLayout;
    public VerifyWebView webView;
    public ViewGroup feedbackView;
    public TextView feedbackContent;
    public Button feedbackButton;
    public Button closeButton;
    public JsBridge jsBridge;
    /**
     * Sees every touch on the dialog before the default Dialog handling.
     */
    public TouchTracker gestureHandler = new TouchTracker();

    /**
     * Used as the "style" value in the goToClose payload and passed to reportClose.
     */
    public String closeStyle = "app_close";
    public ImageView loadingView;

    public VerifyDialog(BaseQuery options, ResultCallback callback) {
        // The dialog belongs to the activity carried by the query and uses the verify dialog
        // theme.
        super(options.activity, R.style.VerifyDialogTheme);
        String resolution = null;
        this.options = options;
        this.mode = options.getQueryId();
        BaseQuery query = this.options;
        query.getQueryId();
        String serviceType = query.getServiceType();
        Activity activity = query.activity;
        // The base page URL and the verify host both come from settings for this query's service
        // type. The URL is followed directly by "?".
        String url = SettingsManager.instance.getServiceValue(serviceType, "url");
        String host = SettingsManager.instance.getServiceValue(serviceType, "host");
        StringBuilder queryBuilder = new StringBuilder(url + "?");
        QueryWriter.append(queryBuilder, "verify_host", host);
        // When no config exists, each of the config-based fields below is appended with a null
        // value.
        AppConfig config = BdTuring.Holder.instance.config;
        QueryWriter.append(queryBuilder, "aid", config != null ? config.appId : null);
        QueryWriter.append(queryBuilder, "lang", config != null ? config.language : null);
        QueryWriter.append(queryBuilder, "locale", config != null ? config.locale : null);
        QueryWriter.append(queryBuilder, "app_name", config != null ? config.appName : null);
        QueryWriter.append(queryBuilder, "ch", config != null ? config.channel : null);
        QueryWriter.append(queryBuilder, "channel", config != null ? config.channel : null);
        QueryWriter.append(queryBuilder, "app_key", config != null ? config.appKey : null);
        QueryWriter.append(queryBuilder, "iid", config != null ? config.installId : null);
        QueryWriter.append(queryBuilder, "vc", config != null ? config.appVersion : null);
        QueryWriter.append(queryBuilder, "app_verison", config != null ? config.appVersion : null);
        QueryWriter.append(queryBuilder, "did", config != null ? config.deviceId : null);
        QueryWriter.append(queryBuilder, "session_id", config != null ? config.sessionId : null);
        AppConfig.RegionType region;
        String regionValue;
        // The region value is read only when both the config and its region are present.
        if (config != null && (region = config.region) != null) {
            regionValue = region.value;
        } else {
            regionValue = null;
        }
        QueryWriter.append(queryBuilder, "region", regionValue);
        QueryWriter.append(queryBuilder, "use_native_report", SettingsManager.instance.useNativeReport() ? 1 : 0);
        // use_jsb_request becomes 1 only when the common setting is exactly 1. Any other value,
        // such as 2, or a missing key (default 0) gives 0.
        int useJsbRequest = SettingsManager.instance.getConfig("common").optInt("use_jsb_request", 0);
        int orientation = 1;
        QueryWriter.append(queryBuilder, "use_jsb_request", useJsbRequest == 1 ? 1 : 0);
        // Rotation is mapped to orientation: ROTATION_0 and ROTATION_180 give 2, and ROTATION_90
        // and ROTATION_270 keep 1. Each of these is also reported. Any other rotation, or having
        // no activity, gives 0, which is not reported.
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            if (rotation != 0) {
                if (rotation == 1) {
                    EventReporter.reportOrientation(orientation);
                } else if (rotation != 2) {
                    if (rotation != 3) {
                        orientation = 0;
                    } else {
                        EventReporter.reportOrientation(orientation);
                    }
                } else {
                    orientation = 2;
                    EventReporter.reportOrientation(orientation);
                }
            } else {
                orientation = 2;
                EventReporter.reportOrientation(orientation);
            }
        } else {
            orientation = 0;
        }
        QueryWriter.append(queryBuilder, "orientation", orientation);
        if (activity != null) {
            Resources resources = activity.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Pixel size written as width*height, for example "1080*2340". It stays null when
            // there is no activity.
            resolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
        }
        QueryWriter.append(queryBuilder, "resolution", resolution);
        QueryWriter.append(queryBuilder, "sdk_version", "2.0.1-rc.2");
        QueryWriter.append(queryBuilder, "os_version", DeviceInfo.osVersion);
        QueryWriter.append(queryBuilder, "device_brand", DeviceInfo.brand);
        QueryWriter.append(queryBuilder, "device_model", DeviceInfo.model);
        QueryWriter.append(queryBuilder, "os_name", "Android");
        QueryWriter.append(queryBuilder, "os_type", 0);
        // Query-specific parameters are added after all the common ones.
        query.appendQuery(queryBuilder);
        this.queryUrl = queryBuilder.toString();
        this.resultCallback = callback;
        // Used for layout inflation and density lookup. release sets it back to null.
        context = options.activity;

        setOnKeyListener(new BackKeyListener(this));
    }


    public synchronized void release() {
        // After one full run, both fields are null, so repeat calls return here without notifying
        // the listener or sending message 5 again.
        if (context == null && jsBridge == null) {
            return;
        }
        context = null;

        JsBridge jsBridge = this.jsBridge;
        if (jsBridge != null) {
            // Pending bridge callbacks are dropped so no later page result reaches them.
            CallbackRegistry registry = jsBridge.callbackRegistry;
            registry.callbacks.clear();
            registry.pendingCallback = null;
        }
        if (jsBridge != null && jsBridge.bridgeContext != null) {
            // Teardown is posted to the web view's queue before the bridge's references to the
            // view and context are cleared.
            jsBridge.webView.post(new DestroyTask(jsBridge));
            jsBridge.webView = null;
            jsBridge.bridgeContext = null;
        }
        this.jsBridge = null;
        BdTuring.Holder.instance.listener.onDialogClearDone(this);
        MessageDispatcher.Holder.instance.sendMessage(5, null);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * The tracker always sees the event first. The return value comes from the default Dialog
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureHandler.onTouch(event);
        return super.onTouchEvent(event);
    }


    /**
     * The width and height passed in are scaled by screen density. For example, 300 by 200 at a
     * density of 2.75 becomes 825 by 550 pixels.
     */
    public static void animateResize(VerifyDialog dialog, int width, int height, boolean delay) {
        if (dialog.dismissing || !dialog.isShowing()) {
            return;
        }

        // With pop disabled, both sizes become MATCH_PARENT (-1). That value is not positive, so
        // scaling is skipped.
        if (dialog.options.popDisabled) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Zero or negative sizes skip scaling and pass through unchanged.
        if (width > 0 && height > 0) {
            float scale;
            // Prefer the density reported as noncompatDensity, fall back to the current density
            try {
                // The code takes the text after "noncompatDensity" up to the first comma and
                // parses what follows the "=". If the field or the comma is missing, indexOf
                // returns -1, substring throws, and the catch falls back to the current density.
                String res = dialog.context.getResources().getDisplayMetrics().toString();
                res = res.substring(res.indexOf("noncompatDensity"));
                res = res.substring(res.indexOf("=") + 1, res.indexOf(","));
                scale = Float.parseFloat(res);
            } catch (Exception e) {
                e.printStackTrace();
                DisplayMetrics dm = dialog.context.getResources().getDisplayMetrics();
                scale = dm.density;
            }
            // Rounding to whole pixels: for example, 301 at 2.75 is 827.75, which becomes 828.
            width = Math.round(width * scale);
            height = Math.round(scale * height);
        }

        final ViewGroup.LayoutParams layoutParams = dialog.webView.getLayoutParams();
        // If the web view has no positive size yet, the resize is handed to a ShowDialogTask
        // posted on the web view. Otherwise the size animates over 300 ms from the current pair to
        // the target pair.
        if (layoutParams.width <= 0 || layoutParams.height <= 0) {
            dialog.webView.post(new ShowDialogTask(dialog, delay, layoutParams, width, height));
        } else {
            VerifyWebView webView = dialog.webView;
            int[] startValues = new int[]{layoutParams.width, layoutParams.height};
            int[] endValues = new int[]{width, height};

            // The evaluator produces an interim [width, height] pair for each frame, and the
            // update listener, bound to the same web view, receives each one.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new IntArrayEvaluator(webView), startValues, endValues);
            valueAnimator.addUpdateListener(new WebViewResizeListener(webView));
            valueAnimator.setDuration(300).start();
        }
    }

    @Override
    public void dismiss() {
        if (webView != null) {
            getWindow().getDecorView().post(new Runnable() {
                // Captured when the Runnable is created, before the field is set to null below, so
                // the posted task still holds the view.
                WebView webView = VerifyDialog.this.webView;

                @Override
                public void run() {
                    if (webView == null) {
                        return;
                    }
                    ViewParent parent = webView.getParent();
                    // Removal runs later on the decor view's queue, not inside this call.
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(webView);
                    }
                }
            });
            // Clearing the field makes later dismiss calls skip the detach step.
            webView = null;
        }

        // The guard comes after detaching, so only the steps below are limited to the first call.
        if (dismissing) {
            return;
        }
        dismissing = true;

        // The stored listener is called by hand right after the window is dismissed.
        super.dismiss();
        DialogInterface.OnDismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }

        // Message 8 carries this dialog and is sent only when the dispatcher has a handler.
        MessageDispatcher dispatcher = MessageDispatcher.Holder.instance;
        if (dispatcher.handler != null) {
            // 10s后还没完成
            Message pendingMsg = dispatcher.handler.obtainMessage(8, this);
            dispatcher.handler.sendMessageDelayed(pendingMsg, 10 * 1000);
        }

        // Result 3 with null data is sent only if nothing set handled. The callback is then
        // cleared, so dismiss cannot report it twice.
        if (resultCallback != null && !handled) {
            resultCallback.onResult(3, null);
            resultCallback = null;
        }

        // 发送关闭事件
        if (!closeEventSent) {
            String style = this.closeStyle;
            JSONObject obj = new JSONObject();
            try {
                obj.put("style", style);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This must run before release below, which sets jsBridge to null. After that,
            // dispatchEvent would return false and the message would be lost.
            this.dispatchEvent(BridgeMessage.create(1, "bytedcert.goToClose", "call", obj, "bytedcert.goToClose"));
        }

        // 异常关闭场景进行close打点
        if (!handled) {
            EventReporter.reportClose(closeStyle);
            // Only the unhandled path tears down the bridge here.
            release();
        }

        // Sent on every first dismiss, whether or not it was handled.
        MessageDispatcher.Holder.instance.sendMessage(11, null);

    }

    /**
     * Returns false before onCreate creates the bridge or after release clears it. True only means
     * the message was handed to the bridge.
     */
    public boolean dispatchEvent(String message) {
        JsBridge jsBridge = this.jsBridge;
        if (jsBridge == null) {
            return false;
        }
        jsBridge.dispatchEvent(message);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_verify_dialog, null);
        setContentView(contentView);

        // The window fills the screen. The visible verify area is the web view, whose size
        // animateResize sets.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        feedbackView = findViewById(R.id.view_feedback);
        feedbackContent = findViewById(R.id.text_feedback_content);
        feedbackButton = findViewById(R.id.btn_feedback);
        closeButton = findViewById(R.id.btn_feedback_close);
        loadingView = findViewById(R.id.loading);
        webView = findViewById(R.id.verify_webview);
        dialogLayout = findViewById(R.id.dialog_framelayout);

        CloseClickListener clickListener = new CloseClickListener(this);
        feedbackButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        // The same BridgeContext instance goes to both the web view and the JsBridge.
        webView.setCallback(callback);

        VerifyWebView verifyWebView = this.webView;
        boolean isBoe = BdTuring.Holder.instance.config.region == AppConfig.RegionType.REGION_BOE;
        WebSettings settings = verifyWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE makes every page load ignore the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setTextZoom(100);
        // Mixed content mode 0, which is MIXED_CONTENT_ALWAYS_ALLOW, is applied only for the BOE
        // region on API 21 or higher.
        if (isBoe && Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);
        }
        verifyWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        verifyWebView.setScrollContainer(false);
        verifyWebView.setHorizontalScrollBarEnabled(false);
        verifyWebView.setVerticalScrollBarEnabled(false);
        verifyWebView.setWebViewClient(verifyWebView.webViewClient);

        // With refresh allowed, the spinner rotates once around its centre every 1000 ms and
        // repeats forever (-1). The layout gets a black backdrop at 0x88 alpha. Otherwise the
        // spinner is hidden.
        if (options.allowRefresh) {
            RotateAnimation animation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            animation.setRepeatCount(-1);
            animation.setInterpolator(new LinearInterpolator());
            loadingView.startAnimation(animation);
            dialogLayout.setBackgroundColor(0x88000000);
        } else {
            loadingView.setVisibility(View.GONE);
        }

        // The back key can cancel the dialog, but a tap outside cannot.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        // The bridge is created and attached before the URL loads. release tears it down later.
        jsBridge = new JsBridge(callback, webView, mode);
        webView.setJsBridge(jsBridge);
        webView.loadUrl(this.queryUrl);
        // With pop disabled, the web view is sized to the full screen in pixels and shown at once.
        // This matches animateResize switching to MATCH_PARENT for the same option.
        if (options.popDisabled) {
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.width = dm.widthPixels;
            layoutParams.height = dm.heightPixels;
            webView.setLayoutParams(layoutParams);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An anonymous BridgeContext with no overrides. As a field initializer it exists before the
     * constructor body runs, so it is ready by onCreate.
     */
    public BridgeContext callback = new BridgeContext() {
    };
}
