package album.menu

import app.album.tabs.PageType
import app.gallery.ui.backup.SourceType
import app.space.SpaceContext
import cn.lorriren.presentation.R

/**
 * The multi-select bottom bar of the photo grids: which menu a grid shows, by the space it is in
 * and the page it is.
 */
object BottomMenus {
    fun getMenuRes(spaceContext: SpaceContext, source: SourceType): Int {
        return when {
            spaceContext.isPrivacySpace -> R.menu.photos_bottom_secret_menu
            spaceContext.isShareSpace -> R.menu.photos_bottom_share_menu
            source == PageType.NO_BACKUP -> R.menu.photos_bottom_no_backup_menu
            else -> R.menu.photos_bottom_menu
        }
    }
}
