/*
 * Combines asset query results with rebuild requests, debounces them, and on the main thread feeds
 * the latest asset entries into a mosaic builder whose output is published as live data.
 * Subclasses supply the query manager and the base query, and filterBy narrows that query and
 * restarts the stream. While editing, updates are held back; stopEdit then requests a rebuild if
 * any arrived in the meantime.
 */
package cn.lorriren.presentation.ui.photo

import android.arch.lifecycle.MutableLiveData
import app.space.SpaceContext
import cn.lorriren.domain.core.model.AssetQueryMgr
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetsGetter
import cn.lorriren.presentation.base.SpaceViewModel
import cn.lorriren.presentation.ui.mosaic.MosaicData
import cn.lorriren.utils.Logger
import cn.lorriren.utils.thread.ThreadUtils
import cn.lorriren.utils.trace.Tracer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

abstract class PhotosViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val TAG = "PhotosViewModel"
    private val assetQueryMgr: AssetQueryMgr = getAssetQueryMgr()

    private var isEditing: Boolean = false
    private var disposable: Disposable? = null
    private var assetEntries: List<AssetEntry>? = null
    private var hasChangedWhenEditing: Boolean = false
    /**
     * Lets one update through the editing filter; it is reset right after that update passes.
     */
    var forceRefreshEvenInEdit: Boolean = false

    private var filterType: Filter = Filter.ALL

    enum class Filter {
        NO_BACKUP,
        LOCAL,
        CLOUD,
        CLOUD_ONLY,
        ALL
    }

    private val assets = MutableLiveData<List<AssetEntry>>()

    private val mosaicData = MutableLiveData<MosaicData>()
    val mosaicDataBuilder = MosaicData.Builder(spaceContext).initialize()

    /**
     * Starts with a value so combineLatest can emit as soon as the first asset result arrives, and
     * each later buildData call re-emits the latest assets.
     */
    private val buildDataSubject = BehaviorSubject.createDefault<String>("init")

    abstract fun getAssetQueryMgr(): AssetQueryMgr

    /**
     * Applies the current filterType to a fresh query on every call, so a filter change only takes
     * effect when reSubscribe calls this again; NO_BACKUP maps to filterLocalOnly.
     */
    protected open fun getAssets(): Observable<out AssetsGetter> {
        return assetQueryMgr.query(getAssetQuery()
                .apply {
                    when (filterType) {
                        Filter.ALL -> noFilter()
                        Filter.LOCAL -> filterLocal()
                        Filter.CLOUD -> filterCloud()
                        Filter.CLOUD_ONLY -> filterCloudOnly()
                        Filter.NO_BACKUP -> filterLocalOnly()
                    }
                })
    }

    abstract fun getAssetQuery(): AssetQuery

    /**
     * A held-back update leads to a new rebuild request, which still waits out the two-second
     * debounce.
     */
    fun stopEdit() {
        isEditing = false
        if (hasChangedWhenEditing) {
            buildData("data has changed when editing")
        }
    }

    fun getData(): MutableLiveData<MosaicData> {
        // Subscribes lazily on first use, or again after clear has disposed the stream.
        if (disposable == null || disposable!!.isDisposed) {
            reSubscribe()
        }
        return mosaicData
    }

    @Synchronized
    private fun reSubscribe() {
        Tracer.begin("PhotosViewModel.reSubscribe")
        disposable?.dispose()
        // An emission from either source re-emits the latest asset getter, so a burst of changes
        // within two seconds yields one rebuild from the last of them.
        disposable = Observable.combineLatest(
                getAssets().doOnNext { Logger.d(TAG, "getAssets.doOnNext") },
                buildDataSubject.doOnNext { Logger.d(TAG, "update data, reason: $it") },
                BiFunction { assetListGetter: AssetsGetter, _: String ->
                    Logger.d(TAG, "update data, combineLatest")
                    assetListGetter
                }
        ).debounce(2, TimeUnit.SECONDS)
                .observeOn(ThreadUtils.mainThread(), true)
                .doOnNext {
                    assetEntries = it.get()
                }
                .doOnNext {
                    // Records whether this update arrived during editing; the next update
                    // overwrites the flag.
                    hasChangedWhenEditing = isEditing
                }
                // While editing, only rebuild when a refresh is forced
                .filter { !isEditing || forceRefreshEvenInEdit }
                .doOnNext { forceRefreshEvenInEdit = false }
                .subscribe {
                    processMosaicData()
                }
    }

    /**
     * Consumes the pending entries once; the recursive call at the end returns at once because the
     * field has just been cleared.
     */
    private fun processMosaicData() {
        Tracer.begin("PhotosViewModel.processMosaicData.start")
        var retAssets = assetEntries ?: return
        if (mosaicDataBuilder.isEmpty()) {
            return
        }
        Logger.d(TAG, "update data, processMosaicData")
        mosaicDataBuilder.addAll(retAssets)
        mosaicData.postValue(mosaicDataBuilder.build())
        assets.postValue(retAssets)
        assetEntries = null
        Logger.d(TAG, "update data, processMosaicData.done")
        processMosaicData()
        Tracer.begin("PhotosViewModel.processMosaicData.end")
    }

    fun buildData(reason: String) {
        buildDataSubject.onNext(reason)
    }

    override fun onCleared() {
        super.onCleared()
        clear()
    }

    fun clear() {
        disposable?.dispose()
    }

    /**
     * Replaces the whole subscription, so the new query's first result, combined with the reason
     * the subject retains, triggers a rebuild after the debounce.
     */
    fun filterBy(filter: Filter) {
        this.filterType = filter
        reSubscribe()
    }
}
