/*
 * Holds one search: the query text plus the matched assets and the per-category results that the
 * result screen and its listeners read.
 */
package app.search.result

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.TimeRange
import app.people.People

class SearchCondition(
        val textToSearch: String,
        val assetEntries: Collection<AssetEntry>,
        val albums: @JvmSuppressWildcards Collection<AlbumItem>,
        val peoples: @JvmSuppressWildcards Collection<People>,
        val categories: @JvmSuppressWildcards Collection<WrappedTag>,
        val locations: @JvmSuppressWildcards Collection<LocationItem>,
        val colors: @JvmSuppressWildcards Collection<WrappedTag>,
        val assetTypes: @JvmSuppressWildcards Collection<Byte>,
        val timeRanges: @JvmSuppressWildcards Collection<TimeRange>,
        val mimes: @JvmSuppressWildcards Collection<String>,
        val moments: @JvmSuppressWildcards Collection<MomentItem>
) {
}
