package app.asset.filter

/**
 * How a filter row reacts to a click: one choice in its group, several, or none (titles, spacers).
 */
enum class ClickType {
  Single, Multi, None
}
