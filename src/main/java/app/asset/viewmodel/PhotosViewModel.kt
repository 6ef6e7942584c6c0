/*
 * Abstract view model that turns a filtered asset query into grouped SectionModel data for a
 * mosaic grid. Subclasses supply the query and its manager, and each filter marker changes either
 * the query or the shared mosaicDataBuilder. getMosaicLiveData starts the subscription on demand.
 * Its results, debounced and re-triggered by reload, are parked in the assets field.
 * processMosaicData builds from that field and posts the section model and its asset list to
 * LiveData.
 */
package app.asset.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.event.ErrorReporter
import app.asset.entry.AssetQueryMgr
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.asset.filter.FilterMarker
import app.asset.filter.ParcelableAssetFilter
import app.gallery.ui.backup.SectionModel
import app.util.Logger2 as Logger
import n.b.z.u.EpSchedulers as AppSchedulers
import app.util.trace.StackTraceFormatter
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetsGetter
import cn.lorriren.presentation.ui.filter.AssetFilter
import cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

abstract class PhotosViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    private val TAG = "PhotosViewModel"

    /**
     * Runs inside the base constructor, so a subclass override executes before the subclass's own
     * properties are initialised and must not read them.
     */
    val assetQueryManager: AssetQueryMgr = createAssetQueryManager()

    /**
     * The setter is renamed on the JVM because its default name would clash with the open
     * setFilters function; assigning this property never calls that hook.
     */
    @set:JvmName("replaceFilters")
    var filters: List<FilterMarker> = emptyList()
    var assetSubscription: Disposable? = null
    private var mosaicLiveData = MutableLiveData<SectionModel>()
    val assetsLiveData  = MutableLiveData<List<AssetEntry>>()

    /**
     * One builder is reused for every build, so period and sort choices from applyFilter carry
     * into later builds.
     */
    val mosaicDataBuilder = SectionModel.Builder(spaceContext).setLimit(15)
    /**
     * Seeded with a value so combineLatest can emit as soon as the first query result arrives,
     * before any reload.
     */
    private val reasonSubject = BehaviorSubject.createDefault<String>("init")
    /**
     * Latest unbuilt query result, written by the subscription and cleared by processMosaicData.
     */
    private var assets: List<AssetEntry>? = null

    init {
        getSpaceComponent()
    }

    /**
     * Markers not matched below are ignored; for example CLOUD_ONLY becomes
     * hasCloud(true).hasLocal(false) on the query.
     */
    open fun applyFilter(query: AssetQuery, filterable: FilterMarker) {
        // the cloud/local status filter does not apply in share and privacy spaces
        if ((spaceContext.isShareSpace || spaceContext.isPrivacySpace)
            && filterable is BaseMosaicFilterItemHelper.CloudLocalStatus) {
            return
        }
        when (filterable) {
            is CloudLocalFilter -> query.hasCloud(filterable.hasCloud).hasLocal(filterable.hasLocal)
            AssetFilter.MimeType.All -> {}
            AssetFilter.MimeType.Photo -> {
                query.excludeVideo()
            }
            AssetFilter.MimeType.Video -> {
                query.excludeImage().isGif(false).filterVideo()
            }
            AssetFilter.MimeType.Gif -> {
                query.excludeImage().excludeVideo().isGif(true)
            }
            // View and order markers leave the query untouched and only change how the builder
            // groups and sorts.
            AssetFilter.ViewBy.Monthly -> {
                mosaicDataBuilder.setPeriod(SectionModel.GroupPeriod.MONTHLY)
            }
            AssetFilter.ViewBy.Daily -> {
                mosaicDataBuilder.setPeriod(SectionModel.GroupPeriod.DAILY)
            }
            AssetFilter.ViewBy.Yearly -> {
                mosaicDataBuilder.setPeriod(SectionModel.GroupPeriod.YEARLY)
            }
            AssetFilter.OrderBy.UploadTimeDesc -> {
                mosaicDataBuilder.setSortField(SectionModel.SortField.LIB_UPLOAD_TIME)
            }
            AssetFilter.OrderBy.CreateTimeDesc -> {
                mosaicDataBuilder.setSortField(SectionModel.SortField.LIB_CREATE_TIME)
            }
            else -> {
            }
        }
    }

    override fun onCleared() {
        disposables.dispose()
        assetSubscription?.dispose()
    }

    open fun createAssetsObservable(): Observable<out AssetsGetter> {
        val assetQueryMgr = assetQueryManager
        // Filters are read once, applied in list order to a fresh query, then passed to the
        // setFilters hook.
        val filters = this.filters
        val query = createQuery()
        for (filter in filters) {
            applyFilter(query, filter)
        }
        setFilters(filters)
        return assetQueryMgr.observeQuery(query).subscribeOn(AppSchedulers.io())
    }

    abstract fun createQuery(): AssetQuery

    abstract fun createAssetQueryManager(): AssetQueryMgr

    fun getMosaicLiveData(): MutableLiveData<SectionModel> {
        // Subscribes on the first call or after disposal; otherwise hands back the same LiveData
        // without a new query.
        if (assetSubscription == null || assetSubscription!!.isDisposed) {
            reSubscribe()
        }
        return mosaicLiveData
    }

    open fun createFilterController(args: Bundle?): ParcelableAssetFilter? = null

    open fun setFilters(filters: List<FilterMarker>) {
    }

    var loading: Boolean = false

    fun processMosaicData() {
        StackTraceFormatter.trace("PhotosViewModel.processMosaicData.start")
        val assets = this.assets
        // Returns when no result is pending or while another build is running.
        if (assets == null || mosaicDataBuilder.isBuilding) {
            return
        }
        Logger.debug(TAG, "update data, processMosaicData:${assets.size}")

        val assetItems = assets.toMutableList()
        val newSize = assets.size
        val oldSize = mosaicDataBuilder.assets?.size ?: 0
        mosaicDataBuilder.setAssets(assetItems)
        // With 1,000 assets before and 12,000 now, the difference of 11,000 exceeds 10,000, so
        // setDescending(false) applies; 60,000 assets trigger it on size alone.
        if (assetItems.size > 50000 || Math.abs(newSize - oldSize) > 10000) {
            mosaicDataBuilder.setDescending(false)
        }
        val objects = mosaicDataBuilder.build()
        Logger.debug(TAG, "update data, processMosaicData.done:${objects.assets.size}")
        mosaicLiveData.postValue(objects)
        assetsLiveData.postValue(objects.assets)
        this.assets = null
        // The recursive call returns immediately unless a new result was stored after assets was
        // cleared.
        processMosaicData()
        StackTraceFormatter.trace("PhotosViewModel.processMosaicData.end")
    }

    @Synchronized
    private fun reSubscribe() {
        StackTraceFormatter.trace("PhotosViewModel.reSubscribe")
        assetSubscription?.dispose()

        val assetsObservable = createAssetsObservable()
        // Each query result or reload reason re-emits the latest AssetsGetter. Emissions are
        // debounced for two seconds, moved to io with a buffer of one and stored in assets. They
        // reach processMosaicData only when loading is false or pendingRefresh is set.
        assetSubscription = Observable.combineLatest(
            assetsObservable.doOnNext { Logger.debug(TAG, "getAssets.doOnNext") },
            reasonSubject.doOnNext { Logger.debug(TAG, "update data, reason: $it") },
            BiFunction<AssetsGetter, String, AssetsGetter> { t1, _ ->
                Logger.debug(TAG, "update data, combineLatest")
                t1
            }
        ).debounce(2, TimeUnit.SECONDS).observeOn(
            AppSchedulers.io(), false, 1
        ).doOnNext { result -> this.assets = result.get() }
            .doOnNext { lastLoading = loading; }
            .filter { !loading || pendingRefresh }
            .doOnNext {
                pendingRefresh = false;
            }
            .doOnError {
                val reason = "Cause by ${it.javaClass.simpleName}, ${it.message}"
                ErrorReporter.report("resubscribe: $reason", "photo", TAG, it)
            }
            .subscribe { processMosaicData() }
    }

    var lastLoading = false
    var pendingRefresh = false

    fun reload(reason: String) {
        // Rebuilds from the latest query result after the debounce, without creating a new query.
        reasonSubject.onNext(reason)
    }

    /**
     * Flags go to the query unchanged; equality is by value, so a no-argument instance equals ALL.
     */
    class CloudLocalFilter(val hasCloud: Boolean?, val hasLocal: Boolean?) : FilterMarker {
        companion object {
            val ALL = CloudLocalFilter(null, null)
            val CLOUD_ONLY = CloudLocalFilter(true, false)
            val LOCAL_ONLY = CloudLocalFilter(false, true)
            val CLOUD_MAX = CloudLocalFilter(true, null)
            val LOCAL_MAX = CloudLocalFilter(null, true)
            val CLOUD_LOCAL = CloudLocalFilter(true, true)
        }

        constructor() : this(null, null)

        override fun equals(other: Any?): Boolean {
            return other is CloudLocalFilter
                    && hasCloud == other.hasCloud
                    && hasLocal == other.hasLocal
        }

        override fun hashCode(): Int {
            // A null flag contributes 0; CLOUD_ONLY gives 31 * 1231 + 1237 = 39398 from the
            // Boolean hash codes.
            var result = hasCloud?.hashCode() ?: 0
            result = 31 * result + (hasLocal?.hashCode() ?: 0)
            return result
        }
    }
}
