/*
 * Supplies a space screen with its grid adapter and its preview fragment, chosen from the source
 * type and the SpaceContext. createAdapter wraps a per-source inner delegate in an outer adapter
 * and builds new instances on every call. createPreviewFragment branches first on the space type
 * and falls back to the source type only for spaces other than PRIVACY and SHARE. The object holds
 * no fields, so calls share no state.
 */
package app.album.tabs

import android.app.Activity
import android.os.Bundle

import album.dialog.AssetSpaceFragment
import app.asset.menu.AssetBottomMenu
import app.asset.select.AssetPickFragment
import app.feed.preview.FeedPreviewFragment
import app.gallery.ui.backup.AdapterFactory
import app.gallery.ui.backup.AutoBackupSwitchAdapter
import app.gallery.ui.backup.BackupDelegate
import app.gallery.ui.backup.BackupSwitchAdapter
import app.gallery.ui.backup.EmptyAwareAdapter
import app.gallery.ui.backup.BackupMosaicAdapter
import app.gallery.ui.backup.MediaSectionAdapter2
import app.gallery.ui.backup.MosaicAdapter
import app.gallery.ui.backup.PeopleHeaderAdapter
import app.gallery.ui.backup.SourceType
import app.privacy.SecretPreviewFragment
import app.space.SpaceContext
import app.space.SpaceContext.SpaceType
import app.ui.pick.PickSelectionDelegate
import app.ui.pick.PickVHDelegate
import app.ui.preview.PreviewFragment

object SpaceFragmentFactory : AdapterFactory {

    override fun createAdapter(
        activity: Activity,
        context: SourceType,
        spaceContext: SpaceContext
    ): MosaicAdapter {
        // The first matching branch wins; any source type not listed falls to else, which builds
        // the same pair as RECYCLER.
        return when (context) {
            SourceType.LIBRARY -> PageHost(activity, CloseBannerAdapter(spaceContext, context))

            // BACKUP, DOWNLOAD, NO_BACKUP, TAG and MOMENT all get an identical outer adapter and
            // BackupDelegate.
            SourceType.BACKUP -> BackupMosaicAdapter(activity, BackupDelegate(spaceContext, context))
            PageType.DOWNLOAD -> BackupMosaicAdapter(activity, BackupDelegate(spaceContext, context))
            PageType.NO_BACKUP -> BackupMosaicAdapter(activity, BackupDelegate(spaceContext, context))
            PageType.TAG -> BackupMosaicAdapter(activity, BackupDelegate(spaceContext, context))
            PageType.MOMENT -> BackupMosaicAdapter(activity, BackupDelegate(spaceContext, context))

            // DIRECTORY, PEOPLE and ALBUM keep the BackupMosaicAdapter wrapper but each swaps in a
            // different inner delegate.
            PageType.DIRECTORY -> BackupMosaicAdapter(
                activity,
                AutoBackupSwitchAdapter(spaceContext, context)
            )
            PageType.PEOPLE -> BackupMosaicAdapter(activity, PeopleHeaderAdapter(spaceContext, context))
            PageType.ALBUM -> BackupMosaicAdapter(activity, BackupSwitchAdapter(spaceContext, context))

            // PICK is the only case whose outer adapter is PickSelectionDelegate.
            SourceType.PICK -> PickSelectionDelegate(activity, PickVHDelegate(spaceContext, context))
            PageType.MOMENT_EVALUATE-> MosaicAdapter(activity, EmptyAwareAdapter(spaceContext, context))
            PageType.RECYCLER->MosaicAdapter(activity, MediaSectionAdapter2(spaceContext, context))

            else -> MosaicAdapter(activity, MediaSectionAdapter2(spaceContext, context))
        }
    }

    override fun createPreviewFragment(context: SourceType, spaceContext: SpaceContext): PreviewFragment {
        // Space type is checked before source type, so a PICK source inside a PRIVACY space gets
        // SecretPreviewFragment, not AssetPickFragment.
        return when (spaceContext.spaceType) {
            SpaceType.PRIVACY -> {
                val fragment = SecretPreviewFragment()
                fragment.setSourceType(context)
                return fragment
            }

            SpaceType.SHARE -> {
                return FeedPreviewFragment.newInstance(context, spaceContext, null)
            }
            else -> {
                if (context == SourceType.PICK) {
                    return AssetPickFragment.newInstance(context)
                } else if (context.equals(PageType.RECYCLER)) {
                    // RECYCLER gets an empty arguments Bundle, unlike the space fragment below,
                    // which carries the SpaceContext.
                    val fragment = AssetBottomMenu()
                    val arguments = Bundle()
                    fragment.arguments = arguments
                    fragment.setSourceType(context)
                    return fragment

                } else if (context == SourceType.LIBRARY
                    || context.equals(PageType.TAG)
                    || context == SourceType.BACKUP
                    || context.equals(PageType.DOWNLOAD)
                    || context.equals(PageType.NO_BACKUP)
                    || context.equals(PageType.MOMENT)
                    || context.equals(PageType.DIRECTORY)
                    || context.equals(PageType.PEOPLE)
                    || context.equals(PageType.SEARCH)
                    || context.equals(PageType.ALBUM)
                ) {
                    // SEARCH is in this list but has no branch in createAdapter, so its adapter
                    // comes from the else case there.
                    val fragment = AssetSpaceFragment()
                    val bundle = Bundle()
                    // putSerializable requires the SpaceContext to be Serializable; it is stored
                    // under the key space_context.
                    bundle.putSerializable("space_context", spaceContext)
                    fragment.setSourceType(context)
                    fragment.arguments = bundle
                    return fragment
                } else {
                    // Every other source type in a non-privacy, non-share space is delegated to
                    // the PreviewFragment factory.
                    return PreviewFragment.FACTORY.create(context, spaceContext)
                }
            }
        }

    }

}
