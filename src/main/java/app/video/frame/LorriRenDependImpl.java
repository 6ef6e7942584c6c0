/*
 * Singleton host bridge created through a lazy holder. It forwards every network call to one
 * lazily built DefaultNetworkClient, builds Gecko client configs and runs update checks that
 * report to an UpdateCallback, and sends monitor events with a channel field added. It also reads
 * video info and frames through VEUtils. The network methods share the cached delegate, and both
 * event methods share the isSyncEnabled gate and addChannel.
 */
package app.video.frame;

import android.content.Context;
import android.util.Pair;

import app.info.AppInfoProvider;
import app.monitor.MonitorInitializer;
import app.network2.ApiMarker;
import app.network2.FileBody;
import app.network2.NetworkClient;
import app.network2.NetworkException;
import app.network2.client.DefaultNetworkClient;
import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import app.util.Logger2;
import n.b.z.bridge.GeckoClientBuilder;
import app.util.bridge.HostDepend;
import n.b.z.bridge.JsonEventListener;
import n.b.z.bridge.JsonEventReporter;
import n.b.z.bridge.ValueProvider;
import n.b.z.gecko.GeckoPackage;
import n.b.z.gecko.LocalPackage;
import n.b.z.gecko.UpdateCallback;
import app.util.video.ProcessCallback;
import app.util2.StringHelper;
import app.video.FrameProcessor;

