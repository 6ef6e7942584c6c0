/*
 * Result of loadSpaceUsage: no spaces at all, none owned by the user, or at least one owned.
 */
package app.checkin.ui

enum class SpaceStatus { NONE, NO_CREATE, USED }
