/*
 * Contract for pulling search tokens out of an asset entry and its extra info, tagged by a type.
 */
package app.search.suggest

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo

interface DocTokenSource {
    fun getType(): Int
    fun tokensFromEntry(entry: AssetEntry): List<String>

    fun tokensFromExtra(extra: AssetExtraInfo): List<String>
}
