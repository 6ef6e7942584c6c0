/*
 * Configures a photo list fragment from the launching activity's intent extras as a video, GIF,
 * screenshot, recycle bin, location or folder view. onAttach reads the extras, and createPhotosVm
 * then depends on those flags to filter the view model and post a title into vm.city.
 * onActivityCreated observes that title, sets up either a folder header or recycle-time ordering,
 * and subscribes to the shortcut list. The options menu offers to create or to delete a shortcut
 * built from the same extras, depending on whether its URI is already in that list.
 */
package album.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.asset.viewmodel.CommonPhotosViewModel
import app.asset.viewmodel.PhotosViewModel
import app.gallery.ui.backup.AutoBackupSwitchAdapter as DirectoryMosaicVHDelegate
import app.gallery.ui.backup.SectionModel
import app.gallery.ui.backup.SourceType
import app.album.tabs.PageType
import app.util.Logger2
import n.b.z.coroutine.CoroutineHelper.launchTask as launchIo
import cn.lorriren.domain.core.entity.Shortcut
import cn.lorriren.lite.R
import app.util.CommonHelpers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class TypePhotoFragment : CommonPhotosLibFragment() {
    private var isVideo = false
    private var isGif = false
    private var isScreenShot = false
    private var isRecycler = false
    /**
     * Non-null only when the intent carried locationIds; buildShortcut checks it before path.
     */
    private var locationIds: ArrayList<String>? = null
    private var path: String? = null
    /**
     * Replaced on each shortcutsSubject emission; while it is still empty, the menu always offers
     * create.
     */
    private var shortcuts: List<Shortcut> = emptyList()
    private var headerCount: Int? = null
    /**
     * Filled from vm.city; while it is null, buildShortcut falls back to fixed English names.
     */
    private var title : String? = null

    /**
     * lateinit: reading it before createPhotosVm has assigned it throws.
     */
    private lateinit var vm: CommonPhotosViewModel

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.shortcut_menu, menu)
    }

    override fun getBottomMenuRes(): Int {
        return if (isRecycler) R.menu.tag_bottom_recycle_menu else super.getBottomMenuRes()
    }

    //每次点击菜单都会执行
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Clear is visible only in the recycle context; the safe calls skip items that the
        // inflated menu lacks.
        if (mosaicCtx == PageType.RECYCLER) {
            menu.findItem(R.id.clear)?.isVisible = true
        } else {
            menu.findItem(R.id.clear)?.isVisible = false
        }

        // Both shortcut items are hidden first, so neither shows when no shortcut can be built.
        menu.findItem(R.id.shortcut_create)?.isVisible = false
        menu.findItem(R.id.shortcut_delete)?.isVisible = false
        val shortcut = buildShortcut()
        if (shortcut == null) {
            Logger2.debug("TagPhotosFragment", "shortcut==null,no menu")
            return
        }

        // A stored shortcut with an equal URI switches the menu from create to delete.
        var exist = false
        for (item in shortcuts) {
            if (item.getUri() == shortcut.getUri()) {
                exist = true
                break
            }
        }
        if (!exist) {
            menu.findItem(R.id.shortcut_create)?.isVisible = true
        } else {
            menu.findItem(R.id.shortcut_delete)?.isVisible = true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing extras default to false or null, so an intent with none of them builds no
        // shortcut and keeps the parent's context.
        isVideo = requireActivity().intent.getBooleanExtra("video" , false)
        isGif = requireActivity().intent.getBooleanExtra("gif" , false)
        isScreenShot = requireActivity().intent.getBooleanExtra("screen_shot" , false)
        isRecycler = requireActivity().intent.getBooleanExtra("recycler" , false)
        locationIds = requireActivity().intent.getStringArrayListExtra("locationIds")
        path = requireActivity().intent.getStringExtra("path")
    }

    private fun buildShortcut(): Shortcut?{
        Logger2.debug("TagPhotosFragment" , "makeShortcut,title:" + title)
        // Priority runs location ids, path, video, gif, screenshot; e.g. an intent with both a
        // path and video=true builds a folder shortcut.
        if(locationIds != null){
            return Shortcut(Shortcut.TYPE_LOCATION ,title ?: "Location", idStrList = locationIds!!)
        }else if(!TextUtils.isEmpty(path)){
            return Shortcut(Shortcut.TYPE_FOLDER ,title ?:"Folder" , idStr = path)
        }else if(isVideo){
            return Shortcut(Shortcut.TYPE_VIDEO , title ?: "Video")
        }else if(isGif){
            return Shortcut(Shortcut.TYPE_GIF , title ?: "Gif")
        }else if(isScreenShot){
            return Shortcut(Shortcut.TYPE_SCREENSHOT ,title ?: "ScreenShot")
        }
        return null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // These items are matched by displayed title rather than by id, and both branches still
        // fall through to the id check and the parent handler.
        if(item.title == "多选"){
            mediaAdapter.startEdit(-1)
        }else if(item.title == "清空回收站"){
            // Clearing passes every asset in the adapter, not only the selected ones, to
            // deleteForever.
            val assets = mediaAdapter.data
            recycleVm.deleteForever(assets)
        }
        when (item.itemId) {
            // The shortcut is rebuilt inside the task, so it uses the title current at click time;
            // a null result does nothing.
            R.id.shortcut_create -> run { launchIo { buildShortcut()?.let { shortcut -> getSpaceComponent().shortcutMgr.shortcutRepository.upsert(shortcut) } } }
            R.id.shortcut_delete -> run { launchIo { buildShortcut()?.let { shortcut -> getSpaceComponent().shortcutMgr.deleteShortcut(shortcut) } } }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each new city value stores the title and rewrites the activity title using headerCount.
        vm.city.observe(viewLifecycleOwner){onTitleChanged(it)}
        if(mosaicCtx == PageType.DIRECTORY) {
            // For folder views, a single 0 is emitted on the io scheduler to set the adapter's
            // folder path, then set the header flag and reload.
            disposables.add(Observable.just(0).doOnNext { onMosaicCountChanged(this,it) }.doOnNext { enableHeader(this,it) }.subscribeOn(Schedulers.io()).subscribe())
        }else if(mosaicCtx == PageType.RECYCLER){
            setOrderStrategy(SectionModel.SortField.RECYCLER_RECYCLE_TIME)
        }
        if(isRecycler){
            contentView.setMessage(requireContext().getString(R.string.recycler_empty))
        }
        val shortcutMgr = getSpaceComponent().shortcutMgr
        // init runs before the subscription; each emission replaces the list that
        // onPrepareOptionsMenu compares against.
        shortcutMgr.init()
        disposables.add(shortcutMgr.shortcutsSubject.subscribe { onShortcutsLoaded(this,it) })
    }

    private fun onShortcutsLoaded(fragment: TypePhotoFragment, shortcuts: List<Shortcut>){
        fragment.shortcuts = shortcuts
    }

    override fun updateMosaicData(mosaicData: SectionModel) {
        // The title count is the size of the new section model's asset list, applied before the
        // parent handles the data.
        updateTitle(mosaicData.getAssets().size)
        super.updateMosaicData(mosaicData)
    }

    private fun onTitleChanged(value: String){
        title = value
        updateTitle(headerCount)
    }

    private fun updateTitle(count: Int?){
        var t = title
        // The count is appended only when both values exist and it is positive; e.g. title 截屏 with
        // 12 assets becomes "截屏 12张", while 0 keeps the bare title.
        if(t != null && count != null && count > 0){
            t = "$t $count" + "张"
        }
        activity?.setTitle(t)
    }

    private fun onMosaicCountChanged(fragment: TypePhotoFragment, count: Int?){
        (fragment.mediaAdapter.delegate as DirectoryMosaicVHDelegate).folderPath = fragment.path
        val delegate = fragment.mediaAdapter.delegate as DirectoryMosaicVHDelegate
        DirectoryHeaderHandler(fragment)
    }

    private fun enableHeader(fragment: TypePhotoFragment, count: Int?){
        // Setting the builder's flag and reloading rebuilds the data with a header.
        fragment.photosVm.mosaicDataBuilder.flag = true
        fragment.photosVm.reload("set has header")
    }

    override fun createPhotosVm(): PhotosViewModel {
        vm = ViewModelProvider(this, spaceDelegate).get(CommonPhotosViewModel::class.java)

        // Only the first matching branch runs, so the type flags beat locationIds and locationIds
        // beats path, the reverse of buildShortcut's order.
        when {
            isVideo -> {
                vm.videoOnly = true
                vm.city.postValue("视频")
            }
            isGif -> {
                vm.gifOnly = true
                vm.city.postValue("动图GIF")
            }
            isScreenShot -> {
                vm.screenshotOnly = true
                vm.city.postValue("截屏")
            }
            isRecycler -> {
                vm.trashOnly = true
                vm.city.postValue("回收站")
            }
            locationIds != null -> locationIds?.let { vm.setLocationIds(it) }
            !TextUtils.isEmpty(path) -> vm.setPath(path!!)
        }

        return vm
    }

    override fun handleSelectMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            // Removes the selected assets permanently; an empty selection only shows a toast, and
            // the event is consumed either way.
            R.id.select_cloud -> {
                val cloudAssets = mediaAdapter.selectedAssets
                if (cloudAssets.isEmpty()) {
                    CommonHelpers.showToast(context, "请选择至少一张照片")
                } else {
                    recycleVm.deleteForever(cloudAssets)
                    mediaAdapter.stopEdit()
                }
                return true
            }
            // Restores the selected assets from the recycle bin, with the same empty-selection
            // toast.
            R.id.select_local -> {
                val localAssets = mediaAdapter.selectedAssets
                if (localAssets.isEmpty()) {
                    CommonHelpers.showToast(context, "请选择至少一张照片")
                } else {
                    recycleVm.restoreAssets(localAssets)
                    mediaAdapter.stopEdit()
                }
                return true
            }
        }
        return super.handleSelectMenuItem(item)
    }

    override val mosaicCtx: SourceType get() {
        // Recycle takes precedence over path; e.g. recycler=true with a path yields RECYCLER, so
        // recycle-time ordering is used instead of the folder header.
        return if (isRecycler) {
            PageType.RECYCLER
        } else if(!TextUtils.isEmpty(path)){
            PageType.DIRECTORY
        } else {super.mosaicCtx}
    }
}
