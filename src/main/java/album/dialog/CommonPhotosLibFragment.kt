/*
 * Shared base for photo-library screens built on BasePhotosFragment. It wires its view models in
 * onActivityCreated, maps toolbar and selection-menu items to actions on the currently selected
 * assets, and drives deletion through a chain of dialogs. deleteSelected either sends the
 * selection to the share-space permission check or pushes it into recycleVm.entries. Requests from
 * recycleVm.loadSelectParams pick a dialog by mode, and each confirmed choice calls a recycleVm
 * delete method and ends edit mode. launcher is registered in onCreate and handed to local
 * deletion and album adding, so those paths need onCreate to have run first.
 */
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
import app.space.router.SpaceContextHolder
import cn.lorriren.presentation.ui.mediaAction.DeleteConfirmDialogView
import cn.lorriren.presentation.ui.photo.Cleaner
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

import app.util.CommonHelpers

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import androidx.fragment.app.FragmentActivity
import app.album.ui.AddToAlbumPresenter
import album.menu.BottomMenus
import app.album.model.list.TemplatesViewModel
import app.space.feed.SpaceListViewModel
import app.album.ui.AlbumListViewModel
import app.space.feed.AssetAuthorityViewModel
import app.space.feed.MediaSpaceTransfer
import app.privacy.PrivacyManager
import app.callback.SynoRioTemplate
import app.space.router.SpaceRouter
import app.ui.mediaAction.DeleteOptionDialog
import app.share.dialog.showPermissionDeniedDialog
import app.asset.viewmodel.BasePhotosFragment
import app.asset.viewmodel.RecycleViewModel
import cn.lorriren.presentation.ui.menu.MenuSelectStatusHelper
import app.gallery.ui.backup.SectionModel
import app.asset.select.AssetListCallback
import app.asset.select.JsonSerializable
import app.util.AppContextHolder
import app.analytics.Analytics
import app.prefs.AppPrefs
import app.prefs.PrefKey

/**
 * 相册资源界面的共用部分，主要是处理单选/多选模式的工具菜单
 * */
abstract class CommonPhotosLibFragment : BasePhotosFragment() {
    /**
     * Assigned only near the end of onActivityCreated, using the application context rather than
     * the fragment's context.
     */
    lateinit var menuSelectStatusHelper: MenuSelectStatusHelper
    private val TAG: String = "CommonPhotosLibFragment"
    lateinit var recycleVm: RecycleViewModel
    lateinit var addMediasToAlbumViewModel: AddToAlbumPresenter
    lateinit var authorityViewModel: AssetAuthorityViewModel
    lateinit var addMediasToSpaceViewModel: MediaSpaceTransfer
    /**
     * Built on first access from spaceContext, so nothing is created until a privacy action
     * actually reads it.
     */
    val privacyMgr by lazy { PrivacyManager(spaceContext) }
    private lateinit var templatesVm: TemplatesViewModel
    private lateinit var albumListViewModel: AlbumListViewModel

    /**
     * Registered in onCreate; reading it before that throws UninitializedPropertyAccessException
     * because it is lateinit.
     */
    lateinit var launcher: ActivityResultLauncher<IntentSenderRequest>
    lateinit var spaceListVm: SpaceListViewModel

    //影集模板
    var templates: List<SynoRioTemplate>? = null

