package album.dialog

import android.content.Context
import android.os.Bundle
import android.view.MenuItem

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.R
import cn.lorriren.presentation.base.SpaceContextWrapper
import cn.lorriren.presentation.ui.mediaAction.DeleteConfirmDialogView
import cn.lorriren.presentation.ui.photo.Cleaner
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

import i.y.c0

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import album.add.AddMediasToAlbumViewModel
import album.menu.BottomMenus
import app.album.model.list.TemplatesViewModel
import album.space.SpaceLoader
import album.viewmodel.AlbumListViewModel
import album.viewmodel.AuthorityViewModel
import album.viewmodel.MoveToViewModel
import cn.lorriren.movie.template.MovieTemplate
import cn.lorriren.presentation.album.AlbumPicker
import cn.lorriren.presentation.base.MediaPicker
import cn.lorriren.presentation.tracker.PageTracker
import cn.lorriren.presentation.ui.dialog.DeleteOptionsDialog
import app.asset.viewmodel.BasePhotosFragment
import app.asset.viewmodel.RecycleViewModel
import cn.lorriren.presentation.ui.menu.MenuSelectStatusHelper
import cn.lorriren.presentation.ui.mosaic.MosaicData
import cn.lorriren.presentation.ui.picker.PickCallback
import cn.lorriren.presentation.ui.picker.mode.DefaultPickMode
import cn.lorriren.util.appContext
import cn.lorriren.util.event.EventCategory
import cn.lorriren.util.event.EventLogger
import cn.lorriren.util.settings.SettingKey
import cn.lorriren.util.settings.Settings

/**
 * 相册资源界面的共用部分，主要是处理单选/多选模式的工具菜单
 * */
abstract class CommonPhotosLibFragment : BasePhotosFragment() {
    lateinit var menuSelectStatusHelper: MenuSelectStatusHelper
    private val TAG: String = "CommonPhotosLibFragment"
    lateinit var recycleVm: RecycleViewModel
    lateinit var addMediasToAlbumViewModel: AddMediasToAlbumViewModel
    lateinit var moveToViewModel: MoveToViewModel
    lateinit var authorityViewModel: AuthorityViewModel
    private lateinit var templatesVm: TemplatesViewModel
    private lateinit var albumListViewModel: AlbumListViewModel

    private lateinit var launcher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var spaceLoader: SpaceLoader

    //影集模板
    protected var templates: List<MovieTemplate>? = null

