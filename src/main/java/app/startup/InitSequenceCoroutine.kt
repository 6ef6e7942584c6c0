/*
 * Runs the app's startup as one suspending sequence for MainActivity: privacy guide, login,
 * account sync, permission check, mobile binding, then building the main page and handling an
 * invite code saved before login. Each step writes `state` first, so the step in progress can be
 * read at any time. Steps that hand off to another screen store their continuation in
 * `continuation` and wait there until something resumes it. InitScheduler stages gate the order:
 * the sequence awaits "before_authority", "after_device_id" and "after_login_before_main_page",
 * and completes "after_authority" for other waiters.
 */
package app.startup

import android.content.DialogInterface
import android.text.TextUtils
import app.album.ServiceViewModel
import app.clipboard.ClipboardHelper
import app.di.SpaceComponents
import app.init.InitScheduler
import app.login.AccountInitializer
import app.login.AccountManager
import app.login.model.ProfileManager
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.repository.RealNameRepository
import app.space.feed.InviteToSpacePresenter
import app.space.feed.SpaceListViewModel
import app.space.router.SpaceRouter
import app.share.invite.viewmodel.InviteSpaceViewModel
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import app.util.trace.StackTraceFormatter
import app.util.ToastUtils
import androidx.lifecycle.ViewModelProvider
import cn.lorriren.lite.MainActivity
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

/**
 * The caller's thread is held while the bindings fetch below runs, because it uses blockingGet
 * rather than suspending.
 */
