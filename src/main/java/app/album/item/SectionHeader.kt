/*
 * Holds a section title, optional subtitle and a header menu whose layout resource id is 0 for
 * None.
 */
package app.album.item

class SectionHeader(val title: CharSequence, val headerMenu: HeaderMenu, val subtitle: CharSequence? = null) {
    override fun toString() = "$title, $headerMenu"

    enum class HeaderMenu(val resId: Int) {
        None(0),
        More(R.layout.album_header_menu_more),
        Sort(R.layout.album_header_menu_sort)
    }
}
