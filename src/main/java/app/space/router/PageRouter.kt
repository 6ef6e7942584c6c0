package app.space.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.login.model.OperatorProtocol
import app.share.provider.model.ProviderWithOptions
import app.asset.select.AssetListCallback
import app.space.asset.select.AssetRetrievalOperation
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.network.entity.NStory

/**
 * Navigation and sharing entry points keyed either by a SpaceContext or by a bare Context. No
 * implementation is given here, so each method's behaviour rests on the implementing class.
 */
interface PageRouter {
    fun openSpace(space: SpaceContext)

    fun openCollection(space: SpaceContext)

    fun openDetail(space: SpaceContext)

    fun shareAssets(context: Context)

    fun shareAssetsCount(context: Context, count: Int)

    /**
     * The range bounds are passed through as given; this interface enforces no order between start
     * and end and no limit on either.
     */
    fun shareAssetsRange(context: Context, start: Int, end: Int)

    fun startShareIntent(context: Context, intent: Intent)

    fun startShareIntentWithProtocol(context: Context, intent: Intent, protocol: OperatorProtocol)

    /**
     * requestCode goes with the launch so that the result can be matched back to this particular
     * request.
     */
    fun startShareIntentForResult(context: Context, intent: Intent, protocol: OperatorProtocol, requestCode: Int)

    fun sharePublicUri(context: Context, uri: Uri)

    fun shareUriStory(context: Context, uri: Uri, story: NStory)

    fun shareText(context: Context, text: String)

    fun shareTextCode(context: Context, text: String, requestCode: Int)

    fun shareTextPair(context: Context, text: String, line: String)

    fun shareTextTriple(context: Context, text: String, begin: String, end: String)

    /**
     * url, title, network and tags are nullable, so implementations must handle a missing value
     * for each one. The remaining arguments are always supplied.
     */
    fun shareWithOptions(context: Context, text: String, url: String?, title: String?, storyAppId: ProviderWithOptions, network: String?, tags: String?, isPublic: Boolean, requestCode: Int, storyTimeSensitive: Boolean, showTimes: Boolean)

    fun shareIds(context: Context, ids: List<Long>)

    fun shareRequestFull(context: Context, operation: OperatorProtocol, source: OperatorProtocol, assets: List<AssetEntry>, title: String)

    fun shareCallback(context: Context, callback: () -> Unit)

    fun shareFlag(context: Context, spec: Boolean)

    fun shareFlagOptions(context: Context, spec: Boolean, options: ProviderWithOptions)

    fun shareFlagType(context: Context, spec: Boolean, export: Boolean)

    /**
     * Same parameter order as requestAssets, with an extra title and a second flag. protocol comes
     * first here, while the share methods put context first.
     */
    fun requestAssetsStatus(protocol: OperatorProtocol, context: Context, operation: AssetRetrievalOperation, start: Int, count: Int, callback: AssetListCallback, title: String, flag1: Boolean, flag2: Boolean)

    /**
     * start and count pick out a window of assets, and the result is delivered through callback
     * rather than returned.
     */
    fun requestAssets(protocol: OperatorProtocol, context: Context, operation: AssetRetrievalOperation, start: Int, count: Int, callback: AssetListCallback, flag: Boolean)

    fun openAlbum(space: SpaceContext)

    fun handleItemCode(space: SpaceContext, requestCode: Int)

    fun openById(space: SpaceContext, id: Long)

    fun handleItemIntent(space: SpaceContext, intent: Intent)

    fun handleItemIntentCode(space: SpaceContext, intent: Intent, requestCode: Int)

    fun handleItemText(space: SpaceContext, text: String)

    fun handleItemTextCode(space: SpaceContext, text: String, requestCode: Int)

    fun handleItemTextTriple(space: SpaceContext, text: String, begin: String, end: String)

    fun sharePublicParams(space: SpaceContext, title: String, text: String, desc: String, url: String, image: String)

    fun handleItemTextList(space: SpaceContext, text: String, results: List<String>)

    fun handleItemFlagText(space: SpaceContext, request: String, result: Boolean, title: String, begin: String, end: String)

