/*
 * Declares the page-opening contract: abstract entries that each open one page or run one action
 * from either a SpaceContextHolder or a bare Context, plus four helper methods with bodies that
 * start an Intent. Data moves one way through the helpers. startFromHolder and
 * startFromHolderForResult unpack the holder's Context and SpaceContext and pass them to
 * startInSpace or startInSpaceForResult. Those two write the space onto the Intent and call the
 * platform. The only state they touch is the Intent the caller passes in, which is changed in
 * place, and as interface defaults the helpers may be overridden by an implementation.
 */
package app.space.router

import android.app.Activity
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
 * Navigation and sharing entry points keyed either by a SpaceContextHolder (a screen and its space)
 * or by a bare Context. SpaceRouter forwards each call to the implementation installed as its
 * delegate; the four start methods at the end are what every implementation opens its pages with.
 */
interface PageRouter {
    /**
     * Every method above startInSpace is abstract, so each implementation must provide it; only
     * the four start helpers at the end come with bodies.
     */
    fun openAlbum(spaceContextWrapper: SpaceContextHolder)

    fun openCollection(spaceContextWrapper: SpaceContextHolder)

    fun openDetail(spaceContextWrapper: SpaceContextHolder)

    fun openInviteBeforeLogin(spaceContextWrapper: SpaceContextHolder, inviteCode: String)

    fun openSyncDemo(context: Context)

    fun openPackagePanel(context: Context)

    fun openFeedback(context: Context)

    fun openAppSettings(context: Context)

    fun openCancellationPolicy(context: Context)

    fun openSynoRioDemo(context: Context)

    fun onRestoreAction(context: Context)

    fun openMemoryPanel(context: Context)

    fun openAuthorityPolicy(context: Context)

    fun openMyProfile(context: Context)

    fun openTransmissionManager(context: Context)

    fun onCopyAction(context: Context)

    fun openPeople(spaceContextWrapper: SpaceContextHolder)

    fun openBusinessLicense(context: Context)

    fun openLibraPanel(context: Context)

    fun openPrivacyPolicy(context: Context)

    fun openAbout(context: Context)

    fun onToggleAction(context: Context)

    fun openBenchmarkPanel(context: Context)

    fun openSearchDemo(context: Context)

    fun openThirdSdk(context: Context)

    fun openEffectImageMore(spaceContextWrapper: SpaceContextHolder)

    fun openMomentPanel(spaceContextWrapper: SpaceContextHolder)

    fun openRecycleBin(spaceContextWrapper: SpaceContextHolder)

    fun openLogin(context: Context, flag: Boolean, platform: OperatorProtocol)

    fun openSpaceUsage(spaceContextWrapper: SpaceContextHolder)

    fun openFolderPhotos(spaceContextWrapper: SpaceContextHolder, text: String?)

    fun openMusicStories(spaceContextWrapper: SpaceContextHolder)

    fun openScreenshots(spaceContextWrapper: SpaceContextHolder)

    fun openInviteToSpace(spaceContextWrapper: SpaceContextHolder)

    fun openHiddenPeople(spaceContextWrapper: SpaceContextHolder)

    fun openGifs(spaceContextWrapper: SpaceContextHolder)

    fun saveItem(spaceContextWrapper: SpaceContextHolder)

    fun openOtherSettings(context: SpaceContextHolder)

    fun openRequestPermission(spaceContextWrapper: SpaceContextHolder)

    fun openBackupSettings(spaceContextWrapper: SpaceContextHolder)

    fun openCancellationAccount(spaceContextWrapper: SpaceContextHolder)

    fun openDbPanel(context: Context)

    fun openDebugEntry(spaceContextWrapper: SpaceContextHolder)

    fun openLoginDevices(spaceContextWrapper: SpaceContextHolder)

    fun openLocations(spaceContextWrapper: SpaceContextHolder)

    fun openDailyCheckIn(spaceContextWrapper: SpaceContextHolder)

    fun openFolders(spaceContextWrapper: SpaceContextHolder)

