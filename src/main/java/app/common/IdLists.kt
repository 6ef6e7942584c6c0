package app.common

/**
 * A request list holding this one id.
 */
fun Long.toIdList(): List<Long> = listOf(this)
