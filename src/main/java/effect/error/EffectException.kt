/*
 * Declares an open exception base type that carries no message or cause of its own.
 */
package effect.error

open class EffectException : Exception()
