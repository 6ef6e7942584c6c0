package app.lifecycle.monitor

/**
 * App-wide UI transitions emitted on ActivityTracker.appEvents.
 */
enum class AppEvent {
    APP_UI_EVENT_OPEN,
    APP_UI_EVENT_EXIT,
    APP_UI_EVENT_FG,
    APP_UI_EVENT_FG_RESUME,
    APP_UI_EVENT_BG,
}
