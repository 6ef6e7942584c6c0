/*
 * Stores each set element as a key mapped to true in a SwitchableMap, which can be concurrent.
 */
package app.collections

class MapBackedSet(concurrent: Boolean = false) : AbstractMutableSet<Any?>() {
    val backingMap = SwitchableMap<Any?, Boolean>(concurrent)

    override val size: Int get() = backingMap.keys.size

    /**
     * put returns the prior value, and anything other than true means the element is new.
     */
    override fun add(element: Any?) = backingMap.map.put(element, true) != true

    override fun clear() = backingMap.map.clear()

    override fun contains(element: Any?) = backingMap.keys.contains(element)

    override fun isEmpty() = backingMap.keys.isEmpty()

    override fun iterator() = backingMap.keys.iterator()

    override fun remove(element: Any?) = backingMap.map.remove(element) == true
}
