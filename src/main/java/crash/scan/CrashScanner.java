/*
 * Finds crash leftovers on disk, turns them into JSON reports and uploads them. It also handles
 * core dumps and ASan reports that belong to the same crash. scan(true) fills the shared
 * crashEntries map from four directories, reading at most five items from each, keyed by crash
 * directory name. scanIfReady then polls every five seconds until CrashFiles.isReady and calls
 * processCrashes, which makes three passes over the map: leak and attachment gathering, native
 * records, then Java, launch and ANR records. It then saves the upload filter, calls stop() and
 * runs checkTask, which reports log-check results, deletes per-crash directories and clears the
 * map. uploadPending runs after every scan and handles ASan log files separately.
 */
package crash.scan;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.util2.StringHelper;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashFilter;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.nativecrash.NativeImpl;
import com.bytedance.crash.util.NativeTools;

import common.crash.CrashHelper;

import crash.CrashRuntime;
import crash.NpthGlobal;
import crash.alog.AlogChecker;
import crash.device.DeviceId;
import crash.handler.CrashHandlerState;
import app.event.ErrorReporter;
import crash.natives.AsanReport;
import crash.natives.FdReader;
import crash.natives.LeakInfo;
import crash.natives.MemInfoReader;
import crash.natives.NativeCrashCollector;
import crash.report.CrashReport;
import crash.report.ReportBuilder;
import crash.report.ReportExtras;
import crash.report.ReportFiles;
import crash.util.CrashSettings;
import crash.util.EventMonitor;
import crash.util.ProcessStats;
import crash.util.StartTimeRecorder;
import crash.util.TaskExecutor;
import crash.util.UploadFilter;
import crash.util.config.NativeConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that holds one scan cycle's state: the entry map, the stopped flag and the cached
 * upload mode; most methods read and write these shared fields rather than passing results along.
 */
public final class CrashScanner {
    /**
     * ASan log files still waiting for upload; uploadPending appends to this list on each pass of
     * its loop and prunes it by name, and nothing here clears it between calls.
     */
    public final List<File> pendingFiles = new ArrayList<>();
    // Record file whose content is the time of the last core dump upload window
    public static File recordFile;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed scanner
     * to other threads.
     */
    public static volatile CrashScanner instance;
    /**
     * Used for most directory lookups, although several calls in this class read
     * NpthGlobal.context instead; getInstance passes that same global, so both normally refer to
     * one object.
     */
    public final Context context;

    /**
     * Entries keyed by crash directory name. scan(true) builds the map only while it is null,
     * processCrashes does nothing while it is null, and checkTask sets it back to null once
     * cleanup is done.
     */
    public HashMap<String, CrashEntry> crashEntries;
    /**
     * Once stop() sets this, startScan, scanIfReady and processCrashes return without work; stop()
     * is the only place in this class that sets it.
     */
    public volatile boolean stopped;
    /**
     * -1 means not decided yet; processCrashes sets 0 or 1 the first time it runs and keeps that
     * value afterwards, and 1 makes every native record its own core-dump candidate.
     */
    public int uploadMode = -1;

    /**
     * Lazily creates the scanner from NpthGlobal.context under a class lock, so NpthGlobal.context
     * must be set before the first call or the scanner keeps a null context.
     */
    public static CrashScanner getInstance() {
        if (instance == null) {
            synchronized (CrashScanner.class) {
                if (instance == null) {
                    instance = new CrashScanner(NpthGlobal.context);
                }
            }
        }
        return instance;
    }

    public CrashScanner(Context context) {
        this.context = context;
    }

    /**
     * Builds one native crash report from the directory that the collector currently points at. It
     * returns null after deleting the directory when the directory is missing or invalid, or when
     * the crash filter rejects it. It also returns null, without deleting, when a fill step
     * throws. processCrashes deletes the collector's directory whenever this returns null or an
     * empty object.
     */
    public final JSONObject buildReport(NativeCrashCollector crashScanner) {
        JSONObject result = null;
        // The default of true keeps the crash when no filter is registered or when the filter
        // callback throws.
        boolean isCrashFilterH = true;
        boolean isLocalTest = false;

        // The "local_test" debug flag is honoured only in debug mode; it then zips the crash
        // directory to localDebug/<package>/<dir name>.zip on external storage as a local copy,
        // and zip errors are only reported.
        if (NpthGlobal.config.isDebugMode()) {
            if (NpthGlobal.getDebugFlags().contains("local_test")) {
                isLocalTest = true;
            }
        }
        if (isLocalTest) {
            try {
                CrashFiles.zip(crashScanner.crashDir.dir.getAbsolutePath(),
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/localDebug/"
                        + NpthGlobal.context.getPackageName() + "/" + crashScanner.crashDir.dir.getName() + ".zip");
            } catch (Throwable e) {
                ErrorReporter.report("", e);
            }
        }
        // Removing an invalid directory here keeps the next scan from picking it up again.
        if (crashScanner.crashDir == null || !crashScanner.crashDir.info.isValid()) {
            crashScanner.delete();
            return null;
        }
        // The filter receives the collector's crash summary; a false return drops the crash and
        // deletes its directory.
        ICrashFilter crashFilter = NpthGlobal.callbacks.crashFilter;
        if (crashFilter != null) {
            try {
                isCrashFilterH = crashFilter.onNativeCrashFilter(crashScanner.getCrashSummary(), "");
            } catch (Throwable e) {
                ErrorReporter.report("", e);
            }
        }
        if (isCrashFilterH) {
            try {
                // Every fill step writes into the same builder, so the report is whatever
                // builder.json holds once the last step returns; the logcat lines are looked up by
                // the crash directory's name.
                ReportBuilder builder = new ReportBuilder();
                crashScanner.fillHeader(builder);
                crashScanner.fillBaseInfo(builder);
                crashScanner.fillStack(builder, crashScanner.crashDir.tombstone.backtrace);
                crashScanner.fillProcessInfo(builder);
                crashScanner.fillThreads(builder);
                JSONArray logLines = CrashHelper.getLogcat(crashScanner.crashDir.dir.getName());
                CrashFiles.putJson(builder.json, "logcat", logLines);
                crashScanner.fillStorage(builder);
                crashScanner.fillCustom(builder);
                result = builder.json;
            } catch (Throwable e) {
                ErrorReporter.report("", e);
            }
        } else {
            crashScanner.delete();
            return null;
        }
        return result;
    }

    /**
     * Posts processTask directly and skips the readiness polling of scanIfReady; because
     * processCrashes returns while crashEntries is null, this has an effect only after a full scan
     * has filled the map, and any exception is swallowed.
     */
    public void startScan() {
        try {
            if (!stopped) {
                if (CrashFiles.canScan(NpthGlobal.context)) {
                    TaskExecutor.getInstance().post(processTask);
                }
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Reposted by scanIfReady every five seconds while crash files are not ready yet.
     */
    public final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            scanIfReady();
        }
    };
    /**
     * Task form of processCrashes, posted by startScan on the TaskExecutor.
     */
    public final Runnable processTask = new Runnable() {
        @Override
        public void run() {
            processCrashes();
        }
    };

    /**
     * Final cleanup step, run directly at the end of processCrashes. When both AlogChecker and the
     * crash files are ready, it checks each qualifying entry's log threads, sends an "alog_check"
     * event, deletes the uuid and core dump directories unless the core dump was skipped, and then
     * drops the map. Otherwise it reposts itself one second later while retries lasts. Starting at
     * 100, the pre-decrement allows 99 reposts, so the task runs at most 100 times in all.
     */
    public final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (AlogChecker.getInstance().context != null && CrashFiles.isReady(context)) {
                for (CrashEntry entry : crashEntries.values()) {
                    entry.checked = true;
                    // An entry qualifies only if its name gave a lock time, its thread list has
                    // not been built yet, it has at least one Java or native record, and its uuid
                    // directory existed while reports were built.
                    if (entry.leakThreads == null && entry.lockTime != -1 && (!entry.javaRecords.isEmpty() || !entry.nativeRecords.isEmpty()) &&
                            !entry.missingDir) {
                        List<String> threads;
                        entry.leakThreads = new ArrayList<String>();
                        for (CrashRecord record : entry.javaRecords) {
                            // Thread names are looked up for each record's crash time within the
                            // entry's process, and the results from Java and native records go
                            // into one list.
                            threads = AlogChecker.getInstance().findLogs(record.crashTime, entry.processName);
                            if (threads != null) {
                                entry.leakThreads.addAll(threads);
                            }
                        }

                        for (CrashRecord record : entry.nativeRecords) {
                            threads = AlogChecker.getInstance().findLogs(record.crashTime, entry.processName);
                            if (threads != null) {
                                entry.leakThreads.addAll(threads);
                            }
                        }

                        if (!entry.missingDir && entry.checked) {
                            // The array holds key and value pairs in turn, and the loop below
                            // steps by two to copy each pair into the event JSON; for example
                            // {"check_result", r} becomes {"check_result": r}.
                            String[] logs = new String[]{"check_result", AlogChecker.checkResult(entry.leakThreads, entry.processName),
                                                        };
                            if (null != NpthGlobal.context) {
                                JSONObject jSONObject = new JSONObject();
                                for (int i = 0; i < logs.length; i += 2) {
                                    CrashFiles.putJson(jSONObject, logs[i], logs[i + 1]);
                                }
                                EventMonitor.report("alog_check", jSONObject, null);
                            }
                        }
                    }
                    // Remove the per-uuid directories unless the core dump check was skipped
                    if (!entry.coreDumpSkipped) {
                        // Both deletions depend only on coreDumpSkipped, so they also run for
                        // entries that failed the check above.
                        CrashFiles.deleteFile(CrashFiles.getUuidDir(CrashScanner.this.context, entry.name));
                        CrashFiles.deleteFile(CrashFiles.getCoreDumpDir(entry.name));
                    }
                }

                // Dropping the map ends this cycle; processCrashes and startScan do nothing until
                // the next full scan builds a new map.
                crashEntries = null;
            } else if (--retries > 0) {
                // Each retry waits 1000 ms on the TaskExecutor, and nothing is deleted or reported
                // until the readiness check passes.
                TaskExecutor.getInstance().postDelayed(this, 1000);
            }
        }

