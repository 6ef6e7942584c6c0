package app.album.running

import cn.lorriren.domain.core.entity.AssetEntry

/**
 * Wraps an optional payload and asset with caption, label, position and a mutable selection flag
 * for selectable lists.
 */
data class SelectableItem<T>(
    val payload: T?,
    val asset: AssetEntry?,
    var caption: String?,
    val label: String?,
    val position:Int,
    var selected: Boolean
) {
    override fun toString(): String {
        return "$label | $selected"
    }
}
