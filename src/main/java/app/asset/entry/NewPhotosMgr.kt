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
import r.a.b0.a
import r.a.b0.e
import r.a.u.b
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class NewPhotosMgr(
    private val spaceContext: SpaceContext,
    private val assetQueryMgr: AssetQueryMgr,
    private val localEntryStore: LocalEntryStore
) : AbsLoadingStateEntity() {

    private var initialized = false
    private val newPhotosSubject: e<List<AssetEntry>> = a.create()
    private var newPhotos: List<AssetEntry> = ArrayList()

    private val scheduler =
        r.a.a0.a.from(Executors.newFixedThreadPool(1, NamedThreadFactory("NewPhotosMgr${spaceContext.spaceType}", false)))
    private val disposables: b = b()
    private var lastTimeStamp = -1L
    private val tag = "NewPhotosMgr${spaceContext.spaceId}"

    override fun init() {

        synchronized(this) {
            // Guarded by the lock so a second init never subscribes twice.
            if (initialized) return
            initialized = true
            Logger2.debug(tag, "space:${spaceContext.spaceId} init")

            val query = AssetQuery.create(spaceContext).notDistinct()
            val obs = assetQueryMgr.observeQuery(query)
            localEntryStore.init()
            // asset changes only trigger a refresh; the local entries are what gets used
            val disposable = r.a.j_2.a(obs, localEntryStore.entriesSubject) { _: Any, localEntries: List<LocalEntryStore.Entry> ->
                localEntries
            }
                .a(2, TimeUnit.SECONDS, scheduler)
                .a { throwable ->
                     StringHelper.logStackTrace(throwable, StringBuilder().append("Cause by "), ", ", 30, false, "combine assetQueryMgr: ", "new_photos", "NewPhotosMgr");
                }
                .d { refresh(it) }
            // Keeping the subscription in the composite lets it be disposed with this manager.
            disposables.a(disposable)
        }
    }

    private fun refresh(entries: List<LocalEntryStore.Entry>) {
        Logger2.debug(tag, "change refresh")
        // -1 marks the cutoff as not yet read; it is loaded from the session cache only once, so
        // later markRead calls leave this instance's cutoff unchanged.
        if (-1L == lastTimeStamp) {
            lastTimeStamp = AppPrefs.getInstance().getSessionCache().get(PrefKey.NEW_PHOTO_TIME_STAMP)
        }

        // existing entries imported after the stored timestamp, at most 500
        val result = entries
            .filter { it.importAt > lastTimeStamp && it.exists }
            .take(500)
            .map { it.path }

        // Entry paths are used as asset entry ids; an empty list gives an empty query.
        val query = AssetQuery.create(spaceContext).assetEntryIds(result)
        newPhotos = assetQueryMgr.queryAll(query)
        Logger2.verbose(tag, "notify:${newPhotos.size}")
        // Subscribers get the full replacement list on every refresh, including an empty one.
        newPhotosSubject.b(newPhotos)
    }
}
