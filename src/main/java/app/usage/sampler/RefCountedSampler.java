/*
 * Shared base for resources held by several callers. start and stop move refCount and write a
 * record only on the transitions from 0 to 1 and from 1 to 0. flush adds one more record while the
 * resource is held and the sampler is disabled. sumDuration later pairs stored records within each
 * process by their active flag, and pairDuration splits each pair's time into on and off parts by
 * the records' enabled flag.
 */
package app.usage.sampler;

import android.text.TextUtils;

import app.model.UsageRecord;
import app.usage.stats.store.UsageStore;
import app.util.LongPair;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 最简单的两个值的采样实现----带引用计数器
 *
 * 用于像Power/Location统计，需要考虑引用计数器，
 * 只有引用计数在0与1之间变化时才记录状态点。
 */
public abstract class RefCountedSampler implements Sampler {
    /**
     * 持有者的引用计数
     */
    public int refCount = 0;
    public String tag;
    public boolean enabled = false;
    /**
     * 正在占用该资源的持有者标签
     */
    public Set<String> tags = new HashSet<>(4);

    public RefCountedSampler(String tag) {
        this.tag = tag;
    }

    @Override
    public void enable() {
        enabled = true;
    }

    @Override
    public void flush() {
        // A held resource has no closing record yet, so flush writes a fresh point carrying the
        // held state.
        if (refCount > 0 && !enabled) {
            report();
        }
    }

    @Override
    public void disable() {
        enabled = false;
    }

    /**
     * 开始记账
     *
     * @param tag 持有者标签，非空时记入tags
     */
    public void start(String tag) {
        // refCount rises on every start, so a repeated start for the same tag still needs its own
        // stop, while the set keeps one copy of the tag.
        refCount++;
        if (!TextUtils.isEmpty(tag)) {
            tags.add(tag);
        }

        // 只有引用计数器从0增长到1的时候，我们才会记下进入状态时的时间点
        if (refCount == 1) {
            report();
        }
    }

    /**
     * 停止记账
     *
     * @param tag 持有者标签，非空时从tags移除
     */
    public void stop(String tag) {
        // 没有start事件时refCount为0，避免减为负值
        if (refCount > 0) {
            refCount--;

            if (!TextUtils.isEmpty(tag)) {
                tags.remove(tag);
            }

            if (refCount == 0) {
                report();
            }
        }
    }

    public final void report() {
        UsageRecord record = new UsageRecord(enabled, System.currentTimeMillis(), tag, refCount > 0);
        // 原始采样数据保存时只保存 记录 ON & OFF 的点，至于中间
        // 有多少次申请资源的过程，新增多少次，删除多少次
        // 那是不重要的信息
        UsageStore.INSTANCE.add(record);
    }

    /**
     * 把打开/关闭配对，计算区间内ON状态与OFF状态各自持续的时间
     *
     * 和 {@link #sumDuration(List, int, int)} 有区别
     * @param records 原始记录
     * @param start 起点坐标
     * @param last 终点坐标
     * @return 返回值{ON持续时间, OFF持续时间}
     */
    public LongPair<Long, Long> pairDuration(List<UsageRecord> records, int start, int last) {
        // Both indexes are inclusive and must be valid. Only the first and last records' states
        // decide the split. When they differ, the first record in the range that has the last
        // one's state is the switch point. Example: start enabled at 1000, first disabled at 4000
        // and last disabled at 6000 give on 3000 and off 2000.
        UsageRecord start_rec = records.get(start);
        UsageRecord last_rec = records.get(last);

        // 首尾状态相同时，整段按该状态计时
        if (start_rec.enabled && last_rec.enabled) {
            return new LongPair<>(last_rec.time - start_rec.time, 0L);
        } else if (!start_rec.enabled && !last_rec.enabled) {
            return new LongPair<>(0L, last_rec.time - start_rec.time);
        }

        // 从 ON to OFF
        long duration_on = 0, duration_off = 0;
        if (start_rec.enabled && !last_rec.enabled) {
            for (int i = start; i <= last; ++i) {
                UsageRecord rec = records.get(i);
                if (!rec.enabled) {
                    duration_on = rec.time - start_rec.time;
                    duration_off = last_rec.time - rec.time;
                    break;
                }
            }
        } else if (!start_rec.enabled && last_rec.enabled) {
            for (int i = start; i <= last; ++i) {
                UsageRecord rec = records.get(i);
                if (rec.enabled) {
                    duration_off = rec.time - start_rec.time;
                    duration_on = last_rec.time - rec.time;
                    break;
                }
            }
        }
        return new LongPair<>(duration_on, duration_off);
    }

    /**
     * 把某个时间段内，ON/OFF几次事件的归纳
     * @param records 事件
     * @param start 开始坐标
     * @param last 结束坐标
     * @return 持续时间
     */
    public LongPair<Long, Long> sumDuration(List<UsageRecord> records, int start, int last) {
        Set<String> header_tag = new HashSet<>();
        long sum_on = 0, sum_off = 0;

        String orig_tag = null;
        // Indexes of the open pair's start and end, with -1 meaning none.
        int pair_s = -1, pair_e = -1;
        // 上一个本类型点的坐标
        int prev = -1;
        // Pairs are made per process. A new process closes an open pair against the previous
        // process's last record and discards a pair that has a start but no end.
        for (int i = start; i <= last; ++i) {
            UsageRecord rec = records.get(i);
            // 不是本类型的点，不考虑
            if (!tag.equals(rec.type)) {
                continue;
            }

            // 前面一段的配对，以进程为为分界，换了一个进程重新开始计算
            if (orig_tag != null && !TextUtils.equals(orig_tag, rec.process)) {
                // 没有闭合的时候，延伸到本次处理到的最后一个
                if (pair_s >= 0 && pair_e == -1) {
                    // prev still points at the previous process's last record of this type,
                    // because it is updated only after this check.
                    LongPair<Long, Long> pair = pairDuration(records, pair_s, prev);
                    sum_on += pair.first;
                    sum_off += pair.second;
                }

                pair_s = -1;
                pair_e = -1;
            }
            orig_tag = rec.process;
            prev = i;

            // 遇到持有中的点，就把起点设为该点
            if (rec.active) {
                // A later active record moves the start forward, so time from an earlier unmatched
                // active record up to this one is not counted.
                pair_s = i;
            }
            // 遇到已释放的点，如果前面有起点，就把终点设为该点
            else if (!rec.active && i > pair_s && pair_s >= 0) {
                pair_e = i;
            }

            // Example: an active record at 1000 and an inactive one at 5000, both enabled, close a
            // pair that adds 4000 to the on sum.
            if (pair_s >= 0 && pair_e > pair_s) {
                LongPair<Long, Long> pair = pairDuration(records, pair_s, pair_e);
                sum_on += pair.first;
                sum_off += pair.second;

                orig_tag = rec.process;
                pair_s = -1;
                pair_e = -1;
            }
        }

        // 如果有起点没有终点，则用到最后一个为终点
        if (pair_s >= 0 && pair_e == -1) {
            LongPair<Long, Long> pair = pairDuration(records, pair_s, last);
            sum_on += pair.first;
            sum_off += pair.second;
        }
        return new LongPair<>(sum_on, sum_off);
    }
}
