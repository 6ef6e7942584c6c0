/*
 * Groups asset query results by the city of each asset's location. Entries with no location id, an
 * invalid location or no corrected city are skipped. Each city's group keeps its first entry as
 * the representative, and collects the distinct location ids and a running count.
 */
package app.album.edit

import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.entity.CityGroupedLocation
import java.util.HashMap
import java.util.HashSet

class GetCityGroupedLocations(
    val getLocation: LocationUseCase,
    val getAssetEntriesByQuery: AssetQueryUseCase
) {

    fun groupByCity(assetEntryIds: AssetQueryResult): List<CityGroupedLocation> {

        val cityMap = HashMap<String, CityGroupedLocation>()
        assetEntryIds.get()
            .forEach {
                val assetEntry = it
                val locId = assetEntry.asset.locationId
                if (locId.isNullOrEmpty()) {
                    return@forEach
                }
                val location = getLocation.getLocation(locId)
                if (!location.isValid()) return@forEach

                val city = location.correctCity ?: return@forEach

                // Example: three entries in one city with location ids a, a and b give one group
                // whose count rises by 3 and whose locationIds hold a and b.
                cityMap.getOrPut(city) {
                    CityGroupedLocation(city, HashSet(), assetEntry)
                }.apply {
                    locationIds.add(locId)
                    this.count += 1
                }
            }
        // The list follows HashMap iteration order, not the order of the query results.
        return cityMap.values.toList()
    }
}