    /**
     * The bottom menu resource depends on both the space context and the current mosaic context,
     * so the same fragment can show different menus.
     */
    override fun getBottomMenuRes(): Int {
        return BottomMenus.getMenuRes(spaceContext, mosaicCtx)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // All view models are scoped to this fragment; the ones needing space data go through the
        // spaceDelegate factory, while TemplatesViewModel, MediaSpaceTransfer and
        // SpaceListViewModel use the default factory.
        recycleVm = ViewModelProvider(this, spaceDelegate)[RecycleViewModel::class.java]
        addMediasToAlbumViewModel = ViewModelProvider(this, spaceDelegate)[AddToAlbumPresenter::class.java]
        authorityViewModel = ViewModelProvider(this, spaceDelegate)[AssetAuthorityViewModel::class.java]
        templatesVm = ViewModelProvider(this)[TemplatesViewModel::class.java]
        albumListViewModel = ViewModelProvider(this, spaceDelegate)[AlbumListViewModel::class.java]
        addMediasToSpaceViewModel = ViewModelProvider(this)[MediaSpaceTransfer::class.java]


        // Each request carries the entries and a mode: 1 shows the delete-option dialog, 2 the
        // local-only confirmation, 3 the cloud confirmation, and any other mode does nothing.
        // Every branch is skipped when the fragment has no context.
        recycleVm.loadSelectParams().observe(viewLifecycleOwner, Observer { request ->
            val assetEntries = request!!.entries
            when (request.mode) {
                // The option dialog gets the entry count. Option 0 deletes mixed, 1 deletes local
                // through launcher, and 2 deletes cloud; edit mode stops after any option, even
                // one outside 0–2.
                1 -> {
                    context?.let { ctx ->
                        DeleteOptionDialog.show(ctx, assetEntries.size) { option ->
                            when (option) {
                                0 -> recycleVm.deleteMixed(ctx, launcher, assetEntries)
                                1 -> recycleVm.deleteLocalNew(ctx, launcher, assetEntries)
                                2 -> recycleVm.deleteCloud(assetEntries)
                            }
                            mediaAdapter.stopEdit()
                        }
                    }
                }
                // The consumer ignores its argument and always confirms the captured assetEntries,
                // so both the explanation path and the direct path end in showConfirmDeleteDialog
                // with the same list.
                2 -> {
                    context?.let { ctx ->
                        val confirmCallback = Consumer<List<AssetEntry>> {
                            showConfirmDeleteDialog(ctx, assetEntries)
                        }
                        // 首次删除时先说明删除规则，之后直接进入确认
                        if (!AppPrefs.getInstance().configCache.getBoolean(PrefKey.SHOW_DELETE_CONFIRM_DIALOG)) {
                            StandardDialog.Builder(ctx).setView(DeleteConfirmDialogView(ctx))
                                .setPositiveButton("我知道了") { _, _ ->
                                    confirmCallback.accept(assetEntries)
                                }.setNegativeButton("取消") { _, _ ->

                                }.create().show()
                            // Logged only when the explanation dialog is shown, not when the pref
                            // flag skips it.
                            Analytics.trackDialog("show", "show")
                        } else {
                            confirmCallback.accept(assetEntries)
                        }
                    }
                }
                // Cloud deletion says items go to the recycle bin; for 5 entries the title is
                // built with %d replaced by 5. Cancelling leaves edit mode active.
                3 -> {
                    context?.let { ctx ->
                        StandardDialog.Builder(ctx).setTitle(
                            String.format(
                                "确认要将这%d项内容删除吗？",
                                assetEntries.size
                            )
                        ).setMessage("删除的内容您可以在回收站中找回。").setPositiveButton("确认") { _, _ ->
                            recycleVm.deleteCloud(assetEntries)
                            mediaAdapter.stopEdit()
                        }.setNegativeButton("取消") { _, _ ->

                        }.create().show()
                    }
                }
            }
        })
        // One observer serves all four delete results: true shows the success toast and false the
        // failure toast.
        val onDeleteObserver = Observer<Boolean> { result ->
            if (result) {
                CommonHelpers.showToast(context, "删除成功")
            } else {
                CommonHelpers.showToast(context, "删除失败")
            }
        }
        // Restore results get their own observer, so only the wording differs from deletion.
        val onRestoreObserver = Observer<Boolean> { result ->
            if (result) {
                CommonHelpers.showToast(context, "恢复成功")
            } else {
                CommonHelpers.showToast(context, "恢复失败")
            }
        }
        recycleVm.deleteMixed.observe(viewLifecycleOwner, onDeleteObserver)
        recycleVm.deleteLocal.observe(viewLifecycleOwner, onDeleteObserver)
        recycleVm.deleteCloud.observe(viewLifecycleOwner, onDeleteObserver)
        recycleVm.deleteForever.observe(viewLifecycleOwner, onDeleteObserver)
        recycleVm.restore.observe(viewLifecycleOwner, onRestoreObserver)


        // Caches the latest template list on the fragment so menu actions can read it later; it
        // stays null until the first emission.
        templatesVm.templates.observe(viewLifecycleOwner, Observer { t ->
            templates = t!!
        })

        spaceListVm = ViewModelProvider(this).get(SpaceListViewModel::class.java)

        // Created after the view models so menu state exists before any selection menu is handled.
        this.menuSelectStatusHelper = MenuSelectStatusHelper(AppContextHolder.context)
        contentView.setImageRes(R.drawable.empty_photos)
        contentView.setMessage("没有发现照片，去拍几张吧～")
        // The state view is hidden first, until the first mosaic update calls showContent() or
        // showEmpty().
        contentView.showContent()
        // Template loading is only requested while the fragment is attached; the result arrives
        // through the templates observer above.
        context?.let {
            templatesVm.getAllSynoRioTemplates()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Activity Result API requires registration before the fragment is started, hence
        // onCreate. Results are forwarded to the Cleaner delegate with a fixed request code, and
        // the host context must implement SpaceContextHolder or the cast throws.
        launcher = this.registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            Cleaner.CleanerDelegate(context as SpaceContextHolder).onMediaDeleteResult(
                4147,
                result.resultCode,
                result.data
            )
        }
    }

