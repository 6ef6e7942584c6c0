/*
 * Wraps a city-grouped location for display. On first access it copies the name, ids and count,
 * and it builds a 360 by 360 Glide cover. Equality and hashing use only the name.
 */
package app.gallery.ui.media

import app.asset.glide.GlideAssetEntry
import cn.lorriren.domain.core.entity.CityGroupedLocation

class LocationItem(
        val location: CityGroupedLocation
) {
    val name by lazy {
        location.name
    }

    val locationIds by lazy {
        location.locationIds
    }

    val count by lazy {
        location.count
    }

    val cover by lazy {
        GlideAssetEntry(location.cover, 360, 360)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LocationItem

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        // Prints only how many location ids there are, not the ids themselves.
        return "LocationItem(name='$name', locationIds=${locationIds.size})"
    }
}
