/*
 * Turns each navigation request into a concrete screen launch. Each method builds an Intent or
 * route for its target page and attaches that page's extras. It then hands the launch to a
 * PageRouter start method, or to RouteFactory, RouteBuilder or PickActivity.start. Launches from a
 * plain Context go through startIntent, startActivity and their ForResult forms, which read the
 * shared SpaceContext.mySpace at the moment of the call; launches from a holder go through
 * startSpaceActivity and startFromHolder, which take the space from the holder. openLogin,
 * openOneKeyLogin, openSmsLogin and onToggleAction replace SpaceContext.mySpace before launching,
 * so their own launch and any later ones use the new instance. Pages that need asset lists find
 * them in AssetCallbacks registrations made just before the launch, and the secure password pages
 * report back through a Messenger that runs the caller's callback.
 */
package app.clipboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.os.Messenger
import app.analytics.Analytics
import app.asset.select.AssetListCallback
import app.asset.select.JsonSerializable
import app.login.AccountManager
import app.login.model.OperatorProtocol
import app.login.model.ProfileManager
import app.share.dialog.AssetCallbacks
import app.space.SpaceContext
import app.space.route.RouteFactory
import app.space.router.PageRouter
import app.space.router.SpaceContextHolder
import app.startup.WebUrl
import app.util.Logger2
import lib.router.RouteBuilder
import cn.lorriren.appcommon.debugpage.BackupDashboardActivity
import cn.lorriren.appcommon.debugpage.BenchmarkPannelActivity
import cn.lorriren.appcommon.debugpage.DbPannelActivity
import cn.lorriren.appcommon.debugpage.LibraPanelActivity
import cn.lorriren.appcommon.debugpage.MemoryPannelActivity
import cn.lorriren.appcommon.debugpage.MomentPanelActivity
import cn.lorriren.appcommon.debugpage.PackagePanelActivity
import cn.lorriren.appcommon.debugpage.PeopleListActivity
import cn.lorriren.appcommon.debugpage.SearchDemoActivity
import cn.lorriren.appcommon.debugpage.StableIdPannelActivity
import cn.lorriren.appcommon.debugpage.SyncDemoActivity
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.inspirecreativity.ui.image.EffectImageMoreActivity
import cn.lorriren.inspirecreativity.ui.image.EffectImagePreviewActivity
import cn.lorriren.lite.MainActivity
import cn.lorriren.lite.feedback.FeedbackActivity
import cn.lorriren.lite.ui.ExplainActivity
import cn.lorriren.lite.ui.RequestPermissionActivity
import cn.lorriren.lite.ui.TransmissionMgrActivity
import cn.lorriren.lite.ui.auth.AuthActivity
import cn.lorriren.lite.ui.auth.BindMobileActivity
import cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity
import cn.lorriren.lite.ui.auth.RealNameVerifyActivity
import cn.lorriren.lite.ui.auth.ResetPswActivity
import cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity
import cn.lorriren.lite.ui.backup.BackupErrorListActivity
import cn.lorriren.lite.ui.backup.BackupSettingsActivity
import cn.lorriren.lite.ui.debug.DebugEntryActivity
import cn.lorriren.lite.ui.directory.DirectoryListActivity
import cn.lorriren.lite.ui.download.DownloadErrorListActivity
import cn.lorriren.lite.ui.moment.MomentAssetsActivity
import cn.lorriren.lite.ui.moment.MonthMomentsActivity
import cn.lorriren.lite.ui.musicstory.MusicStoryActivity
import cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity
import cn.lorriren.lite.ui.synorio.MovieTemplateBrowserActivity
import cn.lorriren.lite.ui.synorio.SynoRioDemoActivity
import cn.lorriren.lite.ui.profile.AccountManageActivity
import cn.lorriren.lite.ui.profile.CancellationAccountActivity
import cn.lorriren.lite.ui.profile.CancellationConfirmActivity
import cn.lorriren.lite.ui.profile.DailyCheckInActivity
import cn.lorriren.lite.ui.profile.LoginDevicesActivity
import cn.lorriren.lite.ui.profile.MyProfileActivity
import cn.lorriren.lite.ui.profile.OtherSettingsActivity
import cn.lorriren.lite.ui.profile.SettingsActivity
import cn.lorriren.lite.ui.search.SearchActivity
import cn.lorriren.lite.ui.search.SearchResultDetailActivity
import cn.lorriren.lite.ui.search.SpecifyAssetsPhotosActivity
import cn.lorriren.lite.ui.share.InviteToShareSpaceActivity
import cn.lorriren.lite.ui.share.ScanQRCodeActivity
import cn.lorriren.lite.ui.share.ShareAndInviteActivity
import cn.lorriren.lite.ui.space.FeedDetailActivity
import cn.lorriren.lite.ui.space.IntelligentAddPeopleActivity
import cn.lorriren.lite.ui.space.PostFeedActivity
import cn.lorriren.lite.ui.space.SharedSpaceActivity
import cn.lorriren.lite.ui.space.SpaceMemberListActivity
import cn.lorriren.lite.ui.space.SpaceMsgListActivity
import cn.lorriren.lite.ui.space.SpaceSettingActivity
import cn.lorriren.lite.ui.sync.SyncStateActivity
import cn.lorriren.lite.ui.usage.SpaceUsageActivity
import cn.lorriren.lite.ui.vip.VipActivity
import cn.lorriren.network.entity.NStory
import cn.lorriren.presentation.ui.NoSessionWebActivity
import cn.lorriren.presentation.ui.WebActivity
import cn.lorriren.presentation.ui.category.CategoryListActivity
import cn.lorriren.presentation.ui.location.LocationListActivity
import cn.lorriren.presentation.ui.people.HidePeoplesActivity
import cn.lorriren.presentation.ui.people.PeoplesActivity
import cn.lorriren.presentation.ui.pick.PickActivity
import cn.lorriren.user.domain.entity.Profile
import java.util.Random

