/*
 * Groups a city's location ids with a cover asset; count, declared in the body, is left out of
 * equals, hashCode and copy.
 */
package cn.lorriren.domain.core.entity

data class CityGroupedLocation(val name: String, val locationIds: MutableSet<String>, val cover: AssetEntry) {
    var count = 0
}
