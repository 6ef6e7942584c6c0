/*
 * Supplies app identity through the interface it implements. Name and id come from AppInfoHolder,
 * context from AppContextHolder, and device id from AppPrefs. Version values are fixed, and the AB
 * getters return empty strings or zero. The companion keeps one shared instance, whose getters
 * back versionName and versionCode, and a mutable channel that both a() and getChannel() read.
 */
package app.info

import android.content.Context
import android.content.pm.PackageManager

import app.prefs.AppPrefs
import app.util.AppContextHolder
import n.b.z.appinfo.AppInfoHolder

import o.t.a.h.a

class AppInfoProvider : a {
    override fun a(): String {
        return AppInfoProvider.channel
    }

    override fun b(): String {
        return ""
    }

    override fun c(): Int {
        return AppInfoHolder.info.appId.toInt()
    }

    override fun getAbClient(): String {
        return ""
    }

    override fun getAbFeature(): String {
        return ""
    }

    override fun getAbFlag(): Long {
        return 0
    }

    override fun getAbVersion(): String {
        return ""
    }

    override fun getAppName(): String {
        return AppInfoHolder.info.appName
    }

    override fun getContext(): Context {
        return AppContextHolder.context
    }

    override fun getDeviceId(): String {
        return AppPrefs.getInstance().deviceId
    }

    override fun getUpdateVersionCode(): Int {
        try {
            // Only a missing package is caught; the manifest's <application> carries this
            // meta-data, so metaData is set.
            val info = getContext().packageManager.getApplicationInfo(getContext().packageName, PackageManager.GET_META_DATA)
            // If the key is absent, the fallback of 30210 is the same value that getVersionCode
            // returns, so the two agree unless the manifest sets a different value.
            return info.metaData.getInt("UPDATE_VERSION_CODE", 30210)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return 30210
        }
    }

    override fun getManifestVersionCode(): Int {
        return 0
    }

    override fun getVersion(): String {
        return "3.2.1"
    }

    override fun getVersionCode(): Int {
        return 30210
    }

    override fun getChannel(): String {
        return AppInfoProvider.channel
    }

    companion object {
        @JvmField
        val instance = AppInfoProvider()
        /**
         * Starts as "dev" and is read on every call, so a reassignment is seen by later calls.
         */
        @JvmField
        var channel = "dev"
        /**
         * Computed on each read from the shared instance, not cached.
         */
        val versionName: String
            get() = instance.getVersion()
        val versionCode: Int
            get() = instance.getVersionCode()
    }
}
