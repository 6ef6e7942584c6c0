/*
 * Frame layout that only inflates a fixed layout resource into itself.
 */
package cn.lorriren.presentation.ui.mediaAction

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import cn.lorriren.presentation.R

class DeleteConfirmDialogView(context: Context) : FrameLayout(
    context
) {
    init {
        // Passing true for attachToRoot makes the inflated views direct children of this frame.
        LayoutInflater.from(context).inflate(R.layout.delete_cofirm_dialog_view, this, true)
    }
}
