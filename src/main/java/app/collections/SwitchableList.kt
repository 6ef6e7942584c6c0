/*
 * A mutable list that passes every call to either a plain list or a synchronized wrapper, chosen
 * at construction.
 */
package app.collections

import java.util.Collections

class SwitchableList<V> private constructor(val list: MutableList<V>) : MutableList<V> by list {
    constructor(synchronized: Boolean = false) : this(if (synchronized) {
        Collections.synchronizedList(mutableListOf<V>())
    } else {
        mutableListOf<V>()
    })
}
