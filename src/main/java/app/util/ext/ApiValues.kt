package app.util.ext

import app.network.api.ApiBean
import core.ext.execute

/**
 * Sends the request and returns the server's answer as it is; its code is left to the caller.
 */
fun <T> ApiBean<T>.fetchBody(): T = execute(this)

/**
 * A number the server may leave out, as an Int; 0 when missing.
 */
fun Long?.getIntOrDefault(): Int = this?.toInt() ?: 0

fun Int?.getIntOrDefault(): Int = this ?: 0
