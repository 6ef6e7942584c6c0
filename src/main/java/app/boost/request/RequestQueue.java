/*
 * Turns raw client requests into BoostRequests and schedules them per capability type.
 * createBoostRequest validates and clamps the raw fields, and pendingRequests keeps a TreeSet per
 * type ordered by BoostRequest.compareTo. doRequest takes the head, arms a TimeoutTask under
 * USE_OURS, asks buildRequest whether the type's running request should give way, and submits a
 * RequestTask. RequestTask, TimeoutTask and RequestRunner report back through
 * completeTimeoutRequest or the lock and maps, which frees the type's running slot and, in
 * completeTimeoutRequest, starts the next pending request. The one instance comes from
 * getInstance.
 */
package app.boost.request;

import android.util.SparseBooleanArray;

import app.boost.CapabilityType;
import app.boost.ClusterLevel;
import app.boost.PerformanceParams;
import app.boost.PriorityLevel;
import app.boost.RawRequest;
import app.boost.SceneConfig;
import app.util.Logger2;
import app.boost.provider.CapabilityRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class RequestQueue {

    /**
     * Waiting requests per capability; the first element of each TreeSet is the next to run under
     * compareTo, and doRequest removes it with pollFirst.
     */
    public Map<CapabilityType, TreeSet<BoostRequest>> pendingRequests = new HashMap<>();
    /**
     * Held by completeTimeoutRequest and RequestRunner while they change runningRequests and
     * rawRequests; doRequest and buildRequest do not take it themselves.
     */
    public final transient ReentrantLock lock = new ReentrantLock();

    /**
     * One running request per type; buildRequest compares each new request against it, and
     * doRequest replaces it on submit.
     */
    public Map<CapabilityType, BoostRequest> runningRequests = new HashMap<>();
    /**
     * Created with two threads in the constructor; it runs both RequestTask and TimeoutTask.
     */
    public ScheduledExecutorService scheduler = null;

    public ConcurrentHashMap<BoostRequest, RawRequest> rawRequests = new ConcurrentHashMap<>();
    /**
     * Lets createBoostRequest reuse the BoostRequest already tied to a raw request. The entry is
     * removed when reused or when a timeout restores it.
     */
    public ConcurrentHashMap<RawRequest, BoostRequest> requestsByRaw = new ConcurrentHashMap<>();

    /**
     * Per-scene-id switch, read under its own monitor before a preset scene request is accepted;
     * ids never set read as false.
     */
    public SparseBooleanArray enabledScenes = new SparseBooleanArray();

    /**
     * Returns false until the static registered flag is true, then checks
     * CapabilityRegistry.supportedTypes.
     */
    public boolean supportsCapability(CapabilityType req) {
        if (!registered) {
            Logger2.debug("f", "registerApplication must be called before!!!");
            return false;
        }
        Logger2.debug("c", new StringBuilder().append("name:").append(req.typeName).append("  index:").append(req.index).toString());
        return CapabilityRegistry.supportedTypes.contains(req);
    }

    public static boolean registered = false;

    /**
     * Returns null for an out-of-range type, an unsupported capability or invalid type-specific
     * fields; otherwise it returns a filled request without putting it in pendingRequests.
     */
    public final BoostRequest createBoostRequest(RawRequest rawRequest) {
        if (rawRequest.type < CapabilityType.TYPE_MIN.index ||
                rawRequest.type > CapabilityType.TYPE_MAX.index) {
            Logger2.error("f", "capability out of range, must give a boost type for a request!!! request:" + rawRequest.type);
            return null;
        } else {
            if (!supportsCapability(CapabilityType.fromIndex(rawRequest.type))) {
                Logger2.warn("f", "not support this capability!");
                return null;
            }
            // A reused request keeps its earlier fields, including any task already scheduled for
            // it.
            BoostRequest request = requestsByRaw.remove(rawRequest);
            if (request == null) {
                request = new BoostRequest(CapabilityType.fromIndex(rawRequest.type));
                request.rawRequest = rawRequest;
            }

            // ASYNC unless a case below switches the mode to DIRECT.
            request.mode = ExecuteMode.ASYNC;

            // handling is chosen by the capability's position in CapabilityType
            switch (CapabilityType.fromIndex(rawRequest.type).ordinal()) {
                // Level is clamped to 0..9, so 12 becomes LEVEL_9 and -3 becomes LEVEL_0; timeout
                // is floored at 50 ms, so 20 becomes 50.
                case 0:
                case 1:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    PriorityLevel minLevel = PriorityLevel.LEVEL_0;
                    PriorityLevel maxLevel = PriorityLevel.LEVEL_9;
                    PriorityLevel defaultLel = PriorityLevel.LEVEL_9;
                    if (rawRequest.level > 9 || rawRequest.level < 0) {
                        Logger2.warn("f", "your request level is out of range:[0,9]");
                        if (rawRequest.level > 9) {
                            request.level = maxLevel;
                        }
                        if (rawRequest.level < 0) {
                            request.level = minLevel;
                        }
                    } else {
                        request.level = PriorityLevel.fromValue(rawRequest.level);
                    }
                    if (rawRequest.timeout < 50) {
                        Logger2.warn("f", "timeout must more than 50");
                        request.timeout = 50L;
                    } else {
                        request.timeout = rawRequest.timeout;
                    }
                    break;
                // A tid of 1 or less rejects the request; priority 15 is clamped to 9, and the
                // clamped value also sets the level.
                case 10:
                    if (rawRequest.tid <= 1) {
                        Logger2.warn("f", "your request tid is error");
                        return null;
                    }
                    request.priority = rawRequest.priority;
                    if (rawRequest.priority > 9 || rawRequest.priority < 0) {
                        Logger2.warn("f", "your request level is out of range:[0,9]");
                        if (rawRequest.priority > 9) {
                            request.priority = 9;
                        }
                        if (rawRequest.priority < 0) {
                            request.priority = 0;
                        }
                    }
                    request.tid = rawRequest.tid;
                    // The level always follows the priority clamped above.
                    request.level = PriorityLevel.fromValue(request.priority);
                    request.restore = rawRequest.restore;
                    request.timeoutSet = true;
                    request.mode = ExecuteMode.DIRECT;
                    break;
                // Cluster is clamped to the SILVER..SUPER values; an in-range value other than the
                // literals 1 to 3 leaves cluster null.
                case 11:
                    if (rawRequest.tid > 1) {
                        request.tid = rawRequest.tid;
                    } else {
                        Logger2.warn("f", "your request tid is error");
                        return null;
                    }
                    request.restore = rawRequest.restore;
                    request.timeoutSet = true;
                    ClusterLevel cluster = null;
                    if (rawRequest.cluster > ClusterLevel.SUPER.value || rawRequest.cluster < ClusterLevel.SILVER.value) {
                        Logger2.warn("f", "your request cluster is out of range:["
                                + ClusterLevel.SILVER.value + "," + ClusterLevel.SUPER.value + "]");
                        if (rawRequest.cluster > ClusterLevel.SUPER.value) {
                            cluster = ClusterLevel.SUPER;
                        }
                        if (rawRequest.cluster < ClusterLevel.SILVER.value) {
                            cluster = ClusterLevel.SILVER;
                        }
                    } else {
                        switch (rawRequest.cluster) {
                            case 1:
                                cluster = ClusterLevel.SILVER;
                                break;
                            case 2:
                                cluster = ClusterLevel.GOLD;
                                break;
                            case 3:
                                cluster = ClusterLevel.SUPER;
                                break;
                        }
                    }
                    request.cluster = cluster;
                    request.mode = ExecuteMode.DIRECT;
                    break;
                // Rejects the scene unless enabledScenes has its id switched on and
                // SceneConfig.isValid accepts it.
                case 15:
                    synchronized (enabledScenes) {
                        if (!enabledScenes.get(rawRequest.scene.id) ||
                                !SceneConfig.isValid(rawRequest.scene.id)) {
                            Logger2.warn("f", "scene " + rawRequest.scene.name + " is forbidden or invalid!!!");
                            return null;
                        }
                    }
                    Logger2.debug("f", "request preset_scene " + rawRequest.scene.name);
                    request.scene = rawRequest.scene;
                    request.mode = ExecuteMode.ASYNC;
                    // A restore runs at once as a one-time call and cancels the timeout a reused
                    // request may still have pending.
                    if (rawRequest.restore) {
                        Logger2.debug("f", "restore scene " + request.scene.name);
                        request.restore = true;
                        request.timeoutSet = false;
                        request.mode = ExecuteMode.DIRECT;
                        request.timeoutStrategy = TimeoutStrategy.ONE_TIME; 
                        if (request.task != null) {
                            request.task.future.cancel(true);
                        }
                    } else {
                        // Both branches switch the strategy to USE_OURS so that doRequest arms a
                        // timeout; a timeout of zero or less becomes 30000 ms.
                        if (rawRequest.timeout > 0L) {
                            request.restore = false;
                            request.timeout = rawRequest.timeout;
                            request.timeoutSet = false;
                            request.timeoutStrategy = TimeoutStrategy.USE_OURS; 
                        } else {
                            request.restore = false;
                            request.timeoutSet = true;
                            request.timeout = 30000L;
                            request.timeoutStrategy = TimeoutStrategy.USE_OURS; 
                        }
                    }
                    break;
                case 16:
                    request.mode = ExecuteMode.DIRECT;
                    break;
                case 17:
                    // Needs a bundle; absent keys read from Bundle as 0, 0.0f or null.
                    if (rawRequest.bundle == null){
                        return null;
                    }
                    request.performance = new PerformanceParams();
                    request.performance.sceneType = rawRequest.bundle.getInt("scene_type");
                    request.performance.intensity = rawRequest.bundle.getFloat("intensity");
                    request.performance.sharpness = rawRequest.bundle.getFloat("sharpness");
                    request.performance.duration = rawRequest.bundle.getFloat("duration");
                    request.performance.jsonFilePath = rawRequest.bundle.getString("jsonFilePath");
                    break;
                default:
                    break;
             }
            // For any type, a present bundle is kept in info.
            if (rawRequest.bundle != null) {
                request.info = new RequestInfo();
                request.info.bundle = rawRequest.bundle;
            }
            return request;
        }
    }

    /**
     * Runs on the caller's thread without taking lock itself; completeTimeoutRequest calls it
     * while holding the lock.
     */
    public final void doRequest(final CapabilityType type) {
        Logger2.debug("f", "do request");
        TreeSet<BoostRequest> requests = pendingRequests.get(type);
        Logger2.debug("f", "doRequest:" + (requests == null ? "null" : requests.toString()));
        if (requests != null && !requests.isEmpty()) {
            // pollFirst removes the head whatever happens next, so a request refused by
            // buildRequest is not put back.
            BoostRequest request = requests.pollFirst();
            request.commitTime = System.currentTimeMillis();
            boolean setTimeout = true;
            // Timeout 1000 after a 300 ms wait leaves 700, so a TimeoutTask fires in 700 ms; with
            // 40 ms left no task is armed.
            if (request.timeoutStrategy != TimeoutStrategy.USE_OURS || request.remainingTimeout() <= 50L) {
                setTimeout = false;
            }
            Logger2.debug("f", "Should set timeout task:" + setTimeout);
            if (setTimeout) {
                Logger2.debug("f", "set timeout task");
                TimeoutTask req = new TimeoutTask(request);
                req.future = scheduler.schedule(req, request.remainingTimeout(), TimeUnit.MILLISECONDS);
                request.task = req;
                // timeout now holds the time left while createTime is unchanged, so later
                // remainingTimeout calls subtract the wait again: 700 - 300 = 400.
                request.timeout = request.remainingTimeout();
            }
            if (buildRequest(request)) {
                // A request with 50 ms or less left is not submitted, and the next pending request
                // of the type is tried recursively.
                if (request.timeoutStrategy == TimeoutStrategy.USE_OURS && request.remainingTimeout() <= 50L) {
                    doRequest(request.type);
                } else {
                    Logger2.debug("f", "Async notify provider");
                    scheduler.submit(new RequestTask(request));
                    runningRequests.put(request.type, request);
                }
            }
        }
    }

    /**
     * restore is true from TimeoutTask and false from RequestTask. With an armed task and restore
     * false nothing is cleared, so the running slot stays taken until the timeout fires.
     */
    public void completeTimeoutRequest(BoostRequest request, boolean restore) {
        Logger2.debug("f", "completeTimeoutRequest to schedule next request.");
        lock.lock();
        try {
            if (restore) {
                requestsByRaw.remove(request.rawRequest);
            }
            if (request.task == null || restore) {
                rawRequests.remove(request);
                runningRequests.remove(request.type);
                final TreeSet<BoostRequest> requests = pendingRequests.get(request.type);
                if (requests != null && !requests.isEmpty()) {
                    doRequest(request.type);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns true when no request of this type is running. Otherwise FIFO waits, LIFO preempts,
     * SMALL preempts only with a lower level ordinal, and LAGER only with a higher one, never with
     * a null level. In that case, 50 ms or less left under USE_OURS or USE_PROVIDERS also returns
     * false.
     */
    public final boolean buildRequest(BoostRequest request) {
        BoostRequest runnigR = runningRequests.get(request.type);
        boolean shouldNotify = true;
        if (runningRequests != null && runnigR != null) {
            switch (request.updateStrategy) {
                case FIFO:
                    shouldNotify = false;
                    break;
                case LIFO:
                    break;
                case SMALL:
                    if (request.level.ordinal() >= runnigR.level.ordinal()) {
                        shouldNotify = false;
                    }
                    break;
                case LAGER:
                    if (request.level == null || runnigR.level == null || request.level.ordinal() <= runnigR.level.ordinal()) {
                        shouldNotify = false;
                    }
                    break;
                default:
                    shouldNotify = false;
            }
            if ((request.timeoutStrategy == TimeoutStrategy.USE_OURS ||
                    request.timeoutStrategy == TimeoutStrategy.USE_PROVIDERS) &&
                    request.remainingTimeout() <= 50L) {
                return false;
            }
            Logger2.debug("f", "Should notify provider:" + shouldNotify);
        }
        return shouldNotify;
    }

    /**
     * Private, so instances come from InstanceHolder; the two scheduler threads serve RequestTask
     * and TimeoutTask.
     */
    private RequestQueue() {
        lock.newCondition();
        scheduler = new ScheduledThreadPoolExecutor(2);
    }

    public static RequestQueue getInstance() {
        return RequestQueue.InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder once, when INSTANCE is first read.
     */
    public static class InstanceHolder {
        public static final RequestQueue INSTANCE = new RequestQueue();

    }

}
