/*
 * Contract for preview views that receive a space context and an asset entry.
 */
package app.ui.preview

import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry

interface AssetEntryView {

    fun setSpaceContext(spaceContext: SpaceContext)

    fun setData(data: AssetEntry)
}
