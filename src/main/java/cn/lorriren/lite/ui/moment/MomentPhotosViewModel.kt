package cn.lorriren.lite.ui.moment

import app.asset.entry.AssetQueryMgr
import app.asset.viewmodel.PhotosViewModel
import app.di.SpaceComponents
import app.moment.MomentEntry
import app.moment.factory.MomentManager
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetsGetter
import n.b.z.u.EpSchedulers
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class MomentPhotosViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {
    private val momentMgr: MomentManager = SpaceComponents.getSpaceComponent(spaceContext).momentManager
    private var momentId: String? = null

    fun setMomentId(momentId: String?) {
        this.momentId = momentId
    }

    override fun createAssetQueryManager(): AssetQueryMgr = SpaceComponents.getSpaceComponent(spaceContext).assetQueryMgr

    override fun createQuery(): AssetQuery = AssetQuery.create(spaceContext)

    /**
     * Moment ids are read when this runs, so setMomentId must be called first; later calls do not
     * affect an existing stream.
     */
    override fun createAssetsObservable(): Observable<AssetsGetter> {
        // combineLatest emits nothing until both the change stream and the moment have emitted
        // once; after that any change re-emits the latest moment.
        return Observable.combineLatest(SpaceComponents.getSpaceComponent(spaceContext).spaceTaskManager.entriesFlowable().toObservable(),
                momentMgr.getMoment(momentId), MomentCombiner)
                .map(MomentToAssetsGetter(this))
                .subscribeOn(EpSchedulers.io())
    }

    // Re-emits the moment whenever the change stream fires
    private object MomentCombiner : BiFunction<Int, MomentEntry, MomentEntry> {
        /**
         * The change value is ignored and acts only as a trigger to re-read the moment's assets.
         */
        override fun apply(t1: Int, t2: MomentEntry): MomentEntry {
            return t2
        }
    }

    private class MomentToAssetsGetter(private val viewModel: MomentPhotosViewModel) : Function<MomentEntry,
            AssetsGetter> {
        override fun apply(moment: MomentEntry): AssetsGetter {
            return MomentAssetsGetter(viewModel, moment)
        }

        private class MomentAssetsGetter(private val viewModel: MomentPhotosViewModel,
                                         private val moment: MomentEntry) : AssetsGetter {
            /**
             * Assets are looked up on each get call (in the entries the change stream follows, no
             * reload), not when the getter is built, so every call sees the current assets.
             */
            override fun get(): List<AssetEntry> {
                return viewModel.momentMgr.getAssets(moment.moment.assets, false)
            }
        }
    }
}
