/*
 * True only for non-null text longer than three characters, e.g. "abcd".
 */
package app.auth.login

object LongEnoughPredicate : (CharSequence?) -> Boolean {
    override fun invoke(text: CharSequence?): Boolean {
        return text != null && text.length > 3
    }
}
