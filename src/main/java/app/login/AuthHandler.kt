package app.login

/**
 * Subclasses receive the final outcome of a social auth flow. Each flow ends in exactly one of the
 * two calls.
 */
abstract class AuthHandler {

    /**
     * success handling
     */
    abstract fun onSuccess()

    /**
     * error handling
     */
    abstract fun onError(e: Throwable)
}
