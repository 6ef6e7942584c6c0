package app.asset.filter

import cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper

/**
 * A checkable member of one filter group; groupMemberId is the member it stands for and applies.
 */
open class GroupMemberItem(
  val groupMemberId: BaseMosaicFilterItemHelper.FilterMember,
  type: FilterItemType,
  clickType: ClickType
) : FilterItem(type, clickType) {

  fun setChecked(checked: Boolean) {
    isChecked = checked
  }
}
