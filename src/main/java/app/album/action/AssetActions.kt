/*
 * Tags a space's assets through the space component's tag/album use case: adding them to an album,
 * moving them between albums, and marking them favorite or hidden. Each public function maps the
 * entries to their asset local ids and subscribes to a use-case stream observed on the Android
 * main thread. A private success/failure pair then shows a toast, runs the caller's callback on
 * success and disposes the subscription. The add and move paths also open the album screen when
 * from is 0, and hiding may first show a one-button tip dialog.
 */
package app.album.action

import android.annotation.SuppressLint
import android.content.Context
import app.album.edit.TagAlbumUseCase
import app.di.SpaceComponents
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.space.SpaceContext
import app.space.route.RouteFactory
import app.space.router.SpaceContextHolderImpl
import app.util.ToastUtils
import app.util.AppContextHolder
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.core.entity.TagAssetRelation
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

/**
 * Asset-level actions operating on a space. Each function runs the relevant
 * business call and fires toasts and callbacks.
 */
object AssetActions {
    /**
     * Adds the entries to album albumId without removing them from any other album; from defaults
     * to 1, so nothing opens unless a caller passes 0, and next defaults to NoOpAction.
     */
    fun moveAssets(
        context: Context,
        spaceContext: SpaceContext,
        albumId: Long,
        entries: List<AssetEntry>,
        from: Int = 1,
        next: () -> Unit = NoOpAction
    ) {
        val assetIds = entries.map { it.asset.localId }
        // Declared before assignment so the callbacks can capture it; if the stream calls back
        // before subscribe returns, it is still null there, which is why every handler uses a safe
        // call.
        var disposable: Disposable? = null
        disposable = SpaceComponents.getSpaceComponent(spaceContext)
            .tagAlbumUseCase.addAssetsToTag(albumId, assetIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { added ->
                    onAddSuccess(
                        context, next, disposable, from, spaceContext,
                        albumId, added as Boolean
                    )
                },
                { error -> onAddFailure(context, disposable, error as Throwable) }
            )
    }

    private fun addAssetRelations(
        tagAlbumUseCase: TagAlbumUseCase,
        albumId: Long,
        assetIds: List<String>,
        confirmed: Boolean
    ) = tagAlbumUseCase.addAssetsToTag(albumId, assetIds)

    /**
     * Shows the toast and calls next before disposing, then, only when from == 0, opens the album
     * page with albumId as an intent extra; from = 1 stops after dispose.
     */
    private fun onAddSuccess(
        context: Context,
        next: () -> Unit,
        disposable: Disposable?,
        from: Int,
        spaceContext: SpaceContext,
        albumId: Long,
        success: Boolean
    ) {
        ToastUtils.show(context, "已添加")
        next()
        disposable?.dispose()
        if (from == 0) {
            val spaceContextWrapper = SpaceContextHolderImpl(context, spaceContext)
            val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/album", null)
            route.intent.putExtra("albumId", albumId)
            route.open()
        }
    }

    /**
     * The error is not inspected; the user only sees the failure toast.
     */
    private fun onAddFailure(
        context: Context,
        disposable: Disposable?,
        error: Throwable
    ) {
        ToastUtils.show(context, "添加失败")
        disposable?.dispose()
    }

    /**
     * Marks the entries as favorites: relations are built for the favorite tag id, each one goes
     * through addRelationToAlbum on the io scheduler, and the result reaches onCollectSuccess on
     * the main thread, which toasts and runs onSuccess.
     */
    @SuppressLint("CheckResult")
    fun collectAssets(
        spaceContext: SpaceContext,
        context: Context,
        onSuccess: Action,
        entries: List<AssetEntry>
    ) {
        val assetIds = entries.map { it.asset.localId }
        var disposable: Disposable? = null
        val tagAlbumUseCase = SpaceComponents.getSpaceComponent(spaceContext).tagAlbumUseCase
        disposable = tagAlbumUseCase.buildTagRelations(Tag.TAG_ID_FAVORITE.toLong(), assetIds)
            .map { relation: TagAssetRelation ->
                tagAlbumUseCase.addRelationToAlbum(relation)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { added ->
                    onCollectSuccess(context, onSuccess, disposable, added as Boolean)
                },
                { error -> onCollectFailure(context, disposable, error as Throwable) }
            )
    }

    private fun onCollectSuccess(
        context: Context,
        onSuccess: Action,
        disposable: Disposable?,
        added: Boolean
    ) {
        ToastUtils.show(context, "已收藏")
        onSuccess.run()
        disposable?.dispose()
    }

    private fun onCollectFailure(
        context: Context,
        disposable: Disposable?,
        error: Throwable
    ) {
        ToastUtils.show(context, "收藏失败")
        disposable?.dispose()
    }

