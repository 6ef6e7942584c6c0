package app.analytics

/**
 * Event categories: which part of the app an event belongs to; sent with the event as
 * "category".
 */
enum class AnalyticsEvent(val category: String) {
    CLICK("click"),
    VISIT("visit"),
    ENTER("enter"),
    SHARE("share"),
    SHARE_SPACE("share_space"),
    MY_SPACE("my_space"),
    TRACKING("tracking"),
    REPORT("report"),
    TIME_COST("time_cost"),
    TRANSMISSION("transmission"),
    RECYCLER("recycler"),
    DEEP_LINK("deep_link"),
    DATA_STATUS("data_status"),
    CATEGORY_STATS("category_stats")
}
