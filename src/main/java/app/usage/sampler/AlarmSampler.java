/*
 * Counts wakeup alarm registrations. invoke receives method calls for the alarm service interface
 * named by getServiceName. Each set call with a wakeup type adds one record through report,
 * stamped with the enabled flag that enable and disable toggle. aggregate later scans a range of
 * stored records and splits the alarm records by that stored flag into the snapshot's on and off
 * counts. flush has nothing pending.
 */
package app.usage.sampler;

import android.text.TextUtils;

import app.model.UsageRecord;
import app.usage.hook.ServiceHook;
import app.usage.stats.UsageSnapshot;
import app.usage.stats.store.UsageStore;
import app.util.ArgUtils;
import common.util.QueryWriter;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 统计唤醒类闹钟的设置次数
 */
public class AlarmSampler implements ServiceHook, Sampler {
    /**
     * Read only when a record is written, so it decides which of the two counts in aggregate that
     * alarm lands in.
     */
    public boolean enabled = false;
    public String tag;

    public AlarmSampler() {
        tag = "alarm";
    }

    @Override
    public void enable() {
        enabled = true;
    }

    @Override
    public void aggregate(UsageSnapshot snapshot, List<UsageRecord> records, int start, int last) {
        long durationWakeup = 0;
        long durationWake = 0;

        String orig_tag = null;
        for (int i = start; i <= last; ++i) {
            UsageRecord rec = records.get(i);
            if (!TextUtils.equals(tag, rec.type)) {
                continue;
            }

            if (orig_tag != null && !TextUtils.equals(orig_tag, rec.process)) {
                //do nothing
            }
            orig_tag = rec.process;

            // 按记录时的enabled状态分别计数
            if (rec.enabled) {
                ++durationWakeup;
            } else if (!rec.enabled) {
                ++durationWake;
            }
        }

        snapshot.alarmOnCount = durationWakeup;
        snapshot.alarmOffCount = durationWake;
    }

    @Override
    public void disable() {
        enabled = false;
    }

    @Override
    public void flush() {
        // nothing, ignore
    }

    public final void report() {
        UsageRecord record = new UsageRecord(enabled, System.currentTimeMillis(), tag, true);
        UsageStore.INSTANCE.add(record);
    }

    @Override
    public void invoke(Object proxy, Method method, Object[] args) {
        try {
            // 只处理set
            if ("set".equals(method.getName())) {
                ArgUtils.argsKey(args);

                // type:
                // public static final int ELAPSED_REALTIME = 3;
                // public static final int ELAPSED_REALTIME_WAKEUP = 2;
                // public static final int RTC = 1;
                // public static final int RTC_WAKEUP = 0;
                int type = (Integer) args[QueryWriter.indexOfType(args, Integer.class)];

                // Any exception while reading the type above is swallowed below, so that set call
                // is simply not counted.
                if (type == 2 || type == 0) {
                    report();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getServiceName() {
        return "android.app.IAlarmManager";
    }
}
