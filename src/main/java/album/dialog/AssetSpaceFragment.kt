/*
 * Preview screen for one asset inside a space, with space-aware bottom-menu actions: movie
 * template, add to album, publish to a space and encrypt. onCreate registers the intent-sender
 * launcher and onActivityCreated fetches the view models, so both must have run before any menu
 * action or deletion uses them. In a shared space, deletion first checks permission asynchronously
 * and may show a dialog before deleting. Every path that reads spaceContext calls
 * ensureSpaceContext first.
 */
package album.dialog

import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.album.ui.AddToAlbumPresenter
import app.analytics.Analytics
import app.privacy.PrivacyManager
import app.share.dialog.showPermissionDeniedDialog
import app.space.SpaceContext
import app.space.feed.AssetAuthorityViewModel
import app.space.feed.SpaceListViewModel
import app.space.router.SpaceContextHolder
import app.space.router.SpaceRouter
import app.ui.preview.PreviewFragment
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.photo.Cleaner
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.util.CommonHelpers
import cn.lorriren.presentation.R
import io.reactivex.functions.Action as a

open class AssetSpaceFragment : PreviewFragment() {
    /**
     * Assigned in onActivityCreated; reading any of these lateinit fields earlier throws.
     */
    lateinit var authorityViewModel: AssetAuthorityViewModel
    lateinit var addMediasToAlbumViewModel: AddToAlbumPresenter
    lateinit var spaceListVm: SpaceListViewModel
    lateinit var launcher: ActivityResultLauncher<IntentSenderRequest>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because result launchers must be registered before the fragment
        // starts. The launcher is later handed to the album dialog and to the encrypt flow.
        launcher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            val sc = context as SpaceContextHolder
            // The hosting context must implement SpaceContextHolder or this cast throws. The
            // result code and data are forwarded unchanged.
            Cleaner.CleanerDelegate(sc).onMediaDeleteResult(4147, result.resultCode, result.data)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        authorityViewModel = ViewModelProvider(this, getViewModelFactory()).get(AssetAuthorityViewModel::class.java)
        addMediasToAlbumViewModel = ViewModelProvider(this, getViewModelFactory()).get(AddToAlbumPresenter::class.java)
        // Unlike the two above, this one uses the default factory.
        spaceListVm = ViewModelProvider(this).get(SpaceListViewModel::class.java)

    }

    override fun getBottomMenuRes(): Int {
        return R.menu.space_menu
    }

    /**
     * Shows the permission-denied dialog with the asset and peer counts. Confirming deletes the
     * entries from the cloud through viewModel, which is asserted non-null.
     */
    private fun showSpaceSelector(entries: List<AssetEntry>, assetCount: Int, peerCount: Int) {
        showPermissionDeniedDialog(requireContext(), entries, assetCount, peerCount) { _, _ -> viewModel!!.deleteCloud(entries) }
    }

    /**
     * With no viewModel, or outside a shared space, the base class deletes. In a shared space this
     * returns true at once and decides later in the permission callback. For example, assetCount 3
     * with peerCount 1 shows the denied dialog, while peerCount 0 goes straight to
     * onDeleteRequested with 3.
     */
    override fun deleteEntry(entry: AssetEntry): Boolean {
        if (viewModel == null) return super.deleteEntry(entry)
        ensureSpaceContext()
        if (!spaceContext.isShareSpace) return super.deleteEntry(entry)
        val assets = CommonHelpers.listOfItems(entry)
        authorityViewModel.validateDeletePermission(assets) { assetCount, peerCount ->
            if (peerCount > 0) showSpaceSelector(assets, assetCount, peerCount)
            else onDeleteRequested(3, assets)
        }
        return true
    }

    /**
     * Each known item logs an analytics event and is consumed, while unknown items go to the base
     * class. opPublish alone returns the base class result after showing its sheet.
     */
    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.opMovie -> {
                analyticHelper.log("clickMovie")
                val src = getCurrentAssetEntry()!!
                val srcAssets = CommonHelpers.listOfItems(src)
                // Any video or GIF in the list blocks the movie flow with a toast.
                if (srcAssets.any { it.asset.isVideo() || it.asset.isGif() }) {
                    CommonHelpers.showToast(context, "暂不支持视频或GIF")
                    return true
                }
                // Without a router delegate, the tap is consumed and nothing happens.
                val delegate = SpaceRouter.delegate ?: return true
                delegate.openMovieTemplateBrowser(this, srcAssets)
                return true
            }
            R.id.opAdd -> {
                analyticHelper.log("clickAdd")
                val ctx = activity ?: return true
                val src = getCurrentAssetEntry()!!
                val assets = CommonHelpers.listOfItems(src)
                addMediasToAlbumViewModel.showDialog(
                    ctx, medias = assets, completeAction = a { }, launcher = launcher
                )
                return true
            }
            R.id.opPublish -> {
                analyticHelper.log("clickPublish")
                // With no current entry, the tap is passed to the base class.
                val src = getCurrentAssetEntry() ?: return super.onBottomMenuItemClick(item)
                ensureSpaceContext()
                AddMediasToSpaceBottomSheetDialog(
                    spaceContext,
                    AddMediasToSpaceBottomSheetDialog.Type.Add,
                    AddToSpaceClickListener(this, src),
                    a { }
                ).show(requireActivity().supportFragmentManager, "addMediasToSpaceBottomSheet")
                return super.onBottomMenuItemClick(item)
            }
            R.id.opEncrypt -> {
                analyticHelper.log("clickEncrypt")
                var dialog: AlertDialog? = null
                val ctx = activity
                if (ctx != null) {
                    // The dialog is built only when an activity is attached.
                    dialog = AlertDialog.Builder(ctx)
                        .setMessage("为了确保数据安全，加密行为将删除本地照片，同时把文件上传到服务端加密保存")
                        .setPositiveButton("确定") { _, _ ->
                            ensureSpaceContext()
                            val privacyManager = PrivacyManager(spaceContext)
                            // The current entry is read again at confirm time, not when the dialog
                            // opened, and is asserted non-null.
                            privacyManager.encryptWithSecretCheck(context,
                                launcher,
                                CommonHelpers.listOfItems(getCurrentAssetEntry()!!))
                        }
                        .setNegativeButton("取消") { d, w -> d.cancel() }
                        .setCancelable(false).create()
                }
                CommonHelpers.showDialogUnlessFinishing(activity, dialog)
            }
            else -> return super.onBottomMenuItemClick(item)
        }
        return true
    }

    companion object {

        /**
         * The dialog is built only when the fragment has a context. The input callback creates a
         * space named by the typed text. A null space is ignored; a created one opens the post
         * feed from the fragment's space context to the new shared space with the given entries.
         * Both buttons only log analytics.
         */
        fun showCreateSpaceDialog(fragment: AssetSpaceFragment, entries: List<AssetEntry>) {
            Analytics.trackEvent("clickCreateSpace", "show", "发布到")
            val dialog = fragment.context?.let {
                StandardDialog.Builder(it)
                    .setTitle("新建共享空间")
                    .setInput(hint = "请输入空间名称") { _, txt ->
                        fragment.spaceListVm.createSpace(txt.toString()) { space ->
                            if (space != null) {
                                val toSpaceContext = SpaceContext.ofShare(space.spaceId)
                                val ctx = fragment.context
                                if (ctx != null) {
                                    fragment.ensureSpaceContext()
                                    SpaceRouter.delegate?.openPostFeed(ctx, fragment.spaceContext, toSpaceContext, entries, "Photo")
                                }
                            }
                        }
                    }
                    .setPositiveButton("确定", CreateSpacePositiveClick)
                    .setNegativeButton("取消", CreateSpaceCancelClick)
                    .create()
            }
            CommonHelpers.showDialog(dialog)
        }
    }
}