import cn.lorriren.lite.App;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.LocalPackageModel;
import com.bytedance.geckox.model.UpdatePackage;
import com.ss.android.vesdk.VEUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LorriRenDependImpl extends NetworkClient implements HostDepend, JsonEventReporter, JsonEventListener, ValueProvider, GeckoClientBuilder {
    /**
     * Stays null until the first getDelegate call creates the client.
     */
    public DefaultNetworkClient cache = null;

    @Override
    public String getAccessKey() {
        return "YOUR_GECKO_ACCESS_KEY";
    }

    public LorriRenDependImpl() {
    }

    /**
     * Double-checked creation: the outer check skips the lock once the client exists. The inner
     * check stops two threads that both saw null from each building a client. The lock is the
     * class object, which every instance shares.
     */
    public NetworkClient getDelegate() {
        if (this.cache == null) {
            synchronized (LorriRenDependImpl.class) {
                if (this.cache == null) {
                    this.cache = new DefaultNetworkClient();
                }
            }
        }
        return this.cache;
    }

    /**
     * The holder class is loaded on first access, so the instance is created once and only on
     * demand.
     */
    public static LorriRenDependImpl getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * An event passes when the monitor preference is on, or when the a_4 flag of the object from
     * o.t.a.h.e.a.b() is set. The preference is read first, so that lookup runs only when the
     * preference is off.
     */
    public final boolean isSyncEnabled() {
        return AppPrefs.getInstance().isEventMonitorEnable() || o.t.a.h.e.a.b().a_4;
    }

    @Override
    public void ensureNotReachHere(String str) {
        // throw null raises a NullPointerException when MonitorInitializer has no instance, so the
        // message is forwarded only after monitoring is set up.
        if (MonitorInitializer.getInstance() == null) {
            throw null;
        }
        AppContextHolder.ensureNotReachHere(str);
    }

    @Override
    public o.g.l.c createGeckoConfig(Context context, String accessKey, String deviceId, String appVersion, String dirPath, String extra, String appId, long id, String region) {
        // A non-numeric appId makes Integer.parseInt throw NumberFormatException before any config
        // is built; dirPath becomes the config's File directory.
        o.g.l.c.b builder = new o.g.l.c.b(context);
        builder.a(new String[]{accessKey});
        builder.a(Integer.parseInt(appId));
        builder.k = appVersion;
        builder.l = region;
        builder.j = deviceId;
        builder.a(new String[]{accessKey});
        builder.b(accessKey);
        builder.m = new File(dirPath);
        builder.h = false;
        return builder.a();
    }

    @Override
    public String postJson(String str, Map<String, String> map, Map<String, String> headers, RequestOptions requestOptions) throws NetworkException {
        // Each network method here forwards its arguments unchanged to the delegate, creating it
        // on first use, and NetworkException from the delegate reaches the caller.
        return getDelegate().postJson(str, map, headers, requestOptions);
    }

    @Override
    public String postMultipart(String str, Map<String, FileBody> map, Map<String, String> headers, RequestOptions requestOptions) throws NetworkException {
        return getDelegate().postMultipart(str, map, headers, requestOptions);
    }

    @Override
    public String postForm(String str, Map<String, String> map, Map<String, String> headers, RequestOptions requestOptions) throws NetworkException {
        return getDelegate().postForm(str, map, headers, requestOptions);
    }

    @Override
    public byte[] postBytesRaw(String str, byte[] body, Map<String, String> map, RequestOptions requestOptions) throws NetworkException {
        return getDelegate().postBytesRaw(str, body, map, requestOptions);
    }

    @Override
    public void checkGeckoUpdate(o.g.l.a geckoClient, String channel, UpdateCallback updateCallback) {
        Logger2.debug("LorriRenDependImpl", "gecko.checkUpdate");
        // Targets map the key from geckoClient.a_4.a() to a one-element list that holds the
        // requested channel.
        Map targets = new HashMap();
        List channels = new ArrayList(1);
        channels.add(new CheckRequestBodyModel.TargetChannel(channel));
        targets.put(geckoClient.a_4.a(), channels);
        // Most callbacks only log. Three also report to updateCallback: the package passed to
        // a(UpdatePackage, long) goes to onUpdateSuccess, the local package model goes to
        // onLocalNewestVersion, and the failure passed to c goes to onUpdateFailed.
        o.g.l.k.a listener = new o.g.l.k.a() {
            @Override
            public void a(String channelName, long duration) {
                Logger2.debug("gecko", "onUpdateSuccess");
            }

            @Override
            public void a(String failedChannel, Throwable throwable) {
                Logger2.debug("gecko", "onUpdateFailed channel:" + failedChannel);
            }

            @Override
            public void a(UpdatePackage updatePackage, long duration) {
                updateCallback.onUpdateSuccess(new GeckoPackage(updatePackage.getChannel(), updatePackage.getAccessKey(), updatePackage.getVersion(), updatePackage.getGroupName()));
            }

            @Override
            public void a(UpdatePackage updatePackage, long size, long progress) {
                Logger2.debug("gecko", "onDownloadProgress:" + progress);
            }

            @Override
            public void a(UpdatePackage updatePackage) {
                Logger2.debug("gecko", "onActivateSuccess");
            }

            @Override
            public void a(LocalPackageModel localPackageModel) {
                Logger2.debug("gecko", "onLocalNewestVersion");
                updateCallback.onLocalNewestVersion(new LocalPackage(localPackageModel.getChannel(), localPackageModel.getAccessKey(), localPackageModel.getLatestVersion(), localPackageModel.getChannelPath()));
            }

            @Override
            public void a() {
                Logger2.debug("gecko", "onUpdateFinish");
            }

            @Override
            public void a(int i, Map<String, List<Pair<String, Long>>> map, Throwable throwable) {
                Logger2.debug("gecko", "onCheckRequestIntercept, code " + i);
            }

            @Override
            public void c(UpdatePackage updatePackage, Throwable throwable) {
                Logger2.debug("gecko", StringHelper.newBuilderWithString("onUpdateFailed, ").append(throwable.getMessage()).toString());
                // Reports throwable.toString(), which includes the exception class name, while the
                // log line above has only getMessage(); the second argument is null.
                updateCallback.onUpdateFailed(throwable.toString(), null);
            }

            @Override
            public void a(UpdatePackage updatePackage, Throwable throwable) {
                Logger2.debug("gecko", StringHelper.newBuilderWithString("onActivateFail: ").append(throwable.getMessage()).toString());
            }
        };
        OptionCheckUpdateParams optionCheckUpdateParams = new OptionCheckUpdateParams();
        optionCheckUpdateParams.setListener(listener);
        optionCheckUpdateParams.setEnableThrottle(false);
        // Runs the check under the group "default". Results reach the caller only through the
        // listener set above.
        geckoClient.a("default", targets, optionCheckUpdateParams);
    }

    @Override
    public void onEvent(String eventName, JSONObject params) {
        // When isSyncEnabled() is false, the event is dropped without notice. Otherwise addChannel
        // changes the caller's params object in place before the event is sent.
        if (isSyncEnabled()) {
            addChannel(params);
            o.l.b.a.a.a.a(eventName, params);
        }
    }

    @Override
    public void onEventWithExtra(String eventName, JSONObject params, JSONObject extra) {
        if (isSyncEnabled()) {
            addChannel(params);
            // This is the same NullPointerException guard as in ensureNotReachHere, but it runs
            // after addChannel has already changed params.
            if (MonitorInitializer.getInstance() == null) {
                throw null;
            }
            AppContextHolder.monitorEvent(eventName, params, extra);
        }
    }

    /**
     * Puts AppInfoProvider.channel under "channel" and replaces any value the caller set. A
     * missing App.appConfig throws a NullPointerException that escapes, since only JSONException
     * is caught. A JSONException is printed, and the event then goes out without the channel.
     */
    public final void addChannel(JSONObject params) {
        try {
            App app = App.instance;
            if (App.appConfig == null) {
                throw null;
            }
            params.put("channel", AppInfoProvider.channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getVideoFileInfo(String str, int[] info) {
        // Passes the caller's info array to VEUtils and returns its result unchanged.
        return VEUtils.getVideoFileInfo(str, info);
    }

    @Override
    public int getVideoFrames(String str, int[] frameTimes, int width, int height, boolean flag, ProcessCallback processCallback) {
        // VEUtils gets a method reference to the adapter's processFrame, so a callback that is not
        // a CvFrameCallback fails only when the first frame arrives.
        FrameProcessor frameProcessor = new FrameProcessorAdapter(processCallback);
        return VEUtils.getVideoFrames(str, frameTimes, width, height, flag, frameProcessor::processFrame);
    }

    @Override
    public String getRaw(String str, Map<String, String> map, RequestOptions requestOptions) throws NetworkException {
        return getDelegate().getRaw(str, map, requestOptions);
    }

    @Override
    public ApiMarker fetch(String str, Map<String, String> map) throws NetworkException {
        return getDelegate().fetch(str, map);
    }

    @Override
    public String postBytes(String str, byte[] body, Map<String, String> map, RequestOptions requestOptions) throws NetworkException {
        return getDelegate().postBytes(str, body, map, requestOptions);
    }

    @Override
    public String postFile(String str, FileBody fileBody, Map<String, String> map, RequestOptions requestOptions) throws NetworkException {
        return getDelegate().postFile(str, fileBody, map, requestOptions);
    }

    @Override
    public String fetchRaw(String str, Map<String, String> map, Map<String, String> headers, RequestOptions requestOptions) throws NetworkException {
        return getDelegate().fetchRaw(str, map, headers, requestOptions);
    }

    /**
     * Lazy holder: the JVM initializes this class, and so builds the instance, the first time
     * getInstance reads it, and class initialization is thread-safe.
     */
    public static class InstanceHolder {
        public static LorriRenDependImpl instance = new LorriRenDependImpl();
    }
}