    /**
     * Runs performHide at once unless the session cache holds true for IS_FIRST_SHOW_HIDDEN_TIP;
     * then a tip dialog is shown and the hide is handed to HiddenTipConfirmListener built around
     * onConfirm, so this method does not hide anything itself.
     */
    @SuppressLint("CheckResult")
    fun hideAssets(
        context: Context,
        callback: Action,
        spaceContext: SpaceContext,
        entries: List<AssetEntry>
    ) {
        val onConfirm = Action { performHide(entries, callback, spaceContext) }
        val prefs = AppPrefs.getInstance()
        val seen = prefs.sessionCache.getBoolean(PrefKey.IS_FIRST_SHOW_HIDDEN_TIP)
        if (seen) {
            // setCancelable(false) keeps back presses and outside taps from dismissing the tip;
            // only the positive button leads on.
            val alert = StandardDialog.Builder(context)
                .setMessage("选择「隐藏」，此照片将不再展示在「照片」中，但仍会在「相册」中展示。隐藏的照片可以在「助手-从照片库隐藏」找到")
                .setCancelable(false)
                .setPositiveButton("我知道了", HiddenTipConfirmListener(onConfirm))
                .create()

            ToastUtils.showDialog(alert)
        } else {
            onConfirm.run()
        }
    }

    /**
     * Same pipeline as collectAssets with the hidden tag id; it receives no Context, so its
     * handlers toast through the application context from AppContextHolder.
     */
    private fun performHide(
        entries: List<AssetEntry>,
        callback: Action,
        spaceContext: SpaceContext
    ) {
        val assetIds = entries.map { it.asset.localId }
        var disposable: Disposable? = null
        val tagAlbumUseCase = SpaceComponents.getSpaceComponent(spaceContext).tagAlbumUseCase
        disposable = tagAlbumUseCase.buildTagRelations(Tag.TAG_ID_HIDDEN.toLong(), assetIds)
            .map { relation: TagAssetRelation ->
                tagAlbumUseCase.addRelationToAlbum(relation)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { hidden ->
                    onHideSuccess(callback, disposable, hidden as Boolean)
                },
                { error -> onHideFailure(disposable, error as Throwable) }
            )
    }

    private fun onHideSuccess(
        callback: Action,
        disposable: Disposable?,
        hidden: Boolean
    ) {
        ToastUtils.show(AppContextHolder.getAppContext(), "已隐藏")
        callback.run()
        disposable?.dispose()
    }

    private fun onHideFailure(
        disposable: Disposable?,
        error: Throwable
    ) {
        ToastUtils.show(AppContextHolder.getAppContext(), "隐藏失败")
        disposable?.dispose()
    }

    /**
     * Takes the entries out of album fromAlbumId and adds them to album toAlbumId, then reports
     * through onMoveSuccess / onMoveFailure.
     */
    fun moveAssetsToAlbum(
        context: Context,
        spaceContext: SpaceContext,
        fromAlbumId: Long,
        entries: List<AssetEntry>,
        toAlbumId: Long,
        from: Int = 1,
        next: () -> Unit = NoOpAction
    ) {
        val assetIds = entries.map { it.asset.localId }
        val tagAlbumUseCase = SpaceComponents.getSpaceComponent(spaceContext).tagAlbumUseCase
        var disposable: Disposable? = null
        // flatMap starts the add only after the removal succeeds; a removal error skips the add,
        // while an add error reaches onMoveFailure after the entries have already left
        // fromAlbumId.
        disposable = tagAlbumUseCase.removeAssetsFromTag(fromAlbumId, assetIds)
            .flatMap { tagAlbumUseCase.addAssetsToTag(toAlbumId, assetIds) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { moved -> onMoveSuccess(context, next, disposable, from, spaceContext, toAlbumId, moved) },
                { error -> onMoveFailure(context, disposable, error) }
            )
    }

    /**
     * Mirrors onAddSuccess, but the page it may open (from == 0) is the destination album
     * toAlbumId.
     */
    private fun onMoveSuccess(
        context: Context,
        next: () -> Unit,
        disposable: Disposable?,
        from: Int,
        spaceContext: SpaceContext,
        albumId: Long,
        success: Boolean
    ) {
        ToastUtils.show(context, "移动成功")
        next()
        disposable?.dispose()
        if (from == 0) {
            val spaceContextWrapper = SpaceContextHolderImpl(context, spaceContext)
            val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/album", null)
            route.intent.putExtra("albumId", albumId)
            route.open()
        }
    }

    private fun onMoveFailure(
        context: Context,
        disposable: Disposable?,
        error: Throwable
    ) {
        ToastUtils.show(context, "移动失败")
        disposable?.dispose()
    }

    private fun onAlbumSelected(onSelected: (Album) -> Unit, album: Album) {
        onSelected.invoke(album)
    }
}
