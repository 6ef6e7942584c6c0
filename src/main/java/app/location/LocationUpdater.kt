/*
 * Watches asset entry changes and, once they settle, resolves location keys for assets that have
 * coordinates but no location id, then writes the results back. startWorker subscribes to
 * assetEntryMgr's change stream, rate-limits it, and snapshots all current entries as assets.
 * processAssets then splits those assets into batches of 500 and runs updateAssetLocations on each
 * batch on the io scheduler. Each batch reads coordinates from assetExtraRepository, resolves them
 * through remoteRepository, edits assets through assetStore and caches new locations in
 * locationStore. updatedCount is a running total since startWorker and is sent to Analytics
 * whenever a pass terminates.
 */
package app.location

import android.text.TextUtils
import app.analytics.Analytics
import app.asset.entry.AssetEntryMgr
import app.asset.entry.AssetStore
import app.asset.entry.LocationRepository
import app.domain.repository.AssetExtraInfoRepository
import app.domain.repository.LocationResolver
import n.b.z.u.EpSchedulers
import app.util.Logger2
import app.util2.StringHelper
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.LatLong
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class LocationUpdater(
    private val assetStore: AssetStore,
    private val assetExtraRepository: AssetExtraInfoRepository,
    private val assetEntryMgr: AssetEntryMgr,
    private val locationStore: LocationRepository,
    private val remoteRepository: LocationResolver
) {

    /**
     * Counts assets given a resolvable location key since the last startWorker call; it is bumped
     * per batch on the io scheduler and read by logUpdateCount when a pass ends.
     */
    @Volatile
    private var updatedCount = 0

    @JvmField
    var disposable: Disposable? = null

    fun startWorker() {
        updatedCount = 0
        Analytics.startEvent("locationUpdate", "worker")
        // Subscribes only while disposable is null; a call while it is set just resets the counter
        // and calls Analytics.startEvent again.
        if (disposable == null) {
            // sample keeps at most one change per 2 s, and debounce then waits for 30 s without
            // changes, so a steady stream of edits delays every pass until it goes quiet.
            disposable = assetEntryMgr.entriesFlowable()
                .sample(2L, TimeUnit.SECONDS, EpSchedulers.io(), false)
                .debounce(30L, TimeUnit.SECONDS, EpSchedulers.io())
                .doOnNext { logAssetEntries(it) }
                .map {
                    loadAssetsFromEntries(this, it)
                }
                .subscribe({
                    processAssets(this, it)
                })
        }
    }


    companion object {

        private fun logAssetEntries(assetEntries: Int) {
            StringHelper.logFormattedInt(assetEntries, "assetEntries:", "LocationUpdater")
        }


        /**
         * The emitted count is ignored and the current entries are read again, so each pass covers
         * every entry, not just the changed ones.
         */
        private fun loadAssetsFromEntries(
            locationUpdater: LocationUpdater,
            integer: Int
        ): List<Asset> {
            val newEntries = locationUpdater.assetEntryMgr.entries
            val assets = mutableListOf<Asset>()
            for (entry in newEntries) {
                assets.add(entry.asset)
            }
            return assets
        }

        /**
         * Each pass builds a fresh one-shot Observable: an empty list passes nothing on, and 1,200
         * assets become batches of 500, 500 and 200, run one after another.
         */
        private fun processAssets(locationUpdater: LocationUpdater, assets: List<Asset>) {
            val onTerminate = io.reactivex.functions.Action { logUpdateCount(locationUpdater) }
            Observable.just(assets)
                .filter {
                    hasAssets(it)
                }
                .flatMapIterable { it }
                .buffer(500)
                .doOnNext { locationUpdater.updateAssetLocations(locationUpdater, it) }
                .doOnTerminate(onTerminate)
                .subscribeOn(EpSchedulers.io())
                .subscribe(LoggingObserver())
        }


        private fun hasAssets(assets: List<Asset>): Boolean {
            return assets.isNotEmpty()
        }

        private fun logUpdateCount(locationUpdater: LocationUpdater) {
            try {
                Analytics.logEvent(
                    "locationUpdate",
                    Analytics.getElapsed("locationUpdate", "worker"),
                    locationUpdater.updatedCount
                )
            } catch (e: Exception) {
                Logger2.error("LocationUpdater", e.message)
            }
        }
    }

    private fun updateAssetLocations(
        locationUpdater: LocationUpdater,
        incomingAssets: List<Asset>
    ) {
        // Only assets with valid coordinates and no location id are looked up; the coordinates
        // come from the extra-info rows, keyed by assetId.
        val assets =
            incomingAssets.filter { it.isValidLatLong && it.locationId.isNullOrEmpty() }

        val assetLatLong = if (assets.isEmpty()) {
            emptyMap<String, LatLong>()
        } else {
            val ids = assets.map { it.localId }
            val extraInfos = locationUpdater.assetExtraRepository.getBatch(ids)
            val ret = HashMap<String, LatLong>()
            for (info in extraInfos) {
                // A row needs both values non-zero, so latitude 0.0 with longitude 12.5 is skipped
                // with a warning.
                if (info.latitude != 0.0 && info.longitude != 0.0) {
                    ret[info.assetId] = LatLong(info.latitude, info.longitude)
                } else {
                    Analytics.logWarn("LocationUpdater","latLong is empty, should filter by asset.flagBitmap")
                }
            }
            ret
        }

        if (assetLatLong.isEmpty()) {
            Logger2.verbose("LocationUpdater", "no asset should updateTag location")
            return
        }

        // first maps asset ids to location keys; second maps keys to location objects and may be
        // null.
        val pair = locationUpdater.remoteRepository.resolveLocations(assetLatLong)
        val idToHash = pair.first
        val locationMap = pair.second
        if (idToHash.isEmpty()) {
            Logger2.debug("LocationUpdater", "idtohash id empty")
            return
        }
        val fail = ArrayList<Asset>()
        val success: MutableMap<String, MutableList<Asset>> = LinkedHashMap()
        // Walks the whole batch, not only the filtered assets, and skips ids absent from idToHash.
        // For example, a→h1, b→h1 and c→unknown_geo_location, with h1 in locationMap, give one
        // edit marking c as unknown and one edit setting h1 on a and b, and add 2 to updatedCount.
        // Assets whose key is empty or missing from locationMap are left alone.
        for (item in incomingAssets) {
            val lhash = idToHash[item.localId] ?: continue
            if (lhash == "unknown_geo_location") {
                fail.add(item)
            } else if (!TextUtils.isEmpty(lhash) && locationMap != null && locationMap[lhash] != null) {
                val list: MutableList<Asset>? = success[lhash]
                val assetList =
                    if (list == null || list.isEmpty()) ArrayList<Asset>() else list
                assetList.add(item)
                success[lhash] = assetList
                locationUpdater.updatedCount++
            }
        }
        if (fail.isNotEmpty()) {
            val ids = fail.map { it.localId }
            val updateLocation = AssetsEditReq.UpdateLocation(ids, "unknown_geo_location")
            val req = listOf(updateLocation)
            locationUpdater.assetStore.editAssets(req)
        }
        if (success.isNotEmpty()) {
            val updateList: MutableList<AssetsEditReq.UpdateLocation> = ArrayList()
            for ((key, value) in success) {
                val assets = value.map { it.localId }
                val update = AssetsEditReq.UpdateLocation(assets, key)
                updateList.add(update)
            }
            locationUpdater.assetStore.editAssets(updateList)
        }
        if (locationMap != null) {
            // 先写入内存缓存，再写入数据库
            val store = locationUpdater.locationStore
            // Only locations with a non-empty id that are not yet in store.locations and are not
            // the unknown marker are cached and inserted, so cached locations are not inserted
            // again.
            val locations = locationMap.values.filter {
                it != null && it.id.isNotEmpty()
                    && !store.locations.containsKey(it.id)
                    && it.id != "unknown_geo_location"
            }
            locations.forEach {
                if (it != null) {
                    store.locations[it.id] = it
                }
            }
            store.assetRepository.insertLocations(locations)
        }
    }
}
