/*
 * Tracks wake lock holding through the power service interface. Every acquireWakeLock call counts
 * as a start and every releaseWakeLock call as a stop. aggregate writes the on and off durations
 * from sumDuration into the snapshot, with 0 in place of a missing value.
 */
package app.usage.sampler;

import app.model.UsageRecord;
import app.usage.hook.ServiceHook;
import app.usage.stats.UsageSnapshot;
import app.util.LongPair;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 统计WakeLock的持有时间
 */
public class PowerSampler extends RefCountedSampler implements ServiceHook {

    public PowerSampler() {
        super("power");
    }

    @Override
    public void aggregate(UsageSnapshot snapshot, List<UsageRecord> records, int start, int last) {
        LongPair pair = sumDuration(records, start, last);
        Long wake_on = (Long) pair.first;
        snapshot.wakeLockOnTime = (wake_on != null) ? wake_on : 0L;
        Long wake_off = (Long) pair.second;
        snapshot.wakeLockOffTime = (wake_off != null) ? wake_off : 0L;
    }

    @Override
    public void invoke(Object proxy, Method method, Object[] args) {
        try {
            String method_name = method.getName();
            // With an empty tag nothing goes into tags, so only refCount tracks holders. Two
            // acquires need two releases before the off record is written.
            if ("acquireWakeLock".equals(method_name)) {
                // 不区分持有者
                start("");
            } else if ("releaseWakeLock".equals(method_name)) {
                stop("");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getServiceName() {
        return "android.os.IPowerManager";
    }
}
