/*
 * Provides the do-nothing default for next in the album add and move functions.
 */
package app.album.action

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
