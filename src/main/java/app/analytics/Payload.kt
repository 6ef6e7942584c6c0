package app.analytics

/**
 * What a page keeps while it is shown to measure it (AbsFragment/AbsDialogFragment.tracker); the
 * frame-rate tracker, FpsMonitor.Tracker, is one.
 */
interface Payload
