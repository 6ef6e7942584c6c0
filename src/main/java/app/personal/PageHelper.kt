/*
 * Builds a page's options menu and tab set from the space context given by its holder. Privacy
 * spaces get the secure menu and two tabs, photos and albums. Every other space type gets five
 * tabs. Each TabItem pairs a numeric id with a title and a newly created fragment, so each
 * createTabs call returns fresh fragment instances.
 */
package app.personal

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.album.ui.AlbumListFragment
import app.home.card.HomePageFragment
import app.moment.list.MomentTabFragment
import app.privacy.SecretAlbumFragment
import app.space.SpaceContext
import app.space.router.SpaceContextHolder
import app.space.router.SpaceRouter
import album.dialog.NoBackupFragment
import album.dialog.PhotosLibFragment
import cn.lorriren.lite.R

class PageHelper(private val contextWrapper: SpaceContextHolder) {

    /**
     * The holder is asked for its context only here, once per helper.
     */
    val spaceContext = contextWrapper.getSpaceContext()

    fun inflateMenu(menu: Menu, inflater: MenuInflater) {
        if (spaceContext.isPrivacySpace) {
            inflater.inflate(R.menu.menu_secure, menu)
        }
    }

    fun handleMenuItem(context: Context, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_save -> {
                // When SpaceRouter has no delegate the save is skipped, but the item is still
                // reported as handled.
                SpaceRouter.delegate?.saveItem(contextWrapper)
                true
            }
            else -> false
        }
    }

    fun createTabs(): Array<TabItem> {
        return when (spaceContext.spaceType) {
            SpaceContext.SpaceType.PRIVACY -> {
                val photosFragment: Fragment = SecretAlbumFragment().apply {
                    arguments = Bundle().apply {
                        // The privacy photos tab receives SpaceContext.secureSpace rather than
                        // this helper's own context.
                        putSerializable("space_context", SpaceContext.secureSpace)
                    }
                }

                val albumFr: Fragment = AlbumListFragment.newInstance(spaceContext)
                arrayOf(
                    TabItem(1, "照片", photosFragment),
                    TabItem(2, "相册", albumFr),
                )
            }
            else -> { // DEFAULT SPACE
                val homeFr: Fragment = HomePageFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("space_context", spaceContext)
                    }
                }
                val photosFr: Fragment = PhotosLibFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("space_context", spaceContext)
                    }
                }
                val albumFr: Fragment = AlbumListFragment.newInstance(spaceContext)
                val momentFr: Fragment = MomentTabFragment().apply {
                    // The moments fragment receives its context through a property instead of
                    // arguments.
                    this.spaceContext = this@PageHelper.spaceContext
                }
                val backupFr: Fragment = NoBackupFragment()
                // Ids skip 4, so ids are not pager positions: position 4 holds id 5, and callers
                // look tabs up by id.
                arrayOf(
                    TabItem(0, "首页", homeFr),
                    TabItem(1, "照片", photosFr),
                    TabItem(2, "相册", albumFr),
                    TabItem(3, "故事", momentFr),
                    TabItem(5, "未备份", backupFr),
                )
            }
        }
    }
}
