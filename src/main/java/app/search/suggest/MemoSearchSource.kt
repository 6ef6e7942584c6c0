/*
 * Supplies the asset's memo as a single search token under type 11; a missing memo gives no token,
 * and extra info never contributes one.
 */
package app.search.suggest

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo

class MemoSearchSource : DocTokenSource {
    override fun tokensFromEntry(entry: AssetEntry): List<String> {
        val findMemo = entry.asset.memo ?: return emptyList()
        return listOf(findMemo)
    }

    override fun tokensFromExtra(extra: AssetExtraInfo): List<String> {
        return emptyList()
    }

    override fun getType(): Int {
        return 11
    }
}
