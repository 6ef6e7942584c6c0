/*
 * Batches v4 update-check requests and dispatches them from a dedicated handler thread. The
 * request and listener maps collect pending work. Message 5 snapshots both maps, swaps in fresh
 * ones so that later work forms a new batch, and runs one EventBus chain on the FileUtils2
 * executor with a GroupedUpdateListener that splits results back to each listener. Responses are
 * cached through responseListener. Message 1, scheduled ten minutes after construction, quits the
 * thread.
 */
package app.update.v4;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.gecko.common.chain.EventBus;
import app.gecko.pipeline.EventCallback;
import app.gecko.pipeline.EventData;
import app.gecko.update.GeckoConfig;
import app.gecko.update.GeckoGlobal;
import app.gecko.update.listener.UpdateEventListener;
import app.gecko.update.log.DebugLog;
import app.gecko.update.policy.cache.CacheManager;
import app.update.stats.FileUtils2;
import app.update.stats.UpdateRecorder;

public class UpdateV4Manager {

    public static UpdateV4Manager instance;

    /**
     * Static config that is read when the batched chain is built.
     */
    public static GeckoConfig config;

    public AtomicBoolean checkRunning = new AtomicBoolean(false);

    public HandlerThread handlerThread;

    public Handler handler;

    /**
     * 标记当前退出状态
     */
    public AtomicBoolean quitting = new AtomicBoolean(false);

    /**
     * Saves a non-null chain response, cast to Map, through CacheManager. A null result is
     * ignored, and a result that is not a Map throws ClassCastException.
     */
    public EventCallback responseListener = new EventCallback() {
        @Override
        public void call(Object result) {
            if (result != null) {
                Map updateData = (Map) result;
                CacheManager.getInstance().save(updateData);
            }
        }
    };

    /**
     * These maps are replaced rather than cleared when a batch is dispatched, so a running batch
     * keeps its own snapshot.
     */
    public Map<String, V4RequestModel> requestModels = new ConcurrentHashMap<>();

    public Map<UpdateEventListener, Set<String>> listenerKeys = new ConcurrentHashMap<>();

    /**
     * Passed to EventBus.create; while it is null or empty, message 5 does nothing.
     */
    public Map<String, List<String>> accessKeyGroups;

    public UpdateV4Manager() {
        new AtomicInteger(0);
        handlerThread = new HandlerThread("v4-thread");
        handlerThread.start();
        handler = new UpdateHandler(handlerThread.getLooper());
        // 10 分钟后退出 handlerThread
        handler.sendEmptyMessageDelayed(1, 60 * 1000 * 10);
    }

    public static UpdateV4Manager getInstance() {
        if (instance == null) {
            synchronized (UpdateV4Manager.class) {
                if (instance == null) {
                    instance = new UpdateV4Manager();
                }
            }
        }
        return instance;
    }

    public class UpdateHandler extends Handler {

        public UpdateHandler(Looper looper) {
            super(looper);
        }

        // 消息 5：执行合并后的 v4 检查更新；消息 1：退出 handlerThread
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs only when accessKeyGroups is set and non-empty and at least one request is
                // pending; otherwise the message is dropped without any check.
                case 5:
                    if (accessKeyGroups != null
                            && !accessKeyGroups.isEmpty()
                            && !requestModels.isEmpty()) {
                        DebugLog.debug("gecko-debug-tag", "v4 check update start", requestModels);
                        // Snapshot, then swap: requests that arrive after this point go into the
                        // new maps and wait for a later batch.
                        final Map<String, V4RequestModel> requests = requestModels;
                        final Map<UpdateEventListener, Set<String>> listeners = listenerKeys;
                        requestModels = new ConcurrentHashMap<>();
                        listenerKeys = new ConcurrentHashMap<>();
                        checkRunning.set(false);
                        FileUtils2.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    OptionCheckUpdateParams options = new OptionCheckUpdateParams();
                                    // accessKeyGroups and config are read from the fields when the
                                    // task runs, not when the message was handled.
                                    EventData<Object> eventData = EventBus.create(new GroupedUpdateListener(listeners),
                                            GeckoGlobal.getInstance().context, accessKeyGroups, config, requests, options, responseListener);
                                    // This is the same req_type key that the statistics listeners
                                    // read into requestType.
                                    eventData.put("req_type", 1);
                                    List<String> v4Result = (List<String>) eventData.proceed(null);
                                    // A non-empty result list triggers
                                    // UpdateRecorder.notifyUpdated; a null or empty result does
                                    // not.
                                    if (v4Result != null && v4Result.size() > 0) {
                                        UpdateRecorder.notifyUpdated();
                                    }
                                } catch (Exception e) {
                                    // Any exception from the chain is logged and swallowed, and
                                    // the batch is not retried.
                                    DebugLog.debug("gecko-debug-tag", "v4 check update failed", e);
                                }
                            }
                        });
                    }
                    return;
                case 1:
                    try {
                        // After the looper quits, messages sent to the handler are no longer
                        // delivered, so any later message 5 is never handled.
                        quitting.set(true);
                        if (handlerThread != null) {
                            handlerThread.quit();
                        }
                        DebugLog.debug("gecko-debug-tag", "handlerThread quit");
                    } catch (Exception e) {
                        DebugLog.debug("gecko-debug-tag", "handlerThread quit failed", e);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
