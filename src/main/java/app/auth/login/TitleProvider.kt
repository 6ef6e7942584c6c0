package app.auth.login

/**
 * Contract for a screen that supplies a title and an input hint.
 */
interface TitleProvider {
    val hint: CharSequence
    val title: CharSequence
}