    fun openVideos(spaceContextWrapper: SpaceContextHolder)

    fun openCategories(spaceContextWrapper: SpaceContextHolder)

    fun openSyncState(spaceContextWrapper: SpaceContextHolder)

    /**
     * Takes a ready Intent like the start helpers but has no body, so how the share Intent is
     * started, with or without a space, is left to the implementation.
     */
    fun startShareIntent(context: Context, intent: Intent)

    fun openSpaceMessages(spaceContextWrapper: SpaceContextHolder, id: Long)

    fun deleteItem(spaceContextWrapper: SpaceContextHolder)

    fun openMoment(spaceContextWrapper: SpaceContextHolder, text: String?)

    fun openStableIdPanel(context: Context)

    fun openShareAndInvite(spaceContextWrapper: SpaceContextHolder, source: String)

    /**
     * uri is declared nullable, so callers may pass null here; the interface sets no rule for that
     * case.
     */
    fun openWebUri(context: Context, uri: Uri?)

    fun openDownloadErrors(context: Context, spaceIds: List<Long>)

    fun openAccountManage(context: Context)

    /**
     * action here and callback in openSecretPassword are nullable function types, so a caller may
     * pass null for either.
     */
    fun openSecretPasswordReset(context: Context, action: (() -> Unit)?)

    fun openMainTab(context: Context, first: Int, second: Int)

    /**
     * Takes the SpaceContext and Context as separate arguments rather than a holder; first, second
     * and flag are passed through as given, and the callback may be null or, for instance, a
     * SelectedAssetList.
     */
    fun openPicker(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonSerializable,
        first: Int,
        second: Int,
        callback: AssetListCallback?,
        flag: Boolean
    )

    fun openMain(context: Context, flag: Boolean)

    fun openSpaceSettings(spaceContextWrapper: SpaceContextHolder, id: Long)

    fun openOneKeyLogin(context: Context, flag: Boolean, platform: OperatorProtocol)

    fun openIntelligentAddPeople(spaceContextWrapper: SpaceContextHolder)

    fun openSmsLogin(context: Context, flag: Boolean, flag2: Boolean)

    fun openSearchResultDetail(spaceContextWrapper: SpaceContextHolder, textToSearch: String, code: Int)

    fun openSpecifyAssetsPhotos(
        spaceContextWrapper: SpaceContextHolder,
        title: String,
        assetIds: List<String>
    )

    fun onBackIntent(context: Context, intent: Intent)

    fun openMusicStoryPlay(context: Context, uri: Uri?, story: NStory)

    fun openQrCodeLoginCheck(context: Context, token: String, csrfToken: String, csrfTs: String)

    fun openRealNameVerify(context: Context, source: String)

    fun openEffectImagePreview(
        spaceContextWrapper: SpaceContextHolder,
        effectId: String,
        effectName: String,
        assetId: String
    )

    fun openPeopleList(spaceContextWrapper: SpaceContextHolder)

    fun openBackupErrors(context: Context, spaceIds: List<Long>)

    fun openSecretPassword(context: Context, callback: (() -> Unit)?)

    fun openVip(context: Context, from: String, code: Int)

    fun openCancellationConfirm(context: Context, valueTicket: String, cancelTicket: String)

    fun openBindMobile(
        spaceContextWrapper: SpaceContextHolder,
        pageType: String,
        flag: Boolean,
        first: String?,
        second: String?,
        third: String?
    )

    fun openResetPassword(
        spaceContextWrapper: SpaceContextHolder,
        page: String,
        first: String?,
        second: String?,
        third: String?,
        fourth: String?
    )

    fun openMonthMoments(spaceContextWrapper: SpaceContextHolder, text: String?)

    fun openPostFeed(
        context: Context,
        fromSpaceContext: SpaceContext,
        toSpaceContext: SpaceContext,
        assetEntries: List<AssetEntry>,
        fromPage: String
    )

    fun openSolmeLio(context: Context, count: Int)

