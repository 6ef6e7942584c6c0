/*
 * Tracks this process's CPU time. getValue, run through AsyncSampler's report, reads cumulative
 * CPU ticks from procfs, and aggregate turns the stored samples back into two totals. Spans from
 * the first disabled sample to the next enabled one go to cpuActiveTime. Spans from an enabled
 * sample to the next disabled one go to cpuIdleTime. Values are cumulative, so each span is the
 * difference of two readings.
 */
package app.usage.sampler;

import android.text.TextUtils;

import app.model.UsageRecord;
import app.usage.stats.UsageSnapshot;
import common.util.QueryWriter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 通过读取/proc文件获取CPU时间，异步处理
 */
public class CpuSampler extends AsyncSampler {

    public CpuSampler() {
        super("cpu_active_time");
    }

    /**
     * Example: disabled 100, disabled 150, enabled 400, disabled 500, enabled 520 give active
     * (400-100)+(520-500)=320 and idle 500-400=100. The second disabled sample does not move the
     * span's start.
     */
    @Override
    public void aggregate(UsageSnapshot snapshot, List<UsageRecord> records, int start, int last) {
        long activeStart = 0, activeEnd = 0;
        long idleStart = 0;
        long total_active = 0, total_idle = 0;

        String orig_tag = null;
        int l_active_i = 0;
        for (int i = start; i <= last; ++i) {
            UsageRecord rec = records.get(i);
            if (!TextUtils.equals("cpu_active_time", rec.type) || rec.value < 0) {
                continue;
            }

            // When the process changes, a span still open is closed at the last disabled sample
            // seen, and the markers reset so spans never cross processes.
            if (orig_tag != null && !TextUtils.equals(orig_tag, rec.process)) {
                if (activeStart > 0) {
                    // 使用上个点，计算当前点
                    long duration = records.get(l_active_i).value - activeStart;
                    total_active += duration;
                }
                activeStart = idleStart = activeEnd = 0;
            }

            orig_tag = rec.process;

            if (!rec.enabled) {
                // off, 开始-位于第一个off开始
                if (activeStart == 0) {
                    // Zero doubles as "no open span", so a disabled sample whose value is 0, as
                    // returned after a failed read, does not open one.
                    activeStart = rec.value;
                    // 如果上个点是活跃采样点，就计算两者差值
                    if (idleStart > 0) {
                        long duration = activeStart - idleStart;
                        if (duration > 0) {
                            total_idle += duration;
                            idleStart = 0;
                        }
                    }
                }
                // off, 结束-不断向右收敛，收敛在最后一个off点上
                l_active_i = i;
            }
            // on, 开始
            else if (rec.enabled && activeStart > 0 && activeEnd == 0) {
                activeEnd = rec.value;
                long duration = activeEnd - activeStart;
                if (duration > 0) {
                    total_active += duration;
                    // 重置
                    activeStart = 0;
                    activeEnd = 0;
                }
                // 目前这个点既当作上一个点来标记，也当作下一个点的来标记
                idleStart = rec.value;
            }
        }

        // 如果在统计区间中，有active事件，
        // 但是一直没有碰到idle的结束点
        if (activeStart > 0) {
            long duration = records.get(l_active_i).value - activeStart;
            total_active += duration;
        }
        snapshot.cpuIdleTime = total_idle;
        snapshot.cpuActiveTime = total_active;
    }

    // 读取/proc/<pid>/stat中的utime与stime之和
    @Override
    public long getValue() {
        BufferedReader reader = null;
        long cpu = -1;
        try {
            int myPid = android.os.Process.myPid();
            // Only the first line is read. Counted from one, fields 14 and 15 of the stat line are
            // utime and stime, so after splitting on single spaces they sit at indices 13 and 14.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + myPid + "/stat")), 1000);
            String line = reader.readLine();
            reader.close();

            String[] sb = line.split(" ");
            long utime = Long.parseLong(sb[13]);
            long stime = Long.parseLong(sb[14]);
            cpu = utime + stime;
        } catch (Exception e) {
            // 不报错
        } finally {
            QueryWriter.closeQuietly(reader);
        }

        // 乘以10换算
        return (cpu > 0) ? cpu * 10 : 0;
    }
}
