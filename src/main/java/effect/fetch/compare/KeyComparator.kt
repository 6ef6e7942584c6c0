/*
 * Compares two string keys, returning an ordering integer.
 */
package effect.fetch.compare

fun interface KeyComparator {
  fun compare(key1: String, key2: String): Int
}