    fun getTAG(): String {
        return TAG
    }

    /**
     * Leaving the visible state exits edit mode so a stale selection is not kept while hidden.
     */
    override fun unsubscribeWhenInvisible() {
        super.unsubscribeWhenInvisible()
        if (mediaAdapter.editing) {
            mediaAdapter.stopEdit()
        }
    }

    /**
     * After the base class applies the data, an empty model switches to the empty image and
     * message set in onActivityCreated; otherwise content is shown.
     */
    override fun updateMosaicData(mosaicData: SectionModel) {
        super.updateMosaicData(mosaicData)
        if (mosaicData.isEmpty()) {
            contentView.showEmpty()
        } else {
            contentView.showContent()
        }
    }

    /**
     * Every branch falls through to super, so the returned value always comes from the base class
     * even for handled items.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.menu_order_create_date -> {
                setOrderStrategy(SectionModel.SortField.LIB_CREATE_TIME)
            }
            R.id.menu_order_update_date -> {
                setOrderStrategy(SectionModel.SortField.LIB_UPLOAD_TIME)
            }
            R.id.menu_mosaic_timly -> {
                setViewBy(SectionModel.GroupPeriod.DAILY)
            }
            R.id.menu_mosaic_monthly -> {
                setViewBy(SectionModel.GroupPeriod.MONTHLY)
            }
            R.id.menu_mosaic_yearly -> {
                setViewBy(SectionModel.GroupPeriod.YEARLY)
            }
            R.id.menu_multiple_selection -> {
                // Enters edit mode with -1 as the argument, letting the user pick items from the
                // list.
                mediaAdapter.startEdit(-1)
            }
            R.id.menu_select_all -> {
                // When detached, the picker is not opened and the base class decides the result.
                val ctx = context ?: return super.onOptionsItemSelected(item)
                Analytics.pickPhotos("enter", 2)
                // The picker starts from an empty source and its result only produces a count
                // toast. For 3 picked entries the toast reads "选中3"; a null list concatenates as
                // "null".
                SpaceRouter.openPicker(
                    spaceContext,
                    ctx,
                    JsonSerializable.EmptySource(),
                    30,
                    0,
                    object : AssetListCallback() {
                        override fun onResult(assetEntries: List<AssetEntry>?) {
                            CommonHelpers.showToast(
                                context,
                                "选中"
                                        + assetEntries?.size
                            )
                        }
                    },
                    false
                )
            }
            else -> {

            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * ret starts true, so every matched item reports handled even when withCheckedAssets aborts on
     * an empty selection; only unmatched items fall back to super.
     */
    override fun handleSelectMenuItem(item: MenuItem): Boolean {
        var ret = true
        when (item.itemId) {
            R.id.menu_backup -> {
                photosAnalyticHelper.log("clickBackup")
                // Each action object is built per click with this fragment and invoked with the
                // non-empty selection.
                withCheckedAssets { targetAssets ->
                    SaveLocalAssetsAction(this)(
                        targetAssets
                    )
                }
            }
            R.id.menu_publish -> {
                photosAnalyticHelper.log("clickPublish")
                withCheckedAssets { targetAssets ->
                    AddToSpaceAction2(this)(
                        targetAssets
                    )
                }
            }
            R.id.menu_add -> {
                photosAnalyticHelper.log("clickAdd")
                addToAlbum()
            }
            R.id.menu_remove_out -> {
                // These handler classes are passed straight as the list callback, so each one
                // accepts List<AssetEntry>.
                withCheckedAssets(RemoveAssetsAction(this))
            }
            R.id.menu_delete -> {
                photosAnalyticHelper.log("clickDelete")
                deleteSelected()
            }
            R.id.menu_copy -> {
                withCheckedAssets(AddMediasToSpaceHandler(this))
            }
            R.id.menu_move -> {
                withCheckedAssets(AddAssetsAction(this))
            }
            R.id.menu_favorites -> {
                photosAnalyticHelper.log("clickFavorites")
                withCheckedAssets { showCreateSpaceDialog(it) }
            }
            R.id.menu_hide -> {
                photosAnalyticHelper.log("clickHide")
                withCheckedAssets(SpaceAssetsRefreshHandlerB(this))
            }
            R.id.menu_share -> {
                photosAnalyticHelper.log("clickShare")
                withCheckedAssets(MediaListCallback(this))
            }
            R.id.menu_make_movie -> {
                // The movie analytics event is sent before the selection check, so it is logged
                // even when nothing is selected.
                photosAnalyticHelper.log("clickMovie")
                Analytics.logEvent(
                    "graphSelector",
                    false,
                    3
                )
                withCheckedAssets(ApplyTemplateAction(this))
            }
            R.id.menu_encrypt -> {
                photosAnalyticHelper.log("clickEncrypt")
                withCheckedAssets(ShowPrivacyDialogAction(this))
            }
            R.id.menu_decrypt -> {
                // Decryption logs the mosaic context name instead of using photosAnalyticHelper.
                Analytics.logEvent("secretDecrypt", mosaicCtx.name)
                withCheckedAssets(PrivacyConsentAction(this))
            }
            R.id.menu_download -> {
                photosAnalyticHelper.log("clickDownload")
                withCheckedAssets(AssetImportHandler(this))
            }
            else -> ret = false
        }
        if (ret == false) {
            ret = super.handleSelectMenuItem(item)
        }
        return ret
    }

