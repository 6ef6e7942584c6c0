/*
 * Swaps the arguments when comparing sizes, so [a,b] sorts after [a,b,c].
 */
package app.search.result

class ListSizeComparator<T> : Comparator<List<T>> {

    // Larger lists first
    override fun compare(o1: List<T>, o2: List<T>): Int {
        return compareValues(o2.size, o1.size)
    }
}
