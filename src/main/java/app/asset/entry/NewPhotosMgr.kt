/*
 * Keeps the list of photos imported into one space after a stored cut-off time. init subscribes
 * once to a combined stream of asset-query changes and local entries. Emissions are throttled to
 * at most one per two seconds on a single-thread scheduler. Each emission runs refresh, which
 * filters the local entries, looks up the matching assets and pushes them through
 * newPhotosSubject.
 */
package app.asset.entry

import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.space.SpaceContext
import app.util.AbsLoadingStateEntity
import app.util.Logger2
import app.util.NamedThreadFactory
import app.util2.StringHelper
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class NewPhotosMgr(
    private val spaceContext: SpaceContext,
    private val assetQueryMgr: AssetQueryMgr,
    private val localEntryStore: LocalEntryStore
) : AbsLoadingStateEntity() {

    /**
     * Checked and set inside synchronized(this), so only the first init call subscribes and later
     * calls return at once.
     */
    private var initialized = false
    /**
     * A BehaviorSubject replays the latest list to new subscribers; nothing is emitted before the
     * first refresh.
     */
    val newPhotosSubject: Subject<List<AssetEntry>> = BehaviorSubject.create()
    private var newPhotos: List<AssetEntry> = ArrayList()

    /**
     * One thread, so throttled refreshes run one after another and never overlap.
     */
    private val scheduler =
        Schedulers.from(Executors.newFixedThreadPool(1, NamedThreadFactory("NewPhotosMgr${spaceContext.spaceType}", false)))
    private val disposables = CompositeDisposable()
    /**
     * -1 marks the cut-off as not yet loaded from prefs.
     */
    private var lastTimeStamp = -1L
    private val tag = "NewPhotosMgr${spaceContext.spaceId}"

    override fun init() {

        synchronized(this) {
            if (initialized) return
            initialized = true
            Logger2.debug(tag, "space:${spaceContext.spaceId} init")

            val query = AssetQuery.create(spaceContext).notDistinct()
            val obs = assetQueryMgr.observeQuery(query)
            // combineLatest emits nothing until both obs and entriesSubject have emitted at least
            // once, and then emits again on every change of either.
            localEntryStore.init()
            // asset changes only trigger a refresh; the local entries are what gets used
            val disposable = Observable.combineLatest(obs, localEntryStore.entriesSubject, BiFunction { _: Any, localEntries: List<LocalEntryStore.Entry> ->
                localEntries
            })
                .throttleLast(2, TimeUnit.SECONDS, scheduler)
                .doOnError { throwable ->
                     StringHelper.logStackTrace(throwable, StringBuilder().append("Cause by "), ", ", 30, false, "combine assetQueryMgr: ", "new_photos", "NewPhotosMgr");
                }
                .subscribe { refresh(it) }
            disposables.add(disposable)
        }
    }

    /**
     * Runs on the single scheduler thread. Example: with a cut-off of 1000, existing entries
     * imported at 900 and 1500, and a missing one imported at 2000, only the 1500 entry's path is
     * kept.
     */
    private fun refresh(entries: List<LocalEntryStore.Entry>) {
        Logger2.debug(tag, "change refresh")
        // Read only once; after that, later writes to NEW_PHOTO_TIME_STAMP are not seen by this
        // instance.
        if (-1L == lastTimeStamp) {
            lastTimeStamp = AppPrefs.getInstance().sessionCache.getLong(PrefKey.NEW_PHOTO_TIME_STAMP)
        }

        // existing entries imported after the stored timestamp, at most 500
        val result = entries
            .filter { it.importAt > lastTimeStamp && it.exists }
            .take(500)
            .map { it.path }

        // The entry paths serve directly as asset entry ids for the lookup.
        val query = AssetQuery.create(spaceContext).assetEntryIds(result)
        newPhotos = assetQueryMgr.queryAll(query)
        Logger2.verbose(tag, "notify:${newPhotos.size}")
        // Emits on every refresh, even when the list is unchanged.
        newPhotosSubject.onNext(newPhotos)
    }
}
