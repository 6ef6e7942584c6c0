/*
 * Wraps one AtomicInteger, created from the given start value.
 */
package app.atomic

import java.util.concurrent.atomic.AtomicInteger

class AtomicIntHolder(initialValue: Int) {
    val counter = AtomicInteger(initialValue)
}
