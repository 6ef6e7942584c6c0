/*
 * Dialog click callback that asks the owning preview fragment to delete its entry, whichever
 * button was pressed.
 */
package app.ui.preview

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AssetEntry

class AssetDeleteAction(
    private val owner : PreviewFragment,
    private val entry : AssetEntry
) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        owner.deleteEntry(entry)
    }
}
