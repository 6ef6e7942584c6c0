/*
 * Runs two startup gates that pause the calling coroutine until outside code calls resumeNext.
 * showExplainPage and checkAuthority both store their suspended continuation in one shared field,
 * and resumeNext clears it and resumes it. The gates must therefore run one after the other, and
 * each must be released before the next one suspends.
 */
package app.startup

import app.init.InitScheduler
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.signal.ForegroundSignal
import app.space.router.SpaceRouter
import app.util.Logger2
import cn.lorriren.lite.MainActivity
import cn.lorriren.presentation.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "MainActivityInit"

class MainActivityInit {

    /**
     * 先往后跑，等准备好了再执行
     */
    var continuation: Continuation<Unit>? = null

    /**
     * Every assignment is logged, including one that repeats the current value.
     */
    var state = "Non"
        set(value) {
            field = value
            Logger2.debug(TAG, "state:$value")
        }

    suspend fun showExplainPage(activity: MainActivity) {

        // Once the explain page has been marked as shown, the gate returns at once without the
        // delay.
        if (AppPrefs.getInstance().configCache.getBoolean(PrefKey.HAS_SHOW_EXPLAIN_PAGE)) {
            return
        }
        delay(300)

        // A throw from this check counts as false, so an error skips the page.
        val hasCrashFile = try {
            o.g.h.d0.g_2.a(true)
        } catch (e: Exception) {
            false
        }
        if (!hasCrashFile) {
            return
        }
        Logger2.debug(TAG, "goto explain")
        // The coroutine suspends even when delegate is null, so only resumeNext lets it continue
        // past this point.
        SpaceRouter.delegate?.onToggleAction(activity)
        //等待唤醒
        return suspendCoroutine {
            continuation = it
        }
    }

    suspend fun checkAuthority(activity: BaseActivity) {
        //已经拥有权限,不用判定是否需要提示拒绝.
        val hasPermission = withContext(Dispatchers.Main) {
            hasPermission(activity)
        }
        //处理默认开启权限
        if (hasPermission) {
            ForegroundSignal.ForegroundSignalHolder.INSTANCE.setState(true)
            return
        }

        // 权限被拒绝,不再提示
        if (AppPrefs.getInstance().configCache.getBoolean(PrefKey.PERMISSION_DENIED)) {
            Logger2.debug(TAG, "permissionDenied, skip check")
            return
        }

        // After the "before_authority" stage is reached, the request opens and the coroutine
        // suspends until resumeNext, as in showExplainPage.
        InitScheduler.instance.awaitStage("before_authority")
        //1.从SpaceRouter获取SpaceActivityApi
        SpaceRouter.delegate?.openRequestPermission(activity)
        //2.挂起等待用户操作动作再唤醒
        return suspendCoroutine {
            continuation = it
        }
    }

    fun resumeNext(){
        if (continuation == null) {
            Logger2.error(TAG, "doNext but continuation is null")
        }
        // Clearing the field before resuming keeps any continuation stored during the resume from
        // being wiped; with nothing stored, this only logs.
        val c = continuation
        continuation = null
        c?.resume(Unit)
    }


}
