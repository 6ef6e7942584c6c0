/*
 * Builds and publishes the shortcut list for one space. init subscribes once to four change
 * streams: assets, shortcuts, people and albums. Any change, throttled to at most one per two
 * seconds on a single-thread scheduler, runs refreshShortcuts. refreshShortcuts reloads the stored
 * shortcuts, sorts them newest first, deletes album shortcuts whose album is gone and skips people
 * shortcuts with no person. It then attaches a cover asset and the current album name to each
 * shortcut and emits the result on shortcutsSubject.
 */
package app.asset.entry

import app.domain.repository.AlbumStore
import app.domain.repository.ShortcutStore
import app.people.AssetQueryBuilder
import app.people.cover.rx.PeopleQuery
import app.space.SpaceContext
import app.util.AbsLoadingStateEntity
import app.util.Logger2
import app.util.NamedThreadFactory
import n.b.z.monitor.ClientException
import app.util2.StringHelper
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Shortcut
import cn.lorriren.domain.core.entity.Tag
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class ShortcutMgr(
    private val spaceContext: SpaceContext,
    private val assetQueryMgr: AssetQueryMgr,
    val shortcutRepository: ShortcutStore,
    private val getPeoples: PeopleQuery,
    private val albumRepository: AlbumStore
) : AbsLoadingStateEntity() {

    /**
     * Checked and set under synchronized(this), so repeated init calls subscribe only once.
     */
    private var initialized = false
    /**
     * Replaced as a whole on each successful refresh.
     */
    var shortcuts: MutableList<Shortcut> = mutableListOf()
    /**
     * A BehaviorSubject, so new subscribers get the latest list at once.
     */
    val shortcutsSubject: Subject<List<Shortcut>> = BehaviorSubject.create()

    /**
     * A single thread keeps refreshShortcuts calls serial.
     */
    private val scheduler =
        Schedulers.from(Executors.newFixedThreadPool(1, NamedThreadFactory("ShortcutMgr${spaceContext.spaceType}", false)))
    private val disposables = CompositeDisposable()
    private val tag = "ShortcutMgr${spaceContext.spaceId}"

    override fun init() {
        synchronized(this) {
            if (initialized) return
            initialized = true
            Logger2.debug(tag, "space:${spaceContext.spaceId} init")
            val query = AssetQuery.create(spaceContext)
            val assets = assetQueryMgr.observeQuery(query)

            val shortcut = shortcutRepository.getChange()

            val peoples = getPeoples.queryPeoples(AssetQueryBuilder(spaceContext))
            // combineLatest waits until all four streams have emitted once; their values are
            // thrown away, and refreshShortcuts re-reads everything from the stores.
            val album = albumRepository.getChange()
            // any change of assets, shortcuts, people or albums triggers a refresh
            val disposable = Observable.combineLatest(
                assets,
                shortcut,
                peoples,
                album, Function4 { _: Any, _: Any, _: Any, _: Any -> Unit })
                .throttleLast(2, TimeUnit.SECONDS, scheduler)
                .doOnError { throwable ->
                    StringHelper.logStackTrace(throwable, StringBuilder().append("Cause by "), ", ", 30, false, "init: ", "shortcut", "ShortcutMgr")
                }
                .subscribe({
                    // Catching here keeps a failing refresh from reaching the subscriber's error
                    // path, which would end the subscription and stop all later refreshes.
                    try {
                        refreshShortcuts()
                    } catch (e: Exception) {
                        StringHelper.logStackTrace(e, StringBuilder().append("Cause by "), ", ", 30, false, "refresh: ", "shortcut", "ShortcutMgr")
                    }
                }, { throwable ->
                    Logger2.debug(tag, "shortcut source error: $throwable")
                })
            disposables.add(disposable)
        }
    }

    private fun refreshShortcuts() {
        Logger2.debug(tag, "assetQueryMgr.change refresh")
        // Sorted in place, so the list from getAll must be mutable.
        val shortcutCandidates = shortcutRepository.getAll()
        if (shortcutCandidates.size > 1) {
            shortcutCandidates.sortWith(CreateTimeComparator())
        }
        val validShortcuts = mutableListOf<Shortcut>()
        shortcutCandidates.forEach { shortcut ->
            when (shortcut.type) {
                Shortcut.TYPE_ALBUM -> {
                    // The favorite tag id has no album record, so it skips the existence check.
                    if (shortcut.idLong != Tag.TAG_ID_FAVORITE.toLong()) {
                        val album = albumRepository.get(shortcut.idLong)
                        if (album == null || album.isDeleted) {
                            // A missing or deleted album removes the shortcut from the store for
                            // good, not just from this list.
                            deleteShortcut(shortcut)
                            return@forEach
                        }
                    }
                }
                // A missing person only drops the shortcut for this refresh; it is not deleted.
                Shortcut.TYPE_PEOPLE -> {
                    val peoples = getPeoples.getPeople(shortcut.idLong)
                    if (null != peoples) {
                        shortcut.people = peoples
                    } else {
                        return@forEach
                    }
                }
            }
            // Location, folder, video, gif, screenshot and entity shortcuts are kept without any
            // check.
            validShortcuts.add(shortcut)
        }

        validShortcuts.forEach { shortcut ->
            val query = AssetQuery.create(spaceContext)
            // Any type not listed throws ClientException 13002, which aborts the whole refresh, so
            // shortcutsSubject keeps its previous list.
            when (shortcut.type) {
                Shortcut.TYPE_ALBUM -> query.tagId(shortcut.idLong)
                Shortcut.TYPE_PEOPLE -> query.peopleId(shortcut.idLong)
                Shortcut.TYPE_LOCATION -> {
                    shortcut.idStrList.forEach {
                        query.addLocation(it)
                    }
                }
                Shortcut.TYPE_FOLDER -> query.filterPath(setOf(shortcut.idStr))
                Shortcut.TYPE_VIDEO -> query.filterVideo()
                Shortcut.TYPE_GIF -> query.isGif(true)
                Shortcut.TYPE_SCREENSHOT -> query.screenShot(true)
                Shortcut.TYPE_ENTITY -> query.tagId(shortcut.idLong)
                else -> throw ClientException(13002, "", shortcut.toString())
            }
            // Loads every matching asset, but only one is used, as the cover.
            val tmpList = assetQueryMgr.queryAll(query)
            if (shortcut.type == Shortcut.TYPE_ALBUM) {
                // Favorite gets the first asset. It keeps that cover unless an album record with
                // the same id exists, in which case the cover logic below runs too.
                if (shortcut.idLong == Tag.TAG_ID_FAVORITE.toLong()) {
                    shortcut.coverEntry = tmpList.firstOrNull()
                }
                // If the album vanished since the first pass, the shortcut stays in the list with
                // its earlier coverEntry.
                val tmp = albumRepository.get(shortcut.idLong) ?: return@forEach
                // prefer the album's own cover, else the first asset
                var coverFound = false
                for (entry in tmpList) {
                    // The album's coverMd5 is compared against each asset id. The first match
                    // becomes the cover.
                    if (entry.id == tmp.coverMd5) {
                        shortcut.coverEntry = entry
                        coverFound = true
                        break
                    }
                }
                // When nothing matches or tmpList is empty, the cover falls back to the first
                // asset, or null.
                if (!coverFound) {
                    shortcut.coverEntry = tmpList.firstOrNull()
                }
            } else {
                shortcut.coverEntry = tmpList.firstOrNull()
            }
        }

        //更新相册名
        validShortcuts.forEach { shortcut ->
            if (shortcut.type == Shortcut.TYPE_ALBUM) {
                // If the album record is gone, the shortcut keeps its old name.
                val album = albumRepository.get(shortcut.idLong) ?: return@forEach
                shortcut.updateName(album.name)
            }
        }

        shortcuts = validShortcuts
        Logger2.verbose(tag, "notifyShortcuts:$shortcuts")
        // Emits on every refresh, even when nothing changed.
        shortcutsSubject.onNext(shortcuts)
    }

    /**
     * Deletes the stored shortcut by its URI.
     */
    fun deleteShortcut(shortcut: Shortcut) {
        shortcutRepository.delete(shortcut.getUri())
    }

}
