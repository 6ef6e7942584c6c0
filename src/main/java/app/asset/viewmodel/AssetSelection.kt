/*
 * Contract for a select mode: checking whether it is on, marking or toggling single asset entries,
 * and leaving it.
 */
package app.asset.viewmodel

import cn.lorriren.domain.core.entity.AssetEntry

interface AssetSelection {
    fun isSelectMode(): Boolean
    fun isSelected(assetEntry: AssetEntry): Boolean
    fun setSelected(assetEntry: AssetEntry, selected: Boolean)
    fun toggleSelected(assetEntry: AssetEntry): Boolean
    fun exitSelectMode()
}
