/*
 * Builds the temporary moment tables from the current space's assets. doImport queries every asset
 * entry and turns the entries, batch by batch, into AssetInfo rows that carry score, location and
 * scene flags, keeping one asset per similar id. It then drops some rows by their flags, attaches
 * people rows and writes both sets to the moment database. importAssets wraps that run in a Single
 * and returns the succeeded flag, which the success callback sets; this works because the chain
 * names no scheduler, so it finishes inside subscribe. releaseMomentAssets empties both tables
 * afterwards, and the companion helpers take the importer as an argument to reach its stores.
 */
package app.moment

import app.domain.repository.AssetExtraInfoRepository
import app.asset.entry.AssetQueryMgr
import app.asset.entry.TagStore
import app.album.edit.LocationUseCase
import app.people.People
import app.people.PeopleStore
import app.people.Relation
import app.space.SpaceContext
import moment.db.MomentQueryHelper
import app.util.Logger2
import app.analytics.Analytics
import app.prefs.AppPrefs
import app.analysis.model.CvRecord
import app.face.query.CvRecordRepository
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.entity.Location
import cn.lorriren.domain.core.entity.Tag
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

class MomentImporter constructor(
    spaceContext: SpaceContext,
    assetQueryMgr: AssetQueryMgr,
    momentAssetsRepository: MomentQueryHelper,
    tagStore: TagStore,
    assetExtraRepository: AssetExtraInfoRepository,
    cvRecordRepository: CvRecordRepository,
    peopleStore: PeopleStore,
    getLocation: LocationUseCase,
) {
    /**
     * The collaborators are public vals taken straight from the constructor parameters, assigned
     * in init below rather than declared in the primary constructor.
     */
    val spaceContext: SpaceContext
    val assetQueryMgr: AssetQueryMgr
    val momentAssetsRepository: MomentQueryHelper
    val tagStore: TagStore
    val assetExtraRepository: AssetExtraInfoRepository
    val cvRecordRepository: CvRecordRepository
    val peopleStore: PeopleStore
    val getLocation: LocationUseCase

    /**
     * importAssets resets this to false before a run, and only onImportSuccess sets it to true. It
     * stays false when the entry list is empty, because the filter ends the chain without a value,
     * and when any step throws.
     */
    var succeeded = false

    init {
        this.spaceContext = spaceContext
        this.assetQueryMgr = assetQueryMgr
        this.momentAssetsRepository = momentAssetsRepository
        this.tagStore = tagStore
        this.assetExtraRepository = assetExtraRepository
        this.cvRecordRepository = cvRecordRepository
        this.peopleStore = peopleStore
        this.getLocation = getLocation
    }

    /**
     * Runs the whole import synchronously on the caller's thread, since no scheduler is applied.
     * Order matters: importPeoples sets hasMe on the AssetInfo objects before insertMomentAssets
     * writes them, so those flags are stored. An exception in any map or doOnNext step skips the
     * remaining steps and reaches onImportError.
     */
    fun doImport(): Disposable {
        // One query covering all asset entries of the space held in spaceContext.
        return Observable.just(AssetQueryResult(assetQueryMgr, AssetQuery.create(spaceContext)))
            .map(fun(result: AssetQueryResult): List<AssetEntry> {
                return result.get()
            })
            .doOnNext(fun(it: List<AssetEntry>) {
                Logger2.debug(TAG, "assetEntries,count:" + it.size)
            })
            .doOnNext(fun(it: List<AssetEntry>) {
                Analytics.report("momentAssetImport", it.size.toString())
            })
            .filter(fun(it: List<AssetEntry>): Boolean {
                return !it.isEmpty()
            })
            .map(fun(it: List<AssetEntry>): List<AssetInfo> {
                return mapEntriesInBatches(this, it)
            })
            .doOnSubscribe(fun(it: Disposable) {
                Logger2.debug(TAG, "onSub")
            })
            .map(fun(it: List<AssetInfo>): List<AssetInfo> {
                return filterCards(this, it)
            })
            .doOnNext(fun(it: List<AssetInfo>) {
                Logger2.debug(TAG, "mapToMomentAssets,count:" + it.size)
            })
            .doOnNext(fun(it: List<AssetInfo>) {
                Analytics.report("momentAssetImportResult", it.size.toString())
            })
            .doOnNext(fun(it: List<AssetInfo>) {
                importPeoples(this, it)
            })
            .map(fun(it: List<AssetInfo>): Boolean {
                return insertMomentAssets(this, it)
            })
            .subscribe(
                fun(it: Boolean) {
                    onImportSuccess(this, it)
                },
                fun(it: Throwable) {
                    onImportError(it)
                }
            )
    }

    /**
     * The import for the moment refresh, which waits for it: runs the import chain and gives
     * whether it wrote the moment assets.
     */
    fun importAssets(): Single<Boolean> {
        // The callable runs when the Single is subscribed. Resetting first keeps a true value from
        // an earlier run from being reported after a run that wrote nothing.
        return Single.fromCallable {
            succeeded = false
            doImport()
            succeeded
        }
    }

    /**
     * Empties the temporary asset and people tables once the templates have run over them.
     */
    fun releaseMomentAssets() {
        momentAssetsRepository.database.momentAssetDao().deleteAll()
        momentAssetsRepository.database.assetPeopleDao().deleteAll()
    }

    /**
     * Splits the entries into batches of 900 and maps each batch in order, then concatenates the
     * results with reduce. For example, 2000 entries give batches of 900, 900 and 200, and the
     * results are joined as (first + second) + third. blockingGet is used because the upstream
     * filter guarantees that at least one batch exists.
     */
    private fun mapEntriesInBatches(importer: MomentImporter, it: List<AssetEntry>): List<AssetInfo> {
        // Similar ids already taken are shared across all batches of 900 entries
        val similarIdSets: MutableSet<Int> = HashSet()
        return (Observable.fromIterable(it).buffer(900)
            .map(fun(subset: List<AssetEntry>): List<AssetInfo> {
                return mapToMomentAssetsBatch(importer, similarIdSets, subset)
            })
            .reduce(fun(entries1: List<AssetInfo>, entries2: List<AssetInfo>): List<AssetInfo> {
                Logger2.debug(TAG, "entries1:" + entries1.size + " entries2:" + entries2.size)
                return entries1 + entries2
            })
            .blockingGet())
    }

    /**
     * Returns true whenever the insert returns; if the insert throws, the error goes to
     * onImportError instead.
     */
    private fun insertMomentAssets(importer: MomentImporter, mapToMomentAssets: List<AssetInfo>): Boolean {
        importer.momentAssetsRepository.database.momentAssetDao().insert(mapToMomentAssets)
        return true
    }

    private fun onImportError(it: Throwable) {
        Logger2.error(TAG, "onError:$it")
        it.printStackTrace()
    }

    private fun onImportSuccess(importer: MomentImporter, it: Boolean) {
        Logger2.debug(TAG, "onSuccess,count:$it")
        importer.succeeded = true
    }

    private fun importPeoples(importer: MomentImporter, mapToMomentAssets: List<AssetInfo>) {
        Logger2.debug(TAG, "importPeoples")
        val toList: MutableList<AssetPerson> = ArrayList()
        // Uses whatever list the people subject holds at this moment. With no value yet, no
        // AssetPerson rows are made, but the empty insert still runs.
        val peoples: List<People> = (importer.peopleStore.peopleSubject as BehaviorSubject<List<People>>).value ?: emptyList()
        val assetsIterator: List<AssetInfo> = mapToMomentAssets
        for (people1 in peoples) {
            // Asset ids tagged with this person. Every mapped asset is tested against this set, so
            // the work grows as people count times asset count.
            val tagIds: Set<String?> = importer.tagStore.getAssetLocalIds(people1.getLocalId())
            for (assetInfo in assetsIterator) {
                if (tagIds.contains(assetInfo.assetId)) {
                    val person = AssetPerson()
                    person.assetId = assetInfo.assetId
                    person.peopleId = people1.getLocalId()
                    person.peopleName = people1.getName()
                    // The person's type is stored in the score column of the row.
                    person.score = people1.type
                    toList.add(person)
                    // If the asset shows a person marked as MySelf, hasMe is set on the shared
                    // AssetInfo object, which is inserted later in doImport.
                    if (people1.peopleMark?.relation == Relation.MySelf) {
                        assetInfo.hasMe = true
                    }
                }
            }
        }

        importer.momentAssetsRepository.database.assetPeopleDao().insert(toList)
        Logger2.debug(TAG, "insertAssetPeoples:" + toList.size)
    }

    companion object {
        private const val TAG = "MomentImporter"

        /**
         * Turns one batch of entries into AssetInfo rows. An entry is kept only if it has both an
         * extra-info record and a cv record, passes the skipNoCv check, has an unseen similar id,
         * and is not marked big brother or porn. The set is shared across batches, so the first
         * asset with a given positive similar id wins. For example, if batch one keeps similar id
         * 5, every later entry with id 5 in any batch is skipped.
         */
        fun mapToMomentAssetsBatch(
            importer: MomentImporter,
            set: MutableSet<Int>,
            batch: List<AssetEntry>
        ): List<AssetInfo> {
            val result = ArrayList<AssetInfo>()

            // The ids are collected first so that extra info and cv records load with one batch
            // query each, instead of one query per entry.
            val assetIds = ArrayList<String>(batch.size)
            for (assetEntry in batch) {
                val asset = assetEntry.asset
                val assetId = asset.localId
                assetIds.add(assetId)
            }

            val extraInfoList = importer.assetExtraRepository.getBatch(assetIds)
            // Lookup by asset id; if two records share an id, the later one in the list replaces
            // the earlier.
            val extraMap = HashMap<String?, AssetExtraInfo>(extraInfoList.size)
            for (assetExtraInfo in extraInfoList) {
                extraMap.put(assetExtraInfo.assetId, assetExtraInfo)
            }

            val cvList = importer.cvRecordRepository.getBatch(assetIds)
            val cvMap = HashMap<String?, CvRecord>(cvList.size)
            for (cvRecord in cvList) {
                cvMap.put(cvRecord.assetId, cvRecord)
            }

            // The config flag is read once per batch. When it is off, the version check below
            // never skips anything.
            val skipNoCv: Boolean = AppPrefs.getInstance().libraConfig.momentSkipNoCV
            var skipNoCvCount = 0
            var similarCount = 0
            for (assetEntry in batch) {
                val asset = assetEntry.asset
                val assetId = asset.localId

                val extraInfo: AssetExtraInfo? = extraMap[assetId]
                val cvRecord: CvRecord? = cvMap[assetId]
                // The location is fetched for every entry, including ones skipped later.
                val location = importer.getLocation.getLocation(asset.locationId)
                // An entry missing either record is only logged by its entry id, and produces no
                // row.
                if (extraInfo != null && cvRecord != null) {
                    val cloudC1Version = extraInfo.cvInfo.cloudC1Version
                    val recordC1Version = cvRecord.localC1Version
                    // An entry is skipped only when both versions are below 2. For example, cloud
                    // 1 with local 0 is skipped, while cloud 2 with local 0 is kept.
                    if (skipNoCv && cloudC1Version < 2 && recordC1Version < 2) {
                        skipNoCvCount++
                        continue
                    }
                    val similarId = extraInfo.cvInfo.similarId
                    // Similar ids of zero or below are never de-duplicated.
                    if (similarId > 0) {
                        if (set.contains(similarId)) {
                            similarCount++
                            continue
                        }
                        set.add(similarId)
                    }

                    val info = AssetInfo()
                    info.assetId = asset.localId
                    info.mime = asset.mime
                    // Display time in epoch milliseconds, placed at a fixed zero UTC offset rather
                    // than the device zone. For example, 3,600,000 ms becomes 01:00 at offset
                    // zero.
                    val time = Instant.ofEpochMilli(asset.displayTime)
                        .atZone(ZoneId.of("+0"))
                    info.creationTime = time
                    info.width = asset.width
                    info.height = asset.height
                    // Country, province and city stay unset for a null or unknown location.
                    if (location != null && location != Location.UNKNOWN_LOCATION) {
                        info.country = location.country
                        info.province = location.province
                        info.city = location.city
                    }

                    val cvInfo = extraInfo.cvInfo
                    if (cvInfo != null) {
                        info.score = cvInfo.totalScore
                        // The score is assigned before this check, but the row is dropped anyway,
                        // because continue skips result.add.
                        if (cvInfo.isHasBigBrother || cvInfo.isPorn) {
                            continue
                        }
                    }

                    val tagsArray = asset.tagsArray
                    if (tagsArray != null) {
                        val tagInfos: MutableList<Tag> = ArrayList(tagsArray.size)
                        for (tagId in tagsArray) {
                            // A tag id with no stored Tag throws here, which aborts the whole
                            // import through onImportError.
                            val tagInfo: Tag = importer.tagStore.getTag(tagId)!!
                            tagInfos.add(tagInfo)
                        }
                        val tagInfoList: List<Tag> = tagInfos.toList()

                        val scenes: MutableList<Tag> = ArrayList()
                        for (tagInfo in tagInfoList) {
                            // Only tags of type 4 are used; each one sets at most one of the flags
                            // below by its id, and ids not listed set nothing.
                            if (tagInfo.type == 4) {
                                scenes.add(tagInfo)
                            }
                        }

                        for (sceneTag in scenes) {
                            when (sceneTag.id) {
                                2L -> {
                                    info.hasTagBird = true
                                }
                                6L -> {
                                    info.hasTagBaby = true
                                }
                                25L -> {
                                    info.hasTagBeach = true
                                }
                                7L -> {
                                    info.hasTagBuilding = true
                                }
                                31L -> {
                                    info.hasTagCar = true
                                }
                                19L -> {
                                    info.hasTagCartoon = true
                                }
                                12L -> {
                                    info.hasTagCat = true
                                }
                                13L -> {
                                    info.hasTagDog = true
                                }
                                28L -> {
                                    info.hasTagFlower = true
                                }
                                5L -> {
                                    info.hasTagFood = true
                                }
                                9L -> {
                                    info.hasTagGroup = true
                                }
                                24L -> {
                                    info.hasTagHill = true
                                }
                                27L -> {
                                    info.hasTagIndoor = true
                                }
                                22L -> {
                                    info.hasTagLake = true
                                }
                                20L -> {
                                    info.hasTagNightscape = true
                                }
                                33L -> {
                                    info.hasTagOther = true
                                }
                                71L -> {
                                    info.hasTagSelfie = true
                                }
                                21L -> {
                                    info.hasTagSky = true
                                }
                                30L -> {
                                    info.hasTagStatue = true
                                }
                                26L -> {
                                    info.hasTagStreet = true
                                }
                                23L -> {
                                    info.hasTagSunset = true
                                }
                                11L -> {
                                    info.hasTagText = true
                                }
                                29L -> {
                                    info.hasTagTree = true
                                }
                                else -> {
                                }
                            }
                            // Ids that the first when does not list are matched here. These flags,
                            // together with hasTagSnow, are the ones filterCards reads.
                            when (sceneTag.id) {
                                76L -> {
                                    info.hasTagPet = true
                                }
                                77L -> {
                                    info.hasTagRiver = true
                                }
                                else -> {
                                }
                            }
                            if (sceneTag.id == 99L) {
                                info.hasTagSnow = true
                            }
                        }
                    }
                    result.add(info)
                } else {
                    Logger2.debug(TAG, "AssetExtraInfo null:" + assetEntry.id)
                }
            }
            Logger2.debug(TAG, "mapToMomentAssetsBatch,count:" + result.size +
                    ", skipNoCv:" + skipNoCvCount + ", similar:" + similarCount)
            return result
        }

        /**
         * Drops every row that has hasTagPet, hasTagRiver, hasTagBird or hasTagSnow set, checked
         * in that order and logged under the names used below. All other rows keep their original
         * order. For example, rows A with no flags and B with hasTagSnow give a result of just A.
         */
        fun filterCards(importer: MomentImporter, mapToMomentAssets: List<AssetInfo>): List<AssetInfo> {
            val filteredAssets: MutableList<AssetInfo> = ArrayList<AssetInfo>()
            for (assetInfo in mapToMomentAssets) {
                val bCard = assetInfo.hasTagPet || assetInfo.hasTagRiver
                if (bCard) {
                    Logger2.verbose(TAG, "filter cards: " + assetInfo.assetId)
                    continue
                }

                val bScreenshot = assetInfo.hasTagBird
                if (bScreenshot) {
                    Logger2.verbose(TAG, "filter screenshot: " + assetInfo.assetId)
                    continue
                }

                val bBigFace = assetInfo.hasTagSnow
                if (bBigFace) {
                    Logger2.verbose(TAG, "filter big face: " + assetInfo.assetId)
                    continue
                }

                filteredAssets.add(assetInfo)
            }

            return filteredAssets
        }
    }
}
