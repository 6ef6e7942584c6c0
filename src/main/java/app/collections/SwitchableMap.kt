package app.collections

import java.util.concurrent.ConcurrentHashMap

class SwitchableMap<K, V> private constructor(val map: MutableMap<K, V>) : MutableMap<K, V> by map {

    // The non-concurrent variant keeps entries in access order.
    constructor(concurrent: Boolean = false) : this(if (concurrent) {
        // ConcurrentHashMap rejects null keys and values.
        ConcurrentHashMap<K, V>()
    } else {
        // The true flag gives access order, so even a get reorders entries.
        LinkedHashMap<K, V>(0, 0.75f, true)
    })
}
