/*
 * Models one queued boost request. The constructor picks update and timeout strategies from the
 * capability's position, and RequestQueue.createBoostRequest fills the remaining fields. compareTo
 * orders requests inside the per-type TreeSet, so pollFirst in doRequest takes the one to run
 * next. doRequest resets commitTime when it dequeues the request, and remainingTimeout turns the
 * wait since creation into what is left of the timeout.
 */
package app.boost.request;

import app.boost.CapabilityType;
import app.boost.ClusterLevel;
import app.boost.PerformanceParams;
import app.boost.PriorityLevel;
import app.boost.RawRequest;
import app.boost.SceneConfig;
import app.util.Logger2;
import app.boost.provider.ProviderRequest;

public class BoostRequest implements Comparable {

    public static final String TAG = BoostRequest.class.getSimpleName();

    public CapabilityType type;

    /**
     * Timeout in milliseconds: doRequest schedules the TimeoutTask in this unit and may overwrite
     * the value with the time left.
     */
    public long timeout;

    public long createTime;
    /**
     * Equal to createTime until doRequest stamps the moment the request leaves the pending set.
     */
    public long commitTime;
    public int tid;
    public PriorityLevel level;
    public int priority;
    public ClusterLevel cluster;
    public ProviderRequest providerRequest;
    public UpdateStrategy updateStrategy;
    public TimeoutStrategy timeoutStrategy;
    public ExecuteMode mode;

    public RequestInfo info;
    public RawRequest rawRequest;
    public boolean timeoutSet;
    /**
     * Non-null once doRequest has armed a timeout; completeTimeoutRequest then leaves cleanup to
     * that timeout when called with restore false.
     */
    public TimeoutTask task;
    /**
     * When true, providers are reached through executeDirect instead of the handler that
     * findProvider matches.
     */
    public boolean restore;
    public SceneConfig scene;
    public PerformanceParams performance;

    public BoostRequest(CapabilityType req) {
        type = req;
        // strategies are chosen by the capability's position in CapabilityType
        switch (req.ordinal()) {
            // Even ordinals 0 to 8 get LAGER, odd ordinals 1 to 9 get SMALL, and 10 to 17 get
            // FIFO; any other ordinal leaves updateStrategy null.
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
                updateStrategy = UpdateStrategy.LAGER;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
                updateStrategy = UpdateStrategy.SMALL;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                updateStrategy = UpdateStrategy.FIFO;
                break;
            default:
                break;
        }
        
        switch (req.ordinal()) {
            // Ordinals 0 to 9 use USE_OURS, so doRequest arms a timeout for them; ordinal 14 and
            // ordinals above 17 leave timeoutStrategy null.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                timeoutStrategy = TimeoutStrategy.USE_OURS;
                break;
            case 10:
            case 11:
            case 12:
            case 15:
            case 17:
                timeoutStrategy = TimeoutStrategy.USER_CANCEL;
                break;
            case 13:
            case 16:
                timeoutStrategy = TimeoutStrategy.ONE_TIME;
                break;
            default:
                break;
        }
        // Both times start equal, so remainingTimeout returns the full timeout until doRequest
        // resets commitTime.
        createTime = System.currentTimeMillis();
        commitTime = createTime;
    }

    /**
     * Subtracts the time spent waiting in the queue: timeout 500, created at 1000 and committed at
     * 1200 gives 500 - 200 = 300.
     */
    public long remainingTimeout() {
        long res = timeout - (commitTime - createTime);
        Logger2.debug(TAG, "real timeout:" + res);
        return res;
    }

    /**
     * Switches on the other request's updateStrategy; a negative result places this request
     * earlier, so pollFirst takes it first.
     */
    @Override
    public int compareTo(Object o) {
        int ret;
        BoostRequest arg = (BoostRequest) o;
        switch (arg.updateStrategy) {
            // FIFO returns 0 only for the same request, so equal creation times still count as
            // distinct TreeSet entries.
            case FIFO:
                ret = -1;
                if (createTime > arg.createTime) {
                    ret = 1;
                } else if (createTime == arg.createTime) {
                    ret = this == arg ? 0 : Integer.compare(System.identityHashCode(this),
                            System.identityHashCode(arg));
                }
                break;
            // The later creation time sorts first.
            case LIFO:
                ret = -1;
                if (createTime < arg.createTime) {
                    ret = 1;
                } else if (createTime == arg.createTime) {
                    ret = 0;
                }
                break;
            // The lower level ordinal sorts first; equal levels fall back to the earlier creation
            // time.
            case SMALL:
                if (level.ordinal() > arg.level.ordinal()) {
                    ret = 1;
                } else if (level.ordinal() == arg.level.ordinal()) {
                    ret = 0;
                } else {
                    ret = -1;
                }
                if (ret == 0) {
                    ret = -1;
                    if (createTime > arg.createTime) {
                        ret = 1;
                    } else if (createTime == arg.createTime) {
                        ret = 0;
                    }
                }
                break;
            // The higher level ordinal sorts first, and a null level on either side sorts this
            // request after. Ties go to the longer timeout, then to the earlier creation time;
            // equal levels with timeouts 800 and 500 put the 800 one first.
            case LAGER:
                if (level == null || arg.level == null || level.ordinal() < arg.level.ordinal()) {
                    ret = 1;
                } else if (level.ordinal() == arg.level.ordinal()) {
                    ret = 0;
                } else {
                    ret = -1;
                }
                if (ret == 0) {
                    ret = -1;
                    if (timeout < arg.timeout) {
                        ret = 1;
                    } else if (timeout == arg.timeout) {
                        ret = 0;
                    }
                    if (ret != 0)
                        break;
                    ret = -1;
                    if (createTime > arg.createTime) {
                        ret = 1;
                    } else if (createTime == arg.createTime) {
                        ret = 0;
                    }
                }
                break;
            default:
                Logger2.warn(TAG, "request not implement any update strategy!!!");
                ret = -1;
                if (createTime > arg.createTime) {
                    ret = 1;
                } else if (createTime == arg.createTime) {
                    ret = 0;
                }
        }
        Logger2.debug(TAG, "compare result " + ret);
        return ret;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Request{");
        sb.append("type=").append(type);
        sb.append(", level=").append(level);
        sb.append(", timeout=").append(timeout);
        sb.append(", tid=").append(tid);
        sb.append(", priority=").append(priority);
        sb.append(", cluster=").append(cluster);
        sb.append(", timeoutStrategy=").append(timeoutStrategy);
        sb.append(", createTime=").append(createTime);
        sb.append(", updateStrategy=").append(updateStrategy);
        sb.append(", info=").append(info);
        sb.append(", commitTime=").append(commitTime);
        sb.append(", task=").append(task);
        sb.append('}');
        return sb.toString();
    }
}
