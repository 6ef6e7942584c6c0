/*
 * A single process-wide PageRouter that holds one replaceable delegate and relays page-opening and
 * action requests to it. Feature code calls the object directly, and whichever module owns the
 * real navigation assigns delegate. Until then, and after it is reset to null, calls return with
 * no effect and no error. Each override hands its arguments to the same-named delegate method in
 * the same order. The three extra methods, openInvite, openSettings and openDelete, map row-menu
 * actions onto existing PageRouter calls. No method returns a value or queues a request, so a call
 * made before delegate is set is lost rather than replayed.
 */
package app.space.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.asset.select.AssetListCallback
import app.asset.select.JsonSerializable
import app.login.model.OperatorProtocol
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.network.entity.NStory

/**
 * Forwards every routing request to [delegate]; requests are dropped while no delegate is set.
 */
object SpaceRouter : PageRouter {
    @JvmField
    var delegate: PageRouter? = null

    /** The router itself, as callers that reach it through `SpaceRouter.instance` name it. */
    val instance: SpaceRouter
        get() = this

    /**
     * The holder is passed through as given; openSettings is the only method here that looks
     * inside a holder.
     */
    override fun openAlbum(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openAlbum(spaceContextWrapper)
    }

    override fun openCollection(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openCollection(spaceContextWrapper)
    }

    override fun openDetail(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openDetail(spaceContextWrapper)
    }

    /** The space list's row menu: share & invite page, as the space page's menu opens it. */
    fun openInvite(spaceContextWrapper: SpaceContextHolder, source: String) {
        // The holder and source go to openShareAndInvite unchanged, so openInvite(h, "menu") and
        // openShareAndInvite(h, "menu") reach the delegate in the same way.
        delegate?.openShareAndInvite(spaceContextWrapper, source)
    }

    /** The space list's row menu: the space's settings page. */
    fun openSettings(spaceContextWrapper: SpaceContextHolder) {
        // The space id is read from the holder's SpaceContext and passed as the id argument of
        // openSpaceSettings. The arguments of a safe call are evaluated only when the receiver is
        // non-null, so getSpaceContext() is not called at all while no delegate is set.
        delegate?.openSpaceSettings(spaceContextWrapper, spaceContextWrapper.getSpaceContext().spaceId)
    }

    /** The space list's row tap (SpaceListAdapter sends it as onDelete): opens the space. */
    fun openDelete(spaceContextWrapper: SpaceContextHolder, spaceId: Long) {
        // spaceId is accepted but not forwarded. The delegate receives only the holder through
        // openDetail, so the request carries no id beyond what the holder itself holds.
        delegate?.openDetail(spaceContextWrapper)
    }

    /**
     * inviteCode is forwarded as is, with no check on its content or length.
     */
    override fun openInviteBeforeLogin(spaceContextWrapper: SpaceContextHolder, inviteCode: String) {
        delegate?.openInviteBeforeLogin(spaceContextWrapper, inviteCode)
    }

    /**
     * Methods taking a Context pass the caller's Context object straight through, and the router
     * keeps no reference to it after the call returns.
     */
    override fun openSyncDemo(context: Context) {
        delegate?.openSyncDemo(context)
    }

    override fun openPackagePanel(context: Context) {
        delegate?.openPackagePanel(context)
    }

    override fun openFeedback(context: Context) {
        delegate?.openFeedback(context)
    }

    override fun openAppSettings(context: Context) {
        delegate?.openAppSettings(context)
    }

    override fun openCancellationPolicy(context: Context) {
        delegate?.openCancellationPolicy(context)
    }

    override fun openSynoRioDemo(context: Context) {
        delegate?.openSynoRioDemo(context)
    }

    /**
     * Action methods such as this one, onCopyAction and onToggleAction are relayed like the page
     * openers. They return nothing, so a caller cannot tell whether any delegate handled the call.
     */
    override fun onRestoreAction(context: Context) {
        delegate?.onRestoreAction(context)
    }

    override fun openMemoryPanel(context: Context) {
        delegate?.openMemoryPanel(context)
    }

    override fun openAuthorityPolicy(context: Context) {
        delegate?.openAuthorityPolicy(context)
    }

    override fun openMyProfile(context: Context) {
        delegate?.openMyProfile(context)
    }

    override fun openTransmissionManager(context: Context) {
        delegate?.openTransmissionManager(context)
    }

    override fun onCopyAction(context: Context) {
        delegate?.onCopyAction(context)
    }

    override fun openPeople(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openPeople(spaceContextWrapper)
    }

