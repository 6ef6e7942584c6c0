package app.core.util.coroutine

import androidx.fragment.app.FragmentActivity
import app.util.ToastUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import n.b.z.coroutine.CoroutineHelper

/**
 * Runs the block on the IO pool, cancelled when the activity is destroyed; a failure is shown to
 * the user as a toast with its message.
 */
fun FragmentActivity.launchTaskWithErrorToast(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineHelper.launchTask(owner = this) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                ToastUtils.showToast(this@launchTaskWithErrorToast, e.message ?: e.toString())
            }
        }
    }
