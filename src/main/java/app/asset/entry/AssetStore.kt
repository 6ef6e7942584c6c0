/*
 * Keeps one space's assets in memory twice: in a map by localId and in a sorted set. A
 * BehaviorSubject publishes the set size after loads, edits and saves. init pages every asset in
 * from the repository and then marks the load complete, and readers may wait for that.
 * loadAllAssets, editAssets and saveAssets share the instance lock; updateAssets and applyEdit
 * take no lock of their own.
 */
package app.asset.entry

import app.domain.repository.AssetStore as AssetRepository
import app.space.SpaceContext
import app.util.AbsLoadingStateEntity
import app.util.Logger2
import app.analytics.Analytics
import n.b.z.monitor.ClientException
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetsEditReq
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap

class AssetStore(
    val spaceContext: SpaceContext,
    val assetRepository: AssetRepository,
    val changeMgr: ChangeRecorder
) : AbsLoadingStateEntity() {
    /**
     * Holds one entry per localId. The set should match it in size, but TreeSet treats assets that
     * compare as 0 as a single element.
     */
    val assetsMap: MutableMap<String, Asset> = ConcurrentHashMap()
    val assetsSet = Collections.synchronizedSortedSet(
        TreeSet<Asset>()
    )
    /**
     * Emits the set size; new subscribers get the latest size at once.
     */
    val assetsChangedSubject: Subject<Int> = BehaviorSubject.create<Int>()

    val logTag = "AssetStore${spaceContext.spaceId}"

    fun updateAssets(assetList: List<Asset>) {
        Logger2.verbose(logTag, "before assetsSet.size(): " + assetsSet.size)
        for (asset in assetList) {
            // The old instance is removed from the set first, because TreeSet would keep it beside
            // a replacement that sorts differently.
            if (assetsMap.containsKey(asset.localId)) {
                val oldAsset = assetsMap[asset.localId]
                assetsSet.remove(oldAsset)
            }
            assetsSet.add(asset)
            assetsMap[asset.localId] = asset
            if (assetsSet.size != assetsMap.size) {
                Logger2.error(
                    "lalala",
                    "updateAsset" + " size of Map: " + assetsMap.size + " and Set: " + assetsSet.size + " incoinstence"
                )
                val message = "updateAsset" + " size of Map: " + assetsMap.size + " and Set: " + assetsSet.size
                ClientException(16007, message, message)
            }
        }
        Logger2.verbose(logTag, "after mAssetsMap.size(): " + assetsMap.size)
    }

    override fun init() {
        loadAllAssets()

        markFullLoaded()
    }

    @Synchronized
    fun loadAllAssets() {
        Logger2.verbose(logTag, "loadAssets")

        // Example: 2500 assets give pages at offsets 0, 1000 and 2000 holding 1000, 1000 and 500.
        // A fourth query at offset 3000 returns empty and ends the loop, after three per-page
        // notifications plus the final one.
        var pageNo = 0
        while (true) {
            val pageSize = 1000
            val offset = pageNo * pageSize
            val list = assetRepository.getAssetByPage(pageSize, offset)
            Logger2.debug(logTag, "assetRepository.page:No:$pageNo,pageSize:$pageSize,pageNo:$pageNo,assets:${list.size}")

            if (list.isEmpty()) {
                break
            }
            for (asset in list) {
                assetsMap.putIfAbsent(asset.localId, asset) // a reload keeps a loaded asset, as the set does: pages hold its entries
            }
            assetsSet.addAll(list)
            notifyAssetsChanged()
            pageNo++
        }
        notifyAssetsChanged()
    }

    fun notifyAssetsChanged() {
        Logger2.verbose(logTag, "notifyAssets:" + assetsSet.size)
        assetsChangedSubject.onNext(assetsSet.size)
    }

    fun getAssets(waitFullLoad: Boolean = false): List<Asset> {
        // Without waiting, callers may see a partial snapshot while init is still paging.
        if (waitFullLoad) waitInitDone()
        return ArrayList(assetsSet)
    }

    fun getAsset(assetId: String, waitFullLoad: Boolean = false): Asset? {
        if (waitFullLoad) waitInitDone()
        return assetsMap[assetId]
    }

    @Synchronized
    fun editAssets(editReqs: List<AssetsEditReq>): Boolean {
        val changedAssets = HashSet<Asset>()
        for (editReq in editReqs) {
            val assets = applyEdit(editReq)
            changedAssets.addAll(assets)
        }

        // If no request changed anything, there is no repository write and no notification; the
        // result is true either way.
        if (changedAssets.isEmpty()) return true

        assetRepository.updateBatch(changedAssets)
        notifyAssetsChanged()

        return true
    }

    fun applyEdit(editReq: AssetsEditReq): Collection<Asset> {
        val assetIds = editReq.assetIds
        val changedAssets = ArrayList<Asset>()
        var changed = false
        try {
            for (assetId in assetIds) {
                val asset = getAsset(assetId)
                if (asset == null) {
                    Logger2.error(logTag, "editAsset asset is null")
                    continue
                }
                // the sorted set must not hold the asset while it is being edited
                if (!assetsSet.remove(asset)) {
                    Logger2.error(logTag, "editAsset remove old fail")
                }
                // Re-adding after apply places the asset at its new sort position. TreeSet finds
                // elements by compareTo, so a sort key changed while the asset sat in the set
                // would leave a stale entry that later removes miss.
                if (editReq.apply(asset)) {
                    changedAssets.add(asset)
                    changed = true
                }
                assetsSet.add(asset)
                assetsMap[assetId] = asset
                if (assetsSet.size != assetsMap.size) {
                    Logger2.error(
                        "lalala",
                        "size of Map: " + assetsMap.size + " and Set: " + assetsSet.size + " incoinstence"
                    )
                    val message = "size of Map: " + assetsMap.size + " and Set: " + assetsSet.size
                    ClientException(16007, message, message)
                }
            }
        } finally {
            // This runs even if an apply throws, so assets changed before the exception are still
            // recorded, provided the request has a description and isPush is set.
            if (changed && editReq.describe() != null && editReq.isPush) {
                changeMgr.record(
                    editReq.describe()
                )
            }
        }

        return changedAssets
    }

    @Synchronized
    fun saveAssets(assets: List<Asset>, saveAll: Boolean) {
        var needSave = assets

        // Only assets whose localId is not yet in the map are saved; with saveAll every given
        // asset is upserted and replaced in memory.
        if (!saveAll) {
            val notSaved = ArrayList<Asset>()
            for (i in assets.indices) {
                if (!assetsMap.containsKey(assets[i].localId)) {
                    notSaved.add(assets[i])
                }
            }
            needSave = notSaved
        }

        Logger2.verbose(logTag, "needSave.size = ${needSave.size}")
        val inserted = assetRepository.upsert(needSave)
        Logger2.verbose(logTag, "inserted.size = ${inserted.size}")
        if (needSave.size != inserted.size) {
            Analytics.report(logTag, "need save asset size not match inserted asset size !")
        }
        // Memory is updated from needSave even when the repository reported fewer inserted rows.
        updateAssets(needSave)

        notifyAssetsChanged()
    }
}
