/*
 * Runnable that records current traffic totals for one TrafficSampler on the executor and swallows
 * any exception from the read.
 */
package app.usage.sampler;

public class TrafficTask implements Runnable {
    public final TrafficSampler owner;

    /**
     * @param sampler 流量采样器
     */
    public TrafficTask(TrafficSampler sampler) {
        this.owner = sampler;
    }

    @Override
    public void run() {
        try {
            TrafficSampler.reportTotals(owner);
        } catch (Exception e) {
            // 忽略异常
        }
    }
}
