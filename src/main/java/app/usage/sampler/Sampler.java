package app.usage.sampler;

import app.model.UsageRecord;
import app.usage.stats.UsageSnapshot;

import java.util.List;

/**
 * 采样统计接口
 */
public interface Sampler {

    /**
     * 开始统计指标
     */
    void enable();

    /**
     * 结束统计指标
     */
    void disable();

    /**
     * 汇总这段时间内产生的各项指标数据
     *
     * @param snapshot 快照
     * @param records 全量记录
     * @param start 统计的第一条记录下标
     * @param last 统计的最后一条记录下标
     */
    void aggregate(UsageSnapshot snapshot, List<UsageRecord> records, int start, int last);

    /**
     * 某段时间内，如果enable/disable不平衡，可能有一些值需要在快照之前及时上报
     */
    void flush();
}
