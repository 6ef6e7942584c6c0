/*
 * Base for samplers whose value is read off the calling thread. report queues a task on
 * BackgroundExecutor that stores a record with the tag, the enabled flag and getValue. enable and
 * disable set the flag and then report, and flush reports only while disabled.
 */
package app.usage.sampler;

import app.PlatformInfo;
import app.concurrent.executor.BackgroundExecutor;
import app.model.UsageRecord;
import app.usage.stats.store.UsageStore;

// 异步采样的基类
public abstract class AsyncSampler implements Sampler {
    public boolean supported;
    public boolean enabled;
    public String tag;

    public AsyncSampler(String tag) {
        this.tag = tag;
        // 平台是否支持
        this.supported = PlatformInfo.isSupported();
    }

    @Override
    public void enable() {
        // save the status
        enabled = true;
        report();
    }

    @Override
    public void flush() {
        if (!enabled) {
            report();
        }
    }

    @Override
    public void disable() {
        // save the status
        enabled = false;
        report();
    }

    public abstract long getValue();

    public final void report() {
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // enabled is read when the task runs, not when report was called, so a flag change
                // in between is what gets stored.
                UsageRecord record = new UsageRecord(enabled, System.currentTimeMillis(), tag, getValue());
                UsageStore.INSTANCE.add(record);
            }
        });
    }
}
