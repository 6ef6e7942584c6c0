/*
 * No-argument action whose call does nothing.
 */
package app.album.action

object EmptyAction: () -> Unit {
    override fun invoke() {

    }

}