internal suspend fun MainActivityInit.initSequence(activity: MainActivity) {
    state = "checkPrivacy"
    if (!AppPrefs.getInstance().isPrivacyDataProtectGuideShowed) {
        InitScheduler.instance.awaitStage("before_authority")
        // Suspends until the continuation handed to AuthorityRunnable, which runs on the UI
        // thread, is resumed.
        suspendCoroutine<Unit> { cont ->
            activity.runOnUiThread(
                AuthorityRunnable(activity, cont)
            )
        }
    }
    // Reached on both paths, so "after_authority" completes even when the privacy guide was shown
    // on an earlier start.
    InitScheduler.instance.completeStage("after_authority")
    state = "checkLogin"
    if (!AccountManager.getInstance().isLoggedIn) {
        Logger2.debug("MainActivityInit", "checkLogin.unLogin")
        // The uid used to match a clipboard invite code is read only after this stage completes.
        InitScheduler.instance.awaitStage("after_device_id")
        state = "checkInviteBeforeLogin"
        val uid = ProfileManager.getUidMergeDid()
        val inviteCode = ClipboardHelper.extractCode(activity, uid)
        // If no code is found, the invite screen is skipped and the sequence goes straight to the
        // login explanation.
        if (!TextUtils.isEmpty(inviteCode)) {
            SpaceRouter.delegate?.openInviteBeforeLogin(activity, inviteCode)
            suspendCoroutine<Unit> { continuation = it }
        }
        state = "checkLoginExplain"
        showExplainPage(activity)
        state = "goLogin"
        val protocol = AccountManager.getInstance().operatorProtocol.value
        Logger2.debug("MainActivityInit", "platform: $protocol")
        Logger2.debug("MainActivityInit", "goto login")
        SpaceRouter.delegate?.openLogin(activity, true, protocol)
        // Waits here until the login flow resumes `continuation`; the account sync below then runs
        // for new and existing logins alike.
        suspendCoroutine<Unit> { continuation = it }
    }
    Logger2.debug("MainActivityInit", "initAccountSignal")
    AccountInitializer.syncAccountState()
    state = "checkPermission"
    checkAuthority(activity)
    state = "checkMobileBind"
    // Skips the bind step when real-name verification is set, or when the bindings map has a
    // "mobile" key; an empty map or one holding only other keys does not skip it.
    val skipCheckMobile = AppPrefs.getInstance().isRealNameVerify || with(AccountManager.getInstance()) {
        // Read at sign-in; a new process of a signed-in user reads them here.
        if (AccountManager.getBindings() == null) Single.create(AccountManager::fetchBindings).blockingGet()
        platformMap.isNotEmpty() && platformMap.containsKey("mobile")
    }
    val needMobileCheck = if (!skipCheckMobile) {
        InitScheduler.instance.awaitStage("after_device_id")
        try {
            // Only a state of 1 clears the check, so a state of 0 sends the user to bind, and a
            // failed query also counts as needing it.
            RealNameRepository().queryRealNameAuth().state != 1
        } catch (e: Exception) {
            true
        }
    } else false
    if (needMobileCheck) {
        SpaceRouter.delegate?.openBindMobile(activity, "bind_mobile", true, null, null, null)
        suspendCoroutine<Unit> { continuation = it }
    }
    // The main page is built once the start reaches the stage named for it, as InitGuard holds a
    // page that needs login (the tabs use Glide and the photo grids' factory set before it).
    InitScheduler.instance.awaitStage("after_login_before_main_page")
    state = "setUiReady"
    // The view and ViewModel work below must run on the main thread.
    withContext(Dispatchers.Main) {
        val serviceViewModel = ViewModelProvider(activity).get(ServiceViewModel::class.java)
        if (AppPrefs.getInstance().configCache.getBoolean(PrefKey.SHOW_REPLACE_MASTER_DIALOG)) {
            ToastUtils.showDialog(
                StandardDialog.Builder(activity)
                    .setTitle("版本升级提示")
                    .setMessage("云影集全新升级3.0.0，焕然新生，感谢有你！点击「了解详情」查看新版功能和变化。")
                    .setPositiveButton("了解详情") { _: DialogInterface, _: Int ->
                        SpaceRouter.delegate
                            ?.openWebUri(activity, Uri.parse(WebUrl.REPLACE_MASTER_VERSION_UPDATE.url))
                    }
                    .create()
            )
            // The flag is cleared right after the dialog is queued, so the dialog appears on one
            // start only.
            AppPrefs.getInstance().configCache.putBoolean(PrefKey.SHOW_REPLACE_MASTER_DIALOG, false)
        }
        val spaceListViewModel = ViewModelProvider(activity).get(SpaceListViewModel::class.java)
        activity.spaceListViewModel = spaceListViewModel
        activity.spaceContext = SpaceComponents.getDefaultSpaceComponent().spaceId
        Logger2.debug(activity.TAG, "initView.start")
        activity.tabLayout = activity.findViewById(R.id.tab_layout)
        activity.tabStateHelper.apply {
            context = activity
            tabLayout = activity.tabLayout
        }
        activity.tabLayout.addOnTabSelectedListener(MainTabSelectedListener(activity))
        Logger2.debug(activity.TAG, "initView.end")
        activity.handleIntent(activity.intent)
        StackTraceFormatter.log("onCreate.end")

        // The observer is bound to the activity's lifecycle and stops when the activity is
        // destroyed.
        spaceListViewModel.spaces.observe(activity) { req ->
            MainActivity.onSpacesLoaded(activity, req)
        }
        val newPhotosMgr = SpaceComponents.getDefaultSpaceComponent().newPhotosMgr
        val disposables = activity.disposables
        newPhotosMgr.init()
        // The mapper runs on an io thread and the result is delivered on the main thread; take(1)
        // ends the stream after the first result, and the disposable is kept in the activity's
        // set.
        disposables.add(
            newPhotosMgr.newPhotosSubject
                .subscribeOn(Schedulers.io())
                .map(FirstAssetPathMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext({ path -> MainActivity.onQrCodeScanned(activity, path) })
                .take(1)
                .subscribe({ MainActivity.ignoreResult(it) }, { MainActivity.printError(it) })
        )
        val inviteViewModel = ViewModelProvider(activity, activity.spaceFactory).get(InviteSpaceViewModel::class.java)
        val inviteToSpacePresenter = InviteToSpacePresenter(activity, inviteViewModel)
        activity.inviteToSpacePresenter = inviteToSpacePresenter
        inviteToSpacePresenter.requestSpaceInfo(1)
        // Set last inside the main-thread block, so it becomes true only after the views,
        // observers and presenter are in place.
        activity.initReady = true
    }
    state = "handleInviteAfterLogin"
    // `this` is the code saved before login; a non-empty value is joined through a new presenter,
    // separate from the activity's.
    AppPrefs.getInstance().configCache.getString(PrefKey.INVITE_CODE_BEFORE_LOGIN).apply {
        if (isNotEmpty()) {
            val inviteViewModel = ViewModelProvider(
                    activity,
                    activity.spaceFactory
            )[InviteSpaceViewModel::class.java]
            val inviteToSpacePresenter = InviteToSpacePresenter(activity, inviteViewModel)
            inviteToSpacePresenter.requestSpaceInfo(1)
            inviteToSpacePresenter.joinSpaceByInviteCode(activity, this)
        }
    }
    // Cleared whether or not a code was used, so a later start will not join the same space again.
    AppPrefs.getInstance().configCache.putString(PrefKey.INVITE_CODE_BEFORE_LOGIN, "")
    state = "done"
}
