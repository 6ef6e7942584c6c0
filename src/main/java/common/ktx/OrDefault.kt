package common.ktx

/** The value, or 0 / false when the server left the field out. */
fun Long?.orDefault(): Long = this ?: 0L

fun Int?.orDefault(): Int = this ?: 0

fun Double?.orDefault(): Double = this ?: 0.0

fun Float?.orDefault(): Float = this ?: 0f

fun Boolean?.orDefault(): Boolean = this ?: false
