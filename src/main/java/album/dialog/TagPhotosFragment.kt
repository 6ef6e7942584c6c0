/*
 * Drives a photo page filtered by one tag, person or album id, read from the host activity's
 * intent when the fragment attaches. createPhotosVm turns the first non-zero id into the view
 * model's filter and keeps the view model in vm. The title observer, the rename-result observer
 * and updateMenuItems all read vm, so createPhotosVm must run before them. The menu's actions open
 * dialogs, start background tasks or launch the cover picker, and the face uri the picker returns
 * goes to ModifyPeopleCoverJob.
 */
package album.dialog

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.album.tabs.PageType
import app.asset.viewmodel.PhotosViewModel
import app.asset.viewmodel.TagPhotosViewModel
import app.gallery.ui.backup.SourceType
import app.people.People
import app.space.route.RouteFactory
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.bytedance.router.SmartRouter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.util.CommonHelpers
import n.b.z.coroutine.CoroutineHelper.launchTask as launchIo

/**
 * One tag's, album's or person's photos (//photos/tag, //photos/album, //photos/people): the id
 * comes from the host activity's intent ("tagId", "albumId" or "peopleId") and the title from
 * [TagPhotosViewModel.albumTitle], else from the intent's "albumName". Its menu renames or deletes
 * an album, and hides, unmarks or sets the cover of a person.
 */
class TagPhotosFragment : CommonPhotosLibFragment() {
    /**
     * Zero means the intent had no such extra, since 0 is the default given to getLongExtra. When
     * several ids are non-zero, the tag wins over the person and the person over the album.
     */
    var tagId = 0L
    var albumId = 0L
    var peopleId = 0L

    lateinit var vm: TagPhotosViewModel
    lateinit var coverPick: ActivityResultLauncher<Intent>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        tagId = requireActivity().intent.getLongExtra("tagId", 0L)
        albumId = requireActivity().intent.getLongExtra("albumId", 0L)
        peopleId = requireActivity().intent.getLongExtra("peopleId", 0L)
    }

    /**
     * The cover picker launcher is registered here, before any menu click can launch it. A result
     * with no data, or with no "result" string, does nothing; otherwise the cover change runs in
     * the background.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the cover picker hands the picked face back as "result"
        coverPick = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.getStringExtra("result")?.let { uri -> launchIo { ModifyPeopleCoverJob(this@TagPhotosFragment, uri).run() } }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // An empty title from the view model falls back to the intent's "albumName", which is null
        // when that extra is absent.
        vm.albumTitle.observe(viewLifecycleOwner) { activity?.title = it.ifEmpty { requireActivity().intent.getStringExtra("albumName") } }
        // a deleted album closes its page
        vm.renameResult.observe(viewLifecycleOwner) {
            ShowToastAction(this)(it)
            if (it) activity?.finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_tag_photos, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The person is looked up only on a person page; elsewhere null is passed, which hides
        // every person item in updateMenuItems.
        val people = if (peopleId != 0L) getSpaceComponent().peopleQuery.getPeople(peopleId) else null
        prepareMenuCoroutine(this, menu, people)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.modify_name -> showRenameDialog()
            R.id.delete_album -> CommonHelpers.showDialogUnlessFinishing(context, StandardDialog.Builder(requireContext())
                .setTitle("删除相册")
                .setPositiveButton("删除", AlbumDeleteConfirm(this))
                .setNegativeButton("取消") { _, _ -> }
                .create())
            R.id.people_hide -> launchIo { hidePeople(this@TagPhotosFragment) }
            R.id.people_unmark -> launchIo { UnmarkPeopleTask(this@TagPhotosFragment).run() }
            R.id.modify_people_cover -> {
                // The route's target class is set explicitly from the router, and the person id
                // travels as the "peopleId" extra; the picker's answer comes back to coverPick.
                val route = RouteFactory.createRoute(this, "//people/pickCover", null)
                route.intent.setClassName(requireContext(), SmartRouter.getTarget(route.url))
                coverPick.launch(route.intent.putExtra("peopleId", peopleId))
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun showRenameDialog() {
        val input = TextInputLayout(requireContext())
        input.addView(TextInputEditText(input.context).apply { setText(activity?.title) })
        val dialog = StandardDialog.Builder(requireContext())
            .setTitle("重命名相册")
            .setView(input)
            .setPositiveButton("确定", AlbumRenameHandler(input, this))
            .setNegativeButton("取消") { _, _ -> }
            .create()
        // editText is the TextInputEditText added above; the watcher is attached only after
        // create() because it needs the dialog.
        input.editText!!.addTextChangedListener(AlbumNameWatcher(input, dialog))
        CommonHelpers.showDialogUnlessFinishing(context, dialog)
    }

    override fun addToAlbum() {
        withCheckedAssets(PeopleCoverSelectAction(this))
    }

    override fun createPhotosVm(): PhotosViewModel {
        vm = ViewModelProvider(this, spaceDelegate).get(TagPhotosViewModel::class.java)
        // The view model filters by the first non-zero id in this order, so the title follows it.
        when {
            // Example: tagId 0, peopleId 5 and albumId 9 give setPeopleId(5) and a PEOPLE mosaic
            // context, and albumId is never passed on. With all three ids zero, no filter is set.
            tagId != 0L -> vm.setTagId(tagId)
            peopleId != 0L -> vm.setPeopleId(peopleId)
            albumId != 0L -> {
                vm.albumId = albumId
                vm.loadTitle(albumId, true)
            }
        }
        return vm
    }

    /**
     * Uses the same precedence as createPhotosVm, so the page type matches the filter in use.
     */
    override val mosaicCtx: SourceType
        get() = when {
            tagId != 0L -> PageType.TAG
            peopleId != 0L -> PageType.PEOPLE
            albumId != 0L -> PageType.ALBUM
            else -> super.mosaicCtx
        }
}

/** Album items show on a user album's page, person items on a person's page. */
internal fun updateMenuItems(fragment: TagPhotosFragment, menu: Menu, item: People?) {
    // Rename and delete need a plain album page: no tag or person id took precedence, and the view
    // model does not report a system album.
    val album = fragment.tagId == 0L && fragment.peopleId == 0L && fragment.albumId != 0L && !fragment.vm.isSystemAlbum
    menu.findItem(R.id.modify_name)?.isVisible = album
    menu.findItem(R.id.delete_album)?.isVisible = album
    val person = fragment.tagId == 0L && item != null
    menu.findItem(R.id.people_hide)?.isVisible = person
    // The !! is reached only when person is true, which requires item to be non-null; unmark also
    // needs the person to be marked.
    menu.findItem(R.id.people_unmark)?.isVisible = person && item!!.isMarked()
    menu.findItem(R.id.modify_people_cover)?.isVisible = person
}
