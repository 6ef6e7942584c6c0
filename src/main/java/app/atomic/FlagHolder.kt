/*
 * Stores a boolean as 1 or 0 in an atomic integer and reads any nonzero value as set.
 */
package app.atomic

class FlagHolder(initialValue: Boolean) {
    private val flag = AtomicIntHolder(if (initialValue) 1 else 0)

    var isSet: Boolean
        get() = flag.counter.get() != 0
        set(value) {
            flag.counter.set(if (value) 1 else 0)
        }
}
