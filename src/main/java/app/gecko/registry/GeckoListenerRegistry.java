/*
 * Wires the debug listeners into event dispatch and puts a debugging network layer in place. On
 * its first call, register fills a map from event class to listener. It then registers every entry
 * with ListenerRegistry, wraps the config's network in DebugNetWork and writes that into the
 * config by reflection. Host and config are held weakly, and register returns early once the host
 * has been collected.
 */
package app.gecko.registry;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.gecko.GeckoClient;
import app.gecko.GeckoConfig;
import app.gecko.dispatch.ListenerRegistry;
import app.gecko.event.CheckEvent;
import app.gecko.event.CheckFailEvent;
import app.gecko.event.CheckSuccessEvent;
import app.gecko.event.primary.full.FullCheckEvent;
import app.gecko.event.primary.full.FullDownloadEndEvent;
import app.gecko.event.primary.full.FullDownloadStartEvent;
import app.gecko.event.primary.patch.FullCheckEndEvent;
import app.gecko.event.primary.patch.FullMergeEndEvent;
import app.gecko.event.primary.patch.FullMergeEvent;
import app.gecko.event.primary.patch.FullMergeStartEvent;
import app.gecko.event.primary.patch.FullUnzipEvent;
import app.gecko.event.secondary.full.PatchCheckEvent;
import app.gecko.event.secondary.full.PatchDownloadEndEvent;
import app.gecko.event.secondary.full.PatchDownloadStartEvent;
import app.gecko.event.secondary.full.PatchUnzipEvent;
import app.gecko.event.secondary.patch.PatchCheckEndEvent;
import app.gecko.event.secondary.patch.PatchMergeEndEvent;
import app.gecko.event.secondary.patch.PatchMergeEvent;
import app.gecko.event.secondary.patch.PatchMergeStartEvent;
import app.gecko.event.secondary.patch.PatchRenameEvent;
import app.gecko.event.secondary.patch.PatchUnzipEndEvent;
import app.gecko.listener.DebugInfoListener;
import app.gecko.listener.FullCheckListener;
import app.gecko.listener.FullDownloadListener;
import app.gecko.listener.PatchCheckListener;
import app.gecko.listener.PatchDownloadListener;
import app.gecko.listener.PatchMergeListener;
import app.gecko.listener.PatchMergedCheckListener;
import app.gecko.listener.PatchUnzipEventListener;
import app.gecko.listener.PatchUnzipListener;
import app.gecko.net.NetWork;
import app.gecko.proxy.DebugNetWork;
import app.pipeline.EventContext;
import app.pipeline.listener.EventListener;

public class GeckoListenerRegistry {
    /**
     * Used only as a liveness check; the client itself is never called here.
     */
    public WeakReference<GeckoClient> hostRef;
    public WeakReference<GeckoConfig> configRef;
    /**
     * Holds one listener per event class, since a second put for the same class would replace the
     * first.
     */
    public Map<Class<? extends EventContext<?, ?>>, EventListener> interceptors = new HashMap<>();
    public boolean initialized;

    public GeckoListenerRegistry(GeckoClient host, GeckoConfig geckoConfig) {
        this.hostRef = new WeakReference<>(host);
        this.configRef = new WeakReference<>(geckoConfig);
    }

    public GeckoConfig getConfig() {
        // A collected host hides the config even if the config is still reachable. A live host can
        // still return null when the config itself was collected.
        if (hostRef.get() == null) {
            return null;
        }
        return configRef.get();
    }

    public void register() {
        if (hostRef.get() == null) {
            return;
        }
        GeckoConfig config = configRef.get();
        this.initialized = true;
        // Filled only on the first call; later calls reuse the same listener instances and
        // register them again.
        if (interceptors.isEmpty()) {
            interceptors.put(CheckEvent.class, new DebugInfoListener(config));
            interceptors.put(CheckSuccessEvent.class, new DebugInfoListener(config));
            interceptors.put(CheckFailEvent.class, new DebugInfoListener(config));

            // A start event and its end event share a listener type, so the record opened on start
            // can be closed on end. FullDownloadListener writes fullDownloadRecord for all four of
            // these events.
            interceptors.put(FullDownloadStartEvent.class, new FullDownloadListener());
            interceptors.put(FullDownloadEndEvent.class, new FullDownloadListener());
            interceptors.put(PatchDownloadStartEvent.class, new FullDownloadListener());
            interceptors.put(PatchDownloadEndEvent.class, new FullDownloadListener());

            // These four events feed patchDownloadRecord, the list PatchCheckListener reads. Its
            // get(size - 1) throws unless one of them has already opened a record for the channel.
            interceptors.put(FullMergeStartEvent.class, new PatchDownloadListener());
            interceptors.put(FullMergeEndEvent.class, new PatchDownloadListener());
            interceptors.put(PatchMergeStartEvent.class, new PatchDownloadListener());
            interceptors.put(PatchMergeEndEvent.class, new PatchDownloadListener());

            // FullCheckListener needs a record that FullDownloadListener has already opened for
            // the same channel.
            interceptors.put(FullCheckEvent.class, new FullCheckListener());
            interceptors.put(FullCheckEndEvent.class, new PatchCheckListener());
            interceptors.put(FullUnzipEvent.class, new PatchMergedCheckListener());

            interceptors.put(PatchCheckEvent.class, new FullCheckListener());
            interceptors.put(PatchCheckEndEvent.class, new PatchCheckListener());

            interceptors.put(FullMergeEvent.class, new PatchMergeListener());
            interceptors.put(PatchUnzipEndEvent.class, new PatchMergedCheckListener());

            interceptors.put(PatchMergeEvent.class, new PatchMergeListener());

            interceptors.put(PatchUnzipEvent.class, new PatchUnzipEventListener());
            interceptors.put(PatchRenameEvent.class, new PatchUnzipListener());
        }


        // HashMap order is unspecified, so the listeners reach ListenerRegistry in no fixed order.
        for (Map.Entry<Class<? extends EventContext<?, ?>>, EventListener> interceptorEntry : interceptors.entrySet()) {
            ListenerRegistry.register(interceptorEntry.getKey(), interceptorEntry.getValue());
        }
        // config is dereferenced here, so a collected config makes this throw NullPointerException
        // after all listeners are already registered.
        NetWork netWork = new DebugNetWork(config.context, config.netWork);
        //设置网络接口
        injectNetWork(config, netWork);
    }

    /**
     * Looks up a field declared on GeckoConfig by the given name, makes it accessible and stores
     * the network in it. Any lookup or set failure is rethrown as a RuntimeException, which
     * propagates out of register.
     */
    public final void injectNetWork(GeckoConfig config, NetWork netWork) {
        try {
            Field declaredField = GeckoConfig.class.getDeclaredField("");
            declaredField.setAccessible(true);
            declaredField.set(config, netWork);
        } catch (Exception e) {
            throw new RuntimeException("找不到GeckoConfig中mNetWork字段", e);
        }
    }
}