    override fun openBusinessLicense(context: Context) {
        delegate?.openBusinessLicense(context)
    }

    override fun openLibraPanel(context: Context) {
        delegate?.openLibraPanel(context)
    }

    override fun openPrivacyPolicy(context: Context) {
        delegate?.openPrivacyPolicy(context)
    }

    override fun openAbout(context: Context) {
        delegate?.openAbout(context)
    }

    override fun onToggleAction(context: Context) {
        delegate?.onToggleAction(context)
    }

    override fun openBenchmarkPanel(context: Context) {
        delegate?.openBenchmarkPanel(context)
    }

    override fun openSearchDemo(context: Context) {
        delegate?.openSearchDemo(context)
    }

    override fun openThirdSdk(context: Context) {
        delegate?.openThirdSdk(context)
    }

    override fun openEffectImageMore(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openEffectImageMore(spaceContextWrapper)
    }

    override fun openMomentPanel(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openMomentPanel(spaceContextWrapper)
    }

    override fun openRecycleBin(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openRecycleBin(spaceContextWrapper)
    }

    /**
     * platform is non-null here, unlike in openAuthPage, where a null OperatorProtocol is allowed
     * and forwarded.
     */
    override fun openLogin(
        context: Context,
        flag: Boolean,
        platform: OperatorProtocol
    ) {
        delegate?.openLogin(context, flag, platform)
    }

    override fun openSpaceUsage(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openSpaceUsage(spaceContextWrapper)
    }

    /**
     * text may be null, and a null is forwarded unchanged.
     */
    override fun openFolderPhotos(spaceContextWrapper: SpaceContextHolder, text: String?) {
        delegate?.openFolderPhotos(spaceContextWrapper, text)
    }

    override fun openMusicStories(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openMusicStories(spaceContextWrapper)
    }

    override fun openScreenshots(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openScreenshots(spaceContextWrapper)
    }

    override fun openInviteToSpace(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openInviteToSpace(spaceContextWrapper)
    }

    override fun openHiddenPeople(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openHiddenPeople(spaceContextWrapper)
    }

    override fun openGifs(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openGifs(spaceContextWrapper)
    }

    override fun saveItem(spaceContextWrapper: SpaceContextHolder) {
        delegate?.saveItem(spaceContextWrapper)
    }

    /**
     * The parameter is named context here, yet it is a SpaceContextHolder like the other item
     * methods, not an Android Context.
     */
    override fun openOtherSettings(context: SpaceContextHolder) {
        delegate?.openOtherSettings(context)
    }

    override fun openRequestPermission(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openRequestPermission(spaceContextWrapper)
    }

    override fun openBackupSettings(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openBackupSettings(spaceContextWrapper)
    }

    override fun openCancellationAccount(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openCancellationAccount(spaceContextWrapper)
    }

    override fun openDbPanel(context: Context) {
        delegate?.openDbPanel(context)
    }

    override fun openDebugEntry(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openDebugEntry(spaceContextWrapper)
    }

    override fun openLoginDevices(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openLoginDevices(spaceContextWrapper)
    }

    override fun openLocations(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openLocations(spaceContextWrapper)
    }

    override fun openDailyCheckIn(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openDailyCheckIn(spaceContextWrapper)
    }

    override fun openFolders(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openFolders(spaceContextWrapper)
    }

    override fun openVideos(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openVideos(spaceContextWrapper)
    }

    override fun openCategories(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openCategories(spaceContextWrapper)
    }

    override fun openSyncState(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openSyncState(spaceContextWrapper)
    }

    /**
     * The Intent is handed over as the same object, so any extras the caller put on it reach the
     * delegate. The router neither starts nor inspects it.
     */
    override fun startShareIntent(context: Context, intent: Intent) {
        delegate?.startShareIntent(context, intent)
    }

    /**
     * id is a Long passed alongside the holder; the router does not compare it with the holder's
     * own space id.
     */
    override fun openSpaceMessages(spaceContextWrapper: SpaceContextHolder, id: Long) {
        delegate?.openSpaceMessages(spaceContextWrapper, id)
    }

    override fun deleteItem(spaceContextWrapper: SpaceContextHolder) {
        delegate?.deleteItem(spaceContextWrapper)
    }

    override fun openMoment(spaceContextWrapper: SpaceContextHolder, text: String?) {
        delegate?.openMoment(spaceContextWrapper, text)
    }

    override fun openStableIdPanel(context: Context) {
        delegate?.openStableIdPanel(context)
    }