        // Per-task retry budget, shared by every rerun of this same Runnable instance.
        private int retries = 100;
    };

    /**
     * Main pipeline over crashEntries, meant to run after scan(true). The first pass gathers leak
     * data and copies external files into each uuid directory. The second pass builds and uploads
     * native reports and picks core dumps. The third pass loads and uploads Java, launch and ANR
     * reports. It ends by saving the upload filter, calling stop() and running checkTask on the
     * current thread.
     */
    public final void processCrashes() {
        if (!stopped && null != crashEntries) {
            // CrashRuntime.isStopped is a process-wide switch, checked separately from this
            // scanner's own stopped flag.
            if (CrashRuntime.isStopped) {
                return;
            }
            // When files are not ready, stop() runs here and sets stopped and notifies listeners,
            // but this call still goes on through every pass below.
            boolean isFileWriteFinish = CrashFiles.isReady(context);
            if (!isFileWriteFinish) {
                this.stop();
            }
            // When the setting is enabled, the mode becomes 1 only if getConfigValue, called with
            // an empty key array, returns exactly 1; any other value gives 0.
            if (-1 == this.uploadMode) {
                boolean enabled = true;
                if (!CrashSettings.isUploadModeEnabled()) {
                    this.uploadMode = 0;
                } else {
                    if (CrashSettings.getConfigValue(new String[]{}) != 1) {
                        enabled = false;
                    }
                    if (enabled) {
                        this.uploadMode = 1;
                    } else {
                        this.uploadMode = 0;
                    }
                }
            }
            // With uploadAll, each native record gets its own core dump uuid and no Java record is
            // marked ignored because of its crash time.
            boolean uploadAll = this.uploadMode == 1;
            Iterator i = crashEntries.values().iterator();
            while (i.hasNext()) {
                CrashEntry entry = (CrashEntry) i.next();
                if (!entry.name.startsWith("")) {
                    // Leak data for one entry goes into a fresh LeakInfo and is kept on the entry;
                    // addLeakFilters later copies it into every report of that entry.
                    LeakInfo leakInfo = new LeakInfo();
                    String name = entry.name;
                    // Only the first native record's path is given to the native helpers below,
                    // and null is passed when the entry has no native record.
                    String nativeCrashPath = entry.nativeRecords.isEmpty() ? null : entry.nativeRecords.get(0).file.getAbsolutePath();

                    File crashThreadDir = CrashFiles.getUuidDir(NpthGlobal.context, name);
                    File threadFile = new File(crashThreadDir, "threads.txt");
                    String crashThreadAbsolutePath = CrashFiles.getUuidDir(NpthGlobal.context, name).getAbsolutePath();
                    // Without threads.txt the native side writes thread info from the tombstone
                    // into the uuid directory; when the file already exists it updates it instead.
                    // Both calls depend on the a_4 flag and their errors are ignored.
                    if (!threadFile.exists()) {
                        if (NativeTools.c().a_4) {
                            try {
                                NativeTools.nativeGetThreadInfoFromTombStone(nativeCrashPath, crashThreadAbsolutePath);
                            } catch (Throwable unused) {

                            }
                        }
                    }else {
                        if (NativeTools.c().a_4){
                            try {
                                NativeTools.nativeUpdateEspInfoFromTombStone(nativeCrashPath,crashThreadAbsolutePath);
                            }catch (Throwable unused){

                            }
                        }
                    }

                    leakInfo.memorySize = CrashHelper.readMemorySize(name);
                    // The fd count and custom info are read from the native info directory, while
                    // meminfo.txt is read from the uuid directory.
                    File fdFile = CrashFiles.getNativeInfoDir(name);
                    leakInfo.fdCount = new FdReader(fdFile).read();
                    leakInfo.threadCount = CrashHelper.readThreadCount(name);
                    File meminfoDir = CrashFiles.getUuidDir(NpthGlobal.context, name);
                    File memFile = new File(meminfoDir, "meminfo.txt");
                    MemInfoReader memInfo = new MemInfoReader(memFile);
                    leakInfo.memInfo = memInfo.read();
                    File dir = CrashFiles.getUuidDir(NpthGlobal.context, name);
                    File src = CrashFiles.getNativeInfoDir(name);
                    // Copy errors are reported and do not stop the other leak data from being
                    // collected.
                    try {
                        CrashFiles.copyFiles(dir, src);
                    } catch (Throwable e) {
                        ErrorReporter.report("", e);
                    }
                    File userFile = CrashFiles.getNativeInfoDir(name);
                    Map<String, String> formatedInfo = leakInfo.customInfo;
                    try {
                        CrashHelper.readCustomInfo(userFile, formatedInfo);
                    } catch (Throwable e) {
                        ErrorReporter.report("", e);
                    }
                    // Leaked threads are worked out from the saved thread list and fd list; when
                    // any are found they are written as JSON to "leakd_threads.txt" in the uuid
                    // directory, and write errors are ignored.
                    JSONArray leakedThreads = CrashHelper.findLeakedThreads(CrashFiles.readThreadList(name), CrashFiles.readFdList(name));

                    leakInfo.leakThreadCount = leakedThreads.length();
                    if (leakInfo.leakThreadCount > 0) {
                        try {
                            File leakThreadDir = CrashFiles.getUuidDir(NpthGlobal.context, name);
                            File leakThreadFile = new File(leakThreadDir, "leakd_threads.txt");
                            CrashFiles.writeFile(leakThreadFile, leakedThreads, false);
                        } catch (Throwable e) {

                        }
                    }

                    // The OOM reason stays "EMPTY" below the memory limit. At or above it the
                    // reason becomes "UNKNOWN" unless the native helper returns a non-null reason.
                    // Example: a memorySize exactly equal to the limit enters this branch, yet
                    // addLeakFilters reports memory_leak as false because it tests with >.
                    String rs = "EMPTY";
                    if (leakInfo.memorySize >= NativeCrashCollector.getMemoryLimit()) {
                        String threadFilePath = CrashFiles.getUuidDir(NpthGlobal.context, name).getAbsolutePath();
                        rs = "UNKNOWN";
                        if (NativeTools.c().a_4) {
                            try {
                                String r = NativeTools.nativeGetOOMReason(nativeCrashPath, threadFilePath);
                                if (r != null) {
                                    rs = r;
                                }
                            } catch (Throwable e) {
                                rs = "UNKNOWN";
                            }
                        }

                        // Properties are read from a path built on the uuid directory; any read
                        // error leaves userData unset, and each key then becomes one "key:value"
                        // string in a JSON array.
                        String userDataPropertiesPath = StringHelper.concatStrings(
                                threadFilePath,
                                "");
                        Properties userDataProperties = null;
                        try {
                            userDataProperties = new Properties();
                            FileInputStream input = new FileInputStream(userDataPropertiesPath);
                            userDataProperties.load(input);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            userDataProperties = null;
                        }
                        if (userDataProperties != null && !userDataProperties.isEmpty()) {
                            Set<Object> propertySet = userDataProperties.keySet();
                            JSONArray properties = new JSONArray();
                            for (Object key : propertySet) {
                                properties.put((String) key + ":" + userDataProperties.get(key));
                            }
                            leakInfo.userData = properties;
                        }
                    }
                    leakInfo.oomReason = rs;

                    // The leak thread count is also kept on the entry itself so the Java pass can
                    // add it as the leak_threads_count filter.
                    entry.leakInfo = leakInfo;
                    entry.leakThreadCount = leakInfo.leakThreadCount;
                }
                if (!entry.name.startsWith("")) {
                    // "external_files" holds a JSON array of file paths. Each existing file is
                    // copied into the uuid directory under its own name, unless a file of that
                    // name is already there or it is not smaller than getMaxFileSize(1048576). An
                    // IOException ends the copying for this entry only.
                    File crashThreadDir = CrashFiles.getUuidDir(NpthGlobal.context, entry.name);
                    File externalFile = new File(crashThreadDir, "external_files");
                    if (!externalFile.exists()) {
                        continue;
                    }
                    try {
                        JSONArray fileList = CrashFiles.readJsonArray(externalFile.getAbsolutePath());
                        if (null == fileList) {
                            continue;
                        } else {
                            for (int j = 0; j < fileList.length(); j++) {
                                String path = fileList.optString(j);
                                if (!TextUtils.isEmpty(path)) {
                                    File oriFile = new File(path);
                                    if (!oriFile.exists()) {
                                        continue;
                                    }
                                    String oriName = oriFile.getName();
                                    File dstFile = new File(crashThreadDir, oriName);
                                    if (!dstFile.exists()
                                            && oriFile.length() < CrashSettings.getMaxFileSize(1024*1024)) {
                                        CrashFiles.copyFile(oriFile, dstFile, Integer.MAX_VALUE);
                                    }
                                }
                            }
                        }
                    } catch (IOException unused) {
                    }
                }
            }
            // One filter instance is shared by the native and Java passes, and its state is
            // written once at the end through save().
            UploadFilter fileFilter = UploadFilter.getInstance();

            Iterator iterator = crashEntries.values().iterator();
            while (iterator.hasNext()) {
                CrashEntry entry = (CrashEntry) iterator.next();
                // The first test is covered by the second, so this branch runs exactly when the
                // entry has at least one native record.
                if ((entry.nativeRecords.size() > 1) || !entry.nativeRecords.isEmpty()) {
                    // Read once per entry; when false, no native report of this entry is uploaded
                    // in this pass and coreDumpSkipped keeps checkTask from deleting its
                    // directories.
                    boolean allowMoveCrash = CrashFiles.isReady(context);
                    entry.networkType = CrashFiles.getNetworkType(context);
                    // oldestRecord starts from latestRecord, which parseCrashDir set to the
                    // earliest non-ANR Java crash; for an entry with only native records it starts
                    // as null, so its first native report claims the core dump.
                    entry.oldestRecord = entry.latestRecord;
                    // One collector serves all native records of the entry; crashDir is replaced
                    // per record, and delete() acts on the current one.
                    NativeCrashCollector crashScaner = new NativeCrashCollector(this.context);

                    Iterator<CrashRecord> iterator2 = entry.nativeRecords.iterator();
                    while (iterator2.hasNext()) {
                        CrashRecord record = iterator2.next();
                        File recordFile = record.file;
                        JSONObject report;
                        try {
                            crashScaner.crashDir = crashScaner.new CrashDir(recordFile);

                            recordFile.getName();
                            report = this.buildReport(crashScaner);
                            // Reports that are null or empty are treated as unusable, and the
                            // collector's directory is deleted.
                            if (report == null || report.length() == 0) {
                                crashScaner.delete();
                            } else if (report.length() == 0) {
                            } else {
                                // The record's crash time comes from the report; the process name
                                // is taken only from the first report that supplies one.
                                long crashTime = report.optLong("crash_time");
                                record.crashTime = crashTime;
                                if (TextUtils.isEmpty(entry.processName)) {
                                    entry.processName = report.optString("process_name");
                                }
                                File dir = CrashFiles.getUuidDir(NpthGlobal.context, entry.name);
                                if (!dir.exists()) {
                                    entry.missingDir = true;
                                }
                                // Core dump choice when uploads are limited. The first report gets
                                // a uuid made of the entry name and the current millis; for
                                // example "abc" at 12345 gives "abc12345". A later report replaces
                                // it only if no core dump is set yet and it crashed earlier than
                                // oldestRecord. Other reports get a filter value copied from the
                                // header.
                                if (!uploadAll) {
                                    boolean filterResult;

                                    if (entry.oldestRecord == null) {
                                        entry.oldestRecord = record;
                                        entry.hasCoreDump = true;
                                        StringBuilder localStringBuilder = new StringBuilder();
                                        localStringBuilder.append(entry.name);
                                        localStringBuilder.append(System.currentTimeMillis());
                                        entry.coreDumpUuid = localStringBuilder.toString();
                                        // Rejection by the filter under the "default" key deletes
                                        // the crash directory and skips upload and listener
                                        // notification for this record.
                                        if (null != fileFilter) {
                                            filterResult = fileFilter.allow("default");
                                            if (!filterResult) {
                                                crashScaner.delete();
                                                continue;
                                            }
                                        }
                                    } else {
                                        if (!entry.hasCoreDump && crashTime < entry.oldestRecord.crashTime) {
                                            entry.oldestRecord = record;
                                            if (null != fileFilter) {
                                                filterResult = fileFilter.allow("default");
                                                if (!filterResult) {
                                                    crashScaner.delete();
                                                    continue;
                                                }
                                            }
                                            entry.hasCoreDump = true;
                                            StringBuilder localStringBuilder = new StringBuilder();
                                            localStringBuilder.append(entry.name);
                                            localStringBuilder.append(System.currentTimeMillis());
                                            entry.coreDumpUuid = localStringBuilder.toString();
                                        } else {
                                            JSONObject header = report.optJSONObject("header");
                                            ReportBuilder.addNested(report, "filters", "", String.valueOf(header.opt("")));
                                        }
                                    }
                                } else {
                                    // With uploadAll, every record that passes the filter gets a
                                    // fresh uuid from the entry name and the current millis.
                                    if (null != fileFilter) {
                                        boolean filterResult = fileFilter.allow("default");
                                        if (!filterResult) {
                                            crashScaner.delete();
                                            continue;
                                        }
                                    }
                                    StringBuilder localStringBuilder = new StringBuilder();
                                    localStringBuilder.append(entry.name);
                                    localStringBuilder.append(System.currentTimeMillis());
                                    entry.coreDumpUuid = localStringBuilder.toString();
                                }
                                // These filters are added to every native report that was not
                                // skipped above, whichever core dump branch ran.
                                ReportBuilder.addNested(report, "filters", "start_uuid", entry.name);
                                ReportBuilder.addNested(report, "filters", "crash_thread_name", report.optString("crash_thread_name", "unknown"));
                                if (ReportExtras.isInternalTest()) {
                                    ReportBuilder.addNested(report, "filters", "coredump_bytest", "true");
                                } else {
                                    ReportBuilder.addNested(report, "filters", "coredump_bytest", "false");
                                }
                                // Adds the leak filters only if the first pass stored a LeakInfo
                                // on this entry.
                                entry.addLeakFilters(report);
                                // Core dump handling, config checks and the upload itself all sit
                                // in the else branch, so the report is uploaded only when crash
                                // files are ready; otherwise it just reaches the listeners.
                                if (!allowMoveCrash) {
                                    entry.coreDumpSkipped = true;
                                } else {
                                    // The collector's core dump size string is stored so
                                    // uploadCoreDump can match it against the length of the
                                    // "core-" file.
                                    entry.coreDumpId = crashScaner.getCoreDumpSize();
                                    // On failure, coreDumpStatus is turned into a coredump_delete
                                    // reason. coredump_miss is added only for codes above 0.
                                    // Status -1, which is left when there is no uuid or when a
                                    // started upload fails, adds no reason.
                                    if (entry.coreDumpUuid == null || !uploadCoreDump(entry)) {
                                        ReportBuilder.addNested(report, "filters", "may_have_core_dump", "false");
                                        if(entry.coreDumpStatus > 0){
                                            ReportBuilder.addNested(report, "filters", "coredump_miss", "true");
                                        }
                                        try {
                                            switch (entry.coreDumpStatus) {
                                                case 0:
                                                    report.put("coredump_delete", "core_dir_null");
                                                    break;
                                                case 1:
                                                    report.put("coredump_delete", "not_enable");
                                                    break;
                                                case 2:
                                                    report.put("coredump_delete", "time_limit");
                                                    break;
                                                case 3:
                                                    report.put("coredump_delete", "missing");
                                                    // coreDumpSize holds the length of the last "core-"
                                                    // file that did not match, and 0 is written when
                                                    // none was seen.
                                                    report.put("coredump_real_size", entry.coreDumpSize > 0 ? entry.coreDumpSize : 0);
                                                    break;
                                                case 4:
                                                    report.put("coredump_delete", "not_wifi");
                                                    break;
                                                case 5:
                                                    report.put("coredump_delete", "no_upload");
                                                    ReportBuilder.addNested(report, "filters", "coredump_no_upload", "true");
                                                    break;
                                            }
                                        }catch (Exception ignore){
                                        }
                                    } else {
                                        // A successful core dump upload links this report to the
                                        // dump through core_dump_uuid.
                                        report.put("coredump_ver", 1);
                                        ReportBuilder.addNested(report, "filters", "may_have_core_dump", "true");
                                        ReportBuilder.addNested(report, "filters", "coredump_no_upload", "false");
                                        report.put("core_dump_uuid", entry.coreDumpUuid);
                                    }
                                    // coredump_send_cfg_valid records the native config flag; if
                                    // the stored config file is missing or empty, a fetch is
                                    // started and the report is tagged coredump_cfg_update.
                                    String folder = CrashFiles.getDataDir(NpthGlobal.context);
                                    File file = new File(folder, "npth/configCrash/configNative");
                                    String rstatus = NativeConfig.isValid ? "true" : "false";
                                    ReportBuilder.addNested(report, "filters", "coredump_send_cfg_valid", rstatus);
                                    //lack of config native so file , fetch config native so file
                                    if (!file.exists() || file.length() == 0L) {
                                        ReportBuilder.addNested(report, "filters", "coredump_cfg_update", "true");
                                        CoreDumpConfig.fetch();
                                    }

                                    crashScaner.fillFilters(report);
                                    JSONObject logBlock = report;
                                    if (CrashType.NATIVE == CrashType.LAUNCH) {
                                        JSONArray arr = (JSONArray) report.opt("data");
                                        logBlock = arr.optJSONObject(0);
                                    }
                                    report.optJSONObject("header");
                                    StartTimeRecorder stats = StartTimeRecorder.getInstance();
                                    // The start time read from logBlock falls back to the current
                                    // time when the key is absent; either value goes to
                                    // StartTimeRecorder.
                                    long startTime = logBlock.optInt("app_start_time", -1);
                                    stats.record((startTime == -1) ? System.currentTimeMillis() : logBlock.optInt("app_start_time", -1));
                                    logBlock.optString("data", null);
                                    logBlock.optString("crash_thread_name", null);
                                    ReportFiles.prepare();
                                    // After a true return from uploadReport, the collector's
                                    // directory is deleted. If that deletion fails, the record is
                                    // marked uploaded so the next scan's native pass deletes it
                                    // instead of reading it.
                                    if (CrashHelper.uploadReport(report, null, new NativeUploadCallback(this, recordFile, entry, crashTime))) {
                                        boolean remove = crashScaner.delete();
                                        if (!remove) {
                                            UploadFilter.markUploaded(recordFile);
                                        }
                                    }
                                }
                                // Listeners see every native report that got past the filter
                                // checks, whether or not it was uploaded here.
                                ScanListener.notifyCrash(CrashType.NATIVE, report);
                            }
                        } catch (Throwable t) {
                            // Any failure while handling a record deletes its directory, so a
                            // broken crash is not picked up again on the next scan.
                            ErrorReporter.report("", t);
                            CrashFiles.deleteFile(recordFile);
                        }
                    }
                } else {
                    // Entries without native records only get oldestRecord set here, for use by
                    // the Java pass.
                    entry.oldestRecord = entry.latestRecord;
                }
            }
            // Java, launch and ANR pass; it runs after the native pass, so oldestRecord may
            // already point at a native record.
            iterator = crashEntries.values().iterator();
            while (iterator.hasNext()) {
                CrashEntry entry = (CrashEntry) iterator.next();
                if (!entry.javaRecords.isEmpty()) {
                    // Fallback for entries skipped by the native pass, so the ignore check below
                    // has a reference time.
                    if (entry.oldestRecord == null) {
                        entry.oldestRecord = entry.latestRecord;
                    }
                    for (CrashRecord record : entry.javaRecords) {
                        File file = record.file;
                        try {
                            CrashType type = record.type;
                            // loadReport returns null for plain files; a missing JSON body or
                            // header also makes the record unusable, and its file is deleted.
                            CrashReport loaded = this.loadReport(file, type, entry.name, record.crashTime, record.pid);
                            if (loaded == null) {
                                CrashFiles.deleteFile(file);
                                continue;
                            }
                            JSONObject log = loaded.json;
                            if (log == null) {
                                CrashFiles.deleteFile(file);
                                continue;
                            }
                            JSONObject header = log.optJSONObject("header");
                            if (null == header) {
                                CrashFiles.deleteFile(file);
                                continue;
                            }
                            JSONObject logBlock = log;
                            // Launch reports and reports whose "data" is an array keep their
                            // fields in the first element of that array, so filters and crash time
                            // are read from there.
                            if (type == CrashType.LAUNCH || log.opt("data") instanceof JSONArray) {
                                JSONArray arr = (JSONArray) log.opt("data");
                                logBlock = arr.optJSONObject(0);
                            }
                            // Unlike the native pass, the process name is overwritten by each Java
                            // record in turn.
                            record.crashTime = logBlock.optLong("crash_time");
                            entry.processName = logBlock.optString("process_name");
                            File uuidDataDir = CrashFiles.getUuidDir(NpthGlobal.context, entry.name);
                            if (!uuidDataDir.exists()) {
                                entry.missingDir = true;
                            }
                            ReportBuilder.addNested(logBlock, "filters", "start_uuid", entry.name);
                            ReportBuilder.addNested(logBlock, "filters", "leak_threads_count", String.valueOf(entry.leakThreadCount));
                            ReportBuilder.addNested(logBlock, "filters", "crash_thread_name", logBlock.optString("crash_thread_name", "unknown"));
                            // Marks the report as uploaded from this launch-time scan, both in the
                            // filters and at the top level of the report.
                            ReportBuilder.addNested(logBlock, "filters", "upload_scene", "launch_scan");
                            entry.addLeakFilters(logBlock);
                            loaded.json.put("upload_scene", "launch_scan");
                            // Records with a null type are sent unchanged when the directory holds
                            // a file of its own name or the name has fewer than five "_" parts.
                            // They go through CrashFiles.upload to loaded.source, the directory is
                            // deleted only on success, and filters, the ignore check and listeners
                            // are skipped.
                            if (type == null) {
                                String name = file.getName();
                                if (new File(file, name).exists() || file.getName().split("_").length < 5) {
                                    if (CrashFiles.upload(loaded.source, log.toString()).isSuccess()) {
                                        CrashFiles.deleteFile(file);
                                    }
                                    continue;
                                }
                            }

                            // Extra log lines are optional: a missing or non-JSON file leaves
                            // extraLogs null and the upload goes on without them.
                            File extraFile = ReportFiles.getExtraLogFile(file);
                            JSONArray extraLogs = null;

                            try {
                                String content = CrashFiles.readFile(extraFile);
                                extraLogs = new JSONArray(content);
                            } catch (Throwable ignored) {
                            }

                            // Records newer than the oldest crash, or marked "ignore", are uploaded as ignored
                            boolean ignored = (!uploadAll && entry.oldestRecord != null
                                    && entry.oldestRecord.crashTime < record.crashTime)
                                    || record.name.contains("ignore");
                            // Example: with oldestRecord at 1000, a record at 2000 is ignored
                            // unless uploadAll is set, while a record at 1000 passes because the
                            // test is strictly less than.
                            if (!ignored) {
                                if (null != fileFilter) {
                                    // Records that are not ignored must pass the filter keyed by
                                    // crash_md5, or "default" when that key is missing; rejection
                                    // deletes the record.
                                    String md5 = logBlock.optString("crash_md5", "default");
                                    if (!fileFilter.allow(md5)) {
                                        CrashFiles.deleteFile(record.file);
                                        continue;
                                    }
                                }
                            } else {
                                try {
                                    // Ignored records are still uploaded: a header value is copied
                                    // into the filters, has_ignore tells whether the name matched,
                                    // and the header gets the value 2010.
                                    ReportBuilder.addNested(logBlock, "filters", "", String.valueOf(header.opt("")));
                                    ReportBuilder.addNested(logBlock, "filters", "has_ignore", String.valueOf(record.name.contains("ignore")));
                                    header.put("", 2010);
                                } catch (Throwable e) {
                                    ErrorReporter.report("", e);
                                }
                            }

                            // The uuid directory's files are attached before upload, and the
                            // record is deleted whatever the upload result. If deletion fails, the
                            // record is marked uploaded so the next scan deletes it.
                            CrashFiles.attachFiles(log, CrashFiles.getUuidDir(this.context, entry.name));
                            CrashHelper.uploadReport(log, extraLogs, new JavaUploadCallback(this, loaded, file, entry, record));
                            if (!CrashFiles.deleteFile(file)) {
                                UploadFilter.markUploaded(file);
                            }
                            ScanListener.notifyCrash(type, log);
                        } catch (Throwable t) {
                            ErrorReporter.report("", t);
                            CrashFiles.deleteFile(record.file);
                        }
                    }
                }
            }

            // Filter state is saved only after both passes; checkTask then runs on this thread,
            // and if files are not ready yet it reschedules itself.
            fileFilter.save();
            this.stop();
            this.checkTask.run();
        }
    }

    /**
     * Ends scanning: sets stopped, tells the native side that upload ended when NativeImpl.a_4 is
     * set, and calls onScanEnd on each listener. processCrashes can call this twice, so listeners
     * may be notified more than once.
     */
    public final void stop() {
        this.stopped = true;
        if (NativeImpl.a_4) {
            NativeImpl.doSetUploadEnd();
        }
        ConcurrentLinkedQueue<ScanListener> listeners = ScanListener.listeners;
        if (null != listeners && !listeners.isEmpty()) {
            for (ScanListener listener : ScanListener.listeners) {
                // Each listener is isolated, so a throwing listener does not stop the ones after
                // it.
                try {
                    listener.onScanEnd();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Recursively collects the names, not the paths, of files whose names contain "asan_report.".
     * It reads at most the first five entries of each directory level in listFiles order, and
     * deletes an entry that throws.
     */
    public final void collectAsanReports(NativeCrashCollector crashScanner, File file, List<String> list) {
        File[] listFiles = file.listFiles();
        for (int i = 0; i < listFiles.length && i < 5; i++) {
            File file2 = listFiles[i];
            try {
                if (file2.isDirectory()) {
                    collectAsanReports(crashScanner, file2, list);
                } else {
                    if (file2.getName().contains("asan_report.")){
                        list.add(file2.getName());
                    }
                }
            } catch (Throwable th) {
                ErrorReporter.report("", th);
                CrashFiles.deleteFile(file2);
            }
        }
    }

    /**
     * Uploads ASan log files that are not yet in the native crash directory. Files are gathered
     * from the ASan log directory, at most five per level. Names that already appear there as
     * asan_report files are dropped, and the rest go to uploadAsanDir. needUpload passes through
     * scan's fullScan flag.
     */
    public final void uploadPending(boolean needUpload) {
        File logDir = CrashFiles.getAsanLogDir(context);
        File[] crashEntries = logDir.listFiles();
        if (crashEntries != null && crashEntries.length != 0) {
            NativeCrashCollector crashScanner = new NativeCrashCollector(context);
            ArrayList<File> pendingFiles = new ArrayList<File>();
            collectFiles(
                    crashScanner,
                    CrashFiles.getAsanLogDir(context),
                    pendingFiles
            );
            File asanCrash = CrashFiles.getNativeCrashDir(context);
            File[] asanCrashes = asanCrash.listFiles();
            // When the native crash directory is empty, nothing can match by name, so every
            // collected file is uploaded without the pruning pass.
            if (asanCrashes.length != 0){
                // The body runs once for each of up to five native crash entries, and each round
                // appends the collected files to this.pendingFiles again.
                for (int i = 0; i < asanCrashes.length && i < 5; i++) {
                    this.pendingFiles.addAll(pendingFiles);
                    if (!this.pendingFiles.isEmpty()) {
                        // Names of the asan reports already present in the target directory
                        List<String> tempList = new ArrayList<>();
                        collectAsanReports(
                                crashScanner,
                                CrashFiles.getNativeCrashDir(context),
                                tempList
                        );
                        // With no existing asan_report names there is nothing to prune, so every
                        // pending file is uploaded.
                        if (tempList.size() == 0) {
                            for (int j = 0; j < this.pendingFiles.size(); j++) {
                                uploadAsanDir(crashScanner, this.pendingFiles.get(j),
                                        CrashFiles.getNativeCrashDir(context), needUpload);
                            }
                        } else if (tempList.size() > 0) {
                            for (int k = 0; k < this.pendingFiles.size(); k++) {
                                for (int w = 0; w < tempList.size(); w++) {
                                    if (tempList.get(w).equals(this.pendingFiles.get(k).getName())) {
                                        // k-- makes up for the index shift after remove; example:
                                        // pending [a, b] with tempList [a] removes index 0, k
                                        // becomes -1, and the loop increment checks b at index 0
                                        // next.
                                        this.pendingFiles.remove(k--);
                                        break;
                                    }
                                }
                            }
                            if (this.pendingFiles.size() > 0) {
                                for (int k = 0; k < this.pendingFiles.size(); k++) {
                                    uploadAsanDir(crashScanner, this.pendingFiles.get(k),
                                            CrashFiles.getNativeCrashDir(context), needUpload);
                                }
                            }
                        }
                    }
                }
            } else {
                for (int j = 0; j < pendingFiles.size(); j++) {
                    uploadAsanDir(crashScanner, pendingFiles.get(j),
                            CrashFiles.getNativeCrashDir(context), needUpload);
                }
            }
        }
    }

    /**
     * Polls in 5000 ms steps (1000 * 5) through scanTask until crash files are ready, with no
     * retry limit; a stop from either flag ends the polling.
     */
    public final void scanIfReady() {
        if (stopped) {
            return;
        }
        if (CrashRuntime.isStopped) {
            return;
        }

        if (CrashFiles.isReady(context)) {
            processCrashes();
        } else {
            TaskExecutor.getInstance().postDelayed(
                    scanTask,
                    1000 * 5
            );
        }

    }

    /**
     * Parses a Java-side crash directory name split on "_" into a record. Part 0 is the time, part
     * 1 the type word, part 2 the entry key and part 4 the pid. Example: "123_java_abc_x_456"
     * gives time 123, JAVA, key "abc" and pid 456. Fewer than five parts, or non-numeric time or
     * pid, deletes the directory and returns false.
     */
    public final boolean parseCrashDir(HashMap<String, CrashEntry> entries, File dir, String name) {
        if (name.endsWith("")) {
            String[] parts = name.split("_");
            if (parts.length < 5) {
                CrashFiles.deleteFile(dir);
            } else {
                long time = 0;
                long pid = 0;
                try {
                    time = Long.parseLong(parts[0]);
                    pid = Long.parseLong(parts[4]);
                } catch (Throwable e) {
                    CrashFiles.deleteFile(dir);
                    ErrorReporter.report("", new RuntimeException(StringHelper.concatStrings("", name)));
                    return false;
                }
                CrashType type = null;
                String key = parts[2];
                // The type word selects JAVA, ANR or LAUNCH as listed; any other word leaves type
                // null, and the Java pass then handles the record through its raw-upload path.
                switch (parts[1]) {
                    case "java":
                        type = CrashType.JAVA;
                        break;
                    case "":
                        type = CrashType.ANR;
                        break;
                    case "launch":
                        type = CrashType.LAUNCH;
                        break;
                }
                // Records from several directories that share part 2 are grouped under one entry,
                // created on first sight.
                CrashEntry entry = entries.get(key);
                if (entry == null) {
                    entry = new CrashEntry(key);
                    entries.put(key, entry);
                }

                CrashRecord record = new CrashRecord(dir, time, type);
                record.pid = pid;

                // Despite its name, latestRecord keeps the earliest qualifying crash. Example: a
                // stored time of 200 is replaced by a record at 100, but not by one at 300. ANR
                // records, records with a null type and names containing "ignore" never take this
                // slot.
                if (entry.latestRecord == null || entry.latestRecord.crashTime > record.crashTime) {
                    if (type != null && type != CrashType.ANR && !name.contains("ignore")) {
                        entry.latestRecord = record;
                    }
                }
                // Every parsed record goes into javaRecords, whatever its type, and the true
                // return counts toward scan's limit of five.
                entry.javaRecords.add(record);
                return true;
            }
        } else {
            CrashFiles.deleteFile(dir);
        }
        return false;
    }

    /**
     * Full scans build crashEntries only while it is null. They read the crash root, the special
     * subdirectory, the Java crash directory and the native crash directory, then either stop or
     * move on to processing. The alog directory is deleted on every full scan, and uploadPending
     * runs on every call with fullScan as its upload flag.
     */
    public void scan(final boolean fullScan) {
        if (CrashRuntime.isStopped) {
            return;
        }
        int maxScan;
        if (fullScan) {
            HashMap<String, CrashEntry> entries;
            if (crashEntries == null) {
                entries = new HashMap<String, CrashEntry>();
                crashEntries = entries;

                File[] dirs = CrashFiles.getCrashRootDir(context).listFiles();
                if (dirs != null && dirs.length != 0) {
                    maxScan = 5;//每次最多进行 5 个文件的扫描
                    // The limit counts every item visited, including ones deleted as plain files.
                    for (int i = 0; i < dirs.length && i < maxScan; ++i) {
                        File dir = dirs[i];

                        try {
                            // The special subdirectory is read on its own below, so it is not
                            // added as an entry itself.
                            if (!dir.getName().equals("asdawd")) {

                                if (!dir.isDirectory()) {
                                    CrashFiles.deleteFile(dir);
                                } else {
                                    String name = dir.getName();
                                    if (name.endsWith("")) {
                                        // Root and special-subdirectory entries are keyed by their
                                        // full directory name, which CrashEntry also parses for a
                                        // lock time.
                                        if (entries.get(name) == null) {
                                            entries.put(name, new CrashEntry(name));
                                        }
                                    } else {
                                        CrashFiles.deleteFile(dir);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            ErrorReporter.report("", e);
                            CrashFiles.deleteFile(dir);
                        }
                    }
                }

                entries = crashEntries;
                File specialDir = new File(CrashFiles.getCrashRootDir(context), "asdawd");
                File[] specialDirs = specialDir.listFiles();
                if (specialDirs != null && specialDirs.length != 0) {
                    maxScan = 5;

                    for (int i = 0; i < specialDirs.length && i < maxScan; ++i) {
                        File dir = specialDirs[i];

                        try {
                            if (!dir.isDirectory()) {
                                CrashFiles.deleteFile(dir);
                            } else {
                                String name = dir.getName();
                                if (name.endsWith("")) {
                                    if (entries.get(name) == null) {
                                        entries.put(name, new CrashEntry(name));
                                    }
                                } else {
                                    CrashFiles.deleteFile(dir);
                                }
                            }
                        } catch (Throwable e) {
                            ErrorReporter.report("", e);
                            CrashFiles.deleteFile(dir);
                        }
                    }
                }

                entries = crashEntries;
                File javaCrashDir = CrashFiles.getJavaCrashDir(context);
                int parsed = 0;
                maxScan = 5;

                File[] javaDirs = javaCrashDir.listFiles();
                if (javaDirs != null) {
                    // Names are sorted by path in descending order; for names with time prefixes
                    // of equal length, the newest crash comes first.
                    Arrays.sort(javaDirs, Collections.reverseOrder());

                    // Here the limit counts only directories that parsed, so skipped, locked or
                    // deleted ones do not use up the five slots.
                    for (int i = 0; i < javaDirs.length && parsed < maxScan; ++i) {
                        File dir = javaDirs[i];

                        try {
                            // Directories that an earlier pass marked uploaded but could not
                            // delete are removed now.
                            if (UploadFilter.isUploaded(dir)) {
                                CrashFiles.deleteFile(dir);
                            } else {
                                boolean locked = false;
                                File lockFile;
                                if (dir.isFile()) {
                                    lockFile = dir;
                                } else {
                                    lockFile = new File(dir, "lock");
                                }

                                // A positive result from c().b on the lock path is passed to c().a
                                // and the directory is processed; zero or a negative result marks
                                // it locked and skips it in this scan. An exception leaves it
                                // unlocked.
                                if (lockFile.exists()) {
                                    try {
                                        int fd = NativeTools.c().b(lockFile.getAbsolutePath());
                                        if (fd > 0) {
                                            NativeTools.c().a(fd);
                                        } else {
                                            locked = true;
                                        }
                                    } catch (Throwable e) {
                                        ErrorReporter.report("", e);
                                    }
                                }

                                if (!locked) {
                                    CrashHandlerState handlerState = CrashHandlerState.getInstance();
                                    String dirName = dir.getName();
                                    // Directories still listed in CrashHandlerState.pendingCrashes
                                    // are left alone; plain files are deleted rather than parsed.
                                    if (!handlerState.pendingCrashes.containsKey(dirName)) {
                                        if (dir.isFile()) {
                                            CrashFiles.deleteFile(dir);
                                        } else if (this.parseCrashDir(entries, dir, dir.getName())) {
                                            ++parsed;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            ErrorReporter.report("", e);
                        }
                    }
                }

                // The CrashLogSimple directory is deleted on every full scan that builds the map.
                File simpleLogDir = new File(CrashFiles.getDataDir(this.context), "npth/CrashLogSimple");
                CrashFiles.deleteFile(simpleLogDir);
                entries = crashEntries;
                File[] nativeDirs = CrashFiles.getNativeCrashDir(context).listFiles();
                maxScan = 5;
                if (nativeDirs != null && nativeDirs.length != 0) {
                    for (int i = 0; i < nativeDirs.length && i < maxScan; ++i) {
                        File dir = nativeDirs[i];

                        try {
                            // Only directories not marked uploaded become native records, keyed by
                            // their full name; all other items are deleted.
                            if (dir.isDirectory() && !UploadFilter.isUploaded(dir)) {
                                if (dir.getName().endsWith("")) {
                                    String name = dir.getName();
                                    CrashEntry entry = entries.get(name);
                                    if (entry == null) {
                                        entry = new CrashEntry(name);
                                        entries.put(name, entry);
                                    }

                                    entry.nativeRecords.add(new CrashRecord(dir, CrashType.NATIVE));
                                } else {
                                    CrashFiles.deleteFile(dir);
                                }
                            } else {
                                CrashFiles.deleteFile(dir);
                            }
                        } catch (Throwable e) {
                            ErrorReporter.report("", e);
                            CrashFiles.deleteFile(dir);
                        }
                    }
                }

                // Processing may run right away on this thread through scanIfReady; with an empty
                // map the scan stops and listeners are told at once.
                CrashRuntime.scanCallback.onScanDone();
                if (crashEntries.isEmpty()) {
                    stop();
                } else {
                    scanIfReady();
                }
            }

            // Runs even when the map already existed, so a repeated full scan still clears the
            // alog directory.
            File alogDir = new File(CrashFiles.getDataDir(context), "npth/alogCrash");
            CrashFiles.deleteFile(alogDir);
        }

        this.uploadPending(fullScan);
    }

    /**
     * Returns true only when the core dump was zipped and the upload call succeeded. Otherwise
     * coreDumpStatus holds the reason: 0 no files, 1 disabled, 2 time window, 3 no size match, 4
     * too large off wifi, 5 upload not allowed. A failed upload call leaves the status unchanged.
     */
    public final boolean uploadCoreDump(CrashEntry entry) {
        boolean toUpload = false;
        String uuid = entry.coreDumpUuid;
        if (uuid == null) {
            return false;
        }
        File file = CrashFiles.getCoreDumpDir(entry.name);
        if (!CrashSettings.isCoreDumpEnabled()) {
            entry.coreDumpStatus = 1;
            CrashFiles.deleteFile(file);
            return false;
        } else {
            File[] children = file.listFiles();
            if (children != null && children.length != 0) {
                // Files whose names start with "core-" and that are not empty are compared by
                // length with coreDumpId; a mismatch stores that file's length in coreDumpSize,
                // and an unparsable id deletes that file.
                boolean exist = false;
                for (int i = 0; i < children.length; ++i) {
                    File child = children[i];
                    try {
                        if (child.getName().startsWith("core-") && child.length() > 0) {
                            // Example: a coreDumpId of " 4096 " is trimmed, parsed as 4096, and
                            // matches a 4096-byte core file.
                            if (Long.valueOf(Long.parseLong(entry.coreDumpId.trim())).longValue() == child.length()) {
                                exist = true;
                            }else {
                                entry.coreDumpSize = child.length();
                            }
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report("", e);
                        CrashFiles.deleteFile(child);
                    }
                }
                if (!exist) {
                    entry.coreDumpStatus = 3;
                    CrashFiles.deleteFile(file);
                    return false;
                } else {
                    toUpload = true;
                }
                // Outside internal tests, core dump uploads are limited by a time window kept in
                // the record file of the avoid directory. The window is 604800000 ms, which is 7 ×
                // 24 × 3600 × 1000, or seven days. Only the first non-empty record file found is
                // used.
                if(!ReportExtras.isInternalTest()) {
                    Context context = NpthGlobal.context;
                    String dataDir = CrashFiles.getDataDir(context);
                    File coreDumpAvoidDir = new File(dataDir, "");
                    if (!coreDumpAvoidDir.exists() || !coreDumpAvoidDir.isDirectory()) {
                        coreDumpAvoidDir.mkdirs();
                    }
                    long curtime = System.currentTimeMillis();
                    File[] args = coreDumpAvoidDir.listFiles();
                    boolean hasRecord = false;
                    for (int i = 0; i < args.length; ++i) {
                        File record = args[i];
                        try {
                            if (!record.isDirectory() && record.getName().startsWith("record") && record.length() > 0) {
                                recordFile = record.getAbsoluteFile();
                                hasRecord = true;
                                break;
                            }
                        } catch (Throwable th) {
                            ErrorReporter.report("", th);
                        }
                    }
                    long timeRecord = 0;
                    if (hasRecord) {
                        try {
                            timeRecord = Long.parseLong(CrashFiles.readFile(recordFile));
                            // Example: with a recorded time T and the current time T + 86400000, a
                            // day later, the upload is blocked with status 2. At or after T +
                            // 604800000 the record is deleted and the upload goes ahead. A current
                            // time at or before T also lets it through and keeps the record.
                            if (curtime <= timeRecord || curtime - timeRecord >= 604800000L) {
                                if (curtime > timeRecord && curtime - timeRecord >= 604800000L) {
                                    // The recorded window has passed
                                    CrashFiles.deleteFile(recordFile);
                                }
                            } else {
                                // Still inside the recorded window, no upload
                                toUpload = false;
                            }
                        } catch (Throwable t) {
                            ErrorReporter.report("", t);
                        }
                    } else if (!NpthGlobal.getDebugFlags().contains("test_crash")) {
                        recordFile = new File(coreDumpAvoidDir, "record");
                        try {
                            CrashFiles.writeFile(recordFile, Long.toString(curtime), false);
                        } catch (Throwable throwable) {
                            ErrorReporter.report("", throwable);
                        }
                    }
                }
                if (toUpload) {
                    // The dump directory is zipped to coredump.zip in the crash root, and zip
                    // errors are only reported. Off wifi a zip over 35 MiB (36700160 bytes) gives
                    // status 4, and the core dump directory is left in place.
                    if(CoreDumpConfig.isUploadAllowed()) {
                        File dumpZip = new File(CrashFiles.getCrashRootDir(NpthGlobal.context).getAbsolutePath() + "/coredump.zip");
                        try {
                            CrashFiles.zip(file.getAbsolutePath(), dumpZip.getAbsolutePath());
                        } catch (Throwable th) {
                            ErrorReporter.report("", th);
                        }
                        if (!("wifi".equals(entry.networkType)) && dumpZip.length() > 35 * 1024 * 1024) {
                            entry.coreDumpStatus = 4;
                            return false;
                        }
                        String dumpUuid = entry.coreDumpUuid;
                        toUpload = false;
                        try {
                            // Uploads the zip to the core dump URL with a "raphael_file" event
                            // carrying the entry's uuid and the current time; a JSON error leaves
                            // the result false.
                            toUpload = CrashFiles.uploadFile(NpthGlobal.config.getCoreDumpUrl(), Header.b(NpthGlobal.context).a_4.toString(), new JSONObject().put("event_type", "raphael_file").put("timestamp", System.currentTimeMillis()).put("uuid", dumpUuid).toString(), dumpZip);
                        } catch (JSONException ignored) {
                        }
                        return toUpload;
                    }else {
                        entry.coreDumpStatus = 5;
                        CrashFiles.deleteFile(file);
                        return false;
                    }
                } else {
                    entry.coreDumpStatus = 2;
                    CrashFiles.deleteFile(file);
                    return false;
                }
            } else {
                entry.coreDumpStatus = 0;
                return false;
            }
        }
    }

    /**
     * Loads one Java-side crash directory. Records that are plain files are deleted. A null type,
     * an ANR, or a file named after the directory inside it is read directly without enrichment.
     * Otherwise the report is built through loadFromDir and enriched with filters, logcat, storage
     * and extras. Any exception deletes the directory and returns whatever res held at that point.
     */
    public final CrashReport loadReport(File file, CrashType type, String name, long crashTime, long pid) {
        CrashReport res = null;
        try {
            if (file.isFile()) {
                CrashFiles.deleteFile(file);
                return null;
            }
            final boolean isLaunchCrash = type == CrashType.LAUNCH;
            if (type == null || new File(file, file.getName()).exists() || type == CrashType.ANR) {
                return CrashFiles.readReport(new File(file, file.getName()).getAbsolutePath());
            }

            res = CrashFiles.loadFromDir(file, type);
            JSONObject log = res.json;
            if (res.json == null) {
                CrashFiles.deleteFile(file);
                return res;
            }
            // crash_time and app_start_time come from the caller's time and pid arguments, which
            // parseCrashDir read from name parts 0 and 4.
            log.put("crash_time", crashTime);
            log.put("app_start_time", pid);

            JSONObject header = log.optJSONObject("header");
            // For launch crashes the header is taken out of the log, because the wrapping below
            // places it next to the "data" array instead.
            if (null != header && isLaunchCrash) {
                log.remove("header");
            }
            String version = header.optString("sdk_version_name", null);
            ReportBuilder.addNested(log, "filters", "sdk_version", version == null ? "3.1.6" : version);
            JSONArray attachLogcat = log.optJSONArray("logcat");
            // Logcat is fetched by entry name only when the report has none or an empty array.
            if (attachLogcat == null || attachLogcat.length() == 0) {
                JSONArray logcat = CrashHelper.getLogcat(name);
                log.put("logcat", logcat);
            }
            ReportBuilder.addNested(log, "filters", "has_dump", "true");
            ReportBuilder.addNested(log, "filters", "is_64_devices", String.valueOf(Header.e()));

            String is64Runtime = String.valueOf(NativeTools.c().b());
            ReportBuilder.addNested(log, "filters", "is_64_runtime", is64Runtime);
            ReportBuilder.addNested(log, "filters", "is_x86_devices", String.valueOf(Header.f()));
            ReportBuilder.addNested(log, "filters", "is_root", String.valueOf(NativeCrashCollector.isRoot()));
            log.put("launch_did", DeviceId.get(context));

            log.put("crash_uuid", file.getName());
            log.put("jiffy", ((ProcessStats.Jiffy) null).getValue());
            log.put("has_dump", "true");
            Object obj = log.opt("storage");
            // Storage info is added only when the report has none yet.
            if (obj == null) {
                ReportBuilder.addStorage(log, CrashFiles.getStorageInfo(NpthGlobal.context));
            }

            if (header.has("params_err")) {
                ReportBuilder.addNested(log, "filters", "params_err", header.optString("params_err"));
            }
            ReportExtras.addExtras(log);

            // A launch crash is wrapped into a "data" array next to the header
            if (isLaunchCrash) {
                // Result shape: {"header": h, "data": [log]}, where log gets event_type
                // "start_crash" and its former "data" value moves to "stack".
                final JSONObject out = new JSONObject();
                log.put("event_type", "start_crash");
                Object data = log.remove("data");
                log.put("stack", data);
                JSONArray array = new JSONArray();
                array.put(log);
                out.put("data", array);
                out.put("header", header);
                res.json = out;
            } else {
                // Non-launch reports are tagged isJava = 1 and keep their flat shape.
                log.put("isJava", 1);
            }
            return res;
        } catch (Throwable e) {
            CrashFiles.deleteFile(file);
            ErrorReporter.report("", e);
            return res;
        }
    }

    /**
     * Recursively collects file paths into the list, reading at most the first five entries of
     * each directory level in listFiles order; an entry that throws is deleted.
     */
    public final void collectFiles(NativeCrashCollector crashScanner, File file, List<File> list) {
        File[] listFiles = file.listFiles();
        for (int i = 0; i < listFiles.length && i < 5; i++) {
            File child = listFiles[i];
            try {
                if (child.isDirectory()) {
                    collectFiles(crashScanner, child, list);
                } else {
                    list.add(child);
                }
            } catch (Throwable th) {
                ErrorReporter.report("", th);
                CrashFiles.deleteFile(child);
            }
        }
    }

    /**
     * Turns one ASan log file into a native-style report in an upload directory under targetDir.
     * The file is copied there and upload.json is written; when needUpload is set, the directory
     * is uploaded as a dump. It returns false only when the file is missing, and true in every
     * other case, including a failed upload.
     */
    public final boolean uploadAsanDir(NativeCrashCollector crashScanner, File file, File targetDir, boolean needUpload) {
        boolean uploaded = false;
        if (!file.exists()) {
            return false;
        }
        if (targetDir.exists()) {
            // The collector's crashDir is pointed at this upload directory, so its fill steps and
            // delete() work on it rather than on a tombstone directory.
            File uploadDir = new File(targetDir, NpthGlobal.getUploadDirName());
            if (!uploadDir.exists()) {
                uploadDir.mkdir();
            }
            String path = file.getPath();
            crashScanner.asanReport = new AsanReport(path);
            crashScanner.crashDir = crashScanner.new CrashDir(uploadDir);
            uploadDir.getName();
            File[] files = CrashFiles.getNativeCrashDir(this.context).listFiles();
            if (files != null && files.length != 0) {
                CrashFiles.copyFile(file, new File(uploadDir, file.getName()), Integer.MAX_VALUE);
                JSONObject json;
                try {
                    ReportBuilder builder = new ReportBuilder();
                    crashScanner.fillBaseInfo(builder);
                    crashScanner.fillAsanInfo(builder);
                    crashScanner.fillStack(builder, crashScanner.asanReport.content);
                    crashScanner.fillCustom(builder);
                    File dir = crashScanner.crashDir.dir;
                    File uploadJson = new File(dir, "upload.json");
                    json = builder.json;
                    CrashFiles.writeFile(uploadJson, json, false);
                } catch (Throwable e) {
                    ErrorReporter.report("", e);
                    json = null;
                }
                // A missing or empty report leads to crashScanner.delete(); with needUpload false
                // the report is only written to disk.
                if (json != null && json.length() != 0) {
                    if (needUpload && json.length() != 0) {
                        File dumpZip = new File(uploadDir, "dump.zip");
                        try {
                            String asanReportUploadUrl = NpthGlobal.config.getAsanReportUploadUrl();
                            CrashFiles.attachFiles(json, uploadDir);
                            uploaded = CrashFiles.uploadDump(asanReportUploadUrl, json.toString(), dumpZip, uploadDir).isSuccess();
                        } catch (Throwable e) {
                            CrashFiles.printError(e);
                        }
                        // After a successful upload the source log is deleted, and if the
                        // collector's delete() fails the upload directory is marked uploaded.
                        if (uploaded) {
                            CrashFiles.deleteFile(file);
                            if (!crashScanner.delete()) {
                                UploadFilter.markUploaded(uploadDir);
                            }
                        }
                    }
                } else {
                    crashScanner.delete();
                }
            }
        }
        return true;
    }

    /**
     * One crash file or directory. crashTime and pid stay -1 until known, and name is taken once
     * from the file and used for "ignore" checks.
     */
    public static class CrashRecord {
        public CrashRecord(File file, long time, CrashType type) {
            this.file = file;
            this.crashTime = time;
            this.type = type;
            this.name = file.getName();
        }

        /**
         * Used for native records, whose crash time is filled in later from the built report.
         */
        public CrashRecord(File file, CrashType type) {
            this.file = file;
            this.type = type;
            this.name = file.getName();
        }

        public File file;
        public String name;
        public CrashType type;
        public long crashTime = -1;
        public long pid = -1;
    }

    /**
     * Groups records that share a key with their leak data and core dump state; processCrashes and
     * checkTask mutate it in place during one cycle.
     */
    public static class CrashEntry {
        public CrashEntry(String name) {
            this.name = name;

            // The last character is dropped and the rest split on "-"; with exactly two parts the
            // second is read with Long.decode, so "abc-123X" gives 123 and "abc-0x10Z" gives 16.
            // Any other shape or parse error keeps lockTime at -1.
            String[] p = name.substring(0, name.length() - 1).split("-");
            if (p.length == 2) {
                try {
                    this.lockTime = Long.decode(p[1]);
                } catch (Throwable ignored) {
                }
            }
        }

        /**
         * Adds this entry's leak data to a report as filters and fields, and does nothing when the
         * first pass stored no LeakInfo. Limits are strict: for example an fdCount of 961 gives
         * fd_leak "true" and 960 gives "false", and likewise threadCount must exceed 350.
         */
        public void addLeakFilters(JSONObject report) {
            LeakInfo info = this.leakInfo;
            if (info == null) {
                return;
            }
            ReportBuilder.addNested(report, "filters", "has_dump", "true");
            ReportBuilder.addNested(report, "filters", "memory_leak", String.valueOf(info.memorySize > NativeCrashCollector.getMemoryLimit()));
            ReportBuilder.addNested(report, "filters", "fd_leak", String.valueOf(info.fdCount > 960));
            ReportBuilder.addNested(report, "filters", "threads_leak", String.valueOf(info.threadCount > 350));
            ReportBuilder.addNested(report, "filters", "leak_threads_count", String.valueOf(info.leakThreadCount));
            try {
                report.putOpt("memory_size", info.memorySize);
                report.putOpt("", info.memInfo);
            } catch (Throwable ignored) {
            }
            ReportBuilder.addNested(report, "filters", "native_oom_reason", info.oomReason);
            // userData is set only when the memory limit was reached and a non-empty properties
            // file was read, so it may be null here.
            ReportBuilder.addNested(report, "custom_long", "maps_size", info.userData);
            // Custom info from the native info directory becomes one filter per key.
            for (Map.Entry<String, String> entry : info.customInfo.entrySet()) {
                ReportBuilder.addNested(report, "filters", entry.getKey(), entry.getValue());
            }
        }

        public LeakInfo leakInfo;
        /**
         * Null until checkTask builds it; a non-null list keeps the entry from being checked
         * again.
         */
        public ArrayList<String> leakThreads;
        public List<CrashRecord> javaRecords = new ArrayList<>();
        public List<CrashRecord> nativeRecords = new ArrayList<>();
        /**
         * Earliest non-ANR, non-ignored Java crash, chosen by parseCrashDir.
         */
        public CrashRecord latestRecord;
        /**
         * Reference record for the ignore check and for picking the core dump; the native pass may
         * replace it with an earlier native record.
         */
        public CrashRecord oldestRecord;
        public String name;
        public String processName;
        /**
         * Parsed from the name in the constructor; -1 excludes the entry from checkTask's log
         * check.
         */
        public long lockTime = -1;
        public boolean checked = false;
        /**
         * Set when the uuid directory is missing while a report is built, which excludes the entry
         * from checkTask's log check.
         */
        public boolean missingDir = false;
        public int leakThreadCount;
        /**
         * Set when files were not ready during the native pass; checkTask then keeps the uuid and
         * core dump directories.
         */
        public boolean coreDumpSkipped;
        /**
         * Size string from the collector, parsed and compared with "core-" file lengths in
         * uploadCoreDump.
         */
        public String coreDumpId;
        /**
         * Set once a native record has claimed the core dump, which stops later records from
         * taking it over.
         */
        public boolean hasCoreDump;
        /**
         * Entry name plus the current millis, sent with the core dump upload and put in the report
         * as core_dump_uuid.
         */
        public String coreDumpUuid;

        /**
         * Compared with "wifi" in uploadCoreDump to decide whether the size limit applies.
         */
        public String networkType;
        public Long coreDumpSize = 0L;

        //0:CoreDirNull 1:not_enable 2:time_limit 3:missing 4:not_wifi 5 no_upload
        public int coreDumpStatus = -1;
    }
}
