package app.asset.filter

/**
 * Marks a value that can stand in an asset list's filter list (view-by, order, mime type, cloud or
 * local state, hide-added...); each view model reads the markers it knows.
 */
interface FilterMarker
