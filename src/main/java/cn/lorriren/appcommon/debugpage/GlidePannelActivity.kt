/*
 * Debug screen that reports Glide cache sizes and lets the user clear the caches or toggle a debug
 * flag. onCreate logs the disk size of the app cache folder and the memory budgets from a
 * MemorySizeCalculator, each line going through appendLog into the accumulated logText. The fab
 * runs clearCaches on a background scheduler. The two debug buttons write true or false under
 * GLIDE_DEBUG_MODE in the session cache.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.lorriren.appcommon.R
import cn.lorriren.presentation.base.BaseActivity

import com.google.android.material.snackbar.Snackbar

import app.core.image.cache.GlideCacheUtil
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.util.AppContextHolder
import app.util.FileUtils2
import n.b.z.u.EpSchedulers as Schedulers

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import io.reactivex.Single

class GlidePannelActivity : BaseActivity() {
    fun onClearCacheClicked(view: View) {
        Snackbar.make(view, "Cache cleared", 0).show()
        Single.just(0).subscribeOn(Schedulers.background()).doOnSuccess { p -> clearCaches(p) }.subscribe()
    }

    fun onEnableDebugClicked(view: View) {
        AppPrefs.getInstance().sessionCache.putBoolean(PrefKey.GLIDE_DEBUG_MODE, true)
    }

    fun onDisableDebugClicked(view: View) {
        AppPrefs.getInstance().sessionCache.putBoolean(PrefKey.GLIDE_DEBUG_MODE, false)
    }

    @JvmField
    var logText: String = ""

    /**
     * Keeps the whole history, so each call redraws every line logged so far. It sets the TextView
     * directly and therefore expects to run on the main thread.
     */
    fun appendLog(content: String) {
        logText += content + "\n"
        findViewById<TextView>(R.id.text).text = logText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_glide_pannel)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)

        // Disk Cache size
        val cacheUtil = GlideCacheUtil.getInstance()!!
        // If sizing the folder throws any exception, a fixed failure text is shown instead and the
        // screen still opens.
        var diskCacheStr: String
        try {
            val sizeInBytes = cacheUtil.getFolderSize(FileUtils2.cacheDir)
            diskCacheStr = GlideCacheUtil.getFormatSize(sizeInBytes)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            diskCacheStr = "获取失败"
        }
        appendLog("diskCacheSize:$diskCacheStr")

        // Memory Cache size
        GlideCacheUtil.getInstance()!!
        // Sizes come from Glide's calculator set to two screens of memory cache. Integer division
        // truncates to whole MiB, e.g. 3,500,000 bytes shows as 3M.
        val calculator = MemorySizeCalculator.Builder(AppContextHolder.getAppContext()).setMemoryCacheScreens(2.0F).build()
        appendLog("calculator.memoryCacheSize:${calculator.memoryCacheSize / 1024 / 1024}M")
        appendLog("calculator.bitmapPoolSize:${calculator.bitmapPoolSize / 1024 / 1024}M")
        appendLog("calculator.arrayPoolSizeInBytes:${calculator.arrayPoolSizeInBytes / 1024 / 1024}M")

        findViewById<Button>(R.id.fab).setOnClickListener { v -> onClearCacheClicked(v) }
        findViewById<Button>(R.id.btn_enable_debug).setOnClickListener { v -> onEnableDebugClicked(v) }
        findViewById<Button>(R.id.btn_disable_debug).setOnClickListener { v -> onDisableDebugClicked(v) }
    }

    /**
     * Chooses a thread for each step, because Glide requires disk clearing off the main thread and
     * memory clearing on it. Called from the background scheduler, the disk branch runs in place
     * and clearMemory is posted to the UI thread. An exception in one step is printed and does not
     * stop the other step.
     */
    private fun clearCaches(value: kotlin.Int) {
        GlideCacheUtil.getInstance()!!
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 放线程中安全执行
                Thread {
                    GlideCacheUtil.clearDiskCache()
                }.start()
            } else {
                Glide.get(AppContextHolder.getAppContext()).clearDiskCache()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        GlideCacheUtil.getInstance()!!
        try {
            // This call has to run on the main thread, so from the background task it is posted
            // there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(AppContextHolder.getAppContext()).clearMemory()
            } else {
                runOnUiThread { Glide.get(AppContextHolder.getAppContext()).clearMemory() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
