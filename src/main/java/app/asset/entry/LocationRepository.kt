/*
 * Fills a concurrent map of locations keyed by id from the asset store's location list, on the io
 * scheduler at construction. The map stays empty until that load finishes, and a repeated id keeps
 * the last location read.
 */
package app.asset.entry

import app.domain.repository.AssetStore
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.Location
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

class LocationRepository constructor(val assetRepository: AssetStore) {

    val locations = ConcurrentHashMap<String, Location>()

    init {
        Observable.fromCallable {
            // 走缓存
            assetRepository.allLocations.forEach {
                locations[it.id] = it
            }
            Logger2.debug("LocationStore", "load locations done, size: ${locations.size}")
            locations
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

}
