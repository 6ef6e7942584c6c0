package app.space.tracking

/**
 * When a page's stay is tracked (PageStay.type): ON_PAUSE pages follow their visibility, ON_DESTROY
 * pages follow onCreate and onDestroy (AbsFragment), NONE pages are not tracked.
 */
enum class PageEvent {
    NONE,
    ON_PAUSE,
    ON_DESTROY
}