    override fun openShareAndInvite(spaceContextWrapper: SpaceContextHolder, source: String) {
        delegate?.openShareAndInvite(spaceContextWrapper, source)
    }

    /**
     * uri may be null and is forwarded as null.
     */
    override fun openWebUri(context: Context, uri: Uri?) {
        delegate?.openWebUri(context, uri)
    }

    /**
     * spaceIds is passed as the same list reference, and an empty list is forwarded like any
     * other.
     */
    override fun openDownloadErrors(context: Context, spaceIds: List<Long>) {
        delegate?.openDownloadErrors(context, spaceIds)
    }

    override fun openAccountManage(context: Context) {
        delegate?.openAccountManage(context)
    }

    override fun openSecretPasswordReset(
        context: Context,
        action: (() -> Unit)?
    ) {
        // The action lambda is handed to the delegate without being called, so whether and when it
        // runs is up to the delegate. With no delegate it never runs.
        delegate?.openSecretPasswordReset(context, action)
    }

    /**
     * first and second are two Int values with nothing but position to tell them apart, so callers
     * must keep this order.
     */
    override fun openMainTab(context: Context, first: Int, second: Int) {
        delegate?.openMainTab(context, first, second)
    }

    override fun openPicker(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonSerializable,
        first: Int,
        second: Int,
        callback: AssetListCallback?,
        flag: Boolean
    ) {
        // All seven arguments keep their order. The SpaceContext is passed directly rather than
        // through a holder, and a null callback is forwarded as null.
        delegate?.openPicker(spaceContext, context, pickMode, first, second, callback, flag)
    }

    override fun openMain(context: Context, flag: Boolean) {
        delegate?.openMain(context, flag)
    }

    override fun openSpaceSettings(spaceContextWrapper: SpaceContextHolder, id: Long) {
        delegate?.openSpaceSettings(spaceContextWrapper, id)
    }

    override fun openOneKeyLogin(
        context: Context,
        flag: Boolean,
        platform: OperatorProtocol
    ) {
        delegate?.openOneKeyLogin(context, flag, platform)
    }

    override fun openIntelligentAddPeople(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openIntelligentAddPeople(spaceContextWrapper)
    }

    override fun openSmsLogin(context: Context, flag: Boolean, flag2: Boolean) {
        delegate?.openSmsLogin(context, flag, flag2)
    }

    /**
     * code is an Int forwarded after textToSearch; the router gives it no meaning of its own.
     */
    override fun openSearchResultDetail(spaceContextWrapper: SpaceContextHolder, textToSearch: String, code: Int) {
        delegate?.openSearchResultDetail(spaceContextWrapper, textToSearch, code)
    }

    override fun openSpecifyAssetsPhotos(
        spaceContextWrapper: SpaceContextHolder,
        title: String,
        assetIds: List<String>
    ) {
        delegate?.openSpecifyAssetsPhotos(spaceContextWrapper, title, assetIds)
    }

    /**
     * The Intent is passed as the same object, as in startShareIntent.
     */
    override fun onBackIntent(context: Context, intent: Intent) {
        delegate?.onBackIntent(context, intent)
    }

    /**
     * story is required, while uri may be null.
     */
    override fun openMusicStoryPlay(context: Context, uri: Uri?, story: NStory) {
        delegate?.openMusicStoryPlay(context, uri, story)
    }

    override fun openQrCodeLoginCheck(
        context: Context,
        token: String,
        csrfToken: String,
        csrfTs: String
    ) {
        // The three token strings are forwarded with no check that they are non-empty.
        delegate?.openQrCodeLoginCheck(context, token, csrfToken, csrfTs)
    }

    override fun openRealNameVerify(
        context: Context,
        source: String
    ) {
        delegate?.openRealNameVerify(context, source)
    }

    override fun openEffectImagePreview(
        spaceContextWrapper: SpaceContextHolder,
        effectId: String,
        effectName: String,
        assetId: String
    ) {
        delegate?.openEffectImagePreview(spaceContextWrapper, effectId, effectName, assetId)
    }

    override fun openPeopleList(spaceContextWrapper: SpaceContextHolder) {
        delegate?.openPeopleList(spaceContextWrapper)
    }

    /**
     * Handled the same way as openDownloadErrors: the same list reference, empty or not.
     */
    override fun openBackupErrors(context: Context, spaceIds: List<Long>) {
        delegate?.openBackupErrors(context, spaceIds)
    }

