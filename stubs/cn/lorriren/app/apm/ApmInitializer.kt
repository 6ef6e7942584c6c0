// Stand-in for the APM (performance monitoring) SDK set-up that App.onCreate calls; the SDK can't
// be had here, so nothing is monitored.
package cn.lorriren.app.apm

import android.app.Application

object ApmInitializer {
    fun init(app: Application, appInfo: Any) {
    }
}
