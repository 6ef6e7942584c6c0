/*
 * Dialog click handler that logs the cancel event, shows a toast saying consent is required to
 * continue, and finishes the splash activity.
 */
package app.ui

import android.content.DialogInterface
import cn.lorriren.lite.ui.SplashActivity
import app.analytics.Analytics
import app.util.CommonHelpers

class SplashCancelAction(private val activity: SplashActivity) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.logEvent("showInfo", "cancel")
        CommonHelpers.showToast(activity, "需要获得您的同意，云帆影集才能继续提供服务")
        activity.finish()
    }
}