    override fun getBottomMenuRes(): Int {
        return BottomMenus.getMenuRes(spaceContext, spaceMosaic)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        recycleVm = ViewModelProvider(this, viewModelFactory)[RecycleViewModel::class.java]
        addMediasToAlbumViewModel = ViewModelProvider(this, viewModelFactory)[AddMediasToAlbumViewModel::class.java]
        moveToViewModel = ViewModelProvider(this)[MoveToViewModel::class.java]
        authorityViewModel = ViewModelProvider(this, viewModelFactory)[AuthorityViewModel::class.java]
        templatesVm = ViewModelProvider(this)[TemplatesViewModel::class.java]
        albumListViewModel = ViewModelProvider(this)[AlbumListViewModel::class.java]


        // Delete requests come in three modes. Mode 1 offers a choice of delete options, mode 2
        // confirms a local delete, and mode 3 is a plain confirm that sends items to the recycle
        // bin. Any other mode is ignored. Nothing is shown when the fragment has no context.
        recycleVm.deleteRequests.observe(viewLifecycleOwner, Observer { request ->
            val assetEntries = request!!.assetEntries
            when (request.mode) {
                1 -> {
                    context?.let { ctx ->
                        DeleteOptionsDialog.show(ctx, assetEntries.size) { option ->
                            when (option) {
                                // Option 0 deletes everywhere, option 1 deletes only local copies
                                // (both may need the launcher for a system confirmation), and
                                // option 2 deletes through the recycle view model. Check mode is
                                // left whatever the option is.
                                0 -> recycleVm.deleteAll(ctx, launcher, assetEntries)
                                1 -> recycleVm.deleteLocal(ctx, launcher, assetEntries)
                                2 -> recycleVm.delete(assetEntries)
                            }
                            mediaAdapter.exitCheckMode()
                        }
                    }
                }
                2 -> {
                    context?.let { ctx ->
                        val confirmCallback = Consumer<List<AssetEntry>> {
                            showConfirmDeleteDialog(ctx, assetEntries)
                        }
                        // 首次删除时先说明删除规则，之后直接进入确认
                        if (!Settings.getInstance().store.getBoolean(SettingKey.SHOW_DELETE_CONFIRM_DIALOG)) {
                            StandardDialog.Builder(ctx).setView(DeleteConfirmDialogView(ctx))
                                .setPositiveButton("我知道了") {
                                    confirmCallback.accept(assetEntries)
                                }.setNegativeButton("取消") {

                                }.create().show()
                            EventLogger.logDeleteDialog("show", "show")
                        } else {
                            confirmCallback.accept(assetEntries)
                        }
                    }
                }
                3 -> {
                    context?.let { ctx ->
                        StandardDialog.Builder(ctx).setTitle(
                            String.format(
                                "确认要将这%d项内容删除吗？",
                                assetEntries.size
                            )
                        ).setMessage("删除的内容您可以在回收站中找回。").setPositiveButton("确认") {
                            recycleVm.delete(assetEntries)
                            mediaAdapter.exitCheckMode()
                        }.setNegativeButton("取消") {

                        }.create().show()
                    }
                }
            }
        })
        // One observer is shared by all four delete results, so local, cloud, space and plain
        // deletes all report with the same text.
        val onDeleteObserver = Observer<Boolean> { result ->
            if (result) {
                c0.b(context, "删除成功")
            } else {
                c0.b(context, "删除失败")
            }
        }
        val onRestoreObserver = Observer<Boolean> { result ->
            if (result) {
                c0.b(context, "恢复成功")
            } else {
                c0.b(context, "恢复失败")
            }
        }
        recycleVm.deleteResult.observe(viewLifecycleOwner, onDeleteObserver)
        recycleVm.deleteLocalResult.observe(viewLifecycleOwner, onDeleteObserver)
        recycleVm.deleteCloudResult.observe(viewLifecycleOwner, onDeleteObserver)
        recycleVm.deleteSpaceResult.observe(viewLifecycleOwner, onDeleteObserver)
        recycleVm.restoreResult.observe(viewLifecycleOwner, onRestoreObserver)


        // A null template list here throws at the `!!`.
        templatesVm.templates.observe(viewLifecycleOwner, Observer { t ->
            templates = t!!
        })

        spaceLoader = SpaceLoader(spaceContext)

        this.menuSelectStatusHelper = MenuSelectStatusHelper(appContext())
        stateView.setEmptyDrawable(R.drawable.empty_photos)
        stateView.setEmptyHint("没有发现照片，去拍几张吧～")
        stateView.setActionVisible(false)
        // The state view is hidden first. The loading view only appears if 500 ms pass before the
        // first mosaic update calls hide() or showEmpty().
        stateView.hide()
        stateView.handler.postDelayed(stateView.loadingRunnable, 500L)
        // Templates load only while a context is attached; otherwise `templates` stays null.
        context?.let {
            templatesVm.loadTemplates(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher has to be registered here in onCreate, because the Activity Result API only
        // accepts registration before the fragment is started. The delete and add-to-album flows
        // later pass this same launcher along, so it must exist before any of them run. Each
        // result is handed to a new Cleaner.CleanerDelegate, and the fragment's context is cast to
        // SpaceContextWrapper, so the fragment must be hosted in such a context.
        launcher = this.registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            Cleaner.CleanerDelegate(context as SpaceContextWrapper).onActivityResult(
                4147,
                result.resultCode,
                result.data
            )
        }
    }

    override fun getTAG(): String {
        return TAG
    }

    override fun onInvisible() {
        super.onInvisible()
        // Check mode is left when the page becomes invisible, so a selection does not carry over
        // when the user comes back.
        if (mediaAdapter.inCheckMode) {
            mediaAdapter.exitCheckMode()
        }
    }

    override fun updateMosaicData(mosaicData: MosaicData) {
        super.updateMosaicData(mosaicData)
        // An empty mosaic switches to the empty hint set up in onActivityCreated. Any data at all
        // hides the state view.
        if (mosaicData.isEmpty()) {
            stateView.showEmpty()
        } else {
            stateView.hide()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.menu_order_create_date -> {
                sortBy(MosaicData.SortType.LIB_CREATE_TIME)
            }
            R.id.menu_order_update_date -> {
                sortBy(MosaicData.SortType.LIB_UPLOAD_TIME)
            }
            R.id.menu_mosaic_timly -> {
                clusterBy(MosaicData.MosaicType.DAILY)
            }
            R.id.menu_mosaic_monthly -> {
                clusterBy(MosaicData.MosaicType.MONTHLY)
            }
            R.id.menu_mosaic_yearly -> {
                clusterBy(MosaicData.MosaicType.YEARLY)
            }
            R.id.menu_multiple_selection -> {
                // Passing -1 enters check mode without pre-checking any item.
                mediaAdapter.enterCheckMode(-1)
            }
            R.id.menu_select_all -> {
                // Without a context the picker is skipped, but the item still goes to the
                // superclass.
                val ctx = context ?: return super.onOptionsItemSelected(item)
                EventLogger.logPicker("enter", 2)
                MediaPicker.pick(
                    spaceContext,
                    ctx,
                    DefaultPickMode(),
                    30,
                    0,
                    object : PickCallback() {
                        override fun onResult(assetEntries: MutableList<AssetEntry>?) {
                            c0.b(
                                context,
                                "选中"
                                        + assetEntries?.size
                            )
                        }
                    }
                )
            }
            else -> {

            }
        }
        // Every item also reaches the superclass, including those already handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onItemMenuSelect(item: MenuItem): Boolean {
        var ret = true
        when (item.itemId) {
            R.id.menu_backup -> {
                PageTracker.click(page, "clickBackup")
                withCheckedAssets { targetAssets ->
                    backupAssets(
                        targetAssets
                    )
                }
            }
            R.id.menu_publish -> {
                PageTracker.click(page, "clickPublish")
                withCheckedAssets { targetAssets ->
                    publishAssets(
                        targetAssets
                    )
                }
            }
            R.id.menu_add -> {
                PageTracker.click(page, "clickAdd")
                addToAlbum()
            }
            R.id.menu_remove_out -> {
                withCheckedAssets { removeFromSpace(it) }
            }
            R.id.menu_delete -> {
                PageTracker.click(page, "clickDelete")
                deleteSelected()
            }
            R.id.menu_copy -> {
                withCheckedAssets { copyAssets(it) }
            }
            R.id.menu_move -> {
                withCheckedAssets { moveAssets(it) }
            }
            R.id.menu_favorites -> {
                PageTracker.click(page, "clickFavorites")
                withCheckedAssets { showCreateSpaceDialog(it) }
            }
            R.id.menu_hide -> {
                PageTracker.click(page, "clickHide")
                withCheckedAssets { hideAssets(it) }
            }
            R.id.menu_share -> {
                PageTracker.click(page, "clickShare")
                withCheckedAssets { shareAssets(it) }
            }
            R.id.menu_make_movie -> {
                PageTracker.click(page, "clickMovie")
                EventLogger.instance.log(
                    EventCategory.MOVIE,
                    "graphSelector",
                    false,
                    3
                )
                withCheckedAssets { makeMovie(it) }
            }
            R.id.menu_encrypt -> {
                PageTracker.click(page, "clickEncrypt")
                withCheckedAssets { encryptAssets(it) }
            }
            R.id.menu_decrypt -> {
                EventLogger.logSecret("secretDecrypt", spaceMosaic.name)
                withCheckedAssets { decryptAssets(it) }
            }
            R.id.menu_download -> {
                PageTracker.click(page, "clickDownload")
                withCheckedAssets { downloadAssets(it) }
            }
            else -> ret = false
        }
        // Only ids not handled here fall through to the superclass. Its result becomes the return
        // value.
        if (ret == false) {
            ret = super.onItemMenuSelect(item)
        }
        return ret
    }

    /**
     * @param func Function1<List<AssetEntry>, Unit>
     */
    fun withCheckedAssets(func: (List<AssetEntry>) -> Unit) {
        val list = mediaAdapter.checkedAssetItems
        // An empty selection stops here with a hint, so callers can assume `func` always gets a
        // non-empty list.
        if (list.isEmpty()) {
            c0.b(context, "请选择至少一张照片")
            return
        }
        return func(list)
    }

    /**
     * The dialog's input is limited to one line. Only the input callback creates the space; both
     * buttons have empty handlers.
     */
    private fun showCreateSpaceDialog(selectedList: List<AssetEntry>) {
        EventLogger.logSpace("clickCreateSpace", "show", "发布到")
        c0.b(
            StandardDialog.Builder(requireContext()).setTitle("新建共享空间")
                .setInput(hint = "请输入空间名称", maxLines = 1) { spaceName ->
                    spaceLoader.createSpace(spaceName, selectedList)
                }.setPositiveButton("确定") {

                }.setNegativeButton("取消") {

                }.create()
        )
    }

    /**
     * This only runs with a non-empty selection and an attached activity. Check mode is left only
     * when the view model calls onComplete.
     */
    open fun addToAlbum() {
        withCheckedAssets { assets ->
            activity?.let {
                addMediasToAlbumViewModel.addToAlbum(
                    it,
                    assetEntries = assets,
                    onComplete = Action { mediaAdapter.exitCheckMode() },
                    launcher = launcher
                )
            }
        }
    }

    /**
     * In a shared space, permission is checked first and the delete dialog opens only through the
     * callback, always in mode 3. Elsewhere the recycle view model decides the mode and reports it
     * through deleteRequests.
     */
    open fun deleteSelected() {
        withCheckedAssets { assets ->
            if (spaceContext.isSharedSpace()) {
                authorityViewModel.checkDeletable(assets) {
                    showSpaceDeleteDialog(3, assets)
                }
            } else {
                recycleVm.requestDelete(assets)
            }
        }
    }

    private fun showAlbumPicker(
        assets: List<AssetEntry>,
        source: Int,
        requestCode: Int
    ) {
        // Picking is skipped when the fragment is detached. The chosen album receives the move.
        val context = this.context ?: return
        AlbumPicker.show(context, assets, source, requestCode) { album ->
            moveToViewModel.moveTo(assets, album)
        }
    }

    /**
     * Only mode 3 inside a shared space is accepted. Every other combination throws
     * IllegalArgumentException, so callers must check the space before calling.
     */
    private fun showSpaceDeleteDialog(
        mode: Int,
        targetAssets: List<AssetEntry>
    ) {
        if (mode == 3) {
            if (spaceContext.isSharedSpace()) {
                context?.let { context ->
                    StandardDialog.Builder(context).setTitle(
                        String.format(
                            "确认要将这%d项内容删除吗？",
                            targetAssets.size
                        )
                    ).setPositiveButton("确认") {
                        recycleVm.delete(targetAssets)
                        mediaAdapter.exitCheckMode()
                    }.setNegativeButton("取消") {

                    }.create().show()
                }
                return
            }
        }
        throw IllegalArgumentException("invalidate state, mode: $mode, spaceContext: $spaceContext")
    }

    /**
     * This confirms a local-only delete of items that have no cloud backup. Confirming uses the
     * launcher and leaves check mode; cancelling keeps the selection.
     */
    private fun showConfirmDeleteDialog(context: Context, assets: List<AssetEntry>) {
        StandardDialog.Builder(context).setTitle(
            String.format(
                "确认要将这%d项内容删除吗？",
                assets.size
            )
        ).setMessage("这些内容尚未备份到云端，删除后不可恢复。").setPositiveButton("确认") {

            recycleVm.deleteLocal(context, launcher, assets)
            mediaAdapter.exitCheckMode()
        }.setNegativeButton("取消") {

        }.create().show()
    }

    /**
     * This is true if any entry is a video or a GIF. An empty list gives false.
     */
    fun hasVideoOrGif(assets: List<AssetEntry>): Boolean {
        return assets.any { it.asset.isVideo || it.asset.isGif }
    }
}
