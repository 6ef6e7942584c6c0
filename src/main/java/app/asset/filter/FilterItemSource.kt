package app.asset.filter

/**
 * Builds the filter panel's rows for the current filter state.
 */
interface FilterItemSource<T> {
  fun loadItems(filter: T): List<FilterItem>
}
