/*
 * Ties a member and role to a space, with a mutable token that starts as null.
 */
package app.di.providers

class SpaceKey(val spaceId: Long, val memberId: Long, val role: Int) {

    var token: String? = null
}