    /**
     * @param func Function1<List<AssetEntry>, Unit>
     */
    fun withCheckedAssets(func: (List<AssetEntry>) -> Unit) {
        // Guards every selection action: an empty selection shows a toast and func is never
        // called; otherwise the adapter's list is passed unchanged.
        val list = mediaAdapter.selectedAssets
        if (list.isEmpty()) {
            CommonHelpers.showToast(context, "请选择至少一张照片")
            return
        }
        return func(list)
    }

    /**
     * Both buttons have empty handlers; the entered name is handled by the SpaceNameInput
     * callback, which also receives the selected list. requireContext throws if the fragment is
     * detached.
     */
    fun showCreateSpaceDialog(selectedList: List<AssetEntry>) {
        Analytics.createSpaceEvent("clickCreateSpace", "show", "发布到")
        CommonHelpers.showDialog(
            StandardDialog.Builder(requireContext()).setTitle("新建共享空间")
                .setInput(hint = "请输入空间名称", callback = SpaceNameInput(this, selectedList)).setPositiveButton("确定") { _, _ ->

                }.setNegativeButton("取消") { _, _ ->

                }.create()
        )
    }

    /**
     * Open so subclasses can replace it. It runs only with an attached activity, and the
     * completion action ends edit mode after assets are added.
     */
    open fun addToAlbum() {
        withCheckedAssets { assets ->
            activity?.let {
                addMediasToAlbumViewModel.showDialog(
                    it,
                    medias = assets,
                    completeAction = Action { mediaAdapter.stopEdit() },
                    launcher = launcher
                )
            }
        }
    }

