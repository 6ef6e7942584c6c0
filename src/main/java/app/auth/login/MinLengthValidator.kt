/*
 * Accepts text of eight or more characters; null counts as length zero.
 */
package app.auth.login

object MinLengthValidator: (CharSequence?) -> Boolean {
    override fun invoke(input: CharSequence?): Boolean {
        return (input?.length ?: 0) >= 8
    }
}
