/*
 * Defines a rectangular filter grid item of type RectFilter, with width, height and group member
 * id.
 */
package app.asset.filter

import cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper

class RectFilterItem(
  val width: Int,
  val height: Int,
  groupMemberId: BaseMosaicFilterItemHelper.FilterMember,
  clickType: ClickType
) : GroupMemberItem(groupMemberId, FilterItemType.RectFilter, clickType)