    /**
     * As with openSecretPasswordReset, the callback is dropped without being called when delegate is null.
     */
    override fun openSecretPassword(context: Context, callback: (() -> Unit)?) {
        delegate?.openSecretPassword(context, callback)
    }

    override fun openVip(context: Context, from: String, code: Int) {
        delegate?.openVip(context, from, code)
    }

    override fun openCancellationConfirm(
        context: Context,
        valueTicket: String,
        cancelTicket: String
    ) {
        delegate?.openCancellationConfirm(context, valueTicket, cancelTicket)
    }

    override fun openBindMobile(
        spaceContextWrapper: SpaceContextHolder,
        pageType: String,
        flag: Boolean,
        first: String?,
        second: String?,
        third: String?
    ) {
        // first through third are nullable and forwarded as given, so a null stays null for the
        // delegate.
        delegate?.openBindMobile(spaceContextWrapper, pageType, flag, first, second, third)
    }

    override fun openResetPassword(
        spaceContextWrapper: SpaceContextHolder,
        page: String,
        first: String?,
        second: String?,
        third: String?,
        fourth: String?
    ) {
        // Like openBindMobile, but with four nullable strings after page, each kept in its
        // position.
        delegate?.openResetPassword(spaceContextWrapper, page, first, second, third, fourth)
    }

    override fun openMonthMoments(spaceContextWrapper: SpaceContextHolder, text: String?) {
        delegate?.openMonthMoments(spaceContextWrapper, text)
    }

    override fun openPostFeed(
        context: Context,
        fromSpaceContext: SpaceContext,
        toSpaceContext: SpaceContext,
        assetEntries: List<AssetEntry>,
        fromPage: String
    ) {
        // fromSpaceContext and toSpaceContext share one type, so swapping them would still
        // compile. They must stay in this order.
        delegate?.openPostFeed(context, fromSpaceContext, toSpaceContext, assetEntries, fromPage)
    }

    override fun openSolmeLio(context: Context, count: Int) {
        delegate?.openSolmeLio(context, count)
    }

    override fun openAuthPage(
        context: Context,
        page: String,
        first: String?,
        second: String?,
        platform: OperatorProtocol?,
        third: String?,
        fourth: String?,
        flag: Boolean,
        count: Int,
        flag2: Boolean,
        flag3: Boolean
    ) {
        // Eleven arguments go through in declaration order. platform and the four String? values
        // may be null. The Booleans flag, flag2 and flag3 and the Int count are told apart only by
        // position.
        delegate?.openAuthPage(context, page, first, second, platform, third, fourth, flag, count, flag2, flag3)
    }

    /**
     * Same argument order as openOrderedPicker, with text and a second flag added. The two Int
     * values and the two Boolean values must each stay in their declared positions.
     */
    override fun openPickerWithTips(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonSerializable,
        first: Int,
        second: Int,
        callback: AssetListCallback?,
        text: String?,
        flag: Boolean,
        flag2: Boolean
    ) {
        // text sits between callback and the two Booleans. A caller moving from openPicker adds it
        // at that position and appends flag2 last.
        delegate?.openPickerWithTips(spaceContext, context, pickMode, first, second, callback, text, flag, flag2)
    }

    override fun openOrderedPicker(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonSerializable,
        first: Int,
        second: Int,
        callback: AssetListCallback?,
        flag: Boolean
    ) {
        // The argument list matches openPicker exactly; only the delegate method that receives it
        // differs.
        delegate?.openOrderedPicker(spaceContext, context, pickMode, first, second, callback, flag)
    }

    override fun openMovieTemplateBrowser(spaceContextWrapper: SpaceContextHolder, assets: List<AssetEntry>?) {
        // assets may be null as well as empty, and both reach the delegate unchanged.
        delegate?.openMovieTemplateBrowser(spaceContextWrapper, assets)
    }

    override fun openMovieTemplate(
        spaceContextWrapper: SpaceContextHolder,
        assets: List<AssetEntry>?,
        first: String?,
        second: String?
    ) {
        // assets, first and second are each nullable and forwarded without substitution.
        delegate?.openMovieTemplate(spaceContextWrapper, assets, first, second)
    }

    override fun openSpaceMembers(spaceContextWrapper: SpaceContextHolder, code: Int) {
        delegate?.openSpaceMembers(spaceContextWrapper, code)
    }

    /**
     * id goes to handleItemId together with the holder, and how the id is interpreted is left to
     * the delegate.
     */
    override fun handleItemId(spaceContextWrapper: SpaceContextHolder, id: Long) {
        delegate?.handleItemId(spaceContextWrapper, id)
    }
}
