package app.ext

/**
 * Absent network values read as 0 / false.
 */
fun Long?.toLongSafe(): Long = this ?: 0L

fun Long?.toIntSafe(): Int = this?.toInt() ?: 0

fun Boolean?.toBooleanSafe(): Boolean = this ?: false
