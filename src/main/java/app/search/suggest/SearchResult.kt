/*
 * Collects what one search returns: the assets buildResult keeps, and suggestion sets that sources
 * fill through applySuggestion. Every collection is a HashSet, so equal items are kept once.
 * assetEntries stays null until assigned.
 */
package app.search.suggest

import app.people.People
import app.moment.Moment
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.core.entity.TimeRange

class SearchResult() {
    val albums: MutableCollection<Album> = HashSet()
    val entities: MutableCollection<People> = HashSet()
    val tags: MutableCollection<Tag> = HashSet()
    val texts: MutableCollection<String> = HashSet()
    val tagHits: MutableCollection<Tag> = HashSet()
    val types: MutableCollection<Byte> = HashSet()
    val timeRanges: MutableCollection<TimeRange> = HashSet()
    val keywords: Collection<String> = HashSet()
    val facets: MutableCollection<Moment> = HashSet()
    var assetEntries: Collection<AssetEntry>? = null
    override fun toString(): String {
        return "assetEntries" + assetEntries
    }
}
