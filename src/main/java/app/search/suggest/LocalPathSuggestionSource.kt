/*
 * Supplies search tokens of type 12 from an asset entry's resource path, but only when the entry
 * has a local copy and a non-null path; extra info never yields tokens.
 */
package app.search.suggest

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import o.t.a.i.l.d

class LocalPathSuggestionSource : DocTokenSource {

    override fun getType(): Int = 12

    override fun tokensFromEntry(assetEntry: AssetEntry): List<String> {
        if (assetEntry.hasLocal()) {
            val resourcePath = assetEntry.resourcePath
            if (resourcePath != null) {
                // The list returned by d.c becomes the entry's tokens unchanged.
                return d.c(resourcePath)
            }
        }
        return emptyList()
    }

    override fun tokensFromExtra(assetExtraInfo: AssetExtraInfo): List<String> {
        return emptyList()
    }
}
