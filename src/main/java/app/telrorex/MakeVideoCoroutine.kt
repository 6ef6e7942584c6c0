/*
 * Asks the presenter's current state to make the video, and throws when no presenter is set.
 */
package app.telrorex

suspend fun TelroRexFragment.makeVideoCoroutine() {
    synoRioMakePresenter!!
        .currentState
        .make()
}
