/*
 * Contract for mapping a key to a string; null means no value, which ResolverFunction turns into
 * empty.
 */
package app.effect.api

interface StringResolver {
    fun resolve(key: String): String?
}
