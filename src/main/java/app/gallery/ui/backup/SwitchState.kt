package app.gallery.ui.backup

/**
 * Holds the master auto-backup flag and the per-person flag side by side.
 */
class SwitchState(val masterOn: Boolean, val peopleOn: Boolean)
