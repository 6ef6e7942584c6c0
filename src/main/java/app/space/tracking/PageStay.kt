package app.space.tracking

internal data class PageStay(val type: PageEvent, val pageName: String) {
    companion object {
        /**
         * Placeholder stay with no event type and an empty page name.
         */
        val EMPTY = PageStay(PageEvent.NONE, "")
    }
}