/**
 * The page table behind SpaceRouter's delegate (installed through NavigatorDelegateImpl). Every
 * navigation entry point funnels into PageRouter's start methods startInSpace,
 * startInSpaceForResult, startFromHolder or startFromHolderForResult. Screens opened from a
 * plain Context go through mySpace, and screens opened from a SpaceContextHolder go through that
 * holder.
 */
object NavigatorImpl : PageRouter {
    /**
     * Debug panels like this one open through startActivity, which uses whatever
     * SpaceContext.mySpace holds when the call is made.
     */
    override fun openPackagePanel(context: Context) {
        startActivity(context, PackagePanelActivity::class.java)
    }

    /**
     * Builds the Intent inline instead of going through startActivity, but it ends in the same
     * startInSpace call with mySpace.
     */
    override fun openTransmissionManager(context: Context) {
        startIntent(context, Intent(context, TransmissionMgrActivity::class.java))
    }

    override fun openFeedback(context: Context) {
        val intent = Intent(context, FeedbackActivity::class.java)
        // From this entry point the feedback page is told there is no new message.
        intent.putExtra("has_new_message", false)
        startIntent(context, intent)
    }

    override fun openCancellationPolicy(context: Context) {
        // The template url is parsed as it stands, with no String.format step, unlike openAbout.
        // openWebUri then opens it in a freshly built MY space, not in mySpace.
        openWebUri(context, Uri.parse(WebUrl.CANCELLATION_POLICY_TEMPLATE.url))
    }

    override fun openSynoRioDemo(context: Context) {
        startActivity(context, SynoRioDemoActivity::class.java)
    }

    override fun openMemoryPanel(context: Context) {
        startActivity(context, MemoryPannelActivity::class.java)
    }

    override fun openAuthorityPolicy(context: Context) {
        openWebUri(context, Uri.parse(WebUrl.AUTHORITY_TEMPLATE.url))
    }

    override fun openMyProfile(context: Context) {
        startActivity(context, MyProfileActivity::class.java)
    }

    override fun openAppSettings(context: Context) {
        startActivity(context, SettingsActivity::class.java)
        // overridePendingTransition exists only on Activity, so from any other Context the
        // settings page opens with the default transition. The two arguments are the enter and
        // exit animations applied to the transition that was just started.
        if (context is Activity) {
            context.overridePendingTransition(2130772006, 2130771999)
        }
    }

    override fun onRestoreAction(context: Context) {
        // Opens the backup dashboard through the same mySpace path as the debug panels.
        startActivity(context, BackupDashboardActivity::class.java)
    }

    override fun onCopyAction(context: Context) {
        // Opens the user policy in the no-session web page with reload on resume turned off; see
        // openWebUriWithOptions for how the two flags pick the page and the launcher.
        openWebUriWithOptions(context, Uri.parse(WebUrl.USER_POLICY_TEMPLATE.url), false, true)
    }

    override fun openBusinessLicense(context: Context) {
        openWebUri(context, Uri.parse(WebUrl.BUSINESS_LICENSE_TEMPLATE.url))
    }

    override fun openLibraPanel(context: Context) {
        startActivity(context, LibraPanelActivity::class.java)
    }

    override fun openPrivacyPolicy(context: Context) {
        openWebUriWithOptions(context, Uri.parse(WebUrl.PRIVACY_POLICY_TEMPLATE.url), false, true)
    }

    override fun openAbout(context: Context) {
        // String.format puts the version string into the template's format specifier. If the
        // template has no specifier, the extra argument is ignored and the url is used unchanged.
        // Uri.parse does not validate, so a malformed result still reaches the web page.
        val string = String.format(WebUrl.ABOUT_URL_TEMPLATE.url, "3.2.1")
        openWebUri(context, Uri.parse(string))
    }

    override fun onToggleAction(context: Context) {
        // The explanation opens before any login, in a fresh MY space as the login pages do.
        SpaceContext.mySpace = SpaceContext(SpaceContext.SpaceType.MY)
        // startActivityForResult reads SpaceContext.mySpace when it runs, so the explanation page
        // opens in the instance assigned just above and not in the previous one.
        startActivityForResult(context, ExplainActivity::class.java, 1010)
    }

    override fun openSearchDemo(context: Context) {
        startActivity(context, SearchDemoActivity::class.java)
    }

    override fun openThirdSdk(context: Context) {
        openWebUri(context, Uri.parse(WebUrl.THIRD_SDK_TEMPLATE.url))
    }

    override fun openSyncDemo(context: Context) {
        startActivity(context, SyncDemoActivity::class.java)
    }

    override fun openDbPanel(context: Context) {
        startActivity(context, DbPannelActivity::class.java)
    }

