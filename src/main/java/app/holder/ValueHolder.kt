/*
 * Holds a single mutable value of any type.
 */
package app.holder

class ValueHolder<V>(var value: V)