    fun handleItemAssetList(space: SpaceContext, assets: List<AssetEntry>)

    fun handleItemAssets(space: SpaceContext, assets: List<AssetEntry>, title: String, code: String)

    fun dispatchCancelItem(context: Context)

    fun startIntent(context: Context, intent: Intent)

    fun shareIdList(context: Context, ids: List<Long>)

    fun shareActivityCallback(context: Context, callback: () -> Unit)

    fun shareFlagTypeOptions(context: Context, spec: Boolean, options: ProviderWithOptions)

    /**
     * Takes the same parameters as requestAssets, so a caller can reach either one with identical
     * arguments.
     */
    fun requestAssetsCallback(protocol: OperatorProtocol, context: Context, operation: AssetRetrievalOperation, start: Int, count: Int, callback: AssetListCallback, flag: Boolean)

    /**
     * Each dispatch action appears twice, once taking a Context and once taking a SpaceContext, so
     * both overloads of a pair have to stay in step.
     */
    fun dispatchCancelItemInSpace(space: SpaceContext)

    fun shareById(space: SpaceContext, id: Long)

    fun openByText(space: SpaceContext, text: String)

    fun dispatchDeleteItem(context: Context)

    fun dispatchDeleteItemInSpace(space: SpaceContext)

    fun deleteById(space: SpaceContext, id: Long)

    fun shareByText(space: SpaceContext, text: String)

    fun dispatchDetailItem(context: Context)

    fun dispatchDetailItemInSpace(space: SpaceContext)

    fun deleteByText(space: SpaceContext, text: String)

    fun dispatchEditText(context: Context)

    fun dispatchEditTextInSpace(space: SpaceContext)

    fun viewByText(space: SpaceContext, text: String)

    fun dispatchExportItem(context: Context)

    fun dispatchExportItemInSpace(space: SpaceContext)

    fun dispatchFavoriteItem(context: Context)

    fun dispatchFavoriteItemInSpace(space: SpaceContext)

    fun dispatchMoveItem(context: Context)

    fun dispatchMoveItemInSpace(space: SpaceContext)

    fun dispatchSaveText(context: Context)

    fun dispatchSaveTextInSpace(space: SpaceContext)

    fun dispatchShareId(context: Context)

    fun dispatchShareIdInSpace(space: SpaceContext)

    fun dispatchViewItem(context: Context)

    fun dispatchViewItemInSpace(space: SpaceContext)

    fun dispatchCancelId(context: Context)

    fun dispatchCancelIdInSpace(space: SpaceContext)

    fun dispatchDeleteId(context: Context)

    fun dispatchDeleteIdInSpace(space: SpaceContext)

    fun dispatchDetailId(context: Context)

    fun dispatchDetailIdInSpace(space: SpaceContext)

    fun dispatchExportId(context: Context)

    fun dispatchExportIdInSpace(space: SpaceContext)

    fun dispatchFavoriteId(context: Context)

    fun dispatchFavoriteIdInSpace(space: SpaceContext)

    fun dispatchMoveId(context: Context)

    fun dispatchMoveIdInSpace(space: SpaceContext)

    fun dispatchSaveId(context: Context)

    fun dispatchSaveIdInSpace(space: SpaceContext)

    fun dispatchShareItem(context: Context)

    fun dispatchShareItemInSpace(space: SpaceContext)

    fun dispatchViewId(context: Context)

    fun dispatchViewIdInSpace(space: SpaceContext)

    fun dispatchRenameId(context: Context)

    fun dispatchRenameIdInSpace(space: SpaceContext)

    fun dispatchRenameItem(context: Context)

    fun dispatchRenameItemInSpace(space: SpaceContext)

    fun dispatchShareStoryItem(context: Context)

    fun dispatchShareStoryItemInSpace(space: SpaceContext)

    /**
     * Receives the space so that back navigation can be resolved against it.
     */
    fun onBackPressed(space: SpaceContext)

    fun toStat(space: SpaceContext)

    fun openSpaceSettings(space: SpaceContext)
}
