/*
 * Filters the asset entries held by AssetEntryMgr against an AssetQuery, and offers a reactive
 * feed that signals when a result should be rebuilt. queryAll turns each query field into a
 * FilterStat predicate, and an unset field yields a keep-all predicate. It then runs every entry
 * through the list in order, stops at the first failing filter, and tallies pass, fail and total
 * counts on each FilterStat. peopleFilter supplies the person test, which is used both directly
 * and inside the backup whitelist filter. observeQuery merges change signals from TagStore and
 * AssetEntryMgr, throttles them, and emits a fresh AssetQueryResult for the query.
 */
package app.asset.entry

import android.util.Log
import app.people.PeopleStore
import app.util.Logger2
import app.util.stat.FilterStat
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.entity.AutoBackupWhiteList
import cn.lorriren.domain.core.entity.Tag
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds no mutable state of its own; the stores passed in are read during each queryAll call, so
 * tag, people and whitelist data reflect the moment of the call.
 */
class AssetQueryMgr(
    val assetEntryMgr: AssetEntryMgr,
    val tagStore: TagStore,
    val peopleStore: PeopleStore,
    val configStore: ConfigStore
) {
    /**
     * Emits nothing until both the tag map and the entry list have produced a value, because
     * combineLatest waits for each source. Tag map changes pass through at most once per
     * five-second window and the merged signal at most once per 500 ms, so a burst of edits yields
     * one AssetQueryResult instead of one per change.
     */
    fun observeQuery(q: AssetQuery): Observable<AssetQueryResult> {
        return Observable.combineLatest(tagStore.observeTagAssetMap().throttleLast(5, TimeUnit.SECONDS), assetEntryMgr.entriesFlowable().toObservable(),
            { _, _ ->
                // only signals that something changed; the combined value is not used
                0
            })
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .map {
                // Each emission builds a new result object tied to this manager and the same
                // query.
                AssetQueryResult(this, q)
            }
    }

    /**
     * Returns matching entries in the source list's order, capped by q.countLimit. The cap is
     * checked only after an entry is added, so a countLimit of 0 still returns the first match:
     * one entry is added, size 1 >= 0, and the loop stops.
     */
    fun queryAll(q: AssetQuery): List<AssetEntry> {
        Log.v("AssetQueryMgr", "getAllOneTime.query: $q")
        val entries: List<AssetEntry>
        // isDistinctEntry selects the entries list; otherwise allEntries is scanned.
        entries = if (q.isDistinctEntry) {
            assetEntryMgr.entries
        } else {
            assetEntryMgr.allEntries
        }

        Log.i("AssetQueryMgr", "getAllOneTime.allEntries.size: " + entries.size)
        val r = entries

        // Filters are evaluated in the order they are added, so earlier ones see every entry while
        // later ones see only entries that passed all before them; their counts are not comparable
        // totals.
        val stats = mutableListOf<FilterStat<AssetEntry>>()

        stats.add(FilterStat(q.locationId?.let{ ids -> Predicate<AssetEntry> { a -> a.asset.locationId in ids }} ?: Predicate<AssetEntry> { true }, "location"))

        stats.add(FilterStat(q.cloudStatus?.let{ status -> Predicate<AssetEntry> { a -> a.asset.cloudStatus == status }} ?: Predicate<AssetEntry> { true }, "cloudStatus"))

        // A tagId or bizTagId of 0 disables the tag test.
        stats.add(FilterStat(if (q.tagId != 0L) { val tagId = q.tagId; Predicate<AssetEntry> { a -> a.asset.hasTag(tagId) }} else Predicate<AssetEntry> { true } , "tags"))

        stats.add(FilterStat(if (q.bizTagId != 0L) { val bizTagId = q.bizTagId; Predicate<AssetEntry> { a -> a.asset.hasBizTag(bizTagId) }} else Predicate<AssetEntry> { true }, "tags"))

        stats.add(FilterStat(peopleFilter(q.peopleId), "peoples"))

        // Ids are copied into a HashSet once, so each entry check is a hash lookup instead of a
        // list scan.
        stats.add(FilterStat(q.assetIds?.let{ ids -> val set = HashSet(ids); Predicate<AssetEntry> { a -> set.contains(a.asset.localId) }} ?: Predicate<AssetEntry> { true }, "assetIds"))

        stats.add(FilterStat(q.assetEntryIds?.let{ ids -> val set = HashSet(ids); Predicate<AssetEntry> { a -> set.contains(a.id) }} ?: Predicate<AssetEntry> { true }, "assetIds"))

        stats.add(FilterStat(if (q.isExcludeVideo) Predicate<AssetEntry> { a -> !a.asset.isVideo && !a.asset.isVideoClip } else Predicate<AssetEntry> { true }, "excludeVideo"))

        stats.add(FilterStat(if (q.isExcludeImage) Predicate<AssetEntry> { a -> !a.asset.isImage } else Predicate<AssetEntry> { true }, "excludeImage"))

        // These three nullable flags test equality, so false selects entries lacking a cloud id,
        // cloud source or local source, and null skips the test.
        stats.add(FilterStat(q.filterOnlyCloudId?.let{ flag -> Predicate<AssetEntry> { a -> a.hasCloudId() == flag }} ?: Predicate<AssetEntry> { true }, "filterOnlyCloudId"))

        stats.add(FilterStat(q.hasCloud?.let{ flag -> Predicate<AssetEntry> { a -> a.hasCloud() == flag }} ?: Predicate<AssetEntry> { true }, "cloudSource"))

        stats.add(FilterStat(q.hasLocal?.let{ flag -> Predicate<AssetEntry> { a -> a.hasLocal() == flag }} ?: Predicate<AssetEntry> { true }, "localSource"))

        // A null or empty pathDir keeps everything; otherwise an entry needs a non-empty folder
        // path exactly equal to one of the listed paths.
        stats.add(FilterStat(if (q.pathDir == null || q.pathDir.isEmpty()) Predicate<AssetEntry> { true } else { val paths = q.pathDir.toSet(); Predicate<AssetEntry> { a -> val path = a.folder?.path; !path.isNullOrEmpty() && paths.contains(path) }}, "path"))

        stats.add(FilterStat(if (q.isNeedAutoBackup) Predicate<AssetEntry> { a -> a.needAutoBackup() } else Predicate<AssetEntry> { true }, "needAutoBackup"))

        // The flag picks which whitelist rows apply: only rows whose isAutoBackup equals it are
        // loaded, once, when the filter is built. Non-path rows have their key parsed with toLong
        // here, outside the guarded loop, so a non-numeric key throws from queryAll itself.
        stats.add(FilterStat(q.backupPathWhiteList?.let { autoBackup ->
            val pathList = HashSet<String>()
            val peopleIdList = HashSet<Long>()
            val albumIdList = HashSet<Long>()
            val autoBackupWhiteListArray = configStore.getAllAutoBackupWhiteLists()

            autoBackupWhiteListArray.forEach { c ->
                if (c.isAutoBackup == autoBackup) {
                    // TYPE_PATH rows give folder paths, TYPE_PEOPLE rows give person ids, and
                    // every other type is treated as a tag id.
                    when (c.type) {
                        AutoBackupWhiteList.TYPE_PATH -> pathList.add(c.key)
                        AutoBackupWhiteList.TYPE_PEOPLE -> peopleIdList.add(c.key.toLong())
                        else -> albumIdList.add(c.key.toLong())
                    }
                }
            }

            Predicate<AssetEntry> { a ->
                if (a.folder == null) {
                    false
                } else {
                    val path = a.folder?.path
                    val hasPath = !path.isNullOrEmpty() && pathList.contains(path)

                    // peopleFilter is rebuilt per person and per entry, so the people store is
                    // consulted on every test; an exception there counts as no match instead of
                    // aborting the scan.
                    val hasPeople = peopleIdList.any {
                        try {
                            peopleFilter(it).test(a)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            false
                        }
                    }

                    val inPeopleOrPath = hasPeople || hasPath

                    val hasTag = albumIdList.any { a.asset.hasTag(it) }

                    // An entry passes when it matches a whitelisted path, person or tag; any one
                    // is enough.
                    inPeopleOrPath || hasTag
                }
            }} ?: Predicate<AssetEntry> { true }, "backupPathWhiteList"))

        stats.add(FilterStat(if (q.filterPhotoLibWhiteList) Predicate<AssetEntry> { a -> !a.isHidden } else Predicate<AssetEntry> { true }, "photoLibWhiteList"))

        // isNoTags keeps entries whose tag array is null or empty.
        stats.add(FilterStat(if (q.isNoTags) Predicate<AssetEntry> { a -> a.asset.getTagsArray() == null || a.asset.getTagsArray().isEmpty() } else Predicate<AssetEntry> { true }, "noTag"))

        // An entry counts as a screenshot if either the path test or the tag-2 test holds, and it
        // passes when that result equals the flag.
        stats.add(FilterStat(q.filterScreenShot?.let{ flag -> Predicate<AssetEntry> { a -> (a.resourcePath?.lowercase(Locale.getDefault())?.contains("screenshots") ?: false || a.resourcePath?.contains("截屏") ?: false || a.asset.hasTag(2L)) == flag }} ?: Predicate<AssetEntry> { true }, "screenShot"))

        stats.add(FilterStat(q.mime?.let{ mime -> Predicate<AssetEntry> { a -> a.asset.mimeIndex == mime }} ?: Predicate<AssetEntry> { true }, "mime"))

        stats.add(FilterStat(q.timeRange?.let{ range -> Predicate<AssetEntry> { a -> range.isInRange(a.asset.generatedAt) }} ?: Predicate<AssetEntry> { true }, "time"))

        stats.add(FilterStat(q.filterVideo?.let{ flag -> Predicate<AssetEntry> { a -> (a.asset.isVideo() || a.asset.isVideoClip()) == flag }} ?: Predicate<AssetEntry> { true }, "video"))

        stats.add(FilterStat(q.isGif?.let{ flag -> Predicate<AssetEntry> { a -> (a.asset.mimeIndex == 2.toByte()) == flag }} ?: Predicate<AssetEntry> { true }, "gif"))

        // The album tag ids are gathered once from all tags. They cover regular and shared albums,
        // plus secret albums except the default privacy one, so an entry tagged only with that
        // default album stays visible.
        stats.add(FilterStat(if(!q.isHideAssetsWhichAddedToAlbum) Predicate<AssetEntry> { true }
                            else tagStore.allTags.let {tags ->
                                tags.filter {tag ->
                                    tag.type == Tag.TYPE_ALBUM ||
                                        tag.type == Tag.TYPE_SHARE_ALBUM ||
                                        (tag.type == Tag.TYPE_ALBUM_SECRET && tag.id != Tag.TAG_ID_PRIVACY_DEFAULT.toLong())
                                }.map { it.id }
                                    .toLongArray()
                            }.let { albumIds ->
                                Predicate<AssetEntry> { a ->
                                    !a.asset.hasTags(albumIds)
                                }
                            }, "hideAssetsWhichAddedToAlbum"))

        // Entries with neither a local nor a cloud source are dropped when shouldExcludeDeleted
        // holds.
        stats.add(FilterStat(if(q.shouldExcludeDeleted()) Predicate<AssetEntry> { a -> a.hasLocal() || a.hasCloud() } else Predicate<AssetEntry> { true }, "shouldExcludeDeleted"))

        // Only a positive deletedAfterMs is applied, and the comparison is strict: with 1000, an
        // entry deleted at exactly 1000 ms is dropped.
        stats.add (FilterStat(if(q.deletedAfterMs > 0) { val deletedAfterMs = q.deletedAfterMs; Predicate<AssetEntry> { a -> a.asset.deletedAtInMS > deletedAfterMs }} else Predicate<AssetEntry> { true }, "shouldExcludeDeletedAfter"))

        // The tag ids of type 101 are read once; true keeps entries for which hasTags on those ids
        // is true, and false keeps the rest.
        stats.add(FilterStat(q.isIncludePrivacy?.let{ includePrivacy -> tagStore.getTagsByType(101).map { it.id }.toLongArray().let {
            Predicate<AssetEntry> { a -> includePrivacy == a.asset.hasTags(it) }
        }} ?: Predicate<AssetEntry> { true }, "privacy"))

        val filteredResult = mutableListOf<AssetEntry>()
        // Any exception from a predicate ends the scan, and the entries matched so far are still
        // returned, so a failure yields a partial list rather than an error.
        try {
            for (it in r) {
                var allPass =  true
                for (a in stats) {
                    val passFlag = a.predicate.test(it)
                    if (passFlag) {
                        a.passCount++
                    } else {
                        a.failCount++
                    }
                    a.totalCount++
                    allPass = allPass && passFlag
                    // The break makes filtering short-circuit: once a predicate fails, later
                    // FilterStats neither test nor count this entry.
                    if (!allPass) {
                        break
                    }
                }
                if (allPass) {
                    filteredResult.add(it)
                    if (filteredResult.size >= q.countLimit) {
                        break
                    }
                }
            }
        }catch (f:Exception){
            f.printStackTrace()
            Logger2.error("AssetQueryMgr", "applyFilterErr:$f")
        }
        Log.i("AssetQueryMgr", "getAllOneTime.filtered.size: " + filteredResult.size)
        return filteredResult
    }

    /**
     * A peopleId of 0 means no person filter and keeps every entry. An id the store cannot find
     * rejects every entry. Otherwise the person's cluster ids are checked with hasTags.
     */
    fun peopleFilter(peopleId: Long): Predicate<AssetEntry> {
        return if (peopleId == 0L) {
            Predicate<AssetEntry> { true }
        } else peopleStore.findPeople(peopleId)?.let {
            val clusterIds = it.clusterIds.toLongArray()
            Predicate<AssetEntry> { a -> a.asset.hasTags(clusterIds) }
        } ?: Predicate<AssetEntry> { false }
    }

    // Static forms of the keep-all and drop-all filters, as the AssetEntryOp classes call them.
    companion object {
        @JvmStatic fun acceptAllLowerA(entry: AssetEntry) = true
        @JvmStatic fun acceptAllA(entry: AssetEntry) = true
        @JvmStatic fun acceptAllB(entry: AssetEntry) = true
        @JvmStatic fun acceptAllLowerB(entry: AssetEntry) = true
        @JvmStatic fun acceptAllLowerC(entry: AssetEntry) = true
        @JvmStatic fun acceptAllC(entry: AssetEntry) = true
        @JvmStatic fun acceptAllLowerD(entry: AssetEntry) = true
        @JvmStatic fun acceptAllLowerE(entry: AssetEntry) = true
        @JvmStatic fun acceptAllE(entry: AssetEntry) = true
        @JvmStatic fun acceptAllLowerF(entry: AssetEntry) = true
        @JvmStatic fun acceptAllLowerG(entry: AssetEntry) = true
        @JvmStatic fun acceptAllG(entry: AssetEntry) = true
        @JvmStatic fun acceptAllLowerH(entry: AssetEntry) = true
        @JvmStatic fun acceptAllLowerI(entry: AssetEntry) = true
        @JvmStatic fun acceptAllLowerJ(entry: AssetEntry) = true
        @JvmStatic fun acceptAllLowerK(entry: AssetEntry) = true
        @JvmStatic fun acceptAllLowerL(entry: AssetEntry) = true
        @JvmStatic fun acceptAllN(entry: AssetEntry) = true
        @JvmStatic fun acceptAllP(entry: AssetEntry) = true
        @JvmStatic fun acceptAllQ(entry: AssetEntry) = true
        @JvmStatic fun acceptAllR(entry: AssetEntry) = true
        /**
         * Unlike the rest of this group, returns false for every entry.
         */
        @JvmStatic fun rejectAllS(entry: AssetEntry) = false
        @JvmStatic fun acceptAllT(entry: AssetEntry) = true
        @JvmStatic fun acceptAllV(entry: AssetEntry) = true
        @JvmStatic fun acceptAllW(entry: AssetEntry) = true
        @JvmStatic fun acceptAllX(entry: AssetEntry) = true
        @JvmStatic fun acceptAllZ(entry: AssetEntry) = true
    }
}
