/*
 * Nullable numbers and flags as plain values; missing gives 0 or false.
 */
package app.util

fun Long?.unboxLong(): Long = this ?: 0L

fun Long?.unboxInt(): Int = this?.toInt() ?: 0

fun Boolean?.unboxBoolean(): Boolean = this ?: false
