/*
 * Input dialog callback that creates a space with the typed name, passing the view model an
 * AddToSpaceSelectAction for the given assets.
 */
package album.dialog

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AssetEntry

class SpaceNameInput(private val fragment: CommonPhotosLibFragment, private val assets: List<AssetEntry>) : (DialogInterface, CharSequence) -> Unit {
    override fun invoke(p1: DialogInterface, p2: CharSequence) {
        fragment.spaceListVm.createSpace(p2.toString(), AddToSpaceSelectAction(fragment, assets))
    }
}
