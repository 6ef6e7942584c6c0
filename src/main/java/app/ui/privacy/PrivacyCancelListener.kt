/*
 * Handles the decline button of the privacy notice: logs a cancel event, shows a toast saying
 * consent is required, then runs onCancel.
 */
package app.ui.privacy

import android.content.Context
import android.content.DialogInterface
import app.analytics.Analytics
import app.util.ToastUtils

class PrivacyCancelListener(
  private val context: Context,
  private val onCancel: () -> Unit,
) : (DialogInterface, Int) -> Unit {
  override fun invoke(dialog: DialogInterface, which: Int) {
    Analytics.track("showInfo", "cancel")
    ToastUtils.show(context, "需要获得您的同意，示例应用才能继续提供服务")
    onCancel.invoke()
  }
}
