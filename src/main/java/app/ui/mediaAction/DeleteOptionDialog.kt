package app.ui.mediaAction

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Asks how to delete a selection that has both phone and cloud copies. The chosen option goes to
 * onSelect: 0 from phone and cloud, 1 from the phone only, 2 from the cloud only.
 */
object DeleteOptionDialog {
    fun show(context: Context, count: Int, onSelect: (Int) -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(String.format("删除这%d项内容", count))
            .setItems(arrayOf("从手机和云端删除", "仅从手机删除", "仅从云端删除")) { _, which -> onSelect(which) }
            .setNegativeButton("取消", null)
            .create().show()
    }
}
