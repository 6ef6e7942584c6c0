/*
 * Builds the app's startup plan: initApplication hands InitScheduler named stages, each followed
 * by the tasks added after it, and each task calls one of this object's functions. Early tasks
 * read the install channel from the package file, set up routing, networking, accounts and event
 * logging. Later tasks block on signals and start the stores and managers of the default space
 * component. The functions share global holders such as ChannelCache, AppInfoProvider.channel,
 * NetworkClient.instance and RetrofitInterceptors, so a task that reads one of these must be
 * registered after the task that fills it.
 */
package app.init

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.login.AccountManager
import app.login.PpeHeaderInterceptor
import app.login.TokenInterceptor
import app.info.AppInfoProvider
import app.log.AppLogConfigListener
import app.base.applog.AppLogDataListener
import app.base.applog.AppLogInit
import app.base.applog.AppLogLifecycleCallbacks
import app.base.net.AppTTNetDependImpl
import app.base.net.TTNetInitHelper
import n.b.n.deeplink.DeepLinkConfig
import n.b.n.deeplink.DeepLinkRouter
import app.migration.LiteMigration
import app.network.api.ApiBean
import app.network.api.LorrirenApi
import app.network2.NetworkClient
import app.network2.StubNetworkClient
import app.network2.client.DefaultNetworkClient
import app.album.tabs.SpaceFragmentFactory
import app.router.NavigatorDelegateImpl
import n.b.n.autoshare.AutoShareMgr
import cn.lorriren.lite.App
import cn.lorriren.lite.R
import cn.lorriren.network.entity.NGetSettingsRequest
import cn.lorriren.network.entity.NGetSettingsResponse
import cn.lorriren.network.response.NResponse
import cn.lorriren.presentation.ui.datastatus.TransmittingService
import cn.lorriren.utils.property.libra.LibraConfig
import com.bytedance.common.utility.Logger
import com.bytedance.push.third.PushManager
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.TTNetInit
import com.ss.android.common.applog.ApplogServiceImpl
import com.ss.android.pushmanager.setting.PushMultiProcessSharedProvider
import com.ss.android.ttve.monitor.TEMonitor
import com.ss.android.vesdk.VESDK
import app.util.ToastUtils
import core.api.ApiHosts
import core.api.NetworkProviders
import core.ext.execute
import app.lifecycle.monitor.ActivityLifecycleObserver
import app.lifecycle.monitor.ActivityTracker
import app.di.SpaceComponents
import core.image.AppOkHttpClient
import app.asset.glide.ImageLoader
import app.space.router.SpaceRouter
import app.space.SpaceContext
import app.signal.ForegroundSignal
import app.signal.ScreenStateSignal
import app.util.AppContextHolder
import core.utils.DeviceInfo
import app.util.JsonUtils
import app.util.Logger2
import app.util.NamedThreadFactory
import app.util.monitor.ApiException
import app.analytics.Analytics
import app.prefs.AppPrefs
import app.prefs.PrefKey
import core.utils.sdk.SdkConfig
import core.utils.sdk.SdkInitializer
import n.b.z.u.EpSchedulers as AppSchedulers
import core.utils.trace.StartupTrace
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONException
import org.json.JSONObject
import sdk.apk.ApkSigningBlockReader
import sdk.applog.AppLog
import sdk.applog.CachedEventsTask
import sdk.applog.ETMode
import sdk.applog.EventDispatcher
import sdk.applog.EventEncryptor
import sdk.applog.EventSender
import sdk.applog.SessionMonitor
import sdk.applog.UrlConfig
import sdk.applog.util.AppLogHooks
import sdk.applog.util.AppLogPrefs
import sdk.applog.util.AppLogUtils
import sdk.applog.util.DeviceConfig
import sdk.base.ImageCache
import sdk.base.util.text.StringUtils
import sdk.channel.ChannelCache
import sdk.channel.SignatureNotFoundException
import sdk.channel.zip.ZipCommentReader
import memory.util.ThreadPools
import sdk.device.AppLogHelper
import sdk.effect.EffectManager
import sdk.process.ProcessUtils
import sdk.process.TaskScheduler
import sdk.push.PushServiceHolder
import sdk.push.PushServiceImpl
import sdk.push.PushStartTask
import sdk.push.PushSupporter
import sdk.push.SenderRefreshTask
import sdk.push.SenderServiceImpl
import sdk.push.badge.RedBadgeManager
import sdk.push.channel.PushChannelHelper
import sdk.push.lifecycle.BackgroundListener
import sdk.push.lifecycle.ExitListener
import sdk.push.lifecycle.ForegroundListener
import sdk.push.lifecycle.PushLifecycleObserver
import push.log.PushLog
import sdk.push.monitor.PushMonitorService
import sdk.push.notification.CreateChannelsTask
import sdk.push.notification.NotificationChannelServiceImpl
import sdk.retrofit.RetrofitInterceptors
import sdk.router.RouterDebug
import sdk.router.RouterInitCallback
import sdk.router.RouterManager
import sdk.service.ServiceManager
import sdk.settings.LocalSettings
import sdk.settings.PushSettingsManager
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object AppInitializer {

    fun initApplication(app: Application) {
        // The verbose flag is read from the persisted config before anything else logs, so the
        // start line below already follows it.
        Logger2.verboseEnabled = AppPrefs.getInstance().configCache.getBoolean(PrefKey.ENABLE_LOG_V)
        Logger2.verbose("Init", "InitApplication start")
        val scheduler = InitScheduler.instance
        // addStage takes a stage name and a Long (0, 400 or 1000 in this plan). Tasks are added in
        // the order they should run within their stage, and later tasks rely on earlier ones, for
        // example setupAppLog checks the client that setupNetwork installs.
        scheduler.addStage("app_migration", 0L)
        scheduler.addTask("LiteMigration") { migrateFromLite(app) }
        scheduler.addTask("InitFirstInstall") { recordInstallStatus() }
        scheduler.addStage("before_authority", 0L)
        // setupChannel sits in an earlier stage than setupAppLog because setupAppLog reads
        // AppInfoProvider.channel to decide whether event logging is enabled.
        scheduler.addTask("setupChannel") { setupChannel(app) }
        scheduler.addTask("setupActivityMonitor") { setupActivityMonitor(app) }
        scheduler.addTask("setupStrictMode") { setupStrictMode() }
        scheduler.addTask("setupSpaceContextFactory") { setupSpaceContextFactory() }
        scheduler.addTask("initETMode") { initETMode() }
        scheduler.addTask("initRouter") { initRouter(app) }
        scheduler.addTask("reInitApp") { reInitApp(app) }
        scheduler.addTask("setupNetwork") { setupNetwork(app) }
        scheduler.addTask("setupTempMonitorDelegate") { setupTempMonitorDelegate() }
        // This stage and after_device_id pass true as a third argument. after_device_id is
        // completed from code by continueSplashIfNeeded, which is registered in the stage just
        // before it.
        scheduler.addStage("after_authority", 0L, true)
        scheduler.addTask("initTTAccount") { initTtAccount(app) }
        scheduler.addTask("setupAppLog") { setupAppLog(app) }
        scheduler.addTask("DeepLinkConfig") { registerDeepLinks() }
        scheduler.addTask("continue_splash_if_need") { continueSplashIfNeeded() }
        scheduler.addStage("after_device_id", 0L, true)
        // setupLorrirenSdk passes NetworkClient.instance to the SDK, so it must come after
        // setupNetwork, which replaces the stub client.
        scheduler.addTask("setupLorrirenSdk") { setupLorrirenSdk(app) }
        scheduler.addTask("photoComponentsFactory") { initPhotoComponentsFactory() }
        scheduler.addStage("after_login", 0L)
        scheduler.addTask("AccountSignal") { initAccountSignal() }
        scheduler.addStage("after_login_before_main_page", 0L)
        scheduler.addTask("setupAppEventHandler") { setupAppEventHandler() }
        scheduler.addTask("init userState.hideAssetsWhichAddedToAlbum") { initHideAssetsState() }
        scheduler.addTask("init userState.getAssetFilter") { initAssetFilters() }
        scheduler.addStage("request_permission", 0L)
        // requestPermissionSignal blocks the thread running it until ForegroundSignal reports
        // true.
        scheduler.addTask("PermissionSignal") { requestPermissionSignal() }
        scheduler.addStage("main_page", 0L)
        scheduler.addTask("trigger Init AssetStore") { initAssetStore() }
        scheduler.addTask("init AssetEntryMgr") { initAssetEntryMgr() }
        scheduler.addTask("init TagStore") { initTagStore() }
        scheduler.addTask("space signal") { signalSpaceReady() }
        scheduler.addTask("pushInit") { initPush() }
        scheduler.addStage("asset_store", 0L)
        // initAssetStore, in the stage before, only reads assetStore.initJob. Here waitFullLoaded
        // blocks until the store is fully loaded, and only then does initAssetFolder run.
        scheduler.addTask("wait AssetStore loaded") { waitAssetStoreLoaded() }
        scheduler.addTask("init AssetFolder") { initAssetFolder() }
        scheduler.addStage("sync", 400L)
        scheduler.addTask("init sync") { initSync() }
        scheduler.addTask("wait sync") { waitSync() }
        scheduler.addTask("getSettings") { fetchSettings() }
        scheduler.addStage("location", 0L)
        scheduler.addTask("init VE") { initVideoEngine(app) }
        scheduler.addTask("init Core") { initCore() }
        scheduler.addStage("cv", 1000L)
        // In the cv stage, PeopleMgr and the CV manager are started, and waitCvDone blocks until
        // CV has loaded. Backup, global state, downloads and the transmitting service are started
        // after that.
        scheduler.addTask("start PeopleMgr") { startPeopleMgr() }
        scheduler.addTask("enable CV") { enableCv() }
        scheduler.addTask("wait CV done") { waitCvDone() }
        scheduler.addTask("start BackupMgr") { startBackupMgr() }
        scheduler.addTask("start GlobalStateMgr") { startGlobalStateMgr() }
        scheduler.addTask("start DownloadMgr") { startDownloadMgr() }
        scheduler.addTask("start TransmittingService") { startTransmittingService() }
        scheduler.addStage("moment", 0L)
        scheduler.addTask("start moment") { startMoment() }
        scheduler.addTask("auto share") { autoShare() }
        StartupTrace.end("initApplication")
        StartupTrace.end("initApplication")
    }

    fun signalSpaceReady() {
        // Sets switchSignal of the default space component to true. It is registered after the
        // asset, entry and tag store tasks of main_page.
        SpaceComponents.getDefaultSpaceComponent().switchSignal.setState(true)
    }

    fun enableCv() {
        // Starts the CV manager. waitCvDone is registered right after it and blocks on the same
        // manager's full load.
        SpaceComponents.getDefaultSpaceComponent().cvManager.start()
    }

    fun waitAssetStoreLoaded() {
        SpaceComponents.getDefaultSpaceComponent().assetStore.waitFullLoaded()
    }

    fun waitCvDone() {
        SpaceComponents.getDefaultSpaceComponent().cvManager.waitFullLoaded()
    }

    /**
     * Predicate for the ForegroundSignal filter: it returns the emitted value, so only true
     * passes. Because of the !!, a null emission throws NullPointerException inside the stream.
     */
    fun passBoolean(it: Boolean?): Boolean {
        return it!!
    }

    /**
     * Same predicate as passBoolean, used for the ScreenStateSignal stream in initAccountSignal.
     */
    fun unboxBoolean(it: Boolean?): Boolean {
        return it!!
    }

    fun setupAppEventHandler() {
        // The whole handler is skipped when the HIDE_SPACE_ENTRY preference is set. In that case
        // app events are not subscribed to at all.
        if (!AppPrefs.getInstance().configCache.getBoolean(PrefKey.HIDE_SPACE_ENTRY)) {
            // Only events that AppEventHandlers.shouldHandle accepts go on. throttleLatest with a
            // 1 ms window emits the first event and then the latest one per window, timed on the
            // background scheduler. Passing false drops a last pending event when the source
            // completes. The handler runs on the main thread. The Disposable is not kept, so the
            // subscription lasts as long as appEvents keeps emitting.
            ActivityTracker.appEvents
                .filter { AppEventHandlers.shouldHandle(it) }
                .throttleLatest(1L, TimeUnit.MILLISECONDS, AppSchedulers.background(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { AppEventHandlers.handle(it) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    fun initETMode() {
        // Copies the persisted ET mode flag into the ETMode singleton. It is registered before
        // setupAppLog, which builds the event sender.
        ETMode.getInstance().setEnabled(AppPrefs.getInstance().isEtMode())
    }

    fun requestPermissionSignal() {
        // blockingFirst holds the calling thread until the first true state arrives. A false state
        // is filtered out and does not release it.
        ForegroundSignal.ForegroundSignalHolder.INSTANCE.state
            .filter { passBoolean(it) }
            .blockingFirst()
    }

    fun setupAppLogFree() {
        // Clears the in-memory image cache. In this file it is reached only through
        // postReachTopIfMatch, which posts it to a Handler.
        ImageCache.get(AppContextHolder.context).clearMemory()
    }

    fun migrateFromLite(app: Application) {
        // Runs the migration synchronously in the first stage, before any other task touches app
        // data.
        val migration = LiteMigration(app)
        migration.migrate()
    }

    fun setupChannel(app: Application) {
        // The package file is read at most once per process. After the first pass ChannelCache
        // holds the raw channel string (empty if none was found), and later calls only re-parse
        // that string as JSON.
        if (!ChannelCache.loaded) {
            var sourceDir: String?
            try {
                // Any Throwable while reading applicationInfo leaves sourceDir null, and the
                // channel string then falls through to the empty string.
                val applicationInfo: ApplicationInfo? = app.applicationInfo
                sourceDir = applicationInfo?.sourceDir
            } catch (th: Throwable) {
                sourceDir = null
            }
            var channelInfo: String?
            if (!TextUtils.isEmpty(sourceDir)) {
                val file = File(sourceDir!!)
                // Channel info is stored in the APK signing block; older packages keep it in the zip comment.
                var zipSections: Map<Int, ByteBuffer>? = null
                var raf: RandomAccessFile? = null
                var channel: FileChannel? = null
                try {
                    raf = RandomAccessFile(file, "r")
                    channel = raf.channel
                    // findApkSigningBlock returns a pair whose first element is the signing
                    // block's buffer, and findIdValues maps numeric IDs to value buffers. A
                    // missing block or an I/O error leaves the map null, and the zip comment path
                    // below is tried instead.
                    zipSections = ApkSigningBlockReader.findIdValues(
                        ApkSigningBlockReader.findApkSigningBlock(channel).first as ByteBuffer
                    )
                } catch (e: IOException) {
                    zipSections = null
                } catch (e: SignatureNotFoundException) {
                    zipSections = null
                } finally {
                    // Both the channel and the file are closed on every path. Errors while closing
                    // are ignored, so they cannot replace the result.
                    if (channel != null) {
                        try {
                            channel.close()
                        } catch (e: IOException) {
                        }
                    }
                    if (raf != null) {
                        try {
                            raf.close()
                        } catch (e: IOException) {
                        }
                    }
                }
                // Looks up one fixed ID in the map. A null map or an absent ID gives null.
                val channel0: ByteBuffer? = zipSections?.get(1903654775)
                val date: ByteArray? = if (channel0 != null) {
                    val buf: ByteArray = channel0.array()
                    val offset: Int = channel0.arrayOffset()
                    // Copies only the bytes between position and limit, shifted by arrayOffset,
                    // because the value buffer can be a view into a larger backing array. For
                    // example, offset 8, position 0 and limit 20 copy bytes 8 to 27 of the array.
                    Arrays.copyOfRange(buf, channel0.position() + offset, channel0.limit() + offset)
                } else {
                    null
                }
                if (date != null) {
                    try {
                        channelInfo = String(date, Charsets.UTF_8)
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                        channelInfo = null
                    }
                } else {
                    channelInfo = null
                }
                // The zip comment path runs when the signing block gave no text, or only an empty
                // string.
                if (TextUtils.isEmpty(channelInfo)) {
                    var randomAccessFile: RandomAccessFile? = null
                    try {
                        randomAccessFile = RandomAccessFile(file, "r")
                        val length: Long = randomAccessFile.length()
                        val magic = ByteArray(ZipCommentReader.MAGIC.size)
                        // Reads the last MAGIC.size bytes of the file and requires them to match
                        // the magic. For a 1000-byte file and an 8-byte magic this reads offsets
                        // 992 to 999.
                        val quickCheck: Long = length - ZipCommentReader.MAGIC.size
                        randomAccessFile.seek(quickCheck)
                        randomAccessFile.readFully(magic)
                        if (!ZipCommentReader.isMagic(magic)) {
                            throw Exception("zip v1 magic not found")
                        }
                        // The two bytes before the magic hold the comment length, and the comment
                        // ends where that length field starts. Continuing the example, the length
                        // field sits at 990, and a length of 50 reads the comment from offset 940
                        // to 989.
                        val commentPos: Long = quickCheck - 2L
                        randomAccessFile.seek(commentPos)
                        val commentSize: Short = ZipCommentReader.readShort(randomAccessFile)
                        // Zero or a negative short, which is any stored length above 32767 read as
                        // signed, ends the search with an exception. That exception is caught
                        // below.
                        if (commentSize <= 0) {
                            throw Exception("zip channel info not found")
                        }
                        randomAccessFile.seek(commentPos - commentSize)
                        val buff = ByteArray(commentSize.toInt())
                        randomAccessFile.readFully(buff)
                        channelInfo = String(buff, Charsets.UTF_8)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        channelInfo = null
                    } finally {
                        if (randomAccessFile != null) {
                            try {
                                randomAccessFile.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // A null result is stored as an empty string, so loaded becomes true and the file
                // is not read again this process even when nothing was found.
                if (channelInfo == null) {
                    channelInfo = ""
                }
            } else {
                channelInfo = ""
            }
            ChannelCache.channelInfo = channelInfo
            ChannelCache.loaded = true
        }
        val cachedInfo = ChannelCache.channelInfo
        var channels: HashMap<String, String>? = null
        if (!TextUtils.isEmpty(cachedInfo)) {
            try {
                // The cached string must be a JSON object of string values; getString turns other
                // value types into text. Malformed JSON is logged and leaves channels null, so no
                // channel is applied.
                val channelJson = JSONObject(cachedInfo)
                val keys: Iterator<String> = channelJson.keys()
                val map = HashMap<String, String>()
                while (keys.hasNext()) {
                    val key: String = keys.next().toString()
                    map.put(key, channelJson.getString(key))
                }
                channels = map
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        var strChannel: String? = ""
        // A missing key makes get return null, and a null string counts as empty in the check
        // below.
        if (channels != null && channels.size > 0) {
            strChannel = channels.get("meta_umeng_channel")
        }
        // AppInfoProvider.channel is overwritten only when the meta_umeng_channel key holds a
        // non-empty value; otherwise the existing channel is kept.
        if (!TextUtils.isEmpty(strChannel)) {
            AppInfoProvider.channel = strChannel!!
        }
    }

    fun setupActivityMonitor(app: Application) {
        // The observer only sees activities whose lifecycle events happen after this registration,
        // so this task is registered early, in before_authority.
        app.registerActivityLifecycleCallbacks(ActivityLifecycleObserver())
    }

    fun setupStrictMode() {
    }

    fun setupSpaceContextFactory() {
        // Installs DefaultSpaceContextFactory in SpaceContext's static slot, where later code
        // obtains space contexts.
        SpaceContext.spaceContextFactory = DefaultSpaceContextFactory()
    }

    fun initRouter(app: Application) {
        val router = RouterManager.Holder.INSTANCE
        // The context is stored before the loader starts, because the next line reads it back from
        // the router for the loader init.
        router.context = app.applicationContext
        val context = router.context
        router.loader.init(context, null, RouterInitCallback(router))
        val interceptorHolder = router.interceptorHolder
        val defaultInterceptor = router.defaultInterceptor
        if (defaultInterceptor != null) {
            // The interceptor list is created on demand. The default interceptor is appended only
            // when the router provides one.
            if (interceptorHolder.interceptors == null) {
                interceptorHolder.interceptors = LinkedList()
            }
            interceptorHolder.interceptors.add(defaultInterceptor)
        }
        RouterDebug.enabled = true
        val delegate = NavigatorDelegateImpl.instance
        // An existing SpaceRouter delegate is kept. NavigatorDelegateImpl is installed only when
        // none is set yet.
        if (SpaceRouter.delegate == null) {
            SpaceRouter.delegate = delegate
        }
    }

    fun recordInstallStatus() {
        val prefs = AppPrefs.getInstance()
        val status = prefs.configCache.getInt(PrefKey.INSTALL_STATUS)
        // The stored value rises by one per run and stops at 2: 0 becomes 1, 1 becomes 2, and 2
        // stays 2. Negative values or values above 2 are set to 2.
        val nextStatus = if (status < 2 && status >= 0) status + 1 else 2
        prefs.configCache.putInt(PrefKey.INSTALL_STATUS, nextStatus)
    }

    fun reInitApp(app: Application) {
        // The instance is not kept. Whatever this step does happens when AppReInitializer is
        // constructed.
        AppReInitializer(app)
    }

    fun setupNetwork(app: Application) {
        val helper = TTNetInitHelper.create(app)
        try {
            // getTTNetDepend is used as a probe: if it throws, no dependency is installed yet, so
            // the app's own implementation is set before TTNet is initialized.
            TTNetInit.getTTNetDepend()
        } catch (e: Throwable) {
            TTNetInit.setTTNetDepend(AppTTNetDependImpl(helper.context))
        }
        Logger.setLogLevel(5)
        TTNetInit.tryInitTTNet(helper.context, helper.application, helper.ApiHook(), helper.MonitorHook(), null, false)
        // This interceptor is added to the global Retrofit interceptor list, so interceptNoAuth
        // sees the response of every request made through it.
        RetrofitInterceptors.add(Interceptor { chain -> interceptNoAuth(app, chain) })
        // The client returned by install is written to NetworkClient.instance only when it is a
        // different object from the one already held.
        val client = DefaultNetworkClient.install()
        // The holder is replaced with the new client. setupAppLog later rejects the
        // StubNetworkClient, so this task must run before it.
        if (client !== NetworkClient.instance) {
            NetworkClient.instance = client
        }
        ApiHosts.apiHost = "https://api.gallery.example"
        ApiHosts.resHost = "https://files.gallery.example"
        ApiHosts.boeApiHost = "https://staging.gallery.example"
        ApiHosts.boeResHost = "https://staging.gallery.example"
        ApiHosts.ppeApiHost = "https://api.gallery.example"
        ApiHosts.ppeResHost = "https://staging.gallery.example"
    }

    fun interceptNoAuth(app: Application, chain: Interceptor.Chain): SsResponse<*> {
        // The request is sent first, so the checks below inspect the response. The response is
        // returned unchanged on every path.
        val result = chain.proceed(chain.request())
        val responseBody = result.body()
        // Only bodies that arrive as String are parsed. Other body types, or a body that fails to
        // parse into NResponse, skip both checks.
        if (responseBody is String) {
            val nr = JsonUtils.fromJson(responseBody, NResponse::class.java)
            if (nr != null) {
                // The server timestamp is multiplied by 1000 to get milliseconds, so a timestamp
                // of 5 is stored as 5000. Zero or negative values leave ToastUtils.serverTimeMs
                // unchanged.
                val serverTime = nr.timestamp * 1000
                if (serverTime > 0L) {
                    ToastUtils.serverTimeMs = serverTime
                }
                val code = nr.code
                // The server no longer accepts the current login.
                if (code == 20104 || code == 20101) {
                    Logger2.verbose("Init", "no_auth")
                    // fromCallable runs showStartupToast when subscribed. delay holds its result
                    // for one second, and observeOn then hands it to ErrorConsumer on the main
                    // thread.
                    Observable.fromCallable { showStartupToast(app) }
                        .delay(1L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(ErrorConsumer.INSTANCE)
                        .subscribe()
                }
            }
        }
        return result
    }

    fun showStartupToast(app: Application): Int {
        ToastUtils.show(app, app.resources.getString(R.string.invalid_token_message))
        // Returns 0 only so that fromCallable has a non-null item to emit, since RxJava 2 rejects
        // null values from a Callable.
        return 0
    }

    fun initAssetFilters() {
        // Called for its effect on the store. The returned filters are discarded.
        SpaceComponents.getDefaultSpaceComponent().userStateStore.getAssetFilters()
    }

    @JvmStatic
    fun dispatchAppState(it: Int?) {
        AccountManager.instance.init(App.getInstance())
        throw NullPointerException()
    }

    fun initPhotoComponentsFactory() {
        // Assigns the SpaceFragmentFactory object to the photoComponentsFactory slot on
        // ToastUtils.
        ToastUtils.photoComponentsFactory = SpaceFragmentFactory
    }

    fun initAccountSignal() {
        // Blocks the thread running the after_login task until ScreenStateSignal emits true. False
        // states are filtered out.
        ScreenStateSignal.SingletonHolder.INSTANCE.state
            .filter { unboxBoolean(it) }
            .blockingFirst()
    }

    fun initAssetStore() {
        // Like initAssetEntryMgr, initTagStore, initAssetFolder, initSync and autoShare, this only
        // reads a property and discards its value. Any startup comes from reading it.
        SpaceComponents.getDefaultSpaceComponent().assetStore.initJob
    }

    fun initAssetEntryMgr() {
        SpaceComponents.getDefaultSpaceComponent().spaceTaskManager.initJob
    }

    fun initTagStore() {
        SpaceComponents.getDefaultSpaceComponent().syncManager
    }

    fun initPush() {
        // Device ID and install ID come from AppLogHelper. This task is registered in main_page,
        // after setupAppLog has initialized AppLog.
        val deviceId = AppLogHelper.getDeviceId()
        val installId = AppLogHelper.getInstallId()
        // The client UDID is null when AppLog has no instance. A null value fails the all-IDs
        // check below, so nothing is saved or started.
        val clientUdid = if (AppLog.instance != null) AppLogUtils.getClientUdid() else null
        val pushService = PushServiceHolder.service as PushServiceImpl
        val ssids = HashMap<String, String?>()
        ssids["clientudid"] = clientUdid
        ssids["device_id"] = deviceId
        ssids["install_id"] = installId
        val application = pushService.config.application
        // Outside the main process none of the push steps run.
        if (ProcessUtils.isMainProcess(application)) {
            PushLog.debug("Start", "ssidsMap = [$ssids] forceUpdate = false")
            var ssidsSaved = false
            if (!ssids.isEmpty()) {
                val savedClientUdid = ssids["clientudid"]
                val savedDeviceId = ssids["device_id"]
                val savedInstallId = ssids["install_id"]
                // The IDs are saved, and push is started, only when all three are non-empty.
                if (!StringUtils.isEmpty(savedClientUdid) && !StringUtils.isEmpty(savedDeviceId) && !StringUtils.isEmpty(savedInstallId)) {
                    PushSettingsManager.getInstance()
                    val localSettings = LocalSettings.getInstance()
                    if (PushLog.debugEnabled) {
                        PushLog.verbose("PushService", "saveSSIDs start")
                    }
                    try {
                        val ssidsJson = StringUtils.mapToString(ssids)
                        val sharedPrefs = localSettings.sharedPrefs
                        val editor = PushMultiProcessSharedProvider.Editor(sharedPrefs.context, null)
                        // The IDs are written as one string under "ssids" through the
                        // multi-process shared provider, so other processes can read them.
                        editor.values.put("ssids", ssidsJson)
                        editor.apply()
                    } catch (e: Exception) {
                    }
                    // ssidsSaved becomes true even if the write above threw, because that
                    // exception is swallowed. The steps below depend only on the three IDs being
                    // present.
                    ssidsSaved = true
                }
            }
            if (ssidsSaved) {
                val pushSupporter = PushSupporter.instance
                // compareAndSet lets only the first caller on this service instance run the
                // one-time start block, even when callers are on different threads. Later calls
                // skip to the refresh steps.
                if (pushService.started.compareAndSet(false, true)) {
                    val monitorService = ServiceManager.getService(PushMonitorService::class.java)
                    monitorService?.start()
                    val channelHelper = PushChannelHelper.get(pushService.config.application)
                    val channelClient = channelHelper.getClient()
                    channelClient?.register(channelHelper.context)
                    if (PushLog.debugEnabled) {
                        val pushApp = pushService.config.application
                        val checkThirdPushConfig = PushManager.inst().checkThirdPushConfig("BDPush", pushApp)
                        if (checkThirdPushConfig) {
                            PushLog.info("BDPush", "configuration correct")
                        } else {
                            PushLog.error("BDPush", "configuration error!!!")
                        }
                        // This check runs only when push debug logging is on. There, a failed
                        // third-party push config check throws after logging the error.
                        if (!checkThirdPushConfig) {
                            throw IllegalArgumentException("configuration error\uff0cplease filter \"BDPush\" in logcat to correct the error")
                        }
                    }
                    val channelService = pushSupporter.getNotificationChannelService() as NotificationChannelServiceImpl
                    val channelConfig = pushService.config.notificationChannels
                    // Notification channels exist only from API 26, so creation is skipped below
                    // that level and otherwise runs on the normal executor.
                    if (application != null && Build.VERSION.SDK_INT >= 26) {
                        ThreadPools.normalExecutor.submit(CreateChannelsTask(channelService, channelConfig, application))
                    }
                    // PushStartTask is scheduled 15 seconds later, which TimeUnit turns into 15000
                    // ms.
                    TaskScheduler.getInstance().schedule(
                        PushStartTask(pushService, pushSupporter, application),
                        TimeUnit.SECONDS.toMillis(15L)
                    )
                    val lifecycleObserver = PushLifecycleObserver(pushSupporter, pushService.config.lifecycle)
                    lifecycleObserver.callbacks.addForegroundListener(ForegroundListener(lifecycleObserver))
                    lifecycleObserver.callbacks.addBackgroundListener(BackgroundListener(lifecycleObserver))
                    lifecycleObserver.callbacks.addExitListener(ExitListener(lifecycleObserver))
                }
                // The settings refresh, the sender refresh and the badge update run on every call
                // that has all three IDs, not only the first one.
                pushSupporter.getSettingsService().refresh()
                val senderService = pushSupporter.getSenderService() as SenderServiceImpl
                // On the main thread the sender refresh is moved to the executor. On any other
                // thread it runs inline.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    ThreadPools.normalExecutor.submit(SenderRefreshTask(senderService, false))
                } else {
                    senderService.refresher.refresh(false)
                }
                RedBadgeManager.getInstance().onSsidsUpdated(application, ssids)
            }
        }
    }

    fun initAssetFolder() {
        SpaceComponents.getDefaultSpaceComponent().folderManager.initJob
    }

    fun initSync() {
        SpaceComponents.getDefaultSpaceComponent().syncService.initJob
    }

    fun waitSync() {
        SpaceComponents.getDefaultSpaceComponent().syncService.waitInitDone()
    }

    fun fetchSettings() {
        val req = NGetSettingsRequest()
        // A POST request to the GetSettings path is built on the shared API client with an empty
        // NGetSettingsRequest body.
        val builder = LorrirenApi.getInstance().httpClient.newBuilder()
        builder.requestMethod = ApiBean.RequestMethod.POST
        builder.appendPath("/sf/\${sourceFrom}/v4/GetSettings")
        builder.setBody(req)
        val settingsHttpCall = builder.build(NGetSettingsResponse::class.java)
        try {
            // execute runs the call synchronously on the task's thread. Only ApiException is
            // caught and logged; other exceptions propagate to the scheduler.
            Logger2.debug("xxx", "getsettings:" + execute(settingsHttpCall).message)
        } catch (th: ApiException) {
            th.printStackTrace()
            Logger2.error("xxx", "getsettingds err:" + th.message)
        }
    }

    fun initCore() {
        SpaceComponents.getDefaultSpaceComponent().uploadComponent.startWorker()
    }

    fun startPeopleMgr() {
        SpaceComponents.getDefaultSpaceComponent().peopleMgr.startWorking()
    }

    fun startBackupMgr() {
        SpaceComponents.getDefaultSpaceComponent().backupScheduler.setupAutoBackup()
    }

    fun startGlobalStateMgr() {
        SpaceComponents.getDefaultSpaceComponent().globalStateManager.subscribeStates()
    }

    fun startDownloadMgr() {
        // Starts the presenter held by the download presenter of the default space component.
        SpaceComponents.getDefaultSpaceComponent().downloadPresenter.presenter.start()
    }

    fun startTransmittingService() {
        Logger2.debug("Init", "StartService")
        // Starts the service with an explicit intent from the application context held by
        // AppContextHolder.
        AppContextHolder.context.startService(
            Intent(AppContextHolder.context, TransmittingService::class.java)
        )
    }

    fun startMoment() {
        val momentMgr = SpaceComponents.getDefaultSpaceComponent().momentManager
        // The config set name comes from the persisted Libra config, and the moment manager loads
        // the set with that name.
        val configSetName: String = AppPrefs.getInstance().getLibraConfig().configSetName
        momentMgr.loadByConfigSet(configSetName)
    }

    fun autoShare() {
        AutoShareMgr.initJob
    }

    fun setupAppLog(app: Application) {
        val settingsWrapper = AppPrefs.getInstance()
        // AppLog is turned off for the dev and monkey channels. setupChannel must have run first
        // so that AppInfoProvider.channel holds its final value.
        val appLogEnabled = AppInfoProvider.channel != "dev" && AppInfoProvider.channel != "monkey"
        settingsWrapper.setEventMonitorEnable(appLogEnabled)
        // The six callbacks are queued on AppLogConfigListener on every call, even when AppLog was
        // already set up and the rest of this method is skipped.
        AppLogConfigListener.pendingCallbacks.add(AppLogStartupAction(app))
        AppLogConfigListener.pendingCallbacks.add(AppLogProcessAction(app))
        AppLogConfigListener.pendingCallbacks.add(AppLogContextAction(app))
        AppLogConfigListener.pendingCallbacks.add(AppLogConfigAction.instance)
        AppLogConfigListener.pendingCallbacks.add(AppLogUserAction.instance)
        AppLogConfigListener.pendingCallbacks.add(AppLogSessionAction.instance)
        // AppLogInit.inited makes the setup below run at most once. A repeated call only logs a
        // debug line.
        if (AppLogInit.inited) {
            Logger2.debug("AppLogInit", "applog is inited, please check unnecessary invoke")
        } else {
            AppLogInit.inited = true
            val bundle = Bundle()
            bundle.putInt("buildcode", 30210)
            val urlConfig = UrlConfig.DEFAULT
            val appContext = AppInfoProvider.instance
            val dataListener = AppLogDataListener()
            AppLogHelper.requireNonNull(app, "context")
            AppLogHelper.requireNonNull(urlConfig, "urlConfig")
            AppLogHelper.requireNonNull(appContext, "appContext")
            // Setup requires a real network client. If setupNetwork has not replaced the stub yet,
            // this throws.
            if (NetworkClient.instance is StubNetworkClient) {
                throw IllegalArgumentException("net work client is not set")
            }
            AppLog.appContext = appContext
            AppLogUtils.setAppContext(appContext)
            if (!TextUtils.isEmpty(null)) {
                DeviceConfig.customDeviceId = null
            }
            AppLog.setCustomHeader(bundle)
            AppLog.dataListener = dataListener
            AppLogPrefs.encryptor = EventEncryptor()
            // The channel comes from the app context and must be non-empty. If setupChannel set
            // nothing and the provider gives no default, initialization throws here.
            val channel = appContext.getChannel()
            if (TextUtils.isEmpty(channel)) {
                throw IllegalArgumentException("channel in appContext can not be empty")
            }
            if (AppLog.initialized) {
                throw IllegalStateException("setChannel \u5fc5\u987b\u5728 init \u4e4b\u524d\u8c03\u7528")
            }
            DeviceConfig.channel = channel
            if (TextUtils.isEmpty(app.packageName)) {
                throw IllegalArgumentException("packageName from context can not be empty")
            }
            if (TextUtils.isEmpty(appContext.getVersion())) {
                throw IllegalArgumentException("getVersion from appContext can not be empty")
            }
            AppLogPrefs.debugEnabled = false
            if (AppLog.initialized) {
                throw IllegalStateException("please call before init")
            }
            AppLog.autoActiveUser = false
            EventSender.prepare()
            SessionMonitor.start(app)
            if (AppLog.initialized) {
                throw IllegalStateException("please call before init")
            }
            AppLogHooks.sessionHook = null
            AppLog.urlConfig = urlConfig
            AppLogUtils.setUrls(urlConfig.urls)
            // The flag is set before AppLog.init runs, so the guards above would reject any
            // further configuration.
            AppLog.initialized = true
            if ((app as Any) is Activity) {
                AppLog.launchedFromActivity = true
            }
            AppLog.init(app)
            // Cached events are handed to the dispatcher only once, on a task named
            // handle_cached_events.
            if (!AppLog.cachedEventsHandled) {
                AppLog.cachedEventsHandled = true
                val dispatcher = EventDispatcher.getInstance()
                CachedEventsTask(dispatcher, "handle_cached_events").start()
            }
            AppLog.abEnabled = false
            AppLog.reportMode = 1
            // The service is marked prepared before its cached data is flushed.
            ApplogServiceImpl.isServicePrepared = true
            ApplogServiceImpl.handleCachedData()
            app.registerActivityLifecycleCallbacks(AppLogLifecycleCallbacks())
            // Activity lifecycle callbacks are registered, and the config listener is attached as
            // a data observer, only after AppLog.init.
            AppLog.addDataObserver(AppLogConfigListener.instance)
        }
    }

    fun continueSplashIfNeeded() {
        // A device ID saved by an earlier run completes after_device_id at once. With no saved ID,
        // this task leaves the stage as it is.
        val deviceId: CharSequence? = AppPrefs.getInstance().getDeviceId()
        if (!deviceId.isNullOrEmpty()) {
            InitScheduler.instance.completeStage("after_device_id")
        }
    }

    fun setupLorrirenSdk(app: Application) {
        Analytics.init()
        // The SDK gets a Libra config with one worker and debug off.
        val libraConfig = LibraConfig(workerCount = 1, isDebug = false)
        // The same NetworkClient instance is passed as the HTTP, token, space and log provider.
        val t = NetworkClient.instance
        val b = SdkConfig.builder()
        b.application = app
        b.userId = AppPrefs.getInstance().getUuid()
        b.deviceId = AppPrefs.getInstance().getDeviceId()
        b.debug = false
        b.deviceInfo = DeviceInfo.get()
        b.httpProvider = t
        b.tokenProvider = t
        b.spaceProvider = t
        b.logProvider = t
        b.clientType = "3"
        // A fixed pool of 100 threads from NamedThreadFactory is passed to the SDK as its
        // executor.
        val executorService = Executors.newFixedThreadPool(
            100,
            NamedThreadFactory("photoapp.sdk", false)
        )
        b.executor = executorService
        b.monitorEnabled = false
        b.libraConfig = libraConfig
        b.serverEnv = 2
        // The config is constructed directly from the builder's fields. The positional arguments
        // include false for monitoring and 2 for the server environment, matching the builder
        // values set above.
        SdkInitializer.init(SdkConfig(
            b.deviceInfo, b.debug, b.httpProvider, b.tokenProvider, b.spaceProvider, b.logProvider,
            b.deviceId, b.clientType, executorService, b.extraConfig, b.extraParams, false,
            b.logConfig, libraConfig, b.userId, b.listener, b.application, 2, b.callback))
        // After SDK init, NetworkProviders.current is pointed at the same client, unless the
        // client is null or already current.
        if (t != null && t !== NetworkProviders.current) {
            NetworkProviders.current = t
        }
    }

    fun setupTempMonitorDelegate() {
        // Installs TempMonitorDelegate as the monitor delegate of Analytics. This task runs in
        // before_authority.
        Analytics.setMonitorDelegate(TempMonitorDelegate())
    }

    fun initVideoEngine(app: Application) {
        // The video SDK keeps its workspace in ve/workspace under the app's private files
        // directory.
        VESDK.init(app, File(app.filesDir, "ve/workspace").absolutePath)
        VESDK.setLogLevel(7.toByte())
        // Video SDK log output is forwarded to ToastUtils.logVe. Effect resources are then located
        // through EffectManager's resource finder.
        VESDK.registerLogger(ToastUtils::logVe)
        TEMonitor.setSDKMonitorEnable(false)
        VESDK.setEffectResourceFinder(EffectManager.getInstance().getResourceFinder())
    }

    fun initTtAccount(app: Application) {
        // Account init runs on the background scheduler. The mapped result is discarded, and the
        // Disposable is not kept.
        val observable = Observable.just(0)
            .observeOn(AppSchedulers.background())
            .doOnNext { AccountManager.instance.init(app) }
            .map { true }
        observable.subscribe()
        // The carrier one-tap pre-check, whose answer (operatorProtocol) the start reads when it
        // opens the sign-in.
        AccountManager.precheck().subscribe()
        // The account manager is installed as the service component's delegate right away, so it
        // is set before the background init above may have finished.
        SpaceComponents.getAppComponent().serviceComponent.delegate = AccountManager.instance
        RetrofitInterceptors.add(AccountInterceptor())
        RetrofitInterceptors.add(PpeHeaderInterceptor())
        val imageInterceptor = TokenInterceptor()
        // The token interceptor can join the image HTTP client only before that client is built.
        // If it already exists, an error is logged and image requests go out without it.
        if (AppOkHttpClient.client != null) {
            Logger2.error("EPOkHttpClient", "OKHttpClient already initialized, interceptor cannot be added")
        } else {
            AppOkHttpClient.interceptors.add(imageInterceptor)
        }
        // Glide is initialized after the interceptor has been queued for the image HTTP client.
        ImageLoader.initGlide(app)
    }

    fun registerDeepLinks() {
        // Each path maps to one handler from DeepLinkConfig. /space, /space/activity and
        // /space/msgs are registered as separate routes.
        DeepLinkRouter.register("/web", DeepLinkConfig.webHandler)
        DeepLinkRouter.register("/space", DeepLinkConfig.spaceHandler)
        DeepLinkRouter.register("/space/activity", DeepLinkConfig.spaceActivityHandler)
        DeepLinkRouter.register("/space/msgs", DeepLinkConfig.spaceMsgListHandler)
        DeepLinkRouter.register("/checkin", DeepLinkConfig.checkinHandler)
        DeepLinkRouter.register("/transmitting", DeepLinkConfig.transmittingHandler)
    }

    fun postReachTopIfMatch(handler: Handler, it: String?) {
        // Only the exact string "reach_top_java" posts the memory clear. The clear runs later on
        // the handler's thread, not inside this call.
        if (!TextUtils.isEmpty(it) && TextUtils.equals(it, "reach_top_java")) {
            handler.post { setupAppLogFree() }
        }
    }

    fun initHideAssetsState() {
        // Called for its effect on the user state store. The returned flag is discarded.
        SpaceComponents.getDefaultSpaceComponent().userStateStore.isHideAssetsWhichAddedToAlbum()
    }
}
