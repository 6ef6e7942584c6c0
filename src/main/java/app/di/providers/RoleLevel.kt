/*
 * Wraps a role level; levels of 2 or more count as elevated.
 */
package app.di.providers

class RoleLevel(val level: Int) {

    fun hasElevatedRole(): Boolean {
        return level >= 2
    }
}
