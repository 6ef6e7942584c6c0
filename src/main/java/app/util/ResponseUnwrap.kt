package app.util

import app.network.api.ApiBean
import cn.lorriren.network.response.NResponse
import core.ext.execute
import network.error.ServerError

/**
 * Sends the request and returns its answer; an answer with a non-zero code is thrown as a
 * ServerError carrying the server's code and message.
 */
fun <T : NResponse> ApiBean<T>.unwrap(): T {
    val response = execute(this)
    if (response.code != 0) {
        throw ServerError.fromUrlResponse(url, response)
    }
    return response
}

fun Long?.unboxLong(): Long = this ?: 0L

fun Long?.unboxInt(): Int = this?.toInt() ?: 0

fun Boolean?.unboxBoolean(): Boolean = this ?: false
