/*
 * Process-wide mutable slot for one StringResolver, null until something assigns it.
 */
package app.effect.api

object ResolverHolder {
    var resolver: StringResolver? = null
}
