package app.dialog

/**
 * Usage and quota values.
 *
 * @property usage used amount
 * @property quota available amount
 */
data class Usage(val usage: Long, val quota: Long)
