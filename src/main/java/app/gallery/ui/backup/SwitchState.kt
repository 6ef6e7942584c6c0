/*
 * Holds two read-only flags, masterOn and peopleOn, exposed to Java as plain fields.
 */
package app.gallery.ui.backup

class SwitchState(@JvmField val masterOn: Boolean, @JvmField val peopleOn: Boolean)
