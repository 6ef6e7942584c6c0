package core.ext

/**
 * Unboxes a value the server may leave out: a missing number reads as 0, a missing flag as false.
 */
fun Long?.unbox(): Long = this ?: 0L

fun Boolean?.unbox(): Boolean = this ?: false
