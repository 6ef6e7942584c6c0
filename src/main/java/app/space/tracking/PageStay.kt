/*
 * Pairs a page event type with a page name; EMPTY is a shared instance using PageEvent.NONE.
 */
package app.space.tracking

data class PageStay(val type: PageEvent, val pageName: String) {
    companion object {
        @JvmField
        val EMPTY = PageStay(PageEvent.NONE, "")
    }
}
