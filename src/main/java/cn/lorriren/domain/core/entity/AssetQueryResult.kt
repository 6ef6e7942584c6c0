/*
 * Defers an asset query: each get call runs queryAll on the stored manager and query.
 */
package cn.lorriren.domain.core.entity

import app.asset.entry.AssetQueryMgr

class AssetQueryResult(val assetQueryMgr: AssetQueryMgr, val assetQuery: AssetQuery) : AssetsGetter {
    override fun get(): List<AssetEntry> {
        return assetQueryMgr.queryAll(assetQuery)
    }
}
