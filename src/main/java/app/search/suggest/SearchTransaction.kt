/*
 * Carries one query's words, hits and per-asset word counts from tokenize through runSearch to
 * buildResult.
 */
package app.search.suggest

import cn.lorriren.domain.core.entity.AssetEntry

class SearchTransaction(val searchReq: SearchRequest) {
    var maxHitCount = 0
    var wordCount = 0
    var words: List<String> = emptyList()
    var hits: MutableList<SearchHit> = ArrayList()
    var assetHits: MutableMap<AssetEntry, Int> = HashMap()
}
