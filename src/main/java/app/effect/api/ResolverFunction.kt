/*
 * Wraps a StringResolver as a function, turning a null result into an empty string.
 */
package app.effect.api

class ResolverFunction(val resolver: StringResolver) : Function1<String, String> {
    override fun invoke(key: String): String = resolver.resolve(key) ?: ""
}
