/*
 * Wraps one AtomicReference, created from the given start value.
 */
package app.atomic

import java.util.concurrent.atomic.AtomicReference

class AtomicRefHolder<V>(initialValue: V) {
    val ref = AtomicReference(initialValue)
}
