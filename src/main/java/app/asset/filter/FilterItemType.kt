/*
 * Lists the kinds of filter row, each with its view-type code and span count.
 */
package app.asset.filter

enum class FilterItemType(val code: Int, val spanCount: Int) {
  Title(0, 6),
  SquareFilter(1, 2),
  RectFilter(2, 3),
  Blank(10, 6),
  /**
   * Code 20 is what createViewHolder matches to build the switch holder.
   */
  HideTaggedSwitcher(20, 6);
}
