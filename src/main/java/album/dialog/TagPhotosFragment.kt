package album.dialog

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.album.tabs.PageType
import app.asset.viewmodel.PhotosViewModel
import app.asset.viewmodel.TagPhotosViewModel
import app.gallery.ui.backup.SourceType

/**
 * One tag's, album's or person's photos (//photos/tag, //photos/album, //photos/people): the id
 * comes from the host activity's intent ("tagId", "albumId" or "peopleId") and the title from
 * [TagPhotosViewModel.albumTitle].
 */
class TagPhotosFragment : CommonPhotosLibFragment() {
    var tagId = 0L
    var albumId = 0L
    var peopleId = 0L

    lateinit var vm: TagPhotosViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        tagId = requireActivity().intent.getLongExtra("tagId", 0L)
        albumId = requireActivity().intent.getLongExtra("albumId", 0L)
        peopleId = requireActivity().intent.getLongExtra("peopleId", 0L)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        vm.albumTitle.observe(viewLifecycleOwner) { activity?.title = it }
    }

    override fun createPhotosVm(): PhotosViewModel {
        vm = ViewModelProvider(this, spaceDelegate).get(TagPhotosViewModel::class.java)
        // The view model filters by the first non-zero id in this order, so the title follows it.
        when {
            tagId != 0L -> vm.setTagId(tagId)
            peopleId != 0L -> vm.setPeopleId(peopleId)
            albumId != 0L -> {
                vm.albumId = albumId
                vm.loadTitle(albumId, true)
            }
        }
        return vm
    }

    override val mosaicCtx: SourceType
        get() = when {
            tagId != 0L -> PageType.TAG
            peopleId != 0L -> PageType.PEOPLE
            albumId != 0L -> PageType.ALBUM
            else -> super.mosaicCtx
        }
}
