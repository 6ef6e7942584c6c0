/*
 * Supplies the user id that ofShare stamps onto newly created share contexts.
 */
package app.space

interface SpaceContextFactory {
    fun getUserId(): String
}
