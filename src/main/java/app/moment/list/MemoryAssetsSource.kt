/*
 * Feeds a photos view model with the assets of one moment. It re-reads them whenever the space
 * reports an asset change or the moment manager emits the moment. Both the MomentManager and the
 * query manager come from the space's DI component.
 */
package app.moment.list

import app.asset.entry.AssetQueryMgr
import app.asset.viewmodel.PhotosViewModel
import app.di.Di
import app.moment.MomentEntry
import app.moment.factory.MomentManager
import app.space.SpaceContext
import n.b.z.u.EpSchedulers
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetsGetter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class MemoryAssetsSource(spaceContext:SpaceContext):PhotosViewModel(spaceContext)
{
    /**
     * Resolved once at construction and shared with every AssetsGetter this source creates.
     */
    val momentMgr: MomentManager = Di.getSpaceComponent(spaceContext).momentMgr()
    /**
     * Read only when createAssetsObservable runs, so it must be set before that call to take
     * effect.
     */
    var momentTitle : String? = null


    override fun createQuery(): AssetQuery {
        return AssetQuery.create(spaceContext)
    }

    override fun createAssetQueryManager(): AssetQueryMgr =Di.getSpaceComponent(spaceContext).assetQueryMgr()

    override fun createAssetsObservable():Observable<AssetsGetter>{
       // combineLatest emits only after both streams have emitted once, then again on each later
       // emission of either; selectMoment discards the change value and keeps the moment.
       return Observable.combineLatest(
        Di.getSpaceComponent(spaceContext).assetChangeMgr().assetChanges().observe() ,
            momentMgr.getMoment(momentTitle),
           BiFunction<Int, MomentEntry, MomentEntry> { change, moment -> selectMoment(change, moment) }
        ).map { p-> createAssetsGetter(this,p)}
            .subscribeOn(EpSchedulers.io())
    }

    companion object
    {
         fun selectMoment(change: Int, moment: MomentEntry): MomentEntry {

            return moment

        }

         // The getter does not snapshot the list; each get() asks momentMgr for the moment's
         // entries again.
         fun createAssetsGetter(source: MemoryAssetsSource, moment: MomentEntry): AssetsGetter {
            return object : AssetsGetter {
                override fun get(): List<AssetEntry?> {
                    return source.momentMgr.getAssetEntries(moment)
                }
            }
        }
    }
}
