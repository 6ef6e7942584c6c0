/*
 * Member list row whose flags start as not manager, outranked, and not the current user.
 */
package app.space.feed

import app.di.providers.SpaceMember

internal data class SpaceMemberItem(val itemType: Int, val spaceMember: SpaceMember? = null) {
    var isManager = false
    var isOutranked = true
    var isCurrentUser = false
}
