/*
 * Times a series of steps over the asset entries from the default space task manager, away from
 * the main thread, and prints each step's cost on screen. The fab calls onRunButtonClicked, which
 * runs runBenchmarkSafely on a background scheduler. runBenchmark calls logTimed after every step,
 * and logTimed appends to the shared output buffer and posts a snapshot of it to the TextView.
 */
package cn.lorriren.appcommon.debugpage

import io.reactivex.Observable
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.lorriren.appcommon.R
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.base.BaseActivity

import com.google.android.material.snackbar.Snackbar

import app.di.SpaceComponents
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers

class BenchmarkPannelActivity : BaseActivity() {
    @JvmField
    val output = StringBuilder()

    fun onRunButtonClicked(view: View) {
        Snackbar.make(view, "run started", 0).show()
        Observable.just(0).subscribeOn(Schedulers.background()).doOnNext { p -> runBenchmarkSafely(p) }.subscribe()
    }

    /**
     * Reference point for the next logTimed delta. It starts at construction, so the first "run
     * started" line shows the time since creation or since the previous run ended.
     */
    @JvmField
    var lastElapsedTime = SystemClock.elapsedRealtime()

    fun logTimed(msg: String) {
        val curElapsedTime = SystemClock.elapsedRealtime()
        val timeCost: Long = curElapsedTime - lastElapsedTime
        lastElapsedTime = curElapsedTime
        output.append("\n$timeCost ms: ")
        output.append(msg)
        // The snapshot is taken here because output keeps changing on the background thread before
        // the posted block runs.
        val tmp = output.toString()
        findViewById<TextView>(R.id.text).post {
            showOutput(tmp)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_benchmark_pannel)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        findViewById<Button>(R.id.fab).text = "run benchmark"
        findViewById<Button>(R.id.fab).setOnClickListener { onRunButtonClicked(it) }
    }

    fun runBenchmark() {
        output.clear()
        logTimed("run started")

        val allAssets = SpaceComponents.getDefaultSpaceComponent().getSpaceTaskManager().allEntries
        val allEntriesSize = allAssets.size
        logTimed("allEntries counting:$allEntriesSize")

        // Entries are repeated in order to reach the requested count, e.g. 5 requested from 2
        // assets gives indices 0,1,0,1,0. Non-numeric input throws, and so does the modulo when
        // there are no assets and the count is positive; runBenchmarkSafely catches both.
        val expectSize = findViewById<EditText>(R.id.input).text.toString().toInt()
        val entries = ArrayList<AssetEntry>(expectSize)
        for (i in 0 until expectSize) {
            entries.add(allAssets[i % allEntriesSize])
        }
        logTimed("make target size:${entries.size}")

        var cloudCount = 0
        for (entry: AssetEntry in entries) {
            if (entry.hasCloud()) {
                cloudCount++
            }
        }
        logTimed("counting finished:$cloudCount")

        val entries2 = entries.toMutableList()
        logTimed("copy target size:${entries2.size}")

        // Iterates with no per-entry work, giving a baseline to compare against the hasCloud loop.
        var pureCount = 0
        for (entry in entries2) {
            pureCount++
        }
        logTimed("pure count:$pureCount")
        logTimed("run finished")
    }

    private fun runBenchmarkSafely(p: Int) {
        try {
            runBenchmark()
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger2.error("benchMark", " e:$e")
        }
    }

    private fun showOutput(msg: String) {
        findViewById<TextView>(R.id.text).text = msg
    }
}
