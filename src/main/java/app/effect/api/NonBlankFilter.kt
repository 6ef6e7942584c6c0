/*
 * Predicate that accepts a string only if it has a non-whitespace character.
 */
package app.effect.api

object NonBlankFilter : Function1<String, Boolean> {
    override fun invoke(p1: String): Boolean = p1.isNotBlank()
}
