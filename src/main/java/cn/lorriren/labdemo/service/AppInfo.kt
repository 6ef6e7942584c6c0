package cn.lorriren.labdemo.service

import app.prefs.AppPrefs

object AppInfo {
    /** The device id the app's own calls send. */
    fun deviceId(): String = AppPrefs.getInstance().getDeviceId()
}
