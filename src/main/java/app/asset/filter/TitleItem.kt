/*
 * Defines a non-clickable title row holding a resource id.
 */
package app.asset.filter

class TitleItem(val titleRes: Int) : FilterItem(FilterItemType.Title, ClickType.None)
