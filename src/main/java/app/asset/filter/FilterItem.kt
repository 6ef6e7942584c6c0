package app.asset.filter

/**
 * One row of the filter panel; type gives its view type and span, isChecked is null for rows that
 * show no check state.
 */
open class FilterItem(val type: FilterItemType, val clickType: ClickType) {
  var isChecked: Boolean? = null
}
