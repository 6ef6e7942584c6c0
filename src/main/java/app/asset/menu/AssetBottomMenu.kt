/*
 * Adds a trash bottom menu to the preview screen. getBottomMenuRes supplies the menu, and
 * onBottomMenuItemClick restores or permanently deletes the asset now shown by passing it to the
 * view model as a one-element list. Any other item falls through to the PreviewFragment handler.
 */
package app.asset.menu

import android.os.Bundle
import android.view.MenuItem
import app.asset.viewmodel.RestoreCoroutine
import app.ui.preview.PreviewFragment
import n.b.z.coroutine.CoroutineHelper.launchTask
import cn.lorriren.lite.R

class AssetBottomMenu : PreviewFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.trash_restore -> {
                // A current asset must be present here, or the non-null assertion throws before
                // anything runs.
                var asset = getCurrentAssetEntry()!!
                viewModel?.let { viewModel ->
                    launchTask(
                        blockingTask = RestoreCoroutine(viewModel, listOf(asset))::run
                    )
                }
                return true
            }
            R.id.trash_delete -> {
                var asset = getCurrentAssetEntry()!!
                // With no viewModel nothing is deleted, but the click is still reported as
                // handled.
                viewModel?.deleteForever(listOf(asset))
                return true
            }
        }

        return super.onBottomMenuItemClick(item)
    }

    override fun getBottomMenuRes(): Int {
        return R.menu.asset_trash_bottom_menu
    }
}
