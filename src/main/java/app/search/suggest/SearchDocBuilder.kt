/*
 * Builds per-asset search documents from the token sources in sources. For each entry it looks up
 * the extra info by local id, then asks every source for tokens from the entry and then from the
 * extra info. One source can therefore add two documents with the same type and local id for one
 * asset. Document counts per type are logged before the list is returned.
 */
package app.search.suggest

import app.album.edit.AssetQueryUseCase
import app.asset.entry.AssetEntryMgr
import app.domain.repository.AssetExtraInfoRepository
import app.search.SearchDocument
import app.space.SpaceContext
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.AssetQueryResult

class SearchDocBuilder(
    @JvmField val spaceContext: SpaceContext,
    private val assetExtraRepository: AssetExtraInfoRepository,
    assetEntryMgr: AssetEntryMgr,
    @JvmField val getAssetEntriesByQuery: AssetQueryUseCase
) {
    /**
     * 从 asset 及其附加信息中提取检索词的来源
     */
    private val sources: MutableList<DocTokenSource> = mutableListOf(
        MemoSearchSource(),
        OcrSuggestionSource(),
        LocalPathSuggestionSource()
    )

    fun entriesOf(result: AssetQueryResult): List<AssetEntry> {
        return result.get()
    }

    /**
     * Callers must pass a non-empty token list, since the first token becomes the title and an
     * empty list would throw.
     */
    private fun createDoc(source: DocTokenSource, entry: AssetEntry, tokens: List<String>): SearchDocument {
        return SearchDocument().apply {
            docId.type = source.getType()
            docId.idStr = entry.asset.localId
            secondaryTexts = tokens
            title = tokens[0]
        }
    }

    fun buildSearchDocs(entries: List<AssetEntry>): List<SearchDocument> {
        val docs = ArrayList<SearchDocument>()
        for (assetEntry in entries) {
            val info: AssetExtraInfo? = assetExtraRepository.get(assetEntry.asset.localId)
            for (source in sources) {
                val tokensFromEntry = source.tokensFromEntry(assetEntry)
                if (tokensFromEntry.isNotEmpty()) {
                    docs.add(createDoc(source, assetEntry, tokensFromEntry))
                }
                // Without extra info only the extra-derived document is skipped; the entry tokens
                // above have already been added.
                if (info == null) continue
                val tokensFromExtra = source.tokensFromExtra(info)
                if (tokensFromExtra.isNotEmpty()) {
                    docs.add(createDoc(source, assetEntry, tokensFromExtra))
                }
            }
        }
        docs.groupBy {
            it.docId.type
        }.forEach { (key, value) ->
            Logger2.debug("AssetSearch","groupBy:$key count:${value.size}")
        }

        Logger2.debug("AssetSearch", "docs:${docs.size}")
        return docs
    }
}
