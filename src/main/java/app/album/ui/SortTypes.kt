package app.album.ui

/**
 * Sort orders offered by the album list's sort menu; value is the code reported with the click.
 */
enum class SortTypes(val value: String) {
    DEFAULT("default"),
    UPDATE_TIME("update_time"),
    CREATE_TIME("create_time"),
    NAME("name")
}