    override fun openBenchmarkPanel(context: Context) {
        startActivity(context, BenchmarkPannelActivity::class.java)
    }

    override fun openStableIdPanel(context: Context) {
        startActivity(context, StableIdPannelActivity::class.java)
    }

    override fun openAlbum(spaceContextWrapper: SpaceContextHolder) {
        // This route is handed SpaceContext.secureSpace explicitly, which may be null. The photo
        // routes further down pass null as the space instead.
        RouteFactory.createRoute(spaceContextWrapper, "//secure", SpaceContext.secureSpace).open()
    }

    override fun openDetail(spaceContextWrapper: SpaceContextHolder) {
        // startSpaceActivity builds the Intent from the holder's own context, so the page opens in
        // the holder's space.
        startSpaceActivity(spaceContextWrapper, SharedSpaceActivity::class.java)
    }

    override fun openCollection(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, SearchActivity::class.java)
    }

    override fun openLogin(
        context: Context,
        isStartPage: Boolean,
        platform: OperatorProtocol
    ) {
        // The reset must come before openAuthPage. startIntentForResult reads mySpace at the
        // moment of the call, so swapping these two statements would open the auth page in the old
        // space, and only later launches would see the new one.
        SpaceContext.mySpace = SpaceContext(SpaceContext.SpaceType.MY)
        // Parameters left out here take the defaults of the overridden PageRouter declaration,
        // because an override cannot declare its own. The page key "login_history" and
        // monitorLoginEnter = true set this entry apart from openOneKeyLogin, which leaves
        // monitorLoginEnter at its default.
        openAuthPage(
            context,
            "login_history",
            platform = platform,
            isStartPage = isStartPage,
            monitorLoginEnter = true
        )
    }

    override fun openOneKeyLogin(
        context: Context,
        isStartPage: Boolean,
        platform: OperatorProtocol
    ) {
        // Same reset-before-launch order as openLogin, for the same reason.
        SpaceContext.mySpace = SpaceContext(SpaceContext.SpaceType.MY)
        // Opens the "one_key" auth page. Every argument after platform and isStartPage keeps its
        // default.
        openAuthPage(
            context,
            "one_key",
            platform = platform,
            isStartPage = isStartPage
        )
    }

    /**
     * Opens the reset screen directly without checking whether a password is already set;
     * openSecretPassword makes that choice. Unlike openSecretPassword, it leaves the secure session open
     * when the page exits.
     */
    override fun openSecretPasswordReset(context: Context, callback: Function0<Unit>?) {
        val spaceContext = SpaceContext.secureSpace
        val route = RouteBuilder(context)
        route.url = "//secure/reset"
        // SpaceContext.secureSpace can be null; in that case no "space_context" extra is set and
        // the secure route opens without one.
        if (spaceContext != null) {
            route.intent.putExtra("space_context", spaceContext)
        }
        // The secure page messages back through this when it is done
        route.intent.putExtra("secret_password_callback", Messenger(Handler(SecondaryMessageHandler(callback))))
        route.intent.putExtra("end_secure_session_on_exit", false)
        route.open()
    }

    override fun openMainTab(context: Context, mainTabIndex: Int, tabIndex: Int) {
        // When no one is logged in, nothing opens and the caller gets no return value. The
        // analytics report below is the only trace.
        if (AccountManager.isLoggedIn()) {
            val intent = Intent(context, MainActivity::class.java)
            // The outer and inner tab indices go under separate keys. openVip reuses the
            // "extra_key_tab_index" key for its own tab.
            intent.putExtra("key_main_tab_index", mainTabIndex)
            intent.putExtra("extra_key_tab_index", tabIndex)
            // Calls startInSpace directly with an explicit mySpace instead of through
            // startIntent. The space is the same either way.
            startInSpace(context, intent, SpaceContext.mySpace)
            return
        }
        Analytics.report("Navigator", "no login")
    }

    override fun openAccountManage(context: Context) {
        startActivity(context, AccountManageActivity::class.java)
    }

    override fun openSpaceMessages(spaceContextWrapper: SpaceContextHolder, id: Long) {
        startFromHolder(
            spaceContextWrapper,
            Intent(spaceContextWrapper.getContext(), SpaceMsgListActivity::class.java)
        )
    }

    override fun openSecretPassword(context: Context, callback: Function0<Unit>?) {
        // The profile's validity is checked through isInValid before any of its fields are read.
        val profile: Profile = ProfileManager.currentUser()
        // An invalid profile ends the flow after logging and reporting. No Messenger is created,
        // so the caller's callback never runs.
        if (profile.isInValid()) {
            Logger2.error("Navigator", "current user is invalid!")
            Analytics.report("Navigator", "goto secretPassword but profile is invalid!")
            return
        }
        var url = profile.secretDigitEnc
        // Picks the page: a null or blank secretDigitEnc (for example "" or "  ") leads to
        // "//secure/reset" and records the "secretSetPassword" event, and any other value leads to
        // "//secure/unlock".
        if (url.isNullOrBlank()) {
            Analytics.event("secretSetPassword")
            url = "//secure/reset"
        } else {
            url = "//secure/unlock"
        }
        // secureSpace is read once. If it is null, the route opens without a "space_context"
        // extra, as in openSecretPasswordReset.
        val spaceContext = SpaceContext.secureSpace
        val route = RouteBuilder(context)
        route.url = url
        if (spaceContext != null) {
            route.intent.putExtra("space_context", spaceContext)
        }
        // The secure page messages back through this when it is done
        route.intent.putExtra("secret_password_callback", Messenger(Handler(PrimaryMessageHandler(callback))))
        // Unlike openSecretPasswordReset, this flow asks the secure page to end the secure session
        // when it exits.
        route.intent.putExtra("end_secure_session_on_exit", true)
        route.open()
    }

    override fun openPostFeed(
        context: Context,
        fromSpaceContext: SpaceContext,
        toSpaceContext: SpaceContext,
        assetEntries: List<AssetEntry>,
        fromPage: String
    ) {
        // With an empty list, this call registers no callback, and the post page is launched
        // anyway.
        if (assetEntries.isNotEmpty()) {
            // The callback hands out the captured list through getAssets. A closure keeps a
            // reference to the list, so changes the caller makes to a mutable list after this call
            // show through.
            AssetCallbacks.getInstance().put("PostFeedActivity", object : AssetListCallback() {
                fun getItems(): Any? {
                    return assetEntries
                }

                override fun getAssets(): List<AssetEntry>? {
                    return assetEntries
                }
            })
        }
        val intent = Intent(context, PostFeedActivity::class.java)
        // Only fromSpaceContext travels as an extra; the page itself opens in toSpaceContext,
        // which is passed to startInSpace below.
        intent.putExtra("key_from_space", fromSpaceContext)
        intent.putExtra("extra_key_from_page", fromPage)
        startInSpace(context, intent, toSpaceContext)
    }

    override fun openSolmeLio(context: Context, requestCode: Int) {
        // The caller chooses the request code here, unlike the other auth pages, which use fixed
        // codes.
        startActivityForResult(context, SolmeLioActivity::class.java, requestCode)
    }

    override fun openAuthPage(
        context: Context,
        page: String,
        countryCode: String?,
        phoneNumber: String?,
        platform: OperatorProtocol?,
        smsCode: String?,
        smsTicket: String?,
        isStartPage: Boolean,
        lastLoginMethod: Int,
        monitorLoginEnter: Boolean,
        defaultCheckAgreePolicy: Boolean
    ) {
        // The first five extras are set on every call, whatever their values. The optional fields
        // after them are added only when present.
        val intent = Intent(context, AuthActivity::class.java)
        intent.putExtra("auth_page", page)
        intent.putExtra("is_start_page", isStartPage)
        intent.putExtra("last_login_method", lastLoginMethod)
        intent.putExtra("monitor_login_enter", monitorLoginEnter)
        intent.putExtra("default_check_agree_policy", defaultCheckAgreePolicy)
        // The country code and the phone number are added only as a pair. A non-blank country code
        // with a null or blank phone number (say "  ") adds neither extra.
        if (countryCode != null && !countryCode.isBlank()) {
            phoneNumber?.let {
                if (!it.isBlank()) {
                    intent.putExtra("country_code", countryCode)
                    intent.putExtra("phone_number", phoneNumber)
                }
            }
        }
        // Any non-null platform is added; it is not a string, so there is no blank check.
        platform?.let { intent.putExtra("platform_mobile", it) }
        // The SMS code and the SMS ticket are checked separately, so either one can be sent
        // without the other when it is non-blank.
        smsCode?.let {
            if (!it.isBlank()) {
                intent.putExtra("sms_code", smsCode)
            }
        }
        smsTicket?.let {
            if (!it.isBlank()) {
                intent.putExtra("sms_ticket", smsTicket)
            }
        }
        // Request code 1001 goes out with mySpace, which openLogin, openOneKeyLogin and
        // openSmsLogin replace just before they call this method.
        startIntentForResult(context, intent, 1001)
    }

    override fun openSpaceUsage(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, SpaceUsageActivity::class.java)
    }

    override fun openPeople(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, PeoplesActivity::class.java)
    }

    override fun openFolderPhotos(spaceContextWrapper: SpaceContextHolder, path: String?) {
        // The photo routes give no explicit space. A null path is still put as an extra, so a
        // reader of "path" gets null.
        val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/path", null)
        route.intent.putExtra("path", path)
        route.open()
    }

    override fun openRequestPermission(spaceContextWrapper: SpaceContextHolder) {
        // Started for a result with code 1005 in the holder's space.
        startSpaceActivityForResult(spaceContextWrapper, RequestPermissionActivity::class.java, 1005)
    }

    override fun openMusicStories(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, MusicStoryActivity::class.java)
    }

    override fun openScreenshots(spaceContextWrapper: SpaceContextHolder) {
        // Each photo variant pairs its own url with a matching true flag extra. openGifs,
        // openVideos and openRecycleBin follow the same shape.
        val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/screenshot", null)
        route.intent.putExtra("screen_shot", true)
        route.open()
    }

    override fun openInviteToSpace(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, InviteToShareSpaceActivity::class.java)
    }

    override fun openBackupSettings(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, BackupSettingsActivity::class.java)
    }

    override fun openDebugEntry(context: SpaceContextHolder) {
        startSpaceActivity(context, DebugEntryActivity::class.java)
    }

    override fun openHiddenPeople(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, HidePeoplesActivity::class.java)
    }

    override fun openLoginDevices(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, LoginDevicesActivity::class.java)
    }

    override fun openGifs(spaceContextWrapper: SpaceContextHolder) {
        val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/gif", null)
        route.intent.putExtra("gif", true)
        route.open()
    }

    override fun openDailyCheckIn(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, DailyCheckInActivity::class.java)
    }

    override fun openCancellationAccount(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, CancellationAccountActivity::class.java)
    }

    override fun openInviteBeforeLogin(spaceContextWrapper: SpaceContextHolder, inviteCode: String) {
        // Unlike the other routes, this one is started with startForResult and code 1004 instead
        // of open().
        val route = RouteFactory.createRoute(spaceContextWrapper, "//invite/inviteBeforeLogin", null)
        route.intent.putExtra("inviteCode", inviteCode)
        route.startForResult(1004)
    }

    override fun saveItem(spaceContextWrapper: SpaceContextHolder) {
        // Opens "//secure/setting" with a null space, whereas openAlbum passes secureSpace to its
        // secure route.
        RouteFactory.createRoute(spaceContextWrapper, "//secure/setting", null).open()
    }

    override fun openLocations(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, LocationListActivity::class.java)
    }

    override fun openVideos(spaceContextWrapper: SpaceContextHolder) {
        val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/video", null)
        route.intent.putExtra("video", true)
        route.open()
    }

    override fun openOtherSettings(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, OtherSettingsActivity::class.java)
    }

    override fun openSyncState(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, SyncStateActivity::class.java)
    }

    override fun openIntelligentAddPeople(spaceContextWrapper: SpaceContextHolder) {
        startFromHolder(
            spaceContextWrapper,
            Intent(spaceContextWrapper.getContext(), IntelligentAddPeopleActivity::class.java)
        )
    }

    override fun openMomentPanel(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, MomentPanelActivity::class.java)
    }

    override fun openRecycleBin(spaceContextWrapper: SpaceContextHolder) {
        val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/recycler", null)
        route.intent.putExtra("recycler", true)
        route.open()
    }

    /**
     * The space is read from SpaceContext.mySpace on each call, so a replacement made by a login
     * entry point affects the next launch. Inside this object, this helper is called instead of
     * the platform's Activity.startActivity.
     */
    fun startActivity(context: Context, cls: Class<*>) {
        val intent = Intent(context, cls)
        startInSpace(context, intent, SpaceContext.mySpace)
    }

    /**
     * ForResult counterpart of startActivity: it passes the request code along with mySpace.
     */
    fun startActivityForResult(
        context: Context,
        cls: Class<*>,
        requestCode: Int
    ) {
        val intent = Intent(context, cls)
        startInSpaceForResult(context, intent, SpaceContext.mySpace, requestCode)
    }

    override fun startShareIntent(context: Context, intent: Intent) {
        // The caller builds the whole intent. It is launched unchanged in mySpace.
        startIntent(context, intent)
    }

    override fun startInSpace(
        context: Context,
        intent: Intent,
        spaceContext: SpaceContext?
    ) {
        // Overrides only to call PageRouter's implementation. The Context-based helpers in this
        // object all end here or in startInSpaceForResult.
        super.startInSpace(context, intent, spaceContext)
    }

    override fun openShareAndInvite(spaceContextWrapper: SpaceContextHolder, source: String) {
        val intent = Intent(spaceContextWrapper.getContext(), ShareAndInviteActivity::class.java)
        // The caller's source label travels as the "source" extra; the page opens in the holder's
        // space.
        intent.putExtra("source", source)
        startFromHolder(spaceContextWrapper, intent)
    }

    override fun openMoment(spaceContextWrapper: SpaceContextHolder, momentId: String?) {
        val intent = Intent(spaceContextWrapper.getContext(), MomentAssetsActivity::class.java)
        // A null momentId is still put as an extra, so the page reads null under "moment_id".
        intent.putExtra("moment_id", momentId)
        startFromHolder(spaceContextWrapper, intent)
    }

    override fun openMonthMoments(spaceContextWrapper: SpaceContextHolder, monthDate: String?) {
        val intent = Intent(spaceContextWrapper.getContext(), MonthMomentsActivity::class.java)
        // A null monthDate is put unchanged, just like the moment id above.
        intent.putExtra("month_date", monthDate)
        startFromHolder(spaceContextWrapper, intent)
    }

    override fun openSearchResultDetail(
        spaceContextWrapper: SpaceContextHolder,
        textToSearch: String,
        searchDetailType: Int
    ) {
        val intent = Intent(spaceContextWrapper.getContext(), SearchResultDetailActivity::class.java)
        // The search text and the detail type travel together, so the detail page gets both from
        // one intent.
        intent.putExtra("text_to_search", textToSearch)
        intent.putExtra("search_detail_type", searchDetailType)
        startFromHolder(spaceContextWrapper, intent)
    }

    override fun openResetPassword(
        spaceContextWrapper: SpaceContextHolder,
        page: String,
        countryCode: String?,
        phoneNumber: String?,
        smsTicket: String?,
        smsCode: String?
    ) {
        val intent = Intent(spaceContextWrapper.getContext(), ResetPswActivity::class.java)
        intent.putExtra("auth_page", page)
        // Same pairing rule as openAuthPage: code and number are only added when both are
        // present and non-blank.
        countryCode?.let {
            if (!it.isBlank()) {
                phoneNumber?.let {
                    if (!it.isBlank()) {
                        intent.putExtra("country_code", countryCode)
                        intent.putExtra("phone_number", phoneNumber)
                    }
                }
            }
        }
        smsTicket?.let {
            if (!it.isBlank()) {
                intent.putExtra("sms_ticket", smsTicket)
            }
        }
        smsCode?.let {
            if (!it.isBlank()) {
                intent.putExtra("sms_code", smsCode)
            }
        }
        // Request code 1003. The page opens in the holder's space, not in mySpace.
        startFromHolderForResult(spaceContextWrapper, intent, 1003)
    }

    override fun openSpecifyAssetsPhotos(
        spaceContextWrapper: SpaceContextHolder,
        title: String,
        assetIds: List<String>
    ) {
        val intent = Intent(spaceContextWrapper.getContext(), SpecifyAssetsPhotosActivity::class.java)
        intent.putExtra("extra_title", title)
        // The same random Long is both the "random_tag" extra and the AssetCallbacks key. That
        // links the opened page to this registration, and a new value on each call keeps separate
        // launches apart.
        val nextLong = Random().nextLong()
        intent.putExtra("random_tag", nextLong)
        AssetCallbacks.getInstance().put(nextLong, object : AssetCallbacks.AssetCallback<Any?> {
            override fun onResult(obj: Any?) {
                obj as List<*>?
            }

            override fun onAssetsChanged(
                holder: SpaceContextHolder,
                obj: Any?
            ) {
                obj as List<*>?
            }

            // Hands the page the captured id list as it was passed in.
            override fun getAssets(): List<String>? {
                return assetIds
            }
        })
        startFromHolder(spaceContextWrapper, intent)
    }

    override fun openMovieTemplateBrowser(spaceContextWrapper: SpaceContextHolder, assetEntries: List<AssetEntry>?) {
        val callbacks = AssetCallbacks.getInstance()
        MovieTemplateBrowserActivity.Companion
        // Keyed by class name like PostFeedActivity, so the most recent call wins. Unlike
        // openPostFeed, a null or empty list is still registered.
        callbacks.put(
            "MovieTemplateBrowserActivity",
            object : AssetListCallback() {
                fun getItems(): Any? {
                    return assetEntries
                }

                override fun getAssets(): List<AssetEntry>? {
                    return assetEntries
                }
            })
        // The page gets no extras here; it can find the entries only through the registration
        // above.
        startSpaceActivity(spaceContextWrapper, MovieTemplateBrowserActivity::class.java)
    }

    override fun openPeopleList(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, PeopleListActivity::class.java)
    }

    override fun handleItemId(spaceContextWrapper: SpaceContextHolder, feedId: Long) {
        val intent = Intent(spaceContextWrapper.getContext(), FeedDetailActivity::class.java)
        // The feed id travels as a Long extra under "feedId".
        intent.putExtra("feedId", feedId)
        startFromHolder(spaceContextWrapper, intent)
    }

    override fun openBindMobile(
        spaceContextWrapper: SpaceContextHolder,
        pageType: String,
        isStartPage: Boolean,
        countryCode: String?,
        phoneNumber: String?,
        smsTicket: String?
    ) {
        val intent = Intent(spaceContextWrapper.getContext(), BindMobileActivity::class.java)
        // Same country-code and phone pairing as openAuthPage. This page takes an SMS ticket but
        // no SMS code.
        intent.putExtra("page_type", pageType)
        intent.putExtra("is_start_page", isStartPage)
        countryCode?.let {
            if (!it.isBlank()) {
                phoneNumber?.let {
                    if (!it.isBlank()) {
                        intent.putExtra("country_code", countryCode)
                        intent.putExtra("phone_number", phoneNumber)
                    }
                }
            }
        }
        smsTicket?.let {
            if (!it.isBlank()) {
                intent.putExtra("sms_ticket", smsTicket)
            }
        }
        // Request code 1008 in the holder's space.
        startFromHolderForResult(spaceContextWrapper, intent, 1008)
    }

    override fun openMovieTemplate(
        spaceContextWrapper: SpaceContextHolder,
        assetEntries: List<AssetEntry>?,
        templateId: String?,
        from: String?
    ) {
        val callbacks = AssetCallbacks.getInstance()
        MovieTemplateBrowserActivity.Companion
        // Same registration and key as openMovieTemplateBrowser, and a null or empty list is
        // registered too. This entry also passes templateId and from, which may be null.
        callbacks.put(
            "MovieTemplateBrowserActivity",
            object : AssetListCallback() {
                fun getItems(): Any? {
                    return assetEntries
                }

                override fun getAssets(): List<AssetEntry>? {
                    return assetEntries
                }
            })
        val intent = Intent(spaceContextWrapper.getContext(), MovieTemplateBrowserActivity::class.java)
        intent.putExtra("template_id", templateId)
        intent.putExtra("from", from)
        // Opened with startFromHolder directly, because it needs the extras set above.
        startFromHolder(spaceContextWrapper, intent)
    }

    override fun openSpaceSettings(spaceContextWrapper: SpaceContextHolder, spaceId: Long) {
        val intent = Intent(spaceContextWrapper.getContext(), SpaceSettingActivity::class.java)
        // The space id to show travels as an extra, while the page itself opens in the holder's
        // space.
        intent.putExtra("key_goto_space_id", spaceId)
        startFromHolder(spaceContextWrapper, intent)
    }

    override fun openEffectImageMore(spaceContextWrapper: SpaceContextHolder) {
        // Opened with no extras, in the holder's space.
        startFromHolder(
            spaceContextWrapper,
            Intent(spaceContextWrapper.getContext(), EffectImageMoreActivity::class.java)
        )
    }

    override fun openBackupErrors(context: Context, spaceIds: List<Long>) {
        val intent = Intent(context, BackupErrorListActivity::class.java)
        // The list is converted to a LongArray for the extra. An empty list gives an empty array,
        // and the page still opens.
        intent.putExtra("extra_space_ids", spaceIds.toLongArray())
        startIntent(context, intent)
    }

    override fun onBackIntent(context: Context, intent: Intent) {
        // Launches the given intent unchanged in mySpace.
        startIntent(context, intent)
    }

    override fun openDownloadErrors(context: Context, spaceIds: List<Long>) {
        val intent = Intent(context, DownloadErrorListActivity::class.java)
        // Same conversion as openBackupErrors, for the download error page.
        intent.putExtra("extra_space_ids", spaceIds.toLongArray())
        startIntent(context, intent)
    }

    override fun startInSpaceForResult(
        context: Context,
        intent: Intent,
        spaceContext: SpaceContext?,
        requestCode: Int
    ) {
        // Only calls PageRouter's implementation, like startInSpace.
        super.startInSpaceForResult(context, intent, spaceContext, requestCode)
    }

    override fun openMusicStoryPlay(context: Context, uri: Uri?, story: NStory) {
        val intent = Intent(context, MusicStoryPlayActivity::class.java)
        // A null uri leaves the intent with no data. The story id and title are taken from the
        // NStory.
        intent.data = uri
        intent.putExtra("storyId", story.storyId)
        intent.putExtra("storyName", story.title)
        startIntent(context, intent)
    }

    override fun openSmsLogin(context: Context, isStartPage: Boolean, defaultCheckAgreePolicy: Boolean) {
        // Resets mySpace before the launch, as openLogin does. This is the only login entry that
        // passes defaultCheckAgreePolicy, and it opens the "get_sms" page.
        SpaceContext.mySpace = SpaceContext(SpaceContext.SpaceType.MY)
        openAuthPage(
            context,
            "get_sms",
            isStartPage = isStartPage,
            defaultCheckAgreePolicy = defaultCheckAgreePolicy
        )
    }

    override fun openMain(context: Context, isDeeplink: Boolean) {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("extra_is_deeplink", isDeeplink)
        // No space context is attached; from a non-Activity Context the page opens in a new task.
        startInSpace(context, intent, null)
    }

    override fun openRealNameVerify(context: Context, source: String) {
        val intent = Intent(context, RealNameVerifyActivity::class.java)
        // The page gets mySpace twice: here as an explicit extra, and again through
        // startIntentForResult, which launches in mySpace with code 1011.
        intent.putExtra("space_context", SpaceContext.mySpace)
        intent.putExtra("enterRealName", source)
        startIntentForResult(context, intent, 1011)
    }

    override fun openVip(context: Context, from: String, tabIndex: Int) {
        val intent = Intent(context, VipActivity::class.java)
        // The caller's page label and the tab index travel as extras, under the same keys used by
        // openPostFeed and openMainTab.
        intent.putExtra("extra_key_from_page", from)
        intent.putExtra("extra_key_tab_index", tabIndex)
        startIntent(context, intent)
    }

    override fun openCancellationConfirm(context: Context, valueTicket: String, cancelTicket: String) {
        val intent = Intent(context, CancellationConfirmActivity::class.java)
        // Both tickets are passed through unchanged; no blank check is made.
        intent.putExtra("value_ticket", valueTicket)
        intent.putExtra("cancel_ticket", cancelTicket)
        startIntent(context, intent)
    }

    override fun openQrCodeLoginCheck(context: Context, token: String, csrfToken: String, csrfTs: String) {
        val intent = Intent(context, QrCodeLoginCheckActivity::class.java)
        // The three QR values are passed through unchanged; no blank check is made.
        intent.putExtra("qr_code_token", token)
        intent.putExtra("qr_code_csrf_token", csrfToken)
        intent.putExtra("qr_code_csrf_ts", csrfTs)
        startIntent(context, intent)
    }

    override fun openWebUri(context: Context, uri: Uri?) {
        val intent = Intent(context, WebActivity::class.java)
        intent.data = uri
        intent.putExtra("tc.lorriren.extra.RELOAD_ON_RESUME", false)
        // Builds a new MY SpaceContext for each call instead of using mySpace, so the web page
        // does not share that instance. Reload on resume is always off here.
        startInSpace(context, intent, SpaceContext(SpaceContext.SpaceType.MY))
    }

    fun openWebUriWithOptions(
        context: Context,
        uri: Uri?,
        reloadOnResume: Boolean,
        noSession: Boolean
    ) {
        // noSession picks both the page class and the launcher. For example, openPrivacyPolicy
        // passes (false, true): NoSessionWebActivity, no reload, opened in a new MY space.
        val intent = if (noSession) {
            Intent(context, NoSessionWebActivity::class.java)
        } else {
            Intent(context, WebActivity::class.java)
        }
        intent.data = uri
        intent.putExtra("tc.lorriren.extra.RELOAD_ON_RESUME", reloadOnResume)
        if (noSession) {
            startInSpace(context, intent, SpaceContext(SpaceContext.SpaceType.MY))
        } else {
            // Pages with a session open in mySpace through startIntent instead.
            startIntent(context, intent)
        }
    }

    override fun openEffectImagePreview(
        spaceContextWrapper: SpaceContextHolder,
        effectId: String,
        effectName: String,
        assetId: String
    ) {
        val intent = Intent(spaceContextWrapper.getContext(), EffectImagePreviewActivity::class.java)
        intent.putExtra("asset_id", assetId)
        intent.putExtra("effect_id", effectId)
        intent.putExtra("effect_name", effectName)
        // Request code 1012. The asset and effect ids travel as extras.
        startFromHolderForResult(spaceContextWrapper, intent, 1012)
    }

    override fun openFolders(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, DirectoryListActivity::class.java)
    }

    override fun deleteItem(spaceContextWrapper: SpaceContextHolder) {
        // deleteItem opens ScanQRCodeActivity for a result with code 1031, in the holder's space.
        startSpaceActivityForResult(spaceContextWrapper, ScanQRCodeActivity::class.java, 1031)
    }

    override fun openCategories(spaceContextWrapper: SpaceContextHolder) {
        startSpaceActivity(spaceContextWrapper, CategoryListActivity::class.java)
    }

    override fun openSpaceMembers(spaceContextWrapper: SpaceContextHolder, pageType: Int) {
        val intent = Intent(spaceContextWrapper.getContext(), SpaceMemberListActivity::class.java)
        // pageType is passed to the member list as an Int extra.
        intent.putExtra("space_member_page_type", pageType)
        startFromHolder(spaceContextWrapper, intent)
    }

    override fun openPicker(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonSerializable,
        minCount: Int,
        maxCount: Int,
        callback: AssetListCallback?,
        flag: Boolean
    ) {
        // The two booleans after the callback select the variant: (false, false) here, (true,
        // false) in openOrderedPicker, and (false, flag) in openPickerWithTips. The last argument is
        // passed through unchanged.
        PickActivity.start(spaceContext, context, null, null, pickMode, minCount, maxCount, callback, false, false, flag)
    }

    override fun openOrderedPicker(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonSerializable,
        minCount: Int,
        maxCount: Int,
        callback: AssetListCallback?,
        flag: Boolean
    ) {
        // The only change from openPicker is true in the first of the two variant booleans.
        PickActivity.start(spaceContext, context, null, null, pickMode, minCount, maxCount, callback, true, false, flag)
    }

    override fun openPickerWithTips(
        spaceContext: SpaceContext,
        context: Context,
        pickMode: JsonSerializable,
        minCount: Int,
        maxCount: Int,
        callback: AssetListCallback?,
        text: String?,
        flag: Boolean,
        otherFlag: Boolean
    ) {
        // text fills the fourth slot, which openPicker and openOrderedPicker pass as null. flag
        // and otherFlag fill the last two positions.
        PickActivity.start(spaceContext, context, null, text, pickMode, minCount, maxCount, callback, false, flag, otherFlag)
    }

    /** The secure page's done message (PrimaryMessageHandler): runs the caller's callback, if any. */
    @JvmStatic
    fun runCallbackOnMessage(callback: Function0<Unit>?, msg: Message) {
        // The message itself is never read, so each message that arrives runs the callback once. A
        // null callback makes this a no-op.
        if (callback != null) {
            callback()
        }
    }

    /** The same for the reset page's done message (SecondaryMessageHandler). */
    @JvmStatic
    fun runResetCallback(callback: Function0<Unit>?, msg: Message) {
        // Delegating keeps the reset flow and the unlock flow identical in how they finish.
        runCallbackOnMessage(callback, msg)
    }

    fun startIntent(context: Context, intent: Intent) {
        // Plain Context launches always target mySpace. Callers needing another space must use
        // startInSpace directly.
        startInSpace(context, intent, SpaceContext.mySpace)
    }

    fun startIntentForResult(context: Context, intent: Intent, requestCode: Int) {
        // ForResult counterpart of startIntent. It also reads mySpace when it is called.
        startInSpaceForResult(context, intent, SpaceContext.mySpace, requestCode)
    }

    fun startSpaceActivity(spaceContextWrapper: SpaceContextHolder, cls: Class<*>) {
        // The Intent is built from the holder's getContext, and startFromHolder takes the space
        // from the same holder.
        startFromHolder(spaceContextWrapper, Intent(spaceContextWrapper.getContext(), cls))
    }

    fun startSpaceActivityForResult(spaceContextWrapper: SpaceContextHolder, cls: Class<*>, requestCode: Int) {
        // ForResult form of startSpaceActivity. The request code is passed through unchanged.
        startFromHolderForResult(spaceContextWrapper, Intent(spaceContextWrapper.getContext(), cls), requestCode)
    }

    override fun startFromHolder(spaceContextWrapper: SpaceContextHolder, intent: Intent) {
        // Only calls PageRouter's implementation. Every holder-based helper here ends in this
        // method or in startFromHolderForResult.
        super.startFromHolder(spaceContextWrapper, intent)
    }

    override fun startFromHolderForResult(spaceContextWrapper: SpaceContextHolder, intent: Intent, requestCode: Int) {
        // Only calls PageRouter's implementation, like startFromHolder.
        super.startFromHolderForResult(spaceContextWrapper, intent, requestCode)
    }

}
