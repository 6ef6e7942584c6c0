package app.asset.filter

/**
 * Empty spacer row closing a filter group.
 */
class BlankFilterItem : FilterItem(FilterItemType.Blank, ClickType.None)
