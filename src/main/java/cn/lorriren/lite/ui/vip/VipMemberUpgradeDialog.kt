package cn.lorriren.lite.ui.vip

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Asks whether to upgrade from the current membership to the chosen one, showing both with their
 * prices (and that renewal follows the new level when the plan renews automatically). [onResult]
 * gets true for the upgrade button, false for cancel.
 */
class VipMemberUpgradeDialog(
    context: Context?,
    currentName: String?,
    targetName: String?,
    currentPrice: String?,
    targetPrice: String?,
    hasAutoPay: Boolean,
    onResult: (Boolean) -> Unit
) : AlertDialog(context!!) {
    init {
        setTitle("升级会员")
        setMessage("当前：$currentName（￥$currentPrice）\n升级为：$targetName（￥$targetPrice）" +
                if (hasAutoPay) "\n升级后按新等级自动续费" else "")
        setButton(BUTTON_POSITIVE, "确认升级") { _, _ -> onResult(true) }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> onResult(false) }
    }
}
