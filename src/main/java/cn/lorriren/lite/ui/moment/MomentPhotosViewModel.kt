package cn.lorriren.lite.ui.moment

import cn.lorriren.dicomponent.Di
import cn.lorriren.domain.a.SpaceContext
import cn.lorriren.domain.core.b.AssetQueryMgr
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetsGetter
import cn.lorriren.moment.domain.a.MomentEntry
import cn.lorriren.moment.domain.e.MomentMgr
import cn.lorriren.presentation.ui.photo.PhotosViewModel
import n.b.z.u.EpSchedulers
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class MomentPhotosViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {
    private val momentMgr: MomentMgr = Di.getSpaceComponent(spaceContext).momentMgr()
    private var momentId: String? = null

    fun setMomentId(momentId: String?) {
        this.momentId = momentId
    }

    override fun getAssetQueryMgr(): AssetQueryMgr = Di.getSpaceComponent(spaceContext).assetQueryMgr()

    override fun getAssetQuery(): AssetQuery = AssetQuery.create(spaceContext)

    /**
     * Moment ids are read when this runs, so setMomentId must be called first; later calls do not
     * affect an existing stream.
     */
    override fun getAssets(): Observable<AssetsGetter> {
        // combineLatest emits nothing until both the change stream and the moment have emitted
        // once; after that any change re-emits the latest moment.
        return Observable.combineLatest(Di.getSpaceComponent(spaceContext).changeMgr().changes().h(),
                momentMgr.getMoment(momentId), MomentCombiner)
                .map(MomentToAssetsGetter(this))
                .subscribeOn(EpSchedulers.io())
    }

    // Re-emits the moment whenever the change stream fires
    private object MomentCombiner : BiFunction<Int, MomentEntry, MomentEntry> {
        /**
         * The change value is ignored and acts only as a trigger to reload the moment's assets.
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
             * Assets are fetched on each get call, not when the getter is built, so every call
             * sees the current assets.
             */
            override fun get(): List<AssetEntry> {
                return viewModel.momentMgr.getAssetEntries(moment)
            }
        }
    }
}
