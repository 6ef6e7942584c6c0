package app.asset.filter

/**
 * What a clicked filter row does: writes its choice into the filter.
 */
interface FilterController<T> {
  fun apply(filter: T)
}
