/*
 * Accepts a password of at least 8 characters; null counts as length 0.
 */
package app.auth.login

object PasswordLengthValidator : (CharSequence?) -> Boolean {
    override fun invoke(charSequence: CharSequence?):Boolean {
        return (charSequence?.length ?: 0) >= 8
    }
}
