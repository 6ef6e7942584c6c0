/*
 * Debug screen that builds a one-time memory report in onCreate and offers three buttons. The
 * report combines the Java heap (Runtime), the native heap (Debug), process PSS and available
 * memory (ActivityManager), and Debug.MemoryInfo PSS values. One button ends the process, one
 * calls System.gc, and one calls System.gc, waits five seconds and writes an hprof heap dump. For
 * the dump, onDumpClicked records totalMemory before the collection and hands it to writeHeapDump,
 * which reports how much the heap shrank.
 */
package cn.lorriren.appcommon.debugpage

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.Debug
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.util.AppContextHolder
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.appcommon.R
import cn.lorriren.presentation.base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class MemoryPannelActivity : BaseActivity() {
    /**
     * Held for the activity's lifetime, so the probe can only become finalizable after the
     * activity itself is unreachable.
     */
    var leakProbe = LeakProbe()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memory_pannel)
        setSupportActionBar(findViewById(R.id.toolbar))

        findViewById<TextView>(R.id.text).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, 20f)
        val textView = findViewById<TextView>(R.id.text)

        Logger2.debug("MemUtil", "memory.checking...")

        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = AppContextHolder.context.getSystemService(
                Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        val runtime = Runtime.getRuntime()
        // The free percentage is a float, for example 16 MB free of 64 MB total gives 25.0. The MB
        // values use integer division and truncate, so 1,572,864 bytes shows as 1.
        var memSummary = String.format("Java heap:\nfree:%s%% %sMB total:%sMB max:%sMB ",
                runtime.freeMemory() * 100.0f / runtime.totalMemory(),
                runtime.freeMemory() / 1024 / 1024,
                runtime.totalMemory() / 1024 / 1024,
                runtime.maxMemory() / 1024 / 1024)
        memSummary += String.format("\n\nnative heap: free:%sMB total:%sMB max:%sMB",
                Debug.getNativeHeapFreeSize() / 1024 / 1024,
                Debug.getNativeHeapAllocatedSize() / 1024 / 1024,
                Debug.getNativeHeapSize() / 1024 / 1024)
        // totalPss is already in kB, so it is divided by 1024 only once, while availMem is in
        // bytes and is divided twice.
        memSummary += String.format("\n\nActivity.memoryInfo:\ntotalPss:%sMB, availMem:%sMB",
                activityManager.getProcessMemoryInfo(intArrayOf(android.os.Process.myPid()))[0].totalPss / 1024,
                memoryInfo.availMem / 1024 / 1024)
        // No newline is added before it, so "lowMemory:" follows the availMem value on the same
        // line.
        memSummary += ("lowMemory:" + memoryInfo.lowMemory).trimIndent()
        val info = Debug.MemoryInfo()

        Debug.getMemoryInfo(info)

        // dalvikPss and nativePss are in kB, so one division by 1024 gives MB.
        memSummary += "\n\nDebug.MemoryInfo\ndalvikPss:" + info.dalvikPss / 1024 + "\nnativePss:" + info.nativePss / 1024
        textView.text = memSummary

        // The fab is relabelled here, and its handler ends the process.
        findViewById<Button>(R.id.fab).text = "trigger oom and report"
        findViewById<Button>(R.id.fab).setOnClickListener { v -> onOomClicked(v) }

        findViewById<Button>(R.id.dump).setOnClickListener { v -> onDumpClicked(this, v) }
        findViewById<Button>(R.id.trigError).setOnClickListener { v -> onGcClicked(this, v) }
    }

    class LeakProbe {
        // Stalls the finalizer thread for 100 seconds.
        @Throws(InterruptedException::class)
        protected fun finalize() {
            Logger2.error("xxx", "finalize...")
            Thread.sleep(100000)
            Logger2.error("xxx", "finalize...after sleep")
        }
    }

    companion object {
        fun onOomClicked(view: View) {
            Snackbar.make(view, "OOM Triggered", Snackbar.LENGTH_LONG).show()
            // The exit runs on the io scheduler after the snackbar has been queued on the main
            // thread.
            Observable.just(0).observeOn(Schedulers.io()).doOnNext { exitProcess(it) }.subscribe()
        }

        fun onGcClicked(activity: MemoryPannelActivity, view: View) {
            System.gc()
            Logger2.error("xxx", "let test1 gc")
        }

        private fun exitProcess(integer: Int) {
            kotlin.system.exitProcess(0)
        }

        fun onDumpClicked(activity: MemoryPannelActivity, view: View) {
            // Heap size is sampled before the collection so writeHeapDump can report the
            // difference.
            val totalMemory = Runtime.getRuntime().totalMemory()
            System.gc()
            // The dump is posted through the button's handler, so it runs on the main thread five
            // seconds after the collection request.
            activity.findViewById<Button>(R.id.dump).postDelayed({ writeHeapDump(activity, totalMemory) }, 5000)
        }

        @SuppressLint("SimpleDateFormat")
        private fun writeHeapDump(activity: MemoryPannelActivity, totalMemory: Long) {
            val totalMemory1 = Runtime.getRuntime().totalMemory()
            // This is the heap size before minus the size after, in whole MB. For example, 200 MB
            // before and 180 MB after shows "gc diff 20M". The value is negative if the heap grew.
            Snackbar.make(activity.findViewById<Button>(R.id.dump), "gc diff " + (totalMemory - totalMemory1) / 1024 / 1024 + 'M', Snackbar.LENGTH_SHORT).show()
            Logger2.error("xxx", "gc diff " + (totalMemory - totalMemory1) / 1024 / 1024 + "M")
            val size = Runtime.getRuntime().totalMemory() / 1024 / 1024
            val date = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(Date())
            // The file name is a timestamp plus the current total heap in MB. For example, a size
            // of 180 gives a name ending "_180M.hprof".
            val dir = "/sdcard/heapDump/$date" + "_" + size + "M.hprof"
            try {
                File("sdcard/heapDump").mkdirs()
                Debug.dumpHprofData(dir)
                Snackbar.make(activity.findViewById<Button>(R.id.dump), "dumped to $dir", Snackbar.LENGTH_SHORT).show()
                Logger2.error("xxx", "dumped to $dir")
            } catch (e: Throwable) {
                Snackbar.make(activity.findViewById<Button>(R.id.dump), "failed dump to $dir", Snackbar.LENGTH_SHORT).show()
                Logger2.error("xxx", "failed dumped to $dir")
            }
        }
    }
}
