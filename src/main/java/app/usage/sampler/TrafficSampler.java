/*
 * Measures network traffic between snapshots from cumulative counters. On a supported platform,
 * flush and disable queue TrafficTask on BackgroundExecutor. That task calls reportTotals, which
 * stores the current sent total as an enabled record and the received total as a disabled one.
 * aggregate takes, for each flag, the last value minus the first in the range. enable does
 * nothing, and no override here calls report, so getValue's 0 is not stored by them.
 */
package app.usage.sampler;

import android.text.TextUtils;

import app.concurrent.executor.BackgroundExecutor;
import app.model.TrafficCounter;
import app.model.UsageRecord;
import app.usage.stats.UsageSnapshot;
import app.usage.stats.store.UsageStore;
import app.util.StatsProvider;

import java.util.List;

/**
 * 流量统计，以ON/OFF两条记录保存当前累计的流量值
 */
public class TrafficSampler extends AsyncSampler {
    /**
     * 是否已执行过上报
     */
    public volatile boolean started;

    public TrafficSampler() {
        super("traffic");
    }

    @Override
    public void aggregate(UsageSnapshot snapshot, List<UsageRecord> records, int start, int last) {
        long traffic_sent_off = 0, traffic_recv_off = 0;
        long traffic_sent_on = 0, traffic_recv_on = 0;

        if (supported) {
            // As in the other samplers, the end is inclusive, so the record at last is read.
            for (int i = start; i <= last; ++i) {
                UsageRecord rec = records.get(i);
                if (!TextUtils.equals("traffic", rec.type) || rec.value < 0) {
                    continue;
                }

                // Here enabled marks which counter a record holds, not sampler state: true is sent
                // and false is received.
                if (rec.enabled) {
                    // A zero first value counts as unset, so the next value becomes the baseline.
                    // Example: sent values 1000, 1500, 4000 give trafficSent 3000.
                    if (traffic_sent_on == 0) {
                        traffic_sent_on = rec.value;
                    }
                    traffic_sent_off = rec.value;
                } else {
                    if (traffic_recv_on == 0) {
                        traffic_recv_on = rec.value;
                    }
                    traffic_recv_off = rec.value;
                }
            }

            snapshot.trafficSent = traffic_sent_off - traffic_sent_on;
            snapshot.trafficReceived = traffic_recv_off - traffic_recv_on;
        } else {
            snapshot.trafficSent = 0;
            snapshot.trafficReceived = 0;
        }
    }

    // 记录当前累计流量，ON点保存一项计数，OFF点保存另一项计数
    public static void reportTotals(TrafficSampler sampler) {
        if (!sampler.started) {
            sampler.started = true;
        }

        TrafficCounter tc = StatsProvider.getTraffic();
        // When no counters are returned, nothing is stored for this reading.
        if (tc != null) {
            UsageRecord recon = new UsageRecord(true, System.currentTimeMillis(), "traffic",
                    tc.sent);
            UsageStore.INSTANCE.add(recon);
            UsageRecord recoff = new UsageRecord(false, System.currentTimeMillis(), "traffic", tc.received);
            UsageStore.INSTANCE.add(recoff);
        }
    }
    @Override
    public long getValue() {
        return 0;
    }

    @Override
    public void flush() {
        if (supported) {
            BackgroundExecutor.INSTANCE.execute(new TrafficTask(this));
        }
    }

    @Override
    public void disable() {
        if (supported) {
            BackgroundExecutor.INSTANCE.execute(new TrafficTask(this));
        }
    }

    @Override
    public void enable() {
    }
}
