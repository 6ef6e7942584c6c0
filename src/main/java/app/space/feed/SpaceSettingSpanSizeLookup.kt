/*
 * Sets the span count for each setting-list position from its item type: type 3 takes 5 spans and
 * every other type takes 1. On a 5-span grid, for example, five type-1 items share a row.
 */
package app.space.feed

import androidx.recyclerview.widget.GridLayoutManager

import cn.lorriren.lite.ui.space.SpaceSettingActivity

internal class SpaceSettingSpanSizeLookup(val activity: SpaceSettingActivity):GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(pos: Int): Int {
        // pos indexes items directly, so it must be within the adapter's item range.
        val item = activity.adapter.items[pos]
        // items of type 3 take the whole row
        return if (item.itemType == 3) 5 else 1
    }

}
