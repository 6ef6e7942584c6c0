/*
 * Application entry point: sets the app identity, builds the HTTP user agent, runs staged startup
 * in the main process only, and frees Glide memory under memory pressure. attachBaseContext
 * records the launch time and installs MultiDex before onCreate runs. The companion holds the
 * instance set in onCreate.
 */
package cn.lorriren.lite

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.multidex.MultiDex
import cn.lorriren.app.apm.ApmInitializer
import app.ui.InitGuard
import app.init.AppInitializer
import app.init.InitScheduler
import app.info.AppInfoProvider
import cn.lorriren.network.HttpConfig
import app.util.AppContextHolder
import app.util.Logger2
import app.util.ProcessUtils
import n.b.z.appinfo.AppInfo
import n.b.z.appinfo.AppInfoHolder
import app.util.trace.StackTraceFormatter
import app.prefs.AppPrefs
import app.analytics.Analytics
import com.bumptech.glide.Glide
import com.startup.adapt.plan.AdaptPlanLoader
import java.util.Locale

class App : Application() {

    /**
     * Published to AppInfoHolder by applyAppInfo during onCreate.
     */
    private val appInfo = AppInfo(
        "YOUR_APP_ID",
        "时光相册极速版",
        "lorriren_lite",
    )

    private
    fun applyAppInfo() {
        AppInfoHolder.info = appInfo
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Taken in the earliest callback, before onCreate.
        Analytics.recordLaunchTime(System.currentTimeMillis())
        AdaptPlanLoader.collectActivityDependency()
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        Log.d("App", "onCreate")
        AppContextHolder.init(applicationContext)
        applyAppInfo()
        // getInstance throws if it is called before this assignment.
        instance = this

        // With sample values "1.0", 10, "Pixel", 33, "main" the result is LorriRenLite/1.0
        // (Android;10;Pixel;33;main).
        val userAgent = String.format(
            Locale.getDefault(),
            "%s/%s (Android;%d;%s;%d;%s)",
            "LorriRenLite",
            appConfig.versionName,
            appConfig.versionCode,
            getDeviceModel(),
            Build.VERSION.SDK_INT,
            appConfig.channel
        )
        HttpConfig.setUserAgent(userAgent)
        ProcessUtils.init(this)

        // Other processes skip the init scheduler but still reach the APM init and InitGuard
        // registration below.
        if (ProcessUtils.isMainProcess()) {
            AppInitializer.initApplication(this)
            StackTraceFormatter.trace("initScheduler")
            InitScheduler.start()
            InitScheduler.awaitStage("before_authority")
            if (AppPrefs.getInstance().isPrivacyDataProtectGuideShowed) {
                // the privacy guide was already accepted, so the post-authority stage can run now
                InitScheduler.completeStage("after_authority")
            }
        }
        ApmInitializer.init(this, appConfig)
        InitGuard.register()
    }

    companion object {
        private const val TAG = "App"
        private lateinit var instance: App
        private val appConfig = AppInfoProvider

        fun getInstance(): App {
            // Throws UninitializedPropertyAccessException if onCreate has not run yet.
            return instance!!
        }

        fun getDeviceModel(): String {
            val model = Build.MODEL
            // Semicolons are removed because they separate the user-agent fields; a model of "A;B"
            // becomes "AB", and non-ASCII characters are dropped.
            val value = model?.replace(";", "")?.replace("[^\\x00-\\x7F]".toRegex(), "")
            // A null model, or one left empty after filtering, gives "unknown".
            return if (value.isNullOrEmpty()) "unknown" else value
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
        Logger2.debug(TAG, "on low memory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // A Glide failure here is logged instead of thrown out of the callback.
        try {
            Glide.get(this).trimMemory(level)
        } catch (t: Throwable) {
            Logger2.error(TAG, t.toString())
        }
        Logger2.debug(TAG, "low memory, level $level")
    }
}
