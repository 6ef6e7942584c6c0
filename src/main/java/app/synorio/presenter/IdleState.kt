/*
 * A state with no work of its own; any two instances compare equal.
 */
package app.synorio.presenter

class IdleState : PresenterState() {

    override fun equals(other: Any?): Boolean {
        return other is IdleState
    }

    override fun hashCode(): Int {
        return IdleState::class.java.hashCode()
    }
}
