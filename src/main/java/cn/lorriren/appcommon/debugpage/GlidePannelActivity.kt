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

import i.y.c0

import app.core.image.cache.GlideCacheUtil
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.util.AppContextHolder
import app.util.FileUtils2
import n.b.z.u.EpSchedulers as Schedulers

import o.f.a.o.o.c0.j_2

/**
 * Debug screen that shows Glide cache sizes, clears the caches and toggles the session's Glide
 * debug flag.
 */
class GlidePannelActivity : BaseActivity() {
    fun onClearCacheClicked(view: View) {
        Snackbar.make(view, "Cache cleared", 0).show()
        r.a.j_2.d(0).a(Schedulers.background()).b { p -> clearCaches(p) }.c()
    }

    fun onEnableDebugClicked(view: View) {
        // Goes into the session cache, so the flag is not kept like regular preferences.
        AppPrefs.getInstance().sessionCache.put(PrefKey.GLIDE_DEBUG_MODE, true)
    }

    fun onDisableDebugClicked(view: View) {
        AppPrefs.getInstance().sessionCache.put(PrefKey.GLIDE_DEBUG_MODE, false)
    }

    @JvmField
    var logText: String = ""

    /**
     * Every call rewrites the whole accumulated log into the view, so it has to run on the main
     * thread.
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
        var diskCacheStr: String
        try {
            val sizeInBytes = cacheUtil.getFolderSize(FileUtils2.glideCache)
            diskCacheStr = GlideCacheUtil.getFormatSize(sizeInBytes)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            diskCacheStr = "获取失败"
        }
        appendLog("diskCacheSize:$diskCacheStr")

        // Memory Cache size
        GlideCacheUtil.getInstance()!!
        val calculator: j_2
        run {
            val builder = j_2.a(AppContextHolder.appContext)
            c0.a(true, "Memory cache screens must be greater than or equal to 0")
            // Sets the calculator's screen count to 2 before building it; the sizes below depend
            // on this value.
            builder.d = 2.0F
            calculator = j_2(builder)
        }
        // The sizes are in bytes, shown as whole megabytes with the remainder dropped.
        appendLog("calculator.memoryCacheSize:${calculator.b / 1024 / 1024}M")
        appendLog("calculator.bitmapPoolSize:${calculator.a_4 / 1024 / 1024}M")
        appendLog("calculator.arrayPoolSizeInBytes:${calculator.d / 1024 / 1024}M")

        findViewById<Button>(R.id.fab).setOnClickListener { v -> onClearCacheClicked(v) }
        findViewById<Button>(R.id.btn_enable_debug).setOnClickListener { v -> onEnableDebugClicked(v) }
        findViewById<Button>(R.id.btn_disable_debug).setOnClickListener { v -> onDisableDebugClicked(v) }
    }

    private fun clearCaches(value: kotlin.Int) {
        GlideCacheUtil.getInstance()!!
        try {
            // The disk cache is cleared off the main thread; off the main thread the call is made
            // directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 放线程中安全执行
                Thread {
                    GlideCacheUtil.clearDiskCache()
                }.start()
            } else {
                o.f.a.b.a(AppContextHolder.appContext).a()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        GlideCacheUtil.getInstance()!!
        try {
            // This call only runs when on the main thread, so from the background task it never
            // clears anything.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                o.f.a.b.a(AppContextHolder.appContext).b()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
