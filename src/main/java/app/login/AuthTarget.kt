package app.login

/**
 * Chooses between the passport login call and the bind call in the auth callbacks.
 */
enum class AuthTarget {
    // this authorization is for login
    LOGIN,
    //this authorization is to bind a social account
    BIND
}
