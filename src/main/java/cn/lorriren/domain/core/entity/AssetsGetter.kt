/*
 * Source of asset entries, fetched on demand through a single get call.
 */
package cn.lorriren.domain.core.entity

interface AssetsGetter {
    fun get(): List<AssetEntry>
}
