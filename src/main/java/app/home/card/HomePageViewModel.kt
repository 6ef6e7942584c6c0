/*
 * Backs the home page by turning several live data feeds into two outputs: a list of tool panels
 * and a sorted set of home cards. refreshCards subscribes asset queries and hands each result to a
 * builder that makes a ToolPanel; the subscriptions observe on one shared worker thread. Each
 * built panel is stored in its own nullable field, and refreshPanels pushes every non-null panel,
 * in a fixed order, to panelsSubject. The on...Updated callbacks add a HomePageCard to
 * displayedPanels or remove it from there, and publishPanels then posts the cards, sorted by card
 * type code, to displayPanelsSubject. displayedPanels and the panel fields are shared by all these
 * callbacks, and refreshCards clears the old subscriptions before it makes new ones.
 */
package app.home.card

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.space.route.RouteFactory
import app.space.router.SpaceContextHolder
import app.space.router.SpaceRouter
import app.space.router.SpaceViewModel
import app.album.action.FreeDiskInfo
import app.album.action.FreeSpaceAckListener
import app.album.action.FreeSpaceCancelListener
import app.album.action.FreeSpaceConfirmListener
import app.repository.IgnoreMessagesRepository
import app.repository.MarkReadRepository
import app.space.SpaceContext
import app.moment.MomentEntry
import synorio.workspace.MovieHostFactory
import app.space.usecase.VerifyJoinSpaceUseCase
import app.home.card.PanelType.*
import app.moment.list.MomentAssetItem
import app.moment.list.MomentItem2
import app.moment.list.MomentItemsHelper
import app.consumers.MessageRepository
import app.signal.FreeDiskEvents
import app.util.AppContextHolder
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetQuery
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import n.b.z.coroutine.CoroutineHelper
import app.ui.toolpanel.ToolPanel
import app.util.FileUtils2
import app.util.Formatter2
import app.util.Logger2
import app.util.NamedThreadFactory
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.prefs.AppPrefs
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.presentation.R
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import androidx.lifecycle.MutableLiveData
import app.util.CommonHelpers
import java.io.File
import java.io.FileWriter
import java.nio.charset.Charset
import java.util.concurrent.Executors
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class HomePageViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    val assetRepository = getSpaceComponent().momentManager
    val momentRepository = getSpaceComponent().newPhotosMgr
    val shortcutRepository = getSpaceComponent().shortcutMgr
    private val messageRepository = MessageRepository
    /**
     * All four tool-panel queries in refreshCards go through this repository.
     */
    private val entryRepository = getSpaceComponent().assetQueryMgr
    val creationHelper = IgnoreMessagesRepository()
    val spaceVerifier: VerifyJoinSpaceUseCase = getSpaceComponent().verifyJoinSpaceUseCase
    val refreshHelper = MarkReadRepository()

    /**
     * Receives only non-empty lists from onIncreasedMediaUpdated, so an empty update leaves the
     * last posted list in place.
     */
    var newPhotosSubject: MutableLiveData<List<AssetEntry>> = MutableLiveData()

    /**
     * A BehaviorSubject replays the latest tool list to each new subscriber, and every
     * refreshPanels call pushes a freshly built list.
     */
    val panelsSubject: BehaviorSubject<List<ToolPanel>> = BehaviorSubject.create()
    /**
     * Each panel field holds the latest panel built from its source and stays null until the first
     * result arrives; refreshPanels leaves out the ones that are still null.
     */
    private var backupPanel: ToolPanel? = null
    private var freeSpacePanel: ToolPanel? = null
    var creationPanel: ToolPanel? = null
    private var memoryPanel: ToolPanel? = null
    private var hiddenPanel: ToolPanel? = null
    private var trashPanel: ToolPanel? = null

    /**
     * This is a HashSet, so whether a card is present goes by HomePageCard equality. The removal
     * branches build a probe card that carries the new empty content, so the probe matches a shown
     * card only when that equality does not compare content.
     */
    val displayedPanels: MutableSet<HomePageCard> = HashSet()
    val displayPanelsSubject: MutableLiveData<List<HomePageCard>> = MutableLiveData()

    /**
     * All panel subscriptions in refreshCards observe on this one-thread scheduler, so writes to
     * the panel fields and the refreshPanels calls that follow them run one at a time.
     */
    var singleThreadScheduler: Scheduler = Schedulers.from(Executors.newFixedThreadPool(1, NamedThreadFactory("HomePageViewModel", false)))

    /**
     * The emitted order is fixed: backup, free space, memory, hidden, trash, creation. For
     * example, if only the backup and trash panels are ready, the list is [backup, trash].
     */
    fun refreshPanels() {
        val appendTools = ArrayList<ToolPanel>()

        if (backupPanel != null) {
            appendTools.add(backupPanel!!)
        }
        if (freeSpacePanel != null) {
            appendTools.add(freeSpacePanel!!)
        }
        if (memoryPanel != null) {
            appendTools.add(memoryPanel!!)
        }
        if (hiddenPanel != null) {
            appendTools.add(hiddenPanel!!)
        }
        if (trashPanel != null) {
            appendTools.add(trashPanel!!)
        }
        if (creationPanel != null) {
            appendTools.add(creationPanel!!)
        }

        panelsSubject.onNext(appendTools)
    }

    /**
     * Cards are sorted by cardType.code in ascending order. postValue lets any thread call this,
     * but several posts made before the main thread runs deliver only the last one.
     */
    fun publishPanels() {
        val sortedList = displayedPanels.sortedWith(PanelOrderComparator())
        displayPanelsSubject.postValue(sortedList)
    }

    /**
     * Subscribes the home feeds again and builds the tool panels for holder's page; the page calls
     * this each time it becomes visible, so the previous subscriptions are dropped first.
     */
    fun refreshCards(holder: SpaceContextHolder) {
        // Without this step, each visit would add another set of subscriptions, and all of them
        // would keep writing to the same panel fields.
        disposables.clear()
        // This is launched before the context check, so the feed subscription starts even when the
        // holder has no context.
        CoroutineHelper.launchTask(block = { SubscribeAction(this@HomePageViewModel).run() })
        // With no context, the music-story load and all tool-panel subscriptions below are
        // skipped.
        val context = holder.getContext() ?: return
        CoroutineHelper.launchTask(block = { buildMusicStoryData(this@HomePageViewModel, holder) })
        // The backup panel count is the number of entries this local-only query returns.
        val backupQuery = AssetQuery.create(spaceContext).filterLocalOnly()
        disposables.add(entryRepository.observeQuery(backupQuery).observeOn(singleThreadScheduler)
            .subscribe({ onBackupPanelReady(holder, buildBackupPanel(context, messageCount(it))) }, Throwable::printStackTrace))
        // Local copies of assets already in the cloud can be freed; the panel also follows whether
        // a free is running.
        val freeQuery = AssetQuery.create(spaceContext).filterLocal().hasCloud(true)
        // combineLatest emits only after both the query and FreeDiskEvents.freeDiskState have
        // emitted once; after that, a change in either one rebuilds the panel. For example, a
        // result of 120 MB with running=false shows the size, and a later running=true switches
        // the subtitle to the running text. computeFreeDisk runs on the query's own thread, before
        // observeOn.
        disposables.add(Observable.combineLatest(entryRepository.observeQuery(freeQuery).map(::computeFreeDisk), FreeDiskEvents.freeDiskState,
            BiFunction { info: FreeDiskInfo, running: Boolean -> buildFreeSpacePanel(context, holder, info, running) })
            .observeOn(singleThreadScheduler)
            .subscribe({ onFreeSpacePanelReady(holder, it) }, Throwable::printStackTrace))
        val hiddenQuery = AssetQuery.create(spaceContext).tagId(Tag.TAG_ID_HIDDEN.toLong())
        disposables.add(entryRepository.observeQuery(hiddenQuery).observeOn(singleThreadScheduler)
            .subscribe({ onHiddenPanelReady(holder, buildHiddenPanel(holder, hiddenCount(it))) }, Throwable::printStackTrace))
        // excludeDeleted(false) keeps entries with the delete status in the result, and the trash
        // count is taken from them.
        val trashQuery = AssetQuery.create(spaceContext).cloudStatus(Asset.STATUS_DELETE).excludeDeleted(false)
        disposables.add(entryRepository.observeQuery(trashQuery).observeOn(singleThreadScheduler)
            .subscribe({ onTrashPanelReady(holder, buildTrashPanel(holder, messageCount(it))) }, Throwable::printStackTrace))
    }

    /**
     * The analytics event is logged on every call, so each update that re-shows a card logs it
     * again. A HashSet add does not replace an equal element that is already there, so the old one
     * is removed first to store the new instance with its new content.
     */
    private fun showPanel(spanel: HomePageCard) {
        when (spanel.cardType) {
            MOMENT -> Analytics.logEvent("showStory")
            ADD_MEDIA -> Analytics.logEvent("showNewlyAdded")
            SHORTCUT -> Analytics.logEvent("showShortcut")
            MESSAGE -> Analytics.logEvent("showNotice")
            else -> {}
        }
        if (displayedPanels.contains(spanel)) {
            displayedPanels.remove(spanel)
        }
        displayedPanels.add(spanel)
    }

    /**
     * Cards with equal codes keep the iteration order of the HashSet, because sortedWith is
     * stable.
     */
    private class PanelOrderComparator : Comparator<HomePageCard> {
        override fun compare(o1: HomePageCard, o2: HomePageCard): Int {
            return o1.cardType.code.compareTo(o2.cardType.code)
        }
    }

    // Newest moments first
    fun sortByOrder(momentEntries: MutableList<MomentEntry>) {
        // Passing m2 before m1 gives descending order. If createTime can be null, compareValues
        // ranks null lowest, so those moments go last.
        momentEntries.sortWith(Comparator { m1, m2 -> compareValues(m2.moment.createTime, m1.moment.createTime) })
    }

    fun toMomentList(moments: List<MomentEntry>): List<MomentItem2> {
        return MomentItemsHelper.buildRecentItems(moments)
    }

    /**
     * Moments that have no cover asset are dropped, so the result can be shorter than the input.
     */
    fun toAssetEntryCards(moments: List<MomentItem2>): List<MomentAssetItem> {
        val res = ArrayList<MomentAssetItem>()
        for (item in moments) {
            val cover = assetRepository.getCoverAsset(item.momentEntry, false)
            val card = cover?.let { MomentAssetItem(item.title, item.momentEntry, it) }
            card?.let { res.add(it) }
        }
        return res
    }

    /**
     * A non-empty list shows or replaces the moment card, and an empty list removes it; either way
     * the card set is posted again.
     */
    fun onMomentsUpdated(memories: List<MomentAssetItem>) {
        Logger2.debug("HomePage", "getMoments update")

        if (memories.isNotEmpty()) {
            val panel = HomePageCard(MOMENT, memories)
            showPanel(panel)

        } else {
            val panel = HomePageCard(MOMENT, memories)
            if (displayedPanels.contains(panel)) {
                displayedPanels.remove(panel)
            }
        }

        publishPanels()
    }

    fun onMomentsSubscribe(disposable: Disposable) {
        Logger2.debug("HomePage", "getMoments subscribe")
    }

    /**
     * The subtitle is chosen in this order: running first, then a positive size, then none. For
     * example, count 5 with fileSize 0 shows the "no space" text. Only the formatted size at the
     * start is colored. The click handler captures freeDiskInfo and isFreeRunning at build time,
     * and a new panel is built on each combined emission.
     */
    fun buildFreeSpacePanel(context: Context, spaceContextWrapper: SpaceContextHolder, freeDiskInfo: FreeDiskInfo, isFreeRunning: Boolean): ToolPanel {
        val subtitle: SpannableString
        if (isFreeRunning) {
            subtitle = SpannableString(context.getString(R.string.tools_inspect_free_disk_running_subtitle))
        } else if (freeDiskInfo.fileSize > 0) {
            val sizeHint = Formatter2.SizeFormatter(1).format(freeDiskInfo.fileSize)
            subtitle = SpannableString(sizeHint + "待释放")
            subtitle.setSpan(ForegroundColorSpan(Color.argb(0xFF, 63, 117, 222)), 0, sizeHint.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            subtitle = SpannableString("无待释放空间")
        }

        return ToolPanel(R.drawable.ic_free_space, context.getString(R.string.tools_free_disk), subtitle, {
            Analytics.logEvent("freeSpace")
            // While a free is running, a click only logs the event and does nothing else.
            if (!isFreeRunning) {
                // In debug mode, dump the freeable entries to a text file named after their total size
                if (AppPrefs.getInstance().isDebugMode()) {
                    // The dump file is named after the total byte count, and an older file with
                    // the same name is deleted first. The byte round trip through UTF-8 leaves the
                    // text as it was.
                    val file = File(FileUtils2.getRootDir() + "/" + freeDiskInfo.fileSize + ".txt")

                    if (file.exists()) {
                        file.delete()
                    }

                    var writer: FileWriter? = null
                    try {
                        file.createNewFile()
                        writer = FileWriter(file)
                        for (item in freeDiskInfo.entries) {
                            writer.append("${item.asset.localId} ${item.resourcePath}".toByteArray().toString(Charset.forName("UTF-8"))).append(System.lineSeparator())
                        }
                        writer.flush()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // The writer is closed in finally, so a failed write still releases the
                        // file.
                        writer?.let {
                            try {
                                it.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // One action object is shared by every dialog listener. The confirm dialog needs
                // both a positive count and a positive size; for example, 3 entries with size 0
                // get the nothing-to-free dialog instead.
                val action = FreeSpaceConfirmAction(this@HomePageViewModel, context, spaceContextWrapper, freeDiskInfo)
                if (freeDiskInfo.count > 0 && freeDiskInfo.fileSize > 0) {
                    val title = context.getString(R.string.tools_free_disk_with_size, Formatter2.SizeFormatter(1).format(freeDiskInfo.fileSize))
                    val message = context.getString(R.string.tools_free_disk_long_hint, freeDiskInfo.count)
                    val alertDialog = StandardDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(R.string.tools_free_disk, FreeSpaceConfirmListener(action))
                            .setNegativeButton(R.string.general_cancel, FreeSpaceCancelListener(action))
                            .create()
                    Analytics.logEvent("freeSpacePopup", "show")
                    CommonHelpers.showDialog(alertDialog)
                } else {
                    val alertDialog = StandardDialog.Builder(context)
                            .setMessage(R.string.tools_free_disk_long_hint_nothing_to_free)
                            .setPositiveButton(R.string.general_I_see, FreeSpaceAckListener(action))
                            .create()
                    Analytics.logEvent("noFreeSpacePopup")
                    CommonHelpers.showDialog(alertDialog)
                }
            }
        })
    }

    /**
     * Counts above 99999 are shown as "99999+": 100000 shows "99999+", and 42 shows "42". The
     * color span covers only the count text. If SpaceRouter.delegate is null, a click only logs
     * the event.
     */
    fun buildBackupPanel(context: Context, count: Int) = run {
        val subtitle: SpannableString
        if (count > 0) {
            var countHint: String
            if (count > 99999) {
                countHint = "99999+"
            } else {
                countHint = count.toString()
            }
            subtitle = SpannableString("${countHint}张未备份")
            subtitle.setSpan(ForegroundColorSpan(Color.argb(0xFF, 63, 117, 222)), 0, countHint.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            subtitle = SpannableString("无备份照片")
        }

        ToolPanel(R.drawable.ic_phone, context.getString(R.string.tools_no_backup), subtitle, {
            Analytics.logEvent("noBackup")
            val delegate = SpaceRouter.delegate
            delegate?.openMainTab(context, 0, 4)
        })
    }

    /**
     * Counts every entry in any query result. It is used for both the backup and the trash panels.
     */
    fun messageCount(it: AssetQueryResult) = it.get().size

    /**
     * The count capping and coloring work the same way as in buildBackupPanel. The click reports
     * with source 2 and then opens the recycle bin through the router delegate, if one is set.
     */
    fun buildTrashPanel(spaceContextWrapper: SpaceContextHolder, count: Int) = run {
        val subtitle: SpannableString
        if (count > 0) {
            var countHint: String
            if (count > 99999) {
                countHint = "99999+"
            } else {
                countHint = count.toString()
            }
            subtitle = SpannableString("${countHint}张待清空")
            subtitle.setSpan(ForegroundColorSpan(Color.argb(0xFF, 63, 117, 222)), 0, countHint.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            subtitle = SpannableString("无待清空照片")
        }

        ToolPanel(R.drawable.ic_trash1, "回收站", subtitle, {
            val source = 2
            Analytics.report(AnalyticsEvent.RECYCLER, "enter", false, source)

            val delegate = SpaceRouter.delegate
            delegate?.openRecycleBin(spaceContextWrapper)
        })
    }

    /**
     * Counts every entry in the hidden-tag query result.
     */
    fun hiddenCount(it: AssetQueryResult) = it.get().size

    /**
     * The count and subtitle rules match buildBackupPanel. A click opens the tag page with the
     * hidden tag id put into the intent before open().
     */
    fun buildHiddenPanel(spaceContextWrapper: SpaceContextHolder, count: Int) = run {
        val subtitle: SpannableString
        if (count > 0) {
            var countHint: String
            if (count > 99999) {
                countHint = "99999+"
            } else {
                countHint = count.toString()
            }
            subtitle = SpannableString("${countHint}张已隐藏")
            subtitle.setSpan(ForegroundColorSpan(Color.argb(0xFF, 63, 117, 222)), 0, countHint.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            subtitle =  SpannableString("无隐藏照片")
        }
        ToolPanel(R.drawable.ic_hide1, "从照片库中隐藏", subtitle, {
            Analytics.logEvent("hide")
            val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/tag", null)
            route.intent.putExtra("tagId", Tag.TAG_ID_HIDDEN.toLong())
            route.open()
        })
    }

    /**
     * The TOOLS card is shown even when the list is empty, and it is never removed here.
     */
    fun onToolsUpdated(spanelsList: List<ToolPanel>) {
        Logger2.debug("HomePage", "getTools update")

        showPanel(HomePageCard(TOOLS, spanelsList))
        publishPanels()
    }

    fun onToolsSubscribe(disposable: Disposable) {
        Logger2.debug("HomePage", "getTools Subscribe")
    }

    fun onShortcutsUpdated(shortcuts: List<Any>) {
        Logger2.debug("HomePage", "getShortcuts update:${shortcuts.size}")

        if (shortcuts.isNotEmpty()) {
            val panel = HomePageCard(SHORTCUT, shortcuts)
            showPanel(panel)

        } else {
            val panel = HomePageCard(SHORTCUT, shortcuts)
            if (displayedPanels.contains(panel)) {
                displayedPanels.remove(panel)
            }
        }
        publishPanels()
    }

    fun onShortcutsSubscribe(disposable: Disposable) {
        Logger2.debug("HomePage", "getShortcuts Subscribe")
    }


    /**
     * The photos are posted to newPhotosSubject before the card is shown, so both outputs get the
     * same list.
     */
    fun onIncreasedMediaUpdated(newPhotos: List<AssetEntry>) {
        Logger2.debug("HomePage", "getIncreasedMedia update")

        if (newPhotos.isNotEmpty()) {
            newPhotosSubject.postValue(newPhotos)
            showPanel(HomePageCard(ADD_MEDIA, newPhotos))

        } else {
            val panel = HomePageCard(ADD_MEDIA, newPhotos)
            if (displayedPanels.contains(panel)) {
                displayedPanels.remove(panel)
            }
        }
        publishPanels()
    }

    fun onIncreasedMediaSubscribe(disposable: Disposable) {
        Logger2.debug("HomePage", "getIncreasedMedia Subscribe")
    }

    /**
     * Whether the card shows depends only on wrapMessageCard.messages, but the card holds the
     * whole wrapper.
     */
    fun onMessagesUpdated(wrapMessageCard: WrapMessageCard) {
        Logger2.debug("HomePage", "getMessages update")

        if (wrapMessageCard.messages.isNotEmpty()) {
            showPanel(HomePageCard(MESSAGE, wrapMessageCard))

        } else {
            val panel = HomePageCard(MESSAGE, wrapMessageCard)
            if (displayedPanels.contains(panel)) {
                displayedPanels.remove(panel)
            }
        }
        publishPanels()

    }

    /**
     * Only logs the error, so a message card that is already shown stays in displayedPanels.
     */
    fun onMessagesError(t: Throwable) {
        Logger2.error("HomePage", "getMessages failed! ${t.message}")
    }

    fun onMessagesSubscribe(disposable: Disposable) {
        Logger2.debug("HomePage", "getMessages Subscribe")
    }

    /**
     * Each ready handler stores its panel and then re-emits the whole tool list, so a change in
     * one query sends all the panels again. These run on singleThreadScheduler.
     */
    fun onBackupPanelReady(spaceContextWrapper: SpaceContextHolder, spanel: ToolPanel) {
        backupPanel = spanel

        refreshPanels()
    }


    fun onFreeSpacePanelReady(spaceContextWrapper: SpaceContextHolder, spanel: ToolPanel) {
        freeSpacePanel = spanel

        refreshPanels()
    }

    fun onHiddenPanelReady(spaceContextHolder: SpaceContextHolder, spanel: ToolPanel) {
        hiddenPanel = spanel
        refreshPanels()
    }

    fun onTrashPanelReady(spaceContextHolder: SpaceContextHolder, spanel: ToolPanel) {
        trashPanel = spanel
        refreshPanels()
    }

    /**
     * count covers every entry, but size adds up only the entries that have a local copy. For
     * example, three entries where two are local at 2 MB and 3 MB give count 3 and size 5 MB.
     */
    fun computeFreeDisk(it: AssetQueryResult): FreeDiskInfo {
        val assets = it.get()
        var validSize = 0L
        for (asset in assets) {
            if (!asset.hasLocal()) {
                continue
            }
            val size = asset.asset.size
            validSize += size
        }
        return FreeDiskInfo(assets, assets.size, validSize)
    }

    /**
     * The card set is posted even when loading fails, so a failure re-posts the current cards
     * without an INTELLI_CREATION card being added. The packages load on whatever dispatcher the
     * caller uses.
     */
    suspend fun loadIntelligentCreation() {
        try {
            val movieHost = MovieHostFactory.getInstance(AppContextHolder.getAppContext())
            val mvAlgorithm = movieHost.mvAlgorithm
            val packages = mvAlgorithm.loadEffectPackages()
            val spanel = HomePageCard(PanelType.INTELLI_CREATION, packages)
            showPanel(spanel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        publishPanels()
    }
}