    /**
     * In a share space deletion waits for a permission check that reports back to
     * AssetMoveHandler. Otherwise the selection is pushed into recycleVm.entries and no dialog is
     * shown from here.
     */
    open fun deleteSelected() {
        withCheckedAssets { assets ->
            if (spaceContext.isShareSpace) {
                authorityViewModel.validateDeletePermission(assets, AssetMoveHandler(this, assets))
            } else {
                recycleVm.entries.onNext(assets)
            }
        }
    }

    fun showAlbumPicker(
        assets: List<AssetEntry>,
        source: Int,
        requestCode: Int
    ) {
        // Skipped when the fragment is detached. Confirming deletes the permitted assets.
        val context = this.context ?: return
        // source and requestCode are passed through unchanged to the permission-denied dialog.
        showPermissionDeniedDialog(context, assets, source, requestCode, DeleteConfirmListener(this, assets))
    }

    fun showSpaceDeleteDialog(
        mode: Int,
        targetAssets: List<AssetEntry>
    ) {
        // Only mode 3 in a share space shows a dialog. Any other combination, such as mode 3
        // outside a share space or mode 1 anywhere, reaches the IllegalArgumentException below.
        if (mode == 3) {
            if (spaceContext.isShareSpace) {
                context?.let { context ->
                    StandardDialog.Builder(context).setTitle(
                        String.format(
                            "确认要将这%d项内容删除吗？",
                            targetAssets.size
                        )
                    ).setPositiveButton("确认") { _, _ ->
                        recycleVm.deleteCloud(targetAssets)
                        mediaAdapter.stopEdit()
                    }.setNegativeButton("取消") { _, _ ->

                    }.create().show()
                }
                // Returning here keeps the valid case away from the throw; a detached fragment
                // also returns without showing anything.
                return
            }
        }
        throw IllegalArgumentException("invalidate state, mode: $mode, spaceContext: $spaceContext")
    }

    /**
     * Used by request mode 2: warns that the items are not backed up and cannot be recovered, then
     * deletes locally through launcher and ends edit mode.
     */
    private fun showConfirmDeleteDialog(context: Context, assets: List<AssetEntry>) {
        StandardDialog.Builder(context).setTitle(
            String.format(
                "确认要将这%d项内容删除吗？",
                assets.size
            )
        ).setMessage("这些内容尚未备份到云端，删除后不可恢复。").setPositiveButton("确认") { _, _ ->

            recycleVm.deleteLocalNew(context, launcher, assets)
            mediaAdapter.stopEdit()
        }.setNegativeButton("取消") { _, _ ->

        }.create().show()
    }

    /**
     * True if at least one asset is a video or GIF; an empty list gives false.
     */
    fun hasVideoOrGif(assets: List<AssetEntry>): Boolean {
        return assets.any { it.asset.isVideo() || it.asset.isGif() }
    }
}