    /**
     * Opens the sign-in page `page`; the arguments it does not need default to none.
     */
    fun openAuthPage(
        context: Context,
        page: String,
        countryCode: String? = null,
        phoneNumber: String? = null,
        platform: OperatorProtocol? = null,
        smsCode: String? = null,
        smsTicket: String? = null,
        isStartPage: Boolean = false,
        lastLoginMethod: Int = -1,
        monitorLoginEnter: Boolean = false,
        defaultCheckAgreePolicy: Boolean = false
    )

    /**
     * Shares openPicker's leading arguments and adds only a nullable text and a second flag, while
     * openOrderedPicker has exactly openPicker's signature.
     */
    fun openPickerWithTips(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonSerializable,
        first: Int,
        second: Int,
        callback: AssetListCallback?,
        text: String?,
        flag: Boolean,
        flag2: Boolean
    )

    fun openOrderedPicker(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonSerializable,
        first: Int,
        second: Int,
        callback: AssetListCallback?,
        flag: Boolean
    )

    fun openMovieTemplateBrowser(spaceContextWrapper: SpaceContextHolder, assets: List<AssetEntry>?)

    fun openMovieTemplate(
        spaceContextWrapper: SpaceContextHolder,
        assets: List<AssetEntry>?,
        first: String?,
        second: String?
    )

    fun openSpaceMembers(spaceContextWrapper: SpaceContextHolder, code: Int)

    fun handleItemId(spaceContextWrapper: SpaceContextHolder, id: Long)

    /**
     * Starts a page from a plain Context, carrying the given space as its "space_context" extra
     * (none when null). A Context that is no Activity starts it in a new task.
     */
    fun startInSpace(context: Context, intent: Intent, spaceContext: SpaceContext?) {
        // With a null spaceContext nothing is written, so an Intent that already carries a
        // "space_context" extra keeps it rather than losing it.
        if (spaceContext != null) {
            // Writes into the caller's own Intent, so the object the caller holds carries the
            // extra after the call; reusing it for another start keeps the same space.
            intent.putExtra("space_context", spaceContext)
        }
        // Android refuses startActivity from a Context outside an Activity, such as the
        // Application context, unless FLAG_ACTIVITY_NEW_TASK is set; an Activity opens the page on
        // its own task instead.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A missing target Activity raises ActivityNotFoundException here, which is not caught, so
        // it reaches the caller.
        context.startActivity(intent)
    }

    /**
     * As startInSpace, for a result under requestCode; only an Activity gets results, so
     * from any other Context the page is started without one.
     */
    fun startInSpaceForResult(context: Context, intent: Intent, spaceContext: SpaceContext?, requestCode: Int) {
        // Example: an Application context with requestCode 7 takes this branch, the page opens in
        // a new task with the space extra, and 7 is dropped, so no result ever arrives for it.
        if (context !is Activity) {
            startInSpace(context, intent, spaceContext)
            return
        }
        // Only reached with an Activity, so unlike startInSpace no FLAG_ACTIVITY_NEW_TASK is added
        // here; the space extra is handled the same way.
        if (spaceContext != null) {
            intent.putExtra("space_context", spaceContext)
        }
        // The result comes back to this Activity's onActivityResult under requestCode.
        context.startActivityForResult(intent, requestCode)
    }

    /** Starts a page from the holder's screen, in the holder's space. */
    fun startFromHolder(spaceContextWrapper: SpaceContextHolder, intent: Intent) {
        // The !! throws NullPointerException before anything starts when the holder returns no
        // Context; a null SpaceContext is allowed and only skips the extra.
        startInSpace(
            spaceContextWrapper.getContext()!!, intent, spaceContextWrapper.getSpaceContext()
        )
    }

    /**
     * For-result twin of startFromHolder with the same non-null Context rule; if the holder's
     * Context is no Activity, requestCode is dropped and the page starts in a new task.
     */
    fun startFromHolderForResult(spaceContextWrapper: SpaceContextHolder, intent: Intent, requestCode: Int) {
        startInSpaceForResult(
            spaceContextWrapper.getContext()!!, intent, spaceContextWrapper.getSpaceContext(), requestCode
        )
    }
}
