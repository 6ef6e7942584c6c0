/*
 * Performs one heap dump and publishes its outcome. When a MiniHeapDumper is available it writes a
 * compact dump, and otherwise it takes a full dump through EventBus.dump. It then wraps the file
 * in a HeapDump, stores it in ReportManager and writes a JSON result file beside it. Afterwards it
 * clears HeapMonitor's dumping flag and invokes the DumpCallback, in that order. The target path
 * comes from EventBus.dumpConfig.dumpFile, and ReportManager's singleton and preferences hold the
 * shared state.
 */
package memory.dump;

import com.bytedance.memory.heap.HeapDump;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import memory.core.MemoryWidget;
import memory.hprof.dump.MiniHeapDumper;
import memory.monitor.HeapMonitor;
import memory.report.ReportManager;
import memory.util.LogSwitch;
import memory.util.MemoryLog;

import app.platform.PlatformInfo;
import app.update.stats.FileUtils2;
import app.util2.StringHelper;

import org.json.JSONObject;

public class HeapDumpTask implements Runnable {

    public final EventBus owner;
    public final DumpCallback callback;

    public HeapDumpTask(EventBus owner, DumpCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {

        EventBus bus = owner;
        if (bus == null) {
            throw null;
        }
        File lastFile = null;
        long cost = 0L;
        long started = 0L;

        // 1. dump hprof.

        long token = System.nanoTime();

        // With no configured dump file nothing is dumped or saved, yet steps 2 and 3 still clear
        // the flag and run the callback.
        File dumpFile = EventBus.dumpConfig.dumpFile;
        if (dumpFile != null) {
            File root = dumpFile.getParentFile();
            // The dumpers write into this directory, so it is created first.
            if (!root.exists()) {
                root.mkdirs();
            }

            started = System.currentTimeMillis();

            FileUtils2.recordEvent("dump_begin");

            MiniHeapDumper factory = MemoryWidget.getInstance().getConfig().miniDumper;

            // The compact path needs both a configured dumper and the named flag to be off; every
            // other case takes the full dump.
            if (factory != null && !FileUtils2.isFlagEnabled("custom_event_settings", "allow_service_name", "close_native_dump_and_shrink")) {
                File miniHprofFile = new File(DumpConfig.getInstance().dumpDir, ".mini.hprof");
                // A false return falls back to the full dump, and the report is then marked as not
                // shrunk.
                if (factory.dump(miniHprofFile)) {


                    String updateVcode = PlatformInfo.appInfo.optString("update_version_code");
                    String mLastUpdateVersionCode = PlatformInfo.appInfo.optString("update_version_code");
                    ReportManager.getInstance().setUpdateVersionCode(mLastUpdateVersionCode);
                    final File zipFile = FileUtils2.prepareFile(miniHprofFile, true);

                    String filePath = zipFile.getParent();
                    // 将文件更名为 "yyyy_MM_dd_HH_mm_ss_<update_version_code>_<update_version_code>_shrink.zip"
                    StringBuilder sb = new StringBuilder();
                    // The new name is the current local time to the second, then the version code
                    // twice, joined by underscores and ending in _shrink.zip.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                    long time = System.currentTimeMillis();
                    String fileName = StringHelper.appendThreeStrings(
                            sb.append(sdf.format(new Date(time))).append("_").append(updateVcode), "_", mLastUpdateVersionCode, "_shrink.zip");

                    File newFile = new File(filePath, fileName);
                    // The shrink path recorded below is newFile whether or not this rename ran.
                    if (zipFile.exists()) {
                        zipFile.renameTo(newFile);
                    }
                    ReportManager.getInstance().setShrink(true);
                    ReportManager.getInstance().setShrinkFilePath(newFile.getAbsolutePath());
                    ReportManager.getInstance().setShrinkMode(4);
                    lastFile = newFile;
                } else {
                    lastFile = bus.dump(dumpFile);
                    ReportManager.getInstance().setShrink(false);
                }
            } else {
                lastFile = bus.dump(dumpFile);
                ReportManager.getInstance().setShrink(false);
            }

            FileUtils2.recordEvent("dump_end");

            long timecost = System.currentTimeMillis() - started;
            FileUtils2.recordTime("dump_time", timecost);


            // lastFile is null here only when the full dump returned null, which skips building
            // and saving the result.
            if (lastFile != null) {
                HeapDump eventBus = null;

                long now = System.nanoTime();
                // cost runs from the nanoTime taken before the dump-file check, so it includes
                // directory creation and packaging as well as the dump.
                cost = TimeUnit.NANOSECONDS.toMillis(now - token);

                HeapDump.b builder = HeapDump.newBuilder();
                builder.a(lastFile);
                builder.g = 0L;
                builder.j = bus.dumpFile;
                lastFile.length();
                builder.a = LogSwitch.enabled;
                builder.h = cost;
                FileUtils2.recordValue(builder.b, "heapDumpFile");

                eventBus = new HeapDump(builder, null);
                MemoryLog.log(eventBus.toString());

                ReportManager reportManager = ReportManager.getInstance();
                reportManager.heapDump = eventBus;
                File resultDir = eventBus.heapDumpFile.getParentFile();
                StringBuilder nameBuilder = new StringBuilder();
                String resultName = StringHelper.appendFileName(eventBus.heapDumpFile, nameBuilder, ".heap");
                File resultFile = new File(resultDir, resultName);
                // buildResult runs before the stream opens, so deleting first means a failed build
                // leaves no result file rather than an older one.
                if (resultFile.exists()) {
                    resultFile.delete();
                }
                MemoryLog.log("analyzedHeapFile.getHeapDumpFilePath() %s", resultFile.getPath());
                String resultPath = resultFile.getPath();
                // The path is committed before the write, so it is stored even when writing the
                // result fails.
                reportManager.getPreferences().edit().putString("filePath", resultPath).commit();
                JSONObject result = new JSONObject();
                FileOutputStream stream = null;
                // Build and write errors are logged, not rethrown, and the stream is closed in
                // finally whichever way the block exits.
                try {
                    reportManager.buildResult(eventBus, result);
                    stream = new FileOutputStream(resultFile);
                    stream.write(result.toString().getBytes());
                } catch (Exception e) {
                    MemoryLog.logError(e, "Could not save leak analysis result to disk.");
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                ReportManager latest = ReportManager.getInstance();
                // hasDump and the dump time are set even if the result file could not be written.
                latest.hasDump = true;
                latest.getPreferences().edit().putLong("lastDumpTime", token).commit();
            }
        }

        // 2. release heap dump state.
        HeapMonitor dump = HeapMonitor.getInstance();
        if (dump == null) {
            throw null;
        }
        MemoryLog.log("finish dumpHeap");
        // The flag is cleared only after the dump and result work above, including when nothing
        // was dumped.
        dump.dumping = false;

        // 3. report callback.
        DumpCallback returned = this.callback;
        // A null callback is allowed and simply skipped.
        if (returned != null) {
            returned.onFinished();
        }

    }
}
